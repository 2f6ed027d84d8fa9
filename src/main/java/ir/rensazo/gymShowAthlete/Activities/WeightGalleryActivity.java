/*
 * Shows a right-to-left gallery of saved weight records with their photos, a horizontal thumbnail
 * strip kept in step with the pager, and an expandable note, and lets the user open or share the
 * current record's photo. onCreate loads the records from DatabaseHelper and gives the same list
 * to both adapters; a swipe or a thumbnail tap updates the other view, the page counter and the
 * note. The view and share icons store the current record, check storage permission, then go
 * through showDownloadDialog and prepareImage to showViewDialog or shareImage, falling back to
 * showRetryDialog. Every dialog reuses one dialog field and one builder.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ActivityNotFoundException;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import at.blogc.android.views.ExpandableTextView;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.PermissionHelper;

import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.PhotoPagerAdapter;
import app.adapters.WeightHistoryAdapter;

import app.database.CenterItemDecoration;
import app.database.CenteredSmoothScroller;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.RecyclerTapListener;
import app.database.ToastHelper;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Classes.ViewPagerFixed;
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
import java.util.Objects;

import com.downloader.Error;
import com.downloader.PRDownloader;
import com.downloader.OnCancelListener;
import com.downloader.OnDownloadListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.Progress;
import wrappers.ContextWrapper2;
import com.downloader.request.DownloadRequest;
import app.text.TextFormatter;

public class WeightGalleryActivity extends BaseActivity{

    /**
     * Holds whichever dialog was created last; each show method overwrites it, so later dismiss
     * calls, including those in download callbacks, close the dialog stored here at that moment.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder builder;
    private int downloadId;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private WeightHistoryAdapter weightAdapter;
    private RecyclerView.SmoothScroller scroller;
    /**
     * Raw list of WeightSave records. onCreate replaces it with the database list before
     * setupRecycler, so both adapters see that same list.
     */
    private List weights;
    private PhotoPagerAdapter photoAdapter;
    private ViewPagerFixed viewPager;
    private RelativeLayout rootLayout;
    /**
     * Public static so these views can be reached without an instance of the activity; onCreate
     * assigns them, and each new activity overwrites them.
     */
    public static RelativeLayout overlayLayout;
    public static ExpandableTextView noteText;

    public static ImageView headerImage;
    private ImageView shareIcon;
    private ImageView viewIcon;

    private LinearLayout panelLayout;
    private TextView messageText;
    private TextView titleText;
    private TextView dateView;
    private ImageView iconImage;
    private Button cancelButton;
    private Button confirmButton;
    private Button permissionButton;
    private Calendar calendar;
    private int day;
    private int year;
    private String monthName;
    private DatabaseHelper dbHelper;
    /**
     * Cache file name of the selected record's image, set by prepareImage; showViewDialog and
     * getShareUri rebuild the file from it, so prepareImage must run first.
     */
    private String fileName;
    /**
     * Record whose image is acted on; each icon click sets it from the current pager index before
     * any download starts.
     */
    private WeightSave selectedWeight;
    private DownloadRequest downloadTask;
    private String imageUrl;
    private String imagePath;
    private String tokenId;
    private Typeface boldFont;
    private Typeface regularFont;
    /**
     * Thumbnail positions before and after a tap, read by the posted rebind in the tap listener.
     */
    public static int previousIndex;
    public static int currentIndex;

    /**
     * Starts with an empty list and one Calendar that formatDate reuses, and reads the token once,
     * so the image URL always carries the token present when the activity was built.
     */
    public WeightGalleryActivity() {
        ArrayList<WeightSave> list = new ArrayList();
        this.weights = list;
        this.calendar = Calendar.getInstance();
        this.imagePath = "";
        this.imageUrl = "";
        this.tokenId = AppPrefs.peekInstance().getTokenId();
    }
    // action: 1 opens the image, 2 shares it
    public void showDownloadDialog(final int action) {
        // Layout is inflated with no parent because the dialog supplies its own container.
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_download, (ViewGroup) null);
        this.builder = new AlertDialog.Builder(this, R.style.dialogTheme).setView(layout);
        // Not cancelable, so it stays up until prepareImage or a download callback dismisses it.
        this.builder.setCancelable(false);
        AlertDialog create = this.builder.create();
        this.dialog = create;
        if (create.getWindow() != null) {
            this.dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Starts the cache lookup or download only after the dialog is showing, so the dismiss
        // calls in prepareImage have something to close.
        prepareImage(action);

    }
    public static int[] loadedFlags;
    public static TextView pageCounter;

    /**
     * Converts a yyyy-MM-dd string into "day monthName year" in the Persian calendar by passing
     * the Gregorian year, month and day of month to PersianDate.
     */
    public String formatDate(String date) {
        // Resetting first keeps a failed parse from showing an earlier record's date; an
        // unparseable string yields "0  0", with two spaces where the month name is empty.
        this.day = 0;
        this.year = 0;
        this.monthName = "";
        PersianDate persianDate = new PersianDate();
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date mDate = df.parse(date);
            this.calendar.setTime(mDate);
            // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; MONTH is zero-based and
            // is passed on as read.
            persianDate.setGregorianDate(this.calendar.get(1), this.calendar.get(2), this.calendar.get(5));
            this.day = persianDate.getDay();
            this.year = persianDate.getYear();
            this.monthName = persianDate.getMonthName();
        } catch (ParseException ignored) {
        }
        return this.day + " " + monthName + " " + this.year;
    }
    /**
     * Resolves the selected record's image to a cache file, downloading it first when it is
     * missing, then runs action 1 (view) or 2 (share); any other action value only closes the
     * dialog.
     */
    public void prepareImage(final int action) {
        if (downloadTask != null) {
            this.downloadTask = null;
        }

        // The name comes from the record's image field, so two records with the same image share
        // one cache file.
        this.fileName = "gallery_" + selectedWeight.getImage() + ".jpg";

        File file = new File(AppConfig.cacheDir, fileName);
        this.imagePath = AppConfig.cacheDir + "/" + fileName;
        // Query string carries the token, the athlete identifier and the image name.
        this.imageUrl = AppConfig.weightImageUrl + tokenId + "&athleteId=" + AppPrefs.peekInstance().getIdentifier()
                + "&fileName=" + selectedWeight.getImage();

        // A previously downloaded image is reused without downloading again
        if (file.exists()) {
            dialog.dismiss();
            if (action == 1) {
                showViewDialog();
            } else if (action == 2) {
                shareImage();
            }
        } else {
            // Downloads into the cache directory under the same fileName, so a later call for this
            // record takes the cached branch above.
            DownloadRequest report = PRDownloader.download(imageUrl, AppConfig.cacheDir, fileName)
                    .build();
            this.downloadTask = report;
            downloadId = report.setOnStartOrResumeListener(new OnStartOrResumeListener() {
                @Override
                public void onStartOrResume(DownloadRequest task) {
                }
            }).setOnPauseListener(new OnPauseListener() {
                @Override
                public void onPause(DownloadRequest task) {

                }
            }).setOnCancelListener(new OnCancelListener() {
                @Override
                public void onCancel(DownloadRequest task) {

                }
            }).setOnProgressListener(new OnProgressListener() {
                @Override
                public void onProgress(Progress progress) {

                }
            }).start(new OnDownloadListener() {
                @Override
                public void onError(DownloadRequest task, Error error) {
                    // A network or server error closes the progress dialog and offers a retry that
                    // repeats the same action.
                    dialog.dismiss();
                    showRetryDialog(action);
                }
                @Override
                public void onDownloadComplete(DownloadRequest task) {
                    // A file of only a few bytes is not a usable image
                    long fileSize = downloadTask.getTotalBytes();
                    // Uses the byte count the request reports; a report of 10 bytes or fewer, such
                    // as 0, deletes the file so the next attempt downloads again instead of
                    // reusing it.
                    if (fileSize > 10) {
                        dialog.dismiss();
                        if (action == 1) {
                            showViewDialog();
                        } else if (action == 2) {
                            shareImage();
                        }
                    } else {
                        new File(AppConfig.cacheDir, fileName).delete();
                        dialog.dismiss();
                        showRetryDialog(action);
                    }
                }
            });
        }
    }
    /**
     * Explains why storage permission is needed; the permission button hands off to
     * requestPermissions, and both buttons close the dialog.
     */
    public void showPermissionDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_permission, (ViewGroup) null);
        this.builder = new AlertDialog.Builder(this, R.style.dialogTheme).setView(layout);
        this.builder.setCancelable(true);
        AlertDialog create = this.builder.create();
        this.dialog = create;
        create.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        titleText = layout.findViewById(R.id.dialogTitle);
        messageText = layout.findViewById(R.id.dialogMessage);
        permissionButton = layout.findViewById(R.id.permissionButton);
        cancelButton = layout.findViewById(R.id.cancelButton);
        panelLayout = layout.findViewById(R.id.dialogPanel);
        iconImage = layout.findViewById(R.id.permissionIcon);

        ImageView defaultIcon = layout.findViewById(R.id.dialogIcon);
        // The layout has two icons; hiding the generic one and showing the permission icon makes
        // this dialog look different from the others built from similar layouts.
        defaultIcon.setVisibility(View.GONE);
        iconImage.setVisibility(View.VISIBLE);
        titleText.setText(getString(R.string.permissionTitle));
        titleText.setTypeface(boldFont);
        messageText.setText(getString(R.string.permissionMessage));
        permissionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                requestPermissions();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Must run after recyclerView is found and weights holds the database list, because the
     * adapter is built from the list reference current at this moment.
     */
    public void setupRecycler() {
        this.layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        // One reusable scroller; each selection sets its target and restarts it to center the
        // chosen thumbnail.
        this.scroller = new CenteredSmoothScroller(this);
        this.recyclerView.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        recyclerView.addItemDecoration(new CenterItemDecoration(this));
        this.weightAdapter = new WeightHistoryAdapter(this.weights, this);
        this.recyclerView.setAdapter(this.weightAdapter);
    }
    /**
     * True only when an active network exists and reports itself connected; no active network
     * counts as offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            return false;
        }
        return true;
    }
    /**
     * Offers to repeat a failed open or share; the action value is carried through so a retry does
     * the same thing.
     */
    public void showRetryDialog(final int action) {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_retry, (ViewGroup) null);
        this.builder = new AlertDialog.Builder(this, R.style.dialogTheme).setView(layout);
        this.builder.setCancelable(true);
        AlertDialog create = this.builder.create();
        this.dialog = create;
        create.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        confirmButton = layout.findViewById(R.id.confirmButton);
        cancelButton = layout.findViewById(R.id.cancelButton);
        titleText = layout.findViewById(R.id.dialogTitle);
        messageText = layout.findViewById(R.id.dialogMessage);
        titleText.setTypeface(boldFont);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While offline the click does nothing and the retry dialog stays open.
                if (isNetworkAvailable()) {
                    dialog.dismiss();
                    showDownloadDialog(action);
                }
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    /**
     * Shows the cached image's path and, on confirm, asks another app to display the file.
     */
    public void showViewDialog() {
        View layout = LayoutInflater.from(this).inflate(R.layout.dialog_view_image, (ViewGroup) null);
        this.builder = new AlertDialog.Builder(this, R.style.dialogTheme).setView(layout);
        this.builder.setCancelable(true);
        AlertDialog create = this.builder.create();
        this.dialog = create;
        create.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        confirmButton = layout.findViewById(R.id.confirmButton);
        cancelButton = layout.findViewById(R.id.cancelButton);
        titleText = layout.findViewById(R.id.dialogTitle);
        dateView = layout.findViewById(R.id.dialogDetail);
        messageText = layout.findViewById(R.id.dialogMessage);

        titleText.setTypeface(boldFont);
        messageText.setText(imagePath);
        messageText.setTypeface(regularFont);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(AppConfig.cacheDir, fileName);
                Intent intent = new Intent("android.intent.action.VIEW");
                if (Build.VERSION.SDK_INT > 23) {
                    Uri uri = FileProvider.getUriForFile(WeightGalleryActivity.this, "ir.rensazo.gymShowAthlete.provider", file);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setDataAndType(uri, "image/*");
                    // Grants both read and write URI permission to the viewer app.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                }
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // With no app able to show images, a toast is shown instead of a crash, and
                    // the dialog still closes below.
                    ToastHelper.show(WeightGalleryActivity.this, WeightGalleryActivity.this.getString(R.string.noViewerApp),3);
                }
                dialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }
    public void requestPermissions() {
        PermissionHelper.requestStoragePermissions(this);
    }
    /**
     * Re-encodes the bitmap as JPEG at quality 90 over the same cache file and returns a
     * FileProvider content URI for it, or null when writing fails.
     */
    public Uri getShareUri(Bitmap bitmap, Context context) {
        File file = new File(AppConfig.cacheDir, fileName);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            out.close();
            Context applicationContext = context.getApplicationContext();
            Objects.requireNonNull(applicationContext);
            return FileProvider.getUriForFile(applicationContext, "ir.rensazo.gymShowAthlete.provider", file);
        } catch (IOException e) {
            return null;
        }
    }
    /**
     * Blank for null, empty or the literal text "null"; any other note is passed through
     * TextFormatter before display.
     */
    public void setNoteText(String note) {
        if (note == null) {
            noteText.setText("");
            return;
        }
        // Non-short-circuit OR evaluates both tests, which is fine here because the null case has
        // already returned.
        if (note.equals("") | note.equals("null")) {
            noteText.setText("");
            return;
        }
        String noteStr = TextFormatter.format(note);
        noteText.setText(noteStr);
    }
    /**
     * Builds a text of weight, unit and Persian date, then sends the cached image through the
     * system chooser.
     */
    public void shareImage() {
        String str =
                getString(R.string.shareWeightLabel) + " " + selectedWeight.getWeight() + " " + getString(R.string.weightUnit)
                        + "\n" + getString(R.string.shareDateLabel) + " " + formatDate(selectedWeight.getDate())
                        + "\n" + "\n" + "www.athlete-gallery.example";
        // An unreadable or corrupt file decodes to null; it is deleted and the retry dialog is
        // shown with action 2, so retrying downloads it again and shares.
        Bitmap imageBitmap = BitmapFactory.decodeFile(imagePath);
        if (imageBitmap == null) {
            new File(imagePath).delete();
            showRetryDialog(2);
            return;
        }
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("image/jpeg");
        // The decoded bitmap is written back to the file before the URI is made, so the shared
        // file is always JPEG-encoded.
        Uri uri = getShareUri(imageBitmap, this);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.putExtra("android.intent.extra.SUBJECT", "new app");
        intent.putExtra("android.intent.extra.TEXT", str);
        startActivity(Intent.createChooser(intent, getString(R.string.shareChooserTitle)));

    }

    public static LinearLayout detailsLayout;
    public static LinearLayout footerLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and ContextWrapper2 wraps its result, so the
        // activity gets the outer context.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(newBase)));
    }
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Order matters: views are found before setupRecycler uses recyclerView, and weights is loaded
     * before the counter, the flags, the pager adapter and the thumbnail adapter, which all size
     * themselves from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_gallery);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Portrait is locked on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        this.rootLayout = findViewById(R.id.rootLayout);
        detailsLayout = findViewById(R.id.detailsLayout);
        footerLayout = findViewById(R.id.footerLayout);
        pageCounter = findViewById(R.id.pageCounter);
        headerImage = findViewById(R.id.headerImage);
        shareIcon = findViewById(R.id.shareIcon);
        viewIcon = findViewById(R.id.viewIcon);
        recyclerView = findViewById(R.id.thumbnailList);
        overlayLayout = findViewById(R.id.overlayLayout);
        noteText = findViewById(R.id.noteText);
        viewPager = findViewById(R.id.photoPager);
        // Mirrors the pager horizontally to match the right-to-left layout set above.
        viewPager.setRotationY(180.0f);
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        regularFont = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        this.weights = new ArrayList();

        dbHelper = new DatabaseHelper(this);
        weights = dbHelper.getWeightImages();
        pageCounter.setText((1) + " " + getString(R.string.pageOf) + " " + weights.size());
        photoAdapter = new PhotoPagerAdapter(this, weights);
        viewPager.setAdapter(photoAdapter);

        // One flag per record, zero-filled; zero means that page's image is not yet loaded, and
        // onPageSelected shows the overlay for it.
        loadedFlags = new int[weights.size()];
        Arrays.fill(loadedFlags, 0);
        // Overlay starts visible because page 0 begins with a zero flag.
        overlayLayout.setVisibility(View.VISIBLE);
        previousIndex = 0;
        currentIndex = 0;
        setupRecycler();
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(this, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                // Example: while on page 1, tapping thumbnail 4 sets previousIndex 1 and
                // currentIndex 4, moves the pager, and rebinds only rows 1 and 4 after the current
                // layout pass; moving the pager also fires onPageSelected below.
                previousIndex = viewPager.getCurrentItem();
                viewPager.setCurrentItem(position);
                currentIndex = position;
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        weightAdapter.notifyItemChanged(previousIndex);
                        weightAdapter.notifyItemChanged(currentIndex);
                    }
                });
                // Cast is needed because weights is a raw List.
                setNoteText(((WeightSave) weights.get(position)).getNote());
                scroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(scroller);
                if (noteText.isExpanded()) {
                    noteText.collapse();
                }
            }
        }));

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Overlay stays up for pages whose loaded flag is still zero and is hidden
                // otherwise.
                if (loadedFlags[position] == 0) {
                    overlayLayout.setVisibility(View.VISIBLE);
                } else {
                    overlayLayout.setVisibility(View.GONE);
                }
                // Counter is 1-based: selecting position 2 in a list of 5 shows "3", the pageOf
                // text, then "5".
                pageCounter.setText((position + 1) + " " + getString(R.string.pageOf) + " " + weights.size());
                currentIndex = position;
                setNoteText(((WeightSave) weights.get(position)).getNote());
                // Rebinds every thumbnail so the highlight follows the new currentIndex, then
                // centers that thumbnail.
                weightAdapter.notifyDataSetChanged();
                scroller.setTargetPosition(position);
                layoutManager.startSmoothScroll(scroller);
                if (noteText.isExpanded()) {
                    noteText.collapse();
                }
            }
        });



        shareIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is taken from the pager's current item at click time, not from
                // currentIndex.
                selectedWeight = (WeightSave) weights.get(viewPager.getCurrentItem());
                if (PermissionHelper.hasStoragePermissions(WeightGalleryActivity.this)) {
                    // Action 2 shares; without storage permission only the permission dialog
                    // appears, and the user must press the icon again afterwards.
                    showDownloadDialog(2);
                } else {
                    showPermissionDialog();
                }
            }
        });
        viewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedWeight = (WeightSave) weights.get(viewPager.getCurrentItem());
                if (PermissionHelper.hasStoragePermissions(WeightGalleryActivity.this)) {
                    // Action 1 opens the image in a viewer app.
                    showDownloadDialog(1);
                } else {
                    showPermissionDialog();
                }
            }
        });

        noteText.setInterpolator(new OvershootInterpolator());
        // Tapping the note toggles it; any page change collapses it again.
        noteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (noteText.isExpanded()) {
                    noteText.collapse();
                } else {
                    noteText.expand();
                }
            }
        });
        viewPager.setCurrentItem(0);
        // Reads the first save only when the database returned at least one save.
        if (!weights.isEmpty()) {
            // setCurrentItem(0) does not fire onPageSelected when the pager is already on page 0,
            // so the first note is set here.
            setNoteText(((WeightSave) weights.get(0)).getNote());
        }


    }
}
