/*
 * Supplies one ImageFragment per URL to the pager, using the same list the activity passed in.
 */
package com.drasato.cjpc.common.byakugallery.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * 图片展示的适配器
 */
class ImagePagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<String> imageUrls;

    ImagePagerAdapter(final FragmentManager fragmentManager, final ArrayList<String> imageUrls) {
        // A FragmentStatePagerAdapter saves and drops the fragments of pages out of range instead
        // of keeping them all.
        super(fragmentManager);
        this.imageUrls = imageUrls;
    }

    @Override
    public int getCount() {
        return imageUrls.size();
    }

    /**
     * {@inheritDoc} <br>
     * 每一页的内容是由 ImageFragment 实现, 在参数中传入 {@code imageUrls} 中对应的 url,
     * 所以它将在其视图中加载图片.
     */
    @Override
    public Fragment getItem(final int position) {
        Fragment fragment = new ImageFragment();

        Bundle args = new Bundle();
        // The key 'image_url' must match the one ImageFragment.onCreate reads.
        args.putString("image_url", imageUrls.get(position));
        fragment.setArguments(args);

        return fragment;
    }
}
