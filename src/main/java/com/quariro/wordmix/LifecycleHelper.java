package com.quariro.wordmix;

import android.app.Activity;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Keeps the screens that are started: each registers in onStart and unregisters in onStop.
 */
public class LifecycleHelper {
  private static final LifecycleHelper INSTANCE = new LifecycleHelper();
  /**
   * Weak keys let an activity that was never unregistered still be garbage-collected; adding one
   * twice keeps one entry.
   */
  private final Set<Activity> started = Collections.newSetFromMap(new WeakHashMap<Activity, Boolean>());

  public static LifecycleHelper getInstance() {
    return INSTANCE;
  }

  public void register(Activity activity) {
    started.add(activity);
  }

  public void unregister(Activity activity) {
    started.remove(activity);
  }
}
