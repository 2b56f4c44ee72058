package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for Firebase Realtime Database. The tree is one JSON file on this machine, named by the
 * system property "firebase.tree" (default: firebase-standin.json in the temp folder), which a
 * run or a test fills; references read and write it.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    /**
     * Needs no FirebaseApp here, unlike Firebase, whose getInstance throws when no default app is
     * initialized.
     */
    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /** The file is the store, so it is always kept. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }

    private static File treeFile() {
        return new File(System.getProperty("firebase.tree",
                new File(System.getProperty("java.io.tmpdir"), "firebase-standin.json").getPath()));
    }

    synchronized JsonObject readTree() throws IOException, JsonParseException {
        File file = treeFile();
        if (!file.exists()) {
            return new JsonObject();
        }
        JsonElement tree = new Gson().fromJson(
                new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonElement.class);
        return tree != null && tree.isJsonObject() ? tree.getAsJsonObject() : new JsonObject();
    }

    synchronized void writeTree(JsonObject tree) throws IOException {
        Files.write(treeFile().toPath(), new Gson().toJson(tree).getBytes(StandardCharsets.UTF_8));
    }
}
