package com.google.firebase.database;

/**
 * Replacement for the Firebase Realtime Database listener (see FirebaseDatabase).
 */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
