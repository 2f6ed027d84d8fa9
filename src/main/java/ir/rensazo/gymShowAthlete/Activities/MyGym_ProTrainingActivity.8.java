package ir.rensazo.gymShowAthlete.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.adapters.WeightAdapter;
import base.BaseActivity;
import app.database.DatabaseHelper;
import log.Logger;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.ItemSet;
import ir.rensazo.gymShowAthlete.Model.ItemTime;
import ir.rensazo.gymShowAthlete.Model.MoveCalorie;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramItemSave;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.WeightItem;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGym_ProTrainingActivity extends BaseActivity {
    public static WeightAdapter mAdapter;
    public static int whichItem = -1;
    public static int whichFrag;
    public static int hundredsDigit;
    public static int whichFrag2;
    public static int selectedWeight;
    public static MediaPlayer mp;
    public static String selectedId = "-1";
    public static int selectedPosition = -1;
    public static int selectedNumber = -1;
    public static SlidingUpPanelLayout slidingUpPanelLayout;
    public static NumberPicker weightPicker1;
    public static NumberPicker weightPicker_2;

    private LinearLayout progressLayoutTop;
    private DatabaseHelper dataHelper;
    private TextView timerTextView;
    private TextView remainTime;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Button yesButton;
    private Button cancelButton;
    private ProgramSave programSave;
    private TextView headerText;
    private Chronometer chronoRest;
    private CountDownTimer restTimer;
    private Runnable showNextItemRunnable;
    private LinearLayout timerLayout;
    private TextView calorieText;
    private long timerOffset;
    private int[] activeItems;
    private ProgramItem programItem;
    private TextView timerTextView2;
    private ProgramItemSave programItemSave;
    private LinearLayout restButtonLayout;
    private NumberPicker txtType;
    private float totalCalories;
    private String[] pickerValues;
    private int currentItemId;
    private int itemSetCount;
    private int allSetCount;
    private int totalSetCount;
    private Typeface typeface;
    private Typeface typeface2;
    private int plannedMinutes;
    private int plannedSeconds;
    private int plannedTotalSeconds;
    private Handler handler;
    private Runnable mUpdateTimeTask;
    private LinearLayout progressLayoutB;
    private int currentIndex = 0;
    private List<ProgramItem> programItems = new ArrayList<>();
    private List<ProgramItem> programItems2 = new ArrayList<>();
    private List<ProgramItemSave> varSet = new ArrayList<>();
    private List<ItemSet> itemSets = new ArrayList<>();
    private List<ItemTime> itemTimes = new ArrayList<>();
    private List<WeightItem> weightList = new ArrayList<>();
    private List<ItemTime> gettingTimes = new ArrayList<>();
    private List<Integer> setCountList = new ArrayList<>();
    private List<Integer> allSetCountList = new ArrayList<>();
    private List<Integer> calTimes = new ArrayList<>();
    private List<String> exerciseNames;
    private List<String> repetitions;
    private List<MoveCalorie> moveCalories2;
    private boolean iProgram;
    private List<WeightItem> weightItems;
    private List<Float> remainingCalories;
    private List<Float> moveCalories;
    private List<Float> moveCaloriesSave;
    private String[] displayKill;
    private String[] displayKill2;
    private String[] displayedValues3;

    public void setupWeightPicker_2() {
        weightPicker_2.setTypeface(typeface);
        weightPicker_2.setSelectedTypeface(typeface);
        weightPicker_2.setMinValue(1);
        weightPicker_2.setMaxValue(displayKill2.length);
        weightPicker_2.setDisplayedValues(displayKill2);
        // The picker starts on the second displayed value, that is index 1 of displayKill2.
        weightPicker_2.setValue(2);
        weightPicker_2.setScrollerEnabled(true);
        weightPicker_2.setFadingEdgeEnabled(false);

        weightPicker_2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                // Picker values start at 1 while the array index starts at 0, so the value is
                // shifted down by one.
                hundredsDigit = newVal - 1;
                // Combine the digits chosen on the three pickers into one weight value
                selectedWeight = (
                        Integer.parseInt(displayedValues3[whichFrag])) * 100 +
                        Integer.parseInt(displayKill2[hundredsDigit]) * 10 +
                        Integer.parseInt(displayKill2[whichFrag2]
                        );

                // whichItem stays -1 until a row is chosen; only then is the new weight written
                // into the list and the adapter told about it.
                if (whichItem != -1) {
                    weightItems.get(whichItem).setWeight(selectedWeight);
                    mAdapter.m(whichItem);
                }
            }
        });
    }

    public void refreshData() {
        loadProgramItems();
        startTraining();
    }

    /**
     * Sums the remaining calories of all items; an empty list gives 0.
     */
    public void recomputeTotal() {
        totalCalories = 0.0F;
        for (int i = 0; i < remainingCalories.size(); i++) {
            totalCalories += remainingCalories.get(i);
        }
    }

    /**
     * Marks only the program at lastActionId as playing before reading its save; with no save,
     * timerOffset and varSet stay as they were.
     */
    public void loadProgram2() {
        dataHelper.resetProgramPlaying();
        dataHelper.setProgramPlaying(TrainingCalendarActivity.lastActionId);
        programSave = dataHelper.getProgramSave(TrainingCalendarActivity.lastActionId);
        if (programSave != null) {
            loadProgramItemsSave();
            timerOffset = programSave.getProgTime();
        }
    }

    /**
     * Same sum without the item at index; an index outside the list leaves every item in.
     */
    public void recomputeTotalExcept(int index) {
        totalCalories = 0.0F;
        for (int i = 0; i < remainingCalories.size(); i++) {
            if (i != index) totalCalories += remainingCalories.get(i);
        }
    }

    public void startNow2() {
        allSetCount = 0;
        itemSets = new ArrayList<>();
        itemTimes = new ArrayList<>();
        gettingTimes = new ArrayList<>();
        allSetCountList = new ArrayList<>();
        calTimes = new ArrayList<>();
        setCountList = new ArrayList<>();
        JSONArray emptyArray2 = new JSONArray();
        emptyArray2.put("-1");
        for (int i = 0; i < programItems2.size(); i++) {
            programItem = programItems2.get(i);
            JSONArray sets = programItem.getMoveSets();
            itemSetCount = 0;
            float calResult = 0.0F;

            // The "-1" sentinel array means the item has no sets; JSONArray.equals is Object
            // identity, so this test is true for any array instance other than emptyArray2 itself,
            // including one holding only "-1".
            if (!sets.equals(emptyArray2)) {
                for (int j = 0; j < sets.length(); j++) {
                    try {
                        JSONObject obj = sets.getJSONObject(j);
                        int pos = Integer.parseInt(obj.getString("pos"));
                        int set = Integer.parseInt(obj.getString("set"));
                        int repeat = Integer.parseInt(obj.getString("repeat"));

                        ItemSet itemSet = new ItemSet(i, pos, set, repeat);
                        itemSetCount += set;
                        itemSets.add(itemSet);

                        // Calories per set group: set × repeat × duration gives seconds, /60 turns
                        // them into minutes, then × MET × 3.5 × user weight / 200. Example: 3 sets
                        // × 10 reps × 4 s = 120 s = 2 min; with MET 5 and weight 80 that is 2 × 5
                        // × 3.5 × 80 / 200 = 14.
                        calResult += (float) (set * repeat * moveCalories2.get(i).getDuration() / 60.0F
                                * moveCalories2.get(i).getMET() * 3.5 * AppPrefs.getInstance().getUserWeight() / 200.0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ItemTime it = new ItemTime(i, 0, 0);
                ItemTime it2 = new ItemTime(i, 0, 0);
                itemTimes.add(it);
                gettingTimes.add(it2);
                calTimes.add(0);
                moveCalories.set(i, calResult);
            } else if (!programItem.getMoveTime().equals("-1")) {
                // The move time is stored as total seconds; 95 splits into 1 minute and 35
                // seconds. Text that cannot be parsed counts as 0.
                int minutes = parseIntOrZero(programItem.getMoveTime()) / 60;
                int seconds = parseIntOrZero(programItem.getMoveTime()) % 60;

                ItemTime timeItem = new ItemTime(i, minutes, seconds);
                ItemTime timeItem2 = new ItemTime(i, minutes, seconds);
                itemTimes.add(timeItem);
                gettingTimes.add(timeItem2);
                // A timed item counts as three steps
                itemSetCount += 3;
                calTimes.add(1);

                float timeCalories = (float) (parseIntOrZero(programItem.getMoveTime()) / 60.0F
                        * moveCalories2.get(i).getMET() * 3.5 * AppPrefs.getInstance().getUserWeight() / 200.0) + 0.0F;
                moveCalories.set(i, timeCalories);
            }

            setCountList.add(itemSetCount);
            allSetCount += itemSetCount;
        }

        // totalSetCount starts as the full planned count; startNow3 later rebuilds it from the
        // saved progress.
        totalSetCount = allSetCount;
        allSetCountList.addAll(setCountList);
        activeItems = new int[programItems2.size()];
        // Every item starts active; startNow3 sets an entry to 0 when its saved set count or saved
        // time is zero.
        Arrays.fill(activeItems, 1);

        // When resuming, saved progress is replayed right after the plan is built, because
        // startNow3 needs activeItems, gettingTimes and calTimes from this pass.
        if (TrainingCalendarActivity.isReloading) {
            Logger.tag("programSave11").d("continue");
            startNow3();
        }
    }

    public void startFinishDialog2() {
        View view = LayoutInflater.from(MyGym_ProTrainingActivity.this).inflate(R.layout.custom_dialog2, null);
        dialogBuilder = new AlertDialog.Builder(this, R.style.DialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.b(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        cancelButton = view.findViewById(R.id.button_cancel);
        yesButton = view.findViewById(R.id.button_accept);
        headerText = view.findViewById(R.id.title_text);
        headerText.setTypeface(typeface2);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mp != null) {
                    // The update task is removed before the player stops so it does not run on a
                    // stopped or null player.
                    handler.removeCallbacks(mUpdateTimeTask);
                    mp.stop();

                    mp = null;
                }
                Jzvd.releaseAllVideos();
                if (iProgram) dataHelper.resetProgramPlaying();
                restButtonLayout.setVisibility(View.GONE);
                if (restTimer != null) {
                    restTimer.cancel();
                    timerTextView.setText("0:00");
                    timerTextView.setTextColor(getResources().getColor(R.color.dark_green));
                    timerTextView2.setTextColor(getResources().getColor(R.color.dark_green));
                }
                chronoRest.stop();
                Intent intent = new Intent(MyGym_ProTrainingActivity.this, TrainingCalendarActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // setFlags replaces the CLEAR_TOP flag added just before, so the new task-clearing
                // flags are the only ones in force.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left,
                        R.anim.slide_out_right);
                finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Rebuilds progress from the saved program (varSet), compares its calories with the plan, and
     * refreshes the view for currentIndex. activeItems and moveCaloriesSave must already be sized
     * to the item count.
     */
    public void startNow3() {
        loadProgram2();
        itemSets = new ArrayList<>();
        itemTimes = new ArrayList<>();
        weightList = new ArrayList<>();
        allSetCountList = new ArrayList<>();
        totalSetCount = 0;
        JSONArray emptyArray2 = new JSONArray();
        emptyArray2.put("-1");
        for (int i = 0; i < varSet.size(); i++) {
            programItemSave = varSet.get(i);
            JSONArray sets = programItemSave.getMoveSets();
            JSONArray weightsAll = programItemSave.getMoveWeights();
            Logger.tag("arraySet").d(sets.toString());
            Logger.tag("arrayWeight").d(weightsAll.toString());

            itemSetCount = 0;
            float calResult2 = 0.0F;

            if (!sets.equals(emptyArray2)) {
                for (int j = 0; j < sets.length(); j++) {
                    try {
                        JSONObject obj = sets.getJSONObject(j);
                        int pos = Integer.parseInt(obj.getString("pos"));
                        int set = Integer.parseInt(obj.getString("set"));
                        int repeat = Integer.parseInt(obj.getString("repeat"));
                        ItemSet itemSet = new ItemSet(i, pos, set, repeat);

                        // A saved set group with zero sets marks the whole item as not active.
                        if (itemSet.getSet() == 0) {
                            activeItems[i] = 0;
                        }

                        itemSetCount += set;
                        itemSets.add(itemSet);

                        calResult2 += (float) (set * repeat * moveCalories2.get(i).getDuration() / 60.0F
                                * moveCalories2.get(i).getMET() * 3.5 * AppPrefs.getInstance().getUserWeight() / 200.0);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                ItemTime it = new ItemTime(i, 0, 0);
                itemTimes.add(it);
                moveCaloriesSave.set(i, calResult2);
            } else if (!programItemSave.getMoveTime().equals("-1")) {
                int minutes = parseIntOrZero(programItemSave.getMoveTime()) / 60;
                int seconds = parseIntOrZero(programItemSave.getMoveTime()) % 60;
                ItemTime timeItem = new ItemTime(i, minutes, seconds);
                itemTimes.add(timeItem);

                // A saved time of 0:00 marks the timed item as not active.
                if (timeItem.getMinute() == 0 && timeItem.getSecond() == 0) {
                    activeItems[i] = 0;
                }

                itemSetCount += 3;
                // calTimes is not cleared here, so this add appends after the entries startNow2
                // made; lookups by currentIndex still read the earlier entries.
                calTimes.add(1);

                float timeCalories = 0.0F + (float) (parseIntOrZero(programItemSave.getMoveTime()) / 60.0F
                        * moveCalories2.get(i).getMET() * 3.5 * AppPrefs.getInstance().getUserWeight() / 200.0);
                moveCaloriesSave.set(i, timeCalories);
            }

            allSetCountList.add(itemSetCount);
            totalSetCount += itemSetCount;

            // Weights
            if (!weightsAll.equals(emptyArray2)) {
                for (int j = 0; j < weightsAll.length(); j++) {
                    try {
                        JSONObject obj = weightsAll.getJSONObject(j);
                        int pos = Integer.parseInt(obj.getString("pos"));
                        int num = Integer.parseInt(obj.getString("num"));
                        int weight = Integer.parseInt(obj.getString("weight"));
                        WeightItem item = new WeightItem(i, pos, num, weight);
                        weightList.add(item);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Remaining calories per item are planned minus saved; for example planned 14 and done 6
        // leaves 8. Both lists must be at least as long as remainingCalories.
        for (int i = 0; i < remainingCalories.size(); i++) {
            remainingCalories.set(i, moveCalories.get(i) - moveCaloriesSave.get(i));
        }

        recomputeTotal();
        // Locale.US keeps a dot as the decimal separator whatever the device locale.
        calorieText.setText(String.format(Locale.US, "%.1f", totalCalories));

        // Picks set progress or time progress by the item's calTimes flag; a flag with any other
        // value leaves the progress as it is.
        if (calTimes.get(currentIndex) == 0) {
            updateSetProgress(2);
            refreshProgress();
        } else if (calTimes.get(currentIndex) == 1) {
            plannedMinutes = gettingTimes.get(currentIndex).getMinute();
            plannedSeconds = gettingTimes.get(currentIndex).getSecond();
            // For example 2 minutes 30 seconds gives 150 planned seconds.
            plannedTotalSeconds = plannedMinutes * 60 + plannedSeconds;
            updateTimeProgress(2);
            refreshProgress();
        }
    }

    /**
     * Returns 0 for null or for any text that is not a whole number, so a bad move time counts as
     * zero seconds and zero calories.
     */
    public Integer parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public void updateItemView() {
        exerciseNames = new ArrayList<>();
        repetitions = new ArrayList<>();

        if (calTimes.get(currentIndex) == 0) {
            progressLayoutB.setVisibility(View.VISIBLE);
            timerLayout.setVisibility(View.VISIBLE);
            progressLayoutTop.setVisibility(View.GONE);
            for (int j = 0; j < itemSets.size(); j++) {
                ItemSet it = itemSets.get(j);
                if (it.getId() == currentIndex) {
                    exerciseNames.add("" + it.getSet());
                    repetitions.add("" + it.getRepeat());
                }
            }
            updateTitleTexts();

            updateValueTexts();
        } else if (calTimes.get(currentIndex) == 1) {
            progressLayoutB.setVisibility(View.GONE);
            timerLayout.setVisibility(View.GONE);
            progressLayoutTop.setVisibility(View.VISIBLE);
            for (int j = 0; j < itemTimes.size(); j++) {

                ItemTime ti = itemTimes.get(j);
                ItemTime ti2 = gettingTimes.get(j);
                // itemTimes holds the saved time and gettingTimes the planned time; they are read
                // by the same index j, so both lists must line up and gettingTimes must be at
                // least as long.
                int itemSeconds = ti.getMinute() * 60 + ti.getSecond();
                plannedMinutes = ti2.getMinute();
                plannedSeconds = ti2.getSecond();
                plannedTotalSeconds = plannedMinutes * 60 + plannedSeconds;

                // Remaining time is planned minus saved; 150 planned and 40 saved gives 110, shown
                // as 01:50.
                int remainMinutes = (plannedTotalSeconds - itemSeconds) / 60;
                int remainSeconds = (plannedTotalSeconds - itemSeconds) % 60;

                if (ti2.getId() == currentIndex) {
                    // The planned label always shows :00 seconds, even when the planned time has
                    // seconds.
                    if (ti2.getMinute() < 10) {
                        remainTime.setText("0" + plannedMinutes + ":00");
                        Logger.tag("timer10").d("0" + plannedMinutes + ":00");
                    } else {
                        remainTime.setText(plannedMinutes + ":00");
                        Logger.tag("timer11").d(plannedMinutes + ":00");
                    }
                }

                if (ti.getId() == currentIndex) {
                    if (remainMinutes < 10) {
                        if (remainSeconds < 10) {
                            chronoRest.setText("0" + remainMinutes + ":0" + remainSeconds);
                            Logger.tag("timer12").d("0" + remainMinutes + ":0" + remainSeconds);
                        } else {
                            chronoRest.setText("0" + remainMinutes + ":" + remainSeconds);
                            Logger.tag("timer13").d("0" + remainMinutes + ":" + remainSeconds);
                        }
                        // Red marks an item with no saved time yet; green one already started.
                        if (itemSeconds == 0) {
                            chronoRest.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            chronoRest.setTextColor(getResources().getColor(R.color.green));
                        }
                    } else {
                        if (remainSeconds < 10) {
                            if (remainMinutes < 10) {
                                chronoRest.setText("0" + remainMinutes + ":0" + remainSeconds);
                                Logger.tag("timer14").d("0" + remainMinutes + ":0" + remainSeconds);
                            } else {
                                chronoRest.setText(remainMinutes + ":0" + remainSeconds);
                                Logger.tag("timer144").d(remainMinutes + ":0" + remainSeconds);
                            }
                        } else {
                            if (remainMinutes < 10)
                            {
                                chronoRest.setText("0" + remainMinutes + ":" + remainSeconds);
                                Logger.tag("timer15").d("0" + remainMinutes + ":" + remainSeconds);
                            } else {
                                chronoRest.setText(remainMinutes + ":" + remainSeconds);
                                Logger.tag("timer155").d(remainMinutes + ":" + remainSeconds);
                            }
                        }
                        if (itemSeconds == 0) {
                            chronoRest.setTextColor(getResources().getColor(R.color.red));
                        } else {
                            chronoRest.setTextColor(getResources().getColor(R.color.green));
                        }
                    }
                }
            }
        }

        //start--move type by color
        if (programItems2.get(currentIndex).getMoveType().equals("0"))
            txtType.setSelectedTextColor(getResources().getColor(R.color.colorPrimary));
        else if (programItems2.get(currentIndex).getMoveType().equals("1"))
            txtType.setSelectedTextColor(getResources().getColor(R.color.red));
        else if (programItems2.get(currentIndex).getMoveType().equals("2"))
            txtType.setSelectedTextColor(getResources().getColor(R.color.orange));
        else if (programItems2.get(currentIndex).getMoveType().equals("3"))
            txtType.setSelectedTextColor(getResources().getColor(R.color.blue));
        //end--move type by color
    }

}
