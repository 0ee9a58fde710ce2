/*
 * Turns the list of paths or urls into image uris once, then lets a PagerAdapter build one
 * full-screen ImageView per page as it is needed and remove it when the pager discards it, so only
 * the pages near the current one hold views. The list is fixed for the activity's life; nothing
 * adds to it after onCreate.
 */
package com.app.bfb.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.bfb.MainApplication;
import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen pager over the images in "DATA", opened at "position". With "TAG" 2 (TAG_SHARED)
 * the entries are local file paths, otherwise urls. A tap closes it.
 */
public class BigImageBrowseActivity extends BaseActivity {

    public static final int TAG_SHARED = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> images = getIntent().getStringArrayListExtra("DATA");
        final List<String> uris = new ArrayList<>();
        // A missing TAG reads as 0, so entries are treated as urls unless the caller passes
        // exactly 2.
        boolean localFiles = getIntent().getIntExtra("TAG", 0) == TAG_SHARED;
        // Without DATA the pager has no pages and shows only its black background.
        if (images != null) {
            for (String image : images) {
                uris.add(localFiles ? Uri.fromFile(new File(image)).toString() : image);
            }
        }

        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        setContentView(viewPager);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return uris.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // Each page's key object is its ImageView, because instantiateItem returns the
                // view itself.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(BigImageBrowseActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                ImageLoader.getInstance().displayImage(uris.get(position), imageView,
                        MainApplication.getImageOptions(R.mipmap.img_holder_square));
                container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // This runs after setAdapter because ViewPager ignores setCurrentItem while it has no
        // pages. An index past the end is clamped to the last page, and false jumps there without
        // scrolling.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0), false);
    }
}
