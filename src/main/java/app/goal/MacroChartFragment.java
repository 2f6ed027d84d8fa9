/*
 * Shows the daily calorie target from the hosting GoalActivity as a counting animation, plus a pie
 * chart of the carb, protein and fat percentages in GoalActivity.macros. onCreateView hides the
 * chart and its container. animateCalorieCount reads the target, waits half a second, then counts
 * up, builds the chart through setupMacroChart and reveals it only when the target is positive.
 * hideChart hides them again.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import com.github.mikephil.charting.data.PieDataSet;

import ir.rensazo.gymShowAthlete.Activities.GoalActivity;
import ir.rensazo.gymShowAthlete.Classes.CountAnimationTextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class MacroChartFragment extends Fragment implements ActivityCompat.OnRequestPermissionsResultCallback {

    private View rootView ;
    private Activity activity;
    private Display display;

    // فونت ها
    private Typeface lightTypeface , boldTypeface ;

    // کالری هدف
    private int targetCalories;

    // عناصر رابط کاربری
    private PieChart macroChart ;
    private CountAnimationTextView countText;
    private TextView titleText , amountLabel ;
    private LinearLayout chartContainer;

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    public void animateCalorieCount() {

        // The counter is reset to 0 at once; 500 ms later it counts from 0 up to the target over
        // 2000 ms.
        countText.setText("0");
        targetCalories = ((GoalActivity) activity).getStepValue();

        // A Handler built with no looper argument binds to the calling thread's Looper, so the
        // call must come from a thread that has one, normally the main thread.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A target of 0 or less leaves the counter at 0 and the chart hidden.
                if(targetCalories > 0) {
                    countText.setNumberFormat(new DecimalFormat("###,###,###"))
                            .setDuration(2000)
                            .animateCount(0, targetCalories);

                    setupMacroChart();

                    macroChart.setVisibility(View.VISIBLE);
                    chartContainer.setVisibility(View.VISIBLE);
                }

            }
        }, 500);

    }

    public void setupMacroChart() {

        // Returns early after detach, because strings and resources come from the activity.
        if(activity == null) return;

        // Values and names share one order, carb then protein then fat, and the three colors set
        // below follow the same order.
        float[] values = { GoalActivity.macros.getCarb() , GoalActivity.macros.getProtein() , GoalActivity.macros.getFat() } ;
        String[] names = { activity.getString(R.string.carbName) , activity.getString(R.string.proteinName) , activity.getString( R.string.fatName )};

        macroChart.setRotationEnabled(true);
        // Percent mode shows each slice as its share of the three values' sum, so the macros need
        // not add up to exactly 100.
        macroChart.setUsePercentValues(true);

        macroChart.setTransparentCircleColor(getResources().getColor(R.color.chartHoleColor));
        macroChart.setTransparentCircleAlpha(110);
        macroChart.setHoleRadius(38f);
        macroChart.setHoleColor(getResources().getColor(R.color.chartHoleColor));
        macroChart.setTransparentCircleRadius(43f);
        // Clears any slice highlighted in an earlier build; repeated after setData for the new
        // data.
        macroChart.highlightValues(null);

        macroChart.setDrawMarkers(true);
        macroChart.setDrawEntryLabels(true);
        macroChart.setDrawCenterText(true);

        macroChart.setCenterTextSize(20f);

        ArrayList<PieEntry> yEntrys = new ArrayList<>();
        ArrayList<String> xEntrys = new ArrayList<>();

        for (int i = 0; i < values.length; i++) {
            yEntrys.add(new PieEntry((float) values[i], names[i]));
        }
        for(int i = 1; i < names.length; i++) {
            xEntrys.add(names[i]);
        }

        //create the data set
        PieDataSet pieDataSet = new PieDataSet(yEntrys, "");
        pieDataSet.setSliceSpace(2f);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setValueTextSize(14f);

        pieDataSet.setDrawValues(true);
        pieDataSet.setValueTypeface( boldTypeface);

        pieDataSet.setValueFormatter(new com.github.mikephil.charting.formatter.PercentFormatter(macroChart));

        pieDataSet.setValueTextColor( (int)getResources().getColor(R.color.chartValueColor) );
        // This overload resolves the color resource ids through the activity: carb gets
        // alertColor, protein proteinColor and fat loseColor.
        pieDataSet.setColors(new int[]{ R.color.alertColor , R.color.proteinColor , R.color.loseColor },activity);

        //create pie data object
        com.github.mikephil.charting.data.PieData pieData = new com.github.mikephil.charting.data.PieData(pieDataSet);

        macroChart.setData(pieData);

        macroChart.getLegend().setEnabled(false);

        macroChart.getDescription().setEnabled(false);

        // The slices grow in over 1400 ms.
        macroChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EaseInOutQuad);

        macroChart.highlightValues(null);

        macroChart.invalidate();
    }

    /**
     * animateCalorieCount shows both views again when the target is positive.
     */
    public void hideChart() {
        macroChart.setVisibility(View.GONE);
        chartContainer.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity =(Activity) context;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.macro_chart_fragment, container, false);
        activity.getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        display = activity.getWindowManager().getDefaultDisplay();

        titleText = (TextView) rootView.findViewById(R.id.titleText);

        countText = (CountAnimationTextView) rootView.findViewById(R.id.countText);
        amountLabel = (TextView) rootView.findViewById(R.id.amountLabel);

        macroChart = (PieChart) rootView.findViewById(R.id.macroChart);
        chartContainer = (LinearLayout) rootView.findViewById(R.id.chartContainer);

        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        countText.setTypeface(boldTypeface);
        amountLabel.setTypeface(boldTypeface);

        // The chart stays hidden until animateCalorieCount finds a positive target.
        macroChart.setVisibility(View.GONE);
        chartContainer.setVisibility(View.GONE);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; setupMacroChart checks for this null before drawing.
        activity = null;
    }


}
