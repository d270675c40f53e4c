package com.garbeto.calculatorvault.service;

import com.google.firebase.messaging.FirebaseMessaging;

/** Subscribes the app to Firebase Cloud Messaging topics (e.g. "free_user" while unpaid). */
public class FirebaseService {

    public static void register(String topic, boolean subscribe) {
        if (subscribe) {
            FirebaseMessaging.getInstance().subscribeToTopic(topic);
        } else {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
        }
    }
}
