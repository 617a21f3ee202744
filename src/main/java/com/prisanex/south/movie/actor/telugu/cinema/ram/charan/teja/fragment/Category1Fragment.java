/*
 * Shows the first category group in a two-column grid. The data lives in the static
 * MainActivity.categoryList1, which is shared with Category2Fragment. If that list is empty when
 * the view is built, loadCategory POSTs to the category endpoint, parses both groups, stores them
 * in MainActivity.categoryList1 and categoryList2, and sets a new adapter. The loading indicator
 * is hidden when any response arrives or when data already exists; after a network error the
 * request is rescheduled while the fragment is attached.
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
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.Category1Aadapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Category;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Category1Fragment extends Fragment implements View.OnClickListener {
    // TODO: Rename parameter arguments, choose names that match
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static String ARG_PARAM1 ;
    private static String ARG_PARAM2 ;

    private RecyclerView recyclerView;
    private Category1Aadapter categoryAdapter;
    private GridLayoutManager layoutManager;
    private AVLoadingIndicatorView avi_loading;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Category1Fragment.
     */
    // TODO: Rename and change types and number of parameters
    public static Category1Fragment newInstance(String param1, String param2) {
        Category1Fragment fragment = new Category1Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category1, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        avi_loading= (AVLoadingIndicatorView) view.findViewById(R.id.avi);

        Log.v("walltag", "Category1Fragment created....");
        // The adapter starts on the shared list, which may still be empty. A successful load
        // replaces the static field with a new list object that this adapter never sees, which is
        // why onResponse builds another adapter.
        categoryAdapter = new Category1Aadapter(getActivity(), MainActivity.categoryList1);
        recyclerView.setAdapter(categoryAdapter);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        Log.v("walltag", "tab fragment created....");
        // Fetching only on an empty list means a category fragment created after a successful load
        // skips the request and shows the stored data at once.
        if (MainActivity.categoryList1.size() == 0) {
            loadCategory();
        } else {
            avi_loading.setVisibility(View.GONE);
        }

        return view;
    }


    /**
     * Lists an assets folder and prefixes each entry with the folder; for example, "category1"
     * holding a.jpg gives "category1/a.jpg". An IOException leaves the list empty.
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
     * Fetches both category groups in one request; the listener below fills both shared lists, not
     * just the one this fragment shows.
     */
    public void loadCategory() {

        StringRequest strRequest = new StringRequest(Request.Method.POST,
                "http://www.wallpaper-api.example/apps/officialquotes/category.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Log.v("walltag", "onResponse " + response);
                        // Hidden before parsing, so the indicator disappears even when the
                        // response reports an error or does not parse.
                        avi_loading.setVisibility(View.GONE);
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            boolean error = jsonObject.getBoolean("error");
                            ArrayList<Category> categoryList1 = new ArrayList<>();
                            ArrayList<Category> categoryList2 = new ArrayList<>();
                            // When error is true, nothing is built and both shared fields keep
                            // their previous lists.
                            if (!error) {
                                JSONObject category1 = jsonObject.getJSONObject("category1");
                                JSONArray files1 = category1.getJSONArray("files");//name of images
                                JSONArray folders1 = category1.getJSONArray("folders");//name of folder

                                // files and folders are parallel arrays walked up to the folders
                                // length, so entry i pairs folder i with image i; for example,
                                // folders ["A"] and files ["a.jpg"] give Category("A",
                                // "category1/a.jpg", "category1/A"). A shorter files array makes
                                // getString throw a JSONException before the assignment below,
                                // which leaves categoryList1 unchanged.
                                for(int i=0;i<folders1.length();i++){
                                    String filename=    "category1/"+files1.getString(i);
                                    String folder="category1/"+folders1.getString(i);

                                    categoryList1.add(new Category(folders1.getString(i),filename,folder));
                                }

                                // Replaces the shared list object instead of filling the old one,
                                // so any adapter built on the old object keeps showing the old
                                // contents.
                                MainActivity.categoryList1=categoryList1;

                                JSONObject category2 = jsonObject.getJSONObject("category2");
                                JSONArray files2 = category2.getJSONArray("files");//name of images
                                JSONArray folders2 = category2.getJSONArray("folders");//name of folder
                                for(int i=0;i<folders2.length();i++){
                                    String filename=    "category2/"+files2.getString(i);
                                    String folder="category2/"+folders2.getString(i);

                                    categoryList2.add(new Category(folders2.getString(i),filename,folder));
                                }
                                // Group 2 is parsed here as well, so a Category2Fragment created
                                // afterwards finds its list filled and sends no request of its
                                // own.
                                MainActivity.categoryList2=categoryList2;
                                // A fresh adapter bound to the new list object is needed because
                                // the one from onCreateView still points at the old list.
                                categoryAdapter = new Category1Aadapter(getActivity(), MainActivity.categoryList1);
                                recyclerView.setAdapter(categoryAdapter);
                            }

                        } catch (JSONException e) {
                            // A malformed response is only printed. The indicator is already
                            // hidden and no retry is scheduled, unlike on the network-error path.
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
                            // Volley delivers error callbacks on the main thread, so this Handler
                            // posts to the main looper and the retried request is queued from
                            // there.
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
                // No form fields are sent; the endpoint is called with an empty POST body.
                return new HashMap<>();
            }
        };

        // Queued on the app-wide Volley queue; the result comes back through the two listeners
        // above.
        AppController.getInstance().addToRequestQueue(strRequest);
    }

}
