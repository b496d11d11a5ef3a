package com.pelronix.tkenterprise.listener;

import com.pelronix.tkenterprise.pojo.notification.PushNotification;

import java.util.ArrayList;

/** From the notification list adapter to its screen: counts to show and a notification to open. */
public interface notificationCount {
    void notifyCount(int aCount, String aType);

    void groupNotifyCount(ArrayList<PushNotification> aNotificationList, int aCount, String aType, String aGrouptype);

    void navigation(PushNotification aPushNotification);
}
