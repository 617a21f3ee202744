package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.TabFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import backend.WallpaperServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each test gets an empty backend folder served by the wallpaper server through the proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File backend;
    protected HttpServer server;

    @Before
    public void startBackend() throws Exception {
        backend = tmp.newFolder("backend");
        System.setProperty(WallpaperServer.FOLDER_PROPERTY, backend.getPath());
        server = WallpaperServer.start(0);
        proxyTo(server);
        MainActivity.wallpaperList = new ArrayList<>();
        MainActivity.categoryList1 = new ArrayList<>();
        MainActivity.categoryList2 = new ArrayList<>();
        MainActivity.goBackToCategory = false;
        TabFragment.LAST_TAB = 0;
    }

    @After
    public void stopBackend() {
        server.stop(0);
    }

    protected static void proxyTo(HttpServer proxy) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected File write(String path, String text) throws Exception {
        File file = new File(backend, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A database holding walls with the given file names, served from assets/wall/category1/a. */
    protected void walls(String... names) throws Exception {
        StringBuilder json = new StringBuilder("{\"RamcharanTejaWall\":{\"walls\":[");
        for (int i = 0; i < names.length; i++) {
            write("assets/wall/category1/a/" + names[i], "image " + names[i]);
            json.append(i > 0 ? "," : "").append("{\"id\":").append(i).append(",\"filename\":\"").append(names[i])
                    .append("\",\"fileUrl\":\"").append(WallpaperServer.URL).append("assets/wall/category1/a/")
                    .append(names[i]).append("\"}");
        }
        write("database.json", json.append("]}}").toString());
    }

    protected void offline() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
