/*
 * Logs a quick exercise entry with a name and calories burned, either adding a new one or editing
 * an existing one when started with creation code 800 and a serialized report extra. onCreate
 * binds the views, prefills the fields in edit mode and adds watchers that clear either field when
 * its text starts with a space. Tapping the done button runs validateForm, which strips disallowed
 * characters and checks the name length and calorie range. It then builds an ExerciseLog, updates
 * or inserts it through DatabaseHelper and calls saveDayCalorieBurn, shows a success toast ending
 * in strUnit and closes the screen.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.github.library.bubbleview.BubbleTextView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;

import ir.rensazo.gymShowAthlete.R;

import app.prefs.AppPrefs;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import base.BaseActivity;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Model.ExerciseLog;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;

import java.util.Locale;

public class AddQuickExActivity extends BaseActivity {
    /**
     * Stays 0 (add mode) unless the intent extras carry "creation"; the value 800 switches
     * onCreate and the success toast into edit mode.
     */
    private int creationType = 0;
    private ExerciseLog exerciseLog;
    /**
     * Set only in edit mode; whether it is non-null decides between update and insert when saving.
     */
    private FoodExItemReport foodReport;
    private DatabaseHelper dbHelper;
    private Typeface lightFont, boldFont;
    private TextView tvTitle;
    private TextView tvSubtitle;
    private AppCompatEditText etCalories, etExName;
    private ImageView imgBack;
    private TextView tvExCalories;
    private FloatingActionButton fabDone;
    private TextInputLayout tilEx, tilCalories;
    private BubbleTextView btvSub;
    /**
     * Message chosen in onCreate by mode (added or edited) and appended to the success toast.
     */
    private String strUnit = "";

    private String stripEmojis(String input) {
        // Keeps only letters, digits, punctuation, separators and line breaks, so for example "Run
        // 🏃" becomes "Run " because the emoji is in none of those categories.
        return input.replaceAll("[^\\p{L}\\p{N}\\p{P}\\p{Z}\\n\\r]", "");
    }

    public boolean validateForm() {
        boolean result;
        // Writes the stripped text back into the field before the length check, so the checked
        // name is the one that gets saved; this also fires the name field's watcher.
        etExName.setText(stripEmojis(etExName.getText().toString()));
        // A name that is empty or all emojis drops below two characters after stripping and is
        // rejected here.
        if (etExName.getText().toString().length() < 2) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(tilEx);
            showToast(getString(R.string.exercise_name_error));
            return false;
        }
        // Unparseable or empty text becomes 0 and falls into the invalid branch, so the accepted
        // range is above 0 up to 10000: 10000 passes, 10000.5 fails, and 0 or negative values
        // fail.
        double dEx = parseFloatOrZero(etCalories.getText().toString());
        if (dEx > 10000) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(tilCalories);
            showToast(getString(R.string.calories_too_high_error));
            result = false;
        } else if (dEx > 0) {
            result = true;
        } else {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(tilCalories);
            showToast(getString(R.string.calories_invalid_error));
            result = false;
        }
        return result;
    }

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(this);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Every validation error goes through here, so the soft keyboard is also dismissed whenever a
     * toast is shown.
     */
    public void showToast(String str) {
        ToastHelper.show(this,str, 3);
        hideKeyboard();
    }

    /**
     * Returns 0.0 for text Float.parseFloat rejects, such as "" or "-", and validateForm treats
     * that 0 as an invalid amount.
     */
    public float parseFloatOrZero(String str) {
        float value = 0.0f;
        try {
            value = Float.parseFloat(str);
            return value;
        } catch (NumberFormatException e) {
            return 0.0f;
        }
    }


    @Override
    protected void attachBaseContext(Context base) {

        // The locale wrapper is applied first and its result is then wrapped by ContextWrapper2
        // before the activity uses it as its base context.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quick_exercise);

        // Orientation is locked to portrait on every API level except Android 8.0 (O).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        tvTitle = (TextView) findViewById(R.id.tvToolbar);
        tvSubtitle = (TextView) findViewById(R.id.tvSubToolbar);
        tvExCalories = (TextView) findViewById(R.id.tvExCalorieTxt);
        imgBack = (ImageView) findViewById(R.id.imgToolbar);
        etCalories = (AppCompatEditText) findViewById(R.id.et_exercise_calories);
        etExName = (AppCompatEditText) findViewById(R.id.et_exercise_name);
        fabDone = (FloatingActionButton) findViewById(R.id.fab_done);
        tilEx = (TextInputLayout) findViewById(R.id.til_exercise_name);
        tilCalories = (TextInputLayout) findViewById(R.id.til_exercise_calories);

        btvSub = (BubbleTextView) findViewById(R.id.btvClickInfo);
        dbHelper = new DatabaseHelper(this);
        creationType = 0;
        strUnit = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // Bundle.getInt returns 0 when the key is absent, which keeps add mode.
            creationType = extras.getInt("creation");
        }
        btvSub.setVisibility(View.VISIBLE);
        btvSub.setText(" " + getString(R.string.bubble_default_text) + " ");
        // 800 marks editing an existing logged exercise
        if (creationType == 800) {
            // Edit mode reads the "logExerciseReport" extra and prefills both fields from it.
            foodReport = (FoodExItemReport) getIntent().getSerializableExtra("logExerciseReport");
            etCalories.setText("" + foodReport.getFoodExCalorie());
            etExName.setText("" + foodReport.getFoodExName());
            btvSub.setText(getString(R.string.edit_exercise_info));
            strUnit = getString(R.string.exercise_edited_message);
        } else {
            btvSub.setText(getString(R.string.add_exercise_info));
            strUnit = getString(R.string.exercise_added_message);
        }

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        tvTitle.setTypeface(boldFont);
        tvSubtitle.setTypeface(lightFont);
        //get calorie burned of selected exercise
        etCalories.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED | InputType.TYPE_CLASS_NUMBER);
        etCalories.setMaxLines(1);
        etExName.setInputType(InputType.TYPE_CLASS_TEXT);
        etExName.setSingleLine(true);
        // The watcher removes itself before calling setText so the change it makes does not call
        // afterTextChanged again, and it re-adds itself on both the normal and the exception path.
        // A leading space clears the whole field: " 50" becomes "".
        etCalories.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = "";

                try {
                    etCalories.removeTextChangedListener(this);
                    str = etCalories.getText().toString();
                    if (!str.equals("") && str.startsWith(" ")) {
                        etCalories.setText("");
                    }
                    etCalories.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    etCalories.addTextChangedListener(this);
                }
            }
        });

        // Same leading-space rule as the calories watcher, applied to the name field, with the
        // same remove and re-add of the listener around setText.
        etExName.addTextChangedListener(new TextWatcher() {


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String str = "";

                try {
                    etExName.removeTextChangedListener(this);
                    str = etExName.getText().toString();
                    if (!str.equals("") && str.startsWith(" ")) {
                        etExName.setText("");
                    }
                    etExName.addTextChangedListener(this);

                } catch (Exception e) {
                    e.printStackTrace();
                    etExName.addTextChangedListener(this);
                }
            }
        });


        fabDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (validateForm()) {
                    // The text already passed validateForm, so this is a positive value no greater
                    // than 10000.
                    float explicitCaloriesBurned = parseFloatOrZero(etCalories.getText().toString());
                    String explicitExerciseName = etExName.getText().toString();
                    // Only the calories and the name come from the form; the other constructor
                    // arguments are fixed values.
                    exerciseLog = new ExerciseLog(0, 5,
                            0, explicitCaloriesBurned, "", explicitExerciseName);
                    boolean result = false;
                    if (foodReport != null) {
                        // In edit mode the original log date from the report is copied onto the
                        // new log before the update.
                        exerciseLog.setLogDate(foodReport.getFoodExLogDate());
                        dbHelper.updateExerciseLog2(exerciseLog);
                        // Only the result of saveDayCalorieBurn decides whether the success toast
                        // is shown.
                        result = dbHelper.saveDayCalorieBurn();
                    } else {
                        dbHelper.insertExerciseLog(exerciseLog);
                        result = dbHelper.saveDayCalorieBurn();

                    }
                    if (result) {

                        // Locale.US keeps a dot as the decimal separator whatever the app locale
                        // is; 250 calories gives "250.0", then the unit string, then strUnit.
                        String str = String.format(Locale.US, "%.1f", explicitCaloriesBurned) + " " + getString(R.string.calorie_unit) + " " + strUnit;
                        AppPrefs.peekInstance().setCalorieAnim(5);

                        // Edit mode drops the calorie figure and shows only the edited message.
                        if (creationType == 800)
                            str = "" + strUnit;

                        ToastHelper.show(AddQuickExActivity.this,str, 2);
                        finish();
                    }

                    // Any submission that passes validation closes the screen, even when
                    // saveDayCalorieBurn returns false, in which case no toast appears.
                    finish();

                }
            }
        });
        tilCalories.setHint(getString(R.string.calories_hint));
    }
}
