package com.jalnera.door.model;

import android.os.Parcelable;

/**
 * A page WebActivity can show.
 */
public interface IWebPageAble extends Parcelable {

    String getTitle();

    String getUrl();
}
