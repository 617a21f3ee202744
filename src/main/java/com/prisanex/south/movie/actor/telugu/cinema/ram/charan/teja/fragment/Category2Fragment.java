/*
 * Shows the second category group in a two-column grid, backed by the static
 * MainActivity.categoryList2. If that list is empty when the view is built, loadCategory fetches
 * the same endpoint as Category1Fragment, parses both groups into MainActivity.categoryList1 and
 * categoryList2, and sets a new adapter on the second one. The indicator is hidden on any response
 * or when data is already present; network errors trigger a delayed retry while the fragment is
 * attached.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment;

import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.AppController;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.Category2Adapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Category;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category2Fragment extends Fragment implements View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static String ARG_PARAM1 ;
    private static String ARG_PARAM2 ;

    private RecyclerView recyclerView;
    private Category2Adapter category2Adapter;
    private GridLayoutManager layoutManager;
    private AVLoadingIndicatorView avi_loading;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Category2Fragment.
     */
    // TODO: Rename and change types and number of parameters
    public static Category2Fragment newInstance(String param1, String param2) {
        Category2Fragment fragment = new Category2Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category2, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        avi_loading= (AVLoadingIndicatorView) view.findViewById(R.id.avi);

        Log.v("walltag", "Category2Fragment created....");
        // Bound to whatever list object categoryList2 holds now, possibly an empty one; a later
        // load assigns a new object, which this adapter does not follow.
        category2Adapter = new Category2Adapter(getActivity(), MainActivity.categoryList2);
        recyclerView.setAdapter(category2Adapter);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // If Category1Fragment already loaded both groups, this list is filled and no request is
        // made.
        if (MainActivity.categoryList2.size() == 0) {
            loadCategory();
        } else {
            avi_loading.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Returns each entry of an assets folder as "folder/name"; for example, "category2" holding
     * b.png gives "category2/b.png". An IOException returns an empty list.
     */
    private ArrayList<String> getAssetFiles(String folderName){
        ArrayList<String> files = new ArrayList<>();
        AssetManager assetManager = getActivity().getAssets();
        String[] fileNames;
        try {
            fileNames = assetManager.list(folderName);

            if (fileNames.length > 0) {
                for (int i = 0; i < fileNames.length; i++) {
                    files.add(folderName+"/"+fileNames[i]);
                }
            }
        } catch (IOException e) {
        }
        return files;
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Requests both groups even though this fragment shows only group 2, so the first fragment to
     * load fills the data for both.
     */
    public void loadCategory() {

        StringRequest strRequest = new StringRequest(Request.Method.POST,
                "http://www.wallpaper-api.example/apps/officialquotes/category.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Hiding first means the indicator goes away even when error is true or
                        // parsing throws.
                        avi_loading.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            ArrayList<Category> categoryList1 = new ArrayList<>();
                            ArrayList<Category> categoryList2 = new ArrayList<>();
                            // A true error flag skips all parsing, and the shared lists keep their
                            // old contents.
                            if (!error) {
                                JSONObject category1 = jsonObject.getJSONObject("category1");
                                JSONArray files1 = category1.getJSONArray("files");//name of images
                                JSONArray folders1 = category1.getJSONArray("folders");//name of folder

                                // Entry i pairs folders[i] with files[i], with the prefix added to
                                // both; for example, folder "X" and file "x.jpg" give
                                // Category("X", "category1/x.jpg", "category1/X"). A missing files
                                // entry throws a JSONException, and nothing from this response is
                                // stored.
                                for(int i=0;i<folders1.length();i++){
                                    String filename=    "category1/"+files1.getString(i);
                                    String folder="category1/"+folders1.getString(i);

                                    categoryList1.add(new Category(folders1.getString(i),filename,folder));
                                }

                                // Group 1 is stored here too, so a Category1Fragment shown later
                                // skips its own request.
                                MainActivity.categoryList1=categoryList1;

                                JSONObject category2 = jsonObject.getJSONObject("category2");
                                JSONArray files2 = category2.getJSONArray("files");//name of images
                                JSONArray folders2 = category2.getJSONArray("folders");//name of folder
                                // Same pairing for group 2 with the "category2/" prefix; for
                                // example, folder "Y" and file "y.jpg" give "category2/y.jpg" and
                                // "category2/Y".
                                for(int i=0;i<folders2.length();i++){
                                    String filename=    "category2/"+files2.getString(i);
                                    String folder="category2/"+folders2.getString(i);

                                    categoryList2.add(new Category(folders2.getString(i),filename,folder));
                                }
                                // A new list object is assigned, not the old one refilled, so the
                                // adapter from onCreateView keeps the previous contents.
                                MainActivity.categoryList2=categoryList2;
                                // Rebinding to a new adapter is what makes the freshly parsed
                                // group 2 appear.
                                category2Adapter = new Category2Adapter(getActivity(), MainActivity.categoryList2);
                                recyclerView.setAdapter(category2Adapter);
                            }

                        } catch (JSONException e) {
                            // Parse errors are only printed; no retry follows, and the indicator
                            // stays hidden.
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Retries 5 s later, for as long as the network error lasts and the
                        // fragment is shown.
                        Log.v("walltag", "error:" + error);
                        // Keep retrying until the categories load
                        if (isAdded()) {
                            // The Handler posts to the main looper, where Volley delivered this
                            // error, so loadCategory runs again on the main thread after the
                            // delay.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadCategory();
                                }
                            }, 5000);
                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The request carries no parameters, so the POST body is empty.
                return new HashMap<>();
            }
        };

        // Sent through the app's shared Volley queue; the result returns through the listeners
        // above.
        AppController.getInstance().addToRequestQueue(strRequest);
    }


}
