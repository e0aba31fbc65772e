/*
 * Turns incoming Firebase Cloud Messaging messages into a system notification that opens the
 * splash screen when tapped. onMessageReceived only acts on the "data" key of the data payload and
 * hands its string to sendNotification. sendNotification reads a title and message from it as JSON
 * and builds the notification, using the "mychannel" channel on Android O and later. Every
 * notification is posted with id 0, so a new one replaces the one still showing. The notification
 * manager is looked up once and then cached on the service instance.
 */
package com.pririnex.dancewithmadhuri.services;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.pririnex.dancewithmadhuri.DWMSplashActivity;
import com.pririnex.dancewithmadhuri.R;

import org.json.JSONException;
import org.json.JSONObject;

public class DWMFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFcmListenerService";
    /**
     * Cached system NotificationManager, fetched lazily in sendNotification on first use and
     * reused by later messages.
     */
    private NotificationManager notifManager;


    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);

        Log.e(TAG, "From: " + message.getFrom());
        // Check if message contains a data payload.
        if (message.getData().size() > 0) {
            Log.e(TAG, "Message data payload: " + message.getData());
            // Only this key is read; other data keys are logged above but otherwise ignored, and a
            // message without it shows nothing.
            String data = message.getData().get("data");
            if (data != null) {
                sendNotification(data,this);
            }

        }

        // Check if message contains a notification payload.
        if (message.getNotification() != null) {
            // A notification payload is only logged here and never posted by this method.
            Log.e(TAG, "Message Notification Body: " + message.getNotification().getBody());
        }

    }

    private void sendNotification(String response, Context context) {
        Log.e("rsp",response);

        Intent intent = new Intent(this, DWMSplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent pendingIntent;

        // Defaults used when parsing fails: a non-JSON payload shows "Notification" as title and
        // the raw string as text.
        String title="Notification",msg=response;


        try {
            JSONObject object=new JSONObject(response);
            // Each key is read in order, so a partial object keeps what was read before the
            // failure: {"title":"Hi"} gives title "Hi" and the whole JSON string as text.
            title=object.getString("title");
            msg=object.getString("msg");

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Request code 0 means every notification shares this one PendingIntent slot;
        // FLAG_ONE_SHOT lets it fire once.
        pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder;

        if(notifManager == null) {
            notifManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // From Android O a notification must name an existing channel, so one is created before
        // building.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            // The channel is created only if absent, so its visible name is the title of the first
            // notification and later titles never rename it.
            NotificationChannel mNotificationChannel = notifManager.getNotificationChannel("mychannel");
            if (mNotificationChannel == null) {
                mNotificationChannel = new NotificationChannel("mychannel", title, importance);
                mNotificationChannel.enableVibration(true);
                // Alternating off/on durations in milliseconds, starting with a wait before the
                // first vibration.
                mNotificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                notifManager.createNotificationChannel(mNotificationChannel);
            }

            // On O and later the channel's high importance governs how the notification appears;
            // the builder's priority only matters on older versions.
            notificationBuilder = new NotificationCompat.Builder(context, "mychannel")
                    .setContentTitle(title)
                    .setContentText(msg)
                    .setContentIntent(pendingIntent)
                    .setSound(defaultSoundUri)
                    .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher))
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setPriority(Notification.PRIORITY_DEFAULT);

        } else {
            // Below O there are no channels, so the id given here has no effect and vibration and
            // priority are set on the notification itself.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "mychannel");
            Intent notificationIntent = new Intent(context, DWMSplashActivity.class);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_SINGLE_TOP);

            // Only this branch sets auto-cancel, so tapping dismisses the notification on older
            // versions.
            builder.setContentTitle(title)
                    .setContentText(msg)
                    .setSmallIcon(android.R.drawable.ic_popup_reminder)
                    .setDefaults(0xffffffff)
                    .setAutoCancel(true)
                    .setContentIntent(pendingIntent)
                    .setTicker("Accept your request")
                    .setVibrate(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400})
                    .setPriority(NotificationCompat.PRIORITY_HIGH);

            notificationBuilder = builder;
        }
        Notification notification = notificationBuilder.build();

        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        // Fixed id 0: a newer message overwrites the notification of the previous one.
        notificationManager.notify(0, notification);



    }

}
