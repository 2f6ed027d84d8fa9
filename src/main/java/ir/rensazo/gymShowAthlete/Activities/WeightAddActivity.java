/*
 * Records one day's body weight, with an optional note and a cropped, compressed photo. It either
 * adds a new entry or edits the entry whose date comes in the "weightDate" extra. onCreate binds
 * the views, registers the activity-result launchers, loads any existing entry and then applies
 * the lock rules. A weight typed in the 30–250 range drives a BMI needle animation. A photo goes
 * from the source dialog through the camera, gallery or picker launchers into the crop launcher,
 * whose callback compresses it into compressedImageFile. Submitting checks the weight, may ask for
 * confirmation, then shows a progress dialog and either hands the photo to ImageUploader or saves
 * through DatabaseHelper and finishes.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.FileHelper;
import app.prefs.ImageUploader;
import app.prefs.PermissionHelper;

import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.ToastHelper;

import app.adapters.DateAdapter;

import base.BaseActivity;

import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputLayout;

import image.cache.ImageCompressor;
import com.canhub.cropper.CropImageContractOptions;
import wrappers.ContextWrapper2;
import app.text.TextFormatter;

import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DateItem;
import ir.rensazo.gymShowAthlete.Model.WeightSave;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import com.canhub.cropper.CropImageContract;

/**
 * Add/edit weight screen.
 */
public class WeightAddActivity extends BaseActivity {

    // ── VIEWS ──
    private Display display;
    /**
     * The weight field holds free text; every read goes through parseFloatOrZero, so an empty or
     * unparsable value counts as 0 and fails the 30–250 check.
     */
    private AppCompatEditText weightInput, noteInput;
    private TextInputLayout weightInputLayout, noteInputLayout;
    /**
     * weightErrorView does double duty: onCreate fills it with the range hint, validateWeightInput
     * hides it, and submitWeight refills it with the error text.
     */
    private TextView titleView, subtitleView, weightErrorView, weightHintView, dateTextView, headerTextView;
    private ImageView needleImageView, closeButtonView;
    /**
     * Overlay row shown over the note field while notes are locked; updateLockedViews controls
     * both its visibility and its click target.
     */
    private RelativeLayout lockedRowTwo;
    private TextView imagePreviewButtonView, galleryButtonView;
    /**
     * lockedRowOne is the photo row that opens the account screen while photos are locked.
     * imageContainer and addImageButtonView are toggled as a pair, so exactly one of them shows
     * whether a photo is attached.
     */
    private LinearLayout lockedNoticeOne, lockedNoticeTwo, imageContainer, datePickerRow, backgroundArea, lockedRowOne;
    private Button submitButton;
    private TextView addImageButtonView;

    // ── DIALOG STATE ──
    private AlertDialog dialogInstance, currentDialog;
    /**
     * Each show method rebuilds the builder and rebinds the shared view fields below, so these
     * fields always point at the most recently inflated dialog.
     */
    private AlertDialog.Builder dialogBuilder;
    private ImageView optionIconView;
    private TextView dialogTitleView, dialogMessageView;
    private Button dialogCancelButton, dialogConfirmButton, optionOneButton, optionTwoButton, optionThreeButton;
    private TextView dialogConfirmView, dialogCancelView, permissionButtonView;
    private LinearLayout optionsContainer;

    // ── DATE PICKER ──
    private RecyclerView dateRecyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private DateAdapter dateAdapter;
    /**
     * Thirty DateItem entries rebuilt by buildDateItems each time the date picker opens, ordered
     * oldest first and today last.
     */
    private List<DateItem> dateItems = new ArrayList<>();
    /**
     * Reassigned by getTodayDate on every call so that "today" follows the clock rather than the
     * moment the activity was created.
     */
    private Calendar todayCalendar = Calendar.getInstance();
    /**
     * Reused both to walk back day by day in buildDateItems and to hold the parsed selected date
     * in computeJalaliDate.
     */
    private Calendar dateListCalendar = Calendar.getInstance();
    private Calendar scratchCalendar = Calendar.getInstance();
    /**
     * Filled by computeJalaliDate; they stay 0 and empty when selectedDate cannot be parsed.
     */
    private int jalaliDay, jalaliYear;
    private String jalaliMonthName;
    /**
     * selectedDate is always in yyyy-MM-dd form and is the key used to save and look up entries.
     * An empty initialDate means add mode.
     */
    private String todayDateString, selectedDate, initialDate;

    // ── NEEDLE ──
    private float targetAngle, currentAngle;
    private CountDownTimer needleAnimationTimer;
    /**
     * Upper bound for each needle animation in milliseconds; with 10 ms ticks this allows about
     * 300 one-degree steps, more than the 180-degree sweep needs.
     */
    private long animationDuration = 3000;

    // ── STATE ──
    private String accessToken;
    private String noteText;
    /**
     * Holds the last parsed weight, which animateBmiNeedle and saveWeight read rather than
     * reparsing the field.
     */
    private float weightValue, userHeight, bmiValue;
    private Uri cameraImageUri, cropResultUri;
    private File originalImageFile, compressedImageFile, imageDirectory;
    /**
     * imageFileName is the name stored with the entry and used both for upload and for the remote
     * preview URL. It is "" when there is no photo, and a stored value of "null" is also treated
     * as no photo.
     */
    private String pendingImageName, stagedImageName, imageFileName, imageUrl;
    /**
     * Size in bytes of the latest original or compressed photo, compared with the 204800-byte (200
     * KB) limit in the crop callback.
     */
    private long imageSizeBytes;
    /**
     * JPEG quality for the next compressImage call; it starts at 95 and the compression loop
     * lowers it by 3 per retry.
     */
    private int compressQuality;

    // ── PERMISSIONS & LIMITS ──
    private boolean restrictedAccess;
    private DailyResetChecker settingsHelper;
    private DatabaseHelper weightRepository;
    /**
     * Counts taken from the repository (countWeightImages, countScopeNotes); a count of 2 or more
     * locks the photo or note feature. loadExistingWeight zeroes a count when the edited entry
     * already has that item.
     */
    private int photoLimit, weightLimit;
    /**
     * Null in add mode; when set, the screen edits this entry and the date cannot be changed.
     */
    private WeightSave existingWeight;

    // ── LAUNCHERS ──
    private ActivityResultLauncher<Intent> cameraLauncher;
    private ActivityResultLauncher<Intent> galleryLauncher;
    private ActivityResultLauncher<String> pickMediaLauncher;
    private ActivityResultLauncher<CropImageContractOptions> cropLauncher;

    // ── TYPEFACES ──
    private Typeface boldTypeface, lightTypeface;

    // ═════════════════════════════════════════════════════════════════════════
    // CONSTRUCTOR
    // ═════════════════════════════════════════════════════════════════════════

    public WeightAddActivity() {
        // Read once at construction; it is only used to build the remote image preview URL.
        accessToken = AppPrefs.peekInstance().getTokenId();
        cameraImageUri = null;
        originalImageFile = null;
        compressedImageFile = null;
        stagedImageName = "";
        pendingImageName = "";
        imageFileName = "";
        imageUrl = "";
        todayDateString = "";
        // Start the needle at the far-left end of the gauge so that the first animation sweeps up
        // from there.
        currentAngle = -90.0f;
    }

    // ═════════════════════════════════════════════════════════════════════════
    // CONTEXT & CROP
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    protected void attachBaseContext(Context context) {
        // The context is wrapped with an English locale before the extra wrapper is applied, and
        // this has to happen here because resources are resolved through the base context.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(context)));
    }

    /**
     * Starts the crop screen for a camera, gallery or picker image. The crop area is a free-ratio
     * rectangle that starts inset by 10% of each edge, and the output is requested at 1080×1920.
     * The result arrives in the callback registered by setupCropLauncher, so that method must run
     * before this one.
     */
    public void startCrop(Uri uri) {
        CropImageOptions opts = new CropImageOptions();
        opts.cropShape = CropImageView.CropShape.RECTANGLE;
        opts.fixAspectRatio = false;
        opts.outputRequestWidth = 1080;
        opts.outputRequestHeight = 1920;
        opts.activityTitle = getString(R.string.cropTitle);
        opts.cropMenuCropButtonTitle = getString(R.string.cropButtonTitle);
        opts.cropMenuCropButtonIcon = R.drawable.crop_icon;
        opts.activityMenuIconColor = getResources().getColor(R.color.cropAccent);
        opts.initialCropWindowPaddingRatio = 0.1f;
        // cropLauncher is null until setupCropLauncher has run in onCreate.
        cropLauncher.launch(new CropImageContractOptions(uri, opts));
    }

    // ═════════════════════════════════════════════════════════════════════════
    // DIALOG
    // ═════════════════════════════════════════════════════════════════════════

    public void showSaveConfirmDialog() {
        // Asks the user to confirm saving a new entry. The message contains the date as currently
        // shown in dateTextView.
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_save_confirm, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialogInstance = dialogBuilder.create();
        dialogInstance.show();
        // A transparent window background lets the rounded shape of the inflated layout show
        // instead of the default dialog frame.
        dialogInstance.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogConfirmView = view.findViewById(R.id.dialogConfirm);
        dialogCancelButton = view.findViewById(R.id.dialogCancel);
        dialogTitleView = view.findViewById(R.id.dialogTitle);
        dialogMessageView = view.findViewById(R.id.dialogMessage);

        // dialogConfirmView is forced visible, presumably because the layout may hide it by
        // default.
        dialogConfirmView.setVisibility(View.VISIBLE);
        dialogTitleView.setTypeface(boldTypeface);
        dialogTitleView.setText(getString(R.string.saveConfirmTitle));
        String msg = getString(R.string.saveConfirmMessageStart) + " " + dateTextView.getText() + " "
                + getString(R.string.saveConfirmMessageEnd);
        dialogMessageView.setText(msg);

        dialogConfirmView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismiss first so that the non-cancelable progress dialog from
                // showSaveProgressAndSubmit replaces this one rather than stacking on it.
                dialogInstance.dismiss();
                showSaveProgressAndSubmit();
            }
        });

        dialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInstance.dismiss();
            }
        });
    }

    public void showNetworkSaveDialog() {
        // Guard so that repeated triggers do not stack several network dialogs on top of each
        // other.
        if (dialogInstance != null && dialogInstance.isShowing()) {
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.dialog_network, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialogInstance = dialogBuilder.create();
        dialogInstance.show();
        dialogInstance.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogConfirmButton = view.findViewById(R.id.retryButton);
        dialogCancelButton = view.findViewById(R.id.cancelButton);
        dialogTitleView = view.findViewById(R.id.dialogTitle);
        dialogMessageView = view.findViewById(R.id.dialogDescription);

        dialogTitleView.setTypeface(boldTypeface);

        // Retry resubmits only when a network is connected; otherwise the tap does nothing and the
        // dialog stays open.
        dialogConfirmButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isNetworkConnected()) {
                    dialogInstance.dismiss();
                    submitWeight();
                }
            }
        });

        dialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogInstance.dismiss();
            }
        });
    }

    /**
     * Shows the last 30 days in a five-column grid (six rows) and marks selectedDate as chosen.
     * Confirm copies the adapter's chosen item into selectedDate and dateTextView; cancel leaves
     * both unchanged.
     */
    public void showDatePickerDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_date_picker, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        currentDialog = dialogBuilder.create();
        currentDialog.show();
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogTitleView = view.findViewById(R.id.dialogTitle);
        dialogConfirmView = view.findViewById(R.id.dialogConfirm);
        dialogCancelView = view.findViewById(R.id.dialogCancel);
        dateRecyclerView = view.findViewById(R.id.dateRecycler);

        dialogTitleView.setTypeface(boldTypeface);

        layoutManager = new WrapContentGridLayoutManager(this, 5);
        dateRecyclerView.setLayoutManager(layoutManager);

        // The list must be rebuilt before the adapter is created, so that today and the current
        // selection are up to date each time the dialog opens.
        buildDateItems();
        dateAdapter = new DateAdapter(dateItems, this);
        dateRecyclerView.setAdapter(dateAdapter);

        dialogConfirmView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onDateSelected();
                currentDialog.dismiss();
            }
        });

        dialogCancelView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
    }

    // ═════════════════════════════════════════════════════════════════════════
    // LAUNCHERS
    // ═════════════════════════════════════════════════════════════════════════

    public void registerLaunchers() {
        // All three launchers must be registered in onCreate, because registerForActivityResult is
        // only allowed before the activity reaches STARTED. Each successful result clears
        // cropResultUri and passes its image to startCrop.
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // -1 is Activity.RESULT_OK. The camera returns no data of its own, so the
                        // crop input is the cameraImageUri that was passed as EXTRA_OUTPUT when
                        // the capture was launched.
                        if (result.getResultCode() == -1) {
                            result.getData();
                            cropResultUri = null;
                            startCrop(cameraImageUri);
                        }
                    }
                });
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // On success the ACTION_PICK result carries the chosen image's content URI
                        // in its data.
                        if (result.getResultCode() == -1) {
                            Intent data = result.getData();
                            cropResultUri = null;
                            startCrop(data.getData());
                        }
                    }
                });
        // GetContent delivers the URI directly, or null when the user backs out, which shows a
        // toast instead.
        pickMediaLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
            if (uri != null) {
                cropResultUri = null;
                startCrop(uri);
            } else {
                ToastHelper.show(this, getString(R.string.noImageSelected), 3);
            }
        });
    }

    public void openAppSettings() {
        PermissionHelper.openAppSettings(this);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // VALIDATION & SAVE
    // ═════════════════════════════════════════════════════════════════════════

    public void validateWeightInput() {
        // Runs on every change to the weight field. The needle moves only for values from 30 to
        // 250 inclusive, and the error view is hidden either way so that the range hint disappears
        // once typing starts.
        weightValue = parseFloatOrZero(weightInput.getText().toString());
        if (weightValue >= 30 & weightValue <= 250) {
            animateBmiNeedle();
        }
        weightErrorView.setVisibility(View.GONE);
    }

    /**
     * Entry point for the submit button and the network retry. The note is encoded with
     * TextFormatter before being stored in noteText. Out-of-range weights show the error text and
     * stop the save.
     */
    public void submitWeight() {
        weightValue = parseFloatOrZero(weightInput.getText().toString());
        noteText = TextFormatter.encode(noteInput.getText().toString());
        if (weightValue <= 250 & weightValue >= 30) {
            weightErrorView.setVisibility(View.GONE);
            // Confirmation is asked only for a new entry whose date the repository reports through
            // isScopeWeightSynced. Edits, and new entries on other dates, go straight to the
            // progress dialog.
            boolean isNewWeight = existingWeight == null;
            boolean hasInternet = weightRepository.isScopeWeightSynced(selectedDate);
            if (isNewWeight & hasInternet) {
                showSaveConfirmDialog();
            } else {
                showSaveProgressAndSubmit();
            }
        } else {
            String errMsg = getString(R.string.weightRangeStart) + " 30 " + getString(R.string.weightRangeMiddle)
                    + " 250 " + getString(R.string.weightRangeEnd);
            weightErrorView.setText(errMsg);
            weightErrorView.setVisibility(View.VISIBLE);
        }
    }

    public void saveWeight() {
        // Builds the entry from the fields as they stand: the parsed weight, selectedDate,
        // imageFileName (possibly "") and the encoded note. It is then written through the
        // repository.
        WeightSave newWeight = new WeightSave(weightValue, selectedDate, imageFileName, noteText);
        weightRepository.saveWeight(newWeight);
        // The return value is not used here; the call runs only for whatever the repository does
        // when loading.
        weightRepository.loadLastWeight();
        ToastHelper.show(this, getString(R.string.weightSaved), 3);
        // Finishing after the toast returns to the calling screen, so the progress dialog goes
        // away with the activity.
        finish();
    }

    public void onDateSelected() {
        // Reads the highlighted position from the adapter and uses it to index dateItems. This
        // works because the adapter was built from this same list in showDatePickerDialog.
        int selectedIndex = dateAdapter.indexOfSelected();
        DateItem selectedItem = dateItems.get(selectedIndex);
        selectedDate = selectedItem.getDate();
        // The label is built from the item's Persian day, month name and year, in the same order
        // computeJalaliDate uses.
        String displayDate = selectedItem.getFaDay() + " " + selectedItem.getFaMonth() + " " + selectedItem.getFaYear();
        dateTextView.setText(displayDate);
    }

    // ═════════════════════════════════════════════════════════════════════════
    // UTILITIES
    // ═════════════════════════════════════════════════════════════════════════

    public String getTodayDate() {
        // Builds today's date as yyyy-MM-dd with zero-padded month and day; Calendar.MONTH is
        // zero-based, hence the +1. For example month index 2, day 7 gives "-03-07". Locale.US
        // keeps the digits ASCII, so the string matches the keys in buildDateItems.
        todayCalendar = Calendar.getInstance();
        int month = todayCalendar.get(Calendar.MONTH) + 1;
        int day = todayCalendar.get(Calendar.DAY_OF_MONTH);
        StringBuilder sb = new StringBuilder();
        sb.append(todayCalendar.get(Calendar.YEAR) + "-");
        sb.append(String.format(Locale.US, "%02d", month) + "-");
        sb.append(String.format(Locale.US, "%02d", day));
        todayDateString = sb.toString();
        return todayDateString;
    }

    /**
     * Returns 0 for text that Float.parseFloat rejects, such as "" or "-", so a 0 result also
     * covers an empty field and fails the 30–250 check downstream.
     */
    public float parseFloatOrZero(String str) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    public void startUpload() {
        // Passes the stored file name, the local path of the compressed photo, the progress dialog
        // from showSaveProgressAndSubmit and the fixed argument "3". What happens after upload is
        // up to ImageUploader.
        new ImageUploader(this, imageFileName, compressedImageFile.getAbsolutePath(), currentDialog, "3");
    }

    /**
     * Shows a progress dialog the user cannot dismiss and then continues the save. The layout
     * direction is set to RTL before show() so that the content lays out right to left.
     */
    public void showSaveProgressAndSubmit() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_progress, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        currentDialog = dialogBuilder.create();
        if (currentDialog.getWindow() != null) {
            currentDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        currentDialog.show();
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // An upload needs all three: a compressed local file, a non-empty name and a name other
        // than "null". When editing an entry that already has a remote image and no new crop,
        // compressedImageFile is null, so the entry is saved directly and keeps its existing
        // imageFileName.
        boolean hasImage = compressedImageFile != null;
        boolean hasName = !imageFileName.equals("");
        boolean isNotNull = !imageFileName.equals("null");
        if (hasImage & hasName & isNotNull) {
            startUpload();
        } else {
            saveWeight();
        }
    }

    public void animateBmiNeedle() {
        // Computes BMI from the parsed weight and the stored height in centimetres. The clamps use
        // the raw BMI and the interpolation uses the BMI rounded to one decimal.
        userHeight = AppPrefs.peekInstance().getUserHeight();
        bmiValue = weightValue / ((userHeight / 100.0f) * (userHeight / 100.0f));
        float formattedBmi = parseFloatOrZero(String.format(Locale.US, "%.1f", bmiValue));
        if (bmiValue <= 13.0f) {
            targetAngle = -90.0f;
        } else if (bmiValue >= 43.0f) {
            targetAngle = 90.0f;
        } else {
            // Each 0.1 of BMI above 13 adds 0.6 degrees, so the range 13–43 maps onto -90..90.
            // Example: 70 kg at 175 cm gives 70 / 3.0625 = 22.857, rounded to 22.9, so (9.9 / 0.1)
            // × 0.6 − 90 = −30.6 degrees.
            targetAngle = (float) (((formattedBmi - 13.0f) / 0.1d) * 0.6d - 90.0d);
        }

        Handler handler = new Handler();
        // The 500 ms delay holds the sweep back after the last change. Direction is chosen once
        // from currentAngle versus targetAngle; each 10 ms tick then moves the needle one degree
        // until it is within one degree, snaps it to the exact target and cancels the timer.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Rising sweep: strictly more than a degree below the target. Equal or higher
                // angles take the falling branch, which snaps at once when already within a
                // degree.
                if (currentAngle <= targetAngle - 1.0f) {
                    needleAnimationTimer = new CountDownTimer(animationDuration, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (currentAngle <= targetAngle - 1.0f) {
                                needleImageView.setRotation(currentAngle);
                                currentAngle += 1.0f;
                            } else {
                                needleImageView.setRotation(targetAngle);
                                currentAngle = targetAngle;
                                needleAnimationTimer.cancel();
                            }
                        }

                        public void onFinish() {
                        }
                    }.start();
                } else {
                    needleAnimationTimer = new CountDownTimer(animationDuration, 10) {
                        @Override
                        public void onTick(long millisUntilFinished) {
                            if (currentAngle >= targetAngle + 1.0f) {
                                needleImageView.setRotation(currentAngle);
                                currentAngle -= 1.0f;
                            } else {
                                needleImageView.setRotation(targetAngle);
                                currentAngle = targetAngle;
                                needleAnimationTimer.cancel();
                            }
                        }

                        public void onFinish() {
                        }
                    }.start();
                }
            }
        }, 500L);
    }

    /**
     * Converts selectedDate (yyyy-MM-dd) to a "day monthName year" label in the Persian calendar
     * and stores the parts in the jalali fields. If parsing fails the fields keep their reset
     * values and the label becomes "0  0".
     */
    public String computeJalaliDate() {
        jalaliDay = 0;
        jalaliYear = 0;
        jalaliMonthName = "";
        PersianDate pDate = new PersianDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = sdf.parse(selectedDate);
            dateListCalendar.setTime(date);
            // The arguments are Calendar fields 1, 2 and 5, that is YEAR, MONTH (zero-based) and
            // DAY_OF_MONTH, the same triple that buildDateItems passes.
            pDate.setGregorianDate(
                    dateListCalendar.get(1),
                    dateListCalendar.get(2),
                    dateListCalendar.get(5));
            jalaliDay = pDate.getPersianDay();
            jalaliYear = pDate.getPersianYear();
            jalaliMonthName = pDate.getPersianMonthName();
        } catch (ParseException e) {
        }
        return jalaliDay + " " + jalaliMonthName + " " + jalaliYear;
    }

    /**
     * Applies the feature locks from photoLimit and weightLimit unless restrictedAccess is set, in
     * which case every notice is hidden and the note is enabled. onCreate calls this after
     * loadExistingWeight so that the zeroed counts of an edited entry are used.
     */
    public void updateLockedViews() {
        if (!restrictedAccess) {
            // With two or more photos counted, the add button and preview are hidden. Tapping the
            // photo row then opens AccountActivity with trackId "31". Below the limit only the
            // notice and the click handler are cleared, and the visibility of the add button is
            // left as it is.
            if (photoLimit >= 2) {
                lockedNoticeOne.setVisibility(View.VISIBLE);
                addImageButtonView.setVisibility(View.GONE);
                imageContainer.setVisibility(View.GONE);
                lockedRowOne.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WeightAddActivity.this, AccountActivity.class);
                        intent.putExtra("trackId", "31");
                        startActivity(intent);
                    }
                });
            } else {
                lockedNoticeOne.setVisibility(View.GONE);
                lockedRowOne.setOnClickListener(null);
            }
            // With two or more notes counted, the note layout is disabled and the overlay row,
            // which opens AccountActivity with trackId "32", is shown.
            if (weightLimit >= 2) {
                lockedNoticeTwo.setVisibility(View.VISIBLE);
                lockedRowTwo.setVisibility(View.VISIBLE);
                noteInputLayout.setEnabled(false);
                lockedRowTwo.setOnClickListener(new android.view.View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(WeightAddActivity.this, AccountActivity.class);
                        intent.putExtra("trackId", "32");
                        startActivity(intent);
                    }
                });
            } else {
                lockedNoticeTwo.setVisibility(View.GONE);
                lockedRowTwo.setVisibility(View.GONE);
                noteInputLayout.setEnabled(true);
                lockedRowTwo.setOnClickListener(null);
            }
        } else {
            lockedNoticeOne.setVisibility(View.GONE);
            lockedNoticeTwo.setVisibility(View.GONE);
            lockedRowTwo.setVisibility(View.GONE);
            noteInputLayout.setEnabled(true);
            lockedRowOne.setOnClickListener(null);
            lockedRowTwo.setOnClickListener(null);
        }
    }

    /**
     * Clearing focus on both fields before opening a dialog or tapping the background stops a
     * field from keeping focus behind the dialog.
     */
    public void clearInputFocus() {
        weightInput.clearFocus();
        noteInput.clearFocus();
    }

    // ═════════════════════════════════════════════════════════════════════════
    // CROP LAUNCHER
    // ═════════════════════════════════════════════════════════════════════════

    public void setupCropLauncher() {
        // Handles the cropped image. It copies the result to a local file, names it with the
        // current timestamp and starts from quality 95. Images under 200 KB are used as they are;
        // larger ones are recompressed. On success the preview replaces the add button. A failed
        // crop leaves all photo state unchanged.
        cropLauncher = registerForActivityResult(new CropImageContract(), (CropImageView.CropResult result) -> {
            if (result.isSuccessful()) {
                cropResultUri = result.getUriContent();
                try {
                    if (cropResultUri != null) {
                        // Clearing the old file references first means a failed fromUri
                        // (IOException) leaves no stale compressed file that would later be
                        // uploaded.
                        originalImageFile = null;
                        compressedImageFile = null;
                        stagedImageName = "";
                        pendingImageName = "";
                        originalImageFile = FileHelper.fromUri(this, cropResultUri);
                        imageFileName = buildImageFileName();
                        computeImageQuality();
                        pendingImageName = "";
                        // 204800 bytes is 200 KB; an image already under the limit is used as it
                        // is, without recompressing.
                        if (imageSizeBytes < 204800L) {
                            compressedImageFile = originalImageFile;
                        } else {
                            // Recompress with lower quality until the file fits in 200 KB or attempts run out
                            int attempt = 0;
                            do {
                                if (imageSizeBytes <= 204800L) {
                                    imageContainer.setVisibility(View.VISIBLE);
                                    addImageButtonView.setVisibility(View.GONE);
                                    return;
                                }
                                // The first pass (attempt 0) keeps quality 95. Each later pass
                                // lowers it by 3, so the attempts from 0 to 20 give 21
                                // compressions that end at 95 − 60 = 35. A pass that brings the
                                // size to 200 KB or less ends the callback through the early
                                // return.
                                int multiplier = attempt > 0 ? 1 : 0;
                                compressQuality -= 3 * multiplier;
                                compressImage();
                                attempt++;
                                imageSizeBytes = compressedImageFile.length();
                            } while (attempt <= 20);
                            // Reached only when all 21 passes stay above 200 KB; if the last
                            // result is larger than the original, the original is kept instead.
                            if (compressedImageFile.length() > originalImageFile.length()) {
                                compressedImageFile = originalImageFile;
                            }
                        }
                    }
                    imageContainer.setVisibility(View.VISIBLE);
                    addImageButtonView.setVisibility(View.GONE);
                } catch (IOException e) {
                    ToastHelper.show(this, getString(R.string.imageLoadError), 3);
                    e.printStackTrace();
                }
            } else {
                result.getError();
            }
        });
    }

    // ═════════════════════════════════════════════════════════════════════════
    // LIFECYCLE
    // ═════════════════════════════════════════════════════════════════════════

    @Override
    public void onBackPressed() {
        // Only defers to the default behaviour, which finishes the activity without saving.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weight_add);

        // The orientation is not forced on API 26.
        if (Build.VERSION.SDK_INT != 26) {
            // Locks the screen to portrait so the form and the needle gauge keep their layout.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        titleView = (TextView) findViewById(R.id.pageTitle);
        subtitleView = (TextView) findViewById(R.id.pageSubtitle);
        closeButtonView = (ImageView) findViewById(R.id.backButton);
        submitButton = (Button) findViewById(R.id.submitButton);
        noteInput = (AppCompatEditText) findViewById(R.id.noteEdit);
        weightInput = (AppCompatEditText) findViewById(R.id.weightEdit);
        weightInputLayout = (TextInputLayout) findViewById(R.id.weightInputLayout);
        noteInputLayout = (TextInputLayout) findViewById(R.id.noteInputLayout);
        weightHintView = (TextView) findViewById(R.id.weightLabel);
        needleImageView = (ImageView) findViewById(R.id.bmiNeedle);
        weightErrorView = (TextView) findViewById(R.id.weightError);
        imagePreviewButtonView = (TextView) findViewById(R.id.imagePreview);
        galleryButtonView = (TextView) findViewById(R.id.imageChange);
        lockedRowTwo = (RelativeLayout) findViewById(R.id.noteLockedLayout);
        lockedNoticeOne = (LinearLayout) findViewById(R.id.imageLockedNotice);
        lockedNoticeTwo = (LinearLayout) findViewById(R.id.noteLockedNotice);
        datePickerRow = (LinearLayout) findViewById(R.id.dateRow);
        lockedRowOne = (LinearLayout) findViewById(R.id.imageRow);
        imageContainer = (LinearLayout) findViewById(R.id.imageContainer);
        backgroundArea = (LinearLayout) findViewById(R.id.rootLayout);
        headerTextView = (TextView) findViewById(R.id.dateHeader);
        dateTextView = (TextView) findViewById(R.id.dateText);
        addImageButtonView = (TextView) findViewById(R.id.addImageButton);
        // display is stored here but nothing in this class reads it.
        display = getWindowManager().getDefaultDisplay();

        // Closing the screen finishes it without saving; any cropped image files stay on disk.
        closeButtonView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Reset before reading the extras, so that a missing "weightDate" leaves initialDate empty
        // and loadExistingWeight stays in add mode.
        initialDate = "";
        imageFileName = "";
        noteText = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("weightDate") != null) {
                initialDate = extras.getString("weightDate");
            }
        }

        // Both typefaces must be loaded before any dialog opens, because the dialog methods apply
        // boldTypeface to their titles.
        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleView.setTypeface(boldTypeface);
        submitButton.setTypeface(boldTypeface);

        settingsHelper = new DailyResetChecker();
        restrictedAccess = settingsHelper.isSyncPending();
        weightRepository = new DatabaseHelper(this);
        // Counts used as lock thresholds in updateLockedViews; loadExistingWeight may later zero
        // them.
        photoLimit = weightRepository.countWeightImages();
        weightLimit = weightRepository.countScopeNotes();

        // Together with setSingleLine(false), the note can span several lines.
        noteInput.setInputType(InputType.TYPE_CLASS_TEXT);
        noteInput.setSingleLine(false);
        // The layout shows a character counter against 1000.
        noteInputLayout.setCounterEnabled(true);
        noteInputLayout.setCounterMaxLength(1000);
        weightInput.setMaxLines(1);
        // The signed and decimal flags let the keyboard offer '-' and '.', so input such as "-" or
        // "." can reach parseFloatOrZero, which turns it into 0.
        weightInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);

        boolean lightMode = AppPrefs.peekInstance().getLightMode();
        if (lightMode) {
            needleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bmi_needle_light));
        } else {
            needleImageView.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.bmi_needle_dark));
        }

        // Sets the default date before loadExistingWeight, which keeps it in add mode and replaces
        // it with the entry's date in edit mode.
        selectedDate = getTodayDate();

        // The launchers are registered here in onCreate; startCrop relies on cropLauncher already
        // being set.
        registerLaunchers();
        setupCropLauncher();
        // Needs weightRepository, initialDate and the bound views, all of which are set above.
        loadExistingWeight();

        weightInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The listener removes itself while it edits the field, because setText("")
                    // would otherwise call afterTextChanged again. It is added back on both the
                    // normal and the exception path.
                    weightInput.removeTextChangedListener(this);
                    String text = weightInput.getText().toString();
                    // Input that begins with a space is cleared completely instead of being
                    // trimmed.
                    if (!text.equals("") && text.startsWith(" ")) {
                        weightInput.setText("");
                    }
                    validateWeightInput();
                    weightInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    weightInput.addTextChangedListener(this);
                }
            }
        });

        noteInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Same self-removal pattern as the weight field; a note that begins with a
                    // space is cleared completely.
                    noteInput.removeTextChangedListener(this);
                    String text = noteInput.getText().toString();
                    if (!text.equals("") && text.startsWith(" ")) {
                        noteInput.setText("");
                    }
                    noteInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    noteInput.addTextChangedListener(this);
                }
            }
        });

        noteInput.setOnTouchListener(new android.view.View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While the note has focus, the parent is asked not to intercept touches, so that
                // drags scroll the multi-line note rather than the enclosing layout. The masked
                // action 8 is MotionEvent.ACTION_SCROLL, which hands scrolling back to the parent
                // and is consumed.
                if (noteInput.hasFocus()) {
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == 8) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        return true;
                    }
                }
                return false;
            }
        });

        datePickerRow.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputFocus();
                showDatePickerDialog();
            }
        });

        // When hasCameraPermissions returns true, the source chooser opens; otherwise a dialog
        // explains the missing permission and links to app settings.
        addImageButtonView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputFocus();
                if (PermissionHelper.hasCameraPermissions(WeightAddActivity.this)) {
                    showCameraOrGalleryDialog();
                } else {
                    showImagePickerDialog();
                }
            }
        });

        galleryButtonView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputFocus();
                if (PermissionHelper.hasCameraPermissions(WeightAddActivity.this)) {
                    showCameraOrGalleryDialog();
                } else {
                    showImagePickerDialog();
                }
            }
        });

        imagePreviewButtonView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview prefers the newly compressed local file. Otherwise it builds the
                // server URL from the access token, the user identifier and the stored file name.
                // With neither, an empty list is passed to the viewer.
                ArrayList<String> images = new ArrayList<>();
                if (compressedImageFile != null) {
                    images.add(compressedImageFile.getAbsolutePath());
                } else if (!imageFileName.equals("")) {
                    imageUrl = AppConfig.weightImageUrl + accessToken
                            + "&athleteId=" + AppPrefs.peekInstance().getIdentifier()
                            + "&fileName=" + imageFileName;
                    images.add(imageUrl);
                }
                Intent intent = new Intent(WeightAddActivity.this, FullScreenViewActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("backColor", 0);
                intent.putExtra("enterType", 12);
                intent.putExtra("userId", AppPrefs.peekInstance().getIdentifier());
                intent.putStringArrayListExtra("imageToFullScreen", images);
                startActivity(intent);
            }
        });

        backgroundArea.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputFocus();
            }
        });

        submitButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitWeight();
            }
        });

        // Fills the error view with the range as a hint prefixed by "* ". It starts hidden or
        // visible as the layout sets it, and validateWeightInput hides it on the first edit.
        String hintText = "* " + getString(R.string.weightRangeStart) + " 30 " + getString(R.string.weightRangeMiddle)
                + " 250 " + getString(R.string.weightRangeEnd);
        weightErrorView.setText(hintText);
        // Runs last, so that the counts already reflect any note or photo on the edited entry.
        updateLockedViews();
    }

    // ═════════════════════════════════════════════════════════════════════════
    // HELPERS
    // ═════════════════════════════════════════════════════════════════════════

    public String buildImageFileName() {
        // The timestamp uses a fixed GMT+3:30 offset and second precision, so two crops within the
        // same second get the same name.
        TimeZone tz = TimeZone.getTimeZone("GMT+3:30");
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        sdf.setTimeZone(tz);
        Date now = new Date();
        return sdf.format(now);
    }

    /**
     * Builds 30 items, today and the 29 days before it. It walks backwards one day at a time and
     * then reverses the list, so position 0 is the oldest day and the last position is today. Each
     * item carries the yyyy-MM-dd key, the Persian day, month name and year, and whether it
     * matches selectedDate.
     */
    public void buildDateItems() {
        dateItems = new ArrayList<>();
        PersianDate pDate = new PersianDate();
        dateListCalendar = Calendar.getInstance();
        for (int i = 0; i < 30; i++) {
            int month = dateListCalendar.get(Calendar.MONTH) + 1;
            int day = dateListCalendar.get(Calendar.DAY_OF_MONTH);
            StringBuilder sb = new StringBuilder();
            sb.append(dateListCalendar.get(Calendar.YEAR) + "-");
            sb.append(String.format(Locale.US, "%02d", month) + "-");
            sb.append(String.format(Locale.US, "%02d", day));
            String date = sb.toString();
            pDate.setGregorianDate(
                    dateListCalendar.get(1),
                    dateListCalendar.get(2),
                    dateListCalendar.get(5));
            boolean isSelected = selectedDate.equals(date);
            DateItem item = new DateItem(date, pDate.getPersianDay(), "", pDate.getPersianMonthName(),
                    pDate.getPersianYear(), isSelected);
            dateItems.add(item);
            // Stepping DAY_OF_YEAR back by one lets Calendar roll the month and year, so the walk
            // crosses month and year boundaries correctly.
            dateListCalendar.add(Calendar.DAY_OF_YEAR, -1);
        }
        Collections.reverse(dateItems);
    }

    public void compressImage() {
        try {
            // Resizes to fit within 640×640 and writes a JPEG at compressQuality into
            // AppConfig.imagesPath. Each call replaces compressedImageFile with the newest output.
            compressedImageFile = new ImageCompressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(640)
                    .setQuality(compressQuality)
                    .setFormat(android.graphics.Bitmap.CompressFormat.JPEG)
                    .setDirectory(AppConfig.imagesPath)
                    .cache(originalImageFile);
        } catch (IOException e) {
            e.printStackTrace();
            // On failure a previous compressed result is kept; only when there is none does the
            // original file stand in.
            if (compressedImageFile == null) {
                compressedImageFile = originalImageFile;
            }
        }
    }

    /**
     * Chooses edit or add mode. A stored entry for initialDate fills the weight, note and photo,
     * hides the date row and positions the needle. Without one, the date row shows, selectedDate
     * is today and weightValue takes the repository's last weight, though the field stays empty.
     */
    public void loadExistingWeight() {
        existingWeight = null;
        noteText = "";
        imageFileName = "";
        if (!initialDate.equals("")) {
            existingWeight = weightRepository.getWeightByDate(initialDate);
        }
        if (existingWeight != null) {
            submitButton.setText(getString(R.string.editWeight));
            datePickerRow.setVisibility(View.GONE);
            weightValue = existingWeight.getWeight();
            selectedDate = existingWeight.getDate();
            weightInput.setText(formatWeight(weightValue));
            // Notes and images are treated as absent when null, empty or the literal "null". A
            // present one zeroes its limit count, so updateLockedViews leaves it editable.
            if (existingWeight.getNote() != null) {
                boolean hasNote = !existingWeight.getNote().equals("")
                        & !existingWeight.getNote().equals("null");
                if (hasNote) {
                    weightLimit = 0;
                    noteText = existingWeight.getNote();
                    // Stored notes are encoded by submitWeight, so they are decoded before being
                    // shown.
                    noteText = TextFormatter.decode(noteText);
                    noteInput.setText(noteText);
                }
            }
            if (existingWeight.getImage() != null) {
                boolean hasImage = !existingWeight.getImage().equals("")
                        & !existingWeight.getImage().equals("null");
                if (hasImage) {
                    photoLimit = 0;
                    imageFileName = existingWeight.getImage();
                    imageContainer.setVisibility(View.VISIBLE);
                    addImageButtonView.setVisibility(View.GONE);
                }
            }
            // Moves the needle to the stored weight right away, without waiting for a keystroke.
            validateWeightInput();
        } else {
            titleView.setText(getString(R.string.addWeight));
            submitButton.setText(getString(R.string.addWeight));
            datePickerRow.setVisibility(View.VISIBLE);
            weightValue = weightRepository.loadLastWeight();
            selectedDate = getTodayDate();
        }

        // In both modes the date label comes from selectedDate, which by this point is either the
        // entry's date or today.
        String jalaliDate = computeJalaliDate();
        String titleText;
        if (existingWeight != null) {
            titleText = getString(R.string.editWeight) + " (" + jalaliDate + ")";
        } else {
            titleText = getString(R.string.addWeight);
        }
        titleView.setText(titleText);
        dateTextView.setText(jalaliDate);
    }

    /**
     * Shown when hasCameraPermissions returns false. On API 33 and above it uses the
     * media-permission title and text; below that it uses the storage text and shows the hint
     * image. The only action is opening app settings.
     */
    public void showImagePickerDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        currentDialog = dialogBuilder.create();
        currentDialog.show();
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogTitleView = view.findViewById(R.id.dialogTitle);
        dialogMessageView = view.findViewById(R.id.dialogDescription);
        permissionButtonView = view.findViewById(R.id.settingsButton);
        dialogCancelButton = view.findViewById(R.id.cancelButton);
        optionsContainer = view.findViewById(R.id.optionsLayout);
        optionIconView = view.findViewById(R.id.hintImage);

        dialogTitleView.setTypeface(boldTypeface);

        if (Build.VERSION.SDK_INT >= 33) {
            dialogMessageView.setText(getString(R.string.permissionMessageMedia));
            dialogTitleView.setText(getString(R.string.permissionTitleMedia));
        } else {
            dialogMessageView.setText(getString(R.string.permissionMessageStorage));
            optionIconView.setVisibility(View.VISIBLE);
        }

        permissionButtonView.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
                openAppSettings();
            }
        });

        dialogCancelButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentDialog.dismiss();
            }
        });
    }

    /**
     * Records the original size in imageSizeBytes. Every branch sets 95, so compression always
     * starts at quality 95 whatever the size.
     */
    public void computeImageQuality() {
        long fileSize = originalImageFile.length();
        imageSizeBytes = fileSize;
        if (imageSizeBytes > 204800L && imageSizeBytes < 1048576L) {
            compressQuality = 95;
        } else if (imageSizeBytes > 1048576L && imageSizeBytes < 3145728L) {
            compressQuality = 95;
        } else if (imageSizeBytes <= 3145728L || imageSizeBytes >= 6291456L) {
            compressQuality = 95;
        } else {
            compressQuality = 95;
        }
    }

    public boolean isNetworkConnected() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE. No active network counts as
        // disconnected.
        ConnectivityManager cm = (ConnectivityManager) getSystemService("connectivity");
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Rounds to one decimal and drops a trailing ".0". For example 72.0 gives "72", 72.46 gives
     * "72.5", and 72.96 rounds to 73.0 and gives "73".
     */
    public String formatWeight(float weight) {
        float rounded = parseFloatOrZero(String.format(Locale.US, "%.1f", weight));
        int intVal = (int) rounded;
        if (rounded == intVal) {
            StringBuilder sb = new StringBuilder();
            sb.append("");
            sb.append(intVal);
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        sb2.append("");
        sb2.append(rounded);
        return sb2.toString();
    }

    /**
     * Offers camera, gallery and delete. Delete appears only when imageFileName names a photo,
     * whether the photo came from the stored entry or from a new crop.
     */
    public void showCameraOrGalleryDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_image_source, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        currentDialog = dialogBuilder.create();
        currentDialog.show();
        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));

        dialogTitleView = view.findViewById(R.id.dialogTitle);
        optionOneButton = view.findViewById(R.id.cameraButton);
        optionTwoButton = view.findViewById(R.id.galleryButton);
        optionThreeButton = view.findViewById(R.id.deleteButton);

        dialogTitleView.setText(getString(R.string.chooseImage));
        optionThreeButton.setText(getString(R.string.deleteImage));

        if (imageFileName.equals("") | imageFileName.equals("null")) {
            optionThreeButton.setVisibility(View.GONE);
        } else {
            optionThreeButton.setVisibility(View.VISIBLE);
        }

        optionOneButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getPackageManager().hasSystemFeature("android.hardware.camera.any")) {
                    // Creates the FileProvider URI before launching, because the camera writes the
                    // photo there and the camera callback reads cameraImageUri back from this
                    // field.
                    cameraImageUri = createCameraImageUri();
                    Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                    intent.putExtra("output", cameraImageUri);
                    cameraLauncher.launch(intent);
                    currentDialog.dismiss();
                } else {
                    ToastHelper.show(WeightAddActivity.this, getString(R.string.noCamera), 3);
                }
            }
        });

        optionTwoButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // On API 33 and above the GetContent picker is used; older versions use
                // ACTION_PICK on external image storage. Both lead to startCrop.
                if (Build.VERSION.SDK_INT >= 33) {
                    pickMediaLauncher.launch("image/*");
                } else {
                    Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLauncher.launch(intent);
                }
                currentDialog.dismiss();
            }
        });

        optionThreeButton.setOnClickListener(new android.view.View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the local state. The entry loses its photo when it is next saved
                // with an empty imageFileName.
                originalImageFile = null;
                compressedImageFile = null;
                imageFileName = "";
                imageContainer.setVisibility(View.GONE);
                addImageButtonView.setVisibility(View.VISIBLE);
                currentDialog.dismiss();
            }
        });
    }

    /**
     * Builds a content URI for a new file named by the current epoch milliseconds with a .jpg
     * extension. The authority string must match the provider declared for the app. Returns null
     * when the image directory is unavailable.
     */
    private Uri createCameraImageUri() {
        File dir = createImageDirectory();
        if (dir != null) {
            Time now = new Time();
            now.setToNow();
            File file = new File(dir, System.currentTimeMillis() + ".jpg");
            return FileProvider.getUriForFile(this, "ir.rensazo.gymShowAthlete.provider", file);
        }
        return null;
    }

    private File createImageDirectory() {
        imageDirectory = null;
        // "mounted" is Environment.MEDIA_MOUNTED. Storage in any other state, or a failed mkdirs,
        // returns null, and a failed mkdirs also shows a toast.
        String currentState = Environment.getExternalStorageState();
        if (currentState.equals("mounted")) {
            imageDirectory = new File(AppConfig.imagesPath);
            if (!imageDirectory.exists() && !imageDirectory.mkdirs()) {
                ToastHelper.show(this, "Failed to create directory ", 3);
                imageDirectory = null;
            }
        }
        return imageDirectory;
    }
}
