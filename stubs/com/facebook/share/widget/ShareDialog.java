package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.facebook.share.model.ShareLinkContent;

/**
 * Stand-in for the Facebook SDK's share dialog: a link is always shareable through Facebook's web
 * share page, which it opens from the fragment or the activity.
 */
public class ShareDialog {
    public static final String SHARER_URL = "https://www.facebook.com/sharer/sharer.php";

    private final Fragment fragment;
    private final Activity activity;

    public ShareDialog(Fragment fragment) {
        this.fragment = fragment;
        this.activity = null;
    }

    public ShareDialog(Activity activity) {
        this.fragment = null;
        this.activity = activity;
    }

    public static boolean canShow(Class<?> contentType) {
        return ShareLinkContent.class.equals(contentType);
    }

    public void show(ShareLinkContent content) {
        Uri page = Uri.parse(SHARER_URL).buildUpon()
                .appendQueryParameter("u", String.valueOf(content.getContentUrl()))
                .appendQueryParameter("quote", content.getContentTitle())
                .build();
        // Opens the sharer page in a browser and reports no result, unlike the SDK.
        Intent intent = new Intent(Intent.ACTION_VIEW, page);
        if (fragment != null) {
            fragment.startActivity(intent);
        } else {
            activity.startActivity(intent);
        }
    }
}
