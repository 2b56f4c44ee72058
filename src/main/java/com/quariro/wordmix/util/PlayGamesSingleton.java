package com.quariro.wordmix.util;

import com.google.android.gms.games.snapshot.Snapshot;

/**
 * Holds the saved-game snapshot that the last sync opened, so that a later save writes into it.
 */
public class PlayGamesSingleton {
    /**
     * Created when the class loads, so getInstance needs no lock.
     */
    private static final PlayGamesSingleton instance = new PlayGamesSingleton();

    private Snapshot saveGameSnapshot;

    public static PlayGamesSingleton getInstance() {
        return instance;
    }

    /**
     * Both accessors are synchronized so a snapshot set on one thread is seen by another.
     */
    public synchronized Snapshot getSaveGameSnapshot() {
        return saveGameSnapshot;
    }

    public synchronized void setSaveGameSnapshot(Snapshot snapshot) {
        saveGameSnapshot = snapshot;
    }
}
