package com.google.android.gms.common.api;

/** Stand-in for Google Play services: a call's result, which carries its status. */
public interface Result {
    Status getStatus();
}
