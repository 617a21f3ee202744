/*
 * Lists the wallpapers saved in the favorites database in a three-column grid. The database is
 * read when the view is built and again on each onResume, so changes made on another screen show
 * up on return. An empty result hides the grid and shows the no-favorites text instead. The
 * adapter receives this fragment, and openFullScreen sends a list position together with the whole
 * list to FullScreenActivity.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.FullScreenActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.FavoriteAdapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.database.DatabaseProvider;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;

import java.util.ArrayList;

public class FavoriteFragment extends Fragment implements View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static String ARG_PARAM1 ;
    private static String ARG_PARAM2 ;
    private SuperRecyclerView recyclerView;
    private FavoriteAdapter cardAdapter;
    private GridLayoutManager layoutManager;
    private DatabaseProvider databaseProvider;
    private ArrayList<Wallpaper> wallList;

    private TextView tvNoFav;

    public FavoriteFragment() {

    }

    public static FavoriteFragment newInstance(String param1, String param2) {
        FavoriteFragment fragment = new FavoriteFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created once per fragment instance; each DatabaseProvider method opens and closes its
        // own connection, so holding it keeps no database open.
        databaseProvider = new DatabaseProvider(getActivity());
        wallList = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_favorite, container, false);
        tvNoFav = (TextView) view.findViewById(R.id.tvNoFav);
        recyclerView = (SuperRecyclerView) view.findViewById(R.id.recyclerView);
        // Swaps the list from onCreate for a fresh query result; the adapter below is built on
        // this object, which onResume later clears and refills in place.
        wallList = databaseProvider.getFavorites();

        Log.v("walltag", "fav size="+wallList.size());
        // Only one of the empty-state text and the grid is visible at a time.
        if(wallList.size()==0){
            tvNoFav.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            tvNoFav.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        cardAdapter = new FavoriteAdapter(getActivity(), this,wallList);
        recyclerView.setAdapter(cardAdapter);
        // Three equal columns, scrolling vertically, not reversed.
        layoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        return view;
    }
    @Override
    public void onResume() {
        super.onResume();
        // Refills the list the adapter holds, so the notify call below redraws the new data.
        wallList.clear();
        // The query runs on every resume, including the first one right after onCreateView, so the
        // database is read twice when the fragment first appears.
        wallList.addAll(databaseProvider.getFavorites());

        cardAdapter.notifyDataSetChanged();
        if(wallList.size()==0){
            tvNoFav.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }else{
            tvNoFav.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }
    public void openFullScreen(int position){
        Intent intent=new Intent(getActivity(), FullScreenActivity.class);
        intent.putExtra("pos",position);
        // pos indexes into this list, which is in the same newest-first order as the grid.
        // putExtra takes the ArrayList as a Serializable, so its Wallpaper items travel with the
        // intent.
        intent.putExtra("data",wallList);
        startActivity(intent);

    }
    @Override
    public void onClick(View v) {

    }

}
