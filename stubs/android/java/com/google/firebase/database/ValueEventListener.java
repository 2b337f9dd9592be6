// Stand-in for the Firebase realtime database SDK's ValueEventListener (see FirebaseDatabase).
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
