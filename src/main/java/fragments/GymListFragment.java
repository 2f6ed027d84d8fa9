/*
 * Lists gyms for GymBankActivity by calling get_gym_list with every key of the screen's
 * filterParams plus its pageNumber. Items are kept in the static gymItems. FilterDialog and
 * SortDialog replace that list, reset pageNumber to 0 and set refreshRequired, and needsLoad
 * consumes that flag. A load result toggles the screen's retry layout, and a tap opens
 * GymDetailActivity for that gym.
 */
package fragments;

import android.content.Intent;

import org.json.JSONObject;

import app.ui.fragment.JsonListFragment;
import ir.rensazo.gymShowAthlete.Activities.GymBankActivity;
import ir.rensazo.gymShowAthlete.Activities.GymDetailActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tab of GymBankActivity: the gyms (get_gym_list) that match the screen's filter, sort and
 * name search, by name; a tap opens the gym. The list is static; the screen sets
 * refreshRequired when its filter changes.
 */
public class GymListFragment extends JsonListFragment {

    public static List<JSONObject> gymItems = new ArrayList<>();
    public static boolean refreshRequired = true;

    public GymListFragment() {
        titleKey = "gymName";
    }

    @Override
    protected boolean needsLoad() {
        // allItems is pointed at gymItems on each entry because the dialogs replace gymItems with
        // a new list object.
        allItems = gymItems;
        // Returns true once after refreshRequired is set, then false until a dialog sets it again.
        boolean load = refreshRequired;
        refreshRequired = false;
        return load;
    }

    @Override
    protected String funcName() {
        return "get_gym_list";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.putAll(GymBankActivity.filterParams);
        // pageNum is written after the filters, so it overrides any pageNum key in filterParams.
        params.put("pageNum", "" + GymBankActivity.pageNumber);
    }

    @Override
    protected void onLoaded(boolean success) {
        if (getActivity() instanceof GymBankActivity) {
            if (success)
                ((GymBankActivity) getActivity()).hideRetryLayout();
            else
                ((GymBankActivity) getActivity()).showRetryLayout();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        Intent intent = new Intent(getActivity(), GymDetailActivity.class);
        intent.putExtra("gymId", item.optString("gymId"));
        intent.putExtra("enterType", "1");
        startActivity(intent);
    }

    public void resetList() {
        allItems = gymItems;
        clearList();
    }

    public void loadGyms() {
        allItems = gymItems;
        loadList();
    }
}
