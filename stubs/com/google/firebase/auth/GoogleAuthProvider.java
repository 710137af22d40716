/*
 * Stand-in for GoogleAuthProvider of com.google.firebase:firebase-auth (not served by Maven
 * Central): gives the credential the stand-in FirebaseAuth takes (and refuses).
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential();
    }
}
