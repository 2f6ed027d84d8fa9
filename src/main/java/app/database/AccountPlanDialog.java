/*
 * Decides whether to show one of two non-cancelable plan dialogs over an activity, and builds
 * them. maybeShowDaysDialog and maybeShowPlanDialog each store the activity, load the bold font
 * and compute daysLeft before calling showExpiredDialog or showPlanDialog, so the show methods
 * rely on those fields being set first. Both dialogs write state to AppPrefs: the expire day and
 * the last plan code. The gate methods read that state on later calls so the same dialog is not
 * repeated. The offer dialog runs a CountDownTimer that dismisses it when the plan's time runs
 * out, and dismissing either dialog calls the host's restartChecks.
 */
package app.database;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.robinhood.ticker.TickerView;

import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Model.AccountPlan;

import java.util.concurrent.TimeUnit;

import com.robinhood.ticker.TickerUtils;

public class AccountPlanDialog {

    private AlertDialog.Builder builder;
    private AlertDialog alertDialog;
    private Button positiveButton;
    private Button negativeButton;
    private TextView titleTv;
    private TextView descriptionTv;
    private TextView plandayTv;

    /**
     * Set only by maybeShowPlanDialog and read by showPlanDialog for its title, description, code
     * and countdown length.
     */
    private AccountPlan plan;

    private String savedCode = AppPrefs.peekInstance().getTokenId();
    private Activity activity;
    private Typeface fontBold;
    private DailyResetChecker resetChecker;

    //countdownTimer
    private CountDownTimer countDownTimer;

    //tv views
    private TickerView tv_hour;
    private TickerView tv_minute;
    private TickerView tv_second;

    private TextView tv_hour_text;
    private TextView tv_min_text;


    /**
     * Returns true only when it opens the expiry dialog. With more than 3 days left it stores -1.
     * Otherwise it shows the dialog whenever the stored day differs from daysLeft, and
     * showExpiredDialog then stores daysLeft, so each count shows once. Example: stored -1 and
     * daysLeft 2 gives a dialog and stores 2. A later call still at 2 returns false, and a call at
     * 1 shows the dialog again.
     */
    public boolean maybeShowDaysDialog(Activity x) {
        activity = x;
        fontBold = Typeface.createFromAsset(x.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        resetChecker = new DailyResetChecker();
        daysLeft = (int) resetChecker.daysUntilSync();
        if (daysLeft > 3) {
            AppPrefs.peekInstance().setExpireValidDay(-1);
        } else {
            if (AppPrefs.peekInstance().getExpireValidDay() != daysLeft) {
                showExpiredDialog();
                return true;
            }
        }
        return false;
    }

    public boolean maybeShowPlanDialog(Activity x, AccountPlan accountPlan) {
        activity = x;
        plan = accountPlan;
        fontBold = Typeface.createFromAsset(x.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        resetChecker = new DailyResetChecker();
        daysLeft = (int) resetChecker.daysUntilSync();
        // Shows only within 30 days of the sync date, and only if the plan code differs from the
        // last one offered, which showPlanDialog stores. It also requires that this instance has
        // not yet created a dialog: both show methods assign alertDialog and nothing clears it.
        if (daysLeft <= 30 && alertDialog == null & !AppPrefs.peekInstance().getLastPlanCode().equals(accountPlan.getPlanCode())) {
            showPlanDialog();
            return true;
        }
        return false;
    }

    /**
     * Whole days from daysUntilSync, truncated to int. Both gate methods write it, and the show
     * methods read it for their text and for the value saved to AppPrefs.
     */
    private int daysLeft;

    /**
     * Needs activity, fontBold and daysLeft, which the gate methods set before calling it.
     */
    public void showExpiredDialog() {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_plan_expire, null);
        builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setView(dialogView);
        builder.setCancelable(false);

        alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        positiveButton = dialogView.findViewById(R.id.accept_btn);
        negativeButton = dialogView.findViewById(R.id.close_btn);
        titleTv = dialogView.findViewById(R.id.dialog_title);
        descriptionTv = dialogView.findViewById(R.id.dialog_desc);
        plandayTv = dialogView.findViewById(R.id.plan_days_text);

        titleTv.setTypeface(fontBold);

        plandayTv.setTypeface(fontBold);

        // A positive count shows the days line with a renew label. Zero or a negative count shows
        // the title with a buy label instead. Example: daysLeft 2 gives the prefix, " 2 ", then
        // the suffix.
        if (daysLeft > 0) {
            titleTv.setVisibility(View.GONE);
            plandayTv.setVisibility(View.VISIBLE);
            plandayTv.setText(activity.getString(R.string.plan_days_prefix) + " " + daysLeft + " " + activity.getString(R.string.plan_days_suffix));


            descriptionTv.setText(activity.getString(R.string.plan_expiring_desc));
            positiveButton.setText(activity.getString(R.string.renew_plan));
        } else {
            titleTv.setVisibility(View.VISIBLE);
            plandayTv.setVisibility(View.GONE);
            descriptionTv.setText(activity.getString(R.string.plan_expired_desc));
            positiveButton.setText(activity.getString(R.string.buy_plan));
        }

        // Saving the count shown here is what keeps maybeShowDaysDialog from reopening the dialog
        // for the same number of days.
        AppPrefs.peekInstance().setExpireValidDay(daysLeft);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccountActivity.class);
                // The trackId extra is "38" here and "39" in the offer dialog, so AccountActivity
                // receives a different value for each dialog.
                intent.putExtra("trackId", "38");
                activity.startActivity(intent);
                alertDialog.dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });
        // The buttons close the dialog through dismiss, which calls restartChecks on the host. The
        // activity passed in must be a MainActivity, or this cast throws ClassCastException.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) activity).restartChecks();
            }

        });
    }

    /**
     * Needs plan, activity, fontBold and daysLeft, all set by maybeShowPlanDialog.
     */
    public void showPlanDialog() {

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_plan_offer, null);
        builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        builder.setView(dialogView);
        builder.setCancelable(false);


        alertDialog = builder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        positiveButton = dialogView.findViewById(R.id.accept_btn);
        negativeButton = dialogView.findViewById(R.id.close_btn);
        titleTv = dialogView.findViewById(R.id.dialog_title);
        descriptionTv = dialogView.findViewById(R.id.dialog_desc);
        tv_hour = dialogView.findViewById(R.id.tv_hour);
        tv_minute = dialogView.findViewById(R.id.tv_minute);
        tv_second = dialogView.findViewById(R.id.tv_second);
        tv_hour_text = dialogView.findViewById(R.id.hour_text);
        tv_min_text = dialogView.findViewById(R.id.minute_text);

        titleTv.setTypeface(fontBold);
        tv_hour.setTypeface(fontBold);
        tv_minute.setTypeface(fontBold);
        tv_second.setTypeface(fontBold);
        tv_hour_text.setTypeface(fontBold);
        tv_min_text.setTypeface(fontBold);

        // Ticker views animate between characters of the given list, here the digits, so each
        // digit change rolls instead of jumping.
        tv_hour.setCharacterLists(TickerUtils.provideNumberList());
        tv_minute.setCharacterLists(TickerUtils.provideNumberList());
        tv_second.setCharacterLists(TickerUtils.provideNumberList());

        titleTv.setText(plan.getPlanTitle());
        String des;
        // Reads the expire day saved by an earlier call before it is overwritten below. The days
        // prefix therefore depends on that earlier state, not on the current daysLeft.
        if (AppPrefs.peekInstance().getExpireValidDay() > 0) {
            des = activity.getString(R.string.plan_days_prefix) + " " + daysLeft + " " + activity.getString(R.string.plan_days_suffix) + " " + activity.getString(R.string.plan_offer_note) + "\n" +
                    plan.getPlanDesc();
            positiveButton.setText(activity.getString(R.string.renew_plan));
        } else {
            des = plan.getPlanDesc();
            positiveButton.setText(activity.getString(R.string.buy_plan));
        }
        descriptionTv.setText(des);

        AppPrefs.peekInstance().setExpireValidDay(daysLeft);

        // Saving the plan code makes maybeShowPlanDialog skip this same plan on later calls.
        AppPrefs.peekInstance().setLastPlanCode(plan.getPlanCode());

        // Cancels any timer left from an earlier call, so that two timers never update the views
        // or dismiss the dialog together.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        // An unparseable, zero or negative value skips the countdown and dismisses the dialog
        // right after it was shown.
        long sss = parseMilliseconds(plan.getMilliseconds());

        if (sss > 0) {
            countDownTimer = new CountDownTimer(sss,
                    1000) {
                @Override
                public void onFinish() {

                    // Clearing the field lets the button handlers' null checks skip a timer that
                    // has already finished.
                    countDownTimer.cancel();
                    countDownTimer = null;
                    if (alertDialog != null) {
                        alertDialog.dismiss();
                    }
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Each unit subtracts the larger units. Example: 3,725,000 ms gives 1 hour, 62
                    // − 60 = 2 minutes and 3725 − 120 − 3600 = 5 seconds, shown as 01, 02, 05.
                    // Hours have no cap and %02d only pads, so 100 hours shows three digits.
                    long hours = TimeUnit.MILLISECONDS.toHours(millisUntilFinished);
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(hours);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(minutes) - TimeUnit.HOURS.toSeconds(hours);

                    tv_hour.setText(String.format("%02d", hours));
                    tv_minute.setText(String.format("%02d", minutes));
                    tv_second.setText(String.format("%02d", seconds));
                }
            }.start();
        } else {
            if (alertDialog != null)
                alertDialog.dismiss();
        }

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the timer first keeps onFinish from running on a dialog the user
                // already closed.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                Intent intent = new Intent(activity, AccountActivity.class);
                intent.putExtra("trackId", "39");
                activity.startActivity(intent);

                alertDialog.dismiss();
            }
        });
        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                alertDialog.dismiss();
            }
        });
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                ((MainActivity) activity).restartChecks();
            }

        });

    }

    /**
     * Long.parseLong throws NumberFormatException for null, empty or non-numeric text, so each of
     * those yields 0. Negative numbers parse as given.
     */
    public long parseMilliseconds(String milliseconds) {

        long count = 0;
        try {
            count = Long.parseLong(milliseconds);
        } catch (NumberFormatException e) {
            return 0;
        }
        return count;
    }

}
