/*
 * Shows a dialog that logs or edits the minutes of one exercise and saves the calories derived
 * from them. showReportDialog loads the exercise by the report's id and shows a calorie estimate
 * that follows the minutes typed. On save it inserts a new ExerciseLog, or updates one that
 * carries the report's log date, then recalculates the day totals and refreshes the list when the
 * caller is ExerciseOverviewActivity. showFoodDialog passes straight through to it.
 */
package app.database;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.InputType;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.Activities.ExerciseOverviewActivity;
import ir.rensazo.gymShowAthlete.Model.ExerciseDetail;
import ir.rensazo.gymShowAthlete.Model.ExerciseLog;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.R;

import java.util.Locale;

/**
 * Logs an exercise of the exercise list: the user gives the minutes, the burned calories follow
 * from the exercise's MET and the user's weight (MET x 3.5 x kg / 200 per minute). A new log is
 * inserted; an existing one (its log date in the report) is updated.
 */
public class FoodLogHelper {

    /**
     * The dialog from the latest call; its own buttons dismiss it.
     */
    private AlertDialog dialog;

    public void showReportDialog(final Activity activity, Display display, final FoodExItemReport report, final boolean isNew) {
        final DatabaseHelper database = new DatabaseHelper(activity);
        final ExerciseDetail exercise = database.getExerciseDetail(report.getFoodExId());
        // An unknown exercise id shows a toast, and no dialog opens.
        if (exercise == null) {
            ToastHelper.show(activity, activity.getString(R.string.calorie_record), 3);
            return;
        }
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_exercise_log, null);
        TextView titleText = dialogView.findViewById(R.id.txt_dialog_title);
        final EditText minutesInput = dialogView.findViewById(R.id.et_exercise_minutes);
        final TextView calorieText = dialogView.findViewById(R.id.txt_exercise_calorie);
        TextView saveButton = dialogView.findViewById(R.id.btn_dialog_save);
        TextView cancelButton = dialogView.findViewById(R.id.btn_dialog_cancel);
        titleText.setTypeface(Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf"));
        titleText.setText(exercise.getExerciseName());
        minutesInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // The minutes are filled in only when editing; the int cast drops any fraction, so 30.0
        // shows as "30".
        if (!isNew && report.getFoodExVal() > 0)
            minutesInput.setText("" + (int) report.getFoodExVal());

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(activity);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The watcher is added after the prefill, so the estimate first appears when the user
        // edits the field.
        minutesInput.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Recomputed on each change; an empty or non-numeric field counts as 0 minutes and
            // shows "0.0".
            public void afterTextChanged(android.text.Editable s) {
                calorieText.setText(String.format(Locale.US, "%.1f", calories(exercise, minutes(minutesInput)))
                        + " " + activity.getString(R.string.calorie_countS));
            }
        });
        cancelButton.setOnClickListener(v -> dialog.dismiss());
        saveButton.setOnClickListener(v -> {
            int minutes = minutes(minutesInput);
            // Accepts 1 to 1440 minutes, the length of one day; 0 also stands for empty or
            // unparsable input.
            if (minutes <= 0 || minutes > 1440) {
                ToastHelper.show(activity, activity.getString(R.string.calories_invalid_error), 3);
                return;
            }
            float calories = calories(exercise, minutes);
            ExerciseLog exerciseLog = new ExerciseLog(exercise.getExerciseId(), exercise.getCatId(), minutes, calories, "", "");
            if (isNew) {
                database.insertExerciseLog(exerciseLog);
            } else {
                // The edited record carries the existing log's date; a new log keeps the empty
                // date it was built with.
                exerciseLog.setLogDate(report.getFoodExLogDate());
                database.updateExerciseLog(exerciseLog);
            }
            // Recalculated after every save, so the day's sums include the new or changed log.
            database.recalculateDayTotals();
            AppPrefs.peekInstance().setCalorieAnim(5);
            ToastHelper.show(activity, String.format(Locale.US, "%.1f", calories) + " " + activity.getString(R.string.calorie_countS)
                    + " " + activity.getString(R.string.calorie_removed), 1);
            dialog.dismiss();
            // Only this activity gets its list rebuilt after a save.
            if (activity instanceof ExerciseOverviewActivity)
                ((ExerciseOverviewActivity) activity).setupList();
        });
    }

    /** Editing a logged exercise of the overview. */
    public void showFoodDialog(Activity activity, Display display, FoodExItemReport report, boolean isNew) {
        showReportDialog(activity, display, report, isNew);
    }

    /**
     * Empty or non-numeric text gives 0; the number input type limits typing to digits.
     */
    private int minutes(EditText input) {
        try {
            return Integer.parseInt(input.getText().toString().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private float calories(ExerciseDetail exercise, int minutes) {
        // MET 8 at 70 kg: 8 × 3.5 × 70 / 200 = 9.8 per minute, so 30 minutes give 294. The weight
        // is read from the preferences at each call.
        return exercise.getMet() * 3.5f * AppPrefs.peekInstance().getUserWeight() / 200f * minutes;
    }
}
