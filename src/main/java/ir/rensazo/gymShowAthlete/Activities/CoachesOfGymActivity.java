/*
 * Hosts one CoachListFragment in a FrameLayout built in code. The gym id from the intent is passed
 * through a static field, which the fragment reads when it fills its request parameters. The gym
 * name, when given, becomes the screen title.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import org.json.JSONObject;

import app.database.LocaleContextWrapper;
import app.ui.fragment.JsonListFragment;

import java.util.Map;

/**
 * Lists the coaches of a gym (get_gym_coaches), opened from GymDetailActivity with the gym's id
 * and name; a tap opens the coach's profile.
 */
public class CoachesOfGymActivity extends AppCompatActivity {

    /**
     * Static so the nested static fragment can read it; it is reset to "0" in each onCreate, so a
     * missing gymId extra sends "0".
     */
    public static String gymId = "";

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        // A generated id lets the fragment transaction target this container.
        container.setId(View.generateViewId());
        setContentView(container);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        gymId = "0";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("gymId") != null)
                gymId = extras.getString("gymId");
            if (extras.getString("gymName") != null)
                setTitle(extras.getString("gymName"));
        }
        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, so adding again would stack a second list.
        if (savedInstanceState == null)
            getSupportFragmentManager().beginTransaction().add(container.getId(), new CoachListFragment()).commit();
    }

    public static class CoachListFragment extends JsonListFragment {

        public CoachListFragment() {
            titleKey = "name";
        }

        @Override
        protected String funcName() {
            return "get_gym_coaches";
        }

        @Override
        protected void putParams(Map<String, String> params) {
            params.put("gymId", gymId);
        }

        @Override
        public void onItemClick(JSONObject item) {
            Intent intent = new Intent(getActivity(), Coach_SeeProfileActivity.class);
            // optString yields an empty string when the item has no coachId.
            intent.putExtra("coachUserId", item.optString("coachId"));
            startActivity(intent);
        }
    }
}
