/*
 * Collects a training request's illness and steroid answers and up to seven document photos,
 * writing them into static lists and a parameter map on RequestExpressActivity. A photo comes from
 * the camera, the gallery or the system content picker, goes through the cropper, and then is
 * copied, compressed to about 200 KB for upload and shrunk to a 20 KB-range thumbnail. Each photo
 * is appended at the same index of several parallel static lists in RequestExpressActivity, so
 * currentIndex addresses one photo across all of them. The fields jpegQuality, fileSize and
 * thumbFile are shared by the compression steps, so those steps must run one after another.
 * onCreateView must register the result launchers before the add-image button is wired, and
 * saveIllnessData writes the form answers into RequestExpressActivity.requestParams.
 */
package app.request;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.adapters.AthleteItemAdapter;
import app.database.RecyclerTapListener;
import app.database.ToastHelper;
import app.database.TypePickerDialog;
import app.prefs.AppConfig;
import app.prefs.FileHelper;
import app.prefs.PermissionHelper;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageContractOptions;
import image.cache.ImageCompressor;

public class ExpressRequestFragment extends Fragment {


    private Activity activity;
    private View rootView;
    private AppCompatEditText illnessEdit, estroidEdit;
    private AppCompatCheckBox estroidCheck, illnessBox0, illnessBoxExtra, illnessBox1, illnessBox2;
    private AppCompatCheckBox illnessBox3, illnessBox4, illnessBox5, illnessBox6, illnessBox7;
    private AppCompatCheckBox illnessBox8, illnessBox9, illnessBox10;
    private LinearLayout illnessLayout, estroidLayout, warningLayout;
    private TypePickerDialog imagePicker = new TypePickerDialog();
    /**
     * Launcher for the GetContent picker used on API 33 and above; its result is handed to
     * startCrop.
     */
    private ActivityResultLauncher imagePickerLauncher;
    private ImageView addImageButton, dialogIcon;
    private RecyclerView imageList;
    private Button dialogCloseButton;
    private Typeface boldFont;
    /**
     * Rebuilt by refreshImageList from RequestExpressActivity.athleteItems; holds only the items
     * whose getImgDoc() is 1, and the adapter shows exactly this list.
     */
    private List documentImages;
    private TextView headerText, dialogTitle, dialogMessage, dialogSettingsText;
    private AthleteItemAdapter imageAdapter;
    private LinearLayout dialogLayout;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private ActivityResultLauncher cameraLauncher;
    private ActivityResultLauncher galleryLauncher;
    private ActivityResultLauncher cropLauncher;
    private Display display;
    private int pickCount = 0;
    /**
     * Set just before the camera is launched; the camera result carries no URI, so the camera
     * callback crops the file at this URI instead.
     */
    private Uri cameraUri = null;
    private Uri pickedUri;
    /**
     * Static so it can be reached without this fragment instance; it is made visible once a
     * cropped image has been processed.
     */
    public static LinearLayout imageContainer;
    private String illnessTopic = "";
    /**
     * The item appended for the photo being processed; it sits at currentIndex in
     * RequestExpressActivity.athleteItems.
     */
    private AthleteItem currentItem;
    private ScrollView scrollView;
    private File photoDir;
    /**
     * Index of the photo being processed in every parallel list of RequestExpressActivity
     * (athleteItems, bodyItems, trainingItems, nutritionItems, supportItems, extraItems).
     */
    private int currentIndex = 0;
    private File thumbFile;
    /**
     * JPEG quality shared by the upload loop and the thumbnail loop; createThumbnail resets it to
     * 95, so it must run only after the upload loop has finished with it.
     */
    private int jpegQuality;
    /**
     * Byte size last measured by chooseJpegQuality or either shrink loop; each loop reads it to
     * decide whether to run another pass.
     */
    private long fileSize;
    /**
     * The thumbnail file from before the latest shrink pass, kept so createThumbnail can fall back
     * to it when a pass makes the file larger.
     */
    private File previousFile;

    /**
     * Keeps only Unicode letters, numbers, punctuation, separators, newlines and carriage returns.
     * For example "pain 😀 +2" becomes "pain  2": the emoji and the math symbol "+" are removed,
     * and both spaces stay.
     */
    private String stripInvalidChars(String chars) {
        return chars.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "");
    }

    /**
     * Writes the stripped text back into both fields and then checks them. Returns 1 when the
     * steroid box is checked but its text is empty, 2 if anything throws, and 0 otherwise.
     */
    public int validateForm() {
        try {
            illnessEdit.setText(stripInvalidChars(illnessEdit.getText().toString()));
            estroidEdit.setText(stripInvalidChars(estroidEdit.getText().toString()));
            // Uses the non-short-circuit &, so both operands are evaluated. The result is true
            // only when the box is checked and the stripped text is exactly empty.
            boolean estroidMissing = estroidCheck.isChecked() & estroidEdit
                    .getText().toString().equals("");
            if (estroidMissing) return 1;
            else  return 0;
        } catch (Exception e) {
            return 2;
        }
    }

    /**
     * Returns a FileProvider content URI for a new, not-yet-written JPEG in the photo directory,
     * or null when ensurePhotoDirectory finds no usable directory. The camera app writes into this
     * URI.
     */
    private Uri createImageUri() {
        photoDir = ensurePhotoDirectory();
        if (photoDir != null) {
            Time now = new Time();
            now.setToNow();
            // Names the file by the current epoch milliseconds, so two captures in the same
            // millisecond would map to the same file.
            File file = new File(photoDir , System.currentTimeMillis() + ".jpg");
            return  FileProvider.getUriForFile(activity,"ir.rensazo.gymShowAthlete.provider", file);
        }return null;
    }

    /**
     * Returns AppConfig.imagesPath as a File, creating the directory if needed. Returns null when
     * external storage is not mounted, or when the directory is missing and mkdirs fails, in which
     * case a toast is shown.
     */
    private File ensurePhotoDirectory() {
        photoDir = null;
        // "mounted" is the value of Environment.MEDIA_MOUNTED; any other storage state skips the
        // directory entirely and returns null.
        if (Environment.getExternalStorageState().equals("mounted")) {
            File downloadDir = new File(AppConfig.imagesPath);
            if (!downloadDir.exists() && !downloadDir.mkdirs()) {
                ToastHelper.show(activity, "Failed to create directory " , 3);
            } else {
                photoDir = downloadDir;
            }
        }return photoDir;
    }

    /**
     * Extra gate on the add-image click; it returns true unconditionally, so it never blocks the
     * picker.
     */
    public boolean canOpenPicker() {
        return true;
    }

    /**
     * Registers the handler for cropper results. A successful crop appends a new entry to every
     * parallel list, copies the cropped image into bodyItems, fills trainingItems with a copy
     * compressed toward 200 KB, builds a thumbnail and refreshes the strip. An IOException from
     * copying or measuring shows a toast and leaves the entries already appended in place.
     */
    public void registerCropLauncher() {
        cropLauncher = registerForActivityResult(new CropImageContract(),
                result -> {
                    // The lambda receives an untyped Object from the raw callback, so the result
                    // must be cast to the cropper's CropResult type.
                    CropImageView.CropResult cropResult = (CropImageView.CropResult) result;

                    if (cropResult.isSuccessful()) {
                        pickedUri = cropResult.getUriContent();
                        try {
                            if (pickedUri != null) {
                                // Both branches give the same index: on an empty list the size is
                                // 0. The new item's index always equals its position in
                                // athleteItems.
                                if (RequestExpressActivity.athleteItems.isEmpty()) {
                                    currentIndex = 0;
                                    currentItem = new AthleteItem(0, 1, "", null);
                                    RequestExpressActivity.athleteItems.add(currentItem);
                                } else {
                                    currentIndex = RequestExpressActivity.athleteItems.size();
                                    currentItem = new AthleteItem(currentIndex, 1, "", null);
                                    RequestExpressActivity.athleteItems.add(currentItem);
                                }RequestExpressActivity.bodyItems.add(null);
                                RequestExpressActivity.trainingItems.add(null);
                                RequestExpressActivity.nutritionItems.add(null);
                                RequestExpressActivity.supportItems.add(null);
                                RequestExpressActivity.extraItems.add("");
                                // bodyItems keeps the full-size copy of the cropped image; every
                                // compression pass reads from it, never from an earlier compressed
                                // result.
                                RequestExpressActivity.bodyItems.set(currentIndex, FileHelper.fromUri(activity, pickedUri));

                                // Reads the byte size of the copied original into fileSize and
                                // sets the starting jpegQuality, which the loop below depends on.
                                chooseJpegQuality();
                                RequestExpressActivity.supportItems.set(currentIndex, null);

                                // 204800 bytes is 200 KB. Files below that are used unchanged for
                                // upload, while a file of exactly 204800 bytes enters the loop but
                                // breaks at once, because its check is <= 204800.
                                if (fileSize >= 204800) {
                                    int index = 0;
                                    // Reaching the target size skips the fallback to the original file
                                    shrink:
                                    {
                                        do {
                                            if (fileSize <= 204800) {
                                                break shrink;
                                            }
                                            // The first pass keeps the starting quality, and each
                                            // later pass lowers it by 3. From 95 the passes use
                                            // 95, 92, 89 and so on; the loop stops once a result
                                            // is at most 200 KB, or after 21 passes, the last at
                                            // quality 35.
                                            jpegQuality -= (index > 0 ? 1 : 0) * 3;
                                            compressCurrentImage();
                                            index++;
                                            // The new size is read back from trainingItems. If
                                            // compressCurrentImage catches an IOException, that
                                            // slot still holds the previous result, or the
                                            // original file on the first pass.
                                            fileSize = ((File) RequestExpressActivity.trainingItems
                                                    .get(currentIndex)).length();
                                        } while (index <= 20);
                                        // Reached only when 21 passes never got down to 200 KB. If
                                        // the last compressed file is still bigger than the
                                        // original, the original is used for upload instead.
                                        if (((File) RequestExpressActivity.trainingItems
                                                .get(currentIndex)).length() > ((File) RequestExpressActivity
                                                .bodyItems.get(currentIndex)).length())
                                            RequestExpressActivity.trainingItems
                                                    .set(currentIndex, (File) RequestExpressActivity.bodyItems.get(currentIndex));
                                    }
                                } else
                                    RequestExpressActivity.trainingItems
                                            .set(currentIndex, (File) RequestExpressActivity.bodyItems.get(currentIndex));
                            }
                            // Removes any thumbnail already registered under this item's current
                            // image name plus "_thumb", before the item is given a new name.
                            removeThumbnail(((AthleteItem) RequestExpressActivity.athleteItems.get(currentIndex)).getImgUrl());
                            // The name is a timestamp with one-second resolution; it becomes the
                            // item's image name and the thumbnail name's prefix.
                            String imgUrl = createTimestampName();
                            ((AthleteItem) RequestExpressActivity.athleteItems.get(currentIndex)).setImgUrl(imgUrl);
                            ((AthleteItem) RequestExpressActivity.athleteItems.get(currentIndex))
                                    .setImgfile((File) RequestExpressActivity.trainingItems.get(currentIndex));
                            // The thumbnail is built from the full-size original in bodyItems, not
                            // from the compressed upload file.
                            createThumbnail(imgUrl, (File) RequestExpressActivity.bodyItems.get(currentIndex));
                            imageContainer.setVisibility(View.VISIBLE);
                            refreshImageList();
                        } catch (IOException ex) {
                            ToastHelper.show(activity, getString(R.string.processImageFailed), 3);
                            ex.printStackTrace();
                        }
                    } else cropResult.getError();
                });
    }

    /**
     * Formats the current time in a fixed GMT+3:30 zone as year_month_day_hour_minute_second with
     * underscores, 19 characters in all. Two calls within the same second return the same name.
     */
    public String createTimestampName() {
        TimeZone tz = TimeZone.getTimeZone("GMT+3:30");
        DateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        df.setTimeZone(tz);
        String nowAsISO = df.format(new Date());

        return nowAsISO;
    }

    /**
     * Shrinks the image toward 20 KB (20480 bytes) and appends the result to
     * RequestExpressActivity.imageItems under imgUrl + "_thumb", which is the name removeThumbnail
     * later searches for. It resets jpegQuality to 95 and overwrites fileSize and thumbFile.
     */
    public void createThumbnail(String imgUrl, File file) {
        jpegQuality = 95;
        thumbFile = file;
        fileSize = file.length();

        // A file of 20480 bytes or less is used as its own thumbnail with no compression at all.
        if (fileSize > 20480) {
            int index = 0;
            do {
                if (fileSize <= 20480) {
                    break;
                }
                // The first pass keeps quality 95 and each later pass drops it by 5: 95, 90, 85
                // and so on, for at most 21 passes (index 0 to 20) unless a result reaches 20 KB
                // first.
                jpegQuality -= (index > 0 ? 1 : 0) * 5;
                // Remembers the file before this pass; on the first pass that is the original
                // input file.
                previousFile = thumbFile;
                createSmallThumbnail(file);
                index++;
                fileSize = thumbFile.length();
            } while (index <= 20);
            // If the final pass came out larger than the file before it, the earlier, smaller file
            // is kept as the thumbnail.
            if (thumbFile.length() > previousFile.length()) thumbFile = previousFile;
        }
        // The thumbnail entry always uses index 0 and the second argument 1 in the AthleteItem
        // constructor; it is found again by its name, not by its index.
        AthleteItem thumb = new AthleteItem(0, 1, imgUrl + "_thumb", thumbFile);
        RequestExpressActivity.imageItems.add(thumb);
    }

    /**
     * Re-encodes the full-size image at currentIndex to at most 640x640 pixels at the current
     * jpegQuality, as a JPEG in AppConfig.imagesPath, and stores the result in trainingItems at
     * the same index.
     */
    public void compressCurrentImage() {
        try {
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            ImageCompressor compressor = new ImageCompressor(activity);
            // The source is always bodyItems at currentIndex, so every pass starts from the
            // original, never from an already-degraded copy.
            File compressed = compressor.setMaxWidth(640).setMaxHeight(640).setQuality(jpegQuality).setFormat(compressFormat)
                    .setDirectory(AppConfig.imagesPath).cache((File) RequestExpressActivity.bodyItems.get(currentIndex));
            RequestExpressActivity.trainingItems.set(currentIndex, compressed);
        } catch (IOException e) {
            e.printStackTrace();
            if (RequestExpressActivity.trainingItems.get(currentIndex) == null)
                RequestExpressActivity.trainingItems
                        .set(currentIndex, (File) RequestExpressActivity.bodyItems.get(currentIndex));
        }
    }

    /**
     * Re-encodes the given file to at most 150x150 pixels at the current jpegQuality into
     * AppConfig.thumbsPath and replaces thumbFile. On IOException thumbFile keeps its earlier
     * value, so the caller measures the earlier file again.
     */
    public void createSmallThumbnail(File file) {
        try {
            Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
            ImageCompressor compressor = new ImageCompressor(activity);
            thumbFile = compressor.setMaxWidth(150).setMaxHeight(150).setQuality(jpegQuality).setFormat(compressFormat)
                    .setDirectory(AppConfig.thumbsPath).cache(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first entry of imageItems whose name equals imgUrl + "_thumb"; breaking
     * right after remove also avoids stepping over the shifted indices.
     */
    public void removeThumbnail(String imgUrl) {
        for (int i = 0; i<RequestExpressActivity.imageItems.size(); i++) {
            if (((AthleteItem) RequestExpressActivity.imageItems.get(i)).getImgUrl().equals(imgUrl + "_thumb")){
                RequestExpressActivity.imageItems.remove(i);
                break;
            }
        }
    }

    /**
     * Builds a fresh list of the athlete items whose getImgDoc() is 1, in their athleteItems
     * order, and installs a new adapter with it rather than updating the existing one.
     */
    public void refreshImageList() {
        documentImages = new ArrayList<>();
        for (int i = 0; i < RequestExpressActivity.athleteItems.size(); i++) {
            AthleteItem item = (AthleteItem) RequestExpressActivity.athleteItems.get(i);
            if (item.getImgDoc() == 1) {
                documentImages.add(item);
            }
        }
        imageAdapter = new AthleteItemAdapter(activity, 2, documentImages);
        imageList.setAdapter(imageAdapter);

        // The scroll is posted 20 ms later so the newly set adapter has laid out its items before
        // scrolling to the last, most recently added image.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                imageList.scrollToPosition(documentImages.size() - 1);
            }
        }, 20);
    }

    /**
     * Uses the same filter as refreshImageList, getImgDoc() == 1, and returns at the first match;
     * it returns false when athleteItems is empty.
     */
    public boolean hasDocumentImages() {
        for (int i = 0; i < RequestExpressActivity.athleteItems.size(); i++) {
            AthleteItem item = (AthleteItem) RequestExpressActivity.athleteItems.get(i);
            if (item.getImgDoc() == 1) {
                return true;
            }
        }return false;
    }

    /**
     * The activity field is assigned only when the context is an Activity; every dialog, toast and
     * compressor in this class uses it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Builds and shows a dialog explaining the missing permission, with a settings action and a
     * close button; a new dialog and a new set of view fields are created on each call.
     */
    public void showPermissionDialog() {
        View dialogView = LayoutInflater.from(activity)
                .inflate(R.layout.permission_dialog, null);
        dialogBuilder = new AlertDialog.Builder(activity, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        // The window has to exist before its background can be set, which is why this comes after
        // show(); the transparent background lets the inflated layout's own shape show.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        dialogMessage = dialogView.findViewById(R.id.dialogMessage);
        dialogSettingsText = dialogView.findViewById(R.id.dialogSettings);
        dialogCloseButton = dialogView.findViewById(R.id.dialogClose);
        dialogLayout = dialogView.findViewById(R.id.dialogLayout);
        dialogIcon = dialogView.findViewById(R.id.dialogIcon);
        dialogTitle.setTypeface(boldFont);
        // On API 33 and above the text refers to media permissions; on older releases the storage
        // message is shown with the icon made visible, and the title stays as it is in the layout.
        if (Build.VERSION.SDK_INT >= 33) {
            dialogTitle.setText(getString(R.string.mediaPermissionTitle));
            dialogMessage.setText(getString(R.string.mediaPermissionMessage));
        } else {
            dialogIcon.setVisibility(View.VISIBLE);
            dialogMessage.setText(getString(R.string.storagePermissionMessage));
        }
        // Dismisses this dialog first, then hands off to
        // PermissionHelper.requestStoragePermissions through openAppSettings.
        dialogSettingsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                openAppSettings();
            }});
        dialogCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }});
    }

    /**
     * Sets the starting quality from the size of the copied original. Each band, 200 KB–1 MB, 1–3
     * MB and 3–6 MB, sets 95, and so does the fallback for every other size, including the exact
     * boundary values.
     */
    public void chooseJpegQuality() {
        fileSize = ((File) RequestExpressActivity.bodyItems.get(currentIndex)).length();
        if (fileSize > 204800 && fileSize < 1048576) {
            jpegQuality = 95;
        } else if (fileSize > 1048576 && fileSize < 3145728) {
            jpegQuality = 95;
        } else if (fileSize > 3145728 && fileSize < 6291456) {
            jpegQuality = 95;
        } else {
            jpegQuality = 95;
        }
    }

    /**
     * Sets up a horizontal image strip with an empty adapter and wires the add-image button. The
     * launchers must already be registered, because a click can lead straight to them.
     */
    public void setupImageList() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        imageList.setLayoutManager(linearLayoutManager);
        RecyclerView.ItemAnimator itemAnimator = imageList.getItemAnimator();
        // Change animations are turned off on the default animator; the check keeps this from
        // failing if another kind of animator is installed.
        if (itemAnimator instanceof SimpleItemAnimator) ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        documentImages = new ArrayList();
        imageAdapter = new AthleteItemAdapter(activity, 2, documentImages);
        imageList.setAdapter(imageAdapter);
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Caps the strip at 7 images: with 7 shown, a click only shows the limit toast.
                if (imageAdapter.getItemCount() < 7) {
                    if (canOpenPicker()) {
                        // With permission the type picker opens; without it, only the explanatory
                        // dialog is shown, and nothing is requested here.
                        if (PermissionHelper.hasCameraPermissions(activity)) {
                            openImagePicker();
                        } else {
                            showPermissionDialog();
                        }
                    }
                } else ToastHelper.show(activity, getString(R.string.maxImagesReached), 3);
            }
        });
    }

    /**
     * Keeps the steroid text field enabled only while its checkbox is checked, and lets that field
     * scroll inside the page's scroll view.
     */
    public void setupListeners() {
        estroidEdit.setEnabled(false);
        // A tap anywhere on the row flips the checkbox; the checked-change listener below then
        // also runs and clears the text when the box is unchecked.
        estroidLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (estroidCheck.isChecked()) {
                        estroidCheck.setChecked(false);
                        estroidEdit.setEnabled(false);
                    } else {
                        estroidCheck.setChecked(true);
                        estroidEdit.setEnabled(true);
                    }
            }
        });
        // Unchecking empties the field before disabling it, so an unchecked box never sends stale
        // steroid text to saveIllnessData.
        estroidCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (estroidCheck.isChecked()) {
                    estroidEdit.setEnabled(true);
                } else {
                    estroidEdit.setText("");
                    estroidEdit.setEnabled(false);
                }
            }
        });
        // Returns false in all cases except ACTION_SCROLL while focused, so normal touches still
        // reach the EditText itself.
        estroidEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isReturnTop = false;
                if (estroidEdit.hasFocus()) {
                    // While the field has focus, the parent is asked not to steal the touch, so
                    // dragging scrolls the field's text instead of the surrounding page.
                    v.getParent().requestDisallowInterceptTouchEvent(true);
                    if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                        v.getParent().requestDisallowInterceptTouchEvent(false);
                        isReturnTop = true;
                    }
                }return isReturnTop;
            }
        });
    }

    /**
     * Opens the cropper on the given image with a free-aspect rectangle and the app's title,
     * button icon and color. The crop window starts inset by 10% of the image on each side, and
     * the result arrives in the callback set up by registerCropLauncher.
     */
    public void startCrop(Uri uri) {
        CropImageOptions options = new CropImageOptions();
        options.cropShape = CropImageView.CropShape.RECTANGLE;
        options.fixAspectRatio = false;
        options.activityTitle = getString(R.string.cropTitle);
        options.cropMenuCropButtonTitle = getString(R.string.cropButtonTitle);
        options.cropMenuCropButtonIcon = R.drawable.crop_icon;
        options.activityMenuIconColor = getResources().getColor(R.color.cropColor);
        options.initialCropWindowPaddingRatio = 0.1f;
        CropImageContractOptions cropInput = new CropImageContractOptions(uri, options);
        cropLauncher.launch(cropInput);
    }

    /**
     * Registers the camera, gallery and content-picker launchers. The registration must happen
     * before the fragment reaches STARTED, which calling it from onCreateView satisfies.
     */
    public void registerLaunchers() {
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object result) {
                        handleResult((ActivityResult) result);
                    }

                    // On RESULT_OK the photo is already written to cameraUri, so cropping starts
                    // from that field rather than from the returned intent.
                    public void handleResult(ActivityResult result) {
                        if (result.getResultCode() == activity.RESULT_OK) {
                            Intent data = result.getData();
                            pickedUri = null;
                            startCrop(cameraUri);
                        }
                    }
                });
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(Object result) {
                        handleResult((ActivityResult) result);
                    }

                    public void handleResult(ActivityResult result) {
                        if (result.getResultCode() == activity.RESULT_OK) {
                            Intent data = result.getData();
                            pickedUri = null;
                            // ACTION_PICK returns the chosen image's URI in the result intent's
                            // data.
                            startCrop(data.getData());
                        }
                    }
                });
        // GetContent hands back a Uri, or null when the user backs out, and that case shows the
        // pick-failed toast.
        imagePickerLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                result -> {
                    Uri uri = (Uri) result;
                    if (uri != null) {
                        pickedUri = null;
                        startCrop(uri);
                    } else {
                        ToastHelper.show(activity, getString(R.string.pickImageFailed), 3);
                    }
                });
    }

    /**
     * Inflates the form, binds its views and applies the bundled fonts. It then attaches the
     * leading-whitespace guards and runs the setup calls in a set order.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.illness_fragment, container, false);
        display = activity.getWindowManager().getDefaultDisplay();
                illnessLayout = rootView.findViewById(R.id.illnessLayout);
                estroidLayout = rootView.findViewById(R.id.estroidLayout);
                estroidCheck = rootView.findViewById(R.id.estroidCheck);
                illnessBox0 = rootView.findViewById(R.id.illnessBox0);
                illnessBoxExtra = rootView.findViewById(R.id.illnessBoxExtra);
                illnessBox1 = rootView.findViewById(R.id.illnessBox1);
                illnessBox2 = rootView.findViewById(R.id.illnessBox2);
                illnessBox3 = rootView.findViewById(R.id.illnessBox3);
                illnessBox4 = rootView.findViewById(R.id.illnessBox4);
                illnessBox5 = rootView.findViewById(R.id.illnessBox5);
                illnessBox6 = rootView.findViewById(R.id.illnessBox6);
                illnessBox7 = rootView.findViewById(R.id.illnessBox7);
                illnessBox8 = rootView.findViewById(R.id.illnessBox8);
                illnessBox9 = rootView.findViewById(R.id.illnessBox9);
                illnessBox10 = rootView.findViewById(R.id.illnessBox10);
                headerText = rootView.findViewById(R.id.headerText);
                addImageButton = rootView.findViewById(R.id.addImage);
                imageList = rootView.findViewById(R.id.imageList);
                imageContainer = rootView.findViewById(R.id.imageContainer);
                warningLayout = rootView.findViewById(R.id.warningLayout);
                scrollView = rootView.findViewById(R.id.scrollView);
                illnessEdit = rootView.findViewById(R.id.illnessEdit);
                estroidEdit = rootView.findViewById(R.id.estroidEdit);

        Typeface lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        headerText.setTypeface(lightFont);
        estroidCheck.setTypeface(lightFont);
        illnessBox0.setTypeface(lightFont);
        illnessBoxExtra.setTypeface(lightFont);
        illnessBox1.setTypeface(lightFont);
        illnessBox2.setTypeface(lightFont);
        illnessBox3.setTypeface(lightFont);
        illnessBox4.setTypeface(lightFont);
        illnessBox5.setTypeface(lightFont);
        illnessBox6.setTypeface(lightFont);
        illnessBox7.setTypeface(lightFont);
        illnessBox8.setTypeface(lightFont);
        illnessBox9.setTypeface(lightFont);
        illnessBox10.setTypeface(lightFont);
        // Clears the whole field whenever its text starts with a space, a newline or a carriage
        // return, so an answer can never begin with whitespace.
        illnessEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher detaches itself first, because setText would otherwise call
                    // afterTextChanged again from inside itself.
                    illnessEdit.removeTextChangedListener(this);

                    String currentValue = illnessEdit.getText().toString();
                    if (!currentValue.equals("")) {

                        // The non-short-circuit | evaluates all three checks; any one of them
                        // clears the field.
                        if (currentValue.startsWith(" ") | currentValue.startsWith("\n")
                                | currentValue.startsWith("\r"))
                            illnessEdit.setText("");
                    }
                    illnessEdit.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Reattached in the catch block too, so a failure does not leave the field
                    // without its guard.
                    illnessEdit.addTextChangedListener(this);
                }
            }
        });
        // Applies the same leading-whitespace guard to the steroid field.
        estroidEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    estroidEdit.removeTextChangedListener(this);
                    String currentValue = estroidEdit.getText().toString();
                    if (!currentValue.equals("")) {

                        if (currentValue.startsWith(" ") | currentValue.startsWith("\n")
                                | currentValue.startsWith("\r"))
                            estroidEdit.setText("");
                    }
                    estroidEdit.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    estroidEdit.addTextChangedListener(this);
                }
            }
        });
        // The launchers are registered before setupImageList wires the add-image button, so no
        // click can reach an unregistered launcher.
        registerLaunchers();
        registerCropLauncher();
        setupImageList();
        setupListeners();
        return rootView;
    }

    /**
     * Adds a tap listener to the type picker's list: position 0 launches the camera and position 1
     * opens the gallery or content picker. The picker's list is a static field on
     * TypePickerDialog, and a new listener is attached on every openImagePicker call.
     */
    public void showPickerOptions(RecyclerView list) {
        list.addOnItemTouchListener(new RecyclerTapListener(activity, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                // The camera path needs a device camera, checked through the
                // android.hardware.camera.any feature; without one, only a toast is shown and the
                // picker stays open.
                if (position == 0) {
                    PackageManager packageManager = activity.getPackageManager();
                    if (packageManager.hasSystemFeature("android.hardware.camera.any")) {
                        // Stores the target URI in a field for the camera callback, then passes it
                        // to the camera app as EXTRA_OUTPUT.
                        cameraUri = createImageUri();
                        Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        cameraLauncher.launch(cameraIntent);
                        TypePickerDialog.dialog.dismiss();
                    } else {
                        ToastHelper.show(activity,
                                getString(R.string.noCamera), 3);
                    }
                }
                if (position == 1) {
                    if (Build.VERSION.SDK_INT >= 33) {
                        imagePickerLauncher
                                .launch("image/*");
                    } else {
                        Intent galleryIntent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        galleryLauncher.launch(galleryIntent);
                    }
                    TypePickerDialog.dialog.dismiss();
                }
            }}));
    }

    /**
     * Called from the permission dialog's settings action; it only delegates to
     * PermissionHelper.requestStoragePermissions.
     */
    public void openAppSettings() {
        PermissionHelper.requestStoragePermissions(activity);
    }

    /**
     * Shows the type picker first, because showPickerOptions attaches its listener to the picker's
     * static list.
     */
    public void openImagePicker() {
        imagePicker.show(activity, display, 1);
        showPickerOptions(TypePickerDialog.recyclerView);
    }

    /**
     * Joins the labels of the checked illness boxes and stores them in
     * RequestExpressActivity.requestParams, together with the free illness text and the steroid
     * text. Any exception is swallowed, which can leave the map only partly updated.
     */
    public void saveIllnessData() {
        try {
            illnessTopic = "";
            if (illnessBox0.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox0.getText().toString();
                } else {
                    // Labels are joined in fixed box order with the separator string followed by a
                    // space. With boxes 0 and 2 checked as A and C, and "," as the separator, the
                    // result is "A, C"; with none checked it is empty.
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox0.getText().toString();
                }
            }
            if (illnessBoxExtra.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBoxExtra.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBoxExtra.getText().toString();
                }
            }
            if (illnessBox1.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox1.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox1.getText().toString();
                }
            }
            if (illnessBox2.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox2.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox2.getText().toString();
                }
            }
            if (illnessBox3.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox3.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox3.getText().toString();
                }
            }
            if (illnessBox4.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox4.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox4.getText().toString();
                }
            }
            if (illnessBox5.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox5.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox5.getText().toString();
                }
            }
            if (illnessBox6.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox6.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox6.getText().toString();
                }
            }
            if (illnessBox7.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox7.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox7.getText().toString();
                }
            }
            if (illnessBox8.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox8.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox8.getText().toString();
                }
            }
            if (illnessBox9.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox9.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox9.getText().toString();
                }
            }
            if (illnessBox10.isChecked()) {
                if (illnessTopic.equals("")) {
                    illnessTopic = illnessBox10.getText().toString();
                } else {
                    illnessTopic = illnessTopic
                            + activity.getString(R.string.topicSeparator)
                            + " " + illnessBox10.getText().toString();
                }
            }
            // Stored under the keys illnessTopic, illness and estroid; the steroid value is empty
            // whenever its checkbox is unchecked, because unchecking clears the field.
            RequestExpressActivity.requestParams.put("illnessTopic", illnessTopic);
            RequestExpressActivity.requestParams.put("illness", illnessEdit.getText().toString());
            RequestExpressActivity.requestParams.put("estroid", estroidEdit.getText().toString());
        } catch (Exception e) { }
    }

    /**
     * Clears the activity field; after this, any callback that uses the activity field would
     * receive null.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Shows or hides the warning panel from the static RequestOptions.showWarning flag; it needs
     * the view from onCreateView.
     */
    public void prepareForm() {
        if (RequestOptions.showWarning) {
            warningLayout.setVisibility(View.VISIBLE);
        } else {
            warningLayout.setVisibility(View.GONE);
        }
    }
}
