/*
 * Checks that ResponseSubscriber passes every kind of failure to onFailure as an ApiException.
 * failure() subscribes to a request and pumps the main looper until onFailure stores the error,
 * failing at once if onSuccess is reached. The request cases run against a local ApiServer: a
 * server refusal, a call that needs a user when none is cached, and no active network. Plain
 * throwables and a null error need no server.
 */
package com.soldalin.gncolor.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.os.Looper;

import com.norrovex.color.R;
import com.soldalin.gncolor.app.App;
import com.soldalin.gncolor.model.Response;
import com.soldalin.gncolor.network.exception.ApiException;
import com.soldalin.gncolor.server.ApiServer;
import com.soldalin.gncolor.user.ApiRequests;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URI;
import java.time.Duration;

import io.reactivex.Observable;

/** Error mapping of the requests the account screens send: every failure reaches onFailure as an ApiException. */
@RunWith(RobolectricTestRunner.class)
public class ResponseSubscriberTest {

    private static ApiException failure(Observable<Response<Object>> request) throws Exception {
        // A one-element array gives the anonymous subscriber somewhere to store the error, since
        // it can capture only effectively final locals.
        ApiException[] result = new ApiException[1];
        request.subscribeWith(new ResponseSubscriber<Response<Object>>() {
            @Override
            public void onSuccess(Response<Object> data) {
                throw new AssertionError("success: " + data.msg);
            }

            @Override
            public void onFailure(ApiException error) {
                result[0] = error;
            }
        });
        // Up to 1000 rounds of a 10 ms sleep plus a 10 ms main-looper idle (about 10 s), so
        // callbacks posted to the main thread get to run.
        for (int i = 0; i < 1000 && result[0] == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertNotNull("onFailure not reached within ~10 s", result[0]);
        return result[0];
    }

    @Test
    public void failuresReachOnFailureAsApiExceptions() throws Exception {
        ApiServer server = new ApiServer();
        // The port comes from the api.url system property, or 8765 by default.
        server.start(URI.create(System.getProperty("api.url", "http://127.0.0.1:8765/")).getPort());
        try {
            // a refusal in the Response form keeps the server's code and message
            ApiException unknown = failure(ApiRequests.loginWithAccount("cm1", "secret1", true));
            assertEquals(1001, unknown.getCode());
            assertEquals("account does not exist", unknown.getMessage());
            // a request needing the user, with none cached
            assertEquals(401, failure(ApiRequests.updateNickname("Ann")).getCode());
            // no network: nothing is sent
            shadowOf(App.getInstance().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
            // With no active network, the error carries the no-network string as its message.
            ApiException offline = failure(ApiRequests.registerDevice(true));
            assertEquals(App.getInstance().getString(R.string.error_no_network), offline.getMessage());
        } finally {
            server.stop();
        }
        // other throwables: -90001 with their message; null: -90000
        assertEquals(-90001, failure(Observable.error(new java.io.IOException("reset"))).getCode());
        assertEquals("reset", failure(Observable.error(new java.io.IOException("reset"))).getMessage());
        ApiException[] seen = new ApiException[1];
        ResponseSubscriber<Object> nullError = new ResponseSubscriber<Object>() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onFailure(ApiException error) {
                seen[0] = error;
            }
        };
        // onError is called directly with null; this must give code -90000 with an empty message.
        nullError.onError(null);
        assertNotNull("onFailure not called for a null error", seen[0]);
        assertEquals(-90000, seen[0].getCode());
        assertEquals("", seen[0].getMessage());
    }
}
