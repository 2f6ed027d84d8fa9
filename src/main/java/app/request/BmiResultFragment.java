/*
 * Computes a body mass index from the age, weight and height held in static fields of
 * RequestExpressActivity and shows the result, a category, the gap to an age-based ideal weight
 * and a step-count advice. computeBmi does all the math, writes the texts, stores the step count
 * back into RequestExpressActivity.suggestedSteps and ends by calling updateBmiIcon. updateBmiIcon
 * greys out all six level rows, then highlights the row for the computed level and picks a figure
 * by the static BodyMetricsFragment.genre. The views and the activity come from onCreateView and
 * onAttach, so computeBmi must only run after the view exists and while attached.
 */
package app.request;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;

import java.util.Locale;

/**
 * Result screen whose six level rows (icon, label, range) map one-to-one to the level values 1 to
 * 6 set by computeBmi.
 */
public class BmiResultFragment extends Fragment {
    private View rootView;
    private Display display;
    private Activity activity;
    private ScrollView scrollView;

    private TextView bmiValue;
    private TextView differenceText;
    private TextView adviceText;
    private TextView categoryText;
    private TextView titleText;
    private TextView actionText;
    private TextView footerText;

    private ImageView bmiIcon;

    private ImageView level1Icon;
    private ImageView level2Icon;
    private ImageView level3Icon;
    private ImageView level4Icon;
    private ImageView level5Icon;
    private ImageView level6Icon;

    private TextView level1Label;
    private TextView level2Label;
    private TextView level3Label;
    private TextView level4Label;
    private TextView level5Label;
    private TextView level6Label;

    private TextView level1Range;
    private TextView level2Range;
    private TextView level3Range;
    private TextView level4Range;
    private TextView level5Range;
    private TextView level6Range;

    private Typeface lightFont;
    private Typeface boldFont;

    /**
     * idealBmi is the age-based target from getAgeFactor, and idealWeight is the weight that gives
     * that BMI at the current height.
     */
    private float bmi;
    private float idealBmi;
    private float idealWeight;
    /**
     * weightDifference is the gap capped at 25 for the category message; rawDifference is the
     * uncapped gap used for the difference text and the step count.
     */
    private float weightDifference;
    private float rawDifference;

    private float weight;
    private float height;
    private float age;

    /**
     * Built by computeBmi from the over, under or ideal weight strings plus the capped gap.
     */
    String message = "";

    /**
     * Stays 0 until computeBmi runs; updateBmiIcon then only resets the rows because no branch
     * matches 0.
     */
    private int level = 0;
    private int defaultGenre = 1;

    /**
     * Chooses between the overweight and underweight action and advice strings later in
     * computeBmi.
     */
    private boolean isOverweight;

    /**
     * Height is read in centimetres and divided by 100 to get metres. Example: age 30, weight 80,
     * height 175 gives bmi 80 / 3.0625 = 26.12 (level 3), idealBmi 23, idealWeight 3.0625 * 23 =
     * 70.44, an overweight gap of 9.56 shown as 9.6, and ceil(9.56 / 4) = 3 steps. A height of 0
     * makes the float division give Infinity or NaN, and both fall through to the final else
     * branch as level 6.
     */
    public void computeBmi() {

        // scoreB holds weight, scoreC height and scoreA age, matching how
        // BodyMetricsFragment.saveToRequest fills them.
        weight = RequestExpressActivity.scoreB;

        height = RequestExpressActivity.scoreC;
        age = RequestExpressActivity.scoreA;

        // Actual Computation
        bmi = weight / ((height / 100) * (height / 100));

        // Ideal BMI
        idealBmi = getAgeFactor();

        // Calculate ideal
        idealWeight = (float) ((height * 0.01) * (height * 0.01) * (idealBmi));

        // Compare to ideal
        isOverweight = false;
        // Only a strictly greater weight counts as overweight, so a weight exactly equal to the
        // ideal goes to the else branch and gets the ideal-weight message.
        if (weight > idealWeight) {
            // Overweight
            isOverweight = true;
            message = activity.getString(R.string.overweightMessage);

            // Compute delta
            weightDifference = weight - idealWeight;

            // The raw gap is saved before the cap below, so the difference text and step count
            // still see the full value, e.g. a gap of 31.2 shows 25.0 in the message but 31.2
            // elsewhere.
            rawDifference = weightDifference;

            // Shown difference is capped at 25
            if (weightDifference > 25)
                weightDifference = 25;

            // Locale.US keeps the decimal separator a dot whatever the device locale is.
            message = message + " " + String.format(Locale.US, "%.1f", weightDifference)
                    + " " + activity.getString(R.string.differenceUnit);

        } else {
            // Underweight
            message = activity.getString(R.string.underweightMessage);

            // Compute delta
            weightDifference = idealWeight - weight;

            rawDifference = weightDifference;

            // Shown difference is capped at 25
            if (weightDifference > 25)
                weightDifference = 25;

            // Only an exact float match gives zero here, so a gap like 0.04 still shows as "0.0"
            // with the underweight message.
            if (weightDifference == 0)
                message = activity.getString(R.string.idealWeightMessage);
            else
                message = message + " " + String.format(Locale.US, "%.1f", weightDifference)
                        + " " + activity.getString(R.string.differenceUnit);
        }
        // This text is replaced by the category string a few lines below within the same call.
        categoryText.setText(message);

        String category;
        // The ranges are half-open with the lower bound included, e.g. 18.5 is level 2 and 25.0 is
        // level 3; every value under 18.5 shares level 1 even though it gets one of three category
        // strings.
        if (bmi < 15) {
            category = getString(R.string.bmiCategoryPrefix) + " " + getString(R.string.bmiBelow15) + " " + getString(R.string.bmiCategorySuffix);
            level = 1;
        } else if (bmi >= 15 & bmi < 16) {
            category = getString(R.string.bmiCategoryPrefix) + " " + getString(R.string.bmi15To16) + " " + getString(R.string.bmiCategorySuffix);
            level = 1;
        } else if (bmi >= 16 & bmi < 18.5) {
            category = getString(R.string.bmiCategoryPrefix) + " " + getString(R.string.bmi16To18) + " " + getString(R.string.bmiCategorySuffix);
            level = 1;
        } else if (bmi >= 18.5 & bmi < 25) {
            category = getString(R.string.bmiCategoryPrefix) + " " + getString(R.string.bmi18To25) + " " + getString(R.string.bmiCategorySuffix);
            level = 2;
        } else if (bmi >= 25 & bmi < 30) {
            category = getString(R.string.bmiCategoryPrefix) + " " + getString(R.string.bmi25To30) + " " + getString(R.string.bmiCategorySuffix);
            level = 3;
        } else if (bmi >= 30 & bmi < 35) {
            category = getString(R.string.bmiCategoryPrefix) + " " + getString(R.string.bmi30To35) + " " + getString(R.string.bmiCategorySuffix);
            level = 4;
        } else if (bmi >= 35 & bmi < 40) {
            category = getString(R.string.bmiCategoryPrefix) + " " + getString(R.string.bmi35To40) + " " + getString(R.string.bmiCategorySuffix);
            level = 5;
        } else {
            category = getString(R.string.bmiCategoryPrefix) + " " + getString(R.string.bmiAbove40) + " " + getString(R.string.bmiCategorySuffix);
            level = 6;
        }

        // Fill values
        categoryText.setText(category);

        // Rounded to one decimal for display only; the level chosen above uses the unrounded bmi.
        String bmiNum = String.format(Locale.US, "%.1f", bmi);
        String resultAction = "";
        String weightAction = "";

        // An exactly ideal weight also lands in the underweight branch, so it gets the underweight
        // action and advice.
        if (isOverweight) {
            resultAction = getString(R.string.overweightAction);
            weightAction = getString(R.string.overweightAdvice);
        } else {
            resultAction = getString(R.string.underweightAction);
            weightAction = getString(R.string.underweightAdvice);
        }

        // Compute delta
        String weightDifString = String.format(Locale.US, "%.1f",
                rawDifference) + " " + getString(R.string.differenceValueUnit);

        // Suggest step
        int steps = 0;
        // One step per started 4 kg of the uncapped gap: 9.56 gives ceil(2.39) = 3, 0 gives 0, and
        // anything up to 4.0 gives 1.
        RequestExpressActivity.suggestedSteps = (int) Math.ceil(rawDifference / 4f);
        // The local copy feeds the advice text and is changed below only in the above-6 case, so
        // with a gap of 6.0 ceil(1.5) = 2 is stored as 3 but the advice shows 2.
        steps = (int) Math.ceil(rawDifference / 4f);

        // Update text
        String unit = "";
        // The stored count is remapped so that 2 and 4 become 3, 5 becomes 6 and anything above 6
        // becomes 6; values 0, 1, 3 and 6 are kept.
        if (RequestExpressActivity.suggestedSteps == 2) {
            RequestExpressActivity.suggestedSteps = 3;
            unit = "";
        } else if (RequestExpressActivity.suggestedSteps == 4) {
            RequestExpressActivity.suggestedSteps = 3;
            unit = "";
        } else if (RequestExpressActivity.suggestedSteps == 5) {
            RequestExpressActivity.suggestedSteps = 6;
            unit = "";
        } else if (RequestExpressActivity.suggestedSteps > 6) {
            // Only in this case is the displayed count clamped too, and the stepsPrefix string is
            // placed before the number.
            RequestExpressActivity.suggestedSteps = 6;
            steps = 6;
            unit = getString(R.string.stepsPrefix) + " ";
        }


        String advice = "";
        // With 0 or 1 steps, i.e. a gap of at most 4, the no-steps advice is shown instead of a
        // step count.
        if (steps > 1)
            advice = weightAction + " " + getString(R.string.adviceMiddle) + " " + unit + steps + " " + getString(R.string.adviceEnd);
        else
            advice = getString(R.string.noStepsAdvice) + " " + getString(R.string.noStepsAdviceEnd);

        // The four views are filled only after every string is built, and updateBmiIcon runs last
        // because it reads the level set above.
        bmiValue.setText(bmiNum);
        actionText.setText(resultAction);
        differenceText.setText(weightDifString);
        adviceText.setText(advice);

        // Update icon
        updateBmiIcon();
    }

    /**
     * Needed before highlightLevel because highlightLevel touches only one row; without this
     * reset, an earlier highlight would stay lit after a recompute.
     */
    public void resetLevelColors() {

        // Reset colors
        level1Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_inactive));
        level2Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_inactive));
        level3Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_inactive));
        level4Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_inactive));
        level5Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_inactive));
        level6Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_inactive));

        // The label and range texts of every row share the same inactive colour.
        level1Label.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level2Label.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level3Label.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level4Label.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level5Label.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level6Label.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));

        level1Range.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level2Range.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level3Range.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level4Range.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level5Range.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
        level6Range.setTextColor(activity.getResources().getColor(R.color.inactiveLevel));
    }

    /**
     * Age is truncated to an int and mapped to the ideal BMI target: under 17 (including 0 or
     * negative) gives 20, 17–18 gives 21, 19–23 gives 22, 24–33 gives 23, 34–43 gives 24, 44–53
     * gives 25, 54–63 gives 26 and 64 or more gives 27. Example: age 33.9 becomes 33 and returns
     * 23.
     */
    public int getAgeFactor() {
        int retVal = 20;
        int ageInt = (int) age;

        // Each range includes its lower bound and excludes its upper bound.
        if (ageInt >= 17 & ageInt < 19)
            retVal = 21;
        else if (ageInt >= 19 & ageInt < 24)
            retVal = 22;
        else if (ageInt >= 24 & ageInt < 34)
            retVal = 23;
        else if (ageInt >= 34 & ageInt < 44)
            retVal = 24;
        else if (ageInt >= 44 & ageInt < 54)
            retVal = 25;
        else if (ageInt >= 54 & ageInt < 64)
            retVal = 26;
        else if (ageInt >= 64)
            retVal = 27;

        // Returned as an int, so computeBmi's idealBmi is always a whole number.
        return retVal;
    }

    /**
     * Lights the icon, label and range of one row; values outside 1 to 6 change nothing. Levels 4,
     * 5 and 6 share the same active drawable and colour.
     */
    public void highlightLevel(int lvl) {
        if (lvl == 1) {
            // Update level
            level1Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_one_active));
            level1Label.setTextColor(activity.getResources().getColor(R.color.levelOne));
            level1Range.setTextColor(activity.getResources().getColor(R.color.levelOne));
        } else if (lvl == 2) {
            // Update level
            level2Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_two_active));
            level2Label.setTextColor(activity.getResources().getColor(R.color.levelTwo));
            level2Range.setTextColor(activity.getResources().getColor(R.color.levelTwo));
        } else if (lvl == 3) {
            // Update level
            level3Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_three_active));
            level3Label.setTextColor(activity.getResources().getColor(R.color.levelThree));
            level3Range.setTextColor(activity.getResources().getColor(R.color.levelThree));
        } else if (lvl == 4) {
            // Update level
            level4Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_high_active));
            level4Label.setTextColor(activity.getResources().getColor(R.color.levelHigh));
            level4Range.setTextColor(activity.getResources().getColor(R.color.levelHigh));
        } else if (lvl == 5) {
            // Update level
            level5Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_high_active));
            level5Label.setTextColor(activity.getResources().getColor(R.color.levelHigh));
            level5Range.setTextColor(activity.getResources().getColor(R.color.levelHigh));
        } else if (lvl == 6) {
            // Update level
            level6Icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.level_high_active));
            level6Label.setTextColor(activity.getResources().getColor(R.color.levelHigh));
            level6Range.setTextColor(activity.getResources().getColor(R.color.levelHigh));
        }
    }

    /**
     * Depends on level from computeBmi and on the static genre that
     * BodyMetricsFragment.refreshValues sets; genre 2 picks the second set of figures and any
     * other value picks the first.
     */
    public void updateBmiIcon() {

        // Clears all rows first so that exactly one row is highlighted after the branch below.
        resetLevelColors();

        // Update icon
        if (BodyMetricsFragment.genre == 2) {
            if (level == 1) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.second_genre_bmi1));
                highlightLevel(1);
            } else if (level == 2) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.second_genre_bmi2));
                highlightLevel(2);
            } else if (level == 3) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.second_genre_bmi3));
                highlightLevel(3);
            } else if (level == 4) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.second_genre_bmi4));
                highlightLevel(4);
            } else if (level == 5) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.second_genre_bmi5));
                highlightLevel(5);
            } else if (level == 6) {
                // Level 6 reuses the level-5 figure in both genre branches, while still
                // highlighting its own sixth row.
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.second_genre_bmi5));
                highlightLevel(6);
            }
        } else {
            if (level == 1) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.first_genre_bmi1));
                highlightLevel(1);
            } else if (level == 2) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.first_genre_bmi2));
                highlightLevel(2);
            } else if (level == 3) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.first_genre_bmi3));
                highlightLevel(3);
            } else if (level == 4) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.first_genre_bmi4));
                highlightLevel(4);
            } else if (level == 5) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.first_genre_bmi5));
                highlightLevel(5);
            } else if (level == 6) {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.first_genre_bmi5));
                highlightLevel(6);
            }
        }
    }

    /**
     * The activity reference is kept only when the context really is an Activity, and it is
     * cleared in onDetach, so the methods that use it must only run while attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // If the context is not an Activity, activity stays null and onCreateView fails on its
        // first use.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    /**
     * Binds every view that computeBmi, resetLevelColors and highlightLevel write to, so those
     * methods must not run before this returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_bmi_result, container, false);

        // Uses the activity from onAttach, which runs before onCreateView in the fragment
        // lifecycle.
        display = activity.getWindowManager().getDefaultDisplay();

        // General links
        bmiIcon = rootView.findViewById(R.id.bmiIcon);

        categoryText = rootView.findViewById(R.id.categoryText);
        titleText = rootView.findViewById(R.id.titleText);
        actionText = rootView.findViewById(R.id.actionText);
        footerText = rootView.findViewById(R.id.footerText);
        bmiValue = rootView.findViewById(R.id.bmiValue);
        differenceText = rootView.findViewById(R.id.differenceText);
        adviceText = rootView.findViewById(R.id.adviceText);

        // Level icons
        level1Icon = rootView.findViewById(R.id.level1Icon);
        level2Icon = rootView.findViewById(R.id.level2Icon);
        level3Icon = rootView.findViewById(R.id.level3Icon);
        level4Icon = rootView.findViewById(R.id.level4Icon);
        level5Icon = rootView.findViewById(R.id.level5Icon);
        level6Icon = rootView.findViewById(R.id.level6Icon);

        // Level label
        level1Label = rootView.findViewById(R.id.level1Label);
        level2Label = rootView.findViewById(R.id.level2Label);
        level3Label = rootView.findViewById(R.id.level3Label);
        level4Label = rootView.findViewById(R.id.level4Label);
        level5Label = rootView.findViewById(R.id.level5Label);
        level6Label = rootView.findViewById(R.id.level6Label);

        // Level range
        level1Range = rootView.findViewById(R.id.level1Range);
        level2Range = rootView.findViewById(R.id.level2Range);
        level3Range = rootView.findViewById(R.id.level3Range);
        level4Range = rootView.findViewById(R.id.level4Range);
        level5Range = rootView.findViewById(R.id.level5Range);
        level6Range = rootView.findViewById(R.id.level6Range);

        scrollView = rootView.findViewById(R.id.scrollView);

        // Prepare fonts
        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        // Both typefaces are loaded from the app's assets by file name, so renaming an asset file
        // breaks view creation here.
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        // Only the level labels and the title, action and footer texts get the bold face; the
        // range texts and result values keep their layout fonts.
        level1Label.setTypeface(boldFont);
        level2Label.setTypeface(boldFont);
        level3Label.setTypeface(boldFont);
        level4Label.setTypeface(boldFont);
        level5Label.setTypeface(boldFont);
        level6Label.setTypeface(boldFont);
        titleText.setTypeface(boldFont);
        actionText.setTypeface(boldFont);
        footerText.setTypeface(boldFont);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference lets the activity be released, and any later computeBmi call
        // would fail on the null activity.
        activity = null;
    }

}
