/*
 * Shows the stored playlist as a paged, drag-reorderable list. Each full reset makes a new musics
 * list, reopens canLoadMore, sets MusicActivity.playlistPage to 0, builds a new adapter and loads
 * page 0. The adapter's load-more callback then advances the page and appends rows. The reorder
 * button toggles the static reorderMode and, when orderChanged is set, writes the displayed order
 * back through saveOrder. playMusic and reloadMediaList turn the loaded rows into
 * MusicActivity.mediaList for the host activity's player.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.AppPrefs;

import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.MusicListAdapter;
import app.database.DatabaseHelper;

import timber.log.Timber;

import app.touch.DragStartListener;
import app.touch.ItemMoveCallback;

import app.listeners.LoadMoreListener;

import dm.audiostreamer.MediaMetaData;

import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.Music2;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PlaylistFragment extends Fragment implements DragStartListener {
    private View rootView;

    private Activity activity;
    private DatabaseHelper databaseHelper;
    private ItemTouchHelper itemTouchHelper;

    /**
     * Rows from the latest loadPlaylist call only; each load replaces this list.
     */
    private List pageItems = new ArrayList();

    /**
     * All rows loaded so far, in display order. Every path that replaces this list calls
     * setupAdapter before loadPlaylist, so the new adapter is built over the new list.
     */
    private List musics = new ArrayList();

    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    private MusicListAdapter adapter;

    private RelativeLayout listLayout;

    private SwipeRefreshLayout swipeRefreshLayout;

    private RelativeLayout emptyLayout;

    private Display display;

    private TextView reorderText;

    private LinearLayout reorderButton;

    private ImageView reorderIcon;

    private TextView titleText;

    private Typeface typeface;

    // True while the list items can be reordered by dragging
    public static boolean reorderMode = false;

    /**
     * Checked only when reorder mode is switched off; if it is set, the order is saved and the
     * flag is cleared.
     */
    public static boolean orderChanged = false;

    /**
     * Read once, when the fragment object is constructed.
     */
    private String tokenId = AppPrefs.peekInstance().getTokenId();
    /**
     * Static paging gate. It is closed when a load-more request is queued and reopened only when a
     * load returns rows, so an empty page keeps paging stopped until the next full reset.
     */
    public static Boolean canLoadMore = Boolean.TRUE;

    /**
     * Resolves a name inside the app-private musics directory and creates the directory if it is
     * absent; the file itself is neither created nor checked.
     */
    private File getMusicFile(String str) {
        File dir = this.activity.getDir("musics", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, str);
    }

    /**
     * Works like getMusicFile but under musics_image; callers use the same name for a track and
     * its art.
     */
    private File getMusicImageFile(String str) {
        File dir = this.activity.getDir("musics_image", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, str);
    }

    /**
     * Clearing first means savePlaylist writes the current order of musics. That list only holds
     * the pages loaded so far, so the stored rows after them (the pages not yet loaded) are kept
     * after it.
     */
    public void saveOrder() {
        List rows = new ArrayList();
        // Reads pages 0, 1, 2 and onward until a page comes back empty, so rows ends up holding
        // every stored row.
        for (int p = 0; ; p++) {
            List page = this.databaseHelper.getPlaylistPage(p);
            if (page.isEmpty()) {
                break;
            }
            rows.addAll(page);
        }
        List order = new ArrayList(this.musics);
        // Example: two pages of 10 are loaded and 25 rows are stored, so musics has 20 entries and
        // rows 20 to 24 are appended. If musics were longer than rows, min makes the start equal
        // rows.size() and nothing is added.
        order.addAll(rows.subList(Math.min(this.musics.size(), rows.size()), rows.size()));
        List<Music2> all = new ArrayList<>();
        for (Object item : order) {
            Music music = (Music) item;
            // musicId must parse as an int; the last constructor argument is always 1.
            all.add(new Music2(Integer.parseInt(music.getMusicId()), music.getCatId(), music.getName(), music.getFileName(), music.getDuration(), 1));
        }
        // Every row is converted before the table is cleared, so a parse failure leaves the stored
        // playlist untouched.
        this.databaseHelper.clearPlaylist();
        this.databaseHelper.insertPlaylist(all);
    }

    /**
     * Builds a new adapter over the current musics, wires dragging through ItemMoveCallback, and
     * registers the paging listener. The fragment passes itself as the drag listener.
     */
    public void setupAdapter() {
        this.adapter = new MusicListAdapter(this.musics, this.activity, this.recyclerView, this);
        this.recyclerView.setAdapter(this.adapter);
        ItemMoveCallback callback = new ItemMoveCallback(this.adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        // Stored so that onStartDrag uses the helper attached to the current recycler.
        this.itemTouchHelper = touchHelper;
        touchHelper.attachToRecyclerView(this.recyclerView);
        // Loads the next page shortly after the end of the list is reached
        this.adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The gate stops repeated triggers: the page counter is advanced and the gate
                // closed before the delayed load runs.
                if (PlaylistFragment.canLoadMore.booleanValue()) {
                    MusicActivity.playlistPage = MusicActivity.playlistPage + 1;
                    PlaylistFragment.canLoadMore = Boolean.FALSE;
                    // The load is posted 100 ms later on a Handler bound to the calling thread's
                    // looper.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PlaylistFragment.this.loadPlaylist();
                            // Called again here so the adapter's loading state also clears when
                            // the page came back empty, where loadPlaylist skips it.
                            PlaylistFragment.this.adapter.resetLoading();
                        }
                    }, 100);
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean z) {
        // Skipped before the view exists, and in that case playlistChanged stays set. When the
        // reset runs, it runs whatever the new visibility value is.
        if (this.rootView != null && MusicActivity.playlistChanged) {
            this.musics = new ArrayList();
            canLoadMore = Boolean.TRUE;
            MusicActivity.playlistPage = 0;
            setupAdapter();
            loadPlaylist();
            MusicActivity.playlistChanged = false;
        }
        super.setUserVisibleHint(z);
    }

    public void updateEmptyState() {
        if (this.musics.isEmpty()) {
            this.emptyLayout.setVisibility(View.VISIBLE);
            this.listLayout.setVisibility(View.GONE);
            return;
        }
        this.emptyLayout.setVisibility(View.GONE);
        this.listLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Rebuilds mediaList from every loaded row, then has the activity restart its streamer and
     * play one entry. position indexes musics, and mediaList follows musics entry for entry.
     */
    public void playMusic(int position) {
        MusicActivity.mediaList = new ArrayList<>();
        for (int i = 0; i < this.musics.size(); i++) {
            Music music = (Music) this.musics.get(i);
            // A track and its art share the name catId_fileName; for example, category 3 and
            // song.mp3 give 3_song.mp3 in both directories.
            String absolutePath = getMusicImageFile(music.getCatId() + "_" + music.getFileName()).getAbsolutePath();
            String absolutePath2 = getMusicFile(music.getCatId() + "_" + music.getFileName()).getAbsolutePath();
            String[] split = music.getDuration().split(":");
            // Converts mm:ss to seconds, so 3:25 gives 3*60+25 = 205. A value with no colon throws
            // ArrayIndexOutOfBoundsException, and because this loop sits outside the try, that
            // exception reaches the caller.
            int parseInt = (Integer.parseInt(split[0]) * 60) + Integer.parseInt(split[1]);
            MediaMetaData mediaMetaData = new MediaMetaData();
            mediaMetaData.setMediaId(music.getMusicId());
            mediaMetaData.setMediaUrl(absolutePath2);
            mediaMetaData.setMediaTitle(music.getName());
            mediaMetaData.setMediaArtist("");
            mediaMetaData.setMediaAlbum("");
            mediaMetaData.setMediaComposer("");
            // The duration is stored as a decimal string of seconds.
            mediaMetaData.setMediaDuration("" + parseInt);
            mediaMetaData.setMediaArt(absolutePath);
            MusicActivity.mediaList.add(mediaMetaData);
        }
        // Any exception from these activity calls is swallowed and nothing plays. That includes a
        // position outside mediaList, a host that is not a MusicActivity, or a null activity.
        try {
            ((MusicActivity) this.activity).initStreamer();
            ((MusicActivity) this.activity).refreshMediaList();
            ((MusicActivity) this.activity).playSong((MediaMetaData) MusicActivity.mediaList.get(position));
        } catch (Exception e) {
        }
    }

    /**
     * Appends the page named by MusicActivity.playlistPage to musics and tells the adapter only
     * about the new range; callers set the page number first.
     */
    public void loadPlaylist() {
        Timber.tag("playListInit").d("playListInit");
        this.pageItems = new ArrayList();
        DatabaseHelper databaseHelper = this.databaseHelper;
        int i = MusicActivity.playlistPage;
        this.pageItems = databaseHelper.getPlaylistPage(i);
        List list = this.pageItems;
        this.musics.addAll(list);
        if (!this.pageItems.isEmpty()) {
            // Reopens paging only when rows arrived; an empty page leaves the gate as the caller
            // set it.
            canLoadMore = Boolean.TRUE;
            this.adapter.resetLoading();
            int size = this.pageItems.size();
            // Start of the inserted range. With 20 rows before and a 10-row page, musics has 30
            // entries, so positions 20 to 29 are announced.
            int size2 = this.musics.size() - size;
            this.adapter.notifyItemRangeInserted(size2, size);
        }
        updateEmptyState();
        // When MusicActivity.listMode is 3, mediaList is rebuilt so it keeps in step with the rows
        // just added.
        if (MusicActivity.listMode == 3) {
            Timber.tag("reloadListOfSongs3").d("reloadListOfSongs3");
            reloadMediaList();
        }
    }

    /**
     * Uses the same conversion as playMusic, including the mm:ss parsing, but only restarts the
     * streamer with the new list and plays nothing.
     */
    public void reloadMediaList() {
        MusicActivity.mediaList = new ArrayList<>();
        for (int i = 0; i < this.musics.size(); i++) {
            Music music = (Music) this.musics.get(i);
            String absolutePath = getMusicImageFile(music.getCatId() + "_" + music.getFileName()).getAbsolutePath();
            String absolutePath2 = getMusicFile(music.getCatId() + "_" + music.getFileName()).getAbsolutePath();
            String[] split = music.getDuration().split(":");
            int parseInt = (Integer.parseInt(split[0]) * 60) + Integer.parseInt(split[1]);
            MediaMetaData mediaMetaData = new MediaMetaData();
            mediaMetaData.setMediaId(music.getMusicId());
            mediaMetaData.setMediaUrl(absolutePath2);
            mediaMetaData.setMediaTitle(music.getName());
            mediaMetaData.setMediaArtist("");
            mediaMetaData.setMediaAlbum("");
            mediaMetaData.setMediaComposer("");
            mediaMetaData.setMediaDuration("" + parseInt);
            mediaMetaData.setMediaArt(absolutePath);
            MusicActivity.mediaList.add(mediaMetaData);
        }
        ((MusicActivity) this.activity).initStreamer();
        ((MusicActivity) this.activity).refreshMediaList();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept only when the context is an Activity; onCreateView and the file helpers use this
        // field.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    /**
     * Must run after rootView is inflated, because every lookup goes through it.
     */
    public void findViews() {
        this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.musicRecycler);
        this.reorderButton = (LinearLayout) this.rootView.findViewById(R.id.reorderButton);
        this.emptyLayout = (RelativeLayout) this.rootView.findViewById(R.id.emptyLayout);
        this.swipeRefreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swipeRefresh);
        this.reorderText = (TextView) this.rootView.findViewById(R.id.reorderText);
        this.reorderIcon = (ImageView) this.rootView.findViewById(R.id.reorderIcon);
        this.listLayout = (RelativeLayout) this.rootView.findViewById(R.id.listLayout);
        this.titleText = (TextView) this.rootView.findViewById(R.id.titleText);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_playlist, viewGroup, false);
        this.rootView = inflate;
        findViews();
        // The database helper and layout manager must exist before setupAdapter and loadPlaylist
        // run below.
        this.databaseHelper = new DatabaseHelper(this.activity);
        this.display = this.activity.getWindowManager().getDefaultDisplay();
        // The font is loaded from assets on each view creation and applied only to the title.
        this.titleText.setTypeface(this.typeface = Typeface.createFromAsset(this.activity.getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        this.layoutManager = new WrapContentLinearLayoutManager(activity);
        this.recyclerView.setLayoutManager(this.layoutManager);
        RecyclerView.ItemAnimator itemAnimator = this.recyclerView.getItemAnimator();
        // With change animations off, the notifyDataSetChanged calls made on reorder toggles
        // rebind rows without a cross-fade.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }
        // The same reset sequence that refresh and setUserVisibleHint use.
        this.musics = new ArrayList();
        canLoadMore = Boolean.TRUE;
        MusicActivity.playlistPage = 0;
        setupAdapter();
        loadPlaylist();
        // Pull distance, in pixels, needed before a refresh fires.
        this.swipeRefreshLayout.setDistanceToTriggerSync(600);
        this.swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh drops every loaded row and starts again from page 0. The spinner stops
                // right after, since loadPlaylist has already returned.
                PlaylistFragment.this.musics = new ArrayList();
                PlaylistFragment.canLoadMore = Boolean.TRUE;
                MusicActivity.playlistPage = 0;
                PlaylistFragment.this.setupAdapter();
                PlaylistFragment.this.loadPlaylist();
                PlaylistFragment.this.swipeRefreshLayout.setRefreshing(false);
            }
        });
        this.reorderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving reorder mode redraws all rows and restores the start text and icon; the
                // order is saved only when orderChanged is set.
                if (PlaylistFragment.reorderMode) {
                    PlaylistFragment.reorderMode = false;
                    PlaylistFragment.this.adapter.notifyDataSetChanged();
                    PlaylistFragment.this.reorderText.setText(R.string.reorderStart);
                    PlaylistFragment.this.reorderIcon.setImageResource(R.drawable.reorder_start_icon);
                    if (PlaylistFragment.orderChanged) {
                        PlaylistFragment.this.saveOrder();
                        // In list mode 3, the player list is rebuilt so that it follows the saved
                        // order.
                        if (MusicActivity.listMode == 3) {
                            PlaylistFragment.this.reloadMediaList();
                        }
                        PlaylistFragment.orderChanged = false;
                        return;
                    }
                    return;
                }
                // Entering reorder mode redraws every row so each reflects the new mode, and
                // switches the button to its done state.
                PlaylistFragment.reorderMode = true;
                PlaylistFragment.this.adapter.notifyDataSetChanged();
                PlaylistFragment.this.reorderText.setText(R.string.reorderDone);
                PlaylistFragment.this.reorderIcon.setImageResource(R.drawable.reorder_done_icon);
            }
        });
        View view = this.rootView;
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity it has left.
        this.activity = null;
    }

    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        this.itemTouchHelper.startDrag(viewHolder);
    }
}
