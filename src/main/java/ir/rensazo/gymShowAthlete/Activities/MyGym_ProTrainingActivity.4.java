package ir.rensazo.gymShowAthlete.Activities;

import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.shawnlin.numberpicker.NumberPicker;

import app.adapters.WeightAdapter;
import app.database.ToastHelper;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;
import logging.Logger;
import ir.rensazo.gymShowAthlete.Model.DayRestTime;
import ir.rensazo.gymShowAthlete.Model.MoveCalorie;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.SpecialMove;
import ir.rensazo.gymShowAthlete.Model.WeightItem;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGym_ProTrainingActivity extends BaseActivity {

    // ==================== نمایشگرهای عددی و لیست وزنه‌ها ====================
    public static NumberPicker repsPicker;
    /**
     * The pickers, adapter and digit state below are static, so there is only one copy of each per
     * process, and every dialog opened overwrites them.
     */
    public static RecyclerView itemList;
    public static WeightAdapter itemAdapter;
    public static int selectedWeightIndex = -1;
    public static int hundredsDigit;
    public static int restStep;
    public static int nextPhaseCode;
    public static int selectedWeight;
    public static MediaPlayer mediaPlayer;
    public static NumberPicker hundredsPicker;
    public static NumberPicker tensPicker;
    public static NumberPicker onesPicker;

    // ==================== متغیرهای وضعیت و روند تمرین ====================
    private int currentIndex = 0;
    private List dayRestTimes = new ArrayList<>();

    // ==================== متغیرهای مدال وزن و ست‌ها ====================
    private ImageView dialogIcon;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private ImageView addButton;
    private ImageView removeButton;
    private LinearLayout setsContainer;
    private TextView confirmButton;
    private TextView cancelButton; // متن دکمه لغو
    private List weightItems;
    private List dayProgramItems = new ArrayList<>();

    private ProgramShow programShow;
    private LinearLayout mainLayout;

    // متغیرهای مربوط به پیشرفت و سشن
    private List completedSets = new ArrayList<>();
    private List allItems = new ArrayList<>();
    private List weightList = new ArrayList<>();
    private String[] labels;
    private String[] digitValues;
    private String[] hundredsValues;
    private List cumulativeSetCounts = new ArrayList<>();
    private int dayCounter = 0;

    private int currentCounter;

    private List moveCalories;
    private List burnedCalories;
    private List estimatedCalories;
    private List actualCalories;
    private Typeface boldTypeface;
    private List doubleSpecialMoves;
    private List pairMoves;
    private List quadSpecialMoves;
    private List firstMovePositions;
    private List linkedMovePositions; // موقعیت حرکات دوم به بعد در حرکات ترکیبی
    public Runnable scheduledRunnable;

    /**
     * Builds and shows the weight dialog for the move at currentIndex. The user edits weightItems
     * in the dialog, and confirm copies them into weightList.
     */
    public void showWeightDialog() {
        // ساخت دیالوگ وزنه‌ها
        View dialogView = LayoutInflater.from(this).inflate(R.layout.weight_dialog, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(1); // 1 = RTL
        }
        dialog.show();
        // getWindow() is used here after show(). The transparent background lets the dialog
        // layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));


        confirmButton = dialogView.findViewById(R.id.confirmText);
        cancelButton = dialogView.findViewById(R.id.cancelText); // متن دکمه لغو
        ((ImageView) dialogView.findViewById(R.id.weightDialogIcon)).setImageResource(R.drawable.weight_icon_empty);

        hundredsPicker = dialogView.findViewById(R.id.hundredsPicker);
        tensPicker = dialogView.findViewById(R.id.tensPicker);
        onesPicker = dialogView.findViewById(R.id.onesPicker);
        repsPicker = dialogView.findViewById(R.id.repsPicker);
        setsContainer = dialogView.findViewById(R.id.setsContainer);
        itemList = dialogView.findViewById(R.id.weightRecycler);
        addButton = dialogView.findViewById(R.id.addButton);
        removeButton = dialogView.findViewById(R.id.removeButton);
        confirmButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Confirm replaces the weights rather than appending. Every entry tagged
                        // with the current move's id is dropped before the dialog's list is added.
                        if (!weightList.isEmpty()) {

                            // حذف وزنه‌های قبلی حرکت جاری
                            for (int i = 0; i < weightList.size(); i++) {
                                if (((WeightItem) weightList.get(i)).getId() == currentIndex) {
                                    weightList.remove(i);
                                    // Step back one place so the element that slid into slot i is
                                    // also checked. Without this, two adjacent matches would leave
                                    // the second one behind.
                                    i--; // بازنشانی اندیس به دلیل حذف
                                }
                            }

                        }
                        // If the list is empty, the old entries for this move are already gone, so
                        // confirming an empty dialog clears the move's weights.
                        if (!weightItems.isEmpty()) {

                            weightList.addAll(weightItems);
                            dialogIcon.setImageResource(R.drawable.weight_icon_filled);
                        } else {
                            dialogIcon.setImageResource(R.drawable.weight_icon_empty);
                            ToastHelper.show(MyGym_ProTrainingActivity.this, getString(R.string.noWeightsAdded), 3);
                        }


                        dialog.dismiss();
                    }
                }
        );


        cancelButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        dialog.dismiss();
                    }
                }
        );


        // Reset the shared digit state on every open so the previous dialog's selection does not
        // carry over into the weight computed by the ones picker.
        selectedWeightIndex = -1;
        MyGym_ProTrainingActivity.hundredsDigit = 0;
        MyGym_ProTrainingActivity.restStep = 1;
        nextPhaseCode = 0;
        selectedWeight = 10;
        // تنظیم نمایشگرهای عددی
        setupHundredsPicker();
        setupTensPicker();
        setupWeightPicker();
        setupValuePicker();


        // تنظیم لیست وزنه‌ها
        setupItemList();

        // دکمه افزودن
        addButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int count = MyGym_ProTrainingActivity.repsPicker.getValue();
                        itemAdapter.addWeight(currentIndex, count);
                        setsContainer.setVisibility(View.VISIBLE);
                        // The scroll runs 50 ms later and reads weightItems.size() at that moment,
                        // after addWeight has had time to take effect.
                        new Handler()
                                .

                                        postDelayed(
                                                new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        itemList.s1(weightItems.size() - 1);
                                                    }
                                                },
                                                50
                                        );
                    }
                }
        );

        // حذف وزنه انتخاب‌شده
        removeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removal needs a selected row. -1 means nothing is selected.
                        if (selectedWeightIndex != -1) {
                            MyGym_ProTrainingActivity.repsPicker.getValue();

                            // نمایش مقدار قبلی در picker ها
                            int prevWeight = ((WeightItem) weightItems.get(selectedWeightIndex))
                                    .getWeight();

                            // This splits the stored weight into decimal digits. For example, 245
                            // gives h=2, prevT=4 and prevO=5.
                            int h = prevWeight / 100;
                            int prevT = (prevWeight - (h * 100)) / 10;
                            int prevO = prevWeight - (h * 100) - (prevT * 10);

                            // Picker values are 1-based, so digit d is shown at position d+1. 245
                            // sets the pickers to 3, 5 and 6.
                            hundredsPicker.setValue(h + 1);
                            tensPicker.setValue(prevT + 1);
                            onesPicker.setValue(prevO + 1);

                            // The static digits are kept 0-based to match the arrays indexed in
                            // the ones-picker listener.
                            MyGym_ProTrainingActivity.hundredsDigit = h;
                            MyGym_ProTrainingActivity.restStep = prevT;
                            MyGym_ProTrainingActivity.nextPhaseCode = prevO;
                            MyGym_ProTrainingActivity.selectedWeight = prevWeight;

                            // حذف آیتم از لیست
                            weightItems.remove(selectedWeightIndex);

                            // مدیریت ایندکس انتخاب شده
                            if (weightItems.isEmpty()) {
                                setsContainer.setVisibility(View.GONE);

                                selectedWeightIndex = -1;
                            } else {
                                // انتخاب آیتم قبلی
                                if ((selectedWeightIndex != 0) &
                                        (selectedWeightIndex != -1)
                                ) {


                                    selectedWeightIndex--;
                                    int prevWeight2 = ((WeightItem) weightItems.get(selectedWeightIndex))
                                            .getWeight();

                                    int h2 = prevWeight2 / 100;
                                    int prevT2 = (prevWeight2 - (h2 * 100)) / 10;
                                    int prevO2 = prevWeight2 - (h2 * 100) - (prevT2 * 10);

                                    hundredsPicker.setValue(h2 + 1);
                                    tensPicker.setValue(prevT2 + 1);
                                    onesPicker.setValue(prevO2 + 1);

                                    MyGym_ProTrainingActivity.hundredsDigit = h2;
                                    MyGym_ProTrainingActivity.restStep = prevT2;
                                    MyGym_ProTrainingActivity.nextPhaseCode = prevO2;
                                    MyGym_ProTrainingActivity.selectedWeight = prevWeight2;


                                }
                            }

                            itemAdapter.refreshItems();
                        } else {
                            ToastHelper.show(MyGym_ProTrainingActivity.this, getString(R.string.noWeightSelected), 3);
                        }

                    }
                }
        );
    }

    /**
     * The ones picker maps positions 1..digitValues.length onto digitValues. Moving it recomputes
     * selectedWeight and writes that weight into the selected row, if any.
     */
    public void setupWeightPicker() {
        // تنظیم فونت برای بهبود نمایش اعداد
        onesPicker.setTypeface(boldTypeface);
        onesPicker.setSelectedTypeface(boldTypeface);

        // تنظیم مقادیر قابل انتخاب
        onesPicker.setMinValue(1);
        onesPicker.setMaxValue(digitValues.length);
        onesPicker.setDisplayedValues(this.digitValues);
        onesPicker.setValue(1); // مقدار پیش‌فرض
        onesPicker.setScrollerEnabled(true);
        onesPicker.setFadingEdgeEnabled(false);

        onesPicker.setOnValueChangedListener(
                new NumberPicker.OnValueChangeListener() {
                    @Override
                    public void onValueChange(NumberPicker numberPicker, int oldVal, int newVal) {
                        // Convert the 1-based picker position back to a 0-based array index.
                        nextPhaseCode = newVal - 1; // تبدیل انتخاب کاربر به مقدار وزن
                        // محاسبه وزن نهایی (صدگان + دهگان + یکان)
                        selectedWeight = Integer.parseInt(hundredsValues[hundredsDigit]) * 100 +
                                Integer.parseInt(digitValues[restStep]) * 10 +
                                Integer.parseInt(digitValues[nextPhaseCode]);
                        // With no selected row, the new weight is only held in selectedWeight for
                        // the next add.
                        if (selectedWeightIndex != -1) {
                            // به‌روزرسانی وزن آیتم انتخاب شده در لیست
                            ((WeightItem) weightItems.get(selectedWeightIndex))
                                    .setWeight(
                                            selectedWeight
                                    );
                            itemAdapter.updateItem(selectedWeightIndex);
                        }
                    }
                }
        );
    }

    /**
     * خواندن JSON برنامه و ساخت لیست‌های حرکات روز جاری
     */
    public void parseProgramData() {

        dayProgramItems = new ArrayList<ProgramItem>();
        allItems = new ArrayList<ProgramItem>();
        dayRestTimes = new ArrayList<DayRestTime>();
        moveCalories = new ArrayList<MoveCalorie>();

        estimatedCalories = new ArrayList<Float>();
        burnedCalories = new ArrayList<Float>();
        actualCalories = new ArrayList<Float>();
        doubleSpecialMoves = new ArrayList<SpecialMove>();
        pairMoves = new ArrayList<SpecialMove>();
        quadSpecialMoves = new ArrayList<SpecialMove>();
        firstMovePositions = new ArrayList<Integer>();
        linkedMovePositions = new ArrayList<Integer>();
        JSONObject programJson = new JSONObject();
        JSONObject jItemsObject = new JSONObject();
        // This is the expected next day number. Days in the JSON are matched against it in order,
        // starting from 1.
        int lastCurrentDayItem = 1; // شمارنده جاری

        try {
            // Only the first object of the stored array is read. Its "prog" field is itself a JSON
            // array held as a string.
            programJson = new JSONArray(programShow.getProgJson()).getJSONObject(0);


            JSONArray programArray = null;

            programArray = new JSONArray(programJson.getString("prog"));


            for (int i = 0; i < programArray.length(); i++) {
                JSONObject item = programArray.getJSONObject(i);
                String day = item.getString("day");
                String setRest = item.getString("setRest");
                String moveRest = item.getString("moveRest");
                String items = item.getString("items");
                boolean repeateDay = false;
                // تعیین اینکه کدام روز تمرین است
                if (Integer.parseInt(day) == lastCurrentDayItem) {
                    lastCurrentDayItem++;        // افزایش شمارنده

                } else {
                    day = lastCurrentDayItem + "";

                    repeateDay = true;

                }
                // فقط برای روز جاری، زمان استراحت را ذخیره کن.
                if (day.equals(TrainingCalendarActivity.mLastCurrentDayItem
                        + "")) {
                    DayRestTime newSetCounter = new DayRestTime(day, setRest, moveRest);
                    dayRestTimes.add(newSetCounter);
                }
                JSONArray jsonItemsArray = new JSONArray(items);
                Logger.withTag("data1").

                        log(jsonItemsArray.toString());

                for (int j = 0; j < jsonItemsArray.length(); j++) {
                    JSONObject jsonItem = jsonItemsArray.getJSONObject(j);
                    String itemDay = jsonItem.getString("day");
                    String itemPos = jsonItem.getString("pos");
                    String itemType = jsonItem.getString("type");
                    String itemName = jsonItem.getString("name");
                    String itemId = jsonItem.getString("id");
                    String itemWorkout = jsonItem.getString("workout");
                    String itemSets = jsonItem.getString("sets");
                    String itemTime = jsonItem.getString("time");
                    String itemDesc = jsonItem.getString("desc");
                    String itemVoice = jsonItem.getString("voice");
                    JSONArray jSets = new JSONArray(itemSets);


                    ProgramItem programItem = new ProgramItem(
                            itemDay,
                            itemPos,
                            itemType,
                            itemName,
                            itemId,
                            itemWorkout,
                            jSets,
                            itemTime,
                            itemDesc,
                            itemVoice
                    );

                    Logger.withTag("sadsd").

                            log(programItem.getMoveSets().toString());

                    allItems.add(programItem);


                }


                // روز جایگزین شد: روز حرکات بعدی را به این روز برگردان
                if (repeateDay) {
                    Logger.withTag("dayOrder").

                            log(lastCurrentDayItem + "");

                    for (int i2 = 0; i2 < allItems.size(); i2++) {

                        if (Integer.parseInt(((ProgramItem) allItems.get(i2))
                                .getMoveDay()) > Integer.parseInt(day)) {
                            ((ProgramItem) allItems.get(i2))
                                    .setMoveDay(day);
                            Logger.withTag("programItemList12").

                                    log(((ProgramItem) allItems.get(i2))
                                            .getMoveDay() + " " + ((ProgramItem) allItems.get(i2)).getMoveName());
                        }

                    }
                    lastCurrentDayItem++;
                }

            }
            for (int i5 = 0; i5 < allItems.size(); i5++) {
                ProgramItem item22 = (ProgramItem) allItems.get(i5);
                Logger.withTag("programItemList11").

                        log(item22.getMoveDay() + " " + item22.getMoveName());
            }


            for (int i3 = 0; i3 < allItems.size(); i3++) {
                ProgramItem item2 = (ProgramItem) allItems.get(i3);

                Logger.withTag("programItemList0").

                        log(TrainingCalendarActivity.mLastCurrentDayItem
                                + "");
                        Logger.withTag("programItemList13").

                                log(item2.getMoveDay() + " " + item2.getMoveName());


                // Only items whose move day equals the calendar's current day become
                // dayProgramItems. All later lists are indexed by position in this list.
                if (item2
                        .getMoveDay().equals(TrainingCalendarActivity.mLastCurrentDayItem + "")) {
                    dayProgramItems.add(item2);

                    Logger.withTag("programItemList").
                            log(item2.getMoveName());

                }
            }


            // moveCalories and the three calorie lists are parallel to dayProgramItems. There is
            // one entry per move, and the calorie values start at zero.
            MoveCalorie newSetCounter = null;
            for (
                    int i4 = 0;
                    i4 < dayProgramItems.size(); i4++
            ) {
                ProgramItem item = (ProgramItem) dayProgramItems.get(i4);


                newSetCounter = new MoveCalorie(parseIntOrZero(item.getMoveId()), item.getMoveWorkout(), 0f, 0f);
                moveCalories.add(newSetCounter);
                // مقادیر اولیه کالری
                burnedCalories.add(0f);
                estimatedCalories.add(0f);
                actualCalories.add(0f);
            }


            // Weights are loaded only after dayProgramItems is final.
            loadFilteredWeights();

            // بررسی حرکات دوتایی (نوع ۱)
            for (
                    int j2 = 0;
                    j2 < dayProgramItems.size() - 1; j2++) {
                ProgramItem currentItem = (ProgramItem) dayProgramItems.get(j2);
                if (currentItem
                        .getMoveType().equals("1")) { // 1 means it's part of a pair with the next item
                    // Type "1" pairs a move with the next one. The extra increment skips the
                    // partner so it is not checked as a new group start.
                    j2++;
                    ProgramItem nextItem = (ProgramItem) dayProgramItems.get(j2);

                    int basePos = Integer.parseInt(currentItem.getMovePos());
                    int linkedPos = Integer.parseInt(nextItem.getMovePos());
                    SpecialMove pair = new SpecialMove(basePos, linkedPos);


                    doubleSpecialMoves.add(pair);
                    firstMovePositions.add(basePos);
                    linkedMovePositions.add(linkedPos);


                }
            }


            for (
                    int k = 0;
                    k < dayProgramItems.size() - 1; k++) {
                ProgramItem currentItem = (ProgramItem) dayProgramItems.get(k);
                // بررسی حرکات سه‌تایی (نوع ۲)
                if (currentItem
                        .getMoveType().equals("2")) {
                    ProgramItem nextItem = (ProgramItem) dayProgramItems.get(k + 1);
                    // Type "2" uses the next two moves. k moves onto the third member, and the
                    // loop's increment then moves past it.
                    k += 2;
                    ProgramItem thirdItem = (ProgramItem) dayProgramItems.get(k);

                    int basePos = Integer.parseInt(currentItem.getMovePos());
                    int linkedPos = Integer.parseInt(nextItem.getMovePos());
                    int thirdPos = Integer.parseInt(thirdItem.getMovePos());

                    SpecialMove pairMove = new SpecialMove(basePos, linkedPos,  thirdPos);
                    pairMoves.add(pairMove);
                    firstMovePositions.add(basePos);
                    linkedMovePositions.add(linkedPos);
                    linkedMovePositions.add(thirdPos);

                }
            }
            // بررسی حرکات چهارتایی (نوع ۳)
            for (
                    int j3 = 0;
                    j3 < dayProgramItems.size() - 1; j3++) {
                ProgramItem currentItem = (ProgramItem) dayProgramItems.get(j3);
                if (currentItem
                        .getMoveType().equals("3")) {
                    ProgramItem secondItem = (ProgramItem) dayProgramItems.get(j3 + 1);
                    ProgramItem thirdItem = (ProgramItem) dayProgramItems.get(j3 + 2);
                    // Type "3" uses the next three moves. j3 lands on the fourth member, and the
                    // loop's increment moves past it.
                    j3 += 3;
                    ProgramItem fourthItem = (ProgramItem) dayProgramItems.get(j3);
                    int firstPos = Integer.parseInt(currentItem.getMovePos());
                    int secondPos = Integer.parseInt(secondItem.getMovePos());
                    int thirdPos = Integer.parseInt(thirdItem.getMovePos());
                    int fourthPos = Integer.parseInt(fourthItem.getMovePos());
                    // ایجاد ترکیب چهار حرکت
                    SpecialMove specialMove = new SpecialMove(firstPos, secondPos, thirdPos, fourthPos);
                    quadSpecialMoves.add(specialMove);


                    // The first member's position goes to firstMovePositions. Every other member's
                    // position goes to linkedMovePositions, so both lists grow across all three
                    // group types.
                    firstMovePositions.add(firstPos);
                    linkedMovePositions.add(secondPos);
                    linkedMovePositions.add(thirdPos);
                    linkedMovePositions.add(fourthPos);


                }
            }
        } catch (JSONException e) {
            // Any JSON error in the program falls back to buildProgramLists, and the lists filled
            // up to that point are left as they are.
            this.buildProgramLists();
        }

    }
}
