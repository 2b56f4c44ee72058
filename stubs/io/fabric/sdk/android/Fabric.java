package io.fabric.sdk.android;

import android.content.Context;

/** Stand-in for Fabric, which starts crash-reporting kits: it starts none and reports nothing. */
public final class Fabric {
    private Fabric() {
    }

    /**
     * Returns nothing and ignores its arguments, unlike Fabric, whose with starts the kits and
     * returns the Fabric instance.
     */
    public static void with(Context context, Kit... kits) {
    }
}
