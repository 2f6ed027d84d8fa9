/*
 * Shows music categories in a horizontal list and the tracks of the selected category in a
 * vertical list, both read from a local database, with tracks fetched one page at a time as the
 * user scrolls. State is shared with MusicActivity through its static fields (currentPage,
 * playlist, refreshDownloaded, playMode, playingCatId, searchQuery) and through this class's own
 * statics currentCat, catNames and needsReload. onCreateView binds the views, creates the database
 * helper and loads the categories, so the other methods assume it has already run. Tapping a
 * category, pulling to refresh and a set refreshDownloaded flag each reset the track list, rebuild
 * the adapter and load page 0. Playback turns the loaded tracks into MediaMetaData entries that
 * point at app-private files and hands them to MusicActivity.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import dm.audiostreamer.MediaMetaData;

import app.adapters.MusicCatAdapter;
import app.adapters.PlaylistAdapter;

import app.database.RecyclerTapListener;
import app.database.DatabaseHelper;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.MusicCat;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.listeners.LoadMoreListener;

public class MusicFragment extends Fragment {
    private View rootView;
    private Activity activity;
    private RecyclerView musicRecycler, categoryRecycler;
    private PlaylistAdapter musicAdapter;
    private MusicCatAdapter categoryAdapter;
    private TextView titleText;
    private LinearLayout contentLayout;
    private DatabaseHelper musicDatabase;
    private List newMusics = new ArrayList<>();
    /**
     * Holds every page loaded so far for the current category. Resets assign a new list instead of
     * clearing this one, so setupMusicAdapter has to run afterwards to give the adapter the new
     * list.
     */
    private List musics = new ArrayList<>();
    private List categories = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private boolean catInitialized = false;
    /**
     * Indexed by category id minus one; ids missing from the database map to empty strings.
     */
    public static String[] catNames;
    public static MusicCat currentCat;
    private Display display;
    private Typeface typeface;
    private RelativeLayout emptyLayout;
    private SwipeRefreshLayout swipeRefresh;
    private String userToken;
    /**
     * Lets onLoadMore advance only once until loadMusics gets a non-empty page; after an empty
     * page it stays false, so further scrolling requests nothing more.
     */
    public static Boolean needsReload = true;
    public MusicFragment() {
        // Required empty public constructor
        userToken = AppPrefs.peekInstance().getTokenId();
    }

    /**
     * Builds the path catId_fileName inside the app-private "musics" directory, creating that
     * directory if needed. It reads activity, which onDetach sets to null, so it works only while
     * the fragment is attached.
     */
    private File musicFile(String fileName) {
        File musicDirectory = activity.getDir("musics", Context.MODE_PRIVATE);
        if (!musicDirectory.exists()) {
            musicDirectory.mkdirs();
        }

        return new File(musicDirectory, fileName);
    }

    /**
     * Same scheme as musicFile, but inside the "musics_image" directory.
     */
    private File musicImageFile(String fileName) {
        File musicDirectory = activity.getDir("musics_image", Context.MODE_PRIVATE);
        if (!musicDirectory.exists()) {
            musicDirectory.mkdirs();
        }

        return new File(musicDirectory, fileName);
    }


    @Override
    public void setUserVisibleHint(boolean visible) {
        // Acts on any call once the view exists, whatever the visible flag is. The flag is cleared
        // first, so each set of refreshDownloaded triggers exactly one reload.
        if (rootView != null && MusicActivity.refreshDownloaded) {
            Timber.tag("refreshDownloaded").d("refreshDownloaded");
            MusicActivity.refreshDownloaded = false;
            loadCategories();
            updateEmptyState();
            if (!categories.isEmpty()) {
                if (!catInitialized) {
                    currentCat = (MusicCat) categories.get(0);
                    categoryAdapter.notifyDataSetChanged();
                    catInitialized = true;
                }
                musics = new ArrayList<>();
                needsReload = true;
                MusicActivity.currentPage = 0;
                setupMusicAdapter();
                loadMusics();
            }
        }
        super.setUserVisibleHint(visible);
    }

    /**
     * When the database has categories, this rebuilds catNames, selects the first category and
     * installs a new adapter. When it has none, the previous adapter and currentCat are left as
     * they were.
     */
    public void loadCategories() {
        categories = new ArrayList<>();
        categories = musicDatabase.getCats();
        if (!categories.isEmpty()) {
            Timber.tag("catNamesInit").d("catNamesInit");
            buildCategoryNames();
            currentCat = (MusicCat) categories.get(0);
            categoryAdapter = new MusicCatAdapter(categories, activity, 2);
            categoryRecycler.setAdapter(categoryAdapter);
        }
    }

    /**
     * Installs an adapter even for an empty result. This only ever shows the empty layout and
     * never hides it.
     */
    public void refreshCategories() {
        categories = new ArrayList<>();
        categories = musicDatabase.getCats();
        categoryAdapter = new MusicCatAdapter(categories, activity, 2);
        categoryRecycler.setAdapter(categoryAdapter);
        if (categories.isEmpty()) {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Example: ids "2" and "5" give maxCatId 5, an array of five empty strings, then slots 1 and 4
     * filled. The starting value of 1 keeps at least one slot. Every id must parse as an integer,
     * or parseInt throws.
     */
    public void buildCategoryNames() {
        int maxCatId = 1;
        for (int i = 0; i < categories.size(); i++) {
            if (Integer.parseInt(((MusicCat) categories.get(i)).getCatId()) > maxCatId) {
                maxCatId = Integer.parseInt(((MusicCat) categories.get(i)).getCatId());
            }
        }

        catNames = new String[maxCatId];
        Arrays.fill(catNames, "");
        for (int i = 0; i < categories.size(); i++) {
            catNames[Integer.parseInt(((MusicCat) categories.get(i)).getCatId()) - 1] = ((MusicCat) categories.get(i)).getName();
        }
    }

    public void bindViews() {
        musicRecycler = (RecyclerView) rootView.findViewById(R.id.music_recycler);
        categoryRecycler = (RecyclerView) rootView.findViewById(R.id.category_recycler);
        contentLayout = (LinearLayout) rootView.findViewById(R.id.content_layout);
        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.empty_layout);
        swipeRefresh = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        titleText = (TextView) rootView.findViewById(R.id.title_text);
    }

    /**
     * Requires currentCat and musicAdapter to be set, so it must follow setupMusicAdapter.
     */
    public void loadMusics() {
        newMusics = new ArrayList<>();
        newMusics = musicDatabase.getMusicPage(currentCat.getCatId(), MusicActivity.currentPage);
        musics.addAll(newMusics);
        if (!newMusics.isEmpty()) {
            needsReload = true;
            musicAdapter.resetLoadingMore();
            // Example: with 20 rows shown and a page of 10, musics grows to 30 and rows 20 to 29
            // are reported as inserted.
            int insertedCount = newMusics.size();
            // The new rows start right after the rows that were already shown.
            musicAdapter.notifyItemRangeInserted(musics.size()-insertedCount,insertedCount);
        }
        // The single & evaluates both operands, so the parseInt runs even when playMode is not 2.
        // When this category is the one being played in mode 2, the playlist is rebuilt to include
        // the new page.
        if (MusicActivity.playMode == 2 & MusicActivity.playingCatId == Integer.parseInt(currentCat.getCatId())) {
            preparePlaylist();
        }

    }

    public void updateEmptyState() {
        if (!categories.isEmpty()) {
            emptyLayout.setVisibility(View.GONE);
        } else {
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setupMusicAdapter() {
        musicAdapter = new PlaylistAdapter(musics, activity, musicRecycler);
        musicRecycler.setAdapter(musicAdapter);
        musicAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (needsReload) {
                    // The page number advances only when there is no search query; otherwise the
                    // same page is requested again.
                    if (MusicActivity.searchQuery.equals("")) {

                        MusicActivity.currentPage++;
                    }
                    // Cleared before the delayed load so that repeated load-more callbacks during
                    // the 100 ms wait are ignored.
                    needsReload = false;
                    // The no-argument Handler posts to the current thread's Looper, so loadMusics
                    // runs on that thread after the delay.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {

                            loadMusics();
                            musicAdapter.resetLoadingMore();
                        }
                    }, 100);
                }
            }
        });
    }

    /**
     * Rebuilds the whole playlist from musics and plays the entry at index music, which must be a
     * position in musics.
     */
    public void playMusicAt(int music) {
        MusicActivity.playlist = new ArrayList<>();
        for (int i = 0; i < musics.size(); i++) {
            Music currentMusic = (Music) musics.get(i);
            String imgUrl = musicImageFile(currentMusic.getCatId() + "_" + currentMusic.getFileName()).getAbsolutePath();
            String musicUrl = musicFile(currentMusic.getCatId() + "_" + currentMusic.getFileName()).getAbsolutePath();
            String[] duration = currentMusic.getDuration().split(":");
            // The duration must be "minutes:seconds"; for example "3:25" gives 3 * 60 + 25 = 205
            // seconds.
            int totalDuration = Integer.parseInt(duration[0]) * 60 + Integer.parseInt(duration[1]);
            MediaMetaData mediaMetaData = new MediaMetaData();
            mediaMetaData.setMediaId(currentMusic.getMusicId());
            mediaMetaData.setMediaUrl(musicUrl);
            mediaMetaData.setMediaTitle(currentMusic.getName());
            mediaMetaData.setMediaArtist("");
            mediaMetaData.setMediaAlbum("");
            mediaMetaData.setMediaComposer("");
            mediaMetaData.setMediaDuration("" + totalDuration);
            mediaMetaData.setMediaArt(imgUrl);
            MusicActivity.playlist.add(mediaMetaData);
        }
        // Any exception here is caught and ignored, including an index out of range or an activity
        // that is not a MusicActivity.
        try {
            ((MusicActivity) activity).applyPlaylist();
            ((MusicActivity) activity).refreshPlayer();
            ((MusicActivity) activity).playMedia((MediaMetaData) MusicActivity.playlist.get(music));

        } catch (Exception e) {
        }
    }

    /**
     * Builds the same playlist as playMusicAt and applies it without starting playback. It has no
     * try block, so a failed cast to MusicActivity propagates to the caller.
     */
    public void preparePlaylist() {
        MusicActivity.playlist = new ArrayList<>();
        for (int i = 0; i < musics.size(); i++) {
            Music currentMusic = (Music) musics.get(i);
            String imgUrl = musicImageFile(currentMusic.getCatId() + "_" + currentMusic.getFileName()).getAbsolutePath();
            String musicUrl = musicFile(currentMusic.getCatId() + "_" + currentMusic.getFileName()).getAbsolutePath();
            Timber.tag("imgUrl").d(imgUrl);
            Timber.tag("musicUrl").d(musicUrl);
            String[] duration = currentMusic.getDuration().split(":");
            int totalDuration = Integer.parseInt(duration[0]) * 60 + Integer.parseInt(duration[1]);
            MediaMetaData mediaMetaData = new MediaMetaData();
            mediaMetaData.setMediaId(currentMusic.getMusicId());
            mediaMetaData.setMediaUrl(musicUrl);
            mediaMetaData.setMediaTitle(currentMusic.getName());
            mediaMetaData.setMediaArtist("");
            mediaMetaData.setMediaAlbum("");
            mediaMetaData.setMediaComposer("");
            mediaMetaData.setMediaDuration("" + totalDuration);
            mediaMetaData.setMediaArt(imgUrl);
            MusicActivity.playlist.add(mediaMetaData);
        }
        ((MusicActivity) activity).applyPlaylist();
        ((MusicActivity) activity).refreshPlayer();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the context is not an Activity.
        if (context instanceof Activity) activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_music, container, false);
        // Must follow the inflate, because every lookup goes through rootView.
        bindViews();
        musicDatabase = new DatabaseHelper(activity);
        display = activity.getWindowManager().getDefaultDisplay();
        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleText.setTypeface(typeface);
        // Sets currentCat to the first category when there is one, before any tap or refresh
        // listener can fire.
        loadCategories();
        //recycler view category and music
        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        categoryRecycler.setLayoutManager(categoryLayoutManager);
        RecyclerView.ItemAnimator categoryAnimator = categoryRecycler.getItemAnimator();
        // Turning off change animations lets notifyDataSetChanged on selection redraw rows without
        // the cross-fade.
        if (categoryAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) categoryAnimator).setSupportsChangeAnimations(false);
        }

        layoutManager = new WrapContentLinearLayoutManager(activity);
        musicRecycler.setLayoutManager(layoutManager);
        RecyclerView.ItemAnimator musicAnimator = musicRecycler.getItemAnimator();
        if (musicAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) musicAnimator).setSupportsChangeAnimations(false);
        }

        updateEmptyState();
        // Lets the first downloaded-refresh in setUserVisibleHint select the first category again.
        catInitialized = false;
        categoryRecycler.addOnItemTouchListener(new RecyclerTapListener(activity, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                // A tap resets paging in the same order as onRefresh: new list, page 0, new
                // adapter, then the first page.
                currentCat = (MusicCat) categories.get(position);
                categoryAdapter.notifyDataSetChanged();
                musics = new ArrayList<>();
                needsReload = true;
                MusicActivity.currentPage = 0;
                setupMusicAdapter();
                loadMusics();
            }
        }));

        // The pull distance is in pixels.
        swipeRefresh.setDistanceToTriggerSync(600);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list and page are reset before loadCategories, which may switch currentCat
                // back to the first category, and setupMusicAdapter then binds the new list.
                musics = new ArrayList<>();
                needsReload = true;
                MusicActivity.currentPage = 0;

                loadCategories();
                updateEmptyState();

                setupMusicAdapter();
                loadMusics();

                // The spinner can stop right away because loadMusics reads the database
                // synchronously.
                swipeRefresh.setRefreshing(false);
            }
        });


        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing activity makes musicFile, musicImageFile and the playlist methods unusable
        // until the fragment is attached again.
        activity = null;
    }
}
