/*
 * Base for the Robolectric tests. Before each test it makes a temporary backend folder, starts
 * WallpaperServer on a free port over that folder, points the JVM's HTTP proxy at it and resets
 * the app's static state. Tests fill the folder with write or walls, or replace the server with a
 * scripted one through answer. They then drive activities and let the main looper run with
 * waitFor. The server field always names the running server, so stopBackend stops whichever one is
 * current. online puts back the network that offline saved.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.TabFragment;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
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
    /**
     * A new folder for each test, removed afterwards, so files never leak from one test into
     * another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    protected File backend;
    protected HttpServer server;

    @Before
    public void startBackend() throws Exception {
        backend = tmp.newFolder("backend");
        // Set before start so the server reads the new folder; port 0 lets the system pick a free
        // port.
        System.setProperty(WallpaperServer.FOLDER_PROPERTY, backend.getPath());
        server = WallpaperServer.start(0);
        // The app's URLs point at a remote host, so the proxy setting is what routes them to the
        // local server.
        proxyTo(server);
        // These statics outlive a single test, so each test starts with empty lists, the category
        // view off and the first tab.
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

    /**
     * HttpURLConnection reads these properties when it connects, so only connections opened after
     * this call use the new port; they cover plain http only.
     */
    protected static void proxyTo(HttpServer proxy) {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(proxy.getAddress().getPort()));
    }

    /** Serves every request through a server of the test's own: .php requests get the bodies in turn (the last one again). */
    protected List<String> answer(int firstStatus, String... bodies) throws Exception {
        // Written by the server's thread and read by the test thread.
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer own = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        own.createContext("/", exchange -> {
            // Non-.php paths, such as image downloads, get a 404 with no body; -1 means no body.
            if (!exchange.getRequestURI().getPath().endsWith(".php")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // Records the path, "?" and the form body, so the tests can match endings such as
            // "walls.php?cat_name=category1%2Fa&page=2&".
            requests.add(exchange.getRequestURI().getPath() + "?" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // With bodies {"", X, Y}, request 1 gets index 0, request 2 index 1, request 3 index
            // 2, and request 4 gets min(4,3)-1 = 2 again.
            byte[] body = bodies[Math.min(requests.size(), bodies.length) - 1].getBytes(StandardCharsets.UTF_8);
            // Only the first request gets firstStatus, for example 500 to force one retry; every
            // later request gets 200.
            exchange.sendResponseHeaders(requests.size() == 1 ? firstStatus : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        own.start();
        // The wallpaper server is stopped and replaced in the field, so stopBackend stops this
        // one.
        server.stop(0);
        server = own;
        proxyTo(own);
        return requests;
    }

    protected Context context() {
        return RuntimeEnvironment.getApplication();
    }

    protected File write(String path, String text) throws Exception {
        File file = new File(backend, path);
        // Creates any missing folders, for example assets/wall/category1/a.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return file;
    }

    /** A database holding walls with the given file names, served from assets/wall/category1/a. */
    protected void walls(String... names) throws Exception {
        // Builds a JSON object "RamcharanTejaWall" holding a "walls" array.
        StringBuilder json = new StringBuilder("{\"RamcharanTejaWall\":{\"walls\":[");
        for (int i = 0; i < names.length; i++) {
            write("assets/wall/category1/a/" + names[i], "image " + names[i]);
            // For walls("0.png") this gives
            // {"id":0,"filename":"0.png","fileUrl":URL+"assets/wall/category1/a/0.png"}, and the
            // image file is written at that path.
            json.append(i > 0 ? "," : "").append("{\"id\":").append(i).append(",\"filename\":\"").append(names[i])
                    .append("\",\"fileUrl\":\"").append(WallpaperServer.URL).append("assets/wall/category1/a/")
                    .append(names[i]).append("\"}");
        }
        write("database.json", json.append("]}}").toString());
    }

    /**
     * The network that was active when offline() ran, so online() can put it back.
     */
    private NetworkInfo network;

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    protected void offline() {
        network = connectivity().getActiveNetworkInfo();
        // A null active network makes NetworkUtils.checkConnection return false.
        shadowOf(connectivity()).setActiveNetworkInfo(null);
    }

    protected void online() {
        shadowOf(connectivity()).setActiveNetworkInfo(network);
    }

    /** Runs the main looper until the condition holds (at most 10 s). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of 20 ms, so about 10 s. Each round runs the main looper tasks that are
        // due, which is where responses reach the screens.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // Checks once more after the last round, so a condition met only at the end still passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** After the first request fails, none follows at once; then the main looper's clock moves on 5 s. */
    protected static void retriedFiveSecondsLater(List<String> requests) throws InterruptedException {
        // Waits for the first request, then gives its failure time to be delivered and any
        // immediate retry time to arrive before counting.
        waitFor(() -> !requests.isEmpty());
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(300);
        // Exactly one request means no retry happened without delay.
        assertEquals(1, requests.size());
        // Moves the looper clock on 5 s, so any task scheduled for then runs now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    /** Binds a grid position into a new holder and taps it. */
    protected static void tap(RecyclerView grid, int position) {
        // The holder is made outside the layout, so positions that are not on screen, such as 15,
        // can be tapped too.
        RecyclerView.ViewHolder holder = grid.getAdapter().onCreateViewHolder(grid, grid.getAdapter().getItemViewType(position));
        grid.getAdapter().onBindViewHolder(holder, position);
        holder.itemView.performClick();
    }

    protected static Intent nextStarted(Activity activity) {
        // Takes the intent off the queue; peekNextStartedActivity leaves it there.
        return shadowOf(activity).getNextStartedActivity();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup runs create, start, post-create, resume and makes the activity visible.
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
