/*
 * Shows one exercise ("move") for a move id passed in the launch intent, loads its details from
 * the server and lets the user save it for offline use. onCreate binds the views, reads the
 * extras, sets the bookmark icon from the local database and calls fetchMoveData, which switches
 * between the loading, no-network and server-error layouts and sends a POST through the app's
 * Volley queue. A state "1" reply fills the shared map hashedMoveData, and showMoveData then
 * renders text, the difficulty image, the muscle and equipment lists and a looping video from it.
 * The bookmark tap starts a download only after subscription, capacity, permission and
 * remaining-value checks pass; onPause removes files left by a download that never reached the
 * database.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import cn.jzvd.JZDataSource;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.PermissionHelper;
import ir.rensazo.gymShowAthlete.R;
import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.OfflineDownloadDialog;
import app.database.FreeSpaceChecker;
import app.database.ToastHelper;

import base.BaseActivity;

import timber.log.Timber;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.DefaultRetryPolicy;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TrainingItemActivity extends BaseActivity {

    private Toolbar toolbar;

    private ImageView backButton, coverImage, moveImage;

    private TextView titleText, moveNameView, moveNameEnView, muscleGroupsText, baseMuscleText,
            howText, equipmentText;

    private CoordinatorLayout coordinatorLayout;

    private FrameLayout noNetworkLayout, serverErrorLayout, loadingLayout;

    /**
     * Custom JZ video player; playback is paused and resumed through the static Jzvd calls in
     * onPause and onResume rather than through this reference.
     */
    private JzvdStd videoPlayer;
    /**
     * Set only when onPause paused playback without finishing, so onResume resumes only playback
     * it paused itself.
     */
    private boolean pausedOnPause;

    private Button retryButton, reloadButton;

    private Typeface abelTypeface;

    private Typeface boldTypeface;


    /**
     * The builder and dialog are shared by all three dialog methods; each call overwrites them,
     * and the button listeners dismiss whatever the dialog field holds when clicked.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Button positiveButton, negativeButton;

    private TextView dialogTitle, dialogMessage;

    private ImageView bookmarkIcon;

    /**
     * Assigned in updateBookmarkIcon, so isMoveDownloaded and the finishing branch of onPause need
     * that method to have run first; onCreate ensures this.
     */
    private DatabaseHelper offlineDb;

    /**
     * Both default to 0 and are replaced by the integer values of the "moveId" and "enterType"
     * string extras when present.
     */
    private int moveId, enterType;

    private List itemList = new ArrayList();

    /**
     * Read once when the activity object is built; the media URLs use this copy, while the POST
     * parameters read the token from prefs again for every request.
     */
    private String authToken = AppPrefs.peekInstance().getTokenId();

    /**
     * Shows the download flow for a move; it is given the type 1, the move id, the record from
     * buildOfflineMovement and the enterType.
     */
    private OfflineDownloadDialog downloadManager = new OfflineDownloadDialog();

    /**
     * Holds the "expireDate" field of the last state "1" reply; it is empty until a reply arrives,
     * so a bookmark tap before then opens the subscription dialog.
     */
    private String expireDate = "";

    /**
     * Maps the JSON keys copied in parseResponse to their string values; the three list builders
     * and showMoveData call equals on these values, so any key missing here throws a
     * NullPointerException.
     */
    private HashMap hashedMoveData = new HashMap();

    private boolean firstLoad = true;

    /**
     * Mirrors whether the local database already holds this move with type 1; refreshed by
     * updateBookmarkIcon and again in onPause.
     */
    private boolean isOffline = false;
    /**
     * Set just before the download dialog opens; onPause reads it to decide whether partly saved
     * files for this move must be checked and removed.
     */
    private boolean pendingPurchase = false;

    private Map dataMap = new HashMap();

    private Display display;
    private int sdkVersion;

    /**
     * Deletes the thumbnail, image and video stored for this move in three private app
     * directories; each file is named "1_" plus the move id, so move 42 maps to "1_42" in every
     * folder. Files that do not exist are skipped.
     */
    private void deleteCachedFiles() {
        String name = "1_" + moveId;
        File f1 = new File(getDir("offline_thumb", MODE_PRIVATE).getAbsolutePath(), name);
        if (f1.exists()) f1.delete();

        File f2 = new File(getDir("offline_image", MODE_PRIVATE).getAbsolutePath(), name);
        if (f2.exists()) f2.delete();

        File f3 = new File(getDir("offline_video", MODE_PRIVATE).getAbsolutePath(), name);
        if (f3.exists()) f3.delete();
    }

    /**
     * Blanks the collapsing toolbar title, starts the app bar expanded and resets the back icon as
     * the bar scrolls.
     */
    private void setupCollapsingToolbar() {
        CollapsingToolbarLayout collapsingToolbarLayout = findViewById(R.id.f5);
        collapsingToolbarLayout.setTitle(" ");
        AppBarLayout appBarLayout = findViewById(R.id.d1);
        appBarLayout.setExpanded(true);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {

            boolean isShow = false;
            int scrollRange = -1;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {

                // Uses the non-short-circuit "|"; for any integer sum one side is true, so the
                // scroll range is re-read from the layout and the back icon reset on every offset
                // change.
                if (scrollRange + verticalOffset < 0 | scrollRange + verticalOffset > -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                    backButton.setImageResource(R.drawable.j);
                }

                // A sum of 0 means the bar is fully collapsed, for example range 300 with offset
                // -300.
                if (scrollRange + verticalOffset == 0) {
                    backButton.setImageResource(R.drawable.j);
                    isShow = true;
                } else if (isShow) {
                    isShow = false;
                }

            }

        });
    }

    /**
     * The back arrow in the toolbar just finishes the activity; it skips the player check that
     * onBackPressed makes.
     */
    private void setupBackButton() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Walks the user through two highlighted views, the move image and the bookmark icon, in that
     * order. It runs only while the difficulty-level flag in prefs is true, and the sequence
     * cannot be cancelled, so the user has to tap through both targets.
     */
    public void showTapTargetTutorial() {

        Typeface typefaceNormal = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface typefaceBold = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        // The same flag is checked by the caller in parseResponse before scheduling this method;
        // checking it here also covers direct calls.
        if (AppPrefs.peekInstance().getDifLevel()) {
            new TapTargetSequence(this)
                    .targets(
                            TapTarget.forView(findViewById(R.id.Sc), getString(R.string.W2),
                                            getString(R.string.X2))
                                    .outerCircleColor(R.color.H)
                                    .outerCircleAlpha(0.9f)
                                    .targetCircleColor(R.color.d0)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.d0)
                                    .titleTypeface(typefaceBold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1f)
                                    .descriptionTextColor(R.color.d0)
                                    .textColor(R.color.d0)
                                    .textTypeface(typefaceNormal)
                                    .dimColor(R.color.R)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(50),
                            TapTarget.forView(bookmarkIcon, getString(R.string.l3), getString(R.string.q3))
                                    .outerCircleColor(R.color.H)
                                    .outerCircleAlpha(0.9f)
                                    .targetCircleColor(R.color.d0)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.d0)
                                    .titleTypeface(typefaceBold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1f)
                                    .descriptionTextColor(R.color.d0)
                                    .textColor(R.color.d0)
                                    .textTypeface(typefaceNormal)
                                    .dimColor(R.color.R)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(25)
                    ).listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceFinish() {

                    // Clearing the flag after the last target means the tutorial runs only once
                    // per flag; an unfinished sequence leaves it set, so the tutorial shows again
                    // on the next load.
                    AppPrefs.peekInstance().setDifLevel(false);

                }

                @Override
                public void onSequenceStep(TapTarget lastTarget, boolean targetClicked) {

                }

                @Override
                public void onSequenceCanceled(TapTarget lastTarget) {

                }
            }).start();
        }

    }

    /**
     * Wraps the base context with an English locale first and then with ContextWrapper2, so
     * resources and formatting follow that wrapped configuration while the layout is still forced
     * to right-to-left in onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    /**
     * Shown when the server returns state "-2" or when a bookmark tap arrives while expireDate is
     * not "1". Both buttons finish this activity; the positive one first opens AccountActivity
     * with a "trackId" extra of "28".
     */
    public void showSubscriptionDialog() {

        LayoutInflater factory = LayoutInflater.from(this);

        final View dialogView = factory.inflate(R.layout.b0, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        // The layout direction is set only when a window exists, but the background line after
        // show() calls getWindow without a check.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // A transparent window background lets the inflated layout draw its own shape instead of
        // the default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        positiveButton = (Button) dialogView.findViewById(R.id.d);
        negativeButton = (Button) dialogView.findViewById(R.id.U6);
        dialogTitle = (TextView) dialogView.findViewById(R.id.Y0);
        TextView subscriptionMessage = (TextView) dialogView.findViewById(R.id.W0);


        dialogTitle.setTypeface(boldTypeface);
        subscriptionMessage.setText(getString(R.string.C5));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intentAccount = new Intent(TrainingItemActivity.this, AccountActivity.class);
                intentAccount.putExtra("trackId", "28");
                startActivity(intentAccount);
                finish();
            }
        });

        // Back or an outside tap only closes the dialog, since it is cancelable; the negative
        // button also closes the activity.
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });

    }

    /**
     * Returns canAddMove for type 1 from the database helper; when false, the bookmark handler
     * shows the offline dialog instead of starting a download.
     */
    public boolean isMoveDownloaded() {
        int type = 1;
        return offlineDb.canAddMove(type);
    }

    /**
     * Opens a fresh DatabaseHelper on every call and stores it in offlineDb, then picks the filled
     * or empty bookmark drawable depending on whether move type 1 with this id is stored.
     */
    public void updateBookmarkIcon() {
        offlineDb = new DatabaseHelper(TrainingItemActivity.this);
        int type = 1;
        isOffline = offlineDb.hasMove(type, moveId);
        if (isOffline) {
            bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.h0));
        } else {
            bookmarkIcon.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.k0));
        }
    }

    /**
     * Builds the record saved for offline use: names, difficulty and instructions come from
     * hashedMoveData, while the muscle and equipment strings are read back from the text views. It
     * therefore gives complete values only after showMoveData has filled those views.
     */
    public OfflineMovementSql buildOfflineMovement() {
        String moveName = (String) hashedMoveData.get("moveName");
        String moveNameEn = (String) hashedMoveData.get("moveNameEn");
        String moveDif = (String) hashedMoveData.get("moveDif");
        String moveHow = (String) hashedMoveData.get("moveHow");


        // These three URLs are fixed string resources, not values built from the move id.
        String moveThumbUrl = getString(R.string.ea);
        String moveImageUrl = getString(R.string.fa);
        String moveVideoUrl = getString(R.string.l4);
        String baseMuscle = baseMuscleText.getText().toString();
        String muscleGroups = muscleGroupsText.getText().toString();
        String equipment = equipmentText.getText().toString();

        // The id is stored as its decimal string, for example 42 becomes "42".
        return new OfflineMovementSql(moveId + "", moveName, moveNameEn, moveDif, moveHow,
                moveThumbUrl, moveImageUrl, moveVideoUrl,
                baseMuscle, muscleGroups, equipment);
    }

    /**
     * Shown when isMoveDownloaded returns false; the positive button opens TrainingOfflineActivity
     * while keeping this screen on the back stack.
     */
    public void showOfflineDialog() {

        LayoutInflater factory = LayoutInflater.from(this);

        final View dialogView = factory.inflate(R.layout.g1, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView header = (ImageView) dialogView.findViewById(R.id.c5);
        positiveButton = (Button) dialogView.findViewById(R.id.d);
        negativeButton = (Button) dialogView.findViewById(R.id.U6);
        dialogTitle = (TextView) dialogView.findViewById(R.id.Y0);
        dialogMessage = (TextView) dialogView.findViewById(R.id.W0);

        dialogTitle.setTypeface(boldTypeface);
        // The message is two string resources with the literal number 20 placed between them.
        String message = getString(R.string.I3) + " 20 " + getString(R.string.J3);
        dialogMessage.setText(message);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TrainingItemActivity.this, TrainingOfflineActivity.class);
                startActivity(intent);
                dialog.dismiss();
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Turns the single "base_muscle" code into a label. Each listed code adds its label, the Y1
     * separator and a space, and at most one branch can match. Codes not listed, such as "8",
     * leave the text empty and the view blank.
     */
    public void setBaseMuscleText() {
        String muscle = (String) hashedMoveData.get("base_muscle");
        String muscleText = "";

        if (muscle.equals("1"))
            muscleText += getString(R.string.k1) + getString(R.string.Y1) + " ";

        if (muscle.equals("2"))
            muscleText += getString(R.string.yg) + getString(R.string.Y1) + " ";

        if (muscle.equals("3"))
            muscleText += getString(R.string.D1) + getString(R.string.Y1) + " ";

        if (muscle.equals("4"))
            muscleText += getString(R.string.X) + getString(R.string.Y1) + " ";

        if (muscle.equals("5"))
            muscleText += getString(R.string.h0) + getString(R.string.Y1) + " ";

        if (muscle.equals("6"))
            muscleText += getString(R.string.J8) + getString(R.string.Y1) + " ";

        if (muscle.equals("7"))
            muscleText += getString(R.string.e) + getString(R.string.Y1) + " ";

        if (muscle.equals("9"))
            muscleText += getString(R.string.W4) + getString(R.string.Y1) + " ";

        if (muscle.equals("10"))
            muscleText += getString(R.string.g0) + getString(R.string.Y1) + " ";

        if (muscle.equals("11"))
            muscleText += getString(R.string.V7) + getString(R.string.Y1) + " ";

        if (muscle.equals("12"))
            muscleText += getString(R.string.P) + getString(R.string.Y1) + " ";

        if (muscle.equals("13"))
            muscleText += getString(R.string.ka) + getString(R.string.Y1) + " ";

        // Drop the trailing separator and space
        if (!muscleText.equals(""))
            muscleText = muscleText.substring(0, muscleText.length() - 2);

        // Example: code "3" gives D1 + Y1 + " ", and the trim above removes its last two
        // characters.
        baseMuscleText.setText(muscleText);
    }

    /**
     * Renders hashedMoveData into the views after a 100 ms delay on a Handler for the current
     * thread's looper. Within the posted block, the difficulty image is set first, then the three
     * label lists, the instructions and finally the video source and thumbnail.
     */
    public void showMoveData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                moveNameEnView.setTypeface(abelTypeface);
                moveNameView.setText((String) hashedMoveData.get("moveName"));
                moveNameEnView.setText((String) hashedMoveData.get("moveNameEn"));
                String moveDif = (String) hashedMoveData.get("moveDif");
                // Only difficulty codes "1" to "4" select a drawable; any other value leaves
                // moveImage unchanged. Caching is off so that each load decodes the resource
                // again.
                if (moveDif.equals("1"))
                    Glide.with(TrainingItemActivity.this).load(R.drawable.c2)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(moveImage);
                else if (moveDif.equals("2"))
                    Glide.with(TrainingItemActivity.this).load(R.drawable.f2)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(moveImage);
                else if (moveDif.equals("3"))
                    Glide.with(TrainingItemActivity.this).load(R.drawable.e2)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(moveImage);
                else if (moveDif.equals("4"))
                    Glide.with(TrainingItemActivity.this).load(R.drawable.d2)
                            .diskCacheStrategy(DiskCacheStrategy.NONE)
                            .skipMemoryCache(true)
                            .into(moveImage);

                // Each of these reads its own keys from hashedMoveData, so they depend on
                // parseResponse having stored every key first.
                setBaseMuscleText();
                setMuscleGroupsText();
                setEquipmentText();

                howText.setText((String) hashedMoveData.get("moveHow"));

                // Both URLs append the auth token and then "&fileName=" and the move id, so move
                // 42 ends in "&fileName=42".
                String videoUrlNew = AppConfig.moveVideoUrl + authToken + "&fileName=" + moveId;
                String imageUrlNew = AppConfig.moveImageUrl + authToken + "&fileName=" + moveId;

                // The auth token is left out of the log
                Timber.tag("videoUrl").d(AppConfig.moveVideoUrl + "&fileName=" + moveId);

                // The player takes a map from a label to a URL; "videoUrl" is the only entry.
                LinkedHashMap map = new LinkedHashMap();
                map.put("videoUrl", videoUrlNew);
                JZDataSource jzDataSource = new JZDataSource(map);
                // Looping restarts the clip when it ends; 0 is passed to setUp as the second
                // argument, and audio focus is not requested.
                jzDataSource.looping = true;
                videoPlayer.setUp(jzDataSource, 0);
                videoPlayer.setAudioFocus(false);

                // The server image is loaded straight into the player's thumbnail view without
                // disk or memory caching, so each visit fetches it again.
                Glide.with(TrainingItemActivity.this).load(imageUrlNew)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true)
                        .into(videoPlayer.thumbImageView);

            }

        }, 100);
    }

    /**
     * Lists every equipment flag equal to "1" in fixed key order, each followed by the Y1
     * separator and a space. With no flags set, the text falls back to the R.string.aa resource.
     */
    public void setEquipmentText() {

        String equipment = (String) hashedMoveData.get("barbell");
        String equipmentText = "";

        if (equipment.equals("1"))
            equipmentText += getString(R.string.k0) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("dumbbells");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.Q3) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("kettlebells");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.E8) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("bands");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.j0) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("machine");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.R8) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("cable");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.I0) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("ez_bar");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.V4) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("medicine_ball");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.z9) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("bench");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.m0) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("pull_up_bar");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.kd) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("weight_plate");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.Lk) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("rope");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.hf) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("weightedbelt");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.rl) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("parallelbars");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.wb) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("sandbag");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.mf) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("ab_wheel");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.a) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("ankle_weights");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.S) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("box");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.x0) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("swiss_bal");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.lh) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("towel");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.Rh) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("strap");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.Ig) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("chair");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.l1) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("foam_roller");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.L5) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("jump_rope");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.D8) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("suspension_strap");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.kh) + getString(R.string.Y1) + " ";

        equipment = (String) hashedMoveData.get("slidingdiscs");
        if (equipment.equals("1"))
            equipmentText += getString(R.string.Dg) + getString(R.string.Y1) + " ";

        // Unlike the muscle lists, an empty result gets a fallback label; otherwise the last two
        // characters are trimmed off.
        if (equipmentText.equals(""))
            equipmentText = getString(R.string.aa);
        else
            equipmentText = equipmentText.substring(0, equipmentText.length() - 2);

        this.equipmentText.setText(equipmentText);
    }

    /**
     * Builds the muscle-group list from twelve flags in fixed order, using labels from the same
     * resources as the base-muscle codes; the "neck" flag uses the label that base code "13" uses.
     * An empty result stays empty and is not replaced.
     */
    public void setMuscleGroupsText() {
        String muscle = (String) hashedMoveData.get("cardio");
        String muscleText = "";
        if (muscle.equals("1"))
            muscleText += getString(R.string.k1) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("shoulders");
        if (muscle.equals("1"))
            muscleText += getString(R.string.yg) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("chest");
        if (muscle.equals("1"))
            muscleText += getString(R.string.D1) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("arms");
        if (muscle.equals("1"))
            muscleText += getString(R.string.X) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("back");
        if (muscle.equals("1"))
            muscleText += getString(R.string.h0) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("legs");
        if (muscle.equals("1"))
            muscleText += getString(R.string.J8) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("abs");
        if (muscle.equals("1"))
            muscleText += getString(R.string.e) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("neck");
        if (muscle.equals("1"))
            muscleText += getString(R.string.ka) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("f_arms");
        if (muscle.equals("1"))
            muscleText += getString(R.string.W4) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("b_arms");
        if (muscle.equals("1"))
            muscleText += getString(R.string.g0) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("hip");
        if (muscle.equals("1"))
            muscleText += getString(R.string.V7) + getString(R.string.Y1) + " ";

        muscle = (String) hashedMoveData.get("aid");
        if (muscle.equals("1"))
            muscleText += getString(R.string.P) + getString(R.string.Y1) + " ";

        // Example: with only "chest" and "abs" set, the text is D1 + Y1 + " " + e + Y1 + " ",
        // trimmed by two characters at the end.
        if (!muscleText.equals(""))
            muscleText = muscleText.substring(0, muscleText.length() - 2);

        muscleGroupsText.setText(muscleText);
    }

    /**
     * Must run before any method that touches these fields; R.id.Sc is moveImage, the view the
     * tutorial highlights first.
     */
    public void bindViews() {
        backButton = (ImageView) findViewById(R.id.I1);
        coverImage = (ImageView) findViewById(R.id.q7);
        moveImage = (ImageView) findViewById(R.id.Sc);
        moveNameView = (TextView) findViewById(R.id.lg);
        moveNameEnView = (TextView) findViewById(R.id.mg);
        muscleGroupsText = (TextView) findViewById(R.id.Ig);
        baseMuscleText = (TextView) findViewById(R.id.Hg);
        howText = (TextView) findViewById(R.id.Rc);
        equipmentText = (TextView) findViewById(R.id.J7);
        toolbar = findViewById(R.id.ur);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.u5);
        videoPlayer = (JzvdStd) findViewById(R.id.gt);
        noNetworkLayout = findViewById(R.id.Jc);
        serverErrorLayout = (FrameLayout) findViewById(R.id.io);
        titleText = findViewById(R.id.w6);
        retryButton = findViewById(R.id.gs);
        reloadButton = findViewById(R.id.ks);
        loadingLayout = findViewById(R.id.Zd);
        bookmarkIcon = findViewById(R.id.f7);
    }

    /**
     * Reports only whether an active network exists and is connected; it does not check that the
     * server can be reached, which the error listener handles.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * If the player's static backPress reports it handled the press, the activity stays open;
     * otherwise normal back navigation finishes it.
     */
    @Override
    public void onBackPressed() {
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.j0);

        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        // Portrait lock is skipped on API 26
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        display = getWindowManager().getDefaultDisplay();

        // Reset explicitly so a missing extra leaves 0; a non-numeric string extra would make
        // Integer.parseInt throw.
        moveId = 0;
        enterType = 0;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("moveId") != null)
                moveId = Integer.parseInt(extras.getString("moveId"));
            if (extras.getString("enterType") != null)
                enterType = Integer.parseInt(extras.getString("enterType"));
        }

        // The views must be bound before the typefaces, the bookmark icon and the layout switching
        // in fetchMoveData use them.
        bindViews();

        abelTypeface = Typeface.createFromAsset(getAssets(), "abel.ttf");

        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleText.setTypeface(boldTypeface);


        firstLoad = true;
        pendingPurchase = false;

        // Sets offlineDb and isOffline, which the bookmark handler and onPause read later.
        updateBookmarkIcon();

        setupCollapsingToolbar();

        setupBackButton();

        // The retry and reload buttons repeat this same fetch, each one checking the network again
        // first.
        fetchMoveData();

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchMoveData();
            }
        });

        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fetchMoveData();

            }
        });

        // Saving a move for offline use is only allowed when expireDate is "1"
        bookmarkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Decision order: not subscribed opens the subscription dialog, already stored
                // shows a toast, a false isMoveDownloaded opens the offline dialog, no write
                // permission shows a toast, and a remaining value of 50 or less opens the expired
                // dialog; only then does the download start.
                if (expireDate.equals("1"))
                    if (!isOffline) {
                        if (isMoveDownloaded()) {
                            requestStoragePermission();
                            // Reads the permission state at this moment; a grant made in response
                            // to the request just made counts only on a later tap.
                            if (PermissionHelper.hasWriteStoragePermission(TrainingItemActivity.this)) {
                                FreeSpaceChecker rateLimiter = new FreeSpaceChecker();
                                // getRemaining must be strictly greater than 50; exactly 50 goes
                                // to the expired dialog.
                                if (rateLimiter.getRemaining() > 50) {
                                    // Marked before the download begins so that onPause can clean
                                    // up if the activity finishes before the move is recorded.
                                    pendingPurchase = true;
                                    int type = 1;
                                    downloadManager.show(TrainingItemActivity.this,
                                            type,
                                            moveId,
                                            buildOfflineMovement(),
                                            enterType);
                                } else
                                    showExpiredDialog();
                            } else {
                                ToastHelper.show(TrainingItemActivity.this, getString(R.string.g3), 3);
                                return;
                            }

                        } else
                            showOfflineDialog();
                    } else
                        ToastHelper.show(
                                TrainingItemActivity.this, getString(R.string.F3), 3);

                else
                    showSubscriptionDialog();
            }
        });

        setSupportActionBar(toolbar);

    }

    /**
     * When finishing, stops all video, drops queued Volley requests and, if a download was
     * started, checks the database again and deletes the move's files when it holds no record.
     * Otherwise playback is paused for a temporary pause.
     */
    @Override
    protected void onPause() {
        super.onPause();

        if (isFinishing()) {
            Jzvd.releaseAllVideos();
            AppController.getInstance().cancelPendingRequests();

            // Remove files of a download that did not end up saved in the database
            if (pendingPurchase) {
                // offlineDb is non-null here because onCreate called updateBookmarkIcon before any
                // download could set pendingPurchase.
                int type = 1;
                isOffline = offlineDb.hasMove(type, moveId);
                if (!isOffline) {
                    deleteCachedFiles();
                }
            }
        } else {
            // A pause by another screen pauses playback, and resume plays it on.
            Jzvd.goOnPlayOnPause();
            pausedOnPause = true;
        }
    }

    /**
     * Resumes only when the matching onPause paused playback, and clears the flag so a second
     * resume does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (pausedOnPause) {
            pausedOnPause = false;
            Jzvd.goOnPlayOnResume();
        }
    }

    /**
     * Makes exactly one of the loading and no-network layouts visible, and hides the content and
     * the server-error layout. The request is sent only when a connected network exists.
     */
    public void fetchMoveData() {
        if (isNetworkAvailable()) {
            noNetworkLayout.setVisibility(View.GONE);
            serverErrorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            coordinatorLayout.setVisibility(View.GONE);

            requestMoveData();

        } else {
            noNetworkLayout.setVisibility(View.VISIBLE);
            serverErrorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
            coordinatorLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shown when the remaining value from FreeSpaceChecker is 50 or less; only the negative button
     * is wired, and it just dismisses the dialog.
     */
    public void showExpiredDialog() {

        LayoutInflater factory = LayoutInflater.from(this);

        final View dialogView = factory.inflate(R.layout.b1, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        negativeButton = (Button) dialogView.findViewById(R.id.U6);
        dialogTitle = (TextView) dialogView.findViewById(R.id.Y0);
        dialogMessage = (TextView) dialogView.findViewById(R.id.W0);

        dialogTitle.setTypeface(boldTypeface);

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Sends the "get_move_data" POST for the current move. The reply either renders the move,
     * shows a dialog or toast, or clears the token and goes to login; transport errors switch to
     * the error layouts.
     */
    public void requestMoveData() {

        Response.Listener responseListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                parseResponse((String) response);
            }

            // Reads "state" first. "-1" clears the stored token and returns to login after 500 ms;
            // "-2" opens the subscription dialog; "0" shows a toast; "1" fills hashedMoveData and
            // renders it. For states other than "1" the loading layout stays as it is.
            public void parseResponse(String response) {
                JSONObject dataObject;
                String dataString;
                JSONArray dataArray;

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");

                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        ToastHelper.show(TrainingItemActivity.this,
                                getString(R.string.o2),
                                3);

                        // The 500 ms delay lets the toast appear before the new task replaces this
                        // screen; the three flags clear the back stack so back cannot return here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent intent =
                                        new Intent(TrainingItemActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();
                            }
                        }, 500);

                    } else if (state.equals("-2")) {
                        showSubscriptionDialog();
                    } else if (state.equals("0")) {
                        ToastHelper.show(TrainingItemActivity.this,
                                getString(R.string.n4),
                                3);
                    } else if (state.equals("1")) {
                        // The content becomes visible before parsing, so a later JSONException
                        // still leaves this view shown.
                        coordinatorLayout.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.GONE);

                        // Stored even if parsing fails later; the bookmark handler tests it
                        // against "1".
                        expireDate = jsonObject.getString("expireDate");

                        dataString = jsonObject.getString("data");

                        // "data" holds a JSON array encoded as a string, so it is read as a string
                        // and parsed a second time.
                        dataArray = new JSONArray(dataString);

                        Timber.tag("data1").d(dataArray.toString());

                        // Only the first element is used; an empty array throws a JSONException,
                        // which lands in the catch below.
                        dataObject = dataArray.getJSONObject(0);

                        // Every key is read with getString, which throws if the key is absent, so
                        // one missing field stops the copy partway and skips showMoveData.
                        hashedMoveData.put("moveName", dataObject.getString("moveName"));
                        hashedMoveData.put("moveNameEn", dataObject.getString("moveNameEn"));
                        hashedMoveData.put("moveDif", dataObject.getString("moveDif"));
                        hashedMoveData.put("moveHow", dataObject.getString("moveHow"));
                        hashedMoveData.put("cardio", dataObject.getString("cardio"));
                        hashedMoveData.put("shoulders", dataObject.getString("shoulders"));
                        hashedMoveData.put("chest", dataObject.getString("chest"));
                        hashedMoveData.put("arms", dataObject.getString("arms"));
                        hashedMoveData.put("back", dataObject.getString("back"));
                        hashedMoveData.put("legs", dataObject.getString("legs"));
                        hashedMoveData.put("abs", dataObject.getString("abs"));
                        hashedMoveData.put("neck", dataObject.getString("neck"));
                        hashedMoveData.put("f_arms", dataObject.getString("f_arms"));
                        hashedMoveData.put("b_arms", dataObject.getString("b_arms"));
                        hashedMoveData.put("hip", dataObject.getString("hip"));
                        hashedMoveData.put("aid", dataObject.getString("aid"));
                        hashedMoveData.put("base_muscle", dataObject.getString("base_muscle"));
                        hashedMoveData.put("barbell", dataObject.getString("barbell"));
                        hashedMoveData.put("dumbbells", dataObject.getString("dumbbells"));
                        hashedMoveData.put("kettlebells", dataObject.getString("kettlebells"));
                        hashedMoveData.put("bands", dataObject.getString("bands"));
                        hashedMoveData.put("machine", dataObject.getString("machine"));
                        hashedMoveData.put("cable", dataObject.getString("cable"));
                        hashedMoveData.put("ez_bar", dataObject.getString("ez_bar"));
                        hashedMoveData.put("medicine_ball", dataObject.getString("medicine_ball"));
                        hashedMoveData.put("bench", dataObject.getString("bench"));
                        hashedMoveData.put("pull_up_bar", dataObject.getString("pull_up_bar"));
                        hashedMoveData.put("weight_plate", dataObject.getString("weight_plate"));
                        hashedMoveData.put("rope", dataObject.getString("rope"));
                        hashedMoveData.put("weightedbelt", dataObject.getString("weightedbelt"));
                        hashedMoveData.put("parallelbars", dataObject.getString("parallelbars"));
                        hashedMoveData.put("sandbag", dataObject.getString("sandbag"));
                        hashedMoveData.put("ab_wheel", dataObject.getString("ab_wheel"));
                        hashedMoveData.put("ankle_weights", dataObject.getString("ankle_weights"));
                        hashedMoveData.put("box", dataObject.getString("box"));
                        hashedMoveData.put("swiss_bal", dataObject.getString("swiss_bal"));
                        hashedMoveData.put("towel", dataObject.getString("towel"));
                        hashedMoveData.put("strap", dataObject.getString("strap"));
                        hashedMoveData.put("chair", dataObject.getString("chair"));
                        hashedMoveData.put("foam_roller", dataObject.getString("foam_roller"));
                        hashedMoveData.put("jump_rope", dataObject.getString("jump_rope"));
                        hashedMoveData.put("suspension_strap", dataObject.getString("suspension_strap"));
                        hashedMoveData.put("slidingdiscs", dataObject.getString("slidingdiscs"));

                        // Rendering happens after all keys are stored, which the list builders
                        // need.
                        showMoveData();

                        // The tutorial is delayed 500 ms so the views filled by showMoveData,
                        // which is itself delayed 100 ms, are in place when their targets are
                        // measured.
                        if (AppPrefs.peekInstance().getDifLevel()) {
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    showTapTargetTutorial();
                                }
                            }, 500);
                        }
                    }
                } catch (JSONException e) {
                    // On a parse failure the spinner is hidden and the content shown with whatever
                    // the views already held.
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    loadingLayout.setVisibility(View.GONE);
                    coordinatorLayout.setVisibility(View.VISIBLE);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // A resolved type of "1" shows the server-error layout; any other value shows the
                // no-network layout. The content stays hidden either way.
                String type = ItemTypeResolver.resolveType(error, TrainingItemActivity.this);
                if (type.equals("1")) {
                    loadingLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.GONE);
                    serverErrorLayout.setVisibility(View.VISIBLE);
                } else {
                    loadingLayout.setVisibility(View.GONE);
                    noNetworkLayout.setVisibility(View.VISIBLE);
                    serverErrorLayout.setVisibility(View.GONE);
                }

            }
        };

        // The endpoint is shared; the "funcName" parameter selects the operation.
        String url = AppConfig.athletesUrl;

        // 1 is the POST method
        StringRequest jsonPostRequest = new StringRequest(1, url,
                responseListener, errorListener) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                params.put("funcName", "get_move_data");
                // The token is read from prefs for each request, so a token cleared after a "-1"
                // reply is sent as stored.
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("moveId", moveId + "");
                return params;
            }
        };

        // Volley's retry policy: a 10000 ms first timeout and one retry; the multiplier 1.0 grows
        // the retry timeout to 10000 + 10000 × 1.0 = 20000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
        jsonPostRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(jsonPostRequest);

    }

    /**
     * Delegates to PermissionHelper; the bookmark handler checks the write permission right after
     * this call.
     */
    public void requestStoragePermission() {
        PermissionHelper.requestLegacyStoragePermissions(this);
    }

}
