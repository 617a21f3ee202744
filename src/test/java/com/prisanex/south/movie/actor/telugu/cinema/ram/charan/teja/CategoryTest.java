/*
 * Tests the category screens. The menu opens a grid of folder covers fetched from the backend, and
 * a tap opens that folder's walls, titled and paged. Back returns to the tabs. A failed request is
 * retried after 5 s, and bad answers leave the lists untouched. The launcher fills both category
 * lists before opening MainActivity. main is reused across openMenu calls within a test, so later
 * menu clicks act on the same activity.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.FullScreenActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.LauncherActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.TabFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.fragment.WallListFragment;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Category;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;

import java.util.ArrayList;
import java.util.List;

import backend.WallpaperServer;

import org.junit.Test;

public class CategoryTest extends AppTestCase {
    /**
     * Two groups with one folder each; the "files" entry is the folder's cover and "folders" is
     * its name.
     */
    private static final String VALID = "{\"error\":false,\"category1\":{\"files\":[\"a.png\"],\"folders\":[\"a\"]},"
            + "\"category2\":{\"files\":[\"b.png\"],\"folders\":[\"b\"]}}";
    private MainActivity main;

    /**
     * Creates category1 with two folders and category2 with one, each with one wall and a cover
     * under assets/category.
     */
    private void folders() throws Exception {
        for (String path : new String[]{"category1/01-Action-HD", "category1/02-Family-HD", "category2/Awards"}) {
            write("assets/wall/" + path + "/1.png", "x");
            write("assets/category/" + path + ".png", "x");
        }
    }

    /**
     * Idling first commits any pending fragment transaction before the lookup.
     */
    private Fragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return main.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private RecyclerView openMenu(int item) {
        main = main == null ? start(MainActivity.class, null) : main;
        shadowOf(main).clickMenuItem(item);
        return (RecyclerView) shown().getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void categoryGridOpensItsWallsTitledAndBackShowsTabs() throws Exception {
        folders();
        RecyclerView grid = openMenu(R.id.action_category1);
        // category1's two folders give two covers.
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        // The dir keeps the group prefix, and the cover is the dir plus ".png".
        assertEquals("category1/02-Family-HD", MainActivity.categoryList1.get(1).getDir());
        assertEquals("category1/02-Family-HD.png", MainActivity.categoryList1.get(1).getCover());
        // One request fills both groups, although only category1 was opened.
        assertEquals(1, MainActivity.categoryList2.size());

        tap(grid, 1);
        assertTrue(shown() instanceof WallListFragment);
        assertEquals("category1/02-Family-HD", shown().getArguments().getString("arg_param1"));
        // 02-Family-HD is titled Family: the leading number and the trailing HD are dropped.
        assertEquals("Family", main.getSupportActionBar().getTitle().toString());
        // LAST_TAB records the group opened: 0 for category1 here and 1 for category2 below.
        assertEquals(0, TabFragment.LAST_TAB);
        main.onBackPressed();
        // Back leads to the tabs, not to the cover grid.
        assertTrue(shown() instanceof TabFragment);

        // the second group, already loaded; a name without dashes stays whole
        tap(openMenu(R.id.action_category2), 0);
        assertEquals("Awards", main.getSupportActionBar().getTitle().toString());
        assertEquals(1, TabFragment.LAST_TAB);
    }

    private RecyclerView walls() {
        return ((SuperRecyclerView) shown().getView().findViewById(R.id.recyclerView)).getRecyclerView();
    }

    @Test
    public void categoryWallsLoadByPageAndTheViewerPagesOn() throws Exception {
        // Names run w00 to w24; the checks below expect w14 at index 14 and w20 at index 20.
        String folder = "category1/12-Harbor-HD";
        for (int i = 0; i < 25; i++) {
            write("assets/wall/" + folder + "/w" + (i < 10 ? "0" : "") + i + ".png", "x");
        }
        write("assets/category/" + folder + ".png", "x");
        // The home list holds one wall and is checked unchanged after the return to the tabs.
        MainActivity.wallpaperList.add(new Wallpaper(0, "home.png", WallpaperServer.URL + "home.png"));
        RecyclerView covers = openMenu(R.id.action_category1);
        waitFor(() -> covers.getAdapter().getItemCount() == 1);
        tap(covers, 0);
        RecyclerView grid = walls();
        // The first page holds 10 walls.
        waitFor(() -> grid.getAdapter().getItemCount() == 10);

        // the end of the grid brings the second page, after the ad row at 12
        grid.scrollToPosition(9);
        // 20 walls plus the ad row make 21 items.
        waitFor(() -> grid.getAdapter().getItemCount() == 21);
        tap(grid, 15);
        Intent intent = nextStarted(main);
        ArrayList<Wallpaper> data = (ArrayList<Wallpaper>) intent.getSerializableExtra("data");
        // Tapping item 15 gives wall 14, since the ad row at 12 comes before it and shifts it by
        // one.
        assertEquals(14, intent.getIntExtra("pos", -1));
        assertEquals("http://www.wallsource.example/apps/officialquotes/assets/wall/" + folder + "/w14.png", data.get(14).getFileUrl());
        FullScreenActivity viewer = start(FullScreenActivity.class, intent);
        viewer.findViewById(R.id.imageViewNext).performClick();
        // The third page brings the total to 25, so the viewer appends to the very list passed in
        // this intent.
        waitFor(() -> data.size() == 25);
        assertEquals("w20.png", data.get(20).getFilename());

        main.onBackPressed();
        assertTrue(shown() instanceof TabFragment);
        assertEquals(1, MainActivity.wallpaperList.size());
        // After back, the home tab's grid shows the one home wall.
        assertEquals(1, walls().getAdapter().getItemCount());
    }

    @Test
    public void categoryWallsRetryTheSamePageAndAnErrorAnswerAddsNothing() throws Exception {
        // A category already in the list means no category request is needed before the walls are
        // asked for.
        MainActivity.categoryList1.add(new Category("a", "category1/a.png", "category1/a"));
        // Request 1 fails with 500, the retry gets one file, and request 3 gets an error answer.
        List<String> requests = answer(500, "", "{\"error\":false,\"files\":[\"x.png\"]}", "{\"error\":true}");
        tap(openMenu(R.id.action_category1), 0);
        // 5 s later the same page; one wall shows the grid's end at once, so the second page is
        // asked for
        retriedFiveSecondsLater(requests);
        waitFor(() -> requests.size() == 3);
        // Lets the third answer be delivered before the counts are checked.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, walls().getAdapter().getItemCount());
        assertEquals(3, requests.size());
        // The retry asks for page 1 again; %2F is the form-encoded slash of category1/a.
        assertTrue(requests.get(1).endsWith("cat_name=category1%2Fa&page=1&"));
        assertTrue(requests.get(2).endsWith("&page=2&"));
    }

    @Test
    public void launcherLoadCategoryFillsBothListsAndOpensMain() throws Exception {
        folders();
        MySharedPreferences.saveBooleanToPreference(context(), "privacy_done", true);
        // The launcher is built while no network is reported, and loadCategory is then called by
        // hand once the network is back.
        offline();
        LauncherActivity launcher = start(LauncherActivity.class, null);
        online();
        launcher.loadCategory();
        // The launcher finishes itself after starting MainActivity.
        waitFor(launcher::isFinishing);
        assertEquals(MainActivity.class.getName(), nextStarted(launcher).getComponent().getClassName());
        // The name drops the group prefix that the dir keeps.
        assertEquals("01-Action-HD", MainActivity.categoryList1.get(0).getName());
        assertEquals("category2/Awards", MainActivity.categoryList2.get(0).getDir());
    }

    @Test
    public void badResponsesLeaveTheListsAsTheyWere() throws Exception {
        // One answer for each menu open: an error flag, text that is not JSON, and a valid answer
        // whose category1 lists a folder with no matching file.
        List<String> requests = answer(200, "{\"error\":true}", "{not json",
                "{\"error\":false,\"category1\":{\"files\":[],\"folders\":[\"a\"]},\"category2\":{\"files\":[],\"folders\":[]}}");
        ArrayList<Category> list1 = MainActivity.categoryList1;
        ArrayList<Category> list2 = MainActivity.categoryList2;
        for (int i = 1; i <= 3; i++) {
            int expected = i;
            RecyclerView grid = openMenu(R.id.action_category1);
            waitFor(() -> requests.size() == expected);
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            // assertSame shows the lists were not even replaced by new empty ones.
            assertSame(list1, MainActivity.categoryList1);
            assertSame(list2, MainActivity.categoryList2);
            assertEquals(0, grid.getAdapter().getItemCount());
        }
    }

    @Test
    public void networkErrorRetriesFiveSecondsLater() throws Exception {
        // Runs once for each group, each time against a new server that fails once.
        for (int item : new int[]{R.id.action_category2, R.id.action_category1}) {
            // Emptied so that the second round has to fetch again; the first round's answer filled
            // both lists.
            MainActivity.categoryList1 = new ArrayList<>();
            List<String> requests = answer(500, VALID);
            RecyclerView grid = openMenu(item);
            retriedFiveSecondsLater(requests);
            waitFor(() -> grid.getAdapter().getItemCount() == 1);
            // Two requests: the failed one and its retry.
            assertEquals(2, requests.size());
        }
        // Filled from VALID by the last round.
        assertEquals("a", MainActivity.categoryList1.get(0).getName());
    }
}
