/*
 * Shows the bundled privacy policy in a WebView with accept and decline buttons. Accepting stores
 * privacy_done as true, the flag LauncherActivity checks, and starts LauncherActivity again;
 * declining only closes the screen without saving anything.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.R;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;

public class PrivacyActivity extends AppCompatActivity {
    private WebView wv;
    private Button buttonDecline,buttonAccept;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);
        wv=(WebView) findViewById(R.id.webView);
        // Loaded from the app's assets folder, so it displays without a network connection.
        wv.loadUrl("file:///android_asset/privacy_policy.html");
        buttonDecline=(Button) findViewById(R.id.buttonDecline);
        buttonAccept=(Button) findViewById(R.id.buttonAccept);
        buttonAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Must be saved before LauncherActivity starts, since that activity reads the flag
                // in onCreate and would otherwise send the user straight back here.
                MySharedPreferences.saveBooleanToPreference(PrivacyActivity.this,
                        "privacy_done",true);
                Intent intent = new Intent(PrivacyActivity.this, LauncherActivity.class);
                startActivity(intent);
                finish();
            }
        });
        buttonDecline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored, so the policy appears again at the next launch.
                finish();
            }
        });
    }
}
