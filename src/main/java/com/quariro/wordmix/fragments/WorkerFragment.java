/*
 * Gives its activity a fixed object through which to start the data sync. checkForUpdates forwards
 * the listener, the dialog flag, the current activity and the API client to
 * WordMixApplication.checkForUpdates. onAttach requires the host activity to implement
 * OnFragmentInteractionListener, and onDetach drops that reference again. As a result the stored
 * listener only ever points at the activity it is attached to.
 */
package com.quariro.wordmix.fragments;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.quariro.wordmix.DataSyncListener;
import com.quariro.wordmix.WordMixApplication;

/**
 * A fragment without a view, kept across configuration changes, that runs the data sync for its
 * activity.
 */
public class WorkerFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private OnFragmentInteractionListener mListener;

    public static WorkerFragment newInstance(String param1, String param2) {
        WorkerFragment fragment = new WorkerFragment();
        Bundle args = new Bundle();
        // Stored in the arguments bundle so the values outlive recreation of the fragment.
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining keeps this instance through a rotation: onCreate runs once, while onAttach and
        // onDetach run for each new activity.
        setRetainInstance(true);
    }

    /** Syncs the saved game of the signed-in player, then calls the listener back. */
    public void checkForUpdates(DataSyncListener listener, Object apiClient, boolean dialog) {
        ((WordMixApplication) getActivity().getApplication()).checkForUpdates(listener, dialog, getActivity(), apiClient);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Hosting this fragment in an activity that lacks the interface fails at attach time with
        // a RuntimeException naming the activity.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the retained fragment from holding on to an activity that
        // is being destroyed.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
}
