/*
 * Lets the user pick one of three goals shown as cards, keeping the choice in the static
 * GoalActivity.goalType that the host activity also reads. onCreateView resets the type to 0,
 * meaning no choice. It then wires each card's click to set 1, 2 or 3, repaint the cards and ask
 * the host GoalActivity to run saveWeightStep. selectGoalFromWeights can instead derive the type
 * by comparing the goal's initial and target weights. pulseUnsetCards lets a caller check for a
 * missing choice while prompting the user, and highlightSelectedGoal paints the cards for whatever
 * type is current.
 */
package app.goal;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.GoalActivity;
import androidx.core.app.ActivityCompat;

public class GoalSelectFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set in onAttach and cleared in onDetach. The click handlers cast it to GoalActivity, so the
     * fragment must be hosted by that activity.
     */
    private Activity activity;
    private View rootView;
    private Display display;
    private TextView headerText, firstLabel, secondLabel, thirdLabel, firstValue, secondValue, thirdValue;
    private CardView firstCard, thirdCard, secondCard;
    private ImageView iconOne, iconTwo, iconThree;
    private Typeface lightTypeface, boldTypeface;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void refresh() {}

    /**
     * Returns true at once when a goal is already chosen. Otherwise it pulses the three cards at
     * 0, 200 and 400 ms as a prompt and returns false, so the caller can hold back until a choice
     * exists.
     */
    public boolean pulseUnsetCards() {
        if (GoalActivity.goalType != 0) return true;
        YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(firstCard);
        // Each delayed pulse is posted to a new Handler bound to the calling thread's looper, so
        // this runs on a thread that has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(secondCard);
            }
        }, 200);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(thirdCard);
            }
        }, 400);
        return false;
    }

    /**
     * Each branch marks one card as selected and the other two as unselected in background, icon,
     * label and value colours, then pulses the chosen card. Any other type, including 0, leaves
     * the cards as they are.
     */
    public void highlightSelectedGoal() {
        if (GoalActivity.goalType == 1) {
            firstCard.setCardBackgroundColor(getResources().getColor(R.color.card_selected));
            secondCard.setCardBackgroundColor(getResources().getColor(R.color.card_unselected));
            thirdCard.setCardBackgroundColor(getResources().getColor(R.color.card_unselected));
            iconOne.setImageResource(R.drawable.goal_first_selected);
            iconTwo.setImageResource(R.drawable.goal_second);
            iconThree.setImageResource(R.drawable.goal_third);
            firstLabel.setTextColor(getResources().getColor(R.color.text_selected));
            secondLabel.setTextColor(getResources().getColor(R.color.text_unselected));
            thirdLabel.setTextColor(getResources().getColor(R.color.text_unselected));
            firstValue.setTextColor(getResources().getColor(R.color.text_selected));
            secondValue.setTextColor(getResources().getColor(R.color.text_unselected));
            thirdValue.setTextColor(getResources().getColor(R.color.text_unselected));
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(firstCard);
        } else if (GoalActivity.goalType == 2) {
            firstCard.setCardBackgroundColor(getResources().getColor(R.color.card_unselected));
            secondCard.setCardBackgroundColor(getResources().getColor(R.color.card_selected));
            thirdCard.setCardBackgroundColor(getResources().getColor(R.color.card_unselected));
            iconOne.setImageResource(R.drawable.goal_first);
            iconTwo.setImageResource(R.drawable.goal_second_selected);
            iconThree.setImageResource(R.drawable.goal_third);
            firstLabel.setTextColor(getResources().getColor(R.color.text_unselected));
            secondLabel.setTextColor(getResources().getColor(R.color.text_selected));
            thirdLabel.setTextColor(getResources().getColor(R.color.text_unselected));
            firstValue.setTextColor(getResources().getColor(R.color.text_unselected));
            secondValue.setTextColor(getResources().getColor(R.color.text_selected));
            thirdValue.setTextColor(getResources().getColor(R.color.text_unselected));
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(secondCard);
        } else if (GoalActivity.goalType == 3) {
            firstCard.setCardBackgroundColor(getResources().getColor(R.color.card_unselected));
            secondCard.setCardBackgroundColor(getResources().getColor(R.color.card_unselected));
            thirdCard.setCardBackgroundColor(getResources().getColor(R.color.card_selected));
            iconOne.setImageResource(R.drawable.goal_first);
            iconTwo.setImageResource(R.drawable.goal_second);
            iconThree.setImageResource(R.drawable.goal_third_selected);
            firstLabel.setTextColor(getResources().getColor(R.color.text_unselected));
            secondLabel.setTextColor(getResources().getColor(R.color.text_unselected));
            thirdLabel.setTextColor(getResources().getColor(R.color.text_selected));
            firstValue.setTextColor(getResources().getColor(R.color.text_unselected));
            secondValue.setTextColor(getResources().getColor(R.color.text_unselected));
            thirdValue.setTextColor(getResources().getColor(R.color.text_selected));
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(thirdCard);
        }

    }

    /**
     * A higher initial than target weight gives type 1, a lower one gives 3, and equal gives 2;
     * for example 80 and 70 give 1. Text that does not parse counts as 0, so two unparseable
     * weights give 2.
     */
    public void selectGoalFromWeights() {
        float initWeight = parseFloatOrZero(GoalActivity.goal.getInitWeight());
        float scopeWeight = parseFloatOrZero(GoalActivity.goal.getScopeWeight());
        if (initWeight > scopeWeight) GoalActivity.goalType = 1;
        else if (initWeight < scopeWeight) GoalActivity.goalType = 3;
        else GoalActivity.goalType = 2;
        highlightSelectedGoal();
    }

    /**
     * Unparseable text becomes 0 rather than throwing, which is what makes the equal case in
     * selectGoalFromWeights reachable for missing weights.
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
        // Only an Activity context is kept; onCreateView and the click handlers rely on this
        // field.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_goal_select, container, false);
        // Pan mode keeps the window from resizing when the soft keyboard appears.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = activity.getWindowManager().getDefaultDisplay();

        headerText = (TextView) rootView.findViewById(R.id.header_text);
        firstLabel = (TextView) rootView.findViewById(R.id.first_label);
        secondLabel = (TextView) rootView.findViewById(R.id.second_label);
        thirdLabel = (TextView) rootView.findViewById(R.id.third_label);
        firstValue = (TextView) rootView.findViewById(R.id.first_value);
        secondValue = (TextView) rootView.findViewById(R.id.second_value);
        thirdValue = (TextView) rootView.findViewById(R.id.third_value);
        firstCard = (CardView) rootView.findViewById(R.id.first_card);
        thirdCard = (CardView) rootView.findViewById(R.id.third_card);
        secondCard = (CardView) rootView.findViewById(R.id.second_card);
        iconOne = (ImageView) rootView.findViewById(R.id.icon_one);
        iconTwo = (ImageView) rootView.findViewById(R.id.icon_two);
        iconThree = (ImageView) rootView.findViewById(R.id.icon_three);

        // Both fonts are loaded from the app's assets each time the view is created; labels get
        // the bold one and values the light one.
        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        firstLabel.setTypeface(boldTypeface);
        secondLabel.setTypeface(boldTypeface);
        thirdLabel.setTypeface(boldTypeface);
        firstValue.setTypeface(lightTypeface);
        secondValue.setTypeface(lightTypeface);
        thirdValue.setTypeface(lightTypeface);

        // Cleared on every view creation, so a choice does not survive the view being rebuilt, and
        // pulseUnsetCards reports it as missing until a card is tapped.
        GoalActivity.goalType = 0;

        // The type is written first because highlightSelectedGoal reads it, and saveWeightStep
        // runs last so the host sees the new choice.
        firstCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoalActivity.goalType = 1;
                highlightSelectedGoal();
                ((GoalActivity) activity).saveWeightStep();
            }
        });

        // Same order as the first card, with type 2.
        secondCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoalActivity.goalType = 2;
                highlightSelectedGoal();
                ((GoalActivity) activity).saveWeightStep();
            }
        });

        // Same order as the first card, with type 3.
        thirdCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoalActivity.goalType = 3;
                highlightSelectedGoal();
                ((GoalActivity) activity).saveWeightStep();
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }
}
