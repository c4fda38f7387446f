/*
 * Stand-in for Firebase Cloud Messaging's FirebaseInstanceId (no served version has
 * FirebaseInstanceIdService): holds the token that FirebaseInstanceIdService was last started with.
 */
package com.google.firebase.iid;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId instance = new FirebaseInstanceId();
    String token;

    public static FirebaseInstanceId getInstance() {
        return instance;
    }

    public String getToken() {
        return token;
    }
}
