package app.notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import zenriMex.MunchEm.DeliverEm.R;
import zenriMex.MunchEm.receivers.NotificationDismissedReceiver;

import java.util.Date;

/**
 * Class to perform task of notifications
 */
public class NotificationHelper {
    /**
     * This field is never assigned here and must be set before showNotification, or notify throws
     * NullPointerException.
     */
    public NotificationManager notificationManager;
    public Context context;

    public NotificationHelper(Context context) {

        this.context = context;
    }


    /**
     * Method to show information into bar
     *
     * @param builder       builder used to build the notification
     * @param smallIcon     drawable resource decoded as the large icon
     * @param contentTitle  to show notification header
     * @param contentText   to show notification description
     * @param resultPending intent fired when the notification is clicked
     */
    public final void showNotification(final NotificationCompat.Builder builder, final int smallIcon, final String contentTitle, final String contentText,
                          final PendingIntent resultPending) {
        final NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
        inboxStyle.addLine(contentText);
        final Date now = new Date();
        // The millisecond time cast to int gives an id that differs for notifications shown at
        // different times, so each one is posted separately rather than replacing the previous
        // one.
        final int uniqueNotificationId = (int) now.getTime();
        // This icon is overwritten later; smallIcon ends up used only as the large bitmap.
        builder.setSmallIcon(smallIcon);
        builder.setTicker(contentTitle);
        builder.setWhen(0);
        // Auto-cancel removes the notification when it is tapped.
        builder.setAutoCancel(true);
        builder.setContentTitle(contentTitle);
        builder.setContentIntent(resultPending);
        final Intent intent = new Intent(context, NotificationDismissedReceiver.class);
        intent.setAction("notification_cancelled");
        // Request code 0 with FLAG_CANCEL_CURRENT means every notification shares one delete
        // intent, and each call replaces the previous one. Android 12 and later require the
        // mutability flag.
        final PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        builder.setDeleteIntent(pendingIntent);
        builder.setStyle(inboxStyle);
        builder.setSmallIcon(R.drawable.ic_munchem_transperent);
        // The resource is decoded as a bitmap, so smallIcon must be a bitmap drawable; if it
        // cannot be decoded, the result is null and no large icon is set.
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon));
        builder.setContentText(contentText);
        final Notification notification = builder.build();
        notificationManager.notify(uniqueNotificationId, notification);
    }
}
