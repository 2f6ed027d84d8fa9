/*
 * Shows the athlete's profile for editing and saves it to the server. On start it fills the form
 * from AppPrefs and the last weight in DatabaseHelper, and fetches the mobile number if none is
 * stored. Gender, activity level and birth year are picked in dialogs; a photo comes from the
 * camera or gallery, is cropped and compressed, and is shown as a circle. On save, the weight and
 * height ranges are checked, a loading dialog appears, a new photo is uploaded first, and
 * doProfile then posts the fields. Only a state of "1" writes the values back to AppPrefs and the
 * database and closes the screen. Every dialog is kept in the one `dialog` field, so each callback
 * dismisses whichever dialog was opened last.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;
import com.google.android.material.textfield.TextInputLayout;

import app.adapters.FoodCatAdapter;
import app.adapters.FoodCatAdapter2;

import base.BaseActivity;

import image.cache.ImageCompressor;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.FileHelper;
import app.prefs.ImageUploader;
import app.prefs.PermissionHelper;

import timber.log.Timber;

import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;
import app.database.ToastHelper;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodCat;
import ir.rensazo.gymShowAthlete.Model.FoodCatItem2;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Athlete_ProfileActivity extends BaseActivity {
    private TextInputLayout txtInputWeight, txtInputHeight;
    private ImageView backImage, profileImage;
    private TextView actionBarTitle, actionBarSub, tvGenderCat, tvAgeTitle, age, tvHeightTitle, tvActivityTitle;
    private AppCompatEditText edtAthleteName, edtWeight, edtHeight;
    private Button btnSave;
    private DatabaseHelper db;
    /**
     * birthYear is a Persian calendar year, because age is always computed as the current Persian
     * year minus it. genderCat and userActivity are 1-based codes sent to the server: list
     * position + 1, so 0 means nothing was chosen.
     */
    private int birthYear, genderCat, userActivity;
    private LinearLayout linearLayActivityRow, birthYearRow, phoneRow, heightRow, errorLayout, mainLayout;
    private TextView textViewError;

    /**
     * authToken is read once, when the activity object is created, and is only used to build the
     * profile image URL; doProfile and loadUserMobile read the token from AppPrefs again on each
     * request.
     */
    private String athleteName, mobileNumber, authToken = AppPrefs.peekInstance().getTokenId();

    private TextView tvUserMobile, tvActivityLevel, tvCat;
    private float athleteWeight;
    private int athleteHeight;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private FoodCatAdapter2 adapter;
    private Display display;

    private Uri uri = null;
    private ActivityResultLauncher pickMediaLauncher, galleryLauncher, cameraLauncher, cropLauncher;
    private Uri cropUri;
    /**
     * sourceFile is the cropped image copied from its content URI; newCompressedFile is what will
     * be shown and uploaded, and may end up being sourceFile itself. fileSize and quality are
     * shared between defineImageQuality, compressImage and the loop in initializeCropImage.
     */
    private File sourceFile = null, newCompressedFile = null;
    private long fileSize;
    private String fileName = "", imageName = "", userImageName = "", remoteImageUrl = "";
    private int quality;

    private TextView dialogTitle, dialogMessage, txtRedirectSetting;
    private Button dialogActionButton, dialogCancel, btnCancelYear;
    private LinearLayout dialogWarningRoot;
    private ImageView iconMobile;

    private List<FoodCat> records = new ArrayList<>();
    /**
     * Position in `items` of the chosen activity level, or -1 before any choice; onCreate sets it
     * to 2 straight away.
     */
    private int selectedHeightCatKey = -1;
    private List<FoodCatItem2> items = new ArrayList<>();
    private RecyclerView recyclerViewHeight;
    private RecyclerView.LayoutManager layoutManagerHeight;
    private FoodCatAdapter adapterHeight;
    private Calendar calendar = Calendar.getInstance();
    private Calendar calNow = Calendar.getInstance();
    private Calendar date_birthday = Calendar.getInstance();
    private Typeface lightTypeFont, boldFaceFont;

    /**
     * Opens the activity-level list in a dialog. The adapter is built again on each opening from
     * the shared `items` list, so the selection flags set by onItemClickedHeight are kept.
     */
    public void showPickerDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_height, null);

        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerViewHeight = (RecyclerView) dialogView.findViewById(R.id.rv);

        loadDataHeightRecycler();

        // Scrolls only when something is selected, because -1 is not a valid adapter position.
        if (selectedHeightCatKey != -1)
            recyclerViewHeight.smoothScrollToPosition(selectedHeightCatKey);

    }

    /**
     * Asks for the birth year with a NumberPicker limited to Persian years 1310 to 1390, starting
     * from the stored year. Confirming shows the age at once and keeps the year in birthYear;
     * nothing is saved until the profile save succeeds.
     */
    public void showYearPickerDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_birth_year, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogTitle = (TextView) dialogView.findViewById(R.id.txt);
        dialogActionButton = (Button) dialogView.findViewById(R.id.setting);
        btnCancelYear = (Button) dialogView.findViewById(R.id.cancel);
        NumberPicker yearPicker = (NumberPicker) dialogView.findViewById(R.id.pickerYear);

        yearPicker.setMinValue(1310);
        yearPicker.setMaxValue(1390);

        int savedBirthYear = AppPrefs.peekInstance().getBirthYear();
        yearPicker.setValue(savedBirthYear);

        dialogActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Converts today's Gregorian date to the Persian calendar so that the picked year
                // can be subtracted from the current Persian year; picking 1370 shows (current
                // Persian year − 1370) years.
                Date date = Calendar.getInstance().getTime();
                date_birthday.setTime(date);
                int day = date_birthday.get(Calendar.DAY_OF_MONTH);
                int month = date_birthday.get(Calendar.MONTH);
                int year = date_birthday.get(Calendar.YEAR);

                PersianDate mPersianDate = new PersianDate();
                //Set Gregorian date according to PersianDate
                mPersianDate.setGregorianDate(year, month, day);

                int years = mPersianDate.getPersianYear() - yearPicker.getValue();

                age.setText(years + " سال");

                // Only the field changes here; AppPrefs gets the new year in doProfile after a
                // state of "1".
                birthYear = yearPicker.getValue();
                onFieldsChanged();
                dialog.dismiss();
            }
        });

        btnCancelYear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Offers camera, gallery and remove. Every pick path ends in startCrop, and the crop callback
     * sets newCompressedFile and userImageName.
     */
    public void showModalPickPhoto() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_profile, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button takeFromCam = (Button) dialogView.findViewById(R.id.takeFromCam);
        Button takeFromGallery = (Button) dialogView.findViewById(R.id.takeFromGallery);
        Button btnRemove = (Button) dialogView.findViewById(R.id.btnRemove);

        // The remove button is shown only when a photo name is set; the literal "null" counts as
        // no photo because the stored name may hold that text.
        if (userImageName.equals("") | userImageName.equals("null")) {
            btnRemove.setVisibility(View.GONE);
        } else {
            btnRemove.setVisibility(View.VISIBLE);
        }

        takeFromCam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The camera writes to the FileProvider URI from createImageUri. That URI is kept
                // in the `uri` field, because cameraLauncher's result hands it to startCrop.
                if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                    uri = createImageUri();
                    Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    cameraLauncher.launch(intentCamera);
                    dialog.dismiss();
                } else {
                    ToastHelper.show(Athlete_ProfileActivity.this, getString(R.string.notavailable_camera), 3);

                }

            }
        });

        takeFromGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View click) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // Launch the photo picker and let the user choose only images.

                    pickMediaLauncher.launch("image/*");


                } else {
                    Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    galleryLauncher.launch(galleryIntent);
                }


                dialog.dismiss();
            }
        });

        btnRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clearing both files and the name makes showLoadingDoProfile skip the upload, so
                // doProfile sends an empty profileImg.
                sourceFile = null;
                newCompressedFile = null;
                userImageName = "";
                Drawable defaultImg = ContextCompat.getDrawable(Athlete_ProfileActivity.this, R.drawable.ic_take_profile);
                profileImage.setImageDrawable(defaultImg);

                onFieldsChanged();

                dialog.dismiss();
            }
        });

    }

    /**
     * Starts the cropper with an oval, fixed-ratio crop window inset by 10% of the image. The
     * result goes to the callback registered in initializeCropImage.
     */
    public void startCrop(Uri selectedImageUri) {
        CropImageOptions crop = new CropImageOptions();
        crop.cropShape = CropImageView.CropShape.OVAL;
        crop.fixAspectRatio = true;
        crop.activityTitle = getString(R.string.crop_image_menu);
        crop.cropMenuCropButtonTitle = getString(R.string.crop_image_activity_title);
        crop.cropMenuCropButtonIcon = R.drawable.ic_back_crop;
        crop.activityBackgroundColor = getResources().getColor(R.color.colorPrimary);
        crop.initialCropWindowPaddingRatio = 0.1f;

        CropImageContractOptions cropRequest = new CropImageContractOptions(selectedImageUri, crop);
        cropLauncher.launch(cropRequest);

    }

    private File photoDir;

    /**
     * Returns a content URI for a new file in the photo directory, named by the current time in
     * milliseconds, e.g. "1700000000000.jpg". Returns null when the directory can't be used.
     */
    private Uri createImageUri() {

        File new_file = ensurePhotoDirectory();
        if (new_file != null) {

            Time now = new Time();
            now.setToNow();

            // The authority string must match the FileProvider declared for the app, or
            // getUriForFile throws IllegalArgumentException.
            return FileProvider.getUriForFile(this, "ir.rensazo.gymShowAthlete.provider", new File(new_file, System.currentTimeMillis() + ".jpg"));

        } else
            return null;
    }

    /**
     * Returns the profile photo directory, creating it if needed. Returns null when external
     * storage is not mounted or mkdirs fails. photoDir is reset on every call, so a failure from
     * an earlier call is not kept.
     */
    private File ensurePhotoDirectory() {

        photoDir = null;
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            photoDir = new File(AppConfig.profilePhotoDir);
            if (!photoDir.exists()) {
                if (!photoDir.mkdirs()) {
                    ToastHelper.show(this, "Failed to create directory ", 3);
                    photoDir = null;
                }
            }
        }

        return photoDir;

    }


    /**
     * Rounds to one decimal with Locale.US, so the separator is always a dot that parseFloat
     * accepts, and then drops a trailing ".0". 72.0 gives "72", 72.46 gives "72.5", and the int
     * height 175, widened to float, gives "175".
     */
    public String floatString(float myFloat) {
        String stringNum = String.format(Locale.US, "%.1f", myFloat);
        float fltNum = parseFloatOrZero(stringNum);
        if ((int) fltNum == fltNum) {
            return (int) fltNum + "";
        }
        return fltNum + "";
    }

    /**
     * Binds the activity-level list to the dialog's RecyclerView. It must run after
     * recyclerViewHeight has been found in the new dialog view.
     */
    public void loadDataHeightRecycler() {
        layoutManagerHeight = new WrapContentLinearLayoutManager(Athlete_ProfileActivity.this);
        recyclerViewHeight.setLayoutManager(layoutManagerHeight);
        adapterHeight = new FoodCatAdapter(items, this, 1);
        recyclerViewHeight.setAdapter(adapterHeight);

    }

    /**
     * Called by the adapter and by onCreate and loadSavedProfileDataToLayout. The flags are
     * cleared before one is set, so at most one level is marked.
     */
    public void onItemClickedHeight(int position) {
        tvActivityLevel.setText(items.get(position).getCatName());

        clearSelectedActivity();

        items.get(position).setCatSel(true);
        selectedHeightCatKey = position;

        // During onCreate no dialog exists yet, so the default and saved selections are applied
        // without dismissing anything. Later, `dialog` is the picker that was just opened.
        if (dialog != null) {
            onFieldsChanged();
            dialog.dismiss();
        }

    }


    /**
     * Same pattern as onItemClickedHeight, for the gender list: it updates the label, keeps one
     * selected record and stores its position in selectedCatKey.
     */
    public void onItemClicked(final int position) {
        tvCat.setText(records.get(position).getCatName());

        clearSelectedCat();

        records.get(position).setCatSel(true);
        selectedCatKey = position;

        if (dialog != null) {
            onFieldsChanged();
            dialog.dismiss();
        }

    }

    /**
     * Shows the gender list in a dialog sized after show() to 74% of the screen width and 20% of
     * its height; a 1080×2340 display gives 799×468 pixels.
     */
    public void showCategoryDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_bottom_sheet_height, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        recyclerView = (RecyclerView) dialogView.findViewById(R.id.rv);

        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        dialog.getWindow().setLayout((int) (width * 0.74), (int) (height * 0.2));

        setupRecyclerViewGenderCategories();

        if (selectedCatKey != -1)
            recyclerView.smoothScrollToPosition(selectedCatKey);

    }

    /**
     * Position in `records` of the chosen gender, or -1 before any choice; saveProfile turns it
     * into genderCat as position + 1.
     */
    private int selectedCatKey = -1;

    public void openSettings() {

        PermissionHelper.openAppSettings(Athlete_ProfileActivity.this);

    }

    public void onFieldsChanged() {

    }

    /**
     * Reads the three text fields and checks the limits. Text that does not parse counts as 0 and
     * so fails the check. Weight is tested before height, so only the first failing range is
     * reported.
     */
    public void saveProfile() {

        athleteName = edtAthleteName.getText().toString();
        athleteWeight = parseFloatOrZero(edtWeight.getText().toString());
        athleteHeight = parseIntOrZero(edtHeight.getText().toString());

        // Both limits are inclusive: 30 and 250 kg pass, 29.9 fails, and a negative weight, which
        // the signed input type allows, fails too.
        if (athleteWeight <= 250 & athleteWeight >= 30) {
            textViewError.setVisibility(View.GONE);

            if (athleteHeight <= 250 & athleteHeight >= 90) {
                textViewError.setVisibility(View.GONE);

                // Positions become server codes: male at position 0 is sent as 1, and the third
                // activity level at position 2 is sent as 3.
                int index = selectedCatKey;
                genderCat = index + 1;
                int ad = selectedHeightCatKey;
                userActivity = ad + 1;

                showLoadingDoProfile();
            } else {
                String strError = getString(R.string.error_height1) + " 90 " + getString(R.string.error_height_between) + " 250 " + getString(R.string.error_height2);
                textViewError.setText(strError);
                textViewError.setVisibility(View.VISIBLE);
                textViewError.setPadding(30, 10, 30, 10);
            }

        } else {
            String strError = getString(R.string.error_weight1) + " 30 " + getString(R.string.error_weight_between) + " 250 " + getString(R.string.error_weight2);
            textViewError.setText(strError);
            textViewError.setVisibility(View.VISIBLE);
            textViewError.setPadding(30, 10, 30, 10);

        }

    }

    /**
     * Posts every profile field with the current token. The loading dialog is dismissed on every
     * reply and on error. A JSON or network failure opens the retry dialog. A state of "-1" clears
     * the token and, after 500 ms, restarts at LoginActivity in a new, cleared task. A state of
     * "0" shows an error toast, and "1" stores the values.
     */
    public void doProfile() {

        StringRequest athleteCall = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tagconvertstr12").d("[" + response + "]");

                try {

                    JSONObject obj = new JSONObject(response);
                    String state_get = obj.getString("state");

                    // `dialog` is still the loading dialog from showLoadingDoProfile here, and it
                    // is dismissed before any branch runs.
                    dialog.dismiss();
                    if (state_get.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId(""); //Clear App Token.
                        ToastHelper.show(Athlete_ProfileActivity.this, getString(R.string.expired_token), 3);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(Athlete_ProfileActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();

                            }
                        }, 500);

                    } else if (state_get.equals("0")) {

                        ToastHelper.show(Athlete_ProfileActivity.this, getString(R.string.error_message), 3);

                    } else if (state_get.equals("1")) {

                        // Local copies are written only after the server accepts the data, so a
                        // failed save leaves the stored profile as it was.
                        AppPrefs.peekInstance().setUserName(athleteName);
                        AppPrefs.peekInstance().setUserHeight(athleteHeight);
                        AppPrefs.peekInstance().setGenre(genderCat + "");
                        AppPrefs.peekInstance().setBirthYear(birthYear);
                        AppPrefs.peekInstance().setUserActivity(userActivity);
                        AppPrefs.peekInstance().setUserProfile(userImageName);

                        Date date = Calendar.getInstance().getTime();
                        date_birthday.setTime(date);
                        int day = date_birthday.get(Calendar.DAY_OF_MONTH);
                        int month = date_birthday.get(Calendar.MONTH);
                        int year = date_birthday.get(Calendar.YEAR);

                        PersianDate mPersianDate = new PersianDate();
                        //Set Gregorian date according to PersianDate
                        mPersianDate.setGregorianDate(year, month, day);

                        // Age is stored as the current Persian year minus birthYear, worked out
                        // the same way as in the year picker.
                        int now = mPersianDate.getPersianYear();
                        int age = now - birthYear;
                        AppPrefs.peekInstance().setAthleteAge(age);

                        // Weight is kept in the database rather than AppPrefs;
                        // loadSavedProfileDataToLayout reads it back with loadLastWeight.
                        db.upsertWeight(athleteWeight);
                        db.loadLastWeight();


                        ToastHelper.show(Athlete_ProfileActivity.this, getString(R.string.success_profile), 3);

                        Athlete_ProfileActivity.this.finish();

                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                    dialog.dismiss();
                    showRetryProfile();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error is passed to ItemTypeResolver before the retry dialog replaces
                // `dialog`.
                ItemTypeResolver.resolveType(error, Athlete_ProfileActivity.this);
                dialog.dismiss();
                showRetryProfile();

            }
        }) {

            // Volley sends these values as a form-encoded body. Numbers are turned into strings by
            // concatenation, so a weight of 72.5f goes as "72.5" and a height of 175 as "175".
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("funcName", "save_profile_data");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("name", athleteName);
                params.put("weight", athleteWeight + "");
                params.put("height", athleteHeight + "");
                params.put("birthYear", birthYear + "");
                params.put("activity", userActivity + "");
                params.put("genre", genderCat + "");
                params.put("profileImg", userImageName);

                return params;
            }
        };

        int socketTimeout = 10000;//10 seconds

        // 10-second timeout, one retry and a backoff multiplier of 1, so the retry waits the same
        // 10 seconds again.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);

        athleteCall.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(athleteCall);

    }

    /**
     * Offers to repeat the save. Retry acts only when a network is available; otherwise the dialog
     * stays open. saveProfile checks the fields again before a new request is made.
     */
    public void showRetryProfile() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_refresh_profile, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        Button btnRetry = (Button) dialogView.findViewById(R.id.dialogRetryButton);
        Button btnCancel = (Button) dialogView.findViewById(R.id.dialogCancel);
        TextView dialogTitle = (TextView) dialogView.findViewById(R.id.txt);
        TextView dialogMessage = (TextView) dialogView.findViewById(R.id.dialogMessage);

        dialogTitle.setTypeface(boldFaceFont);

        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isNetworkAvailable()) {
                    dialog.dismiss();
                    saveProfile();

                }

            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Loads the server copy of the photo as a bitmap, crops it to the centre and shows it as a
     * circle. The placeholder stays in place until the image arrives.
     */
    public void loadImageFromWeb() {

        Glide.with(this)
                .asBitmap()
                .load(remoteImageUrl)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .placeholder(R.drawable.ic_take_profile)
                .skipMemoryCache(false)
                .into(new BitmapImageViewTarget(profileImage) {
                    @Override
                    protected void setResource(Bitmap bitmap) {

                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        profileImage.setImageDrawable(circularBitmapDrawable);

                    }
                });

    }

    /**
     * Shows the compressed local file as a circle, the same way as the server image. It needs
     * newCompressedFile to be set.
     */
    public void loadImageFromPhone() {

        Glide.with(this)
                .asBitmap()
                .load(Uri.fromFile(newCompressedFile))
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .into(new BitmapImageViewTarget(profileImage) {
                    @Override
                    protected void setResource(Bitmap bitmap) {

                        RoundedBitmapDrawable circularBitmapDrawable = RoundedBitmapDrawableFactory.create(getResources(), bitmap);
                        circularBitmapDrawable.setCircular(true);
                        profileImage.setImageDrawable(circularBitmapDrawable);

                    }
                });

    }

    /**
     * Fills the form from stored values and then applies the gender and activity selections. Those
     * are applied only for codes above 0, so the defaults from onCreate stay when nothing was
     * saved.
     */
    public void loadSavedProfileDataToLayout() {

        athleteName = AppPrefs.peekInstance().getUserName();
        athleteWeight = db.loadLastWeight();
        athleteHeight = AppPrefs.peekInstance().getUserHeight();
        genderCat = parseIntOrZero(AppPrefs.peekInstance().getGenre());
        birthYear = AppPrefs.peekInstance().getBirthYear();
        userActivity = AppPrefs.peekInstance().getUserActivity();
        userImageName = AppPrefs.peekInstance().getUserProfile();
        mobileNumber = AppPrefs.peekInstance().getUserMobile();

        // An empty stored mobile number triggers a fetch, only when online; loadUserMobile fills
        // the view and stores the number later.
        if (mobileNumber.equals("")) {
            if (isNetworkAvailable()) {
                loadUserMobile();
            }
        } else {
            tvUserMobile.setText(mobileNumber);
        }

        edtAthleteName.setText(athleteName);
        edtHeight.setText(floatString(athleteHeight));
        edtWeight.setText(floatString(athleteWeight));

        // Stored code 2 becomes position 1, so the second record (female) is selected.
        if (genderCat > 0)
            onItemClicked(genderCat - 1);

        Date date = Calendar.getInstance().getTime();
        date_birthday.setTime(date);
        int day = date_birthday.get(Calendar.DAY_OF_MONTH);
        int month = date_birthday.get(Calendar.MONTH);
        int year = date_birthday.get(Calendar.YEAR);

        PersianDate mPersianDate = new PersianDate();
        //Set Gregorian date according to PersianDate
        mPersianDate.setGregorianDate(year, month, day);

        // The same Persian-year age calculation as in the picker. With no stored year the text
        // shows the current Persian year minus whatever getBirthYear returns.
        int now = mPersianDate.getPersianYear();
        int age2 = now - birthYear;
        String ageTitle = age2 + " " + getString(R.string.profile_years);

        age.setText(ageTitle);

        if (userActivity > 0)
            onItemClickedHeight(userActivity - 1);

        // The token is appended directly after AppConfig.athleteImageUrl, and the athlete id and
        // file name follow as query parameters.
        if (!userImageName.equals("") & !userImageName.equals("null")) {
            remoteImageUrl = AppConfig.athleteImageUrl + authToken + "&athleteId=" + AppPrefs.peekInstance().getIdentifier() + "&fileName=" + userImageName;
            loadImageFromWeb();
        }

    }

    /**
     * Returns 0 for text that is not an integer, e.g. "" or "17a". Callers treat 0 as "not set" or
     * as out of range.
     */
    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns 0 for text that is not a float, so a blank weight field fails the 30 kg minimum in
     * saveProfile.
     */
    public float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Hands the uploader the new image name, the compressed file path and the open loading dialog,
     * which it can use once the upload finishes.
     */
    public void uploadImage() {
        new ImageUploader(this, userImageName, newCompressedFile.getAbsolutePath(), dialog, "2");
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied to newBase first, and ContextWrapper2 then wraps that
        // result.
        Context wrappedContext2 = ContextWrapper2.wrap(LocaleContextWrapper.wrap(newBase));
        super.attachBaseContext(wrappedContext2);
    }

    /**
     * Shows a loading dialog that can't be cancelled and is laid out right-to-left, and then picks
     * the save path. The window is checked for null only before show().
     */
    public void showLoadingDoProfile() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_loading, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show(); // Show Progress Dialog
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // A new image is uploaded first; the upload then saves the profile.
        if (!userImageName.equals("") & newCompressedFile != null & !userImageName.equals("null")) {
            uploadImage();
        } else {
            doProfile();
        }
    }

    /**
     * Removes focus from the text fields before a dialog opens.
     */
    public void clearInputsFocus() {
        edtAthleteName.clearFocus();
        edtHeight.clearFocus();
        edtWeight.clearFocus();
    }

    /**
     * Clears every gender record's flag so that the next selection is the only one marked.
     */
    public void clearSelectedCat() {

        for (int r = 0; r < records.size(); r++) {
            ((FoodCat) records.get(r)).setCatSel(false);
        }

    }

    public void clearSelectedActivity() {

        for (int r = 0; r < items.size(); r++) {
            ((FoodCatItem2) items.get(r)).setCatSel(false);
        }

    }

    /**
     * Builds the five activity levels with ids 1 to 5, so a list position plus one always equals
     * the item's id and the code sent as activity.
     */
    public void initActivityLevel() {

        int i = 0;
        items = new ArrayList<>();
        FoodCatItem2 rec = new FoodCatItem2(i + 1, getString(R.string.activity_level1), getString(R.string.activity_level1_hint), false);
        items.add(rec);

        rec = new FoodCatItem2(i + 2, getString(R.string.activity_level2), getString(R.string.activity_level2_hint), false);
        items.add(rec);

        rec = new FoodCatItem2(i + 3, getString(R.string.activity_level3), getString(R.string.activity_level3_hint), false);
        items.add(rec);

        rec = new FoodCatItem2(i + 4, getString(R.string.activity_level4), getString(R.string.activity_level4_hint), false);
        items.add(rec);

        rec = new FoodCatItem2(i + 5, getString(R.string.activity_level5), getString(R.string.activity_level5_hint), false);
        items.add(rec);

    }

    /**
     * Registers the crop result handler. After a successful crop it names the image, copies it to
     * a file, and compresses it if it is 200 KB or more. Then it shows the result; an IOException
     * shows an upload error toast.
     */
    public void initializeCropImage() {
        cropLauncher = registerForActivityResult(
                new CropImageContract(),
                (CropImageView.CropResult result) -> {
                    if (result.isSuccessful()) {
                        cropUri = result.getUriContent();

                        try {
                            if (cropUri != null) {
                                // Earlier file choices are reset first, so a failure in fromUri
                                // cannot leave an older image linked to the new name.
                                sourceFile = null;
                                newCompressedFile = null;
                                fileName = "";

                                imageName = "";

                                // The new name is set before the file is ready; from here on
                                // showLoadingDoProfile treats this as a new image to upload.
                                userImageName = createFileName();

                                sourceFile = FileHelper.fromUri(this, cropUri);

                                // Sets fileSize from sourceFile and sets quality, which the loop
                                // below lowers.
                                defineImageQuality();

                                imageName = "";
                                // Files of 200 KB or more are compressed, at most to 640×640 JPEG;
                                // smaller files are used as they are.
                                if (fileSize >= 200 * 1024) {
                                    int i = 0;
                                    // The first pass uses the starting quality and each later pass
                                    // uses 3 less: 95, 92, 89 and so on. The loop stops on the
                                    // first result of 200 KB or less, which is shown at once.
                                    // Otherwise it ends after 21 passes, the last at quality 35.
                                    do {
                                        if (fileSize > 200 * 1024) {
                                            if (i > 0)
                                                quality -= 3;
                                            compressImage();
                                            i++;

                                            fileSize = newCompressedFile.length();
                                            // After 21 passes without reaching 200 KB, the last
                                            // compressed file is kept if it is not larger than the
                                            // source.
                                            if (i > 20) {
                                                break;
                                            }
                                        } else {
                                            onFieldsChanged();
                                            loadImageFromPhone();
                                            return;
                                        }
                                    }
                                    while (true);

                                    // If compression made the file bigger, the original crop is
                                    // uploaded instead.
                                    if (newCompressedFile.length() > sourceFile.length()) {
                                        newCompressedFile = sourceFile;
                                    }

                                } else {
                                    newCompressedFile = sourceFile;
                                }

                            }

                            onFieldsChanged();
                            loadImageFromPhone();
                        } catch (IOException ioException) {
                            ToastHelper.show(Athlete_ProfileActivity.this, getString(R.string.upload_file_error), 3);
                            ioException.printStackTrace();
                        }

                    } else {
                        result.getError();
                    }
                });
    }

    /**
     * Builds the image name from the current time, always in the fixed GMT+3:30 zone whatever the
     * device zone, as year_month_day_hour_minute_second. Two crops in the same second get the same
     * name.
     */
    public String createFileName() {
        TimeZone tz = TimeZone.getTimeZone("GMT+3:30");
        DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        df.setTimeZone(tz);
        String nowAsISO = df.format(new Date());
        return nowAsISO;

    }

    /**
     * Builds the two gender records with ids 1 and 2, matching the genderCat codes made from
     * position + 1.
     */
    public void initializeListOfGenderCategories() {

        int i = 0;
        records = new ArrayList<>();
        FoodCat rec = new FoodCat(i + 1, getString(R.string.male), false);
        records.add(rec);

        rec = new FoodCat(i + 2, getString(R.string.female), false);
        records.add(rec);

    }

    /**
     * Writes a copy of sourceFile into the photo directory at the current quality and a maximum of
     * 640×640.
     */
    public void compressImage() {

        try {

            newCompressedFile = new ImageCompressor(this)
                    .setMaxWidth(640)
                    .setMaxHeight(640)
                    .setQuality(quality)
                    .setFormat(Bitmap.CompressFormat.JPEG)
                    .setDirectory(AppConfig.profilePhotoDir)
                    .cache(sourceFile);

        } catch (IOException e) {
            e.printStackTrace();
            // On failure the source file stands in, so the loop in initializeCropImage still gets
            // a file whose length it can read.
            newCompressedFile = sourceFile;
        }


    }

    /**
     * Fetches the account's mobile number, stores it in AppPrefs and shows it. A state of "-1"
     * logs out the same way doProfile does.
     */
    public void loadUserMobile() {
        StringRequest getUserInfo = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                Timber.tag("tagconvertstr12").d("[" + response + "]");

                try {

                    JSONObject obj = new JSONObject(response);
                    String state_get = obj.getString("state");

                    if (state_get.equals("-1")) {

                        AppPrefs.peekInstance().setTokenId(""); //Clear App Token.
                        ToastHelper.show(Athlete_ProfileActivity.this, getString(R.string.expired_token), 3);

                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Intent intent = new Intent(Athlete_ProfileActivity.this, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                finish();

                            }
                        }, 500);

                    }

                    // The "1" check is separate from the "-1" check; the two states can't both
                    // match, so at most one branch runs.
                    if (state_get.equals("1")) {

                        String userMobile = obj.getString("mobile");
                        AppPrefs.peekInstance().setUserMobile(userMobile);

                        tvUserMobile.setText(userMobile);

                    }

                } catch (JSONException jsonException) {
                    jsonException.printStackTrace();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                ItemTypeResolver.resolveType(error, Athlete_ProfileActivity.this);

            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_user_mobile");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());

                return params;

            }
        };

        int socketTimeout = 10000;//10 seconds

        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);

        getUserInfo.setRetryPolicy(policy);

        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(getUserInfo);

    }

    /**
     * Explains which permission is missing and links to the app settings. The text differs on API
     * 33 and up; on older versions the phone icon is shown as well.
     */
    public void showModalPermissionWarning() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_permission, null);

        dialogBuilder = new AlertDialog.Builder(this, R.style.DialogStyle);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        this.dialog = dialogBuilder.create();
        this.dialog.show();
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialogTitle = (TextView) dialogView.findViewById(R.id.txt);
        dialogMessage = (TextView) dialogView.findViewById(R.id.dialogMessage);
        txtRedirectSetting = (TextView) dialogView.findViewById(R.id.redirectSetting);
        dialogCancel = (Button) dialogView.findViewById(R.id.dialogCancel);

        dialogWarningRoot = (LinearLayout) dialogView.findViewById(R.id.root);
        iconMobile = (ImageView) dialogView.findViewById(R.id.text1);
        dialogTitle.setTypeface(boldFaceFont);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            dialogTitle.setText(getString(R.string.permission_required));
            dialogMessage.setText(getString(R.string.permission_notification_allow));
        } else {
            iconMobile.setVisibility(View.VISIBLE);
            dialogMessage.setText(getString(R.string.permission_phone_state_allow));
        }

        txtRedirectSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                openSettings();


            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Reads the source size into fileSize and sets the starting quality. Every size band, and the
     * else branch for exact boundaries such as 1 MB, gives 95.
     */
    public void defineImageQuality() {

        fileSize = sourceFile.length();

        if (fileSize > 200 * 1024 && fileSize < 1024 * 1024) {
            quality = 95;
        } else if (fileSize > 1024 * 1024 && fileSize < 3 * 1024 * 1024) {
            quality = 95;
        } else if (fileSize > 3 * 1024 * 1024 && fileSize < 6 * 1024 * 1024) {
            quality = 95;
        } else {
            quality = 95;
        }

    }

    /**
     * Binds the gender records to the dialog's RecyclerView; it must run after recyclerView has
     * been found in the new dialog view.
     */
    public void setupRecyclerViewGenderCategories() {
        layoutManager = new WrapContentLinearLayoutManager(Athlete_ProfileActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FoodCatAdapter2(records, this, 6);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Registers the camera, gallery and photo-picker launchers. registerForActivityResult must be
     * called before the activity reaches STARTED, which is why onCreate calls this.
     */
    public void initializeActivityPermissionRequest() {

        // The camera's result Intent is not read; the image is already at the URI saved in `uri`
        // before launch.
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {

                    if (result.getResultCode() == Activity.RESULT_OK) {

                        Intent data = result.getData();

                        cropUri = null;
                        startCrop(uri);

                    }
                }
        );

        // For ACTION_PICK, the chosen image's URI comes back as the result Intent's data.
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(), result -> {


                    if (result.getResultCode() == Activity.RESULT_OK) {

                        Intent data = result.getData();
                        cropUri = null;
                        startCrop(data.getData());
                    }

                }
        );

        // Registers a photo picker activity launcher in single-select mode.
        pickMediaLauncher =
                registerForActivityResult(new ActivityResultContracts.GetContent(), uri -> {
                    // Callback is invoked after the user selects a media item or closes the
                    // photo picker.
                    if (uri != null) {
                        cropUri = null;
                        startCrop(uri);
                    } else {
                        ToastHelper.show(Athlete_ProfileActivity.this, getString(R.string.select_no_media), 3);
                    }
                });

    }

    /**
     * True only when an active network exists and reports itself connected; the save button and
     * the retry button both check it first.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profile);

        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }


        actionBarTitle = (TextView) findViewById(R.id.action_bar_title);
        actionBarSub = (TextView) findViewById(R.id.action_bar_sub);
        backImage = findViewById(R.id.profile_back);

        profileImage = findViewById(R.id.profileImage);
        btnSave = findViewById(R.id.btnSave);
        edtAthleteName = findViewById(R.id.edtAthleteName);
        edtWeight = findViewById(R.id.edtAthleteWeight);
        edtHeight = findViewById(R.id.edtAthleteHeight);

        txtInputWeight = findViewById(R.id.text_input_weight);
        txtInputHeight = findViewById(R.id.text_input_height);

        mainLayout = findViewById(R.id.parent);
        errorLayout = findViewById(R.id.layout_error);
        textViewError = findViewById(R.id.txt_validate);

        linearLayActivityRow = findViewById(R.id.linearlay_activityrow);
        birthYearRow = findViewById(R.id.linearlay_birthyear);
        phoneRow = findViewById(R.id.linearlay_phone);
        heightRow = findViewById(R.id.linearlay_heightRow);

        tvGenderCat = findViewById(R.id.tv_gender_cat);
        tvAgeTitle = findViewById(R.id.tv_age_title);
        tvActivityTitle = findViewById(R.id.tv_activity_level);
        tvHeightTitle = findViewById(R.id.tv_height);

        tvCat = findViewById(R.id.tv_gender);
        age = findViewById(R.id.tv_age);
        tvUserMobile = findViewById(R.id.tv_phone_num);
        tvActivityLevel = findViewById(R.id.tv_activity);

        display = getWindowManager().getDefaultDisplay();

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });


        lightTypeFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFaceFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");


        actionBarTitle.setTypeface(boldFaceFont);
        btnSave.setTypeface(boldFaceFont);
        actionBarSub.setTypeface(lightTypeFont);

        db = new DatabaseHelper(this);


        edtAthleteName.setInputType(InputType.TYPE_CLASS_TEXT);
        edtHeight.setInputType(InputType.TYPE_CLASS_NUMBER);
        edtAthleteName.setMaxLines(1);
        edtWeight.setMaxLines(1);
        edtHeight.setMaxLines(1);
        // The weight field accepts decimals and a sign, while height is a plain number, because
        // weight is parsed as a float and height as an int.
        edtWeight.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);


        // Both lists must exist before the default selections below index them by position.
        initializeListOfGenderCategories();
        initActivityLevel();
        initializeActivityPermissionRequest();

        // These defaults are applied first and are replaced when the stored gender and activity
        // codes are above 0.
        onItemClicked(0); //default type - man
        onItemClickedHeight(2); //default activity level

        loadSavedProfileDataToLayout();
        // The crop launcher is registered in onCreate, like the others, because registration after
        // STARTED throws.
        initializeCropImage();

        edtAthleteName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {

                    // The watcher removes itself before setText so that clearing the field does
                    // not call it again, and it adds itself back on both the normal path and the
                    // exception path.
                    edtAthleteName.removeTextChangedListener(this);

                    // Clear the field if the input starts with a space.
                    String strUserInput = edtAthleteName.getText().toString();
                    if (!strUserInput.equals("")) {
                        // Any text that starts with a space clears the whole field, not just the
                        // space.
                        if (strUserInput.startsWith(" ")) {
                            edtAthleteName.setText("");
                        }

                    }

                    onFieldsChanged();

                    edtAthleteName.addTextChangedListener(this);
                } catch (Exception e) {

                    e.printStackTrace();
                    edtAthleteName.addTextChangedListener(this);

                }

            }
        });

        edtWeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {

                    edtWeight.removeTextChangedListener(this);

                    // Clear the field if the input starts with a space.
                    String strUserInput = edtWeight.getText().toString();
                    if (!strUserInput.equals("")) {
                        if (strUserInput.startsWith(" ")) {
                            edtWeight.setText("");
                        }
                    }

                    onFieldsChanged();

                    edtWeight.addTextChangedListener(this);
                } catch (Exception e) {

                    e.printStackTrace();
                    edtWeight.addTextChangedListener(this);

                }

            }
        });

        edtHeight.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                try {

                    edtHeight.removeTextChangedListener(this);

                    // Clear the field if the input starts with a space.
                    String strUserInput = edtHeight.getText().toString();
                    if (!strUserInput.equals("")) {
                        if (strUserInput.startsWith(" ")) {
                            edtHeight.setText("");
                        }

                    }
                    onFieldsChanged();
                    edtHeight.addTextChangedListener(this);
                } catch (Exception e) {

                    e.printStackTrace();
                    edtHeight.addTextChangedListener(this);

                }

            }
        });

        profileImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                clearInputsFocus();

                // Without camera permission the photo dialog is not offered; the warning dialog
                // that links to settings opens instead.
                if (PermissionHelper.hasCameraPermissions(Athlete_ProfileActivity.this)) {
                    //permission granted
                    showModalPickPhoto();
                } else {
                    showModalPermissionWarning();
                }

            }
        });

        linearLayActivityRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputsFocus();
                showCategoryDialog();
            }
        });

        birthYearRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputsFocus();
                showYearPickerDialog();
            }
        });

        phoneRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                clearInputsFocus();
            }
        });

        heightRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearInputsFocus();
                showPickerDialog();
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Offline, the retry dialog opens at once; its Retry button calls saveProfile
                // again when a network is available.
                if (isNetworkAvailable()) {
                    saveProfile();
                } else {
                    showRetryProfile();
                }


            }
        });


    }


}
