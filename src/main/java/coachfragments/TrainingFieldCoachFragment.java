package coachfragments;

import fragments.TrainingFieldFragment;
import ir.rensazo.gymShowAthlete.Activities.TrainingFieldCoachActivity;

/**
 * The moves tab of TrainingFieldCoachActivity: the same list of a field's moves, for the field
 * that screen was opened with.
 */
public class TrainingFieldCoachFragment extends TrainingFieldFragment {

    @Override
    protected String fieldId() {
        // Read from the screen's static field, so that field must be set before the list loads.
        return TrainingFieldCoachActivity.fieldId;
    }

    @Override
    protected void onLoaded(boolean success) {
        // Reset on both success and failure.
        retryRequested = false;
        if (getActivity() instanceof TrainingFieldCoachActivity) {
            if (success)
                ((TrainingFieldCoachActivity) getActivity()).hideRetry();
            else
                ((TrainingFieldCoachActivity) getActivity()).showRetry();
        }
    }
}
