package com.jalnera.door.listener;

/**
 * A tap inside a list row, by the row's position.
 */
public interface OnAdapterCallBack {

    void onCallback(int position);
}
