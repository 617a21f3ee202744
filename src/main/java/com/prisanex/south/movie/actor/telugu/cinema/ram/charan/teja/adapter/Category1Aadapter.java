/*
 * Shows category cover images in a RecyclerView and, when one is tapped, replaces the container
 * fragment with a WallListFragment for that category's directory. Each cover URL is
 * URLConstant.URL_CAT_ADDRESS followed by the category's cover value, loaded by Glide with a
 * landscape placeholder and a cross-fade. The tap also sets the screen title through the static
 * MainActivity.mainActivity and records 0 in TabFragment.LAST_TAB. The context passed in must be
 * an AppCompatActivity, because the click handler casts it to reach the support fragment manager.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.TabFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.WallListFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Category;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.URLConstant;

import java.util.ArrayList;

public class Category1Aadapter extends RecyclerView.Adapter<Category1Aadapter.MyViewHolder> {

    /**
     * Held by reference, so add appends to the caller's list as well.
     */
    private ArrayList<Category> data;
    private Context mContext;

    public Category1Aadapter(Context context, ArrayList<Category> Data) {
        data = Data;
        mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.
                from(parent.getContext()).
                inflate(R.layout.category_card_view, parent, false);
        MyViewHolder viewHolder = new MyViewHolder(itemView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder myHolder, final int position) {
        String thumbnail = URLConstant.URL_CAT_ADDRESS + data.get(position).getCover();
        Glide.with(mContext).load(thumbnail)
                .placeholder(R.drawable.temp_image_landscape)
                .crossFade()
                .into(myHolder.imageView_thumb);
        // Each bind creates a new listener that captures the position at bind time.
        myHolder.imageView_thumb.setOnClickListener(new MyClickListener(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void add(ArrayList<Category> models) {

        int oldSize = data.size();
        data.addAll(models);
        int newSize = data.size();
        // Notifies only the appended range: with 10 existing items and 5 added, rows 10 through 14
        // are inserted and the first 10 are not rebound.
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
            String title = data.get(pos).getName();
            // Keeps only the text after the first dash and before any second one, so
            // "Movies-Magadheera" becomes "Magadheera" and "A-B-C" becomes "B".
            if (title.contains("-")) {
                title = title.split("-")[1];
            }

            MainActivity.mainActivity.setNewTitle(title);
            ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, WallListFragment.newInstance(data.get(pos).getDir(), ""))
                    .commit();
            // Category2Adapter writes 1 here instead, so the value shows which of the two adapters
            // opened the wallpaper list.
            TabFragment.LAST_TAB = 0;
        }
    }

}
