/*
 * Shows one food's nutrition, lets the user pick a unit, a quantity and a meal, and writes a
 * food-log row for that food. onCreate reads a FoodExItemReport from the intent and loads either a
 * catalog food or a personal food from the database. It then builds the unit list and, when a log
 * already exists for the report, restores that log's meal, unit and quantity so that saving
 * updates the row instead of inserting one. Scrolling the snapping unit list and editing the
 * quantity both end in recalculateNutrition, which scales the stored values into the calorie,
 * nutrient and burn-time rows and into the fields the save button writes. The static
 * selectedUnitPosition, insertMode, mealId and the nutrient fields are the state these paths
 * share, and bindViews must run before any of them touches a view.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;
import androidx.recyclerview.widget.LinearSnapHelper;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.mohamadamin.persianmaterialdatetimepicker.utils.PersianCalendar;
import com.mohamadamin.persianmaterialdatetimepicker.date.DatePickerDialog;
import com.uncopt.android.widget.text.justify.JustifiedTextView;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import ir.rensazo.gymShowAthlete.Classes.CenterLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import app.database.LocaleContextWrapper;
import app.database.DatabaseHelper;
import app.database.PersianDate;
import ir.rensazo.gymShowAthlete.Model.FoodDetail2;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.FoodMeDetail;
import ir.rensazo.gymShowAthlete.Model.FoodUnit;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.adapter.UnitAdapter;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Screen state lives in fields rather than being passed between methods. After onCreate, at most
 * one of foodDetail and foodMeDetail is non-null, and every calculation branches on which one is
 * set. The nutrient fields hold the latest scaled totals, and the save button copies them into a
 * FoodLog as they stand.
 */
public class FoodItemActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView backButton;

    private ImageView foodImage;
    private TextView foodNameText;
    private TextView caloriesStatusText;
    private TextView categoryText;
    private AppCompatEditText quantityInput;
    private RecyclerView unitRecycler;

    private TextView calorieTitleText;
    private TextView calorieValueText;
    private TextView proteinTitleText;
    private TextView proteinValueText;
    private TextView carbValueText;
    private TextView fatValueText;
    private TextView sugarValueText;
    private TextView saltValueText;
    private TextView acidValueText;
    private TextView recipeTitleText;
    private JustifiedTextView recipeText;

    private ImageView meal1Image;
    private ImageView meal2Image;
    private ImageView meal3Image;
    private ImageView meal4Image;
    private TextView meal1Text;
    private TextView meal2Text;
    private TextView meal3Text;
    private TextView meal4Text;
    private LinearLayout meal1Layout;
    private LinearLayout meal2Layout;
    private LinearLayout meal3Layout;
    private LinearLayout meal4Layout;

    private LinearLayout quantityLayout;
    private TextView addFoodButton;
    private LinearLayout proteinLayout;
    private LinearLayout carbLayout;
    private LinearLayout fatLayout;
    private LinearLayout sugarLayout;
    private LinearLayout saltLayout;
    private LinearLayout acidLayout;
    private LinearLayout addDateLayout;
    private LinearLayout addFoodLayout;
    private LinearLayout recipeLayout;
    private RelativeLayout calorieLayout;

    private LinearLayout pieLayout;
    private PieChart pieChart;
    private TextView chartCarbText;
    private TextView chartProteinText;
    private TextView chartFatText;

    private TextView burnText;
    private TextView burnAct1Text;
    private TextView burnAct2Text;
    private TextView burnAct3Text;
    private TextView burnAct4Text;
    private TextView burnAct5Text;
    private TextView burnAct6Text;
    private TextView burnVal1Text;
    private TextView burnVal2Text;
    private TextView burnVal3Text;
    private TextView burnVal4Text;
    private TextView burnVal5Text;
    private TextView burnVal6Text;

    /**
     * Catalog food record, set only when the report's personal flag is not 1. recalculateNutrition
     * treats its nutrient values as belonging to foodDetail.getAmount() of the base unit and
     * divides by that amount before scaling.
     */
    private FoodDetail2 foodDetail;
    /**
     * Personal food record, set only when the report's personal flag is 1. For this record
     * recalculateNutrition fixes the divisor at 100, so its values are used as amounts per 100 of
     * the base unit.
     */
    private FoodMeDetail foodMeDetail;

    private DatabaseHelper dbHelper;

    private Typeface boldFont;
    private Typeface lightFont;

    private RecyclerView.LayoutManager layoutManager;
    private UnitAdapter unitAdapter;

    /**
     * Units offered in the horizontal picker, rebuilt by loadUnits. Index 0 is handled as the base
     * unit by recalculateNutrition, and every other index is scaled by its getUnitVal().
     */
    private List<FoodUnit> units = new ArrayList<>();

    /**
     * Chosen meal, from 1 to 4. The value 0 means no meal is chosen yet, and validateInput refuses
     * to save while it is 0.
     */
    private int mealId = 0;
    /**
     * Stays -1 until a stored log is restored or the save button copies the selected unit's id
     * into it just before building the FoodLog.
     */
    private int unitId = -1;
    /**
     * Date written into the FoodLog. It stays empty for a new entry, and when an existing log is
     * restored it takes that log's stored date.
     */
    private String logDate = "";
    /**
     * Index into units of the unit centred in the picker. Because it is static, one value is
     * shared by every instance of this activity. onCreate resets it to 0, and the scroll listener
     * may set it to -1 when no child is snapped, which recalculateNutrition treats as nothing to
     * compute.
     */
    public static int selectedUnitPosition;
    /**
     * Personal flag copied from the report and, if one exists, from the stored log. It is written
     * back unchanged into the saved FoodLog.
     */
    private int isPersonal = 0;
    /**
     * Chooses between insertFoodLog (1) and updateFoodLog (any other value) on save. onCreate sets
     * it to 0 when a stored log for the report is found and to 1 when none is found.
     */
    private int insertMode = 0;

    /**
     * Divisor for the stored nutrient values: the catalog food's own amount, or 100 for a personal
     * food. A zero amount makes the scaled values infinite or NaN.
     */
    private double amount = 0;
    /**
     * The scaled totals below are overwritten on every recalculation. Only the save button clamps
     * negatives to 0 before it writes them.
     */
    private float calories = 0;
    private float protein = 0;
    private float carb = 0;
    private float fat = 0;
    private float sugar = 0;
    private float salt = 0;
    private float acid = 0;
    private SnapHelper snapHelper;

    /**
     * Created together with the activity, so the date picker always opens on the Persian date of
     * the moment the screen was built.
     */
    private PersianCalendar persianCalendar = new PersianCalendar();
    private String logDateText = "";

    private String burnTime1;
    private String burnTime2;
    private String burnTime3;
    private String burnTime4;
    private String burnTime5;
    private String burnTime6;
    private float burnRate1;
    private float burnRate2;
    private float burnRate3;
    private float burnRate4;
    private float burnRate5;
    private float burnRate6;
    /**
     * Rounded minutes per activity row. The value -1 marks that no quantity was entered, and
     * updateBurnTimes then shows "---" for that row.
     */
    private int burnMinutes1;
    private int burnMinutes2;
    private int burnMinutes3;
    private int burnMinutes4;
    private int burnMinutes5;
    private int burnMinutes6;

    /**
     * These hold the energy-weighted (catalog) or raw (personal) macro values until updateChart
     * rescales them in place into percentages of totalMacroGrams.
     */
    private float carbPercent;
    private float proteinPercent;
    private float fatPercent;

    /**
     * Sum of the three macro values before they are turned into percentages. The chart is shown
     * only when this sum is above 0.
     */
    private float totalMacroGrams = 0;
    /**
     * Stored log for this report if one exists, otherwise null. On save it is replaced by the new
     * FoodLog that gets inserted or updated.
     */
    private FoodLog foodLog;
    /**
     * Report passed in through the intent extra "foodExItemReport". It supplies the food id, the
     * personal flag and the name used by the full-screen image view.
     */
    private FoodExItemReport reportItem;

    public FoodItemActivity() {
        AppPrefs.getInstance();
    }

    /**
     * Deletes every character that is not a letter, a digit, punctuation, a Unicode separator, a
     * newline or a carriage return. For example "1.5\t" becomes "1.5" because the tab is a control
     * character, and "+2" becomes "2" because "+" is a math symbol and not punctuation.
     */
    private String cleanText(String text) {
        String cleaned = text.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "");
        return cleaned;
    }

    /**
     * Hides the soft keyboard for the activity's window. When nothing has focus, a new unattached
     * View stands in so that getWindowToken is called on a non-null object.
     */
    public static void hideKeyboard(Activity paramActivity) {
        InputMethodManager inputMethodManager = (InputMethodManager) paramActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View row = paramActivity.getCurrentFocus();
        if (row == null)
            row = new View(paramActivity);
        inputMethodManager.hideSoftInputFromWindow(row.getWindowToken(), 0);
    }

    /**
     * Highlights the fourth meal tab and turns the other three off. It swaps the icons, the text
     * colours and the backgrounds in the same pattern as selectMealOne to selectMealThree.
     */
    public void selectMealFour() {
        meal1Image.setImageDrawable(getResources().getDrawable(R.drawable.meal11_off));
        meal2Image.setImageDrawable(getResources().getDrawable(R.drawable.meal22_off));
        meal3Image.setImageDrawable(getResources().getDrawable(R.drawable.meal33_off));
        meal4Image.setImageDrawable(getResources().getDrawable(R.drawable.meal44_on));
        meal1Text.setTextColor(getResources().getColor(R.color.black));
        meal2Text.setTextColor(getResources().getColor(R.color.black));
        meal3Text.setTextColor(getResources().getColor(R.color.black));
        meal4Text.setTextColor(getResources().getColor(R.color.white));
        meal1Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal2Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal3Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal4Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round4));
    }

    /**
     * Puts all four meal tabs into the off state. onCreate calls it before any stored meal is
     * restored, so a new entry starts with no tab highlighted.
     */
    public void resetMealTabs() {
        meal1Image.setImageDrawable(getResources().getDrawable(R.drawable.meal11_off));
        meal2Image.setImageDrawable(getResources().getDrawable(R.drawable.meal22_off));
        meal3Image.setImageDrawable(getResources().getDrawable(R.drawable.meal33_off));
        meal4Image.setImageDrawable(getResources().getDrawable(R.drawable.meal44_off));
        meal1Text.setTextColor(getResources().getColor(R.color.black));
        meal2Text.setTextColor(getResources().getColor(R.color.black));
        meal3Text.setTextColor(getResources().getColor(R.color.black));
        meal4Text.setTextColor(getResources().getColor(R.color.black));
        meal1Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal2Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal3Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal4Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
    }

    /**
     * Returns 0 for any text Float.parseFloat rejects, such as "", "." or "abc". Float.parseFloat
     * trims surrounding whitespace, so " 5 " gives 5, and it also accepts forms like "1e2", which
     * gives 100.
     */
    public float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Wraps the base context twice: the locale wrapper sits innermost and ViewPump sits outside
     * it. This way, views inflated by this activity go through ViewPump with the localized
     * resources.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    /**
     * Fills the six burn-time rows. Each row's minutes = round(calories * 200 / (rate * 3.5 *
     * AppPrefs.getInstance().getUserWeight())), where rate is the matching burnRateN set in onCreate.
     */
    public void updateBurnTimes(float quantity, String unit) {
        // Heading for the burn section. It includes the quantity and the unit only when a positive
        // quantity was given, for example the burn text followed by "2.0 <unit name> <food name>".
        String prefix;
        // A quantity of 0 or less skips the formula and marks every row with -1. Callers pass 0
        // this way when the quantity field is empty.
        if (quantity > 0) {
            prefix = getString(R.string.burn_food_txt) + " " + quantity + " " + unit + " " + foodNameText.getText();
            // Worked example: with calories 350, rate 8.0 and a user weight of 70, the formula
            // gives 70000 / 1960 = 35.7, which rounds to 36 minutes. The calories field must
            // already hold the total for the current quantity, so recalculateNutrition sets it
            // before calling this method.
            burnMinutes1 = (int) Math.round((calories * 200) / (burnRate1 * 3.5 * AppPrefs.getInstance().getUserWeight()));
            burnMinutes2 = (int) Math.round((calories * 200) / (burnRate2 * 3.5 * AppPrefs.getInstance().getUserWeight()));
            burnMinutes3 = (int) Math.round((calories * 200) / (burnRate3 * 3.5 * AppPrefs.getInstance().getUserWeight()));
            burnMinutes4 = (int) Math.round((calories * 200) / (burnRate4 * 3.5 * AppPrefs.getInstance().getUserWeight()));
            burnMinutes5 = (int) Math.round((calories * 200) / (burnRate5 * 3.5 * AppPrefs.getInstance().getUserWeight()));
            burnMinutes6 = (int) Math.round((calories * 200) / (burnRate6 * 3.5 * AppPrefs.getInstance().getUserWeight()));
        } else {
            prefix = getString(R.string.burn_food_txt) + " " + foodNameText.getText();
            burnMinutes1 = -1;
            burnMinutes2 = -1;
            burnMinutes3 = -1;
            burnMinutes4 = -1;
            burnMinutes5 = -1;
            burnMinutes6 = -1;
        }

        // Each row has three cases. A positive value shows "<n> <minute>". A value of 0, meaning
        // the formula rounded down from below 0.5, shows "1 > <minute>". The value -1 from the
        // no-quantity branch shows "---".
        if (burnMinutes1 > 0) {
            burnTime1 = burnMinutes1 + " " + getString(R.string.minute);
        } else if (burnMinutes1 == 0) {
            burnTime1 = "1 > " + getString(R.string.minute);
        } else {
            burnTime1 = "---";
        }

        if (burnMinutes2 > 0) {
            burnTime2 = burnMinutes2 + " " + getString(R.string.minute);
        } else if (burnMinutes2 == 0) {
            burnTime2 = "1 > " + getString(R.string.minute);
        } else {
            burnTime2 = "---";
        }

        if (burnMinutes3 > 0) {
            burnTime3 = burnMinutes3 + " " + getString(R.string.minute);
        } else if (burnMinutes3 == 0) {
            burnTime3 = "1 > " + getString(R.string.minute);
        } else {
            burnTime3 = "---";
        }

        if (burnMinutes4 > 0) {
            burnTime4 = burnMinutes4 + " " + getString(R.string.minute);
        } else if (burnMinutes4 == 0) {
            burnTime4 = "1 > " + getString(R.string.minute);
        } else {
            burnTime4 = "---";
        }

        if (burnMinutes5 > 0) {
            burnTime5 = burnMinutes5 + " " + getString(R.string.minute);
        } else if (burnMinutes5 == 0) {
            burnTime5 = "1 > " + getString(R.string.minute);
        } else {
            burnTime5 = "---";
        }

        if (burnMinutes6 > 0) {
            burnTime6 = burnMinutes6 + " " + getString(R.string.minute);
        } else if (burnMinutes6 == 0) {
            burnTime6 = "1 > " + getString(R.string.minute);
        } else {
            burnTime6 = "---";
        }

        // The six value views are filled in burn-rate order, so burnVal1Text shows the result for
        // burnRate1, and so on up to burnVal6Text for burnRate6.
        burnVal1Text.setText(burnTime1);
        burnVal2Text.setText(burnTime2);
        burnVal3Text.setText(burnTime3);
        burnVal4Text.setText(burnTime4);
        burnVal5Text.setText(burnTime5);
        burnVal6Text.setText(burnTime6);
        // The heading is set last, and it uses the food name already shown, so onCreate has to set
        // foodNameText before the first call.
        burnText.setText(prefix);
    }

    /**
     * Scales the loaded food's values by the selected unit and the typed quantity, writes the
     * formatted results into the nutrient views and then refreshes the burn times. The unit
     * picker, the quantity watcher and the restore step in onCreate all call it. When the quantity
     * field is empty, the nutrient views keep their previous text and only the burn rows are
     * reset.
     */
    public void recalculateNutrition() {
        // Guards against the -1 the scroll listener stores when the snapped child has no adapter
        // position. Any index at or above units.size() still reaches units.get.
        if (selectedUnitPosition >= 0) {


            // Catalog foods are scaled against foodDetail.getAmount(). The personal branch below
            // repeats the same steps with a fixed divisor of 100.
            if (foodDetail != null) {
                // Index 0 is the base unit, so the typed quantity is a direct multiple of the
                // stored values divided by amount.
                if ((selectedUnitPosition == 0) & (!quantityInput.getText().toString().equals(""))) {
                    if (quantityInput.getText().toString().length() > 0) {
                        amount = foodDetail.getAmount();
                        String unit = units.get(selectedUnitPosition).getUnitName();
                        float val = parseFloatOrZero(quantityInput.getText().toString());

                        // Worked example: calorie 250 stored for amount 100 and a quantity of 40
                        // gives 250 / 100 * 40 = 100 calories. Every nutrient below uses the same
                        // ratio.
                        calories = (float) (foodDetail.getCalorie() / amount * val);
                        protein = (float) (foodDetail.getProtein() / amount * val);
                        carb = (float) (foodDetail.getCarb() / amount * val);
                        fat = (float) (foodDetail.getFat() / amount * val);
                        sugar = (float) (foodDetail.getSugar() / amount * val);
                        salt = (float) (foodDetail.getSalt() / amount * val);
                        acid = (float) (foodDetail.getAcidTerans() / amount * val);

                        // Calories, protein and carb are rounded to one decimal, fat, sugar and
                        // salt to two, and the acid value to four. String.format rounds half-up,
                        // so 12.345 with "%.2f" gives "12.35".
                        String cal = String.format("%.1f", calories);
                        String prt = String.format("%.1f", protein);
                        String carb1 = String.format("%.1f", carb);
                        String fat1 = String.format("%.2f", fat);
                        String sugar1 = String.format("%.2f", sugar);
                        String salt1 = String.format("%.2f", salt);
                        String acid1 = String.format("%.4f", acid);

                        // Parsing the rounded string back to a float and concatenating it prints
                        // it through Float.toString. For example "100.0" is shown as "100.0", and
                        // the gram label is appended to every row except calories.
                        String resultCal = "" + Float.parseFloat(cal);
                        String result2 = Float.parseFloat(prt) + " " + getString(R.string.geram);
                        String result3 = Float.parseFloat(carb1) + " " + getString(R.string.geram);
                        String result4 = Float.parseFloat(fat1) + " " + getString(R.string.geram);
                        String result5 = Float.parseFloat(sugar1) + " " + getString(R.string.geram);
                        String result6 = Float.parseFloat(salt1) + " " + getString(R.string.geram);
                        String result7 = Float.parseFloat(acid1) + " " + getString(R.string.geram);

                        calorieValueText.setText(resultCal);
                        proteinValueText.setText(result2);
                        carbValueText.setText(result3);
                        fatValueText.setText(result4);
                        sugarValueText.setText(result5);
                        saltValueText.setText(result6);
                        acidValueText.setText(result7);

                        // Burn times use the unrounded calories field, not the formatted text,
                        // together with the typed quantity and the unit name.
                        updateBurnTimes(val, unit);
                    } else {
                        updateBurnTimes(0, units.get(selectedUnitPosition).getUnitName());
                    }
                } else if ((selectedUnitPosition > 0) & (!quantityInput.getText().toString().equals(""))) {
                    if (quantityInput.getText().toString().length() > 0) {
                        amount = foodDetail.getAmount();
                        String unit = units.get(selectedUnitPosition).getUnitName();
                        float val1 = units.get(selectedUnitPosition).getUnitVal();
                        float val2 = parseFloatOrZero(quantityInput.getText().toString());

                        // Worked example: unit value 30, calorie 250 per amount 100 and a quantity
                        // of 2 gives 30 * 2.5 * 2 = 150 calories.
                        calories = (float) (val1 * (foodDetail.getCalorie() / amount) * val2);
                        protein = (float) (val1 * (foodDetail.getProtein() / amount) * val2);
                        carb = (float) (val1 * (foodDetail.getCarb() / amount) * val2);
                        fat = (float) (val1 * (foodDetail.getFat() / amount) * val2);
                        sugar = (float) (val1 * (foodDetail.getSugar() / amount) * val2);
                        salt = (float) (val1 * (foodDetail.getSalt() / amount) * val2);
                        acid = (float) (val1 * (foodDetail.getAcidTerans() / amount) * val2);

                        String cal = String.format("%.1f", calories);
                        String prt = String.format("%.1f", protein);
                        String carb1 = String.format("%.1f", carb);
                        String fat1 = String.format("%.2f", fat);
                        String sugar1 = String.format("%.2f", sugar);
                        String salt1 = String.format("%.2f", salt);
                        String acid1 = String.format("%.4f", acid);

                        String resultCal = "" + Float.parseFloat(cal);
                        String result2 = Float.parseFloat(prt) + " " + getString(R.string.geram);
                        String result3 = Float.parseFloat(carb1) + " " + getString(R.string.geram);
                        String result4 = Float.parseFloat(fat1) + " " + getString(R.string.geram);
                        String result5 = Float.parseFloat(sugar1) + " " + getString(R.string.geram);
                        String result6 = Float.parseFloat(salt1) + " " + getString(R.string.geram);
                        String result7 = Float.parseFloat(acid1) + " " + getString(R.string.geram);

                        calorieValueText.setText(resultCal);
                        proteinValueText.setText(result2);
                        carbValueText.setText(result3);
                        fatValueText.setText(result4);
                        sugarValueText.setText(result5);
                        saltValueText.setText(result6);
                        acidValueText.setText(result7);

                        updateBurnTimes(val2, unit);
                    } else {
                        updateBurnTimes(0, units.get(selectedUnitPosition).getUnitName());
                    }
                } else {
                    // An empty quantity field lands here. The nutrient views keep their last text,
                    // and the burn rows switch to "---".
                    updateBurnTimes(0, units.get(selectedUnitPosition).getUnitName());
                }
            } else if (foodMeDetail != null) {
                if ((selectedUnitPosition == 0) & (!quantityInput.getText().toString().equals(""))) {
                    if (quantityInput.getText().toString().length() > 0) {
                        // Fixed divisor for personal foods. For example, calorie 180 with a
                        // quantity of 50 gives 180 / 100 * 50 = 90.
                        amount = 100f;
                        String unit = units.get(selectedUnitPosition).getUnitName();
                        float val = parseFloatOrZero(quantityInput.getText().toString());

                        calories = (float) (foodMeDetail.getCalorie() / amount * val);
                        protein = (float) (foodMeDetail.getProtein() / amount * val);
                        carb = (float) (foodMeDetail.getCarb() / amount * val);
                        fat = (float) (foodMeDetail.getFat() / amount * val);
                        sugar = (float) (foodMeDetail.getSugar() / amount * val);
                        salt = (float) (foodMeDetail.getSalt() / amount * val);
                        acid = (float) (foodMeDetail.getAcidTerans() / amount * val);

                        String cal = String.format("%.1f", calories);
                        String prt = String.format("%.1f", protein);
                        String carb1 = String.format("%.1f", carb);
                        String fat1 = String.format("%.2f", fat);
                        String sugar1 = String.format("%.2f", sugar);
                        String salt1 = String.format("%.2f", salt);
                        String acid1 = String.format("%.4f", acid);

                        String resultCal = "" + Float.parseFloat(cal);
                        String result2 = Float.parseFloat(prt) + " " + getString(R.string.geram);
                        String result3 = Float.parseFloat(carb1) + " " + getString(R.string.geram);
                        String result4 = Float.parseFloat(fat1) + " " + getString(R.string.geram);
                        String result5 = Float.parseFloat(sugar1) + " " + getString(R.string.geram);
                        String result6 = Float.parseFloat(salt1) + " " + getString(R.string.geram);
                        String result7 = Float.parseFloat(acid1) + " " + getString(R.string.geram);

                        calorieValueText.setText(resultCal);
                        proteinValueText.setText(result2);
                        carbValueText.setText(result3);
                        fatValueText.setText(result4);
                        sugarValueText.setText(result5);
                        saltValueText.setText(result6);
                        acidValueText.setText(result7);

                        updateBurnTimes(val, unit);
                    } else {
                        updateBurnTimes(0, units.get(selectedUnitPosition).getUnitName());
                    }
                } else if ((selectedUnitPosition > 0) & (!quantityInput.getText().toString().equals(""))) {
                    if (quantityInput.getText().toString().length() > 0) {
                        // The personal custom unit is built by loadUnits from foodMeDetail's unit
                        // value, so the factor here comes from the personal record itself.
                        amount = 100f;
                        String unit = units.get(selectedUnitPosition).getUnitName();
                        float val1 = units.get(selectedUnitPosition).getUnitVal();
                        float val2 = parseFloatOrZero(quantityInput.getText().toString());

                        calories = (float) (val1 * (foodMeDetail.getCalorie() / amount) * val2);
                        protein = (float) (val1 * (foodMeDetail.getProtein() / amount) * val2);
                        carb = (float) (val1 * (foodMeDetail.getCarb() / amount) * val2);
                        fat = (float) (val1 * (foodMeDetail.getFat() / amount) * val2);
                        sugar = (float) (val1 * (foodMeDetail.getSugar() / amount) * val2);
                        salt = (float) (val1 * (foodMeDetail.getSalt() / amount) * val2);
                        acid = (float) (val1 * (foodMeDetail.getAcidTerans() / amount) * val2);

                        String cal = String.format("%.1f", calories);
                        String prt = String.format("%.1f", protein);
                        String carb1 = String.format("%.1f", carb);
                        String fat1 = String.format("%.2f", fat);
                        String sugar1 = String.format("%.2f", sugar);
                        String salt1 = String.format("%.2f", salt);
                        String acid1 = String.format("%.4f", acid);

                        String resultCal = "" + Float.parseFloat(cal);
                        String result2 = Float.parseFloat(prt) + " " + getString(R.string.geram);
                        String result3 = Float.parseFloat(carb1) + " " + getString(R.string.geram);
                        String result4 = Float.parseFloat(fat1) + " " + getString(R.string.geram);
                        String result5 = Float.parseFloat(sugar1) + " " + getString(R.string.geram);
                        String result6 = Float.parseFloat(salt1) + " " + getString(R.string.geram);
                        String result7 = Float.parseFloat(acid1) + " " + getString(R.string.geram);

                        calorieValueText.setText(resultCal);
                        proteinValueText.setText(result2);
                        carbValueText.setText(result3);
                        fatValueText.setText(result4);
                        sugarValueText.setText(result5);
                        saltValueText.setText(result6);
                        acidValueText.setText(result7);

                        updateBurnTimes(val2, unit);
                    } else {
                        updateBurnTimes(0, units.get(selectedUnitPosition).getUnitName());
                    }
                } else {
                    updateBurnTimes(0, units.get(selectedUnitPosition).getUnitName());
                }

            }


        }
    }


    /**
     * Back simply closes the screen without saving anything. The top-bar back button does the same
     * through its own listener.
     */
    public void onBackPressed() {
        finish();
    }

    /**
     * Builds the whole screen in a fixed order: views, fonts, the report and its food record, unit
     * list, nutrition rows, restore of a stored log, image, and finally the listeners. The
     * listeners are attached only after the restore step, so restoring the quantity text does not
     * trigger them.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_food_item);
        // Forces right-to-left layout on the whole window, whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        {
            // Locks the screen to portrait on every API level except 26, where the orientation is
            // left unrequested.
            if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
                this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Must run right after setContentView, because every following line dereferences the view
        // fields it fills.
        bindViews();

        // Both typefaces are read from assets once per activity and shared by every view below. A
        // missing asset file makes createFromAsset throw here.
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        addFoodButton.setTypeface(boldFont);
        foodNameText.setTypeface(boldFont);
        quantityInput.setTypeface(boldFont);
        caloriesStatusText.setTypeface(lightFont);
        categoryText.setTypeface(lightFont);
        recipeText.setTypeface(lightFont);
        burnAct1Text.setTypeface(lightFont);
        burnAct2Text.setTypeface(lightFont);
        burnAct3Text.setTypeface(lightFont);
        burnAct4Text.setTypeface(lightFont);
        burnAct5Text.setTypeface(lightFont);
        burnAct6Text.setTypeface(lightFont);
        calorieTitleText.setTypeface(boldFont);
        calorieValueText.setTypeface(boldFont);
        proteinTitleText.setTypeface(boldFont);
        proteinValueText.setTypeface(boldFont);
        recipeTitleText.setTypeface(boldFont);
        burnVal1Text.setTypeface(boldFont);
        burnVal2Text.setTypeface(boldFont);
        burnVal3Text.setTypeface(boldFont);
        burnVal4Text.setTypeface(boldFont);
        burnVal5Text.setTypeface(boldFont);
        burnVal6Text.setTypeface(boldFont);

        // The activity needs this extra: reportItem is dereferenced a few lines below without a
        // null check.
        reportItem = (FoodExItemReport) getIntent().getSerializableExtra("foodExItemReport");

        getWindowManager().getDefaultDisplay();

        {
            setSupportActionBar(toolbar);
        }

        // Clears state that a previous load may have left, because the branch below assigns only
        // one of the two records.
        foodDetail = null;
        foodMeDetail = null;
        logDateText = "";

        dbHelper = new DatabaseHelper(FoodItemActivity.this);
        // A personal flag of 1 loads the personal record, and any other value loads the catalog
        // record. Each branch opens the database, reads the record and its category name, and
        // closes it again.
        if (reportItem.getFoodExPersonal() == 1) {
            dbHelper.openDatabase();
            foodMeDetail = dbHelper.getFoodMeDetail(reportItem.getFoodExId());
            logDateText = dbHelper.getFoodCatName(reportItem.getFoodExId(), 1);
            dbHelper.close();
        } else {
            dbHelper.openDatabase();
            foodDetail = dbHelper.getFoodDetail(reportItem.getFoodExId());
            logDateText = dbHelper.getFoodCatName(reportItem.getFoodExId(), 0);
            dbHelper.close();
        }
        // logDateText here carries the category name read for the food, which is shown under the
        // title.
        categoryText.setText(logDateText);

        // No meal and no unit are chosen yet. The static selectedUnitPosition has to be reset
        // because it may still hold the index from an earlier instance.
        mealId = 0;
        unitId = -1;
        logDate = "";
        selectedUnitPosition = 0;

        amount = 0;

        foodLog = null;
        isPersonal = reportItem.getFoodExPersonal();
        // Sets the save button text from the active day stored in AppPrefs, before any
        // food-specific work.
        updateAddDateLabel();
        resetMealTabs();


        // Per-row multipliers for the burn formula, in the same order as the six burn rows. A
        // larger rate gives fewer minutes for the same calories.
        burnRate1 = 2.8f;
        burnRate2 = 10.0f;
        burnRate3 = 8.0f;
        burnRate4 = 8.3f;
        burnRate5 = 5.5f;
        burnRate6 = 5.5f;

        // Catalog food: the chart weights each macro by energy per gram (4 for carb and protein, 9
        // for fat) before it works out shares.
        if (foodDetail != null) {
            // Worked example: carb 20, protein 10 and fat 5 give 80, 40 and 45, for a total of
            // 165. updateChart later turns these into 48.5%, 24.2% and 27.3%.
            carbPercent = (float) foodDetail.getCarb() * 4;
            proteinPercent = (float) foodDetail.getProtein() * 4;
            fatPercent = (float) foodDetail.getFat() * 9;

            // A negative value for any macro hides the chart, which matches the way
            // updateNutritionViews hides a nutrient row whose value is negative. A total of 0 also
            // hides it and avoids dividing by zero in updateChart.
            if ((carbPercent >= 0) & (proteinPercent >= 0) & (fatPercent >= 0)) {
                totalMacroGrams = carbPercent + proteinPercent + fatPercent;
                if ((totalMacroGrams > 0)) {
                    pieLayout.setVisibility(View.VISIBLE);
                    updateChart();
                } else {
                    pieLayout.setVisibility(View.GONE);
                }
            } else {
                pieLayout.setVisibility(View.GONE);
            }

            // The brand is appended after a space only when it is not an empty string.
            String foodTitle = foodDetail.getFoodName();
            if (!foodDetail.getFoodBrand().equals("")) {
                foodTitle = foodTitle + " " + foodDetail.getFoodBrand();
            }
            foodNameText.setText(foodTitle);
            // Units must be loaded before any units.get(0) call below. For catalog foods this
            // requires the database to return at least one unit.
            loadUnits();
            updateNutritionViews();


            amount = foodDetail.getAmount();
            // insertMode is still 0 at this point on a fresh instance, so the stored-log lookup in
            // the else branch is what runs.
            if (insertMode == 1) {
                updateBurnTimes(0, units.get(0).getUnitName());
            } else {
                dbHelper.openDatabase();
                // Looks up an existing log for this report. When one exists, the screen switches
                // to edit mode and shows its values.
                foodLog = dbHelper.getFoodLogFor(reportItem);
                dbHelper.close();
                if (foodLog != null) {
                    insertMode = 0;
                    mealId = foodLog.getMealId();
                    logDate = foodLog.getLogDate();
                    isPersonal = foodLog.getIsPersonal();

                    // Only meal ids 1 to 4 highlight a tab. Any other stored id leaves all tabs
                    // off, although mealId keeps that value.
                    if (mealId == 1) {
                        selectMealOne();
                    } else if (mealId == 2) {
                        selectMealTwo();
                    } else if (mealId == 3) {
                        selectMealThree();
                    } else if (mealId == 4) {
                        selectMealFour();
                    }

                    unitId = foodLog.getUnit();
                    // This setText happens before the quantity watcher is attached, so
                    // recalculateNutrition has to be called explicitly below.
                    quantityInput.setText("" + foodLog.getQuantity());

                    // Finds the picker index whose unit id matches the stored unit. If none
                    // matches, selectedUnitPosition stays at 0, the base unit.
                    for (int i = 0; i < units.size(); i++) {
                        FoodUnit unit = units.get(i);
                        if (unitId == unit.getUnitId()) {
                            selectedUnitPosition = i;
                            break;
                        }
                    }
                    // Fills the nutrient rows and the calories field for the restored quantity.
                    // The following updateBurnTimes call uses the stored quantity rather than the
                    // parsed text.
                    recalculateNutrition();
                    updateBurnTimes(foodLog.getQuantity(), units.get(selectedUnitPosition).getUnitName());
                } else {
                    // No stored log was found, so saving will insert. The burn rows start as "---"
                    // labelled with the first unit.
                    insertMode = 1;
                    updateBurnTimes(0, units.get(0).getUnitName());
                }
            }
            // The image URL is the configured base followed by the food id and ".jpg". Only
            // catalog foods load an image, so personal foods keep whatever the layout shows.
            String url = AppConfig.foodsImagesUrl + reportItem.getFoodExId() + ".jpg";
            RequestBuilder imageRequest = Glide.with(FoodItemActivity.this).load(url);
            imageRequest.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            imageRequest.skipMemoryCache(false);
            imageRequest.into(foodImage);
        } else {
            // Personal food: the same steps as the catalog branch, except there is no brand, no
            // image, and the chart uses unweighted grams.
            if (foodMeDetail != null) {

                foodNameText.setText(foodMeDetail.getFoodName());

                // Unweighted grams: carb 20, protein 10 and fat 5 give a total of 35 and shares of
                // 57.1%, 28.6% and 14.3%.
                carbPercent = (float) foodMeDetail.getCarb();
                proteinPercent = (float) foodMeDetail.getProtein();
                fatPercent = (float) foodMeDetail.getFat();
                if ((carbPercent >= 0) & (proteinPercent >= 0) & (fatPercent >= 0)) {
                    totalMacroGrams = carbPercent + proteinPercent + fatPercent;
                    if ((totalMacroGrams > 0)) {
                        pieLayout.setVisibility(View.VISIBLE);
                        updateChart();
                    } else {
                        pieLayout.setVisibility(View.GONE);
                    }
                } else {
                    pieLayout.setVisibility(View.GONE);
                }

                loadUnits();
                updateNutritionViews();
                if (insertMode == 1) {
                    updateBurnTimes(0, units.get(0).getUnitName());
                } else {
                    dbHelper.openDatabase();
                    foodLog = dbHelper.getFoodLogFor(reportItem);
                    dbHelper.close();
                    if (foodLog != null) {
                        insertMode = 0;
                        mealId = foodLog.getMealId();
                        logDate = foodLog.getLogDate();
                        isPersonal = foodLog.getIsPersonal();

                        if (mealId == 1) {
                            selectMealOne();
                        } else if (mealId == 2) {
                            selectMealTwo();
                        } else if (mealId == 3) {
                            selectMealThree();
                        } else if (mealId == 4) {
                            selectMealFour();
                        }

                        unitId = foodLog.getUnit();
                        quantityInput.setText("" + foodLog.getQuantity());

                        for (int i = 0; i < units.size(); i++) {
                            FoodUnit unit = units.get(i);
                            if (unitId == unit.getUnitId()) {
                                selectedUnitPosition = i;
                                break;
                            }
                        }
                        recalculateNutrition();
                        updateBurnTimes(foodLog.getQuantity(), units.get(selectedUnitPosition).getUnitName());
                    } else {
                        insertMode = 1;
                        updateBurnTimes(0, units.get(0).getUnitName());
                    }
                }

            }
        }

        // The top-bar back arrow closes the screen, just like the system back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // The picker scrolls horizontally (orientation 0, not reversed). It is attached here,
        // after loadUnits has already set the adapter.
        WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(FoodItemActivity.this);
        layoutManager = new CenterLayoutManager(FoodItemActivity.this, 0, false);
        unitRecycler.setLayoutManager(layoutManager);

        // Snapping brings the nearest unit to the centre, and that centred view is what decides
        // the selection.
        snapHelper = new LinearSnapHelper();
        snapHelper.attachToRecyclerView(unitRecycler);


        // Runs on every scroll-state change: dragging, settling and idle. Each time, it reads the
        // snapped view, stores its position, redraws the adapter and recalculates.
        unitRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                View centerView = snapHelper.findSnapView(layoutManager);
                if (centerView == null)
                    return;
                // getChildAdapterPosition returns -1 when the view has no adapter position.
                // recalculateNutrition then does nothing because of its guard.
                int pos = recyclerView.getChildAdapterPosition(centerView);
                selectedUnitPosition = pos;
                unitAdapter.notifyDataSetChanged();
                recalculateNutrition();
            }
        });

        // Places the cursor at the start of the quantity field.
        quantityInput.setSelection(0);

        // Each edit to the quantity field recalculates the nutrition and burn rows immediately.
        quantityInput.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
                try {
                    // Detaching the watcher first keeps the setText call below from calling
                    // afterTextChanged again from inside itself.
                    quantityInput.removeTextChangedListener(this);

                    String mText = quantityInput.getText().toString();
                    if (!mText.equals("")) {
                        // Text that begins with a space, a newline or a carriage return is cleared
                        // completely. For example " 5" becomes "", which leaves the burn rows at
                        // "---".
                        if ((mText.startsWith(" ")) | (mText.startsWith("\n")) | (mText.startsWith("\r"))) {
                            quantityInput.setText("");
                        }
                    }

                    recalculateNutrition();

                    // Re-attached after every edit. The catch block re-attaches it too, so an
                    // exception during recalculation does not disconnect the field.
                    quantityInput.addTextChangedListener(this);
                } catch (Exception e) {

                    e.printStackTrace();
                    quantityInput.addTextChangedListener(this);

                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        // Each meal tab hides the keyboard, records its meal id and highlights itself. The next
        // three listeners differ only in the id and the highlight method.
        meal1Layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                hideKeyboard(FoodItemActivity.this);
                mealId = 1;
                selectMealOne();
            }
        });

        meal2Layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                hideKeyboard(FoodItemActivity.this);
                mealId = 2;
                selectMealTwo();
            }
        });

        meal3Layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                hideKeyboard(FoodItemActivity.this);
                mealId = 3;
                selectMealThree();
            }
        });

        meal4Layout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                hideKeyboard(FoodItemActivity.this);
                mealId = 4;
                selectMealFour();
            }
        });

        // Saves the entry: it cleans and validates the quantity, clamps negative totals, then
        // inserts or updates the log depending on insertMode.
        addFoodLayout.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {

                // Writing the cleaned text back fires the quantity watcher, so the nutrient fields
                // are recalculated from the cleaned text before they are saved.
                String quantityText = cleanText(quantityInput.getText().toString());
                quantityInput.setText(quantityText);
                // validateInput only checks that a meal is chosen and that the field is not empty.
                // Text that does not parse is saved as quantity 0 through parseFloatOrZero.
                if (validateInput()) {
                    unitId = units.get(selectedUnitPosition).getUnitId();
                    // Negative totals come only from negative stored values. Each one is clamped
                    // to 0 before it is stored.
                    if (calories < 0) {
                        calories = 0;
                    }
                    if (protein < 0) {
                        protein = 0;
                    }
                    if (carb < 0) {
                        carb = 0;
                    }
                    if (fat < 0) {
                        fat = 0;
                    }
                    if (sugar < 0) {
                        sugar = 0;
                    }
                    if (salt < 0) {
                        salt = 0;
                    }
                    if (acid < 0) {
                        acid = 0;
                    }
                    // The unit id, the meal, the clamped totals, the personal flag and logDate all
                    // come from the current field values.
                    foodLog = new FoodLog(reportItem.getFoodExId(), mealId, unitId, parseFloatOrZero(quantityText), calories, protein, carb, fat, sugar, salt, acid, isPersonal, logDate);

                    dbHelper.openDatabase();
                    boolean completed;
                    // insertMode 1 inserts a new row, and any other value updates the existing
                    // log. In both cases success is read from the helper right after the write.
                    if (insertMode == 1) {
                        dbHelper.insertFoodLog(foodLog);
                        completed = dbHelper.isLastOperationSuccessful();
                    } else {

                        dbHelper.updateFoodLog(foodLog);
                        completed = dbHelper.isLastOperationSuccessful();
                    }
                    // The usage counter for the food is updated whether or not the write
                    // succeeded, and the database is then closed.
                    dbHelper.updateFoodExUsage(reportItem.getFoodExId());
                    dbHelper.close();

                    // On success, a toast shows the calories to one decimal and the screen closes.
                    // On failure, it stays open so the user can retry.
                    if (completed) {
                        String mText = String.format("%.1f", calories) + " " + getString(R.string.meal15) + " " + getString(R.string.added_calorie);
                        Toast.makeText(FoodItemActivity.this, mText, Toast.LENGTH_SHORT).show();
                        FoodItemActivity.this.finish();
                    } else {
                        String mText = getString(R.string.added_calorie_error);
                        Toast.makeText(FoodItemActivity.this, mText, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Opens a Persian date picker. A date on or before today becomes the app-wide active day,
        // and the button label is refreshed to match.
        addDateLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DatePickerDialog date = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePickerDialog paramAnonymousTimePickerDialog, int year, int month, int day) {
                        PersianDate jpd = new PersianDate();
                        // The picker's month is zero-based, so one is added before converting the
                        // Persian date to Gregorian.
                        jpd.persianToGregorian(year, month + 1, day);

                        // Pads month and day to two digits, so that month 3 and day 5 become "03"
                        // and "05", matching the yyyy-MM-dd pattern parsed just below.
                        String monthString = String.format("%02d", jpd.getMonth());
                        String dayString = String.format("%02d", jpd.getDay());

                        String dateText = jpd.getYear() + "-" + monthString + "-" + dayString;

                        // checkDate1 is the current moment, and checkDate2 becomes midnight at the
                        // start of the chosen day.
                        Calendar checkDate1 = Calendar.getInstance();
                        checkDate1.setTime(Calendar.getInstance().getTime());

                        Calendar checkDate2 = Calendar.getInstance();

                        SimpleDateFormat spf1 = new SimpleDateFormat("yyyy-MM-dd");

                        try {
                            Date newDate = spf1.parse(dateText);
                            checkDate2.setTime(newDate);

                            // Today is accepted because its midnight is not later than now. Any
                            // later day is refused with a toast. Text that fails to parse falls
                            // into the empty catch and changes nothing.
                            if (checkDate1.getTimeInMillis() >= checkDate2.getTimeInMillis()) {
                                AppPrefs.getInstance().setActiveDay(dateText);
                                updateAddDateLabel();
                            } else {
                                Toast.makeText(FoodItemActivity.this, getString(R.string.last_day_selectable), Toast.LENGTH_SHORT).show();
                            }
                        } catch (ParseException e) {

                        }
                    }
                }, persianCalendar.getPersianYear(), persianCalendar.getPersianMonth(),
                        persianCalendar.getPersianDay());
                // Dark theme and the asset font are applied to the dialog. Cancelling it does
                // nothing.
                date.setThemeDark(true);
                date.setTypeface("IRANSans(FaNum).ttf");
                date.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface paramAnonymousDialogInterface) {
                    }
                });
                // The dialog is shown through the platform fragment manager, and any exception
                // from show is swallowed.
                try {
                    if (getFragmentManager() != null) {
                        date.show(getFragmentManager(), "TimePickerDialog");
                    }
                } catch (Exception e) {

                }

            }
        });

        // Only catalog foods open the full-screen viewer. A list containing just the food id is
        // passed, along with the fixed extras the viewer reads.
        foodImage.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                if (foodDetail != null) {
                    ArrayList<String> images = new ArrayList<>();
                    images.add(reportItem.getFoodExId() + "");

                    Intent intent = new Intent(FoodItemActivity.this, FullScreenViewActivity.class);
                    intent.putExtra("position", 0);
                    intent.putExtra("backColor", 2);
                    intent.putExtra("enterType", 11);
                    intent.putExtra("gymName", reportItem.getFoodExName());
                    intent.putExtra("userId", reportItem.getFoodExId());
                    intent.putStringArrayListExtra("imageToFullScreen", images);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * When the activity is finishing, Glide's memory cache is cleared. onPause runs on the main
     * thread, so runOnUiThread executes the clear immediately.
     */
    protected void onPause() {
        super.onPause();
        if (isFinishing())
            runOnUiThread(new Runnable() {

                public void run() {
                    Glide.get(FoodItemActivity.this).clearMemory();
                }
            });
    }

    protected void onResume() {
        super.onResume();
    }

    /**
     * Returns false and animates the offending control when a meal is missing or the quantity is
     * empty. The meal check comes first, so only one problem is flagged per tap.
     */
    public boolean validateInput() {
        if (mealId == 0) {
            Toast.makeText(FoodItemActivity.this, getString(R.string.select_meal), Toast.LENGTH_SHORT).show();
            // The four meal tabs fade in one after another at 0, 250, 500 and 750 ms, drawing the
            // eye to the meal row.
            YoYo.with(Techniques.FadeIn)
                    .duration(500)
                    .repeat(0)
                    .playOn(meal1Layout);
            (new Handler()).postDelayed(new Runnable() {

                public void run() {
                    YoYo.with(Techniques.FadeIn)
                            .duration(500)
                            .repeat(0)
                            .playOn(meal2Layout);
                }
            }, 250L);
            (new Handler()).postDelayed(new Runnable() {

                public void run() {
                    YoYo.with(Techniques.FadeIn)
                            .duration(500)
                            .repeat(0)
                            .playOn(meal3Layout);
                }
            }, 500L);
            (new Handler()).postDelayed(new Runnable() {

                public void run() {
                    YoYo.with(Techniques.FadeIn)
                            .duration(500)
                            .repeat(0)
                            .playOn(meal4Layout);
                }
            }, 750L);
            return false;
        }

        // Only emptiness is checked here. Cleaning in the save listener has already removed
        // characters outside the allowed classes.
        if (quantityInput.getText().toString().equals("")) {
            Toast.makeText(this, getString(R.string.enter_food_val), Toast.LENGTH_SHORT).show();
            YoYo.with(Techniques.Swing)
                    .duration(1000)
                    .repeat(0)
                    .playOn(quantityLayout);
            return false;
        }

        return true;
    }

    /**
     * Looks up every view by id from activity_food_item. The casts throw if a layout id points to
     * a view of another type.
     */
    public void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        backButton = (ImageView) findViewById(R.id.back_btn);
        foodImage = (ImageView) findViewById(R.id.food_img);
        foodNameText = (TextView) findViewById(R.id.food_name);
        caloriesStatusText = (TextView) findViewById(R.id.food_cal);
        categoryText = (TextView) findViewById(R.id.food_cat);
        quantityInput = (AppCompatEditText) findViewById(R.id.food_val_txt);
        unitRecycler = (RecyclerView) findViewById(R.id.unit_recycler);
        calorieTitleText = (TextView) findViewById(R.id.food_cal_title);
        calorieValueText = (TextView) findViewById(R.id.food_cal_val);
        proteinTitleText = (TextView) findViewById(R.id.food_prot_title);
        proteinValueText = (TextView) findViewById(R.id.food_prot_val);
        carbValueText = (TextView) findViewById(R.id.food_carb_val);
        fatValueText = (TextView) findViewById(R.id.food_fat_val);
        sugarValueText = (TextView) findViewById(R.id.food_sugar_val);
        saltValueText = (TextView) findViewById(R.id.food_salt_val);
        acidValueText = (TextView) findViewById(R.id.food_acid_val);
        recipeTitleText = (TextView) findViewById(R.id.food_recepie_title);
        recipeText = (JustifiedTextView) findViewById(R.id.food_recepie);
        meal1Image = (ImageView) findViewById(R.id.meal1);
        meal2Image = (ImageView) findViewById(R.id.meal2);
        meal3Image = (ImageView) findViewById(R.id.meal3);
        meal4Image = (ImageView) findViewById(R.id.meal4);
        meal1Text = (TextView) findViewById(R.id.meal1_txt);
        meal2Text = (TextView) findViewById(R.id.meal2_txt);
        meal3Text = (TextView) findViewById(R.id.meal3_txt);
        meal4Text = (TextView) findViewById(R.id.meal4_txt);
        meal1Layout = (LinearLayout) findViewById(R.id.meal1_layout);
        meal2Layout = (LinearLayout) findViewById(R.id.meal2_layout);
        meal3Layout = (LinearLayout) findViewById(R.id.meal3_layout);
        meal4Layout = (LinearLayout) findViewById(R.id.meal4_layout);
        quantityLayout = (LinearLayout) findViewById(R.id.food_val_layout);
        addFoodButton = (TextView) findViewById(R.id.add_food_button);
        proteinLayout = (LinearLayout) findViewById(R.id.protein_layout);
        carbLayout = (LinearLayout) findViewById(R.id.carb_layout);
        fatLayout = (LinearLayout) findViewById(R.id.fat_layout);
        sugarLayout = (LinearLayout) findViewById(R.id.sugar_layout);
        saltLayout = (LinearLayout) findViewById(R.id.salt_layout);
        acidLayout = (LinearLayout) findViewById(R.id.acid_layout);
        addDateLayout = (LinearLayout) findViewById(R.id.add_date_layout);
        addFoodLayout = (LinearLayout) findViewById(R.id.add_food_layout);
        recipeLayout = (LinearLayout) findViewById(R.id.recepie_layout);
        calorieLayout = (RelativeLayout) findViewById(R.id.food_cal_layout);
        pieLayout = (LinearLayout) findViewById(R.id.pie_layout);
        pieChart = (PieChart) findViewById(R.id.chart2);
        chartCarbText = (TextView) findViewById(R.id.chart_carb);
        chartProteinText = (TextView) findViewById(R.id.chart_prt);
        chartFatText = (TextView) findViewById(R.id.chart_fat);
        burnText = (TextView) findViewById(R.id.burn_txt);
        burnAct1Text = (TextView) findViewById(R.id.burn_act1);
        burnAct2Text = (TextView) findViewById(R.id.burn_act2);
        burnAct3Text = (TextView) findViewById(R.id.burn_act3);
        burnAct4Text = (TextView) findViewById(R.id.burn_act4);
        burnAct5Text = (TextView) findViewById(R.id.burn_act5);
        burnAct6Text = (TextView) findViewById(R.id.burn_act6);
        burnVal1Text = (TextView) findViewById(R.id.burn_val1);
        burnVal2Text = (TextView) findViewById(R.id.burn_val2);
        burnVal3Text = (TextView) findViewById(R.id.burn_val3);
        burnVal4Text = (TextView) findViewById(R.id.burn_val4);
        burnVal5Text = (TextView) findViewById(R.id.burn_val5);
        burnVal6Text = (TextView) findViewById(R.id.burn_val6);
        TextView burnDescText = (TextView) findViewById(R.id.burn_desc);
    }

    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 6 onto Sunday to Friday. Any other value, including 7,
     * gives Saturday.
     */
    public String getDayName(int dayOfWeek) {
        String day = "";
        if (dayOfWeek == 1) {
            day = getString(R.string.sunday);
            return day;
        } else if (dayOfWeek == 2) {
            day = getString(R.string.monday);
            return day;
        } else if (dayOfWeek == 3) {
            day = getString(R.string.tuesday);
            return day;
        } else if (dayOfWeek == 4) {
            day = getString(R.string.wednesday);
            return day;
        } else if (dayOfWeek == 5) {
            day = getString(R.string.thursday);
            return day;
        } else if (dayOfWeek == 6) {
            day = getString(R.string.friday);
            return day;
        } else {
            day = getString(R.string.saturday);
            return day;
        }
    }

    /**
     * Rebuilds the unit list and gives it a new adapter. If neither food record is set, the picker
     * gets an empty list.
     */
    public void loadUnits() {
        units = new ArrayList<>();
        if (foodDetail != null) {
            dbHelper.openDatabase();
            units = dbHelper.getFoodUnits(foodDetail.getFoodId());
            dbHelper.close();
        } else if (foodMeDetail != null) {
            // A personal food always gets the gram unit first, with id 0 and factor 0, at the base
            // position that recalculateNutrition scales directly.
            FoodUnit unit0 = new FoodUnit(0, getString(R.string.geram), 0);
            units.add(unit0);
            // The personal food's own unit is added second, and only when its unit id is positive.
            if (foodMeDetail.getUnitId() > 0) {
                FoodUnit unit1 = new FoodUnit(foodMeDetail.getUnitId(), foodMeDetail.getUnitName(), (float) foodMeDetail.getUnitVal());
                units.add(unit1);
            }
        }

        // The adapter gets the list, the activity and the recycler, and it is redrawn whenever the
        // scroll listener changes selectedUnitPosition.
        unitAdapter = new UnitAdapter(units, FoodItemActivity.this, unitRecycler);
        unitRecycler.setAdapter(unitAdapter);
    }

    /**
     * Builds the save button label from the active day in AppPrefs, shown as weekday name, Persian
     * day, month name and year between two fixed strings.
     */
    public void updateAddDateLabel() {
        Calendar checkDate1 = Calendar.getInstance();
        String logDateText = AppPrefs.getInstance().getActiveDay();
        SimpleDateFormat spf1 = new SimpleDateFormat("yyyy-MM-dd");

        try {
            Date newDate1 = spf1.parse(logDateText);
            checkDate1.setTime(newDate1);
            int day = checkDate1.get(Calendar.DAY_OF_MONTH);
            int month = checkDate1.get(Calendar.MONTH);
            int year = checkDate1.get(Calendar.YEAR);

            PersianDate jpd = new PersianDate();
            // The Gregorian year, month and day are passed to the converter exactly as read from
            // Calendar, including Calendar's zero-based month.
            jpd.gregorianToPersian(year, month, day);

            String textToLog = getDayName(checkDate1.get(Calendar.DAY_OF_WEEK)) + " " + jpd.getDay() + " " + jpd.getMonthName() + " " + jpd.getYear();
            // The formatted date sits between the add_food1 and add_food2 strings.
            textToLog = getString(R.string.add_food1) + textToLog + getString(R.string.add_food2);
            addFoodButton.setText(textToLog);
        } catch (ParseException e) {
            // An active day that does not parse as yyyy-MM-dd falls back to the plain add_food0
            // label.
            addFoodButton.setText(getString(R.string.add_food0));
        }
    }

    /**
     * Shows the recipe and nutrient rows that apply to the loaded food and colours the calorie
     * card by energy density. The calories value set here is only used for that colour and is
     * overwritten on the next recalculation.
     */
    public void updateNutritionViews() {
        if (foodDetail != null) {
            amount = foodDetail.getAmount();
            // Catalog calories are normalised to 100 units of amount. For example, calorie 250
            // stored for amount 50 gives 500.
            calories = (float) (foodDetail.getCalorie() / amount * 100);

            if (!foodDetail.getRecepie().equals("")) {
                recipeText.setText(foodDetail.getRecepie());
                recipeLayout.setVisibility(View.VISIBLE);
            } else {
                recipeLayout.setVisibility(View.GONE);
            }

            // A negative stored value hides its nutrient row. Zero and positive values keep it
            // visible.
            if (foodDetail.getProtein() >= 0) {
                proteinLayout.setVisibility(View.VISIBLE);
            } else {
                proteinLayout.setVisibility(View.GONE);
            }

            if (foodDetail.getCarb() >= 0) {
                carbLayout.setVisibility(View.VISIBLE);
            } else {
                carbLayout.setVisibility(View.GONE);
            }

            if (foodDetail.getFat() >= 0) {
                fatLayout.setVisibility(View.VISIBLE);
            } else {
                fatLayout.setVisibility(View.GONE);
            }

            if (foodDetail.getSugar() >= 0) {
                sugarLayout.setVisibility(View.VISIBLE);
            } else {
                sugarLayout.setVisibility(View.GONE);
            }

            if (foodDetail.getSalt() >= 0) {
                saltLayout.setVisibility(View.VISIBLE);
            } else {
                saltLayout.setVisibility(View.GONE);
            }

            if (foodDetail.getAcidTerans() >= 0) {
                acidLayout.setVisibility(View.VISIBLE);
            } else {
                acidLayout.setVisibility(View.GONE);
            }
        } else if (foodMeDetail != null) {
            // A personal food's calorie value is already per 100, so it is used as is, and
            // personal foods never show a recipe.
            calories = (float) foodMeDetail.getCalorie();
            recipeLayout.setVisibility(View.GONE);

            if (foodMeDetail.getProtein() >= 0) {
                proteinLayout.setVisibility(View.VISIBLE);
            } else {
                proteinLayout.setVisibility(View.GONE);
            }

            if (foodMeDetail.getCarb() >= 0) {
                carbLayout.setVisibility(View.VISIBLE);
            } else {
                carbLayout.setVisibility(View.GONE);
            }

            if (foodMeDetail.getFat() >= 0) {
                fatLayout.setVisibility(View.VISIBLE);
            } else {
                fatLayout.setVisibility(View.GONE);
            }

            if (foodMeDetail.getSugar() >= 0) {
                sugarLayout.setVisibility(View.VISIBLE);
            } else {
                sugarLayout.setVisibility(View.GONE);
            }

            if (foodMeDetail.getSalt() >= 0) {
                saltLayout.setVisibility(View.VISIBLE);
            } else {
                saltLayout.setVisibility(View.GONE);
            }

            if (foodMeDetail.getAcidTerans() >= 0) {
                acidLayout.setVisibility(View.VISIBLE);
            } else {
                acidLayout.setVisibility(View.GONE);
            }
        }

        // Below 50 is low, from 50 up to but not including 100 is medium, and 100 or more is high.
        // Each band sets its own card drawable and text colour.
        if ((calories < 50)) {
            caloriesStatusText.setText(getString(R.string.cal_low));
            calorieLayout.setBackground(getResources().getDrawable(R.drawable.card_edge7));
            caloriesStatusText.setTextColor(getResources().getColor(R.color.white));
        } else if ((calories >= 50) & (calories < 100)) {
            caloriesStatusText.setText(getString(R.string.cal_medium));
            calorieLayout.setBackground(getResources().getDrawable(R.drawable.card_edge6));
            caloriesStatusText.setTextColor(getResources().getColor(R.color.black));
        } else {
            caloriesStatusText.setText(getString(R.string.cal_high));
            calorieLayout.setBackground(getResources().getDrawable(R.drawable.card_edge5));
            caloriesStatusText.setTextColor(getResources().getColor(R.color.white));
        }
    }

    /**
     * Turns the three macro values into percentages in place, writes them to the side labels and
     * draws the pie. Because it overwrites the fields, a second call without reloading them would
     * rescale values that are already percentages.
     */
    public void updateChart() {
        // Worked example: 80 / 165 * 100 = 48.5 for carb, 40 / 165 * 100 = 24.2 for protein and 45
        // / 165 * 100 = 27.3 for fat, each shown to one decimal.
        carbPercent = 100 * (carbPercent / totalMacroGrams);
        proteinPercent = 100 * (proteinPercent / totalMacroGrams);
        fatPercent = 100 * (fatPercent / totalMacroGrams);

        String carbText = getString(R.string.chart_carb) + " " + String.format("%.1f", carbPercent) + "%";
        String proteinText = getString(R.string.chart_prt) + " " + String.format("%.1f", proteinPercent) + "%";
        String fatText = getString(R.string.chart_fat) + " " + String.format("%.1f", fatPercent) + "%";

        chartCarbText.setText(carbText);
        chartProteinText.setText(proteinText);
        chartFatText.setText(fatText);

        // The slice order is carb, protein, fat, the same order as the colour array below.
        float[] xData = {carbPercent, proteinPercent, fatPercent};
        String[] yData = {getString(R.string.chart_carb), getString(R.string.chart_prt), getString(R.string.chart_fat)};

        pieChart.setRotationEnabled(true);
        // The slices already add up to 100, so percent mode leaves their share unchanged. The hole
        // and the transparent ring use the screen background colour.
        pieChart.setUsePercentValues(true);
        pieChart.setTransparentCircleColor(getResources().getColor(R.color.screenBackground));
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setHoleRadius(38f);
        pieChart.setHoleColor(getResources().getColor(R.color.screenBackground));
        pieChart.setTransparentCircleRadius(43f);
        pieChart.highlightValues(null);
        pieChart.setDrawMarkers(false);
        pieChart.setDrawEntryLabels(false);
        pieChart.setDrawCenterText(false);
        pieChart.setCenterTextSize(10f);
        ArrayList<PieEntry> yEntrys = new ArrayList<>();
        ArrayList<String> xEntrys = new ArrayList<>();

        // Each slice stores its index as the entry's data object. No labels are drawn on the
        // slices.
        for (int i = 0; i < xData.length; i++) {
            yEntrys.add(new PieEntry(xData[i], i));
        }

        for (int i = 1; i < yData.length; i++) {
            xEntrys.add(yData[i]);
        }

        PieDataSet pieDataSet = new PieDataSet(yEntrys, "");
        pieDataSet.setSliceSpace(2);
        pieDataSet.setSelectionShift(5f);
        pieDataSet.setValueTextSize(12f);
        pieDataSet.setValueTypeface(lightFont);
        // Values on the slices, the legend and the description are all turned off. The percentages
        // appear only in the three text views beside the chart.
        pieDataSet.setDrawValues(false);
        pieDataSet.setValueFormatter(new PercentFormatter(pieChart));
        pieDataSet.setValueTextColor(getResources().getColor(R.color.white));

        // This setColors overload takes colour resource ids and resolves them through the given
        // context.
        pieDataSet.setColors(new int[]{R.color.boom6, R.color.boom7, R.color.orange3}, FoodItemActivity.this);

        PieData pieData = new PieData(pieDataSet);
        pieChart.setData(pieData);

        Legend legend = pieChart.getLegend();
        legend.setEnabled(false);
        Description description = pieChart.getDescription();
        description.setEnabled(false);

        // The pie is animated on the Y axis over 1400 ms with ease-in-out, and invalidate forces
        // the redraw.
        pieChart.animateY(1400, com.github.mikephil.charting.animation.Easing.EaseInOutQuad);
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Highlights the first meal tab: its icon switches to the on state, its text turns white and
     * its background changes, while the other three tabs are set to off.
     */
    public void selectMealOne() {
        meal1Image.setImageDrawable(getResources().getDrawable(R.drawable.meal11_on));
        meal2Image.setImageDrawable(getResources().getDrawable(R.drawable.meal22_off));
        meal3Image.setImageDrawable(getResources().getDrawable(R.drawable.meal33_off));
        meal4Image.setImageDrawable(getResources().getDrawable(R.drawable.meal44_off));
        meal1Text.setTextColor(getResources().getColor(R.color.white));
        meal2Text.setTextColor(getResources().getColor(R.color.black));
        meal3Text.setTextColor(getResources().getColor(R.color.black));
        meal4Text.setTextColor(getResources().getColor(R.color.black));
        meal1Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round4));
        meal2Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal3Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal4Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
    }

    /**
     * Highlights the second meal tab only, following the same icon, text-colour and background
     * pattern as the other selectors.
     */
    public void selectMealTwo() {
        meal1Image.setImageDrawable(getResources().getDrawable(R.drawable.meal11_off));
        meal2Image.setImageDrawable(getResources().getDrawable(R.drawable.meal22_on));
        meal3Image.setImageDrawable(getResources().getDrawable(R.drawable.meal33_off));
        meal4Image.setImageDrawable(getResources().getDrawable(R.drawable.meal44_off));
        meal1Text.setTextColor(getResources().getColor(R.color.black));
        meal2Text.setTextColor(getResources().getColor(R.color.white));
        meal3Text.setTextColor(getResources().getColor(R.color.black));
        meal4Text.setTextColor(getResources().getColor(R.color.black));
        meal1Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal2Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round4));
        meal3Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal4Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
    }

    /**
     * Highlights the third meal tab only. The click listener sets mealId to 3 before calling it,
     * and the restore step calls it when the stored log's meal is 3.
     */
    public void selectMealThree() {
        meal1Image.setImageDrawable(getResources().getDrawable(R.drawable.meal11_off));
        meal2Image.setImageDrawable(getResources().getDrawable(R.drawable.meal22_off));
        meal3Image.setImageDrawable(getResources().getDrawable(R.drawable.meal33_on));
        meal4Image.setImageDrawable(getResources().getDrawable(R.drawable.meal44_off));
        meal1Text.setTextColor(getResources().getColor(R.color.black));
        meal2Text.setTextColor(getResources().getColor(R.color.black));
        meal3Text.setTextColor(getResources().getColor(R.color.white));
        meal4Text.setTextColor(getResources().getColor(R.color.black));
        meal1Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal2Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
        meal3Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round4));
        meal4Layout.setBackground(getResources().getDrawable(R.drawable.dashboard_round00));
    }
}
