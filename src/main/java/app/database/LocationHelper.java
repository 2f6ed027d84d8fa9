package app.database;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.util.Locale;
import java.util.TimeZone;

/**
 * Where the device is and what it is, as the requests that register the install, sign in and
 * list the TV and music content send them: the time zone id, the country code and a line of
 * device information.
 */
public class LocationHelper {

    private final Context context;

    public LocationHelper(Context context) {
        this.context = context;
    }

    /**
     * The device's time zone id, for example "Asia/Tehran".
     */
    public String getZone() {
        // The JVM default zone, which follows the device setting.
        return TimeZone.getDefault().getID();
    }

    /**
     * The upper-case country code of the mobile network, else of the SIM, else of the locale.
     */
    public String getCountry(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = "";
        if (manager != null) {
            // The network country is empty when the device is not registered on a network, for
            // example without a SIM or in airplane mode.
            country = manager.getNetworkCountryIso();
            if (country == null || country.isEmpty()) {
                country = manager.getSimCountryIso();
            }
        }
        if (country == null || country.isEmpty()) {
            // The locale country can be empty too. The result is then an empty string.
            country = Locale.getDefault().getCountry();
        }
        // Locale.US keeps the case mapping independent of the device language. Under a Turkish
        // locale, "i" would become a dotted capital İ.
        return country.toUpperCase(Locale.US);
    }

    /**
     * Maker, model and Android version of the device, for example "Google Pixel 6 - Android 13 (33)".
     */
    public String getInfo() {
        // The values come straight from Build. RELEASE is the version text, and the number in
        // brackets is the API level.
        return Build.MANUFACTURER + " " + Build.MODEL + " - Android " + Build.VERSION.RELEASE
                + " (" + Build.VERSION.SDK_INT + ")";
    }
}
