/*
 * Dialog that shows the score and lets the user share it on Facebook or hand it to the host
 * activity for a Twitter post. The host must implement ShareDialogFragmentInteractionListener, or
 * onAttach throws. onCreate reads the score and sets the style. It creates the Facebook callback
 * manager and share dialog only when Utils.canUseFacebook allows, and it dismisses on a negative
 * score. onCreateView builds the message from part1, the score and part2, and wires the buttons.
 * The Facebook button is hidden under the same check that skips creating shareDialog.
 */
package com.quariro.wordmix.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.CallbackManager;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.quariro.wordmix.R;
import com.quariro.wordmix.Utils;
import com.quariro.wordmix.databinding.ActivityShareBinding;

public class ShareDialogFragment extends DialogFragment
{
    // Facebook
    private CallbackManager fbCallbackManager;
    /**
     * Created in onCreate only when Facebook can be used; otherwise it stays null.
     */
    private ShareDialog shareDialog;

    /**
     * Host activity set in onAttach; it receives the finished Twitter text.
     */
    private ShareDialogFragmentInteractionListener mListener;
    private ActivityShareBinding mLayoutBinding;
    private String part1 = "I just scored ";
    private String part2 = " points on Word Mix! Can you beat me? #wordmix ";
    /**
     * Share text built in onCreateView; empty until the view exists.
     */
    private String originalMessage = "";
    long score = 0;
    int mNum;

    /**
     * Posting to Twitter is left to the host, which receives the ready message.
     */
    public interface ShareDialogFragmentInteractionListener
    {
        void onTwitterShare(String text);
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        // Checked at attach time so a host that cannot take the Twitter callback fails at once,
        // not on the first click.
        if (context instanceof ShareDialogFragmentInteractionListener)
        {
            mListener = (ShareDialogFragmentInteractionListener) context;
        } else
        {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    public static ShareDialogFragment newInstance(long score)
    {
        ShareDialogFragment f = new ShareDialogFragment();

        Bundle args = new Bundle();
        args.putLong("score", score);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        score = getArguments().getLong("score");

        // Pick a style based on the num.
        switch ((mNum-1)%6)
        {

            default:
                // This is the only case, so the style is always a normal Holo Light dialog.
                setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Holo_Light_Dialog);
                break;
        }

        // Only init if we can actually use facebook
        if (Utils.canUseFacebook())
        {
            fbCallbackManager = CallbackManager.Factory.create();
            shareDialog = new ShareDialog(this);
        }

        // A negative score closes the dialog right after creation.
        if (score < 0)
            dismiss();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        mLayoutBinding = DataBindingUtil.inflate(inflater,
                R.layout.activity_share, container, false);

        // Set the title of the dialog box
        this.getDialog().setTitle("Brag to your friends!");

        // Close the dialog when cancel is clicked
        mLayoutBinding.shareCancel.setOnClickListener(cancelClickListener);
        // Show the score
        mLayoutBinding.shareScore.setText("Score: " + String.valueOf(score));
        // Set the share message
        originalMessage = part1 + String.valueOf(score) + part2;
        // Facebook
        mLayoutBinding.shareFacebook.setOnClickListener(facebookShare);

        // Hide Facebook button if no api
        if (!Utils.canUseFacebook())
            mLayoutBinding.shareFacebook.setVisibility(View.GONE);

        // Twitter
       mLayoutBinding.shareTwitter.setOnClickListener(twitterShare);

        return mLayoutBinding.getRoot();
    }

    private View.OnClickListener facebookShare = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            shareFacebook();
        }

    };

    private View.OnClickListener twitterShare = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            shareTwitter();
        }
    };

    private void shareTwitter()
    {
        // Pass original message to activity
        if (mListener != null) {
            mListener.onTwitterShare(originalMessage);
        }
    }

    private void shareFacebook()
    {
        // If a link share cannot be shown, an alert asks the user to log in through the Facebook
        // app.
        if (ShareDialog.canShow(ShareLinkContent.class))
        {
            // The post uses the score message as its title and links to the store URL from string
            // resources.
            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                    .setContentTitle(originalMessage)
                    .setContentDescription(
                            "Don't have it? Get it here!")
                    .setContentUrl(Uri.parse(getString(R.string.market_url)))
                    .build();
            shareDialog.show(linkContent);
        } else
        {

            // Not cancelable, so only the Ok button closes the alert.
            new AlertDialog.Builder(getActivity())
                    .setMessage(
                            "To share on Facebook, please login to your account in the Facebook app.")
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }


    private View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            // Cancel button closes the whole dialog fragment.
            dismiss();
        }

    };

}
