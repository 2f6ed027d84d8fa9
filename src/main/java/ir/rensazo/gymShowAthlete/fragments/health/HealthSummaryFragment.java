/*
 * Lists the newest health record's date, then its age, height and weight, one labelled value per
 * line, each printed as stored. With no record only the no-record text is shown.
 */
package ir.rensazo.gymShowAthlete.fragments.health;

import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.R;

/**
 * The latest record: its date, age, height and weight.
 */
public class HealthSummaryFragment extends HealthTextFragment {

    @Override
    protected String text(Health latest) {
        if (latest == null)
            return getString(R.string.health_no_record);
        return latest.getDate() + "\n"
                + getString(R.string.health_age) + ": " + latest.getAge() + "\n"
                + getString(R.string.health_height) + ": " + latest.getHeight() + "\n"
                + getString(R.string.health_weight) + ": " + latest.getWeight();
    }
}
