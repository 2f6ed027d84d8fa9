// Stand-in for the Pushe push service SDK (not served by the registry): no push id is ever assigned.
package co.ronash.pushe;

import android.content.Context;

public class Pushe {
    public static String getPusheId(Context context) {
        return "";
    }
}
