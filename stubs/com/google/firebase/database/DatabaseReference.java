/*
 * Reads the whole stored tree and walks the path key by key, answering on the main thread;
 * setValue writes at once and throws IOException, unlike Firebase's, which returns a Task and
 * writes asynchronously.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.Arrays;

/** Stand-in for Firebase Realtime Database: a location in the tree; answers come on the main thread, as Firebase's do. */
public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String[] path;

    DatabaseReference(FirebaseDatabase database, String[] path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(database, childPath);
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        JsonElement value = null;
        DatabaseError error = null;
        try {
            value = database.readTree();
            for (int i = 0; i < path.length && value != null; i++) {
                value = value.isJsonObject() ? value.getAsJsonObject().get(path[i]) : null;
            }
        } catch (IOException | JsonParseException e) {
            error = new DatabaseError("The tree could not be read", e.getMessage());
        }
        final JsonElement found = value;
        final DatabaseError failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure != null) {
                    listener.onCancelled(failure);
                } else {
                    listener.onDataChange(new DataSnapshot(found));
                }
            }
        });
    }

    /** Replaces the value here with the object's fields. */
    public void setValue(Object value) throws IOException {
        JsonObject tree = database.readTree();
        JsonObject node = tree;
        for (int i = 0; i < path.length - 1; i++) {
            if (!node.has(path[i]) || !node.get(path[i]).isJsonObject()) {
                node.add(path[i], new JsonObject());
            }
            node = node.getAsJsonObject(path[i]);
        }
        node.add(path[path.length - 1], new Gson().toJsonTree(value));
        database.writeTree(tree);
    }
}
