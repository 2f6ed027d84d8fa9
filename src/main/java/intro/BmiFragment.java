/*
 * Computes a body mass index from values held in static fields of ProfileIntroActivity and shows
 * which of six bands it falls in. onAttach keeps the host Activity, and onCreateView binds the
 * body image, six rows of indicator icon, title and subtitle, and the summary text. computeBmi
 * reads the inputs, fills the summary, picks a band from 1 to 6 and calls updateDisplay.
 * updateDisplay greys out all six rows through resetIcons, picks a body image set by
 * ProfileIntroActivity.lastSelectedIndex, and colours the matching row through highlightCategory.
 * computeBmi therefore only works after onCreateView has bound the views and while the fragment is
 * attached.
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity;

import java.util.ArrayList;
import java.util.List;

public class BmiFragment extends Fragment
{

    /**
     * Set in onAttach and cleared in onDetach. Every drawable and colour lookup in the display
     * methods goes through it, so those methods need the fragment attached.
     */
    private Activity hostActivity;
    private Typeface boldTypeface;
    private Typeface lightTypeface;
    private Typeface ultraLightTypeface;
    private View rootView;
    private NestedScrollView scrollView;
    private ImageView bmiIcon;
    private ImageView iconOne;
    private ImageView iconTwo;
    private ImageView iconThree;
    private ImageView iconFour;
    private ImageView iconFive;
    private ImageView iconSix;
    private TextView titleOne;
    private TextView titleTwo;
    private TextView titleThree;
    private TextView titleFour;
    private TextView titleFive;
    private TextView titleSix;
    private TextView subtitleOne;
    private TextView subtitleTwo;
    private TextView subtitleThree;
    private TextView subtitleFour;
    private TextView subtitleFive;
    private TextView subtitleSix;
    private TextView summaryText;
    private float bmi;
    /**
     * Band chosen by computeBmi: 1 below 18.5, 2 from 18.5 to under 25, 3 to under 30, 4 to under
     * 35, 5 to under 40, and 6 for 40 and above or a value that is not a number. The constructor's
     * 0 matches no branch in updateDisplay.
     */
    private int bmiCategory;
    private float age;
    private float weight;
    private float heightCm;
    private String genderText;
    private Display display;

    int savedIndex = 0;

    private boolean dataLoaded;
    private List entries;
    String summaryString;

    public BmiFragment()
    {
        heightCm = 0.0F;
        genderText = "";
        dataLoaded = false;
        entries = new ArrayList();
        summaryString = "";
        bmiCategory = 0;
    }

    /**
     * Copies weight, height in centimetres, age and the lastSelectedIndex value as text from
     * ProfileIntroActivity, then divides the weight by the square of the height in metres. For
     * example, 70 and 175 give 70 / (1.75 × 1.75) = 70 / 3.0625 ≈ 22.86, which lands in band 2.
     */
    public void computeBmi()
    {
        weight = ProfileIntroActivity.lastScrollOffset;
        heightCm = ProfileIntroActivity.lastPosition;
        age = ProfileIntroActivity.lastState;
        genderText = ProfileIntroActivity.lastSelectedIndex + "";
        // weight divided by the square of the height in metres
        bmi = (weight / ((heightCm / 100F) * (heightCm / 100F)));
        // The summary is two string resources joined by a newline and does not depend on the
        // computed value.
        summaryString = getString(R.string.bmiSummaryLine1) + "\n" + getString(R.string.bmiSummaryLine2);
        summaryText.setText(summaryString);
        // The three lowest ranges all give band 1, so any value under 18.5 is band 1. Each range
        // includes its lower bound: exactly 25 is band 3, and exactly 40 falls through to band 6.
        // A height of 0 makes the division yield infinity, or NaN if the weight is also 0.
        // Infinity passes none of the upper bounds and every comparison with NaN is false, so both
        // end in band 6.
        if (bmi < 15F)
        {
            bmiCategory = 1;
        } else
        if (bmi >= 15F & bmi < 16F)
        {
            bmiCategory = 1;
        } else
        if (bmi >= 16F & (double) bmi < 18.5D)
        {
            bmiCategory = 1;
        } else
        if ((double) bmi >= 18.5D & bmi < 25F)
        {
            bmiCategory = 2;
        } else
        if (bmi >= 25F & bmi < 30F)
        {
            bmiCategory = 3;
        } else
        if (bmi >= 30F & bmi < 35F)
        {
            bmiCategory = 4;
        } else
        if (bmi >= 35F & bmi < 40F)
        {
            bmiCategory = 5;
        } else
        {
            bmiCategory = 6;
        }
        updateDisplay();
    }

    /**
     * Returns all six rows to the inactive indicator, with inactiveText for titles and subtitles.
     * highlightCategory then only has to colour one row, and no earlier highlight survives a
     * recompute.
     */
    public void resetIcons()
    {
        iconOne.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_inactive));
        iconTwo.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_inactive));
        iconThree.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_inactive));
        iconFour.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_inactive));
        iconFive.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_inactive));
        iconSix.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_inactive));
        titleOne.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        titleTwo.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        titleThree.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        titleFour.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        titleFive.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        titleSix.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        subtitleOne.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        subtitleTwo.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        subtitleThree.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        subtitleFour.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        subtitleFive.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
        subtitleSix.setTextColor(hostActivity.getResources().getColor(R.color.inactiveText));
    }

    /**
     * Colours one row: its icon gets a band-specific indicator, and its title and subtitle get the
     * matching colour. Bands 4, 5 and 6 share indicator_obese and obeseColor and differ only in
     * which row they paint. Any value outside 1 to 6 changes nothing. It only adds colour, so
     * resetIcons must run first to clear the previous row.
     */
    public void highlightCategory(int category)
    {
        if (category == 1)
        {
            iconOne.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_underweight));
            titleOne.setTextColor(hostActivity.getResources().getColor(R.color.underweightColor));
            subtitleOne.setTextColor(hostActivity.getResources().getColor(R.color.underweightColor));
        }
        else
        {
            if (category == 2)
            {
                iconTwo.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_normal));
                titleTwo.setTextColor(hostActivity.getResources().getColor(R.color.normalWeightColor));
                subtitleTwo.setTextColor(hostActivity.getResources().getColor(R.color.normalWeightColor));
                return;
            }
            if (category == 3)
            {
                iconThree.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_overweight));
                titleThree.setTextColor(hostActivity.getResources().getColor(R.color.overweightColor));
                subtitleThree.setTextColor(hostActivity.getResources().getColor(R.color.overweightColor));
                return;
            }
            if (category == 4)
            {
                iconFour.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_obese));
                titleFour.setTextColor(hostActivity.getResources().getColor(R.color.obeseColor));
                subtitleFour.setTextColor(hostActivity.getResources().getColor(R.color.obeseColor));
                return;
            }
            if (category == 5)
            {
                iconFive.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_obese));
                titleFive.setTextColor(hostActivity.getResources().getColor(R.color.obeseColor));
                subtitleFive.setTextColor(hostActivity.getResources().getColor(R.color.obeseColor));
                return;
            }
            if (category == 6)
            {
                iconSix.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.indicator_obese));
                titleSix.setTextColor(hostActivity.getResources().getColor(R.color.obeseColor));
                subtitleSix.setTextColor(hostActivity.getResources().getColor(R.color.obeseColor));
                return;
            }
        }
    }

    /**
     * Clears every row, then sets the main body image and highlights the row for bmiCategory. When
     * ProfileIntroActivity.lastSelectedIndex is 2 the alt_body images are used; otherwise the body
     * images are. In both sets bands 5 and 6 show the same severely obese picture.
     * lastSelectedIndex is read afresh here, so it reflects its value at the time of this call.
     * With bmiCategory at 0, only the reset happens.
     */
    public void updateDisplay()
    {
        resetIcons();
        if (ProfileIntroActivity.lastSelectedIndex == 2)
        {
            if (bmiCategory == 1)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.alt_body_underweight));
                highlightCategory(1);
                return;
            }
            if (bmiCategory == 2)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.alt_body_normal));
                highlightCategory(2);
                return;
            }
            if (bmiCategory == 3)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.alt_body_overweight));
                highlightCategory(3);
                return;
            }
            if (bmiCategory == 4)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.alt_body_obese));
                highlightCategory(4);
                return;
            }
            if (bmiCategory == 5)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.alt_body_severely_obese));
                highlightCategory(5);
                return;
            }
            if (bmiCategory == 6)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.alt_body_severely_obese));
                highlightCategory(6);
                return;
            }
        } else
        {
            if (bmiCategory == 1)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.body_underweight));
                highlightCategory(1);
                return;
            }
            if (bmiCategory == 2)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.body_normal));
                highlightCategory(2);
                return;
            }
            if (bmiCategory == 3)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.body_overweight));
                highlightCategory(3);
                return;
            }
            if (bmiCategory == 4)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.body_obese));
                highlightCategory(4);
                return;
            }
            if (bmiCategory == 5)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.body_severely_obese));
                highlightCategory(5);
                return;
            }
            if (bmiCategory == 6)
            {
                bmiIcon.setImageDrawable(ContextCompat.getDrawable(hostActivity, R.drawable.body_severely_obese));
                highlightCategory(6);
                return;
            }
        }
    }


    /**
     * Keeps the context as hostActivity only when it is an Activity; onCreateView and every
     * display method dereference it.
     */
    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof Activity)
            hostActivity = (Activity) context;
    }

    /**
     * Inflates fragment_bmi and binds the summary, scroll view, body image and the six rows of
     * icon, title and subtitle by id. Only the six titles and the summary get a typeface, the bold
     * one. This method does not call computeBmi, so the rows keep their layout colours until that
     * is called.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_bmi, container, false);
        // The window pans rather than resizes when a keyboard opens.
        hostActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        display = hostActivity.getWindowManager().getDefaultDisplay();
        summaryText = rootView.findViewById(R.id.bmiSummary);
        scrollView = rootView.findViewById(R.id.bmiScroll);
        bmiIcon = rootView.findViewById(R.id.bmiImage);
        iconOne = rootView.findViewById(R.id.bmiIndicatorOne);
        iconTwo = rootView.findViewById(R.id.bmiIndicatorTwo);
        iconThree = rootView.findViewById(R.id.bmiIndicatorThree);
        iconFour = rootView.findViewById(R.id.bmiIndicatorFour);
        iconFive = rootView.findViewById(R.id.bmiIndicatorFive);
        iconSix = rootView.findViewById(R.id.bmiIndicatorSix);
        titleOne = rootView.findViewById(R.id.bmiTitleOne);
        titleTwo = rootView.findViewById(R.id.bmiTitleTwo);
        titleThree = rootView.findViewById(R.id.bmiTitleThree);
        titleFour = rootView.findViewById(R.id.bmiTitleFour);
        titleFive = rootView.findViewById(R.id.bmiTitleFive);
        titleSix = rootView.findViewById(R.id.bmiTitleSix);
        subtitleOne = rootView.findViewById(R.id.bmiSubtitleOne);
        subtitleTwo = rootView.findViewById(R.id.bmiSubtitleTwo);
        subtitleThree = rootView.findViewById(R.id.bmiSubtitleThree);
        subtitleFour = rootView.findViewById(R.id.bmiSubtitleFour);
        subtitleFive = rootView.findViewById(R.id.bmiSubtitleFive);
        subtitleSix = rootView.findViewById(R.id.bmiSubtitleSix);
        lightTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        boldTypeface = Typeface.createFromAsset(hostActivity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleOne.setTypeface(boldTypeface);
        titleTwo.setTypeface(boldTypeface);
        titleThree.setTypeface(boldTypeface);
        titleFour.setTypeface(boldTypeface);
        titleFive.setTypeface(boldTypeface);
        titleSix.setTypeface(boldTypeface);
        summaryText.setTypeface(boldTypeface);
        return rootView;
    }

    /**
     * Drops the activity reference; after this, any display method would find hostActivity null
     * until the next onAttach.
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
        hostActivity = null;
    }

}
