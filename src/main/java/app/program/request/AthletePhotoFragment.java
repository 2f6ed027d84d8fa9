/*
 * Lets the athlete attach progress photos or pick a body type for a program request, and writes
 * the choice into RequestProgramActivity.formAnswers. Each picked or captured image goes through
 * the crop screen. The crop result is copied to a file, recompressed toward 200 KB within 640 by
 * 640, given a timestamp name, and paired with a thumbnail compressed toward 20 KB. The static
 * athleteItems list and the index-aligned originalFiles, compressedFiles, placeholders, cropStates
 * and captions lists hold one slot per image, while quality, fileSize and itemIndex carry state
 * between the compression methods. onCreateView must run first, because it binds the views,
 * empties the lists and registers the launchers the picker and crop steps rely on.
 */
package app.program.request;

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
import android.text.format.Time;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.prefs.AppConfig;
import app.prefs.FileHelper;
import app.prefs.PermissionHelper;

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

import com.bumptech.glide.Glide;
import com.canhub.cropper.CropImageContract;
import com.canhub.cropper.CropImageOptions;
import com.canhub.cropper.CropImageView;

import ir.rensazo.gymShowAthlete.Activities.RequestProgramActivity;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;

import java.io.File;
import java.io.IOException;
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
import timber.log.Timber;
import com.canhub.cropper.CropImageContractOptions;
import image.cache.ImageCompressor;

public class AthletePhotoFragment extends Fragment {

    private View rootView;
    /**
     * Static, so it is shared across instances and reachable from other classes; initViews
     * replaces it with a fresh list each time the view is created. An item's position here is the
     * index used in each parallel list below.
     */
    public static List athleteItems = new ArrayList();
    private AthleteItem currentItem ;
    private LinearLayout imageLayout,bodyLayout;
    private RadioGroup choiceGroup;
    private RadioButton imagesOption,bodyOption;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Button closeButton,pickButton;
    private LinearLayout dialogLayout;
    private ImageView iconImage,addImageButton;
    private TextView titleText,messageText,settingsText;
    private Display display;
    private RecyclerView photoList;
    private TextView headerText;
    private int counter = 0;
    private ScrollView scrollView;
    private List visibleItems;
    private AthleteItemAdapter photoAdapter;
    /**
     * Slot of the image being processed, set in the crop callback and read by compressToPhoto and
     * updateQualityForSize, which must only run once it points at a filled slot.
     */
    private int itemIndex = 0;
    private Typeface typeface;
    private TypePickerDialog mediaDialog = new TypePickerDialog();
    private MoveCategoryDialog bodyPicker = new MoveCategoryDialog();
    private Activity hostActivity;
    private Uri cameraOutputUri = null;
    private int selectedIndex = 0;
    private int pendingIndex = 0;
    private int uploadIndex = 0;
    private int sourceMode = 1;
    private Uri pendingUri;
    private File photoDir;
    /**
     * Parallel to athleteItems: the crop callback appends one entry to each of these five lists
     * per image, so index i in each list belongs to the same item.
     */
    public static List originalFiles = new ArrayList();
    public static List placeholders = new ArrayList();
    public static List compressedFiles = new ArrayList();
    public static List cropStates = new ArrayList();
    public static List captions = new ArrayList();
    /**
     * Not index-aligned: addThumbnail appends entries here and removeThumbnail removes them by
     * name.
     */
    public static List thumbItems = new ArrayList();
    /**
     * 0 means no body type is chosen; putImagesIntoRequest sends an empty string for 0 and the
     * number as text otherwise.
     */
    public static int bodyType = 0;
    /**
     * Shared by the photo and thumbnail loops; addThumbnail resets it to 95, so it runs after the
     * photo loop is done with it.
     */
    private int quality ;
    private long fileSize ;
    private ActivityResultLauncher pickMediaLauncher,galleryLauncher,cameraLauncher,cropLauncher;
    public static ImageView bannerImage;
    public static ImageView previewImage;
    private File thumbFile;
    private File previousFile;
    /**
     * Formats the current time as year_month_day_hour_minute_second at the fixed GMT+3:30 offset;
     * resolution is one second, so two images finished within the same second get the same name.
     */
    public String createTimestampName(){
        TimeZone iranTimeZone = TimeZone.getTimeZone("GMT+3:30");
        DateFormat dateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        dateFormat.setTimeZone(iranTimeZone);
        return  dateFormat.format(new Date());
    }
    /**
     * Called from onCreateView, before the fragment is started, as the Activity Result API
     * requires; each callback clears pendingUri and forwards the image to startCrop.
     */
    public void registerLaunchers(){
        cameraLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        // The camera wrote into the file passed as EXTRA_OUTPUT, so the returned
                        // intent is not read and cropping starts from cameraOutputUri.
                        result.getData();
                        pendingUri = null ;
                        startCrop(cameraOutputUri);
                    }
                }
        );
        galleryLauncher = registerForActivityResult(
                new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == Activity.RESULT_OK) {
                        Intent data = result.getData();
                        pendingUri = null;
                        // ACTION_PICK returns the chosen content URI as the intent's data.
                        startCrop(data.getData());
                    }
                }
        );
        pickMediaLauncher = registerForActivityResult(
                new ActivityResultContracts.GetContent(),
                uri -> {
                    // GetContent delivers null when the user backs out without picking, which
                    // shows a toast instead of cropping.
                    if (uri != null) {
                        pendingUri = null;
                        startCrop(uri);
                    } else {
                        ToastHelper.show(hostActivity,
                                hostActivity.getString(R.string.noImageSelected), 3);
                    }
                }
        );
    }
    /**
     * Names the capture file after the current millisecond and exposes it through FileProvider so
     * the camera app can write to it; returns null when getPhotoDirectory does.
     */
    private Uri createCameraUri() {
        File dir = getPhotoDirectory();
        if (dir != null) {
            Time now = new Time();
            now.setToNow();
            File imageFile = new File(dir, System.currentTimeMillis() + ".jpg");
            return FileProvider.getUriForFile(hostActivity, "ir.rensazo.gymShowAthlete.provider", imageFile);
        }
        return null;
    }
    private File getPhotoDirectory() {
        photoDir = null;
        // Uses AppConfig.imagesPath only when external storage is mounted; otherwise, or when
        // mkdirs fails, photoDir stays null and null is returned.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            photoDir = new File(AppConfig.imagesPath);
            if (!photoDir.exists()) {
                if (!photoDir.mkdirs()) {
                    ToastHelper.show(hostActivity,
                            "Failed to create directory ",
                            3);
                    photoDir = null;
                }
            }
        }
        return photoDir;
    }
    /**
     * Always true, so this check never blocks the add button.
     */
    public boolean isPickerEnabled() {
        return true;
    }
    /**
     * Returns 0 when the checked option has content, 1 for body checked with bodyType 0, 2 for
     * photos checked with no items, and 3 when neither is checked. Example: photos checked with
     * two images added gives 0.
     */
    public int getSelectionMode() {
        if (bodyOption.isChecked()) {
            return bodyType != 0 ? 0 : 1;
        } else if (imagesOption.isChecked()) {
            return !athleteItems.isEmpty() ? 0 : 2;
        }
        return 3;
    }
    /**
     * The crop result becomes a new item at the end of athleteItems with one slot in each parallel
     * list; the copied file is then compressed, named, and given a thumbnail, and the list is
     * redrawn.
     */
    public void registerCropLauncher(){
        cropLauncher = registerForActivityResult(
                new CropImageContract(),
                result -> {
                    if (result.isSuccessful()) {
                        // Use the returned uri.
                        pendingUri = result.getUriContent();
                        //begin resize
                        try {
                            if (pendingUri != null){
                                // Both branches set itemIndex to the list's current size, so the
                                // new item lands at the end; it is built with itemIndex as its
                                // first argument.
                                if (athleteItems.isEmpty()){
                                    itemIndex = 0;
                                    currentItem = new AthleteItem(0,0,"",null );
                                    athleteItems.add(currentItem);
                                }else{
                                    itemIndex = athleteItems.size();
                                    currentItem = new AthleteItem(itemIndex,0,"",null );
                                    athleteItems.add(currentItem);

                                }
                                // Slots are appended before the set calls below so that index
                                // itemIndex exists in each list.
                                originalFiles.add(null);
                                compressedFiles.add(null);
                                placeholders.add(null);
                                cropStates.add(null);
                                captions.add("");
                                //transfer image to original file for compress and compute storage size
                                originalFiles.set(itemIndex,FileHelper.fromUri(hostActivity,pendingUri));
                                updateQualityForSize();
                                cropStates.set(itemIndex,null);
                                // A file at or under 200 KB (204800 bytes) is used as is, without
                                // re-encoding.
                                if (fileSize <= 200 * 1024){
                                    compressedFiles.set(itemIndex,originalFiles.get(itemIndex));
                                }else {
                                    //compress main image file
                                    int count = 0;
                                    int x = 0 ;
                                    // The first pass keeps the starting quality and each later
                                    // pass lowers it by 3: starting at 95 the passes use 95, 92,
                                    // 89 and so on. The loop stops once the result is at most 200
                                    // KB or after 21 passes (count 0 to 20), the last at quality
                                    // 35.
                                    do {
                                        x = (count > 0) ? 1 : 0;
                                        quality = quality - (x*3);
                                        compressToPhoto();
                                        fileSize = ((File) compressedFiles.get(itemIndex)).length();
                                        count++;
                                    } while (fileSize > (200 * 1024) && count <=20);
                                    // If re-encoding produced a file larger than the copied crop
                                    // result, the copy is kept instead.
                                    if (((File) compressedFiles.get(itemIndex)).length() > ((File) originalFiles.get(itemIndex)).length()){
                                        compressedFiles.set(itemIndex,originalFiles.get(itemIndex));
                                    }
                                }
                            }
                            // Removes the thumbnail tied to the item's current name before the
                            // item is renamed, so thumbItems ends with one entry under the new
                            // name.
                            removeThumbnail(((AthleteItem) athleteItems.get(itemIndex)).getImgUrl());
                            String tmpName = createTimestampName();
                            ((AthleteItem) athleteItems.get(itemIndex)).setImgUrl(tmpName);
                            ((AthleteItem) athleteItems.get(itemIndex)).setImgfile((File) compressedFiles.get(itemIndex));
                            //resize baraie thumb
                            addThumbnail(tmpName,(File) originalFiles.get(itemIndex));
                            // The banner shows only until the first image is added.
                            bannerImage.setVisibility(View.GONE);
                            refreshAdapter();

                        } catch (IOException e) {
                            // The copy via FileHelper.fromUri is the step in this block that can
                            // throw; the item and slots added before it stay in the lists.
                            ToastHelper.show(hostActivity,
                                    getString( R.string.imageProcessError), 3);
                            e.printStackTrace();
                        }
                        //end resize

                        //photo selection finished
                    } else {
                        //an error occured
                        result.getError();

                    }
                }
        );
    }
    /**
     * Serializes items with a non-empty imgUrl into a JSON array of objects holding imgPos, imgDoc
     * and imgUrl, and returns an empty string, not "[]", when athleteItems is empty. Example:
     * three items, one with an empty imgUrl, give an array of two objects.
     */
    public String buildImageJson() {
        if (!athleteItems.isEmpty()) {
            JSONArray jsonArray = new JSONArray();
            for (int i = 0; i < athleteItems.size(); i++) {
                AthleteItem item = (AthleteItem) athleteItems.get(i);
                if (!item.getImgUrl().equals("")) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("imgPos", item.getImgPos());
                        jsonObject.put("imgDoc", item.getImgDoc());
                        jsonObject.put("imgUrl", item.getImgUrl());
                    } catch (JSONException e) {
                        // A failed put still appends the partly filled object.
                        e.printStackTrace();
                    }
                    jsonArray.put(jsonObject);
                }
            }
            return jsonArray.toString();
        }
        return "";
    }
    /**
     * Starts at quality 95 and re-encodes the original into a 150 by 150 thumbnail until it is at
     * most 20 KB (20480 bytes), lowering quality by 5 after the first pass (95, 90, 85 and so on)
     * for at most 21 passes. An original already at or under 20 KB is used directly as the
     * thumbnail.
     */
    public void addThumbnail(String tmpName,File orgFile ){
        quality = 95 ;
        thumbFile = orgFile;
        fileSize = orgFile.length();
        if (fileSize > (20 * 1024)) {
            //compress thumb image file
            int count = 0;
            int x = 0;
            do {
                x = (count > 0) ? 1 : 0;
                quality = quality - (x*5);
                // previousFile holds the result from before this pass (the original on the first
                // pass), so the check after the loop can fall back to it when the last pass came
                // out larger.
                previousFile = thumbFile;
                createThumbnail(orgFile); //basic compress
                count++;
                fileSize = thumbFile.length() ;
            } while (fileSize > (20 * 1024) && count <= 20);
            if (thumbFile.length() > previousFile.length()){
                thumbFile = previousFile ;
            }
        }
        // The entry takes the item's name plus "_thumb", which is the name removeThumbnail matches
        // on.
        AthleteItem thumb = new AthleteItem(0,0,tmpName +"_thumb", thumbFile);
        thumbItems.add(thumb);
    }


    /**
     * This resizes the current item's original to fit 640 by 640 as a JPEG at the current quality,
     * writing into the image directory. If an IOException occurs, the compressed slot keeps its
     * previous value, or the original file on the first pass.
     */
    public void compressToPhoto() {
        try {
            File compressedFile = new ImageCompressor (hostActivity)
                    .setMaxWidth(640)
                    .setMaxHeight(640)
                    .setQuality(quality)
                    .setFormat(Bitmap.CompressFormat.JPEG)
                    .setDirectory(AppConfig.imagesPath)
                    .cache((File) originalFiles.get(itemIndex));
            compressedFiles.set(itemIndex,compressedFile);

        } catch (IOException e) {
            e.printStackTrace();
            if (compressedFiles.get(itemIndex) == null)
                compressedFiles.set(itemIndex,originalFiles.get(itemIndex));
        }
    }
    /**
     * On failure thumbFile keeps its previous file, so the caller's size check reads the last good
     * thumbnail.
     */
    public void createThumbnail(File mainFile){
        try {
            File compressedFile = new ImageCompressor (hostActivity)
                    .setMaxWidth(150)
                    .setMaxHeight(150)
                    .setQuality(quality)
                    .setFormat(Bitmap.CompressFormat.JPEG)
                    .setDirectory(AppConfig.thumbsPath)
                    .cache(mainFile);
            thumbFile = compressedFile;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Removes only the first thumbnail named imgUrl plus "_thumb"; with no match the list is left
     * unchanged.
     */
    public void removeThumbnail(String imgUrl){
        for (int i = 0 ;i< thumbItems.size() ;i++){
            AthleteItem tmp = (AthleteItem) thumbItems.get(i);
            if (tmp.getImgUrl().equals(imgUrl +"_thumb")){
                thumbItems.remove(i);
                return ;
            }
        }
    }
    /**
     * Shows only items whose imgDoc is 0, rebuilding the adapter each time. It then scrolls to the
     * last item after 20 ms, once the list has taken the new data.
     */
    public void refreshAdapter(){
        visibleItems = new ArrayList();
        for (int i = 0 ;i<athleteItems.size();i++){
            AthleteItem tmp = (AthleteItem) athleteItems.get(i);
            if (tmp.getImgDoc() == 0){
                visibleItems.add(tmp);
            }
        }
        photoAdapter = new AthleteItemAdapter(hostActivity,1,visibleItems);
        photoList.setAdapter(photoAdapter);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                photoList.scrollToPosition(visibleItems.size()-1);
            }
        },20);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            this.hostActivity =(Activity) context;
        }
    }
    /**
     * Shown when the add button finds the permission check failing. On API 33 and above it uses
     * the media permission title and text; below that it shows the icon and the storage message.
     * The settings link dismisses the dialog and calls openAppSettings.
     */
    public void showPermissionDeniedDialog() {
        // Inflate the dialog layout
        View dialogView = LayoutInflater.from(hostActivity).inflate(R.layout.permission_dialog, null);

        dialogBuilder = new AlertDialog.Builder(hostActivity, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        dialog.show();

        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Initialize dialog views
        titleText = dialogView.findViewById(R.id.dialogTitle);
        messageText = dialogView.findViewById(R.id.dialogMessage);
        settingsText = dialogView.findViewById(R.id.settingsText);
        closeButton = dialogView.findViewById(R.id.closeButton);
        dialogLayout = dialogView.findViewById(R.id.dialogLayout);
        iconImage = dialogView.findViewById(R.id.dialogIcon);

        titleText.setTypeface(typeface);

        // Content
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            titleText.setText(getString(R.string.mediaPermissionTitle));
            messageText.setText(getString(R.string.mediaPermissionMessage));
        } else {
            iconImage.setVisibility(View.VISIBLE);
            messageText.setText(getString(R.string.storagePermissionMessage));
        }

        // Settings button click
        settingsText.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                openAppSettings();
            }
        });

        // Close button click
        closeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Every branch and the fallthrough set quality to 95, so the photo loop always starts there.
     * fileSize is left as the original's length, which the 200 KB check after this call reads.
     */
    public void updateQualityForSize(){
        fileSize = ((File) originalFiles.get(itemIndex)).length();
        if (fileSize > (200 * 1024) && fileSize < (1024 * 1024) ){
            quality = 95 ;
            return ;
        }
        if (fileSize > (1024 * 1024) && fileSize < (3 * 1024 * 1024) ){
            quality = 95 ;
            return ;
        }
        if (fileSize > (3 * 1024 * 1024) && fileSize < (6 * 1024 * 1024) ){
            quality = 95 ;
            return ;
        }
        quality = 95 ;
    }
    /**
     * Assigns new lists rather than clearing the old ones, so any reference to an old list keeps
     * its contents.
     */
    public void resetLists(){
        originalFiles = new ArrayList();
        placeholders = new ArrayList();
        compressedFiles = new ArrayList();
        cropStates = new ArrayList();
        captions = new ArrayList();
        thumbItems = new ArrayList();
    }
    /**
     * Hides both option layouts until a radio option is chosen and loads the banner with no disk
     * or memory caching. It also sets up a horizontal list with change animations off and an empty
     * adapter.
     */
    public void initViews() {
        bodyLayout.setVisibility(View.GONE);
        imageLayout.setVisibility(View.GONE);
        Glide.with(hostActivity)
                .load(R.drawable.photo_banner)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(bannerImage);
        LinearLayoutManager layoutManager = new LinearLayoutManager(hostActivity, LinearLayoutManager.HORIZONTAL, false);
        photoList.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator itemAnimator = photoList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        athleteItems = new ArrayList();
        visibleItems = new ArrayList();
        photoAdapter = new AthleteItemAdapter(hostActivity,1,visibleItems );
        photoList.setAdapter(photoAdapter);
        addImageButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Caps the list at 7 visible images; a tap with 7 already shown only shows the
                // limit toast.
                if (photoAdapter.getItemCount() < 7) {
                    if (isPickerEnabled()) {
                        if (PermissionHelper.hasCameraPermissions(hostActivity)){
                            showPhotoPicker();
                        }else{
                            showPermissionDeniedDialog();
                        }
                    }
                } else {
                    ToastHelper.show(hostActivity,
                            getString( R.string.imageLimitReached), 3);
                }
            }
        });
        previewImage.setVisibility(View.GONE);
    }
    /**
     * Uses a free-form rectangle with 10% initial padding. It must run after registerCropLauncher,
     * whose callback receives the result.
     */
    public void startCrop( Uri sourceUri){
        CropImageOptions cropImageOptions = new CropImageOptions();
        cropImageOptions.cropShape = CropImageView.CropShape.RECTANGLE ;
        cropImageOptions.fixAspectRatio = false;
        cropImageOptions.activityTitle = getString(R.string.cropTitle);
        cropImageOptions.cropMenuCropButtonTitle = getString(R.string.cropButtonTitle);
        cropImageOptions.cropMenuCropButtonIcon = R.drawable.crop_button_icon;
        cropImageOptions.activityMenuIconColor = getResources().getColor(R.color.cropIconColor);
        cropImageOptions.initialCropWindowPaddingRatio = 0.1f;
        CropImageContractOptions cropImageContractOptions = new CropImageContractOptions(sourceUri, cropImageOptions);
        cropLauncher.launch(cropImageContractOptions);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_athlete_photo, container, false);
        this.display = hostActivity.getWindowManager().getDefaultDisplay();

        headerText = (TextView) rootView.findViewById(R.id.headerText);
        choiceGroup = (RadioGroup) rootView.findViewById(R.id.choiceGroup);
        imagesOption = (RadioButton) rootView.findViewById(R.id.athleteImages);
        bodyOption = (RadioButton) rootView.findViewById(R.id.bodyImage);
        imageLayout = (LinearLayout) rootView.findViewById(R.id.imageLayout);
        bodyLayout = (LinearLayout) rootView.findViewById(R.id.bodyLayout);
        bannerImage = (ImageView) rootView.findViewById(R.id.bannerImage);
        addImageButton = (ImageView) rootView.findViewById(R.id.addImageButton);
        photoList = (RecyclerView) rootView.findViewById(R.id.photoList);
        scrollView = rootView.findViewById(R.id.scrollView);
        pickButton = rootView.findViewById(R.id.pickButton);
        previewImage = rootView.findViewById(R.id.previewImage);

        typeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        initViews();
        resetLists();

        bodyType = 0 ;
        choiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.athleteImages) {
                    imageLayout.setVisibility(View.VISIBLE);
                    bodyLayout.setVisibility(View.GONE);
                    // Switching to photos clears any chosen body type and hides the preview.
                    bodyType = 0 ;
                    previewImage.setImageResource(0 );
                    previewImage.setVisibility(View.GONE);
                    // Delayed so the scroll runs after the newly visible layout has been measured.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 10);
                } else if (checkedId == R.id.bodyImage) {
                    imageLayout.setVisibility(View.GONE);
                    bodyLayout.setVisibility(View.VISIBLE);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            scrollView.fullScroll(View.FOCUS_DOWN);
                        }
                    }, 10);
                }
            }
        });
        pickButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens the body-type picker, passing BodyStatsFragment.genreCode as given.
                bodyPicker.show(hostActivity,display, BodyStatsFragment.genreCode, 1);
            }
        });
        registerLaunchers();
        registerCropLauncher();
        return this.rootView;
    }
    public void openAppSettings() {
        // Hands off to PermissionHelper.requestStoragePermissions with the host activity.
        PermissionHelper.requestStoragePermissions(hostActivity);
    }
    /**
     * Shows the picker dialog, then attaches the tap handler to the dialog's static recyclerView,
     * which must exist once show returns.
     */
    public void showPhotoPicker() {
        mediaDialog.show(hostActivity,display,1);
        addItemClickListener(TypePickerDialog.recyclerView);
    }
    public void addItemClickListener(RecyclerView recyclerView){
        recyclerView.addOnItemTouchListener(new RecyclerTapListener(hostActivity, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                // Position 0 opens the camera when the device has any camera, writing into a new
                // file from createCameraUri; otherwise it shows a toast and leaves the dialog
                // open.
                if (position == 0) {
                    if (hostActivity.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                        cameraOutputUri = createCameraUri();
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutputUri);
                        cameraLauncher.launch(intent);
                        TypePickerDialog.dialog.dismiss();
                    } else { ToastHelper.show(hostActivity,getString( R.string.cameraNotAvailable), 3); }
                }
                if (position == 1) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        pickMediaLauncher.launch("image/*");
                    } else {
                        Intent pickPhoto = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        galleryLauncher.launch(pickPhoto);
                    }
                    TypePickerDialog.dialog.dismiss();
                }
            }
        }));
    }
    /**
     * Writes the "image" answer as buildImageJson's output only when the photos option is checked,
     * and "[]" otherwise. The "body" answer is "" for bodyType 0 and the number as text otherwise,
     * so 3 becomes "3".
     */
    public void putImagesIntoRequest(){
        // The JSON is built once here just for the debug log, and again for the put below.
        Timber.tag("createImageJson").d(buildImageJson());
        if (imagesOption.isChecked()){
            RequestProgramActivity.formAnswers.put("image",buildImageJson());
        }else{
            RequestProgramActivity.formAnswers.put("image","[]");

        }
        if (bodyType == 0){
            RequestProgramActivity.formAnswers.put("body", "");
        }else {
            RequestProgramActivity.formAnswers.put("body", bodyType +"");

        }
    }
    @Override
    public void onDetach() {
        super.onDetach();
        hostActivity = null;
    }

}
