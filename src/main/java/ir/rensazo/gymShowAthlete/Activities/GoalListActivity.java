/*
 * Shows the user's weight goal, macronutrient split and water goal on one screen, each as a
 * headline value plus a short list of advice lines. onResume reloads the goal, macros and water
 * records through DatabaseHelper into currentGoal, currentMacros and currentWater. updateGoalViews
 * then fills the header views, and setupRecyclerViews builds three string lists from those same
 * fields and hands each to a new TitleAdapter. Each section has a set form and an unset form,
 * chosen by whether its record is null. The four buttons open the goal screens, and coming back
 * from any of them runs onResume again, so the page picks up changes.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.TitleAdapter;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.Macros;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wrappers.ContextWrapper2;

public class GoalListActivity extends BaseActivity {

    /**
     * Header views; the value views switch between the goal_value_set and goal_value_unset colours
     * depending on whether the matching record was found.
     */
    private TextView titleView, goalRoadHelpView, scopeWeightValueView, scopeWeightLabelView,
            bmiRangeView, bmiHeaderView, macrosValueView, macrosLabelView, macrosTitleView, waterHeaderView,
            waterAmountView, waterLabelView, waterGoalValueView, goalTitleView;


    /**
     * goalRoadButton's visibility and editGoalButton's label are set by buildGoalItems, so both
     * follow currentGoal rather than anything fixed in onCreate.
     */
    private Button editGoalButton, goalRoadButton, nutritionGoalButton, waterGoalButton;
    private Typeface lightFont, boldFont;
    private ImageView backButton, waterIconLeft, waterIconRight;

    private RecyclerView.LayoutManager goalLayoutManager, macrosLayoutManager, waterLayoutManager;

    private RecyclerView goalList, macrosList, waterList;

    /**
     * A new adapter is made on every resume, each around a list object that was also just created,
     * so no adapter is updated in place.
     */
    private TitleAdapter goalAdapter, macrosAdapter, waterAdapter;

    private Display display;
    private DatabaseHelper databaseHelper;

    /**
     * Assigned by updateGoalViews; null is shown as the not_set state, and every builder method
     * checks for it before reading values.
     */
    private Goal currentGoal;
    private Macros currentMacros;
    private GoalWater currentWater;
    /**
     * Display strings for the three lists; each build method assigns a new list rather than
     * clearing the old one.
     */
    private List goalItems = new ArrayList();
    private List macrosItems = new ArrayList();
    private List waterItems = new ArrayList();







    /**
     * Reads the three records and the stored height, then writes every header view. It must run
     * before the build methods, because they read the fields assigned here.
     */
    public void updateGoalViews() {
        currentGoal = databaseHelper.loadGoal();
        currentMacros = databaseHelper.getMacros();
        currentWater = databaseHelper.getGoalWater();

        // Divided by 100 below to get metres for weight = BMI × height².
        heightCm = AppPrefs.getInstance().getUserHeight();

        // Ideal weight range for a BMI between 18.5 and 25
        idealWeightMin = (float) (heightCm / 100 * (heightCm / 100) * 18.5);
        idealWeightMax = (float) (heightCm / 100 * (heightCm / 100) * 25);

        // Both bounds are truncated, not rounded: a 175 cm height gives 1.75 × 1.75 = 3.0625, so
        // 56.66 becomes 56 and 76.56 becomes 76.
        String min = String.valueOf((int) idealWeightMin);
        String max = String.valueOf((int) idealWeightMax);

        bmiRangeView.setText(getString(R.string.ideal_weight_range) + " " + max + " - " + min + " " + getString(R.string.weight_unit));

        // With a goal, the scope weight is shown in the set colour. Without one, the value and the
        // label both use the not_set string and the title switches to its no-goal wording.
        if (currentGoal != null) {
            goalTitleView.setText(getString(R.string.goal_title_with_goal));
            scopeWeightValueView.setText(currentGoal.getScopeWeight() + " " + getString(R.string.weight_unit));
            scopeWeightValueView.setTextColor(getResources().getColor(R.color.goal_value_set));
            scopeWeightLabelView.setText(getString(R.string.scope_weight_label) + " " + currentGoal.getScopeWeight() + " " + getString(R.string.weight_unit));
        } else {
            goalTitleView.setText(getString(R.string.goal_title_without_goal));
            scopeWeightValueView.setTextColor(getResources().getColor(R.color.goal_value_unset));
            scopeWeightValueView.setText(getString(R.string.not_set));
            scopeWeightLabelView.setText(getString(R.string.scope_weight_label) + " " + getString(R.string.not_set));
        }

        // The title order carb, protein, fat matches the order written into macrosValueView just
        // below.
        macrosTitleView.setText(getString(R.string.macro_carb) + " - " + getString(R.string.macro_protein) + " - " + getString(R.string.macro_fat));
        if (currentMacros != null) {
            macrosValueView.setText(currentMacros.getCarb() + " - " + currentMacros.getProtein() + " - " + currentMacros.getFat());
            macrosValueView.setTextColor(getResources().getColor(R.color.goal_value_set));
            macrosLabelView.setText(getString(R.string.macros_label) + " " + currentMacros.getFat() + " - " + currentMacros.getProtein() + " - " + currentMacros.getCarb());
        } else {
            macrosValueView.setTextColor(getResources().getColor(R.color.goal_value_unset));
            macrosValueView.setText(getString(R.string.not_set));
            macrosLabelView.setText(getString(R.string.macros_label) + " " + getString(R.string.not_set));
        }

        if (currentWater != null) {
            // Number of containers needed to reach the goal, as goal divided by container volume;
            // for example, a goal of 2000 with volume 250 gives 8. The int casts below drop any
            // fraction for the header text.
            float litersPerSession = currentWater.getGoal() / currentWater.getVolume();
            waterGoalValueView.setText(getString(R.string.water_goal_label) + " " + currentWater.getGoal() + " " + getString(R.string.volume_unit));
            String amount;
            // Container code 1 puts the primary unit text and icon on both icons. Any other code,
            // including 0, uses the other container's.
            if (currentWater.getContainer() == 1) {
                amount = (int) litersPerSession + " " + getString(R.string.primary_container_unit);
                waterIconLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.primary_container_icon));
                waterIconRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.primary_container_icon));
            } else {
                amount = (int) litersPerSession + " " + getString(R.string.other_container_unit);
                waterIconLeft.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.other_container_icon));
                waterIconRight.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.other_container_icon));
            }
            waterAmountView.setText(amount);
            waterAmountView.setTextColor(getResources().getColor(R.color.goal_value_set));
            waterLabelView.setText(getString(R.string.water_amount_label) + " " + amount);
        } else {
            waterAmountView.setTextColor(getResources().getColor(R.color.goal_value_unset));
            waterAmountView.setText(getString(R.string.not_set));
            waterLabelView.setText(getString(R.string.water_amount_label) + " " + getString(R.string.not_set));
            // Without a water goal, the goal text becomes a bare placeholder instead of a labelled
            // not_set string.
            waterGoalValueView.setText("---");
        }
    }


    /**
     * Produces two advice lines when macros exist, with carb, protein and fat spliced into the
     * first. Otherwise it produces an empty list.
     */
    public void buildMacrosItems() {
        macrosItems = new ArrayList();
        if (currentMacros != null) {

            macrosItems.add(getString(R.string.macros_advice_intro) + " " + currentMacros.getCarb() + " " + getString(R.string.macros_advice_after_carb) + " " + currentMacros.getProtein() + " " + getString(R.string.macros_advice_after_protein) + " " + currentMacros.getFat() + " " + getString(R.string.macros_advice_after_fat) + " " + getString(R.string.macros_advice_end));
            macrosItems.add(getString(R.string.macros_advice_second));
        }
    }

    /**
     * Gives each of the three lists a layout manager and an adapter, and rebuilds their contents
     * from the current records. Because it runs on every resume, it replaces whatever was attached
     * before.
     */
    public void setupRecyclerViews() {

        goalLayoutManager = new WrapContentLinearLayoutManager(this);
        goalList.setLayoutManager(goalLayoutManager);
        goalList.setNestedScrollingEnabled(false);

        macrosLayoutManager = new WrapContentLinearLayoutManager(this);
        macrosList.setLayoutManager(macrosLayoutManager);
        macrosList.setNestedScrollingEnabled(false);

        waterLayoutManager = new WrapContentLinearLayoutManager(this);
        waterList.setLayoutManager(waterLayoutManager);
        waterList.setNestedScrollingEnabled(false);

        // Each build method must run before its adapter is constructed, because it reassigns the
        // list field that the adapter receives.
        buildGoalItems();
        goalAdapter = new TitleAdapter(goalItems, this);
        goalList.setAdapter(goalAdapter);

        buildMacrosItems();
        macrosAdapter = new TitleAdapter(macrosItems, this);
        macrosList.setAdapter(macrosAdapter);

        buildWaterItems();
        waterAdapter = new TitleAdapter(waterItems, this);
        waterList.setAdapter(waterAdapter);
    }

    /**
     * Produces three advice lines when a water goal exists, the first quoting the container count
     * and unit; otherwise it produces an empty list.
     */
    public void buildWaterItems() {
        waterItems = new ArrayList();
        if (currentWater != null) {
            // Same quotient as in updateGoalViews, but here it is concatenated as a float, so 2000
            // / 250 appears as 8.0 in this list and as 8 in the header.
            float litersPerSession = currentWater.getGoal() / currentWater.getVolume();
            String amount;
            if (currentWater.getContainer() == 1) {
                amount = getString(R.string.primary_container_unit);
            } else {
                amount = getString(R.string.other_container_unit);
            }

            waterItems.add(getString(R.string.water_advice_intro) + " " + litersPerSession + " " + amount + " " + getString(R.string.water_advice_end));
            waterItems.add(getString(R.string.water_advice_second));
            waterItems.add(getString(R.string.water_advice_third));
        }
    }

    /**
     * Builds the weight-goal advice and also sets the goal buttons. With a goal it yields four
     * lines (change and duration, weekly rate, activity level, closing advice) and shows the road
     * button. Without one it yields three fixed lines, hides that button and relabels the edit
     * button for creating.
     */
    public void buildGoalItems() {
        goalItems = new ArrayList();
        if (currentGoal != null) {
            goalRoadButton.setVisibility(View.VISIBLE);
            editGoalButton.setText(getString(R.string.goal_button_edit));
            // Weights are stored as strings; text that fails to parse counts as 0, so it falls
            // into whichever branch that 0 compares into.
            float init = parseFloatOrZero(currentGoal.getInitWeight());
            float scope = parseFloatOrZero(currentGoal.getScopeWeight());
            String rateText;
            if (init > scope) {
                float dif = init - scope;
                // The step is divided by 7 and the difference is divided by that. For example,
                // losing 5 with a step of 3.5 gives 0.5, then 5 / 0.5 = 10, and the +1 makes it
                // 11; the +1 is added even when the division is exact.
                float week = parseFloatOrZero(currentGoal.getStepWeight()) / 7f;
                int duration = (int) (Math.abs(dif) / week) + 1;
                goalItems.add(getString(R.string.lose_weight_prefix) + " " + formatWeight(dif) + " " + getString(R.string.duration_prefix) + " " + duration + " " + getString(R.string.duration_unit));
                rateText = getString(R.string.weekly_rate_prefix) + " " + getString(R.string.weekly_loss) + " " + parseFloatOrZero(currentGoal.getStepWeight()) + " " + getString(R.string.weekly_rate_unit);
                goalItems.add(rateText);
            } else if (init < scope) {
                // Mirror of the loss branch with the subtraction reversed, so dif is positive in
                // both branches.
                float dif = scope - init;
                float week = parseFloatOrZero(currentGoal.getStepWeight()) / 7f;
                int duration = (int) (Math.abs(dif) / week) + 1;
                goalItems.add(getString(R.string.gain_weight_prefix) + " " + formatWeight(dif) + " " + getString(R.string.duration_prefix) + " " + duration + " " + getString(R.string.duration_unit));
                rateText = getString(R.string.weekly_rate_prefix) + " " + getString(R.string.weekly_gain) + " " + parseFloatOrZero(currentGoal.getStepWeight()) + " " + getString(R.string.weekly_rate_unit);
                goalItems.add(rateText);
            } else {
                // Equal weights, including two unparsable values that both become 0, get the
                // maintenance wording, which quotes the scope weight instead of a difference.
                goalItems.add(getString(R.string.maintain_weight_prefix) + " " + parseFloatOrZero(currentGoal.getScopeWeight()) + " " + getString(R.string.maintain_weight_suffix));
                rateText = getString(R.string.weekly_rate_prefix) + " " + getString(R.string.maintain_weight_rate) + " " + getString(R.string.maintain_weight_rate_end);
                goalItems.add(rateText);
            }
            // An unknown activity level falls back to the rate text
            String activityText = rateText;
            // Activity is stored as text; parseIntOrZero turns null or non-integer values into 0,
            // which matches no case.
            switch (parseIntOrZero(currentGoal.getActivity())) {
                case 1:
                    activityText = getString(R.string.activity_level_1);
                    break;
                case 2:
                    activityText = getString(R.string.activity_level_2);
                    break;
                case 3:
                    activityText = getString(R.string.activity_level_3);
                    break;
                case 4:
                    activityText = getString(R.string.activity_level_4);
                    break;
                case 5:
                    activityText = getString(R.string.activity_level_5);
                    break;
            }
            // The suffix is appended whether the text came from an activity level or from the rate
            // fallback.
            goalItems.add(activityText + " " + getString(R.string.activity_level_suffix));
            goalItems.add(getString(R.string.goal_advice_last));

        } else {
            // GONE rather than INVISIBLE, so the button also gives up its layout space.
            goalRoadButton.setVisibility(View.GONE);
            editGoalButton.setText(getString(R.string.goal_button_create));
            goalItems.add(getString(R.string.no_goal_advice_first));
            goalItems.add(getString(R.string.no_goal_advice_second));
            goalItems.add(getString(R.string.no_goal_advice_third));
        }
    }


    /**
     * Rounds to one decimal and drops a trailing .0: 4.96 formats as "5.0" and returns "5", while
     * 2.34 returns "2.3". Locale.US forces a dot as the separator so Float.parseFloat can read the
     * text back; a comma would fail to parse and give 0.
     */
    public String formatWeight(float value) {
        float rounded = (float) parseFloatOrZero(String.format(Locale.US, "%.1f", value));
        if (rounded == (int) rounded) {
            return String.valueOf((int) rounded);
        } else {
            return String.valueOf(rounded);
        }
    }

    /**
     * Returns 0 for null, empty or non-integer text such as "2.5", because Integer.parseInt throws
     * NumberFormatException for each of these.
     */
    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns 0 for empty or non-numeric text. Float.parseFloat also accepts surrounding
     * whitespace and forms such as "1e2".
     */
    public float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }


    /**
     * Recomputed on every updateGoalViews call from the stored height; min and max stay floats and
     * are truncated only when shown.
     */
    private float heightCm, idealWeightMin, idealWeightMax;


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Runs before onCreate. The context passed up has gone through
     * LocaleContextWrapper.wrapWithEnglishLocale and then ContextWrapper2.wrap, so every getString
     * and getResources call in this class resolves through it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Context newBase = LocaleContextWrapper.wrapWithEnglishLocale(base);
        super.attachBaseContext(ContextWrapper2.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_list);
        // Portrait is requested on every API level except 26 (Android 8.0), where no orientation
        // is requested here.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


        goalTitleView = (TextView) findViewById(R.id.goal_title);
        titleView = findViewById(R.id.title);
        backButton = findViewById(R.id.back_button);
        waterIconLeft = findViewById(R.id.water_icon_left);
        waterIconRight = findViewById(R.id.water_icon_right);
        goalRoadHelpView = findViewById(R.id.goal_road_help);
        scopeWeightValueView = findViewById(R.id.scope_weight_value);
        scopeWeightLabelView = findViewById(R.id.scope_weight_label);
        bmiRangeView = findViewById(R.id.bmi_range);
        goalList = findViewById(R.id.goal_list);
        macrosList = findViewById(R.id.macros_list);
        waterList = findViewById(R.id.water_list);

        bmiHeaderView = findViewById(R.id.bmi_header);
        macrosValueView = findViewById(R.id.macros_value);
        macrosLabelView = findViewById(R.id.macros_label);
        macrosTitleView = findViewById(R.id.macros_title);
        waterHeaderView = findViewById(R.id.water_header);
        waterAmountView = findViewById(R.id.water_amount);
        waterLabelView = findViewById(R.id.water_label);
        waterGoalValueView = findViewById(R.id.water_goal_value);

        editGoalButton = findViewById(R.id.edit_goal_button);
        goalRoadButton = findViewById(R.id.goal_road_button);
        nutritionGoalButton = findViewById(R.id.nutrition_goal_button);
        waterGoalButton = findViewById(R.id.water_goal_button);


        display = getWindowManager().getDefaultDisplay();

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Typefaces are loaded from the app's assets by file name, so these names must match the
        // bundled font files exactly.
        lightFont = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        titleView.setTypeface(boldFont);
        goalRoadHelpView.setTypeface(lightFont);
        scopeWeightValueView.setTypeface(boldFont);
        scopeWeightLabelView.setTypeface(boldFont);
        macrosLabelView.setTypeface(boldFont);
        waterLabelView.setTypeface(boldFont);
        editGoalButton.setTypeface(boldFont);
        goalRoadButton.setTypeface(boldFont);
        nutritionGoalButton.setTypeface(boldFont);
        waterGoalButton.setTypeface(boldFont);
        bmiHeaderView.setTypeface(lightFont);
        macrosValueView.setTypeface(boldFont);
        waterHeaderView.setTypeface(lightFont);
        waterAmountView.setTypeface(boldFont);


        // Created here but first used in onResume, which always follows onCreate.
        databaseHelper = new DatabaseHelper(this);

        // This one button serves both create and edit; buildGoalItems only changes its label, and
        // the target is GoalActivity in both cases.
        editGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GoalListActivity.this, GoalActivity.class);
                startActivity(i);
            }
        });

        // Only reachable when a goal exists, because buildGoalItems hides this button otherwise.
        goalRoadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GoalListActivity.this, GoalRoadActivity.class);
                startActivity(i);
            }
        });

        nutritionGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GoalListActivity.this, NutritionGoalActivity.class);
                startActivity(i);
            }
        });

        waterGoalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(GoalListActivity.this, WaterGoalActivity.class);
                startActivity(i);
            }
        });


    }

    /**
     * Reloads and rebuilds everything before calling super, so returning from any goal screen
     * shows current data. updateGoalViews must come first, since the list builders read the
     * records it loads.
     */
    @Override
    protected void onResume() {

        updateGoalViews();

        setupRecyclerViews();
        super.onResume();
    }
}
