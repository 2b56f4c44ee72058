package io.fabric.sdk.android;

/** Stand-in for Fabric: a service kit that Fabric starts. */
public abstract class Kit {
}
