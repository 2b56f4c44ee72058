package com.google.example.games.basegameutils;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

/**
 * Stand-in for the Play games sample's BaseGameActivity: it owns the API client, signs in again
 * by itself on start when the player signed in before and did not sign out, as the service does,
 * and reports each sign-in on the main thread.
 */
public abstract class BaseGameActivity extends FragmentActivity {
    private GoogleApiClient mClient;
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mClient = new GoogleApiClient();
    }

    /**
     * No onStop disconnects here; the sample's GameHelper disconnects the client in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mClient.isConnected() && Games.isSignInRemembered() && mClient.connect()) {
            report(true);
        }
    }

    public GoogleApiClient getApiClient() {
        return mClient;
    }

    public void beginUserInitiatedSignIn() {
        report(mClient.connect());
    }

    public void signOut() {
        mClient.disconnect();
        Games.signOut();
    }

    public boolean isSignedIn() {
        return mClient != null && mClient.isConnected();
    }

    private void report(final boolean succeeded) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (succeeded) {
                    onSignInSucceeded();
                } else {
                    onSignInFailed();
                }
            }
        });
    }

    public abstract void onSignInSucceeded();

    public abstract void onSignInFailed();
}
