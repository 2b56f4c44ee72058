package com.google.android.gms.games.snapshot;

/** Stand-in for Google Play games services: an opened saved game; it has no contents once closed. */
public class Snapshot {
    private final String name;
    private SnapshotContents contents;

    public Snapshot(String name, byte[] data) {
        this.name = name;
        this.contents = new SnapshotContents(data);
    }

    public String getName() {
        return name;
    }

    public SnapshotContents getSnapshotContents() {
        return contents;
    }

    public void close() {
        contents = null;
    }
}
