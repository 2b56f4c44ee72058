package com.google.android.gms.games.snapshot;

import java.io.IOException;

/** Stand-in for Google Play games services: the bytes of an opened saved game. */
public class SnapshotContents {
    private byte[] data;

    SnapshotContents(byte[] data) {
        this.data = data;
    }

    public byte[] readFully() throws IOException {
        return data.clone();
    }

    public boolean writeBytes(byte[] content) {
        data = content.clone();
        return true;
    }

    public byte[] getBytes() {
        return data;
    }
}
