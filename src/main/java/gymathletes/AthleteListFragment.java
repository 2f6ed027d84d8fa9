/*
 * Lists a gym's athletes for AthletesOfGymActivity through get_gym_athletes, sending the screen's
 * gymId and its nameFlag filter. Items live in the static itemList. needsLoad returns the reload
 * flag once and then clears it, so the list loads again only after the screen sets reload. A load
 * result toggles the screen's retry view, and a tap opens the athlete's profile.
 */
package gymathletes;

import android.content.Intent;

import org.json.JSONObject;

import app.ui.fragment.JsonListFragment;
import ir.rensazo.gymShowAthlete.Activities.Athlete_SeeProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.AthletesOfGymActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The tab of AthletesOfGymActivity: the athletes of its gym (get_gym_athletes), filtered by the
 * screen's name search; a tap opens the athlete's profile. The list is static; the screen sets
 * reload when its filter changes.
 */
public class AthleteListFragment extends JsonListFragment {

    public static List<JSONObject> itemList = new ArrayList<>();
    public static boolean reload = true;

    public AthleteListFragment() {
        titleKey = "name";
    }

    @Override
    protected boolean needsLoad() {
        // Re-points allItems at whatever list itemList holds at this moment before deciding
        // whether to load.
        allItems = itemList;
        boolean load = reload;
        reload = false;
        return load;
    }

    @Override
    protected String funcName() {
        return "get_gym_athletes";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("gymId", AthletesOfGymActivity.gymId);
        String nameFlag = AthletesOfGymActivity.filters.get("nameFlag");
        // A missing nameFlag is sent as an empty string rather than a null value.
        params.put("nameFlag", nameFlag == null ? "" : nameFlag);
    }

    @Override
    protected void onLoaded(boolean success) {
        if (getActivity() instanceof AthletesOfGymActivity) {
            if (success)
                ((AthletesOfGymActivity) getActivity()).hideRetry();
            else
                ((AthletesOfGymActivity) getActivity()).showRetry();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        Intent intent = new Intent(getActivity(), Athlete_SeeProfileActivity.class);
        // The item's athleteId is passed on under the key athleteUserId.
        intent.putExtra("athleteUserId", item.optString("athleteId"));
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
