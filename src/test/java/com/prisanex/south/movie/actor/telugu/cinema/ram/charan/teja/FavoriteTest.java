/*
 * Tests favourites. Walls added to DatabaseProvider appear newest first in the favourites grid. A
 * tap opens them in the full-screen viewer, where the star removes the current one. The grid
 * reloads from the database on each resume. A second test checks the database calls on their own:
 * isFavorite gives 0 for an absent URL, or else the row id that addFavorite returned.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.malinskiy.superrecyclerview.SuperRecyclerView;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.FullScreenActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.database.DatabaseProvider;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;

import java.util.ArrayList;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class FavoriteTest extends AppTestCase {
    /**
     * Every wall has id 0, so only the URL, built from the name, tells them apart in the database.
     */
    private static Wallpaper wall(String name) {
        return new Wallpaper(0, name, "http://www.wallhost.example/" + name);
    }

    @Test
    public void favouritesShowNewestFirstOpenTheTappedOneAndRefreshOnReturn() {
        DatabaseProvider database = new DatabaseProvider(context());
        database.addFavorite(wall("a.jpg"));
        database.addFavorite(wall("b.jpg"));
        // This home-list wall must not appear among the favourites.
        MainActivity.wallpaperList.add(wall("other.jpg"));
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        shadowOf(activity).clickMenuItem(R.id.action_favorite);
        shadowOf(Looper.getMainLooper()).idle();
        View tvNoFav = activity.findViewById(R.id.tvNoFav);
        // The empty-list text stays hidden while favourites exist.
        assertEquals(View.GONE, tvNoFav.getVisibility());
        RecyclerView grid = ((SuperRecyclerView) activity.findViewById(R.id.recyclerView)).getRecyclerView();
        assertEquals(2, grid.getAdapter().getItemCount());

        tap(grid, 0);
        Intent intent = nextStarted(activity);
        assertEquals(0, intent.getIntExtra("pos", -1));
        // b.jpg was added last, so it comes first.
        assertEquals("b.jpg", ((ArrayList<Wallpaper>) intent.getSerializableExtra("data")).get(0).getFilename());

        // full screen pages the favourites: its star removes the tapped one
        FullScreenActivity fullScreen = start(FullScreenActivity.class, intent);
        // Two pages: the viewer pages the favourites, not the one-wall home list.
        assertEquals(2, ((ViewPager) fullScreen.findViewById(R.id.pager)).getAdapter().getCount());
        fullScreen.findViewById(R.id.imageView_favorite).performClick();
        assertEquals(0, database.isFavorite("http://www.wallhost.example/b.jpg"));
        assertNotEquals(0, database.isFavorite("http://www.wallhost.example/a.jpg"));

        // A pause and resume reloads the grid: one favourite is left.
        controller.pause().resume();
        assertEquals(1, grid.getAdapter().getItemCount());
        // Deleting the last favourite by its row id makes the next resume show the empty-list
        // text.
        database.deleteFavorite(database.isFavorite("http://www.wallhost.example/a.jpg"));
        controller.pause().resume();
        assertEquals(View.VISIBLE, tvNoFav.getVisibility());
    }

    @Test
    public void databaseKeepsNewestFirstAndFindsAndDeletesById() {
        DatabaseProvider database = new DatabaseProvider(context());
        assertEquals(0, database.isFavorite("http://www.wallhost.example/a.jpg"));
        long first = database.addFavorite(wall("a.jpg"));
        long second = database.addFavorite(wall("b.jpg"));
        assertEquals(first, database.isFavorite("http://www.wallhost.example/a.jpg"));
        assertEquals("b.jpg", database.getFavorites().get(0).getFilename());
        assertEquals("a.jpg", database.getFavorites().get(1).getFilename());

        // addFavorite returns a long, while deleteFavorite takes an int.
        database.deleteFavorite((int) second);
        assertEquals(0, database.isFavorite("http://www.wallhost.example/b.jpg"));
        assertEquals(1, database.getFavorites().size());
    }
}
