/*
 * Hosts the app's main screen: a toolbar, a fragment container that shows TabFragment by default
 * or a favorite, category or about fragment chosen from the menu, plus banner and interstitial
 * ads. Static fields share state across the app: the wallpaper and category lists filled by
 * LauncherActivity, a live-instance handle, and goBackToCategory, which decides whether Back
 * returns to the tabs or starts the exit flow. Startup checks the connection, then retryOnlineTask
 * shows the tabs, schedules a StartApp ad and a follow-up interstitial, and loads the banner.
 * While the screen is resumed, runnableAdScheduler keeps requesting interstitials every
 * adRetryTime, and each loaded one appears after a two-second loading overlay.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.startapp.android.publish.adsCommon.Ad;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.adListeners.AdDisplayListener;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.extras.TypefaceSpan;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.AboutFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.Category1Fragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.Category2Fragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.FavoriteFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.TabFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Category;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MarshMallowPermission;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.NetworkUtils;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.URLConstant;
import com.wang.avi.AVLoadingIndicatorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class MainActivity extends AppCompatActivity{
    /**
     * Set true on each onCreate and false on any onDestroy, so with several instances it reflects
     * the last lifecycle call, not a count.
     */
    public static boolean isAppRunning=true;
    /**
     * Replaced by LauncherActivity.loadCategory; both lists start empty rather than null.
     */
    public static ArrayList<Category> categoryList1=new ArrayList<>();
    public static ArrayList<Category> categoryList2=new ArrayList<>();
    /**
     * LauncherActivity swaps in a new list before opening this screen; getWallpapers here appends
     * to whichever list is current.
     */
    public static ArrayList<Wallpaper> wallpaperList=new ArrayList<>();
    public static MainActivity mainActivity;
    /**
     * True while a sub-screen is shown (set by setHomeUp), so Back returns to the tab screen
     * instead of counting toward exit.
     */
    public static boolean goBackToCategory=false;

    /**
     * Arms the double-press exit: the first Back sets it, and a two-second timer clears it.
     */
    private boolean doubleBackToExitPressedOnce;

    public static final boolean TESTMODE=false;
    private LinearLayout linearLayout_no_connection;
    private Button button_try_again;
    private InterstitialAd mInterstitialAd;
    private Handler handler;
    private PopupWindow popupExitWindow;
    private Map<String, Object> properties;
    /**
     * Wraps any styled title in a new SpannableString and spans its whole length with the bundled
     * Quotus_Bold font; every toolbar title set in this class goes through it.
     */
    public static SpannableString getAppTitle(Context mContext,Spanned title){
        SpannableString mNewTitle = new SpannableString(title);
        mNewTitle.setSpan(new TypefaceSpan(mContext,"fonts/Quotus_Bold.ttf") , 0, mNewTitle.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mNewTitle;
    }
    private ImageView imageViewShare;
    private Animation gift_anim;

    private AdView mAdView;
    private ViewGroup nat;
    /**
     * One StartApp ad object serves both the delayed ad in retryOnlineTask and the back-press hook
     * in onBackPressed.
     */
    private StartAppAd startAppAd = new StartAppAd(this);
    private View lay_loading;
    private AVLoadingIndicatorView avi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        doubleBackToExitPressedOnce=false;
        isAppRunning=true;
        FirebaseMessaging.getInstance().subscribeToTopic("updates");
        // Static handle to the live instance; it is replaced on every onCreate and cleared when
        // that instance is destroyed.
        mainActivity=this;
        // Created on the main thread; the ad schedule and the StartApp follow-ups are posted here
        // so onPause and onDestroy can remove them. The show delay in requestNewInterstitial and
        // the back-press timer use their own Handler instances.
        handler=new Handler();
        setSupportActionBar((Toolbar)findViewById(R.id.toolbar));
        linearLayout_no_connection = (LinearLayout)findViewById(R.id.lay_no_connection);
        button_try_again = (Button)findViewById(R.id.button_try_again);


        // Created once and reused by every requestNewInterstitial call; its unit id comes from
        // string resources.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_main));
        lay_loading =findViewById(R.id.lay_loading);
        avi =(AVLoadingIndicatorView)findViewById(R.id.avi);
        mAdView = (AdView) findViewById(R.id.adView);
        // Try again refetches only when the check passes; checkConnection also toggles the
        // no-connection layout.
        button_try_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkConnection()){
                    retryOnlineTask();
                }
            }
        });
        // Offline at creation, the container stays empty and the no-connection layout shows until
        // Try again succeeds.
        if(checkConnection()){
            retryOnlineTask();
        }
        // ask permission (marshmallow)
        boolean is_ask_per=MySharedPreferences.readBooleanFromPreference(this,"is_ask_per",false);
        // The flag is saved before asking, so the permission request runs only on the first
        // creation that finds the flag unset, even if the user dismisses it.
        if(!is_ask_per){
            MySharedPreferences.saveBooleanToPreference(this,"is_ask_per",true);
            MarshMallowPermission marshMallowPermission=new MarshMallowPermission(this);
            marshMallowPermission.commonPermissionForApp();
        }



    }

    /**
     * Reads the same Firebase node as LauncherActivity once, appends every child to wallpaperList
     * and shuffles the whole list; a cancelled read changes nothing. Because it appends rather
     * than replaces, retryOnlineTask calls it only when the list is empty.
     */
    public void getWallpapers(){

        //Firebase API Call
        FirebaseDatabase.getInstance().getReference(URLConstant.FIREBASE_DIR).child(URLConstant.FIREBASE_WALLS).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                for (DataSnapshot postSnapshot: dataSnapshot.getChildren()) {
                    Wallpaper wallpaper = postSnapshot.getValue(Wallpaper.class);
                    wallpaperList.add(wallpaper);
                }
                Collections.shuffle(wallpaperList);
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
    }
    /**
     * Reuses wallpapers already loaded by LauncherActivity and fetches only when the list is
     * empty; the fetch is asynchronous, so showCategory runs before new data arrives. Each call,
     * Try again included, starts another ad chain: a StartApp ad 5000 ms later, then an
     * interstitial request 15000 ms after that ad closes or fails, about 20 seconds in all.
     */
    public void retryOnlineTask(){
        if(wallpaperList.size()==0){
            getWallpapers();
        }
        showCategory();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startAppAd.showAd("exit_ad", new AdDisplayListener() {
                    @Override
                    public void adHidden(Ad ad) {
                        Log.v("appdev","adHidden");
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestNewInterstitial();
                            }
                        }, 15000);

                    }

                    @Override
                    public void adDisplayed(Ad ad) {
                        Log.v("appdev","adDisplayed");
                    }

                    @Override
                    public void adClicked(Ad ad) {
                        Log.v("appdev","adClicked");
                    }

                    @Override
                    public void adNotDisplayed(Ad ad) {
                        Log.v("appdev","adNotDisplayed");

                        // Same 15-second follow-up as adHidden, so a StartApp ad that fails to
                        // show still leads to an interstitial request.
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                requestNewInterstitial();
                            }
                        }, 15000);

                    }
                });
            }
        },5000);

        //load banner ad
        showBannerAd();
    }

    /**
     * Loads a banner only when online; the view becomes visible only on a successful load, so a
     * failed load leaves it as the layout set it.
     */
    public void showBannerAd(){
        if(NetworkUtils.checkConnection(MainActivity.this)) {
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
     * Returns the NetworkUtils result and, as a side effect, shows the no-connection layout when
     * offline and hides it when online.
     */
    public boolean checkConnection(){
        if(!NetworkUtils.checkConnection(this)){
            linearLayout_no_connection.setVisibility(View.VISIBLE);
            return false;
        }
        linearLayout_no_connection.setVisibility(View.GONE);
        return true;
    }


    /**
     * Puts the screen back in its default state: logo instead of the Up arrow, the app-name title,
     * a fresh TabFragment, and goBackToCategory cleared so the next Back starts the exit flow.
     */
    public void showCategory(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayUseLogoEnabled(true);
        // Html.fromHtml with a flags argument exists only from API 24 (N); older releases use the
        // single-argument form.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            getSupportActionBar().setTitle(MainActivity.getAppTitle(this,Html.fromHtml(getString(R.string.custom_app_name), Html.FROM_HTML_MODE_COMPACT)));
        } else {
            getSupportActionBar().setTitle(MainActivity.getAppTitle(this,Html.fromHtml(getString(R.string.custom_app_name))));
        }
        // Replaced without addToBackStack, so Back is handled by onBackPressed rather than by the
        // fragment manager.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, TabFragment.newInstance("","")).commit();
        goBackToCategory=false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        MenuItem item = menu.findItem(R.id.action_like);

        // animated "like" icon on the toolbar that opens the store page
        imageViewShare = (ImageView) item.getActionView();
        // getActionView returns null when the menu item has no action view, and then the custom
        // icon, animation and click handler are skipped.
        if (imageViewShare != null) {
            imageViewShare.setImageResource(R.drawable.ic_action_like);
            // setPadding takes raw pixels, so the icon's visual padding varies with screen
            // density.
            imageViewShare.setPadding(32, 32, 32, 32);
            gift_anim = AnimationUtils.loadAnimation(this, R.anim.shake);
            imageViewShare.startAnimation(gift_anim);
            imageViewShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   openPlayStore(getPackageName());
                }
            });
        }

        return true;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        MainActivity.isAppRunning=false;
        // Clears the static handle only if it still points at this instance, so a newer instance
        // created before this one is destroyed keeps its handle.
        if(mainActivity==this){
            mainActivity=null;
        }
        // Ads still waiting on the handler would run on the destroyed screen.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Stops only the repeating interstitial schedule while the screen is not in the
        // foreground; the one-shot posts from retryOnlineTask stay queued.
        handler.removeCallbacks(runnableAdScheduler);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the schedule on each resume, so the first periodic request comes adRetryTime
        // (120000 ms, two minutes) after returning; removal in onPause keeps it from being posted
        // twice.
        handler.postDelayed(runnableAdScheduler,adRetryTime);
    }

    /**
     * Switches the toolbar to the Up arrow and marks that Back should return to the tab screen.
     */
    public void setHomeUp(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayUseLogoEnabled(false);
        goBackToCategory=true;
    }
    /**
     * The title may hold HTML markup; it is parsed, given the app font, and always followed by
     * setHomeUp, so any screen titled this way counts as a sub-screen.
     */
    public void setNewTitle(String title) {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N){
            getSupportActionBar().setTitle(MainActivity.getAppTitle(this,Html.fromHtml(title, Html.FROM_HTML_MODE_COMPACT)));
        } else {
            getSupportActionBar().setTitle(MainActivity.getAppTitle(this, Html.fromHtml(title)));
        }
        setHomeUp();
    }

    @Override
    public void onBackPressed() {
        //back press in category
        if(goBackToCategory){
            showCategory();
            return;
        }

        //back press in app
        if (doubleBackToExitPressedOnce) {
            if(NetworkUtils.checkConnection(this)) {
                startAppAd.onBackPressed();
                super.onBackPressed();
            }else{
                showDialog();
            }
            return;
        }

        // The first press only arms the flag and shows a hint; the timer below disarms it after
        // 2000 ms, so presses further apart never exit.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce=false;
            }
        }, 2000);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Home is the Up arrow, handled as Back, which from a sub-screen returns to the tabs.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_favorite) {
            setNewTitle(getResources().getString(R.string.favorite));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, FavoriteFragment.newInstance("","")).commit();
        } else if (item.getItemId() == R.id.action_category1) {
            setNewTitle(getResources().getString(R.string.category1));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, Category1Fragment.newInstance("","")).commit();
        } else if (item.getItemId() == R.id.action_category2) {
            setNewTitle(getResources().getString(R.string.category2));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, Category2Fragment.newInstance("","")).commit();
        } else if (item.getItemId() == R.id.action_about) {
            setNewTitle(getResources().getString(R.string.about));
            getSupportFragmentManager().beginTransaction().replace(R.id.container, AboutFragment.newInstance("","")).commit();
        } else if (item.getItemId() == R.id.action_more_app) {
            openMoreAppOnStore("ExampleDeveloper");
        }else if(item.getItemId()==R.id.action_share){
            shareApp();
        }
        // The superclass result is returned for every item, including those handled above.
        return super.onOptionsItemSelected(item);
    }



    /**
     * Exit confirmation used when leaving while offline: Yes finishes the activity, No only closes
     * the dialog, and Rate opens this app's store page.
     */
    public void showDialog(){
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.exit_dialog);
        Button buttonYes = (Button) dialog.findViewById(R.id.button_yes);
        Button buttonNo = (Button) dialog.findViewById(R.id.button_no);
        Button buttonRateApp = (Button) dialog.findViewById(R.id.button_rate_app);
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        buttonYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        buttonRateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openPlayStore(getPackageName());
            }
        });
        dialog.show();

    }
    public void shareApp(){
        // Shares a web store link built from this app's package name as plain text.
        String strAppLink = "https://play.google.com/store/apps/details?id="+getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, strAppLink);
        sendIntent.setType("text/plain");
        try {
            startActivity(sendIntent);
        } catch (android.content.ActivityNotFoundException anfe) {
            // If no app can receive the share, the exception's stack trace is printed and nothing
            // else happens.
            anfe.printStackTrace();

        }
    }
    /**
     * Tries the store app's market: scheme first; if no activity handles it, falls back to the
     * https store page for a browser.
     */
    public void openPlayStore(String app_package_name){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id="+app_package_name)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id="+app_package_name)));
        }
    }
    /**
     * Same two-step approach as openPlayStore, but for a developer's page, keyed by the given id.
     */
    public void openMoreAppOnStore(String devloper_id){
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id="+devloper_id)));
        } catch (android.content.ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+devloper_id)));
        }
    }

    /**
     * 5000 * 24 = 120000 ms, two minutes between scheduled interstitial requests.
     */
    private long adRetryTime=5000*24;
    /**
     * Last step of an interstitial load: hides the loading overlay and shows the ad, two seconds
     * after onAdLoaded.
     */
    private Runnable runnableAdLoader=new Runnable() {
        @Override
        public void run() {
            hideAdLoading();
            mInterstitialAd.show();
        }
    };

    public void showAdLoading(){
        lay_loading.setVisibility(View.VISIBLE);
        avi.show();
    }
    public void hideAdLoading(){
        lay_loading.setVisibility(View.GONE);
        avi.hide();
    }

    /**
     * Requests an interstitial, logs any exception, and reposts itself in finally, so one failed
     * request does not stop the cycle; onPause removes it and onResume posts it again.
     */
    private Runnable runnableAdScheduler=new Runnable() {
        @Override
        public void run() {
            try {
                requestNewInterstitial();
            }catch (Exception e){
                Log.v("appdev","error:"+e.toString());
            }finally {
                handler.postDelayed(this,adRetryTime);
            }
        }
    };

    /**
     * Starts a load on the shared interstitial and replaces its listener; when loading finishes,
     * the overlay appears and runnableAdLoader shows the ad 2000 ms later. The scheduler and the
     * StartApp follow-ups both call this, so loads can be requested repeatedly over time.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                showAdLoading();
                // Posted on a new Handler, not the activity's handler, so onPause and onDestroy do
                // not remove it.
                new Handler().postDelayed(runnableAdLoader,2000);
            }
        });
    }
}
