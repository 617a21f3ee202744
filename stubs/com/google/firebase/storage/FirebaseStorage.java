package com.google.firebase.storage;

/**
 * Replacement for Firebase Storage: files are kept in the backend folder
 * (backend.WallpaperServer.folder()), where the wallpaper server serves them.
 */
public class FirebaseStorage {
    private static FirebaseStorage instance;

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
