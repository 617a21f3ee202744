/*
 * Shows a fixed mobile Twitter profile page inside a WebView with JavaScript enabled. The custom
 * client loads each followed link in the same WebView rather than handing it to another app. The
 * factory's arguments are stored but never read.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;

public class TweetFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    public TweetFragment() {
        // Required empty public constructor
    }

    public static TweetFragment newInstance(String param1, String param2) {
        TweetFragment fragment = new TweetFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_tweet, container, false);
        WebView webView=(WebView)view.findViewById(R.id.webView1);
        // With this client set, link taps are routed through shouldOverrideUrlLoading below
        // instead of the system's default handling.
        webView.setWebViewClient(new CustomWebViewClient());
        WebSettings webSetting=webView.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setDisplayZoomControls(true);
        // The page is loaded once when the view is created; a recreated view loads it again from
        // the start.
        webView.loadUrl("https://mobile.twitter.com/alwayzramcharan?lang=en");
        return view;
    }
    // Inner class
    class CustomWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loads the link in this same view and returns true to tell the WebView the navigation
            // has already been handled.
            view.loadUrl(url);
            return true;
        }
    }

}
