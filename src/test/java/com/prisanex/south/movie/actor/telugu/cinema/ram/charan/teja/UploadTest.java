/*
 * Tests uploading a folder of images. UploadActivity checks the typed folder and then starts
 * FirebaseService with the path as the "folder" extra. The test builds the service from that same
 * intent and runs onStartCommand itself. The service shows a foreground progress notification,
 * writes each file under RamcharanTejaWall/walls/ in the backend folder and stops itself when
 * done. A launch afterwards must list every wall from both uploads, with URLs under
 * WallpaperServer.URL.
 */
package com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.github.angads25.filepicker.view.FilePickerDialog;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.LauncherActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.MainActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.activity.UploadActivity;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.model.Wallpaper;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.service.FirebaseService;
import com.prisanex.south.movie.actor.telugu.cinema.ram.charan.teja.util.MySharedPreferences;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Set;

import backend.WallpaperServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class UploadTest extends AppTestCase {
    /**
     * Starts a fresh UploadActivity and puts the given text in the folder field, which may be
     * empty.
     */
    private UploadActivity typed(String folder) {
        UploadActivity activity = start(UploadActivity.class, null);
        ((EditText) activity.findViewById(R.id.editTextFolder)).setText(folder);
        return activity;
    }

    private File folder(String name, String... files) throws Exception {
        File folder = tmp.newFolder(name);
        for (String file : files) {
            // Each file holds "image " plus its own name, so the uploaded copy can be matched to
            // its source by content.
            Files.write(new File(folder, file).toPath(), ("image " + file).getBytes());
        }
        return folder;
    }

    private FirebaseService upload(File folder) throws Exception {
        UploadActivity activity = typed(folder.getPath());
        activity.findViewById(R.id.buttonStart).performClick();
        // Robolectric records started services instead of running them, so the intent is read back
        // and the service is built and started by hand.
        Intent intent = shadowOf(activity).getNextStartedService();
        assertEquals(folder.getPath(), intent.getStringExtra("folder"));
        FirebaseService service = Robolectric.buildService(FirebaseService.class, intent).create().get();
        // START_REDELIVER_INTENT tells the system to restart the service with the same intent if
        // its process is killed before it finishes.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(intent, 0, 1));
        return service;
    }

    @Test
    public void uploadsKeepEarlierWallsAndTheLauncherReadsThem() throws Exception {
        // The write permission is granted up front, so Start goes on without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FirebaseService service = upload(folder("first", "a.jpg", "b.jpg"));
        // Running just one posted task shows the first progress notification, "0/2 uploaded.",
        // before any file is counted.
        shadowOf(Looper.getMainLooper()).runOneTask();
        Notification progress = shadowOf(service).getLastForegroundNotification();
        assertEquals("0/2 uploaded.", progress.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        waitFor(() -> shadowOf(service).isStoppedBySelf());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertEquals("image b.jpg", new String(Files.readAllBytes(new File(backend, "RamcharanTejaWall/walls/b.jpg").toPath())));
        // The second upload uses a different folder, and the launcher still lists a, b and c, so a
        // new upload adds to the walls already there.
        FirebaseService second = upload(folder("second", "c.jpg"));
        waitFor(() -> shadowOf(second).isStoppedBySelf());

        MySharedPreferences.saveBooleanToPreference(context(), "privacy_done", true);
        LauncherActivity launcher = start(LauncherActivity.class, null);
        waitFor(launcher::isFinishing);
        Set<String> urls = new HashSet<>();
        for (Wallpaper wallpaper : MainActivity.wallpaperList) {
            urls.add(wallpaper.getFileUrl());
        }
        String walls = WallpaperServer.URL + "RamcharanTejaWall/walls/";
        assertEquals(Set.of(walls + "a.jpg", walls + "b.jpg", walls + "c.jpg"), urls);
    }

    @Test
    public void browseShowsTheFolderPicker() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        UploadActivity activity = start(UploadActivity.class, null);
        activity.findViewById(R.id.buttonBrowse).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof FilePickerDialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void emptyFieldAndEmptyFolderAreRefused() throws Exception {
        UploadActivity activity = typed("");
        activity.findViewById(R.id.buttonStart).performClick();
        assertEquals("select folder", ((EditText) activity.findViewById(R.id.editTextFolder)).getError().toString());
        // An empty field sets an error on it, and no permission is requested, so the field is
        // checked before any permission.
        assertNull(shadowOf(activity).getLastRequestedPermission());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity = typed(folder("empty").getPath());
        activity.findViewById(R.id.buttonStart).performClick();
        assertEquals("no files in folder", ShadowToast.getTextOfLatestToast());
        // A folder with no files gives a toast, and no service is started.
        assertNull(shadowOf(activity).getNextStartedService());
    }
}
