/*
 * Fills the hooks of a JsonListFragment for the request list. needsLoad decides whether to fetch,
 * and funcName and putParams give the server call. onLoaded switches the host screen's retry
 * layout, and onItemClick opens SeeRequestActivity with the item's requestId. The static
 * needsRefresh is shared by every instance.
 */
package ir.rensazo.gymShowAthlete.Fragments.MyGym;

import android.content.Intent;

import org.json.JSONObject;

import app.ui.fragment.JsonListFragment;
import ir.rensazo.gymShowAthlete.Activities.MyGym_RequestActivity;
import ir.rensazo.gymShowAthlete.Activities.SeeRequestActivity;

import java.util.Map;

/**
 * The tab of MyGym_RequestActivity: the user's program requests (get_program_request_records1)
 * by coach name; a tap opens the request.
 */
public class RequestFragment extends JsonListFragment {

    /**
     * Set by the screen when the list must load again on the next view.
     */
    public static boolean needsRefresh = true;

    public RequestFragment() {
        titleKey = "coachName";
    }

    @Override
    protected boolean needsLoad() {
        // Loads when the flag is set or when no item is held yet. Clearing the flag right after
        // means one set flag gives one load: with items shown, true gives a load and the next call
        // gives none.
        boolean load = needsRefresh || allItems.isEmpty();
        needsRefresh = false;
        return load;
    }

    @Override
    protected String funcName() {
        return "get_program_request_records1";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("pageNum", "0");
    }

    @Override
    protected void onLoaded(boolean success) {
        // A null or other host fails instanceof, so a detached fragment or another screen skips
        // the retry toggle.
        if (getActivity() instanceof MyGym_RequestActivity) {
            if (success)
                ((MyGym_RequestActivity) getActivity()).hideRetryLayout();
            else
                ((MyGym_RequestActivity) getActivity()).showRetryLayout();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        Intent intent = new Intent(getActivity(), SeeRequestActivity.class);
        // optString gives "" when the item has no requestId key.
        intent.putExtra("requestId", item.optString("requestId"));
        startActivity(intent);
    }

    public void resetList() {
        clearList();
    }

    public void loadRequests() {
        loadList();
    }
}
