/*
 * Collects an athlete's express-update request on one screen: a sport choice plus either a
 * body-type pick or a set of photos, written into RequestExpressUpdateActivity.requestParams.
 * Photos go from camera or gallery launchers into a cropper; the crop callback then appends an
 * AthleteItem to RequestExpressUpdateActivity.bodyImages, keeps five parallel static lists aligned
 * by index, shrinks the file below 200 KiB and builds a thumbnail entry in extraImages. The fields
 * currentIndex, fileSize and imageQuality are working state shared by that callback and the
 * compression helpers, so the helpers rely on the callback having set them first. checkInputs
 * reports which input is missing, saveToRequest writes the form into the shared params map, and
 * fillFromRequest reads it back into the views.
 */
package app.athlete.form;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.Time;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;

import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.AthleteItemAdapter;

import app.database.MoveCategoryDialog;
import app.database.RecyclerTapListener;
import app.database.ToastHelper;
import app.database.TypePickerDialog;

import app.prefs.AppConfig;
import app.prefs.FileHelper;
import app.prefs.PermissionHelper;

import image.cache.ImageCompressor;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;
import ir.rensazo.gymShowAthlete.Model.MoveCatType;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.canhub.cropper.CropImageContractOptions;

/**
 * Keeps its views, launchers and working state as fields, while the image data lives in static
 * lists on RequestExpressUpdateActivity. setupImageList and initImageLists replace those lists
 * each time the view is created.
 */
public class ExpressUpdateFragment extends Fragment {

    private View rootView;
    private TextView titleView;
    private TextView subtitleView;
    private TextView dialogTitleView;
    private TextView dialogMessageView;
    private TextView settingsLinkView;
    private ImageView dialogIconView;
    /**
     * Static, so one preview view is shared by all instances; setupImageList loads the placeholder
     * into it and the crop callback hides it once an image is added.
     */
    public static ImageView imagePreview;
    private ImageView addImageButton;
    private Button submitButton;
    private LinearLayout dialogButtonLayout;
    private Button dialogOkButton;
    private RadioGroup typeRadioGroup;
    private RadioButton categoryRadio;
    private RadioButton bodyTypeRadio;
    /**
     * Static view showing the asset picture of the chosen body type; loadBodyImage fills it, and
     * switching to the photo option clears and hides it.
     */
    public static ImageView bodyImageView;
    private LinearLayout categoryLayout;
    private LinearLayout bodyTypeLayout;
    /**
     * Zero means no body type is chosen: checkInputs then returns 1 and saveToRequest writes an
     * empty body value. It is static, reset to zero in onCreateView and on switching to the photo
     * option, and matched as text against category ids, so 3 selects the entry whose id is "3".
     */
    public static int selectedBodyType;
    private int pageIndex = 0;
    /**
     * Index in bodyImages of the image being processed; the crop callback sets it before
     * appending, and computeFileQuality and compressMainImage read it to reach the same slot in
     * the parallel lists.
     */
    private int currentIndex = 0;
    private Display display;
    /**
     * Shows the camera/gallery chooser, whose static recyclerView receives the tap handling from
     * showImageSourceOptions.
     */
    private TypePickerDialog imagePickerHelper = new TypePickerDialog();
    private MoveCategoryDialog sizeDialogHelper = new MoveCategoryDialog();
    private ActivityResultLauncher cameraLauncher;
    private ActivityResultLauncher galleryLauncher;
    private ActivityResultLauncher cropLauncher;
    private ActivityResultLauncher mediaPickerLauncher;
    /**
     * Cleared before each crop starts and then set to the cropper's output uri; the crop callback
     * appends a new image only when it is non-null.
     */
    private Uri pendingUri;
    /**
     * Kept across the camera round trip because the capture result callback ignores the returned
     * intent and crops this uri instead.
     */
    private Uri cameraUri = null;
    private TextView sportTitle;
    private LinearLayout sportContainer;
    private RadioButton sportRadio1, sportRadio2, sportRadio3, sportRadio4, sportRadioOther, sportRadioNone;
    private AppCompatEditText sportEditText;
    private RecyclerView imageRecyclerView;
    private LinearLayout sportLayout;
    private String sportName = "";//"0" is other, "" is nothing selected
    private AlertDialog permissionDialog;
    private Typeface boldTypeface;
    private List categoryList;
    private int mode = 1;
    private MoveCatType selectedCategory;
    private AlertDialog.Builder permissionDialogBuilder;
    private File imageDirectory;
    private File tempFile;
    private Activity hostActivity;
    /**
     * Byte size of the file measured last; the main-image loop and the thumbnail loop both
     * overwrite it, so its value only holds within one of those loops.
     */
    private long fileSize;
    private File imageFile;
    /**
     * JPEG quality handed to ImageCompressor; computeFileQuality seeds it for main images and
     * createThumbnail resets it to 95 for thumbnails.
     */
    private int imageQuality;
    /**
     * Subset of bodyImages whose imgDoc is 0, rebuilt by refreshImageAdapter and handed to a fresh
     * adapter each time.
     */
    private List filteredImages;
    private AthleteItemAdapter imageAdapter;
    private ScrollView scrollView;
    private AthleteItem currentItem;

    //strips everything except letters, digits, punctuation, separators and line breaks
    private String sanitizeText(String input) {
        // Because \p{P} and \p{Z} are kept, "Run-ning 5k!" passes unchanged, while symbols such as
        // emoji and control characters other than \n and \r, tabs included, are removed.
        String result = input.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "");
        return result;

    }

    //#region prepare file for camera
    private Uri createCameraUri() {
        // Returns null when getImageDirectory cannot supply the folder.
        File imagesFolder = getImageDirectory();
        if (imagesFolder != null) {

            Time now = new Time();
            now.setToNow();
            // Millisecond timestamp names keep successive captures from overwriting each other in
            // the same folder.
            File image = new File(imagesFolder, System.currentTimeMillis() + ".jpg");
            // FileProvider turns the file into a content uri that the camera app may write to; the
            // authority string must match the provider declared in the manifest.
            Uri capturedImage = FileProvider.getUriForFile(hostActivity, "ir.rensazo.gymShowAthlete.provider", image);
            return capturedImage;

        }
        return null;
    }

    private File getImageDirectory() {
        // Reset first so a folder from an earlier call is not returned when storage is no longer
        // mounted.
        imageDirectory = null;
        // The configured path is used only when external storage is mounted; otherwise the method
        // returns null without any toast.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            imageDirectory = new File(AppConfig.imagesPath);
            if (!imageDirectory.exists()) {
                if (!imageDirectory.mkdirs()) {
                    ToastHelper.show(hostActivity, "Failed to create directory ", 3);

                    // Returning null if directory cannot be created
                    imageDirectory = null;
                }
            }
        }

        return imageDirectory;
    }
    //#endregion

    public void showPermissionDialog() {
        // Builds a new dialog from permission_dialog on each call and reassigns the dialog fields,
        // so only the latest dialog is reachable through them.
        LayoutInflater inflater = LayoutInflater.from(hostActivity);

        View dialogView = inflater.inflate(R.layout.permission_dialog, null);
        permissionDialogBuilder = new AlertDialog.Builder(hostActivity, R.style.dialog_theme);


        permissionDialogBuilder.setView(dialogView);
        permissionDialogBuilder.setCancelable(true);

        permissionDialog = permissionDialogBuilder.create();
        permissionDialog.show();

        // The window is fetched after show so it exists; a ColorDrawable of 0 is fully
        // transparent, letting the layout's own background show.
        permissionDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


        dialogTitleView = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogMessageView = (TextView) dialogView.findViewById(R.id.dialog_message);
        settingsLinkView = (TextView) dialogView.findViewById(R.id.dialog_settings);
        dialogOkButton = (Button) dialogView.findViewById(R.id.dialog_ok);
        dialogButtonLayout = (LinearLayout) dialogView.findViewById(R.id.dialog_buttons);
        dialogIconView = (ImageView) dialogView.findViewById(R.id.dialog_icon);


        dialogTitleView.setTypeface(boldTypeface);

        // API 33 and later use the media-permission title and message; earlier levels show the
        // icon and the storage wording and keep the title from the layout.
        if (Build.VERSION.SDK_INT >= 33) {
            dialogTitleView.setText(getString(R.string.permission_title));
            dialogMessageView.setText(getString(R.string.permission_message_media));
        } else {
            dialogIconView.setVisibility(View.VISIBLE);
            dialogMessageView.setText(getString(R.string.permission_message_storage));
        }

        settingsLinkView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dismissed before the permission request so the dialog does not stay over it.
                permissionDialog.dismiss();
                openAppSettings();
            }
        });

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                permissionDialog.dismiss();
            }
        });
    }

    /**
     * Always true, so the add button is limited only by the seven-item count and the camera
     * permission check.
     */
    public boolean canAddImage() {

        return true;
    }

    // 0 = valid, 1 = no body type, 2 = no image, 3 = no option chosen, 4 = other sport empty or error
    public int checkInputs() {

        // The other-sport text is sanitized in place first, so text made only of stripped
        // characters counts as empty. Checks run in order: other-sport text, then the chosen
        // option; e.g. a named sport, the body-type option and type 2 give 0.
        try {
            sportEditText.setText(sanitizeText(sportEditText.getText().toString()));
            // Only "other" with empty text fails here with 4; a named sport or no sport at all
            // passes on to the option checks.
            if (!(sportName.equals("0") & sportEditText.getText().toString().equals(""))) {
                if (bodyTypeRadio.isChecked()) {
                    if (selectedBodyType != 0) {

                        return 0;
                    } else {

                        return 1;
                    }
                } else if (categoryRadio.isChecked()) {
                    // The photo option needs at least one bodyImages entry with imgDoc 0; an empty
                    // list gives 2.
                    if (hasPendingDocs()) {

                        return 0;
                    } else {
                        return 2;
                    }
                }else{
                    // Neither option checked gives 3, even when images or a body type exist.
                    return 3;
                }
            } else {

                return 4;
            }
        } catch (Exception ex) {
            // Any exception during the checks is reported with the same code as empty other-sport
            // text.
            return 4;
        }
    }

    /**
     * Reached from the dialog's settings link; it hands the storage permission request to
     * PermissionHelper.
     */
    public void openAppSettings() {
        PermissionHelper.requestStoragePermissions(hostActivity);
    }

    /**
     * Keeps the host activity for inflation, toasts, assets and launchers; onDetach sets it back
     * to null.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof Activity) {

            hostActivity = ((Activity) context);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflator, ViewGroup container, Bundle savedInstanceState) {
        // Views are looked up before setupImageList because it configures the recycler, preview,
        // add button and body image; initImageLists then replaces the other static image lists, so
        // every new view starts with no images.
        rootView = inflator.inflate(R.layout.fragment_request_express_update, container, false);
        display = hostActivity.getWindowManager().getDefaultDisplay();
        titleView = (TextView) rootView.findViewById(R.id.title_text);
        subtitleView = (TextView) rootView.findViewById(R.id.subtitle_text);
        sportTitle = (TextView) rootView.findViewById(R.id.sport_title);
        typeRadioGroup = (RadioGroup) rootView.findViewById(R.id.type_radio_group);
        categoryRadio = (RadioButton) rootView.findViewById(R.id.category_radio);
        bodyTypeRadio = (RadioButton) rootView.findViewById(R.id.body_type_radio);
        categoryLayout = (LinearLayout) rootView.findViewById(R.id.category_layout);
        bodyTypeLayout = (LinearLayout) rootView.findViewById(R.id.body_type_layout);
        sportContainer = (LinearLayout) rootView.findViewById(R.id.sport_container);
        imagePreview = (ImageView) rootView.findViewById(R.id.image_preview);
        addImageButton = (ImageView) rootView.findViewById(R.id.add_image_button);
        imageRecyclerView = rootView.findViewById(R.id.image_recycler);
        scrollView = rootView.findViewById(R.id.scroll_view);
        submitButton = (Button) rootView.findViewById(R.id.submit_button);
        bodyImageView = (ImageView) rootView.findViewById(R.id.body_image);

        sportRadio1 = rootView.findViewById(R.id.sport_radio_1);
        sportRadio2 = rootView.findViewById(R.id.sport_radio_2);
        sportRadio3 = rootView.findViewById(R.id.sport_radio_3);
        sportRadio4 = rootView.findViewById(R.id.sport_radio_4);
        sportRadioOther = rootView.findViewById(R.id.sport_radio_other);
        sportRadioNone = rootView.findViewById(R.id.sport_radio_none);
        sportEditText = rootView.findViewById(R.id.sport_edit_text);
        sportLayout = rootView.findViewById(R.id.sport_layout);

        setupImageList();
        initImageLists();
        // Reset here because the static value would otherwise carry over from an earlier fragment
        // instance.
        selectedBodyType = 0;
        // Only the title gets the light font here; the bold one is kept for the permission
        // dialog's title.
        Typeface regularTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        boldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(regularTypeface);
        // Switching option toggles which section is visible; choosing the photo option also
        // discards any body type and its picture, so checkInputs and saveToRequest never see a
        // stale one. Choosing body type keeps the images already added.
        typeRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.category_radio) {
                    categoryLayout.setVisibility(View.VISIBLE);
                    bodyTypeLayout.setVisibility(View.GONE);
                    selectedBodyType = 0;
                    bodyImageView.setImageResource(0);
                    bodyImageView.setVisibility(View.GONE);
                    // The 10 ms delay lets the newly visible section be laid out first, so
                    // fullScroll reaches its new bottom.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 10);

                } else if (checkedId == R.id.body_type_radio) {
                    categoryLayout.setVisibility(View.GONE);
                    bodyTypeLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.fullScroll(ScrollView.FOCUS_DOWN);
                        }
                    }, 10);

                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button only opens the MoveCategoryDialog helper with the display,
                // BodyStatsFragment.genre and 3; nothing is written to requestParams here.
                sizeDialogHelper.show(hostActivity, display, BodyStatsFragment.genre, 3);
            }
        });
        // The free-text sport field stays hidden until the "other" option is checked.
        sportLayout.setVisibility(View.GONE);
        // Each named option stores its visible label as the sport value, which fillFromRequest
        // later matches against the same labels.
        sportRadio1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sportName = sportRadio1.getText().toString();

                }
            }
        });
        sportRadio2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sportName = sportRadio2.getText().toString();

                }
            }
        });
        sportRadio3.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sportName = sportRadio3.getText().toString();


                }

            }
        });
        sportRadio4.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sportName = sportRadio4.getText().toString();

                }
            }
        });
        // "Other" stores the marker "0", and saveToRequest swaps in the typed text; unchecking
        // hides the field but leaves its text.
        sportRadioOther.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    sportLayout.setVisibility(View.VISIBLE);
                    sportName = "0";
                } else {
                    sportLayout.setVisibility(View.GONE);
                }
            }
        });
        // "None" stores the empty value, which saveToRequest sends unchanged and checkInputs
        // accepts.
        sportRadioNone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean ischecked) {
                if (ischecked) {
                    sportName = "";
                }
            }
        });

        sportEditText.hasFocus();
        sportEditText.getBackground().clearColorFilter();
        sportEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher removes itself before setText because setText would call
                    // afterTextChanged again; it is re-added on both the normal and the exception
                    // path so it never stays detached.
                    sportEditText.removeTextChangedListener(this);
                    String text = sportEditText.getText().toString();
                    //check input value
                    if (!text.equals("")) {

                        // Text starting with a space, \n or \r is cleared entirely, e.g. " judo"
                        // becomes empty while "judo " is kept, so the field never begins with a
                        // blank.
                        if (text.startsWith(" ") | text.startsWith("\n") | text.startsWith("\r")) {
                            sportEditText.setText("");
                        }
                    }
                    sportEditText.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    sportEditText.addTextChangedListener(this);
                }
            }
        });

        sportEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

        // Activity result launchers must be registered before the fragment reaches STARTED, and
        // onCreateView runs before that point.
        registerPickers();
        registerCropLauncher();

        // Cleared after all listeners are attached so the form starts with no sport chosen.
        sportName = "";

        return rootView;
    }

    /**
     * All three launchers pass their uri straight to startCrop; none of them adds an image by
     * itself.
     */
    public void registerPickers() {
        cameraLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // The returned intent is not used: the photo was written to cameraUri
                            // before launch, so that uri is what gets cropped.
                            result.getData();
                            pendingUri = null;
                            startCrop(cameraUri);
                        }
                    }
                }
        );
        galleryLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            pendingUri = null;
                            // ACTION_PICK returns the chosen image's uri as the intent data.
                            startCrop(data.getData());
                        }
                    }
                }
        );


        mediaPickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                (Uri selectedUri) -> {
                    // GetContent delivers null when the user backs out, which is reported with a
                    // toast instead of cropping.
                    if (selectedUri != null) {

                        pendingUri = null;
                        // URI واقعی از گالری
                        startCrop(selectedUri);
                    } else {
                        ToastHelper.show(hostActivity, getString(R.string.image_not_selected), 3);
                    }
                }
        );

    }

    public void showImageSourceOptions(RecyclerView recyclerView) {
        // Position 0 of the chooser is the camera and position 1 the gallery; other positions do
        // nothing.
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(hostActivity,
                new RecyclerTapListener.OnItemTapListener() {

                    @Override
                    public void onItemTap(View view, int position) {
                        if (position == 0) {
                            // Without any camera the chooser stays open and a toast is shown.
                            if (hostActivity.getPackageManager()
                                    .hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                                cameraUri = createCameraUri(); // ارجاع مقدار برگشتی تابع
                                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                cameraLauncher.launch(intent);
                                TypePickerDialog.dialog.dismiss();
                            } else {
                                ToastHelper.show(hostActivity, getString(R.string.camera_not_available),
                                        3);
                            }
                        }
                        if (position == 1) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

                                mediaPickerLauncher.launch("image/*");

                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK,
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                galleryLauncher.launch(intent);
                            }

                            TypePickerDialog.dialog.dismiss();
                        }


                    }
                }));
    }

    public void registerCropLauncher() {
        // Each successful crop appends one new image; no path here replaces an existing entry.
        cropLauncher = registerForActivityResult(
                new CropImageContract(),
                (CropImageView.CropResult result) -> {

                    // ==================== 1) بررسی موفقیت یا لغو ====================
                    if (!result.isSuccessful()) {
                        // کاربر کراپ را لغو کرده یا خطا داشته
                        result.getError();
                        // A cancelled or failed crop ends here and leaves every image list
                        // unchanged.
                        return;
                    }

                    // ==================== 2) دریافت URI خروجی کراپ ====================
                    pendingUri = result.getUriContent();

                    // An IOException raised in this block skips the remaining steps and shows the
                    // load-error toast.
                    try {
                        if (pendingUri != null) {

                            // ==================== 3) تعیین ایندکس جدید تصویر ====================
                            if (RequestExpressUpdateActivity.bodyImages.isEmpty()) {
                                // Both branches set the new index to the list size before adding,
                                // e.g. two existing images give 2, so currentIndex points at the
                                // item just appended.
                                currentIndex = 0;//for first photo
                                currentItem = new   AthleteItem(currentIndex, 0, "", null);
                                RequestExpressUpdateActivity.bodyImages.add(currentItem);
                            } else {
                                currentIndex = RequestExpressUpdateActivity.bodyImages.size(); // ایندکس = طول لیست
                                currentItem = new AthleteItem(currentIndex, 0, "", null);

                                RequestExpressUpdateActivity.bodyImages.add(currentItem);
                            }

                            // One placeholder per parallel list keeps each list as long as
                            // bodyImages, so set(currentIndex, ...) below is in range and all
                            // lists share one index per image.
                            RequestExpressUpdateActivity.realImageFiles.add(null);
                            RequestExpressUpdateActivity.compressedImageFiles.add(null);
                            RequestExpressUpdateActivity.pendingDeleteFiles.add(null);
                            RequestExpressUpdateActivity.oldCompressedFiles.add(null);
                            RequestExpressUpdateActivity.imagePaths.add("");
                            // source file from uri
                            RequestExpressUpdateActivity.realImageFiles.set(
                                    currentIndex,
                                    FileHelper.fileFromUri(hostActivity, pendingUri));

                            // choose compression quality by file size
                            computeFileQuality();

                            // computeFileQuality has just stored the original's size in fileSize
                            // and seeded imageQuality, which the size check below reads.
                            RequestExpressUpdateActivity.oldCompressedFiles.set(currentIndex, null);

                            // ==================== 6) فشرده‌سازی در صورت نیاز ====================
                            if (fileSize >= 200 * 1024) {
                                // Each round recompresses the original file, not the previous
                                // result, lowering quality by 3 after the first round: 95, 92, 89
                                // and so on. It stops once the output is at most 200 KiB, or after
                                // the 21st round at quality 35, where the original is kept if the
                                // compressed copy came out larger.
                                int compressionRound = 0;
                                while (fileSize > 200 * 1024) {
                                    imageQuality -= (compressionRound > 0 ? 1 : 0) * 3;
                                    compressMainImage();
                                    compressionRound++;
                                    // The loop condition reads this size, so it must come from the
                                    // freshly compressed file at the same index.
                                    fileSize = RequestExpressUpdateActivity.compressedImageFiles.get(currentIndex).length();

                                    if (compressionRound > 20) {
                                        // محافظت در برابر حلقه بی‌نهایت
                                        if (RequestExpressUpdateActivity.compressedImageFiles.get(currentIndex).length() >
                                                RequestExpressUpdateActivity.realImageFiles.get(currentIndex).length()) {
                                            RequestExpressUpdateActivity.compressedImageFiles.set(
                                                    currentIndex,
                                                    RequestExpressUpdateActivity.realImageFiles.get(currentIndex)
                                            );
                                        }
                                        break;
                                    }
                                }
                            } else {
                                // ==================== 7) اگر نیاز به فشرده‌سازی نیست ====================
                                RequestExpressUpdateActivity.compressedImageFiles.set(
                                        currentIndex,
                                        RequestExpressUpdateActivity.realImageFiles.get(currentIndex)
                                );
                            }
                        }
                        // ==================== 8) مدیریت thumbnail ====================

                        // حذف thumbnail قبلی (در صورت وجود)
                        removeThumbnailItem(((AthleteItem) RequestExpressUpdateActivity.bodyImages.get(currentIndex)).getImgUrl());

                        // ساخت نام thumbnail
                        String thumbName = createTimestampName();

                        // ذخیره نام thumbnail در لیست اصلی
                        ((AthleteItem) RequestExpressUpdateActivity.bodyImages.get(currentIndex)).setImgUrl(thumbName);

                        // ذخیره فایل اصلی یا فشرده‌شده
                        ((AthleteItem) RequestExpressUpdateActivity.bodyImages.get(currentIndex)).setImgfile(RequestExpressUpdateActivity.compressedImageFiles.get(currentIndex));

                        // ساخت thumbnail جدید
                        createThumbnail(thumbName, RequestExpressUpdateActivity.realImageFiles.get(currentIndex));

                        // ==================== 9) به‌روزرسانی UI ====================
                        imagePreview.setVisibility(View.GONE);
                        // A new adapter is built from bodyImages, so the appended item shows; its
                        // thumbnail lives only in extraImages under the timestamp name plus
                        // "_thumb".
                        refreshImageAdapter();


                    } catch (IOException e) {
                        // مدیریت خطای فایل
                        ToastHelper.show(hostActivity, getString(R.string.image_load_error), 3);
                        e.printStackTrace();
                    }
                });
    }

    /**
     * Crops to a free rectangle with no fixed aspect and an initial window padding ratio of 0.1;
     * the result arrives in the cropLauncher callback.
     */
    public void startCrop(Uri uri) {
        CropImageOptions options = new CropImageOptions();
        options.cropShape = CropImageView.CropShape.RECTANGLE;
        options.fixAspectRatio = false;

        options.activityTitle = getString(R.string.crop_title);
        options.cropMenuCropButtonTitle = getString(R.string.crop_button);
        options.cropMenuCropButtonIcon = R.drawable.crop_icon;
        options.activityMenuIconColor = getResources().getColor(R.color.brand_color);

        options.initialCropWindowPaddingRatio = 0.1F;
        CropImageContractOptions cropRequest = new CropImageContractOptions(uri, options);
        cropLauncher.launch(cropRequest);
    }

    /**
     * Must run after the views are found in onCreateView: it hides both option sections, loads the
     * placeholder without caching and replaces the static bodyImages list with an empty one.
     */
    public void setupImageList() {
        bodyTypeLayout.setVisibility(View.GONE);
        categoryLayout.setVisibility(View.GONE);

        // تصویر پیش‌فرض
        Glide.with(hostActivity)
                .load(R.drawable.image_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(imagePreview);

        // RecyclerView افقی
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        imageRecyclerView.setLayoutManager(layoutManager);

        // غیرفعال کردن انیمیشن تغییر آیتم‌ها
        RecyclerView.ItemAnimator animator = imageRecyclerView.getItemAnimator();
        // Turning off change animations stops items from cross-fading when they are rebound.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        // لیست تصاویر
        RequestExpressUpdateActivity.bodyImages = new ArrayList<>();

        // The adapter starts on an empty list; refreshImageAdapter later swaps in a new adapter
        // instead of updating this one.
        filteredImages = new ArrayList<>();

        imageAdapter = new AthleteItemAdapter(hostActivity, 3, filteredImages);
        imageRecyclerView.setAdapter(imageAdapter);

        // افزودن تصویر جدید
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The limit counts items shown by the adapter, i.e. those with imgDoc 0; with
                // seven shown, a further tap only shows the limit toast.
                if (imageAdapter.getItemCount() < 7) {
                    if (canAddImage()) {

                        // The camera permission check decides between the chooser and the
                        // explanatory dialog, for gallery picks as well.
                        if (PermissionHelper.hasCameraPermissions(hostActivity)) {
                            showImagePicker();

                        } else {
                            showPermissionDialog();

                        }

                    }
                } else {


                    ToastHelper.show(hostActivity, getString(R.string.image_limit_reached), 3);

                }
            }
        });

        // The body picture stays hidden until loadBodyImage fills it.
        bodyImageView.setVisibility(View.GONE);
    }

    /**
     * Rebuilds from bodyImages each time, so the displayed order follows the list order.
     */
    public void refreshImageAdapter() {

        filteredImages = new ArrayList<>();
        for (int i = 0; i < RequestExpressUpdateActivity.bodyImages.size(); i++) {
            AthleteItem img = ((AthleteItem) RequestExpressUpdateActivity.bodyImages.get(i));

            if (img.getImgDoc() == 0) {
                filteredImages.add(img);
            }
        }

        imageAdapter = new AthleteItemAdapter(hostActivity, 3, filteredImages);
        imageRecyclerView.setAdapter(imageAdapter);
        // The 20 ms delay lets the new adapter lay out before scrolling to the last, newest item.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                imageRecyclerView.scrollToPosition(filteredImages.size() - 1);
            }
        }, 20);
    }

    public void showImagePicker() {
        // Shows the chooser with type 1, then attaches tap handling to
        // TypePickerDialog.recyclerView, relying on show having set that static list.
        imagePickerHelper.show(hostActivity, display, 1);
        showImageSourceOptions(TypePickerDialog.recyclerView);
    }

    /**
     * Skips entries with an empty imgUrl; items added by the crop callback receive a timestamp
     * name, so they are included. Each object carries the keys imgPos, imgDoc and imgUrl. An empty
     * list returns an empty string rather than "[]".
     */
    public String buildImagesJson() {
        if (!RequestExpressUpdateActivity.bodyImages.isEmpty()) {
            JSONArray imagesArray = new JSONArray();
            for (int i = 0; i < RequestExpressUpdateActivity.bodyImages.size(); i++) {
                AthleteItem img = ((AthleteItem) RequestExpressUpdateActivity.bodyImages.get(i));
                if (!(img.getImgUrl().equals(""))) {

                    JSONObject imgObj = new JSONObject();
                    try {
                        imgObj.put("imgPos", img.getImgPos());
                        imgObj.put("imgDoc", img.getImgDoc());
                        imgObj.put("imgUrl", img.getImgUrl());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    imagesArray.put(imgObj);
                }
            }

            return imagesArray.toString();
        } else {
            return "";
        }
    }

    /**
     * Writes three keys into requestParams: image as the JSON array, or "[]" when empty since
     * buildImagesJson would give an empty string; body as the type number, or "" for none; and
     * sport. Exceptions are ignored, so keys written before a failure remain.
     */
    public void saveToRequest() {


        try {
            if (!RequestExpressUpdateActivity.bodyImages.isEmpty()) {
                RequestExpressUpdateActivity.requestParams.put("image", buildImagesJson());

            } else {
                RequestExpressUpdateActivity.requestParams.put("image", "[]");
            }
            if (selectedBodyType == 0) {
                RequestExpressUpdateActivity.requestParams.put("body", "");

            } else {
                RequestExpressUpdateActivity.requestParams.put("body", selectedBodyType + "");

            }
            // "0" marks the other option, so the typed text is sent; otherwise the stored label or
            // the empty value is sent as it is.
            if (sportName.equals("0")) {
                RequestExpressUpdateActivity.requestParams.put("sport", sportEditText.getText().toString());
            } else {
                RequestExpressUpdateActivity.requestParams.put("sport", sportName);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Hiding the sport section also clears sportName so the hidden choice is not saved; the sport
     * radios keep their checked state.
     */
    public void setTrainingEnabled(boolean action) {
        if (action) {
            sportTitle.setVisibility(View.VISIBLE);
            sportContainer.setVisibility(View.VISIBLE);
        } else {
            sportTitle.setVisibility(View.GONE);
            sportContainer.setVisibility(View.GONE);
            sportName = "";
        }
    }

    /**
     * Rebuilt on each call from BodyStatsFragment.genre: 2 gives seven ids "1" to "7" with images
     * under type_female/, any other value five ids under type_male/. selectedCategory ends as the
     * last entry added.
     */
    public void loadMoveCategories() {
        categoryList = new ArrayList();

        if (BodyStatsFragment.genre == 2) {

            selectedCategory = new MoveCatType("1", "", "type_female/" + "1.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("2", "", "type_female/" + "2.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("3", "", "type_female/" + "3.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("4", "", "type_female/" + "4.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("5", "", "type_female/" + "5.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("6", "", "type_female/" + "6.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("7", "", "type_female/" + "7.jpg");
            categoryList.add(selectedCategory);
        } else {
            selectedCategory = new MoveCatType("1", "", "type_male/" + "1.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("2", "", "type_male/" + "2.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("3", "", "type_male/" + "3.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("4", "", "type_male/" + "4.jpg");
            categoryList.add(selectedCategory);

            selectedCategory = new MoveCatType("5", "", "type_male/" + "5.jpg");
            categoryList.add(selectedCategory);
        }
    }

    /**
     * Maps selectedBodyType to an asset by matching it as text against the ids, e.g. 4 opens
     * "type_male/4.jpg" when genre is not 2; with no match the path stays empty.
     */
    public void loadBodyImage() {
        loadMoveCategories();
        String imgSrc = "";

        for (int i = 0; i < categoryList.size(); i++) {
            MoveCatType cat = (MoveCatType) categoryList.get(i);
            if (cat.getCatId().equals(selectedBodyType + "")) {
                imgSrc = cat.getCatImg();
                break;
            }
        }
        AssetManager assetManager = hostActivity.getAssets();
        InputStream file = null;
        // If opening fails the stream stays null, decodeStream returns null and the method returns
        // before touching the view.
        try {
            file = assetManager.open(imgSrc);
        } catch (IOException e) {
            e.printStackTrace();
        }

        Bitmap bmp = BitmapFactory.decodeStream(file);
        if (bmp == null) {
            return;
        }

        // The bitmap is re-encoded as JPEG at quality 100 so Glide can load it from bytes, with
        // disk caching off.
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        byte[] byteArray = stream.toByteArray();

        Glide.with(hostActivity)
                .load(byteArray)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .into(bodyImageView);
        bodyImageView.setVisibility(View.VISIBLE);
    }

    /**
     * Gives 0 for null or non-numeric text, since Integer.parseInt throws NumberFormatException
     * for both; 0 is also the no-body-type value.
     */
    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Reverse of saveToRequest. Checking the body-type radio fires the group listener, which shows
     * the body-type section. The stored sport is tested with contains against each named label in
     * order, so the first label found inside it wins and the method returns; any other non-empty
     * value selects "other" and fills the text field.
     */
    public void fillFromRequest() {

        // body is stored as text by saveToRequest, "" for none, which parses to 0.
        selectedBodyType = parseIntOrZero((String) RequestExpressUpdateActivity.requestParams.get("body"));
        if (selectedBodyType != 0) {
            bodyTypeRadio.setChecked(true);
            loadBodyImage();
        }
        String currentSport = (String) RequestExpressUpdateActivity.requestParams.get("sport");
        // The literal "null" and the empty value both mean no sport, so every sport radio is left
        // as it is.
        if (!(currentSport.equals("null") | currentSport.equals(""))) {

            if (currentSport.contains(sportRadio1.getText().toString())) {
                sportRadio1.setChecked(true);
                return;
            }
            if (currentSport.contains(sportRadio2.getText().toString())) {
                sportRadio2.setChecked(true);
                return;
            }
            if (currentSport.contains(sportRadio3.getText().toString())) {
                sportRadio3.setChecked(true);
                return;
            }
            if (currentSport.contains(sportRadio4.getText().toString())) {
                sportRadio4.setChecked(true);
                return;
            }
            sportRadioOther.setChecked(true);
            sportEditText.setText(currentSport);
        }
    }

    /**
     * Replaces each list with a fresh empty one; the first five are kept index-aligned with
     * bodyImages by the crop callback, while extraImages holds thumbnail items found by name.
     */
    public void initImageLists() {
        RequestExpressUpdateActivity.realImageFiles = new ArrayList<>();//real name
        RequestExpressUpdateActivity.compressedImageFiles = new ArrayList<>();//compressed name
        RequestExpressUpdateActivity.pendingDeleteFiles = new ArrayList<>();//compressed name delete later
        RequestExpressUpdateActivity.oldCompressedFiles = new ArrayList<>();//old real compressed name
        RequestExpressUpdateActivity.imagePaths = new ArrayList();//res image path
        RequestExpressUpdateActivity.extraImages = new ArrayList<>();
    }

    /**
     * Measures the current slot's original file into fileSize, which the crop callback's loop
     * reads next. Every branch sets 95, so the starting quality does not depend on the size.
     */
    public void computeFileQuality() {

        fileSize = RequestExpressUpdateActivity.realImageFiles.get(currentIndex).length();

        if (fileSize > 200 * 1024 && fileSize < 1024 * 1024) {

            imageQuality = 95;
        } else if (fileSize > 1024 * 1024 && fileSize < 3 * 1024 * 1024) {

            imageQuality = 95;
        } else if (fileSize > 3 * 1024 * 1024 && fileSize < 6 * 1024 * 1024) {
            imageQuality = 95;
        } else {
            imageQuality = 95;
        }
    }

    /**
     * Compresses the original file to at most 640 by 640 JPEG at imageQuality into the images
     * folder and stores it at currentIndex. On IOException the original fills the slot if it is
     * still empty, so the size check afterwards has a file to measure.
     */
    public void compressMainImage() {
        try {
            RequestExpressUpdateActivity.compressedImageFiles.set(currentIndex, (new ImageCompressor(hostActivity)).setMaxWidth(640).setMaxHeight(640).setQuality(imageQuality).setFormat(Bitmap.CompressFormat.JPEG).setDirectory(AppConfig.imagesPath).cache(RequestExpressUpdateActivity.realImageFiles.get(currentIndex)));
        } catch (IOException e) {
            e.printStackTrace();
            if (RequestExpressUpdateActivity.compressedImageFiles.get(currentIndex) == null) {
                RequestExpressUpdateActivity.compressedImageFiles.set(currentIndex, RequestExpressUpdateActivity.realImageFiles.get(currentIndex));
            }
        }
    }

    /**
     * Same process at 150 by 150 into the thumbs folder; on failure imageFile keeps its previous
     * value, so the caller measures the earlier file.
     */
    public void compressThumbnail(File mainFile) {

        try {
            imageFile = (new ImageCompressor(hostActivity)).setMaxWidth(150).setMaxHeight(150).setQuality(imageQuality).setFormat(Bitmap.CompressFormat.JPEG).setDirectory(AppConfig.thumbsPath).cache(mainFile);
        } catch (IOException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Files of 20 KiB or less are used as they are. Larger ones are compressed from the source
     * each round, at quality 95, then 90, 85 and so on, until the result is at most 20 KiB or 21
     * rounds have run. The file is stored in extraImages under fileName plus "_thumb", the name
     * removeThumbnailItem matches.
     */
    public void createThumbnail(String fileName, File res) {

        imageQuality = 95;
        imageFile = res;
        fileSize = res.length();
        if (fileSize > 20 * 1024) {

            int compressRound = 0;
            do {
                imageQuality = imageQuality - ((compressRound > 0 ? 1 : 0) * 5);
                // tempFile holds the previous round's result so the last two results can be
                // compared after the final round.
                tempFile = imageFile;
                compressThumbnail(res);
                compressRound++;
                fileSize = imageFile.length();
                if (compressRound > 20) {
                    // After the last round the smaller of the last two results is kept.
                    if (imageFile.length() > tempFile.length()) {
                        imageFile = tempFile;
                    }
                    break;
                }
            } while (fileSize > 20 * 1024);
        }


        AthleteItem miniImg = new AthleteItem(0, 0, fileName + "_thumb", imageFile);
        RequestExpressUpdateActivity.extraImages.add(miniImg);
    }

    /**
     * Removes only the first match, then stops; e.g. "x" removes the entry named "x_thumb". For a
     * newly appended image the name is "", so only an entry named "_thumb" could match.
     */
    public void removeThumbnailItem(String articleImg) {
        for (int i = 0; i < RequestExpressUpdateActivity.extraImages.size(); i++) {
            AthleteItem img = ((AthleteItem) RequestExpressUpdateActivity.extraImages.get(i));
            if (img.getImgUrl().equals(articleImg + "_thumb")) {
                RequestExpressUpdateActivity.extraImages.remove(i);
                return;
            }
        }
    }

    /**
     * Uses a fixed GMT+3:30 offset and one-second resolution, so two images named within the same
     * second receive the same name.
     */
    public String createTimestampName() {
        TimeZone tz = TimeZone.getTimeZone("GMT+3:30");
        DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        df.setTimeZone(tz);
        String nowAsISO = df.format(new Date());
        return (nowAsISO);
    }

    /**
     * True as soon as any bodyImages item has imgDoc 0; an empty list gives false.
     */
    public boolean hasMissingImages() {

        for (int i = 0; i < RequestExpressUpdateActivity.bodyImages.size(); i++) {
            AthleteItem img = ((AthleteItem) RequestExpressUpdateActivity.bodyImages.get(i));
            if (img.getImgDoc() == 0) {
                return true;
            }
        }

        return false;
    }

    /**
     * Gives the same result as hasMissingImages; the empty check only returns false before the
     * loop, and checkInputs uses this one for the photo option.
     */
    public boolean hasPendingDocs() {
        if (RequestExpressUpdateActivity.bodyImages.isEmpty()) {
            return false;
        }
        AthleteItem img;
        for (int i = 0; i < RequestExpressUpdateActivity.bodyImages.size(); i++) {
            img = ((AthleteItem) RequestExpressUpdateActivity.bodyImages.get(i));

            if (img.getImgDoc() == 0) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so the detached activity is no longer referenced; the methods that use
        // hostActivity need the fragment attached.
        hostActivity = null;

    }
}
