/*
 * Reacts to a tapped OneSignal notification: when the payload's extra data has both a title and a
 * describtion entry, it shows a full-width news dialog with those texts and loads the pic URL into
 * its image through Picasso. A tap on an action button is logged with its id. The context passed
 * to the constructor hosts the dialog, so it has to be one that can show a window.
 */
package com.obnotix.cookedlunch2.notifiction;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obnotix.cookedlunch2.R;
import com.onesignal.OSNotificationAction;
import com.onesignal.OSNotificationOpenResult;
import com.onesignal.OneSignal;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import org.json.JSONObject;

public class OneSignalNotifictionOpen implements OneSignal.NotificationOpenedHandler {
    public Context context;

    public OneSignalNotifictionOpen(Context context) {
        this.context = context;
    }

    @Override
    public void notificationOpened(OSNotificationOpenResult result) {
        Log.i("OneSignalExample", "called1");
        OSNotificationAction.ActionType actionType = result.action.type;
        JSONObject data = result.notification.payload.additionalData;
        if (data != null) {
            String title = data.optString("title", null);
            // optString with a null fallback returns null for a missing key, which the check below
            // relies on.
            String pic = data.optString("pic", null);
            String describtion = data.optString("describtion", null);
            data.optString("link", null);

            // Show the news popup only when the payload has both a title and a description
            if (title != null && describtion != null) {
                final Dialog myDialog = new Dialog(context);
                myDialog.setContentView(R.layout.news_popup);

                myDialog.setCancelable(true);
                myDialog.setTitle("خبر جدید چی کوک!");

                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                Window window = myDialog.getWindow();
                // Copying the current attributes first keeps every other window setting and
                // changes only width and height.
                lp.copyFrom(window.getAttributes());

                lp.width = WindowManager.LayoutParams.MATCH_PARENT;
                lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                window.setAttributes(lp);

                // news_popup must contain these three ids, or findViewById returns null and the
                // calls below throw.
                TextView title_et = myDialog.findViewById(R.id.news_title);
                TextView describtion_et = myDialog.findViewById(R.id.news_describtion);
                ImageView iv = myDialog.findViewById(R.id.news_pic);
                title_et.setText(title);
                describtion_et.setText(describtion);
                Picasso.Builder builder = new Picasso.Builder(context);
                builder.loggingEnabled(false).indicatorsEnabled(false);
                builder.downloader(new OkHttpDownloader(context, 5242880L));
                builder.build();

                Picasso.with(context)
                        .load(pic)
                        .into(iv);
                myDialog.show();
            }

        }

        // Action-button taps are logged after any popup is shown; other action types get no
        // further handling.
        if (actionType == OSNotificationAction.ActionType.ActionTaken) {
            Log.i("OneSignalExample", "Button pressed with id: " + result.action.actionID);
        }
    }


}
