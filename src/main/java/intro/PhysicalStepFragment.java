/*
 * The profile intro step that collects body weight and height with two number pickers.
 * validateAndSave rejects a weight below 20 and otherwise puts weight and height in
 * ProfileIntroActivity's static fields. saveMeasurements writes the weight through DatabaseHelper,
 * the height to AppPrefs, and both as strings to ProfileIntroActivity.userData. The pickers are
 * created in onCreateView and the activity is held from onAttach to onDetach, so both methods need
 * the view to exist.
 */
package intro;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.shawnlin.numberpicker.NumberPicker;

import app.database.DatabaseHelper;
import app.database.ToastHelper;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity;

public class PhysicalStepFragment extends Fragment {
    // VARIABLES
    private Activity hostActivity;
    private Display display;
    private TextView titleLabel, weightLabel, heightLabel, unitLabel;
    private NumberPicker weightPicker, heightPicker;
    private LinearLayout weightContainer;
    /**
     * Tracks the height picker's value after setupHeightPicker; 165 is only the starting value.
     */
    private int defaultHeight = 165;
    private DatabaseHelper databaseHelper;
    private Typeface boldTypeface,
            lightTypeface, regularTypeface, mediumTypeface;
    private View rootView;

    /**
     * Validate weight (>= 20 kg) before proceeding
     */
    public boolean validateAndSave() {
        // Any exception, such as a null picker before the view exists, makes validation return
        // false with no message.
        try {
            String weightStr = weightPicker.getValue() + "";
            int heightVal = heightPicker.getValue();
            // The picker's integer goes through a string and parseWeight, so 70 becomes 70.0f.
            float weightVal = parseWeight(weightStr);
            if (weightVal < 20) {
                YoYo.with(Techniques.Swing)
                        .duration(1000)
                        .repeat(0)
                        .playOn(weightContainer);
                ToastHelper.show(hostActivity, hostActivity.getString(R.string.weight_too_low), 3);
                return false;
            }
            // Weight is published as lastScrollOffset and height as lastPosition for the host
            // activity.
            ProfileIntroActivity.lastScrollOffset = weightVal;
            ProfileIntroActivity.lastPosition = heightVal;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * The range is 90 to 250 with wrapping, and the listener keeps defaultHeight equal to the
     * shown value.
     */
    public void setupHeightPicker() {
        heightPicker.setTypeface(boldTypeface);
        heightPicker.setSelectedTypeface(boldTypeface);

        heightPicker.setMinValue(90);
        heightPicker.setMaxValue(250);
        heightPicker.setValue(defaultHeight);
        heightPicker.setWrapSelectorWheel(true);
        heightPicker.setScrollerEnabled(true);
        heightPicker.setFadingEdgeEnabled(true);

        // Keep defaultHeight in sync with the picker
        heightPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                defaultHeight = newVal;
            }
        });

        // Sync initial value
        defaultHeight = heightPicker.getValue();
    }

    /**
     * Each call builds a new DatabaseHelper, upserts the weight, then calls loadLastWeight.
     */
    public void saveMeasurements() {
        String weightStr = weightPicker.getValue() + "";
        int heightVal = heightPicker.getValue();
        float weightVal = parseWeight(weightStr);
        databaseHelper = new DatabaseHelper(hostActivity);
        databaseHelper.upsertWeight(weightVal);
        databaseHelper.loadLastWeight();
        AppPrefs.peekInstance().setUserHeight(heightVal);

        // The weight is stored as a float string, so 70 is saved as "70.0".
        ProfileIntroActivity.userData.put("weight", "" + weightVal);
        ProfileIntroActivity.userData.put("height", heightVal + "");

    }

    /**
     * A non-numeric string yields 0, which validateAndSave then rejects as below 20.
     */
    public float parseWeight(String weightStr) {
        float weight;
        try {
            weight = Float.parseFloat(weightStr);
        } catch (NumberFormatException e) {
            // Not a number
            weight = 0f;
        }
        return weight;
    }

    // FRAGMENT LIFECYCLE
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only an Activity context is kept; onCreateView dereferences hostActivity and would throw
        // otherwise.
        if (context instanceof Activity) {
            this.hostActivity = (Activity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager adds the view to the container.
        rootView = inflater.inflate(R.layout.fragment_physical_step, container, false);
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = hostActivity.getWindowManager().getDefaultDisplay();
        heightPicker = (NumberPicker) rootView.findViewById(R.id.height_picker);
        titleLabel = (TextView) rootView.findViewById(R.id.physical_step_title);
        weightLabel = (TextView) rootView.findViewById(R.id.weight_label);
        heightLabel = (TextView) rootView.findViewById(R.id.height_label);
        unitLabel = (TextView) rootView.findViewById(R.id.unit_label);
        weightContainer = (LinearLayout) rootView.findViewById(R.id.weight_container);
        weightPicker = (NumberPicker) rootView.findViewById(R.id.weight_picker);
        boldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        // Height and unit labels use this OpenSans bold face; title and weight label use the
        // regular face.
        mediumTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "OpenSans-Bold.ttf");

        // Create fonts
        regularTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum).ttf");
        titleLabel.setTypeface(regularTypeface);
        weightLabel.setTypeface(regularTypeface);
        heightLabel.setTypeface(mediumTypeface);
        unitLabel.setTypeface(mediumTypeface);

        // Default values
        defaultHeight = 165;

        weightPicker.setTypeface(boldTypeface);
        weightPicker.setSelectedTypeface(boldTypeface);
        // The weight picker runs from 30 to 250 and starts at 70.
        weightPicker.setMaxValue(250);
        weightPicker.setMinValue(30);
        weightPicker.setValue(70);

        // Runs after defaultHeight is reset, so the height picker always starts at 165 on a new
        // view.
        setupHeightPicker();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the activity reference here means nothing that needs it may run after detach.
        hostActivity = null;
    }
}
