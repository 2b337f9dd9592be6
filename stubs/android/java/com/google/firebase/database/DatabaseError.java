// Stand-in for the Firebase realtime database SDK's DatabaseError (see FirebaseDatabase): the in-memory
// tree never cancels a listener, so none is ever made.
package com.google.firebase.database;

public class DatabaseError {

    private DatabaseError() {
    }
}
