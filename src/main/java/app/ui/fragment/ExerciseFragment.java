/*
 * Shows a day's protein, carbohydrate and fat grams against gram goals, using texts, progress bars
 * and over-goal icons. onAttach keeps the host Activity and onCreateView looks up the views and
 * sets fonts. bindDayData reads both, so it must come after them. bindDayData reads a status from
 * DailyResetChecker and calls updateVisibility to pick a full or reduced layout. It then derives
 * gram goals from calorie percentages, writes the left/over texts and animates the bars after a
 * delay. Tapping the protein or carb row opens AccountActivity.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.database.DailyResetChecker;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.NutritionGoalActivity;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.Macros;

import android.animation.ObjectAnimator;

public class ExerciseFragment extends Fragment implements View.OnClickListener {
    private View rootView;
    private ProgressBar proteinProgress,  carbProgress, fatProgress;
    private TextView titleText, subtitleText, calorieTotalText,calorieGoalText,
            carbValueText, proteinEatenText, proteinEatenValueText,
            carbRemainingText, fatRemainingText,proteinLabelText, carbLabelText,
            fatValueText, fatGoalText,calorieRemainingText, proteinRemainingText;

    /**
     * Gram values from the last bindDayData call. The progress values copy the eaten grams and are
     * read later by the delayed animation.
     */
    private float proteinEaten=0, carbEaten=0, fatEaten=0, proteinGoal=0, carbGoal=0, fatGoal=0,
            proteinProgressValue=0, carbProgressValue=0,fatProgressValue=0;
    /**
     * Goal minus eaten, computed on truncated ints. Zero or less means the goal is reached or
     * exceeded.
     */
    private int proteinRemaining=0, carbRemaining=0,fatRemaining=0;
    private int caloriesBurnedInt=0;
    private ImageView carbIcon, proteinIcon, fatIcon;
    private Activity activity;
    private Typeface lightTypeface, ultraLightTypeface, boldTypeface;
    private LinearLayout goalRow, carbRow, proteinRow;
    private DailyResetChecker subscription = new DailyResetChecker();
    /**
     * Caches the checker's isSyncPending result at the start of each bindDayData. It picks the
     * layout, the carb and fat icon behaviour, and which bars animate.
     */
    private boolean subsStatus = false;





    /**
     * Saves nothing beyond the superclass state, so the bound values must be rebound after the
     * fragment is recreated.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * When subsStatus is true, this shows the detail texts, hides the protein and carb rows and
     * makes the goal row open NutritionGoalActivity. Otherwise it hides those texts and shows the
     * two rows instead. A goal-row listener set by an earlier true call stays in place after a
     * later false call.
     */
    public void updateVisibility() {
        if (subsStatus) {
            fatValueText.setVisibility(View.VISIBLE);
            fatGoalText.setVisibility(View.VISIBLE);
            carbRemainingText.setVisibility(View.VISIBLE);
            fatRemainingText.setVisibility(View.VISIBLE);
            proteinEatenText.setVisibility(View.VISIBLE);
            calorieRemainingText.setVisibility(View.VISIBLE);
            proteinRow.setVisibility(View.GONE);
            carbRow.setVisibility(View.GONE);
            goalRow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, NutritionGoalActivity.class);

                    startActivity(intent);
                }
            });
        } else {
            fatValueText.setVisibility(View.GONE);
            fatGoalText.setVisibility(View.GONE);
            carbRemainingText.setVisibility(View.GONE);
            fatRemainingText.setVisibility(View.GONE);
            // INVISIBLE keeps the space of these two texts in the layout, while GONE removes the
            // space of the others.
            proteinEatenText.setVisibility(View.INVISIBLE);
            calorieRemainingText.setVisibility(View.INVISIBLE);
            proteinRow.setVisibility(View.VISIBLE);
            carbRow.setVisibility(View.VISIBLE);

        }


        // Both rows get this fragment as their click listener on every call, whatever the status.
        proteinRow.setOnClickListener(this);
        carbRow.setOnClickListener(this);
    }



    /**
     * Needs onAttach and onCreateView to have run, because activity and the view fields are used
     * directly. bindingMacros must not be null, while dayLog and usersGoal may be null.
     */
    public void bindDayData(DayLog dayLog, Goal usersGoal, float requestedCalories, Macros bindingMacros) {
         subsStatus = subscription.isSyncPending();
         updateVisibility();
        // Reset first so a null dayLog adds no burned calories left over from an earlier call.
        this.caloriesBurnedInt =0;

if (dayLog != null) {
    proteinEaten = dayLog.getDayProtein();
    carbEaten = dayLog.getDayCarb();
    fatEaten = dayLog.getDayFat();
    caloriesBurnedInt = (int) dayLog.getDayCalorieBurn();


} else {
    proteinEaten = 0;
    carbEaten = 0;
    fatEaten = 0;


}
         // The macro values are percentages of calories; for example, carb 50 becomes 0.5.
         float carbToCalorie = bindingMacros.getCarb()/100.0F;
         float proteinToCalorie = bindingMacros.getProtein()/100.0F;
         float fatToCalorie = bindingMacros.getFat()/100.0F;
        // grams from calories: 4 kcal per gram of carb or protein, 9 kcal per gram of fat
        float burnedCarb = (int) (this.caloriesBurnedInt*carbToCalorie/4);
        // Example: 400 kcal burned with carb 50, protein 20 and fat 30 gives 400*0.5/4 = 50 g carb
        // and 400*0.2/4 = 20 g protein. Fat is 400*0.3/9 = 13.33, truncated to 13 g. These grams
        // are added to each goal.
        float burnedProtein = (int) (this.caloriesBurnedInt*proteinToCalorie/4);
        float burnedFat = (int) (this.caloriesBurnedInt*fatToCalorie/9);
        // A stored goal's gram strings are used when present. A string that fails to parse counts
        // as 0, so that macro's goal becomes just its burned grams.
        if (usersGoal != null) {
            proteinGoal = parseFloatOrZero(usersGoal.getDayProtein()) + burnedProtein;
            carbGoal =parseFloatOrZero(usersGoal.getDayCarb()) + burnedCarb;
            fatGoal = parseFloatOrZero(usersGoal.getDayFat()) +burnedFat;

        } else {

            // Without a stored goal, gram goals come from requestedCalories in the same way. For
            // example, 2000 kcal at protein 20 gives 2000*0.2/4 = 100 g, plus the burned protein.
            proteinGoal = (int) (requestedCalories * proteinToCalorie /4)+burnedProtein;
            carbGoal = (int) (requestedCalories * carbToCalorie /4)+burnedCarb;
            fatGoal = (int) (requestedCalories * fatToCalorie /9)+burnedFat;


        }
        // Each goal string is the prefix, a space, the truncated goal and a trailing slash.
        String proteinGoalText = activity.getString(R.string.macro_goal_prefix)+ " "+ (int)proteinGoal+"/";
        String fatGoalText = activity.getString(R.string.macro_goal_prefix)+ " " + (int)fatGoal + "/";
        String carbGoalText = activity.getString(R.string.macro_goal_prefix) +" "+ (int)carbGoal + "/";

        // The protein goal string goes to carbValueText, the fat string to fatGoalText and the
        // carb string to fatRemainingText.
        carbValueText.setText(proteinGoalText);
        this.fatGoalText.setText(fatGoalText);
        fatRemainingText.setText(carbGoalText);
        // Both operands are truncated first; for example, goal 120.7 and eaten 80.9 give 120 - 80
        // = 40.
        this.proteinRemaining = (int)proteinGoal-(int)proteinEaten;
        this.carbRemaining = (int)carbGoal-(int)carbEaten;
        this.fatRemaining = (int)fatGoal-(int)fatEaten;
        String introduceProtein;
        // Zero remaining falls into the over branch, which negates the value so the count shows as
        // non-negative. For example, -15 is shown as 15 with the over suffix.
        if (this.proteinRemaining>0) {
            introduceProtein = proteinRemaining +" "+activity.getString(R.string.macro_left_suffix);
            // The protein result controls carbIcon whatever subsStatus is. The carb and fat
            // branches show their icons only when subsStatus is true.
            carbIcon.setVisibility(View.INVISIBLE);
        } else {
            introduceProtein= -1*(proteinRemaining) + " "+activity.getString(R.string.macro_over_suffix);
            carbIcon.setVisibility(View.VISIBLE);

        }
        String introduceCarb;
        if (carbRemaining>0) {
            introduceCarb = carbRemaining +" "+activity.getString(R.string.macro_left_suffix);
            proteinIcon.setVisibility(View.INVISIBLE);
        } else {
            introduceCarb= -1*(carbRemaining) + " "+activity.getString(R.string.macro_over_suffix);
            if (subsStatus){
                proteinIcon.setVisibility(View.VISIBLE);
            } else {
                proteinIcon.setVisibility(View.INVISIBLE);
            }

        }

        String introduceFat;
        if (fatRemaining>0) {
            introduceFat = fatRemaining +" "+activity.getString(R.string.macro_left_suffix);
            fatIcon.setVisibility(View.INVISIBLE);
        } else {
            introduceFat= -1*(fatRemaining) + " "+activity.getString(R.string.macro_over_suffix);
            if (subsStatus){
                fatIcon.setVisibility(View.VISIBLE);
            } else {
                fatIcon.setVisibility(View.INVISIBLE);
            }


        }




        // The protein text goes to proteinRemainingText, the fat text to proteinEatenText and the
        // carb text to calorieRemainingText.
        proteinRemainingText.setText(introduceProtein);
        proteinEatenText.setText(introduceFat);
        calorieRemainingText.setText(introduceCarb);
      this.proteinProgressValue = proteinEaten;
      this.carbProgressValue = carbEaten;
      this.fatProgressValue=fatEaten;

        // The eaten grams are shown truncated to whole numbers.
        proteinEatenValueText.setText(""+(int)proteinProgressValue);
        carbRemainingText.setText(""+(int)carbProgressValue);
        fatValueText.setText(""+(int)fatProgressValue);
        // Each bar's maximum is its truncated gram goal, so the bar is full when the eaten grams
        // reach the goal.
        proteinProgress.setMax((int) proteinGoal);
        carbProgress.setMax((int) carbGoal);
        fatProgress.setMax((int) fatGoal);


        // The no-argument Handler binds to the calling thread's Looper, so this method must run on
        // a thread that has one, normally the main thread.
        Handler handler = new Handler();
        // After 500 ms, the protein bar animates over 300 ms from its current progress to the
        // eaten grams. The carb and fat bars animate only when subsStatus is true and are reset to
        // 0 otherwise. The runnable reads fields when it runs, so a bind made within the delay
        // changes what it shows.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ObjectAnimator animation = ObjectAnimator.ofInt(proteinProgress, "progress", proteinProgress.getProgress(), (int)proteinProgressValue);
                animation.setDuration(300); //in milliseconds
                animation.setInterpolator(new LinearInterpolator());
                animation.start();
                if (subsStatus) {
                    ObjectAnimator animation1 = ObjectAnimator.ofInt(carbProgress, "progress", carbProgress.getProgress(), (int)carbProgressValue);
                    animation1.setDuration(300); //in milliseconds
                    animation1.setInterpolator(new LinearInterpolator());
                    animation1.start();
                    ObjectAnimator animation2 = ObjectAnimator.ofInt(fatProgress, "progress", fatProgress.getProgress(), (int)fatProgressValue);
                    animation2.setDuration(300); //in milliseconds
                    animation2.setInterpolator(new LinearInterpolator());
                    animation2.start();
                } else {
                    carbProgress.setProgress(0);
                    fatProgress.setProgress(0);
                }

            }
        }, 500);

    }

    /**
     * Returns 0 for any string that Float.parseFloat rejects with NumberFormatException. A null
     * argument raises NullPointerException, which this catch does not handle.
     */
    public float parseFloatOrZero (String number) {
        try {
            return Float.parseFloat(number);
        }  catch (NumberFormatException e) {
            return 0;
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The Activity is kept only when the context is one; otherwise the field stays null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

    }

    /**
     * Shared by the protein and carb rows: it opens AccountActivity with the string extra trackId
     * set to "41".
     */
    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, AccountActivity.class);
        intent.putExtra("trackId", "41");
        startActivity(intent);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_macro_summary, container, false);
        goalRow = rootView.findViewById(R.id.macro_goal_row);
        titleText = rootView.findViewById(R.id.macro_title);
        subtitleText = rootView.findViewById(R.id.macro_subtitle);
        calorieTotalText=rootView.findViewById(R.id.macro_calorie_total);
        calorieGoalText = rootView.findViewById(R.id.macro_calorie_goal);
        proteinEatenValueText=rootView.findViewById(R.id.protein_eaten_value);
        carbValueText=rootView.findViewById(R.id.carb_value);
        fatValueText=rootView.findViewById(R.id.fat_value);
        fatGoalText=rootView.findViewById(R.id.fat_goal);
        carbRemainingText=rootView.findViewById(R.id.carb_remaining);
        fatRemainingText=rootView.findViewById(R.id.fat_remaining);
        proteinRemainingText=rootView.findViewById(R.id.protein_remaining);
        calorieRemainingText =rootView.findViewById(R.id.macro_calorie_remaining);
        proteinEatenText = rootView.findViewById(R.id.protein_eaten);
        proteinProgress = rootView.findViewById(R.id.protein_progress);
        fatProgress = rootView.findViewById(R.id.fat_progress);
        carbProgress = rootView.findViewById(R.id.carb_progress);
        carbIcon = rootView.findViewById(R.id.carb_icon);
        proteinIcon = rootView.findViewById(R.id.protein_icon);
        fatIcon = rootView.findViewById(R.id.fat_icon);
        proteinRow = rootView.findViewById(R.id.protein_row);
        carbRow = rootView.findViewById(R.id.carb_row);
        proteinLabelText = rootView.findViewById(R.id.protein_label);
        carbLabelText = rootView.findViewById(R.id.carb_label);


        // Fonts are loaded from assets each time the view is created. requireActivity throws if
        // the fragment is not attached.
        lightTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        boldTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleText.setTypeface(boldTypeface);
        proteinEatenValueText.setTypeface(boldTypeface);
        carbValueText.setTypeface(lightTypeface);
        fatValueText.setTypeface(boldTypeface);
        fatGoalText.setTypeface(lightTypeface);
        carbRemainingText.setTypeface(boldTypeface);
        fatRemainingText.setTypeface(lightTypeface);
        proteinRemainingText.setTypeface(lightTypeface);
        calorieRemainingText.setTypeface(lightTypeface);
        proteinEatenText.setTypeface(lightTypeface);




        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The Activity reference is dropped on detach, so bindDayData and the click handlers must
        // not run after this point.
        activity = null;

    }
}
