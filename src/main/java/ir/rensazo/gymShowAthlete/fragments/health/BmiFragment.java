/*
 * Builds the BMI card's text from the newest health record: the stored BMI string as it is, then
 * on its own line the name of the range that the number falls in.
 */
package ir.rensazo.gymShowAthlete.fragments.health;

import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.R;

/**
 * The latest body mass index and its range (under 18.5, under 25, under 30, 30 and over).
 */
public class BmiFragment extends HealthTextFragment {

    @Override
    protected String text(Health latest) {
        if (latest == null || latest.getBmi() == null)
            return getString(R.string.health_no_record);
        float bmi;
        try {
            bmi = Float.parseFloat(latest.getBmi());
        } catch (NumberFormatException e) {
            // A BMI that does not parse as a number is shown as stored, without any range.
            return latest.getBmi();
        }
        String[] ranges = getResources().getStringArray(R.array.bmi_ranges);
        // The tests run upward, and the first one that passes picks the index into bmi_ranges. For
        // example, 24.9 fails the 18.5 test and stops at index 1, while 30 or more reaches index
        // 3.
        int range = bmi < 18.5f ? 0 : bmi < 25f ? 1 : bmi < 30f ? 2 : 3;
        return getString(R.string.health_bmi) + ": " + latest.getBmi() + "\n" + ranges[range];
    }
}
