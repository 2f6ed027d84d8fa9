package helpers;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;

/**
 * Sorts a failed request for the error views of the screens: "1" when the server answered with
 * an error (server, auth or parse failure), "0" when it was not reached (no connection, timeout).
 * The other names below give the same answer.
 */
public class ErrorHelper {

    public static String getErrorType(VolleyError error, Context context) {
        // Auth and parse failures count with ServerError because each means a response came back.
        // Any other VolleyError, timeouts included, gives "0".
        if (error instanceof ServerError || error instanceof AuthFailureError || error instanceof ParseError) {
            return "1";
        }
        return "0";
    }

    /**
     * These aliases return the same type code, "0" or "1", and not a readable message.
     */
    public static String getErrorMessage(VolleyError error, Context context) {
        return getErrorType(error, context);
    }

    public static String getMessage(VolleyError error, Context context) {
        return getErrorType(error, context);
    }

    public static String checkError(VolleyError error, Context context) {
        return getErrorType(error, context);
    }

    public static String parseError(VolleyError error, Context context) {
        return getErrorType(error, context);
    }
}
