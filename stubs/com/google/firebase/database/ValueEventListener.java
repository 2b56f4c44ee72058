package com.google.firebase.database;

/** Stand-in for Firebase Realtime Database: receives the value of one read. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
