/*
 * Resolves a slash path in the JSON tree that FirebaseDatabase reloads from disk on every read and
 * write.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.lang.reflect.Field;
import java.util.List;

/**
 * Replacement for a Firebase Realtime Database location: a slash-separated path in the JSON tree
 * of FirebaseDatabase.
 */
public class DatabaseReference {
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path + "/" + name);
    }

    /** Answers on the main thread: onDataChange with the value here, onCancelled when the tree can't be read. */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        try {
            // Unlike Firebase, the tree is read synchronously on the calling thread; only the
            // callback is posted.
            Object value = FirebaseDatabase.readTree();
            for (String name : path.split("/")) {
                value = value instanceof JSONObject ? ((JSONObject) value).opt(name) : null;
            }
            final DataSnapshot snapshot = new DataSnapshot(value);
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onDataChange(snapshot);
                }
            });
        } catch (Exception e) {
            final DatabaseError error = new DatabaseError(e.toString());
            main.post(new Runnable() {
                @Override
                public void run() {
                    listener.onCancelled(error);
                }
            });
        }
    }

    /** Replaces the value here: a list by its elements in order, an object by its fields. */
    public Task<Void> setValue(Object value) {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        try {
            synchronized (FirebaseDatabase.class) {
                JSONObject tree = FirebaseDatabase.readTree();
                JSONObject node = tree;
                String[] names = path.split("/");
                for (int i = 0; i < names.length - 1; i++) {
                    if (node.optJSONObject(names[i]) == null) {
                        node.put(names[i], new JSONObject());
                    }
                    node = node.getJSONObject(names[i]);
                }
                node.put(names[names.length - 1], toJson(value));
                FirebaseDatabase.writeTree(tree);
            }
            // The returned task is already complete, where Firebase completes it only after the
            // server accepts the write.
            source.setResult(null);
        } catch (Exception e) {
            source.setException(e);
        }
        return source.getTask();
    }

    private static Object toJson(Object value) throws Exception {
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value;
        }
        if (value instanceof List) {
            JSONArray array = new JSONArray();
            for (Object element : (List<?>) value) {
                array.put(toJson(element));
            }
            return array;
        }
        JSONObject object = new JSONObject();
        for (Field field : DataSnapshot.fields(value.getClass())) {
            object.put(field.getName(), toJson(field.get(value)));
        }
        return object;
    }
}
