/*
 * Shows the athlete's BMI result. updateBmi runs once from onCreateView: it reads the last stored
 * weight from DatabaseHelper and the height, gender value and age from AppPrefs, then fills the
 * category, weight, ideal-weight and summary texts and swings a needle image toward the BMI. The
 * activity field is set in onAttach and cleared in onDetach, so updateBmi and the view setup need
 * the fragment to be attached. saveAgeAndHeight copies the age, and the height read by the last
 * updateBmi, into the shared GoalActivity.goal.
 */
package app.goal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.database.DatabaseHelper;

import app.prefs.AppPrefs;

import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.GoalActivity;

import java.util.Locale;
import androidx.core.app.ActivityCompat;

public class BmiResultFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    private Activity activity;
    private View rootView, backgroundView;
    private Display display;
    private TextView bmiCategoryText, weightValueText, idealWeightText, labelText, valueText, summaryText, extraText;
    private CountDownTimer animTimer;
    private long animDuration = 3000;
    private ImageView needle;
    /**
     * Angles are needle rotations in degrees, from -90 to at most 90, and currentAngle carries the
     * animation position from one timer tick to the next.
     */
    private float weight, height, bmi, idealWeight, targetAngle, age, currentAngle = -90, angleOffset = 0;
    private String gender;
    private DatabaseHelper weightStore;
    private Typeface lightTypeface, boldTypeface;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void loadAge() {
        age = AppPrefs.peekInstance().getAthleteAge();
    }


    public void saveAgeAndHeight() {
        // Values are stored as strings. The cast drops the height's fraction, so 170.6 becomes
        // "170", and 0 is stored if updateBmi has not run yet.
        GoalActivity.goal.setAge("" + AppPrefs.peekInstance().getAthleteAge());
        GoalActivity.goal.setHeight("" + (int) height);
    }

    /**
     * Rounds to one decimal with Locale.US so the text has a dot that parseFloat reads back, then
     * drops a zero fraction: 65.0 gives "65" and 65.94 gives "65.9".
     */
    public String formatNumber(float num) {
        float number = parseFloatOrZero(String.format(Locale.US, "%.1f", num));
        if (number == ((int) number)) return "" + (int) number;
        return "" + number;
    }

    public void updateBmi() {
        weight = weightStore.loadLastWeight();
        height = AppPrefs.peekInstance().getUserHeight();
        gender = AppPrefs.peekInstance().getGenre();
        loadAge();
        // Height is divided by 100 before squaring, so it is taken in centimetres: 70 kg at 170 cm
        // gives 70 / 2.89, about 24.22.
        bmi = weight / ((height / 100) * (height / 100));
        // When the stored gender value is "1" the base is 50, otherwise 45.5, and height times
        // 0.3937 is inches. At 170 cm: 66.93 - 60 = 6.93, times 2.3 is 15.94, giving 65.94 with
        // base 50.
        if (gender.equals("1")) {
            idealWeight = (float) (50 + ((height * 0.3937 - 60) * 2.3));
        } else {
            idealWeight = (float) (45.5 + ((height * 0.3937 - 60) * 2.3));
        }
        String weightFormatted = formatNumber(weight) + " " + activity.getString(R.string.weight_unit);
        String weightFormatted2 = formatNumber(idealWeight) + " " + activity.getString(R.string.weight_unit);
        String gap = formatNumber(Math.abs(weight - idealWeight)) + " " + activity.getString(R.string.weight_unit);
        String desc = activity.getString(R.string.weight_status_prefix) + " ";
        // Both weights are compared after rounding to one decimal, so values that display the
        // same, such as 65.94 and 65.9, count as the ideal being reached.
        float roundedWeight = parseFloatOrZero(String.format(Locale.US, "%.1f", weight));
        float roundedIdeal = parseFloatOrZero(String.format(Locale.US, "%.1f", idealWeight));
        if (roundedWeight > roundedIdeal) {
            desc += activity.getString(R.string.weight_gap_prefix) + " " + gap + " " + activity.getString(R.string.weight_over_suffix);
        } else {
            if (roundedWeight == roundedIdeal) {
                desc += activity.getString(R.string.weight_ideal_reached) + " " + activity.getString(R.string.weight_status_suffix);
            } else {
                desc += activity.getString(R.string.weight_gap_prefix) + " " + gap + " " + activity.getString(R.string.weight_status_suffix);
            }
        }
        // Four bands: below 18.5, 18.5 to under 25, 25 to under 29.9, and everything from 29.9 up
        // in the last branch.
        if (bmi < 18.5) {
            bmiCategoryText.setText(activity.getString(R.string.bmi_underweight));
            bmiCategoryText.setTextColor(getResources().getColor(R.color.bmi_underweight_color));
        } else if ((bmi >= 18.5) & (bmi < 25)) {
            bmiCategoryText.setText(activity.getString(R.string.bmi_normal));
            bmiCategoryText.setTextColor(getResources().getColor(R.color.bmi_normal_color));
        } else if ((bmi < 29.9) & (bmi >= 25)) {
            bmiCategoryText.setText(activity.getString(R.string.bmi_overweight));
            bmiCategoryText.setTextColor(getResources().getColor(R.color.bmi_overweight_color));
        } else {
            bmiCategoryText.setText(activity.getString(R.string.bmi_obese));
            bmiCategoryText.setTextColor(getResources().getColor(R.color.bmi_obese_color));
        }
        summaryText.setText(desc);
        weightValueText.setText(weightFormatted);
        idealWeightText.setText(weightFormatted2);
        float roundedBmi = parseFloatOrZero(String.format(Locale.US, "%.1f", bmi));
        // BMI 13 and below maps to -90 and 43 and above to 90. In between, each 0.1 of rounded BMI
        // adds 0.6 degrees, so 24.2 gives 112 steps, and 67.2 - 90 = -22.8.
        if (bmi <= 13) {
            targetAngle = -90;
        } else if (bmi >= 43) {
            targetAngle = 90;
        } else {
            targetAngle = (float) ((roundedBmi - 13) / 0.1 * 0.6 - 90);
        }
        // The needle is first shown at the angle left by the previous run, then the animation
        // starts again from -90.
        needle.setRotation(currentAngle);
        animDuration = 5000;
        currentAngle = -90;
        // After a one-second delay, a timer ticking every 10 ms moves the needle one degree per
        // tick. The full 180-degree sweep needs about 180 ticks, which fits inside the 5000 ms
        // timer, and the last tick snaps the needle to the exact target and cancels the timer.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animTimer = new CountDownTimer(animDuration, 10) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (currentAngle <= targetAngle - 1) {
                            needle.setRotation(currentAngle);
                            currentAngle++;
                        } else {
                            needle.setRotation(targetAngle);
                            currentAngle = targetAngle;
                            animTimer.cancel();
                        }
                    }

                    @Override
                    public void onFinish() {

                    }
                }.start();
            }
        }, 1000);
    }

    /**
     * Returns 0 for text that Float.parseFloat rejects, so callers get a number instead of an
     * exception.
     */
    public float parseFloatOrZero(String str) {
        float number;
        try {
            number = Float.parseFloat(str);
        } catch (NumberFormatException nfe) {
            number = 0;
        }
        return number;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_bmi_result, container, false);
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = activity.getWindowManager().getDefaultDisplay();

        bmiCategoryText = (TextView) rootView.findViewById(R.id.bmi_category_text);
        weightValueText = (TextView) rootView.findViewById(R.id.weight_value_text);
        idealWeightText = (TextView) rootView.findViewById(R.id.ideal_weight_text);
        labelText = (TextView) rootView.findViewById(R.id.label_text);
        valueText = (TextView) rootView.findViewById(R.id.value_text);
        summaryText = (TextView) rootView.findViewById(R.id.summary_text);
        needle = (ImageView) rootView.findViewById(R.id.needle);
        extraText = (TextView) rootView.findViewById(R.id.title_text);
        backgroundView = rootView.findViewById(R.id.background_view);

        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        bmiCategoryText.setTypeface(boldTypeface);
        weightValueText.setTypeface(boldTypeface);
        idealWeightText.setTypeface(boldTypeface);
        labelText.setTypeface(lightTypeface);
        valueText.setTypeface(lightTypeface);
        summaryText.setTypeface(lightTypeface);

        if (AppPrefs.peekInstance().getLightMode()) {
            backgroundView.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_light));
        } else {
            backgroundView.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_dark));
        }

        // The store must exist before updateBmi, which reads the last weight from it.
        weightStore = new DatabaseHelper(activity);
        updateBmi();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
}
