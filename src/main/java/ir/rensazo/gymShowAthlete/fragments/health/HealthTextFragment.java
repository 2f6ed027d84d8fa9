package ir.rensazo.gymShowAthlete.fragments.health;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ir.rensazo.gymShowAthlete.Activities.MyGym_HealthActivity;
import ir.rensazo.gymShowAthlete.Model.Health;

/**
 * A card of the health screen that shows one text made from the latest health record (null
 * when there is none).
 */
public abstract class HealthTextFragment extends Fragment {

    protected abstract String text(Health latest);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is built in code, with no layout file.
        TextView textView = new TextView(getActivity());
        // 16 dp of padding on each side: 32 px at density 2.
        int pad = (int) (16 * getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        // The list is oldest first, so its last entry is the latest. An empty list passes null,
        // and every subclass must handle that.
        int size = MyGym_HealthActivity.healthList.size();
        textView.setText(text(size > 0 ? MyGym_HealthActivity.healthList.get(size - 1) : null));
        return textView;
    }
}
