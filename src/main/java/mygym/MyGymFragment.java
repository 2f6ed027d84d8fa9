/*
 * Shows the user's gyms from the get_my_gyms call, titled by gymName, with no extra request
 * parameters. needsLoad points the base list at the static itemList and asks for a fetch only once
 * per firstLoad. loadData fetches again on demand, and onLoaded shows or hides the retry control
 * when the host is MyGymBankActivity.
 */
package mygym;

import android.content.Intent;

import org.json.JSONObject;

import app.ui.fragment.JsonListFragment;
import ir.rensazo.gymShowAthlete.Activities.GymDetailActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGymBankActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tab of MyGymBankActivity: the user's gyms (get_my_gyms) by name; a tap opens the gym.
 * The list is static, so it stays loaded until the screen clears it.
 */
public class MyGymFragment extends JsonListFragment {

    public static List<JSONObject> itemList = new ArrayList<>();
    public static boolean firstLoad = true;

    public MyGymFragment() {
        titleKey = "gymName";
    }

    @Override
    protected boolean needsLoad() {
        allItems = itemList;
        // Read and then cleared, so only the first call after firstLoad is set back to true asks
        // for a load.
        boolean load = firstLoad;
        firstLoad = false;
        return load;
    }

    @Override
    protected String funcName() {
        return "get_my_gyms";
    }

    @Override
    protected void putParams(Map<String, String> params) {
    }

    @Override
    protected void onLoaded(boolean success) {
        if (getActivity() instanceof MyGymBankActivity) {
            if (success)
                ((MyGymBankActivity) getActivity()).hideRetry();
            else
                ((MyGymBankActivity) getActivity()).showRetry();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        Intent intent = new Intent(getActivity(), GymDetailActivity.class);
        // An item without a gymId passes an empty string, since optString returns one for a
        // missing key.
        intent.putExtra("gymId", item.optString("gymId"));
        intent.putExtra("enterType", "1");
        startActivity(intent);
    }

    public void loadData() {
        allItems = itemList;
        loadList();
    }
}
