/*
 * Shows one nutrition program read from the local database by request id and nutrition id, and
 * offers its PDF version for download. onCreate reads the ids from the intent extras, and
 * loadNutrition fetches the stored JSON and alarm positions. parseMeals turns that JSON into meal
 * items shown in a RecyclerView, unless the program is a single PDF meal, in which case a PDF
 * panel replaces the list. The floating button opens showPdfDialog, which either opens an existing
 * file or calls downloadPdf. The PRDownloader result then goes to PdfDownloadCallback, which
 * reuses the dialog views and download id kept in package-private fields here, so showPdfDialog
 * must run before downloadPdf.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.MealItemOld;
import ir.rensazo.gymShowAthlete.Model.NutritionShow;
import ir.rensazo.gymShowAthlete.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.downloader.request.DownloadRequest;

import adapters.MealAdapter;

import app.database.DatabaseHelper;
import helpers.LocaleHelper;

import dialogs.DescriptionDialog;

import app.prefs.AppConfig;
import app.prefs.PermissionHelper;
import app.prefs.AppPrefs;
import timber.log.Timber;
import com.downloader.OnCancelListener;
import com.downloader.OnPauseListener;

public class ShowNutritionActivity extends AppCompatActivity {


    private RelativeLayout mainLayout;
    private Toolbar toolbar;


    private List<MealItemOld> meals = new ArrayList<>();
    private Display display;
    private TextView programNameView;
    private DatabaseHelper dbHelper;
    private ViewPager viewPager;
    private String nutritionName;
    private String mealCount;
    private String nutritionId;
    private String requestId;
    private String nutritionJson;
    private ImageView backButton;
    /**
     * These fields are static so other classes can reach them without an instance. bindViews
     * rebinds the two views on each onCreate, while mealAdapter is replaced only when
     * setupRecyclerView runs.
     */
    public static ImageView descButton;
    public static MealAdapter mealAdapter;
    public static FloatingActionButton pdfFab;
    private DescriptionDialog descriptionDialog = new DescriptionDialog();
    private String outType;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Positions of meals that have an alarm, 1-based, filled by loadNutrition.
     */
    private List<Integer> alarmPositions = new ArrayList<>();

    private FrameLayout pdfLayout;
    private String description;
    /**
     * Holds the token from AppPrefs, read once when the activity object is created, and appended
     * to the PDF url in showPdfDialog.
     */
    private String serverUrl = AppPrefs.getInstance().getTokenId();
    /**
     * Empty until showPdfDialog builds the name from requestId.
     */
    private String pdfFileName = "";
    /**
     * Package-private so PdfDownloadCallback and its listeners can reach them; all stay null until
     * showPdfDialog builds the dialog.
     */
    AlertDialog pdfDialog;
    private AlertDialog.Builder dialogBuilder;
    TextView acceptButton, dismissButton, alertTitle, doneText;
    JustifiedTextView alertText;
    ProgressBar progressBar;
    /**
     * Id returned by PRDownloader when a download starts. It is 0 until then and is passed to
     * cancel on dismiss and on error.
     */
    int downloadId;
    private DownloadRequest downloadTask;
    /**
     * Index the meal list scrolls to, where -1 means no scroll. Because it is static, onCreate
     * resets it before reading extras.
     */
    public static int visibleItemPosition = -1;
    private int sdkVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_nutrition_program);
        View decorView = this.getWindow().getDecorView();
        decorView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Stays true unless the program turns out to be a single PDF meal; it then decides whether
        // the list is built.
        boolean pdfProg = true;
        sdkVersion = Build.VERSION.SDK_INT;
        // Portrait is forced on every API level except 26 (Android 8.0), where the orientation is
        // left unchanged.
        if (sdkVersion != Build.VERSION_CODES.O) {//8.0
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run after setContentView and before setSupportActionBar and loadNutrition, which
        // use the toolbar and program name view it finds.
        bindViews();
        dbHelper = new DatabaseHelper(this);
        display = getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);
        visibleItemPosition = -1;
        // Defaults used when an extra is missing; loadNutrition queries the database with whatever
        // ids end up here.
        requestId = "0";
        outType = "0";
        nutritionId = "0";
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.getString("requestId") != null) {
                requestId = bundle.getString("requestId");
            }
            if (bundle.getString("nutritionId") != null) {
                nutritionId = bundle.getString("nutritionId");
            }
            if (bundle.getString("out") != null) {
                outType = bundle.getString("out");
            }
            // visibleItem is honored only when out is "1". For example, out "1" with visibleItem
            // "3" makes setupRecyclerView scroll to index 3.
            if (outType.equals("1")) {
                if (bundle.getString("visibleItem") != null) {
                    visibleItemPosition = Integer.parseInt(bundle.getString("visibleItem"));
                }
            } else {
                visibleItemPosition = -1;
            }
            loadNutrition();
            // Exactly one meal whose topic contains "pdf" means the program exists only as a PDF,
            // so the PDF panel is shown and the list is skipped. Two meals, or one meal without
            // "pdf", build the list as usual.
            if (!(meals.isEmpty())) {//این برای زمانی است که پی دی اف است
                if (meals.size() == 1) {
                    if (meals.get(0).getMealTopic().contains("pdf")) {

                        pdfLayout.setVisibility(View.VISIBLE);
                        pdfProg = false;
                    }
                }
            }

            // With no extras the list is never set up, and description stays null.
            if (pdfProg) {
                setupRecyclerView();
            }
        }


        // With out "1" the back arrow starts MainActivity before finishing; unlike onBackPressed,
        // it adds no enterType extra.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (outType.equals("1")) {

                    Intent intent = new Intent(ShowNutritionActivity.this, MainActivity.class);
                    startActivity(intent);
                    finish();

                } else {
                    finish();
                }

            }
        });

        descButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // description comes from parseMeals and is null when nothing was parsed.
                if (description == null || description.equals("")) {
                    Toast.makeText(ShowNutritionActivity.this, getString(R.string.no_desc_found), Toast.LENGTH_LONG).show();
                } else {
                    descriptionDialog.show(ShowNutritionActivity.this, display, description);
                }
            }
        });
        // Positive dy, scrolling toward later items, hides the button; negative dy shows it again.
        // The visibility checks avoid calling hide or show twice in a row.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0 && pdfFab.getVisibility() == View.VISIBLE) {
                    pdfFab.hide();
                } else if (dy < 0 && pdfFab.getVisibility() != View.VISIBLE) {
                    pdfFab.show();
                }
            }
        });

        pdfFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The permission check runs right after the request in the same click. If
                // permission is not held at that moment, only the toast appears and the user has
                // to tap again.
                requestStoragePermission();
                if (PermissionHelper.hasStoragePermissions(ShowNutritionActivity.this)) {
                    showPdfDialog();
                } else {
                    Toast.makeText(ShowNutritionActivity.this, getString(R.string.download_error_pdf), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pending app requests are cancelled only when the activity is actually closing, not when
        // it merely goes to the background.
        if (isFinishing()) {
            AppController.getInstance().cancelPendingRequests();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper's locale first, then with ViewPump.
        super.attachBaseContext(io.github.inflationx.viewpump.ViewPumpContextWrapper.wrap(LocaleHelper.onAttach(base)));
    }

    /**
     * Expects nutritionJson to be an array whose first object has a "desc" string and a "meals"
     * string holding another JSON array. Each meal object needs pos, topic, day, time, calorie,
     * protein and a foods string that is itself a JSON array, and every item starts with alarm
     * flag 0. A JSONException stops parsing; meals keeps the items added before it, and
     * description keeps whatever was already set.
     */
    public void parseMeals() {
        // A new list on each call, so parsing again does not duplicate meals.
        meals = new ArrayList<>();
        JSONObject obj = new JSONObject();
        try {
            JSONArray itemsArray = new JSONArray(nutritionJson);
            Timber.tag("pname").d(itemsArray.toString());
            JSONObject oj = itemsArray.getJSONObject(0);
            String pos = oj.getString("desc");
            // This local string shadows the meals field, which is why the loop adds items through
            // this.meals.
            String meals = oj.getString("meals");
            description = pos;
            JSONArray dataArray = new JSONArray(meals);
            Timber.tag("data1").d(dataArray.toString());
            for (int i = 0; i < dataArray.length(); i++) {

                JSONObject jsonObject = dataArray.getJSONObject(i);
                String mealPos = jsonObject.getString("pos");
                String mealTopic = jsonObject.getString("topic");
                String mealDay = jsonObject.getString("day");
                String mealTime = jsonObject.getString("time");
                String calories = jsonObject.getString("calorie");
                String protein = jsonObject.getString("protein");
                String mealFoods = jsonObject.getString("foods");
                JSONArray dataArray2 = new JSONArray(mealFoods);
                MealItemOld mealItem = new MealItemOld(mealPos, mealTopic, mealDay, mealTime, calories, protein, dataArray2, 0);
                Timber.tag("sadsd").d(mealItem.getMealFoods().toString());
                Timber.tag("sadsd1").d(mealTopic + " " + mealDay);
                this.meals.add(mealItem);
            }
        } catch (JSONException e) {
            // JSON error
            e.printStackTrace();
        }
    }


    /**
     * Builds the meal list with a linear layout and keeps the adapter in the static mealAdapter.
     * Change animations are switched off, so an updated item is redrawn in place without the
     * default cross-fade.
     */
    public void setupRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        mealAdapter = new MealAdapter(meals, this, display, requestId, nutritionId);
        recyclerView.setAdapter(mealAdapter);
        // Restores the position passed in the visibleItem extra, if there was one.
        if (visibleItemPosition != -1) {
            recyclerView.scrollToPosition(visibleItemPosition);
        }

    }


    /**
     * Builds a new dialog on each call and fills the package-private view fields that downloadPdf
     * and PdfDownloadCallback later change. If the PDF file already exists, accept opens it and
     * dismiss downloads it again. Otherwise accept downloads it and dismiss cancels and closes.
     */
    public void showPdfDialog() {

        LayoutInflater inflaterLayout = LayoutInflater.from(this);
        View layoutView = inflaterLayout.inflate(R.layout.alert_dialog_pdf_alert, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(layoutView);
        dialogBuilder.setCancelable(true);
        pdfDialog = dialogBuilder.create();
        if (pdfDialog.getWindow() != null) {
            View v = pdfDialog.getWindow().getDecorView();
            v.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        pdfDialog.show();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        pdfDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));



        acceptButton = layoutView.findViewById(R.id.accept_btn);
        dismissButton = layoutView.findViewById(R.id.dismiss_btn);
        alertTitle = layoutView.findViewById(R.id.alert_title);
        alertText = layoutView.findViewById(R.id.alert_text);
        doneText = layoutView.findViewById(R.id.alert_done);
        progressBar = layoutView.findViewById(R.id.progressbar);

        // Placeholder that does nothing; downloadPdf replaces it with a listener that cancels and
        // deletes, so closing before any download has no extra effect.
        pdfDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

            }
        });
        // For example, requestId "57" gives gymshow_nutrition_57.pdf and a url made of
        // AppConfig.nutritionPdfUrl, then the token, then "&requestId=57".
        pdfFileName = "gymshow_nutrition_" + requestId + ".pdf";
        String pdfurl = AppConfig.nutritionPdfUrl + serverUrl + "&requestId=" + requestId;
        File file = new File(AppConfig.downloadDir, pdfFileName);
        //بررسی وجود فایل
        if (file.exists()) { //فایل وجود دارد

            dismissButton.setText(getString(R.string.download_pdf3));
            acceptButton.setText(getString(R.string.download_pdf2));
            alertText.setText(getString(R.string.final_pdf1));
            alertTitle.setText(getString(R.string.view_pdf));

            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    File pdfFile = new File(AppConfig.downloadDir, pdfFileName);
                    Intent wordIntent = new Intent(Intent.ACTION_VIEW);

                    // Same URI choice as OpenPdfClickListener: a FileProvider content URI with
                    // read permission on API 24 and up, and a file URI below that.
                    if (Build.VERSION.SDK_INT > 23) {
                        Uri pdfUri = FileProvider.getUriForFile(ShowNutritionActivity.this, "ir.rensazo.gymShowAthlete.provider", pdfFile);
                        wordIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        wordIntent.setDataAndType(pdfUri, "application/pdf");
                        wordIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    } else {
                        wordIntent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                    }

                    try {
                        startActivity(wordIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(ShowNutritionActivity.this, getString(R.string.no_pdf_found), Toast.LENGTH_SHORT).show();
                    }

                }
            });
            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkAvailable()) {
                        requestStoragePermission();
                        if (PermissionHelper.hasStoragePermissions(ShowNutritionActivity.this)) {

                            // The old copy is deleted before downloading again, so the new file is
                            // written fresh under the same name.
                            File file = new File(AppConfig.downloadDir, pdfFileName);
                            if (file.exists()) {
                                file.delete();
                            }
                            downloadPdf(pdfurl, pdfFileName);
                        } else {
                            Toast.makeText(ShowNutritionActivity.this, getString(R.string.download_error_pdf), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(ShowNutritionActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });
        } else {

            acceptButton.setText(getString(R.string.download_pdf1));
            dismissButton.setText(getString(R.string.close));
            alertText.setText(getString(R.string.final_pdf));
            alertTitle.setText(getString(R.string.download_pdf));
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkAvailable()) {
                        requestStoragePermission();
                        if (PermissionHelper.hasStoragePermissions(ShowNutritionActivity.this)) {
                            downloadPdf(pdfurl, pdfFileName);
                        } else {
                            Toast.makeText(ShowNutritionActivity.this, getString(R.string.download_error_pdf), Toast.LENGTH_SHORT).show();
                        }

                    } else {
                        Toast.makeText(ShowNutritionActivity.this, getString(R.string.no_internet_connection), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            dismissButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Cancels using the last stored download id, which is still 0 if no download
                    // was started in this activity.
                    PRDownloader.cancel(downloadId);
                    pdfDialog.dismiss();
                }
            });
        }

        Timber.tag("pdfUrl").d(pdfurl);
    }


    /**
     * Puts the dialog into its waiting state, then starts a PRDownloader download of url into
     * AppConfig.downloadDir under filename. It requires showPdfDialog to have created the dialog
     * and its views, since every one of them is used here. The result goes to a new
     * PdfDownloadCallback, and the returned id is stored in downloadId for later cancel calls.
     */
    public void downloadPdf(String url, String filename) {


        dismissButton.setText(getString(R.string.close));
        acceptButton.setText(getString(R.string.waiting));
        acceptButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        doneText.setVisibility(View.GONE);

        // While the download runs, closing the dialog cancels it and deletes the partial file.
        // PdfDownloadCallback swaps this listener out on error or completion, so a finished file
        // survives dismissal.
        pdfDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                PRDownloader.cancel(downloadId);
                if (downloadTask != null) {
                    downloadTask = null;
                }
                File file = new File(AppConfig.downloadDir, filename);
                if (file.exists()) {
                    file.delete();
                }
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfDialog.dismiss();
            }
        });


        // Timeouts are in milliseconds, so 10000 means 10 seconds for both reading and connecting.
        PRDownloaderConfig configuration = PRDownloaderConfig
                .newBuilder()
                .setReadTimeout(10000)
                .setConnectTimeout(10000)
                .setDatabaseEnabled(true)
                .build();

        // Initialized again on every call, before the request is built.
        PRDownloader.initialize(getApplicationContext(), configuration);

        downloadTask = PRDownloader.download(url, AppConfig.downloadDir, filename).build();



        // The start, pause, cancel and progress listeners are empty; only the callback passed to
        // start acts on the result.
        downloadId = downloadTask.setOnStartOrResumeListener(new OnStartOrResumeListener() {
            @Override
            public void onStartOrResume(DownloadRequest downloadRequest) {

            }
        }).setOnPauseListener(new OnPauseListener() {
            @Override
            public void onPause(DownloadRequest downloadRequest) {

            }
        }).setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DownloadRequest downloadRequest) {

            }
        }).setOnProgressListener(new OnProgressListener() {
            @Override
            public void onProgress(Progress progress) {

            }
        }).start(new PdfDownloadCallback(this, filename, url));
    }


    /**
     * Looks up the activity's views; it must run after setContentView, or every lookup returns
     * null.
     */
    public void bindViews() {
        toolbar = findViewById(R.id.toolbar_id);
        viewPager = findViewById(R.id.tabs_viewPager_id);
        programNameView = findViewById(R.id.program_name);
        backButton = findViewById(R.id.back_btn);
        descButton = findViewById(R.id.desc_prog);
        mainLayout = findViewById(R.id.relative_layout_main);
        recyclerView = findViewById(R.id.nutrition_prog);
        pdfLayout = findViewById(R.id.get_pdf_layout);
        pdfFab = findViewById(R.id.floatingActionButton);

    }


    /**
     * Reads the stored program and its alarm positions, closing the database before any parsing. A
     * null result leaves the name, JSON and meals unchanged, so the screen shows an empty list.
     */
    public void loadNutrition() {
        alarmPositions = new ArrayList<>();
        dbHelper.openDatabase();
        NutritionShow nutritionShow = dbHelper.getNutritionShow(requestId, nutritionId);
        alarmPositions.addAll(dbHelper.getAlarmPositions(requestId, nutritionId));
        dbHelper.close();
        if (nutritionShow != null) {
            this.nutritionName = nutritionShow.getNutritionName();

            programNameView.setText(nutritionName);
            this.mealCount = nutritionShow.getMealCount();
            this.nutritionJson = nutritionShow.getNutritionJson();
            parseMeals();
            if (!alarmPositions.isEmpty()) {
                // Alarm positions are 1-based
                for (int i = 0; i < alarmPositions.size(); i++) {
                    // For example, positions [2, 5] set the alarm flag on the meals at index 1 and
                    // 4.
                    int j = alarmPositions.get(i);
                    meals.get(j - 1).setAlarm(1);
                }

            }
        }
    }

    /**
     * True only when there is an active network and it reports itself connected; with no active
     * network the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Delegates to PermissionHelper; callers check hasStoragePermissions right after calling this.
     */
    public void requestStoragePermission() {
        PermissionHelper.requestStoragePermissions(this);
    }

    /**
     * With out "1" the activity returns to MainActivity with enterType "2" instead of just
     * closing.
     */
    @Override
    public void onBackPressed() {
        if (outType.equals("1")) {
            Intent intent = new Intent(ShowNutritionActivity.this, MainActivity.class);
            intent.putExtra("enterType","2");
            startActivity(intent);
            finish();
        } else {
            finish();
        }
    }

}
