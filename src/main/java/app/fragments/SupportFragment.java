package app.fragments;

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
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import app.adapters.TicketAdapter;
import app.database.ItemTypeResolver;
import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.NewTicketActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Ticket;
import ir.rensazo.gymShowAthlete.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The support tickets of the user, paged, newest first as the server sends them. A tap on a
 * ticket opens its conversation (TicketAdapter); the button opens a new ticket.
 */
public class SupportFragment extends Fragment {
    private Activity activity;
    private View rootView;
    private RecyclerView ticketList;
    private FrameLayout loadingLayout, offlineLayout, errorLayout, emptyLayout;
    private Button retryButton, errorRetryButton, newTicketButton;
    private TicketAdapter adapter;
    /**
     * Tickets, plus at most one trailing null: the loading row that onLoadMore adds for a later
     * page.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The page last requested. Page 0 reports through the full-screen layouts, later pages through
     * toasts.
     */
    private int pageNum = 0;
    private boolean canLoadMore = true;

    public SupportFragment() {
        // Required empty public constructor
    }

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
        rootView = inflater.inflate(R.layout.fragment_support, container, false);
        ticketList = rootView.findViewById(R.id.ticketRecyclerView);
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        offlineLayout = rootView.findViewById(R.id.offlineLayout);
        errorLayout = rootView.findViewById(R.id.serverErrorLayout);
        emptyLayout = rootView.findViewById(R.id.emptyStateLayout);
        retryButton = rootView.findViewById(R.id.connectionRetryButton);
        errorRetryButton = rootView.findViewById(R.id.errorRetryButton);
        newTicketButton = rootView.findViewById(R.id.newTicketButton);

        ticketList.setLayoutManager(new WrapContentLinearLayoutManager(activity));
        retryButton.setOnClickListener(v -> refresh());
        errorRetryButton.setOnClickListener(v -> refresh());
        newTicketButton.setOnClickListener(v -> {
            Intent intent = new Intent(activity, NewTicketActivity.class);
            startActivity(intent);
        });
        // Must come last: refresh() returns early without rootView and builds its adapter on
        // ticketList.
        refresh();
        return rootView;
    }

    public boolean isNetworkAvailable() {
        if (activity == null)
            return false;
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Starts the list over from page 0; does nothing before the view exists.
     */
    public void refresh() {
        if (rootView == null)
            return;
        pageNum = 0;
        canLoadMore = true;
        // A fresh list and adapter, so rows and the load-more listener of the previous adapter are
        // dropped.
        items = new ArrayList<>();
        adapter = new TicketAdapter(items, activity, ticketList);
        ticketList.setAdapter(adapter);
        adapter.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (canLoadMore) {
                    // Cleared before the delayed load, so repeated scroll callbacks cannot request
                    // a page twice.
                    canLoadMore = false;
                    items.add(null);
                    // Posted to the list because RecyclerView rejects change notices made during a
                    // scroll or layout pass.
                    ticketList.post(() -> adapter.notifyItemInserted(items.size() - 1));
                    pageNum++;
                    new Handler().postDelayed(() -> loadTickets(), 1000);
                }
            }
        });
        loadTickets();
    }

    /**
     * Drops the loading row that onLoadMore added for a later page.
     */
    private void removeLoadingItem() {
        // On page 0 no loading row was added, so nothing is taken off.
        if (pageNum > 0 && !items.isEmpty() && items.get(items.size() - 1) == null) {
            items.remove(items.size() - 1);
            // After the removal, items.size() equals the index the null row had.
            adapter.notifyItemRemoved(items.size());
        }
    }

    public void loadTickets() {
        if (activity == null)
            return;
        offlineLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.GONE);
        if (!isNetworkAvailable()) {
            removeLoadingItem();
            if (pageNum == 0) {
                loadingLayout.setVisibility(View.GONE);
                offlineLayout.setVisibility(View.VISIBLE);
            } else {
                // the next scroll asks for the same page again
                pageNum--;
                canLoadMore = true;
                adapter.resetLoading();
                ToastHelper.show(activity, activity.getString(R.string.no_internet_connection), 3);
            }
            return;
        }
        // Later pages show the loading row instead of the full-screen loader.
        if (pageNum == 0)
            loadingLayout.setVisibility(View.VISIBLE);

        Response.Listener<String> responseListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Timber.tag("supportTickets").d("[" + response + "]");
                // The reply can arrive after onDetach; without an activity the views are left
                // untouched.
                if (activity == null)
                    return;
                loadingLayout.setVisibility(View.GONE);
                removeLoadingItem();
                try {
                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");
                    // "-1" means the token was refused. It is cleared and the user is sent to
                    // login.
                    if (state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(activity, activity.getString(R.string.tokenFailure), 3);
                        Intent intent = new Intent(activity, LoginActivity.class);
                        // These flags clear the whole task, so Back cannot return to this screen.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                        activity.finish();
                    } else if (state.equals("0")) {
                        // no more tickets
                        canLoadMore = false;
                        if (pageNum == 0)
                            emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        // "data" holds the tickets of this page as a JSON array.
                        Ticket[] tickets = new Gson().fromJson(jObj.getString("data"), Ticket[].class);
                        int start = items.size();
                        items.addAll(Arrays.asList(tickets));
                        // Only the new range is reported, so rows already shown keep their
                        // positions.
                        adapter.notifyItemRangeInserted(start, tickets.length);
                        canLoadMore = true;
                        adapter.resetLoading();
                    }
                } catch (JSONException e) {
                    // A reply without "state" or "data", or one that is not JSON, ends here.
                    Timber.tag("catch").d(e.getMessage());
                    errorLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (activity == null)
                    return;
                String dbError = ItemTypeResolver.resolveType(error, activity);
                loadingLayout.setVisibility(View.GONE);
                removeLoadingItem();
                // A failed later page keeps the tickets already shown. Only page 0 swaps the
                // screen for an error or offline layout.
                if (pageNum > 0) {
                    // the next scroll asks for the same page again
                    pageNum--;
                    canLoadMore = true;
                    adapter.resetLoading();
                    ToastHelper.show(activity, activity.getString(R.string.server_error), 3);
                } else if (dbError.equals("1")) {
                    errorLayout.setVisibility(View.VISIBLE);
                } else {
                    offlineLayout.setVisibility(View.VISIBLE);
                }
            }
        };
        Request<String> request = new StringRequest(Request.Method.POST, AppConfig.athletesUrl, responseListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", "get_support_tickets");
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("pageNum", "" + pageNum);
                return params;
            }
        };
        // 10 s for the first try and, with a multiplier of 1, 20 s for the single retry.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().addToRequestQueue(request);
    }
}
