/*
 * Lists the moves of one field for TrainingFieldActivity through get_other_move_list, with the
 * field id taken from fieldId(). A subclass overrides fieldId() to read another screen's id. That
 * same id goes into both the request and the intent that opens a move in
 * TrainingItemOtherActivity. Search text and the choice of Persian or English titles are passed
 * through to JsonListFragment's filter and setTitleKey.
 */
package fragments;

import android.content.Intent;

import org.json.JSONObject;

import app.ui.fragment.JsonListFragment;
import ir.rensazo.gymShowAthlete.Activities.TrainingFieldActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemOtherActivity;

import java.util.Map;

/**
 * The moves tab of TrainingFieldActivity: the moves of its field (get_other_move_list), by
 * Persian or English name; a tap opens the move.
 */
public class TrainingFieldFragment extends JsonListFragment {

    /**
     * Set by the screen before a reload that retries a failed one.
     */
    public static boolean retryRequested = false;

    public TrainingFieldFragment() {
        titleKey = "moveName";
    }

    /**
     * Reads TrainingFieldActivity's static field id. TrainingFieldCoachFragment overrides this to
     * use TrainingFieldCoachActivity's id, which changes both the request and the tap intent.
     */
    protected String fieldId() {
        return TrainingFieldActivity.fieldId;
    }

    @Override
    protected String funcName() {
        return "get_other_move_list";
    }

    @Override
    protected void putParams(Map<String, String> params) {
        params.put("fieldId", fieldId());
    }

    @Override
    protected void onLoaded(boolean success) {
        // Cleared on success and failure alike, so a set flag lasts for one load.
        retryRequested = false;
        if (getActivity() instanceof TrainingFieldActivity) {
            if (success)
                ((TrainingFieldActivity) getActivity()).hideRetry();
            else
                ((TrainingFieldActivity) getActivity()).showRetry();
        }
    }

    @Override
    public void onItemClick(JSONObject item) {
        Intent intent = new Intent(getActivity(), TrainingItemOtherActivity.class);
        intent.putExtra("fieldId", fieldId());
        intent.putExtra("moveId", item.optString("moveId"));
        startActivity(intent);
    }

    public void applySearch(String text) {
        filter(text);
    }

    public void setEnglishEnabled(boolean enabled) {
        // true shows titles from moveNameEn; false goes back to moveName.
        setTitleKey(enabled ? "moveNameEn" : "moveName");
    }

    public void clearItems() {
        clearList();
    }

    public void loadItems() {
        loadList();
    }
}
