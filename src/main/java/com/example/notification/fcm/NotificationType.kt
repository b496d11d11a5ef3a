package com.example.notification.fcm

/** Push styles other than the server's own types, matched by name against PushNotificationType. */
enum class NotificationType {
    standardNotify, actionNotify, replyActionNotify
}
