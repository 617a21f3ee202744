package com.google.firebase.messaging;

/**
 * Stand-in for Firebase Cloud Messaging, a push service that is not rebuilt here: subscribing does
 * nothing and no message ever arrives.
 */
public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
    }
}
