/*
 * Counts today's water intake in fixed-size servings against a daily goal. loadGoal reads the goal
 * and today's stored volume from DatabaseHelper, and initProgress turns them into a serving count
 * and a goal count and draws the counter, the completion view and the fill level. The plus and
 * minus buttons change the count and call refreshUi, which redraws the same views and writes count
 * times serving volume back as today's volume, so each tap is saved at once. A delayed fade-in
 * shows the linDone panel half a second after creation.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;

import ir.rensazo.gymShowAthlete.R;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;

import base.BaseActivity;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Model.GoalWater;

public class AddRapidWaterActivity extends BaseActivity {
    private int intakeCount = 0;
    private float intakeVolume = 0;
    /**
     * Today's volume, in the same units as the goal's serving volume; refreshUi recomputes it from
     * the count and saves it.
     */
    private float savedIntake;
    /**
     * Servings needed to reach the goal, worked out in initProgress.
     */
    private int goalCount;
    private DatabaseHelper dbHelper;
    private Typeface lightFont, boldFont;
    private ImageView imgPlus, imgMin;
    private TextView tvNumberToday;
    private GoalWater goal;
    private TextView tvInfo;
    private Button btnHome, btnEdit;
    private CircularFillableLoaders cflWater;
    private LinearLayout linDone;
    private RelativeLayout relComplete;

    public void refreshUi() {

        tvNumberToday.setText(intakeCount + "");
        if (intakeCount >= goalCount) {
            relComplete.setVisibility(View.VISIBLE);
        } else {
            relComplete.setVisibility(View.GONE);
        }
        // The loader receives 100 minus the percentage reached: 3 of 8 servings gives 0.375, then
        // 37, then 63. Past the goal the value goes below zero, for example 10 of 8 gives -25.
        float progress = (float) intakeCount / (float) goalCount;
        int int_progress = (int) (progress * 100);
        int_progress = 100 - int_progress;
        cflWater.setProgress(int_progress);

        // Volume is rebuilt from whole servings, so a stored 700 with 250 per serving loads as 2
        // servings and one plus tap saves 750.
        savedIntake = goal.getVolume() * intakeCount;
        dbHelper.setWaterVolume(savedIntake);
    }

    public void loadGoal() {

        // goal has to be loaded here before initProgress or any refreshUi call reads its volume.
        goal = dbHelper.getGoalWater();
        savedIntake = dbHelper.getWaterVolumeToday();
        initProgress();
    }


    public void setupButtons() {

        imgPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count stops at 50 servings; further plus taps neither redraw nor save.
                if (intakeCount < 50) {
                    intakeCount++;
                    refreshUi();
                }
            }
        });


        imgMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // At zero the count stays put, but refreshUi still runs and saves a volume of 0.
                if (intakeCount > 0) {
                    intakeCount--;
                }
                refreshUi();
            }
        });
    }

    public void initProgress() {
        float g = goal.getGoal();
        float v = goal.getVolume();
        // Truncates to whole servings: a 2000 goal with 250 per serving gives 8, and a 2100 goal
        // (8.4) also gives 8.
        goalCount = (int) (g / v);
        // Any partial serving in the stored volume is dropped, for example 700 / 250 gives 2.
        intakeCount = (int) (savedIntake / v);
        tvNumberToday.setText(intakeCount + "");

        if (intakeCount >= goalCount) {
            relComplete.setVisibility(View.VISIBLE);
        } else {
            relComplete.setVisibility(View.GONE);
        }
        float progress = (float) intakeCount / (float) goalCount;
        int int_progress = (int) (progress * 100);
        int_progress = 100 - int_progress;
        cflWater.setProgress(int_progress);
    }

    @Override
    protected void attachBaseContext(Context base) {

        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrap(base)));
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_water_intake);

        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        imgPlus = (ImageView) findViewById(R.id.imgVeryQuickAddW);
        imgMin = (ImageView) findViewById(R.id.imgQuickRemoveW);
        tvNumberToday = (TextView) findViewById(R.id.tvWaterNumberToday);
        tvInfo = (TextView) findViewById(R.id.tvQuickWaterInfo);
        btnHome = (Button) findViewById(R.id.btnBackHome);
        btnEdit = (Button) findViewById(R.id.btnEditGoalWater);
        cflWater = (CircularFillableLoaders) findViewById(R.id.cfl_cup_waterQ);
        linDone = (LinearLayout) findViewById(R.id.linGotIt);
        relComplete = (RelativeLayout) findViewById(R.id.relCompleteWater);

        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        tvNumberToday.setTypeface(boldFont);
        tvInfo.setTypeface(boldFont);
        dbHelper = new DatabaseHelper(this);
        btnHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The combined flags clear the task and start MainActivity as its new root, so
                // back does not return here.
                Intent in2 = new Intent(AddRapidWaterActivity.this, MainActivity.class);
                in2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                in2.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                in2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(in2);
                finish();
            }
        });

        btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        // loadGoal runs before setupButtons so goal and the counts are set before any tap can call
        // refreshUi.
        loadGoal();
        setupButtons();

        Handler handler = new Handler();
        Runnable r = new Runnable() {
            public void run() {
                linDone.setVisibility(View.VISIBLE);
                YoYo.with(Techniques.FadeIn)
                        .duration(500)
                        .repeat(0)
                        .playOn(linDone);
            }

        };

        // Runs once on the main thread 500 ms after onCreate.
        handler.postDelayed(r, 500);


    }
}
