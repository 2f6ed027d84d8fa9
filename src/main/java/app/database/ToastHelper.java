package app.database;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message as a toast. The type says what the message is: 1 success, 2 notice,
 * 3 error; errors stay on screen longer. A null context shows nothing.
 */
public class ToastHelper {

    public static void show(Context context, String message, int type) {
        if (context == null) {
            return;
        }
        // Only type 3 gives the long duration; any other value, unknown ones too, is short.
        Toast.makeText(context, message, type == 3 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    /**
     * Same as show(); kept as a second name for callers.
     */
    public static void showToast(Context context, String message, int type) {
        show(context, message, type);
    }

    public static void showMessage(Context context, String message, int type) {
        show(context, message, type);
    }
}
