/*
 * Pager adapter that shows one banner image per page. It builds a fresh ImageView for each page as
 * it is created and removes that view when the page is dropped. The view itself is the key that
 * the pager matches pages by.
 */
package com.jalnera.door.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.jalnera.door.model.BannerUrl;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One page a banner, its image loaded from the banner's url.
 */
public class HomeBannerPageAdapter extends PagerAdapter {

    private final Context mContext;
    private final List<BannerUrl> mBanners;

    public HomeBannerPageAdapter(Context context, List<BannerUrl> banners) {
        mContext = context;
        // Kept by reference, so the page count follows later changes to this list.
        mBanners = banners;
    }

    @Override
    public int getCount() {
        return mBanners.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(mContext);
        // Center-crop fills the page and trims the overflow.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageLoader.getInstance().displayImage(mBanners.get(position).url, imageView);
        container.addView(imageView);
        // The view is returned as the page key, which isViewFromObject checks by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removing the view lets the pager drop the page, and the image view is not reused.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
