package com.google.android.gms.common.api;

import com.google.android.gms.games.Games;

/**
 * Stand-in for Google Play services' API client: a connection to the Play games stand-in, whose
 * player, snapshots and scores live in one JSON file on this machine (see Games). Connecting
 * succeeds when that file names a player.
 */
public class GoogleApiClient {
    private boolean connected;

    public boolean isConnected() {
        return connected;
    }

    /** Signs the stored player in; false, and not connected, when the service has no player. */
    public boolean connect() {
        connected = Games.signIn();
        return connected;
    }

    public void disconnect() {
        connected = false;
    }
}
