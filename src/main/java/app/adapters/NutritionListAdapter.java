/*
 * Shows each nutrition plan in ProgramCache.nutritions as a list row with buttons to open its PDF,
 * to open a download dialog and to delete it. Tapping the view button stores the row's request id
 * and position; showDownloadDialog then builds the dialog and keeps its views in package-visible
 * fields. startDownload and the DownloadCallback it creates update those same fields, so the
 * adapter holds a single dialog and download at a time. Each PDF is stored in
 * AppConfig.downloadDir under a name built from its request id. Whether that file exists decides
 * the row's button opacity and which dialog layout is shown.
 */
package app.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.PermissionHelper;
import app.program.ProgramCache;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Model.NutritionIntro;

import java.io.File;
import timber.log.Timber;
import com.downloader.OnCancelListener;
import com.downloader.OnPauseListener;
import com.downloader.OnProgressListener;
import com.downloader.OnStartOrResumeListener;
import com.downloader.PRDownloader;
import com.downloader.PRDownloaderConfig;
import com.downloader.Progress;
import com.downloader.request.DownloadRequest;

public class NutritionListAdapter extends RecyclerView.Adapter {

    final Activity activity;
    private final Typeface typeface;

    /**
     * Request id of the row whose dialog is open; the view button sets it before
     * showDownloadDialog reads it.
     */
    private String requestId;
    /**
     * Adapter position of that row, which DownloadCallback uses to refresh the row after a
     * successful download.
     */
    int position;
    private NutritionIntro selectedNutrition;
    /**
     * Shared by all rows and overwritten by every bindItem call, so showDownloadDialog rebuilds it
     * from requestId instead of relying on its current value.
     */
    private String fileName = "";
    /**
     * Read once when the adapter is created, and appended to each PDF URL.
     */
    private String accessToken = AppPrefs.peekInstance().getTokenId();
    private DatabaseHelper dbHelper;
    private AlertDialog.Builder dialogBuilder;
    /**
     * The dialog and the views below are set by showDownloadDialog and read by DownloadCallback
     * and its listener classes; they are null until the first dialog is shown.
     */
    AlertDialog dialog;
    ProgressBar progressBar;
    Button primaryButton;
    Button secondaryButton;
    TextView statusView;
    /**
     * Used to cancel the running download through PRDownloader.cancel; it is zero until the first download
     * starts.
     */
    int downloadId;
    private DownloadRequest downloadRequest;
    private Display display;
    TextView titleView;
    TextView subtitleView;

    /**
     * Holds one row's views; each time a holder is created, a light font is loaded from the app
     * assets and applied to the detail texts.
     */
    public class NutritionViewHolder extends RecyclerView.ViewHolder {
        private TextView codeView;
        private TextView coachView;
        private TextView countView;
        private TextView dateView;
        private TextView statusView;
        private TextView nameView;
        private LinearLayout viewButton;
        private LinearLayout downloadButton;
        private LinearLayout deleteButton;
        private LinearLayout detailsLayout;

        public NutritionViewHolder(View view) {
            super(view);

            nameView = view.findViewById(R.id.nutritionName);
            codeView = view.findViewById(R.id.nutritionCode);
            coachView = view.findViewById(R.id.nutritionCoach);
            countView = view.findViewById(R.id.nutritionCount);
            dateView = view.findViewById(R.id.nutritionDate);
            statusView = view.findViewById(R.id.nutritionStatus);

            detailsLayout = view.findViewById(R.id.nutritionDetails);
            downloadButton = view.findViewById(R.id.nutritionDownload);
            viewButton = view.findViewById(R.id.nutritionView);
            deleteButton = view.findViewById(R.id.nutritionDelete);

            Typeface iranSansLight = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
            Typeface LED = Typeface.createFromAsset(activity.getAssets(), "dsdigi.ttf");

            codeView.setTypeface(iranSansLight);
            coachView.setTypeface(iranSansLight);
            countView.setTypeface(iranSansLight);
            dateView.setTypeface(iranSansLight);
            statusView.setTypeface(iranSansLight);
        }
    }

    /**
     * Loads the bold title font and creates the database helper that the delete button uses.
     */
    public NutritionListAdapter(Activity activity, Display display) {
        this.activity = activity;
        this.display = display;
        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        dbHelper = new DatabaseHelper(activity);
    }

    public void checkPermissions() {
        PermissionHelper.requestLegacyStoragePermissions(activity);
    }

    public boolean isNetworkAvailable() {
        // With no active network, getActiveNetworkInfo gives null and the method returns false;
        // otherwise it returns whether that network is connected.
        ConnectivityManager cm = (ConnectivityManager) activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Builds and shows a new dialog for the row chosen by the view button, then fills it according
     * to whether the PDF for requestId already exists. requestId must be set before this is
     * called.
     */
    public void showDownloadDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.download_dialog, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.dialogStyle);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        // The dialog is laid out right to left only when its window is available.
        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView()
                    .setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        dialog.show();
        // The window background is cleared so that only the inflated layout's own background is
        // drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The views are kept in fields because startDownload and DownloadCallback change them
        // later.
        primaryButton = view.findViewById(R.id.dialogPrimaryButton);
        secondaryButton = view.findViewById(R.id.dialogSecondaryButton);
        titleView = view.findViewById(R.id.dialogTitle);
        subtitleView = view.findViewById(R.id.dialogSubtitle);
        statusView = view.findViewById(R.id.dialogStatus);
        progressBar = view.findViewById(R.id.dialogProgressBar);

        titleView.setTypeface(typeface);

        // The new dialog starts with a dismiss listener that does nothing; startDownload replaces
        // it once a download begins.
        dialog.setOnDismissListener(dialogInterface -> {});

        // The same name pattern is used in bindItem. Request id 42 gives
        // "gymshow_nutrition_42.pdf", stored under the AppConfig.downloadDir directory.
        fileName = "gymshow_nutrition_" + requestId + ".pdf";
        // The access token goes directly after the base URL and the request id follows as a query
        // parameter, so request 42 gives nutritionPdfUrl + token + "&requestId=42".
        String url = AppConfig.nutritionPdfUrl + accessToken + "&requestId=" + requestId;

        File file = new File(AppConfig.downloadDir, fileName);

        // An existing file means the PDF is already downloaded: the primary button opens it and
        // the secondary button downloads it again.
        if (file.exists()) {
            secondaryButton.setText(activity.getString(R.string.downloadAgain));
            primaryButton.setText(activity.getString(R.string.openFile));
            subtitleView.setText(activity.getString(R.string.fileDownloadedMessage));
            titleView.setText(activity.getString(R.string.fileDownloadedTitle));

            primaryButton.setOnClickListener(v -> {

                File pdfFile = new File(AppConfig.downloadDir, fileName);
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (Build.VERSION.SDK_INT > 23) {
                    Uri mainUri = FileProvider.getUriForFile(activity,
                            "ir.rensazo.gymShowAthlete.provider", pdfFile);
                    // setFlags replaces all flags, so it must run before addFlags or the URI
                    // grants would be lost; adding these two distinct bit flags gives the same
                    // result as OR-ing them.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(mainUri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                }
                // When no installed app can show a PDF, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.show(activity, activity.getString(R.string.noPdfViewer), 3);
                }
            });

            secondaryButton.setOnClickListener(v -> {
                // Downloading again needs a network and write permission; checkPermissions only
                // asks for permission, so the permission is checked again right after.
                if (isNetworkAvailable()) {
                    checkPermissions();

                    if (PermissionHelper.hasWriteStoragePermission(activity)) {
                        // The old copy is removed before the new download writes to the same name.
                        File currentFile = new File(AppConfig.downloadDir, fileName);

                        if (currentFile.exists()) {
                            currentFile.delete();
                        }

                        startDownload(url, fileName);

                    } else {
                        ToastHelper.show(activity, activity.getString(R.string.storagePermissionRequired),
                                3);
                    }

                } else {
                    ToastHelper.show(activity, activity.getString(R.string.noInternetConnection),
                            3);
                }
            });

        } else {
            // No file yet: the primary button starts the download and the secondary button cancels
            // by downloadId and closes the dialog.
            primaryButton.setText(activity.getString(R.string.download));
            secondaryButton.setText(activity.getString(R.string.cancel));
            subtitleView.setText(activity.getString(R.string.fileNotDownloadedMessage));
            titleView.setText(activity.getString(R.string.downloadFileTitle));

            primaryButton.setOnClickListener(v -> {
                if (isNetworkAvailable()) {
                    checkPermissions();

                    if (PermissionHelper.hasWriteStoragePermission(activity)) {
                        startDownload(url, fileName);

                    } else {
                        ToastHelper.show(activity, activity.getString(R.string.storagePermissionRequired),
                                3);
                    }

                } else {
                    ToastHelper.show(activity, activity.getString(R.string.noInternetConnection),
                            3);
                }
            });

            secondaryButton.setOnClickListener(v -> {
                // downloadId still holds the id of the last request started, or zero if no request
                // has started.
                PRDownloader.cancel(downloadId);
                dialog.dismiss();
            });
        }

        Timber.tag("pdfUrl").d(url);
    }

    /**
     * Switches the dialog to its in-progress state and starts the download into
     * AppConfig.downloadDir/fileName. It must be called after showDownloadDialog has set the dialog and
     * its views.
     */
    public void startDownload(String url, String fileName) {
        // The primary button stays disabled until DownloadCallback enables it again, so no second
        // download can be started from it meanwhile.
        secondaryButton.setText(activity.getString(R.string.cancel));
        primaryButton.setText(activity.getString(R.string.downloading));
        primaryButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        statusView.setVisibility(View.GONE);

        // While the download runs, dismissing the dialog cancels the request and deletes the
        // partial file; DownloadCallback replaces this listener when the download ends.
        dialog.setOnDismissListener(dialogInterface -> {
            PRDownloader.cancel(downloadId);

            if (downloadRequest != null) {
                downloadRequest = null;
            }

            // Uses the fileName parameter, not the field of the same name.
            File file = new File(AppConfig.downloadDir, fileName);
            if (file.exists()) {
                file.delete();
            }
        });

        // The cancel button goes through dismiss so that the listener above does the cleanup.
        secondaryButton.setOnClickListener(v -> dialog.dismiss());

        // Read and connect timeouts are 10000 ms, that is 10 seconds each.
        PRDownloaderConfig downloadConfig = PRDownloaderConfig.newBuilder()
                .setReadTimeout(10000)
                .setConnectTimeout(10000)
                .setDatabaseEnabled(true)
                .build();

        // The downloader is initialized on every call, before the request is built.
        PRDownloader.initialize(activity.getApplicationContext(), downloadConfig);

        // Saves to AppConfig.downloadDir under fileName, the same path the dialog and the rows
        // check.
        downloadRequest = PRDownloader.download(url, AppConfig.downloadDir, fileName).build();

        // start returns the id kept in downloadId for later cancel calls; the four listeners here
        // do nothing, so results arrive only through DownloadCallback.
        downloadId = downloadRequest
                .setOnStartOrResumeListener(new OnStartOrResumeListener() {
                    @Override
                    public void onStartOrResume(DownloadRequest downloadRequest) {
                    }
                })
                .setOnPauseListener(new OnPauseListener() {
                    @Override
                    public void onPause(DownloadRequest downloadRequest) {
                    }
                })
                .setOnCancelListener(new OnCancelListener() {
                    @Override
                    public void onCancel(DownloadRequest downloadRequest) {
                    }
                })
                .setOnProgressListener(new OnProgressListener() {
                    @Override
                    public void onProgress(Progress error) {
                    }
                })
                .start(new DownloadCallback(this, fileName, url));
    }

    /**
     * Returns the parsed int, or 0 when the text is null or not a valid int: "17" gives 17 and
     * "abc" gives 0.
     */
    public int parseId(String idValue) {
        int id = 0;
        try {
            id = Integer.parseInt(idValue);
        } catch (NumberFormatException e) {
        }
        return id;
    }

    @Override
    public int getItemCount() {
        // The row count comes from the shared static list, so any change to that list must be
        // followed by a notify call.
        return ProgramCache.nutritions.size();
    }

    @Override
    public NutritionViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View itemView = LayoutInflater.from(activity)
                .inflate(R.layout.nutrition_item, viewGroup, false);
        return new NutritionViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((NutritionViewHolder) holder, position);
    }

    /**
     * Fills one row and attaches its three button listeners, each of which captures this position.
     */
    public void bindItem(NutritionViewHolder itemHolder, final int position) {
        selectedNutrition = ProgramCache.nutritions.get(position);

        String nutritionName = selectedNutrition.getName();
        String coachName = " " + selectedNutrition.getCoachName();
        String editDate = " " + selectedNutrition.getEditDate();

        itemHolder.nameView.setText(nutritionName);
        itemHolder.coachView.setText(coachName);
        itemHolder.dateView.setText(editDate);

        // This also overwrites the shared fileName field with this row's file name.
        this.fileName = "gymshow_nutrition_" + selectedNutrition.getRequestId() + ".pdf";
        File file = new File(AppConfig.downloadDir, fileName);

        // Full opacity marks a downloaded PDF; 0.4 marks one that is missing.
        if (file.exists()) {
            itemHolder.downloadButton.setAlpha(1.0f);
        } else {
            itemHolder.downloadButton.setAlpha(0.4f);
        }

        itemHolder.downloadButton.setOnClickListener(v -> {
            // The row is looked up again at click time, using the captured position.
            selectedNutrition = ProgramCache.nutritions.get(position);

            fileName = "gymshow_nutrition_" + selectedNutrition.getRequestId() + ".pdf";
            File pdfFile = new File(AppConfig.downloadDir, fileName);

            // Opens the local PDF the same way as the dialog's open button; a missing file only
            // dims the button and shows a toast.
            if (pdfFile.exists()) {
                Intent intent = new Intent(Intent.ACTION_VIEW);

                if (Build.VERSION.SDK_INT > 23) {
                    Uri mainUri = FileProvider.getUriForFile(activity,
                            "ir.rensazo.gymShowAthlete.provider", pdfFile);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setDataAndType(mainUri, "application/pdf");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
                            Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                } else {
                    intent.setDataAndType(Uri.fromFile(pdfFile), "application/pdf");
                }

                try {
                    activity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    ToastHelper.show(activity, activity.getString(R.string.noPdfViewer),
                            3);
                }

                itemHolder.downloadButton.setAlpha(1.0f);

            } else {
                itemHolder.downloadButton.setAlpha(0.4f);
                ToastHelper.show(activity, activity.getString(R.string.fileNotDownloaded),
                        3);
            }
        });

        itemHolder.viewButton.setOnClickListener(v -> {
            selectedNutrition = ProgramCache.nutritions.get(position);
            // checkPermissions only asks for permission; the check after it decides whether the
            // dialog opens.
            checkPermissions();

            if (PermissionHelper.hasWriteStoragePermission(activity)) {
                // requestId and position must be set before showDownloadDialog, which reads
                // requestId to build the file name and the URL.
                requestId = selectedNutrition.getRequestId();
                this.position = position;
                showDownloadDialog();

            } else {
                ToastHelper.show(activity, activity.getString(R.string.storagePermissionRequired),
                        3);
            }
        });

        itemHolder.deleteButton.setOnClickListener(v -> {
            selectedNutrition = ProgramCache.nutritions.get(position);
            NutritionIntro nutritionIntro = selectedNutrition;
            DatabaseHelper dbHelper = this.dbHelper;
            // parseId turns a missing or non-numeric id into 0 before the row is deleted from the
            // database.
            int nutritionId = parseId(nutritionIntro.getNutritionId());
            int requestId = parseId(nutritionIntro.getRequestId());
            dbHelper.deleteNutrition(nutritionId, requestId);
            ProgramCache.nutritions.remove(position);
            // notifyDataSetChanged rebinds every row, so listeners that captured old positions are
            // replaced by ones that match the shortened list.
            notifyDataSetChanged();

            if (ProgramCache.nutritions.isEmpty()) {
                // The adapter must belong to a MainActivity here, or the cast throws
                // ClassCastException; the tab is reloaded once the last plan has been deleted.
                MainActivity mainActivity = (MainActivity) activity;
                mainActivity.reloadProgramTab();
            }
        });
    }

}
