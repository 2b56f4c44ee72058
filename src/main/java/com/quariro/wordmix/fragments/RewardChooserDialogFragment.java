/*
 * Draws one of three rewards at random, records it in the database and shows it in a dialog.
 * onCreate reads the quantity, previous stage and score from the arguments and restores any reward
 * already drawn. onCreateView stores prev_value as the reward stage in shared preferences and
 * draws 0, 1 or 2 if no reward exists yet. It adds a retry, hint or extra-time item of the given
 * quantity, then shows the matching image and text. onSaveInstanceState keeps the drawn value, and
 * a dismissal is forwarded to the host activity when that activity listens for it.
 */
package com.quariro.wordmix.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quariro.wordmix.DBAdapter;
import com.quariro.wordmix.InAppItems;
import com.quariro.wordmix.PurchasedItem;
import com.quariro.wordmix.R;
import com.quariro.wordmix.WordMixApplication;
import com.quariro.wordmix.databinding.RewardChooserDialogBinding;

import java.util.Random;

/**
 * Grants the user a random reward for their score and shows it
 */
public class RewardChooserDialogFragment extends DialogFragment
{
    String word;
    int mNum;
    int quantity;
    int prev_value;
    long score;
    // The reward granted, or -1 before one is drawn; kept so a recreated view shows it again
    // without granting it twice.
    int reward = -1;
    Thread thread;
    Context context;
    private RewardChooserDialogBinding mLayoutBinding;


    /**
     * Values go into the arguments bundle so they survive recreation and are read back in
     * onCreate.
     */
    public static RewardChooserDialogFragment newInstance(int quantity, int prev_value, long score)
    {
        RewardChooserDialogFragment f = new RewardChooserDialogFragment();

        Bundle args = new Bundle();
        args.putInt("quantity", quantity);
        args.putInt("prev_value", prev_value);
        args.putLong("score", score);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        quantity = getArguments().getInt("quantity");
        prev_value = getArguments().getInt("prev_value");
        score = getArguments().getLong("score");
        // A saved value other than -1 means the reward was already granted, so onCreateView shows
        // it again without adding it.
        if (savedInstanceState != null) reward = savedInstanceState.getInt("reward", -1);

        // Pick a style based on the num.
        switch ((mNum-1)%6)
        {
            // This is the only case, so every instance uses a no-title Holo Light dialog whatever
            // the switch value is.
            default:
                setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Holo_Light_Dialog);
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        mLayoutBinding = DataBindingUtil.inflate(inflater,
                R.layout.reward_chooser_dialog, container, false);

        // Close the dialog when the close button is clicked
        mLayoutBinding.closeButton.setOnClickListener(cancelClickListener);

        mLayoutBinding.rewardTitle.setText("You scored " + String.valueOf(score) + " points!");
        // Hide all the reward images
        mLayoutBinding.retryImage.setVisibility(View.INVISIBLE);
        // All three images start hidden with no animation; the switch below reveals exactly one.
        mLayoutBinding.retryImage.setAnimation(null);
        mLayoutBinding.hintImage.setVisibility(View.INVISIBLE);
        mLayoutBinding.hintImage.setAnimation(null);
        mLayoutBinding.timeImage.setVisibility(View.INVISIBLE);
        mLayoutBinding.timeImage.setAnimation(null);

        DBAdapter db = ((WordMixApplication) getContext().getApplicationContext()).getDB();

        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        SharedPreferences.Editor edit = pref.edit();
        // Store the current reward stage
        edit.putInt("reward_stage",  prev_value);
        // commit writes synchronously, and the stage is rewritten on every view creation,
        // including recreated ones.
        edit.commit();

        Random rand = new Random();
        boolean granted = reward != -1;
        // nextInt(3) yields 0, 1 or 2, one per case below; for example, 1 grants quantity hints
        // and shows the hint image.
        if (!granted) reward = rand.nextInt(3);

        switch (reward)
        {

            // The cases differ only in item type, image and wording, and each one reveals the
            // reward text and close button.
            case 0:
                // Display the retry image
                // Add to users database
                if (!granted) db.addReward(new PurchasedItem("REWARD_ITEM", "NA", InAppItems.RETRIES, InAppItems.RETRIES_NAME, quantity));
                mLayoutBinding.retryImage.setVisibility(View.VISIBLE);
                mLayoutBinding.rewardText.setText("You got " + String.valueOf(quantity) + " Retry!");
                mLayoutBinding.rewardText.setVisibility(View.VISIBLE);
                mLayoutBinding.closeButton.setVisibility(View.VISIBLE);
                break;
            case 1:
                // Display the hint image
                // Add to users database
                if (!granted) db.addReward(new PurchasedItem("REWARD_ITEM", "NA", InAppItems.HINTS, InAppItems.HINTS_NAME, quantity));
                mLayoutBinding.hintImage.setVisibility(View.VISIBLE);
                mLayoutBinding.rewardText.setText("You got " + String.valueOf(quantity) + " Super Hint!");
                mLayoutBinding.rewardText.setVisibility(View.VISIBLE);
                mLayoutBinding.closeButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                // Add to users database
                if (!granted) db.addReward(new PurchasedItem("REWARD_ITEM", "NA", InAppItems.EXTRATIME, InAppItems.EXTRATIME_NAME, quantity));
                mLayoutBinding.timeImage.setVisibility(View.VISIBLE);
                mLayoutBinding.rewardText.setText("You got " + String.valueOf(quantity) + " Timer Boost!");
                mLayoutBinding.rewardText.setVisibility(View.VISIBLE);
                mLayoutBinding.closeButton.setVisibility(View.VISIBLE);
                break;
        }

        return mLayoutBinding.getRoot();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Saves -1 if no view was created yet, so the next creation still draws a reward.
        outState.putInt("reward", reward);
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
        final Activity activity = getActivity();
        // Only a host activity that implements OnDismissListener is told; for any other host
        // nothing more happens.
        if (activity instanceof DialogInterface.OnDismissListener)
            ((DialogInterface.OnDismissListener)activity).onDismiss(dialog);
    }

    private View.OnClickListener cancelClickListener = new View.OnClickListener()
    {
        public void onClick(View v)
        {
            dismiss();
        }

    };

}
