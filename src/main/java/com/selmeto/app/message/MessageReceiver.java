/*
 * Opens MessageActivity when the user taps a JPush notification; the notification's own contents
 * are not passed on.
 */
package com.selmeto.app.message;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.selmeto.app.ui.mine.MessageActivity;

public class MessageReceiver extends JPushMessageReceiver {

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        try {
            Intent i = new Intent(context, MessageActivity.class);
            // NEW_TASK lets a non-activity context start it; CLEAR_TOP closes screens above an
            // existing instance.
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(i);
        } catch (Throwable throwable) {

        }

    }


}
