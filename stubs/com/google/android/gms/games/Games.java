package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.Snapshot;
import com.google.android.gms.games.snapshot.SnapshotMetadataChange;
import com.google.android.gms.games.snapshot.Snapshots;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Stand-in for Google Play games services. The service's side is one JSON file on this machine,
 * named by the system property "playgames.store" (default: playgames-standin.json in the temp
 * folder): {"player": display name, "signedIn": remembered sign-in, "snapshots": {name: data},
 * "leaderboards": {id: best score}}. The host (a test, the start example) writes the player; the
 * stand-in keeps the rest. Calls without a connected client fail with SIGN_IN_REQUIRED.
 */
public final class Games {
    public static final String ACTION_VIEW_LEADERBOARDS = "com.google.android.gms.games.VIEW_LEADERBOARDS";

    private Games() {
    }

    public static final class Players {
        public static Player getCurrentPlayer(GoogleApiClient client) {
            // Returns null for a client that is not connected; Play games services throw
            // IllegalStateException instead.
            if (client == null || !client.isConnected()) {
                return null;
            }
            JsonObject store = load();
            return store.has("player") ? new Player(store.get("player").getAsString()) : null;
        }
    }

    public static final class Leaderboards {
        /** Keeps the best score a board has been sent. */
        public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
            if (client == null || !client.isConnected()) {
                return;
            }
            JsonObject store = load();
            JsonObject boards = child(store, "leaderboards");
            // Higher always wins and one best is kept; a real board may rank lower scores first
            // and keeps daily and weekly bests.
            if (!boards.has(leaderboardId) || boards.get(leaderboardId).getAsLong() < score) {
                boards.addProperty(leaderboardId, score);
                save(store);
            }
        }

        public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
            return new Intent(ACTION_VIEW_LEADERBOARDS);
        }
    }

    public static final class Snapshots {
        /** Opens the named snapshot; with create, a missing one opens empty. */
        public static PendingResult<com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult> open(
                GoogleApiClient client, String name, boolean create) {
            Snapshot snapshot = null;
            int code = Status.SIGN_IN_REQUIRED;
            if (client != null && client.isConnected()) {
                JsonObject snapshots = child(load(), "snapshots");
                if (snapshots.has(name) || create) {
                    String data = snapshots.has(name) ? snapshots.get(name).getAsString() : "";
                    snapshot = new Snapshot(name, data.getBytes(StandardCharsets.UTF_8));
                    code = Status.SUCCESS;
                } else {
                    code = com.google.android.gms.games.snapshot.Snapshots.STATUS_SNAPSHOT_NOT_FOUND;
                }
            }
            return new PendingResult<>(new com.google.android.gms.games.snapshot.Snapshots.OpenSnapshotResult(
                    new Status(code), snapshot));
        }

        /** Stores the snapshot's contents and closes it. */
        public static PendingResult<com.google.android.gms.games.snapshot.Snapshots.CommitSnapshotResult> commitAndClose(
                GoogleApiClient client, Snapshot snapshot, SnapshotMetadataChange change) {
            int code = Status.SIGN_IN_REQUIRED;
            if (client != null && client.isConnected() && snapshot.getSnapshotContents() != null) {
                JsonObject store = load();
                // The change is ignored; the service stores its description in the snapshot's
                // metadata.
                child(store, "snapshots").addProperty(snapshot.getName(),
                        new String(snapshot.getSnapshotContents().getBytes(), StandardCharsets.UTF_8));
                save(store);
                snapshot.close();
                code = Status.SUCCESS;
            }
            return new PendingResult<>(new com.google.android.gms.games.snapshot.Snapshots.CommitSnapshotResult(
                    new Status(code)));
        }
    }

    /** Signs the stored player in and remembers it, as the service does; false without a player. */
    public static boolean signIn() {
        JsonObject store = load();
        if (!store.has("player")) {
            return false;
        }
        store.addProperty("signedIn", true);
        save(store);
        return true;
    }

    /** Forgets the sign-in, so the next start does not sign in by itself. */
    public static void signOut() {
        JsonObject store = load();
        store.addProperty("signedIn", false);
        save(store);
    }

    /** Whether a player signed in before and did not sign out. */
    public static boolean isSignInRemembered() {
        JsonObject store = load();
        return store.has("player") && store.has("signedIn") && store.get("signedIn").getAsBoolean();
    }

    private static File storeFile() {
        return new File(System.getProperty("playgames.store",
                new File(System.getProperty("java.io.tmpdir"), "playgames-standin.json").getPath()));
    }

    private static synchronized JsonObject load() {
        File file = storeFile();
        try {
            if (file.exists()) {
                JsonObject store = new Gson().fromJson(
                        new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
                if (store != null) {
                    return store;
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Play games stand-in can't read " + file, e);
        }
        return new JsonObject();
    }

    private static synchronized void save(JsonObject store) {
        File file = storeFile();
        try {
            Files.write(file.toPath(), new Gson().toJson(store).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("Play games stand-in can't write " + file, e);
        }
    }

    private static JsonObject child(JsonObject parent, String name) {
        if (!parent.has(name)) {
            parent.add(name, new JsonObject());
        }
        return parent.getAsJsonObject(name);
    }
}
