package panels;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.MusicAdapter5;
import app.database.DatabaseHelper;
import app.listeners.LoadMoreListener;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Program controller panel of the workout player: the user's playlist, five tracks a page, played
 * in its own order. Its state is static, so every instance answers for the one on screen.
 */
public class SetTracker extends Fragment {

    /**
     * Static: shared by every instance and kept after the view is destroyed.
     */
    private static List playlist = new ArrayList();
    private static int page;
    private static boolean hasMore = true;
    private static RecyclerView playlistView;
    private static MusicAdapter5 playlistAdapter;
    private static DatabaseHelper database;

    /**
     * Appends page number `page`; an empty page ends the paging.
     */
    private static void loadPage() {
        List newMusics = database.getPlaylistPage(page);
        playlist.addAll(newMusics);
        hasMore = !newMusics.isEmpty();
    }

    /**
     * Redraws the rows, so the playing mark follows the player.
     */
    public void resumeContent() {
        if (playlistAdapter != null) {
            playlistAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the rows after the track changed and brings the current one into view.
     */
    public void refreshList() {
        resumeContent();
        if (playlistView != null && MyGym_ProTrainingActivity.currentTrackIndex >= 0
                && MyGym_ProTrainingActivity.currentTrackIndex < playlist.size()) {
            playlistView.scrollToPosition(MyGym_ProTrainingActivity.currentTrackIndex);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.panel_set_tracker, container, false);
        playlistView = (RecyclerView) rootView.findViewById(R.id.panel_playlist);

        database = new DatabaseHelper(getActivity());
        // A fresh list and page 0 on each new view, so reopening the panel does not append to the
        // old rows.
        playlist = new ArrayList();
        page = 0;
        loadPage();

        // The adapter's paging needs this layout manager set before it is made.
        playlistView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        playlistAdapter = new MusicAdapter5(playlist, getActivity(), playlistView);
        playlistView.setAdapter(playlistAdapter);
        playlistAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The last page came back empty, so no further page is asked for.
                if (!hasMore) {
                    return;
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // With five rows, a full page 1 notifies rows 5 to 9 as inserted; an empty
                        // page notifies none and clears hasMore.
                        int oldSize = playlist.size();
                        page++;
                        loadPage();
                        // The view may be destroyed within the 100 ms, and the adapter is then
                        // null.
                        if (playlistAdapter != null) {
                            playlistAdapter.notifyItemRangeInserted(oldSize, playlist.size() - oldSize);
                            playlistAdapter.resetLoading();
                        }
                    }
                }, 100);
            }
        });
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Static fields would otherwise keep the destroyed view.
        playlistView = null;
        playlistAdapter = null;
    }
}
