/*
 * Takes a calorie count and an optional name, checks the count, then writes a FoodLog for mealId:
 * a new row, or an update when an existing report was passed in. After writing, the day totals are
 * recomputed. Only when that succeeds are the calorie animation flag set and a toast shown; the
 * screen closes after any accepted input.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ir.rensazo.gymShowAthlete.R;
import app.prefs.AppPrefs;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import base.BaseActivity;
import wrappers.ContextWrapper2;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.LogFoodReport;

import java.util.Locale;

/**
 * Quick calories: adds calories with an optional name to a meal (mealId) without choosing a food;
 * such a log is type 2. With creation 800 it edits the quick log given as logFoodReport.
 */
public class AddQuickActivity extends BaseActivity {
    private int creationType = 0;
    private int mealId = 1;
    private LogFoodReport foodReport;
    private DatabaseHelper dbHelper;
    private TextView tvTitle;
    private AppCompatEditText etCalories, etName;
    private ImageView imgBack;
    private FloatingActionButton fabDone;
    private String strUnit = "";

    /**
     * Empty or non-numeric text yields 0, which save rejects as out of range.
     */
    public float parseFloatOrZero(String str) {
        try {
            return Float.parseFloat(str);
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_food);

        tvTitle = findViewById(R.id.tvToolbar);
        imgBack = findViewById(R.id.imgToolbar);
        etCalories = findViewById(R.id.et_food_calories);
        etName = findViewById(R.id.et_food_name);
        fabDone = findViewById(R.id.fab_done);
        tvTitle.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        // Decimal numeric keyboard, so fractional calories such as 120.5 can be typed.
        etCalories.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER);
        etName.setSingleLine(true);

        dbHelper = new DatabaseHelper(this);
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Missing extras leave creation at 0 (add mode) and mealId at 1.
            creationType = extras.getInt("creation");
            mealId = extras.getInt("mealId", 1);
        }
        // Mode 800 needs the logFoodReport extra as well; the report's date is kept when saving.
        if (creationType == 800) {
            foodReport = (LogFoodReport) getIntent().getSerializableExtra("logFoodReport");
            etCalories.setText("" + foodReport.getCalorie());
            etName.setText(foodReport.getName());
            // In edit mode strUnit is the whole toast; in add mode it is a suffix after the
            // calorie number.
            strUnit = getString(R.string.food_edited_message);
        } else {
            strUnit = getString(R.string.addedCaloriesText);
        }

        imgBack.setOnClickListener(v -> finish());
        fabDone.setOnClickListener(v -> save());
    }

    private void save() {
        float calories = parseFloatOrZero(etCalories.getText().toString());
        // The accepted range is above 0 up to 10000 inclusive: 10000 passes, while 0 and 10000.5
        // are refused and the screen stays open.
        if (calories <= 0 || calories > 10000) {
            ToastHelper.show(this, getString(R.string.calories_invalid_error), 3);
            return;
        }
        String name = etName.getText().toString().trim();
        // A new log gets an empty date; an edit keeps the report's date.
        String logDate = foodReport != null ? foodReport.getLogDate() : "";
        FoodLog foodLog = new FoodLog(0, mealId, 0, 1, calories, 0, 0, 0, 0, 0, 0, 0, logDate, 2, name);
        if (foodReport != null) {
            dbHelper.updateFoodLog2(foodLog);
        } else {
            dbHelper.insertFoodLog(foodLog);
        }
        // finish below runs whether or not the recompute succeeds.
        if (dbHelper.recalculateDayTotals()) {
            AppPrefs.peekInstance().setCalorieAnim(mealId);
            // Example: typing 250 gives "250.0 " plus the label; Locale.US keeps a dot as the
            // decimal mark.
            String str = creationType == 800 ? strUnit
                    : String.format(Locale.US, "%.1f", calories) + " " + strUnit;
            ToastHelper.show(this, str, 1);
        }
        finish();
    }
}
