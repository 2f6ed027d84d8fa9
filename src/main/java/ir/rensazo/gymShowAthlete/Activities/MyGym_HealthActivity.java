/*
 * Shows an athlete's health screen: it reads stored health records from the local database, draws
 * three charts and four info fragments from them, and lets the user add a record through a dialog
 * or remove records from a floating-button sheet. onCreate binds the views and loads the last
 * stored weight, then calls reloadContent. reloadContent builds the sheet and calls
 * loadHealthRecords, which fills the static healthList and then calls setupFragments. The add
 * dialog checks age, height, weight and activity level, computes BMI and BMR, and passes a Health
 * record to saveHealth. A successful insert recreates the activity, so the whole load path runs
 * again from the database.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentTransaction;

import com.shawnlin.numberpicker.NumberPicker;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.R;
import app.database.LocaleContextWrapper;
import app.database.DatabaseHelper;
import ir.rensazo.gymShowAthlete.Classes.Fab;
import ir.rensazo.gymShowAthlete.Classes.HealthRemoveDialog;
import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.charts.FirstHealthChart;
import ir.rensazo.gymShowAthlete.charts.SecondHealthChart;
import ir.rensazo.gymShowAthlete.charts.ThirdHealthChart;
import ir.rensazo.gymShowAthlete.fragments.health.BmiFragment;
import ir.rensazo.gymShowAthlete.fragments.health.BmrFragment;
import ir.rensazo.gymShowAthlete.fragments.health.HealthIntroFragment;
import ir.rensazo.gymShowAthlete.fragments.health.HealthSummaryFragment;
import app.prefs.AppPrefs;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * UI state lives in instance fields that initViews fills; they stay null until initViews runs at
 * the start of onCreate.
 */
public class MyGym_HealthActivity extends AppCompatActivity {
    //vars
    private FragmentTransaction transaction1, transaction2, transaction4, transaction6;
    private Toolbar toolbar;
    /**
     * Holds the status bar color captured when the sheet opens, so it can be restored when the
     * sheet closes; it has a value only after the sheet has been shown once.
     */
    private int savedStatusBarColor;
    private RelativeLayout gradientLayout;
    private NumberPicker numberPicker;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Display display;
    private TextView addItemBtn, removeItemBtn,enter1Data,enter2Data,enter3Data;
    private View fabSheetView, overlay;
    private Fab fab;
    private ImageView backBtn;
    private com.gordonwong.materialsheetfab.MaterialSheetFab fabSheet;
    private CardView chart1Card, chart2Card, chart3Card;
    private FrameLayout fragmentContainer1, fragmentContainer2, fragmentContainer4, fragmentContainer6,loadingRecords;
    /**
     * These are public static, so other classes can reach them; each initViews call points them at
     * the views of the newest activity instance.
     */
    public static TextView bmiDesc, bmrDesc;
    private ImageView mainImage,loadingImage;
    private ScrollView firstLayout;
    private Health newHealth;
    /**
     * Static list of stored health records shared across the class. loadHealthRecords replaces it
     * on every load, and the remove dialog is given the reference that is current when it opens.
     */
    public static List<Health> healthList = new ArrayList<>();
    private DatabaseHelper healthDb;
    private HealthRemoveDialog healthRemoveDialog = new HealthRemoveDialog();
    /**
     * Holds the activity level chosen in the dialog, from 1 to 5 while the dialog is in use; it is
     * set back to 0 after each record is built.
     */
    private int activityLevel=0;
    private TextView acceptBtn, dismissBtn;
    private AppCompatEditText ageText, heightText, weightText;
    /**
     * Holds the parsed dialog values. weight also carries the last stored weight from onCreate, so
     * the dialog can prefill it.
     */
    private float age, height, weight;
    private String ageInput, heightInput, weightInput;
    private float bmi;
    private int bmr;
    private HealthIntroFragment introFragment = new HealthIntroFragment();
    private BmiFragment bmiFragment = new BmiFragment();
    private BmrFragment bmrFragment = new BmrFragment();
    private HealthSummaryFragment summaryFragment = new HealthSummaryFragment();
    private FirstHealthChart chart1Helper;
    private SecondHealthChart chart2Helper;
    private ThirdHealthChart chart3Helper;
    private ShimmerLayout shimmerImage;

    @Override
    public void onBackPressed() {
        // Back closes an open sheet first and otherwise finishes without calling super. Because of
        // this, the fragment back-stack entries that setupFragments adds are never popped by the
        // back key.
        if (fabSheet != null){
            if (fabSheet.isSheetVisible()){
                fabSheet.hideSheet();
            }else {
                finish();
            }
        }else {
            finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygym_health);
        // Forces a right-to-left layout whatever the device locale is.
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // Portrait is locked on every Android version except 8.0 (API 26).
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // initViews has to run first, because every later step here uses the views it binds.
        initViews();
        display = getWindowManager().getDefaultDisplay();
        healthDb = new DatabaseHelper(this);
        healthDb.open();
        // The last stored weight is read only once, here, and later shown as the default in the
        // add dialog.
        weight = healthDb.loadLastWeight();
        healthDb.close();
        setSupportActionBar(toolbar);
        // The shimmer and the animated loading image are meant for the loading view that
        // reloadContent shows.
        shimmerImage.startShimmerAnimation();
        DrawableImageViewTarget imageViewTarget3 = new DrawableImageViewTarget(loadingImage);
        Glide.with(this).load(R.drawable.gymshow_on).into(imageViewTarget3);
        RequestBuilder drawableRequest = Glide.with(this).load(R.drawable.mygym_health_back);
        // The background image is never written to Glide's disk cache but may stay in memory;
        // onPause clears that memory cache when the activity finishes.
        drawableRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        drawableRequest.skipMemoryCache(false);
        drawableRequest.into(mainImage);
        // Four color stops are spread evenly from left to right, going from blue to red.
        GradientDrawable dr = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, new int[]{
                ContextCompat.getColor(this, R.color.color_blue),
                ContextCompat.getColor(this, R.color.color_green),
                ContextCompat.getColor(this, R.color.color_yellow),
                ContextCompat.getColor(this, R.color.color_red),
        });
        gradientLayout.setBackground(dr);
        // reloadContent needs the views, the fab and the display already in place, so it runs
        // after the setup above.
        reloadContent();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent;
                // A stored preference decides which main screen to return to; this screen then
                // finishes.
                if (AppPrefs.getInstance().getShowMainNew()) {
                    intent = new Intent(MyGym_HealthActivity.this, MainNewActivity.class);
                } else {
                    intent = new Intent(MyGym_HealthActivity.this, MainActivity.class);
                }
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(intent);
                finish();
            }
        });

        if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            // hide the fab while the content is scrolled down
            firstLayout.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int i, int i1, int i2, int i3) {
                    // i1 is the new vertical scroll position. Any offset above 0 hides the fab,
                    // and scrolling back to the very top shows it again.
                    if (i1 > 0) {
                        fab.hide();
                    } else {
                        fab.show();
                    }
                }
            });
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first, and the ViewPump wrapper goes around it.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    private void setupFabSheet() {
        int sheetColor = getResources().getColor(R.color.orange);
        int fabColor = getResources().getColor(R.color.orange);
        // The sheet and the fab take the same color. Each call builds a new sheet object with
        // fresh listeners.
        fabSheet = new com.gordonwong.materialsheetfab.MaterialSheetFab<>(fab, fabSheetView, overlay, sheetColor, fabColor);
        fabSheet.setEventListener(new com.gordonwong.materialsheetfab.MaterialSheetFabEventListener() {
            @Override
            public void onHideSheet() {
                setStatusBarColorCompat(savedStatusBarColor);
            }

            @Override
            public void onShowSheet() {
                // The current color is saved before the bar is made transparent, so onHideSheet
                // can put it back. Before Lollipop both helpers do nothing, and the saved value is
                // 0.
                savedStatusBarColor = getStatusBarColorCompat();
                setStatusBarColorCompat(getResources().getColor(R.color.transparent));
            }
        });
        addItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item hides the sheet before it opens its dialog. The remove dialog also
                // gets the display, for sizing, and the current healthList.
                fabSheet.hideSheet();
                showHealthDialog();
            }
        });
        removeItemBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabSheet.hideSheet();
                // healthList is passed at click time, so the dialog sees the list that the latest
                // loadHealthRecords produced.
                healthRemoveDialog.show(MyGym_HealthActivity.this, display, healthList);
            }
        });

    }

    public void showHelpTarget() {
        Typeface locationTitleType = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        Typeface locationSubTitleType = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        // The tutorial target appears only while the help flag is set. It can't be cancelled and
        // the flag is cleared only when the target is tapped, so it shows on every load until the
        // user taps it.
        if (AppPrefs.getInstance().getHealthHelp()) {
            com.getkeepsafe.taptargetview.TapTarget text = com.getkeepsafe.taptargetview.TapTarget.forView(fab, getString(R.string.add_athlete_health_data), getString(R.string.add_athlete_health_data_txt));
            text.outerCircleColor(R.color.orange);
            text.outerCircleAlpha(0.9f);
            text.targetCircleColor(R.color.white);
            text.titleTextSize(24);
            text.titleTextColor(R.color.white);
            text.titleTypeface(locationSubTitleType);
            text.descriptionTextSize(18);
            text.descriptionTextAlpha(1f);
            text.descriptionTextColor(R.color.white);
            text.textColor(R.color.white);
            text.textTypeface(locationTitleType);
            text.dimColor(R.color.screenBackground);
            text.drawShadow(true);
            text.cancelable(false);
            text.tintTarget(true);
            text.transparentTarget(true);
            text.targetRadius(60);

            com.getkeepsafe.taptargetview.TapTargetView.showFor(this, text, new com.getkeepsafe.taptargetview.TapTargetView.Listener() {
                @Override
                public void onTargetClick(com.getkeepsafe.taptargetview.TapTargetView view) {
                    AppPrefs.getInstance().setHealthHelp(false);
                    super.onTargetClick(view);
                }
            });
        }
    }

    /**
     * Builds and shows a new dialog on each call. It rebinds the dialog's views into fields,
     * prefills them from preferences and the last weight, and wires up validation on accept.
     */
    public void showHealthDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.alert_dialog_health_data, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // A transparent window background lets the layout's own background show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Point size = new Point();
        display.getSize(size);

        int displayWidth = size.x;
        int displayHeight = size.y;
        // The window is sized after show() to 80% of the screen width and 84% of its height; for
        // example, 1080 by 1920 pixels gives 864 by 1612.
        dialog.getWindow().setLayout((int) (displayWidth * 0.8), (int) (displayHeight * 0.8400000000000001));
        acceptBtn = (TextView) dialogView.findViewById(R.id.accept_btn);
        dismissBtn = (TextView) dialogView.findViewById(R.id.dismiss_btn);
        ageText = (AppCompatEditText) dialogView.findViewById(R.id.age_text);
        heightText = (AppCompatEditText) dialogView.findViewById(R.id.height_text);
        weightText = (AppCompatEditText) dialogView.findViewById(R.id.weight_text);
        numberPicker = (NumberPicker) dialogView.findViewById(R.id.number_picker);
        Typeface locationTitleType = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        // The picker takes the same typeface asset that is used elsewhere on this screen.
        numberPicker.setTypeface(locationTitleType);
        String[] displayedValues = {
                getString(R.string.act_no),
                getString(R.string.act_low),
                getString(R.string.act_average),
                getString(R.string.act_much),
                getString(R.string.act_over)};


        // Picker values 1 to 5 map in order to the five labels below, so value 1 shows the first
        // label.
        numberPicker.setMinValue(1);
        numberPicker.setMaxValue(5);
        numberPicker.setDisplayedValues(displayedValues);
        numberPicker.setValue(1);
        numberPicker.setWrapSelectorWheel(true);
        numberPicker.setScrollerEnabled(true);
        numberPicker.setFadingEdgeEnabled(true);
        ageText.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        heightText.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        weightText.getBackground().setColorFilter(getResources().getColor(android.R.color.transparent), PorterDuff.Mode.SRC_IN);
        ageText.setText(AppPrefs.getInstance().getAthleteAge() + "");
        weightText.setText(weight + "");
        heightText.setText(AppPrefs.getInstance().getUserHeight() + "");
        // A stored activity from 1 to 5 selects that entry. Any other value leaves the picker at
        // 1, which was set above.
        int activity = AppPrefs.getInstance().getUserActivity();
        if (activity == 1) {
            numberPicker.setValue(1);
        } else if (activity == 2) {
            numberPicker.setValue(2);
        } else if (activity == 3) {
            numberPicker.setValue(3);
        } else if (activity == 4) {
            numberPicker.setValue(4);
        } else if (activity == 5) {
            numberPicker.setValue(5);
        }

        numberPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Tracks the wheel as it turns; accept still reads the picker value directly, so
                // an untouched wheel also gives the shown level.
                activityLevel = newVal;

            }
        });

        // each watcher clears a value that starts with a leading zero
        ageText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The watcher removes itself before setText so that clearing the field does
                    // not call it again, and it adds itself back afterward, in the catch path too.
                    ageText.removeTextChangedListener(this);
                    String ageString = ageText.getText().toString();
                    // For example, "05" is cleared, while "0.5" and "50" are kept.
                    if (!ageString.equals("") && ageString.startsWith("0") && !ageString.startsWith("0.")) {
                        ageText.setText("");

                    }

                    ageText.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    ageText.addTextChangedListener(this);
                }
            }
        });
        heightText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Works the same way as the age watcher: detach, clear any value with a
                    // leading zero that isn't "0.", then reattach.
                    heightText.removeTextChangedListener(this);
                    String heightString = heightText.getText().toString();
                    if (!heightString.equals("") && heightString.startsWith("0") && !heightString.startsWith("0.")) {
                        heightText.setText("");

                    }

                    heightText.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    heightText.addTextChangedListener(this);
                }
            }
        });
        weightText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Works the same way as the other two watchers; here the "0." exception
                    // matters, because the weight's dot survives the accept step.
                    weightText.removeTextChangedListener(this);
                    String weightString = weightText.getText().toString();
                    if (!weightString.equals("") && weightString.startsWith("0") && !weightString.startsWith("0.")) {
                        weightText.setText("");

                    }

                    weightText.addTextChangedListener(this);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    weightText.addTextChangedListener(this);
                }
            }
        });


        acceptBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Keeps any Unicode number character, and Persian digits become ASCII so that
                // Float.parseFloat reads them too. A dot is removed too, so "175.5" becomes "1755"
                // and then fails the height range.
                ageText.setText(toAsciiDigits(keepDigits(ageText.getText().toString())));
                heightText.setText(toAsciiDigits(keepDigits(heightText.getText().toString())));
                // Weight skips keepDigits, so its decimal point survives; "70.5" stays "70.5" and
                // parses as a float.
                weightText.setText(toAsciiDigits(weightText.getText().toString()));
                // If any field is empty after filtering, one message is shown and nothing is
                // parsed.
                if (ageText.getText().toString().equals("") || heightText.getText().toString().equals("") || weightText.getText().toString().equals("")) {
                    Toast.makeText(MyGym_HealthActivity.this, getString(R.string.enter_all_field), Toast.LENGTH_LONG).show();
                } else {
                    // Age must be an integer from 1 to 100, height from 1 to 260, and weight a
                    // float above 0 and up to 300. Each failure shows its own message and leaves
                    // the dialog open.
                    if (Integer.parseInt(ageText.getText().toString()) <= 0 | Integer.parseInt(ageText.getText().toString()) > 100) {
                        Toast.makeText(MyGym_HealthActivity.this, getString(R.string.enter_age_field), Toast.LENGTH_LONG).show();
                    } else {
                        if (Integer.parseInt(heightText.getText().toString()) <= 0 | Integer.parseInt(heightText.getText().toString()) > 260) {
                            Toast.makeText(MyGym_HealthActivity.this, getString(R.string.enter_height_field), Toast.LENGTH_LONG).show();
                        } else {
                            if (Float.parseFloat(weightText.getText().toString()) <= 0 | Float.parseFloat(weightText.getText().toString()) > 300) {
                                Toast.makeText(MyGym_HealthActivity.this, getString(R.string.enter_weight_field), Toast.LENGTH_LONG).show();
                            } else {
                                // Values are parsed only after all three checks pass. The strings
                                // are kept as well for the record, so the stored text matches what
                                // was validated.
                                age = Float.parseFloat(ageText.getText().toString());
                                height = Float.parseFloat(heightText.getText().toString());
                                weight = Float.parseFloat(weightText.getText().toString());
                                ageInput = ageText.getText().toString();
                                heightInput = heightText.getText().toString();
                                weightInput = weightText.getText().toString();
                                // Reads the picker directly, so the level is right even if the
                                // wheel was never moved.
                                activityLevel = numberPicker.getValue();
                                // height is entered in centimeters
                                bmi = weight / (height / 100 * (height / 100));
                                // Harris-Benedict BMR; gender "1" uses the male formula
                                if (AppPrefs.getInstance().getGenre().equals("1")) {
                                    // For 30 years, 175 cm and 70 kg, this branch sums to about 66
                                    // + 959 + 875 - 204 = 1696, and the other branch to about 655
                                    // + 672 + 315 - 141 = 1501; the int cast drops any fraction.
                                    bmr = (int) (-(age * 6.8) + height * 5 + weight * 13.7 + 66);
                                } else {
                                    bmr = (int) (-(age * 4.7) + height * 1.8 + weight * 9.6 + 655);
                                }
                                // BMI is rounded to two decimals; 70 kg at 175 cm gives 70 /
                                // 3.0625 = 22.857..., which is stored as "22.86", and the float is
                                // replaced by that rounded value.
                                String tempBmi = String.format("%.2f", bmi);
                                bmi = Float.parseFloat(tempBmi);
                                timber.log.Timber.tag("tempBMI0").d(tempBmi);
                                timber.log.Timber.tag("tempBMI1").d("" + bmi);
                                // A fixed +3:30 offset with no daylight rule stamps the record in
                                // the form "yyyy-MM-dd HH:mm:ss".
                                TimeZone tehranTimeZone = TimeZone.getTimeZone("GMT+3:30");
                                SimpleDateFormat jdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                jdf.setTimeZone(tehranTimeZone);
                                String theCurrentTime = jdf.format(new Date());
                                // The string fields are stored exactly as typed, after digit
                                // filtering for age and height and digit conversion for all three.
                                newHealth = new Health("", ageInput, heightInput, weightInput, "" + activityLevel, "" + tempBmi, "" + bmr, theCurrentTime);
                                // The reset keeps a stale level from carrying over to the next
                                // dialog.
                                activityLevel = 0;
                                // The dialog closes whether or not the insert works; a failure
                                // shows only a toast.
                                saveHealth();
                                dialog.dismiss();
                            }
                        }
                    }
                }

            }
        });
        dismissBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Binds every view field from the activity layout. bmiDesc and bmrDesc are static, so each new
     * instance overwrites them.
     */
    public void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        backBtn = (ImageView) findViewById(R.id.back_btn);
        chart1Card = (CardView) findViewById(R.id.chart1_card);
        chart2Card = (CardView) findViewById(R.id.chart2_card);
        chart3Card = (CardView) findViewById(R.id.chart3_card);
        enter1Data = (TextView) findViewById(R.id.enter1_data);
        enter2Data = (TextView) findViewById(R.id.enter2_data);
        enter3Data = (TextView) findViewById(R.id.enter3_data);
        fragmentContainer1 = (FrameLayout) findViewById(R.id.frmContainer1);
        fragmentContainer2 = (FrameLayout) findViewById(R.id.frmContainer2);
        fragmentContainer4 = (FrameLayout) findViewById(R.id.frmContainer4);
        fragmentContainer6 = (FrameLayout) findViewById(R.id.frmContainer6);
        bmiDesc = (TextView) findViewById(R.id.bmi_desc);
        bmrDesc = (TextView) findViewById(R.id.bmr_desc);
        gradientLayout = (RelativeLayout) findViewById(R.id.gradient_layout);
        mainImage = (ImageView) findViewById(R.id.main_image);
        addItemBtn = (TextView) findViewById(R.id.fab_sheet_item_add);
        removeItemBtn = (TextView) findViewById(R.id.fab_sheet_item_remove);
        fab = (Fab) findViewById(R.id.fab);
        fabSheetView = findViewById(R.id.fab_sheet);
        overlay = findViewById(R.id.overlay);
        shimmerImage = (ShimmerLayout) findViewById(R.id.shimmerImage1);
        firstLayout = (ScrollView) findViewById(R.id.first_layout);
        loadingRecords = (FrameLayout) findViewById(R.id.loading_records);
        loadingImage = (ImageView) findViewById(R.id.loading2);
    }

    public void loadHealthRecords() {
        // A new list is assigned instead of clearing the old one, so any reference handed out
        // earlier keeps its old contents.
        healthList=new ArrayList<>();
        healthDb.open();
        healthList.addAll(healthDb.getHealthList());
        healthDb.close();
        // Records are read on the calling thread before the content, the fab and the sheet items
        // are shown again.
        loadingRecords.setVisibility(View.GONE);
        firstLayout.setVisibility(View.VISIBLE);
        fab.show();
        addItemBtn.setVisibility(View.VISIBLE);
        removeItemBtn.setVisibility(View.VISIBLE);
        // setupFragments runs after the list is filled, because it decides from healthList whether
        // to draw the charts.
        setupFragments();
    }


    public void saveHealth() {
        healthDb.open();
        // insertHealth reports whether the row was written; the list and the screen change only
        // when it succeeds.
        boolean insertedCheck = healthDb.insertHealth(newHealth);
        healthDb.close();
        if (insertedCheck) {
            // keeps at most eight records, dropping the oldest
            if(healthList.isEmpty()){
                healthList.add(newHealth);
            }else if (healthList.size()<8) {
                healthList.add(newHealth);
            }else {
                // With eight records, index 0 is removed before the new one is added, so the size
                // stays at 8. restartActivity then reloads the list from the database, which
                // replaces this in-memory copy.
                healthList.remove(0);
                healthList.add(newHealth);
            }
            restartActivity();
        } else {
            Toast.makeText(this, MyGym_HealthActivity.this.getString(R.string.data_insert_error2), Toast.LENGTH_SHORT).show();
        }
    }

    private String keepDigits(String orgString) {
        // Removes every character outside the Unicode number category; for example, "۱۷۵ cm"
        // becomes "۱۷۵", and a dot or minus sign is dropped.
        return orgString.replaceAll("[^\\p{N}]", "");
    }

    private String toAsciiDigits(String orgString) {
        StringBuilder builder = new StringBuilder();
        for (char c : orgString.toCharArray()) {
            // Character.digit maps any Unicode decimal digit to 0 through 9, so "۷" becomes "7";
            // other characters, such as a dot, pass through unchanged.
            builder.append(Character.isDigit(c) ? (char) ('0' + Character.digit(c, 10)) : c);
        }
        return builder.toString();
    }

    private int getStatusBarColorCompat() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return getWindow().getStatusBarColor();
        }
        // Before Lollipop the color can't be read, so 0 is returned, and the setter below does
        // nothing.
        return 0;
    }

    private void setStatusBarColorCompat(int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(color);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Glide's memory cache is cleared only when the activity is finishing, not on every pause.
        // onPause already runs on the UI thread, so the runnable runs at once.
        if (isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(MyGym_HealthActivity.this).clearMemory();
                }
            });
        }
    }

    public void restartActivity() {
        // Both sides of recreate ask for no animation, so the reload after a save appears without
        // a transition.
        overridePendingTransition(0, 0);
        // recreate runs onCreate again, which reloads healthList from the database and rebuilds
        // the charts and fragments.
        recreate();
        overridePendingTransition(0, 0);
    }

    public void reloadContent() {
        // The loading view is shown and the content, fab and sheet items are hidden;
        // loadHealthRecords, called at the end of this same method, reverses all of this.
        loadingRecords.setVisibility(View.VISIBLE);
        firstLayout.setVisibility(View.GONE);
        // The sheet is rebuilt on every reload, and the new object replaces the previous fabSheet
        // and its listeners.
        setupFabSheet();
        fab.hide();
        addItemBtn.setVisibility(View.GONE);
        removeItemBtn.setVisibility(View.GONE);
        loadHealthRecords();
    }

    public void setupFragments() {
        // New chart helpers are made on each call, but they draw only when records exist;
        // otherwise the three "enter data" prompts stay visible.
        chart1Helper = new FirstHealthChart(chart1Card, this);
        chart2Helper = new SecondHealthChart(chart2Card, this);
        chart3Helper = new ThirdHealthChart(chart3Card, this);
        if (!healthList.isEmpty()){
            chart1Helper.drawChart();
            chart2Helper.drawChart();
            chart3Helper.drawChart();
            enter1Data.setVisibility(View.GONE);
            enter2Data.setVisibility(View.GONE);
            enter3Data.setVisibility(View.GONE);
        }
        // The help target is offered here, once records are loaded and the fab is visible.
        showHelpTarget();

        // Each fragment is put into its own container with replace and added to the back stack.
        // commitAllowingStateLoss does not throw if the activity state has already been saved.
        transaction1 = getSupportFragmentManager().beginTransaction();
        transaction1.replace(R.id.frmContainer1, introFragment);
        transaction1.addToBackStack(null);
        transaction1.commitAllowingStateLoss();
        transaction2 = getSupportFragmentManager().beginTransaction();
        transaction2.replace(R.id.frmContainer2, bmiFragment);
        transaction2.addToBackStack(null);
        transaction2.commitAllowingStateLoss();
        transaction4 = getSupportFragmentManager().beginTransaction();
        transaction4.replace(R.id.frmContainer4, bmrFragment);
        transaction4.addToBackStack(null);
        transaction4.commitAllowingStateLoss();
        transaction6 = getSupportFragmentManager().beginTransaction();
        transaction6.replace(R.id.frmContainer6, summaryFragment);
        transaction6.addToBackStack(null);
        transaction6.commitAllowingStateLoss();
    }

}
