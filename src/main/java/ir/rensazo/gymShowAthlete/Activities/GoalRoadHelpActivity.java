/*
 * Shows a goal-road screen of fixed sample figures plus a status card whose text and tap action
 * depend on the user's state. onCreate binds the views, sizes the three progress arcs by screen
 * width, picks the figure image from the stored genre, and reads the enterType extra. It also
 * loads the last weight and the goal through DatabaseHelper and builds the benefits list. onResume
 * calls updateStatus, which chooses the card text and the click action from hasGoal, currentGoal,
 * enterType and whether the initial and scope weights differ.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.adapters.BenefitAdapter2;
import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ScreenSizeHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import ir.rensazo.gymShowAthlete.Classes.ArcProgressBar;
import ir.rensazo.gymShowAthlete.Classes.RippleBackground;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.ProgBenefit;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import wrappers.ContextWrapper2;

public class GoalRoadHelpActivity extends BaseActivity {

    private TextView titleView, subtitleView, statusView,
            weightValueView, weightLabelView,
            firstValueView, firstLabelView, secondValueView, secondLabelView,
            thirdValueView, thirdLabelView, lossValueView, lossLabelView,
            progressValueView, progressLabelView, goalValueView, goalLabelView,
            targetValueView, targetLabelView;

    private Typeface lightFont, boldFont;

    private CardView statusCard;
    private ImageView backButton, iconView, iconRightView, helpIconView;
    /**
     * Holds goalChecker.isSyncPending(), refreshed on each resume. This flag, not currentGoal,
     * chooses between the goal branch and the account branch of the status card.
     */
    private boolean hasGoal;
    private RecyclerView.LayoutManager benefitsLayoutManager;
    private RecyclerView benefitsList;
    private BenefitAdapter2 benefitsAdapter;
    private RippleBackground rippleView;
    private ArcProgressBar progressArcOne, progressArcTwo, progressArcThree;
    /**
     * Width in dp from ScreenSizeHelper, used once in onCreate to choose the arc thickness.
     */
    private float screenWidth;
    private DatabaseHelper databaseHelper;
    private Goal currentGoal;
    private float initialWeight;
    private DailyResetChecker goalChecker = new DailyResetChecker();
    private List benefits = new ArrayList<>();
    /**
     * Value of the enterType intent extra, or empty when the extra is absent. Only "1" changes
     * behaviour: tapping the card then returns to the caller instead of opening GoalRoadActivity.
     */
    private String enterType;

    /**
     * Builds a new list of five benefits in fixed order from string resources. It replaces the
     * field, so it must run before the adapter is created from that field.
     */
    public void buildBenefits() {
        benefits = new ArrayList();
        ProgBenefit b = new ProgBenefit(getString(R.string.goal_road_benefit_first));
        benefits.add(b);
        ProgBenefit b1 = new ProgBenefit(getString(R.string.goal_road_benefit_second));
        benefits.add(b1);
        ProgBenefit b2 = new ProgBenefit(getString(R.string.goal_road_benefit_third));
        benefits.add(b2);
        ProgBenefit b3 = new ProgBenefit(getString(R.string.goal_road_benefit_fourth));
        benefits.add(b3);
        ProgBenefit b4 = new ProgBenefit(getString(R.string.goal_road_benefit_fifth));
        benefits.add(b4);
    }

    /**
     * Called once from onCreate, after benefitsList has been bound.
     */
    public void setupBenefitsList() {
        benefitsLayoutManager = new WrapContentLinearLayoutManager(this);
        benefitsList.setLayoutManager(benefitsLayoutManager);
        benefitsList.setNestedScrollingEnabled(false);

        buildBenefits();
        benefitsAdapter = new BenefitAdapter2(benefits, this);
        benefitsList.setAdapter(benefitsAdapter);
    }

    /**
     * Rounds to one decimal and drops a trailing .0, so 72.46 shows as 72.5 and 5.0 shows as 5.
     * Locale.US keeps the dot separator that Float.parseFloat needs.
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
     * Sets the status text and the card's click action from the same decision tree, so the text
     * always describes what a tap will do.
     */
    public void updateStatus() {
        hasGoal = goalChecker.isSyncPending();
        if (hasGoal) {

            if (currentGoal != null) {
                // Weights are compared after parsing, so "70" and "70.0" count as equal and lead
                // to the maintain wording; two non-numeric values both read as 0 and also count as
                // equal.
                if (parseFloatOrZero(currentGoal.getInitWeight()) != parseFloatOrZero(currentGoal.getScopeWeight())) {
                    // enterType cannot be null here, because onCreate defaults it to an empty
                    // string before onResume runs.
                    if (enterType.equals("1")) {
                        statusView.setText(getString(R.string.status_back_to_road));
                    } else {
                        statusView.setText(getString(R.string.status_open_road));
                    }
                } else {
                    statusView.setText(getString(R.string.status_maintain_weight));
                }

            } else {
                statusView.setText(getString(R.string.status_create_goal));

            }
            // The help icon is visible only in the account branch.
            helpIconView.setVisibility(View.GONE);
        } else {
            if (currentGoal != null) {
                statusView.setText(getString(R.string.status_account_with_goal));

            } else {
                statusView.setText(getString(R.string.status_account_without_goal));

            }
            helpIconView.setVisibility(View.VISIBLE);
        }


        // The listener is attached again on every resume and reads hasGoal and currentGoal at tap
        // time, so it follows the latest updateStatus.
        statusCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (hasGoal) {
                    if (currentGoal != null) {
                        if (parseFloatOrZero(currentGoal.getInitWeight()) != parseFloatOrZero(currentGoal.getScopeWeight())) {
                            if (enterType.equals("1")) {
                                GoalRoadHelpActivity.this.finish();
                            } else {
                                // Starting GoalRoadActivity with no transition and then finishing
                                // replaces this screen instead of stacking on top of it.
                                Intent i = new Intent(GoalRoadHelpActivity.this, GoalRoadActivity.class);
                                startActivity(i);
                                overridePendingTransition(0, 0);
                                finish();
                            }
                        } else {

                            GoalRoadHelpActivity.this.finish();

                        }
                    } else {
                        // Without a goal the user is sent to GoalActivity, which again replaces
                        // this screen.
                        Intent i = new Intent(GoalRoadHelpActivity.this, GoalActivity.class);
                        startActivity(i);
                        overridePendingTransition(0, 0);
                        finish();
                    }
                } else {
                    // The account branch leaves this activity open, so coming back lands here, and
                    // onResume checks the status again.
                    Intent i = new Intent(GoalRoadHelpActivity.this, AccountActivity.class);

                    i.putExtra("trackId", "12");

                    startActivity(i);
                }

            }
        });
    }

    /**
     * Returns 0 for empty or non-numeric text.
     */
    public float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }


    /**
     * Runs before onCreate and passes up the context wrapped by
     * LocaleContextWrapper.wrapWithEnglishLocale and then ContextWrapper2.wrap, so resources
     * resolve through it.
     */
    @Override
    protected void attachBaseContext(Context base) {
        Context newBase = LocaleContextWrapper.wrapWithEnglishLocale(base);
        super.attachBaseContext(ContextWrapper2.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goal_road_help);
        titleView = (TextView) findViewById(R.id.title);
        subtitleView = (TextView) findViewById(R.id.subtitle);
        statusView = (TextView) findViewById(R.id.status_text);
        statusCard = (CardView) findViewById(R.id.status_card);
        backButton = (ImageView) findViewById(R.id.back_button);
        helpIconView = (ImageView) findViewById(R.id.help_icon);
        iconView = (ImageView) findViewById(R.id.goal_icon);
        iconRightView = (ImageView) findViewById(R.id.goal_icon_right);
        rippleView = (RippleBackground) findViewById(R.id.ripple);
        weightValueView = (TextView) findViewById(R.id.weight_value);
        weightLabelView = (TextView) findViewById(R.id.weight_label);
        firstValueView = (TextView) findViewById(R.id.first_value);
        firstLabelView = (TextView) findViewById(R.id.first_label);
        secondValueView = (TextView) findViewById(R.id.second_value);
        secondLabelView = (TextView) findViewById(R.id.second_label);
        benefitsList = (RecyclerView) findViewById(R.id.benefits_list);
        progressArcOne = (ArcProgressBar) findViewById(R.id.progress_arc_one);
        progressArcTwo = (ArcProgressBar) findViewById(R.id.progress_arc_two);
        progressArcThree = (ArcProgressBar) findViewById(R.id.progress_arc_three);
        thirdValueView = (TextView) findViewById(R.id.third_value);
        thirdLabelView = (TextView) findViewById(R.id.third_label);
        lossValueView = (TextView) findViewById(R.id.loss_value);
        lossLabelView = (TextView) findViewById(R.id.loss_label);
        progressValueView = (TextView) findViewById(R.id.progress_value);
        progressLabelView = (TextView) findViewById(R.id.progress_label);
        goalValueView = (TextView) findViewById(R.id.goal_value);
        goalLabelView = (TextView) findViewById(R.id.goal_label);
        targetValueView = (TextView) findViewById(R.id.target_value);
        targetLabelView = (TextView) findViewById(R.id.target_label);


        // Arc thickness depends on width: 800 dp or more gives 23 and 12, 600 to 799 gives 20 and
        // 10, and anything narrower gets 30 and 15. A 720 dp screen takes the middle pair.
        ScreenSizeHelper ssf = new ScreenSizeHelper(this);
        screenWidth = ssf.getWidthDp();
        float arc1thickness, arc2and3thickness;

        if (screenWidth >= 800) {
            arc1thickness = 23f;
            arc2and3thickness = 12f;
        } else if (screenWidth >= 600) {
            arc1thickness = 20f;
            arc2and3thickness = 10f;
        } else {
            arc1thickness = 30f;
            arc2and3thickness = 15f;
        }
        // The second and third arcs share angles and thickness; all three use the primary colour.
        progressArcOne.setAngles(-200, 220);
        progressArcOne.setThickness(arc1thickness);
        progressArcOne.setProgressColor(getResources().getColor(R.color.primaryColor));
        progressArcTwo.setAngles(-180, 180);
        progressArcTwo.setThickness(arc2and3thickness);
        progressArcTwo.setProgressColor(getResources().getColor(R.color.primaryColor));
        progressArcThree.setAngles(-180, 180);
        progressArcThree.setThickness(arc2and3thickness);
        progressArcThree.setProgressColor(getResources().getColor(R.color.primaryColor));


        // Genre "1" selects the first figure drawable; any other value selects the alternative.
        String genre = AppPrefs.peekInstance().getGenre();
        if (genre.equals("1")) {
            iconView.setImageDrawable(getDrawable(R.drawable.genre_one_figure));
        } else {
            iconView.setImageDrawable(getDrawable(R.drawable.other_genre_figure));
        }

        // Set to empty before the extras are read, so the later equals checks never see null.
        enterType = "";
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.getString("enterType") != null) {
            enterType = extras.getString("enterType");
        }
        boldFont = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightFont = Typeface.createFromAsset(this.getAssets(), "IRANSans(FaNum)_Light.ttf");
        databaseHelper = new DatabaseHelper(this);
        // The last weight and the goal are read only here; onResume does not reload them.
        initialWeight = (float) databaseHelper.loadLastWeight();
        currentGoal = databaseHelper.loadGoal();
        weightValueView.setText(formatWeight(initialWeight));
        titleView.setTypeface(boldFont);
        subtitleView.setTypeface(boldFont);
        statusView.setTypeface(boldFont);
        weightLabelView.setTypeface(lightFont);
        thirdValueView.setTypeface(boldFont);
        thirdLabelView.setTypeface(lightFont);
        lossValueView.setTypeface(boldFont);
        lossLabelView.setTypeface(lightFont);
        progressValueView.setTypeface(boldFont);
        progressLabelView.setTypeface(lightFont);
        goalValueView.setTypeface(boldFont);
        goalLabelView.setTypeface(lightFont);
        targetValueView.setTypeface(boldFont);
        secondLabelView.setTypeface(boldFont);
        targetLabelView.setTypeface(lightFont);
        // These figures and the arc progress values below are constants, not taken from the user's
        // data: the goal shows 5, the target shows 1, and the arcs sit at 70, 40 and 50.
        goalValueView.setText(formatWeight(5) + " " + getString(R.string.weight_unit));
        targetValueView.setText(1 + " " + getString(R.string.weight_unit));
        progressArcOne.setProgress(70);
        progressArcTwo.setProgress(40);
        progressArcThree.setProgress(50);


        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GoalRoadHelpActivity.this.finish();
            }
        });


        rippleView.startRipple();

        setupBenefitsList();
    }

    /**
     * updateStatus runs on every resume, so the card reflects isSyncPending() after the user
     * returns from AccountActivity or any other screen.
     */
    @Override
    protected void onResume() {

        updateStatus();
        super.onResume();
    }
}
