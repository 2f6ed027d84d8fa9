/*
 * Builds the gym info tab as a padded TextView inside a ScrollView created in code, and fills it
 * from the static GymDetailActivity.gymDetails map. fetchData joins one labelled paragraph for
 * each non-empty detail and clears shouldRefresh, while clearData empties the text. Neither does
 * anything before the view exists.
 */
package info;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.rensazo.gymShowAthlete.Activities.GymDetailActivity;
import ir.rensazo.gymShowAthlete.R;

/**
 * The info tab of GymDetailActivity: the gym's description, price and contacts, from the details
 * that screen loaded.
 */
public class GymInfoFragment extends Fragment {

    /**
     * Set by the screen when the info must be shown again.
     */
    public static Boolean shouldRefresh = Boolean.FALSE;
    private TextView infoText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ScrollView scrollView = new ScrollView(getActivity());
        infoText = new TextView(getActivity());
        // Converts 16dp to pixels; at a density of 2.0 the padding is 32 pixels on each side.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        infoText.setPadding(pad, pad, pad, pad);
        scrollView.addView(infoText);
        // Filling happens here, after infoText exists, because fetchData returns early while it is
        // null.
        fetchData();
        return scrollView;
    }

    public void clearData() {
        if (infoText != null)
            infoText.setText("");
    }

    public void fetchData() {
        // The flag is cleared even when the early return below skips the fill.
        shouldRefresh = Boolean.FALSE;
        if (infoText == null || getActivity() == null)
            return;
        StringBuilder text = new StringBuilder();
        append(text, R.string.gym_info_desc, "desc");
        append(text, R.string.gym_info_price, "gymPrice");
        append(text, R.string.gym_info_manager, "gymManager");
        append(text, R.string.gym_info_phone, "gymPhone");
        append(text, R.string.gym_info_mobile, "gymMobile");
        append(text, R.string.gym_info_email, "gymEmail");
        infoText.setText(text.toString());
    }

    private void append(StringBuilder text, int label, String key) {
        String value = GymDetailActivity.gymDetails.get(key);
        // Empty values and the literal string null are skipped, so a missing detail leaves no
        // stray label. Each kept entry reads label, colon and value, followed by a blank line.
        if (value != null && !value.equals("") && !value.equals("null"))
            text.append(getString(label)).append(": ").append(value).append("\n\n");
    }
}
