/*
 * Asks the user to open this app's page in an app store. show picks Bazaar, Charkhoneh, Myket or
 * Google Play from AppController.storeName. Each variant inflates the same store_dialog layout
 * into a non-cancelable dialog. Its confirm button checks connectivity, tries the store's deep
 * link, and falls back to a web URL when ActivityNotFoundException shows no app can handle the
 * link; cancel only dismisses. All variants write the same builder, dialog and view fields, so
 * each call replaces what the previous one set.
 */
package app.database;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.AppController;

public class StoreRatingDialog {

    /**
     * Set by show and read by every dialog method and by isNetworkConnected, so show must run
     * first.
     */
    private Activity activity;
    private Display display;
    private androidx.appcompat.app.AlertDialog.Builder builder;
    /**
     * Reassigned by each dialog method; the button listeners dismiss whichever dialog was created
     * last.
     */
    private androidx.appcompat.app.AlertDialog dialog;

    private Button positiveButton, negativeButton;
    private TextView titleView, messageView;
    private Typeface typeface;

    public StoreRatingDialog() {}

    /**
     * getActiveNetworkInfo returns null when no network is active, which yields false. A true
     * result only means an interface is connected, not that the store can be reached.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager connMgr = (ConnectivityManager) activity.getSystemService(Activity.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnected());
    }

    public void showBazaarDialog() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.store_dialog, null);
        builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        // With cancelable false, back presses and outside taps do nothing, so the dialog closes
        // only through its buttons.
        builder.setCancelable(false);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        positiveButton = (Button) view.findViewById(R.id.confirmButton);
        negativeButton = (Button) view.findViewById(R.id.cancelButton);
        titleView = (TextView) view.findViewById(R.id.dialogTitle);
        messageView = (TextView) view.findViewById(R.id.storeMessage);

        // The font is reloaded from assets on each call and applied to the title only; the message
        // keeps the layout's font.
        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(typeface);

        // All four variants show the same message; only the confirm action differs.
        messageView.setText(activity.getString(R.string.storeDialogMessage));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When offline, a toast appears and the dialog stays open, so the user can press
                // confirm again after reconnecting.
                if (isNetworkConnected()) {
                    Uri uri = Uri.parse("https://cafebazaar.ir/app/YOUR_PACKAGE_NAME");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // setData replaces the https URI given to the constructor, so the intent
                    // targets the bazaar scheme. setPackage then limits delivery to the Bazaar
                    // app.
                    intent.setData(Uri.parse("bazaar://details?id=YOUR_PACKAGE_NAME"));
                    intent.setPackage("com.farsitel.bazaar");
                    // Dismissed before launching, so the dialog is already gone when the store
                    // page or the fallback opens.
                    dialog.dismiss();
                    try {
                        activity.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        // Reached when the Bazaar app is not installed. The fallback intent has no
                        // package limit, so any browser can open the web page.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://cafebazaar.ir/app/YOUR_PACKAGE_NAME")));
                    }
                } else {
                    ToastHelper.show(activity, activity.getString(R.string.noInternetConnection), 3);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same layout and flow as the Bazaar variant, but the deep link uses the jhoobin scheme.
     */
    public void showCharkhonehDialog() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.store_dialog, null);
        builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        builder.setCancelable(false);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        positiveButton = (Button) view.findViewById(R.id.confirmButton);
        negativeButton = (Button) view.findViewById(R.id.cancelButton);
        titleView = (TextView) view.findViewById(R.id.dialogTitle);
        messageView = (TextView) view.findViewById(R.id.storeMessage);

        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(typeface);

        messageView.setText(activity.getString(R.string.storeDialogMessage));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // No package is set, so any installed app that handles this scheme may receive
                    // the intent.
                    intent.setData(Uri.parse("jhoobin://search?q=YOUR_PACKAGE_NAME"));
                    dialog.dismiss();
                    try {
                        activity.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        // Opens the Charkhoneh web page when no app handles the scheme.
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.charkhoneh.com/content/YOUR_CONTENT_ID")));
                    }
                } else {
                    ToastHelper.show(activity, activity.getString(R.string.noInternetConnection), 3);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The Myket variant tries a myket deep link and falls back to the Myket web page.
     */
    public void showMyketDialog() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.store_dialog, null);
        builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        builder.setCancelable(false);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        positiveButton = (Button) view.findViewById(R.id.confirmButton);
        negativeButton = (Button) view.findViewById(R.id.cancelButton);
        titleView = (TextView) view.findViewById(R.id.dialogTitle);
        messageView = (TextView) view.findViewById(R.id.storeMessage);

        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(typeface);

        messageView.setText(activity.getString(R.string.storeDialogMessage));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The intent carries only the myket URI and no package, so any handler of that
                    // scheme can answer.
                    intent.setData(Uri.parse("myket://details?id=YOUR_PACKAGE_NAME"));
                    try {
                        activity.startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://myket.ir/app/YOUR_PACKAGE_NAME")));
                    }
                } else {
                    ToastHelper.show(activity, activity.getString(R.string.noInternetConnection), 3);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * The Google Play variant tries the market scheme, then the Play web page when no app handles
     * market links.
     */
    public void showGooglePlayDialog() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.store_dialog, null);
        builder = new androidx.appcompat.app.AlertDialog.Builder(activity, R.style.dialogTheme);
        builder.setView(view);
        builder.setCancelable(false);

        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(LinearLayout.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        positiveButton = (Button) view.findViewById(R.id.confirmButton);
        negativeButton = (Button) view.findViewById(R.id.cancelButton);
        titleView = (TextView) view.findViewById(R.id.dialogTitle);
        messageView = (TextView) view.findViewById(R.id.storeMessage);

        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(typeface);

        messageView.setText(activity.getString(R.string.storeDialogMessage));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkConnected()) {
                    dialog.dismiss();
                    try {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=YOUR_PACKAGE_NAME")));
                    }
                    catch (ActivityNotFoundException e) {
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=YOUR_PACKAGE_NAME")));
                    }
                } else {
                    ToastHelper.show(activity, activity.getString(R.string.noInternetConnection), 3);
                }
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    // Picks the dialog for the store named in AppController.storeName; anything else uses Google Play.
    public void show(Activity act, final Display disp) {
        // activity and display are stored before a variant is chosen, because every variant reads
        // activity.
        this.activity = act;
        this.display = disp;
        // The match is exact and case-sensitive; for example, "Bazaar" matches none of the names
        // and falls through to the Google Play dialog.
        if (AppController.storeName.equals("bazaar")) {
            showBazaarDialog();
        } else if (AppController.storeName.equals("charkhoneh")) {
            showCharkhonehDialog();
        } else if (AppController.storeName.equals("myket")) {
            showMyketDialog();
        } else {
            showGooglePlayDialog();
        }
    }

}
