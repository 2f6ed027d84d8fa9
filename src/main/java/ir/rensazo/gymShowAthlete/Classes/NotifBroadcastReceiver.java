/*
 * Listens for three Pushe notification actions (click, dismiss, button click) and only logs each
 * under the Pushe tag. Any other action is ignored.
 */
package ir.rensazo.gymShowAthlete.Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import timber.log.Timber;

public class NotifBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(intent.getAction().equals("YOUR_PKG_NAME.pusheco.NOTIF_CLICKED")) {
            Timber.tag("Pushe").d("Broadcast YOUR_PKG_NAME.pusheco.NOTIF_CLICKED received");
        } else if(intent.getAction().equals("YOUR_PKG_NAME.NOTIF_DISMISSED")) {
            Timber.tag("Pushe").d("Broadcast YOUR_PKG_NAME.NOTIF_DISMISSED received");
        } else if(intent.getAction().equals("YOUR_PKG_NAME.pusheco.NOTIF_BTN_CLICKED")) {
            // The button id extra is read only for button clicks and is simply logged.
            String btnId = intent.getStringExtra("pushe_notif_btn_id");
            Timber.tag("Pushe").d("Broadcast YOUR_PKG_NAME.pusheco.NOTIF_BTN_CLICKED received. BtnId = " + btnId);
        }
    }
}
