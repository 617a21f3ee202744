/*
 * Gates startup: it goes fullscreen, starts the StartApp ad SDK, and sends the user to
 * PrivacyActivity until a privacy_done flag is stored in preferences. With a connection it reads
 * the wallpaper node once from Firebase, refills MainActivity's static wallpaperList, shuffles it
 * and hands control to MainActivity, which reads that shared list. Without one it loads nothing
 * and closes itself after SPLASH_TIME_OUT. loadCategory fills MainActivity's two static category
 * lists from a JSON reply through the app's Volley queue. Apart from the offline case and a
 * category reply flagged as error or unparsable, each path ends by starting MainActivity and
 * finishing this screen.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.AppController;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Category;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySoundManager;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.NetworkUtils;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.URLConstant;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LauncherActivity extends AppCompatActivity {
    /**
     * Delay in milliseconds (5000, five seconds) before the screen closes itself when no network
     * is found; it is static and non-final, so a change affects every instance.
     */
    private static int SPLASH_TIME_OUT =5000;
    private MySoundManager mySoundManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below; requesting one after
        // content is set throws.
        requestWindowFeature(Window.FEATURE_ACTION_BAR);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        //initialize and start startapp sdk
        StartAppSDK.init(this, "YOUR_STARTAPP_APP_ID", true);
        // Turns off the ad SDK's own splash screen so it does not overlap this layout.
        StartAppAd.disableSplash();
        setContentView(R.layout.activity_launcher);
        mySoundManager = new MySoundManager(this);

        //check if user accepted the privacy policy
        boolean is_accept= MySharedPreferences.readBooleanFromPreference(this, "privacy_done",false);
        // With no stored acceptance (default false) the user goes to PrivacyActivity, which starts
        // this activity again after acceptance; the return keeps the rest of onCreate from
        // starting network work on a finishing screen.
        if(!is_accept){
            Intent intent = new Intent(this, PrivacyActivity.class);
            startActivity(intent);
            finish();
            return;
        }
        // Offline, nothing is fetched and MainActivity is never started; the screen simply closes
        // after the delay.
        if(NetworkUtils.checkConnection(this)){
            getWallpapers();
        }else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, SPLASH_TIME_OUT);
        }
    }


    /**
     * Reads the node at URLConstant.FIREBASE_DIR, then FIREBASE_WALLS, exactly once, and moves on
     * to MainActivity whether the read completes or is cancelled.
     */
    public void getWallpapers(){
        // A new list replaces the shared one before the read, so MainActivity sees only wallpapers
        // loaded by this call; MainActivity.retryOnlineTask fetches again only if the list is
        // still empty.
        MainActivity.wallpaperList=new ArrayList<>();

        //Firebase API Call
        FirebaseDatabase.getInstance().getReference(URLConstant.FIREBASE_DIR).child(URLConstant.FIREBASE_WALLS).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                    // Each child under the node becomes one Wallpaper, added in snapshot order
                    // before the shuffle.
                    Wallpaper wallpaper = postSnapshot.getValue(Wallpaper.class);
                    MainActivity.wallpaperList.add(wallpaper);
                }
                // Shuffled once here, so the display order differs between launches.
                Collections.shuffle(MainActivity.wallpaperList);

                //pass control to main activity
                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {

                //pass control to main activity
                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }


    /**
     * Posts to URLConstant.URL_CATEGORY and expects JSON with a boolean error plus objects
     * category1 and category2, each holding parallel files and folders arrays.
     */
    public void loadCategory(){
        StringRequest strReq = new StringRequest(Request.Method.POST,
                URLConstant.URL_CATEGORY, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.v("appdev", "onResponse "+response);
                try {
                    JSONObject jObj = new JSONObject(response);
                    boolean error = jObj.getBoolean("error");

                    ArrayList<Category> categoryArrayList1=new ArrayList<>();
                    ArrayList<Category> categoryArrayList2=new ArrayList<>();

                    if (!error) {
                        JSONObject objectCat=jObj.getJSONObject("category1");
                        JSONArray arrayFiles=objectCat.getJSONArray("files");
                        JSONArray arrayFolders=objectCat.getJSONArray("folders");
                        // files[i] is paired with folders[i] by index, so files needs at least as
                        // many entries as folders, or getString throws the JSONException caught
                        // below. Example: folders ["Cars"] and files ["cover.jpg"] give
                        // Category("Cars", "category1/cover.jpg", "category1/Cars").
                        for(int i=0;i<arrayFolders.length();i++){
                            String filePath="category1/"+arrayFiles.getString(i);
                            String folderPath="category1/"+arrayFolders.getString(i);
                            categoryArrayList1.add(new Category(arrayFolders.getString(i),filePath,folderPath));
                        }

                        //set category
                        MainActivity.categoryList1=categoryArrayList1;

                        // Same parsing for category2 with its own prefix; if it fails,
                        // categoryList1 has already been replaced but categoryList2 has not.
                        objectCat=jObj.getJSONObject("category2");
                        arrayFiles=objectCat.getJSONArray("files");
                        arrayFolders=objectCat.getJSONArray("folders");
                        for(int i=0;i<arrayFolders.length();i++){
                            String filePath="category2/"+arrayFiles.getString(i);
                            String folderPath="category2/"+arrayFolders.getString(i);
                            categoryArrayList2.add(new Category(arrayFolders.getString(i),filePath,folderPath));
                        }

                        //set category
                        MainActivity.categoryList2=categoryArrayList2;

                        //pass control to main activity
                        Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                        startActivity(intent);
                        finish();
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the activity stays on this screen; the
                    // same happens when error is true.
                    e.printStackTrace();
                }
            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any network or HTTP error still opens MainActivity with whatever category lists
                // it already holds.
                Log.v("appdev", "error:"+error);

                //pass control to main activity
                Intent intent = new Intent(LauncherActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // No form parameters are sent with the POST.
                Map<String, String> params =new HashMap<>();

                return params;
            }

        };

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(strReq);
    }
}
