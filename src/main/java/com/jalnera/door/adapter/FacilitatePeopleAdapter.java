/*
 * Rows for convenience entries, each showing a title, content text and an image. The image address
 * is built by joining a common prefix, set with setImageUrl, with the item's own Image field.
 * ImageLoader loads it asynchronously into the row.
 */
package com.jalnera.door.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorsarex.library.adapter.BaseAbsAdapter;
import com.jalnera.door.R;
import com.jalnera.door.model.Convenientin;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Convenience entries: image, title and text; each image lies under the list's image path.
 */
public class FacilitatePeopleAdapter extends BaseAbsAdapter<Convenientin> {

    /**
     * Starts empty, so before setImageUrl each image address is just the item's Image.
     */
    private String mImageUrl = "";

    public FacilitatePeopleAdapter(Context context) {
        super(context);
    }

    public void setImageUrl(String imageUrl) {
        // Null is stored as empty so the join never produces the text "null".
        mImageUrl = imageUrl == null ? "" : imageUrl;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated without a parent. Recycled rows reuse convertView and only rebind their
            // fields.
            convertView = mInflater.inflate(R.layout.facilitate_people_item, null);
        }
        Convenientin item = mDataSource.get(position);
        ((TextView) convertView.findViewById(R.id.title_tv)).setText(item.Title);
        ((TextView) convertView.findViewById(R.id.content_tv)).setText(item.Content);
        // Plain concatenation with no separator added. For example, prefix "img/" and Image
        // "a.png" give "img/a.png", so the prefix must end with any separator it needs.
        ImageLoader.getInstance().displayImage(mImageUrl + item.Image,
                (ImageView) convertView.findViewById(R.id.logo_image));
        return convertView;
    }
}
