package com.google.android.gms.common.api;

/** Stand-in for Google Play services: the stand-in does its work at once, so await() only hands the result on. */
public class PendingResult<R extends Result> {
    private final R result;

    public PendingResult(R result) {
        this.result = result;
    }

    public R await() {
        return result;
    }
}
