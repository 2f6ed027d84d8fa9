/*
 * Lists one coach's moves for TrainingSectionCoachActivity through get_coach_move_list. It sends
 * the screen's static coachId and, when attached to that screen, its fieldId. Unlike the bank
 * lists it keeps no static item list or reload flag: refreshList clears and loads again, while
 * resetList only clears. Each load result resets isRetry and toggles the screen's retry layout,
 * and a tap opens TrainingCoachItemActivity with the move id.
 */
package fragments;

import android.content.Intent;

import org.json.JSONObject;

import app.ui.fragment.JsonListFragment;
import ir.rensazo.gymShowAthlete.Activities.TrainingCoachItemActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingSectionCoachActivity;

import java.util.Map;

/**
 * The tab of TrainingSectionCoachActivity: the coach's moves of one field
 * (get_coach_move_list); a tap opens the move.
 */
public class MovementListFragment extends JsonListFragment {

    /**
     * Set by the screen before a reload that retries a failed one.
     */
    public static boolean isRetry = false;

    public MovementListFragment() {
        titleKey = "moveName";
    }

    @Override
    protected String funcName() {
        return "get_coach_move_list";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("coachId", TrainingSectionCoachActivity.coachId);
        // Without that activity attached, fieldId is left out and only coachId is sent.
        if (getActivity() instanceof TrainingSectionCoachActivity)
            params.put("fieldId", ((TrainingSectionCoachActivity) getActivity()).fieldId);
    }

    @Override
    protected void onLoaded(boolean success) {
        // Cleared on success and failure alike, so a set flag covers a single load.
        isRetry = false;
        if (getActivity() instanceof TrainingSectionCoachActivity) {
            if (success)
                ((TrainingSectionCoachActivity) getActivity()).hideRetryLayout();
            else
                ((TrainingSectionCoachActivity) getActivity()).showRetryLayout();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        Intent intent = new Intent(getActivity(), TrainingCoachItemActivity.class);
        intent.putExtra("moveId", item.optString("moveId"));
        intent.putExtra("enterType", "1");
        startActivity(intent);
    }

    public void resetList() {
        clearList();
    }

    public void refreshList() {
        // Clears before loading, so the list restarts from nothing instead of keeping the previous
        // results.
        clearList();
        loadList();
    }
}
