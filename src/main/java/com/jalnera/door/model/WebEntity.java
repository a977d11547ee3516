/*
 * A plain title-and-URL page that can travel as a Parcelable: writeToParcel writes title, then
 * url, and CREATOR reads them back in that same order into a fresh instance, so the two must
 * change together.
 */
package com.jalnera.door.model;

import android.os.Parcel;

public class WebEntity implements IWebPageAble {

    public String title;
    public String url;

    public WebEntity() {
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(url);
    }

    public static final Creator<WebEntity> CREATOR = new Creator<WebEntity>() {
        @Override
        public WebEntity createFromParcel(Parcel source) {
            // Uses the no-argument constructor, then fills the fields in write order.
            WebEntity entity = new WebEntity();
            entity.title = source.readString();
            entity.url = source.readString();
            return entity;
        }

        @Override
        public WebEntity[] newArray(int size) {
            return new WebEntity[size];
        }
    };
}
