/*
 * Shows category covers in a RecyclerView and opens a WallListFragment for the tapped category's
 * directory in the activity's container. A cover URL is URLConstant.URL_CAT_ADDRESS joined with
 * the category's cover value and loaded by Glide with a landscape placeholder. Before the fragment
 * is swapped, the tap sets the title through the static MainActivity.mainActivity. It then stores
 * 1 in TabFragment.LAST_TAB. The constructor's context must be an AppCompatActivity, since the
 * click handler casts it to get the support fragment manager.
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

public class Category2Adapter extends RecyclerView.Adapter<Category2Adapter.MyViewHolder> {

    /**
     * The caller's list itself, not a copy, so appends through add are visible to the caller too.
     */
    private ArrayList<Category> data;
    private Context mContext;

    public Category2Adapter(Context context, ArrayList<Category> Data) {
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
        // The listener keeps the position this holder was bound at.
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
        // Inserts only the new tail: if the list held 4 items and 3 arrive, the adapter reports 3
        // rows inserted starting at index 4.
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
            // A dashed name is cut to its second dash-separated piece, so "Hits-2019" shows as
            // "2019" and "X-Y-Z" shows as "Y".
            if (title.contains("-")) {
                title = title.split("-")[1];
            }
            MainActivity.mainActivity.setNewTitle(title);
            ((AppCompatActivity) mContext).getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, WallListFragment.newInstance(data.get(pos).getDir(), ""))
                    .commit();
            // Category1Aadapter stores 0 here, so this value records that the list was opened from
            // this adapter.
            TabFragment.LAST_TAB = 1;
        }
    }

}
