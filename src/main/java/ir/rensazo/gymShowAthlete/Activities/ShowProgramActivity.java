/*
 * Shows one stored training program a day at a time. onCreate reads requestId and progId from the
 * intent, and loadProgram fetches the matching ProgramShow from DatabaseHelper. The parse methods
 * then turn its JSON into the static restTimes and programItems lists, renumbering days so they
 * run 1, 2, 3 without gaps. The prev and next buttons swap seven pre-built day fragments into the
 * container, with currentPage, capped by dayCount, choosing the fragment, title and rest-time
 * labels. The header adds the latest program day converted through PersianDate, a floating button
 * shown only when the program carries a non-empty desc value, and a calendar button that either
 * opens the purchase dialog or sets the program as default and restarts the task on the training
 * calendar. onCreate keeps this order: parse first, then the fragments' loadDayItems, then
 * showRestTimes(1).
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentTransaction;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.AttrIds;
import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.InfoDialog;
import app.database.LocaleContextWrapper;
import app.database.PersianDate;

import ir.rensazo.gymShowAthlete.Model.Day;
import ir.rensazo.gymShowAthlete.Model.DayRestTime;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.prefs.AppPrefs;

import timber.log.Timber;

import app.database.ProgramDownloader;

import ui.program.DayFiveFragment;
import ui.program.DayFourFragment;
import ui.program.DayOneFragment;
import ui.program.DaySevenFragment;
import ui.program.DaySixFragment;
import ui.program.DayThreeFragment;
import ui.program.DayTwoFragment;

import wrappers.ContextWrapper2;
import com.bumptech.glide.Glide;

public class ShowProgramActivity extends BaseActivity {

    private Toolbar toolbar;
    private FrameLayout fragmentContainer;
    private ImageView backButton, prevButton, nextButton, reminderButton;
    private TextView titleView, moveRestView, setRestView, dateView, programNameView;
    private AlertDialog dialog;
    private Button dialogOkButton, dialogCancelButton;
    /**
     * Static, so these views are shared at class level: each new instance's bindViews reassigns
     * them, and other classes can reach them by class name.
     */
    public static ImageView shareButton, calendarButton;
    private TextView dialogTitle;

    private ProgramShow program;
    /**
     * currentPage is the 1-based day page on screen and stays between 1 and dayCount once dayCount
     * is set. nextDayNumber is the next day number the parsers expect. dayCount is the length of
     * the last parsed day array and stays 0 when nothing is parsed.
     */
    private int currentPage = 1, nextDayNumber = 1, dayCount;
    private DatabaseHelper programStore;
    /**
     * dayChanged marks whether the day entry being parsed was renumbered. isPremium holds the
     * result of subscriptionChecker.isSyncPending() and, with getProgFree, decides what the
     * calendar button does.
     */
    private boolean dayChanged = false, isPremium;
    /**
     * voiceUrl starts empty, which keeps the floating button hidden unless the newer parser
     * assigns a program's desc value. requestId and progId are reset to "0" in onCreate before the
     * intent extras are read.
     */
    private String progJson, progId, requestId, dayCountText, voiceUrl = "";
    public static String progName;
    private List<ProgramItem> currentItems;

    private AlertDialog.Builder dialogBuilder;
    private InfoDialog infoDialog = new InfoDialog();

    /**
     * These static lists are replaced by initRestTimes on every parse and outlive this instance.
     * When no parse reaches initRestTimes, they keep what an earlier instance left or stay empty.
     */
    public static List<DayRestTime> restTimes = new ArrayList<>();
    public static List<ProgramItem> programItems = new ArrayList<>();

    private Display display;
    private int sdkVersion;
    private int startPage;
    private Day currentDay;

    /**
     * One instance per day page, created with the activity. The navigation handlers reuse these
     * same objects on every page change rather than creating new ones.
     */
    private DayOneFragment dayOneFragment = new DayOneFragment();
    private DayTwoFragment dayTwoFragment = new DayTwoFragment();
    private DayThreeFragment dayThreeFragment = new DayThreeFragment();
    private DayFourFragment dayFourFragment = new DayFourFragment();
    private DayFiveFragment dayFiveFragment = new DayFiveFragment();
    private DaySixFragment daySixFragment = new DaySixFragment();
    private DaySevenFragment daySevenFragment = new DaySevenFragment();

    private String languageCode = AppPrefs.peekInstance().getTokenId();

    public static FloatingActionButton fab;

    private String moveRestText, setRestText;

    private Typeface boldFont;
    private TextView dialogMessage;

    private ProgramDownloader downloader = new ProgramDownloader();
    private DailyResetChecker subscriptionChecker = new DailyResetChecker();
    public static LinearLayout footerLayout;

    /**
     * Builds a fresh dialog on each call and overwrites the dialog field and its button fields. OK
     * dismisses and opens AccountActivity; Cancel only dismisses, and setCancelable(true) also
     * lets the back key close it.
     */
    public void showPurchaseDialog() {
        View dialogView = LayoutInflater.from(this).inflate(R.layout.program_purchase_dialog, null);
        dialogBuilder = new AlertDialog.Builder(this,R.style.CustomAlertDialogTheme)
                .setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        // The decor view is set to right-to-left so the dialog lays out like the activity window,
        // which onCreate also sets to RTL.
        if (dialog.getWindow() != null)
        {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // The transparent background is applied after show(), once the dialog window is in use, so
        // the layout's own background is what appears.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogOkButton = dialogView.findViewById(R.id.dialog_activity_ok_button);
        dialogCancelButton = dialogView.findViewById(R.id.dialog_activity_cancel_button);

        dialogTitle = dialogView.findViewById(R.id.dialog_activity_Title);
        dialogMessage = dialogView.findViewById(R.id.dialog_activity_message);

        // boldFont is assigned in onCreate, so this dialog relies on onCreate having run, which
        // holds for the click handler that opens it.
        dialogTitle.setTypeface(boldFont);

        dialogMessage.setText(R.string.version_dialog_purchase_msg);

        dialogOkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
                Intent i = new Intent(ShowProgramActivity.this, AccountActivity.class);
                // The extra goes in as the string "25", not an int, so the receiver has to read it
                // with getString.
                i.putExtra("trackId","25");
                startActivity(i);
            }
        });
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    /**
     * Looks up each view once. It must run after setContentView, since findViewById searches the
     * inflated layout, and before any method that writes to these fields, such as loadProgram or
     * showRestTimes.
     */
    public void bindViews() {

        toolbar = (Toolbar) findViewById(R.id.show_program_activity_toolbar);
        backButton = (ImageView) findViewById(R.id.show_program_activity_back_button);
        reminderButton = (ImageView) findViewById(R.id.show_program_activity_reminder_button);

        fragmentContainer = (FrameLayout) findViewById(R.id.show_program_activity_fragment_container);
        titleView = (TextView) findViewById(R.id.show_program_activity_title_text_view);

        moveRestView = (TextView) findViewById(R.id.show_program_activity_move_rest_text_view);
        setRestView = (TextView) findViewById(R.id.show_program_activity_set_rest_text_view);
        dateView = (TextView) findViewById(R.id.show_program_activity_date_text_view);

        prevButton = (ImageView) findViewById(R.id.show_program_activity_prev_button);
        nextButton = (ImageView) findViewById(R.id.show_program_activity_next_button);
        shareButton = (ImageView) findViewById(R.id.show_program_activity_share_button);
        calendarButton = (ImageView) findViewById(R.id.show_program_activity_calendar_button);
        programNameView = (TextView) findViewById(R.id.program_manage_program_name_text_view);
        footerLayout = (LinearLayout) findViewById(R.id.show_program_activity_footer_layout);

        fab = (FloatingActionButton) findViewById(R.id.show_program_activity_floating_button);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(base)));
    }
    /**
     * Maps a Calendar.DAY_OF_WEEK value, where 1 is Sunday and 7 is Saturday, to a string
     * resource. 7, and any value outside 1 to 6, falls to the last branch. Example: a Tuesday
     * gives 3 and so dayThreeFragmentRooz.
     */
    public String getDayName(int index) {
        String dayName;

        if (index == 1) {

            dayName = getString(R.string.syncProgramsActivityMsg9);

        } else if (index == 2) {
            dayName = getString(R.string.dayTwoFragmentDoy);
        } else if (index == 3) {
            dayName = getString(R.string.dayThreeFragmentRooz);

        } else if (index == 4) {
            dayName = getString(R.string.montadiniProgramActivityTctv11);

        } else if (index == 5) {
            dayName = getString(R.string.dayFiveFragmentRooz);

        } else if (index == 6) {
            dayName = getString(R.string.showHistoryFragmentMshSha);

        } else {
            dayName = getString(R.string.dayOneFragmentYek);
        }

        return dayName;
    }

    /**
     * Maps currentDay.getDayImg() to a label: 1 to 6 each pick their own resource, and 7 or any
     * other value, including 0 or a negative, gives daySevenFragmentCezaa. The navigation handlers
     * use the same resources as page titles, so value 2 gives the same text as page 2's title.
     */
    public String getDayImageLabel(int index) {
        String dayImgLabel;

        if (index == 1) {

            dayImgLabel = getString(R.string.dayOneFragmentCezaa);

        } else if (index == 2) {
            dayImgLabel = getString(R.string.dayTwoFragmentCezaa);

        } else if (index == 3) {
            dayImgLabel = getString(R.string.dayThreeFragmentCezaa);

        } else if (index == 4) {
            dayImgLabel = getString(R.string.dayFourFragmentCezaa);

        } else if (index == 5) {
            dayImgLabel = getString(R.string.dayFiveFragmentCezaa);

        } else if (index == 6) {
            dayImgLabel = getString(R.string.daySixFragmentCezaa);

        } else {
            dayImgLabel = getString(R.string.daySevenFragmentCezaa);
        }

        return dayImgLabel;
    }
    /**
     * Writes one line into dateView: the showProgramActivityDbs prefix, then either the weekday,
     * Persian day, month and year with the day label in parentheses, or --- when there is no
     * currentDay or its text does not parse. It needs bindViews to have run, since it writes to
     * dateView.
     */
    public void showProgramDate() {

        String programDate = getString(R.string.showProgramActivityDbs) +" "+"";

        if (currentDay!=null) {

            Date date;
            Calendar cal = Calendar.getInstance();
            // The stored day text must begin with a yyyy-MM-dd date. parse reads from the start of
            // the string and ignores trailing text, and throws ParseException when the start does
            // not match, which leads to ---.
            DateFormat dfmt = new SimpleDateFormat("yyyy-MM-dd");
            try {
                date = dfmt.parse(currentDay.getDayTxt());

                cal.setTime(date);
                int day = cal.get(Calendar.DATE);
                // Calendar.MONTH is zero-based, so January reaches setGregorianDate as 0, while
                // DATE and YEAR are passed as read.
                int month = cal.get(Calendar.MONTH);
                int year = cal.get(Calendar.YEAR);

                // Retrieve day name
                int dayName = cal.get(Calendar.DAY_OF_WEEK);

                PersianDate pDate = new PersianDate();


                pDate.setGregorianDate(year, month, day);

                // All of these parts are appended after the prefix, each separated by a single
                // space.
                programDate += getDayName(dayName) + " " +
                        pDate.getDayPart() + " "
                        + pDate.getMonthPart()
                        + " "
                        + pDate.getYearPart()
                        + " " + "(" + getDayImageLabel(currentDay.getDayImg()) + ")";

            } catch (ParseException e) {

                programDate += "---";
            }
        } else {

            programDate += "---";
        }

        dateView.setText(programDate);
    }

    /**
     * Replaces programItems, currentItems and restTimes with new lists, so items from an earlier
     * parse are dropped. It fills restTimes with seven entries, for day numbers 1 to 7, each with
     * the default values 30 and 120. The parsers overwrite entries by position, so entries past
     * the program's day count keep these defaults. Because the lists are replaced rather than
     * cleared, any code still holding an old list object keeps its old contents.
     */
    public void initRestTimes() {
        programItems = new ArrayList<>();
        currentItems = new ArrayList<>();
        restTimes = new ArrayList<>();
        DayRestTime dRest1 = new DayRestTime("1", "30", "120");
        DayRestTime dRest2 = new DayRestTime("2", "30", "120");
        DayRestTime dRest3 = new DayRestTime("3", "30", "120");
        DayRestTime dRest4 = new DayRestTime("4", "30", "120");
        DayRestTime dRest5 = new DayRestTime("5", "30", "120");
        DayRestTime dRest6 = new DayRestTime("6", "30", "120");
        DayRestTime dRest7 = new DayRestTime("7", "30", "120");
        restTimes.add(dRest1);
        restTimes.add(dRest2);
        restTimes.add(dRest3);
        restTimes.add(dRest4);
        restTimes.add(dRest5);
        restTimes.add(dRest6);
        restTimes.add(dRest7);
    }
    /**
     * Reads progJson in the newer layout: an array whose first element holds desc, stored as
     * voiceUrl, and prog, a string holding the day array. Any JSONException here, such as a first
     * element without desc, hands the whole job to parseProgramItemsLegacy. That method calls
     * initRestTimes again, so it discards items this pass had already added. Only element 0 of the
     * outer array is read.
     */
    public void parseProgramItemsJson() {
        JSONObject programItemsObject = new JSONObject();
        JSONArray programItemsArray;

        JSONObject programItemObject = new JSONObject();


        try {
            // initialize program items JSON array
            programItemsArray = new JSONArray(progJson);

            Timber.tag("programJsonStr").d(progJson);

            Timber.tag("pname").d("" + programItemsArray.toString());

            // reset model class lists and default rest times
            initRestTimes();


            // getJSONObject(0) throws JSONException on an empty outer array, which also leads to
            // the legacy parser.
            JSONObject pi = programItemsArray.getJSONObject(0);
            String progDesc = pi.getString("desc");
            String progItems = pi.getString("prog");


            voiceUrl = progDesc;


            // The prog value is JSON text inside a string, so it is parsed a second time to get
            // the day array. Each day's items and each item's sets are handled the same way.
            JSONArray pia = new JSONArray(progItems);
            nextDayNumber = 1;
            // read programItemsArray here
            for (int index = 0; index < pia.length(); index++) {
                // This is assigned on every pass with the same value. With an empty day array the
                // loop never runs, and dayCount keeps its previous value.
                dayCount = pia.length();
                // create a JSONObject for day
                JSONObject programItemObj = pia.getJSONObject(index);

                // initialize rest time values
                String dayCircRest = programItemObj.getString("day");
                String setRestVal = programItemObj.getString("setRest");
                String moveRestVal = programItemObj.getString("moveRest");
                String dayItems = programItemObj.getString("items");
                Timber.tag("items231").d(dayItems);
                // renumber a day that is out of sequence
                if (Integer.parseInt(dayCircRest) == nextDayNumber) {
                    dayChanged = false;
                    nextDayNumber++;
                } else {
                    dayCircRest = nextDayNumber + "";
                    dayChanged = true;
                }
                // restTimes is indexed by position in the day array, not by day number, and holds
                // seven entries. The day array can therefore have at most seven entries, or
                // get(index) throws IndexOutOfBoundsException.
                restTimes.get(index).setDay(dayCircRest);
                restTimes.get(index).setSetRest(setRestVal);
                restTimes.get(index).setMoveRest(moveRestVal);
                JSONArray eiArray = new JSONArray(dayItems);
                // change exercise list for each circuit day
                currentItems = new ArrayList<>();
                for (int ia = 0; ia < eiArray.length(); ia++) {
                    JSONObject progItemObj = eiArray.getJSONObject(ia);

                    String dayVal = progItemObj.getString("day");
                    String posVal = progItemObj.getString("pos");

                    String typeVal = progItemObj.getString("type");
                    String nameVal = progItemObj.getString("name");
                    String moveIdVal = progItemObj.getString("id");
                    String moveWorkoutVal = progItemObj.getString("workout");
                    String moveSetsVal = progItemObj.getString("sets");

                    String moveTimeVal = progItemObj.getString("time");
                    String moveDesc = progItemObj.getString("desc");
                    String moveVoice = progItemObj.getString("voice");

                    // sets is turned into a JSONArray and handed to ProgramItem in that form,
                    // while every other field goes in as a string.
                    JSONArray epi = new JSONArray(moveSetsVal);


                    ProgramItem item = new ProgramItem(dayVal, posVal, typeVal, nameVal, moveIdVal, moveWorkoutVal, epi,
                            moveTimeVal, moveDesc, moveVoice);
                    currentItems.add(item);
                }
                // Debug logging only; neither this loop nor the one after the day loop changes any
                // list.
                for (int ia = 0; ia < currentItems.size(); ia++) {
                    ProgramItem moveItem = currentItems.get(ia);
                    Timber.tag("mitems11").d(moveItem.getMoveDay() + " " + moveItem.getMovePos() + " " + moveItem.getMoveType() + " " +
                            moveItem.getMoveName() + " " + moveItem.getMoveId() + " " + moveItem.getMoveSets());

                }

                // move the items of a renumbered day to its new number
                if (dayChanged == true) {
                    // Each item's own day field is overwritten with the new number, so items of a
                    // renumbered day follow it to its new page. nextDayNumber is advanced here
                    // because the else branch above does not, so both branches move it exactly
                    // once per day.
                    for (int ia = 0; ia < currentItems.size(); ia++) {

                        currentItems.get(ia).setMoveDay(dayCircRest);
                    }
                    nextDayNumber++;
                }

                // programItems gathers the items of all days in the order the days were read.
                programItems.addAll(currentItems);
            }
            for (int ia = 0; ia < programItems.size(); ia++) {
                ProgramItem moveItem = programItems.get(ia);
                Timber.tag("mitems").d(moveItem.getMoveDay() + " " + moveItem.getMovePos() + " " + moveItem.getMoveType() + " " +
                        moveItem.getMoveName() + " " + moveItem.getMoveId() + " " + moveItem.getMoveSets());

            }

        } catch (JSONException e) {

            Timber.tag("parseProgramItemsJson").d("yes");
            // The fallback re-reads the same progJson as a bare day array.
            parseProgramItemsLegacy();

        }
    }

    /**
     * Walks the days the same way as parseProgramItemsJson, but here progJson itself is the day
     * array and there is no desc, so voiceUrl is left as it was. Failures are only printed, and
     * the lists keep whatever state they had reached; for example, restTimes keeps defaults for
     * days not yet read.
     */
    public void parseProgramItemsLegacy() {
        JSONObject programItemsObject = new JSONObject();
        JSONArray programItemsArray;


        try {
            // initialize program items JSON array
            programItemsArray = new JSONArray(progJson);

            Timber.tag("programJsonStr").d(progJson);

            Timber.tag("pname").d("" + programItemsArray.toString());
            initRestTimes();
            nextDayNumber = 1;
            // read programItemsArray here
            for (int index = 0; index < programItemsArray.length(); index++) {
                // As in the newer parser, an empty array leaves dayCount at its previous value.
                dayCount = programItemsArray.length();
                // create a JSONObject for day
                JSONObject programItemObj = programItemsArray.getJSONObject(index);

                // initialize rest time values
                String dayCircRest = programItemObj.getString("day");
                String setRestVal = programItemObj.getString("setRest");
                String moveRestVal = programItemObj.getString("moveRest");
                String dayItems = programItemObj.getString("items");
                Timber.tag("items231").d(dayItems);
                // renumber a day that is out of sequence
                if (Integer.parseInt(dayCircRest) == nextDayNumber) {
                    dayChanged = false;
                    nextDayNumber++;
                } else {
                    dayCircRest = nextDayNumber + "";
                    dayChanged = true;
                }
                // The at-most-seven-days rule of the newer parser applies here as well, because
                // restTimes has seven entries.
                restTimes.get(index).setDay(dayCircRest);
                restTimes.get(index).setSetRest(setRestVal);
                restTimes.get(index).setMoveRest(moveRestVal);
                JSONArray eiArray = new JSONArray(dayItems);
                // change exercise list for each circuit day
                currentItems = new ArrayList<>();
                for (int ia = 0; ia < eiArray.length(); ia++) {
                    JSONObject progItemObj = eiArray.getJSONObject(ia);

                    String dayVal = progItemObj.getString("day");
                    String posVal = progItemObj.getString("pos");
                    String typeVal = progItemObj.getString("type");
                    String nameVal = progItemObj.getString("name");
                    String moveIdVal = progItemObj.getString("id");
                    String moveWorkoutVal = progItemObj.getString("workout");
                    String moveSetsVal = progItemObj.getString("sets");

                    String moveTimeVal = progItemObj.getString("time");
                    String moveDesc = progItemObj.getString("desc");
                    String moveVoice = progItemObj.getString("voice");

                    JSONArray epi = new JSONArray(moveSetsVal);


                    ProgramItem item = new ProgramItem(dayVal, posVal, typeVal, nameVal, moveIdVal, moveWorkoutVal, epi,
                            moveTimeVal, moveDesc, moveVoice);
                    currentItems.add(item);
                }
                for (int ia = 0; ia < currentItems.size(); ia++) {
                    ProgramItem moveItem = currentItems.get(ia);
                    Timber.tag("mitems11").d(moveItem.getMoveDay() + " " + moveItem.getMovePos() + " " + moveItem.getMoveType() + " " +
                            moveItem.getMoveName() + " " + moveItem.getMoveId() + " " + moveItem.getMoveSets());

                }

                // move the items of a renumbered day to its new number
                if (dayChanged == true) {
                    for (int ia = 0; ia < currentItems.size(); ia++) {

                        currentItems.get(ia).setMoveDay(dayCircRest);
                    }
                    nextDayNumber++;
                }

                programItems.addAll(currentItems);
            }
            for (int ia = 0; ia < programItems.size(); ia++) {
                ProgramItem moveItem = programItems.get(ia);
                Timber.tag("mitems").d(moveItem.getMoveDay() + " " + moveItem.getMovePos() + " " + moveItem.getMoveType() + " " +
                        moveItem.getMoveName() + " " + moveItem.getMoveId() + " " + moveItem.getMoveSets());

            }

        } catch (JSONException e) {
            e.printStackTrace();

        }
    }
    /**
     * Fetches the program for the current requestId and progId. When none matches, nothing
     * changes: progName keeps its previous static value and voiceUrl stays empty. Otherwise it
     * fills the header, looks up the latest day, shows its date and parses the JSON into the
     * static lists. It needs programStore and the bound views, so onCreate calls it after
     * bindViews and after creating DatabaseHelper.
     */
    public void loadProgram() {


        program = programStore.getProgramByRequestAndProg(requestId, progId);

        if (program != null) {
            progName = program.getProgName();

            programNameView.setText(progName);
            dayCountText = program.getDayCount();
            progJson = program.getProgJson();
            // parseIntSafe turns a non-numeric id into 0 instead of throwing, so the lookup then
            // runs with id 0.
            currentDay = programStore.getLatestProgramDay(parseIntSafe(program.getProgId()));
            showProgramDate();

            parseProgramItemsJson();

        }
    }

    /**
     * day is 1-based, so day 3 reads restTimes index 2. When restTimes has fewer than day entries,
     * for example an empty list because nothing was parsed, both labels get --- instead. Values
     * are shown as stored strings between the label prefix and secondsLabel, so a stored 45 reads
     * as prefix, 45, seconds label.
     */
    public void showRestTimes(int day) {

        moveRestText = getString(R.string.programIntroActivityTtBetwMove);
        setRestText = getString(R.string.programIntroActivityTtBetwSet);
        if (restTimes.size() >= day)
        {
            moveRestText += " " + restTimes.get(day - 1).getMoveRest() + " " + getString(R.string.secondsLabel);
            setRestText += " " + restTimes.get(day - 1).getSetRest() + " " + getString(R.string.secondsLabel);
        } else {

            moveRestText += " " + "---";
            setRestText += " " + "---";
        }

        moveRestView.setText(moveRestText);
        setRestView.setText(setRestText);
    }
    /**
     * Examples: "12" gives 12, and "abc" gives 0. Integer.parseInt also throws
     * NumberFormatException for null, so null gives 0 as well.
     */
    public int parseIntSafe(String num) {
        int res = 0;
        try {
            res = Integer.parseInt(num);
        } catch (NumberFormatException e) {
            // not a number: fall back to 0
        }

        return res;
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_show_program);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // lock screen in portrait mode, except on API 26
        sdkVersion = android.os.Build.VERSION.SDK_INT;
        // Portrait is locked on every API level except 26, where the orientation is left as the
        // system decides.
        if (sdkVersion != 26) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // display is kept for InfoDialog.show and ProgramDownloader.open in the click handlers
        // below.
        display = getWindowManager().getDefaultDisplay();

        bindViews();
        programStore = new DatabaseHelper(this);
        isPremium = subscriptionChecker.isSyncPending();
        nextDayNumber = 1;
        dayChanged = false;
        requestId = "0";
        progId = "0";
        // Without any extras, loadProgram is skipped entirely, and both ids stay "0" when only one
        // of them is missing.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {

            if (extras.getString("requestId") != null) {

                requestId = extras.getString("requestId");
            }

            if (extras.getString("progId") != null) {

                progId = extras.getString("progId");
            }
            loadProgram();

        }
        // These run after loadProgram, so the static programItems and restTimes lists are already
        // filled, or left as before, when each fragment loads.
        dayOneFragment.loadDayItems();
        dayTwoFragment.loadDayItems();
        dayThreeFragment.loadDayItems();
        dayFourFragment.loadDayItems();
        dayFiveFragment.loadDayItems();
        daySixFragment.loadDayItems();
        daySevenFragment.loadDayItems();


        // boldFont is stored in a field because showPurchaseDialog uses it too; the other two
        // typefaces are only needed here.
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        Typeface veryLightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        Typeface lightFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        programNameView.setTypeface(boldFont);
        moveRestView.setTypeface(veryLightFont);
        setRestView.setTypeface(veryLightFont);
        dateView.setTypeface(lightFont);
        setSupportActionBar(toolbar);


        // This Handler is created on the main thread in onCreate, so the Runnable runs there 50 ms
        // later, after onCreate has returned.
        Handler handler = new Handler();

        handler.postDelayed(new Runnable() {
            public void run() {

                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayOneFragment);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
                // The first page's title uses the same resource getDayImageLabel returns for 1.
                titleView.setText(getString(R.string.dayOneFragmentCezaa));
            }
        }, 50);

        startPage = 0;
        // Shows day 1's rest times immediately, before the delayed fragment commit, matching
        // currentPage's initial value of 1.
        showRestTimes(1);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        // Moves forward only while currentPage is below dayCount. On the last page, or when
        // dayCount is 0, currentPage stays put and the matching branch re-commits the same
        // fragment. Example with dayCount 3: taps go 1 to 2 to 3, then further taps stay on 3.
        // Only the branch equal to the new currentPage runs, and pages above 7 have no branch.
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentPage <= dayCount - 1) {
                    currentPage++;
                }
                if (currentPage == 1) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.next_enter_anim,
                            R.anim.next_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayOneFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayOneFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 2) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.next_enter_anim,
                            R.anim.next_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayTwoFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayTwoFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 3) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.next_enter_anim,
                            R.anim.next_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayThreeFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayThreeFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 4) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.next_enter_anim,
                            R.anim.next_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayFourFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayFourFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 5) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.next_enter_anim,
                            R.anim.next_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayFiveFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayFiveFragmentCezaa));
                    showRestTimes(currentPage);
                }

                if (currentPage == 6) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.next_enter_anim,
                            R.anim.next_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, daySixFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.daySixFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 7) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.next_enter_anim,
                            R.anim.next_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, daySevenFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.daySevenFragmentCezaa));
                    showRestTimes(currentPage);
                }

            }
        });

        // Mirrors the next handler with the prev animations. It stops at page 1, where a tap
        // re-commits dayOneFragment, and it needs no dayCount check since it only moves down.
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (currentPage > 1) {
                    currentPage--;
                }
                if (currentPage == 1) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.prev_enter_anim,
                            R.anim.prev_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayOneFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayOneFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 2) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.prev_enter_anim,
                            R.anim.prev_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayTwoFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayTwoFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 3) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.prev_enter_anim,
                            R.anim.prev_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayThreeFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayThreeFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 4) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.prev_enter_anim,
                            R.anim.prev_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayFourFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayFourFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 5) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.prev_enter_anim,
                            R.anim.prev_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, dayFiveFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.dayFiveFragmentCezaa));
                    showRestTimes(currentPage);
                }

                if (currentPage == 6) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.prev_enter_anim,
                            R.anim.prev_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, daySixFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.daySixFragmentCezaa));
                    showRestTimes(currentPage);
                }
                if (currentPage == 7) {
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setCustomAnimations(R.anim.prev_enter_anim,
                            R.anim.prev_exit_anim);
                    fragmentTransaction.replace(R.id.show_program_activity_fragment_container, daySevenFragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                    titleView.setText(getString(R.string.daySevenFragmentCezaa));
                    showRestTimes(currentPage);
                }

            }
        });

        // reminderId goes in as the int 6, so the receiver has to read it with getIntExtra.
        reminderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(ShowProgramActivity.this, ReminderDailyActivity.class);
                i.putExtra("reminderId",6);
                startActivity(i);

            }
        });

        // The share button shows InfoDialog with this activity and the default display, not any
        // program data.
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                infoDialog.show(ShowProgramActivity.this,display);
            }
        });

        // This runs after loadProgram, so voiceUrl already holds the parsed desc when there is
        // one. null, an empty string or the literal text null all hide the button.
        if (voiceUrl == null) {
            fab.hide();
        }
        else if (voiceUrl.equals("") | voiceUrl.equals("null")) {

            fab.hide();
        }
        else {
            fab.show();
        }

        // The click passes voiceUrl as it is at click time, which is the value the visibility
        // check above saw.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloader.open(ShowProgramActivity.this,display,voiceUrl);
            }
        });
        // A program whose getProgFree() is 0 needs isPremium for the calendar to open; otherwise
        // the purchase dialog appears. The non-short-circuit & evaluates both sides, which here
        // only reads values. program must be non-null, which holds only when loadProgram found a
        // match.
        calendarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if ((program.getProgFree()==0) & (!isPremium)) {
                    showPurchaseDialog();
                }
                else {

                    // The request id is turned into a string by concatenation before being stored
                    // as the default program.
                    programStore.setDefaultProgram("" + program.getRequestId(), program.getProgId());

                    Intent i = new Intent(ShowProgramActivity.this, TrainingCalendarActivity.class);

                    // CLEAR_TASK together with NEW_TASK clears the existing task before the
                    // calendar starts, so this activity finishes and the calendar becomes the
                    // task's root.
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(i);
                    // The calendar animations replace the default transition for this one start
                    // call.
                    overridePendingTransition(R.anim.calendar_enter_anim, R.anim.calendar_exit_anim);

                }
            }
        });
        // Shakes the calendar button for two seconds when the activity opens; repeat(0) adds no
        // extra runs.
        YoYo.with(Techniques.Shake)
                .duration(2000)
                .repeat(0)
                .playOn(calendarButton);

    }


    @Override
    protected void onPause() {
        super.onPause();

        // Glide's memory cache is cleared only when the activity is finishing, not on an ordinary
        // pause. onPause already runs on the main thread, which Glide's clearMemory requires, so
        // runOnUiThread runs the Runnable at once.
        if (isFinishing()) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(ShowProgramActivity.this).clearMemory();
                }

            });
        }
    }


}
