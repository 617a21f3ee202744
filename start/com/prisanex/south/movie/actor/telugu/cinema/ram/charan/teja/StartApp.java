/*
 * Runs the launch flow end to end in a single Robolectric test and records where it settles. The
 * sample backend is copied to a new temporary folder, which is handed to the wallpaper server
 * through a system property. The server starts on a free port, and that port is set as the HTTP
 * proxy. The loop then polls the current activity for started activities, builds each one with its
 * intent and makes it current. It clicks Accept at most once, then prints a report of the visible
 * views and draws a screenshot of the final activity.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.LauncherActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.PrivacyActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.stream.Stream;

import backend.WallpaperServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on its host here, Robolectric: with the wallpaper server of stubs/ running over a
 * copy of stubs/sample-backend and the proxy setting pointing at it, it starts LauncherActivity as
 * Android would and follows the activities that start; with -Daccept=true it taps Accept on the
 * privacy screen. It prints the screen that ends up showing and writes target/screenshots/&lt;activity&gt;.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {
    @Test
    @SuppressWarnings("unchecked")
    public void start() throws Exception {
        Path sample = Paths.get("stubs/sample-backend");
        Path backend = Files.createTempDirectory("wallpaper-backend");
        // Only regular files are copied, each at the same relative path; their parent folders are
        // created first because directories are skipped.
        try (Stream<Path> files = Files.walk(sample)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                if (Files.isRegularFile(file)) {
                    Path copy = backend.resolve(sample.relativize(file).toString());
                    Files.createDirectories(copy.getParent());
                    Files.copy(file, copy);
                }
            }
        }
        System.setProperty(WallpaperServer.FOLDER_PROPERTY, backend.toString());
        System.setProperty("http.proxyHost", "127.0.0.1");
        // Port 0 lets the system choose a free port, which is read back from the server's address;
        // plain-HTTP requests through Java's URL connections then go to this local server.
        System.setProperty("http.proxyPort", String.valueOf(WallpaperServer.start(0).getAddress().getPort()));

        // Boolean.getBoolean is true only when the "accept" system property equals "true",
        // ignoring case.
        boolean accept = Boolean.getBoolean("accept");
        Activity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // 100 rounds of 50 ms looper time plus 50 ms of real sleep give about 5 s of each; the
        // sleep lets work on other threads, such as network reads, go on between rounds.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(50);
            Intent next = shadowOf(activity).getNextStartedActivity();
            // Only intents that name a component are followed, so share or view intents are
            // ignored, and only the current activity is polled.
            if (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                activity = Robolectric.buildActivity(type, next).setup().get();
            } else if (accept && activity instanceof PrivacyActivity) {
                // The flag is cleared before the click, so Accept is pressed once; the relaunch it
                // starts is picked up in a later round.
                accept = false;
                activity.findViewById(R.id.buttonAccept).performClick();
            }
        }

        // The support action bar's title is used when there is one, since the tests set the styled
        // title there; otherwise the window title is used.
        CharSequence title = activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
        System.out.println("Screen: " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (closing)" : ""));
        System.out.println("Title: " + title);
        report(activity.getWindow().getDecorView());

        View root = activity.getWindow().getDecorView();
        // The decor view was laid out by setup under the qualifiers, 360×640 dp at xhdpi, twice
        // the baseline density, so the bitmap is 720×1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        // the first draw starts the image cross-fades; the second shows where they end
        root.draw(new Canvas(bitmap));
        // One second of looper time between the two draws lets the image cross-fades run to their
        // end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        root.draw(new Canvas(bitmap));
        File png = new File("target/screenshots/" + activity.getClass().getSimpleName() + ".png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    /** Prints the texts and list sizes of the visible views. */
    private static void report(View view) {
        // A view that is invisible or gone is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only the first matching kind is printed for a view. Children are visited whatever
        // matched, so the texts inside list rows and pages are printed too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("Text: " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println("List: " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        } else if (view instanceof ViewPager && ((ViewPager) view).getAdapter() != null) {
            System.out.println("Pager: " + ((ViewPager) view).getAdapter().getCount() + " pages");
        } else if (view instanceof WebView) {
            System.out.println("Web page: " + shadowOf((WebView) view).getLastLoadedUrl());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                report(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
