/*
 * Backs the music download list: each row shows a track's name, a progress bar, a percent label, a
 * play/pause toggle and a delete icon. Tapping the toggle pauses or starts a download by updating
 * the stored status, by broadcasting through DownloadMusicActivity or by starting
 * DownloadMusicService. Progress arrives by music id through updateProgress and finishDownload.
 * These find a row's views through parallel arrays that bindMusic fills per position and that
 * initArrays rebuilds whenever the list size changes.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.database.FreeSpaceChecker;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.DownloadMusicActivity;
import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.downloader.DownloadMusicService;
import ir.rensazo.gymShowAthlete.widgets.PlayPauseView;
import timber.log.Timber;

import java.util.Arrays;
import java.util.List;

public class DownloadMusicAdapter extends RecyclerView.Adapter {
    private List items;
    /**
     * Parallel arrays indexed by adapter position: the music id and the progress, percent and
     * toggle views of the holder that last bound that position. Slots for positions never bound
     * stay null.
     */
    private String[] musicArray;
    private ProgressBar[] pbArray;
    private TextView[] percentArray;
    private PlayPauseView[] ppViewArray;
    private Context context;
    private DatabaseHelper downloadStore;
    private MusicViewHolder lastHolder;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView messageTv;
    private Button okBtn;
    private TextView titleTv;
    private Typeface iranSansBold;
    /**
     * Shared by binding and by every click listener; each listener re-reads its own item into it
     * before use, since a later bind may have overwritten it.
     */
    private DownloadMusic music;
    /**
     * Record the last id and percentage passed to updateProgress or finishDownload.
     */
    private String tempMusicId = "-1";
    private int progress = 0;


    /**
     * The arrays are only allocated for a non-empty list, so until initArrays runs with items
     * present, musicArray is null and the progress lookups fall back to index -1.
     */
    public DownloadMusicAdapter(List items1, Context context) {
        this.items = items1;
        this.context = context;
        downloadStore = new DatabaseHelper(context);
        iranSansBold = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        if (!items1.isEmpty()) {
            initArrays();
        }
    }

    /**
     * Shows the low-space dialog from dialog_offline_limit with a right-to-left layout; its OK
     * button only dismisses it. A new builder and dialog are made on each call.
     */
    private void showDialog() {
        LayoutInflater layoutInflater = LayoutInflater
                .from(context);
        @SuppressLint("InflateParams") View promptView = layoutInflater
                .inflate(R.layout.dialog_offline_limit, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialog_style);
        dialogBuilder.setView(promptView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // The transparent background is applied after show(), so the window exists by this point.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okBtn = promptView.findViewById(R.id.btn_ok);
        titleTv = promptView.findViewById(R.id.title_tv);
        messageTv = promptView.findViewById(R.id.message_tv);
        titleTv.setTypeface(iranSansBold);
        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Starts DownloadMusicService without extras. On API 26 and above it goes through
     * startForegroundService, which Android requires for services started while the app may be in
     * the background.
     */
    private void startDownloadService() {
        Intent i = new Intent(context, DownloadMusicService.class);
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(i);
        } else {
            context.startService(i);
        }

    }


    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_recycler_music_download_item, parent, false);
        lastHolder = new MusicViewHolder(view);
        return lastHolder;

    }

    /**
     * Called for each bind. It wires the holder's views into the position's slots, sets the name
     * and toggle state, and installs listeners that capture this position.
     */
    public void bindMusic(MusicViewHolder holder, final int position) {
        music = (DownloadMusic) items.get(position);
        // The slot for this position now points to the views of whichever holder shows it. Any
        // other slot that still points to this recycled holder's views is cleared first.
        for (int i = 0; i < pbArray.length; i++) {
            if (pbArray[i] == holder.pb) {
                pbArray[i] = null;
                percentArray[i] = null;
                ppViewArray[i] = null;
            }
        }
        musicArray[position] = music.getMusicId();
        pbArray[position] = holder.pb;
        percentArray[position] = holder.percent;
        ppViewArray[position] = holder.ppView;
        holder.name.setText(music.getName());
        holder.name.setSelected(true);
        // Status 1 is treated as downloading and shows the toggle in its playing state; any other
        // status shows it paused.
        if (music.getStatus() == 1) {
            Log.i("playPause00", "false");
            holder.ppView.setPlaying(true);
        } else {
            Log.i("playPause00", "true");
            holder.ppView.setPlaying(false);
        }
        // Each bind starts the bar at 0%; the real value only appears on the next updateProgress
        // for this music id.
        holder.pb.setProgress(0);
        holder.percent.setText("0%");
        holder.ppView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pausing sets status 0 in the database and the list, zeroes the row, and
                // broadcasts resultCode 3 with the music id only when this track is the activity's
                // current download.
                music = (DownloadMusic) items.get(position);
                //check downloading status
                if (music.getStatus() == 1) {
                    downloadStore.updateDownloadStatus(music.getMusicId(), 0);
                    ((DownloadMusic) items.get(position)).setStatus(0);
                    //reset progress
                    resetProgress(position);
                    Timber.tag("stopDownloading1").d(music.getName());
                   // download intent music id equals active download music id
                    if (music.getMusicId().equals(DownloadMusicActivity.musicId)) {
                        DownloadMusicActivity.activeDownloads = 0;
                        DownloadMusicActivity.downloadIntent.putExtra("resultCode", 3);
                        DownloadMusicActivity.downloadIntent.putExtra("musicId", music.getMusicId());
                        context.sendBroadcast(DownloadMusicActivity.downloadIntent);
                    }
                    holder.ppView.setPlaying(false);

                } else {
                    FreeSpaceChecker freeSpaceChecker = new FreeSpaceChecker();
                    //check free space in MB
                    if (freeSpaceChecker.getRemaining() > 50) {
                        downloadStore.updateDownloadStatus(music.getMusicId(), 1);
                        ((DownloadMusic) items.get(position)).setStatus(1);
                        Timber.tag("stopDownloading3").d(music.getName());
                        startDownloadService();
                        holder.ppView.setPlaying(true);
                    }
                    else {
                        showDialog();
                    }

                }
            }
        });
        // Removes the stored download, broadcasts resultCode 3 when this track is the active
        // download (setting activeDownloads to 1), then drops the item and asks the activity to
        // refresh its empty state.
        holder.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                music = (DownloadMusic) items.get(position);
                downloadStore.removeMusicDownload2(music.getMusicId());
                if (music.getMusicId().equals(DownloadMusicActivity.musicId)) {
                    DownloadMusicActivity.activeDownloads = 1;
                    DownloadMusicActivity.downloadIntent.putExtra("resultCode", 3);
                    DownloadMusicActivity.downloadIntent.putExtra("musicId", music.getMusicId());
                    context.sendBroadcast(DownloadMusicActivity.downloadIntent);
                }
                // The arrays are rebuilt for the new size after this removal.
                items.remove(position);
                initArrays();
                ((DownloadMusicActivity) context).updateEmptyState();
            }
        });
    }

    public void refresh() {
    }

    /**
     * Expects slot i to hold views from bindMusic; it is called from a visible row's listener,
     * where that slot was just filled.
     */
    public void resetProgress(int i) {
        pbArray[i].setProgress(0);
        percentArray[i].setText("0%");
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMusic((MusicViewHolder) holder, position);
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView percent;
        private ImageView deleteImg;
        private PlayPauseView ppView;
        private ProgressBar pb;

        public MusicViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.musicName);
            percent = itemView.findViewById(R.id.progress);
            ppView = itemView.findViewById(R.id.pp_view);
            pb = itemView.findViewById(R.id.simpleProgressBar);
            deleteImg = itemView.findViewById(R.id.delete_music);
            ppView.setPlaying(false);
        }
    }

    /**
     * Allocating fresh arrays discards every stored slot. The notifyDataSetChanged call makes
     * every visible row rebind and refill its slot for its current position.
     */
    public void initArrays() {
        pbArray = new ProgressBar[items.size()];
        musicArray = new String[items.size()];
        percentArray = new TextView[items.size()];
        ppViewArray = new PlayPauseView[items.size()];
        notifyDataSetChanged();
    }

    /**
     * Removes only the first item whose id matches. An id that matches nothing still triggers the
     * refresh below.
     */
    public void removeItem(String musicId) {
        for (int i = 0; i < items.size(); i++) {
            DownloadMusic data = (DownloadMusic) items.get(i);
            Timber.tag("removeListItem").d(data.getName());
            if (data.getMusicId().equals(musicId)) {
                Timber.tag("removeListItem1").d(data.getName());
                items.remove(i);
                break;
            }
        }
        // An emptied list skips initArrays, so the old arrays remain, but the refresh and the
        // empty-state update still run.
        if (items.isEmpty()) {
            notifyDataSetChanged();
            ((DownloadMusicActivity) context).updateEmptyState();
        } else {
            initArrays();
        }
    }

    /**
     * Finds the position whose bound id equals musicId and writes pg to its bar and label, for
     * example 42 gives "42%". If the row is not bound, nothing is shown.
     */
    public void updateProgress(String musicId, int pg) {
        progress = pg;
        tempMusicId = musicId;
        int index = -1;
        // With musicArray still null, Arrays.asList throws; the catch leaves index at -1 so the
        // update is skipped.
        try {
            index = Arrays.asList(musicArray).indexOf(tempMusicId);
        } catch (Exception e) {

        }
        if (index != -1 && pbArray[index] != null) {
            pbArray[index].setProgress(progress);
            percentArray[index].setText(progress + "%");
        }
    }

    /**
     * Writes the final percentage and shows the toggle as paused if the row's views are bound. The
     * item's status is reset to 0 whenever its id is found, even if its row is not bound.
     */
    public void finishDownload(String musicId, int pg) {
        progress = pg;
        tempMusicId = musicId;
        int index = -1;
        try {
            index = Arrays.asList(musicArray).indexOf(tempMusicId);
        } catch (Exception e) {

        }
        if (index != -1) {
            if (pbArray[index] != null) {
                pbArray[index].setProgress(progress);
                percentArray[index].setText(progress + "%");
                ppViewArray[index].setPlaying(false);
            }
            ((DownloadMusic) items.get(index)).setStatus(0);
        }
    }
}
