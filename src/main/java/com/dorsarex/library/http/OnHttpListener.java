package com.dorsarex.library.http;

/**
 * Called on the main thread when a request ends.
 */
public interface OnHttpListener {

    void onResponse(Object data, int responseCode, int requestCode);

    void onFailure(String msg, int responseCode, int requestCode);
}
