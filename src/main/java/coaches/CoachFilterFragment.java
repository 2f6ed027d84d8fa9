package coaches;

import org.json.JSONObject;

import ir.rensazo.gymShowAthlete.Activities.CoachBankActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The filtered tab of CoachBankActivity: the same coach search, with every filter and the sort
 * order the screen's dialogs set.
 */
public class CoachFilterFragment extends CoachListFragment {

    /**
     * Hides CoachListFragment.itemList and reload, so the filtered tab keeps its own results and
     * reload flag.
     */
    public static List<JSONObject> itemList = new ArrayList<>();
    public static boolean reload = true;

    @Override
    protected boolean needsLoad() {
        // A new fragment starts with an empty allItems, so it is pointed at the static list first.
        // reload is cleared on read, so only the first view after a change loads.
        allItems = itemList;
        boolean load = reload;
        reload = false;
        return load;
    }

    @Override
    protected void putParams(Map<String, String> params) {
        // Filters go in first; super then sets queryTxt and pageNum, which replace filter entries
        // with those keys.
        params.putAll(CoachBankActivity.filters);
        super.putParams(params);
    }

    @Override
    public void resetState() {
        allItems = itemList;
        clearList();
    }

    @Override
    public void loadData() {
        allItems = itemList;
        loadList();
    }
}
