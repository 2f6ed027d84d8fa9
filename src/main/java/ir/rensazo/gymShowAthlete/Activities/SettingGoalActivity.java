/*
 * Shows the goal, macro and water settings as a list and keeps it in step with the database.
 * loadData reads the goal, macros and water goal through DatabaseHelper into fields. It then calls
 * setupList, which calls buildItems to turn those fields into SettingItem rows and hands them to a
 * new SettingsAdapter. The list is rebuilt on every resume after the first and after the goal is
 * removed in the confirm dialog, so changes made elsewhere show up when the user returns. The goal
 * may be null, which changes the first row's label and hides the goal option row; macros and
 * goalWater are read without a null check.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.adapters.SettingsAdapter;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ToastHelper;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.Macros;
import ir.rensazo.gymShowAthlete.Model.SettingItem;

import java.util.ArrayList;
import java.util.List;

public class SettingGoalActivity extends BaseActivity {


    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private SettingsAdapter adapter;
    /**
     * buildItems assigns a new list here on each call rather than clearing the old one, and
     * setupList passes that new list to a new adapter.
     */
    private List items = new ArrayList();

    private Typeface lightTypeface, boldTypeface;
    private ImageView backImage;
    private TextView titleView;
    private Display display;
    private AppBarLayout appBar;

    private Goal goal = null;
    private Macros macros = null;
    private GoalWater goalWater = null;

    /**
     * True until the first onResume, which skips loading because onCreate has just loaded; each
     * later resume reloads.
     */
    private boolean firstResume = true;
    private DatabaseHelper dataSource;

    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private TextView dialogTitle;
    private Button confirmButton, cancelButton;


    /**
     * Counts how many containers make up the water goal: the goal is divided by the volume and
     * cast to int, which drops any fraction, and then a unit is added based on the container type.
     * For example, a goal of 2000 with a volume of 300 gives "6 " followed by the container unit
     * when getContainer() is 1, or the default unit otherwise. goalWater must already be loaded.
     */
    public String getWaterText() {
        String suffix = "";
        suffix = (int) (goalWater.getGoal() / goalWater.getVolume()) + " ";

        if (goalWater.getContainer() == 1)
            suffix += getString(R.string.waterContainerUnit);
        else
            suffix += getString(R.string.waterDefaultUnit);

        return suffix;
    }


    /**
     * Builds three or four rows in a fixed order: goal, the goal option row only when a goal
     * exists, macros, then water. It reads the goal, macros and goalWater fields, so loadData must
     * fill them first. Each row has its own numeric id as its first argument.
     */
    public void buildItems() {

        items = new ArrayList();
        String goalTitle = getString(R.string.goalOptionTitle);
        String goalAction = "";
        // With no saved goal, the first row offers to set one and has an empty subtitle; with a
        // goal, it offers to edit and shows the daily calories.
        if (goal == null)
            goalAction = getString(R.string.setGoalTitle);
        else
            goalAction = getString(R.string.editGoalTitle);

        String goalSubtitle = "";
        if (goal != null)
            goalSubtitle = goal.getDayCalorie() + " " + getString(R.string.calorieUnit);

        // Fat, protein and carbs in that order, joined by " - ", for example "60 - 150 - 200".
        String macroSubtitle = macros.getFat() + " - " + macros.getProtein() + " - " + macros.getCarb();
        // create items
        SettingItem goal = new SettingItem(16, goalAction, goalSubtitle, R.drawable.goal_icon, false, false, false);
        items.add(goal);
        // The local goal declared above hides the field of the same name, so this.goal is needed
        // here to test the loaded goal.
        if (this.goal != null) {
            SettingItem goalOption = new SettingItem(29, goalTitle, "", R.drawable.goal_option_icon, false, false, false);
            items.add(goalOption);
        }
        SettingItem macro = new SettingItem(17, getString(R.string.macrosTitle), macroSubtitle, R.drawable.macros_icon, false, false, false);
        items.add(macro);

        SettingItem water = new SettingItem(18, getString(R.string.waterTitle), getWaterText(), R.drawable.water_icon, false, false, false);
        items.add(water);


    }


    /**
     * Each call rebuilds the rows and attaches a new layout manager and adapter, instead of
     * updating the existing adapter.
     */
    public void setupList() {

        buildItems();

        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        // Set data adapter
        adapter = new SettingsAdapter(items, this, recyclerView, display, false);
        recyclerView.setAdapter(adapter);

    }


    /**
     * All three fields are refreshed before setupList, because buildItems reads every one of them.
     */
    public void loadData() {

        goal = dataSource.loadGoal();
        macros = dataSource.getMacros();
        goalWater = dataSource.getGoalWater();
        setupList();

    }


    /**
     * Asks for confirmation before removing the goal. The dialog window is given a transparent
     * background so that only the inflated confirm_dialog layout is drawn.
     */
    public void showConfirmDialog() {

        View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = dialogView.findViewById(R.id.dialogConfirm);
        cancelButton = dialogView.findViewById(R.id.dialogCancel);
        dialogTitle = dialogView.findViewById(R.id.dialogTitle);
        dialogTitle.setTypeface(boldTypeface);


        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After removing the goal and closing the dialog, loadData rebuilds the list,
                // which switches the first row back to the set-goal label and drops the goal
                // option row.
                dataSource.removeGoal();
                dialog.dismiss();
                ToastHelper.show(SettingGoalActivity.this, getString(R.string.goalRemovedMessage), 3);
                loadData();


            }
        });


        // Cancel button click of custom layout
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissing the dialog when the user clicks the cancel button
                dialog.dismiss();
            }
        });


    }


    @Override
    protected void attachBaseContext(Context newBase) {

        // Adding locale to the FragmentActivity's base context
        Context context = LocaleContextWrapper.wrapWithEnglishLocale(newBase);

        // Creating a ContextWrapper with the correct configuration inside, based
        // on the one we adjusted in the previous step
        context = ContextWrapper2.wrap(context);

        // Calling FragmentActivity's attachBaseContext() with our new context
        super.attachBaseContext(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setting_goal);
        // Locks the screen to portrait on every Android version except 8.0 (API 26), where the
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        titleView = findViewById(R.id.settingTitle);
        backImage = findViewById(R.id.backImage);
        recyclerView = findViewById(R.id.settingRecycler);
        appBar = findViewById(R.id.appBar);

        display = this.getWindowManager().getDefaultDisplay();

        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // boldTypeface is also applied to the confirm dialog's title, so it must be loaded before
        // showConfirmDialog runs.
        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        firstResume = true;
        titleView.setTypeface(boldTypeface);
        // The helper must exist before loadData, which reads from it.
        dataSource = new DatabaseHelper(this);
        loadData();


    }


    @Override
    protected void onResume() {
        // onCreate has already loaded the data, so only later resumes, such as returning from an
        // edit screen, reload it; the flag is cleared after the check.
        if (!firstResume)
            loadData();

        firstResume = false;
        super.onResume();
    }

}
