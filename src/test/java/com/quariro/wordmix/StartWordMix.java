/*
 * Prints rather than asserts: it registers a PlayStoreBillingService for the Play store's billing
 * intent, starts the splash, advances the looper 5 seconds and starts the screen from the splash's
 * intent. It then writes that screen's view tree to standard output, followed by the tree of each
 * dialog still showing. print walks the tree depth first and writes one line per visible leaf: its
 * text, or its id's resource name in brackets.
 */
package com.quariro.wordmix;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.PlayStoreBillingService;
import com.quariro.wordmix.activities.WordMixFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the game the way a phone's launcher does, with Robolectric as the phone: the application
 * and the splash screen start, the splash's countdown runs out, the screen it opens starts, and
 * what that screen shows is printed. Run: mvn -q test -Dtest=StartWordMix
 */
@RunWith(RobolectricTestRunner.class)
public class StartWordMix {
    @Test
    public void start() {
        // The phone's Play store, whose billing service the game binds
        Application app = RuntimeEnvironment.getApplication();
        // Binding the billing intent returns this service, so the menu's billing setup finds a
        // store to talk to.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(IInAppBillingService.BIND_ACTION).setPackage(IInAppBillingService.STORE_PACKAGE),
                new ComponentName(IInAppBillingService.STORE_PACKAGE, "InAppBillingService"),
                new PlayStoreBillingService(app));
        WordMixMain splash = Robolectric.buildActivity(WordMixMain.class).setup().get();
        // Five seconds of looper time is enough for the splash's delayed start to fire.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(WordMixFragmentActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();

        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
        // getShownDialogs also lists dialogs already dismissed, so only those still showing are
        // printed.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                System.out.println("== dialog: " + shadowOf(dialog).getTitle());
                print(dialog.getWindow().getDecorView());
            }
        }
    }

    private static void print(View view) {
        // A hidden view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view.getId() > 0) {
            System.out.println("[" + view.getResources().getResourceEntryName(view.getId()) + "]");
        }
    }
}
