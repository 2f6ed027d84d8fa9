package ir.rensazo.gymShowAthlete.Classes;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import ir.rensazo.gymShowAthlete.Interfaces.SmsListener;

/**
 * Reads the verification SMS that the SMS Retriever API delivers (SMS_RETRIEVED_ACTION) and hands
 * its text to the sign-in screen's listener. A timeout delivers nothing; the user types the code.
 */
public class MySMSBroadcastReceiver extends BroadcastReceiver {

    /**
     * Static because the system creates a new receiver for each broadcast; one listener at a time,
     * and the latest bound wins.
     */
    private static SmsListener listener;

    public static void bindListener(SmsListener smsListener) {
        listener = smsListener;
    }

    public static void setListener(SmsListener smsListener) {
        bindListener(smsListener);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!SmsRetriever.SMS_RETRIEVED_ACTION.equals(intent.getAction()))
            return;
        Bundle extras = intent.getExtras();
        if (extras == null)
            return;
        Status status = (Status) extras.get(SmsRetriever.EXTRA_STATUS);
        // A timeout or any other status delivers nothing.
        if (status != null && status.getStatusCode() == CommonStatusCodes.SUCCESS) {
            String message = extras.getString(SmsRetriever.EXTRA_SMS_MESSAGE);
            // With no listener bound the message is dropped.
            if (message != null && listener != null)
                listener.onSmsReceived(message);
        }
    }
}
