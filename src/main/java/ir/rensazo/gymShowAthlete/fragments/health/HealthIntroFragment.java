package ir.rensazo.gymShowAthlete.fragments.health;

import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.R;

/**
 * The health screen's introduction: what the records and figures are.
 */
public class HealthIntroFragment extends HealthTextFragment {

    @Override
    protected String text(Health latest) {
        // The record is ignored, so this text shows even when there are no records.
        return getString(R.string.health_intro_txt);
    }
}
