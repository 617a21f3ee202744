/*
 * Pages through wallpapers in a ViewPager, one inflated slide layout per page, each filled with
 * the wallpaper at its file URL. instantiateItem inflates the page, starts an asynchronous Glide
 * load and adds the page to the container. destroyItem removes that page again, and
 * isViewFromObject matches pages because the page view itself serves as the key object.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;

import java.util.ArrayList;

public class MyAdapter extends PagerAdapter {


    /**
     * Static, so all instances share the list from the most recent constructor call, and getCount
     * and instantiateItem read that shared list.
     */
    private static ArrayList<Wallpaper> images;
    private LayoutInflater inflater;
    private Context context;


    public MyAdapter(Context context, ArrayList<Wallpaper> images) {
        this.context = context;
        this.images = images;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return images.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        final View myImageLayout = inflater.inflate(R.layout.slide, view, false);

        final ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.image);
        // The loaded drawable goes into the ImageView's background rather than its image content,
        // so it is stretched to the view's bounds.
        Glide.with(context).load(images.get(position).getFileUrl()).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                // setBackground exists only from API 16 on, and older versions use
                // setBackgroundDrawable.
                if (Build.VERSION.SDK_INT >= 16) {
                    myImage.setBackground(resource);
                } else {
                    myImage.setBackgroundDrawable(resource);
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                // A failed load only runs the default handling, so the page stays empty.
                super.onLoadFailed(e, errorDrawable);
            }
        });

        view.addView(myImageLayout, 0);
        return myImageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so plain equality links a view to its
        // page.
        return view.equals(object);
    }

}
