/*
 * Binds training records to rows of a calendar list and runs the dialogs that open from them. An
 * empty row opens a picker for day and mode; a saved row opens a menu that leads to resuming, a
 * comparison report, deletion or logging. State is shared through fields: selectedRecord is
 * reassigned on every bind, click and dialog, and dialog and the button fields point to whichever
 * dialog was built last. The report path runs openRecordDetail, loadProgramShow, loadDayItems,
 * computeSetsAndTimes, loadSaveItems (which parses the saved program), computeExerciseStats and
 * then showReportDialog, and each step reads lists filled by the one before it. Program JSON is
 * parsed first in a wrapped form and, when that throws, in an unwrapped form.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import app.database.DatabaseHelper;
import app.database.PersianDate;
import app.database.RecyclerTapListener;
import app.database.ToastHelper;
import timber.log.Timber;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.AttrIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_SimpleTrainingActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingCalendarActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Cat;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.ItemReport;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramItemSave;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.RecordIntro;
import ir.rensazo.gymShowAthlete.Model.TrainingLog;
import ir.rensazo.gymShowAthlete.Model.WeightItem;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class TrainingCalendarAdapter extends RecyclerView.Adapter<TrainingCalendarAdapter.RecordViewHolder> {
    /**
     * Must be the TrainingCalendarActivity itself, because several paths cast it to that class to
     * call finish or removeRecord or to start the tutorial.
     */
    Context context;
    /**
     * ProgramItem entries of the default program whose day equals selectedDay. loadDayItems fills
     * it, and it is indexed in step with itemSets and itemTimes.
     */
    private List dayItems = new ArrayList();
    /**
     * ProgramItemSave entries from every day of the saved program, in JSON order.
     * parseSavedProgram fills it, and savedSets and savedTimes follow its indexes.
     */
    private List savedItems = new ArrayList();
    private ProgramShow programShow;
    /**
     * Scratch Calendar shared by isTodayRecord, onBindViewHolder and showReportDialog; each of
     * them sets its time before reading a field from it.
     */
    private Calendar calendar = Calendar.getInstance();
    private Display display;
    private Typeface typeface;
    private DatabaseHelper database;
    private ProgramSave programSave;
    /**
     * The most recently created dialog. RecordOptionsListener dismisses it, so when a menu tap
     * arrives it must still be the option menu.
     */
    AlertDialog dialog;
    private List optionNames = new ArrayList();
    private List categories = new ArrayList();
    private ProgramItem currentItem;
    private ProgramItemSave currentItemSave;
    /**
     * Items of every program day after renumbering, from which dayItems is filtered.
     */
    private List allItems = new ArrayList();
    /**
     * Per-item accumulators reused by computeSetsAndTimes and loadSaveItems; -1 marks the measure
     * an item does not use.
     */
    private int totalSets;
    private int totalTime;
    /**
     * Per saved item totals that loadSaveItems builds, parallel to savedItems.
     */
    private List savedTimes = new ArrayList();
    private List savedSets = new ArrayList();
    /**
     * 0 for a set-based item and 1 for a timed item. An item with neither gets no entry, so this
     * list can be shorter than dayItems.
     */
    private List moveTypes = new ArrayList();
    /**
     * Planned set totals and durations, one pair per entry of dayItems, with -1 for the measure an
     * item does not use.
     */
    private List itemSets = new ArrayList();
    private List itemTimes = new ArrayList();
    /**
     * WeightItem entries whose first constructor argument is the index of the saved item they came
     * from.
     */
    private List weightItems = new ArrayList();
    private TextView titleLabel;
    private TextView subtitleLabel;
    private TextView detailLabel;
    private Button positiveButton;
    private Button negativeButton;
    private ScrollView contentScroll;
    private TextView closeLabel;
    private TextView dateLabel;
    private TextView timeLabel;
    private TextView calorieLabel;
    private TextView durationLabel;
    private TextView percentLabel;
    private TextView reportLabel;
    private TextView recordCountLabel;
    private TextView moreCountLabel;
    private TextView lessCountLabel;
    private TextView equalCountLabel;
    /**
     * Tallies that computeExerciseStats resets and fills and that showReportDialog displays.
     */
    private int moreCount = 0;
    private int lessCount = 0;
    private int equalCount = 0;
    private RecyclerView exerciseList;
    private ReportAdapter exerciseAdapter;
    private RadioButton simpleRadio;
    private RadioButton proRadio;
    private RadioGroup radioGroup;
    private TextView dialogTitle;
    private RecyclerView optionList;
    private OptionAdapter optionAdapter;
    private RecyclerView categoryList;
    private CatAdapter categoryAdapter;
    /**
     * 0 means no mode chosen, 1 simple and 2 pro. showRecordOptions resets it to 0, so a mode must
     * be picked every time that dialog opens.
     */
    private int selectedOption = 1;
    /**
     * Day number and save id copied from the record by openRecordDetail. They drive loadDayItems
     * and reloadProgramSave.
     */
    private int selectedDay = 0;
    private int selectedSaveId = 0;
    /**
     * Result of getTrainingState for the selected save. showSaveDialog treats any value above 0 as
     * already logged.
     */
    private int trainingLogCount;
    private List reportItems = new ArrayList();
    /**
     * Package-visible so RecordOptionsListener can read the record that the menu was opened for.
     */
    RecordIntro selectedRecord;
    /**
     * RecordIntro list; every row position indexes into it.
     */
    List records;
    private AlertDialog.Builder dialogBuilder;


    /**
     * Creates the database helper reused by every method. It also loads the bold asset typeface
     * once, for dialog titles.
     */
    public TrainingCalendarAdapter(List record, Context context, Display display) {
        this.records = record;
        this.context = context;
        this.display = display;
        database = new DatabaseHelper(context);
        this.typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");

    }

    /**
     * Returns the label for activity levels 1 to 5. The level comes from the stored Goal when one
     * exists, else from the preferences; any other level keeps "----".
     */
    public String getGoalLabel() {
        String goal = "----";
        Goal userGoal = database.loadGoal();
        int goalValue = 0;
        if (userGoal != null) {
            // An activity string that is not a number becomes 0 here, which leaves the default
            // label; "3" selects activityLevel3.
            goalValue = this.parseIntOrZero(userGoal.getActivity());
        } else {
            AppPrefs settings = AppPrefs.peekInstance();
            goalValue = settings.getUserActivity();
        }
        if (goalValue == 1) {
            goal = context.getString(R.string.activityLevel1);
        } else if (goalValue == 2) {
            goal = context.getString(R.string.activityLevel2);
        } else if (goalValue == 3) {
            goal = context.getString(R.string.activityLevel3);
        } else if (goalValue == 4) {
            goal = context.getString(R.string.activityLevel4);
        } else if (goalValue == 5) {
            goal = context.getString(R.string.activityLevel5);
        }

        return goal;
    }

    /**
     * Runs a two-step tap-target tour, first over the given row and then over the activity's
     * floating button, only while the preference flag is set. Finishing the tour clears the flag
     * so the tour does not start again.
     */
    public void showCalendarTutorial(final LinearLayout layout) {
        // Both fonts are loaded from assets on every call rather than kept in fields.
        Typeface tfNumbers = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        Typeface tfNumbersBold = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        AppPrefs settings = AppPrefs.peekInstance();
        if (settings.getAthleteCalendar()) {
            // The sequence is tied to the activity, so context must be a TrainingCalendarActivity
            // here.
            new TapTargetSequence(
                    (TrainingCalendarActivity) context)
                    .targets(
                            TapTarget.forView(layout, context.getString(R.string.tutorialRecordTitle), context.getString(R.string.tutorialRecordDescription))
                                    .outerCircleColor(R.color.tutorialOuter)
                                    .outerCircleAlpha(0.9f)
                                    .targetCircleColor(R.color.surface)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.surface)
                                    .titleTypeface(tfNumbersBold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1f)
                                    .descriptionTextColor(R.color.surface)
                                    .textColor(R.color.surface)
                                    .textTypeface(tfNumbers)
                                    .dimColor(R.color.tutorialDim)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(60),

                            TapTarget.forView(TrainingCalendarActivity.fab, context.getString(R.string.tutorialFabTitle), context.getString(R.string.tutorialFabDescription))
                                    .outerCircleColor(R.color.tutorialOuter)
                                    .outerCircleAlpha(0.9f)
                                    .targetCircleColor(R.color.surface)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.surface)
                                    .titleTypeface(tfNumbersBold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1f)
                                    .descriptionTextColor(R.color.surface)
                                    .textColor(R.color.surface)
                                    .textTypeface(tfNumbers)
                                    .dimColor(R.color.tutorialDim)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(60)

                    ).listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceCanceled(TapTarget view) {

                }

                @Override
                public void onSequenceFinish() {
                    // The flag is cleared only on finish. The targets are not cancelable, and the
                    // cancel and step callbacks do nothing.
                    AppPrefs settings = AppPrefs.peekInstance();
                    settings.setAthleteCalendar(false);
                }

                @Override
                public void onSequenceStep(TapTarget view, boolean b) {

                }
            }).start();
        }

    }

    /**
     * One-step form of the tour that highlights only the row. onBindViewHolder chooses it when
     * TrainingCalendarActivity.hasRequest is false.
     */
    public void showTutorialStep( final LinearLayout layout){
        Typeface tfNumbers = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        Typeface tfNumbersBold = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        AppPrefs settings = AppPrefs.peekInstance();
        if (settings.getAthleteCalendar()) {
            new TapTargetSequence(
                    (TrainingCalendarActivity) context)
                    .targets(
                            TapTarget.forView(layout, context.getString(R.string.tutorialRecordTitle), context.getString(R.string.tutorialRecordDescription))
                                    .outerCircleColor(R.color.tutorialOuter)
                                    .outerCircleAlpha(0.9f)
                                    .targetCircleColor(R.color.surface)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.surface)
                                    .titleTypeface(tfNumbersBold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1f)
                                    .descriptionTextColor(R.color.surface)
                                    .textColor(R.color.surface)
                                    .textTypeface(tfNumbers)
                                    .dimColor(R.color.tutorialDim)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(60)

                    ).listener(new TapTargetSequence.Listener() {
                @Override
                public void onSequenceCanceled(TapTarget view) {

                }

                @Override
                public void onSequenceFinish() {
                    AppPrefs settings = AppPrefs.peekInstance();
                    settings.setAthleteCalendar(false);
                }

                @Override
                public void onSequenceStep(TapTarget view, boolean b) {

                }
            }).start();
        }
    }

    /**
     * Tells whether selectedRecord's timestamp falls on the current calendar day in the default
     * time zone. The record must be set and formatted as yyyy-MM-dd HH:mm:ss.
     */
    public boolean isTodayRecord() {
        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Starts at 1 so that a timestamp which fails to parse counts as not today.
        int diff = 1;
        try {
            Date date = dateFormat.parse(selectedRecord.getDate());
            // Reuses the shared calendar; its time is replaced again with now below.
            calendar.setTime(date);

            int day1 = calendar.get(Calendar.DAY_OF_MONTH);
            int month1 = calendar.get(Calendar.MONTH);
            int year1 = calendar.get(Calendar.YEAR);

            Calendar dateNow = Calendar.getInstance();

            Date now = dateNow.getTime();
            calendar.setTime(now);

            int day2 = calendar.get(Calendar.DAY_OF_MONTH);
            int month2 = calendar.get(Calendar.MONTH);
            int year2 = calendar.get(Calendar.YEAR);

            // The sum of absolute differences is 0 only when day, month and year all match. The
            // same day and month a year earlier gives 0 + 0 + 1 = 1.
            diff = Math.abs(day1 - day2) + Math.abs(month1 - month2) + Math.abs(year1 - year2);

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return diff == 0;
    }

    /**
     * Caches the views of one record_item row so binding does not search the layout again.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        private TextView percentText;
        private TextView dayText;
        private TextView weekdayText;
        private TextView dateText;
        private LinearLayout itemLayout;
        private ImageView medalImage;

        public RecordViewHolder(View view) {
            super(view);

            this.percentText = (TextView) view.findViewById(R.id.recordPercent);
            this.dayText = (TextView) view.findViewById(R.id.recordDay);
            this.weekdayText = (TextView) view.findViewById(R.id.recordWeekday);
            this.dateText = (TextView) view.findViewById(R.id.recordDate);
            this.itemLayout = (LinearLayout) view.findViewById(R.id.recordLayout);
            this.medalImage = (ImageView) view.findViewById(R.id.recordMedal);

        }

    }


    /**
     * Maps Calendar.DAY_OF_WEEK values 1 to 6 (Sunday to Friday) to names. The value 7 and any
     * other value fall through to the Saturday default.
     */
    public String getWeekdayName(int weekday) {
        String weekday_name = context.getString(R.string.saturday);
        if (weekday == 1) {
            weekday_name = context.getString(R.string.sunday);
        } else if (weekday == 2) {
            weekday_name = context.getString(R.string.monday);
        } else if (weekday == 3) {
            weekday_name = context.getString(R.string.tuesday);
        } else if (weekday == 4) {
            weekday_name = context.getString(R.string.wednesday);
        } else if (weekday == 5) {
            weekday_name = context.getString(R.string.thursday);
        } else if (weekday == 6) {
            weekday_name = context.getString(R.string.friday);
        }

        return weekday_name;
    }

    /**
     * Formats the preference's active day, stored as yyyy-MM-dd, as weekday name, day, month name
     * and year from PersianDate. A parse failure returns the invalid-date string.
     */
    public String getRecordDateText() {
        int day, month, year;
        AppPrefs settings = AppPrefs.peekInstance();

        Calendar cal = Calendar.getInstance();
        String date = settings.getActiveDay();

        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(dateFormat.parse(date));

            day = cal.get(Calendar.DAY_OF_MONTH);
            month = cal.get(Calendar.MONTH);
            year = cal.get(Calendar.YEAR);

            PersianDate pdate = new PersianDate();
            // Calendar.MONTH is already zero-based, so it is passed unchanged; onBindViewHolder
            // subtracts 1 from a one-based parsed month to get the same form.
            pdate.setGregorianDate(year, month, day);

            @SuppressLint("DefaultLocale") String date_on_view = getWeekdayName(cal.get(Calendar.DAY_OF_WEEK)) + " " + pdate.getDay() + " " + pdate.getMonthName() + " " + pdate.getYear();
            return date_on_view;
        } catch (ParseException e) {
            return context.getString(R.string.invalidDate);
        }
    }

    /**
     * Fills the day picker of the start dialog with one label for each training day up to
     * TrainingCalendarActivity.dayCount1. It needs optionList to be bound, so showRecordOptions
     * calls it after looking up its views.
     */
    public void buildOptionList() {
        this.optionNames = new ArrayList();
        String name = "";
        // The list is rebuilt from scratch on every call, so reopening the dialog does not
        // duplicate entries.
        for (int i = 0; i < TrainingCalendarActivity.dayCount1; i++) {
            if (i == 0)
                name = context.getString(R.string.trainingDay1);
            else if (i == 1)
                name = context.getString(R.string.trainingDay2);
            else if (i == 2)
                name = context.getString(R.string.trainingDay3);
            else if (i == 3)
                name = context.getString(R.string.trainingDay4);
            else if (i == 4)
                name = context.getString(R.string.trainingDay5);
            else if (i == 5)
                name = context.getString(R.string.trainingDay6);
            else if (i == 6)
                name = context.getString(R.string.trainingDay7);


            optionNames.add(name);
        }


        // Two-column grid of day labels.
        WrapContentGridLayoutManager mLayoutManager = new WrapContentGridLayoutManager(context, 2);
        optionList.setLayoutManager(mLayoutManager);
        optionAdapter = new OptionAdapter(optionNames, context);
        optionList.setAdapter(optionAdapter);

    }

    /**
     * Loads the saved program for selectedSaveId and, when one exists, rebuilds savedItems from
     * it. A null result leaves savedItems as the previous call left them.
     */
    public void reloadProgramSave() {
        programSave = database.getProgramSave(selectedSaveId);

        if (programSave != null) {
            parseSavedProgram();
        }
    }

    /**
     * Builds one ItemReport per planned item and tallies the more, less and equal counts. It reads
     * the four parallel lists at the same index i, so it must run only after their sizes have been
     * checked, as openRecordDetail does.
     */
    public void computeExerciseStats() {
        this.reportItems = new ArrayList();

        moreCount = 0;
        lessCount = 0;
        equalCount = 0;

        for (int i = 0; i < dayItems.size(); i++) {
            ProgramItem currentItem = (ProgramItem) dayItems.get(i);
            // These locals shadow the list fields of the same names. The casts unbox the Integer
            // values stored by computeSetsAndTimes and loadSaveItems.
            int itemSets = (int) this.itemSets.get(i);
            int itemTimes = (int) this.itemTimes.get(i);
            int savedSets = (int) this.savedSets.get(i);
            int savedTimes = (int) this.savedTimes.get(i);

            // moveType must hold digits, otherwise parseInt throws here.
            int type = Integer.parseInt(currentItem.getMoveType());
            int count, extra, total;

            // Items with sets are compared by set count, timed items by duration
            if (itemSets != -1) {
                // count is planned minus saved. With 12 planned sets: 12 saved gives 0 (equal), 8
                // saved gives 4, which is below 12 (less), and 0 saved gives 12, which is not
                // below 12 (more).
                count = itemSets - savedSets;
                if (count == 0)
                    equalCount++;
                else if (count < itemSets)
                    lessCount++;
                else
                    moreCount++;

                // extra tells ItemReport which measure count and total use: 0 for sets, 1 for
                // time.
                extra = 0;
                total = itemSets;

            } else {
                count = itemTimes - savedTimes;
                if (count == 0)
                    equalCount++;
                else if (count < itemTimes)
                    lessCount++;
                else
                    moreCount++;

                extra = 1;
                total = itemTimes;
            }

            String item = currentItem.getMoveName();

            String sets_weights = "";

            // Weights are matched to this item by index i, which loadSaveItems stored as the
            // WeightItem id. They are joined as weight×num pairs, so 40×10 and 50×8 give "40×10 -
            // 50×8".
            for (int j = 0; j < weightItems.size(); j++) {
                WeightItem weightItem = (WeightItem) weightItems.get(j);

                if (weightItem.getId() == i) {
                    if (sets_weights.equals(""))
                        sets_weights = sets_weights + weightItem.getWeight() + "×" + weightItem.getNum();
                    else
                        sets_weights = sets_weights + " - " + weightItem.getWeight() + "×" + weightItem.getNum();
                }

            }


            // Stores i and the move type with the counts for ReportAdapter.
            ItemReport report = new ItemReport(i, type, extra, item, count, total, sets_weights);
            reportItems.add(report);

        }

    }

    /**
     * For each planned item, sums the "set" field of its sets array into itemSets and stores -1 in
     * itemTimes. When the array is exactly ["-1"], it takes the item's time instead and stores -1
     * in itemSets. For example, sets [{"set":"3"},{"set":"4"}] give 7 and -1.
     */
    public void computeSetsAndTimes() {
        this.moveTypes = new ArrayList();
        this.itemSets = new ArrayList();
        this.itemTimes = new ArrayList();

        // Sentinel array compared by its toString text, so an array whose only element is the
        // string "-1" matches.
        JSONArray emptySets = new JSONArray();
        emptySets.put("-1");
        for (int i = 0; i < dayItems.size(); i++) {
            currentItem = (ProgramItem) dayItems.get(i);
            JSONArray itemSets = (JSONArray) currentItem.getMoveSets();

            totalSets = 0;
            totalTime = 0;

            // An item with ["-1"] sets and time "-1" still adds 0 to both lists below, while
            // moveTypes gets nothing for it.
            if (!itemSets.toString().equals(emptySets.toString())) {
                for (int j = 0; j < itemSets.length(); j++) {
                    try {
                        JSONObject object = (JSONObject) itemSets.getJSONObject(j);
                        int sets = Integer.parseInt(object.getString("set"));

                        this.totalSets = this.totalSets + sets;

                    } catch (JSONException e) {
                        // A malformed set entry is logged and adds nothing to the total.
                        e.printStackTrace();
                    }

                }
                totalTime = -1;
                moveTypes.add(0);
            } else {
                // A non-numeric time that is not "-1" makes parseInt throw here.
                if (!currentItem.getMoveTime().equals("-1")) {
                    totalTime = Integer.parseInt(currentItem.getMoveTime());
                    totalSets = -1;
                    moveTypes.add(1);
                }
            }

            this.itemSets.add(totalSets);
            this.itemTimes.add(totalTime);
        }
    }

    /**
     * Refreshes savedItems first, then derives savedSets and savedTimes the same way
     * computeSetsAndTimes does for planned items. It also turns each weights entry into a
     * WeightItem tagged with the saved item's index, so that computeExerciseStats can pair weights
     * with the planned item at the same index.
     */
    public void loadSaveItems() {
        // Must run first: the loop below reads the savedItems list that this call rebuilds.
        reloadProgramSave();

        this.weightItems = new ArrayList();
        this.savedSets = new ArrayList();
        this.savedTimes = new ArrayList();

        JSONArray emptySets = new JSONArray();
        emptySets.put("-1");
        for (int i = 0; i < savedItems.size(); i++) {
            currentItemSave = (ProgramItemSave) savedItems.get(i);

            JSONArray itemSets = (JSONArray) currentItemSave.getMoveSets();
            JSONArray itemWeights = (JSONArray) currentItemSave.getMoveWeights();

            totalSets = 0;
            totalTime = 0;

            if (!itemSets.toString().equals(emptySets.toString())) {
                for (int j = 0; j < itemSets.length(); j++) {
                    try {
                        JSONObject object = (JSONObject) itemSets.getJSONObject(j);
                        int sets = Integer.parseInt(object.getString("set"));

                        this.totalSets = this.totalSets + sets;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
                // Set-based saved item: time becomes -1, which mirrors the planned side.
                totalTime = -1;

            } else {
                if (!currentItemSave.getMoveTime().equals("-1")) {
                    totalTime = Integer.parseInt(currentItemSave.getMoveTime());
                    totalSets = -1;

                }
            }

            // One entry per saved item, added even when both totals stay 0.
            this.savedSets.add(totalSets);
            this.savedTimes.add(totalTime);

            if (!itemWeights.equals(emptySets)) {
                for (int j = 0; j < itemWeights.length(); j++) {
                    try {
                        JSONObject object = (JSONObject) itemWeights.getJSONObject(j);

                        // pos, num and weight are read as strings and parsed to ints. A missing
                        // key throws JSONException and skips only that entry.
                        int weight_id = Integer.parseInt(object.getString("pos"));
                        int weight_num = Integer.parseInt(object.getString("num"));
                        int weight_val = Integer.parseInt(object.getString("weight"));

                        WeightItem weightItem = new WeightItem(i, weight_id, weight_num, weight_val);
                        weightItems.add(weightItem);

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }


            }
        }
    }

    /**
     * Builds the three menu entries for a saved record. Their order (continue, report, delete)
     * gives the tap indexes 0, 1 and 2 that RecordOptionsListener handles.
     */
    public void setupCategoryList() {
        Cat cat;


        categories = new ArrayList();

        cat = new Cat(context.getString(R.string.optionContinue), 0);
        categories.add(cat);

        cat = new Cat(context.getString(R.string.optionReport), 0);
        categories.add(cat);

        cat = new Cat(context.getString(R.string.optionDelete), 0);
        categories.add(cat);


        // Vertical list for the menu, bound to categoryList from showExerciseDetails.
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        categoryList.setLayoutManager(mLayoutManager);
        categoryAdapter = new CatAdapter(categories, context);
        categoryList.setAdapter(categoryAdapter);


    }

    /**
     * A save id of 0 marks an empty row: its texts are cleared, an empty medal is shown, and a tap
     * opens the start dialog. A saved row shows percent, day, converted date, weekday and medal,
     * and a tap opens the option menu. Binding also overwrites selectedRecord with each row in
     * turn.
     */
    @Override
    public void onBindViewHolder(RecordViewHolder holder, final int position) {
        selectedRecord = (RecordIntro) records.get(position);

        if (selectedRecord.getSaveId() != 0) {
            holder.percentText.setText(selectedRecord.getPercent() + "%");
            holder.dayText.setText(selectedRecord.getDay() + "");

            String date = selectedRecord.getDate();
            String date_on_view = "";

            int day, month, year;

            @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            // The timestamp must be "yyyy-MM-dd HH:mm:ss"; the date part splits on "-" into year,
            // month (1-based) and day.
            String part1 = date.split(" ")[0];

            String[] dates = part1.split("-");

            year = Integer.parseInt(dates[0]);
            month = Integer.parseInt(dates[1]);
            day = Integer.parseInt(dates[2]);

            PersianDate pdate = new PersianDate();
            // Subtracting 1 turns the one-based month into the zero-based form used with
            // setGregorianDate.
            pdate.setGregorianDate(year, month - 1, day);

            date_on_view = pdate.getYear() + "/" + pdate.getMonth() + "/" + pdate.getDay();

            holder.dateText.setText(date_on_view);

            try {
                // A second parse of the same timestamp reads the weekday through the shared
                // calendar, where 1 is Sunday and 7 is Saturday.
                Date d = dateFormat.parse(selectedRecord.getDate());
                calendar.setTime(d);
                int weekday = calendar.get(Calendar.DAY_OF_WEEK);

                if (weekday == 1)
                    holder.weekdayText.setText(context.getString(R.string.weekdaySunday));
                else if (weekday == 2)
                    holder.weekdayText.setText(context.getString(R.string.weekdayMonday));
                else if (weekday == 3)
                    holder.weekdayText.setText(context.getString(R.string.weekdayTuesday));
                else if (weekday == 4)
                    holder.weekdayText.setText(context.getString(R.string.weekdayWednesday));
                else if (weekday == 5)
                    holder.weekdayText.setText(context.getString(R.string.weekdayThursday));
                else if (weekday == 6)
                    holder.weekdayText.setText(context.getString(R.string.weekdayFriday));
                else if (weekday == 7)
                    holder.weekdayText.setText(context.getString(R.string.weekdaySaturday));


            } catch (ParseException e) {
                e.printStackTrace();
            }


            boolean bronzeMedalNum;
            boolean silverMedalNum;
            boolean goldMedalNum;

            // Bands: 0 to 50 bronze, above 50 up to 95 silver, above 95 up to 100 gold. So 50
            // gives bronze, 95 silver and 96 gold, and a percent outside 0 to 100 loads no medal.
            bronzeMedalNum = selectedRecord.getPercent() >= 0 & selectedRecord.getPercent() <= 50;
            silverMedalNum = selectedRecord.getPercent() > 50 & selectedRecord.getPercent() <= 95;
            goldMedalNum = selectedRecord.getPercent() > 95 & selectedRecord.getPercent() <= 100;
            Timber.tag("bronzeMedalNum00").d(selectedRecord.getPercent() + "");

            if (bronzeMedalNum) {
                // Glide's disk and memory caches are both skipped for the medal drawables.
                Glide.with(context).load(R.drawable.bronze_medal)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)

                        .skipMemoryCache(true)
                        .into(holder.medalImage);
            } else if (silverMedalNum) {
                Glide.with(context).load(R.drawable.silver_medal)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)

                        .skipMemoryCache(true)
                        .into(holder.medalImage);
            } else if (goldMedalNum) {
                Glide.with(context).load(R.drawable.gold_medal)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)

                        .skipMemoryCache(true)
                        .into(holder.medalImage);
            }
        } else {
            holder.percentText.setText("");
            holder.dayText.setText("");
            holder.dateText.setText("");
            holder.weekdayText.setText("");
            Glide.with(context).load(R.drawable.empty_medal)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)

                    .skipMemoryCache(true)
                    .into(holder.medalImage);
        }


        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The record is re-read at click time because later binds may have replaced
                // selectedRecord since this row was bound.
                selectedRecord = (RecordIntro) records.get(position);

                if (selectedRecord.getSaveId() == 0)
                    showRecordOptions();

                else
                    showExerciseDetails(position);
            }
        });

        // The item animation is applied on every bind, including rebinding of recycled rows.
        holder.itemLayout.setAnimation(AnimationUtils.loadAnimation(context, R.anim.item_animation));

        // The tutorial can start only from the first row, 2 seconds after it binds, and only while
        // the preference flag is set.
        if (position == 0) {
            AppPrefs settings = AppPrefs.peekInstance();
            if (settings.getAthleteCalendar()) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // hasRequest chooses the two-step tour, which includes the floating
                        // button, over the row-only step.
                        if (TrainingCalendarActivity.hasRequest)
                            showCalendarTutorial(holder.itemLayout);
                        else
                            showTutorialStep(holder.itemLayout);


                    }
                }, 2000);
            }

        }
    }

    /**
     * Only one row layout is used, so viewType is ignored.
     */
    @Override
    public TrainingCalendarAdapter.RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.record_item, parent, false);
        return new RecordViewHolder(itemView);
    }

    /**
     * Start dialog for an empty row. The user picks a training day and the simple or pro mode; OK
     * checks both and opens the matching training screen in a new task, then finishes this
     * activity.
     */
    public void showRecordOptions() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.start_training_dialog, null);
        // Each call creates a new builder and dialog and repoints the shared fields to it.
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(itemView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        positiveButton = (Button) itemView.findViewById(R.id.okButton);
        negativeButton = (Button) itemView.findViewById(R.id.cancelButton);
        dialogTitle = (TextView) itemView.findViewById(R.id.dialogTitle);
        optionList = (RecyclerView) itemView.findViewById(R.id.dayList);
        simpleRadio = (RadioButton) itemView.findViewById(R.id.simpleRadio);
        proRadio = (RadioButton) itemView.findViewById(R.id.proRadio);
        radioGroup = (RadioGroup) itemView.findViewById(R.id.playerGroup);


        dialogTitle.setTypeface(typeface);

        // Forces a fresh mode choice, so OK shows the player error until a radio button is
        // checked.
        selectedOption = 0;

        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                if (simpleRadio.isChecked())
                    selectedOption = 1;
                else if (proRadio.isChecked())
                    selectedOption = 2;

            }

        });

        // Fills the day grid; this needs optionList, which is bound just above.
        buildOptionList();

        optionList.addOnItemTouchListener(new RecyclerTapListener(context, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View v, int position) {
                // Stores the tapped index plus 1 as the day number, so the first cell stores 1. A
                // value of 0 means no day has been picked yet.
                TrainingCalendarActivity.lastAction = position + 1;
                optionAdapter.notifyDataSetChanged();

            }
        }));


        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The day is checked before the mode, so with neither chosen only the day error
                // appears.
                if (TrainingCalendarActivity.lastAction == 0)
                    ToastHelper.show(context, context.getString(R.string.selectDayError), 3);
                else if (selectedOption == 0) {
                    ToastHelper.show(context, context.getString(R.string.selectPlayerError), 3);
                } else {
                    dialog.dismiss();

                    if (selectedOption == 2) {
                        Intent intent = new Intent(context, MyGym_ProTrainingActivity.class);

                        // NEW_TASK together with CLEAR_TASK starts the training screen as the root
                        // of a fresh task and clears the activities of the existing one.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((TrainingCalendarActivity) context).finish();

                    } else if (selectedOption == 1) {
                        Intent intent = new Intent(context, MyGym_SimpleTrainingActivity.class);

                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        ((TrainingCalendarActivity) context).finish();


                    }
                }

            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


    }

    @Override
    public int getItemCount() {
        return this.records.size();
    }

    /**
     * Confirm dialog for logging the record's training. The trainingLogCount read by
     * showExerciseDetails decides whether the dialog reads as already logged or as a new log that
     * names the active day.
     */
    public void showSaveDialog(final int position) {

        selectedRecord = (RecordIntro) records.get(position);

        View itemView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(itemView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        positiveButton = (Button) itemView.findViewById(R.id.okButton);
        negativeButton = (Button) itemView.findViewById(R.id.cancelButton);
        titleLabel = (TextView) itemView.findViewById(R.id.dialogTitle);
        subtitleLabel = (TextView) itemView.findViewById(R.id.dialogMessage);
        detailLabel = (TextView) itemView.findViewById(R.id.dialogDetail);
        CardView mainLayout = (CardView) itemView.findViewById(R.id.dialogCard);
        ImageView image = (ImageView) itemView.findViewById(R.id.dialogImage);


        mainLayout.setCardBackgroundColor(context.getResources().getColor(R.color.surface));

        image.setImageResource(R.drawable.log_icon);

        titleLabel.setTypeface(typeface);

        // Only the new-log form shows detailLabel, whose text combines the active-day date from
        // getRecordDateText with fixed message parts.
        if (trainingLogCount > 0) {
            titleLabel.setText(context.getString(R.string.loggedTitle));
            subtitleLabel.setText(context.getString(R.string.loggedMessage));

        } else {
            titleLabel.setText(context.getString(R.string.logTitle));
            detailLabel.setVisibility(View.VISIBLE);

            String text1 = context.getString(R.string.logMessage);
            String text2 = context.getString(R.string.logDetailStart) +
                    getRecordDateText() +
                    context.getString(R.string.logDetailMiddle) +
                    " " + context.getString(R.string.logDetailEnd);

            subtitleLabel.setText(text1);
            detailLabel.setText(text2);

        }


        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Already logged: the burn entry's date for this save is looked up, and that day's
                // training is updated when a date comes back; the calorie burn is then recomputed
                // either way.
                if (trainingLogCount > 0) {
                    FoodExItemReport item = new FoodExItemReport(selectedRecord.getSaveId(), "", 0, 0, "", 0, 0, 0, "", "");
                    String date = database.getExerciseBurnDate(item);

                    if (!date.equals("")) {
                        database.updateDayTraining(date);

                    }

                    database.saveDayCalorieBurn();
                    ToastHelper.show(context, context.getString(R.string.loggedToast), 3);

                } else {
                    // New log: builds a TrainingLog from the record and from the saved program's
                    // name and calories, then refreshes the day averages and the calorie burn.
                    int saveId = selectedRecord.getSaveId();

                    // A save id of 0 has no saved program to read, so nothing is logged for it.
                    if (saveId != 0) {
                        programSave = database.getProgramSave(saveId);
                        TrainingLog trainingLog = new TrainingLog(saveId, selectedRecord.getProgId(), selectedRecord.getDay(), programSave.getProgName(), selectedRecord.getPercent(), programSave.getProgCal(), "");
                        database.saveTrainingLog(trainingLog);

                        database.updateDayTrainingAverage();
                        database.saveDayCalorieBurn();
                        ToastHelper.show(context, context.getString(R.string.logSavedToast), 3);
                    }
                }

                // Re-reads the state so that reopening this dialog shows the logged form.
                trainingLogCount = database.getTrainingState(selectedRecord.getSaveId());
                dialog.dismiss();

            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


    }

    /**
     * Confirm dialog for deleting a saved record. On OK it removes the saved program and its
     * exercise log from the database, updates the affected day when a date comes back, recomputes
     * the calorie burn and then asks the activity to drop the row.
     */
    public void showDeleteDialog(final int position) {

        selectedRecord = (RecordIntro) records.get(position);

        View itemView = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(itemView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        positiveButton = (Button) itemView.findViewById(R.id.okButton);
        negativeButton = (Button) itemView.findViewById(R.id.cancelButton);
        titleLabel = (TextView) itemView.findViewById(R.id.dialogTitle);
        subtitleLabel = (TextView) itemView.findViewById(R.id.dialogMessage);
        ImageView image = (ImageView) itemView.findViewById(R.id.dialogImage);
        CardView mainLayout = (CardView) itemView.findViewById(R.id.dialogCard);

        mainLayout.setCardBackgroundColor(context.getResources().getColor(R.color.surface));

        image.setImageResource(R.drawable.delete_icon);

        titleLabel.setTypeface(typeface);

        titleLabel.setText(context.getString(R.string.deleteTitle));
        subtitleLabel.setText(context.getString(R.string.deleteMessage));

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The database rows are removed before the list row, while position still refers
                // to this record.
                database.deleteProgramSave(selectedRecord.getSaveId());

                FoodExItemReport item = new FoodExItemReport(selectedRecord.getSaveId(), "", 0, 0, "", 0, 0, 0, "", "");
                // An empty date from deleteExerciseLog skips the per-day update, but the calorie
                // burn is still recomputed.
                String date = database.deleteExerciseLog(item);

                if (!date.equals("")) {
                    database.updateDayTraining(date);

                }
                database.saveDayCalorieBurn();
                ((TrainingCalendarActivity) context).removeRecord(position);
                dialog.dismiss();

            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


    }

    /**
     * Option menu for a saved row. It reads the training state first so that a later save dialog
     * knows whether this record is logged, and it attaches a RecordOptionsListener bound to this
     * position. It relies on the selectedRecord that the row's click handler just set.
     */
    public void showExerciseDetails(final int position) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.record_menu_dialog, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(itemView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleLabel = (TextView) itemView.findViewById(R.id.dialogTitle);
        dialogTitle = (TextView) itemView.findViewById(R.id.dialogTitle);
        categoryList = (RecyclerView) itemView.findViewById(R.id.optionList);

        titleLabel.setBackgroundColor(context.getResources().getColor(R.color.menuHeader));

        // The -1 is replaced at once by the database result below.
        trainingLogCount = -1;

        trainingLogCount = database.getTrainingState(selectedRecord.getSaveId());

        setupCategoryList();
        // A new touch listener is attached on each call, but each call also inflates a new list
        // view, so listeners do not pile up on one view.
        categoryList.addOnItemTouchListener(new RecyclerTapListener(context, new RecordOptionsListener(this, position)));


    }

    /**
     * Parses the default program's JSON in the form [{"prog": "<days array>"}], where each day
     * holds "day" and "items" strings. It builds allItems with day numbers made consecutive, then
     * keeps the items of selectedDay in dayItems. Any JSONException, including a missing wrapper,
     * hands over to the fallback, which starts again from empty lists.
     */
    public void loadDayItems() {
        dayItems = new ArrayList();
        allItems = new ArrayList();
        JSONObject prog_obj = new JSONObject();
        JSONObject day_obj = new JSONObject();

        try {

            JSONArray array = new JSONArray(programShow.getProgJson());
            JSONObject object = array.getJSONObject(0);
            String progs = object.getString("prog");

            JSONArray day_array = new JSONArray(progs);
            // sum is the next expected day number. For days 1, 2, 4: the first two match, and sum
            // reaches 3. Day 4 does not match, so day becomes "3", every item with a day above 3
            // is set to "3", and sum becomes 4.
            int sum = 1;
            for (int i = 0; i < day_array.length(); i++) {
                JSONObject record_obj = day_array.getJSONObject(i);
                String day = record_obj.getString("day");

                String items = record_obj.getString("items");

                boolean replace;

                // Renumber days so they stay consecutive
                if (Integer.parseInt(day) == sum) {
                    sum++;
                    replace = false;

                } else {
                    // A mismatch makes the day number take the expected value, and the items are
                    // relabelled after they have been added below.
                    day = sum + "";
                    replace = true;
                }

                // items is itself a JSON string and is parsed again; each item's sets string is
                // parsed into a JSONArray the same way.
                JSONArray items_array = new JSONArray(items);
                for (int j = 0; j < items_array.length(); j++) {
                    JSONObject item_obj = items_array.getJSONObject(j);

                    String move_day = item_obj.getString("day");
                    String move_pos = item_obj.getString("pos");
                    String move_type = item_obj.getString("type");
                    String move_name = item_obj.getString("name");
                    String move_id = item_obj.getString("id");
                    String move_workout = item_obj.getString("workout");
                    String move_sets = item_obj.getString("sets");
                    String move_time = item_obj.getString("time");
                    String move_desc = item_obj.getString("desc");
                    String move_voice = item_obj.getString("voice");

                    JSONArray sets_array = new JSONArray(move_sets);

                    // The item keeps its original "day" string; only the relabelling below changes
                    // it.
                    ProgramItem item = new ProgramItem(move_day, move_pos, move_type, move_name, move_id, move_workout, sets_array, move_time, move_desc, move_voice);
                    Timber.tag( "sadsd").d(item.getMoveSets().toString());
                    allItems.add(item);
                }
                if (replace) {

                    // Scans all items read so far, including earlier days, but only those with a
                    // day above the new number are changed.
                    for (int j = 0; j < allItems.size(); j++) {
                        if (Integer.parseInt(((ProgramItem) allItems.get(j)).getMoveDay()) > Integer.parseInt(day)) {
                            ((ProgramItem) allItems.get(j)).setMoveDay(day);

                            Timber.tag( "programItemList12").d(((ProgramItem) allItems.get(j)).getMoveDay() + " " + ((ProgramItem) allItems.get(j)).getMoveName());

                        }
                    }
                    sum++;
                }
            }


            // Compares day numbers as strings, so a day written as "01" would not match
            // selectedDay 1.
            for (int i = 0; i < allItems.size(); i++) {
                ProgramItem item = (ProgramItem) allItems.get(i);

                if (item.getMoveDay().equals(selectedDay + ""))
                    dayItems.add(item);
            }


        } catch (JSONException e) {
            // Reached on any JSON failure, not only when the wrapper is missing.
            loadDayItemsFallback();
        }

    }

    // Program JSON without the "prog" wrapper: the array holds the days directly
    public void loadDayItemsFallback(){
        // Same renumbering and filtering as loadDayItems, over a top-level array of days. A
        // JSONException here is only logged and keeps whatever items were added before it.
        dayItems =new ArrayList();
        allItems =new ArrayList();
        JSONObject prog_obj=new JSONObject();

        try {

            JSONArray array=new JSONArray(programShow.getProgJson());

            int sum=1;
            for(int i=0;i<array.length();i++){
                JSONObject record_obj=array.getJSONObject(i);
                String day=record_obj.getString("day");

                String items=record_obj.getString("items");

                boolean replace;

                if(Integer.parseInt(day)==sum) {
                    sum++;
                    replace=false;

                }
                else {
                    day=sum+"";
                    replace=true;
                }

                JSONArray items_array=new JSONArray(items);
                for(int j=0;j<items_array.length();j++){
                    JSONObject item_obj=items_array.getJSONObject(j);

                    String move_day=item_obj.getString("day");
                    String move_pos=item_obj.getString("pos");
                    String move_type=item_obj.getString("type");
                    String move_name=item_obj.getString("name");
                    String move_id=item_obj.getString("id");
                    String move_workout=item_obj.getString("workout");
                    String move_sets=item_obj.getString("sets");
                    String move_time=item_obj.getString("time");
                    String move_desc=item_obj.getString("desc");
                    String move_voice=item_obj.getString("voice");

                    JSONArray sets_array=new JSONArray(move_sets);

                    ProgramItem item=new ProgramItem(move_day, move_pos,move_type, move_name, move_id,move_workout,sets_array ,move_time, move_desc, move_voice);
                    Timber.tag( "sadsd").d(item.getMoveSets().toString());
                    allItems.add(item);
                }
                if(replace) {

                    for (int j = 0; j < allItems.size(); j++) {
                        if (Integer.parseInt(((ProgramItem) allItems.get(j)).getMoveDay()) > Integer.parseInt(day)) {
                            ((ProgramItem) allItems.get(j)).setMoveDay(day);

                            Timber.tag( "programItemList12").d(((ProgramItem) allItems.get(j)).getMoveDay() + " " + ((ProgramItem) allItems.get(j)).getMoveName());

                        }
                    }
                    sum++;
                }
            }


            for(int i=0;i<allItems.size();i++){
                ProgramItem item=(ProgramItem) allItems.get(i);

                if(item.getMoveDay().equals(selectedDay+""))
                    dayItems.add(item);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * Flattens every day's items of the saved program into savedItems, keeping only sets, weights
     * and time. openRecordDetail compares the resulting count with the planned day's count before
     * it builds the report.
     */
    public void parseSavedProgram() {

        // programSave must be non-null here; reloadProgramSave checks this before calling.
        Timber.tag( "programSave").d(programSave.getProgName() + "  " + programSave.getProgJson());

        savedItems = new ArrayList();
        JSONArray array = new JSONArray();
        JSONObject prog_obj = new JSONObject();
        JSONObject day_obj = new JSONObject();

        try {

            JSONArray array2 = new JSONArray(programSave.getProgJson());
            JSONObject object = array2.getJSONObject(0);
            // Same wrapped layout as the program JSON. A missing "prog" key throws and switches to
            // the fallback.
            String progs = object.getString("prog");

            JSONArray day_array = new JSONArray(progs);
            for (int i = 0; i < day_array.length(); i++) {
                JSONObject record_obj = day_array.getJSONObject(i);

                String items = record_obj.getString("items");

                JSONArray items_array = new JSONArray(items);
                for (int j = 0; j < items_array.length(); j++) {
                    JSONObject item_obj = items_array.getJSONObject(j);

                    // A saved item must carry a "weights" string as well as sets and time,
                    // otherwise the whole parse fails over.
                    String move_sets = item_obj.getString("sets");
                    String move_weights = item_obj.getString("weights");
                    String move_time = item_obj.getString("time");

                    JSONArray sets_array = new JSONArray(move_sets);
                    JSONArray weight_array = new JSONArray(move_weights);

                    ProgramItemSave item = new ProgramItemSave(sets_array, weight_array, move_time);
                    Timber.tag( "getMoveSets").d(item.getMoveSets().toString());
                    savedItems.add(item);
                }

            }


        } catch (JSONException e) {
            // The fallback starts again from an empty savedItems list.
            parseSavedProgramFallback();
        }

    }

    // Saved program JSON without the "prog" wrapper
    public void parseSavedProgramFallback(){
        // Same flattening as parseSavedProgram over a top-level array of days. A failure is only
        // logged and keeps the items read before it.
        Timber.tag( "programSave").d(programSave.getProgName()+"  "+programSave.getProgJson());

        savedItems =new ArrayList();
        JSONArray array=new JSONArray();
        JSONObject prog_obj=new JSONObject();

        try {

            JSONArray array2=new JSONArray(programSave.getProgJson());

            for(int i=0;i<array2.length();i++){
                JSONObject record_obj=array2.getJSONObject(i);

                String items=record_obj.getString("items");

                JSONArray items_array=new JSONArray(items);
                for(int j=0;j<items_array.length();j++){
                    JSONObject item_obj=items_array.getJSONObject(j);

                    String move_sets=item_obj.getString("sets");
                    String move_weights=item_obj.getString("weights");
                    String move_time=item_obj.getString("time");

                    JSONArray sets_array=new JSONArray(move_sets);
                    JSONArray weight_array=new JSONArray(move_weights);

                    ProgramItemSave item=new ProgramItemSave(sets_array,weight_array, move_time);
                    Timber.tag( "getMoveSets").d(item.getMoveSets().toString());
                    savedItems.add(item);
                }

            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    /**
     * May set programShow to null, which openRecordDetail checks before parsing.
     */
    public void loadProgramShow() {
        programShow = database.getDefaultProgram();
    }

    /**
     * Tells the user the current activity level and offers to open the settings screen.
     * RecordOptionsListener shows it when the preferences do not allow adding exercises.
     */
    public void showSettingsDialog() {
        View itemView = LayoutInflater.from(context).inflate(R.layout.settings_dialog, null);
        negativeButton = (Button) itemView.findViewById(R.id.cancelButton);
        positiveButton = (Button) itemView.findViewById(R.id.okButton);
        CardView mainLayout = (CardView) itemView.findViewById(R.id.dialogCard);
        mainLayout.setCardBackgroundColor(context.getResources().getColor(R.color.surface));

        TextView text = (TextView) itemView.findViewById(R.id.settingsText);

        // The message ends with the label from getGoalLabel on its own line.
        String message = context.getString(R.string.settingsMessage) + "\n" + this.getGoalLabel();

        text.setText(message);
        text.setTypeface(typeface);


        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(itemView);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Dismisses before starting SettingActivity. Unlike the training screens, this activity is
        // not finished.
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, SettingActivity.class);
                context.startActivity(intent);

            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Loads the planned items for the record's day and the saved results for its save id, then
     * opens the report only when both sides have the same number of items. Otherwise it shows the
     * report-unavailable toast. Each step fills the fields that the next step reads.
     */
    public void openRecordDetail(final int position) {
        selectedRecord = (RecordIntro) records.get(position);
        // These fields must be set before the loads, which read selectedDay and selectedSaveId.
        selectedDay = selectedRecord.getDay();
        selectedSaveId = selectedRecord.getSaveId();

        // Without a default program the day's planned items cannot be built.
        loadProgramShow();
        if (programShow != null) {
            loadDayItems();
            computeSetsAndTimes();
            loadSaveItems();

            // This local boolean shadows the dialog field. Both size pairs must match, so 5
            // planned items against 4 saved ones gives the toast.
            boolean dialog = itemSets.size() == savedSets.size() & itemTimes.size() == savedTimes.size();

            if (dialog) {
                computeExerciseStats();

                Handler handler2 = new Handler();
                // The report opens 400 ms later on the main-thread Handler, the same delay
                // RecordOptionsListener uses before its other dialogs.
                handler2.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        showReportDialog(position);
                    }
                }, 400);
            } else {
                ToastHelper.show(context, context.getString(R.string.reportUnavailable), 3);
            }

        } else {
            ToastHelper.show(context, context.getString(R.string.reportUnavailable), 3);
        }
    }


    /**
     * Shows the report for the record at position using programSave, dayItems, reportItems and the
     * three counters. computeExerciseStats must have run first, as openRecordDetail ensures.
     */
    public void showReportDialog(final int position) {

        selectedRecord = (RecordIntro) records.get(position);

        View itemView = LayoutInflater.from(context).inflate(R.layout.report_dialog, null);
        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(itemView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null)
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Display.getSize gives the display size in pixels.
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;


        // Sizes the dialog to 96% of the display width and about 92% of its height, so a 1080×1920
        // display gives 1036×1766.
        dialog.getWindow().setLayout((int) (width * 0.96), (int) (height * 0.9199999999999999));

        closeLabel = (TextView) itemView.findViewById(R.id.cancelButton);
        dateLabel = (TextView) itemView.findViewById(R.id.reportDate);
        timeLabel = (TextView) itemView.findViewById(R.id.reportTime);
        durationLabel = (TextView) itemView.findViewById(R.id.reportDuration);
        recordCountLabel = (TextView) itemView.findViewById(R.id.reportCount);
        percentLabel = (TextView) itemView.findViewById(R.id.reportPercent);
        calorieLabel = (TextView) itemView.findViewById(R.id.reportCalorie);
        moreCountLabel = (TextView) itemView.findViewById(R.id.moreCount);
        lessCountLabel = (TextView) itemView.findViewById(R.id.lessCount);
        equalCountLabel = (TextView) itemView.findViewById(R.id.equalCount);
        reportLabel = (TextView) itemView.findViewById(R.id.reportState);

        exerciseList = (RecyclerView) itemView.findViewById(R.id.reportList);
        contentScroll = (ScrollView) itemView.findViewById(R.id.reportScroll);


        int weekday;
        String week_day = "";

        @SuppressLint("SimpleDateFormat") DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = dateFormat.parse(selectedRecord.getDate());
            calendar.setTime(date);
            weekday = calendar.get(Calendar.DAY_OF_WEEK);

            if (weekday == 1)
                week_day = context.getString(R.string.weekdaySunday);
            else if (weekday == 2)
                week_day = context.getString(R.string.weekdayMonday);
            else if (weekday == 3)
                week_day = context.getString(R.string.weekdayTuesday);
            else if (weekday == 4)
                week_day = context.getString(R.string.weekdayWednesday);
            else if (weekday == 5)
                week_day = context.getString(R.string.weekdayThursday);
            else if (weekday == 6)
                week_day = context.getString(R.string.weekdayFriday);
            else if (weekday == 7)
                week_day = context.getString(R.string.weekdaySaturday);


        } catch (ParseException e) {
            e.printStackTrace();
        }


        int day, month, year;

        String date = selectedRecord.getDate();
        String date_on_view = "";

        // The timestamp must contain a space: part2, the time of day, is shown unchanged in
        // timeLabel.
        String part1 = date.split(" ")[0];
        String part2 = date.split(" ")[1];

        String[] dates = part1.split("-");

        year = Integer.parseInt(dates[0]);
        month = Integer.parseInt(dates[1]);
        day = Integer.parseInt(dates[2]);

        PersianDate pdate = new PersianDate();
        // The one-based month becomes zero-based, as in onBindViewHolder.
        pdate.setGregorianDate(year, month - 1, day);

        date_on_view = pdate.getYear() + "/" + pdate.getMonth() + "/" + pdate.getDay();
        date_on_view = week_day + "  " + date_on_view;
        dateLabel.setText(date_on_view);
        timeLabel.setText(part2);

        // getProgTime is in milliseconds and is shown as hh:mm:ss. For example, 3,725,000 ms is
        // 3725 s, which is 62 minutes and 5 s, so the label reads "01:02:05"; hours are not
        // wrapped.
        int seconds_limit = (int) (programSave.getProgTime() / 1000);

        int minutes_limit = seconds_limit / 60;
        int hours_limit = minutes_limit / 60;

        seconds_limit = seconds_limit % 60;
        minutes_limit = minutes_limit % 60;

        String progTime;

        // Locale.US keeps ASCII digits in the duration whatever the device locale.
        progTime = String.format(Locale.US,"%02d", hours_limit) + ":" +
                String.format(Locale.US,"%02d", minutes_limit) + ":" +
                String.format(Locale.US,"%02d", seconds_limit);

        durationLabel.setText(progTime);

        String progPercent = selectedRecord.getPercent() + " " + context.getString(R.string.percentUnit);
        // One decimal place with a "." separator because of Locale.US.
        String progCal = String.format(Locale.US,"%.1f", selectedRecord.getCalorie()) + " " + context.getString(R.string.calorieUnit);

        calorieLabel.setText(progCal);

        percentLabel.setText(progPercent);

        // A report flag of 0 means not sent; any other value is shown as sent.
        if (selectedRecord.getReport() == 0)
            reportLabel.setText(context.getString(R.string.reportNotSent));

        else
            reportLabel.setText(context.getString(R.string.reportSent));

        // Counts the planned items of the day, not the saved ones; openRecordDetail makes both the
        // same anyway.
        String recordCount = dayItems.size() + " " + context.getString(R.string.exerciseUnit);
        recordCountLabel.setText(recordCount);

        moreCountLabel.setText(moreCount + " " + context.getString(R.string.exerciseUnit));
        lessCountLabel.setText(lessCount + " " + context.getString(R.string.exerciseUnit));
        equalCountLabel.setText(equalCount + " " + context.getString(R.string.exerciseUnit));


        LinearLayoutManager mLayoutManager = new LinearLayoutManager(context);
        exerciseList.setLayoutManager(mLayoutManager);
        // reportItems holds the ItemReport rows built by computeExerciseStats.
        exerciseAdapter = new ReportAdapter(reportItems, context);
        exerciseList.setAdapter(exerciseAdapter);


        closeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });


        // Scrolls the report back to the top 10 ms later, through the Handler queue rather than at
        // once.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentScroll.fullScroll(ScrollView.FOCUS_UP);
            }
        }, 10);


    }

    /**
     * Returns the parsed int, or 0 for any text that is not a valid int, including null, since
     * Integer.parseInt throws NumberFormatException for it. "3" gives 3 and "abc" gives 0.
     */
    public int parseIntOrZero(String raw) {
        try {
            return Integer.parseInt(raw);
        } catch (NumberFormatException e) {
        }
        return 0;
    }
}
