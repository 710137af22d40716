/*
 * Stand-in for the credential type of com.google.firebase:firebase-auth (not served by Maven
 * Central). The stand-in FirebaseAuth signs nobody in, so the credential carries nothing.
 */
package com.google.firebase.auth;

public class AuthCredential {

    AuthCredential() {
    }
}
