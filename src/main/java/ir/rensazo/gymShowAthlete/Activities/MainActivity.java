/*
 * Hosts the main tabbed screen. A BottomNavigationView swaps reused fragment instances into
 * fragment_container, and its tv item starts GymshowTvActivity instead. Many public methods only
 * forward to the home, program or account fragment so that other code can reach them through this
 * activity. onCreate picks the first tab from an "enterType" value in the intent extras or the
 * deep-link query, and then calls restartChecks. The startup popups share the static checkPending
 * flag: each check that shows a dialog clears it so that later checks are skipped. Cancelling the
 * new-program dialog runs restartChecks again so the chain can continue.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;

import app.billing.BillingHelper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import app.goal.ui.GoalProgressFragment;
import app.goal.ui.HomeFragment;
import app.goal.ui.ProgramData;
import app.goal.ui.SubscriptionFragment;

import app.database.AccessChecker;
import app.database.AccountPlanDialog;
import app.database.AppRatingDialog;
import app.database.LocaleContextWrapper;
import app.database.StartupChecker;
import app.database.SyncDialog;

import ir.rensazo.gymShowAthlete.R;

import base.BaseActivity;

import app.prefs.AppPrefs;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.AccountPlan;

import java.util.ArrayList;
import java.util.List;

import wrappers.ContextWrapper2;

public class MainActivity extends BaseActivity {

    /**
     * These flags are static, so every MainActivity instance shares them; onCreate resets
     * exitPending and firstLaunch, and checkPending gates the startup popup chain.
     */
    public static boolean introShown = false,
            exitPending = false,
            firstLaunch = true,
            checkPending = true;

    private BottomNavigationView bottomNav;

    /**
     * Each tab uses one fragment instance per activity, and replace swaps these same objects back
     * in; programFragment is static, so it is shared across activity instances.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private GoalProgressFragment scheduleFragment = new GoalProgressFragment();
    private SubscriptionFragment accountFragment = new SubscriptionFragment();
    public static ProgramData programFragment = new ProgramData();

    private Display display;
    private TextView messageView, subMessageView, confirmButton, cancelButton;
    private ImageView dialogIcon;
    private Typeface boldFont;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    private AppRatingDialog promoDialog;
    private AccessChecker notificationAccessChecker;
    private StartupChecker startupChecker = new StartupChecker();
    /**
     * Static and created once, so its state carries over when the activity is recreated.
     */
    public static AccountPlanDialog popupManager = new AccountPlanDialog();

    /**
     * "2" opens the courses tab, "4" the program tab and "5" the account tab; any other value
     * opens home.
     */
    private String enterType = "0"; //نحوه باز شدن صفخه

    /**
     * Walks the view tree depth-first and gives every TextView leaf the Light typeface; a new
     * Typeface is loaded from assets for each TextView, and any exception ends the walk without
     * rethrowing.
     */
    public static void applyFont(final Context context, final View root) {
        try {
            if (root instanceof ViewGroup) {
                ViewGroup viewGroup = (ViewGroup) root;
                for (int i = 0; i < viewGroup.getChildCount(); i++)
                    applyFont(context, viewGroup.getChildAt(i));
            } else if (root instanceof TextView)
                ((TextView) root).setTypeface(Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf"));
        } catch (Exception e) {
        }
    }

    /**
     * Re-arms checkPending before both passes. checkAccountStatus runs first because it can clear
     * the flag, and then no popup in runStartupChecks is shown on that pass.
     */
    public void restartChecks() {

        checkPending = true;
        checkAccountStatus();
        runStartupChecks();
    }

    public void reloadProgramTab() {
        programFragment.reloadProgram();
    }

    public void resumeProgramTab() {
        programFragment.resumeProgram();
    }

    /**
     * Checks run in a fixed order: rating, notification access, days dialog, plan dialog,
     * new-program dialog, then news checks. While checkPending is true, the first check that shows
     * something clears it. Example: with getShowComment true, the rating dialog opens and every
     * later gated check is skipped.
     */
    public void runStartupChecks() {
        if ((AppPrefs.peekInstance().getShowComment()) & checkPending) {
            checkPending = false;
            promoDialog = new AppRatingDialog();
            promoDialog.showRatingDialog(MainActivity.this, display, 1);
        }

        if ((AppPrefs.peekInstance().getShowNotifPer()) & checkPending) {
            notificationAccessChecker = new AccessChecker();
            // A true result leaves checkPending set so the later checks still run; false clears it
            // and stops them.
            if (notificationAccessChecker.checkAccess(MainActivity.this, display, false, true)) {
            } else {
                checkPending = false;
            }
        }

        if (checkPending) {
            if (popupManager.maybeShowDaysDialog(MainActivity.this)) {
                checkPending = false;
            }
        }

        // Only the first AccountPlan in accountPlans is offered; the isEmpty test needs the list
        // that onCreate creates before restartChecks.
        if (checkPending && !accountPlans.isEmpty()) {
            AccountPlan item = (AccountPlan) accountPlans.get(0);
            if (popupManager.maybeShowPlanDialog(MainActivity.this, item)) {
                checkPending = false;
            }
        }

        if ((AppPrefs.peekInstance().getNewProgramFlag()) & checkPending) {
            checkPending = false;
            showUpgradeDialog();
        }

        if ((AppPrefs.peekInstance().getAddMainNews()) & checkPending) {
            // This check does not clear checkPending, so it never blocks anything after it.
            startupChecker.runChecks(MainActivity.this, display);
        }

        // Runs whether or not checkPending is set, 500 ms later, and replaces any AppRatingDialog
        // stored in promoDialog above.
        if (AppPrefs.peekInstance().getPushId().equals("")) {
            promoDialog = new AppRatingDialog();
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    promoDialog.setupPushToken(MainActivity.this);
                }
            }, 500);
        }
    }

    public void showAccountTab() {
        // setSelectedItemId also fires the item listener, which commits its own replace (and
        // cancels requests for home and courses); the explicit replace then commits the same
        // fragment again.
        bottomNav.setSelectedItemId(R.id.tab_profile);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, accountFragment).commitAllowingStateLoss();
    }

    public void showHomeTab() {
        bottomNav.setSelectedItemId(R.id.tab_home);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment).commitAllowingStateLoss();
    }

    public void showHomeTabAndLoad() {
        bottomNav.setSelectedItemId(R.id.tab_home);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment).commitAllowingStateLoss();
        // Posted 1000 ms after the replace is committed, so fetchHomeData is called on the
        // fragment after the swap rather than in the same pass.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                homeFragment.fetchHomeData();
            }
        }, 1000);
    }

    /**
     * Opens the home tab and scrolls it to the water card; the transaction runs at once so the
     * home view exists when the scroll is posted.
     */
    public void showWaterPage() {
        showHomeTab();
        getSupportFragmentManager().executePendingTransactions();
        homeFragment.scrollToGoalCard();
    }

    public void showCoursesTab() {
        bottomNav.setSelectedItemId(R.id.tab_courses);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, scheduleFragment).commitAllowingStateLoss();
    }

    public void showProgramTab() {
        bottomNav.setSelectedItemId(R.id.tab_program);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, programFragment).commitAllowingStateLoss();
        // a tab already shown is not made anew by the replace: its lists are read again
        refreshProgramIfReady();
    }

    public String getUserFirstName() {
        return accountFragment.getGiftCode();
    }

    public String getUserLastName() {
        return accountFragment.getPlanCode3();
    }

    public void refreshProgramData() {
        programFragment.loadData();
    }

    public void refreshProgramIfReady() {
        if (programFragment != null) {
            programFragment.refreshIfReady();
        }
    }

    public void setProgramLoading(boolean loading) {
        programFragment.setLoading(loading);
    }

    public void onNoProgramRequests() {
        programFragment.onNoProgramRequests();
    }

    public void onBenefitsLoaded() {
        programFragment.onBenefitsLoaded();
    }

    public void setOfflineMode(boolean offline) {
        programFragment.setOfflineMode(offline);
    }

    public void refreshHomeData() {
        homeFragment.reloadHomeData();
    }

    public void saveAccountInfo(String national, String birthdate) {
        accountFragment.launchPurchaseFlow(national, birthdate);
    }

    public static BillingHelper billingHelper;
    /**
     * Raw list of AccountPlan objects; onCreate replaces it with an empty list, and
     * runStartupChecks reads only index 0.
     */
    public static List accountPlans;

    /**
     * Builds a fresh dialog on each call and overwrites the shared dialog and view fields, so the
     * cancel handler dismisses the most recently built dialog.
     */
    public void showExitDialog() {
        View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.alert_exit_layout, null);

        dialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.MyDialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // The background is set after show() because the dialog window is used right after it is
        // shown.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (Button) dialogView.findViewById(R.id.btnOK);
        cancelButton = (Button) dialogView.findViewById(R.id.btnNO);
        messageView = (TextView) dialogView.findViewById(R.id.message1);
        subMessageView = (TextView) dialogView.findViewById(R.id.message2);
        dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);

        messageView.setText(getString(R.string.msg_close_app_title));
        subMessageView.setText(getString(R.string.msg_close_app_text));
        dialogIcon.setImageDrawable(ContextCompat.getDrawable(MainActivity.this, R.drawable.ic_exit));
        messageView.setTypeface(boldFont);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing here goes through onPause with isFinishing true, which cancels
                // requests and may dispose billingHelper.
                finish();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        final Context ctx = LocaleContextWrapper.wrapWithEnglishLocale(newBase);
        super.attachBaseContext(ContextWrapper2.wrap(ctx));
    }

    /**
     * Not cancelable, so one of the two buttons must be used. Both buttons clear the new-program
     * flag so this dialog is not offered again. Confirm opens the program tab without restarting
     * the checks. Cancel calls restartChecks so the next pending popup in the chain can appear.
     */
    public void showUpgradeDialog() {
        View dialogView = LayoutInflater.from(MainActivity.this).inflate(R.layout.alert_question_layout, null);

        dialogBuilder = new AlertDialog.Builder(MainActivity.this, R.style.MyDialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        confirmButton = (TextView) dialogView.findViewById(R.id.btnOK);
        cancelButton = (TextView) dialogView.findViewById(R.id.btnNO);
        messageView = (TextView) dialogView.findViewById(R.id.message1);
        TextView messageView2 = (TextView) dialogView.findViewById(R.id.messageBody);

        messageView.setTypeface(boldFont);

        ImageView dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);
        messageView.setText(getString(R.string.msg_new_program_title));
        confirmButton.setText(getString(R.string.msg_go_to_program));
        String text_body = getString(R.string.msg_new_program_text);

        dialogIcon.setImageResource(R.drawable.ic_new_program);
        messageView2.setText(text_body);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefs.peekInstance().setNewProgramFlag(false);
                dialog.dismiss();
                showProgramTab();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppPrefs.peekInstance().setNewProgramFlag(false);
                dialog.dismiss();
                restartChecks();
            }
        });
    }

    public void resetProgram() {
        programFragment.resetData();
    }

    public void clearAccountSession() {
        accountFragment.resetForm();
    }

    public void reloadHome() {
        homeFragment.reloadHomeData();
    }

    public void selectHomeItem(int index) {
        homeFragment.updateWaterCount(index);
    }

    /**
     * Checks are tried in priority order: a database recopy request shows the retry dialog and
     * stops. Otherwise, if auto sync is off, the sync dialog is shown. Only when neither applies
     * does showHourlySync run, and in that case checkPending is left set.
     */
    public void checkAccountStatus() {
        if (AppPrefs.peekInstance().getRecopyDatabase()) {
            checkPending = false;
            new SyncDialog().showRetryDialog(this);
            return;
        }

        if (!AppPrefs.peekInstance().getAppAutoSync()) {
            checkPending = false;
            new SyncDialog().showSyncDialog(MainActivity.this, display);
            return;
        }

        new SyncDialog().showHourlySync(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Timber.tag("onActivityResult").d("onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // When no billing helper exists, the method returns right after logging.
        if (billingHelper == null) return;

        // Pass on the activity result to the helper for handling
        if (!billingHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            Timber.tag("onActivityResult").d("onActivityResult handled by IABUtil.");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If Jzvd.backPress() reports it consumed the press, nothing else happens.
        if (Jzvd.backPress()) {
            return;
        }

        // Back from home asks to exit; back from any other tab returns to home, so this method
        // never finishes the activity directly.
        if (homeFragment.isVisible()) {
            showExitDialog();
            return;
        }

        showHomeTab();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);


        bottomNav = findViewById(R.id.bottomNav);

        // display is kept for the dialogs that runStartupChecks and checkAccountStatus open.
        display = getWindowManager().getDefaultDisplay();
        boldFont = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        enterType = "0";
        exitPending = false;
        firstLaunch = true;

        accountPlans = new ArrayList();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getString("enterType") != null) {
                enterType = extras.getString("enterType");
            }
        }

        // Read after the extras, so a deep-link query value wins when both are present; for
        // example ?enterType=4 opens the program tab.
        Uri data = getIntent().getData();
        if (data != null) {
            if (data.getQueryParameter("enterType") != null) {
                enterType = data.getQueryParameter("enterType");
            }
        }


        // Viewer users get a different menu; it is inflated before fonts and the listener are
        // applied so those reach the new items.
        if (AppPrefs.peekInstance().getUserViewer().equals("1")) {
            bottomNav.getMenu().clear();
            bottomNav.inflateMenu(R.menu.nav_main_tab_viewer_loader);
        }

        applyFont(getApplicationContext(), bottomNav);

        bottomNav.setOnItemSelectedListener(new NavigationBarView.OnItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                // Home, courses and tv cancel pending AppController requests before switching,
                // while program and profile do not. Returning true marks the item selected, even
                // for tv, which opens an activity instead of a fragment. Unknown ids return false.
                int id = item.getItemId();
                if (id == R.id.tab_home) {
                    AppController.getInstance().cancelRequests();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, homeFragment).commitAllowingStateLoss();
                    return true;
                } else if (id == R.id.tab_courses) {
                    AppController.getInstance().cancelRequests();
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, scheduleFragment).commitAllowingStateLoss();
                    return true;
                } else if (id == R.id.tab_tv) {
                    AppController.getInstance().cancelRequests();
                    Intent intent = new Intent(MainActivity.this, GymshowTvActivity.class);
                    startActivity(intent);
                    return true;
                } else if (id == R.id.tab_program) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, programFragment).commitAllowingStateLoss();
                    return true;
                } else if (id == R.id.tab_profile) {
                    getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, accountFragment).commitAllowingStateLoss();
                    return true;
                }
                return false;
            }
        });

        // Null tint keeps each icon's own colours instead of tinting them by state.
        bottomNav.setItemIconTintList(null);

        //مرحله تعیین صفحه‌ای برای باز شدن
        if (enterType.equals("2")) {
            // Non-home tabs are selected after a 50 ms delay; home is selected at once, and its
            // listener commits the home fragment.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showCoursesTab();
                }
            }, 50);
        } else if (enterType.equals("4")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showProgramTab();
                }
            }, 50);
        } else if (enterType.equals("5")) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showAccountTab();
                }
            }, 50);
        } else {
            bottomNav.setSelectedItemId(R.id.tab_home);
        }

        // Runs last, after accountPlans has been created, because the plan check reads it.
        restartChecks();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only a finishing activity cancels requests and releases billing; a pause for
        // backgrounding or rotation keeps both.
        if (this.isFinishing()) {
            AppController.getInstance().cancelRequests();
            // Only these three store values dispose the helper. It is set to null even when
            // dispose throws, so a later activity finds no helper instead of a disposed one.
            if (AppController.store.equals("bazaar")
                    | AppController.store.equals("charkhoneh")
                    | AppController.store.equals("myket")) {
                if (billingHelper != null) {
                    try {
                        billingHelper.dispose();
                    } catch (Exception ignored) {
                    }
                }
                billingHelper = null;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
