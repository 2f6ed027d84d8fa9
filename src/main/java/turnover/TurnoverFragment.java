/*
 * Shows the user's transactions from the get_athlete_turnover call, page by page, with a trailing
 * null entry as the loading row while a page is fetched. onCreateView binds an adapter to the
 * static list and then calls loadTurnovers, which fetches page 0 again only when reloadFlag is set
 * and the network is up. Reaching the end of the list adds the loading row, raises pageNum and
 * requests the next page one second later. Responses remove the loading row and then append rows,
 * stop paging, or send the user to login; errors step pageNum back, or on page 0 set reloadFlag
 * and show the host's retry.
 */
package turnover;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import app.adapters.TurnoverListAdapter;
import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.TurnoverActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Turnover;
import ir.rensazo.gymShowAthlete.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The user's transactions, paged. The list is static so that it survives the pager; the host
 * sets reloadFlag when it must be fetched again.
 */
public class TurnoverFragment extends Fragment {

    /**
     * Shared by every instance and kept when the view is recreated. A trailing null here is the
     * loading row that removeLoadingItem strips.
     */
    public static List<Object> turnoverList = new ArrayList<>();
    /**
     * True at start, so the first view fetches. It is cleared when a fetch starts and set again
     * after the first page fails.
     */
    public static boolean reloadFlag = true;

    /**
     * Set in onAttach and cleared in onDetach; both response handlers check it and drop any result
     * that arrives after detach.
     */
    private Activity activity;
    private View rootView;
    private RecyclerView recyclerView;
    private FrameLayout emptyLayout;
    private TurnoverListAdapter adapter;
    /**
     * The page index sent as pageNum. It is raised before each load-more request and lowered again
     * if that request fails.
     */
    private int pageNum = 0;
    /**
     * Gates load-more: it is false while a page is in flight and after a page that was empty or
     * did not succeed.
     */
    private boolean canLoadMore = true;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity)
            activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_turnover, container, false);
        recyclerView = rootView.findViewById(R.id.turnoverRecyclerView);
        emptyLayout = rootView.findViewById(R.id.emptyStateLayout);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        // Binding first gives loadTurnovers' notifyDataSetChanged and the response's inserts an
        // adapter to reach.
        refreshTurnovers();
        loadTurnovers();
        return rootView;
    }

    public boolean isNetworkConnected() {
        if (activity == null)
            return false;
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // offline.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Binds the list held in turnoverList to a fresh adapter. */
    public void refreshTurnovers() {
        if (rootView == null)
            return;
        // A new adapter each call, over the same static list, so rows fetched earlier show again
        // at once.
        adapter = new TurnoverListAdapter(turnoverList, activity, recyclerView);
        recyclerView.setAdapter(adapter);
        // Restores the host's remembered position, capped at the last row. With 5 rows and
        // firstVisibleItem at 8 it scrolls to 4; an empty list scrolls to 0.
        recyclerView.scrollToPosition(Math.min(TurnoverActivity.firstVisibleItem, Math.max(0, turnoverList.size() - 1)));
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    // Cleared at once, so repeated end-of-list callbacks start only one request.
                    canLoadMore = false;
                    turnoverList.add(null);
                    // The insert is posted to the view's queue, because RecyclerView refuses
                    // adapter changes made from inside a scroll callback.
                    recyclerView.post(() -> adapter.notifyItemInserted(turnoverList.size() - 1));
                    // Raised before the delayed request, so getParams sends the next page number.
                    pageNum++;
                    new Handler().postDelayed(() -> requestTurnovers(), 1000);
                }
            }
        });
    }

    /** Fetches from page 0 when reloadFlag is set; otherwise the held list stays. */
    public void loadTurnovers() {
        if (!reloadFlag || activity == null)
            return;
        // When offline, reloadFlag stays set and the host shows its retry, so a later call tries
        // page 0 again.
        if (!isNetworkConnected()) {
            ((TurnoverActivity) activity).showLoadingWithRetry();
            return;
        }
        // Cleared before the request; the error handler sets it again if page 0 fails.
        reloadFlag = false;
        pageNum = 0;
        canLoadMore = true;
        // Emptied so the old rows disappear before page 0 arrives; a page-0 request adds no
        // loading row.
        turnoverList.clear();
        if (adapter != null)
            adapter.notifyDataSetChanged();
        requestTurnovers();
    }

    private void removeLoadingItem() {
        // Only a null last entry is removed, so the list is left alone when no loading row was
        // added.
        if (!turnoverList.isEmpty() && turnoverList.get(turnoverList.size() - 1) == null) {
            turnoverList.remove(turnoverList.size() - 1);
            // The old last index equals the new size. With 6 entries, the null at index 5 is
            // removed and position 5 is reported.
            adapter.notifyItemRemoved(turnoverList.size());
        }
    }

    private void requestTurnovers() {
        Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("turnovers").d("[" + response + "]");
                // The fragment detached while the request was in flight, so nothing is updated.
                if (activity == null)
                    return;
                ((TurnoverActivity) activity).hideLoading();
                removeLoadingItem();
                try {
                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");
                    // State -1 clears the stored token and starts login as a new task with the
                    // back stack cleared, then finishes this activity.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.session_expired), 3);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        activity.finish();
                    } else if (state.equals("1")) {
                        // data holds a JSON array string that Gson maps to Turnover rows.
                        Turnover[] rows = new Gson().fromJson(jObj.getString("data"), Turnover[].class);
                        int start = turnoverList.size();
                        turnoverList.addAll(Arrays.asList(rows));
                        adapter.notifyItemRangeInserted(start, rows.length);
                        // An empty page ends paging; any rows keep paging open for the next time
                        // the end of the list is reached.
                        canLoadMore = rows.length > 0;
                        // Lets the adapter fire its load-more listener again.
                        adapter.resetLoading();
                    } else {
                        // Any other state stops paging and shows no message.
                        canLoadMore = false;
                    }
                    // The empty-state view is shown only when no rows are held at all.
                    emptyLayout.setVisibility(turnoverList.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (JSONException e) {
                    Timber.tag("catch").d(e.getMessage());
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity == null)
                    return;
                removeLoadingItem();
                // A later page that fails steps pageNum back, so the next load-more asks for the
                // same page again. If page 2 fails, pageNum drops to 1, and the retry raises it to
                // 2 again.
                if (pageNum > 0) {
                    pageNum--;
                    canLoadMore = true;
                    adapter.resetLoading();
                } else {
                    // A failed first page marks the list for a refetch, so the next loadTurnovers
                    // starts over from page 0.
                    reloadFlag = true;
                    ((TurnoverActivity) activity).showLoadingWithRetry();
                }
            }
        };
        // Volley builds the POST form fields when it sends the request, so pageNum is read at send
        // time and not when the request is created.
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, listener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_athlete_turnover");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("pageNum", "" + pageNum);
                return params;
            }
        };
        // Sets a 10 s timeout and one retry; with a backoff multiplier of 1, Volley doubles that
        // retry's timeout to 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
