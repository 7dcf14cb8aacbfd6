/*
 * Shows a custom media notification for a micro-lesson audition and routes its button taps back to
 * the playing activity. A bound client calls updateNotification with the course name, lesson
 * count, play state and index. getNotification then builds a RemoteViews layout whose buttons fire
 * package-scoped broadcasts carrying this instance's token. The receiver registered in onCreate
 * forwards each matching tap to the callback stored from the activity. The notification is removed
 * when a client binds or unbinds, when close is tapped, half a second after an OnAudioMsgEvent,
 * and when the task or service ends.
 */
package com.selmeto.app.ext;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.selmeto.app.R;
import com.selmeto.app.ui.components.OnAudioMsgEvent;
import com.selmeto.app.ui.microlesson.activity.MicroMediaActivity;
import com.orhanobut.logger.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.UUID;

/**
 * 微课试听通知
 */
public class AuditionService extends Service {
    public static final int NOTIFICATION_ID = 19003;
    public static final String channelId = "audio-tewk";
    public static final String channelName = "微课课程";
    /**
     * Each action string is the string form of this class's Package object plus a suffix, so the
     * actions stay specific to this package; all seven are added to the filter in
     * registerBroadcastReceiver.
     */
    private final String ACTION_GOTO_FRONT = AuditionService.class.getPackage() + ".action.front";
    private final String ACTION_MEDIA_PLAY = AuditionService.class.getPackage() + ".action.play";
    private final String ACTION_MEDIA_PAUSE = AuditionService.class.getPackage() + ".action.pause";
    private final String ACTION_MEDIA_NEXT = AuditionService.class.getPackage() + ".action.next";
    private final String ACTION_MEDIA_LAST = AuditionService.class.getPackage() + ".action.last";
    private final String ACTION_MEDIA_CLOSE = AuditionService.class.getPackage() + ".action.close";
    private final String ACTION_MEDIA_PAUSE_BACK = AuditionService.class.getPackage() + ".action.pause.back";
    private MicroMediaActivity activity;
    private NotificationManager notificationManager;
    private Notification myNotification;
    /**
     * Number of lessons last passed to updateNotification; getNotification uses it to decide which
     * of the previous and next buttons are greyed out.
     */
    private int count = 0;
    /**
     * Chooses both the play button icon and whether a tap on it sends the play or the pause
     * action.
     */
    private boolean isPlaying = false;
    /**
     * Set to the activity on each updateNotification call and null before the first one, so taps
     * arriving earlier reach no callback.
     */
    private AuditionCallBack auditionCallBack;
    private AuditionBinder binder;
    /**
     * Guards unregisterReceiver, which both onTaskRemoved and onDestroy can reach; unregistering
     * the same receiver twice would throw.
     */
    private boolean receiverRegistered = false;
    private static final String EXTRA_TOKEN = "token";
    /**
     * Random for each service instance; every notification intent carries it, and the receiver
     * drops broadcasts whose token differs, such as taps on a notification posted by an earlier
     * instance.
     */
    private final String token = UUID.randomUUID().toString();

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public MicroMediaActivity getActivity() {
        return activity;
    }

    public void setActivity(MicroMediaActivity activity) {
        this.activity = activity;
    }

    public boolean isPlaying() {
        return isPlaying;
    }

    public void setPlaying(boolean playing) {
        isPlaying = playing;
    }

    public NotificationManager getNotificationManager() {
        return notificationManager;
    }

    public void setNotificationManager(NotificationManager notificationManager) {
        this.notificationManager = notificationManager;
    }


    /**
     * On Android O and later the whole channel is deleted, which also removes any notification
     * posted on it, and getNotification creates the channel again before each post. Earlier
     * versions cancel the single notification by id. Exceptions are caught so the lifecycle
     * methods calling this carry on.
     */
    public void removeNotification() {
        try {
            if (getNotificationManager() != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    getNotificationManager().deleteNotificationChannel(channelId);
                } else {
                    getNotificationManager().cancel(NOTIFICATION_ID);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Stores the count, play state and activity first because getNotification reads those fields.
     * Posting under the same NOTIFICATION_ID replaces the visible notification rather than adding
     * a second one. Nothing is posted until onCreate has set the manager.
     */
    public void updateNotification(String course_name, int wk_count, boolean isPlaying, int currentIndex, MicroMediaActivity activity) {
        Logger.e("updateNotification : %s，%s，%s，%s", course_name, wk_count, isPlaying, currentIndex);
        this.count = wk_count;
        this.isPlaying = isPlaying;
        this.activity = activity;
        auditionCallBack = activity;

        if (getNotificationManager() != null) {
            getNotificationManager().notify(NOTIFICATION_ID, getNotification(course_name, currentIndex));
        }
    }

    private Notification getNotification(String course_name, int currentIndex) {
        RemoteViews mRemoteViews;

        Intent goIntent = new Intent();
        goIntent.setAction(ACTION_GOTO_FRONT);
        goIntent.setPackage(getPackageName());
        goIntent.putExtra(EXTRA_TOKEN, token);
        // All five PendingIntents share request code NOTIFICATION_ID; they stay separate because
        // their actions differ, and FLAG_UPDATE_CURRENT refreshes the token extra on an existing
        // one.
        PendingIntent goPendingIntent = PendingIntent.getBroadcast(AuditionService.this, NOTIFICATION_ID, goIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent nextIntent = new Intent();
        nextIntent.setAction(ACTION_MEDIA_NEXT);
        nextIntent.setPackage(getPackageName());
        nextIntent.putExtra(EXTRA_TOKEN, token);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(AuditionService.this, NOTIFICATION_ID, nextIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent lastIntent = new Intent();
        lastIntent.setAction(ACTION_MEDIA_LAST);
        lastIntent.setPackage(getPackageName());
        lastIntent.putExtra(EXTRA_TOKEN, token);
        PendingIntent lastPendingIntent = PendingIntent.getBroadcast(AuditionService.this, NOTIFICATION_ID, lastIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent close = new Intent();
        close.setAction(ACTION_MEDIA_CLOSE);
        close.setPackage(getPackageName());
        close.putExtra(EXTRA_TOKEN, token);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(AuditionService.this, NOTIFICATION_ID, close, PendingIntent.FLAG_UPDATE_CURRENT);

        Intent playIntent = new Intent();
        // The button sends pause while playing and play while paused, though the receiver handles
        // both actions with the same toggle call.
        if (isPlaying) {
            playIntent.setAction(ACTION_MEDIA_PAUSE);
        } else {
            playIntent.setAction(ACTION_MEDIA_PLAY);
        }
        playIntent.setPackage(getPackageName());
        playIntent.putExtra(EXTRA_TOKEN, token);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(AuditionService.this, NOTIFICATION_ID, playIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.layout_notify2);

        views.setTextViewText(R.id.wkname, course_name);
        // The index is zero-based, so a currentIndex of 0 is shown as lesson 1.
        views.setTextViewText(R.id.tv_title, String.format("第%s节", currentIndex + 1));

        views.setOnClickPendingIntent(R.id.img_head, goPendingIntent);
        views.setOnClickPendingIntent(R.id.img_close_notify, closePendingIntent);

        views.setOnClickPendingIntent(R.id.img_play, playPendingIntent);
        views.setImageViewResource(R.id.img_head, R.mipmap.swan_logo);

        views.setOnClickPendingIntent(R.id.img_next, nextPendingIntent);
        views.setOnClickPendingIntent(R.id.img_last, lastPendingIntent);

        if (isPlaying) {
            views.setImageViewResource(R.id.img_play, R.drawable.img_pause);
        } else {
            views.setImageViewResource(R.id.img_play, R.drawable.img_play);
        }

        // Greys out navigation at the ends. With a count of 1 both arrows are grey. With a count
        // of 3, index 0 greys only previous, index 2 greys only next, and index 1 greys neither. A
        // count of zero or less keeps the layout's own images.
        if (count > 0 && count == 1) {
            views.setImageViewResource(R.id.img_last, R.drawable.img_play_last_gray);
            views.setImageViewResource(R.id.img_next, R.drawable.img_play_next_gray);
        } else if (count > 1) {
            if (currentIndex == 0) {
                views.setImageViewResource(R.id.img_last, R.drawable.img_play_last_gray);
                if (count > 1) {
                    views.setImageViewResource(R.id.img_next, R.drawable.img_play_next);
                } else {
                    views.setImageViewResource(R.id.img_next, R.drawable.img_play_next_gray);
                }

            } else if (currentIndex == count - 1) {
                views.setImageViewResource(R.id.img_last, R.drawable.img_play_last);
                views.setImageViewResource(R.id.img_next, R.drawable.img_play_next_gray);
            } else {
                views.setImageViewResource(R.id.img_last, R.drawable.img_play_last);
                views.setImageViewResource(R.id.img_next, R.drawable.img_play_next);
            }
        }
        mRemoteViews = views;
        mRemoteViews.setImageViewResource(R.id.icon, R.mipmap.swan_logo);


        Notification customNotification;
        // On O and later a notification needs an existing channel, and removeNotification deletes
        // it, so the channel is created again on every build; creating a channel whose id already
        // exists does not add a second one.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager mNotificationManager;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            mChannel.setShowBadge(false);
            mChannel.setBypassDnd(true);
            mChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            // A null sound keeps the channel silent; on O and later the channel's settings take
            // precedence over the builder's sound and defaults.
            mChannel.setSound(null, null);
            mNotificationManager = getSystemService(NotificationManager.class);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(mChannel);
            }
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), channelId)
                .setSmallIcon(R.mipmap.swan_logo)
                .setOngoing(false)
                .setOnlyAlertOnce(true)
                .setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setCategory(Notification.CATEGORY_TRANSPORT)
                .setCustomContentView(mRemoteViews)
                .setSound(null, -2);

        customNotification = mBuilder.build();
        // FLAG_NO_CLEAR keeps the notification from being removed by the user's clear-all, so the
        // close button or removeNotification has to remove it.
        customNotification.flags |= Notification.FLAG_NO_CLEAR;
        myNotification = customNotification;

        return customNotification;
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.i("-activity-state onBind: 8888888888888888888888888888");
        // Subscribes so onAudioMsgEvent can remove the notification, and onUnbind unsubscribes;
        // any notification left from before is cleared when a client binds.
        EventBus.getDefault().register(this);
        binder = new AuditionBinder(AuditionService.this);
        removeNotification();
        return binder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        Logger.i("-activity-state onUnbind: 8888888888888888888888888888");
        removeNotification();
        EventBus.getDefault().unregister(this);
        return super.onUnbind(intent);
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        // Runs when the app's task is removed from recents; the receiver is dropped here and the
        // flag is reset, so a later onDestroy skips the unregister.
        removeNotification();
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
        super.onTaskRemoved(rootIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The receiver is registered once for each instance, before any notification with tappable
        // buttons can be posted.
        registerBroadcastReceiver();
        if (getNotificationManager() == null) {
            setNotificationManager((NotificationManager) getSystemService(NOTIFICATION_SERVICE));
        }
        Logger.i("-activity-state onCreate: 8888888888888888888888888888");
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.i("-activity-state onRebind: 8888888888888888888888888888");
        super.onRebind(intent);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        removeNotification();
        if (receiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            receiverRegistered = false;
        }
    }

    @Subscribe
    public void onAudioMsgEvent(OnAudioMsgEvent event) {
        Logger.i("-activity-state onAudioMsgEvent: %s,%s", event.getCourse_id(), event.getUniqueID());

        // Removal waits 500 ms and runs on the main thread, whichever thread posted the event.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                removeNotification();
            }
        }, 500);

    }

    public void registerBroadcastReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_GOTO_FRONT);
        intentFilter.addAction(ACTION_MEDIA_PLAY);
        intentFilter.addAction(ACTION_MEDIA_PAUSE);
        intentFilter.addAction(ACTION_MEDIA_NEXT);
        intentFilter.addAction(ACTION_MEDIA_LAST);
        intentFilter.addAction(ACTION_MEDIA_CLOSE);
        intentFilter.addAction(ACTION_MEDIA_PAUSE_BACK);
        registerReceiver(broadcastReceiver, intentFilter);
        receiverRegistered = true;
    }

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Broadcasts with no action or with another token are ignored before any dispatch.
            if (action == null) return;
            if (!token.equals(intent.getStringExtra(EXTRA_TOKEN))) return;

            if (action.equals(ACTION_GOTO_FRONT)) {
                if (auditionCallBack != null) {
                    auditionCallBack.setTopApp();
                }
            } else if (action.equals(ACTION_MEDIA_NEXT)) {
                if (auditionCallBack != null) {
                    auditionCallBack.onServiceNext();
                }
            } else if (action.equals(ACTION_MEDIA_LAST)) {
                if (auditionCallBack != null) {
                    auditionCallBack.onServiceLast();
                }
            } else if (action.equals(ACTION_MEDIA_PLAY) || action.equals(ACTION_MEDIA_PAUSE)) {
                if (auditionCallBack != null) {
                    auditionCallBack.onServiceStartOrPause();
                }
            } else if (action.equals(ACTION_MEDIA_CLOSE)) {
                // Close removes the notification before notifying the callback, so the
                // notification goes away even when no callback has been set.
                removeNotification();
                if (auditionCallBack != null) {
                    auditionCallBack.onServiceClosePause();

                }
            } else if (action.equals(ACTION_MEDIA_PAUSE_BACK)) {

            }
        }
    };


}
