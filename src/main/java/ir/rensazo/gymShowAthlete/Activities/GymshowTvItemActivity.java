/*
 * Loads the package's items page by page from athletesUrl with POST, appends each page to the
 * adapter, and binds the requested video once it turns up in the list. Paging runs through
 * canLoadMore and pageNum. A scroll adds a null placeholder row, advances the page and sends the
 * request a second later. A reply or error removes the placeholder, and an error on a later page
 * rolls the page back. The bound item drives the player, titles, description and the calorie,
 * download and bookmark buttons, and each of those buttons does nothing while no item is bound.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import base.BaseActivity;

import app.adapters.ChannelItemsAdapter;
import app.database.CalorieLogDialog;
import app.database.DatabaseHelper;
import app.database.ItemTypeResolver;
import app.database.LocaleContextWrapper;
import app.database.LocationHelper;
import app.database.FreeSpaceChecker;
import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import timber.log.Timber;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.MyJzvdStdAds;
import ir.rensazo.gymShowAthlete.Model.ChannelPkgItem;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.Model.MarkVideo;
import ir.rensazo.gymShowAthlete.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Plays one TV video with the other videos of its package listed below it
 * (ChannelItemsAdapter). The list comes from get_package_items_records3, like the package
 * screen; expireDate from that reply locks the account-only videos.
 */
public class GymshowTvItemActivity extends BaseActivity {

    /**
     * Read as "-1" for no subscription; set only from the first page's reply and passed on to the
     * download list.
     */
    public static String expireDate = "-1";

    /**
     * Missing extras leave these empty; itemId changes to whichever item is bound.
     */
    private String channelId = "", packageId = "", itemId = "", language = "";
    private MyJzvdStdAds videoPlayer;
    private TextView titleText, itemTitle, itemDesc;
    private ImageView backImage, calorieIcon, downloadIcon, bookmarkIcon;
    private ChannelPkgItem boundItem;
    private FrameLayout loadingLayout, errorLayout;
    private RecyclerView itemsRecyclerView;
    private ChannelItemsAdapter adapter;
    private ArrayList<Object> items = new ArrayList<>();
    private Display display;
    private String userZone, userCountry;
    /**
     * pageNum 0 is the first page. canLoadMore blocks overlapping page requests, and itemBound
     * makes the requested item bind only once.
     */
    private int pageNum = 0;
    private boolean canLoadMore = true, itemBound = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        context = ContextWrapper2.wrap(context);
        super.attachBaseContext(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gymshow_tv_item);
        // Right-to-left layout for the whole window despite the English locale.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);

        backImage = findViewById(R.id.backImage);
        titleText = findViewById(R.id.toolbarTitle);
        videoPlayer = findViewById(R.id.videoPlayer);
        itemTitle = findViewById(R.id.itemTitle);
        itemDesc = findViewById(R.id.itemDesc);
        calorieIcon = findViewById(R.id.calorieIcon);
        downloadIcon = findViewById(R.id.downloadIcon);
        bookmarkIcon = findViewById(R.id.bookmarkIcon);
        loadingLayout = findViewById(R.id.loadingLayout);
        errorLayout = findViewById(R.id.serverErrorLayout);
        itemsRecyclerView = findViewById(R.id.itemsRecyclerView);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("channelId") != null)
                channelId = extras.getString("channelId");
            if (extras.getString("packageId") != null)
                packageId = extras.getString("packageId");
            if (extras.getString("itemId") != null)
                itemId = extras.getString("itemId");
            if (extras.getString("language") != null)
                language = extras.getString("language");
        }

        // One bold typeface serves both the toolbar title and the item title.
        Typeface boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleText.setTypeface(boldFont);
        itemTitle.setTypeface(boldFont);
        display = getWindowManager().getDefaultDisplay();
        // Zone and country are read once here and sent with every page request.
        LocationHelper locationHelper = new LocationHelper(this);
        userZone = locationHelper.getZone();
        userCountry = locationHelper.getCountry(this);

        itemsRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        // The adapter gets the opening itemId and packageId once, at construction.
        adapter = new ChannelItemsAdapter(items, this, itemsRecyclerView, display, itemId, packageId);
        itemsRecyclerView.setAdapter(adapter);
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    // Cleared first so repeated scroll callbacks do not send the same page twice;
                    // a successful page, or a network error on a later page, sets it again.
                    canLoadMore = false;
                    // A null element is the loading row at the end; removeLoadingItem strips it
                    // when the reply comes.
                    items.add(null);
                    // Posted because the listener can run inside a scroll or layout pass, where
                    // RecyclerView refuses change notifications.
                    itemsRecyclerView.post(() -> adapter.notifyItemInserted(items.size() - 1));
                    pageNum++;
                    // The page request goes out after a one-second delay on this thread's looper.
                    new Handler().postDelayed(() -> requestItems(), 1000);
                }
            }
        });

        backImage.setOnClickListener(v -> onBackPressed());
        calorieIcon.setOnClickListener(v -> logCalories());
        downloadIcon.setOnClickListener(v -> queueDownload());
        bookmarkIcon.setOnClickListener(v -> toggleBookmark());
        // A tap shows the full description; collapseDescription sets it back to two lines.
        itemDesc.setOnClickListener(v -> itemDesc.setMaxLines(Integer.MAX_VALUE));
        // Retry repeats the request for the current pageNum.
        errorLayout.setOnClickListener(v -> {
            errorLayout.setVisibility(View.GONE);
            requestItems();
        });
        requestItems();
    }

    private void removeLoadingItem() {
        if (!items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            // After removal, size equals the old last index: 11 entries with the placeholder at 10
            // become 10, and index 10 is announced.
            adapter.notifyItemRemoved(items.size());
        }
    }

    public void requestItems() {
        // The full-screen loader is only for the first page; later pages show the placeholder row.
        if (pageNum == 0)
            loadingLayout.setVisibility(View.VISIBLE);
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("tvItems").d("[" + response + "]");
                // Both loaders are cleared before parsing, so they go away even when the reply is
                // malformed or reports a failure state.
                loadingLayout.setVisibility(View.GONE);
                removeLoadingItem();
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String state = jsonObject.getString("state");
                    if (state.equals("-1")) {
                        // An expired session clears the stored token and opens login in a fresh
                        // task, so back cannot return here.
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(GymshowTvItemActivity.this, getString(R.string.session_expired), 3);
                        Intent intent = new Intent(GymshowTvItemActivity.this, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        finish();
                    } else if (state.equals("1")) {
                        if (pageNum == 0) {
                            expireDate = jsonObject.getString("expireDate");
                        }
                        // A missing data field throws JSONException, which the catch below handles
                        // like a malformed reply.
                        ChannelPkgItem[] result = new Gson().fromJson(jsonObject.getString("data"), ChannelPkgItem[].class);
                        // start is the size after the placeholder is gone: with 10 items and a
                        // page of 10, rows 10 to 19 are announced.
                        int start = items.size();
                        items.addAll(Arrays.asList(result));
                        adapter.notifyItemRangeInserted(start, result.length);
                        // An empty page ends paging; any non-empty page allows the next one.
                        canLoadMore = result.length > 0;
                        adapter.resetLoading();
                        // Tried after every page because the requested item may sit on a later
                        // page.
                        bindRequestedItem();
                    } else {
                        // "0" locked package, "-3" no package: nothing more to list
                        canLoadMore = false;
                        // Later pages end quietly; only a first-page failure state raises a toast.
                        if (pageNum == 0)
                            ToastHelper.show(GymshowTvItemActivity.this, getString(R.string.server_error), 3);
                    }
                } catch (JSONException e) {
                    Timber.tag("catch").d(e.getMessage());
                    // Only the first page shows the retry layout; on a later page canLoadMore
                    // stays false, so paging stops.
                    if (pageNum == 0)
                        errorLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Timber.tag("dbError:").d(ItemTypeResolver.resolveType(error, GymshowTvItemActivity.this));
                loadingLayout.setVisibility(View.GONE);
                removeLoadingItem();
                // A later page that fails is rolled back so the next scroll asks for it again:
                // pageNum 3 drops to 2, and the next load-more raises it to 3 again.
                if (pageNum > 0) {
                    pageNum--;
                    canLoadMore = true;
                    adapter.resetLoading();
                    ToastHelper.show(GymshowTvItemActivity.this, getString(R.string.noInternet), 3);
                } else {
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        // Volley calls getParams when it builds the body, so the token, genre and pageNum are read
        // at send time.
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_package_items_records3");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("myZone", userZone);
                params.put("myCountry", userCountry);
                params.put("channelId", channelId);
                params.put("packageId", packageId);
                params.put("genre", AppPrefs.peekInstance().getGenre());
                params.put("pageNum", pageNum + "");
                return params;
            }
        };
        // 10-second timeout, one retry, backoff multiplier 1.
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 1, 1));
        AppController.getInstance().addToRequestQueue(request);
    }

    /**
     * Binds the video the screen was opened for, once it is in the list. An account-only video
     * stays unbound without a subscription.
     */
    private void bindRequestedItem() {
        if (itemBound)
            return;
        for (Object o : items) {
            // The cast holds because items contains only ChannelPkgItem objects or the null
            // placeholder.
            ChannelPkgItem item = (ChannelPkgItem) o;
            if (item != null && item.getChannelPkgItemId().equals(itemId)) {
                itemBound = true;
                // itemBound is already set, so a locked video is not offered again when later
                // pages arrive.
                if (item.getChannelItemAccount().equals("1") && expireDate.equals("-1")) {
                    adapter.showAccountDialog();
                } else {
                    bindSelectedItem(item);
                }
                return;
            }
        }
    }

    public void bindSelectedItem(ChannelPkgItem item) {
        boundItem = item;
        // itemId follows whichever item was bound last.
        itemId = item.getChannelPkgItemId();
        itemTitle.setText(item.getChannelItemName());
        titleText.setText(item.getChannelItemName());
        itemDesc.setText(item.getChannelItemDesc());
        // The subtitle URL carries the token and all three ids and ends with the language
        // parameter name.
        String srtUrl = AppConfig.tvSubtitleUrl + AppPrefs.peekInstance().getTokenId() + "&channelId=" + item.getChannelId()
                + "&pkgId=" + item.getChannelPkgId() + "&itemId=" + item.getChannelPkgItemId() + "&language=";
        // After the player is set up, the logged state is looked up under the three ids joined as
        // text and read as a number: ids 3, 12 and 7 give 3127.
        videoPlayer.setupItemVideo(item.getChannelId(), item.getChannelPkgId(), item.getChannelPkgItemId(), null,
                item.getChannelItemVidUrl(), this, item.getChannelItemLng(), srtUrl);
        // logger_gymshowtv keys a video by its three ids joined, as the download list reads it
        updateFavoriteIcon(new DatabaseHelper(this).hasTvLog(new CalorieLogDialog().parseIntOrZero(
                item.getChannelId() + item.getChannelPkgId() + item.getChannelPkgItemId())));
        showBookmark();
    }

    private void showBookmark() {
        // With no bound item, the empty bookmark icon is shown.
        boolean marked = boundItem != null && new DatabaseHelper(this).isTvBookmarked(boundItem.getChannelId(),
                boundItem.getChannelPkgId(), boundItem.getChannelPkgItemId());
        bookmarkIcon.setImageResource(marked ? R.drawable.bookmark_icon : R.drawable.bookmark_empty_icon);
    }

    /** Adds the shown video to the bookmarks (bookmark_gymshowtv) or removes it. */
    private void toggleBookmark() {
        if (boundItem == null)
            return;
        DatabaseHelper database = new DatabaseHelper(this);
        if (database.isTvBookmarked(boundItem.getChannelId(), boundItem.getChannelPkgId(), boundItem.getChannelPkgItemId())) {
            database.deleteBookmark(boundItem.getChannelId(), boundItem.getChannelPkgId(), boundItem.getChannelPkgItemId());
        } else {
            // The package id fills two positions of the new MarkVideo, and the user's identifier
            // is stored with it.
            database.insertBookmark(new MarkVideo(boundItem.getChannelId(), boundItem.getChannelPkgId(), boundItem.getChannelPkgItemId(),
                    boundItem.getChannelPkgId(), "mp4", boundItem.getChannelItemAccount(), boundItem.getChannelItemName(),
                    boundItem.getChannelItemNameEn(), boundItem.getChannelItemDuration(), boundItem.getChannelItemCalorie(), "0", "", "", "", "",
                    AppPrefs.peekInstance().getIdentifier()));
        }
        // The icon is redrawn from the database after the change rather than flipped locally.
        showBookmark();
    }

    /**
     * Queues the shown video for offline viewing (tv_videos) and opens the download list, where
     * its download starts. A video already queued is not added again.
     */
    private void queueDownload() {
        if (boundItem == null)
            return;
        // Free space must be above 50 in FreeSpaceChecker's unit: 50 is refused and 51 passes.
        if (new FreeSpaceChecker().getFreeSpace() <= 50) {
            ToastHelper.show(this, getString(R.string.lowStorageMessage), 3);
            return;
        }
        DatabaseHelper database = new DatabaseHelper(this);
        boolean queued = false;
        // A row counts as queued only when its channel, package and item ids all match.
        for (Object o : database.getDownloadVideos()) {
            DownloadVideo video = (DownloadVideo) o;
            if (video.getChannelId().equals(boundItem.getChannelId()) && video.getPackageId().equals(boundItem.getChannelPkgId())
                    && video.getItemId().equals(boundItem.getChannelPkgItemId()))
                queued = true;
        }
        if (!queued) {
            String imageUrl = AppConfig.tvImageUrl + AppPrefs.peekInstance().getTokenId() + "&mainType=4&mainChannelId=" + boundItem.getChannelId()
                    + "&mainPackageId=" + boundItem.getChannelPkgId() + "&mainItemId=" + boundItem.getChannelPkgItemId();
            // Inserted with id "0", the thumbnail URL above and zeroed trailing numeric fields.
            database.insertVideo(new DownloadVideo("0", boundItem.getChannelId(), boundItem.getChannelPkgId(), boundItem.getChannelPkgItemId(),
                    boundItem.getChannelItemName(), boundItem.getChannelItemNameEn(), boundItem.getChannelItemDuration(), boundItem.getChannelItemCalorie(), "mp4",
                    imageUrl, boundItem.getChannelItemVidUrl(), boundItem.getChannelItemLng(), 0, 0f, 0, 0));
        }
        // The download list opens whether the video was just queued or was already there.
        Intent intent = new Intent(this, DownloadVideoActivity.class);
        intent.putExtra("expireDate", expireDate);
        startActivity(intent);
    }

    /**
     * Opens the calorie dialog for the shown video (logger_gymshowtv), as the download list does
     * for a downloaded one; a video without calorie info only gets a toast.
     */
    private void logCalories() {
        if (boundItem == null)
            return;
        String calorie = boundItem.getChannelItemCalorie();
        // The literal text "null" counts as missing, as do null and empty; a null duration also
        // leads to the toast.
        if (calorie != null && !calorie.equals("null") && !calorie.equals("") && boundItem.getChannelItemDuration() != null) {
            // A DownloadVideo is built on the fly with an empty image URL so the dialog can be
            // reused for a streamed video.
            new CalorieLogDialog().show(this, display, new DownloadVideo("0", boundItem.getChannelId(), boundItem.getChannelPkgId(),
                    boundItem.getChannelPkgItemId(), boundItem.getChannelItemName(), boundItem.getChannelItemNameEn(),
                    boundItem.getChannelItemDuration(), calorie, "mp4", "", boundItem.getChannelItemVidUrl(),
                    boundItem.getChannelItemLng(), 0, 0f, 0, 0), null, 1);
        } else {
            ToastHelper.show(this, getString(R.string.noCalorieInfo), 3);
        }
    }

    /**
     * Undoes the tap-to-expand on the description.
     */
    public void collapseDescription() {
        itemDesc.setMaxLines(2);
    }

    /** After the calorie dialog: shows whether this video's burned calories are logged. */
    public void updateFavoriteIcon(boolean logged) {
        // Also run from bindSelectedItem, with the logged state read from logger_gymshowtv.
        calorieIcon.setImageResource(logged ? R.drawable.calorie_logged_icon : R.drawable.calorie_icon);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releases the player so playback stops when the screen is left.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the press, the screen stays open.
        if (Jzvd.backPress())
            return;
        super.onBackPressed();
    }
}
