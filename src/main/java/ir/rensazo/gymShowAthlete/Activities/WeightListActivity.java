/*
 * Shows the athlete's weight history and lets them add, delete and share entries. onResume reloads
 * the latest weight, the goal (or an estimated ideal weight) and the days left until the next
 * weigh-in, then rebuilds a paged list that loadNextPage fills from the local database as the
 * adapter asks for more. Sharing runs handleWeightSelected, then showDownloadDialog, then
 * startImageDownload, which either reuses a cached image or downloads it before shareWeight sends
 * it through saveBitmapAndGetUri. selectedWeight, galleryFileName and imagePath are set early in
 * that chain and read later, and every dialog method reuses the same dialog and builder fields.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.WeightListAdapter;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.ToastHelper;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.PermissionHelper;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.WeightSave;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import com.downloader.Error;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.Progress;

import app.listeners.LoadMoreListener;
import com.downloader.request.DownloadRequest;

/**
 * All view fields are resolved in onCreate after setContentView, so any method that touches a view
 * must run after onCreate.
 */
public class WeightListActivity extends BaseActivity {

    private RecyclerView recyclerView;

    private TextView titleView;
    private CardView addWeightCard;
    private CardView galleryCard;
    private CardView reminderCard;

    private Typeface lightTypeface;
    private Typeface boldTypeface;
    private ImageView closeButton;
    private ImageView reminderIconView;
    private TextView headerView;

    private TextView footerView;


    private RecyclerView.LayoutManager layoutManager;
    private WeightListAdapter adapter;
    private Display display;
    private DatabaseHelper dbHelper;
    /**
     * Zero-based page index passed to dbHelper.getWeightPage; setupRecyclerView resets it to 0 and
     * the load-more listener increments it.
     */
    private int currentPage = 0;
    /**
     * Static, so it is shared by every instance. The load-more listener clears it before
     * scheduling a page, and loadNextPage sets it back to true only when that page had rows, so
     * one empty page stops all further loading until setupRecyclerView runs again.
     */
    public static Boolean canLoadMore = true;
    private List currentPageItems = new ArrayList<>();
    /**
     * This is the same list object the adapter is built with, so appending to it and then
     * notifying the adapter is what makes new rows appear.
     */
    private List allWeights = new ArrayList<>();
    private Calendar parsedCalendar = Calendar.getInstance();
    private TextView captionView;
    private TextView currentWeightView;
    private TextView subCaptionView;
    private TextView goalLabelView;
    private TextView goalWeightView;
    private TextView unitView;
    private TextView remainingLabelView;
    private TextView remainingDaysView;
    private TextView remainingTextView;
    private float lastWeight;
    private String lastWeightDate = "";
    /**
     * Keeps its previous time when lastWeightDate cannot be parsed, which at first is the moment
     * the activity object was created.
     */
    private Calendar lastWeightCalendar = Calendar.getInstance();
    /**
     * Captured once when the activity object is created; updateRemainingDays measures elapsed days
     * against this instant.
     */
    private Calendar todayCalendar = Calendar.getInstance();
    private Goal goal;
    private float userHeight;
    private float athleteAge;
    private String genre;
    private float idealWeight;
    /**
     * Read once at construction and reused in every image URL built by startImageDownload.
     */
    private String accessToken = AppPrefs.peekInstance().getTokenId();
    private ImageView dialogIconView;
    private LinearLayout dialogContainer;
    private int jalaliDay, jalaliYear;
    private String jalaliMonthName;
    /**
     * Shared by all dialog methods. Click handlers read this field when clicked, so they dismiss
     * whichever dialog was stored here last.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private TextView dialogTitleView;
    private TextView dialogMessageView;
    private Button dialogConfirmButton;
    private Button dialogCancelButton;
    private Button retryButton;
    private Button optionOneButton;
    private Button optionTwoButton;
    private Button optionThreeButton;
    /**
     * Kept so onDownloadComplete can read the total byte count of the request that just finished.
     */
    private DownloadRequest downloadTask;
    private int downloadId;
    private String galleryFileName;
    private String imagePath = "";
    private WeightSave selectedWeight;
    private String imageUrl = "";
    /**
     * Refreshed from dbHelper.hasScopeImage in each onResume and checked when the gallery card is
     * tapped.
     */
    private boolean canAccessGallery = false;


    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and the Calligraphy wrapper goes around it, so font
        // injection works on the locale-adjusted context.
        Context context = LocaleContextWrapper.wrap(newBase);
        super.attachBaseContext(uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_list);
        // Portrait is forced on every API level except Android O (API 26), which keeps the
        // manifest or default orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        titleView = findViewById(R.id.title_text);
        closeButton = findViewById(R.id.back_button);
        reminderIconView = findViewById(R.id.reminder_icon);
        headerView = findViewById(R.id.add_weight_title);
        footerView = findViewById(R.id.gallery_title);

        addWeightCard = findViewById(R.id.add_weight_card);
        galleryCard = findViewById(R.id.gallery_card);
        reminderCard = findViewById(R.id.reminder_card);

        recyclerView = findViewById(R.id.weight_recycler);

        captionView = findViewById(R.id.current_weight_caption);
        currentWeightView = findViewById(R.id.current_weight_value);
        subCaptionView = findViewById(R.id.current_weight_sub_caption);
        goalLabelView = findViewById(R.id.goal_label);
        goalWeightView = findViewById(R.id.goal_weight);
        unitView = findViewById(R.id.goal_unit);
        remainingLabelView = findViewById(R.id.remaining_label);
        remainingDaysView = findViewById(R.id.remaining_days);
        remainingTextView = findViewById(R.id.remaining_text);

        display = getWindowManager().getDefaultDisplay();
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(boldTypeface);

        headerView.setTypeface(boldTypeface);
        footerView.setTypeface(boldTypeface);
        captionView.setTypeface(lightTypeface);
        currentWeightView.setTypeface(boldTypeface);
        subCaptionView.setTypeface(lightTypeface);
        goalLabelView.setTypeface(lightTypeface);
        goalWeightView.setTypeface(boldTypeface);
        unitView.setTypeface(lightTypeface);
        remainingLabelView.setTypeface(lightTypeface);
        remainingDaysView.setTypeface(boldTypeface);
        remainingTextView.setTypeface(lightTypeface);
        // Created here because onResume, which runs after onCreate, needs it for the gallery check
        // and all data loading.
        dbHelper = new DatabaseHelper(this);


        reminderIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WeightListActivity.this, ReminderDailyActivity.class);
                i.putExtra("reminderId", 4);
                startActivity(i);
            }


        });

        addWeightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(WeightListActivity.this, WeightAddActivity.class);
                startActivity(i);
            }
        });


        galleryCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Whether the gallery opens depends on the value computed in the most recent
                // onResume.
                if (canAccessGallery) {
                    Intent i = new Intent(WeightListActivity.this, WeightGalleryActivity.class);
                    startActivity(i);
                } else {
                    showGalleryUnavailableDialog();
                }
            }


        });

        reminderCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showReminderDialog();
            }


        });


    }

    @Override
    protected void onResume() {
        // Runs each time the activity returns to the foreground, for example after
        // WeightAddActivity closes, so a newly added weight shows in both the header and the list.
        // loadWeightData fills the header before the list is rebuilt.
        canAccessGallery = dbHelper.hasScopeImage();
        loadWeightData();
        setupRecyclerView();
        super.onResume();
    }







    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Fills the header from the database and preferences. It must run after onCreate has bound the
     * views, and it ends by recomputing the weigh-in countdown from the date it just loaded.
     */
    public void loadWeightData() {
        lastWeight = dbHelper.loadLastWeight();
        lastWeightDate = dbHelper.getLastWeightDate();
        goal = dbHelper.loadGoal();
        userHeight = AppPrefs.peekInstance().getUserHeight();
        athleteAge = AppPrefs.peekInstance().getAthleteAge();
        genre = AppPrefs.peekInstance().getGenre();
        currentWeightView.setText(formatWeight(lastWeight));
        // Without a saved goal, an ideal weight is shown. For a height of 170 with genre "1": 170
        // × 0.3937 = 66.93, minus 60 gives 6.93, times 2.3 gives 15.94, plus 50 gives 65.94, shown
        // as "65.9". Any other genre adds 45.5 instead, giving "61.4".
        if (goal != null) {
            goalLabelView.setText(getString(R.string.goal_weight_label));
            goalWeightView.setText(goal.getScopeWeight());
        } else {
            // Estimated ideal weight from the height converted to inches
            if (genre.equals("1")) {
                idealWeight = (float) ((userHeight * 0.3937 - 60.0) * 2.3 + 50.0);
            } else {
                idealWeight = (float) ((userHeight * 0.3937 - 60.0) * 2.3 + 45.5);
            }
            goalLabelView.setText(getString(R.string.ideal_weight_label));
            goalWeightView.setText(formatWeight(idealWeight));
        }
        // Uses the lastWeightDate loaded above.
        updateRemainingDays();
    }

    /**
     * Rebuilds the list from page 0 with a new layout manager, list and adapter, so calling it
     * again never duplicates rows left from an earlier run.
     */
    public void setupRecyclerView() {
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        allWeights = new ArrayList();
        currentPage = 0;
        canLoadMore = true;
        adapter = new WeightListAdapter(allWeights, WeightListActivity.this, recyclerView);
        recyclerView.setAdapter(adapter);
        // Loads the first page before the listener is attached, so the initial fill cannot trigger
        // a second load through that listener.
        loadNextPage();
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    // Cleared before the delayed load, so load-more callbacks that arrive during
                    // the 100 ms wait are ignored and do not skip pages.
                    canLoadMore = false;
                    currentPage++;
                    // The Handler is created on the main thread, so loadNextPage and the adapter
                    // updates run on the UI thread about 100 ms later.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadNextPage();
                            adapter.resetLoading();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Appends page currentPage from the database to the shared list. When the page is empty, the
     * list stays the same and canLoadMore stays false.
     */
    public void loadNextPage() {
        currentPageItems = new ArrayList<>();
        currentPageItems = dbHelper.getWeightPage(currentPage);
        allWeights.addAll(currentPageItems);
        if (!currentPageItems.isEmpty()) {
            canLoadMore = true;
            adapter.resetLoading();
            List<List<WeightSave>> testing = Arrays.asList(currentPageItems);
            // testing wraps the whole page list as one element, so its size is always 1; pos is
            // taken from the page size so it is the index of the first item of the page.
            int pos = allWeights.size() - currentPageItems.size();
            int last = allWeights.size();
            // With 20 rows already shown and a new page of 10, pos is 20 and last is 30, so 10
            // rows are reported inserted at index 20.
            adapter.notifyItemRangeInserted(pos, last - pos);
        }
    }

    /**
     * Counts whole days since the last weigh-in and subtracts them from the interval chosen in
     * showReminderDialog, showing either a countdown or an overdue label.
     */
    public void updateRemainingDays() {
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // When lastWeightDate is empty or not in yyyy-MM-dd form, the ParseException is
            // swallowed and lastWeightCalendar keeps its previous time.
            Date refDate = dateFormat.parse(lastWeightDate);
            lastWeightCalendar.setTime(refDate);
        } catch (ParseException ignored) {
        }

        long refDateMillis = lastWeightCalendar.getTimeInMillis();
        long todayMillis = todayCalendar.getTimeInMillis();
        long diffMillis = todayMillis - refDateMillis;
        // Integer division drops partial days; for example, 2 days and 20 hours count as 2.
        long diffDays = diffMillis / (1000 * 60 * 60 * 24);
        // With an interval of 7 and a last weigh-in 3 days ago, 4 is shown. At 7 or more days the
        // result is 0 or less, so the overdue branch runs.
        int remainingDays = AppPrefs.peekInstance().getWeightSpace() - (int) diffDays;

        // Zero counts as due, not as zero days remaining.
        if (remainingDays > 0) {
            remainingDaysView.setText(remainingDays + "");
            remainingDaysView.setTextColor(getResources().getColor(R.color.color_remaining));
            remainingTextView.setText(getString(R.string.remaining_days_suffix));
        } else {
            remainingDaysView.setText(getString(R.string.weigh_in_due));
            remainingDaysView.setTextColor(getResources().getColor(R.color.color_overdue));
            remainingTextView.setText("");
        }
    }

    /**
     * Rounds to one decimal and drops a trailing ".0". For example, 72.0 becomes "72.0", then
     * 72.0, then "72", while 72.46 becomes "72.5".
     */
    public String formatWeight(float weight) {
        // Locale.US guarantees a '.' separator; in a locale that uses a comma, Float.parseFloat
        // would fail and the value would fall back to 0.
        String rounded = String.format(Locale.US, "%.1f", weight);
        float value = parseFloatOrZero(rounded);

        if (value == (int) value) {
            return String.valueOf((int) value);
        } else {
            return String.valueOf(value);
        }
    }

    /**
     * Any unparsable string yields 0 instead of an exception.
     */
    public float parseFloatOrZero(String str) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * On success, onResume is called directly so the header, the countdown and the list are all
     * reloaded from page 0. If the database reports failure, an error dialog is shown.
     */
    public void deleteWeightEntry(String date) {

        if(dbHelper.deleteWeight(date)) {
            ToastHelper.show(this, getString(R.string.weight_deleted), 3);
            onResume();
        } else {
            showDeleteErrorDialog();
        }
    }
    public void handleWeightSelected(WeightSave weightSave) {
        // Stored before either branch because startImageDownload and shareWeight read it later.
        selectedWeight = weightSave;
        if (PermissionHelper.hasStoragePermissions(WeightListActivity.this)) {
            showDownloadDialog();
        } else {
            showPermissionRationaleDialog();
        }
    }

    /**
     * Opens a non-cancelable progress dialog and starts the download at once. The dialog is closed
     * only by the paths inside startImageDownload.
     */
    public void showDownloadDialog(){
        View dialogView = LayoutInflater.from(WeightListActivity.this).inflate(R.layout.dialog_download, null);
        builder = new AlertDialog.Builder(WeightListActivity.this, R.style.dialog_theme);
        builder.setView(dialogView);
        builder.setCancelable(false);
        dialog = builder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // Transparent background so only the inflated layout is visible; this is called after
        // show, on the window create() produced.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        startImageDownload();

    }
    public void startImageDownload() {
        if (downloadTask != null) {
            downloadTask = null;
        }
        // For an image named "abc" the local file is "gallery_abc.jpg"; imagePath and
        // saveBitmapAndGetUri use the same name.
        galleryFileName = "gallery_" + selectedWeight.getImage() + ".jpg";
        File fileCheck = new File(AppConfig.galleryDir, galleryFileName);
        imagePath = AppConfig.galleryDir + "/" + galleryFileName;
        // The token is appended directly after AppConfig.weightImageUrl, followed by the athleteId
        // and fileName query parameters.
        imageUrl = AppConfig.weightImageUrl + accessToken + "&athleteId=" + AppPrefs.peekInstance().getIdentifier() + "&fileName=" + selectedWeight.getImage();

        // An image already in galleryDir is shared without any network request.
        if (fileCheck.exists()) {
            dialog.dismiss();
            shareWeight();
        } else {
            // PRDownloader saves into galleryDir under galleryFileName, the same path fileCheck
            // tested. The start, pause, cancel and progress listeners below do nothing.
            downloadTask = PRDownloader.download(imageUrl, AppConfig.galleryDir, galleryFileName).build();
            downloadId = downloadTask
                    .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                        @Override
                        public void onStartOrResume(DownloadRequest downloadTask) {
                        }
                    })
                    .setOnPauseListener(new OnPauseListener() {
                        @Override
                        public void onPause(DownloadRequest downloadTask) {
                        }
                    })
                    .setOnCancelListener(new OnCancelListener() {
                        @Override
                        public void onCancel(DownloadRequest downloadTask) {
                        }
                    })
                    .setOnProgressListener(new OnProgressListener() {
                        @Override
                        public void onProgress(Progress downloadProgress) {
                        }
                    })
                    .start(new OnDownloadListener() {
                        @Override
                        public void onError(DownloadRequest downloadTask, Error error) {
                            // Closes the progress dialog and offers a retry, which starts the
                            // whole download again.
                            dialog.dismiss();
                            showNoConnectionDialog();
                        }

                        @Override
                        public void onDownloadComplete(DownloadRequest downloadTask) {
                            // A download of only a few bytes is treated as failed
                            if (WeightListActivity.this.downloadTask.getTotalBytes() > 10) {
                                dialog.dismiss();
                                shareWeight();
                            } else {
                                // Removes the small file so the next attempt does not mistake it
                                // for a cached image through fileCheck.exists.
                                new File(AppConfig.galleryDir, galleryFileName).delete();
                                dialog.dismiss();
                                showNoConnectionDialog();
                            }
                        }
                    });
        }
    }
    /**
     * Builds the share text from the entry's weight and Jalali date, decodes the downloaded image,
     * and opens a chooser with both attached.
     */
    public void shareWeight() {
        String shareBody = getString(R.string.share_weight_prefix) + " " + selectedWeight.getWeight() + " " +
                getString(R.string.kilogram_unit) + "\n" + getString(R.string.share_date_prefix)+ " " +
                formatDate(selectedWeight.getDate()) + "\n" +
                "\n" +
                "www.fitness-app.example";
        Bitmap img = BitmapFactory.decodeFile(imagePath);
        // decodeFile returns null for a file that is not a decodable image; deleting it makes the
        // next attempt download it again instead of reusing it.
        if (img == null) {
            new File(imagePath).delete();
            showNoConnectionDialog();
            return;
        }
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");
        // The bitmap is re-encoded over the same gallery file, and a FileProvider content Uri is
        // returned so other apps can read it.
        Uri uri = saveBitmapAndGetUri(img, this);
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "new app");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(shareIntent, getString(R.string.share_chooser_title)));
    }

    public void requestPermissions() {
        PermissionHelper.requestStoragePermissions(WeightListActivity.this);
    }
    /**
     * Converts a yyyy-MM-dd Gregorian date to "day monthName year" through PersianDate. If parsing
     * fails, the result is "0  0".
     */
    public String formatDate(String date) {
        // Reset first so a failed parse never returns values left from an earlier call.
        jalaliDay = 0;
        jalaliYear = 0;
        jalaliMonthName = "";

        PersianDate persianDate = new PersianDate();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date refDate = dateFormat.parse(date);
            parsedCalendar.setTime(refDate);
            int year = parsedCalendar.get(Calendar.YEAR);
            int month = parsedCalendar.get(Calendar.MONTH);
            int day = parsedCalendar.get(Calendar.DAY_OF_MONTH);
            // The month passed here is the zero-based value from Calendar.MONTH.
            persianDate.setGregorianDate(year, month, day);
            jalaliDay = persianDate.getDay();
            jalaliYear = persianDate.getYear();
            jalaliMonthName = persianDate.getMonthName();

        } catch (ParseException ignored) {
        }
        return jalaliDay + " " + jalaliMonthName + " " + jalaliYear ;
    }
    public boolean isNetworkAvailable() {
        // Returns false when there is no active network or it is not connected.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    //dialogs
    public void showPermissionRationaleDialog() {
        // Explains why storage permission is needed. Confirm dismisses the dialog and requests the
        // permissions, and cancel only dismisses it.
        View dialogView = LayoutInflater.from(WeightListActivity.this).inflate(R.layout.dialog_permission, null);
        builder = new AlertDialog.Builder(WeightListActivity.this, R.style.dialog_theme);
        builder.setView(dialogView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogTitleView = dialogView.findViewById(R.id.dialog_title);
        dialogMessageView = dialogView.findViewById(R.id.dialog_message);
        dialogConfirmButton = dialogView.findViewById(R.id.dialog_confirm);
        dialogCancelButton = dialogView.findViewById(R.id.dialog_cancel);
        dialogContainer = dialogView.findViewById(R.id.dialog_container);
        dialogIconView = dialogView.findViewById(R.id.dialog_icon);
        ImageView iconFileView = dialogView.findViewById(R.id.dialog_file_icon);

        // Shows the generic icon and hides the file icon in the shared permission layout.
        iconFileView.setVisibility(View.GONE);
        dialogIconView.setVisibility(View.VISIBLE);

        dialogTitleView.setText(getString(R.string.permission_title));

        dialogTitleView.setTypeface(boldTypeface);
        dialogMessageView.setText(getString(R.string.permission_message));

        dialogConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                requestPermissions();
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    public void showDeleteErrorDialog(){
        // Shown when dbHelper.deleteWeight returns false; the only action is closing it.
        View dialogView = LayoutInflater.from(WeightListActivity.this).inflate(R.layout.dialog_delete_error, null);
        builder = new AlertDialog.Builder(WeightListActivity.this, R.style.dialog_theme);
        builder.setView(dialogView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogCancelButton = dialogView.findViewById(R.id.dialog_close);
        dialogTitleView = dialogView.findViewById(R.id.dialog_title);



        dialogTitleView.setTypeface(boldTypeface);

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }
    public void showGalleryUnavailableDialog(){
        // Shown instead of opening the gallery when the last onResume found no scope image.
        View dialogView = LayoutInflater.from(WeightListActivity.this).inflate(R.layout.dialog_gallery_unavailable, null);
        builder = new AlertDialog.Builder(WeightListActivity.this, R.style.dialog_theme);
        builder.setView(dialogView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogCancelButton = dialogView.findViewById(R.id.dialog_close);
        dialogTitleView = dialogView.findViewById(R.id.dialog_title);

        dialogTitleView.setTypeface(boldTypeface);

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


    }
    public void showReminderDialog(){
        // Each option stores a weigh-in interval of 7, 14 or 30 days and recomputes the countdown
        // at once, so the header updates without a reload.
        View dialogView = LayoutInflater.from(WeightListActivity.this).inflate(R.layout.dialog_weight_reminder, null);
        builder = new AlertDialog.Builder(WeightListActivity.this, R.style.dialog_theme);
        builder.setView(dialogView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogTitleView = dialogView.findViewById(R.id.dialog_title);

        optionOneButton = dialogView.findViewById(R.id.option_week);
        optionTwoButton = dialogView.findViewById(R.id.option_two_weeks);
        optionThreeButton = dialogView.findViewById(R.id.option_month);

        optionOneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefs.peekInstance().setWeightSpace(7);
                updateRemainingDays();
                ToastHelper.show(WeightListActivity.this, getString(R.string.reminder_saved), 3);
                dialog.dismiss();
            }
        });
        optionTwoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefs.peekInstance().setWeightSpace(14);
                updateRemainingDays();
                ToastHelper.show(WeightListActivity.this, getString(R.string.reminder_saved), 3);
                dialog.dismiss();
            }
        });
        optionThreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefs.peekInstance().setWeightSpace(30);
                updateRemainingDays();
                ToastHelper.show(WeightListActivity.this, getString(R.string.reminder_saved), 3);
                dialog.dismiss();
            }
        });
    }
    public void showNoConnectionDialog() {
        // Offers a retry after a failed download or decode. Retry does nothing while no network is
        // available, so the dialog stays open until the network returns or the user cancels.
        View dialogView = LayoutInflater.from(WeightListActivity.this).inflate(R.layout.dialog_no_connection, null);
        builder = new AlertDialog.Builder(WeightListActivity.this, R.style.dialog_theme);
        builder.setView(dialogView);
        builder.setCancelable(true);
        dialog = builder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        retryButton = dialogView.findViewById(R.id.dialog_retry);
        dialogCancelButton = dialogView.findViewById(R.id.dialog_cancel);
        dialogTitleView = dialogView.findViewById(R.id.dialog_title);
        dialogMessageView = dialogView.findViewById(R.id.dialog_message);

        dialogTitleView.setTypeface(boldTypeface);

        retryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {
                    dialog.dismiss();
                    // Restarts the flow for the same selectedWeight, so the image name and URL are
                    // rebuilt unchanged.
                    showDownloadDialog();
                }
            }
        });

        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    //end dialogs
    public Uri saveBitmapAndGetUri(Bitmap bmp, Context context) {
        //Save the image
        File file = new File(AppConfig.galleryDir, galleryFileName);

        // Writes the bitmap as JPEG at quality 90 over galleryFileName in galleryDir, so it
        // depends on startImageDownload having set that name. It returns null if writing fails.
        try {
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Context applicationContext = context.getApplicationContext();
            Objects.requireNonNull(applicationContext);
            // The authority string must match the FileProvider declared for this app, or
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(applicationContext, "ir.rensazo.gymShowAthlete.provider", file);
        } catch (IOException e) {
            return null;
        }
    }
}
