/*
 * Shows the nutrition of one food, either a catalog food or a personal one, for a quantity and
 * unit the user types, and saves that choice as a food log entry. onCreate reads a
 * FoodExItemReport from the intent and loads the matching food from DatabaseHelper into a
 * FoodItem. It also loads the food's units and, if a log already exists for the report, prefills
 * the quantity, unit and meal. Every edit of the amount field, and every unit picked in the
 * category dialog, runs recalculateNutrients. That method rescales all nutrient fields and
 * refreshes the labels and daily-goal texts. The floating button validates the amount and then
 * inserts a new log or updates the existing one, depending on noLogFlag, before closing the
 * screen.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.library.bubbleview.BubbleTextView;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.adapters.FoodCatAdapter2;
import base.BaseActivity;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodCat;
import ir.rensazo.gymShowAthlete.Model.FoodDetail2;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.FoodItem;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.FoodMeDetail;
import ir.rensazo.gymShowAthlete.Model.FoodUnit;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Only the fifteen option rows use this activity as their click listener; every other control gets
 * its own anonymous listener in onCreate.
 */
public class ViewFoodActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView categoryRecycler;

    private RecyclerView.LayoutManager layoutManager;
    private ImageView foodImage, backButton;
    private FloatingActionButton addFab;
    private CoordinatorLayout rootLayout;
    private TextView foodNameText, brandText, categoryText;
    private TextView toolbarTitleText,calorieValue, calorieSubText, sugarSubText, fiberSubText, caloriesHeader, healthBadgeText, categoryNameText, unitNameText, unitLabelText, dailyGoalText, macroSummaryText;
    private TextView carbPercentText, proteinPercentText, fatPercentText;
    private TextView carbLabel, proteinLabel, fatLabel, sugarLabel, saltLabel, transLabel;
    private TextView fiberLabel, ironLabel, cholesterolLabel, sodiumLabel;
    private TextView dailyGoalTitle1,dailyGoalTitle2,goalView1, goalView2,goalView3,goalView4,goalView5,goalView6;
    private TextView calorieDvText, fatDvText, sugarDvText, saltDvText,transDvText,fiberDvText,ironDvText,cholesterolDvText,sodiumDvText,proteinDvText,carbDvText;
    private TextView cholesterolText, proteinText, carbText, sugarText, fatText, saltText, transText,fiberText,ironText,sodiumText,calorieText;
    private TextView optionLabel1, optionLabel2,optionLabel3, optionLabel4, optionLabel5, optionLabel6,optionLabel7,optionLabel8,optionLabel9,optionLabel10,optionLabel11;
    private LinearLayout optionRow1,optionRow2,optionRow3,optionRow4,optionRow5,optionRow6,optionRow7,optionRow8,optionRow9,optionRow10,optionRow11,optionRow12,optionRow13,optionRow14,optionRow15;

    private BubbleTextView mealBubble;
    private View macroChartDivider, toolbarBackground;
    private ProgressBar carbBar, proteinBar, fatBar;
    private LinearLayout proteinRow, carbRow, fatRow, sugarRow, saltRow, transRow,fiberRow,ironRow,cholesterolRow,sodiumRow;
    private LinearLayout healthBadgeLayout, categoryLayout, amountLayout;
    private LinearLayout macroChartLayout;
    private AppCompatEditText amountInput;
    private AppBarLayout appBar;
    // Nutrition values
    private double calories, protein, carbs, fat, sugar, salt, trans,fiber,iron,cholesterol,sodium;
    // Macro percentages
    private float carbPercent, proteinPercent, fatPercent;
    private Display display;
    private Typeface lightFont, boldFont;

    /**
     * The builder and dialog are recreated on each showCategoryDialog call. categoryDialog stays
     * null until the first call, which is why selectCategory checks it before dismissing.
     */
    private AlertDialog.Builder categoryDialogBuilder;
    private FoodExItemReport itemReport;
    private AlertDialog categoryDialog;
    private FoodDetail2 foodDetail;
    private FoodMeDetail personalFood;
    private DatabaseHelper db;
    /**
     * Meal slot from the "mealId" intent extra, defaulting to 0, and replaced by the stored log's
     * meal when editing. It picks the bubble text and is written into the saved FoodLog.
     */
    private int mealId = 0;
    private FoodLog foodLog;

    private FoodItem foodItem;
    /**
     * Stays -1 until a stored log supplies a unit or the save button reads it from the selected
     * unit.
     */
    private int unitId = -1;
    /**
     * Empty for a new entry; copied from the existing log when editing, and passed unchanged into
     * the FoodLog that is saved.
     */
    private String logDate = "";
    /**
     * Copied from the report's personal flag (1 for a personal food) and overwritten by the stored
     * log's value when one is found.
     */
    private int isPersonal = 0;
    /**
     * 1 means no stored log was found and saving inserts a new row; 0 means a log was found and
     * saving updates it. The same flag picks the bubble and toast texts.
     */
    private int noLogFlag = 0;
    private String categoryName;
    private List categories = new ArrayList();
    private FoodCatAdapter2 categoryAdapter;
    private List pendingCategories = new ArrayList();
    /**
     * Index shared by the units list and the categories list, which buildCategories fills in the
     * same order. -1 until onCreate sets it to 0, the first unit.
     */
    private int selectedCat = -1;
    private String searchText = "";
    private int pendingCount = 0;
    private int doneCount = 0;
    private String pendingText = "";
    private List units = new ArrayList();
    /**
     * Last recorded body weight from the database; updateDailyGoals divides by it.
     */
    private double lastWeight = 0;

    private int goalValue1,goalValue2,goalValue3,goalValue4,goalValue5,goalValue6;
    private String goalLabel1,goalLabel2,goalLabel3,goalLabel4,goalLabel5,goalLabel6;
    private String messageSuffix = "";
    /**
     * Read once in onCreate from DailyResetChecker. updateSectionVisibility uses it to choose
     * between the nutrient value texts and the option rows.
     */
    private boolean syncPending = false;

    private DailyResetChecker resetChecker = new DailyResetChecker();

    /**
     * Thresholds for the calorie badge, compared against the food's base calorie value rather than
     * the scaled amount: below 160 is low, 160 to 385 is medium, 386 and above is high.
     */
    private  int lowCalorieLimit = 160;
    private  int highCalorieLimit = 386;

    /**
     * Keeps only Unicode letters, digits, punctuation, separators and line breaks. '.' and '-' are
     * punctuation, so "1.5" and "-2" survive. Symbols such as '+' or '$' and control characters
     * are removed, so "+2" becomes "2".
     */
    private String sanitizeInput(String input) {
        return input.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "");
    }

    // -------------------- Macro bars --------------------

    public void updateMacroBars() {
        // A negative macro value means the food has no data for it. The chart shows only when all
        // three are present; the non-short-circuit '&' just evaluates all three getters.
        boolean hasMacro = (foodItem.getProt() >= 0)
                & (foodItem.getCarb() >= 0)
                & (foodItem.getFat() >= 0);

        if (hasMacro) {
            macroChartLayout.setVisibility(View.VISIBLE);
            macroChartDivider.setVisibility(View.VISIBLE);

            // Converts grams to kilocalories using the standard 4 kcal/g for carbohydrate and
            // protein and 9 kcal/g for fat. The bars therefore show each macro's share of energy,
            // not of weight.
            float carbKcal = (float) (foodItem.getCarb() * 4);
            float proteinKcal = (float) (foodItem.getProt() * 4);
            float fatKcal = (float) (foodItem.getFat() * 9);

            float total = carbKcal + proteinKcal + fatKcal;
            if (total > 0f) {
                carbPercent = (carbKcal / total) * 100f;
                proteinPercent = (proteinKcal / total) * 100f;
                fatPercent = (fatKcal / total) * 100f;

                // Example: 10 g carb, 5 g protein and 2 g fat give 40, 20 and 18 kcal, 78 in
                // total. That is 51.28% carb rounded to 51 and 25.64% protein rounded to 26.
                carbPercent = (int) roundTo(carbPercent, 0);
                proteinPercent = (int) roundTo(proteinPercent, 0);
                // Fat takes the remainder (100 − 51 − 26 = 23) so the three displayed percentages
                // always add up to exactly 100, whatever rounding did to the other two.
                fatPercent = 100f - carbPercent - proteinPercent;
            } else {
                // All three macros can be present yet zero, as in water. Dividing by a zero total
                // would give NaN, so every percentage is set to 0 instead.
                carbPercent = proteinPercent = fatPercent = 0f;
            }

            carbPercentText.setText((int) carbPercent + "%");
            proteinPercentText.setText((int) proteinPercent + "%");
            fatPercentText.setText((int) fatPercent + "%");

            int delayMillis = 500;

            // The Handler is created on the thread running onCreate, so the runnable runs there
            // 500 ms later. It reads the percentage fields at that moment, then animates each bar
            // from 0 to its value over another 500 ms.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    ObjectAnimator carbAnim = ObjectAnimator.ofInt(carbBar, "progress", 0, (int) carbPercent);
                    carbAnim.setDuration(500);
                    carbAnim.setInterpolator(new LinearInterpolator());
                    carbAnim.start();

                    ObjectAnimator proteinAnim = ObjectAnimator.ofInt(proteinBar, "progress", 0, (int) proteinPercent);
                    proteinAnim.setDuration(500);
                    proteinAnim.setInterpolator(new LinearInterpolator());
                    proteinAnim.start();

                    ObjectAnimator fatAnim = ObjectAnimator.ofInt(fatBar, "progress", 0, (int) fatPercent);
                    fatAnim.setDuration(500);
                    fatAnim.setInterpolator(new LinearInterpolator());
                    fatAnim.start();
                }
            }, delayMillis);
        } else {
            macroChartLayout.setVisibility(View.GONE);
            macroChartDivider.setVisibility(View.GONE);
        }
    }

    // -------------------- Category recycler --------------------

    public void setupCategoryRecycler() {
        // The recycler lives inside the freshly inflated dialog view, so a new layout manager and
        // adapter are attached every time the dialog opens. The adapter receives the current
        // categories list, so selection flags set by selectCategory are visible when the dialog is
        // shown again.
        layoutManager = new WrapContentLinearLayoutManager(this);
        categoryRecycler.setLayoutManager((WrapContentLinearLayoutManager) layoutManager);
        categoryAdapter = new FoodCatAdapter2(categories, this, 4);
        categoryRecycler.setAdapter(categoryAdapter);
    }

    // -------------------- Nutrient visibility --------------------

    public void updateNutrientVisibility() {
        if (foodItem.getProt() >= 0) {
            proteinRow.setVisibility(View.VISIBLE);
        } else {
            proteinRow.setVisibility(View.GONE);
        }

        if (foodItem.getCarb() >= 0) {
            carbRow.setVisibility(View.VISIBLE);
        } else {
            carbRow.setVisibility(View.GONE);
        }

        if (foodItem.getFat() >= 0) {
            fatRow.setVisibility(View.VISIBLE);
        } else {
            fatRow.setVisibility(View.GONE);
        }

        if (foodItem.getSugar() >= 0) {
            sugarRow.setVisibility(View.VISIBLE);
        } else {
            sugarRow.setVisibility(View.GONE);
        }

        if (foodItem.getSalt() >= 0) {
            saltRow.setVisibility(View.VISIBLE);
        } else {
            saltRow.setVisibility(View.GONE);
        }

        if (foodItem.getTrans() >= 0) {
            transRow.setVisibility(View.VISIBLE);
        } else {
            transRow.setVisibility(View.GONE);
        }
        if (foodItem.getFiber() >= 0) {
            fiberRow.setVisibility(View.VISIBLE);
        } else {
            fiberRow.setVisibility(View.GONE);
        }
        if (foodItem.getIron() >= 0) {
            ironRow.setVisibility(View.VISIBLE);
        } else {
            ironRow.setVisibility(View.GONE);
        }
        if (foodItem.getCholesterol() >= 0) {
            cholesterolRow.setVisibility(View.VISIBLE);
        } else {
            cholesterolRow.setVisibility(View.GONE);
        }
        if (foodItem.getSodium() >= 0) {
            sodiumRow.setVisibility(View.VISIBLE);
        } else {
            sodiumRow.setVisibility(View.GONE);
        }
    }

    // -------------------- Formatting helpers --------------------

    public String formatNumber(double value) {
        // Rounds to two decimals through a US-locale string, so a comma decimal separator can't
        // break the parse. Whole results drop the fraction: 3.0 becomes "3.00", then 3.0f, then
        // "3"; 2.456 becomes "2.46", then "2.46".
        float f = parseFloatOrZero(String.format(Locale.US, "%.2f", value));
        int asInt = (int) f;
        if (f == (float) asInt) {
            return "" + asInt;
        }
        return "" + f;
    }

    // -------------------- Category selection --------------------

    public void selectCategory(int position) {
        // Shows the unit name, clears every selection flag and then sets only this position's
        // flag, so at most one unit is marked. It then recomputes nutrients for the new unit and
        // closes the dialog if one has been shown.
        categoryNameText.setText(((FoodCat) categories.get(position)).getCatName());
        clearCategorySelection();
        ((FoodCat) categories.get(position)).setCatSel(true);
        selectedCat = position;
        recalculateNutrients();
        if (categoryDialog != null) {
            categoryDialog.dismiss();
        }
    }

    // -------------------- Category dialog --------------------

    public void showCategoryDialog() {
        // Inflated without a parent because AlertDialog hosts the view itself.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.category_dialog, null);
        categoryDialogBuilder = new AlertDialog.Builder(this);
        categoryDialogBuilder.setView(dialogView);
        categoryDialogBuilder.setCancelable(true);
        categoryDialog = categoryDialogBuilder.create();
        categoryDialog.show();
        // The window exists only after create/show, so the transparent background is applied after
        // show; that lets the layout's own rounded background show through.
        categoryDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        categoryRecycler = (RecyclerView) dialogView.findViewById(R.id.categoryRecycler);
        setupCategoryRecycler();
        // Brings the currently selected unit into view when the list opens.
        if (selectedCat != -1) {
            categoryRecycler.smoothScrollToPosition(selectedCat);
        }
    }

    // -------------------- Rounding helper --------------------

    public double roundTo(double value, int decimals) {
        // Negative decimal counts have no meaning for setScale rounding here and are rejected with
        // IllegalArgumentException.
        if (decimals < 0) {
            throw new IllegalArgumentException();
        }
        // new BigDecimal(double) keeps the exact binary value, so halves that aren't exactly
        // representable don't always round up. For example, 2.675 is stored as 2.67499…, so
        // roundTo(2.675, 2) returns 2.67, while roundTo(51.5, 0) returns 52.0.
        BigDecimal bd = new BigDecimal(value);
        bd = bd.setScale(decimals, RoundingMode.HALF_UP);
        return bd.doubleValue();
    }

    public void showAmountRequiredError() {
        ToastHelper.show(this, getString(R.string.amountRequiredError), 3);
    }

    public void showAmountTooLargeError() {
        ToastHelper.show(this, getString(R.string.amountTooLargeError), 3);
    }

    /**
     * Empty or non-numeric text yields 0, which validateAmount treats as "no amount". Text like
     * "NaN" or "Infinity" parses successfully, which is why the validation checks the negated ">
     * 0" condition.
     */
    public double parseDoubleOrZero(String str) {
        try {
            return Double.parseDouble(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public float parseFloatOrZero(String str) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Forces an English-locale context first, then wraps it with ContextWrapper2, before any
        // resources are resolved for this activity.
        base = LocaleContextWrapper.wrapWithEnglishLocale(base);
        super.attachBaseContext(ContextWrapper2.wrap(base));
    }

    @Override
    public void onBackPressed() {
        // Closes the screen without saving anything.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Shared by all fifteen option rows: any of them opens AccountActivity with the fixed
        // "trackId" extra "29".
        Intent intent = new Intent(this, AccountActivity.class);
        intent.putExtra("trackId", "29");
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_food);

        // Portrait is locked on every API level except exactly Android 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //--------------------------------------------------------------------------------
        //                             init UI components
        //--------------------------------------------------------------------------------
        rootLayout = (CoordinatorLayout) findViewById(R.id.rootLayout);
        backButton = (ImageView) findViewById(R.id.backButton);
        appBar     = (AppBarLayout) findViewById(R.id.appBar);
        toolbarBackground = findViewById(R.id.toolbarBackground);
        foodImage = (ImageView) findViewById(R.id.foodImage);
        addFab = (FloatingActionButton) findViewById(R.id.addFab);
        foodNameText = (TextView) findViewById(R.id.foodNameText);
        brandText = (TextView) findViewById(R.id.brandText);
        toolbarTitleText = (TextView) findViewById(R.id.toolbarTitleText);
        categoryText = (TextView) findViewById(R.id.categoryText);
        calorieValue = (TextView) findViewById(R.id.calorieValue);
        caloriesHeader = (TextView) findViewById(R.id.caloriesHeader);
        healthBadgeText = (TextView) findViewById(R.id.healthBadgeText);
        healthBadgeLayout = (LinearLayout) findViewById(R.id.healthBadgeLayout);
        categoryLayout = (LinearLayout) findViewById(R.id.categoryLayout);
        amountLayout = (LinearLayout) findViewById(R.id.amountLayout);
        amountInput = (AppCompatEditText) findViewById(R.id.amountInput);
        categoryNameText = (TextView) findViewById(R.id.categoryNameText);
        unitNameText = (TextView) findViewById(R.id.unitNameText);
        unitLabelText = (TextView) findViewById(R.id.unitLabelText);
        dailyGoalText = (TextView) findViewById(R.id.dailyGoalText);
        macroSummaryText = (TextView) findViewById(R.id.macroSummaryText);
        mealBubble = (BubbleTextView) findViewById(R.id.mealBubble);

        carbPercentText = (TextView) findViewById(R.id.carbPercentText);
        proteinPercentText = (TextView) findViewById(R.id.proteinPercentText);
        fatPercentText = (TextView) findViewById(R.id.fatPercentText);
        calorieSubText = (TextView) findViewById(R.id.calorieSubText);
        sugarSubText = (TextView) findViewById(R.id.sugarSubText);
        fiberSubText = (TextView) findViewById(R.id.fiberSubText);

        proteinRow = (LinearLayout) findViewById(R.id.proteinRow);
        carbRow = (LinearLayout) findViewById(R.id.carbRow);
        fatRow = (LinearLayout) findViewById(R.id.fatRow);
        sugarRow = (LinearLayout) findViewById(R.id.sugarRow);
        saltRow = (LinearLayout) findViewById(R.id.saltRow);
        transRow = (LinearLayout) findViewById(R.id.transRow);
        fiberRow = (LinearLayout) findViewById(R.id.fiberRow);
        ironRow = (LinearLayout) findViewById(R.id.ironRow);
        cholesterolRow = (LinearLayout) findViewById(R.id.cholesterolRow);
        sodiumRow = (LinearLayout) findViewById(R.id.sodiumRow);

        macroChartLayout = (LinearLayout) findViewById(R.id.macroChartLayout);
        macroChartDivider = (View) findViewById(R.id.macroChartDivider);
        carbBar = (ProgressBar) findViewById(R.id.carbBar);
        proteinBar = (ProgressBar) findViewById(R.id.proteinBar);
        fatBar = (ProgressBar) findViewById(R.id.fatBar);

        carbLabel = (TextView) findViewById(R.id.carbLabel);
        proteinLabel = (TextView) findViewById(R.id.proteinLabel);
        fatLabel = (TextView) findViewById(R.id.fatLabel);
        sugarLabel = (TextView) findViewById(R.id.sugarLabel);
        saltLabel = (TextView) findViewById(R.id.saltLabel);
        transLabel = (TextView) findViewById(R.id.transLabel);
        fiberLabel = (TextView) findViewById(R.id.fiberLabel);
        ironLabel = (TextView) findViewById(R.id.ironLabel);
        cholesterolLabel = (TextView) findViewById(R.id.cholesterolLabel);
        sodiumLabel = (TextView) findViewById(R.id.sodiumLabel);

        dailyGoalTitle1 = (TextView) findViewById(R.id.dailyGoalTitle1);
        dailyGoalTitle2 = (TextView) findViewById(R.id.dailyGoalTitle2);
        goalView1  = (TextView) findViewById(R.id.goalView1);
        goalView2  = (TextView) findViewById(R.id.goalView2);
        goalView3  = (TextView) findViewById(R.id.goalView3);
        goalView4  = (TextView) findViewById(R.id.goalView4);
        goalView5  = (TextView) findViewById(R.id.goalView5);
        goalView6  = (TextView) findViewById(R.id.goalView6);
        calorieDvText = (TextView) findViewById(R.id.calorieDvText);
        fatDvText = (TextView) findViewById(R.id.fatDvText);
        sugarDvText = (TextView) findViewById(R.id.sugarDvText);
        saltDvText = (TextView) findViewById(R.id.saltDvText);

        transDvText = (TextView) findViewById(R.id.transDvText);
        //----------------------------------------Trans
        transDvText = (TextView) findViewById(R.id.transDvText);


        fiberDvText = (TextView) findViewById(R.id.fiberDvText);
        //---------------------------------------Iron
        ironDvText = (TextView) findViewById(R.id.ironDvText);
        //---------------------------------------Choles
        cholesterolDvText = (TextView) findViewById(R.id.cholesterolDvText);
        //---------------------------------------Sod
        sodiumDvText = (TextView) findViewById(R.id.sodiumDvText);
        //---------------------------------------Prot
        proteinDvText = (TextView) findViewById(R.id.proteinDvText);
        //---------------------------------------Carb
        carbDvText = (TextView) findViewById(R.id.carbDvText);
        calorieText = (TextView) findViewById(R.id.calorieText);
        proteinText = (TextView) findViewById(R.id.proteinText);
        carbText = (TextView) findViewById(R.id.carbText);
        sugarText = (TextView) findViewById(R.id.sugarText);
        fatText = (TextView) findViewById(R.id.fatText);
        saltText = (TextView) findViewById(R.id.saltText);
        transText = (TextView) findViewById(R.id.transText);
        fiberText = (TextView) findViewById(R.id.fiberText);
        ironText = (TextView) findViewById(R.id.ironText);
        cholesterolText = (TextView) findViewById(R.id.cholesterolText);
        sodiumText = (TextView) findViewById(R.id.sodiumText);

        //-------------0---------------------------------------choices
        optionLabel1       = (TextView) findViewById(R.id.optionLabel1);
        optionLabel2       = (TextView) findViewById(R.id.optionLabel2);
        optionLabel3       = (TextView) findViewById(R.id.optionLabel3);
        optionLabel4       = (TextView) findViewById(R.id.optionLabel4);
        optionLabel5       = (TextView) findViewById(R.id.optionLabel5);
        optionLabel6       = (TextView) findViewById(R.id.optionLabel6);
        optionLabel7       = (TextView) findViewById(R.id.optionLabel7);
        optionLabel8       = (TextView) findViewById(R.id.optionLabel8);
        optionLabel9       = (TextView) findViewById(R.id.optionLabel9);
        optionLabel10      = (TextView) findViewById(R.id.optionLabel10);
        optionLabel11      = (TextView) findViewById(R.id.optionLabel11);



        //---------------------------------------option Rows
        optionRow1       = (LinearLayout) findViewById(R.id.optionRow1);
        optionRow2       = (LinearLayout) findViewById(R.id.optionRow2);
        optionRow3       = (LinearLayout) findViewById(R.id.optionRow3);
        optionRow4       = (LinearLayout) findViewById(R.id.optionRow4);
        optionRow5       = (LinearLayout) findViewById(R.id.optionRow5);
        optionRow6       = (LinearLayout) findViewById(R.id.optionRow6);
        optionRow7       = (LinearLayout) findViewById(R.id.optionRow7);
        optionRow8       = (LinearLayout) findViewById(R.id.optionRow8);
        optionRow9       = (LinearLayout) findViewById(R.id.optionRow9);
        optionRow10      = (LinearLayout) findViewById(R.id.optionRow10);
        optionRow11      = (LinearLayout) findViewById(R.id.optionRow11);
        optionRow12      = (LinearLayout) findViewById(R.id.optionRow12);
        optionRow13      = (LinearLayout) findViewById(R.id.optionRow13);
        optionRow14      = (LinearLayout) findViewById(R.id.optionRow14);
        optionRow15      = (LinearLayout) findViewById(R.id.optionRow15);


        display = getWindowManager().getDefaultDisplay();
        // Evaluated once per creation, so the section layout chosen by updateSectionVisibility
        // doesn't change while the screen is open.
        syncPending = resetChecker.isSyncPending();

        db = new DatabaseHelper(this);
        // Loaded before anything else reads lastWeight, since every later recalculation feeds it
        // into updateDailyGoals.
        lastWeight = db.loadLastWeight();
        // Defaults to the first unit; if an existing log is found, the unit-matching loop below
        // may move it.
        selectedCat = 0;
        searchText = "";
        messageSuffix = "";
        pendingCount = 0;
        doneCount = 0;
        mealId = 0;
        foodItem = null;
        foodDetail = null;
        personalFood = null;
        unitId = -1;
        // The report is required: it is dereferenced right after the fonts without a null check,
        // and it supplies the food id, the personal flag and the add date.
        itemReport = (FoodExItemReport) getIntent().getSerializableExtra("foodExItemReport");
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mealId = extras.getInt("mealId");
        }

        // Both typefaces are built from bundled asset files and then assigned to individual
        // labels; values and headings mostly get the bold face.
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        foodNameText.setTypeface(boldFont);
        brandText.setTypeface(lightFont);
        toolbarTitleText.setTypeface(boldFont);
        calorieValue.setTypeface(boldFont);
        carbPercentText.setTypeface(boldFont);
        proteinPercentText.setTypeface(boldFont);
        fatPercentText.setTypeface(boldFont);
        calorieSubText.setTypeface(lightFont);
        sugarSubText.setTypeface(lightFont);
        fiberSubText.setTypeface(lightFont);
        macroSummaryText.setTypeface(lightFont);
        carbLabel.setTypeface(boldFont);
        proteinLabel.setTypeface(boldFont);
        fatLabel.setTypeface(boldFont);
        sugarLabel.setTypeface(boldFont);
        saltLabel.setTypeface(boldFont);
        transLabel.setTypeface(boldFont);
        goalView1.setTypeface(lightFont);
        goalView2.setTypeface(lightFont);
        goalView3.setTypeface(lightFont);
        goalView4.setTypeface(lightFont);
        goalView5.setTypeface(lightFont);
        goalView6.setTypeface(lightFont);

        calorieDvText.setTypeface(boldFont);
        fatDvText.setTypeface(boldFont);
        sugarDvText.setTypeface(boldFont);
        saltDvText.setTypeface(lightFont);
        transDvText.setTypeface(boldFont);
        fiberDvText.setTypeface(lightFont);
        ironDvText.setTypeface(lightFont);
        cholesterolDvText.setTypeface(lightFont);
        sodiumDvText.setTypeface(lightFont);
        proteinDvText.setTypeface(lightFont);
        carbDvText.setTypeface(lightFont);
        calorieText.setTypeface(boldFont);
        proteinText.setTypeface(boldFont);
        carbText.setTypeface(boldFont);
        sugarText.setTypeface(lightFont);
        fatText.setTypeface(boldFont);
        saltText.setTypeface(lightFont);
        transText.setTypeface(lightFont);
        fiberText.setTypeface(lightFont);
        ironText.setTypeface(lightFont);
        cholesterolText.setTypeface(lightFont);
        sodiumText.setTypeface(lightFont);
        //// get food detail
        int type;
        // A personal food is looked up by its add date and a catalog food by its id. In both cases
        // the category name comes from getFoodCatName, with type 1 or 0 telling the helper which
        // kind it is.
        if (itemReport.getFoodExPersonal() == 1) {
            type = 1;
            personalFood = db.getFoodMeByDate(itemReport.getFoodExAddDate());
            categoryName = db.getFoodCatName(itemReport.getFoodExId(), type);
        } else {
            type = 0;
            foodDetail = db.getFoodDetail(itemReport.getFoodExId());
            categoryName = db.getFoodCatName(itemReport.getFoodExId(), type);
        }

        // Reset again so the log lookup below starts from "no existing log" values.
        unitId = -1;
        logDate = "";
        foodLog = null;
        foodItem = null;

        isPersonal = itemReport.getFoodExPersonal();
        // Empty shell whose values are filled from whichever record was found. Fields a branch
        // doesn't copy keep the values passed to this constructor.
        foodItem = new FoodItem("", "", "", 0, 100, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, null);

        if (foodDetail != null) {
            // The base amount is what all nutrient values refer to; it is replaced only by a
            // positive stored amount, so the divisor in recalculateNutrients never becomes zero or
            // negative from this source.
            if (foodDetail.getAmount() > 0) {
                foodItem.setAmount(foodDetail.getAmount());
            }
            foodItem.setCal((double) foodDetail.getCalorie());
            foodItem.setCarb((double) foodDetail.getCarb());
            foodItem.setProt((double) foodDetail.getProtein());
            foodItem.setFat((double) foodDetail.getFat());
            foodItem.setSugar((double) foodDetail.getSugar());
            foodItem.setSalt((double) foodDetail.getSalt());
            foodItem.setTrans((double) foodDetail.getAcidTerans());
            foodItem.setFiber((double) foodDetail.getFiber());
            foodItem.setIron((double) foodDetail.getIron());
            foodItem.setCholesterol((double) foodDetail.getCholesterol());
            foodItem.setSodium((double) foodDetail.getSodium());
            foodItem.setFoodId("" + foodDetail.getFoodId());
            foodItem.setName(foodDetail.getFoodName());

            foodItem.setBrand(foodDetail.getFoodBrand());

            // Units must be loaded before the log lookup because the matching loop below searches
            // them, and before buildCategories and recalculateNutrients, which both read
            // foodItem.getUnits().
            loadUnits();
            // noLogFlag is still 0 on a fresh creation, so this lookup runs every time onCreate
            // reaches it.
            if (noLogFlag != 1) {
                // A found log switches the screen into edit mode: meal, date, personal flag, unit
                // and quantity are all taken from the stored entry.
                foodLog = db.getFoodLogFor(itemReport);
                if (foodLog != null) {
                    noLogFlag = 0;
                    mealId = foodLog.getMealId();
                    logDate = foodLog.getLogDate();
                    isPersonal = foodLog.getIsPersonal();
                    unitId = foodLog.getUnit();
                    // The text watcher isn't attached yet, so this prefill triggers no
                    // recalculation; the final recalculateNutrients call at the end of onCreate
                    // picks it up.
                    amountInput.setText("" + foodLog.getQuantity());
                    foodItem.setUnitId(unitId);
                    // Finds the list index of the logged unit id. If no unit matches, selectedCat
                    // stays 0 and the first unit is shown.
                    for (int i = 0; i < units.size(); i++) {
                        if (unitId == ((FoodUnit) units.get(i)).getUnitId()) {
                            selectedCat = i;
                            break;
                        }
                    }
                } else {
                    noLogFlag = 1;
                }
            }
            // Catalog foods only: the image URL is the configured base URL plus the food id plus
            // ".jpg". Glide caches the decoded resource on disk.
            String imagePath = AppConfig.foodsImagesUrl + itemReport.getFoodExId() + ".jpg";
            Glide.with(this)
                    .load(imagePath)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .into(foodImage);

        } else if (personalFood != null) {
            // Personal foods copy only calories, the three macros, sugar, salt and trans fat;
            // fiber, iron, cholesterol and sodium keep their constructor values. The base amount
            // also keeps its constructor value, because no amount is copied here.
            foodItem.setCal((double) personalFood.getCalorie());
            foodItem.setCarb((double) personalFood.getCarb());
            foodItem.setProt((double) personalFood.getProtein());
            foodItem.setFat((double) personalFood.getFat());
            foodItem.setSugar((double) personalFood.getSugar());
            foodItem.setSalt((double) personalFood.getSalt());
            foodItem.setTrans((double) personalFood.getAcidTerans());
            foodItem.setFoodId("" + personalFood.getFoodId());
            foodItem.setName(personalFood.getFoodName());

            // For personal foods the units are built locally instead of read from the database;
            // see loadUnits.
            loadUnits();
            if (noLogFlag != 1) {
                foodLog = db.getFoodLogFor(itemReport);
                if (foodLog != null) {
                    noLogFlag = 0;
                    mealId = foodLog.getMealId();
                    logDate = foodLog.getLogDate();
                    isPersonal = foodLog.getIsPersonal();
                    unitId = foodLog.getUnit();
                    amountInput.setText("" + foodLog.getQuantity());
                    foodItem.setUnitId(unitId);
                    for (int i = 0; i < units.size(); i++) {
                        if (unitId == ((FoodUnit) units.get(i)).getUnitId()) {
                            selectedCat = i;
                            break;
                        }
                    }
                } else {
                    noLogFlag = 1;
                }
            }
        } else {
            // Neither record exists, so the screen closes with a toast. Returning here skips all
            // listener setup and label filling, which would otherwise dereference missing food
            // data.
            finish();
            ToastHelper.show(this, getString(R.string.foodNotFound), 3);
            return;
        }

        // The padded default text remains for meal ids outside 1–4 in new-entry mode, and
        // messageSuffix then stays empty.
        mealBubble.setVisibility(View.VISIBLE);
        mealBubble.setText(" " + getString(R.string.mealBubbleDefault) + " ");
        if (noLogFlag == 1) {
            // In fast mode, meals 1 and 2 get their own bubble and message strings; meals 3 and 4
            // use the same strings in both modes.
            if (AppPrefs.peekInstance().getFastMode()) {
                if (mealId == 1) {
                    mealBubble.setText(getString(R.string.fastMeal1Bubble));
                    messageSuffix = getString(R.string.fastMeal1Message);
                } else if (mealId == 2) {
                    mealBubble.setText(" " + getString(R.string.fastMeal2Bubble) + " ");
                    messageSuffix = getString(R.string.fastMeal2Message);
                } else if (mealId == 3) {
                    mealBubble.setText(getString(R.string.meal3Bubble));
                    messageSuffix = getString(R.string.meal3Message);
                } else if (mealId == 4) {
                    mealBubble.setText(" " + getString(R.string.meal4Bubble) + " ");
                    messageSuffix = getString(R.string.meal4Message);
                }
            } else {
                if (mealId == 1) {
                    mealBubble.setText(getString(R.string.meal1Bubble));
                    messageSuffix = getString(R.string.meal1Message);
                } else if (mealId == 2) {
                    mealBubble.setText(" " + getString(R.string.meal2Bubble) + " ");
                    messageSuffix = getString(R.string.meal2Message);
                } else if (mealId == 3) {
                    mealBubble.setText(getString(R.string.meal3Bubble));
                    messageSuffix = getString(R.string.meal3Message);
                } else if (mealId == 4) {
                    mealBubble.setText(" " + getString(R.string.meal4Bubble) + " ");
                    messageSuffix = getString(R.string.meal4Message);
                }
            }
        } else {
            // Edit mode shows a single edit label, whatever the meal, and the toast after saving
            // will be just the "updated" message.
            mealBubble.setText(getString(R.string.mealBubbleEdit));
            messageSuffix = getString(R.string.logUpdatedMessage);
        }

        // Back button: just close
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Signed decimal input allows '-' and '.' to be typed, so negative amounts can reach
        // validateAmount, which rejects them.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        amountInput.setMaxLines(1);
        amountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                try {
                    // The listener is removed while it works because setText("") below would
                    // otherwise fire afterTextChanged again from inside itself.
                    amountInput.removeTextChangedListener(this);
                    String text = amountInput.getText().toString();
                    // Text that begins with a space is cleared completely, for example " 5"
                    // becomes "".
                    if (!text.equals("") && text.startsWith(" ")) {
                        amountInput.setText("");
                    }
                    // Every accepted edit rescales all nutrient values and labels for the new
                    // amount.
                    recalculateNutrients();
                    amountInput.addTextChangedListener(this);
                } catch (Exception e) {
                    e.printStackTrace();
                    amountInput.addTextChangedListener(this);
                }
            }
        });

        // Tapping the unit row opens the unit picker dialog.
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });

        // AppBar collapse: alpha of toolbar background + bubble + title
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBanLayout, int i) {
                // percentage is how far the app bar has collapsed, from 0 (expanded) to 1 (fully
                // collapsed); the offset i is zero or negative.
                int maxScroll = appBanLayout.getTotalScrollRange();
                float percentage = (float) Math.abs(i) / (float) maxScroll;

                // From halfway on, the toolbar background and title fade in with the collapse
                // fraction and the bubble is hidden. Example: i = −150 of 300 gives alpha 0.5.
                // Below halfway, i = −60 gives 0.2, so the bubble alpha is 0.8 and the toolbar
                // stays invisible.
                if (percentage >= 0.5f) {
                    float newAlpha = 1f * percentage;
                    toolbarBackground.setAlpha(newAlpha);
                    toolbarTitleText.setAlpha(newAlpha);
                    mealBubble.setAlpha(0f);
                } else {
                    toolbarBackground.setAlpha(0f);
                    toolbarTitleText.setAlpha(0f);
                    mealBubble.setAlpha(1f - percentage);
                }
            }
        });

        addFab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sanitized text is written back into the field. The watcher recalculates on
                // that change, so calories match the cleaned amount before validation reads them.
                String amount = sanitizeInput(amountInput.getText().toString());
                amountInput.setText(amount);
                // Rejects a non-positive amount or a result above 10000 calories; the field pulses
                // and a toast explains which case applies.
                if (!validateAmount()) {
                    return;
                }
                // The saved unit is always the currently selected list entry, which overrides any
                // unit from a loaded log.
                unitId = ((FoodUnit) units.get(selectedCat)).getUnitId();
                // Nutrients marked absent by a negative base value were already left at 0 by
                // recalculateNutrients; these clamps keep every value stored in the log
                // non-negative.
                if (calories < 0) calories = 0;
                if (protein < 0) protein = 0;
                if (carbs < 0) carbs = 0;
                if (fat < 0) fat = 0;
                if (sugar < 0) sugar = 0;
                if (salt < 0) salt = 0;
                if (trans < 0) trans = 0;

                // The quantity is stored rounded to two decimals, e.g. "1.256" is saved as 1.26.
                String formatted = formatNumber(parseDoubleOrZero(amount));
                foodLog = new FoodLog(itemReport.getFoodExId(), mealId, unitId, parseFloatOrZero(formatted),
                        (float) calories, (float) protein, (float) carbs, (float) fat, (float) sugar, (float) salt, (float) trans,
                        isPersonal, logDate, 1, "");

                boolean saved;
                // A new log is inserted when none was found; otherwise the existing one is
                // updated. In both cases the day totals are recalculated, and that result decides
                // success.
                if (noLogFlag == 1) {
                    db.insertFoodLog(foodLog);
                    saved = db.recalculateDayTotals();
                } else {
                    db.updateFoodLog(foodLog);
                    saved = db.recalculateDayTotals();
                }
                // Runs after every save attempt, whether or not the totals recalculation
                // succeeded.
                db.favoriteFood(itemReport.getFoodExId());

                // Only a successful save stores the meal id via setCalorieAnim, shows a toast and
                // closes the screen. On failure the screen stays open with the entered values.
                if (saved) {
                    // New-entry message, e.g. 150.0 calories gives "150.0 <added text> <meal
                    // message>", formatted with a US locale so the decimal point stays a dot.
                    String calorieMsg = String.format(Locale.US, "%.1f", calories)
                            + " " + getString(R.string.addedCaloriesText)
                            + " " + messageSuffix;
                    AppPrefs.peekInstance().setCalorieAnim(mealId);

                    // When editing, the calorie count is dropped and only the "updated" message is
                    // shown.
                    if (noLogFlag != 1) {
                        calorieMsg = messageSuffix;
                    }
                    ToastHelper.show(ViewFoodActivity.this, calorieMsg, 1);
                    finish();
                } else {
                    getString(R.string.saveFailed);
                }
            }
        });

        caloriesHeader.setText(getString(R.string.calorieUnit));
        foodNameText.setText(foodItem.getName());
        toolbarTitleText.setText(foodItem.getName());
        categoryText.setText(categoryName);

        // The brand line appears only when the brand is neither empty nor the literal text "null";
        // otherwise it keeps its layout visibility.
        if (!foodItem.getBrand().equals("") & !foodItem.getBrand().equals("null")) {
            brandText.setText(foodItem.getBrand());
            brandText.setVisibility(View.VISIBLE);
        }

        // Categories mirror the loaded units one-to-one, so selectedCat indexes both lists in the
        // same way.
        buildCategories();
        // With no units the selection step is skipped entirely and no unit name is shown.
        if (!categories.isEmpty()) {
            selectCategory(selectedCat);
        }

        // updateMacroBars uses the food's base values, which give the same percentages at any
        // quantity. The later calls fill the scaled values, row visibility, the calorie badge and
        // the section toggle.
        updateMacroBars();
        recalculateNutrients();
        updateNutrientVisibility();
        updateCalorieBadge();
        updateSectionVisibility();
    }



    /**
     * Shows either the scaled value texts and goal views, or the option rows, depending on
     * syncPending; the two groups are never visible at the same time.
     */
    public void updateSectionVisibility() {
        if (syncPending) {
            goalView1.setVisibility(View.VISIBLE);
            goalView2.setVisibility(View.VISIBLE);
            goalView3.setVisibility(View.VISIBLE);
            goalView4.setVisibility(View.VISIBLE);
            goalView5.setVisibility(View.VISIBLE);
            goalView6.setVisibility(View.VISIBLE);
            carbText.setVisibility(View.VISIBLE);
            sugarText.setVisibility(View.VISIBLE);
            fatText.setVisibility(View.VISIBLE);
            saltText.setVisibility(View.VISIBLE);
            transText.setVisibility(View.VISIBLE);
            fiberText.setVisibility(View.VISIBLE);
            ironText.setVisibility(View.VISIBLE);
            cholesterolText.setVisibility(View.VISIBLE);
            sodiumText.setVisibility(View.VISIBLE);
            optionRow1.setVisibility(View.GONE);
            optionRow2.setVisibility(View.GONE);
            optionRow3.setVisibility(View.GONE);
            optionRow4.setVisibility(View.GONE);
            optionRow5.setVisibility(View.GONE);
            optionRow6.setVisibility(View.GONE);
            optionRow7.setVisibility(View.GONE);
            optionRow8.setVisibility(View.GONE);
            optionRow9.setVisibility(View.GONE);
            optionRow10.setVisibility(View.GONE);
            optionRow11.setVisibility(View.GONE);
            optionRow12.setVisibility(View.GONE);
            optionRow13.setVisibility(View.GONE);
            optionRow14.setVisibility(View.GONE);
            optionRow15.setVisibility(View.GONE);
        } else {
            goalView1.setVisibility(View.GONE);
            goalView2.setVisibility(View.GONE);
            goalView3.setVisibility(View.GONE);
            goalView4.setVisibility(View.GONE);
            goalView5.setVisibility(View.GONE);
            goalView6.setVisibility(View.GONE);
            carbText.setVisibility(View.GONE);
            sugarText.setVisibility(View.GONE);
            fatText.setVisibility(View.GONE);
            saltText.setVisibility(View.GONE);
            transText.setVisibility(View.GONE);
            fiberText.setVisibility(View.GONE);
            ironText.setVisibility(View.GONE);
            cholesterolText.setVisibility(View.GONE);
            sodiumText.setVisibility(View.GONE);
            optionRow1.setVisibility(View.VISIBLE);
            optionRow2.setVisibility(View.VISIBLE);
            optionRow3.setVisibility(View.VISIBLE);
            optionRow4.setVisibility(View.VISIBLE);
            optionRow5.setVisibility(View.VISIBLE);
            optionRow6.setVisibility(View.VISIBLE);
            optionRow7.setVisibility(View.VISIBLE);
            optionRow8.setVisibility(View.VISIBLE);
            optionRow9.setVisibility(View.VISIBLE);
            optionRow10.setVisibility(View.VISIBLE);
            optionRow11.setVisibility(View.VISIBLE);
            optionRow12.setVisibility(View.VISIBLE);
            optionRow13.setVisibility(View.VISIBLE);
            optionRow14.setVisibility(View.VISIBLE);
            optionRow15.setVisibility(View.VISIBLE);
        }

        // Every row gets the shared click handler even while hidden, so it works as soon as a row
        // becomes visible.
        optionRow1.setOnClickListener(this);
        optionRow2.setOnClickListener(this);
        optionRow3.setOnClickListener(this);
        optionRow4.setOnClickListener(this);
        optionRow5.setOnClickListener(this);
        optionRow6.setOnClickListener(this);
        optionRow7.setOnClickListener(this);
        optionRow8.setOnClickListener(this);
        optionRow9.setOnClickListener(this);
        optionRow10.setOnClickListener(this);
        optionRow11.setOnClickListener(this);
        optionRow12.setOnClickListener(this);
        optionRow13.setOnClickListener(this);
        optionRow14.setOnClickListener(this);
        optionRow15.setOnClickListener(this);

    }
    // -------------------- Validation --------------------

    public boolean validateAmount() {
        // Reads the field directly, so it sees the sanitized text the save button just wrote back.
        double amount = parseDoubleOrZero(amountInput.getText().toString());
        if (!(amount > 0)) {
            YoYo.with(Techniques.Pulse)
                    .duration(500)
                    .repeat(0)
                    .playOn(amountInput);
            showAmountRequiredError();
            return false;
        } else if (calories > 10000) {
            YoYo.with(Techniques.Pulse)
                    .duration(500)
                    .repeat(0)
                    .playOn(amountInput);
            showAmountTooLargeError();
            return false;
        }
        return true;
    }

    /**
     * Resets every unit's selection flag so selectCategory can then mark exactly one.
     */
    public void clearCategorySelection() {
        for (int i = 0; i < categories.size(); i++) {
            ((FoodCat) categories.get(i)).setCatSel(false);
        }
    }

    /**
     * Builds a fresh list, so an adapter created earlier keeps the old list until
     * setupCategoryRecycler runs again.
     */
    public void buildCategories() {
        categories = new ArrayList();
        for (int i = 0; i < foodItem.getUnits().size(); i++) {
            FoodUnit unit = (FoodUnit) foodItem.getUnits().get(i);
            FoodCat cat = new FoodCat(unit.getUnitId(), unit.getUnitName(), false);
            categories.add(cat);
        }
    }

    /**
     * Catalog foods read their units from the database by food id. Personal foods get a built-in
     * default unit and, when present, their own custom unit.
     */
    public void loadUnits() {
        units = new ArrayList();
        if (foodDetail != null) {
            units = db.getFoodUnits(foodDetail.getFoodId());
        } else if (personalFood != null) {
            // The default unit has id 0 and value 1, so with it the quantity is divided directly
            // by the food's base amount.
            FoodUnit defaultUnit = new FoodUnit(0, getString(R.string.defaultUnitName), 1f);
            units.add(defaultUnit);
            // A unit id of 0 or less means the personal food has no custom unit, so only the
            // default is offered.
            if (personalFood.getUnitId() > 0) {
                FoodUnit customUnit = new FoodUnit(
                        personalFood.getUnitId(),
                        personalFood.getUnitName(),
                        (float) personalFood.getUnitVal()
                );
                units.add(customUnit);
            }
        }
        // Stored on the FoodItem because recalculateNutrients and buildCategories read the units
        // from there, not from this field.
        foodItem.setUnits(units);
    }

    public void updateCalorieBadge() {
        // Uses the base calorie value, so the badge doesn't change when the amount or unit
        // changes.
        if (foodItem.getCal() < lowCalorieLimit) {
            healthBadgeLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.low_calorie_badge));
            healthBadgeText.setText(getString(R.string.lowCalorieLabel));
        } else if (foodItem.getCal() < highCalorieLimit) {
            healthBadgeLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.medium_calorie_badge));
            healthBadgeText.setText(getString(R.string.mediumCalorieLabel));
        } else {
            healthBadgeLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.high_calorie_badge));
            healthBadgeText.setText(getString(R.string.highCalorieLabel));
        }
    }

    /**
     * Takes the scaled calories as an int, already truncated by the caller. It builds a heading
     * message and six goal counts, then renders each count as a number, as "1 >" when it is 0, or
     * as "---" when it is negative.
     */
    public void updateDailyGoals(int calorieFromFood) {
        String message;

        // A positive amount gets the full message, made of the quantity, unit name and food name;
        // otherwise only the food name is shown and all goals become −1.
        if (parseDoubleOrZero(amountInput.getText().toString()) > 0) {
            message = getString(R.string.goalMessagePrefix)
                    + "\n"
                    + amountInput.getText().toString()
                    + " "
                    + ((FoodCat) categories.get(selectedCat)).getCatName()
                    + " "
                    + foodNameText.getText()
                    + " "
                    + getString(R.string.goalMessageSuffix);

            // The same base value feeds all six goals.
            double base = 200 * calorieFromFood;
            // Each goal is round(200 × calories ÷ (constant × 3.5 × weight)) with its own
            // AppConfig constant. Example with a constant of 5, 150 calories and 70 kg: 30000 ÷
            // 1225 = 24.49, which rounds to 24.
            goalValue1 = (int) Math.round(base / (AppConfig.thumbnailScale * 3.5 * lastWeight));
            goalValue2 = (int) Math.round(base / (AppConfig.maxZoom * 3.5 * lastWeight));
            goalValue3 = (int) Math.round(base / (AppConfig.minZoom * 3.5 * lastWeight));
            goalValue4 = (int) Math.round(base / (AppConfig.cropScale * 3.5 * lastWeight));

            goalValue5 = (int) Math.round(base / (AppConfig.blurRadius * 3.5 * lastWeight));
            goalValue6 = (int) Math.round(base / (AppConfig.dimScale * 3.5 * lastWeight));
        } else {
            // −1 marks "no amount", which the label step below turns into "---".
            message = getString(R.string.goalMessagePrefix) + " " + foodNameText.getText();
            goalValue1 = -1;
            goalValue2 = -1;
            goalValue3 = -1;
            goalValue4 = -1;

            goalValue5 = -1;
            goalValue6 = -1;
        }

        dailyGoalText.setText(message);

        // A value of 0 means the result rounded below one, so the label reads "1 >" plus the unit
        // string instead of showing zero.
        if (goalValue1 > 0) {
            goalLabel1 = goalValue1 + " " + getString(R.string.goalValueUnit);
        } else if (goalValue1 == 0) {
            goalLabel1 = "1 > " + getString(R.string.goalValueUnit);
        } else {
            goalLabel1 = "---";
        }
        if (goalValue2 > 0) {
            goalLabel2 = goalValue2 + " " + getString(R.string.goalValueUnit);
        } else if (goalValue2 == 0) {
            goalLabel2 = "1 > " + getString(R.string.goalValueUnit);
        } else {
            goalLabel2 = "---";
        }
        if (goalValue3 > 0) {
            goalLabel3 = goalValue3 + " " + getString(R.string.goalValueUnit);
        } else if (goalValue3 == 0) {
            goalLabel3 = "1 > " + getString(R.string.goalValueUnit);
        } else {
            goalLabel3 = "---";
        }
        if (goalValue4 > 0) {
            goalLabel4 = goalValue4 + " " + getString(R.string.goalValueUnit);
        } else if (goalValue4 == 0) {
            goalLabel4 = "1 > " + getString(R.string.goalValueUnit);
        } else {
            goalLabel4 = "---";
        }
        if (goalValue5 > 0) {
            goalLabel5 = goalValue5 + " " + getString(R.string.goalValueUnit);
        } else if (goalValue5 == 0) {
            goalLabel5 = "1 > " + getString(R.string.goalValueUnit);
        } else {
            goalLabel5 = "---";
        }
        if (goalValue6 > 0) {
            goalLabel6 = goalValue6 + " " + getString(R.string.goalValueUnit);
        } else if (goalValue6 == 0) {
            goalLabel6 = "1 > " + getString(R.string.goalValueUnit);
        } else {
            goalLabel6 = "---";
        }

        // All six views are always written, even while updateSectionVisibility keeps them hidden.
        goalView1.setText(goalLabel1);
        goalView2.setText(goalLabel2);
        goalView3.setText(goalLabel3);
        goalView4.setText(goalLabel4);
        goalView5.setText(goalLabel5);
        goalView6.setText(goalLabel6);

    }

    // -------------------- Nutrients recalculation --------------------

    public void recalculateNutrients() {
        // Everything is zeroed first, so a nutrient with a negative (missing) base value ends up
        // displayed as 0.
        calories = 0.0;
        protein = 0.0;
        carbs = 0.0;
        fat = 0.0;
        sugar = 0.0;
        salt = 0.0;
        trans = 0.0;
        fiber = 0.0;
        iron = 0.0;
        cholesterol = 0.0;
        sodium = 0.0;

        // An empty or invalid amount parses as 0, which makes every scaled value 0.
        float amount = parseFloatOrZero(amountInput.getText().toString());
        // factor = unit value ÷ base amount × entered quantity. Example: a 30 g unit, a base of
        // 100 and a quantity of 2 give 0.3 × 2 = 0.6, so a 250-calorie base shows 150.
        float factor = (float) (((FoodUnit) foodItem.getUnits().get(selectedCat)).getUnitVal()
                / foodItem.getAmount()) * amount;

        // updateDailyGoals reads categories.get(selectedCat), so it is skipped when no units
        // exist.
        if (!categories.isEmpty()) {
            updateDailyGoals((int) (factor * foodItem.getCal()));
        }
        // Calories are scaled without a presence check, unlike the other nutrients below.
        calories = foodItem.getCal() * factor;

        // Each nutrient is scaled only when its base value is zero or more; negative values stay
        // at the 0 set above.
        if (foodItem.getProt() >= 0) {
            protein = foodItem.getProt() * factor;
        }
        if (foodItem.getCarb() >= 0) {
            carbs = foodItem.getCarb() * factor;
        }
        if (foodItem.getFat() >= 0) {
            fat = foodItem.getFat() * factor;
        }
        if (foodItem.getSugar() >= 0) {
            sugar = foodItem.getSugar() * factor;
        }
        if (foodItem.getSalt() >= 0) {
            salt = foodItem.getSalt() * factor;
        }
        if (foodItem.getTrans() >= 0) {
            trans = foodItem.getTrans() * factor;
        }
        if (foodItem.getFiber() >= 0) {
            fiber = foodItem.getFiber() * factor;
        }
        if (foodItem.getIron() >= 0) {
            iron = foodItem.getIron() * factor;
        }
        if (foodItem.getCholesterol() >= 0) {
            cholesterol = foodItem.getCholesterol() * factor;
        }
        if (foodItem.getSodium() >= 0) {
            sodium = foodItem.getSodium() * factor;
        }

        // Calories are shown as a whole number rounded half up; all other values use
        // formatNumber's two-decimal form.
        String caloriesStr = "" + (int) roundTo(calories, 0);
        String proteinStr = formatNumber(protein);
        String carbStr = formatNumber(carbs);
        String fatStr = formatNumber(fat);
        String sugarStr = formatNumber(sugar);
        String saltStr = formatNumber(salt);
        String transStr = formatNumber(trans);
        String fiberStr = formatNumber(fiber);
        String ironStr = formatNumber(iron);
        String cholesterolStr = formatNumber(cholesterol);
        String sodiumStr = formatNumber(sodium);

        // The header number and the detail row show the same rounded calorie text.
        calorieValue.setText(caloriesStr);
        calorieText.setText(caloriesStr + " " + getString(R.string.calorieUnit));
        proteinText.setText(proteinStr + " " + getString(R.string.macroUnit));
        carbText.setText(carbStr + " " + getString(R.string.macroUnit));
        fatText.setText(fatStr + " " + getString(R.string.macroUnit));
        sugarText.setText(sugarStr + " " + getString(R.string.macroUnit));
        saltText.setText(saltStr + " " + getString(R.string.macroUnit));
        transText.setText(transStr + " " + getString(R.string.macroUnit));
        fiberText.setText(fiberStr + " " + getString(R.string.macroUnit));
        // Iron, cholesterol and sodium use the micro unit string; the macros above use the macro
        // unit string.
        ironText.setText(ironStr + " " + getString(R.string.microUnit));
        cholesterolText.setText(cholesterolStr + " " + getString(R.string.microUnit));
        sodiumText.setText(sodiumStr + " " + getString(R.string.microUnit));

    }
}
