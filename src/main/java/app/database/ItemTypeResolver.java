/*
 * Maps an error object to a code string: Volley network and no-connection errors give "2".
 * Everything else, including timeouts, server and auth errors and any other object, gives "1"; the
 * context argument is never read.
 */
package app.database;

import android.content.Context;

public abstract class ItemTypeResolver {

    public static String resolveType(Object item, Context context) {
        if (item instanceof com.android.volley.TimeoutError) return "1";
        else if (isTypeOne(item)) return "1";
        else if (isTypeTwo(item)) return "2";
        return "1";
    }

    private static boolean isTypeTwo(Object item) {
        return item instanceof com.android.volley.NetworkError || item instanceof com.android.volley.NoConnectionError;
    }

    private static boolean isTypeOne(Object item) {
        return item instanceof com.android.volley.ServerError || item instanceof com.android.volley.AuthFailureError;
    }
}
