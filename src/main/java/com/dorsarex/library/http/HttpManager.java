/*
 * Asynchronous HTTP client. Each doGet, doPost or doUpload call snapshots the headers and the
 * pending request code, then runs the request on a cached thread pool that all instances share. On
 * the worker thread the raw body goes through parseResponse. The result is then posted to the main
 * thread, where deliver either passes the raw text or a Gson object to onResponse, or calls
 * onFailure. Each public method returns its Response at once, and the worker fills it in later.
 */
package com.dorsarex.library.http;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import org.apache.http.NameValuePair;
import org.apache.http.entity.mime.MultipartEntity;

/**
 * Runs each request on a worker thread, hands the reply to parseResponse, then calls the
 * listener on the main thread: onResponse with data parsed into the requested class, or
 * onFailure with the error.
 */
public class HttpManager {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Bound to the main looper, so every listener callback runs on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final OnHttpListener mListener;
    /**
     * Insertion-ordered. A header with an existing key replaces the old value.
     */
    private final Map<String, String> mHeaders = new LinkedHashMap<String, String>();
    private int mRequestCode;

    public HttpManager(OnHttpListener listener) {
        mListener = listener;
    }

    public void addHeader(String key, String value) {
        mHeaders.put(key, value);
    }

    /**
     * Tags the next request only; later ones get 0 again.
     */
    public void addRequestCode(int requestCode) {
        mRequestCode = requestCode;
    }

    /**
     * Decides isResponseOk and what data holds; by default every reply is taken as it is.
     */
    public Response parseResponse(Response response) {
        // Overrides run on the worker thread and must set isResponseOk. If it stays false, the
        // listener gets onFailure with response.error.
        response.isResponseOk = true;
        return response;
    }

    public Response doPost(String url, Class<?> cls, List<NameValuePair> values) {
        StringBuilder body = new StringBuilder();
        // Example: pairs (a,"1") and (b,"x y") give the body "a=1&b=x+y". An empty list gives an
        // empty body that is still sent as a POST.
        for (NameValuePair pair : values) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(encode(pair.getName())).append('=').append(encode(pair.getValue()));
        }
        // After encoding the body is all ASCII, so the default charset of getBytes does not change
        // it.
        return execute("POST", url, cls, body.toString().getBytes(), null);
    }

    /**
     * Each {name} in the url takes the next of params, in order.
     */
    public Response doGet(String url, Class<?> cls, Object... params) {
        for (Object param : params) {
            // Example: "/user/{id}/{page}" with params 7 and 2 gives "/user/7/2". Params beyond
            // the placeholders change nothing, and placeholders without a param stay literal.
            // URL-encoding turns any $ or backslash into a %-escape, so replaceFirst does not read
            // them as group references.
            url = url.replaceFirst("\\{[^}]*\\}", encode(String.valueOf(param)));
        }
        return execute("GET", url, cls, null, null);
    }

    public Response doUpload(String url, Class<?> cls, MultipartEntity entity) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // The whole multipart body is buffered in memory. A write failure is thrown as an
            // unchecked exception on the caller's thread, before anything is queued.
            entity.writeTo(out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The entity's own content type is sent, which includes the multipart boundary.
        return execute("POST", url, cls, out.toByteArray(), entity.getContentType().getValue());
    }

    private static String encode(String text) {
        try {
            // Null encodes as the empty string.
            return URLEncoder.encode(text == null ? "" : text, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Response execute(final String method, final String url, Class<?> cls, final byte[] body,
            final String contentType) {
        final Response response = new Response();
        response.cls = cls;
        // Read and cleared here on the caller's thread, so the code tags only this request.
        final int requestCode = mRequestCode;
        mRequestCode = 0;
        // Copied now, so headers added later do not affect a request that is already queued.
        final Map<String, String> headers = new LinkedHashMap<String, String>(mHeaders);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    response.data = request(method, url, headers, body, contentType, response);
                    parseResponse(response);
                } catch (IOException e) {
                    // On an IOException, parseResponse is skipped and isResponseOk keeps its
                    // default of false, so deliver reports a failure. The exception's toString is
                    // used when it has no message.
                    response.error = e.getMessage() == null ? e.toString() : e.getMessage();
                }
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(response, requestCode);
                    }
                });
            }
        });
        return response;
    }

    private void deliver(Response response, int requestCode) {
        if (!response.isResponseOk) {
            mListener.onFailure(response.error, response.responseCode, requestCode);
            return;
        }
        Object result = response.data;
        // When cls is null or String the raw text is passed on. Any other class is parsed from
        // JSON.
        if (response.cls != null && response.cls != String.class) {
            try {
                result = new Gson().fromJson(response.data, response.cls);
            } catch (RuntimeException e) {
                // A Gson parse error becomes a failure with the same response code, rather than an
                // exception on the main thread.
                mListener.onFailure(e.getMessage(), response.responseCode, requestCode);
                return;
            }
        }
        mListener.onResponse(result, response.responseCode, requestCode);
    }

    private static String request(String method, String url, Map<String, String> headers, byte[] body,
            String contentType, Response response) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method);
            // Connect times out after 15 seconds and read after 30 seconds.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            if (contentType != null) {
                // The upload content type is set after the custom headers, so it overrides any
                // content-type given through addHeader.
                connection.setRequestProperty("content-type", contentType);
            }
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body);
                out.close();
            }
            // Stored before the status check, so a failure still reports the status code.
            response.responseCode = connection.getResponseCode();
            if (response.responseCode >= 400) {
                // Example: status 404 with message "Not Found" raises "404 Not Found", which ends
                // up in response.error.
                throw new IOException(response.responseCode + " " + connection.getResponseMessage());
            }
            InputStream in = connection.getInputStream();
            // Gzip-encoded bodies are unwrapped before reading.
            if ("gzip".equalsIgnoreCase(connection.getContentEncoding())) {
                in = new GZIPInputStream(in);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            // The body is always decoded as UTF-8.
            return out.toString("UTF-8");
        } finally {
            // Runs on success and on failure alike.
            connection.disconnect();
        }
    }
}
