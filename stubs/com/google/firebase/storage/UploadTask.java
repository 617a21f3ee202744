/*
 * Copies on its own thread; the result's download URL is the wallpaper server's URL plus the path
 * rather than a Firebase Storage URL.
 */
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import backend.WallpaperServer;

/**
 * Replacement for a Firebase Storage upload: copies the file under its path into the backend
 * folder off the main thread; the listeners hear of it on the main thread.
 */
public class UploadTask {
    private final TaskCompletionSource<TaskSnapshot> source = new TaskCompletionSource<>();

    UploadTask(final File file, final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File target = new File(WallpaperServer.folder(), path);
                    target.getParentFile().mkdirs();
                    Files.copy(file.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
                    source.setResult(new TaskSnapshot(Uri.parse(WallpaperServer.URL + path)));
                } catch (IOException e) {
                    source.setException(e);
                }
            }
        }).start();
    }

    public Task<TaskSnapshot> addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        return source.getTask().addOnSuccessListener(listener);
    }

    public static class TaskSnapshot {
        private final Uri downloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            this.downloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return downloadUrl;
        }
    }
}
