/*
 * Shows a horizontal strip of music categories and a paged list of tracks for the selected
 * category, both fetched from the server by Volley POST requests. onCreateView binds the views,
 * resets the shared static state, installs the adapters and calls updateNetworkState. That starts
 * fetchCategories, whose success handler stores the categories, selects the first one and calls
 * loadMusicPage, which calls fetchMusics. Paging shares MusicActivity.pageNum and canLoadMore:
 * load-more appends a null loading row and bumps the page, and the response removes that row and
 * re-enables paging. playMusicAt and updatePlaylist turn the loaded tracks into the MusicActivity
 * playlist.
 */
package app.music;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.R;

import app.adapters.MusicAdapter4;
import app.adapters.MusicCatAdapter;

import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;
import app.database.LocationHelper;
import app.database.RecyclerTapListener;
import app.database.ToastHelper;

import timber.log.Timber;

import dm.audiostreamer.MediaMetaData;

import app.listeners.LoadMoreListener;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.MusicCat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Many fields are static and outlive any one fragment instance, which is why onCreateView resets
 * pageNum, categories, canLoadMore, isLifetime and isFirstLoad before loading anything.
 */
public class MusicListFragment extends Fragment {
    private View rootView;
    private Activity activity;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Replaced by a new instance in onCreateView and in every resetAdapter call, each time right
     * before it is set on musicList.
     */
    public static MusicAdapter4 musicAdapter;
    /**
     * Backing list of musicAdapter; while a later page is being requested its last element is a
     * null loading row that the response or failure handlers remove.
     */
    private List<Music> musics = new ArrayList<>();
    private List<Music> musicBuffer = new ArrayList<>();
    /**
     * Replaced wholesale by fetchCategories; the category tap handler indexes it by adapter
     * position, so its order must match the rows of categoryList.
     */
    public static List<MusicCat> categories = new ArrayList<>();
    /**
     * Local rows for the selected category, reloaded when page 0 is requested; fetchMusics marks
     * any matching server track with download "1".
     */
    private List<Music> savedMusics = new ArrayList<>();
    /**
     * Local download rows for the selected category, reloaded with savedMusics; matching server
     * tracks are marked with download "-1".
     */
    private List<DownloadMusic> downloadMusics = new ArrayList<>();
    /**
     * Category whose tracks fetchMusics requests; it must be set before loadMusicPage, fetchMusics
     * or reloadCategoryMusics run, since each one reads its catId.
     */
    public static MusicCat selectedCat;
    public static MusicCat firstCat;
    /**
     * Indexed by catId minus one, as built by buildCatNames.
     */
    public static String[] catNames;
    /**
     * Allows the 10-second loading timeout to fire; set in onCreateView and cleared the first time
     * the timeout switches to the error layout, so later timeouts do nothing until the view is
     * recreated.
     */
    private boolean loadTimedOut = true;

    private MusicCatAdapter categoryAdapter;
    private RecyclerView musicList;
    private RecyclerView categoryList;
    private FrameLayout offlineLayout;
    private FrameLayout errorLayout;
    private FrameLayout loadingLayout;
    private RelativeLayout emptyLayout;
    private TextView titleView;
    private TextView messageView;
    private Typeface typeface;
    private Button reloadButton;
    private Button reloadButton2;

    public static boolean initialized = false;
    /**
     * Paging gate: cleared when a page request starts or when the server reports no more tracks
     * (state "0"), and set again by a state "1" response or resetAdapter.
     */
    public static Boolean canLoadMore = true;
    /**
     * Read once when the fragment is constructed; getParams in both requests reads the current
     * token from AppPrefs instead.
     */
    private String authToken = AppPrefs.peekInstance().getTokenId();
    public static List<Music> downloadedList = new ArrayList<>();
    public static List<Music> cachedMusics = new ArrayList<>();
    private SwipeRefreshLayout swipeRefresh;

    private LocationHelper userInfo;
    /**
     * Filled in onCreateView from LocationHelper and sent as myZone and myCountry with every track
     * request.
     */
    private String zone;
    private String country;

    // Search
    private String queryText = "";

    private DatabaseHelper musicDatabase;
    /**
     * Set from expireDate on page-0 track responses: "-1" makes it true, any other value false.
     */
    public static boolean isLifetime = false;
    /**
     * Set to true before a fresh load and back to false 2 seconds after a successful track page.
     */
    public static boolean isFirstLoad = true;

    /**
     * Builds a lookup from numeric category id to name. The array is sized to the largest id, so
     * ids 1, 3 and 4 give length 4 holding [name1, "", name3, name4]. Every catId must parse as an
     * integer of at least 1, otherwise parseInt or the array index throws.
     */
    public void buildCatNames() {
        // Starting at 1 keeps the array at least one slot long even when categories is empty.
        int maxId = 1;
        for (int i = 0; i < categories.size(); i++) {
            if (Integer.parseInt(categories.get(i).getCatId()) > maxId) {
                maxId = Integer.parseInt(categories.get(i).getCatId());
            }
        }
        catNames = new String[maxId];
        // Gaps between ids read as "" rather than null.
        Arrays.fill(catNames, "");
        for (int i = 0; i < categories.size(); ++i) {
            int index = Integer.parseInt(categories.get(i).getCatId()) - 1;
            catNames[index] = categories.get(i).getName();
        }
    }

    /**
     * Must run right after rootView is inflated, before any other method touches these view
     * fields.
     */
    public void bindViews() {
        musicList           = rootView.findViewById(R.id.music_list);
        categoryList        = rootView.findViewById(R.id.category_list);
        offlineLayout       = rootView.findViewById(R.id.offline_layout);
        errorLayout         = rootView.findViewById(R.id.error_layout);
        loadingLayout       = rootView.findViewById(R.id.loading_layout);
        emptyLayout         = rootView.findViewById(R.id.empty_layout);
        titleView           = rootView.findViewById(R.id.title_text);
        messageView         = rootView.findViewById(R.id.message_text);
        reloadButton        = rootView.findViewById(R.id.reload_button);
        reloadButton2       = rootView.findViewById(R.id.reload_button2);
        swipeRefresh        = rootView.findViewById(R.id.swipe_refresh);
    }

    /**
     * A detached fragment (activity null) counts as offline, so every caller then takes its
     * offline branch.
     */
    public boolean isNetworkConnected() {
        if (activity != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(activity.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            return activeNetwork != null && activeNetwork.isConnected();
        } else {
            return false;
        }
    }

    /**
     * Entry point of the first load: when online it shows the full-screen loading layout and
     * fetches categories, whose success handler goes on to the first track page.
     */
    public void updateNetworkState() {
        if(isNetworkConnected()) {
            offlineLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.VISIBLE);
            fetchCategories();
        } else {
            offlineLayout.setVisibility(View.VISIBLE);
            errorLayout.setVisibility(View.GONE);
            loadingLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Page 0 reloads the local saved and downloaded lists for the selected category and shows the
     * full-screen loading layout. Later pages rely on the null loading row added by the load-more
     * listener instead.
     */
    public void loadMusicPage() {
        if(isNetworkConnected()) {
            if (MusicActivity.pageNum == 0) {
                savedMusics = new ArrayList<>();
                downloadMusics = new ArrayList<>();
                savedMusics = musicDatabase.getMusics(selectedCat.getCatId());
                downloadMusics = musicDatabase.getDownloadsByCategory(selectedCat.getCatId());
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            offlineLayout.setVisibility(View.GONE);
            errorLayout.setVisibility(View.GONE);
            Timber.tag("requestMovementsList").d("requestMusicsList1");
            fetchMusics();
        } else {
            if (MusicActivity.pageNum > 0) {
                // The last element here is the null loading row appended before pageNum was
                // raised. After removal, musics.size() is the row's old index: 20 tracks plus the
                // row gives size 21, the row is removed at index 20, and position 20 is notified.
                musics.remove(musics.size() - 1);
                musicAdapter.notifyItemRemoved(musics.size());
                if (activity != null) {
                    ((MusicActivity)activity).onLoadMoreFailed();
                }
                Timber.tag("removed").d("removed");
            } else {
                if (activity != null) {
                    ((MusicActivity) activity).onMusicListReload();
                }
                offlineLayout.setVisibility(View.VISIBLE);
                errorLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Always restarts from the first category with the new query. queryText is only cleared in
     * onCreateView, so later category taps and pages keep filtering by it. Nothing happens when no
     * categories are loaded.
     */
    public void search(String query) {
        if(isNetworkConnected()) {
            if (!categories.isEmpty()) {
                queryText = query;
                selectedCat = categories.get(0);
                Timber.tag("selectedCat").d(selectedCat.getCatId());
                emptyLayout.setVisibility(View.GONE);
                isFirstLoad = true;
                categoryAdapter.notifyDataSetChanged();
                resetAdapter();
                loadMusicPage();
                // Ten seconds later, if the full-screen loading layout is still visible, the error
                // layout replaces it.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (loadTimedOut) {
                            if (loadingLayout.getVisibility() == View.VISIBLE) {
                                loadingLayout.setVisibility(View.GONE);
                                errorLayout.setVisibility(View.VISIBLE);
                                offlineLayout.setVisibility(View.GONE);
                                loadTimedOut = false;
                            }
                        }
                    }
                }, 10000);
            }
        } else {
            ToastHelper.show(activity, activity.getString(R.string.connection_failed), 3);
        }
    }

    /**
     * Starts over at page 0 with a new list and a new adapter rather than clearing the old ones.
     * Unlike the listener from onCreateView, this load-more listener waits 1000 ms and leaves
     * isFirstLoad unchanged.
     */
    public void resetAdapter() {
        emptyLayout.setVisibility(View.GONE);
        MusicActivity.pageNum = 0;
        musics = new ArrayList<>();
        canLoadMore = true;
        musicAdapter = new MusicAdapter4(musics, activity, musicList);
        musicList.setAdapter(musicAdapter);
        musicAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Timber.tag("insertData").d("insertData");
                // Only one page request can be outstanding, because the gate is cleared here and
                // reopened only by a state "1" response or a reset.
                if (canLoadMore) {
                    musics.add(null);
                    // The insert notification is posted to a later pass of the message loop, so
                    // the RecyclerView is not told of an adapter change while it is in the middle
                    // of a layout or scroll.
                    musicList.post(new Runnable() {
                        public void run() {
                            musicAdapter.notifyItemInserted(musics.size() - 1);
                        }
                    });
                    // Raised before the request is built, because getParams reads pageNum when the
                    // request is sent.
                    MusicActivity.pageNum++;
                    canLoadMore = false;
                    Timber.tag("pagenum222").d("" + MusicActivity.pageNum);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            loadMusicPage();
                            musicAdapter.setLoaded();
                        }
                    }, 1000);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            this.activity = (Activity) context;
        }
    }

    /**
     * Rebuilds the whole playlist in the same order as musics, so index is a position in musics,
     * and then plays that entry. Each duration must be "minutes:seconds": "3:25" becomes 3 * 60 +
     * 25 = 205 seconds, stored as the string "205". Any other format throws while the loop runs.
     */
    public void playMusicAt(int index) {
        MusicActivity.playlist = new ArrayList<>();
        for (int i = 0; i < musics.size(); ++i) {
            Music music = musics.get(i);
            String imgUrl;
            // dlSource "1" selects a direct image link under musicLink; otherwise the image URL
            // carries the auth token and the category and file name as query parameters.
            if (MusicActivity.dlSource.equals("1")) {
                imgUrl = AppConfig.musicLink + music.getCatId() + "/" + music.getFileName() + ".jpg";
            } else {
                imgUrl = AppConfig.musicImageUrl + authToken + "&catId=" + music.getCatId() + "&fileName=" + music.getFileName();
            }
            // The audio URL always comes from AppConfig.musicUrl, which each state "1" track
            // response overwrites.
            String musicUrl = AppConfig.musicUrl + music.getCatId() + "/" + music.getFileName() + ".mp3";
            // keep the auth token out of the log
            Timber.tag("imgUrl").d(authToken == null || authToken.isEmpty() ? imgUrl : imgUrl.replace(authToken, "***"));
            Timber.tag("musicUrl").d(musicUrl);
            String[] musicDuration = music.getDuration().split(":");
            int duration = (Integer.parseInt(musicDuration[0]) * 60) + Integer.parseInt(musicDuration[1]);
            MediaMetaData mediaMetaData = new MediaMetaData();
            mediaMetaData.setMediaId(music.getMusicId());
            mediaMetaData.setMediaUrl(musicUrl);
            mediaMetaData.setMediaTitle(music.getName());
            mediaMetaData.setMediaArtist("");
            mediaMetaData.setMediaAlbum("");
            mediaMetaData.setMediaComposer("");
            mediaMetaData.setMediaDuration("" + duration);
            mediaMetaData.setMediaArt(imgUrl);
            MusicActivity.playlist.add(mediaMetaData);
        }

        // Any exception from initializing the player, setting the playlist or picking the entry is
        // caught and dropped, so an index outside the playlist leaves playback unchanged.
        try {
            ((MusicActivity)activity).initPlayer();
            ((MusicActivity)activity).updatePlayerPlaylist();
            ((MusicActivity)activity).playSong(MusicActivity.playlist.get(index));
        } catch (Exception e) {

        }
    }

    /**
     * Performs the same conversion as playMusicAt but starts no playback. fetchMusics calls it
     * after appending a page while the selected category is the one playing, so the player gets
     * the longer list.
     */
    public void updatePlaylist() {
        MusicActivity.playlist = new ArrayList<>();
        for (int i = 0; i < musics.size(); ++i) {
            Music music = musics.get(i);
            String imgUrl;
            if (MusicActivity.dlSource.equals("1")) {
                imgUrl = AppConfig.musicLink + music.getCatId() + "/" + music.getFileName() + ".jpg";
            } else {
                imgUrl = AppConfig.musicImageUrl + authToken + "&catId=" + music.getCatId() + "&fileName=" + music.getFileName();
            }
            String musicUrl = AppConfig.musicUrl + music.getCatId() + "/" + music.getFileName() + ".mp3";
            // keep the auth token out of the log
            Timber.tag("imgUrl").d(authToken == null || authToken.isEmpty() ? imgUrl : imgUrl.replace(authToken, "***"));
            Timber.tag("musicUrl").d(musicUrl);
            String[] musicDuration = music.getDuration().split(":");
            int duration = (Integer.parseInt(musicDuration[0]) * 60) + Integer.parseInt(musicDuration[1]);
            MediaMetaData mediaMetaData = new MediaMetaData();
            mediaMetaData.setMediaId(music.getMusicId());
            mediaMetaData.setMediaUrl(musicUrl);
            mediaMetaData.setMediaTitle(music.getName());
            mediaMetaData.setMediaArtist("");
            mediaMetaData.setMediaAlbum("");
            mediaMetaData.setMediaComposer("");
            mediaMetaData.setMediaDuration("" + duration);
            mediaMetaData.setMediaArt(imgUrl);
            MusicActivity.playlist.add(mediaMetaData);
        }
        ((MusicActivity)activity).initPlayer();
        ((MusicActivity)activity).updatePlayerPlaylist();
    }

    /**
     * Requests the category list. Its response handler does four things: state "-1" signs the user
     * out, "0" shows an empty strip, any other state loads categories and then the first track
     * page, and JSON errors only hide the loading layout.
     */
    public void fetchCategories() {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resp = response;
                Timber.tag("tagconvertstr").d("[" + resp + "]");
                try {
                    JSONObject jObj = new JSONObject(resp);
                    String state = jObj.getString("state");
                    Timber.tag("state").d("" + state);
                    loadingLayout.setVisibility(View.GONE);
                    // The saved token is cleared, and after 500 ms the login screen opens with
                    // CLEAR_TASK and NEW_TASK, which removes the current task so Back cannot
                    // return to this screen.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.invalid_credential), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                activity.finish();
                            }
                        }, 500);
                    } else if (state.equals("0")) {
                        // No categories means no track request is made; the loading layout was
                        // already hidden above.
                        categories = new ArrayList<>();
                        categoryAdapter = new MusicCatAdapter(categories, activity, 1);
                        categoryList.setAdapter(categoryAdapter);
                    } else {
                        categories = new ArrayList<>();
                        String resultData = jObj.getString("data");
                        // dlCatSource and catLink are stored into shared statics before the
                        // category array is parsed.
                        MusicActivity.dlCatSource = jObj.getString("dlCatSource");
                        AppConfig.catLink = jObj.getString("catLink");
                        JSONArray array = new JSONArray(resultData);
                        Gson gson = new Gson();
                        Timber.tag("data1").d(array.toString());
                        // The parsed array is serialized again and mapped by Gson to MusicCat
                        // objects in server order.
                        MusicCat[] catList = gson.fromJson(array.toString(), MusicCat[].class);
                        categories.addAll(Arrays.asList(catList));
                        if (!categories.isEmpty()) {
                            categoryAdapter = new MusicCatAdapter(categories, activity, 1);
                            categoryList.setAdapter(categoryAdapter);

                            musicDatabase.updateMusicCats(categories);
                            musicDatabase.clearCatsTemp();
                            musicDatabase.insertMusicCats(categories);
                            // Runs after categories is filled, since buildCatNames reads it.
                            buildCatNames();

                            // fetchMusics reads selectedCat, so it must be set before
                            // loadMusicPage below.
                            firstCat    = categories.get(0);
                            selectedCat = categories.get(0);
                            // Registering again replaces the handlers from onCreateView: swipe and
                            // both reload buttons now restart page 0 of the selected category
                            // instead of only refreshing tabs.
                            swipeRefresh.setDistanceToTriggerSync(600);
                            swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                                @Override
                                public void onRefresh() {
                                    swipeRefresh.setRefreshing(false);
                                    resetAdapter();
                                    loadMusicPage();
                                }
                            });

                            reloadButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (activity != null) {
                                        ((MusicActivity)activity).onMusicListReload();
                                    }
                                    resetAdapter();
                                    loadMusicPage();
                                }
                            });
                            reloadButton2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (activity != null) {
                                        ((MusicActivity)activity).onMusicListReload();
                                    }
                                    resetAdapter();
                                    loadMusicPage();
                                }
                            });

                            loadMusicPage();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed response only hides the loading layout; neither the error nor
                    // the offline layout is shown.
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());
                    loadingLayout.setVisibility(View.GONE);
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The resolver's result picks the screen: "1" shows the error layout and any other
                // value the offline layout.
                String response = ItemTypeResolver.resolveType(error, activity);
                Timber.tag("dbError:").d(response);
                // When pageNum is above 0, the last list element is removed as the loading row.
                if (MusicActivity.pageNum > 0) {
                    musics.remove(musics.size() - 1);
                    musicAdapter.notifyItemRemoved(musics.size());
                    if (activity != null) {
                        ((MusicActivity)activity).onLoadMoreFailed();
                    }
                    Timber.tag("removed").d("removed");
                } else {
                    if (response.equals("1")) {
                        loadingLayout.setVisibility(View.GONE);
                        offlineLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        offlineLayout.setVisibility(View.VISIBLE);
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            }
        };

        StringRequest jsonReq = new StringRequest(
                Request.Method.POST,
                AppConfig.athletesUrl,
                success,
                error
        ) {
            @Override
            protected Map getParams() {
                // The token is read again here, at send time.
                Map params = new HashMap();
                params.put("funcName", "get_music_cat_list");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                return params;
            }
        };

        // 10-second timeout, one retry and a backoff multiplier of 1.0, so at most two 10-second
        // attempts are made.
        jsonReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Requests one page of tracks for selectedCat at MusicActivity.pageNum with the current query.
     * State "-1" signs out, "-2" shows an auth message, "0" ends paging and "1" appends tracks.
     */
    public void fetchMusics() {
        Response.Listener<String> success = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String resp = response;
                Timber.tag("tagconvertstr").d("[" + resp + "]");
                try {
                    JSONObject jObj = new JSONObject(resp);
                    String state = jObj.getString("state");
                    Timber.tag("state").d("" + state);
                    loadingLayout.setVisibility(View.GONE);
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.invalid_credential), 3);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(activity, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                startActivity(intent);
                                activity.finish();
                            }
                        }, 500);
                    } else if (state.equals("-2")) {
                        // The list is left as it is, and the empty layout is reused to show the
                        // auth message.
                        emptyLayout.setVisibility(View.VISIBLE);
                        messageView.setText(getString(R.string.auth_failed));
                    } else if (state.equals("0")) {
                        // No more pages: the gate stays closed, so further scrolling requests
                        // nothing until a reset.
                        canLoadMore = false;
                        if (MusicActivity.pageNum == 0) {
                            // expireDate is read only on page 0; "-1" marks the access as
                            // lifetime.
                            String expireDate = jObj.getString("expireDate");
                            if (expireDate.equals("-1")) {
                                isLifetime = true;
                            } else {
                                isLifetime = false;
                            }
                        }
                        // Removes the loading row only if the last element really is null.
                        if (MusicActivity.pageNum > 0 & !musics.isEmpty()) {
                            if (musics.get(musics.size() - 1) == null) {
                                musics.remove(musics.size() - 1);
                                musicAdapter.notifyItemRemoved(musics.size());
                            }
                        }
                        if (musics.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            messageView.setText(getString(R.string.no_musics_found));
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                    } else if (state.equals("1")) {
                        // musicUrl is updated before any track is turned into a playable URL.
                        AppConfig.musicUrl = jObj.getString("musicUrl");
                        if (MusicActivity.pageNum == 0) {
                            String expireDate = jObj.getString("expireDate");
                            if (expireDate.equals("-1")) {
                                isLifetime = true;
                            } else {
                                isLifetime = false;
                            }
                        }
                        if (MusicActivity.pageNum > 0 & !musics.isEmpty()) {
                            if (musics.get(musics.size() - 1) == null) {
                                musics.remove(musics.size() - 1);
                                musicAdapter.notifyItemRemoved(musics.size());
                            }
                        }
                        // The gate reopens before the tracks are added, so the next scroll to the
                        // end can request the following page.
                        canLoadMore = true;
                        musicAdapter.setLoaded();
                        String resultData = jObj.getString("data");
                        MusicActivity.dlSource = jObj.getString("dlSource");
                        AppConfig.musicLink = jObj.getString("musicLink");
                        JSONArray array = new JSONArray(resultData);
                        Gson gson = new Gson();
                        Music[] musicList = gson.fromJson(array.toString(), Music[].class);
                        // A track matches a local row only when both file name and category id are
                        // equal. The download loop runs second, so a track found in both lists
                        // ends up with "-1".
                        if (!savedMusics.isEmpty()) {
                            for (int i = 0; i < musicList.length; ++i) {
                                Music music = musicList[i];
                                for (int j = 0; j < savedMusics.size(); ++j) {
                                    Music cacheMusic = savedMusics.get(j);
                                    boolean hasSaved = false;
                                    if (cacheMusic.getFileName().equals(music.getFileName())) {
                                        hasSaved = true;
                                    }
                                    if ((cacheMusic.getCatId().equals(music.getCatId()) & hasSaved)) {
                                        musicList[i].setDownload("1");
                                    }
                                }
                            }
                        }
                        if (!downloadMusics.isEmpty()) {
                            for (int i = 0; i < musicList.length; ++i) {
                                Music music = musicList[i];
                                for (int j = 0; j < downloadMusics.size(); ++j) {
                                    DownloadMusic downloadedMusic = downloadMusics.get(j);
                                    boolean hasSaved = false;
                                    if (downloadedMusic.getFileName().equals(music.getFileName())) {
                                        hasSaved = true;
                                    }
                                    if ((downloadedMusic.getCatId().equals(music.getCatId()) & hasSaved)) {
                                        musicList[i].setDownload("-1");
                                    }
                                }
                            }
                        }
                        // New tracks are appended and only the new range is notified: 20 existing
                        // and 10 new give size 30, notified as start 20, count 10.
                        musics.addAll(Arrays.asList(musicList));
                        if(Arrays.asList(musicList).size() != 0) {
                            int itemSize = Arrays.asList(musicList).size();
                            musicAdapter.notifyItemRangeInserted(musics.size() - itemSize, itemSize);
                        }
                        // Only when MusicActivity.playerState is 1 and the playing category id
                        // equals the selected one, compared as integers.
                        if (MusicActivity.playerState == 1 & MusicActivity.playingCatId == Integer.parseInt(selectedCat.getCatId())) {
                            updatePlaylist();
                        }
                        if (musics.isEmpty()) {
                            emptyLayout.setVisibility(View.VISIBLE);
                            messageView.setText(getString(R.string.no_musics_found));
                        } else {
                            emptyLayout.setVisibility(View.GONE);
                        }
                        // isFirstLoad is cleared 2 seconds after a successful page.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                isFirstLoad = false;
                            }
                        }, 2000);
                    }
                } catch (JSONException e) {
                    // Unlike the category request, a malformed track response shows the error
                    // layout.
                    e.printStackTrace();
                    loadingLayout.setVisibility(View.GONE);
                    offlineLayout.setVisibility(View.GONE);
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        Response.ErrorListener error = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String response = ItemTypeResolver.resolveType(error, activity);
                Timber.tag("dbError:").d(response);
                // Like the category error handler, except that the empty layout is also hidden on
                // page 0.
                if (MusicActivity.pageNum > 0) {
                    musics.remove(musics.size() - 1);
                    musicAdapter.notifyItemRemoved(musics.size());
                    if (activity != null) {
                        ((MusicActivity)activity).onLoadMoreFailed();
                    }
                    Timber.tag("removed").d("removed");
                } else {
                    if (response.equals("1")) {
                        loadingLayout.setVisibility(View.GONE);
                        offlineLayout.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.VISIBLE);
                    } else {
                        loadingLayout.setVisibility(View.GONE);
                        offlineLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        errorLayout.setVisibility(View.GONE);
                    }
                }
            }
        };

        StringRequest jsonReq = new StringRequest(
                Request.Method.POST,
                AppConfig.athletesUrl,
                success,
                error
        ) {
            @Override
            protected Map getParams() {
                Map params = new HashMap();
                // pageNum, catId and queryTxt are read when the request is sent, so they must be
                // set before the request is queued.
                params.put("funcName", "get_cat_musics_list");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("myZone", zone);
                params.put("myCountry", country);
                params.put("catId", selectedCat.getCatId());
                params.put("pageNum", "" + MusicActivity.pageNum);
                params.put("queryTxt", queryText);
                return params;
            }
        };

        jsonReq.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        AppController.getInstance().addToRequestQueue(jsonReq);
    }

    /**
     * Reloads the local lists for the selected category and fetches the current page without
     * resetting the adapter or showing the loading layout, so the results are appended to the
     * tracks already shown.
     */
    public void reloadCategoryMusics() {
        savedMusics = new ArrayList<>();
        downloadMusics = new ArrayList<>();
        savedMusics = musicDatabase.getMusics(selectedCat.getCatId());
        downloadMusics = musicDatabase.getDownloadsByCategory(selectedCat.getCatId());
        fetchMusics();
    }

    /**
     * Appends the null loading row with the same posted notification as load-more, but leaves
     * pageNum and canLoadMore unchanged.
     */
    public void addLoadingItem() {
        musics.add(null);
        musicList.post(new Runnable() {
            public void run() {
                musicAdapter.notifyItemInserted(musics.size() - 1);
            }
        });
    }

    /**
     * Gives every tab of MusicActivity.tabLayout a custom centered TextView with the font from
     * assets and the tab text color.
     */
    public void setupTabs() {
        for (int i = 0; i < MusicActivity.tabLayout.getTabCount(); ++i) {
            TextView textView = (TextView) LayoutInflater.from(activity).inflate(R.layout.custom_tab, null);
            textView.setTypeface(Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum).ttf"));
            textView.setTextColor(getResources().getColor(R.color.tab_text_color));
            textView.setGravity(Gravity.CENTER);
            MusicActivity.tabLayout.getTabAt(i).setCustomView(textView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_music_list, container, false);
        bindViews();

        // Resets state before anything is loaded, because the static fields keep values from
        // earlier instances of this screen.
        loadTimedOut = true;
        queryText = "";
        musicDatabase = new DatabaseHelper(activity);
        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(typeface);

        MusicActivity.pageNum = 0;
        savedMusics = new ArrayList<>();
        musics = new ArrayList<>();
        categories = new ArrayList<>();
        canLoadMore = true;
        isLifetime = false;
        isFirstLoad = true;

        userInfo = new LocationHelper(activity);
        zone = userInfo.getZone();
        country = userInfo.getCountry(activity);

        // Until categories arrive, a swipe only hides the spinner; fetchCategories installs the
        // handler that reloads tracks.
        swipeRefresh.setDistanceToTriggerSync(600);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefresh.setRefreshing(false);
            }
        });

        // Before categories load, both reload buttons only tell the activity, refresh its pager
        // and rebuild the tabs.
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    ((MusicActivity)activity).onMusicListReload();
                }
                MusicActivity.pagerAdapter.notifyDataSetChanged();
                setupTabs();
            }
        });
        reloadButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity != null) {
                    ((MusicActivity)activity).onMusicListReload();
                }
                MusicActivity.pagerAdapter.notifyDataSetChanged();
                setupTabs();
            }
        });

        LinearLayoutManager categoryLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        categoryList.setLayoutManager(categoryLayoutManager);
        // With change animations off, the notifyDataSetChanged call after a category tap rebinds
        // rows in place without a cross-fade.
        RecyclerView.ItemAnimator animator = categoryList.getItemAnimator();
        if (animator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        categoryAdapter = new MusicCatAdapter(categories, activity, 1);
        categoryList.setAdapter(categoryAdapter);

        layoutManager = new WrapContentLinearLayoutManager(activity);
        musicList.setLayoutManager(layoutManager);
        musicList.setHasFixedSize(false);
        musicAdapter = new MusicAdapter4(musics, activity, musicList);
        musicList.setAdapter(musicAdapter);
        // This first listener waits 500 ms and sets isFirstLoad before loading; resetAdapter
        // installs one without that flag.
        musicAdapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                Timber.tag("insertData").d("insertData");
                if (canLoadMore) {
                    musics.add(null);
                    musicList.post(new Runnable() {
                        public void run() {
                            musicAdapter.notifyItemInserted(musics.size() - 1);
                        }
                    });
                    MusicActivity.pageNum++;
                    canLoadMore = false;
                    Timber.tag("pagenum222").d("" + MusicActivity.pageNum);
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            isFirstLoad = true;
                            loadMusicPage();
                            musicAdapter.setLoaded();
                        }
                    }, 500);
                }
            }
        });

        // Tapping a category restarts its list at page 0 and arms the same 10-second loading
        // timeout as search. Any exception, such as a position outside categories, is ignored.
        categoryList.addOnItemTouchListener(new RecyclerTapListener(activity, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                try {
                    selectedCat = categories.get(position);
                    emptyLayout.setVisibility(View.GONE);
                    isFirstLoad = true;
                    categoryAdapter.notifyDataSetChanged();
                    resetAdapter();
                    loadMusicPage();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (loadTimedOut) {
                                if (loadingLayout.getVisibility() == View.VISIBLE) {
                                    loadingLayout.setVisibility(View.GONE);
                                    errorLayout.setVisibility(View.VISIBLE);
                                    offlineLayout.setVisibility(View.GONE);
                                    loadTimedOut = false;
                                }
                            }
                        }
                    }, 10000);
                } catch (Exception e) {
                }
            }
        }));

        // Starts the chain: categories first, then the first track page.
        updateNetworkState();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With activity null, isNetworkConnected reports offline and the guarded MusicActivity
        // callbacks are skipped after the view is destroyed.
        this.activity = null;
    }
}
