/*
 * Shows favorite wallpapers as thumbnails in a RecyclerView and forwards each tap to the owning
 * FavoriteFragment by position. Each thumbnail is loaded from the wallpaper's file URL by Glide,
 * with a placeholder and a fixed pixel size computed once in the constructor from
 * density-independent units.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.FavoriteFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;

import java.util.ArrayList;

public class FavoriteAdapter extends RecyclerView.Adapter<FavoriteAdapter.MyViewHolder> {
    /**
     * Thumbnail size in pixels, derived from 100 by 180 dp.
     */
    int width;
    int height;

    private ArrayList<Wallpaper> data;
    private FavoriteFragment parent;
    private Context mContext;


    public FavoriteAdapter(Context context, FavoriteFragment vp, ArrayList<Wallpaper> Data) {
        data = Data;
        parent = vp;
        mContext = context;
        Resources r = mContext.getResources();

        // applyDimension multiplies by the screen density, so at density 2.0, 100 dp gives 200 px
        // and 180 dp gives 360 px, and the int cast drops any fraction.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, r.getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, r.getDisplayMetrics());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.wall_cardview, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myHolder, final int position) {
        String thumbnail = data.get(position).getFileUrl();
        Glide.with(mContext).load(thumbnail)
                .placeholder(R.drawable.temp_image)
                .override(width, height)
                .into(myHolder.imageView_thumb);
        myHolder.imageView_thumb.setOnClickListener(new MyClickListener(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void add(ArrayList<Wallpaper> models) {

        int oldSize = data.size();
        // The list is shared with the caller, so appending here also changes the list the fragment
        // holds.
        data.addAll(models);
        int newSize = data.size();
        // Only the new items are announced: with 6 present and 2 added, rows 6 and 7 are inserted.
        notifyItemRangeInserted(oldSize, newSize - oldSize);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView_thumb;


        public MyViewHolder(View itemView) {
            super(itemView);

            imageView_thumb = (ImageView) itemView.findViewById(R.id.imageView_Thumb);
        }
    }

    class MyClickListener implements View.OnClickListener {
        int pos;

        public MyClickListener(int position) {
            pos = position;
        }

        @Override
        public void onClick(View v) {
            // Only the position goes back, so the fragment has to look it up in a list with the
            // same order this adapter shows.
            parent.openFullScreen(pos);

        }
    }

}
