/*
 * Holds the app's process-wide settings as public static fields: tuning floats, Android permission
 * arrays, local directories, session values and server URLs. Most URL fields are concatenated from
 * the base fields (serverUrl, layoutBaseUrl, apiUrl, websiteUrl, siteUrl) once, when the class is
 * initialized, so they keep whatever those bases held at that moment. Code that changes a base
 * must call rebuildUrls() afterwards to recompute the derived links. rebuildUrls() can also point
 * every host at one server taken from the gymshow.server system property. Only contentUri and
 * reminderUri are final; every other field can be reassigned by any caller, and nothing
 * synchronizes access to them.
 */
package app.prefs;

import android.Manifest;

/**
 * Application-wide configuration: permission sets, server endpoints and shared values.
 */

public abstract class AppConfig {

    /**
     * The six floats below are plain mutable values cast from double literals. Nothing here clamps
     * them or keeps minZoom (8) below maxZoom (10), so code that reassigns them must keep such
     * relations itself.
     */
    public static float thumbnailScale = (float) 2.8;

    public static float maxZoom = (float) 10;

    public static float minZoom = (float) 8;

    public static float cropScale = (float) 8.3;

    public static float blurRadius = (float) 5.5;

    public static float dimScale = (float) 5.5;



    /**
     * Arrays of Android manifest permission names, grouped per feature. The arrays are shared and
     * mutable, so writing into an element changes it for every reader.
     */
    public static String[] mediaPermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    public static String[] cameraPermissions = {(Manifest.permission.CAMERA)};

    public static String[] locationPermissions = {(Manifest.permission.ACCESS_FINE_LOCATION)};

    public static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * POST_NOTIFICATIONS is a runtime permission only from Android 13 (API 33).
     */
    public static String[] notificationPermissions = {(Manifest.permission.POST_NOTIFICATIONS)};

    /**
     * Holds the same two storage permissions as storagePermissions but is a separate array, so
     * changing an element of one does not change the other.
     */
    public static String[] storagePermissionsAlt = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };



    /**
     * These session and path values start as empty strings, not null, and are filled in at run
     * time by code outside this class.
     */
    public static String profilePhotoDir = "";

    public static String accessToken = "";

    public static String downloadDir = "";

    public static String athleteId = "";

    public static String coachId = "";

    public static String layoutBaseUrl = "";

    public static String serverUrl = "";

    public static String siteUrl = "";

    /**
     * apiUrl and websiteUrl are the only base URLs with non-empty defaults. The URLs built from
     * them at class load (bankUrl, ewanoUrl and invoiceUrlPrefix) are therefore absolute from the
     * start.
     */
    public static String apiUrl = "https://trainer.example/gym/V1.0/";

    public static String websiteUrl = "https://trainer.example/";

    /**
     * siteUrl is still empty when this initializer runs, so the starting value is just "link="
     * followed by "about.php". The three links name a real site only after siteUrl is set and
     * rebuildUrls() runs.
     */
    public static String aboutLink = "link=" + siteUrl + "about.php";

    public static String rulesLink = "link=" + siteUrl + "rules.php";

    public static String privacyLink = "link=" + siteUrl + "privacy.php";

    /**
     * An SQLite collation suffix: appended to a comparison or ORDER BY term, it makes text compare
     * case-insensitively for ASCII letters.
     */
    public static String collateClause = "COLLATE NOCASE";

    public static String musicUrl = "";

    public static String phoneNumber = "";

    public static String userName = "";

    public static String password = "";

    public static String notifFilesUrl = "";

    /**
     * The download-host defaults from here through exerciseMiniImagesUrl are not built from any
     * base field. rebuildUrls() changes them only by text replacement, and only when the server
     * property is set.
     */
    public static String apkDownloadUrl = "http://dl.trainer.example/gymshow.apk";

    public static String dashboardImageUrl = "http://dl.trainer.example/gym/dashboard/";

    public static String dietImagesUrl = "http://dl.trainer.example/gym/diet_images/";

    public static String requestHelpImageUrl =
            "http://dl.trainer.example/gym/help/request_help.jpg";

    public static String requestHelpVideoUrl =
            "http://dl.trainer.example/gym/help/request_help.mp4";

    public static String foodsImagesUrl = "http://dl.trainer.example/gym/foods_images/";

    public static String foodsMiniImagesUrl = "http://dl.trainer.example/gym/foods_images_mini/";

    public static String exerciseImagesUrl =
            "http://dl.trainer.example/gym/exercise_images/";

    public static String exerciseMiniImagesUrl =
            "http://dl.trainer.example/gym/exercise_images_mini/";

    public static String cacheDir = "";

    public static String tempDir = "";

    /**
     * Directories of the photos picked for upload, their thumbnails and the downloaded weight
     * photos; like cacheDir and tempDir they are set when the app starts.
     */
    public static String imagesPath = "";

    public static String thumbsPath = "";

    public static String galleryDir = "";



    public static String musicLink = "";

    public static String nickname = "";

    public static String moveLink = "";

    public static String dlSource = "";

    public static String link1 = "";

    public static String link2 = "";

    public static String link3 = "";

    public static String link4 = "";

    public static String tabName = "";

    public static String link6 = "";

    public static String sortOrder = "";

    public static String link8 = "";

    public static String link12 = "";

    /**
     * Link of the music categories, as the music list response gives it.
     */
    public static String catLink = "";

    /**
     * Links that the main item list and the help screen responses give.
     */
    public static String mainLink = "";

    public static String helpUrl = "";



    /**
     * Built from layoutBaseUrl, which is empty at class load, so until rebuildUrls() runs this
     * holds only the relative path. It is the only endpoint built on layoutBaseUrl rather than
     * serverUrl.
     */
    public static String usersUrl = layoutBaseUrl + "LayoutControler/Athlete_app/LC_Users.php";

    /**
     * Same path as usersUrl but built on serverUrl. The two differ only when layoutBaseUrl and
     * serverUrl hold different values.
     */
    public static String athleteUsersUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Users.php";

    public static String coachesUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Coaches.php";

    public static String athletesUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Athletes.php";

    /**
     * Built from websiteUrl; rebuildUrls() builds it again.
     */
    public static String bankUrl = websiteUrl + "php/LayoutControler/LC_Bank.php";

    /**
     * The only serverUrl endpoint that lives outside the Athlete_app folder.
     */
    public static String logUrl = serverUrl + "LayoutControler/Log/LC_Log.php";

    /**
     * Built from apiUrl; rebuildUrls() builds it again.
     */
    public static String ewanoUrl =
            apiUrl + "LayoutControler/Athlete_app/LC_Ewano.php";

    /**
     * The invoice id is meant to be appended directly after "id=".
     */
    public static String invoiceUrlPrefix = websiteUrl + "invoice.php?id=";

    public static String downloadUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php";

    public static String uploadsUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Uploads.php";



    /**
     * Each download template ends in an empty authtoken parameter, so a token is appended
     * directly. For example, appending abc yields "...&authtoken=abc". The funcName value selects
     * what the shared download script returns.
     */
    public static String tvImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_tv_image&authtoken=";

    public static String tvSubtitleUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=tv_subtitle&authtoken=";

    /**
     * The two PDF templates call LC_PDF.php instead of the download script, but they take the
     * token the same way.
     */
    public static String nutritionPdfUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_PDF.php?funcName=create_nutrition_pdf&authtoken=";

    public static String trainingPdfUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_PDF.php?funcName=create_training_pdf&authtoken=";

    public static String defProgImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_def_prog_image&authtoken=";

    public static String athleteImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_athlete_image&authtoken=";

    public static String weightImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_weight_image&authtoken=";

    public static String gymImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_gym_image&authtoken=";

    public static String requestProgImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_request_prog_image&authtoken=";

    public static String bodyImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_body_image&authtoken=";

    public static String gymNewsImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_gym_news_image&authtoken=";

    public static String coachImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_coach_image&authtoken=";

    public static String musicImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_music_image&authtoken=";

    public static String introsUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_introes&authtoken=";

    public static String fieldIntrosUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_field_introes&authtoken=";

    public static String moveImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_move_image&authtoken=";

    public static String moveVideoUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_move_video&authtoken=";

    public static String fieldMoveImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_field_move_image&authtoken=";

    public static String fieldMoveVideoUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_field_move_video&authtoken=";

    public static String newsImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_news_image&authtoken=";

    public static String mainNewsImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_main_news_image&authtoken=";



    public static String coachMoveImageUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_coach_move_image&authtoken=";

    public static String helpThumbUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_help_image&authtoken=";

    public static String newsVideoUrl =
            serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_news_video&authtoken=";



    /**
     * Final and parsed once, so rebuildUrls() never touches it. reminderUri is built from this
     * value.
     */
    public static final android.net.Uri contentUri = android.net.Uri.parse("content://ir.rensazo.gymShowAthlete");

    /**
     * withAppendedPath adds "reminder-path" as a new path segment, giving this content URI
     * followed by "/reminder-path".
     */
    public static final android.net.Uri reminderUri = android.net.Uri.withAppendedPath(contentUri, "reminder-path");



    /**
     * Recomputes the derived links and endpoint URLs from the current base URLs.
     */
    public static void rebuildUrls() {

        // The server setting (the system property "gymshow.server"), when given, stands for every
        // host the code names, also after sign-in picks a host of its own.
        String server = System.getProperty("gymshow.server");
        // Without the property, the bases keep whatever values were set before the call, and only
        // the derived fields below are recomputed.
        if (server != null) {
            android.net.Uri uri = android.net.Uri.parse(server);
            // All three endpoint bases take the property value verbatim. It must therefore end
            // with a slash, because later lines append paths such as "LayoutControler/..." without
            // adding one.
            serverUrl = layoutBaseUrl = apiUrl = server;
            // Site links keep only the scheme and authority and drop any path. A server value
            // whose path is /gym/V1.0/ still gives a site root of just scheme, "://", authority
            // and "/".
            siteUrl = websiteUrl = uri.getScheme() + "://" + uri.getAuthority() + "/";
            // Static files are then looked up in a dl/ folder under that site root.
            String files = siteUrl + "dl/";
            // replace swaps every occurrence of the default download-host prefix. A field that no
            // longer contains that prefix, such as one rewritten by an earlier call, is left
            // unchanged.
            apkDownloadUrl = apkDownloadUrl.replace("http://dl.trainer.example/", files);
            dashboardImageUrl = dashboardImageUrl.replace("http://dl.trainer.example/", files);
            dietImagesUrl = dietImagesUrl.replace("http://dl.trainer.example/", files);
            requestHelpImageUrl = requestHelpImageUrl.replace("http://dl.trainer.example/", files);
            requestHelpVideoUrl = requestHelpVideoUrl.replace("http://dl.trainer.example/", files);
            foodsImagesUrl = foodsImagesUrl.replace("http://dl.trainer.example/", files);
            foodsMiniImagesUrl = foodsMiniImagesUrl.replace("http://dl.trainer.example/", files);
            exerciseImagesUrl = exerciseImagesUrl.replace("http://dl.trainer.example/", files);
            exerciseMiniImagesUrl = exerciseMiniImagesUrl.replace("http://dl.trainer.example/", files);
        }

        // The recomputation runs after the override so that the derived URLs pick up the new
        // bases. Each line repeats its field's initializer exactly, so a new derived field needs
        // the same expression in both places to stay consistent.
        bankUrl = websiteUrl + "php/LayoutControler/LC_Bank.php";

        ewanoUrl = apiUrl + "LayoutControler/Athlete_app/LC_Ewano.php";

        invoiceUrlPrefix = websiteUrl + "invoice.php?id=";

        // These links use siteUrl, not websiteUrl. They stay relative unless siteUrl has been set
        // elsewhere or the override above filled it.
        aboutLink = "link=" + siteUrl + "about.php";

        rulesLink = "link=" + siteUrl + "rules.php";

        privacyLink = "link=" + siteUrl + "privacy.php";

        // layoutBaseUrl feeds only usersUrl; every assignment from here to the end of the method
        // is built from serverUrl.
        usersUrl = layoutBaseUrl + "LayoutControler/Athlete_app/LC_Users.php";

        athleteUsersUrl = serverUrl + "LayoutControler/Athlete_app/LC_Users.php";

        coachesUrl = serverUrl + "LayoutControler/Athlete_app/LC_Coaches.php";

        athletesUrl = serverUrl + "LayoutControler/Athlete_app/LC_Athletes.php";

        logUrl = serverUrl + "LayoutControler/Log/LC_Log.php";

        downloadUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php";

        uploadsUrl = serverUrl + "LayoutControler/Athlete_app/LC_Uploads.php";

        // Each template is rebuilt with its trailing "authtoken=" empty again. A token appended to
        // an earlier copy held elsewhere is not carried into these fields.
        tvImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_tv_image&authtoken=";

        tvSubtitleUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=tv_subtitle&authtoken=";

        nutritionPdfUrl = serverUrl + "LayoutControler/Athlete_app/LC_PDF.php?funcName=create_nutrition_pdf&authtoken=";

        trainingPdfUrl = serverUrl + "LayoutControler/Athlete_app/LC_PDF.php?funcName=create_training_pdf&authtoken=";

        defProgImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_def_prog_image&authtoken=";

        athleteImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_athlete_image&authtoken=";

        weightImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_weight_image&authtoken=";

        gymImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_gym_image&authtoken=";

        requestProgImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_request_prog_image&authtoken=";

        bodyImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_body_image&authtoken=";

        gymNewsImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_gym_news_image&authtoken=";

        coachImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_coach_image&authtoken=";

        musicImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_music_image&authtoken=";

        introsUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_introes&authtoken=";

        fieldIntrosUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_field_introes&authtoken=";

        moveImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_move_image&authtoken=";

        moveVideoUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_move_video&authtoken=";

        fieldMoveImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_field_move_image&authtoken=";

        fieldMoveVideoUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_field_move_video&authtoken=";

        newsImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_news_image&authtoken=";

        mainNewsImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_main_news_image&authtoken=";

        coachMoveImageUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_coach_move_image&authtoken=";

        helpThumbUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_help_image&authtoken=";

        // A serverUrl-based field that has no matching line in this method keeps its class-load
        // value, which was built from an empty serverUrl.
        newsVideoUrl = serverUrl + "LayoutControler/Athlete_app/LC_Download.php?funcName=show_news_video&authtoken=";

    }

}
