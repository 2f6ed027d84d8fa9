/*
 * Shows a day's calorie summary: eaten, burned, the target, and how many calories are left or
 * over, with two animated progress bars. onAttach keeps the host Activity. onCreateView looks up
 * views, sets fonts and wires the report button, and showDayProgress needs both to have run. The
 * day's budget is the target plus burned calories, so burned calories raise the allowance. The
 * eaten bar animates after 500 ms and the over bar after 800 ms.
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
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.ReportCalorieActivity;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.Goal;

import android.animation.ObjectAnimator;

public class MealFragment extends Fragment {
    private View rootView;
    private ProgressBar eatenProgress, remainingProgress;
    private TextView titleText, goalText, targetText, eatenText, burnedText, remainingText, goalLabelText, caloriesLabelText, burnedLabelText, remainingLabel;
    /**
     * The eaten and burned values are truncated from the day log. overCalories stays 0 unless
     * intake exceeds the budget, and it drives the second bar.
     */
    private int caloriesEaten =0, overCalories = 0, caloriesBurned=0, remainingCalories;
    private ImageView goalIcon;
    private RelativeLayout reportButton;
    private Activity activity;
    private Typeface lightTypeface, ultraLightTypeface, boldTypeface;
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);

    }

    /**
     * activity and all view fields are used directly, so this must run between onCreateView and
     * onDetach. dayLog and usersGoal may be null.
     */
    public void showDayProgress(DayLog dayLog, Goal usersGoal, float requestedCalories) {

        if (dayLog != null) {
            caloriesEaten = (int) dayLog.getDayCalorieGet();
            caloriesBurned = (int) dayLog.getDayCalorieBurn();
            // A count of zero or less is shown as "---" rather than a number.
            if (caloriesEaten>0){
                eatenText.setText(""+caloriesEaten);
            }else {
                eatenText.setText("---");
            }
            if (caloriesBurned>0) {
                burnedText.setText(""+caloriesBurned);
            }else {
                burnedText.setText("---");
            }
        } else {
            caloriesEaten = 0;
            caloriesBurned = 0;

            remainingCalories = 0;
            eatenText.setText("---");
            burnedText.setText("---");
        }
        // A stored goal switches the caption, icon and label to the custom variants. The calorie
        // target itself always comes from requestedCalories.
        if (usersGoal != null) {
           goalText.setText(getString(R.string.goal_custom));
            goalIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_goal_custom));
            goalLabelText.setText(getString(R.string.goal_custom_label));

        } else {
            goalText.setText(getString(R.string.goal_default));;
            goalIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_goal_default));
            goalLabelText.setText(getString(R.string.goal_default_label));


        }
        targetText.setText("" + (int) requestedCalories);
        // Example: target 2000, eaten 1800 and burned 300 give 2000 - 1800 + 300 = 500 left.
        // Eating 2500 with nothing burned gives -500, shown as 500 over.
        remainingCalories = (int) (requestedCalories - caloriesEaten +caloriesBurned);

        // Exactly zero counts as left, so overCalories is reset to 0.
        if (remainingCalories < 0) {
            remainingText.setText("" + -1 * (remainingCalories));
            overCalories = -1 * (remainingCalories);
            remainingLabel.setText(activity.getString(R.string.calories_over));
        } else {
            remainingText.setText("" + remainingCalories);
            this.overCalories = 0;
            remainingLabel.setText(activity.getString(R.string.calories_left));

        }

        // If the over bar differs from the new amount it restarts at 0, so the later animation
        // rises from zero. If it matches, the animation runs from the value to itself and nothing
        // moves.
        if (remainingProgress.getProgress() != overCalories) {
            remainingProgress.setProgress(0);
        }
        // Both bars share the maximum target plus burned. For example, 2000 + 300 = 2300, so
        // eating 2300 fills the eaten bar, and the over bar fills only when the excess reaches
        // 2300.
        eatenProgress.setMax((int) (caloriesBurned+requestedCalories));
        remainingProgress.setMax((int) (requestedCalories+caloriesBurned));

        // The Handler binds to the calling thread's Looper, so this method needs a thread that has
        // one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ObjectAnimator animation = ObjectAnimator.ofInt(eatenProgress, "progress", eatenProgress.getProgress(), caloriesEaten);
                animation.setDuration(300); //in milliseconds
                animation.setInterpolator(new LinearInterpolator());
                animation.start();


            }
        }, 500);

        // The 800 ms delay lets the eaten bar's 300 ms animation, which starts at 500 ms, finish
        // before this bar starts.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                ObjectAnimator animation = ObjectAnimator.ofInt(remainingProgress, "progress", remainingProgress.getProgress(), overCalories);
                animation.setDuration(300); //in milliseconds
                animation.setInterpolator(new LinearInterpolator());
                animation.start();
            }
        }, 800);


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_calorie_summary, container, false);
        titleText = rootView.findViewById(R.id.calorie_title);
        goalLabelText = rootView.findViewById(R.id.calorie_goal_label);
        goalText = rootView.findViewById(R.id.calorie_goal_text);
        targetText = rootView.findViewById(R.id.calorie_target);
        caloriesLabelText = rootView.findViewById(R.id.calorie_eaten_label);
        eatenText = rootView.findViewById(R.id.calorie_eaten);
        burnedLabelText = rootView.findViewById(R.id.calorie_burned_label);
        burnedText = rootView.findViewById(R.id.calorie_burned);
        remainingText = rootView.findViewById(R.id.calorie_remaining);
        remainingLabel = rootView.findViewById(R.id.calorie_remaining_label);
        eatenProgress = rootView.findViewById(R.id.calorie_eaten_progress);
        remainingProgress = rootView.findViewById(R.id.calorie_remaining_progress);
        goalIcon = rootView.findViewById(R.id.calorie_goal_icon);
        reportButton = rootView.findViewById(R.id.calorie_report_button);

        lightTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        boldTypeface = Typeface.createFromAsset(requireActivity().getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleText.setTypeface(boldTypeface);
        goalLabelText.setTypeface(lightTypeface);
        targetText.setTypeface(boldTypeface);
        goalText.setTypeface(lightTypeface);
        eatenText.setTypeface(boldTypeface);
        caloriesLabelText.setTypeface(lightTypeface);
        burnedText.setTypeface(boldTypeface);
        burnedLabelText.setTypeface(lightTypeface);
        remainingText.setTypeface(boldTypeface);


        // The report button opens ReportCalorieActivity using the Activity kept in onAttach.
        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               Intent intent = new Intent(activity, ReportCalorieActivity.class);
               startActivity(intent);

            }
        });
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment stops referencing the Activity, so showDayProgress
        // must not be called after this.
        activity = null;

    }
}
