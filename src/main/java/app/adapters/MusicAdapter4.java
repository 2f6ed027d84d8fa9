/*
 * Binds a list of Music entries to RecyclerView rows. Each null entry is drawn as a spinner row,
 * and a LoadMoreListener is asked for the next page as scrolling nears the end. Each track row
 * loads a cover with Glide, shows its download state as an icon, and wires a play area and a
 * download area. A download tap queues the track in DatabaseHelper, marks it "-1" and starts
 * DownloadMusicService after a delay unless the service is believed running. resumePendingDownload
 * later hands the next queued entry to the bound row with the same file name, which starts a
 * MusicDownloadTask on that row's views. Playback goes through static state on MusicActivity and
 * MusicListFragment, which this adapter both reads and writes.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import dm.audiostreamer.MediaMetaData;

import app.database.DatabaseHelper;
import app.database.FreeSpaceChecker;
import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.music.MusicListFragment;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.prefs.MusicDownloadTask;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.downloader.DownloadMusicService;

import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import timber.log.Timber;

public class MusicAdapter4 extends RecyclerView.Adapter {

    /**
     * Used for inflation, dialogs, system services and Glide; the play and download handlers cast
     * it to MusicActivity, so it must be that activity.
     */
    Context context;
    /**
     * Guard shared by both scroll listeners; while it is true no further page is requested.
     */
    private boolean loadingMore;
    private LoadMoreListener loadMoreListener;
    /**
     * Number of rows before the end at which the next page is requested; see the worked example in
     * the scroll listener.
     */
    private int prefetchThreshold = 1;
    /**
     * The scroll listeners store the layout manager's total item count in firstVisiblePosition and
     * the index of the last visible row in lastVisiblePosition.
     */
    private int lastVisiblePosition, firstVisiblePosition;
    private RecyclerView recyclerView;

    /**
     * View type codes returned by getItemViewType: 1 for a track row, 0 for a spinner row.
     */
    private final int viewTypeItem = 1;
    private final int viewTypeLoading = 0;
    private DatabaseHelper database;
    private Typeface boldTypeface;
    private Typeface lightTypeface;

    /**
     * Read once when the adapter is created; image URLs built later use this value even if
     * AppPrefs changes.
     */
    private String accessToken = AppPrefs.peekInstance().getTokenId();


    /**
     * Holds Music objects and null spinner entries; the constructor keeps the caller's reference,
     * so both sides see the same list.
     */
    List items;
    /**
     * Overwritten on every bind, so it refers to the last bound row; the download handler re-reads
     * items.get(position) to get the tapped track.
     */
    private Music currentMusic;
    /**
     * Views of the most recently shown dialog; showAccountDialog and showLowStorageDialog both
     * overwrite these and the dialog fields below.
     */
    private Button accountButton, cancelButton;
    private TextView titleView, messageView, subtitleView;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    /**
     * Next queued download waiting for its row to be bound; cleared once a matching row starts the
     * task.
     */
    private DownloadMusic pendingDownload;
    private int pendingIndex = -1;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;

    private int lastSelectedIndex = -1;
    private int lastClickedIndex = -1;
    private boolean clickLocked = false;

    /**
     * Seeded by the constructor's scan and set true by startDownloadService; while it is true,
     * download taps do not start the service again.
     */
    private boolean serviceRunning = false;

    /**
     * True only when an active network exists and is connected; with no active network the play
     * and download handlers show the noInternet toast instead.
     */
    private boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Scans the running services with no cap and matches DownloadMusicService by its full class
     * name string, so moving or renaming that class requires changing this literal.
     */
    private boolean isDownloadServiceRunning() {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if ("ir.rensazo.gymShowAthlete.downloader.DownloadMusicService".equals(service.service.getClassName())) {
                Timber.tag("servicename").d(service.service.getClassName());
                return true;
            }
        }
        return false;
    }


    /**
     * The RecyclerView must already have its layout manager set, because the paging listener is
     * chosen from it; with any type other than the two wrap-content managers no listener is
     * attached.
     */
    public MusicAdapter4(List items, Context context, RecyclerView recyclerView) {
        this.items = items;
        this.recyclerView = recyclerView;
        this.context = context;
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        clickLocked = false;
        if (isDownloadServiceRunning()) {
            serviceRunning = true;
        } else {
            serviceRunning = false;
        }

        database = new DatabaseHelper(context);



        // ask for more items once the end of the list comes near
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {

            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Once loadingMore is set, this listener stays silent until setLoaded
                    // is called. The owner must call it after each batch arrives, or paging stops.
                    firstVisiblePosition = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items and prefetchThreshold 1, the request fires once the last
                    // visible index reaches 19, since 20 <= 19 + 1; at index 18 it waits because
                    // 20 > 19.
                    if (!loadingMore &&
                            firstVisiblePosition <= lastVisiblePosition + prefetchThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so a listener set later gets no
                        // call until setLoaded runs.
                        loadingMore = true;
                    }
                }
            });


        } else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {

            gridLayoutManager = (WrapContentGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisiblePosition = gridLayoutManager.getItemCount();
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    if (!loadingMore &&
                            firstVisiblePosition <= lastVisiblePosition + prefetchThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loadingMore = true;
                    }
                }
            });
        }


    }

    /**
     * Builds a fresh right-to-left dialog on each call. Its OK button closes the dialog and opens
     * AccountActivity with trackId "34"; its cancel button only closes the dialog.
     */
    public void showAccountDialog() {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_account, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // The window background is cleared to transparent so only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        accountButton = dialogView.findViewById(R.id.dialog_btn_ok);
        cancelButton = dialogView.findViewById(R.id.dialog_btn_cancel);
        titleView = dialogView.findViewById(R.id.dialog_title);
        messageView = dialogView.findViewById(R.id.dialog_message);
        titleView.setTypeface(boldTypeface);
        messageView.setText(context.getString(R.string.lifeTime));
        accountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses through the dialog field, which holds whichever dialog this adapter
                // created last.
                dialog.dismiss();
                Intent accountIntent = new Intent(context, AccountActivity.class);
                accountIntent.putExtra("trackId", "34");
                context.startActivity(accountIntent);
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
     * Acts only when no MusicDownloadTask is active and the database holds queued downloads. It
     * stores the next entry and rebinds every row, so onBindViewHolder can start the task on the
     * row whose file name matches; if no such row is bound, the entry stays pending.
     */
    public void resumePendingDownload() {
        Boolean downloadsList = database.hasDownloads();

        if (!MusicDownloadTask.isDownloading && downloadsList) {
            pendingDownload = database.getNextDownload();
            notifyDataSetChanged();

        }
    }


    /**
     * On API 26 and later the platform requires a service started with startForegroundService to
     * call startForeground soon after it starts.
     */
    private void startDownloadService() {
        Intent serviceIntent = new Intent(context, DownloadMusicService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        } else {
            context.startService(serviceIntent);
        }
        // Set at once rather than after the service reports in, so later download taps on this
        // adapter only queue entries.
        serviceRunning = true;
    }


    /**
     * Shown when FreeSpaceChecker reports 50 or less available, in which case the download is not
     * queued.
     */
    public void showLowStorageDialog() {


        // Same dialog setup as showAccountDialog, with only a cancel button wired.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_free_package, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));


        cancelButton = dialogView.findViewById(R.id.dialog_btn_cancel);
        titleView = dialogView.findViewById(R.id.dialog_title);
        subtitleView = dialogView.findViewById(R.id.dialog_message);
        titleView.setTypeface(boldTypeface);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


    /**
     * The owner must call this after each page has been added, or the scroll listeners never
     * request another page.
     */
    public void setLoaded() {
        loadingMore = false;
    }

    /**
     * The listener is read on every scroll event, so it can be set or replaced at any time.
     */
    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // Any null entry selects the spinner view type; any non-null entry selects a track row.
        return items.get(position) != null ? viewTypeItem : viewTypeLoading;
    }

    /**
     * Holder for the spinner row, which has no data to bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.pb_load);
        }

    }

    @NonNull
    @SuppressLint("Range")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // viewType comes from getItemViewType, so 1 gives a track row and every other value gives
        // a spinner row.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.music_item2, parent, false);
            return new MusicViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.load_progress_bar, parent, false);
            return new ProgressViewHolder(v);
        }

    }


    @SuppressLint({"ResourceAsColor", "SetTextI18n", "Range"})
    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Spinner rows go to the else branch, where they are only set indeterminate.
        if (holder instanceof MusicViewHolder) {

            currentMusic = (Music) items.get(position);
            MusicViewHolder musicHolder = (MusicViewHolder) holder;
            musicHolder.nameText.setSelected(true);

            musicHolder.nameText.setText(currentMusic.getName());
            musicHolder.durationText.setText(currentMusic.getDuration());
            musicHolder.viewsText.setText(currentMusic.getView());
            // When the selected category id is "1", the label comes from catNames indexed by the
            // track's catId minus one, so catId "3" shows catNames[2]. Otherwise the label is
            // cleared, so a recycled row shows no stale text.
            if (MusicListFragment.selectedCat.getCatId().equals("1")) {
                musicHolder.categoryText.setText(MusicListFragment.catNames[Integer.parseInt(currentMusic.getCatId()) - 1]);
            } else {
                musicHolder.categoryText.setText("");
            }

            String imgUrl = "";

            // imageSource "1" builds a direct path: catId "4" and fileName "abc" give musicLink +
            // "4/abc.jpg". Any other value builds a request URL that carries the access token,
            // category and file name.
            if (MusicActivity.imageSource.equals("1")) {
                imgUrl = AppConfig.musicLink + currentMusic.getCatId() + "/" + currentMusic.getFileName() + ".jpg";

            } else {
                imgUrl = AppConfig.musicImageUrl + accessToken + "&catId=" + currentMusic.getCatId() + "&fileName=" + currentMusic.getFileName();

            }

            Timber.tag("imgUrl").d(currentMusic.getCatId() + "/" + currentMusic.getFileName());

            // Images skip Glide's disk cache but may be kept in memory, are rounded with a 25
            // pixel radius and cross-fade over 500 ms.
            RequestOptions imgOption = new RequestOptions()
                    .transform(new RoundedCorners(25))
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(false);

            Glide.with(context)
                    .load(imgUrl)
                    .apply(imgOption)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(musicHolder.coverImage);

            // A pending download starts here because the task needs this row's size text and
            // icons. Clearing pendingDownload right after means only one row starts it, even if
            // rebinds follow.
            if (pendingDownload != null) {
                if (currentMusic.getFileName().equals(pendingDownload.getFileName())) {
                    new MusicDownloadTask(context, items, pendingDownload, position, musicHolder.sizeText, musicHolder.downloadIcon, musicHolder.extraIcon);
                    pendingDownload = null;
                }
            }


            // "0" means not downloaded, "1" downloaded and "-1" queued or downloading; any other
            // value leaves the icon as it was.
            if (currentMusic.getDownload().equals("0")) {

                musicHolder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.download));

            } else if (currentMusic.getDownload().equals("1")) {

                musicHolder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.done));
            } else if (currentMusic.getDownload().equals("-1")) {

                musicHolder.downloadIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.downloading));
            }

            // Each bind attaches a new listener that captures this position.
            musicHolder.playLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // While isLifetime is set, every tap shows the account dialog instead of
                    // playing.
                    if (MusicListFragment.isLifetime) {
                        showAccountDialog();
                    } else {
                        if (isNetworkConnected()) {
                            // Taps do nothing while the last entry is null, which is a spinner
                            // row.
                            if (items.get(items.size() - 1) == null) {


                            } else {
                                // clickLocked drops repeat taps while a playback start is under
                                // way.
                                if (!clickLocked) {
                                    clickLocked = true;

                                    // The single | evaluates both sides. When the playing list is
                                    // not type 1, or its category differs from the selected one,
                                    // the whole list goes to MusicListFragment and the type and
                                    // category are recorded. Otherwise the song at this position
                                    // in MusicActivity.songList plays directly, which requires
                                    // songList to follow the order of items. PlaylistAdapter uses
                                    // type 2 for the same shared fields.
                                    if (MusicActivity.currentListType != 1 | MusicActivity.currentCatId != Integer.parseInt(MusicListFragment.selectedCat.getCatId())) {
                                        Timber.tag("reloadListOfSongs").d("reloadListOfSongs1");
                                        MusicActivity.musicListFragment.playMusicAt(position);
                                        MusicActivity.currentListType = 1;
                                        MusicActivity.currentCatId = Integer.parseInt(MusicListFragment.selectedCat.getCatId());

                                    } else {
                                        Timber.tag("reloadListOfSongs").d("reloadListOfSongs2");
                                        ((MusicActivity) context).playSong((MediaMetaData) MusicActivity.songList.get(position));
                                    }
                                }


                                // Every tap that reaches here posts its own reset, so the lock
                                // clears 5000 ms after the tap that set it.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    public void run() {
                                        clickLocked = false;
                                    }
                                }, 5000);

                            }
                        } else {
                            ToastHelper.show(context, context.getString(R.string.noInternet), 3);
                        }
                    }
                }
            });

            musicHolder.downloadLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (MusicListFragment.isLifetime) {
                        showAccountDialog();
                    } else {


                        if (isNetworkConnected()) {

                            // Re-read because currentMusic holds whichever row was bound last, not
                            // necessarily this one.
                            currentMusic = (Music) items.get(position);


                            if (currentMusic.getDownload().equals("0")) {

                                FreeSpaceChecker freeSpaceChecker = new FreeSpaceChecker();
                                Integer freeSpaceMb = freeSpaceChecker.getAvailable();

                                // On success the track is queued first, then the row is marked
                                // "-1" and rebound so its icon switches to the downloading image
                                // at once.
                                if (freeSpaceMb > 50) {
                                    database.insertDownload(currentMusic);
                                    ((Music) items.get(position)).setDownload("-1");
                                    notifyItemChanged(position);
                                } else {
                                    showLowStorageDialog();
                                    // Returning here also skips updateDownloads and the service
                                    // start below.
                                    return;
                                }

                                ((MusicActivity) context).updateDownloads();
                                MusicActivity.downloadsChanged = true;
                                // The start is posted 1500 ms after the insert, and serviceRunning
                                // turns true only when that start runs.
                                if (!serviceRunning) {
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Timber.tag("registerService").d("registerService");
                                            startDownloadService();
                                        }
                                    }, 1500);
                                }

                            } else {
                                // Queued or finished tracks only get a toast: la_downloading for
                                // "-1" and la_downloaded for "1".
                                if (currentMusic.getDownload().equals("-1")) {
                                    ToastHelper.show(context, context.getString(R.string.la_downloading), 3);
                                } else {
                                    if (currentMusic.getDownload().equals("1")) {
                                        ToastHelper.show(context, context.getString(R.string.la_downloaded), 3);
                                    }
                                }
                            }
                        } else {
                            ToastHelper.show(context, context.getString(R.string.noInternet), 3);
                        }
                    }
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }

    }

    /**
     * Spinner entries count as rows too.
     */
    @Override
    public int getItemCount() {
        return items.size();
    }


    /**
     * An inner class because it reads the adapter's context and sets the adapter's lightTypeface
     * field.
     */
    public class MusicViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage, downloadIcon, extraIcon;
        private TextView nameText, durationText, sizeText, viewsText, categoryText;
        private LinearLayout downloadLayout, playLayout;

        public MusicViewHolder(View view) {
            super(view);

            coverImage = view.findViewById(R.id.iv_musicCoverImage);
            downloadIcon = view.findViewById(R.id.iv_download);
            extraIcon = view.findViewById(R.id.iv_extra);
            nameText = view.findViewById(R.id.tv_musicName);
            durationText = view.findViewById(R.id.tv_musicDuration);
            viewsText = view.findViewById(R.id.tv_musicView);
            categoryText = view.findViewById(R.id.tv_category);
            downloadLayout = view.findViewById(R.id.ll_download);
            playLayout = view.findViewById(R.id.ll_playMusic);
            sizeText = view.findViewById(R.id.tv_musicSize);
            // The light font is loaded from assets again for each holder created and stored in the
            // adapter-wide field.
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            categoryText.setTypeface(lightTypeface);

        }
    }


}
