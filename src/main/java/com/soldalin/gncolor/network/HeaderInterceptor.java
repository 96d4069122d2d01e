/*
 * OkHttp interceptor that, on every request, adds configured header lines and query parameters,
 * and for url-encoded POSTs appends extra form fields to the existing body. Its settings live in
 * maps and a provider filled through the nested Builder, and intercept reads them on each call.
 * Form fields come from two sources in a fixed order: first a ParamsProvider asked afresh for each
 * request, then the static formParams map.
 */
package com.soldalin.gncolor.network;

import android.text.TextUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class HeaderInterceptor implements Interceptor {
    /**
     * Asked to fill a new map on each form POST, so its values can differ per request; null means
     * no dynamic fields.
     */
    ParamsProvider paramsProvider;
    Map<String, String> queryParams = new HashMap<>();
    Map<String, String> formParams = new HashMap<String, String>();
    Map<String, String> headers = new HashMap<>();
    List<String> headerLines = new ArrayList<>();

    private HeaderInterceptor() {
    }

    /**
     * Serializes a body to UTF-8 text by writing it into an okio Buffer; a null body yields an
     * empty string, so the caller adds no separator in front of the new fields.
     */
    private static String readBody(final RequestBody body) {
        try {
            if (body == null) return "";
            final okio.Buffer buffer = new okio.Buffer();
            body.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

    /**
     * True only for a POST whose body content type has the subtype x-www-form-urlencoded; a
     * missing request, body or media type gives false, so multipart or JSON posts keep their body.
     */
    private boolean isFormPost(Request request) {
        if (request == null) return false;
        // method
        if (!TextUtils.equals(request.method(), "POST")) return false;
        // content type
        RequestBody body = request.body();
        if (body == null) return false;
        MediaType mediaType = body.contentType();
        if (mediaType == null) return false;
        if (!TextUtils.equals(mediaType.subtype(), "x-www-form-urlencoded")) return false;
        return true;
    }

    /**
     * Adds each entry as a query parameter and returns the rebuilt request; an empty map returns
     * null so the caller falls back to the original request.
     */
    private Request applyParams(HttpUrl.Builder urlBuilder, Request.Builder requestBuilder, Map<String, String> paramsMap) {
        if (paramsMap.size() > 0) {
            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
            requestBuilder.url(urlBuilder.build());
            return requestBuilder.build();
        }
        return null;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder requestBuilder = originalRequest.newBuilder();
        Headers.Builder headerBuilder = originalRequest.headers().newBuilder();
        //添加header
        if (headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                headerBuilder.add(entry.getKey(), entry.getValue());
            }
        }
        //添加header
        if (headerLines.size() > 0) {
            for (String line : headerLines) {
                headerBuilder.add(line);
            }
            requestBuilder.headers(headerBuilder.build());
        }
        //添加参数
        Request request = null;
        if (queryParams.size() > 0) {
            request = applyParams(originalRequest.url().newBuilder(), requestBuilder, queryParams);
        }
        // When no query parameters were applied, the form check runs against the original request.
        if (request == null) request = originalRequest;
        // Provider entries are added before formParams, so a key present in both appears twice in
        // the body instead of being replaced.
        if (formParams.size() > 0 || paramsProvider != null) {
            if (isFormPost(request)) {
                FormBody.Builder formBodyBuilder = new FormBody.Builder();
                if (paramsProvider != null) {
                    Map<String, String> paramsMap = new HashMap<>();
                    paramsProvider.fillParams(paramsMap);
                    for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                        formBodyBuilder.add(entry.getKey(), entry.getValue());
                    }
                }
                for (Map.Entry<String, String> entry : formParams.entrySet()) {
                    formBodyBuilder.add(entry.getKey(), entry.getValue());
                }
                FormBody formBody = formBodyBuilder.build();

                // Example: an original body "a=1" plus extra field b=2 gives "a=1&b=2"; an empty
                // original body gives just "b=2". The joined text replaces the body with a UTF-8
                // form content type.
                String postBodyString = readBody(request.body());
                postBodyString += ((postBodyString.length() > 0) ? "&" : "") + readBody(formBody);
                requestBuilder.post(RequestBody.create(
                        MediaType.parse("application/x-www-form-urlencoded;charset=UTF-8"), postBodyString));
            }
        }
        // Builds from requestBuilder, which carries the headers, any new URL and any new body; a
        // request that is not a form POST keeps its original body.
        request = requestBuilder.build();
        return chain.proceed(request);
    }


    /**
     * Fills one interceptor in place; build() hands back that same instance, so calls on the
     * Builder after build still change it.
     */
    public static class Builder {
        HeaderInterceptor interceptor = new HeaderInterceptor();

        public Builder addFormParam(String key, String value) {
            interceptor.formParams.put(key, value);
            return this;
        }

        public Builder setParamsProvider(ParamsProvider provider) {
            interceptor.paramsProvider = provider;
            return this;
        }

        public HeaderInterceptor build() {
            return interceptor;
        }
    }

    /**
     * Supplies form fields computed at request time by writing them into the map it is given.
     */
    public interface ParamsProvider {
        void fillParams(Map<String, String> paramsMap);
    }
}
