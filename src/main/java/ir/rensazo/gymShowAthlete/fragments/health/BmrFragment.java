/*
 * Shows the newest record's BMR as stored, followed by the calorie unit, or the no-record text
 * when there is no record.
 */
package ir.rensazo.gymShowAthlete.fragments.health;

import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.R;

/**
 * The latest basal metabolic rate, in calories a day.
 */
public class BmrFragment extends HealthTextFragment {

    @Override
    protected String text(Health latest) {
        if (latest == null)
            return getString(R.string.health_no_record);
        return getString(R.string.health_bmr) + ": " + latest.getBmr() + " " + getString(R.string.calorie_unit);
    }
}
