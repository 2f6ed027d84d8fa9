/*
 * Computes and shows a daily calorie target for the goal screen. It uses the user's age, height
 * and gender from AppPrefs, the weight, target weight and intake level read from the hosting
 * GoalActivity, and a weekly weight-change rate picked on a slider. refreshWeightGoal gathers the
 * inputs and sets the weight-change figure, then calls updateStepText, which chains into
 * updateCalorieDisplay and updateAchieveDate; each slider change re-enters the same chain. Results
 * are shared through fields and through the static goal, goalType and macros on GoalActivity.
 * Inputs stay at zero until refreshWeightGoal runs, and saveGoal writes the last computed values
 * back into GoalActivity.goal.
 */
package app.goal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.slider.Slider;

import app.database.PersianDate;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.Activities.GoalActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Several methods cast the stored activity to GoalActivity, so hosting this fragment in any other
 * activity type fails with a ClassCastException when they run.
 */
public class CalorieGoalFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {


    private View rootView ;
    /**
     * Set in onAttach and cleared in onDetach; most methods read strings, resources or
     * GoalActivity values through it.
     */
    private Activity activity;
    private Display display;


    // داده های کاربر
    private float  weight , height , age , activityFactor , maintenanceCalories , targetCalories;
    /**
     * gender comes from the genre preference and is only compared with 2 for the calorie floor;
     * daysToGoal is written by updateAchieveDate and read by updateCalorieDisplay.
     */
    private int    gender , daysToGoal ;

    /**
     * Weekly rate in kg read from the saved goal when the view is created; refreshWeightGoal sets
     * it to 0.5 when it is zero outside keep-weight mode, and to 0 in keep-weight mode. saveGoal
     * stores the slider value, not this field.
     */
    private float stepWeight ;
    /**
     * For lose and gain goals this is the kg distance to the target, positive when the target lies
     * in the chosen direction; it is 0 for keep. updateAchieveDate divides it by the daily rate.
     */
    private float weightChange ;

    // فونت ها
    private Typeface lightTypeface , boldTypeface ;

    // دیالوگ
    private AlertDialog.Builder goalDialogBuilder ;
    private AlertDialog goalDialog;
    private TextView dialogTitleText , dialogMessageText ;
    private Button dialogOkButton , dialogHideButton ;

    // تقویم
    private Calendar startCalendar = Calendar.getInstance();       // تاریخ امروز
    /**
     * Rebuilt by formatStartDate from the stored start date; until then it holds the time this
     * fragment was created, which is shown as the start when no start date is stored.
     */
    private Calendar displayCalendar = Calendar.getInstance();      // تاریخ شروع
    /**
     * Replaced on each updateAchieveDate call; saveGoal stores its millis as the achieve date.
     */
    private Calendar achieveCalendar = Calendar.getInstance();       // تاریخ رسیدن به هدف

    // عناصر رابط کاربری
    private TextView subtitleText , captionText , startDateText , achieveDateText;
    private TextView hintText , calorieText , changeWeightText , goalLabel , stepText ;
    private TextView titleText , statusText;
    private ImageView statusIcon ;
    private Slider weightSlider ;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    // daily calorie offset: 110 kcal per 0.1 kg of weekly weight change
    public int calorieDeltaForWeight(float weightDiffKg) {
        double MULT_WEIGHT_TO_CALORIE = 110.0;
        double STEP_WEIGHT_TO_CAL = 0.1;
        // Example: 0.5 kg gives 0.5 / 0.1 = 5 steps, and 5 times 110 is 550 kcal; the int cast
        // drops any fraction.
        int deltaCalories = (int) ((weightDiffKg / STEP_WEIGHT_TO_CAL) * MULT_WEIGHT_TO_CALORIE);
        return deltaCalories;
    }

    public void loadUserData() {
        height = AppPrefs.peekInstance().getUserHeight();
        // Genre text that is not a number gives 0, which is not 2, so that user gets the 1200 kcal
        // floor later.
        gender = parseIntOrZero(AppPrefs.peekInstance().getGenre());
        age = AppPrefs.peekInstance().getAthleteAge();
    }

    public void updateActivityFactor() {
        // Levels outside 1 to 5 leave activityFactor unchanged; before any valid level it is 0,
        // which makes maintenanceCalories 0.
        int intakeLevel = ((GoalActivity) activity).getIntakeValue();

        if (intakeLevel == 1)
            activityFactor = 1.2f;
        else if (intakeLevel == 2)
            activityFactor = 1.375f;
        else if (intakeLevel == 3)
            activityFactor = 1.55f;
        else if (intakeLevel == 4)
            activityFactor = 1.725f;
        else if (intakeLevel == 5)
            activityFactor = 1.9f;
    }

    public void updateCalorieDisplay(float weightStep) {

        maintenanceCalories = 0;
        double delta;

        // Harris-Benedict basal metabolic rate
        if (AppPrefs.peekInstance().getGenre().equals("1")) {
            // Genre "1" uses the first coefficient set and any other value the second. Example:
            // age 30, height 180, weight 80 gives -204 + 900 + 1096 + 66 = 1858, and with factor
            // 1.2 maintenance is about 2230.
            delta = -(6.8 * age) + (5.0f * height) + (13.7 * weight) + 66.0;
        } else {
            delta = -(4.7 * age) + (1.8 * height) + (9.6 * weight) + 655.0;
        }

        maintenanceCalories = (float) delta;
        maintenanceCalories *= activityFactor;

        int deltaCalories;

        // Goal type 1 subtracts the rate's calorie delta, 2 keeps maintenance and 3 adds the
        // delta; any other type leaves targetCalories at its previous value. Example: maintenance
        // 2229.6 with a 0.5 kg losing rate gives 2229.6 - 550 = 1679.6, shown as 1679.
        if (GoalActivity.goalType == 1) {
            deltaCalories = calorieDeltaForWeight(weightStep);
            targetCalories = maintenanceCalories - deltaCalories;
        } else if (GoalActivity.goalType == 2) {
            targetCalories = maintenanceCalories;
        } else if (GoalActivity.goalType == 3) {
            deltaCalories = calorieDeltaForWeight(weightStep);
            targetCalories = maintenanceCalories + deltaCalories;
        }

        String calorieString = (int)targetCalories + " " + activity.getString(R.string.calorieUnit);
        calorieText.setText(calorieString);

        // Runs before the status text is built because it recomputes daysToGoal, which that text
        // shows.
        updateAchieveDate(weightStep );

        // Gender 2 gets a 1000 kcal floor and everyone else 1200; below the floor the status shows
        // a warning instead of the days to goal.
        int minCalorie = (gender == 2) ? 1000 : 1200;
        String statusString;

        if (targetCalories < minCalorie) {
            statusString = activity.getString(R.string.lowCalorieStatus);
            calorieText.setTextColor(getResources().getColor(R.color.alertColor));
            statusIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.low_calorie_icon));
        } else {
            statusString = activity.getString(R.string.daysToGoalPrefix) + " " + daysToGoal + " " + activity.getString(R.string.daysToGoalSuffix);
            calorieText.setTextColor(getResources().getColor(R.color.normalColor));
            statusIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.normal_calorie_icon));
        }

        statusText.setText(statusString);
    }

    public void refreshWeightGoal() {

        // Inputs are read fresh on each call, so values changed on the activity are picked up
        // here.
        loadUserData();

        updateActivityFactor();

        weight = ((GoalActivity) activity).getWeightValue();
        float targetWeight = ((GoalActivity) activity).getActivityValue();

        // A missing or zero saved rate becomes 0.5 kg a week and is written back to the goal, so
        // lose and gain goals do not start from a zero rate.
        if (stepWeight == 0 & GoalActivity.goalType != 2) {
            GoalActivity.goal.setStepWeight("0.5");
            stepWeight = parseFloatOrZero(GoalActivity.goal.getStepWeight());
        }

        // Computed before the branch so that the displayed magnitude is the same for both
        // directions; the lose and gain branches then recompute the sign.
        weightChange = (targetWeight - weight) ;

        String changeWeightString = formatNumber(Math.abs(weightChange)) + " " + activity.getString(R.string.weightUnit);

        if (GoalActivity.goalType == 1) {
            goalLabel.setText(activity.getString(R.string.loseWeightLabel));
            weightChange = (weight - targetWeight) ;
            changeWeightText.setTextColor(getResources().getColor(R.color.loseColor));
            // updateStepText is called directly below, so the figures refresh even when the slider
            // value does not change.
            weightSlider.setValue(stepWeight);
        } else if (GoalActivity.goalType == 3) {
            goalLabel.setText(activity.getString(R.string.gainWeightLabel));
            weightChange = (targetWeight - weight);
            changeWeightText.setTextColor(getResources().getColor(R.color.alertColor));
            weightSlider.setValue(stepWeight);
        } else {
            changeWeightString = 0 + " " + activity.getString(R.string.weightUnit);
            weightChange = 0f ;
            goalLabel.setText(activity.getString(R.string.keepWeightLabel));
            // Keep mode zeroes both rate and change, so updateAchieveDate computes 0 / 0. That
            // gives NaN, which casts to 0, so daysToGoal becomes 1.
            stepWeight = 0f ;
        }

        changeWeightText.setText(changeWeightString);
        updateStepText(stepWeight);
    }

    public void updateAchieveDate(float stepWeight ) {

        daysToGoal = 0 ;
        // Days equal the distance divided by the daily rate (weekly rate / 7), plus one. Example:
        // 5 kg at 0.5 kg a week is 5 / (0.5 / 7), about 70, so about 71 days; the int cast
        // truncates.
        daysToGoal = (int) (Math.abs(weightChange) / (stepWeight / 7 )) + 1 ;

        // Counts from today unless a start date is stored; in that case formatStartDate refreshes
        // displayCalendar as a side effect, and its time is copied here.
        achieveCalendar = Calendar.getInstance();
        if(!GoalActivity.goal.getStartDate().equals("")) {
            formatStartDate(GoalActivity.goal.getStartDate());
            achieveCalendar.setTimeInMillis(displayCalendar.getTimeInMillis());
        }

        achieveCalendar.add(Calendar.DATE, daysToGoal);

        PersianDate finalDate = new PersianDate();

        int dayOfMonth = achieveCalendar.get(Calendar.DAY_OF_MONTH);
        int month = achieveCalendar.get(Calendar.MONTH);
        int year = achieveCalendar.get(Calendar.YEAR);

        // Calendar.MONTH is zero-based and is passed to PersianDate unchanged.
        finalDate.setGregorianDate(year , month , dayOfMonth);
        String finalDateMonth = finalDate.getMonthName();
        String finalDateYear = finalDate.getDay() + " " + finalDateMonth + " " + finalDate.getYear() ;

        achieveDateText.setText(finalDateYear);

        // The start label uses the stored start date when there is one, otherwise displayCalendar,
        // which then still holds its creation-time value.
        if(!GoalActivity.goal.getStartDate().equals("")) {
            finalDateYear = formatStartDate(GoalActivity.goal.getStartDate());
        } else {
            dayOfMonth = displayCalendar.get(Calendar.DAY_OF_MONTH);
            month = displayCalendar.get(Calendar.MONTH);
            year = displayCalendar.get(Calendar.YEAR);
            finalDate.setGregorianDate(year , month, dayOfMonth);
            finalDateMonth = finalDate.getMonthName();
            finalDateYear = finalDate.getDay() + " " + finalDateMonth + " " + finalDate.getYear();
        }

        startDateText.setText(finalDateYear);

    }

    // the start date is stored either as epoch millis or as yyyy-MM-dd
    public String formatStartDate(String dateString) {

        // displayCalendar is reset on every call and callers read it afterwards, so this method
        // both formats the date and updates shared state.
        displayCalendar = Calendar.getInstance();
        long time = parseLongOrZero(dateString);

        // A positive number is taken as epoch millis. A dash-separated date makes parseLong fail
        // and return 0, which falls through to the date parser. That parser reads the goal's
        // stored start date rather than the argument, and if parsing fails displayCalendar stays
        // at the current time.
        if(time > 0) {
            displayCalendar.setTimeInMillis(time);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            Date d;
            try {
                d = sdf.parse(GoalActivity.goal.getStartDate());
                displayCalendar.setTime(d);
            } catch (ParseException e) { }
        }

        PersianDate startDate = new PersianDate();

        int
                dayOfMonth = displayCalendar.get(Calendar.DAY_OF_MONTH),
                month = displayCalendar.get(Calendar.MONTH),
                year = displayCalendar.get(Calendar.YEAR);

        startDate.setGregorianDate(year , month , dayOfMonth);
        return startDate.getDay() + " " + startDate.getMonthName() + " " + startDate.getYear() ;
    }

    public void updateStepText(float step) {

        String stepString = formatNumber(step) + " " + activity.getString(R.string.weeklyWeightUnit);
        stepText.setText(stepString);

        // Rates of 1 kg a week or more get the alert color.
        if (step < 1.0f)
            stepText.setTextColor(getResources().getColor(R.color.normalColor));
        else
            stepText.setTextColor(getResources().getColor(R.color.alertColor));

        // Every rate change, from the slider or from refreshWeightGoal, recalculates the calories,
        // achieve date and status here.
        updateCalorieDisplay(step);
    }

    public boolean validateTarget() {
        // A target below 1 kcal, such as when activityFactor is still 0, fails validation and
        // shows the low-calorie dialog.
        if(targetCalories < 1) {
            showErrorDialog();
            return false;
        }
        return true ;
    }

    public int getTargetCalories() {
        return (int)targetCalories ;
    }

    public void saveGoal() {
        // The slider's current value, not the stepWeight field, is what gets stored.
        if(GoalActivity.goalType != 2)
            GoalActivity.goal.setStepWeight( "" + weightSlider.getValue() );
        else
            GoalActivity.goal.setStepWeight( "0" );

        GoalActivity.goal.setChangeWeight("" + weightChange);

        // An existing start date is kept; otherwise the fragment's creation time is stored as
        // epoch millis, which formatStartDate reads back as millis.
        if(GoalActivity.goal.getStartDate().equals(""))
            GoalActivity.goal.setStartDate("" + startCalendar.getTimeInMillis() );
        GoalActivity.goal.setAchiveDate("" + achieveCalendar.getTimeInMillis() );

        // Macro shares are whole percentages, and dividing by 100 splits targetCalories among
        // them. Grams then follow from 4 kcal per gram for carb and protein and 9 for fat.
        // Example: 2000 kcal with 25% fat gives 500 / 9 = 55 g after truncation.
        float
                carbPercent = ((float)GoalActivity.macros.getCarb() / 100) ,
                proteinPercent = ((float)GoalActivity.macros.getProtein() / 100) ,
                fatPercent = ((float)GoalActivity.macros.getFat() / 100) ;

        GoalActivity.goal.setDayCalorie("" + (int) targetCalories );
        GoalActivity.goal.setDayCarb("" + (int) (carbPercent * targetCalories / 4));        // 4 Cal for each gram
        GoalActivity.goal.setDayProtein("" + (int) (proteinPercent * targetCalories / 4));  // 4 Cal for each gram
        GoalActivity.goal.setDayFat("" + (int) (fatPercent * targetCalories / 9));          // 9 Cal for each gram

    }

    // one decimal place, without ".0" for whole numbers
    public String formatNumber(float num) {
        // Locale.US keeps a dot as the decimal mark, so Float.parseFloat can read the text back.
        // Example: 2.04 becomes 2.0 and prints as 2, while 1.46 becomes 1.5.
        float result = parseFloatOrZero(String.format(Locale.US, "%.1f", num));
        int numInt = 0 ;
        numInt = (int) result;
        if (result == numInt)
            return "" + numInt;
        else
            return "" + result;
    }

    public void showErrorDialog() {

        LayoutInflater inflater = LayoutInflater.from(activity);
        View dialog_root_view = inflater.inflate(R.layout.message_dialog, null );

        // Each call builds a new builder and dialog, replacing the earlier references.
        goalDialogBuilder = new AlertDialog.Builder(activity, R.style.dialogStyle);
        goalDialogBuilder.setView(dialog_root_view);
        goalDialogBuilder.setCancelable(true);
        goalDialog = goalDialogBuilder.create();
        goalDialog.show();

        // The window is taken after show, and its background is made transparent so no default
        // frame is drawn behind the inflated layout.
        Window window = goalDialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogHideButton = (Button) dialog_root_view.findViewById(R.id.hideButton);
        dialogOkButton = (Button) dialog_root_view.findViewById(R.id.okButton);

        dialogTitleText = (TextView) dialog_root_view.findViewById(R.id.dialogTitle);
        dialogMessageText = (TextView) dialog_root_view.findViewById(R.id.dialogMessage);

        dialogTitleText.setTypeface(boldTypeface);

        // Only the OK button is used, and it only dismisses the dialog.
        dialogHideButton.setVisibility(View.GONE);

        dialogTitleText.setText(getString(R.string.lowCalorieTitle));
        dialogMessageText.setText(getString(R.string.lowCalorieMessage));

        dialogOkButton.setText(getString(R.string.okText));
        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goalDialog.dismiss();
            }
        });

    }


    /**
     * This parser and the two below return 0 for text that is not a number instead of throwing;
     * callers rely on 0 as the missing value.
     */
    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public long parseLongOrZero(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is kept only when the context is an Activity; onCreateView and the
        // calculations use it without a null check.
        if (context instanceof Activity){
            activity =(Activity) context;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.calorie_goal_fragment, container, false);
        // With ADJUST_PAN the window pans instead of resizing when the soft keyboard opens.
        activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        display = activity.getWindowManager().getDefaultDisplay();

        // STEPS
        titleText = (TextView) rootView.findViewById(R.id.titleText);

        weightSlider = (Slider) rootView.findViewById(R.id.weightSlider);
        stepText = (TextView) rootView.findViewById(R.id.stepText);
        subtitleText = (TextView) rootView.findViewById(R.id.subtitleText);
        captionText = (TextView) rootView.findViewById(R.id.captionText);
        startDateText = (TextView) rootView.findViewById(R.id.startDateText);
        achieveDateText = (TextView) rootView.findViewById(R.id.achieveDateText);

        // TARGET
        hintText = (TextView) rootView.findViewById(R.id.hintText);
        calorieText = (TextView) rootView.findViewById(R.id.calorieText);
        goalLabel = (TextView) rootView.findViewById(R.id.goalLabel);
        changeWeightText = (TextView) rootView.findViewById(R.id.changeWeightText);

        statusText = (TextView) rootView.findViewById(R.id.statusText);
        statusIcon = (ImageView) rootView.findViewById(R.id.statusIcon);

        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");


        stepText.setTypeface(boldTypeface);
        achieveDateText.setTypeface(boldTypeface);
        startDateText.setTypeface(boldTypeface);
        calorieText.setTypeface(boldTypeface);
        changeWeightText.setTypeface(boldTypeface);

        subtitleText.setTypeface(lightTypeface);
        captionText.setTypeface(lightTypeface);
        hintText.setTypeface(lightTypeface);
        goalLabel.setTypeface(lightTypeface);

        // The saved rate is read once here; refreshWeightGoal may replace it and push it into the
        // slider.
        stepWeight = parseFloatOrZero(GoalActivity.goal.getStepWeight());
        // Each slider value change reruns the calculation chain with the new rate.
        weightSlider . addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float progress, boolean fromUser) {
                updateStepText(progress);
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to the activity after detaching.
        activity = null;
    }

}
