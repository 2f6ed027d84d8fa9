/*
 * Binds a paged list of coaching requests, where null entries become loading rows, and drives a
 * staged download of a requested training program into local storage. Each row's texts, colours,
 * icons and click handlers come from the request's first and newest parent rounds, its summed
 * prices and its days until the next round. A download starts from a confirmation dialog, fetches
 * the program JSON, and parses it into static id lists for move videos, thumbnails, bones, coach
 * media and voices. It then walks those lists stage by stage, skipping files already on disk,
 * before it fetches movement records and the program archive. The stages share the static lists,
 * the dialog fields, programInfo and the dash-joined id strings, so they must run in that order; a
 * server "state" of "-1" clears the token and returns to the login screen.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;
import app.database.StoreRatingDialog;
import app.database.ToastHelper;
import ui.refund.RequestActionHandler;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.MediaDownloader;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.SeeRequestActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.CustomTypefaceSpan;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.CoachMovementSql;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.Model.ParentRequest;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramRequestIntro;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;

import java.io.File;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import timber.log.Timber;

/**
 * Adapter with two view types. It also works as a controller for its dialogs and the download
 * chain, so most of its fields are shared scratch state that is rewritten by binds, clicks and
 * network replies rather than held per row.
 */
public class ProgramRequestAdapter2 extends RecyclerView.Adapter {
    /**
     * View type returned for every non-null entry; onCreateViewHolder inflates the request row
     * layout for it.
     */
    private final int itemTypeRequest = 1;
    /**
     * View type for a null placeholder entry, shown as an indeterminate progress row while the
     * next page loads.
     */
    private final int itemTypeLoading = 0;
    /**
     * Written by the scroll listener: firstVisiblePosition receives the adapter's item count, not
     * a position, and lastVisiblePosition the last visible index; preloadThreshold is how many
     * rows short of the end the next page is asked for.
     */
    private int firstVisiblePosition, lastVisiblePosition, preloadThreshold = 1;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Set when onLoadMore is fired and cleared only by setLoaded, so further scrolling while a
     * page is on its way does not ask for it again.
     */
    private boolean isLoadingMore;
    private LoadMoreListener loadMoreListener;
    /**
     * The caller's list, used without copying; entries are ProgramRequestIntro objects or null for
     * the loading row, and deleteRequest removes from it in place.
     */
    ArrayList programRequests;
    Activity activity;
    private RecyclerView recyclerView;
    Display display;
    DatabaseHelper localDatabase;
    private Typeface boldFont, lightFont, ultraLightFont;
    /**
     * The dialog builder, buttons, progress bar and texts are shared by every dialog this adapter
     * opens. Each show method overwrites them, so a download step that reads the dialog or
     * cancelButton field gets the most recently opened dialog's views.
     */
    private AlertDialog.Builder dialogBuilder;
    private Button confirmButton, cancelButton;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView timerText, titleText, messageText;
    TextView statusText;
    /**
     * Scratch references that binds and clicks rewrite. firstRequest is round one, latestRequest
     * the newest round with a real id and result, currentRequest the row being handled and
     * selectedRequest the round chosen for download. Click handlers re-read them from their
     * position because binding another row may already have replaced them.
     */
    ParentRequest firstRequest;
    private ParentRequest latestRequest;
    ProgramRequestIntro currentRequest;
    ParentRequest selectedRequest;

    boolean nutritionReady;


    /**
     * Filled from the program download reply. downloadProgramArchive reads coachId and progId from
     * it, so it holds valid data only after downloadProgramRequest has succeeded.
     */
    HashMap programInfo = new HashMap<>();
    /**
     * Items of the newly downloaded program; collectExtraVoices compares the stored program
     * against this list.
     */
    private List programItems = new ArrayList<>();
    /**
     * Items of the program already stored for the selected request, rebuilt by the extra-voice
     * collectors.
     */
    private List allProgramItems = new ArrayList<>();
    /**
     * Items whose movement is not yet in the local database, split by the item's workout field
     * ("1" goes here, "2" to coachItems); their ids form the dash-joined request strings.
     */
    private List gymshowItems = new ArrayList<>();
    private List coachItems = new ArrayList<>();
    private List pendingItems = new ArrayList<>();
    /**
     * Movement records parsed from the server replies; gymshowMovements is kept until the coach
     * reply arrives so both sets can be inserted together.
     */
    private List gymshowMovements = new ArrayList<>();
    private List coachMovements = new ArrayList<>();
    /**
     * Voice names used by the stored program but by no item of the new one; clearCachedProgram
     * deletes their database records and files.
     */
    private List extraVoiceNames = new ArrayList<>();
    List tempIds = new ArrayList<>();
    /**
     * progJsonText is the new program's JSON from the server, while savedProgName and
     * savedProgJson come from the copy already stored for selectedRequest and feed the extra-voice
     * comparison.
     */
    private String progNameText, progJsonText, savedProgName, savedProgJson;
    /**
     * Dash-joined ids of movements still missing locally, for example ids 12, 40 and 7 give
     * "12-40-7". An empty string means the matching movement request is skipped.
     */
    private String gymshowIdList, coachIdList;
    /**
     * Expected number of file downloads, passed to every MediaDownloader: three per gymshow move
     * (video, thumbnail, bone), two per coach move (video, thumbnail) and one per missing voice.
     */
    private int totalDownloadCount;
    /**
     * Set by updateRequestDates: currentRequestIndex is the 1-based round of the newest round with
     * a send date, or 0 when none has one; the round labels are a title plus a trailing space, or
     * empty; sendDateText begins with a space or is " ----".
     */
    private int savedPosition = -1, currentRequestIndex = -1;
    private String currentRoundLabel = "", nextRoundLabel = "", sendDateText = "";
    private RequestActionHandler requestActionHandler = new RequestActionHandler();

    /**
     * Keeps the caller's list and views, loads three typefaces from the app assets once for all
     * rows, and opens the local database helper. The load-more listener is attached only when the
     * list already uses WrapContentLinearLayoutManager; with any other layout manager paging is
     * never triggered here.
     */
    public ProgramRequestAdapter2(ArrayList data, Activity activity, RecyclerView resultList, Display display) {
        programRequests = data;
        this.activity = activity;
        recyclerView = resultList;
        this.display = display;

        // These flags are static, so building a new adapter resets them for every instance and
        // every running download.
        canCancelDownload = true;
        downloadCancelled = false;

        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");

        localDatabase = new DatabaseHelper(activity);

        if (resultList.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) resultList.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Example: with 20 items and the last visible index 19, 20 <= 19 + 1 holds and
                    // the next page is requested; with index 18 it gives 20 <= 19, and nothing
                    // happens yet.
                    firstVisiblePosition = layoutManager.getItemCount();
                    lastVisiblePosition = layoutManager.findLastVisibleItemPosition();

                    if (!isLoadingMore && firstVisiblePosition <= (lastVisiblePosition + preloadThreshold)) {

                        // The flag below is set whether or not a listener exists, so without one
                        // no later scroll calls it again until setLoaded runs.
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }

                        isLoadingMore = true;
                    }
                }
            });
        }
    }

    /**
     * Removes one file from the app-private "voices" directory that downloadVoices checks; getDir
     * creates the directory if it is absent, and a name with no file is simply ignored.
     */
    private void deleteVoiceFile(String voiceName) {
        ContextWrapper cw = new ContextWrapper(activity);
        File directory = cw.getDir("voices", Context.MODE_PRIVATE);
        File mypath = new File(directory, voiceName);
        if (mypath.exists())
            mypath.delete();
    }

    /**
     * Static so other classes can read it. It is set to the request id when the program reply
     * arrives, and updateNutritionVersion and updateProgramVersion send it.
     */
    public static String currentRequestId;
    public static String lastPlayedVoice;

    /**
     * canCancelDownload gates the progress dialog's cancel button and is switched off once
     * movement records start to download; downloadCancelled records that the user cancelled, so
     * the chain can be stopped from outside.
     */
    public static boolean canCancelDownload = true;
    public static boolean downloadCancelled;

    /**
     * Stage four of the chain: with coach video ids pending it starts the per-file loop, otherwise
     * it goes straight on to coach thumbnails.
     */
    public void startCoachVideoDownload(ProgressBar progress, TextView textCurrentCount, AlertDialog dialog, int position) {
        if (coachVideoIds.isEmpty() != true) {
            downloadCoachVideos(progress, textCurrentCount, position);
        } else {
            startCoachThumbDownload(progress, textCurrentCount, dialog, position);
        }

    }

    /**
     * Work queues for the download chain, rebuilt by the program parsers. Each loop looks at index
     * 0 and removes it once the file exists on disk, so the lists shrink as the stages advance;
     * being static, they are shared by every adapter instance.
     */
    public static List gymshowVideoIds = new ArrayList<>();
    public static List gymshowThumbIds = new ArrayList<>();
    public static List coachVideoIds = new ArrayList<>();
    public static List coachThumbIds = new ArrayList<>();
    public static List boneIds = new ArrayList<>();
    public static List voiceFileNames = new ArrayList<>();

    /**
     * Stage two: with gymshow thumbnail ids pending it runs the thumbnail loop, otherwise it moves
     * on to the bone stage.
     */
    public void startGymshowThumbDownload(ProgressBar progress, TextView textCurrentCount, AlertDialog dialog, int position) {
        if (gymshowThumbIds.isEmpty() != true) {
            downloadGymshowThumbs(progress, textCurrentCount, position);
        } else {
            startBoneDownload(progress, textCurrentCount, dialog, position);
        }

    }

    /**
     * Stage one, entered from the program reply: with gymshow video ids pending it runs the video
     * loop, otherwise it skips to thumbnails. The dialog parameter is only passed on.
     */
    public void startGymshowVideoDownload(ProgressBar progress, TextView textCurrentCount, AlertDialog dialog, int position) {
        if (gymshowVideoIds.isEmpty() != true) {
            downloadGymshowVideos(progress, textCurrentCount, position);
        } else {
            startGymshowThumbDownload(progress, textCurrentCount, dialog, position);
        }

    }

    /**
     * Last network step of the chain. It posts the token, app version, coach id and program id,
     * the ids taken from programInfo, and leaves the reply to ArchiveDownloadCallback. A network
     * error closes the progress dialog and shows a toast.
     */
    public void downloadProgramArchive(int position, ProgressBar progress, TextView textCurrentCount, TextView cancelBtn, AlertDialog dialog) {
        Response.Listener callbackListener = new ArchiveDownloadCallback(this, dialog, position, progress, textCurrentCount, cancelBtn);

        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    error.getMessage();
                }
                dialog.dismiss();
                ToastHelper.show(activity, activity.getString(R.string.p2), 3);
            }
        };

        // Method 1 is Volley's POST, so the map from getParams is sent as a form body.
        Request request = new StringRequest(1, AppConfig.athletesUrl, callbackListener, callbackError) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<>();
                params.put("funcName", "download_program_archive");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("appVersion", AppPrefs.peekInstance().getAppVersion() + "");
                params.put("coachId", (String) programInfo.get("coachId"));
                params.put("progId", (String) programInfo.get("progId"));
                return params;
            }
        };
        // 10 s timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 10 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Stage six. With voices pending it runs the voice loop. Otherwise it moves on to movement
     * records: gymshow first, because that reply chains to the coach request itself. With neither
     * id string it clears the stored program's unused voices and fetches the archive directly. It
     * passes the cancelButton field, not a parameter, as the cancel view.
     */
    public void startVoiceDownload(ProgressBar progress, TextView textCurrentCount, AlertDialog dialog, int position) {
        if (voiceFileNames.isEmpty() != true) {
            downloadVoices(progress, textCurrentCount, position);

        } else {

            if (!gymshowIdList.equals("")) {
                // Movement records go into the database after this point, so the cancel button
                // stops working from here on.
                canCancelDownload = false;
                downloadGymshowMovements(position, progress, textCurrentCount, cancelButton, dialog);
            } else if (!coachIdList.equals("")) {
                canCancelDownload = false;
                downloadCoachMovements(position, progress, textCurrentCount, cancelButton, dialog, 1);
            } else {
                clearCachedProgram(position);
                downloadProgramArchive(position, progress, textCurrentCount, cancelButton, dialog);
            }
        }
    }


    /**
     * Opens the non-cancelable progress dialog and decides what to fetch for selectedRequest,
     * which the caller must already have set; type only picks the title. Training wins when it is
     * requested and is either not stored or flagged with a new version; nutrition is tried only
     * when training is not chosen. When neither holds, no request is sent and only the cancel
     * button closes the dialog.
     */
    public void showProgramRequestDialog(String progRequestId, int position, int type) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.t0, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            // Lays the dialog content out right to left.
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // Transparent window background so only the inflated layout's own background shows around
        // the content.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        progressBar = (ProgressBar) dialogView.findViewById(R.id.Xj);
        titleText = (TextView) dialogView.findViewById(R.id.m7);
        statusText = (TextView) dialogView.findViewById(R.id.o7);
        timerText = (TextView) dialogView.findViewById(R.id.Vi);
        cancelButton = (Button) dialogView.findViewById(R.id.U6);

        titleText.setTypeface(boldFont);
        progressBar.setProgress(0);

        if (type == 1) {
            titleText.setText(R.string.N3);
        } else {
            titleText.setText(R.string.Yi);
        }

        YoYo.AnimationComposer animator = YoYo.with(Techniques.Flash);
        // Flashes the timer text with a 2 s cycle; 100000 repeats come to about 55 hours, which
        // covers any download.
        animator.repeat(100000).duration(2000).playOn(timerText);

        currentRequest = (ProgramRequestIntro) programRequests.get(position);

        // Both lookups use selectedRequest's id, while currentRequest above comes from position;
        // the two must describe the same row.
        trainingReady = localDatabase.isProgramExists(selectedRequest.getRequestId());
        nutritionReady = localDatabase.isNutritionExists(selectedRequest.getRequestId());

        // Example: training "1", already stored, version_training "0" gives true & (false | false)
        // = false, so the nutrition test runs next. With version_training "1" the same program is
        // downloaded again.
        if (selectedRequest.getTraining().equals("1") & (trainingReady != true | selectedRequest.getVersion_training().equals("1"))) {
            downloadProgramRequest(progRequestId, position, statusText, cancelButton, dialog, progressBar);

        } else if (selectedRequest.getNutrition().equals("1") & (nutritionReady != true | selectedRequest.getVersion_nutrition().equals("1"))) {
            Timber.tag("downloadNutrition").d("ok");
            downloadNutritionRequest(progRequestId, position, statusText, cancelButton, dialog, progressBar);
        }


        // Cancelling works only while canCancelDownload is true. It drops every pending Volley
        // request through AppController and sets downloadCancelled before closing the dialog.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canCancelDownload) {
                    AppController.getInstance().cancelPendingRequests();
                    downloadCancelled = true;
                    dialog.dismiss();
                }
            }
        });

    }


    /**
     * Counts loading placeholders too, since they are null entries in the same list.
     */
    @Override
    public int getItemCount() {
        return programRequests.size();
    }

    /**
     * A null entry marks the loading row, so the caller adds or removes null to show or hide it.
     */
    @Override
    public int getItemViewType(int position) {
        if (programRequests.get(position) != null) {
            return itemTypeRequest;
        } else {
            return itemTypeLoading;
        }
    }

    /**
     * Request rows are inflated from the activity and loading rows from the parent's context; both
     * attach to the parent only when RecyclerView adds them.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerView.ViewHolder viewHolder;

        if (type == itemTypeRequest) {
            View view = LayoutInflater.from(activity).inflate(R.layout.f4, viewGroup, false);
            viewHolder = new RequestViewHolder(view);
        } else {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.y3, viewGroup, false);
            viewHolder = new LoadingViewHolder(view);
        }

        return viewHolder;
    }

    /**
     * Walks the rounds from newest to oldest and returns the first whose request id and result are
     * both not "0". Example: rounds [id 5 res 2, id 9 res 0, id 0 res 0] return the first. With no
     * such round it falls back to round one, and an empty list throws IndexOutOfBoundsException.
     * It reads currentRequest, which must be set first.
     */
    public ParentRequest getLatestValidParentRequest(int position) {
        List parentRequestList = currentRequest.getParentRequests();
        int parentCount = parentRequestList.size();
        for (int i = parentCount - 1; i >= 0; i--) {
            if ((((ParentRequest) parentRequestList.get(i)).getRequestId().equals("0")) != true & (((ParentRequest) parentRequestList.get(i)).getRequestRes().equals("0")) != true) {
                return ((ParentRequest) parentRequestList.get(i));
            }
        }
        return ((ParentRequest) parentRequestList.get(0));
    }

    /**
     * Same scan as getLatestValidParentRequest but returns only the id; the status icon sends it
     * to SeeRequestActivity.
     */
    public String getLatestValidRequestId() {
        List parentRequestList = currentRequest.getParentRequests();
        int parentCount = parentRequestList.size();
        for (int i = parentCount - 1; i >= 0; i--) {
            if ((((ParentRequest) parentRequestList.get(i)).getRequestId().equals("0")) != true & (((ParentRequest) parentRequestList.get(i)).getRequestRes().equals("0")) != true) {
                return (((ParentRequest) parentRequestList.get(i)).getRequestId());
            }
        }
        return (((ParentRequest) parentRequestList.get(0)).getRequestId());
    }

    /**
     * Works out the round labels and send date for currentRequest. With one round the labels stay
     * empty. With several it finds the newest round with a send date and labels it and the one
     * after. The static expandedRequestIndex is set to the 1-based current round, or -1 when no
     * later round exists.
     */
    public void updateRequestDates() {
        currentRequestIndex = 0;
        sendDateText = " ----";

        if (currentRequest.getParentRequests().size() == 1) {
            currentRoundLabel = "";
            nextRoundLabel = "";
            expandedRequestIndex = -1;

            ParentRequest parentRequest = (ParentRequest) currentRequest.getParentRequests().get(0);
            if (parentRequest.getSendDate().equals("") != true) {
                sendDateText = " " + parentRequest.getSendDate();
            }

        } else {
            // j counts from the round count down to 1 and the list is read at j - 1, so
            // currentRequestIndex ends up 1-based.
            for (int j = currentRequest.getParentRequests().size(); j > 0; j--) {
                ParentRequest parentRequest = (ParentRequest) currentRequest.getParentRequests().get(j - 1);

                boolean status = parentRequest.getSendDate().equals("");
                if (status != true) {
                    currentRequestIndex = j;
                    currentRoundLabel = (getRoundTitle(currentRequestIndex) + " ");
                    sendDateText = " " + parentRequest.getSendDate();
                    break;
                }
            }

            // Example: three rounds with send dates on the first two give index 2, labels for
            // rounds 2 and 3, and expandedRequestIndex 2. With no send date at all the index stays
            // 0, the current label stays empty and the next label is round 1's.
            boolean check = (currentRequest.getParentRequests().size() > currentRequestIndex);
            if (check) {
                nextRoundLabel = (getRoundTitle(currentRequestIndex + 1) + " ");
                expandedRequestIndex = currentRequestIndex;
            } else {
                expandedRequestIndex = -1;
                nextRoundLabel = "";
            }
        }
    }

    /**
     * Maps round numbers 1 to 10 to their string resources; any other number, 0 included, gives
     * "", which callers treat as having no round label.
     */
    public String getRoundTitle(int roundNumber) {
        if (roundNumber == 1) {
            return activity.getString(R.string.oc);
        } else if (roundNumber == 2) {
            return activity.getString(R.string.qc);
        } else if (roundNumber == 3) {
            return activity.getString(R.string.rc);
        } else if (roundNumber == 4) {
            return activity.getString(R.string.sc);
        } else if (roundNumber == 5) {
            return activity.getString(R.string.tc);
        } else if (roundNumber == 6) {
            return activity.getString(R.string.uc);
        } else if (roundNumber == 7) {
            return activity.getString(R.string.vc);
        } else if (roundNumber == 8) {
            return activity.getString(R.string.wc);
        } else if (roundNumber == 9) {
            return activity.getString(R.string.xc);
        } else if (roundNumber == 10) {
            return activity.getString(R.string.pc);
        }

        return "";
    }

    /**
     * True only when an active network exists and reports itself connected; with no active network
     * it returns false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Posts a delete for one request. On success the row at position is removed; state "0" only
     * shows a toast, and a parse error is printed without any user message.
     */
    public void deleteRequest(final String requestId, final int position) {
        Response.Listener callbackListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                b((String) response);
            }

            public void b(String response) {
                Timber.tag("tagconvertstr").d("[" + response + "]");
                try {
                    String state = new JSONObject(response).getString("state");
                    Timber.tag("state").d("" + state);
                    // "-1" means the session is no longer valid: the stored token is cleared
                    // before the login screen is opened.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.o2), 3);

                        // Runs 500 ms later on this thread's looper. The three flags start login
                        // as a fresh task with the back stack cleared, and the cast requires the
                        // host activity to be MainActivity.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(i);
                                ((MainActivity) activity).finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {
                        ToastHelper.show(activity, activity.getString(R.string.N2), 3);

                    } else {
                        // Removes the row in place and redraws the whole list, since every later
                        // position shifts. An empty list is reported to MainActivity.
                        programRequests.remove(position);
                        notifyDataSetChanged();
                        ToastHelper.show(activity, activity.getString(R.string.O2), 3);
                        if (programRequests.isEmpty()) {
                            ((MainActivity) activity).onNoProgramRequests();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };

        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    error.getMessage();
                }
                ToastHelper.show(activity, activity.getString(R.string.p2), 3);
            }
        };

        Request request = new StringRequest(1, AppConfig.athletesUrl, callbackListener, callbackError) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<>();
                params.put("funcName", "delete_athlete_prog_request");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", requestId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Confirmation dialog for deleting a request. Confirm reads the row's request id at click
     * time, sends the delete and closes; the other button only closes. The dialog can also be
     * dismissed with back.
     */
    public void showDeleteRequestDialog(String coachName, final int position) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.k1, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (Button) dialogView.findViewById(R.id.d);
        cancelButton = (Button) dialogView.findViewById(R.id.U6);
        titleText = (TextView) dialogView.findViewById(R.id.Y0);
        messageText = (TextView) dialogView.findViewById(R.id.W0);
        ImageView dialogImage = (ImageView) dialogView.findViewById(R.id.e);
        View headerLayout = (LinearLayout) dialogView.findViewById(R.id.L0);

        dialogImage.setImageResource(R.drawable.d0);
        titleText.setTypeface(boldFont);
        titleText.setText(activity.getString(R.string.H2));
        messageText.setText(activity.getString(R.string.fe) + " " + activity.getString(R.string.ke));
        // The header colour is read through the older getColor overload without a theme.
        headerLayout.setBackgroundColor(activity.getResources().getColor(R.color.b));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRequest = (ProgramRequestIntro) programRequests.get(position);
                String requestId = currentRequest.getRequestId();
                deleteRequest(requestId, position);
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

    /**
     * Fetches movement records for coachIdList. mode 1 inserts only coach records; mode 2, reached
     * from the gymshow reply, also inserts the gymshowMovements it fetched. Both modes then clear
     * the stored program's unused voices and fetch the archive, and any other mode stops after
     * parsing. Errors and state "0" close the progress dialog.
     */
    public void downloadCoachMovements(final int position, final ProgressBar progress, final TextView textCurrentCount, final TextView cancelBtn, final AlertDialog dialog, final int mode) {
        Response.Listener callbackListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                b((String) response);
            }

            public void b(String response) {
                Timber.tag("tagconvertstrDownload").d("[" + response + "]");
                try {
                    JSONObject jsonResult = new JSONObject(response);

                    String state = jsonResult.getString("state");
                    Timber.tag("state111").d("" + state);
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.o2), 3);
                        dialog.dismiss();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(i);
                                ((MainActivity) activity).finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {
                        ToastHelper.show(activity, activity.getString(R.string.y3), 3);
                        dialog.dismiss();

                    } else {
                        // Replaced rather than appended, so records from an earlier run are not
                        // inserted again.
                        coachMovements = new ArrayList<>();
                        String result = jsonResult.getString("data");
                        JSONArray resArray = new JSONArray(result);
                        Gson gson = new Gson();

                        Timber.tag("data1").d(resArray.toString());

                        // Gson maps the JSON array straight onto the record class by field name.
                        CoachMovementSql[] movements = gson.fromJson(resArray.toString(), CoachMovementSql[].class);
                        coachMovements.addAll(Arrays.asList(movements));

                        if (mode == 1) {
                            // clearCachedProgram compares the program already stored for
                            // selectedRequest with the new one and deletes voices only the old one
                            // used, before the new records are written and the archive is fetched.
                            clearCachedProgram(position);
                            localDatabase.insertCoachMovements(coachMovements);
                            Timber.tag("requestId2").d((String) programInfo.get("requestId") + "ok");
                            downloadProgramArchive(position, progress, textCurrentCount, cancelBtn, dialog);
                        } else if (mode == 2) {
                            clearCachedProgram(position);
                            localDatabase.insertMoves2(gymshowMovements);
                            localDatabase.insertCoachMovements(coachMovements);
                            Timber.tag("requestId2").d((String) programInfo.get("requestId") + "ok");
                            downloadProgramArchive(position, progress, textCurrentCount, cancelBtn, dialog);
                        }
                    }
                } catch (JSONException e) {
                    ToastHelper.show(activity, activity.getString(R.string.y3), 3);
                    dialog.dismiss();
                    e.printStackTrace();
                }
            }
        };

        // A network error closes the progress dialog, which ends the chain here.
        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    error.getMessage();
                }
                dialog.dismiss();
                ToastHelper.show(activity, activity.getString(R.string.p2), 3);
            }
        };

        Request request = new StringRequest(1, AppConfig.athletesUrl, callbackListener, callbackError) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<>();
                params.put("funcName", "download_coach_movements");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("totalCoachIdStr", coachIdList);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Fetches movement records for gymshowIdList. When coach ids also exist it only keeps the
     * records and calls the coach request in mode 2, which inserts both sets; otherwise it clears
     * unused voices, inserts these records and fetches the archive.
     */
    public void downloadGymshowMovements(final int position, final ProgressBar progress, final TextView textCurrentCount, final TextView cancelBtn, final AlertDialog dialog) {
        Response.Listener callbackListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                b((String) response);
            }

            public void b(String response) {
                Timber.tag("tagconvertstrDownload").d("[" + response + "]");
                try {
                    JSONObject jsonResult = new JSONObject(response);

                    String state = jsonResult.getString("state");
                    Timber.tag("state111").d("" + state);
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.o2), 3);
                        dialog.dismiss();

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(i);
                                ((MainActivity) activity).finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {
                        ToastHelper.show(activity, activity.getString(R.string.y3), 3);
                        dialog.dismiss();

                    } else {
                        gymshowMovements = new ArrayList<>();
                        String result = jsonResult.getString("data");
                        JSONArray resArray = new JSONArray(result);
                        Gson gson = new Gson();

                        Timber.tag("data1").d(resArray.toString());

                        GymshowMovementSql[] movements = gson.fromJson(resArray.toString(), GymshowMovementSql[].class);
                        gymshowMovements.addAll(Arrays.asList(movements));

                        // Chaining keeps both inserts together: nothing reaches the database until
                        // the coach reply has been parsed as well.
                        if (!coachIdList.equals("")) {
                            downloadCoachMovements(position, progress, textCurrentCount, cancelBtn, dialog, 2);
                        } else {
                            clearCachedProgram(position);
                            localDatabase.insertMoves2(gymshowMovements);
                            Timber.tag("requestId2").d((String) programInfo.get("requestId") + "ok");
                            downloadProgramArchive(position, progress, textCurrentCount, cancelBtn, dialog);
                        }
                    }
                } catch (JSONException e) {
                    ToastHelper.show(activity, activity.getString(R.string.y3), 3);
                    dialog.dismiss();
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                }
            }
        };

        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    error.getMessage();
                }
                dialog.dismiss();
                ToastHelper.show(activity, activity.getString(R.string.p2), 3);
            }
        };

        Request request = new StringRequest(1, AppConfig.athletesUrl, callbackListener, callbackError) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<>();
                params.put("funcName", "download_gymshow_movements");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("totalGymshowIdStr", gymshowIdList);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Requests the nutrition plan for one request id and leaves a successful reply to
     * NutritionDownloadCallback; no media chain runs for this path.
     */
    public void downloadNutritionRequest(final String progRequestId, final int position, final TextView msgText, final TextView cancelBtn, final AlertDialog dialog, final ProgressBar progress) {
        Response.Listener callbackListener = new NutritionDownloadCallback(this, progRequestId, position, msgText, cancelBtn, dialog, progress);

        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // ItemTypeResolver classifies the Volley error; "1" gets the general connection
                // message and anything else the other message. The dialog closes in both cases.
                String dbErrorStr = ItemTypeResolver.resolveType(error, activity);
                Timber.tag("dbError:").d(dbErrorStr);
                if (dbErrorStr.equals("1")) {
                    dialog.dismiss();
                    ToastHelper.show(activity, activity.getString(R.string.p2), 3);

                } else {
                    dialog.dismiss();
                    ToastHelper.show(activity, activity.getString(R.string.Ha), 3);
                }
            }
        };

        Request request = new StringRequest(1, AppConfig.athletesUrl, callbackListener, callbackError) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<>();
                params.put("funcName", "download_athlete_nutrition_request");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("appVersion", AppPrefs.peekInstance().getAppVersion() + "");
                params.put("requestId", progRequestId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Confirmation dialog for downloading one round's training program. Confirm stores the chosen
     * row and round as currentRequest and selectedRequest, resets both download flags and opens
     * the progress dialog that starts the download.
     */
    public void showProgramDownloadDialog(final int requestIndex, final int position) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.k1, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (Button) dialogView.findViewById(R.id.d);
        cancelButton = (Button) dialogView.findViewById(R.id.U6);
        titleText = (TextView) dialogView.findViewById(R.id.Y0);
        messageText = (TextView) dialogView.findViewById(R.id.W0);
        ((ImageView) dialogView.findViewById(R.id.e)).setImageResource(R.drawable.k0);

        titleText.setTypeface(boldFont);
        titleText.setText(activity.getString(R.string.f));
        messageText.setText(activity.getString(R.string.ge) + " " + activity.getString(R.string.ke));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRequest = (ProgramRequestIntro) programRequests.get(position);
                // requestIndex indexes the row's parent rounds and is not range checked here.
                selectedRequest = (ParentRequest) currentRequest.getParentRequests().get(requestIndex);
                String requestId = selectedRequest.getRequestId();
                dialog.dismiss();
                canCancelDownload = true;
                downloadCancelled = false;
                showProgramRequestDialog(requestId, position, 1);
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
     * Shows the help layout and wires only its close button; the title and message come from the
     * layout itself.
     */
    public void showHelpDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.b1, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton = (Button) dialogView.findViewById(R.id.U6);
        titleText = (TextView) dialogView.findViewById(R.id.Y0);
        messageText = (TextView) dialogView.findViewById(R.id.W0);

        titleText.setTypeface(boldFont);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same flow as the program confirmation but opens the progress dialog with type 2. Unlike that
     * dialog, it leaves canCancelDownload and downloadCancelled as they are.
     */
    public void showNutritionDownloadDialog(final int requestIndex, final int position) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.k1, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (Button) dialogView.findViewById(R.id.d);
        cancelButton = (Button) dialogView.findViewById(R.id.U6);
        titleText = (TextView) dialogView.findViewById(R.id.Y0);
        messageText = (TextView) dialogView.findViewById(R.id.W0);
        ((ImageView) dialogView.findViewById(R.id.e)).setImageResource(R.drawable.o4);

        titleText.setTypeface(boldFont);
        titleText.setText(activity.getString(R.string.h));
        messageText.setText(activity.getString(R.string.Ce) + " " + activity.getString(R.string.ke));

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentRequest = (ProgramRequestIntro) programRequests.get(position);
                selectedRequest = (ParentRequest) currentRequest.getParentRequests().get(requestIndex);
                String requestId = selectedRequest.getRequestId();
                dialog.dismiss();
                showProgramRequestDialog(requestId, position, 2);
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
     * Parses progJsonText in the current format: a one-element array whose object holds the day
     * array as a string under "prog". It fills programItems, the static id queues, the pending
     * item lists, gymshowIdList, coachIdList and totalDownloadCount. Any JSONException, even
     * midway, restarts the work with the older layout.
     */
    public void parseProgramItems() {
        programItems = new ArrayList<>();
        new JSONObject();
        new JSONObject();
        try {
            // "prog" and each day's "items" are strings holding JSON, so each is parsed a second
            // time.
            String progStr = new JSONArray(progJsonText).getJSONObject(0).getString("prog");
            JSONArray dayArray = new JSONArray(progStr);
            for (int i = 0; i < dayArray.length(); i++) {
                String itemsStr = dayArray.getJSONObject(i).getString("items");
                JSONArray itemArray = new JSONArray(itemsStr);
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemObj = itemArray.getJSONObject(j);
                    String day = itemObj.getString("day");
                    String pos = itemObj.getString("pos");
                    String type = itemObj.getString("type");
                    String name = itemObj.getString("name");
                    String id = itemObj.getString("id");
                    String workout = itemObj.getString("workout");
                    String sets = itemObj.getString("sets");
                    String time = itemObj.getString("time");
                    String desc = itemObj.getString("desc");
                    String voice = itemObj.getString("voice");
                    // "sets" is itself a JSON string and is kept as a JSONArray inside the item.
                    JSONArray setsArray = new JSONArray(sets);
                    ProgramItem programItem = new ProgramItem(day, pos, type, name, id, workout, setsArray,
                            time, desc, voice);
                    programItems.add(programItem);
                }

                // This reset and classification sits inside the day loop, so the lists are rebuilt
                // after each day from every item gathered so far; only the pass after the last day
                // counts.
                pendingItems = new ArrayList<>();
                boneIds = new ArrayList<>();
                gymshowVideoIds = new ArrayList<>();
                gymshowThumbIds = new ArrayList<>();
                coachVideoIds = new ArrayList<>();
                coachThumbIds = new ArrayList<>();
                voiceFileNames = new ArrayList<>();
                gymshowItems = new ArrayList<>();
                coachItems = new ArrayList<>();

                for (int j = 0; j < programItems.size(); j++) {
                    ProgramItem programItem = (ProgramItem) programItems.get(j);
                    Timber.tag("voiceNameList1").d(programItem.getMoveVoice());
                    // Voices are queued when named and not yet recorded in the database. There is
                    // no duplicate check, so a voice used by two items is queued twice.
                    if (!programItem.getMoveVoice().equals("") && !localDatabase.hasVoice(programItem.getMoveVoice())) {
                        voiceFileNames.add(programItem.getMoveVoice());
                        Timber.tag("voiceNameList2").d(programItem.getMoveVoice());
                    }
                    // Workout "1" items need a video, thumbnail and bone each, workout "2" items a
                    // video and thumbnail; moves already stored locally are left out. Both sides
                    // of & are evaluated, so the database is queried even when the workout does
                    // not match.
                    if (programItem.getMoveWorkout().equals("1") & !localDatabase.isMoveExists(programItem.getMoveId())) {
                        gymshowItems.add(programItem);
                        boneIds.add(programItem.getMoveId());
                        gymshowVideoIds.add(programItem.getMoveId());
                        gymshowThumbIds.add(programItem.getMoveId());
                        Timber.tag("idList1").d(programItem.getMoveId());
                    } else if (programItem.getMoveWorkout().equals("2") & !localDatabase.hasCoachMovement(programItem.getMoveId())) {
                        coachItems.add(programItem);
                        coachVideoIds.add(programItem.getMoveId());
                        coachThumbIds.add(programItem.getMoveId());
                        Timber.tag("idList2").d(programItem.getMoveId());
                    }
                }

                int voiceCount;
                if (!voiceFileNames.isEmpty()) {
                    voiceCount = voiceFileNames.size();
                } else {
                    voiceCount = 0;
                }
                Timber.tag("checker1").d("" + programItems.size());
                Timber.tag("checker2").d("" + voiceCount);

                // Example: 2 missing gymshow moves, 1 missing coach move and 3 voices give 2 * 3 +
                // 1 * 2 + 3 = 11 downloads.
                totalDownloadCount = gymshowVideoIds.size() * 3 + coachVideoIds.size() * 2 + voiceCount;
                Timber.tag("totalNum").d("" + totalDownloadCount);

                // Joins the ids with "-" and no trailing dash, for example "12-40-7"; no missing
                // moves leave "".
                gymshowIdList = "";
                coachIdList = "";
                if (!gymshowItems.isEmpty()) {
                    for (int j = 0; j < gymshowItems.size(); j++) {
                        ProgramItem programItem = (ProgramItem) gymshowItems.get(j);
                        if (j == gymshowItems.size() - 1) {
                            gymshowIdList = gymshowIdList + programItem.getMoveId();
                        } else {
                            gymshowIdList = gymshowIdList + programItem.getMoveId() + "-";
                        }
                    }
                }
                Timber.tag("totalGymshowIdStr").d(gymshowIdList);

                if (!coachItems.isEmpty()) {
                    for (int j = 0; j < coachItems.size(); j++) {
                        ProgramItem programItem = (ProgramItem) coachItems.get(j);
                        if (j == coachItems.size() - 1) {
                            coachIdList = coachIdList + programItem.getMoveId();
                        } else {
                            coachIdList = coachIdList + programItem.getMoveId() + "-";
                        }
                    }
                }
                Timber.tag("totalCoachIdStr").d(coachIdList);
            }
        } catch (JSONException e) {
            // A failure in the current format is taken to mean the older layout; that parser
            // starts over with programItems.
            parseLegacyProgramItems();
        }
    }

    // Older program format: the JSON array holds the days directly, without a "prog" wrapper
    public void parseLegacyProgramItems() {
        // The same steps as parseProgramItems on a bare day array. A JSONException here is only
        // printed, and the lists keep whatever the last completed day pass left in them.
        programItems = new ArrayList<>();
        new JSONObject();
        try {
            JSONArray dayArray = new JSONArray(progJsonText);
            for (int i = 0; i < dayArray.length(); i++) {
                String itemsStr = dayArray.getJSONObject(i).getString("items");
                JSONArray itemArray = new JSONArray(itemsStr);
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemObj = itemArray.getJSONObject(j);
                    String day = itemObj.getString("day");
                    String pos = itemObj.getString("pos");
                    String type = itemObj.getString("type");
                    String name = itemObj.getString("name");
                    String id = itemObj.getString("id");
                    String workout = itemObj.getString("workout");
                    String sets = itemObj.getString("sets");
                    String time = itemObj.getString("time");
                    String desc = itemObj.getString("desc");
                    String voice = itemObj.getString("voice");
                    JSONArray setsArray = new JSONArray(sets);
                    ProgramItem programItem = new ProgramItem(day, pos, type, name, id, workout, setsArray,
                            time, desc, voice);
                    programItems.add(programItem);
                }

                pendingItems = new ArrayList<>();
                boneIds = new ArrayList<>();
                gymshowVideoIds = new ArrayList<>();
                gymshowThumbIds = new ArrayList<>();
                coachVideoIds = new ArrayList<>();
                coachThumbIds = new ArrayList<>();
                voiceFileNames = new ArrayList<>();
                gymshowItems = new ArrayList<>();
                coachItems = new ArrayList<>();

                for (int j = 0; j < programItems.size(); j++) {
                    ProgramItem programItem = (ProgramItem) programItems.get(j);
                    Timber.tag("voiceNameList1").d(programItem.getMoveVoice());
                    if (!programItem.getMoveVoice().equals("") && !localDatabase.hasVoice(programItem.getMoveVoice())) {
                        voiceFileNames.add(programItem.getMoveVoice());
                        Timber.tag("voiceNameList2").d(programItem.getMoveVoice());
                    }
                    if (programItem.getMoveWorkout().equals("1") & !localDatabase.isMoveExists(programItem.getMoveId())) {
                        gymshowItems.add(programItem);
                        boneIds.add(programItem.getMoveId());
                        gymshowVideoIds.add(programItem.getMoveId());
                        gymshowThumbIds.add(programItem.getMoveId());
                        Timber.tag("idList1").d(programItem.getMoveId());
                    } else if (programItem.getMoveWorkout().equals("2") & !localDatabase.hasCoachMovement(programItem.getMoveId())) {
                        coachItems.add(programItem);
                        coachVideoIds.add(programItem.getMoveId());
                        coachThumbIds.add(programItem.getMoveId());
                        Timber.tag("idList2").d(programItem.getMoveId());
                    }
                }

                int voiceCount;
                if (!voiceFileNames.isEmpty()) {
                    voiceCount = voiceFileNames.size();
                } else {
                    voiceCount = 0;
                }
                Timber.tag("checker1").d("" + programItems.size());
                Timber.tag("checker2").d("" + voiceCount);

                // Same count as in the current-format parser: three files per gymshow move, two
                // per coach move, one per voice.
                totalDownloadCount = gymshowVideoIds.size() * 3 + coachVideoIds.size() * 2 + voiceCount;
                Timber.tag("totalNum").d("" + totalDownloadCount);

                // Dash-joined the same way, for example "5-9"; an empty string tells the voice
                // stage to skip that movement request.
                gymshowIdList = "";
                coachIdList = "";
                if (!gymshowItems.isEmpty()) {
                    for (int j = 0; j < gymshowItems.size(); j++) {
                        ProgramItem programItem = (ProgramItem) gymshowItems.get(j);
                        if (j == gymshowItems.size() - 1) {
                            gymshowIdList = gymshowIdList + programItem.getMoveId();
                        } else {
                            gymshowIdList = gymshowIdList + programItem.getMoveId() + "-";
                        }
                    }
                }
                Timber.tag("totalGymshowIdStr").d(gymshowIdList);

                if (!coachItems.isEmpty()) {
                    for (int j = 0; j < coachItems.size(); j++) {
                        ProgramItem programItem = (ProgramItem) coachItems.get(j);
                        if (j == coachItems.size() - 1) {
                            coachIdList = coachIdList + programItem.getMoveId();
                        } else {
                            coachIdList = coachIdList + programItem.getMoveId() + "-";
                        }
                    }
                }
                Timber.tag("totalCoachIdStr").d(coachIdList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // Collects voices of the stored program that the new program no longer uses
    public void collectExtraVoices() {
        // Parses savedProgJson in the current format into allProgramItems and falls back to the
        // older layout on any JSONException. programItems must already hold the new program,
        // because each saved voice is checked against it.
        allProgramItems = new ArrayList<>();
        new JSONObject();
        new JSONObject();
        try {
            String progStr = new JSONArray(savedProgJson).getJSONObject(0).getString("prog");
            JSONArray dayArray = new JSONArray(progStr);
            for (int i = 0; i < dayArray.length(); i++) {
                String itemsStr = dayArray.getJSONObject(i).getString("items");
                JSONArray itemArray = new JSONArray(itemsStr);
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemObj = itemArray.getJSONObject(j);
                    String day = itemObj.getString("day");
                    String pos = itemObj.getString("pos");
                    String type = itemObj.getString("type");
                    String name = itemObj.getString("name");
                    String id = itemObj.getString("id");
                    String workout = itemObj.getString("workout");
                    String sets = itemObj.getString("sets");
                    String time = itemObj.getString("time");
                    String desc = itemObj.getString("desc");
                    String voice = itemObj.getString("voice");
                    JSONArray setsArray = new JSONArray(sets);
                    ProgramItem programItem = new ProgramItem(day, pos, type, name, id, workout, setsArray,
                            time, desc, voice);
                    allProgramItems.add(programItem);
                }

                // Reset inside the day loop, so the result after the final day is the one that
                // remains.
                extraVoiceNames = new ArrayList<>();
                int isExtra = 0;
                // Example: saved voices [a, b] and new voices [b, c]. For a the scan reaches the
                // end, isExtra becomes 1 and a is kept; for b the scan matches and breaks with 0.
                // When programItems is empty the scan never runs, isExtra stays 0 and no voice
                // counts as extra.
                for (int j = 0; j < allProgramItems.size(); j++) {
                    String savedVoice = ((ProgramItem) allProgramItems.get(j)).getMoveVoice();
                    Timber.tag("primaryVoice11").d(savedVoice);
                    if (!savedVoice.equals("")) {
                        int k = 0;
                        while (k < programItems.size()) {
                            String newVoice = ((ProgramItem) programItems.get(k)).getMoveVoice();
                            Timber.tag("finalVoice11").d(newVoice);
                            if (savedVoice.equals(newVoice)) {
                                isExtra = 0;
                                break;
                            }
                            k++;
                            isExtra = 1;
                        }
                        if (isExtra != 0) {
                            Timber.tag("extraVoice11").d(savedVoice);
                            extraVoiceNames.add(savedVoice);
                            isExtra = 0;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            collectLegacyExtraVoices();
        }
    }

    /**
     * Same comparison on a bare day array for programs stored in the older layout; a parse error
     * here is only printed.
     */
    public void collectLegacyExtraVoices() {
        allProgramItems = new ArrayList<>();
        new JSONObject();
        try {
            JSONArray dayArray = new JSONArray(savedProgJson);
            for (int i = 0; i < dayArray.length(); i++) {
                String itemsStr = dayArray.getJSONObject(i).getString("items");
                JSONArray itemArray = new JSONArray(itemsStr);
                for (int j = 0; j < itemArray.length(); j++) {
                    JSONObject itemObj = itemArray.getJSONObject(j);
                    String day = itemObj.getString("day");
                    String pos = itemObj.getString("pos");
                    String type = itemObj.getString("type");
                    String name = itemObj.getString("name");
                    String id = itemObj.getString("id");
                    String workout = itemObj.getString("workout");
                    String sets = itemObj.getString("sets");
                    String time = itemObj.getString("time");
                    String desc = itemObj.getString("desc");
                    String voice = itemObj.getString("voice");
                    JSONArray setsArray = new JSONArray(sets);
                    ProgramItem programItem = new ProgramItem(day, pos, type, name, id, workout, setsArray,
                            time, desc, voice);
                    allProgramItems.add(programItem);
                }

                extraVoiceNames = new ArrayList<>();
                int isExtra = 0;
                for (int j = 0; j < allProgramItems.size(); j++) {
                    String savedVoice = ((ProgramItem) allProgramItems.get(j)).getMoveVoice();
                    Timber.tag("primaryVoice11").d(savedVoice);
                    if (!savedVoice.equals("")) {
                        int k = 0;
                        while (k < programItems.size()) {
                            String newVoice = ((ProgramItem) programItems.get(k)).getMoveVoice();
                            Timber.tag("finalVoice11").d(newVoice);
                            if (savedVoice.equals(newVoice)) {
                                isExtra = 0;
                                break;
                            }
                            k++;
                            isExtra = 1;
                        }
                        if (isExtra != 0) {
                            Timber.tag("extraVoice11").d(savedVoice);
                            extraVoiceNames.add(savedVoice);
                            isExtra = 0;
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores a new id and date on one round of a row, sets its result to "2" and rebinds only that
     * row.
     */
    public void updateParentRequest(int position, int requestIndex, String requestId, String requestDate) {
        currentRequest = (ProgramRequestIntro) programRequests.get(position);
        ((ParentRequest) currentRequest.getParentRequests().get(requestIndex)).setRequestId(requestId);
        ((ParentRequest) currentRequest.getParentRequests().get(requestIndex)).setRequestDate(requestDate);
        ((ParentRequest) currentRequest.getParentRequests().get(requestIndex)).setRequestRes("2");
        notifyItemChanged(position);
    }

    /**
     * Non-cancelable success dialog whose only button closes it and switches MainActivity to the
     * program tab; the cast requires that host.
     */
    public void showSubmitSuccessDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.u1, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.a);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton = (Button) dialogView.findViewById(R.id.U6);
        titleText = (TextView) dialogView.findViewById(R.id.Y0);
        messageText = (TextView) dialogView.findViewById(R.id.Qn);
        ImageView dialogImage = (ImageView) dialogView.findViewById(R.id.e);

        titleText.setTypeface(boldFont);
        titleText.setText(activity.getString(R.string.d7));
        messageText.setText(activity.getString(R.string.S6));
        cancelButton.setText(activity.getString(R.string.xf));
        dialogImage.setImageResource(R.drawable.s3);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((MainActivity) activity).showProgramTab();
            }
        });
    }

    /**
     * Must be called by the owner after each page arrives, or the scroll listener never asks for
     * another.
     */
    public void setLoaded() {
        isLoadingMore = false;
    }

    /**
     * The listener is called from the scroll callback on the UI thread, once per crossing of the
     * threshold.
     */
    public void setOnLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /**
     * Parses a decimal int: "12" gives 12, while "", "3.5" and null all raise
     * NumberFormatException and give 0.
     */
    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Stage three loop over boneIds, stored in the app-private "bones" directory. A file already
     * on disk is dropped from the queue, counted and skipped by recursion; the first missing one
     * goes to MediaDownloader with type 3 and this method returns. An empty queue moves on to
     * coach videos.
     */
    public void downloadBones(final ProgressBar progress, final TextView textCurrentCount, final int position) {
        if (boneIds.isEmpty() != true) {
            ContextWrapper cw = new ContextWrapper(activity);
            File directory = cw.getDir("bones", Context.MODE_PRIVATE);
            File mypath = new File(directory, (String) boneIds.get(0));

            if (mypath.exists()) {
                boneIds.remove(0);
                // The counter text must hold a plain integer; the chain sets it to "0" before
                // stage one. Example: "4" becomes "5" and the bar is set to 6.
                int currentProg = Integer.parseInt(textCurrentCount.getText().toString());
                int value = currentProg + 1;
                textCurrentCount.setText("" + value);
                progress.setProgress(Integer.parseInt(textCurrentCount.getText().toString()) + 1);
                downloadBones(progress, textCurrentCount, position);

            } else {
                // Passes the cancelButton and dialog fields, not parameters, so they must still
                // belong to the progress dialog.
                new MediaDownloader(activity, (String) boneIds.get(0), totalDownloadCount, progress, textCurrentCount, cancelButton, dialog, position, 3);
            }

        } else {
            startCoachVideoDownload(progress, textCurrentCount, dialog, position);
        }
    }

    /**
     * Fetches the program for one request. On state "1" the first data element fills programInfo
     * and progJsonText, the program is parsed into queues, currentRequestId is set, the counter
     * and bar are zeroed and stage one starts. "-4" closes the dialog and shows the store rating
     * dialog.
     */
    public void downloadProgramRequest(final String progRequestId, final int position, final TextView msgText, final TextView cancelBtn, final AlertDialog dialog, final ProgressBar progress) {
        Response.Listener callbackListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                b((String) response);
            }

            public void b(String response) {
                Timber.tag("tagconvertstrAccept").d("[" + response + "]");
                try {
                    JSONObject jsonResult = new JSONObject(response);

                    String state = jsonResult.getString("state");
                    // "-1" logs out, and "0" only shows a toast while the progress dialog stays
                    // open.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.o2), 3);

                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Intent i = new Intent(activity, LoginActivity.class);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                activity.startActivity(i);
                                ((MainActivity) activity).finish();
                            }
                        }, 500);

                    } else if (state.equals("0")) {
                        ToastHelper.show(activity, activity.getString(R.string.y3), 3);

                    } else if (state.equals("-4")) {
                        dialog.dismiss();
                        new StoreRatingDialog().show(activity, display);

                    } else if (state.equals("1")) {
                        String result = jsonResult.getString("data");
                        JSONArray resArray = new JSONArray(result);

                        Timber.tag("data1").d(resArray.toString());

                        JSONObject jsonReq = resArray.getJSONObject(0);

                        // A new map each time, so keys from an earlier program never remain.
                        programInfo = new HashMap<>();
                        programInfo.put("progId", jsonReq.getString("progId"));
                        programInfo.put("progName", jsonReq.getString("progName"));
                        programInfo.put("progDay", jsonReq.getString("progDay"));
                        programInfo.put("progRate", jsonReq.getString("progRate"));
                        programInfo.put("progJson", jsonReq.getString("progJson"));
                        programInfo.put("progDate", jsonReq.getString("progDate"));
                        programInfo.put("coachId", jsonReq.getString("coachId"));
                        programInfo.put("coachName", jsonReq.getString("coachName"));

                        progJsonText = jsonReq.getString("progJson");
                        progNameText = jsonReq.getString("progName");

                        // Parsing must finish before the chain starts, because every stage reads
                        // the queues and id strings it builds.
                        parseProgramItems();

                        currentRequestId = progRequestId;
                        // Resets the counter text that the stage loops parse as an int, so it must
                        // stay numeric.
                        msgText.setText("0");
                        progress.setProgress(0);

                        startGymshowVideoDownload(progress, msgText, dialog, position);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                }
            }
        };

        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String dbErrorStr = ItemTypeResolver.resolveType(error, activity);
                Timber.tag("dbError:").d(dbErrorStr);
                if (dbErrorStr.equals("1")) {
                    dialog.dismiss();
                    ToastHelper.show(activity, activity.getString(R.string.p2), 3);

                } else {
                    dialog.dismiss();
                    ToastHelper.show(activity, activity.getString(R.string.Ha), 3);
                }
            }
        };

        Request request = new StringRequest(1, AppConfig.athletesUrl, callbackListener, callbackError) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<>();
                params.put("funcName", "download_athlete_prog_request");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("appVersion", AppPrefs.peekInstance().getAppVersion() + "");
                params.put("requestId", progRequestId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Sends currentRequestId, so it must come after downloadProgramRequest has set it.
     */
    public void updateNutritionVersion(int position, final TextView msgText, final TextView cancelBtn, final AlertDialog dialog, final ProgressBar progress) {
        // The reply is handled by TrainingDownloadCallback; on a network error only a toast
        // appears and the dialog is not closed.
        Response.Listener callbackListener = new TrainingDownloadCallback(this, dialog, msgText, progress, position);

        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    error.getMessage();
                }
                ToastHelper.show(activity, activity.getString(R.string.p2), 3);
            }
        };

        Request request = new StringRequest(1, AppConfig.athletesUrl, callbackListener, callbackError) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<>();
                params.put("funcName", "update_nutrition_request_version");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", currentRequestId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Posts currentRequestId to mark the program version as taken; the reply goes to
     * VersionCheckCallback, and a network error only shows a toast.
     */
    public void updateProgramVersion(int position, final ProgressBar progress, final TextView textCurrentCount, final TextView cancelBtn, final AlertDialog dialog) {
        Response.Listener callbackListener = new VersionCheckCallback(this, dialog, position, cancelBtn, progress, textCurrentCount);

        Response.ErrorListener callbackError = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error.getMessage() != null) {
                    error.getMessage();
                }
                ToastHelper.show(activity, activity.getString(R.string.p2), 3);
            }
        };

        Request request = new StringRequest(1, AppConfig.athletesUrl, callbackListener, callbackError) {

            @Override
            protected Map getParams() {
                Map params = new HashMap<>();
                params.put("funcName", "update_program_request_version");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("requestId", currentRequestId);
                return params;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Binds one row from its request, first round and newest valid round. updateRequestDates
     * supplies the round labels, and timeToNext picks the description: below 0 uses round one's
     * result, 0 is due today, above 0 counts days. The shared request fields are overwritten on
     * every bind.
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof RequestViewHolder) {

            currentRequest = (ProgramRequestIntro) programRequests.get(position);

            firstRequest = (ParentRequest) currentRequest.getParentRequests().get(0);
            latestRequest = getLatestValidParentRequest(position);

            // Training and nutrition together join three strings, nutrition alone uses the first
            // and anything else the last; a colon is appended.
            String labelStr = (currentRequest.getTraining().equals("1") & currentRequest.getNutrition().equals("1")) ? activity.getString(R.string.L1) + " " + activity.getString(R.string.M1) + " " + activity.getString(R.string.N1) : currentRequest.getNutrition().equals("1") ? activity.getString(R.string.L1) : activity.getString(R.string.N1);
            labelStr = labelStr + ":";

            RequestViewHolder requestHolder = (RequestViewHolder) holder;
            requestHolder.labelText.setText(labelStr);

            String coachStr = (" " + currentRequest.getCoachName());
            String typeStr = latestRequest.getRequestRes();
            String submitDateStr = (" " + latestRequest.getRequestDate());

            long totalPrice = 0;

            // Prices are summed with negatives counted as 0: "5000", "-1" and "2000" give 7000.
            // Each must be a numeric string, or Long.parseLong throws.
            totalPrice += Long.parseLong(currentRequest.getRequestPrice1()) > 0 ? Long.parseLong(currentRequest.getRequestPrice1()) : 0;
            totalPrice += Long.parseLong(currentRequest.getRequestPrice2()) > 0 ? Long.parseLong(currentRequest.getRequestPrice2()) : 0;
            totalPrice += Long.parseLong(currentRequest.getRequestPrice3()) > 0 ? Long.parseLong(currentRequest.getRequestPrice3()) : 0;


            // Must run before the texts below, which read the round labels and sendDateText it
            // sets.
            updateRequestDates();

            Spannable msgSpannable = new SpannableString("");

            // A missing or non-numeric value becomes 0, which selects the due-today branch.
            int timeToNext = parseIntOrZero(currentRequest.getTimeToNext());
            String textStr, colorStr, fullStr;

            // isDueToday is static, so after a full bind it holds the value of the last row bound.
            if (timeToNext < 0) {
                isDueToday = false;

                if (firstRequest.getRequestRes().equals("0")) {
                    textStr = activity.getString(R.string.Kb);
                    colorStr = activity.getString(R.string.Lb) + " ";
                    fullStr = activity.getString(R.string.Mb);

                    CustomTypefaceSpan typeface = new CustomTypefaceSpan("", boldFont);
                    msgSpannable = new SpannableString(textStr);
                    // The bold and colour spans start where colorStr ends and run fullStr's length
                    // on textStr. These lengths come from separate strings, so the resource texts
                    // must line up for the range to fall on the intended words; setSpan throws if
                    // the end passes the string's length.
                    msgSpannable.setSpan(typeface, colorStr.length(), colorStr.length() + fullStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    msgSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.H)), colorStr.length(), colorStr.length() + fullStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (firstRequest.getRequestRes().equals("-1")) {
                    textStr = activity.getString(R.string.Tb);

                    msgSpannable = new SpannableString(textStr);

                } else if (firstRequest.getRequestRes().equals("1")) {
                    if (currentRequest.getIsExpress().equals("1")) {
                        colorStr = activity.getString(R.string.ac) + " ";
                        textStr = activity.getString(R.string.bc);
                        fullStr = activity.getString(R.string.Zb);

                    } else {
                        colorStr = activity.getString(R.string.Ob) + " ";
                        textStr = activity.getString(R.string.Pb);
                        fullStr = activity.getString(R.string.Nb);

                    }
                    CustomTypefaceSpan typeface = new CustomTypefaceSpan("", boldFont);
                    msgSpannable = new SpannableString(fullStr);
                    msgSpannable.setSpan(typeface, colorStr.length(), colorStr.length() + textStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    msgSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.H)), colorStr.length(), colorStr.length() + textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else if (firstRequest.getRequestRes().equals("2")) {
                    if (totalPrice > 0) {
                        textStr = activity.getString(R.string.Hb);
                        colorStr = activity.getString(R.string.Ib) + " ";
                        fullStr = activity.getString(R.string.Jb);

                        CustomTypefaceSpan typeface = new CustomTypefaceSpan("", boldFont);
                        msgSpannable = new SpannableString(textStr);
                        msgSpannable.setSpan(typeface, colorStr.length(), colorStr.length() + fullStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        msgSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.H)), colorStr.length(), colorStr.length() + fullStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    } else {
                        textStr = activity.getString(R.string.Qb);
                        colorStr = activity.getString(R.string.Rb) + " ";
                        fullStr = activity.getString(R.string.Sb);

                        CustomTypefaceSpan typeface = new CustomTypefaceSpan("", boldFont);
                        msgSpannable = new SpannableString(textStr);
                        msgSpannable.setSpan(typeface, colorStr.length(), colorStr.length() + fullStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        msgSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.H)), colorStr.length(), colorStr.length() + fullStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }

            } else if (timeToNext == 0) {
                // A returned newest round with more than one round shows the next-round message;
                // otherwise the row is flagged as due today.
                if ((latestRequest.getRequestRes().equals("2") & currentRequest.getParentRequests().size() > 1)) {
                    isDueToday = false;
                    textStr = activity.getString(R.string.Ub) + " " + nextRoundLabel + activity.getString(R.string.Vb) + " ";
                    colorStr = activity.getString(R.string.Wb);
                    fullStr = textStr + colorStr + " " + activity.getString(R.string.Yb);

                    CustomTypefaceSpan typeface = new CustomTypefaceSpan("", boldFont);
                    msgSpannable = new SpannableString(fullStr);
                    msgSpannable.setSpan(typeface, textStr.length(), textStr.length() + colorStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    msgSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.H)), textStr.length(), textStr.length() + colorStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                } else {

                    isDueToday = true;
                    textStr = activity.getString(R.string.Cb) + " " + currentRoundLabel + activity.getString(R.string.Xb) + " " + currentRequest.getPeriodTime() + " " + activity.getString(R.string.kc) + " ";

                    // colorStr is built as an exact prefix of fullStr, and textStr is then
                    // reassigned to the highlighted word that follows it, so the span covers
                    // exactly that word.
                    if (nextRoundLabel.equals("")) {
                        colorStr = textStr + activity.getString(R.string.dc) + " " + activity.getString(R.string.lc) + " ";
                        fullStr = textStr + activity.getString(R.string.dc) + " " + activity.getString(R.string.lc) + " " + activity.getString(R.string.mc) + " " + activity.getString(R.string.nc);
                        textStr = activity.getString(R.string.mc);
                    } else {
                        colorStr = textStr + activity.getString(R.string.dc) + " " + activity.getString(R.string.Db) + " " + nextRoundLabel + activity.getString(R.string.Eb) + " ";
                        fullStr = textStr + activity.getString(R.string.dc) + " " + activity.getString(R.string.Db) + " " + nextRoundLabel + activity.getString(R.string.Eb) + " " + activity.getString(R.string.Fb) + " " + activity.getString(R.string.Gb);
                        textStr = activity.getString(R.string.Fb);
                    }

                    CustomTypefaceSpan typeface = new CustomTypefaceSpan("", boldFont);
                    msgSpannable = new SpannableString(fullStr);
                    msgSpannable.setSpan(typeface, colorStr.length(), colorStr.length() + textStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    msgSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.H)), colorStr.length(), colorStr.length() + textStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

            } else {
                isDueToday = false;
                textStr = activity.getString(R.string.Cb) + " " + currentRoundLabel + activity.getString(R.string.Xb) + " " + currentRequest.getPeriodTime() + " " + activity.getString(R.string.cc) + "\n";

                // With no next round the highlight is ic's length after colorStr. Otherwise it is
                // the day count plus the fc string, measured after colorStr.
                if (nextRoundLabel.equals("")) {
                    colorStr = textStr + activity.getString(R.string.dc) + " " + activity.getString(R.string.hc) + " ";
                    fullStr = activity.getString(R.string.ic);
                    textStr = textStr + activity.getString(R.string.dc) + " " + activity.getString(R.string.gc);

                } else {
                    colorStr = textStr + activity.getString(R.string.dc) + " ";
                    fullStr = currentRequest.getTimeToNext() + " " + activity.getString(R.string.fc) + " ";
                    textStr = textStr + activity.getString(R.string.dc) + " " + currentRequest.getTimeToNext() + " " + activity.getString(R.string.ec) + " " + nextRoundLabel + activity.getString(R.string.jc);
                }

                CustomTypefaceSpan typeface = new CustomTypefaceSpan("", boldFont);
                msgSpannable = new SpannableString(textStr);
                msgSpannable.setSpan(typeface, colorStr.length(), colorStr.length() + fullStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                msgSpannable.setSpan(new ForegroundColorSpan(activity.getResources().getColor(R.color.H)), colorStr.length(), colorStr.length() + fullStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

            // Marked SPANNABLE so the view keeps the bold and colour spans.
            requestHolder.descriptionView.setText(msgSpannable, TextView.BufferType.SPANNABLE);

            YoYo.AnimationComposer animator2 = YoYo.with(Techniques.FadeIn);
            // Holders are recycled, so the infinite fade started on an earlier bind is stopped
            // before a new one is started.
            if (requestHolder.blinkAnimation != null) {
                requestHolder.blinkAnimation.stop();
            }
            requestHolder.blinkAnimation = animator2.duration(2000).repeat(YoYo.INFINITE).playOn(requestHolder.blinkIcon);

            // The action text shows the price or payment state from round one's result; results
            // "-2", "-1", "1", "2" and "3" are underlined from index 1, skipping the leading
            // space.
            if (firstRequest.getRequestRes().equals("0")) {
                textStr = (" " + activity.getString(R.string.Qi));
                requestHolder.actionText.setText(textStr);
                requestHolder.actionText.setTextColor(activity.getResources().getColor(R.color.J));

            } else if (firstRequest.getRequestRes().equals("-2")) {
                textStr = (" " + activity.getString(R.string.Ad));
                SpannableString content = new SpannableString(textStr);
                content.setSpan(new UnderlineSpan(), 1, textStr.length(), 0);
                requestHolder.actionText.setText(content);
                requestHolder.actionText.setTextColor(activity.getResources().getColor(R.color.P));

            } else if (firstRequest.getRequestRes().equals("-1")) {
                textStr = (" " + activity.getString(R.string.G2));
                SpannableString content = new SpannableString(textStr);
                content.setSpan(new UnderlineSpan(), 1, textStr.length(), 0);
                requestHolder.actionText.setText(content);
                requestHolder.actionText.setTextColor(activity.getResources().getColor(R.color.P));

            } else if (firstRequest.getRequestRes().equals("1")) {
                if (totalPrice > 0) {
                    // English locale grouping: 1250000 is shown as "1,250,000".
                    textStr = (" " + NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalPrice) + " " + activity.getString(R.string.Ic));

                } else {
                    textStr = (" " + activity.getString(R.string.Kf));
                }

                SpannableString content = new SpannableString(textStr);
                content.setSpan(new UnderlineSpan(), 1, textStr.length(), 0);
                requestHolder.actionText.setText(content);

                requestHolder.actionText.setTextColor(activity.getResources().getColor(R.color.W));

            } else if (firstRequest.getRequestRes().equals("2") | firstRequest.getRequestRes().equals("3")) {
                if (totalPrice > 0) {
                    if (currentRequest.getPaymentWay().equals("1")) {
                        textStr = (" " + activity.getString(R.string.zb));
                        requestHolder.actionText.setTextColor(activity.getResources().getColor(R.color.i));

                    } else {
                        textStr = (" " + NumberFormat.getNumberInstance(Locale.ENGLISH).format(totalPrice) + " " + activity.getString(R.string.Ic));
                        requestHolder.actionText.setTextColor(activity.getResources().getColor(R.color.W));
                    }

                } else {
                    textStr = (" " + activity.getString(R.string.Kf));
                    requestHolder.actionText.setTextColor(activity.getResources().getColor(R.color.i));
                }

                SpannableString content = new SpannableString(textStr);
                content.setSpan(new UnderlineSpan(), 1, textStr.length(), 0);
                requestHolder.actionText.setText(content);
            }

            // Re-reads the row from its bound position at click time, because the shared fields
            // may belong to another row by then.
            requestHolder.actionText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    currentRequest = (ProgramRequestIntro) programRequests.get(position);
                    firstRequest = (ParentRequest) currentRequest.getParentRequests().get(0);
                    requestActionHandler.showPaymentDialog(activity, display, currentRequest, firstRequest.getRequestRes());
                }
            });

            // A new nested adapter is built on each bind for the row's rounds.
            requestHolder.nestedAdapter = new ProgramRequestAdapter(activity, currentRequest, currentRequest.getParentRequests(), totalPrice, display, position);
            requestHolder.nestedRecycler.setAdapter(requestHolder.nestedAdapter);

            // The deadline row appears only when the newest valid round's result is "2".
            if (latestRequest.getRequestRes().equals("2")) {
                requestHolder.deadlineRow.setVisibility(View.VISIBLE);
                if (currentRequest.getIsExpress().equals("1")) {
                    textStr = (" " + currentRequest.getCoachDeadLine() + " " + activity.getString(R.string.vl));
                    requestHolder.deadlineText.setText(textStr);

                    requestHolder.deadlineText.setTextColor(activity.getResources().getColor(R.color.l));

                } else {
                    if (currentRequest.getPaymentWay().equals("1") & totalPrice > 0) {
                        // The coach deadline must be numeric. Above 3 it uses colour l, 1 to 3
                        // uses colour H, and 0 or below shows the Cd text in colour P.
                        if (Integer.parseInt(currentRequest.getCoachDeadLine()) > 3) {
                            textStr = (" " + currentRequest.getCoachDeadLine() + " " + activity.getString(R.string.Bd));
                            requestHolder.deadlineText.setText(textStr);
                            requestHolder.deadlineText.setTextColor(activity.getResources().getColor(R.color.l));

                        } else if (Integer.parseInt(currentRequest.getCoachDeadLine()) <= 3 && Integer.parseInt(currentRequest.getCoachDeadLine()) > 0) {
                            textStr = (" " + currentRequest.getCoachDeadLine() + " " + activity.getString(R.string.Bd));
                            requestHolder.deadlineText.setText(textStr);
                            requestHolder.deadlineText.setTextColor(activity.getResources().getColor(R.color.H));

                        } else {
                            textStr = (" " + activity.getString(R.string.Cd));
                            requestHolder.deadlineText.setText(textStr);
                            requestHolder.deadlineText.setTextColor(activity.getResources().getColor(R.color.P));
                        }
                    } else {
                        requestHolder.deadlineText.setText(" ----");
                        requestHolder.deadlineText.setTextColor(activity.getResources().getColor(R.color.l));
                    }
                }
            } else {
                requestHolder.deadlineRow.setVisibility(View.GONE);
            }

            // Default status text is the newest round's raw result, used when no branch below
            // matches.
            textStr = typeStr;

            if (firstRequest.getRequestRes().equals("0")) {
                textStr = (" " + activity.getString(R.string.oe));
                requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.l));

                requestHolder.cancelIcon.setEnabled(true);
                requestHolder.cancelIcon.setVisibility(View.VISIBLE);

            } else if (firstRequest.getRequestRes().equals("-1")) {
                textStr = (" " + activity.getString(R.string.ve));
                requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.P));

                requestHolder.cancelIcon.setEnabled(true);
                requestHolder.cancelIcon.setVisibility(View.VISIBLE);

            } else if (firstRequest.getRequestRes().equals("-2")) {
                textStr = (" " + activity.getString(R.string.se));
                requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.P));

                requestHolder.cancelIcon.setEnabled(true);
                requestHolder.cancelIcon.setVisibility(View.VISIBLE);

            } else if (firstRequest.getRequestRes().equals("1")) {
                textStr = (" " + activity.getString(R.string.we));
                requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.P));

                requestHolder.cancelIcon.setEnabled(true);
                requestHolder.cancelIcon.setVisibility(View.VISIBLE);

            } else if (firstRequest.getRequestRes().equals("2")) {

                // With several rounds the status names the next round; with no next round it falls
                // back to round 1's title.
                if (currentRequest.getParentRequests().size() > 1) {
                    if (nextRoundLabel.equals("")) {
                        textStr = (" " + activity.getString(R.string.ye) + " " + getRoundTitle(1));
                    } else {
                        textStr = (" " + activity.getString(R.string.ye) + " " + nextRoundLabel);
                    }

                } else {
                    textStr = (" " + activity.getString(R.string.xe));
                }
                requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.l));

                // Payment way "1" with a price hides the cancel icon, a price without it shows the
                // icon, and a zero total leaves the icon as the recycled holder had it.
                if (currentRequest.getPaymentWay().equals("1") & totalPrice > 0) {
                    requestHolder.cancelIcon.setEnabled(false);
                    requestHolder.cancelIcon.setVisibility(View.GONE);
                } else if (totalPrice > 0) {
                    requestHolder.cancelIcon.setEnabled(true);
                    requestHolder.cancelIcon.setVisibility(View.VISIBLE);
                }

            } else if ((latestRequest.getRequestRes().equals("2") & currentRequest.getParentRequests().size() > 1)) {
                if (nextRoundLabel.equals("")) {
                    textStr = (" " + activity.getString(R.string.ye) + " " + getRoundTitle(1));
                } else {
                    textStr = (" " + activity.getString(R.string.ye) + " " + nextRoundLabel);
                }

                requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.l));
                requestHolder.cancelIcon.setEnabled(false);
                requestHolder.cancelIcon.setVisibility(View.GONE);

            } else if (firstRequest.getRequestRes().equals("3")) {
                textStr = (" " + activity.getString(R.string.ze));
                if (currentRoundLabel.equals("") != true) {
                    textStr += (" " + activity.getString(R.string.Bb) + " " + currentRoundLabel);
                }

                // A part that was not requested counts as ready, so allTrainingDone is true only
                // when every requested part is stored locally.
                if (latestRequest.getTraining().equals("1")) {
                    trainingReady = localDatabase.isProgramExists(latestRequest.getRequestId());
                } else {
                    trainingReady = true;
                }

                allTrainingDone = trainingReady;

                if (latestRequest.getNutrition().equals("1")) {
                    nutritionReady = localDatabase.isNutritionExists(latestRequest.getRequestId());
                    if (nutritionReady != true) {
                        allTrainingDone = false;
                    }
                } else {
                    nutritionReady = true;
                }

                if (allTrainingDone) {
                    // Both version flags "0" means nothing newer is waiting, which gives the Ae
                    // text in colour p; otherwise the qe text in colour l is shown.
                    if (latestRequest.getVersion_nutrition().equals("0") & latestRequest.getVersion_training().equals("0")) {
                        textStr = (" " + activity.getString(R.string.Ae));

                        if (currentRoundLabel.equals("") != true) {
                            textStr += (" " + activity.getString(R.string.Bb) + " " + currentRoundLabel);

                        }

                        requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.p));

                    } else {
                        textStr = (" " + activity.getString(R.string.qe));
                        requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.l));
                    }
                } else {
                    textStr = (" " + activity.getString(R.string.ze));

                    if (currentRoundLabel.equals("") != true) {
                        textStr += (" " + activity.getString(R.string.Bb) + " " + currentRoundLabel);
                    }

                    requestHolder.statusText.setTextColor(activity.getResources().getColor(R.color.p));
                }

                requestHolder.cancelIcon.setEnabled(false);
                requestHolder.cancelIcon.setVisibility(View.GONE);
            }

            requestHolder.coachNameText.setText(coachStr);
            requestHolder.statusText.setText(textStr);
            requestHolder.dateText.setText(submitDateStr);

            requestHolder.sendDateText.setText(sendDateText);

            requestHolder.statusIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.s2));
            requestHolder.cancelIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.c0));

            // An athlete message of "0" uses the o2 icon; otherwise p2 is used only when the
            // expire date is "1" and round one's result is not "-2".
            if (currentRequest.getAthleteMessage().equals("0")) {
                requestHolder.infoIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.o2));

            } else if (currentRequest.getExpireDate().equals("1") & !firstRequest.getRequestRes().equals("-2")) {
                requestHolder.infoIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.p2));
            } else {
                requestHolder.infoIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.o2));
            }

            // An express request with expire date "-1" hides the info icon.
            if (currentRequest.getIsExpress().equals("1") & currentRequest.getExpireDate().equals("-1")) {
                requestHolder.infoIcon.setVisibility(View.GONE);
            } else {
                requestHolder.infoIcon.setVisibility(View.VISIBLE);
            }

            // TicketClickListener gets this adapter and the row's position.
            requestHolder.infoIcon.setOnClickListener(new TicketClickListener(this, position));

            // Offline gives a toast. Results up to 1 always open the delete dialog. Result 2 opens
            // it only when the payment way is not "1", and any other result gets the e1 toast.
            // Example: result 3 gives the toast. The result must be numeric, or parseInt throws.
            requestHolder.cancelIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentRequest = (ProgramRequestIntro) programRequests.get(position);
                    firstRequest = (ParentRequest) currentRequest.getParentRequests().get(0);

                    int typeStr = Integer.parseInt(firstRequest.getRequestRes());

                    if (isNetworkAvailable()) {
                        if (typeStr <= 1) {
                            showDeleteRequestDialog(currentRequest.getCoachName(), position);
                            return;
                        }

                        boolean paymentIssue = typeStr == 2 ? true : false;
                        if ((currentRequest.getPaymentWay().equals("1") != true) & paymentIssue) {
                            showDeleteRequestDialog(currentRequest.getCoachName(), position);
                        } else {
                            ToastHelper.show(activity, activity.getString(R.string.e1), 3);
                        }

                    } else {
                        ToastHelper.show(activity, activity.getString(R.string.Ha), 3);
                    }

                }
            });

            // Opens SeeRequestActivity for the newest valid round's id, read from the row at click
            // time.
            requestHolder.statusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentRequest = (ProgramRequestIntro) programRequests.get(position);
                    Intent intent = new Intent(activity, SeeRequestActivity.class);
                    intent.putExtra("requestId", getLatestValidRequestId());
                    activity.startActivity(intent);
                }
            });
        } else {
            LoadingViewHolder loadingHolder = (LoadingViewHolder) holder;
            // The loading row shows an indeterminate spinner, since a page load has no known size.
            loadingHolder.loadingBar.setIndeterminate(true);
        }
    }

    /**
     * Stage one loop over gymshowVideoIds in the "videos_gymshow" directory. Existing files are
     * dropped, counted and skipped by recursion; the first missing id goes to MediaDownloader with
     * type 1 and this method returns. An empty queue moves on to gymshow thumbnails.
     */
    public void downloadGymshowVideos(final ProgressBar progress, final TextView textCurrentCount, final int position) {
        if (gymshowVideoIds.isEmpty() != true) {
            ContextWrapper cw = new ContextWrapper(activity);
            File directory = cw.getDir("videos_gymshow", Context.MODE_PRIVATE);
            File mypath = new File(directory, (String) gymshowVideoIds.get(0));

            if (mypath.exists()) {
                gymshowVideoIds.remove(0);
                int currentProg = Integer.parseInt(textCurrentCount.getText().toString());
                int value = currentProg + 1;
                textCurrentCount.setText("" + value);
                // Same counter step as every loop: the text goes up by one and the bar is set to
                // the new count plus one.
                progress.setProgress(Integer.parseInt(textCurrentCount.getText().toString()) + 1);

                downloadGymshowVideos(progress, textCurrentCount, position);

            } else {
                new MediaDownloader(activity, (String) gymshowVideoIds.get(0), totalDownloadCount, progress, textCurrentCount, cancelButton, dialog, position, 1);
            }

        } else {
            startGymshowThumbDownload(progress, textCurrentCount, dialog, position);
        }
    }

    /**
     * Stage four loop over coachVideoIds in "videos_coach"; a missing file goes to MediaDownloader
     * with type 5, and an empty queue moves on to coach thumbnails.
     */
    public void downloadCoachVideos(final ProgressBar progress, final TextView textCurrentCount, final int position) {
        if (coachVideoIds.isEmpty() != true) {
            ContextWrapper cw = new ContextWrapper(activity);
            File directory = cw.getDir("videos_coach", Context.MODE_PRIVATE);
            File mypath = new File(directory, (String) coachVideoIds.get(0));

            if (mypath.exists()) {
                coachVideoIds.remove(0);
                int currentProg = Integer.parseInt(textCurrentCount.getText().toString());
                int value = currentProg + 1;
                textCurrentCount.setText("" + value);
                progress.setProgress(Integer.parseInt(textCurrentCount.getText().toString()) + 1);

                downloadCoachVideos(progress, textCurrentCount, position);

            } else {
                new MediaDownloader(activity, (String) coachVideoIds.get(0), totalDownloadCount, progress, textCurrentCount, cancelButton, dialog, position, 5);
            }

        } else {
            startCoachThumbDownload(progress, textCurrentCount, dialog, position);
        }
    }

    /**
     * Stage two loop over gymshowThumbIds in "thumbs_gymshow"; a missing file goes to
     * MediaDownloader with type 2, and an empty queue moves on to bones.
     */
    public void downloadGymshowThumbs(final ProgressBar progress, final TextView textCurrentCount, final int position) {
        if (gymshowThumbIds.isEmpty() != true) {
            ContextWrapper cw = new ContextWrapper(activity);
            File directory = cw.getDir("thumbs_gymshow", Context.MODE_PRIVATE);
            File mypath = new File(directory, (String) gymshowThumbIds.get(0));

            if (mypath.exists()) {
                gymshowThumbIds.remove(0);
                int currentProg = Integer.parseInt(textCurrentCount.getText().toString());
                int value = currentProg + 1;
                textCurrentCount.setText("" + value);
                progress.setProgress(Integer.parseInt(textCurrentCount.getText().toString()) + 1);

                downloadGymshowThumbs(progress, textCurrentCount, position);

            } else {
                new MediaDownloader(activity, (String) gymshowThumbIds.get(0), totalDownloadCount, progress, textCurrentCount, cancelButton, dialog, position, 2);
            }

        } else {
            startBoneDownload(progress, textCurrentCount, dialog, position);
        }
    }

    /**
     * Stage five loop over coachThumbIds in "thumbs_coach"; a missing file goes to MediaDownloader
     * with type 6, and an empty queue moves on to voices.
     */
    public void downloadCoachThumbs(final ProgressBar progress, final TextView textCurrentCount, final int position) {
        if (coachThumbIds.isEmpty() != true) {
            ContextWrapper cw = new ContextWrapper(activity);
            File directory = cw.getDir("thumbs_coach", Context.MODE_PRIVATE);
            File mypath = new File(directory, (String) coachThumbIds.get(0));

            if (mypath.exists()) {
                coachThumbIds.remove(0);
                int currentProg = Integer.parseInt(textCurrentCount.getText().toString());
                int value = currentProg + 1;
                textCurrentCount.setText("" + value);
                progress.setProgress(Integer.parseInt(textCurrentCount.getText().toString()) + 1);

                downloadCoachThumbs(progress, textCurrentCount, position);

            } else {
                new MediaDownloader(activity, (String) coachThumbIds.get(0), totalDownloadCount, progress, textCurrentCount, cancelButton, dialog, position, 6);
            }

        } else {
            startVoiceDownload(progress, textCurrentCount, dialog, position);
        }
    }

    /**
     * Stage six loop over voiceFileNames in the "voices" directory that deleteVoiceFile also uses;
     * a missing file goes to MediaDownloader with type 4. An empty queue moves on to movement
     * records.
     */
    public void downloadVoices(final ProgressBar progress, final TextView textCurrentCount, final int position) {

        if (voiceFileNames.isEmpty() != true) {
            ContextWrapper cw = new ContextWrapper(activity);
            File directory = cw.getDir("voices", Context.MODE_PRIVATE);
            File mypath = new File(directory, (String) voiceFileNames.get(0));

            if (mypath.exists()) {

                voiceFileNames.remove(0);
                int currentProg = Integer.parseInt(textCurrentCount.getText().toString());
                int value = currentProg + 1;
                textCurrentCount.setText("" + value);
                progress.setProgress(Integer.parseInt(textCurrentCount.getText().toString()) + 1);

                downloadVoices(progress, textCurrentCount, position);

            } else {
                new MediaDownloader(activity, (String) voiceFileNames.get(0), totalDownloadCount, progress, textCurrentCount, cancelButton, dialog, position, 4);
            }

        } else {
            // Unlike startVoiceDownload, this branch leaves canCancelDownload as it is before
            // requesting gymshow movements.
            if (!gymshowIdList.equals("")) {
                downloadGymshowMovements(position, progress, textCurrentCount, cancelButton, dialog);
            } else if (!coachIdList.equals("")) {
                canCancelDownload = false;
                downloadCoachMovements(position, progress, textCurrentCount, cancelButton, dialog, 1);
            } else {
                clearCachedProgram(position);
                downloadProgramArchive(position, progress, textCurrentCount, cancelButton, dialog);

            }

        }
    }

    /**
     * When selectedRequest already has a stored program, loads its name and JSON, works out which
     * of its voices the new program no longer uses, and deletes each one's database record and
     * file. progJsonText must already be parsed, because the comparison reads programItems. With
     * nothing stored it does nothing.
     */
    public void clearCachedProgram(int position) {
        currentRequest = (ProgramRequestIntro) programRequests.get(position);
        Timber.tag("test11").d("111");
        String getExistingRequestId = selectedRequest.getRequestId();
        boolean checkExistence = localDatabase.isProgramExists(getExistingRequestId);
        if (checkExistence == true) {

            ProgramShow programShowItem = localDatabase.getProgramByRequestId(selectedRequest.getRequestId());
            // A null lookup leaves savedProgName and savedProgJson as an earlier call set them.
            if (programShowItem != null) {
                savedProgName = programShowItem.getProgName();
                savedProgJson = programShowItem.getProgJson();
            }

            Timber.tag("programNameStr_del").d(savedProgName);
            Timber.tag("programJsonStr_del").d(savedProgJson);

            collectExtraVoices();

            if (extraVoiceNames.isEmpty() != true) {
                String extraVoiceStr;
                for (int i = 0; i < extraVoiceNames.size(); i++) {
                    extraVoiceStr = (String) extraVoiceNames.get(i);

                    Timber.tag("programExtraVoices").d(extraVoiceStr);

                    if (localDatabase.hasVoice(extraVoiceStr)) {
                        localDatabase.deleteVoice(extraVoiceStr);
                    }
                    // The file is deleted even when no database record exists, so a file left on
                    // its own is also removed.
                    deleteVoiceFile(extraVoiceStr);
                }
            }
        }
    }

    /**
     * Stage three entry: with bone ids pending it runs the bone loop, otherwise it moves on to
     * coach videos.
     */
    public void startBoneDownload(ProgressBar progress, TextView textCurrentCount, AlertDialog dialog, int position) {
        if (boneIds.isEmpty() != true) {
            downloadBones(progress, textCurrentCount, position);

        } else {
            startCoachVideoDownload(progress, textCurrentCount, dialog, position);
        }
    }

    /**
     * Stage five entry: with coach thumbnail ids pending it runs that loop, otherwise it moves on
     * to voices.
     */
    public void startCoachThumbDownload(ProgressBar progress, TextView textCurrentCount, AlertDialog dialog, int position) {
        if (coachThumbIds.isEmpty() != true) {
            downloadCoachThumbs(progress, textCurrentCount, position);

        } else {
            startVoiceDownload(progress, textCurrentCount, dialog, position);
        }
    }

    /**
     * Inner, not static, because it needs the activity and the typefaces; it looks up every view
     * once so that binding does no further lookups.
     */
    public class RequestViewHolder extends RecyclerView.ViewHolder {
        private TextView labelText, coachNameText, countLabel, statusText, priceLabel, dateText, deadlineText, paymentLabel, sendDateText, dayLabel, actionText, hintText;
        private ImageView statusIcon, cancelIcon, infoIcon, blinkIcon;
        private YoYo.YoYoString blinkAnimation;
        private LinearLayout headerRow, deadlineRow, footerRow;
        private JustifiedTextView descriptionView;
        private RecyclerView nestedRecycler;
        private ProgramRequestAdapter nestedAdapter;

        public RequestViewHolder(View view) {
            super(view);

            labelText = (TextView) view.findViewById(R.id.X4);
            coachNameText = (TextView) view.findViewById(R.id.W4);
            countLabel = (TextView) view.findViewById(R.id.gm);
            statusText = (TextView) view.findViewById(R.id.fm);
            priceLabel = (TextView) view.findViewById(R.id.bo);
            dateText = (TextView) view.findViewById(R.id.ao);
            deadlineText = (TextView) view.findViewById(R.id.Zl);
            paymentLabel = (TextView) view.findViewById(R.id.jm);
            sendDateText = (TextView) view.findViewById(R.id.im);
            dayLabel = (TextView) view.findViewById(R.id.dm);
            actionText = (TextView) view.findViewById(R.id.cm);
            hintText = (TextView) view.findViewById(R.id.am);
            descriptionView = (JustifiedTextView) view.findViewById(R.id.Hi);
            statusIcon = (ImageView) view.findViewById(R.id.Mn);
            cancelIcon = (ImageView) view.findViewById(R.id.l6);
            infoIcon = (ImageView) view.findViewById(R.id.Hf);
            blinkIcon = (ImageView) view.findViewById(R.id.Fi);
            headerRow = (LinearLayout) view.findViewById(R.id.Gn);
            deadlineRow = (LinearLayout) view.findViewById(R.id.d6);
            footerRow = (LinearLayout) view.findViewById(R.id.Gi);
            nestedRecycler = (RecyclerView) view.findViewById(R.id.vi);

            descriptionView.setTypeface(ultraLightFont);
            priceLabel.setTypeface(lightFont);
            dateText.setTypeface(lightFont);
            paymentLabel.setTypeface(lightFont);
            sendDateText.setTypeface(lightFont);

            // Nested scrolling is off so the outer list alone handles scrolling, and the
            // wrap-content manager lets the inner list size to its rounds.
            nestedRecycler.setNestedScrollingEnabled(false);
            nestedRecycler.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        }
    }

    /**
     * Static because it needs nothing from the adapter, only the spinner view.
     */
    public static class LoadingViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar loadingBar;

        public LoadingViewHolder(View view) {
            super(view);

            loadingBar = (ProgressBar) view.findViewById(R.id.Oj);

        }
    }

    /**
     * Static values set by updateRequestDates and onBindViewHolder; they reflect the most recently
     * processed row, not any particular one.
     */
    public static int expandedRequestIndex = -1;
    public static boolean isDueToday = false;
    private boolean allTrainingDone, trainingReady;
    String pendingRequestId, pendingRequestDate;

    /**
     * Rebinds one row after its request changed, for example after a download finished.
     */
    public void reloadItem(int position) {
        notifyItemChanged(position);
    }
}
