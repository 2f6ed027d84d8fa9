/*
 * Lets the user set a daily water goal and pick one of two drinking containers, each with its own
 * volume range, then stores the result through DatabaseHelper as a GoalWater record. onCreate
 * loads the stored record, loadGoalState copies it into the staging fields and the selection flag,
 * and configureSliders pushes those fields into the two sliders. Slider listeners keep the value
 * labels and the container count in step. Switching container or pressing reset puts the defaults
 * back. Save reads the sliders rather than the fields, writes container code 1 or 2, and closes
 * the screen.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.slider.Slider;

import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Model.GoalWater;

import java.util.Locale;

public class WaterGoalActivity extends BaseActivity {
    private ImageView backButton, infoButton, resetButton, containerIcon, hintIcon;
    private TextView firstContainerButton, secondContainerButton, goalValueText, volumeValueText, summaryText, titleSubText, titleText, headerText, saveLabelText;
    private Slider goalSlider, volumeSlider;
    private LinearLayout saveButton;
    private AppBarLayout appBar;
    private Typeface lightTypeface, boldTypeface;
    /**
     * Which container is active. configureSliders and updateSummaryText branch on it, and saveGoal
     * turns it into container code 1 (true) or 2 (false).
     */
    private boolean firstContainerSelected = true;
    /**
     * Staging values that configureSliders copies into the sliders. Dragging a slider does not
     * update them, so the sliders, not these fields, hold the live values.
     */
    private float goalValue, firstContainerVolume, secondContainerVolume;
    private DatabaseHelper databaseHelper;
    private GoalWater goalWater;
    private DailyResetChecker dailyResetChecker = new DailyResetChecker();
    private AlertDialog.Builder dialogBuilder;
    private Button dismissButton;
    private TextView dialogTitleText, dialogBodyText, dialogNoteText, dialogHintText;
    private AlertDialog infoDialog;
    /**
     * Decides what the save button does and whether the save label is set and the hint icon
     * hidden. onCreate sets it to true before wiring the button.
     */
    private boolean isSaveMode = false;

    /**
     * Styles the second button as selected and clears the flag before configureSliders, so the
     * volume slider gets the 0.1 to 1.5 range and the 0.5 default. setDefaultValues also puts the
     * goal back to 2, so switching container drops any goal the user had set.
     */
    public void selectSecondContainer() {
        firstContainerButton.setBackground(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.first_container_unselected_bg));
        secondContainerButton.setBackground(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.second_container_selected_bg));
        firstContainerButton.setTextColor(getResources().getColor(R.color.container_button_text));
        secondContainerButton.setTextColor(getResources().getColor(R.color.container_button_text));
        firstContainerSelected = false;
        containerIcon.setImageDrawable(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.second_container_icon));
        setDefaultValues();
        configureSliders();
    }

    public void updateGoalText() {
        // Locale.US keeps a dot as the decimal separator whatever the device locale. One decimal
        // matches the goal's 0.1 step, for example "2.0" followed by the unit string.
        String text = String.format(Locale.US, "%.1f", goalSlider.getValue()) + " " + getString(R.string.volume_unit);
        goalValueText.setText(text);
        updateSummaryText();
    }

    public void updateVolumeText() {
        // Two decimals match the 0.05 volume step, for example "0.25".
        String text = String.format(Locale.US, "%.2f", volumeSlider.getValue()) + " " + getString(R.string.volume_unit);
        volumeValueText.setText(text);
        updateSummaryText();
    }

    public void updateSummaryText() {
        // The cast truncates toward zero. A 2.0 goal with a 0.25 container gives 8, while 2.0 with
        // 0.3 gives 6.67 and shows 6. Every slider change refreshes this through updateGoalText or
        // updateVolumeText.
        String text = (int) (goalSlider.getValue() / volumeSlider.getValue()) + " ";
        // The label after the number depends on which container is active.
        if (firstContainerSelected)
            text += getString(R.string.first_container_count_label);
        else
            text += getString(R.string.second_container_count_label);
        summaryText.setText(text);
    }

    /**
     * Mirror of selectSecondContainer. It sets the flag before configureSliders so the volume
     * slider gets the 0.1 to 0.5 range and the 0.25 default, and the goal returns to 2.
     */
    public void selectFirstContainer() {
        firstContainerButton.setBackground(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.first_container_selected_bg));
        secondContainerButton.setBackground(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.second_container_unselected_bg));
        firstContainerButton.setTextColor(getResources().getColor(R.color.container_button_text));
        secondContainerButton.setTextColor(getResources().getColor(R.color.container_button_text));
        firstContainerSelected = true;
        containerIcon.setImageDrawable(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.first_container_icon));
        setDefaultValues();
        configureSliders();
    }

    /**
     * Copies the stored record into the staging fields and styles the buttons but does not touch
     * the sliders, so configureSliders must run afterwards to show the values. Container code 1
     * selects the first container, and any other code selects the second. Only the active
     * container's volume field is loaded; the other keeps whatever it held.
     */
    public void loadGoalState() {
        goalValue = goalWater.getGoal();
        if (goalWater.getContainer() == 1) {
            firstContainerSelected = true;
            firstContainerButton.setBackground(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.first_container_selected_bg));
            secondContainerButton.setBackground(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.second_container_unselected_bg));
            firstContainerButton.setTextColor(getResources().getColor(R.color.container_button_text));
            secondContainerButton.setTextColor(getResources().getColor(R.color.container_button_text));
            containerIcon.setImageDrawable(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.first_container_icon));
            firstContainerVolume = goalWater.getVolume();
        } else {
            firstContainerSelected = false;
            firstContainerButton.setBackground(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.first_container_unselected_bg));
            secondContainerButton.setBackground(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.second_container_selected_bg));
            firstContainerButton.setTextColor(getResources().getColor(R.color.container_button_text));
            secondContainerButton.setTextColor(getResources().getColor(R.color.container_button_text));
            containerIcon.setImageDrawable(ContextCompat.getDrawable(WaterGoalActivity.this, R.drawable.second_container_icon));
            secondContainerVolume = goalWater.getVolume();
        }
    }

    /**
     * Restores the default staging values and reapplies them to the sliders under the current
     * container choice.
     */
    public void resetValues() {
        setDefaultValues();
        configureSliders();
    }

    /**
     * Builds and shows a new dialog on every call, replacing the stored builder and dialog
     * references. The fonts it applies are the fields loaded in onCreate.
     */
    public void showInfoDialog() {
        final View dialogView = LayoutInflater.from(WaterGoalActivity.this).inflate(R.layout.water_goal_info_dialog, null);
        dialogBuilder = new AlertDialog.Builder(WaterGoalActivity.this);
        dialogBuilder.setView(dialogView);
        // Besides the dismiss button, the back key can also close the dialog.
        dialogBuilder.setCancelable(true);
        infoDialog = dialogBuilder.create();
        infoDialog.show();
        //Remove Window Background
        infoDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //Components On Dialog
        dismissButton = (Button) dialogView.findViewById(R.id.dialog_dismiss_button);
        dialogTitleText = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogBodyText = (TextView) dialogView.findViewById(R.id.dialog_body);
        dialogNoteText = (TextView) dialogView.findViewById(R.id.dialog_note);
        dialogHintText = (TextView) dialogView.findViewById(R.id.dialog_hint);
        //Set Fonts
        dismissButton.setTypeface(boldTypeface);
        dialogTitleText.setTypeface(boldTypeface);
        dialogBodyText.setTypeface(lightTypeface);
        dialogNoteText.setTypeface(lightTypeface);
        dialogHintText.setTypeface(lightTypeface);
        //Click Events
        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                infoDialog.dismiss();
            }
        });
    }

    /**
     * Defaults are a goal of 2 and container volumes of 0.25 and 0.5. Each lies inside its
     * slider's range and on its step, which configureSliders needs when it sets them.
     */
    public void setDefaultValues() {
        goalValue = 2;
        firstContainerVolume = 0.25f;
        secondContainerVolume = 0.5f;
    }

    /**
     * Writes the live slider values into the record loaded in onCreate, so the staging fields play
     * no part here. It then stores the record and closes the screen.
     */
    public void saveGoal() {
        // Uses the same codes that loadGoalState reads back: 1 for the first container, 2 for the
        // second.
        if (firstContainerSelected)
            goalWater.setContainer(1);
        else
            goalWater.setContainer(2);
        goalWater.setGoal(goalSlider.getValue());
        goalWater.setVolume(volumeSlider.getValue());
        databaseHelper.saveGoalWater(goalWater);
        finish();
    }

    /**
     * Range and step are set before the value so that the value falls inside the new range. The
     * goal runs from 0.1 to 5 in 0.1 steps. A setValue that changes the value fires the change
     * listeners, which refresh the labels.
     */
    public void configureSliders() {
        goalSlider.setValueFrom(0.1f);
        goalSlider.setValueTo(5f);
        goalSlider.setStepSize(0.1f);
        goalSlider.setValue(goalValue);
        // The first container caps at 0.5 and the second at 1.5. Both start at 0.1, which keeps
        // the divisor in updateSummaryText above zero.
        if (firstContainerSelected) {
            volumeSlider.setValueFrom(0.1f);
            volumeSlider.setValueTo(0.5f);
            volumeSlider.setStepSize(0.05f);
            volumeSlider.setValue(firstContainerVolume);
        } else {
            volumeSlider.setValueFrom(0.1f);
            volumeSlider.setValueTo(1.5f);
            volumeSlider.setStepSize(0.05f);
            volumeSlider.setValue(secondContainerVolume);
        }
        // Refreshes the count directly, whether or not the slider listeners fired.
        updateSummaryText();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_water_goal);
        // Set Orientation Portrait
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        //Components
        titleText = (TextView) findViewById(R.id.title_text);
        titleSubText = (TextView) findViewById(R.id.title_sub_text);
        headerText = (TextView) findViewById(R.id.header_text);
        backButton = (ImageView) findViewById(R.id.back_button);
        infoButton = (ImageView) findViewById(R.id.info_button);
        resetButton = (ImageView) findViewById(R.id.reset_button);
        hintIcon = (ImageView) findViewById(R.id.hint_icon);
        containerIcon = (ImageView) findViewById(R.id.container_icon);
        goalValueText = (TextView) findViewById(R.id.goal_value_text);
        goalSlider = (Slider) findViewById(R.id.goal_slider);
        volumeSlider = (Slider) findViewById(R.id.volume_slider);
        saveButton = (LinearLayout) findViewById(R.id.save_button);
        saveLabelText = (TextView) findViewById(R.id.save_label_text);
        firstContainerButton = (TextView) findViewById(R.id.first_container_button);
        secondContainerButton = (TextView) findViewById(R.id.second_container_button);
        volumeValueText = (TextView) findViewById(R.id.volume_value_text);
        summaryText = (TextView) findViewById(R.id.summary_text);
        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // Set before the save listener is wired, so a tap on save goes straight to saveGoal, and
        // the block near the end of onCreate applies the save label.
        isSaveMode = true;
        databaseHelper = new DatabaseHelper(WaterGoalActivity.this);
        // The record is loaded once here; saveGoal updates and stores this same object.
        goalWater = databaseHelper.getGoalWater();
        //View Click Events
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSaveMode)
                    saveGoal();
                else {
                    Intent intent = new Intent(WaterGoalActivity.this, AccountActivity.class);
                    intent.putExtra("trackId", "30");
                    startActivity(intent);
                }
            }
        });
        //Set Font
        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleText.setTypeface(boldTypeface);
        goalValueText.setTypeface(boldTypeface);
        volumeValueText.setTypeface(boldTypeface);
        summaryText.setTypeface(boldTypeface);
        saveLabelText.setTypeface(boldTypeface);
        firstContainerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectFirstContainer();
            }
        });
        secondContainerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectSecondContainer();
            }
        });
        // Both slider listeners ignore fromUser, so the setValue calls in configureSliders refresh
        // the labels as well.
        goalSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                updateGoalText();
            }
        });
        volumeSlider.addOnChangeListener(new Slider.OnChangeListener() {
            @Override
            public void onValueChange(Slider slider, float value, boolean fromUser) {
                updateVolumeText();
            }
        });
        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog();
            }
        });
        // Whatever was selected before, the screen ends on the first container with the default
        // goal and volume.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                resetValues();
                selectFirstContainer();
            }
        });
        if (isSaveMode) {
            saveLabelText.setText(getString(R.string.save_label));
            hintIcon.setVisibility(View.GONE);
        }
        // Order matters: loadGoalState fills the fields and flag, configureSliders applies them to
        // the sliders, and then both value labels are filled.
        loadGoalState();
        configureSliders();
        updateGoalText();
        updateVolumeText();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
