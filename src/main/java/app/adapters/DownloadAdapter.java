/*
 * Shows the download queue and keeps progress in two maps keyed by music id, separate from the
 * list, so the values survive rebinding. updateProgress and markStopped record a percentage and a
 * stopped flag and refresh only that row, while markCompleted removes the row. The delete button
 * broadcasts a cancel request, removes the item from the database queue and then drops it from the
 * list.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import ir.rensazo.gymShowAthlete.Activities.DownloadActivity;
import ir.rensazo.gymShowAthlete.Model.Download;
import ir.rensazo.gymShowAthlete.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the queued music downloads with their progress, as DownloadService reports it. A
 * finished download leaves the list; the delete button cancels an item and drops it from the
 * queue.
 */
public class DownloadAdapter extends RecyclerView.Adapter<DownloadAdapter.DownloadViewHolder> {
    private List<Download> downloads;
    private Context context;
    /**
     * Percent per music id; an id with no entry is shown as 0.
     */
    private Map<String, Integer> progresses = new HashMap<>();
    /**
     * True when the last report was a stop; the next updateProgress sets it back to false.
     */
    private Map<String, Boolean> stopped = new HashMap<>();

    public DownloadAdapter(List<Download> downloads, Context context) {
        this.downloads = downloads;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return downloads.size();
    }

    /**
     * Linear search by music id that returns -1 when the id is absent; with duplicate ids, the
     * first row wins.
     */
    private int indexOf(String musicId) {
        for (int i = 0; i < downloads.size(); i++) {
            if (downloads.get(i).getMusicId().equals(musicId))
                return i;
        }
        return -1;
    }

    /**
     * Reports for ids that are not in the list are still stored but refresh no row.
     */
    public void updateProgress(String musicId, int progress) {
        progresses.put(musicId, progress);
        stopped.put(musicId, false);
        int pos = indexOf(musicId);
        if (pos >= 0)
            notifyItemChanged(pos);
    }

    public void markStopped(String musicId, int progress) {
        progresses.put(musicId, progress);
        stopped.put(musicId, true);
        int pos = indexOf(musicId);
        if (pos >= 0)
            notifyItemChanged(pos);
    }

    public void markCompleted(String musicId) {
        int pos = indexOf(musicId);
        if (pos >= 0) {
            downloads.remove(pos);
            notifyItemRemoved(pos);
        }
    }

    /**
     * Clears the context field. Binding and the delete handler take their context from views, so
     * they do not depend on this field.
     */
    public void release() {
        context = null;
    }

    @Override
    public DownloadViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.download_item, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final DownloadViewHolder holder, int position) {
        final Download download = downloads.get(position);
        Integer progress = progresses.get(download.getMusicId());
        holder.nameText.setText(download.getName());
        holder.progressBar.setProgress(progress == null ? 0 : progress);
        // A stopped item shows the stopped string instead of a percent; a running item at 40 shows
        // "40%".
        holder.progressText.setText(Boolean.TRUE.equals(stopped.get(download.getMusicId()))
                ? holder.itemView.getContext().getString(R.string.download_stopped)
                : (progress == null ? 0 : progress) + "%");
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Context viewContext = v.getContext();
                // the service cancels the item if it is the one downloading; the activity then
                // leaves its row alone
                DownloadActivity.deleteState = 1;
                // resultCode 3 with the music id makes up the delete request. The static intent
                // from DownloadActivity must already exist, and its extras are overwritten on each
                // tap.
                DownloadActivity.downloadIntent.putExtra("resultCode", 3);
                DownloadActivity.downloadIntent.putExtra("musicId", download.getMusicId());
                viewContext.sendBroadcast(DownloadActivity.downloadIntent);
                DatabaseHelper database = new DatabaseHelper(viewContext);
                database.open();
                database.removeMusicDownload2(download.getMusicId());
                database.close();
                // The position is looked up again at tap time because earlier removals shift the
                // rows, so the position from binding may be out of date.
                int pos = downloads.indexOf(download);
                if (pos >= 0) {
                    downloads.remove(pos);
                    notifyItemRemoved(pos);
                }
            }
        });
    }

    public class DownloadViewHolder extends RecyclerView.ViewHolder {

        private TextView nameText, progressText;
        private ProgressBar progressBar;
        private ImageView deleteButton;

        public DownloadViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.download_name);
            progressText = itemView.findViewById(R.id.download_progress_text);
            progressBar = itemView.findViewById(R.id.download_progress);
            deleteButton = itemView.findViewById(R.id.download_delete);
        }
    }
}
