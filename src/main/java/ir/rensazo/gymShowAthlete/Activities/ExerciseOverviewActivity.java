/*
 * Shows one day's logged items. On every resume it either opens the database update dialog or
 * reloads the items from DatabaseHelper, rebuilds the RecyclerView adapter, toggles the
 * empty-state layout and writes the calorie total. The "date" extra is only displayed and passed
 * on to ExerciseListActivity; the item list comes from getDailyLogItems, which takes no date
 * argument. refreshContent relies on dataHelper, display and the views that onCreate sets up.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapters.FoodReportAdapter;
import app.database.DatabaseHelper;
import app.database.DatabaseUpdateDialog;
import app.database.LocaleContextWrapper;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;

import java.util.ArrayList;
import java.util.List;

import wrappers.ContextWrapper2;

public class ExerciseOverviewActivity extends BaseActivity {

    private String date = "";
    private int totalCalories = 0;
    private DatabaseHelper dataHelper;

    private TextView dateText, calorieText, headerText, subtitleText, summaryText;
    private ImageView backButton, reminderButton;
    private Button exerciseListButton;
    private RecyclerView exerciseRecycler;
    private FoodReportAdapter adapter;
    /**
     * Raw list of FoodExItemReport objects. loadReports replaces this reference instead of filling
     * the list, so the adapter has to be built after each load to see the current items.
     */
    private List reports = new ArrayList();
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout emptyView;
    private Typeface lightFont, boldFont;
    private DatabaseUpdateDialog dialogHelper = new DatabaseUpdateDialog();
    private Display display;

    public void calculateCalories() {
        // Starts from zero on each call so repeated loads do not add up. Each item's calorie is
        // cast to int before it is added, so any fractional part is dropped per item: 120.7 and
        // 80.6 give 200, not 201.
        totalCalories = 0;
        for (int i = 0; i < reports.size(); i++) {
            FoodExItemReport item = (FoodExItemReport) reports.get(i);
            totalCalories += (int) item.getFoodExCalorie();
        }
        String calorieStr = totalCalories + " " + getString(R.string.calorie_unit);
        calorieText.setText(calorieStr);
    }

    public void updateEmptyState() {
        if (reports.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }

    public void setupList() {
        // Must come first: it reassigns reports, and the adapter below is handed whatever list
        // reports points to at that moment.
        loadReports();

        layoutManager = new WrapContentLinearLayoutManager(this);
        exerciseRecycler.setLayoutManager(layoutManager);

        // A new layout manager and adapter are created on every resume. The adapter also receives
        // the RecyclerView and the default display.
        adapter = new FoodReportAdapter(reports, this, exerciseRecycler, display);
        exerciseRecycler.setAdapter(adapter);
    }

    public void loadReports() {
        reports = dataHelper.getDailyLogItems();

        if (reports.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        calculateCalories();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context first gets an English locale, and the result is then passed through
        // ContextWrapper2.wrap. The other activities here use the same chain.
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(newBase)));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exercise_overview);
        // Portrait is locked on every Android release except 8.0 (API 26), where the requested
        // orientation is left unchanged.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Initialize UI elements
        dateText = (TextView) findViewById(R.id.overview_date);
        calorieText = (TextView) findViewById(R.id.overview_calories);
        headerText = (TextView) findViewById(R.id.overview_header);
        backButton = (ImageView) findViewById(R.id.back_button);
        exerciseListButton = (Button) findViewById(R.id.exercise_list_button);
        exerciseRecycler = (RecyclerView) findViewById(R.id.overview_list);
        emptyView = (RelativeLayout) findViewById(R.id.empty_layout);
        subtitleText = (TextView) findViewById(R.id.overview_subtitle);
        summaryText = (TextView) findViewById(R.id.overview_summary);
        reminderButton = (ImageView) findViewById(R.id.reminder_button);
        display = getWindowManager().getDefaultDisplay();

        // Set up back button listener
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });

        // Configure fonts
        lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        calorieText.setTypeface(boldFont);
        headerText.setTypeface(boldFont);
        subtitleText.setTypeface(boldFont);
        exerciseListButton.setTypeface(boldFont);

        dataHelper = new DatabaseHelper(this);
        // Reset on each creation. Without intent extras the date stays an empty string, which is
        // then shown and forwarded.
        date = "";
        totalCalories = 0;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            date = extras.getString("date");
        }
        dateText.setText(date);

        // Set up exercise list button
        exerciseListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExerciseOverviewActivity.this, ExerciseListActivity.class);
                intent.putExtra("date", date);
                startActivity(intent);
            }
        });

        // Set up reminder button
        reminderButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(ExerciseOverviewActivity.this, ReminderDailyActivity.class);
                // The reminder screen always opens with the fixed id 3, the same number
                // refreshContent passes to the update dialog.
                intent.putExtra("reminderId", 3);
                startActivity(intent);
            }
        });
    }

    public void refreshContent() {
        // When feDbFileExists reports false, the update dialog with code 3 is shown instead of the
        // list, and nothing is read from the database.
        if (!dataHelper.feDbFileExists()) {
            dialogHelper.showUpdateDialog(this, 3, display);
        } else {
            setupList();
        }
    }

    @Override
    protected void onResume() {
        // Runs before super.onResume, so every return to this screen, for example from
        // ExerciseListActivity, reloads the items and the total.
        refreshContent();
        super.onResume();
    }
}
