/*
 * Offers training and nutrition as two toggle cards and keeps the choice in static flags that
 * other screens read, such as PreferencesFragment.updateHeader. Each card click flips its flag,
 * recolors the card (pulsing it when selected) and clears the activity's selected period. It then
 * zeroes the discount and both periods. The nutrition toggle also sets the diet pick back to "-1"
 * and sets BodyMetricsFragment.genreChanged. onCreateView resets all selection state and hides any
 * card whose RequestExpressActivity flag is not "1". validateSelection gates moving on, and
 * saveSelections writes the result into requestParams.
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
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;

public class TrainingNutritionFragment extends Fragment {
    private View rootView;
    private Display display;
    private Activity activity;
    private Typeface lightFont;
    private Typeface boldFont;
    private TextView trainingTitle, trainingDescription, nutritionTitle, nutritionDescription, screenTitle;
    private CardView trainingCard, nutritionCard;


    /**
     * Static, so the flags outlive this fragment's view and are shared with other classes;
     * onCreateView sets them back to false.
     */
    public static boolean trainingSelected = false;
    public static boolean nutritionSelected = false;
    public static String selectedText = "";

    public static String selectedCode = "0";
    private int firstIndex = 0;
    private int secondIndex = 0;

    private ScrollView scrollView;
    private int stepIndex = 1;


    public TrainingNutritionFragment() {
    }

    public boolean isNutritionSelected() {
        return nutritionSelected;
    }


    /**
     * Encodes the two flags as a number: 0 means neither, 1 nutrition only, 2 training only and 3
     * both.
     */
    public int getSelectionState() {
        if (!nutritionSelected && !trainingSelected)
            return 0;
        else if (nutritionSelected && !trainingSelected)
            return 1;
        else if (!nutritionSelected && trainingSelected)
            return 2;
        else if (nutritionSelected && trainingSelected)
            return 3;
        else
            return -1;
    }

    /**
     * When neither service is selected, both cards pulse for 500 ms and false is returned; any
     * single selection passes.
     */
    public boolean validateSelection() {

        if (!trainingSelected && !nutritionSelected) {
            //هیچ گزینه ای انتخاب نشده است
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(nutritionCard);
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(trainingCard);
            return false;
        } else {
            return true;
        }
    }


    public boolean isTrainingSelected() {
        return trainingSelected;
    }

    /**
     * Runs after the nutrition flag has flipped, so the color reflects the new value.
     */
    public void updateNutritionSelection() {
        if (nutritionSelected) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(nutritionCard);
            nutritionCard.setCardBackgroundColor(getResources().getColor(R.color.cardSelected));
        } else
            nutritionCard.setCardBackgroundColor(getResources().getColor(R.color.cardUnselected));

        ((RequestExpressActivity) activity).clearSelectedPeriod();
        // Changing nutrition invalidates any diet picked earlier, so DietSelection must be chosen
        // again.
        DietSelection.selectedDietId = "-1";
        DietSelection.selectedDietSubId = "-1";
        BodyMetricsFragment.genreChanged = true;
    }

    /**
     * Runs after every card toggle, so any discount or period set earlier is dropped whenever the
     * service mix changes.
     */
    public void resetRequestFields() {
        RequestExpressActivity.discountPercent = 0;
        RequestExpressActivity.secondPeriod = null;
        RequestExpressActivity.firstPeriod = null;
    }

    /**
     * A selected service is stored as "1" and an unselected one as "-1", and both keys are written
     * each time.
     */
    public void saveSelections() {

        try {
            String training = "-1";
            String nutrition = "-1";

            if (trainingSelected)
                training = "1";
            if (nutritionSelected)
                nutrition = "1";


            RequestExpressActivity.requestParams.put("training", training);
            RequestExpressActivity.requestParams.put("nutrition", nutrition);

        } catch (Exception ex) {

        }

    }

    /**
     * Unlike the nutrition toggle, this leaves the diet pick and genreChanged untouched.
     */
    public void updateTrainingSelection() {
        if (trainingSelected) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn((trainingCard));
            trainingCard.setCardBackgroundColor(getResources().getColor(R.color.cardSelected));
        } else
            trainingCard.setCardBackgroundColor(getResources().getColor(R.color.cardUnselected));

        ((RequestExpressActivity) activity).clearSelectedPeriod();
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_training_nutrition, container, false);
        display = activity.getWindowManager().getDefaultDisplay();

        trainingTitle = (TextView) rootView.findViewById(R.id.trainingTitle);
        trainingDescription = (TextView) rootView.findViewById(R.id.trainingDescription);
        nutritionTitle = (TextView) rootView.findViewById(R.id.nutritionTitle);
        nutritionDescription = (TextView) rootView.findViewById(R.id.nutritionDescription);
        screenTitle = (TextView) rootView.findViewById(R.id.trainingNutritionSelection);
        trainingCard = (CardView) rootView.findViewById(R.id.trainingCard);
        nutritionCard = (CardView) rootView.findViewById(R.id.nutritionCard);
        scrollView = (ScrollView) rootView.findViewById(R.id.trainingNutritionScrollView);

        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        trainingTitle.setTypeface(boldFont);
        nutritionTitle.setTypeface(boldFont);
        trainingDescription.setTypeface(lightFont);
        nutritionDescription.setTypeface(lightFont);


        // Because the flags are static, this reset clears any earlier choice each time the view is
        // recreated, even though the fragment instance may be kept.
        trainingSelected = false;
        nutritionSelected = false;

        selectedText = "";
        selectedCode = "0";

        // isTrainingFlag must not be null. Any value other than "1" hides and disables the card,
        // so that service can never become selected here.
        if (RequestExpressActivity.isTrainingFlag.equals("1")) {
            //enable training
            trainingCard.setEnabled(true);
            trainingCard.setVisibility(View.VISIBLE);
        } else {
            trainingCard.setEnabled(false);
            trainingCard.setVisibility(View.GONE);
        }

        if (RequestExpressActivity.isNutritionFlag.equals("1")) {
            //enable nutrition
            nutritionCard.setEnabled(true);
            nutritionCard.setVisibility(View.VISIBLE);
        } else {
            nutritionCard.setEnabled(false);
            nutritionCard.setVisibility(View.GONE);
        }


        //--------------------training selection card listener------
        trainingCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The flag is flipped first because updateTrainingSelection reads it to choose the
                // color and the pulse.
                if (trainingSelected)
                    trainingSelected = false;
                else
                    trainingSelected = true;

                updateTrainingSelection();

                resetRequestFields();
            }
        });


        ///-------------------nutrition selection card listener------
        nutritionCard.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The flag is flipped before updateNutritionSelection reads it, and
                // resetRequestFields runs last, after the period has been cleared.
                if (nutritionSelected)
                    nutritionSelected = false;
                else
                    nutritionSelected = true;

                updateNutritionSelection();

                resetRequestFields();
            }
        });


        return rootView;
    }

}
