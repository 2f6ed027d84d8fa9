package app.database;

import android.content.Context;
import android.provider.Settings;

/**
 * The id under which this device is registered for push messages when the install is recorded:
 * the device's Android id. It is null when the device gives none.
 */
public class PushIdProvider {

    private final Context context;

    public PushIdProvider(Context context) {
        this.context = context;
    }

    /**
     * Read from the system on every call; nothing is cached here.
     */
    public String getPushId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
