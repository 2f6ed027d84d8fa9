package panels;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.adapters.MusicAdapter2;
import app.adapters.MusicCatAdapter2;
import app.database.DatabaseHelper;
import app.database.RecyclerTapListener;
import app.listeners.LoadMoreListener;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.MusicCat;
import ir.rensazo.gymShowAthlete.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Audio controller panel of the workout player: the music categories in a row and the downloaded
 * musics of the selected category below, five a page. Its state is static, so every instance,
 * shown in the panel or not, answers for the one on screen.
 */
public class Category extends Fragment {

    /**
     * Static, so it survives the view: null until loadCategories picks the first category, and it
     * is never cleared while the class stays loaded.
     */
    public static MusicCat selectedCategory;
    /**
     * Category names by id: catId "3" is categoryNames[2]. The music rows of category "1" (all)
     * name their own category from it.
     */
    public static String[] categoryNames = new String[0];

    /**
     * Cleared and refilled in place, so an adapter built over this list sees the reload with a
     * notify.
     */
    private static List categories = new ArrayList();
    /**
     * Replaced, not cleared, when a category is tapped, so showMusics must then build a new
     * adapter over the new list.
     */
    private static List musics = new ArrayList();
    private static int page;
    private static boolean hasMore = true;
    private static boolean locked;
    private static RecyclerView categoryList;
    private static RecyclerView musicList;
    private static MusicCatAdapter2 categoryAdapter;
    private static MusicAdapter2 musicAdapter;
    private static DatabaseHelper database;

    /**
     * Loads the categories and the first page of the selected one (the first category, "1",
     * lists all). With no category there is nothing to show.
     */
    private static void loadCategories(Context context) {
        database = new DatabaseHelper(context);
        List newCategories = database.getCats();
        categories.clear();
        categories.addAll(newCategories);
        if (selectedCategory == null && !categories.isEmpty()) {
            selectedCategory = (MusicCat) categories.get(0);
        }
        // Starts at 1 so the array has a slot even with no categories. Ids "1", "3" and "4" give
        // four slots, and slot 1 stays "".
        int maxId = 1;
        for (int i = 0; i < categories.size(); i++) {
            // Every catId must be a whole number of at least 1, or parseInt throws or the index
            // below goes out of range.
            maxId = Math.max(maxId, Integer.parseInt(((MusicCat) categories.get(i)).getCatId()));
        }
        categoryNames = new String[maxId];
        // Ids with no category read as "" rather than null.
        Arrays.fill(categoryNames, "");
        for (int i = 0; i < categories.size(); i++) {
            MusicCat cat = (MusicCat) categories.get(i);
            categoryNames[Integer.parseInt(cat.getCatId()) - 1] = cat.getName();
        }
        // Category "1" lists all musics, so an empty first page there means nothing is downloaded
        // at all.
        locked = database.getMusicPage("1", 0).isEmpty();
        // A full reload always starts again from page 0 of the selected category.
        musics.clear();
        page = 0;
        hasMore = true;
        loadPage();
    }

    /**
     * Appends page number `page` of the selected category; an empty page ends the paging.
     */
    private static void loadPage() {
        if (selectedCategory == null) {
            hasMore = false;
            return;
        }
        List newMusics = database.getMusicPage(selectedCategory.getCatId(), page);
        musics.addAll(newMusics);
        hasMore = !newMusics.isEmpty();
    }

    /**
     * Locks the sliding panel when nothing has been downloaded to play.
     */
    public boolean shouldLockPanel() {
        // Reads the database on every call, so musics downloaded since the panel was built are
        // shown and counted.
        loadCategories(AppController.getInstance());
        if (categoryAdapter != null) {
            categoryAdapter.notifyDataSetChanged();
        }
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
        return locked;
    }

    /**
     * Busy while the panel is locked, for lack of music; the player then shows its tip instead.
     */
    public boolean isBusy() {
        return locked;
    }

    /**
     * True while the panel with this list is pulled up over the player.
     */
    public boolean isShowing() {
        return musicList != null && MyGym_ProTrainingActivity.slidingPanel != null
                && MyGym_ProTrainingActivity.slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED;
    }

    /**
     * Redraws the rows, so the playing mark follows the player.
     */
    public void resumeContent() {
        if (musicAdapter != null) {
            musicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Redraws the rows after the track changed and brings the current one into view.
     */
    public void refreshList() {
        resumeContent();
        if (musicList != null && MyGym_ProTrainingActivity.currentTrackIndex >= 0
                && MyGym_ProTrainingActivity.currentTrackIndex < musics.size()) {
            musicList.scrollToPosition(MyGym_ProTrainingActivity.currentTrackIndex);
        }
    }

    public void showMusics() {
        musicAdapter = new MusicAdapter2(musics, getActivity(), musicList);
        musicList.setAdapter(musicAdapter);
        musicAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The last page came back empty, so no further page is asked for.
                if (!hasMore) {
                    return;
                }
                // Runs after the adapter's callback returns, outside the scroll handling that
                // asked for more.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Five rows and a full page 1 notify rows 5 to 9 as inserted; an empty
                        // page notifies none and clears hasMore.
                        int oldSize = musics.size();
                        page++;
                        loadPage();
                        // The view may be destroyed within the 100 ms, and the adapter is then
                        // null.
                        if (musicAdapter != null) {
                            musicAdapter.notifyItemRangeInserted(oldSize, musics.size() - oldSize);
                            // Re-arms the adapter so the next scroll to the end asks again.
                            musicAdapter.resetLoadMore();
                        }
                    }
                }, 100);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.panel_category, container, false);
        categoryList = (RecyclerView) rootView.findViewById(R.id.panel_category_list);
        musicList = (RecyclerView) rootView.findViewById(R.id.panel_music_list);

        loadCategories(getActivity());

        categoryList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        categoryAdapter = new MusicCatAdapter2(categories, getActivity(), 2);
        categoryList.setAdapter(categoryAdapter);
        categoryList.addOnItemTouchListener(new RecyclerTapListener(getActivity(), new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                // A tap that lands on no row gives a negative position.
                if (position < 0) {
                    return;
                }
                // Another category starts its list again from the first page.
                selectedCategory = (MusicCat) categories.get(position);
                // A new list, not a clear, so the old adapter is left on the old list; showMusics
                // below binds the new one.
                musics = new ArrayList();
                page = 0;
                loadPage();
                categoryAdapter.notifyDataSetChanged();
                showMusics();
            }
        }));

        // The adapter's paging needs this layout manager set before it is made.
        musicList.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        showMusics();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fields are static, so they are cleared here or they would keep the destroyed views.
        // The callbacks above check for null.
        categoryList = null;
        musicList = null;
        categoryAdapter = null;
        musicAdapter = null;
    }
}
