package com.google.firebase.database;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;

import backend.WallpaperServer;

/**
 * Replacement for the Firebase Realtime Database: the whole tree is JSON kept in database.json of
 * the backend folder (backend.WallpaperServer.folder()), so what one run writes the next one reads.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }

    private static File file() {
        return new File(WallpaperServer.folder(), "database.json");
    }

    /** The stored tree; an empty one while nothing was written. */
    static synchronized JSONObject readTree() throws IOException, JSONException {
        File file = file();
        if (!file.exists()) {
            return new JSONObject();
        }
        return new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8"));
    }

    static synchronized void writeTree(JSONObject tree) throws IOException {
        file().getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file())) {
            out.write(tree.toString().getBytes("UTF-8"));
        }
    }
}
