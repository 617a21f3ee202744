/*
 * Shows wallpaper thumbnails in a RecyclerView from a list shared with the parent fragment,
 * loading each image with Glide and passing taps to the fragment's full-screen view by position.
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
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.WallListFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;

import java.util.ArrayList;

public class WallpaperAdapter extends RecyclerView.Adapter<WallpaperAdapter.MyViewHolder> {

    private ArrayList<Wallpaper> data;
    private WallListFragment fragmentParent;
    private Context mContext;
    int width,height;
    class MyViewHolder extends RecyclerView.ViewHolder  {
        ImageView imageView_thumb;
        private MyViewHolder(View view)
        {
            super(view);
            imageView_thumb = (ImageView) view.findViewById(R.id.imageView_Thumb);

        }
    }

    public WallpaperAdapter(Context context,WallListFragment frag, ArrayList<Wallpaper> data) {
        this.data = data;
        fragmentParent = frag;
        mContext = context;
        Resources r = context.getResources();
        // Converts the fixed thumbnail size from dp to pixels once; on a screen with density 2.0,
        // 100 by 180 dp become 200 by 360 pixels, which Glide uses to resize each image.
        width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100, r.getDisplayMetrics());
        height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, r.getDisplayMetrics());
    }

    @Override
    public WallpaperAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.wall_cardview, parent, false);
        MyViewHolder vh = new MyViewHolder(inflate);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final Wallpaper wallpaper = data.get(position);
        // The placeholder fills the image view until the download completes.
        Glide.with(mContext).load(wallpaper.getFileUrl())
                .placeholder(R.drawable.temp_image)
                .override(width, height).into(holder.imageView_thumb);

        // A new listener is made on each bind and holds the position of that bind, which is what
        // openFullScreen receives.
        holder.imageView_thumb.setOnClickListener(new MyClickListener(position));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public void add(ArrayList<Wallpaper> wall)
    {
        // The old size is read first so the insertion notice covers exactly the appended range; 20
        // existing items plus 10 new ones give start 20 and count 10.
        int pos = data.size();
        data.addAll(wall);
        notifyItemRangeInserted(pos,wall.size());
    }

    class MyClickListener implements View.OnClickListener
    {
        int pos;
        public MyClickListener(int pos)
        {
            this.pos=pos;
        }

        @Override
        public void onClick(View v) {
            fragmentParent.openFullScreen(pos);
        }
    }

}
