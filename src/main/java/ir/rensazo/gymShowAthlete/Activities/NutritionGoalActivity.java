/*
 * Lets the user set daily carbohydrate, protein and fat percentages with three number pickers,
 * seeded from the split stored by DatabaseHelper. A horizontal list of presets and a reset button
 * both write straight into the pickers, and every change, by the user or by code, ends in
 * updateTotal. updateTotal shows the sum and colors it by whether it equals 100. Saving stores the
 * split only when the three values sum to exactly 100; it then updates the day's split in the
 * database and closes the screen. onCreate must assign the views, display and macros before
 * setupMacroList and setupPickers run.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.appbar.AppBarLayout;

import app.adapters.MacroAdapter;
import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Model.MacroItem;
import ir.rensazo.gymShowAthlete.Model.Macros;

import java.util.ArrayList;
import java.util.List;

import wrappers.ContextWrapper2;

public class NutritionGoalActivity extends BaseActivity {

    private ImageView backButton, resetButton, hintIcon;
    private TextView titleView, titleLabel, totalText, descriptionText, hintText;
    private NumberPicker carbPicker, proteinPicker, fatPicker;
    private MacroAdapter macroAdapter;
    private RecyclerView macroRecycler;
    private boolean editMode = false;
    private Macros macros;
    private DatabaseHelper databaseHelper;
    private Display display;
    /**
     * Preset list read by position in applyMacroItem; the ids 0 to 4 match the positions.
     */
    private List macroItems = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;

    private LinearLayout totalLayout;
    private CardView saveCard;

    private AppBarLayout appBar;
    private DailyResetChecker helper = new DailyResetChecker();
    private Typeface boldFont, lightFont;

    /**
     * Loads default macro split presets.
     * Each preset includes name, icon, and carb/protein/fat percentages.
     */
    public void loadMacroItems() {
        // Every preset sums to 100, for example 10 + 20 + 70 in the second entry, so applying any
        // preset leaves the total valid. The first entry matches the values used by
        // resetToDefaults.
        macroItems = new ArrayList<MacroItem>();
        MacroItem macroModel = null;
        macroModel = new MacroItem(0, getString(R.string.macro_preset_default), R.drawable.ic_macro_default, 55, 15, 30);
        macroItems.add(macroModel);
        macroModel = new MacroItem(1, getString(R.string.macro_preset_keto), R.drawable.ic_macro_keto, 10, 20, 70);
        macroItems.add(macroModel);
        macroModel = new MacroItem(2, getString(R.string.macro_preset_low_carb), R.drawable.ic_macro_low_carb, 10, 25, 65);
        macroItems.add(macroModel);
        macroModel = new MacroItem(3, getString(R.string.macro_preset_moderate), R.drawable.ic_macro_moderate, 45, 20, 35);
        macroItems.add(macroModel);
        macroModel = new MacroItem(4, getString(R.string.macro_preset_high_protein), R.drawable.ic_macro_high_protein, 40, 30, 30);
        macroItems.add(macroModel);


    }

    /**
     * Sets up the macro presets horizontal list.
     * Loads macro items and configures the RecyclerView.
     */
    public void setupMacroList() {
        loadMacroItems();
        // Presets scroll horizontally; the adapter also receives the recycler and the display, so
        // display must already be set.
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        macroRecycler.setLayoutManager(layoutManager);
        macroAdapter = new MacroAdapter(macroItems, this, macroRecycler, display);
        macroRecycler.setAdapter(macroAdapter);
    }

    /**
     * Sets up the three number pickers for carb/protein/fat.
     * Loads current macro values and sets up listeners.
     */
    public void setupPickers() {
        // Carb picker (1-100)
        carbPicker.setMinValue(1);
        // Each range is 1 to 100 and is set before the stored value is applied, so no macro can be
        // set to 0 from this screen.
        carbPicker.setMaxValue(100);
        carbPicker.setValue(macros.getCarb());

        // Protein picker (1-100)
        proteinPicker.setMinValue(1);
        proteinPicker.setMaxValue(100);
        proteinPicker.setValue(macros.getProtein());

        // Fat picker (1-100)
        fatPicker.setMinValue(1);
        fatPicker.setMaxValue(100);
        fatPicker.setValue(macros.getFat());

        // NumberPicker.setValue does not fire OnValueChangeListener, so the initial total is
        // computed explicitly here; resetToDefaults and applyMacroItem also call it after their
        // setValue calls.
        updateTotal();

        // Listen to changes and update total
        carbPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateTotal();
            }
        });

        proteinPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateTotal();
            }
        });

        fatPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateTotal();
            }
        });
    }

    /**
     * Resets pickers to default macro values (55/15/30).
     * Animates the pickers and shows a hint toast.
     */
    public void resetToDefaults() {
        // These defaults sum to 100 and match the first preset.
        carbPicker.setValue(55);
        proteinPicker.setValue(15);
        fatPicker.setValue(30);

        // With repeat(0) and a duration of 1000 ms, each picker flashes once for one second.
        YoYo.with(Techniques.Flash).repeat(0).duration(1000).playOn(carbPicker);
        YoYo.with(Techniques.Flash).repeat(0).duration(1000).playOn(proteinPicker);
        YoYo.with(Techniques.Flash).repeat(0).duration(1000).playOn(fatPicker);

        updateTotal();
        showResetHint();
    }

    /**
     * Updates the total percentage display.
     * Uses a different text color when the total is not 100%.
     */
    public void updateTotal() {
        // For 55 + 15 + 35 the total is 105, shown as the label followed by " 105%" in the invalid
        // color; only exactly 100 gets the valid color.
        int total = carbPicker.getValue() + proteinPicker.getValue() + fatPicker.getValue();

        if (total != 100) {
            totalText.setTextColor(getResources().getColor(R.color.macro_total_invalid));
        } else {
            totalText.setTextColor(getResources().getColor(R.color.macro_total_valid));
        }

        totalText.setText(getString(R.string.macro_total_label) + " " + total + "%");
    }

    /**
     * Saves the macro split if total is 100%.
     * Shows error and animates if total is invalid.
     */
    public void saveMacros() {
        int carbs = carbPicker.getValue();
        int protein = proteinPicker.getValue();
        int fat = fatPicker.getValue();

        // The sum must be exactly 100. A 50/20/30 split saves and closes the screen, while
        // 50/20/35 (105) pulses the total row, shows the error toast and stays on screen.
        if (carbs + protein + fat == 100) {
            // Create and save macro split
            Macros macroSplit = new Macros(carbs, protein, fat);
            // The split is stored before the day's split is updated, and the screen finishes only
            // after both calls.
            databaseHelper.saveMacros(macroSplit);
            databaseHelper.updateDayMacroSplit();

            finish();
        } else {
            // Show error with animation
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(totalLayout);
            showTotalError();
        }
    }

    /**
     * Applies a macro preset by index.
     * Updates all three pickers with preset values and shows animation.
     */
    public void applyMacroItem(int position) {
        // position indexes macroItems directly, so it must be between 0 and 4.
        MacroItem setting = (MacroItem) macroItems.get(position);
        carbPicker.setValue(setting.getMacroCarb());
        proteinPicker.setValue(setting.getMacroProtein());
        fatPicker.setValue(setting.getMacroFat());

        YoYo.with(Techniques.Flash).repeat(0).duration(1000).playOn(carbPicker);
        YoYo.with(Techniques.Flash).repeat(0).duration(1000).playOn(proteinPicker);
        YoYo.with(Techniques.Flash).repeat(0).duration(1000).playOn(fatPicker);

        updateTotal();
    }

    /**
     * Shows error toast when total is not 100%.
     */
    public void showTotalError() {
        ToastHelper.show(this, getString(R.string.macro_total_error), 3);
    }

    /**
     * Shows hint toast when reset button is clicked.
     */
    public void showResetHint() {
        ToastHelper.show(this, getString(R.string.macro_reset_hint), 3);
    }

    /**
     * Wraps the base context before attaching it.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale is applied to the base context first, and ContextWrapper2 then wraps the
        // result.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.applyLocale(newBase)));
    }

    /**
     * Activity creation - initializes views and sets up listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nutrition_goal);
        // Locks portrait on every API level except 26, where the requested orientation is left
        // unchanged.
        if (Build.VERSION.SDK_INT == 26) {
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        titleView = (TextView) findViewById(R.id.goal_title_text);
        backButton = (ImageView) findViewById(R.id.back_button);
        resetButton = (ImageView) findViewById(R.id.reset_button);
        macroRecycler = (RecyclerView) findViewById(R.id.macro_recycler);
        totalText = (TextView) findViewById(R.id.total_text);
        descriptionText = (TextView) findViewById(R.id.description_text);
        carbPicker = (NumberPicker) findViewById(R.id.carb_picker);
        proteinPicker = (NumberPicker) findViewById(R.id.protein_picker);
        fatPicker = (NumberPicker) findViewById(R.id.fat_picker);
        hintText = (TextView) findViewById(R.id.goal_hint_text);
        saveCard = (CardView) findViewById(R.id.save_card);
        totalLayout = (LinearLayout) findViewById(R.id.total_layout);
        titleLabel = (TextView) findViewById(R.id.save_card_text);
        hintIcon = (ImageView) findViewById(R.id.hint_icon);
        appBar = (AppBarLayout)findViewById(R.id.app_bar);
        // editMode is set true here, so the save card saves and its label shows the save text. The
        // branch that opens AccountActivity with trackId "21" runs only when editMode is false.
        editMode = true;
        databaseHelper = new DatabaseHelper(this);
        // Obtained before setupMacroList, which hands it to the adapter.
        display =  (this).getWindowManager().getDefaultDisplay();
        // back button
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // reset button
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetToDefaults();
            }
        });
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleLabel.setTypeface(boldFont);
        titleView.setTypeface(boldFont);
        totalText.setTypeface(boldFont);
        descriptionText.setTypeface(lightFont);
        // Load saved macro split
        macros = databaseHelper.getMacros();

        // Set up macro presets RecyclerView
        setupMacroList();
        // Must run after macros is loaded from the database, because it reads the stored carb,
        // protein and fat values into the pickers.
        setupPickers();

        if (editMode) {
            titleLabel.setText(NutritionGoalActivity.this.getString(R.string.save_label));
            hintIcon.setVisibility(View.GONE);
        }

        // Save button
        saveCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes the save card by editMode: true validates and saves the split, false
                // opens AccountActivity instead.
                if (editMode) {
                    saveMacros();
                } else {
                    Intent intent = new Intent(NutritionGoalActivity.this, AccountActivity.class);
                    intent.putExtra("trackId", "21");
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
