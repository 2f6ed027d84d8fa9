/*
 * Builds its view in code: a padded vertical layout that holds the address line and a button. The
 * address is joined from the static GymDetailActivity.gymDetails map, and the button starts
 * MapViewActivity with an intent that carries no extras.
 */
package tabs;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.rensazo.gymShowAthlete.Activities.GymDetailActivity;
import ir.rensazo.gymShowAthlete.Activities.MapViewActivity;
import ir.rensazo.gymShowAthlete.R;

/**
 * The location tab of GymDetailActivity: the gym's address, and a button that shows it on the
 * map.
 */
public class GymLocationFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 16dp to pixels; at a density of 2.0 this gives 32.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        TextView addressText = new TextView(getActivity());
        StringBuilder address = new StringBuilder();
        // The parts are joined in this order, with the province first.
        String[] keys = {"gymProvince", "gymCity", "gymStreet", "gymAddress"};
        for (String key : keys) {
            String value = GymDetailActivity.gymDetails.get(key);
            // Values that are missing, empty or the literal "null" are skipped. The separator goes
            // only between parts, so with the province and city missing the text reads street،
            // address.
            if (value != null && !value.equals("") && !value.equals("null"))
                address.append(address.length() > 0 ? "، " : "").append(value);
        }
        addressText.setText(address.toString());
        layout.addView(addressText);
        Button mapButton = new Button(getActivity());
        mapButton.setText(R.string.gym_show_map);
        mapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MapViewActivity.class));
            }
        });
        layout.addView(mapButton);
        return layout;
    }
}
