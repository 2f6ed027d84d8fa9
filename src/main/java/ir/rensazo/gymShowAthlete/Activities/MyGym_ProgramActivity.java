/*
 * Hosts two program tabs in a view pager and lets the user wipe all downloaded programs. onCreate
 * binds the views, reads the entry type and starting tab from the intent extras, builds the pager
 * and wires back navigation. The delete button opens a confirmation dialog. Its accept action
 * clears the program tables, deletes and cancels the stored alarms, empties six private media
 * directories and reloads both tab fragments. The adapter, fragments, tab layout and the tab and
 * reload flags are public static fields, so other classes can reach them; onCreate, the back
 * button and onBackPressed all reset currentTab.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.bumptech.glide.Glide;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import app.database.LocaleContextWrapper;
import app.database.DatabaseHelper;
import ir.rensazo.gymShowAthlete.Model.AlarmOld;
import ir.rensazo.gymShowAthlete.R;
import app.adapters.TabsPagerAdapter;
import app.prefs.AppConfig;
import ir.rensazo.gymShowAthlete.fragments.program.FirstProgramTabFragment;
import ir.rensazo.gymShowAthlete.fragments.program.SecondProgramTabFragment;
import alarms.AlarmScheduler;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows the user's gym programs in tabs.
 */
public class MyGym_ProgramActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private ImageView backButton;
    private ImageView deleteButton;
    /**
     * These are replaced each time setupViewPager runs, so they always point at the pager of the
     * most recently created instance.
     */
    public static TabsPagerAdapter pagerAdapter;
    public static FirstProgramTabFragment tab1Fragment;
    public static SecondProgramTabFragment tab2Fragment;
    public static TabLayout tabLayout;
    private ViewPager viewPager;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private TextView acceptButton;
    private TextView dismissButton;
    private TextView alertTitle;
    private TextView alertText;
    /**
     * With "1", back navigation just finishes this activity; any other value restarts MainActivity
     * as a fresh task. onCreate resets the value to "3" before reading the extras, so without an
     * enterType extra the restart path is taken.
     */
    private String enterType = "1";
    private DatabaseHelper database;

    /**
     * This class sets pendingTab and restartPending only in the back button handler; currentTab
     * picks the page that setupViewPager selects.
     */
    public static int pendingTab, currentTab;
    public static Boolean restartPending;

    /**
     * Cleared in onCreate and in onResume; nothing in this class sets it to true.
     */
    public static  boolean reloadPending = false;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Same locale and inflation wrapping as the other activities, applied before any view is
        // inflated.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mygym_program);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        bindViews();
        getWindowManager().getDefaultDisplay();
        setSupportActionBar(toolbar);

        // Static values survive from earlier instances, so they are reset here before the extras
        // can override them.
        reloadPending = false;
        currentTab = 0;
        enterType = "3";

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if(extras.getString("enterType") != null) {
                enterType = extras.getString("enterType");
            }
            if(extras.getString("curTab") != null) {
                // A non-numeric curTab becomes tab 0 through parseTabIndex instead of throwing.
                currentTab = parseTabIndex(extras.getString("curTab"));
            }
        }

        // setupViewPager reads currentTab and the bound views, so it must run after bindViews and
        // after the extras are parsed.
        setupViewPager();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resets the shared tab state to the first tab and marks a restart as pending
                // before leaving.
                pendingTab = 0;
                currentTab = 0;
                restartPending = true;
                if(enterType.equals("1")) {
                    finish();
                } else {
                    // CLEAR_TASK together with NEW_TASK drops the whole current task, so
                    // MainActivity starts alone and this activity can't be returned to.
                    Intent intent = new Intent(MyGym_ProgramActivity.this, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * Clears each downloaded program table, then removes and cancels every stored alarm, then
     * deletes the files in six private directories. The alarms are read before the database is
     * closed, because each alarm's id is needed for both the database delete and the scheduler
     * cancel.
     */
    private void deleteDownloadedFiles() {
        database = new DatabaseHelper(MyGym_ProgramActivity.this);
        database.deleteAllPrograms();
        database.deleteAllProgramDays();
        database.deleteAllProgramExercises();
        database.deleteAllProgramSets();
        database.deleteAllProgramMedia();
        database.deleteAllProgramNotes();
        List<AlarmOld> alarmListInfo = new ArrayList<>();
        if (!database.getAlarms().isEmpty()) {
            alarmListInfo.addAll(database.getAlarms());
        }
        if (!alarmListInfo.isEmpty()) {
            for (int index = 0; index < alarmListInfo.size(); index++) {
                AlarmOld alarmInfo = alarmListInfo.get(index);
                // The alarm id is appended to the reminder content URI; for example id 7 gives
                // that URI followed by /7, and this URI tells the scheduler which alarm to cancel.
                Uri uri = ContentUris.withAppendedId(AppConfig.reminderUri, Long.parseLong("" + alarmInfo.getAlarmId()));
                database.deleteAlarm(alarmInfo.getAlarmId());
                AlarmScheduler rm = new AlarmScheduler();
                rm.cancelAlarm(MyGym_ProgramActivity.this, uri);
            }
        }
        // The database is closed before the file deletion, which does not use it.
        database.close();
        // Only the files directly inside each directory are deleted. The boolean result of delete
        // is not checked, so a file that can't be removed is skipped without notice.
        File recordManagerDir = getDir("videos_gymshow", Context.MODE_PRIVATE);
        if (recordManagerDir.isDirectory()) {
            String[] children = recordManagerDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(recordManagerDir, children[i]).delete();
            }
        }
        File recordManagerDirTmp = getDir("thumbs_gymshow", Context.MODE_PRIVATE);
        if (recordManagerDirTmp.isDirectory()) {
            String[] children = recordManagerDirTmp.list();
            for (int i = 0; i < children.length; i++) {
                new File(recordManagerDirTmp, children[i]).delete();
            }
        }
        File bonesDir = getDir("bones", Context.MODE_PRIVATE);
        if (bonesDir.isDirectory()) {
            String[] children = bonesDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(bonesDir, children[i]).delete();
            }
        }
        File voicesDir = getDir("voices", Context.MODE_PRIVATE);
        if (voicesDir.isDirectory()) {
            String[] children = voicesDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(voicesDir, children[i]).delete();
            }
        }
        File coachMediaDir = getDir("videos_coach", Context.MODE_PRIVATE);
        if (coachMediaDir.isDirectory()) {
            String[] children = coachMediaDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(coachMediaDir, children[i]).delete();
            }
        }
        File coachMediaThumbsDir = getDir("thumbs_coach", Context.MODE_PRIVATE);
        if (coachMediaThumbsDir.isDirectory()) {
            String[] children = coachMediaThumbsDir.list();
            for (int i = 0; i < children.length; i++) {
                new File(coachMediaThumbsDir, children[i]).delete();
            }
        }
    }


    /**
     * Reuses the shared alert layout and swaps its accept label, title, text and image for the
     * delete-program strings and drawable.
     */
    private void showDeleteDialog() {
        final View alertDialogLayout = LayoutInflater.from(this).inflate(R.layout.alert_dialog_fill_profile, null);
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setView(alertDialogLayout);
        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // The window background is set to transparent so that only the inflated layout is drawn.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView coachImg = alertDialogLayout.findViewById(R.id.coach_verify);
        acceptButton = alertDialogLayout.findViewById(R.id.accept_btn);
        dismissButton = alertDialogLayout.findViewById(R.id.dismiss_btn);
        alertTitle = alertDialogLayout.findViewById(R.id.alert_title);
        alertText = alertDialogLayout.findViewById(R.id.alert_text);

        acceptButton.setText(getString(R.string.delete_programs_accept));
        alertTitle.setText(getString(R.string.delete_programs_title));
        alertText.setText(getString(R.string.delete_programs_txt));
        coachImg.setImageResource(R.drawable.coach_wait);

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Deletion runs before both reloads, so the fragments reload after the tables and
                // files have been cleared; the dialog closes last.
                deleteDownloadedFiles();
                tab2Fragment.reload();
                tab1Fragment.reload();
                dialog.dismiss();
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Must run before setupViewPager, which uses tabLayout, viewPager and deleteButton.
     */
    public void bindViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar_id);
        backButton = (ImageView) findViewById(R.id.back_btn);
        deleteButton = (ImageView) findViewById(R.id.delete_btn);

        tabLayout = (TabLayout) findViewById(R.id.tabLayout_id);
        viewPager = (ViewPager) findViewById(R.id.tabs_viewPager_id);
    }

    /**
     * Creates new fragments and a new adapter, attaches them and selects currentTab.
     */
    public void setupViewPager() {
        tab1Fragment = new FirstProgramTabFragment();
        tab2Fragment = new SecondProgramTabFragment();

        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(tab1Fragment, getString(R.string.program_tab1));
        pagerAdapter.addFragment(tab2Fragment, getString(R.string.program_tab2));

        viewPager.setAdapter(pagerAdapter);
        // A limit of 1 keeps the neighbouring page alive, so with two tabs both fragments stay
        // created.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(currentTab);

        // setupWithViewPager creates the tabs that setupTabs styles, so this call has to come
        // after it.
        setupTabs();

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                showDeleteDialog();
            }
        });
    }

    /**
     * Replaces each tab's view with an inflated TextView that uses the bundled asset font, white
     * text and centred gravity; the font is loaded from the assets once for each tab.
     */
    public void setupTabs(){

        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TextView tv = (TextView) LayoutInflater.from(this).inflate(R.layout.custom_tab2, null);
            tv.setTypeface(Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf"));
            tv.setTextColor(getResources().getColor(R.color.white));
            tv.setGravity(Gravity.CENTER);
            tabLayout.getTabAt(i).setCustomView(tv);
        }

    }

    /**
     * Returns 0 for any string that Integer.parseInt rejects: "2" gives 2, while "two" gives 0.
     * onCreate checks for null before calling.
     */
    public int parseTabIndex(String curTab) {
        try {
            return Integer.parseInt(curTab);
        }catch(NumberFormatException nfe) {
            return 0;
        }
    }

    /**
     * Navigates the same way as the back button, but leaves pendingTab and restartPending
     * unchanged.
     */
    @Override
    public  void onBackPressed() {
        currentTab = 0;
        if(enterType.equals("1")) {
            finish();
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Glide's memory cache is cleared only when the activity is really finishing. clearMemory must
     * run on the main thread, and runOnUiThread runs it at once when the caller is already on that
     * thread.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(MyGym_ProgramActivity.this).clearMemory();
                }
            });
        }
    }


    /**
     * Only clears reloadPending; no reload is started from here.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(reloadPending) {
            reloadPending = false;
        }
    }
}
