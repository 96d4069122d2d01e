/*
 * Tests the update dialog that checkVersion opens, against a local HTTP server that serves a fixed
 * 200,000-byte apk. Setup computes the apk's MD5 and gives the host a captured output stream. Each
 * test taps the dialog's buttons and polls with waitForDownload until the button text changes.
 * Installs are counted by how often the install intent's MIME type appears in the captured output.
 */
package com.soldalin.gncolor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norrovex.color.R;
import com.soldalin.gncolor.example.GameHost;
import com.soldalin.gncolor.util.AppUtils;
import com.soldalin.gncolor.util.FileUtils;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.MessageDigest;
import java.util.Random;

/** checkVersion and the update dialog, with the apk served over HTTP on loopback. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {

    /**
     * Collects everything the host prints; installs() reads it.
     */
    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final byte[] apk = new byte[200_000];
    private GameHost host;
    private HttpServer files;
    private String apkUrl;
    private String apkMd5;

    @Before
    public void start() throws Exception {
        // A fixed seed gives the same bytes, and so the same MD5, on every run.
        new Random(7).nextBytes(apk);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(apk)) {
            // b & 0xff maps the signed byte to 0-255, so %02x always gives two lowercase hex
            // digits, e.g. -1 becomes "ff".
            md5.append(String.format("%02x", b & 0xff));
        }
        apkMd5 = md5.toString();
        // Port 0 lets the system choose a free port, which is read back for apkUrl; backlog 0 uses
        // the system default.
        files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        files.createContext("/app.apk", exchange -> {
            // The exact Content-Length lets the client know the total size while reporting
            // progress.
            exchange.sendResponseHeaders(200, apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
        files.start();
        apkUrl = "http://127.0.0.1:" + files.getAddress().getPort() + "/app.apk";
        host = new GameHost(new PrintStream(output, true)).start();
    }

    @After
    public void stop() {
        host.stop();
        files.stop(0);
    }

    /**
     * Builds the checkVersion JSON by concatenation with no escaping, so the arguments must not
     * contain quotes. Passing null for completeText leaves the field out.
     */
    private String version(String url, String md5, int force, String completeText) {
        return "{\"title\":\"New version\",\"url\":\"" + url + "\",\"infoCode\":\"Bug fixes\",\"md5\":\"" + md5
                + "\",\"forceUpdate\":" + force + ",\"confirmText\":\"Update\",\"cancelText\":\"Later\""
                + (completeText == null ? "" : ",\"completeText\":\"" + completeText + "\"") + "}";
    }

    /**
     * Looks up a view by its id name within the rlVersion layout; getIdentifier returns 0 for an
     * unknown name.
     */
    private View view(String id) {
        return host.find("rlVersion").findViewById(RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(id, "id", RuntimeEnvironment.getApplication().getPackageName()));
    }

    private String text(String id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shows(String id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private void waitForDownload(String doneText) throws InterruptedException {
        // Polls at most 100 times, 50 ms apart (about 5 s), letting the host settle between polls;
        // on timeout it returns quietly and the caller's assertions fail instead.
        for (int i = 0; i < 100 && !text("tvSure").equals(doneText); i++) {
            Thread.sleep(50);
            host.settle();
        }
    }

    private int installs() {
        // The limit -1 keeps trailing empty pieces, so the count is the number of pieces minus
        // one; two occurrences give 3 pieces, so 2.
        return output.toString().split("typ=application/vnd.android.package-archive", -1).length - 1;
    }

    /** Download with progress, done text, install on a matching md5; a kept apk counts as done; a wrong md5 goes back to start. */
    @Test
    public void downloadInstallAndMd5() throws Exception {
        host.call("checkVersion", "");
        // An empty argument shows no dialog.
        assertFalse(shows("rlVersion"));

        host.call("checkVersion", version(apkUrl, apkMd5, 0, "Install"));
        assertTrue(shows("rlVersion"));
        assertEquals("New version", text("tvTitle"));
        assertEquals("Bug fixes", text("tvContent"));
        assertEquals("Update", text("tvSure"));
        assertEquals("Later", text("tvCancel"));
        assertTrue(shows("tvCancel") && shows("ivClose"));

        host.tap("tvSure");
        waitForDownload("Install");
        assertEquals("Install", text("tvSure"));
        assertEquals(100, ((ProgressBar) view("progressBar")).getProgress());
        assertEquals("Downloaded 100%", text("tvProgress"));
        assertFalse(shows("tvCancel"));
        assertTrue(AppUtils.verifyFileMd5(new File(FileUtils.getDownloadApkPath()), apkMd5));
        assertEquals(0, installs());

        // Once the download is done, a tap on the same button installs and leaves the done text as
        // it is.
        host.tap("tvSure");
        assertEquals(1, installs());
        assertEquals("Install", text("tvSure"));
        host.tap("ivClose");
        assertFalse(shows("rlVersion"));

        // the apk already downloaded with the same md5 shows as done, with the default done text
        host.call("checkVersion", version(apkUrl, apkMd5.toUpperCase(), 0, null));
        // The MD5 was passed in uppercase and still matches the kept file. The default success
        // string shows because completeText was left out.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.dialog_download_version_success), text("tvSure"));

        // a different md5: starts over; after the download the md5 check refuses the install
        host.call("checkVersion", version(apkUrl, "0123456789abcdef0123456789abcdef", 0, "Install"));
        // A different MD5 resets the dialog to the start. After the download, the install tap is
        // refused: the text returns to "Update" and the install count stays at 1.
        assertEquals("Update", text("tvSure"));
        host.tap("tvSure");
        waitForDownload("Install");
        host.tap("tvSure");
        assertEquals("Update", text("tvSure"));
        assertEquals(1, installs());
        host.tap("tvCancel");
        assertFalse(shows("rlVersion"));
    }

    /** A failed download: toast and back to start; a forced update has neither cancel nor close. */
    @Test
    public void failureAndForcedUpdate() throws Exception {
        // No context is registered for this path, so the server answers 404.
        host.call("checkVersion", version(apkUrl.replace("app.apk", "missing.apk"), apkMd5, 0, "Install"));
        host.tap("tvSure");
        waitForDownload("Update");
        assertTrue(host.toasts().contains("Download failed!"));
        assertEquals("Update", text("tvSure"));
        assertTrue(shows("tvCancel") && shows("tvContent"));
        // The failed download leaves no file at the apk path.
        assertFalse(new File(FileUtils.getDownloadApkPath()).exists());

        host.call("checkVersion", version(apkUrl, apkMd5, 1, "Install"));
        assertTrue(shows("rlVersion"));
        // With forceUpdate 1, cancel and close stay hidden both before and after the download.
        assertFalse(shows("tvCancel") || shows("ivClose"));
        host.tap("tvSure");
        waitForDownload("Install");
        assertEquals("Install", text("tvSure"));
        assertFalse(shows("tvCancel") || shows("ivClose"));
    }
}
