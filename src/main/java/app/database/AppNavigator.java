/*
 * Turns numeric deep-link codes plus an extras string into app navigation. navigate starts the
 * target screen or external action at once, while buildIntent only builds an Intent and returns it
 * for the caller to launch. Most codes map to an in-app activity: its Intent is stored in the
 * shared intent field, then startWithExtras or applyExtras fill it with key=value string pairs
 * from extras. Other codes hand off to helpers that open a custom browser tab, play a video
 * fullscreen, open social, mail, web or messaging apps, or send the user to the configured app
 * store to update or rate the app. Store-specific behavior is chosen on each call from
 * AppController.storeName.
 */
package app.database;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.browser.customtabs.CustomTabsClient;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.browser.customtabs.CustomTabsServiceConnection;
import androidx.browser.customtabs.CustomTabsSession;
import androidx.core.content.ContextCompat;

import timber.log.Timber;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.AttrIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.AboutUsActivity;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.CoachSearchActivity;
import ir.rensazo.gymShowAthlete.Activities.Coach_SeeProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.DefaultProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity;
import ir.rensazo.gymShowAthlete.Activities.ExerciseListActivity;
import ir.rensazo.gymShowAthlete.Activities.FoodListActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalRoadActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalRoadHelpActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvChannelActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvItemActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvMarkedActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvPackageActivity;
import ir.rensazo.gymShowAthlete.Activities.HelpActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProgramDefaultActivity;
import ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity;
import ir.rensazo.gymShowAthlete.Activities.ReportCalorieActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.RulesActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingGoalActivity;
import ir.rensazo.gymShowAthlete.Activities.ShowVideoActivity;
import ir.rensazo.gymShowAthlete.Activities.SplashActivity;
import ir.rensazo.gymShowAthlete.Activities.SupportActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingCalendarActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingOfflineActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingSectionActivity;
import ir.rensazo.gymShowAthlete.Activities.TurnoverActivity;
import ir.rensazo.gymShowAthlete.Activities.WebViewActivity;
import ir.rensazo.gymShowAthlete.Activities.WebViewChromeActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightAddActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightGalleryActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightListActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;

/**
 * Holds one Context for every launch. The intent, link and extras fields are scratch state:
 * navigate or buildIntent write them, and the helpers those methods call read them, so each call
 * overwrites what the previous one left.
 */
public class AppNavigator {
    /**
     * Used to start activities, inflate the dialog, read resources and get system services.
     * navigate codes 68 to 70 require it to be a MainActivity, and playVideo cancels a slide timer
     * only when it is a GymshowTvActivity.
     */
    private Context context;
    /**
     * Target of the latest in-app route. navigate, buildIntent and the custom-tab fallback set it;
     * startWithExtras and applyExtras read it and do nothing with it while it is null.
     */
    private Intent intent;
    /**
     * URL that openCustomTab launches; setLink fills it just before the tab is opened.
     */
    private String link;
    /**
     * Copy of the extras string, kept for the two paths that read it later without a parameter:
     * the fallback in openCustomTab and playVideo. navigate sets it for codes 54 and 66 right
     * before those calls.
     */
    private String extras;

    /**
     * Loads the bold typeface from the app assets once, at construction, so a missing asset file
     * fails here rather than when the store dialog opens. The typeface is applied only to the
     * dialog title.
     */
    public AppNavigator(Context context) {
    this.context = context;
        typeface = Typeface.createFromAsset(context.getAssets(),
            "IRANSans(FaNum)_Bold.ttf");
    }

    /**
     * openCustomTab fills these custom-tab objects. The client and session arrive later through
     * the service-connection callback, not during that call.
     */
    private CustomTabsIntent customTabsIntent;
    private CustomTabsSession customTabsSession;
    private CustomTabsClient customTabsClient;
    private CustomTabsServiceConnection customTabsConnection;
    /**
     * Widgets of the store dialog, reassigned every time showStoreDialog runs. The click listeners
     * read the dialog field at click time, so they dismiss the most recently built dialog.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private ImageView icon;
    private TextView title, desc;
    private Button buyNow, cencel;
    private Typeface typeface;

    /**
     * Builds and shows a non-cancelable dialog from the store_dialog layout that asks the user to
     * get the configured store app. Only the three store names handled below set the icon, texts
     * and buy action. Any other name keeps the layout's own contents and leaves the buy button
     * without a listener. Back presses and outside taps are disabled, so the dialog closes only
     * through the cancel button or after the buy link opens.
     */
    private void showStoreDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflated with a null parent because the AlertDialog supplies the container through
        // setView.
        View dialogView = inflater.inflate(R.layout.store_dialog, null);
        dialogBuilder = new AlertDialog.Builder(
            context, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.create();
        // Forces right-to-left layout on the dialog window regardless of the device locale.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // Replaces the default window frame with a transparent background, so only the inflated
        // layout's own background is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        buyNow = dialogView
            .findViewById(R.id.buyNowButton);
        cencel = dialogView
            .findViewById(R.id.cancelButton);
        title = dialogView
            .findViewById(R.id.dialogTitle);
        desc = dialogView
            .findViewById(R.id.dialogDesc);
        icon = dialogView
            .findViewById(R.id.dialogIcon);

        // Only the title gets the custom typeface; the description and buttons keep the theme
        // font.
        title.setTypeface(typeface);

        // The store name is read at every call, so changing AppController.storeName at run time
        // changes the next dialog.
        if (AppController.storeName.equals("bazaar")){
            icon .setImageResource(R.drawable.bazaar_icon);
            title.setText(context.getString(R.string.bazaarTitle));
            desc.setText(context.getString(R.string.bazaarDesc));
            buyNow.setText(context.getString(R.string.bazaarButton));
            buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // dismiss follows startActivity inside the try. If no app can open the link,
                    // the exception is swallowed and the dialog stays open for another try or for
                    // cancel; the same holds in the other two branches.
                    try {
                        Uri uri = Uri.parse("https://cafebazaar.ir/install/?l=fa");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }else if (AppController.storeName.equals("charkhoneh")) {
            icon .setImageResource(R.drawable.charkhoneh_icon);
            title.setText(context.getString(R.string.charkhonehTitle));
            desc.setText(context.getString(R.string.charkhonehDesc));
            buyNow.setText(context.getString(R.string.charkhonehTitle));
            buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://www.charkhoneh.com/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }else if (AppController.storeName.equals("myket")) {
            icon .setImageResource(R.drawable.myket_icon);
            title.setText(context.getString(R.string.myketTitle));
            desc.setText(context.getString(R.string.myketDesc));
            buyNow.setText(context.getString(R.string.myketTitle));
            buyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        Uri uri = Uri.parse("https://myket.ir/");
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        context.startActivity(intent);
                        dialog.dismiss();
                    } catch (Exception e) {

                    }
                }
            });
        }

        // Cancel only closes the dialog; it leaves the opinion flag in AppPrefs unchanged.
        cencel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Checks whether the configured store's package is installed by asking PackageManager for its
     * info. The lookup throws NameNotFoundException when the package is absent, which maps to
     * false. Any store name other than the three handled ones returns true without a lookup.
     */
    private boolean isStoreInstalled(){
        PackageManager pm;
        pm = context.getPackageManager();
        try{
            if (AppController.storeName.equals("bazaar")) {
                // Only the presence of the package matters here; the returned info is discarded.
                pm.getPackageInfo("com.farsitel.bazaar",
                    PackageManager.GET_ACTIVITIES);
                return true;
            }else if (AppController.storeName.equals("charkhoneh")) {
                pm.getPackageInfo("net.jhoobin.jhub.charkhune",
                    PackageManager.GET_ACTIVITIES);
                return true;
            }else if (AppController.storeName.equals("myket")) {
                pm.getPackageInfo("ir.mservices.market",
                    PackageManager.GET_ACTIVITIES);
                return true;
            }else{
                return true;
            }
        } catch(PackageManager.NameNotFoundException e){
            return false;
        }
    }

    /**
     * Opens a chooser of apps that handle a mailto: URI for the given address. ACTION_SENDTO with
     * a mailto URI narrows the list to apps that can send mail, and the chooser title comes from
     * the emailChooserTitle string.
     */
    private void sendEmail(String email) {
        String uriText = "mailto:" + email;
        Intent emails = new Intent(android.content.Intent.ACTION_SENDTO);
        emails.setData(Uri.parse(uriText));
        context.startActivity(Intent.createChooser(
            emails, context.getString(R.string.emailChooserTitle)));
    }

    private void openWebsite(String link) {
        try {
            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                link = "http://" + link;
            }
            Uri webpage = Uri.parse(link);
            Intent myIntent = new Intent(Intent.ACTION_VIEW, webpage);
            context.startActivity(myIntent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(context, context.getString(
                R.string.noAppFound), 3);
        }
    }

    /**
     * Normalizes the scheme the same way as openWebsite, but returns the view Intent without
     * starting it, leaving the launch and its error handling to the caller.
     */
    private Intent buildWebIntent(String link) {
        try {
            if (!link.startsWith("http://") && !link.startsWith("https://")) {
                link = "http://" + link;
            }
            Uri webpage = Uri.parse(link);
            return new Intent(Intent.ACTION_VIEW, webpage);
        } catch (ActivityNotFoundException e) {
            ToastHelper.showToast(context, context.getString(
                R.string.noAppFound), 3);
            return null;
        }
    }

    private void openInstagram(String instagramUsername) {
        String url = "https://instagram.com/" + instagramUsername;
        Uri uri = Uri.parse(url);
        Intent insta = new Intent(Intent.ACTION_VIEW, uri);
        insta.setPackage("com.instagram.android");
        try {
            context.startActivity(insta);
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(
                    Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e2) {
                ToastHelper.showToast(context, context.getString(
                    R.string.instagramError), 3);
            }
        }
    }

    /**
     * Returns the package-pinned profile Intent with no fallback. A caller that starts it gets
     * ActivityNotFoundException when that package is not installed.
     */
    private Intent buildInstagramIntent(String instagramUsername) {
        Uri uri = Uri.parse("https://instagram.com/" + instagramUsername);
        Intent insta = new Intent(Intent.ACTION_VIEW, uri);
        insta.setPackage("com.instagram.android");
        return insta;
    }

    /**
     * Opens a telegram.me link pinned to the package named below, falling back to any handler of
     * the plain URL. The fallback has no catch of its own, so when nothing handles the URL at all
     * the ActivityNotFoundException propagates to the caller of navigate.
     */
    private void openTelegram(String channelUsername) {
        String url = "https://telegram.me/" + channelUsername;
        Uri uri = Uri.parse(url);
        Intent insta = new Intent(Intent.ACTION_VIEW, uri);
        insta.setPackage("com.telegram.android");
        try {
            context.startActivity(insta);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }

    /**
     * Builds the package-pinned link without a fallback, like buildInstagramIntent.
     */
    private Intent buildTelegramIntent(String channelUsername) {
        Uri uri = Uri.parse("https://telegram.me/" + channelUsername);
        Intent insta = new Intent(Intent.ACTION_VIEW, uri);
        insta.setPackage("com.telegram.android");
        return insta;
    }

    /**
     * Compares the latestVersion string with the installed versionCode. Only when the string is
     * higher and a network is connected does it open this app's page in the configured store. Each
     * store branch first tries a store-specific URI and falls back to a web page when no app
     * handles it. Example: latestVersion "42" with installed 40 opens the store, while "40" or a
     * non-number shows the already-updated toast.
     */
    private void openStoreForUpdate(String latestVersion) {
        String applicationID = "ir.rensazo.gymShowAthlete";
        // Stays 0 if the package lookup fails, so any positive latestVersion then counts as newer.
        int version = 0;
        try {
            version =  context.getPackageManager()
                .getPackageInfo(context.getPackageName(), 0).versionCode;
            Timber.tag("app_version0").d(version+"");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // parseIntOrNull returns -1 for text that is not an integer. -1 can never exceed a
        // versionCode of 0 or more, so bad input ends at the already-updated toast.
        if (parseIntOrNull(latestVersion) > version) {
            if (isOnline()) {
                if (AppController.storeName.equals("bazaar")) {
                    // Click on Update button to install latest updates of the app
                    Uri uri;
                    Intent intent;
                    // setData on the next line replaces this https URI; the web form is used again
                    // only in the fallback.
                    uri = Uri.parse("https://cafebazaar.ir/app/" + applicationID);
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.setData(Uri.parse("bazaar://details?id=" + applicationID));
                    // Pinning the package makes the start fail with ActivityNotFoundException when
                    // that store app is absent, which triggers the web fallback below.
                    intent.setPackage("com.farsitel.bazaar");
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://cafebazaar.ir/app/" + applicationID)));
                    }
                } else if (AppController.storeName.equals("charkhoneh")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // This store is reached through a search query for the application id rather
                    // than a details page.
                    intent.setData(Uri.parse("jhoobin://search?q=" + applicationID));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://www.charkhoneh.com/content/930768106")));
                    }
                } else if (AppController.storeName.equals("myket")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse("myket://details?id=" + applicationID));
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException activityNotFoundException) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://myket.ir/app/" + applicationID)));
                    }
                } else if (AppController.storeName.equals("playstore")) {
                    try {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + applicationID)));
                    } catch (ActivityNotFoundException anfe) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + applicationID)));
                    }
                }
            } else {
                ToastHelper.showToast(context,
                    context.getString(R.string.noInternet),
                    3);
            }
        } else {
            ToastHelper.showToast(context,
                context.getString(R.string.alreadyUpdated),
                3);
        }
    }

    /**
     * Opens a chat with the given number through an smsto: URI pinned to the WhatsApp package. Any
     * failure, including the app being absent, becomes a no-app-found toast. The number is passed
     * through as given.
     */
    private void openWhatsApp(String phoneNumber) {
        Uri uri = Uri.parse("smsto:" + phoneNumber);
        Intent whatsappIntent = new Intent(Intent.ACTION_SENDTO, uri);
        whatsappIntent.setPackage("com.whatsapp");
        try {
            context.startActivity(whatsappIntent);
        } catch (Exception e) {
            ToastHelper.showToast(context, context.getString(
                R.string.noAppFound), 3);
        }
    }

    /**
     * Adds extras to the pending intent and starts it; does nothing when intent is null. The
     * extras text is a comma-separated list of key=value pairs, each added as a String extra, so
     * "id=5,tab=2" gives id "5" and tab "2". Pairs that do not split into exactly two parts are
     * dropped: "a=b=c" has three parts, and "k=" has one because split drops trailing empty
     * strings. The literal "null" and the empty string both mean no extras.
     */
    private void startWithExtras(String extras) {
        if (intent != null) {
            if (!extras.equals("null") & !extras.equals("")) {
                String[] parts = extras.split(",");
                for(int i = 0; i < parts.length; i++) {
                    String[] item = parts[i].split("=");
                    if (item.length == 2) {
                        // A repeated key keeps its last value, because putExtra overwrites an
                        // earlier entry with the same key.
                        intent.putExtra(item[0] + "", item[1] + "");
                    }
                }
                context.startActivity(intent);
            } else {
                context.startActivity(intent);
            }
        }
    }

    private void setLink(String extras) {
        link = AppConfig.siteUrl;
        if (!extras.equals("null") & !extras.equals("")) {
            link = extras.replace("link=", "");
        }
    }

    /**
     * Reports a connection only when there is an active network that says it is connected.
     * getActiveNetworkInfo returns null when no network is active, which counts as offline.
     */
    public boolean isOnline(){
        ConnectivityManager conMgr = (ConnectivityManager)
            context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMgr.getActiveNetworkInfo();
        if (netInfo == null || !netInfo.isConnected()) {
            return false;
        }
        return true;
    }

    public void rateApp() {
        if (AppController.storeName.equals("bazaar")) {
            if (!isStoreInstalled()) {
                showStoreDialog();
            } else {
                AppPrefs.peekInstance().setAppOpinion(false);
                // This store is reached with ACTION_EDIT rather than ACTION_VIEW on the details
                // URI, pinned to its package; start errors are ignored.
                Intent bazaarIntent = new Intent(Intent.ACTION_EDIT);
                bazaarIntent.setData(Uri.parse("bazaar://details?id=" + "ir.rensazo.gymShowAthlete"));
                bazaarIntent.setPackage("com.farsitel.bazaar");
                try {
                    context.startActivity(bazaarIntent);
                } catch (Exception e) {

                }
            }
        } else if (AppController.storeName.equals("charkhoneh")) {
            if (!isStoreInstalled()) {
                showStoreDialog();
            } else {
                AppPrefs.peekInstance().setAppOpinion(false);
                Intent cafeIntent = new Intent(Intent.ACTION_VIEW);
                // The comment screen of this store is addressed by a q parameter, while the next
                // branch uses id.
                cafeIntent.setData(Uri.parse("jhoobin://comment?q=" + "ir.rensazo.gymShowAthlete"));
                try {
                    context.startActivity(cafeIntent);
                } catch (Exception e) {

                }
            }
        } else if (AppController.storeName.equals("myket")) {
            if (!isStoreInstalled()) {
                showStoreDialog();
            } else {
                AppPrefs.peekInstance().setAppOpinion(false);
                Intent cafeIntent = new Intent(Intent.ACTION_VIEW);
                cafeIntent.setData(Uri.parse("myket://comment?id=" + "ir.rensazo.gymShowAthlete"));
                try {
                    context.startActivity(cafeIntent);
                } catch (Exception e) {

                }
            }
        } else {
            AppPrefs.peekInstance().setAppOpinion(false);
            Uri uri = Uri.parse("market://details?id=" + "ir.rensazo.gymShowAthlete");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // NO_HISTORY keeps the market screen out of the back stack once the user leaves it.
            // NEW_DOCUMENT together with MULTIPLE_TASK opens it as a separate task in recents.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try {
                context.startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + "ir.rensazo.gymShowAthlete")));
            }
        }
    }

    /**
     * Parses extras the same way as startWithExtras but returns the intent instead of starting it.
     * It returns null when no route has set intent. A later navigate or buildIntent call assigns a
     * new Intent to the field, so an object already returned is not changed by it.
     */
    private Intent applyExtras(String extras) {
        if (intent != null) {
            if (!extras.equals("null") & !extras.equals("")) {
                String[] parts = extras.split(",");
                for(int i = 0; i < parts.length; i++) {
                    String[] item = parts[i].split("=");
                    if (item.length == 2) {
                        intent.putExtra(item[0] + "", item[1] + "");
                    }
                }
            }
        }
        return intent;
    }

    /**
     * Package name that openCustomTab binds the custom-tab service to.
     */
    private final String chromePackage = "com.android.chrome";
    /**
     * Plays one video fullscreen in landscape, using the id and titles parsed from the extras
     * field, which navigate must set first. When the host is a GymshowTvActivity, its slide timer
     * is cancelled beforehand; with any other context the cast throws and the empty catch skips
     * that step. Example: extras "id=12,title=Leg" with getGymshowtvFa true plays link12 +
     * "12.mp4" titled "Leg".
     */
    public void playVideo() {
        try {
            if ((GymshowTvActivity) context != null){
                ((GymshowTvActivity) context).cancelSlideTimer();
            }
        } catch (Exception ex) {
        }

        String id = "";
        String title = "";
        String titleEn = "";
        if (!extras.equals("null") & !extras.equals("")) {
            String[] parts = extras.split(",");
            for(int i = 0; i < parts.length; i++) {
                // A part without '=' has only one element and is skipped.
                String[] item = parts[i].split("=");
                if (item.length < 2) {
                    continue;
                }
                // Each pair may be written as key=value or value=key, so "id=12" and "12=id" both
                // set id to "12". The checks run in this order, so "id=title" sets id to "title".
                if (item[0].equals("id")) {
                    id = item[1];
                } else if (item[1].equals("id")) {
                    id = item[0];
                } else if (item[0].equals("title")) {
                    title = item[1];
                } else if (item[1].equals("title")) {
                    title = item[0];
                } else if (item[0].equals("titleEn")) {
                    titleEn = item[1];
                }  else if (item[1].equals("titleEn")) {
                    titleEn = item[0];
                }
            }
        }

        // When this preference is false, the English title replaces the title even if no titleEn
        // pair was given, which leaves the title empty.
        if (!AppPrefs.peekInstance().getGymshowtvFa()) {
            title = titleEn;
        }

        // The URL is link12 followed by the id and ".mp4". With an empty id it becomes
        // link12 + ".mp4".
        String fullURL = AppConfig.link12 + id + ".mp4";
        Jzvd.startFullscreenDirectlyLandScape(context, cn.jzvd.JzvdStd.class, fullURL, title);
    }

    /**
     * Opens the link field in a custom tab styled with the app's toolbar color and animations;
     * setLink must have run first. The builder gets whatever session the field holds at this
     * moment, and that may be null, which the builder accepts as no session. If no activity can
     * show the URL, it falls back to WebViewActivity, with the extras field turned into intent
     * extras.
     */
    public void openCustomTab() {
        customTabsConnection = new CustomTabsServiceConnection() {
            @Override
            public void onCustomTabsServiceConnected(ComponentName name, CustomTabsClient client) {
                customTabsClient = client;
                // warmup asks the browser process to initialize ahead of a launch; 0 is the flags
                // argument.
                customTabsClient.warmup(0L);
                customTabsSession = customTabsClient.newSession(null);
            }
            @Override
            public void onServiceDisconnected(ComponentName name) {
                customTabsClient = null;
            }
        };

        // Binding is asynchronous, and the callback above runs after this call returns. The
        // session it creates is therefore available only to later openCustomTab calls, not to the
        // launch below.
        CustomTabsClient.bindCustomTabsService(context, chromePackage, customTabsConnection);

        customTabsIntent = new CustomTabsIntent.Builder(customTabsSession)
            .setToolbarColor(ContextCompat.getColor(context, R.color.toolbarColor))
            .setShowTitle(true)
            .setStartAnimations(context, R.anim.start_enter, R.anim.start_exit)
            .setExitAnimations(context, R.anim.exit_enter, R.anim.exit_exit)
            .build();
        try {
            // it may throw ActivityNotFoundException if no browser is installed at all.
            customTabsIntent.launchUrl(context, Uri.parse(link));
        } catch (ActivityNotFoundException e) {
            // In this fallback a "link=..." pair from the extras field reaches WebViewActivity as
            // a String extra under the key link.
            intent = new Intent(context, WebViewActivity.class);
            startWithExtras(extras);
        }
    }

    /**
     * Dispatches on a numeric code string. Most codes start an activity with extras, some call a
     * helper that acts at once, and an unknown code does nothing. Several codes share a target:
     * 22, 23, 24, 44, 52 and 53 all open MainActivity and differ only in their extras. For
     * activity codes extras must be non-null, because startWithExtras calls equals on it.
     */
    public void navigate(String deepLink, String extras) {
        switch (deepLink) {
            case "1": {
                intent = new Intent(context, AboutUsActivity.class);
                startWithExtras(extras);
                break;
            }
            case "2": {
                intent = new Intent(context, AccountActivity.class);
                startWithExtras(extras);
                break;
            }
            case "4": {
                intent = new Intent(context, Athlete_ProfileActivity.class);
                startWithExtras(extras);
                break;
            }
            case "7": {
                intent = new Intent(context, Coach_SeeProfileActivity.class);
                // Code 7 always adds mainView "2". A mainView pair in extras is added afterwards
                // and overrides it.
                intent.putExtra("mainView", "2");
                startWithExtras(extras);
                break;
            }
            case "8": {
                intent = new Intent(context, CoachSearchActivity.class);
                startWithExtras(extras);
                break;
            }
            case "10": {
                intent = new Intent(context, DefaultProgramActivity.class);
                startWithExtras(extras);
                break;
            }
            case "15": {
                intent = new Intent(context, GymshowTvActivity.class);
                startWithExtras(extras);
                break;
            }
            case "16": {
                intent = new Intent(context, GymshowTvChannelActivity.class);
                startWithExtras(extras);
                break;
            }
            case "17": {
                intent = new Intent(context, GymshowTvItemActivity.class);
                startWithExtras(extras);
                break;
            }
            case "18": {
                intent = new Intent(context, GymshowTvPackageActivity.class);
                startWithExtras(extras);
                break;
            }
            case "19": {
                intent = new Intent(context, HelpActivity.class);
                startWithExtras(extras);
                break;
            }
            case "21": {
                intent = new Intent(context, MusicActivity.class);
                startWithExtras(extras);
                break;
            }
            case "22": {
                intent = new Intent(context, MainActivity.class);
                startWithExtras(extras);
                break;
            }
            case "23": {
                intent = new Intent(context, MainActivity.class);
                startWithExtras(extras);
                break;
            }
            case "24": {
                intent = new Intent(context, MainActivity.class);
                startWithExtras(extras);
                break;
            }
            case "30": {
                intent = new Intent(context, RequestProgramActivity.class);
                startWithExtras(extras);
                break;
            }
            case "31": {
                intent = new Intent(context, RulesActivity.class);
                startWithExtras(extras);
                break;
            }
            case "33": {
                intent = new Intent(context, SupportActivity.class);
                startWithExtras(extras);
                break;
            }
            case "34": {
                intent = new Intent(context, TrainingCalendarActivity.class);
                startWithExtras(extras);
                break;
            }
            case "38": {
                intent = new Intent(context, TrainingItemActivity.class);
                startWithExtras(extras);
                break;
            }
            case "40": {
                intent = new Intent(context, TrainingOfflineActivity.class);
                startWithExtras(extras);
                break;
            }
            case "41": {
                intent = new Intent(context, TrainingSectionActivity.class);
                startWithExtras(extras);
                break;
            }
            case "43": {
                intent = new Intent(context, TurnoverActivity.class);
                startWithExtras(extras);
                break;
            }
            case "44": {
                intent = new Intent(context, MainActivity.class);
                startWithExtras(extras);
                break;
            }
            case "45": {
                intent = new Intent(context, DownloadVideoActivity.class);
                startWithExtras(extras);
                break;
            }
            case "46": {
                intent = new Intent(context, ExerciseListActivity.class);
                startWithExtras(extras);
                break;
            }
            case "47": {
                intent = new Intent(context, FoodListActivity.class);
                startWithExtras(extras);
                break;
            }
            case "48": {
                intent = new Intent(context, GymshowTvMarkedActivity.class);
                startWithExtras(extras);
                break;
            }
            case "49": {
                intent = new Intent(context, GoalActivity.class);
                startWithExtras(extras);
                break;
            }
            case "50": {
                intent = new Intent(context, ReportCalorieActivity.class);
                startWithExtras(extras);
                break;
            }
            case "51": {
                intent = new Intent(context, RequestExpressActivity.class);
                startWithExtras(extras);
                break;
            }
            case "52": {
                intent = new Intent(context, MainActivity.class);
                startWithExtras(extras);
                break;
            }
            case "53": {
                intent = new Intent(context, MainActivity.class);
                startWithExtras(extras);
                break;
            }
            case "54": {
                // Order matters: setLink fills link, and this.extras must be assigned before
                // openCustomTab, which reads both fields instead of taking parameters.
                setLink(extras);
                this.extras = extras;
                openCustomTab();
                break;
            }
            case "55": {
                intent = new Intent(context, MyGym_ProgramDefaultActivity.class);
                startWithExtras(extras);
                break;
            }
            case "56": {
                // For codes 56 to 61 the whole extras string is the argument itself (a username,
                // URL, address, version or number), not key=value pairs.
                openInstagram(extras);
                break;
            }
            case "57": {
                openTelegram(extras);
                break;
            }
            case "58": {
                openWebsite(extras);
                break;
            }
            case "59": {
                sendEmail(extras);
                break;
            }
            case "60": {
                openStoreForUpdate(extras);
                break;
            }
            case "61": {
                openWhatsApp(extras);
                break;
            }
            case "62": {
                intent = new Intent(context, SplashActivity.class);
                startWithExtras(extras);
                break;
            }
            case "63": {
                intent = new Intent(context, ProfileIntroActivity.class);
                startWithExtras(extras);
                break;
            }
            case "64": {
                rateApp();
                break;
            }
            case "65": {
                intent = new Intent(context, WebViewActivity.class);
                startWithExtras(extras);
                break;
            }
            case "66": {
                // playVideo reads the field rather than a parameter, so the field has to be
                // assigned first.
                this.extras = extras;
                playVideo();
                break;
            }
            case "67": {
                intent = new Intent(context, AccountActivity.class);
                startWithExtras(extras);
                break;
            }
            case "68": {
                // Codes 68 to 70 switch tabs inside the current screen. They throw
                // ClassCastException unless context is a MainActivity.
                MainActivity mainActivity = (MainActivity)context;
                mainActivity.showCoursesTab();
                break;
            }
            case "69": {
                MainActivity mainActivity = (MainActivity)context;
                mainActivity.showProgramTab();
                break;
            }
            case "70": {
                MainActivity mainActivity = (MainActivity)context;
                mainActivity.showAccountTab();
                break;
            }
            case "71": {
                intent = new Intent(context, GoalRoadActivity.class);
                startWithExtras(extras);
                break;
            }
            case "72": {
                intent = new Intent(context, GoalRoadHelpActivity.class);
                startWithExtras(extras);
                break;
            }
            case "73": {
                intent = new Intent(context, WeightListActivity.class);
                startWithExtras(extras);
                break;
            }
            case "74": {
                intent = new Intent(context, WeightAddActivity.class);
                startWithExtras(extras);
                break;
            }
            case "75": {
                intent = new Intent(context, WeightGalleryActivity.class);
                startWithExtras(extras);
                break;
            }
            case "76": {
                intent = new Intent(context, ShowVideoActivity.class);
                startWithExtras(extras);
                break;
            }
            case "77": {
                intent = new Intent(context, SettingActivity.class);
                startWithExtras(extras);
                break;
            }
            case "78": {
                intent = new Intent(context, SettingGoalActivity.class);
                startWithExtras(extras);
                break;
            }

        }
    }

    /**
     * Builds an Intent for a code without starting it, for callers that launch it themselves.
     * Activity codes return the filled intent, and 56 to 58 return external view intents. Codes
     * 59, 62 and 63 perform their action at once and, like unknown codes, return null. Some
     * numbering differs from navigate: 54 maps to WebViewChromeActivity rather than a custom tab,
     * 60 to SplashActivity rather than an update check, and 76 to SettingActivity. Codes 66 to 70
     * and 78 are not handled.
     */
    public Intent buildIntent(String deepLink, String extras) {
        switch (deepLink) {
            case "1": {
                intent = new Intent(context, AboutUsActivity.class);
                return applyExtras(extras);
            }
            case "2": {
                intent = new Intent(context, AccountActivity.class);
                return applyExtras(extras);
            }
            case "4": {
                intent = new Intent(context, Athlete_ProfileActivity.class);
                return applyExtras(extras);
            }
            case "7": {
                intent = new Intent(context, Coach_SeeProfileActivity.class);
                intent.putExtra("mainView", "2");
                return applyExtras(extras);
            }
            case "8": {
                intent = new Intent(context, CoachSearchActivity.class);
                return applyExtras(extras);
            }
            case "10": {
                intent = new Intent(context, DefaultProgramActivity.class);
                return applyExtras(extras);
            }
            case "15": {
                intent = new Intent(context, GymshowTvActivity.class);
                return applyExtras(extras);
            }
            case "16": {
                intent = new Intent(context, GymshowTvChannelActivity.class);
                return applyExtras(extras);
            }
            case "17": {
                intent = new Intent(context, GymshowTvItemActivity.class);
                return applyExtras(extras);
            }
            case "18": {
                intent = new Intent(context, GymshowTvPackageActivity.class);
                return applyExtras(extras);
            }
            case "19": {
                intent = new Intent(context, HelpActivity.class);
                return applyExtras(extras);
            }
            case "21": {
                intent = new Intent(context, MusicActivity.class);
                return applyExtras(extras);
            }
            case "22": {
                intent = new Intent(context, MainActivity.class);
                return applyExtras(extras);
            }
            case "23": {
                intent = new Intent(context, MainActivity.class);
                return applyExtras(extras);
            }
            case "24": {
                intent = new Intent(context, MainActivity.class);
                return applyExtras(extras);
            }
            case "30": {
                intent = new Intent(context, RequestProgramActivity.class);
                return applyExtras(extras);
            }
            case "31": {
                intent = new Intent(context, RulesActivity.class);
                return applyExtras(extras);
            }
            case "33": {
                intent = new Intent(context, SupportActivity.class);
                return applyExtras(extras);
            }
            case "34": {
                intent = new Intent(context, TrainingCalendarActivity.class);
                return applyExtras(extras);
            }
            case "38": {
                intent = new Intent(context, TrainingItemActivity.class);
                return applyExtras(extras);
            }
            case "40": {
                intent = new Intent(context, TrainingOfflineActivity.class);
                return applyExtras(extras);
            }
            case "41": {
                intent = new Intent(context, TrainingSectionActivity.class);
                return applyExtras(extras);
            }
            case "43": {
                intent = new Intent(context, TurnoverActivity.class);
                return applyExtras(extras);
            }
            case "44": {
                intent = new Intent(context, MainActivity.class);
                return applyExtras(extras);
            }
            case "45": {
                intent = new Intent(context, DownloadVideoActivity.class);
                return applyExtras(extras);
            }
            case "46": {
                intent = new Intent(context, ExerciseListActivity.class);
                return applyExtras(extras);
            }
            case "47": {
                intent = new Intent(context, FoodListActivity.class);
                return applyExtras(extras);
            }
            case "48": {
                intent = new Intent(context, GymshowTvMarkedActivity.class);
                return applyExtras(extras);
            }
            case "49": {
                intent = new Intent(context, GoalActivity.class);
                return applyExtras(extras);
            }
            case "50": {
                intent = new Intent(context, ReportCalorieActivity.class);
                return applyExtras(extras);
            }
            case "51": {
                intent = new Intent(context, RequestExpressActivity.class);
                return applyExtras(extras);
            }
            case "52": {
                intent = new Intent(context, MainActivity.class);
                return applyExtras(extras);
            }
            case "53": {
                intent = new Intent(context, MainActivity.class);
                return applyExtras(extras);
            }
            case "54": {
                intent = new Intent(context, WebViewChromeActivity.class);
                return applyExtras(extras);
            }
            case "55": {
                intent = new Intent(context, MyGym_ProgramDefaultActivity.class);
                return applyExtras(extras);
            }
            case "56": {
                return buildInstagramIntent(extras);
            }
            case "57": {
                return buildTelegramIntent(extras);
            }
            case "58": {
                return buildWebIntent(extras);
            }
            case "59": {
                // Starts the messaging app immediately, then breaks out of the switch and returns
                // null.
                openWhatsApp(extras);
                break;
            }
            case "60": {
                intent = new Intent(context, SplashActivity.class);
                return applyExtras(extras);
            }
            case "61": {
                intent = new Intent(context, ProfileIntroActivity.class);
                return applyExtras(extras);
            }
            case "62": {
                openStoreForUpdate(extras);
                break;
            }
            case "63": {
                rateApp();
                break;
            }
            case "64": {
                intent = new Intent(context, WebViewActivity.class);
                return applyExtras(extras);
            }
            case "65": {
                intent = new Intent(context, AccountActivity.class);
                return applyExtras(extras);
            }
            case "71": {
                intent = new Intent(context, GoalRoadActivity.class);
                return applyExtras(extras);
            }
            case "72": {
                intent = new Intent(context, GoalRoadHelpActivity.class);
                return applyExtras(extras);
            }
            case "73": {
                intent = new Intent(context, WeightListActivity.class);
                return applyExtras(extras);
            }
            case "74": {
                intent = new Intent(context, WeightAddActivity.class);
                return applyExtras(extras);
            }
            case "75": {
                intent = new Intent(context, WeightGalleryActivity.class);
                return applyExtras(extras);
            }
            case "76": {
                intent = new Intent(context, SettingActivity.class);
                return applyExtras(extras);
            }
            case "77": {
                intent = new Intent(context, SettingGoalActivity.class);
                return applyExtras(extras);
            }

        }

        return null;
    }

    /**
     * Parses a decimal integer and returns -1 instead of throwing when the text is not one,
     * including null and values outside the int range. For example, "42" gives 42 and "4.2" gives
     * -1. Callers cannot tell a real "-1" from a failure.
     */
    public Integer parseIntOrNull(String s) {
        try {
            int i = Integer.parseInt(s);
            return i;
        } catch (NumberFormatException nfe) {
            return -1;
        }
    }
}
