package com.google.android.gms.games;

/** Stand-in for Google Play games services: the signed-in player. */
public class Player {
    private final String displayName;

    Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
