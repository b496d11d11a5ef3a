package com.example.notification.fcm

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.pelronix.tkenterprise.notification.NotificationNavigation
import com.pelronix.tkenterprise.preference.TKPrefs

/**
 * Receives the app's push messages and its push token from Firebase Cloud Messaging
 * (registered in the manifest for com.google.firebase.MESSAGING_EVENT).
 */
class TKFirebaseMessagingService : FirebaseMessagingService() {

    /** Runs on FCM's background thread, which NotificationUtil's blocking image loads need. */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        NotificationUtil().createNotification(remoteMessage)
    }

    /** The device's new token: kept for the device details of each sync, and sent to the server now. */
    override fun onNewToken(token: String) {
        TKPrefs.putString("PushTokenID", token)
        NotificationNavigation().apply { mContext = this@TKFirebaseMessagingService }.sendRegistrationToServer(token)
    }
}
