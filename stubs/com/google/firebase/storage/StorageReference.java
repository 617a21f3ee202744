package com.google.firebase.storage;

import android.net.Uri;

import java.io.File;

/**
 * Replacement for a Firebase Storage location: a path under the backend folder.
 */
public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String name) {
        return new StorageReference(path.isEmpty() ? name : path + "/" + name);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(new File(uri.getPath()), path);
    }
}
