/*
 * Shows wallpapers full screen in a swipeable pager and lets the user mark the current one as a
 * favourite, share it, or set it as the device wallpaper. Intent extras choose the start page, the
 * list to page over and a category. For a category, further pages are fetched over HTTP with
 * Volley and appended as the user nears the end. Each page change brings filename, file_path and
 * the heart icon in line with the visible wallpaper. Action buttons pass a code to
 * checkPermission; proceedAfterPermission then either uses a copy already in the app folder or
 * starts DownloadTask, which runs performUserAction with the same code when the download succeeds.
 * Banner and interstitial ads load alongside, and the interstitial is shown after a short loading
 * overlay.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.eftimoff.viewpagertransformers.AccordionTransformer;
import com.eftimoff.viewpagertransformers.BackgroundToForegroundTransformer;
import com.eftimoff.viewpagertransformers.BaseTransformer;
import com.eftimoff.viewpagertransformers.CubeInTransformer;
import com.eftimoff.viewpagertransformers.CubeOutTransformer;
import com.eftimoff.viewpagertransformers.DepthPageTransformer;
import com.eftimoff.viewpagertransformers.FlipHorizontalTransformer;
import com.eftimoff.viewpagertransformers.FlipVerticalTransformer;
import com.eftimoff.viewpagertransformers.ForegroundToBackgroundTransformer;
import com.eftimoff.viewpagertransformers.RotateDownTransformer;
import com.eftimoff.viewpagertransformers.RotateUpTransformer;
import com.eftimoff.viewpagertransformers.StackTransformer;
import com.eftimoff.viewpagertransformers.TabletTransformer;
import com.eftimoff.viewpagertransformers.ZoomInTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutSlideTransformer;
import com.eftimoff.viewpagertransformers.ZoomOutTranformer;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.AppController;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.adapter.MyPageAdapter;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.database.DatabaseProvider;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MarshMallowPermission;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.NetworkUtils;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.SingleMediaScanner;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.URLConstant;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One onClick serves every button that onCreate registers with this; the guide image has its own
 * listener instead.
 */
public class FullScreenActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager mPager;
    private ArrayList<Wallpaper> allWallList;
    /**
     * Index into allWallList of the page on screen; it starts from the "pos" extra and
     * onPageSelected keeps it current.
     */
    private int currentPage;
    private MyPageAdapter myPageAdapter;
    private DatabaseProvider databaseProvider;
    private ImageView imageViewSet, imageViewNext, imageViewPre;
    private ImageView imageViewShare, imageViewWhatsApp, imageViewGuide;
    private AdView mAdView;
    /**
     * Row id of the current wallpaper in the favourites store; the code treats 0 as "not a
     * favourite" in both checkFavorite and the heart button.
     */
    private int favId;
    private InterstitialAd mInterstitialAd;
    private View lay_loading;
    private AVLoadingIndicatorView avi_ad;
    /**
     * Category folder from the "cat_dir" extra; when it is null or empty, onPageSelected never
     * calls loadWalls, so the list stays as passed in.
     */
    private String cat_dir;
    private MarshMallowPermission marshMallowPermission;
    /**
     * Always refer to the wallpaper on the current page; kept in step by onPageSelected and read
     * when a download, share or set action starts. A download hands its own file name on to the
     * action that follows it.
     */
    String file_path;
    String filename;
    ImageView imageView_favorite, imageView_back;
    /**
     * Held only while setAsWall hands the file to WallpaperManager.
     */
    InputStream ims;
    /**
     * Preference key; once the guide image is tapped, it stays hidden on later openings of this
     * screen.
     */
    private final String PRE_GUIDE_SHOWN = "pre_guide_shown";
    private Handler handler;
    private ProgressBar progressBar;
    /**
     * Last page number asked of the server; it starts from the "page" extra, goes up in getParams
     * for each request and comes back down after a failed one.
     */
    private int pagination;
    /**
     * Transformers for page swipes; onCreate picks one of them per screen.
     */
    private BaseTransformer[] pagerAnimations;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);
        handler = new Handler();
        marshMallowPermission = new MarshMallowPermission(this);
        databaseProvider = new DatabaseProvider(FullScreenActivity.this);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);

        imageView_back = (ImageView) findViewById(R.id.imageView_back);
        imageView_back.setOnClickListener(this);

        imageView_favorite = (ImageView) findViewById(R.id.imageView_favorite);
        imageView_favorite.setOnClickListener(this);

        imageViewSet = (ImageView) findViewById(R.id.imageViewSet);
        imageViewPre = (ImageView) findViewById(R.id.imageViewPre);
        imageViewNext = (ImageView) findViewById(R.id.imageViewNext);

        imageViewShare = (ImageView) findViewById(R.id.imageViewShare);
        imageViewWhatsApp = (ImageView) findViewById(R.id.imageViewWhatsApp);

        imageViewSet.setOnClickListener(this);
        imageViewPre.setOnClickListener(this);
        imageViewNext.setOnClickListener(this);

        imageViewShare.setOnClickListener(this);
        imageViewWhatsApp.setOnClickListener(this);


        mAdView = (AdView) findViewById(R.id.adView);


        imageViewGuide = (ImageView) findViewById(R.id.imageViewGuide);
        // The overlay guide is visible only until the user has tapped it once, since the tap
        // stores true under PRE_GUIDE_SHOWN.
        if (!MySharedPreferences.readBooleanFromPreference(this, PRE_GUIDE_SHOWN, false)) {
            imageViewGuide.setVisibility(View.VISIBLE);
        }
        imageViewGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MySharedPreferences.saveBooleanToPreference(FullScreenActivity.this, PRE_GUIDE_SHOWN, true);
                imageViewGuide.setVisibility(View.GONE);
            }
        });
        // A missing "pos" or "page" extra gives 0, and a missing "cat_dir" gives null.
        currentPage = getIntent().getIntExtra("pos", 0);
        pagination = getIntent().getIntExtra("page", 0);
        cat_dir = getIntent().getStringExtra("cat_dir");
        // A list sent as "data" (the favourites) is paged as it is; otherwise this is the same
        // list object as MainActivity.wallpaperList, not a copy, so pages appended by loadWalls
        // also show up in that list.
        allWallList = getIntent().hasExtra("data") ? (ArrayList<Wallpaper>) getIntent().getSerializableExtra("data") : MainActivity.wallpaperList;
        // An out-of-range "pos" or a null list throws here; with nothing to show, the catch closes
        // the screen.
        try {
            filename = allWallList.get(currentPage).getFilename();
            file_path = allWallList.get(currentPage).getFileUrl();
            mPager = (ViewPager) findViewById(R.id.pager);
            myPageAdapter = new MyPageAdapter(FullScreenActivity.this, allWallList);
            mPager.setAdapter(myPageAdapter);
            pagerAnimations = new BaseTransformer[]{new RotateUpTransformer(), new AccordionTransformer(), new BackgroundToForegroundTransformer()
                    , new CubeInTransformer(), new CubeOutTransformer(), new DepthPageTransformer(), new RotateDownTransformer(), new FlipHorizontalTransformer()
                    , new FlipVerticalTransformer(), new ForegroundToBackgroundTransformer(), new StackTransformer(), new TabletTransformer(), new ZoomInTransformer(), new ZoomOutSlideTransformer(), new ZoomOutTranformer()};
            // One of the fifteen transformers is chosen at random each time the screen is created;
            // the true argument asks ViewPager to draw pages in reverse order, as its transformers
            // expect.
            mPager.setPageTransformer(true, pagerAnimations[new Random().nextInt(pagerAnimations.length)]);
            // The page listener is only added after this jump, so it does not see the first
            // selection; that is why filename and file_path are read above and checkFavorite is
            // called once after the listener is added.
            mPager.setCurrentItem(currentPage);
            mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Log.v("WallViewer", "onPageSelected=" + position);
                    currentPage = position;
                    myPageAdapter.notifyDataSetChanged();

                    filename = allWallList.get(currentPage).getFilename();
                    file_path = allWallList.get(currentPage).getFileUrl();
                    checkFavorite();

                    // Pages 0, 9, 18 and so on each ask for an interstitial, whether reached going
                    // forward or back.
                    if (currentPage % 9 == 0)
                        requestNewInterstitial();


                    // A fetch starts when exactly five wallpapers remain from the selected one,
                    // e.g. size 40 at position 35. With fewer than five in the list, every
                    // selection starts one. Only category screens fetch.
                    if (((allWallList.size() - currentPage) == 5 || allWallList.size() < 5) && cat_dir != null && cat_dir.length() > 0) {
                        loadWalls();
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // Sets the heart for the start page, which the listener did not see.
            checkFavorite();
        } catch (Exception ex) {
            ex.printStackTrace();
            finish();
        }

        // Overlay shown between an interstitial loading and being displayed.
        lay_loading = findViewById(R.id.lay_loading);
        avi_ad = (AVLoadingIndicatorView) findViewById(R.id.avi_ad);

        // Prepare the Interstitial Ad
        mInterstitialAd = new InterstitialAd(FullScreenActivity.this);
        // Insert the Ad Unit ID
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_fullscreen));

        // The interstitial is only requested later, by page changes, showPreview or
        // saveImageLocally; the banner is requested here.
        showBannerAd();

    }

    /**
     * A banner is requested only when NetworkUtils reports a connection; the view becomes visible
     * once an ad has loaded, so without one it keeps the layout's visibility.
     */
    public void showBannerAd() {
        if (NetworkUtils.checkConnection(this)) {
            AdRequest adRequest = new AdRequest.Builder().build();

            mAdView.loadAd(adRequest);
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                }
            });

        }
    }



    /**
     * Reads the named file from the app folder on external storage and passes the stream to
     * WallpaperManager; an IOException, such as a missing file, is only logged, and no toast
     * appears.
     */
    public void setAsWall(String fileName) {
        WallpaperManager manager = WallpaperManager.getInstance(getApplicationContext());
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), URLConstant.APP_DIR);
            File file = new File(folder, fileName);
            ims = new FileInputStream(file);
            manager.setStream(ims);
            ims.close();
            Toast.makeText(this, "Set successfully!", Toast.LENGTH_LONG).show();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Ad view pause and resume follow the activity so the banner stops work while the screen
        // is in the background.
        if (mAdView != null)
            mAdView.resume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null)
            mAdView.pause();
    }

    /**
     * The walls of a walls.php answer, files of the category cat_dir with ids from firstId on
     * (with firstId 20, the new files get 20, 21 and so on); null when "error" is true.
     */
    public static ArrayList<Wallpaper> readWalls(String response, String cat_dir, int firstId) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // getBoolean throws JSONException if "error" is missing, so a reply without it goes to the
        // caller's catch rather than giving null.
        if (jsonObject.getBoolean("error")) {
            return null;
        }
        ArrayList<Wallpaper> wallList = new ArrayList<>();
        JSONArray files = jsonObject.getJSONArray("files");
        for (int k = 0; k < files.length(); k++) {
            String file = files.getString(k);
            // Each entry is a bare file name; its address is the fixed wall folder with cat_dir as
            // a subfolder, e.g. "a.jpg" in category "x" ends in "/x/a.jpg".
            String fileUrl = "http://www.wallsource.example/apps/officialquotes/assets/wall/" + cat_dir + "/" + file;
            wallList.add(new Wallpaper(firstId + k, file, fileUrl));
        }
        return wallList;
    }

    //load the next page of walls of the category
    public void loadWalls() {
        // A POST whose form fields come from getParams below; Volley delivers both callbacks on
        // the main thread, so the list and adapter are touched there.
        StringRequest postRequest = new StringRequest(Request.Method.POST,
                "http://www.wallsource.example/apps/officialquotes/walls.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("WallViewer", "onResponse " + response);
                try {
                    // The ids carry on from the current list size, worked out before addAll.
                    ArrayList<Wallpaper> wallList = readWalls(response, cat_dir, allWallList.size());
                    if (wallList != null) {
                        Log.v("WallViewer", "wall size=" + wallList.size());
                        // allWallList is the adapter's list, so appending here adds pages;
                        // notifyDataSetChanged lets the pager see the new count.
                        allWallList.addAll(wallList);
                        myPageAdapter.notifyDataSetChanged();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Log.v("WallViewer", "error:" + error);
                        // getParams raised the counter for the failed request, so lowering it here
                        // makes the retry ask for the same page again, 5 s later while the screen
                        // is open.
                        pagination--;
                        // No retry is scheduled once the screen is closing, which ends the retry
                        // loop.
                        if (!isFinishing()) {
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    loadWalls();
                                }
                            }, 5000);
                        }
                    }
                }
        ) {


            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("cat_name", cat_dir);
                // The counter goes up before each request is sent: with a "page" extra of 2, the
                // first fetch asks for page 3, and the next one for page 4.
                pagination++;
                params.put("page", pagination + "");
                return params;
            }

        };

        // The request joins the app-wide queue held by AppController.
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void proceedAfterPermission(String code) {
        Log.v("WallViewer", "proceedAfterPermission code=" + code);
        boolean downloaded = isDownloaded(filename);
        if (!downloaded) {
            downloadWall(code);

        } else {
            performUserAction(code, filename);
        }
    }

    @Override
    public void grantPermissionfailed() {
        // With permission refused, nothing is downloaded or shared, and only this toast is shown.
        Toast.makeText(this, "Permission Required.", Toast.LENGTH_LONG).show();
    }

    public void downloadWall(String code) {
        // Arguments go in the order doInBackground reads them: params[0] the action code,
        // params[1] the address, params[2] the file name.
        new DownloadTask(this).execute(code, file_path, filename);
    }

    public void showPreview() {

        // Loads file_path through Glide only to learn when it is ready, and then asks for an
        // interstitial; the image itself is not shown here.
        Glide.with(this)
                .load(file_path).into(new SimpleTarget<GlideDrawable>() {

            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                requestNewInterstitial();
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Retries while loadTryCount is below 4: four more loads after the first failure,
                // then a toast on the fifth. The counter is a field shared by every call.
                if (loadTryCount < 4) {
                    showPreview();
                    loadTryCount++;
                } else {
                    Toast.makeText(FullScreenActivity.this, "Failed To load!", Toast.LENGTH_LONG).show();
                }
            }
        });

    }

    /**
     * Failure counter for showPreview; nothing in this file resets it.
     */
    private int loadTryCount;

    public void shareItem(String fileName) {
        // The shared stream is a file Uri to the downloaded copy in the app folder, so the file
        // must exist before this runs.
        Uri phoneImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + URLConstant.APP_DIR, fileName));
        String shareLink = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        String shareMessage = "Download";
        shareMessage += " " + getResources().getString(R.string.app_name) + "<br/>";
        shareMessage += shareLink;
        android.text.Spanned spanned = android.text.Html.fromHtml(shareMessage);
        shareMessage = spanned.toString();

        Intent share = new Intent();
        share.setAction(Intent.ACTION_SEND);
        share.putExtra(Intent.EXTRA_STREAM, phoneImageUri);
        share.setType("image/*");
        startActivity(Intent.createChooser(share, "Share Wallpaper"));
    }

    public void shareOnWhatsApp(String fileName) {
        Uri phoneImageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/" + URLConstant.APP_DIR, fileName));
        String shareLink = "https://play.google.com/store/apps/details?id=" + this.getPackageName();
        String shareMessage = "Download";
        shareMessage += " " + getResources().getString(R.string.app_name) + "<br/>";
        shareMessage += shareLink;
        android.text.Spanned spanned = android.text.Html.fromHtml(shareMessage);
        shareMessage = spanned.toString();

        Intent whatsappIntent = new Intent();
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, phoneImageUri);
        whatsappIntent.setType("image/*");
        // Same as shareItem, but setPackage limits the intent to the package named here, so the
        // chooser only offers that app.
        whatsappIntent.setPackage("com.whatsapp");
        startActivity(Intent.createChooser(whatsappIntent, "Share Wallpaper"));
    }

    /**
     * Existence is checked by file name only; a failed download removes its partial file.
     */
    public boolean isDownloaded(String fileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), URLConstant.APP_DIR);
        File file = new File(folder, fileName);
        return file.exists();
    }

    public void checkFavorite() {
        // Looks up by file_path, so favourites are matched by address; any non-zero id shows the
        // filled heart.
        favId = databaseProvider.isFavorite(file_path);
        if (favId != 0) {
            imageView_favorite.setImageResource(R.drawable.ic_favorite_white_24dp);
        } else {
            imageView_favorite.setImageResource(R.drawable.ic_favorite_border_white_24dp);
        }
    }

    public void showAdLoading() {
        lay_loading.setVisibility(View.VISIBLE);
        avi_ad.show();
    }

    public void hideAdLoading() {
        lay_loading.setVisibility(View.GONE);
        avi_ad.hide();
    }


    private void requestNewInterstitial() {
        // Each call builds a new request and replaces the listener. When the ad loads, the overlay
        // shows for 3 seconds, and then runnableAdLoader hides it and displays the ad.
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                showAdLoading();
                // A new Handler made here attaches to the current thread's looper; the listener
                // runs on the main thread, so the runnable does too.
                new Handler().postDelayed(runnableAdLoader, 3000);
            }
        });
    }

    private Runnable runnableAdLoader = new Runnable() {
        @Override
        public void run() {
            hideAdLoading();
            mInterstitialAd.show();
        }
    };



    @Override
    public void onClick(View v) {
        // Codes "1" share, "2" share to one app and "3" set as wallpaper; performUserAction reads
        // the same strings after permission.
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.imageView_favorite:
                // The icon changes first, then the store. The row id returned by addFavorite is
                // kept, so a second tap deletes that same row without a new lookup.
                if (favId != 0) {
                    imageView_favorite.setImageResource(R.drawable.ic_favorite_border_white_24dp);
                    databaseProvider.deleteFavorite(favId);
                    favId = 0;
                } else {
                    imageView_favorite.setImageResource(R.drawable.ic_favorite_white_24dp);
                    Wallpaper wallpaper = new Wallpaper(0, filename, file_path);
                    // addFavorite returns a long; the cast to int is what favId holds.
                    favId = (int) databaseProvider.addFavorite(wallpaper);
                }
                break;
            case R.id.imageViewSet:
                checkPermission("3");
                break;
            case R.id.imageViewPre: {
                // The pager moves one page from where it is; onPageSelected sets currentPage to
                // the page it lands on, and nothing changes past either end.
                mPager.setCurrentItem(mPager.getCurrentItem() - 1);
            }
            break;
            case R.id.imageViewNext: {
                mPager.setCurrentItem(mPager.getCurrentItem() + 1);
            }
            break;
            case R.id.imageViewShare:
                checkPermission("1");
                break;
            case R.id.imageViewWhatsApp:
                checkPermission("2");
                break;

            default:
                break;

        }
    }


    /**
     * Hides the download progress bar at once and asks for an interstitial one second later on the
     * activity's handler.
     */
    public void saveImageLocally() {


        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestNewInterstitial();
            }
        }, 1000);
        progressBar.setVisibility(View.GONE);

    }

    /**
     * Writes the bitmap as a PNG named after the current filename into the app folder and returns
     * that path in every case; an IOException is only logged.
     */
    public String saveImageFile(Bitmap image) {
        String path = Environment.getExternalStorageDirectory() + "/" + URLConstant.APP_DIR + "/" + filename; //file path inside the app's wallpaper folder


        FileOutputStream out;
        try {
            File folder = new File(Environment.getExternalStorageDirectory(), URLConstant.APP_DIR);
            // A name that resolves outside the folder, for example one containing "../", throws
            // into the catch below, so no file is written.
            if (!isInsideFolder(folder, new File(path))) {
                throw new FileNotFoundException(path);
            }
            out = new FileOutputStream(path);
            // PNG is lossless, so the quality value 100 has no effect on the output.
            image.compress(Bitmap.CompressFormat.PNG, 100, out); //Compression
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return path;
    }


    /**
     * Compares canonical paths, so ".." parts and symbolic links are resolved first. Any
     * IOException counts as outside.
     */
    private static boolean isInsideFolder(File folder, File file) {
        try {
            // The trailing separator stops a sibling from matching, e.g. base "/sd/walls/" does
            // not prefix "/sd/walls2/a.png".
            String base = folder.getCanonicalPath() + File.separator;
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    public void performUserAction(String code, String fileName) {
        Log.v("WallViewer", "performUserAction code=" + code);
        // An unknown code does nothing; the cases match the strings onClick passes to
        // checkPermission.
        switch (code) {

            case "2":
                shareOnWhatsApp(fileName);
                break;
            case "1":
                shareItem(fileName);
                break;
            case "3":
                setAsWall(fileName);
                break;
        }

    }


    /**
     * Downloads params[1] into the wallpaper folder under the name params[2]; once that succeeds,
     * runs the action for code params[0] on the UI thread. It returns null on success or
     * cancellation, and an error text otherwise.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        /**
         * The activity that started the task; it is used for the power service and for toasts.
         */
        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private File outPutFile;
        /**
         * code and fileName are copied from params in doInBackground so that onPostExecute can run
         * the action on the same file.
         */
        private String code;
        private String fileName;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... params) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                code = params[0];
                URL url = new URL(params[1]);
                fileName = params[2];
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // The folder is created on first use; the file is later checked by the same folder
                // and name in isDownloaded.
                File folder = new File(Environment.getExternalStorageDirectory(), URLConstant.APP_DIR);

                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File target = new File(folder, fileName);
                // This check comes before outPutFile is set and the stream is opened, so a
                // rejected name creates no file and leaves nothing to scan or delete.
                if (!isInsideFolder(folder, target)) {
                    return "Invalid file name: " + fileName;
                }

                // download the file
                input = connection.getInputStream();
                outPutFile = target;
                output = new FileOutputStream(outPutFile);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Copies in 4096-byte chunks until read returns -1 at the end of the stream.
                while ((count = input.read(data)) != -1) {
                    // stop if the task was cancelled
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                Log.v("WallViewer", "error while downlaoding file:" + e.toString());
                // A partial file would later count as downloaded, so it goes.
                if (outPutFile != null) {
                    outPutFile.delete();
                    outPutFile = null;
                }

                // This text reaches onPostExecute, where it appears in the error toast instead of
                // the action.
                return e.toString();
            } finally {
                // The streams and connection are closed here on every path out of the try,
                // including the early returns.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }

                if (connection != null)
                    connection.disconnect();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The bar shows percent steps from onProgressUpdate while the file loads.
            progressBar.setVisibility(View.VISIBLE);
            // take CPU lock to prevent CPU from going off if the user
            // presses the power button during download
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            // Acquired without a timeout, so it is held until the release in onPostExecute.
            mWakeLock.acquire();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the 0–100 value from publishProgress.
            progressBar.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(String result) {
            // Release comes first, before any toast or follow-up action runs.
            mWakeLock.release();
            Log.v("WallViewer", "onPostExecute code=" + code);

            // outPutFile is only set once the target has passed the folder check, and cleared when
            // the download fails, so the media scan never runs on a rejected or partial file.
            if (outPutFile != null)
                new SingleMediaScanner(FullScreenActivity.this, outPutFile);

            progressBar.setVisibility(View.GONE);
            // A null result means the file is complete in the app folder, so the requested action
            // can use it by name.
            if (result != null)
                Toast.makeText(context, "Download error: " + result, Toast.LENGTH_LONG).show();
            else {
                performUserAction(code, fileName);
            }


        }


    }
}
