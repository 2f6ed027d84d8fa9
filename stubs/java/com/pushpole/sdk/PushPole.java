// Stand-in for the PushPole push service SDK (not served by the registry): registers nothing, no push id.
package com.pushpole.sdk;

import android.content.Context;

public class PushPole {
    public static void initialize(Context context, boolean showDialog) {
    }

    public static String getId(Context context) {
        return "";
    }
}
