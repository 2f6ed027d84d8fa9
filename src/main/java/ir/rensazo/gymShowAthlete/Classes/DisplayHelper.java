package ir.rensazo.gymShowAthlete.Classes;

import android.app.Activity;
import android.view.Display;

import app.database.ExpressCheckDialog;

/**
 * The add-program button of the older request screen: checks for an open express request and
 * then leads to the request form, as ExpressCheckDialog does.
 */
public class DisplayHelper extends ExpressCheckDialog {

    public void showDialog(Activity activity, Display display) {
        // The name the older screen calls; it hands straight to ExpressCheckDialog's show.
        show(activity, display);
    }
}
