/*
 * Stand-in for com.google.firebase:firebase-auth, which Maven Central does not serve. There is no
 * sign-in server here: signInWithCredential() fails at once, so nobody is ever signed in, and
 * signOut() has nothing to do.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<Void> signInWithCredential(AuthCredential credential) {
        return Tasks.forException(new Exception("Firebase sign-in is not available in this build"));
    }

    public void signOut() {
    }
}
