/*
 * Lists coaches for the all-coaches tab by calling coach_search_records at AppConfig.coachesUrl
 * with the screen's coachName filter and page index. Loaded items live in the static itemList, and
 * the static reload flag decides whether the next needsLoad asks for a load. The field and sort
 * dialogs replace itemList, set reload and notify the pager. A load result shows or hides the
 * screen's retry view, and a tap opens the coach's profile.
 */
package coaches;

import android.content.Intent;

import org.json.JSONObject;

import app.prefs.AppConfig;
import app.ui.fragment.JsonListFragment;
import ir.rensazo.gymShowAthlete.Activities.CoachBankActivity;
import ir.rensazo.gymShowAthlete.Activities.Coach_SeeProfileActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The all-coaches tab of CoachBankActivity: coaches by name (coach_search_records), searched by
 * the screen's name filter; a tap opens the coach's profile. The list is static; the screen sets
 * reload when its search changes.
 */
public class CoachListFragment extends JsonListFragment {

    public static List<JSONObject> itemList = new ArrayList<>();
    public static boolean reload = true;

    public CoachListFragment() {
        titleKey = "name";
    }

    @Override
    protected boolean needsLoad() {
        // allItems is pointed at itemList again here because the dialogs swap in a new list object
        // rather than emptying the old one.
        allItems = itemList;
        // Consumes the flag: it returns true once after reload is set, then false until something
        // sets it again.
        boolean load = reload;
        reload = false;
        return load;
    }

    @Override
    protected String url() {
        return AppConfig.coachesUrl;
    }

    @Override
    protected String funcName() {
        return "coach_search_records";
    }

    /**
     * CoachFilterFragment puts all filters first and then calls this, so queryTxt and pageNum set
     * here override any filter keys with the same names.
     */
    @Override
    protected void putParams(Map<String, String> params) {
        String name = CoachBankActivity.filters.get("coachName");
        // A missing coachName is sent as an empty queryTxt rather than a null value.
        params.put("queryTxt", name == null ? "" : name);
        params.put("pageNum", "" + CoachBankActivity.pageIndex);
    }

    @Override
    protected void onLoaded(boolean success) {
        if (getActivity() instanceof CoachBankActivity) {
            if (success)
                ((CoachBankActivity) getActivity()).hideRetry();
            else
                ((CoachBankActivity) getActivity()).showRetry();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        Intent intent = new Intent(getActivity(), Coach_SeeProfileActivity.class);
        intent.putExtra("coachUserId", item.optString("coachUserId"));
        startActivity(intent);
    }

    public void resetState() {
        allItems = itemList;
        clearList();
    }

    public void loadData() {
        allItems = itemList;
        loadList();
    }
}
