package app.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.adapters.JsonItemAdapter;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.R;
import timber.log.Timber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A tab of the older list screens: posts funcName (with the token and the screen's own params)
 * to the athletes endpoint (or the one url() names), lists the records of "data" by one field
 * and hands a tapped record to the screen. A search text keeps the records whose listed field
 * contains it.
 */
public abstract class JsonListFragment extends Fragment implements JsonItemAdapter.OnItemClickListener {

    /**
     * allItems holds every loaded record, items only the shown ones. The adapter keeps the items
     * list, so it is refilled in place and never replaced.
     */
    protected List<JSONObject> allItems = new ArrayList<>();
    protected List<JSONObject> items = new ArrayList<>();
    protected JsonItemAdapter adapter;
    /**
     * Set by subclass constructors before the view is made. Serves as both the shown field and the
     * searched field.
     */
    protected String titleKey;
    private String searchText = "";

    protected abstract String funcName();

    /**
     * The endpoint the list is posted to.
     */
    protected String url() {
        return AppConfig.athletesUrl;
    }

    protected abstract void putParams(Map<String, String> params);

    /**
     * Called with true when the list arrived, false when the request failed.
     */
    protected void onLoaded(boolean success) {
    }

    /**
     * Whether a new view loads the list, or shows what is already loaded.
     */
    protected boolean needsLoad() {
        // Loads only when nothing is held; subclasses that keep a static list override this.
        return allItems.isEmpty();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_json_list, container, false);
        RecyclerView recyclerView = rootView.findViewById(R.id.json_list_recycler);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity()));
        adapter = new JsonItemAdapter(items, titleKey, this);
        recyclerView.setAdapter(adapter);
        // The view is made again each time the tab returns, so records already held are shown
        // without a new request.
        if (needsLoad())
            loadList();
        else
            showItems();
        return rootView;
    }

    public void clearList() {
        allItems.clear();
        // Runs the filter as well, so the shown list is emptied and the adapter told.
        showItems();
    }

    public void filter(String text) {
        searchText = text;
        showItems();
    }

    public void setTitleKey(String key) {
        titleKey = key;
        if (adapter != null)
            adapter.setTitleKey(key);
        showItems();
    }

    protected void showItems() {
        items.clear();
        for (JSONObject item : allItems) {
            // Case-sensitive substring match, and an empty search keeps every record. A record
            // without titleKey yields "", so only an empty search keeps it.
            if (searchText.equals("") || item.optString(titleKey).contains(searchText))
                items.add(item);
        }
        // adapter is null until the view exists; before that only items is updated.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }

    /**
     * Each call posts a new request. The reply replaces allItems, and onLoaded reports the outcome
     * on every path.
     */
    public void loadList() {
        StringRequest request = new StringRequest(Request.Method.POST, url(),
                response -> {
                    try {
                        JSONObject root = new JSONObject(response);
                        // Cleared before state is checked: a state other than "1" leaves the list
                        // empty and still counts as success.
                        allItems.clear();
                        if (root.getString("state").equals("1")) {
                            // getString returns the text of "data" whether it is a string or an
                            // array, and that text is parsed.
                            JSONArray data = new JSONArray(root.getString("data"));
                            for (int i = 0; i < data.length(); i++)
                                allItems.add(data.getJSONObject(i));
                        }
                        showItems();
                        onLoaded(true);
                    } catch (JSONException e) {
                        // allItems may already be cleared or partly filled here, and showItems is
                        // not run.
                        Timber.tag(funcName()).d("" + e.getMessage());
                        onLoaded(false);
                    }
                },
                error -> onLoaded(false)) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("funcName", funcName());
                params.put("authtoken", AppPrefs.getInstance().getTokenId());
                putParams(params);
                return params;
            }
        };
        // 10 s timeout and one retry. A multiplier of 1 doubles the retry's timeout to 20 s.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        ir.rensazo.gymShowAthlete.AppController.getInstance().addToRequestQueue(request);
    }
}
