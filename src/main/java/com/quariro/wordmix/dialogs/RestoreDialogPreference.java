/*
 * A settings entry opens a dialog that restores a player's scores and extra items from a Firebase
 * record stored under users/ and the username saved in shared preferences. When the dialog view is
 * bound, it reads that record once and either fills a table with the values or shows a message,
 * keeping a record that is still open in restoreItem. When the dialog closes with the positive
 * button, it applies the record locally through Utils and the DBAdapter. It then marks the record
 * fulfilled and writes it back, so later opens show the already-restored message. If the dialog
 * closes before the read returns, restoreItem is still null and nothing is restored.
 */
package com.quariro.wordmix.dialogs;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.DialogPreference;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quariro.wordmix.DBAdapter;
import com.quariro.wordmix.R;
import com.quariro.wordmix.Utils;
import com.quariro.wordmix.WordMixApplication;
import com.quariro.wordmix.state.AccountRestoreItem;

public class RestoreDialogPreference extends DialogPreference
{
    /**
     * Set only when a record that is not yet fulfilled was shown. onDialogClosed restores only
     * while this is non-null, so every failure path, and a done restore, clears it.
     */
    private AccountRestoreItem restoreItem;
    /**
     * Taken once from the application in the constructor; onDialogClosed skips the restore when it
     * is null.
     */
    private DBAdapter db;

    /**
     * The context must be an Activity whose Application is a WordMixApplication; any other context
     * fails the casts with a ClassCastException.
     */
    public RestoreDialogPreference (Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Not persistent, so the preference keeps no value of its own; all effects happen in
        // onDialogClosed.
        setPersistent(false);
        setDialogLayoutResource(R.layout.pref_restore_account_dialog);

        setNegativeButtonText("Cancel");

        Application application = ((Activity) context).getApplication();
        db =  ((WordMixApplication) application).getDB();
    }

    @Override
    public int getDialogLayoutResource()
    {
        return R.layout.pref_restore_account_dialog;
    }

    @Override
    protected void onBindDialogView(final View view)
    {
        super.onBindDialogView(view);

        SharedPreferences prefs = getContext().getSharedPreferences("prefsFileWML", Activity.MODE_PRIVATE);

        // An empty or missing username sends no query, so the dialog keeps its layout defaults and
        // restoreItem stays null.
        final String username = prefs.getString("serviceUsername", "");
        if (!TextUtils.isEmpty(username))
        {
            DatabaseReference root = FirebaseDatabase.getInstance().getReference();
            if (root != null)
            {
                // A single-value listener reads the node once and is then removed, so later remote
                // changes, including the write in onDialogClosed, do not call it again.
                root.child("users").child(username).addListenerForSingleValueEvent(new ValueEventListener()
                {
                    @Override
                    public void onDataChange(DataSnapshot snapshot)
                    {
                        if (snapshot != null)
                        {
                            // getValue gives null when no node exists under that username, which
                            // leads to the "failed to locate" branch below.
                            restoreItem = snapshot.getValue(AccountRestoreItem.class);
                            if (restoreItem != null)
                            {
                                // A record already marked fulfilled is not offered again: the
                                // table is hidden and restoreItem is cleared so a positive close
                                // does nothing.
                                if (restoreItem.isFulfilled())
                                {
                                    View v = view.findViewById(R.id.table_layout);
                                    if (v != null)
                                    {
                                        v.setVisibility(View.GONE);
                                    }

                                    TextView confirm = view.findViewById(R.id.confirm_text);
                                    if (confirm != null)
                                    {
                                        restoreItem = null;
                                        confirm.setText("Your score has recently been restored.  Please contact support at help@puzzle-support.example.");
                                    }
                                }
                                else
                                {
                                    // An open record fills each table cell with the decimal text
                                    // of one count; restoreItem stays set, which is what lets
                                    // onDialogClosed act.
                                    TextView usernameValue = view.findViewById(R.id.username_value);
                                    usernameValue.setText(username);

                                    TextView highTimedValue = view.findViewById(R.id.timed_high);
                                    highTimedValue.setText(String.valueOf(restoreItem.getTimedHigh()));

                                    TextView timedValue = view.findViewById(R.id.timed);
                                    timedValue.setText(String.valueOf(restoreItem.getTimed()));

                                    TextView highPuzzleValue = view.findViewById(R.id.puzzle_high);
                                    highPuzzleValue.setText(String.valueOf(restoreItem.getPuzzleHigh()));

                                    TextView puzzleValue = view.findViewById(R.id.puzzle);
                                    puzzleValue.setText(String.valueOf(restoreItem.getPuzzle()));

                                    TextView hintValue = view.findViewById(R.id.hints_extra);
                                    hintValue.setText(String.valueOf(restoreItem.getHints()));

                                    TextView retryValue = view.findViewById(R.id.retry_extra);
                                    retryValue.setText(String.valueOf(restoreItem.getRetries()));

                                    TextView timerValue = view.findViewById(R.id.timers_extra);
                                    timerValue.setText(String.valueOf(restoreItem.getTimers()));

                                    view.findViewById(R.id.table_layout).setVisibility(View.VISIBLE);
                                    // The positive button is labeled "Restore" only on this path,
                                    // where a record is waiting.
                                    setPositiveButtonText("Restore");
                                }
                            }
                            else
                            {
                                TextView confirm = view.findViewById(R.id.confirm_text);
                                if (confirm != null)
                                {
                                    restoreItem = null;
                                    confirm.setText("Failed to locate your username. Please contact support at help@puzzle-support.example.");
                                }
                            }
                        }
                        else
                        {
                            TextView confirm = view.findViewById(R.id.confirm_text);
                            if (confirm != null)
                            {
                                restoreItem = null;
                                confirm.setText("Failed to locate your username. Please contact support at help@puzzle-support.example.");
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError error)
                    {
                        // Called when the read is refused or fails; the message asks the user to
                        // retry.
                        TextView confirm = view.findViewById(R.id.confirm_text);
                        if (confirm != null)
                        {
                            restoreItem = null;
                            confirm.setText("Failed to locate your username. Please try again or contact support at help@puzzle-support.example.");
                        }
                    }
                });
            }
        }
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);

        // Restores only when the user confirmed, an open record was loaded, and the database
        // handle exists.
        if (positiveResult && restoreItem != null && db != null)
        {
            SharedPreferences prefs = getContext().getSharedPreferences("prefsFileWML", Activity.MODE_PRIVATE);
            // Applies the record to local preferences and the database before the remote record is
            // changed.
            Utils.restoreFromFirebase(prefs, db, restoreItem);

            DatabaseReference root = FirebaseDatabase.getInstance().getReference();
            // The flag is set before the write, so the stored record carries it and the next
            // dialog open takes the fulfilled branch.
            restoreItem.setFulfilled(true);

            try
            {
                // Writes under the username held in the record itself, not the one read from
                // preferences.
                root.child("users").child(restoreItem.getUsername()).setValue(restoreItem);
                Toast.makeText(getContext(), "Restore successful.", Toast.LENGTH_SHORT).show();
            }
            catch(Exception ex)
            {
                ex.printStackTrace();
                Toast.makeText(getContext(), "Restore failed! Please contact support.", Toast.LENGTH_SHORT).show();
            }
            // Cleared after the attempt, whether it succeeded or failed, so closing again cannot
            // apply the same record twice.
            restoreItem = null;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        // Adds nothing to the base dismiss handling.
        super.onDismiss(dialog);
    }
}
