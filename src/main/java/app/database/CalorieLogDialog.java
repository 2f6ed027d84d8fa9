/*
 * Shows a dialog where the user picks how much of an item's duration they completed, and logs the
 * calories burned for it. show() derives durationMax and calorieMax from the DownloadVideo
 * strings, or takes them from a stored log row found by foodExId. It then wires a 0–100 seek bar
 * whose listener keeps duration and caloriesPerUnit current. The confirm handler reads those
 * shared fields to insert, update or remove the row through DatabaseHelper, recompute the day's
 * total, and refresh the calling activity chosen by foodItem and sourceType. Fields are reset at
 * the start of each show() call, so one instance can be reused.
 */
package app.database;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import com.jaygoo.widget.OnRangeChangedListener;
import com.jaygoo.widget.RangeSeekBar;

import ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity;
import ir.rensazo.gymShowAthlete.Activities.ExerciseOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvItemActivity;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.GymshowtvLog;

import java.util.Locale;

public class CalorieLogDialog {
    private Context context;
    private AlertDialog.Builder dialogBuilder;
    /**
     * Static, so it holds the dialog from the most recent show() on any instance; the cancel and
     * confirm handlers dismiss through this field.
     */
    public static AlertDialog dialog;
    private Display display;
    private TextView nameText, valueText, cancelButton, confirmButton;
    private AppCompatTextView calorieText;
    private RangeSeekBar seekBar;
    private Typeface typeface;
    private DownloadVideo downloadVideo;
    private DatabaseHelper logStore;
    private GymshowtvLog logEntry;
    /**
     * Holds the calories for the chosen share of the item (progress times calorieMax), not a
     * per-unit rate; zero means nothing was chosen and makes confirm remove the row or refuse to
     * save.
     */
    private float caloriesPerUnit = 0f;
    private float calorieMax = 0f;
    private int durationMax = 0;
    private String itemKey = "", logDate = "";
    /**
     * foodExId is the key used to look up, update and remove the stored log row.
     */
    private int foodExId = 0, duration = 0;
    private boolean isNewLog = true;
    private FoodExItemReport foodItem;
    private int sourceType;

    // Scales the calorie estimate from a 70 kg reference to the user's weight
    public void recalculateCalories() {
        // Called from show only when no stored row exists, so a reloaded entry keeps the
        // calorieMax it was saved with instead of being scaled a second time.
        float weight = AppPrefs.peekInstance().getUserWeight();
        // With the 70 kg reference, calorieMax becomes calorieMax * weight / 70; e.g. 300 at 84 kg
        // gives 360.
        calorieMax = calorieMax * weight / 70f;
    }

    public void show(Context context, Display display, DownloadVideo downloadVideo, FoodExItemReport foodItem, int sourceType) {

        final View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_item_calorie, null);
        this.context = context;
        this.display = display;
        this.downloadVideo = downloadVideo;
        this.foodItem = foodItem;
        this.sourceType = sourceType;

        nameText = dialogView.findViewById(R.id.txt_dialog_title);
        cancelButton = dialogView.findViewById(R.id.btn_dialog_cancel);
        confirmButton = dialogView.findViewById(R.id.btn_dialog_ok);
        valueText = dialogView.findViewById(R.id.txt_dialog_value);
        calorieText = dialogView.findViewById(R.id.txt_dialog_message);
        seekBar = dialogView.findViewById(R.id.seekBar);

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(false);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // These fields persist between calls on the same instance, so they are cleared before the
        // item and any stored row fill them again.
        logDate = "";
        calorieMax = 0.0f;
        durationMax = 0;
        duration = 0;
        caloriesPerUnit = 0.0f;
        isNewLog = true;
        logStore = new DatabaseHelper(context);

        if (downloadVideo != null) {
            String duration = downloadVideo.getItemDuration();
            String calorie = downloadVideo.getItemCalorie();
            // The channel, package and item ids form the key that is parsed as the integer log id;
            // a key that is not a valid int yields 0.
            itemKey = downloadVideo.getChannelId() + downloadVideo.getPackageId() + downloadVideo.getItemId();
            foodExId = parseIntOrZero(itemKey);
            // The text "null" and the empty string both mean no duration is known, which leaves
            // durationMax at 0.
            if (!duration.equals("null") & !duration.equals("")) {
                String[] items = duration.split(":");
                if (items.length == 3) {
                    // Three parts count the first as hours and drop the seconds, then add one
                    // minute: "1:25:40" gives 60 + 25 + 1 = 86. Two parts keep only the first:
                    // "25:40" gives 26.
                    durationMax = 60 * parseIntOrZero(items[0]) + parseIntOrZero(items[1]) + 1;
                } else if (items.length == 2) {
                    durationMax = parseIntOrZero(items[0]) + 1;
                }
            }
            if (!calorie.equals("null") & !calorie.equals("")) {
                String[] items = calorie.split("-");
                for (int i = 0; i < items.length; i++) {
                    if (items.length == 2) {
                        // A range "200-350" is averaged with integer division, giving 275; a
                        // single value "300" gives 300.
                        calorieMax = (parseIntOrZero(items[0]) + parseIntOrZero(items[1])) / 2;
                    } else if (items.length == 1) {
                        calorieMax = parseIntOrZero(items[0]);
                    }
                }
            }
        }
        if (foodItem != null) {
            // The food item's id replaces the key built from the video, and it is this id that the
            // stored-row lookup below uses.
            foodExId = foodItem.getFoodExId();
        }

        typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");

        // The bar runs 0..100, a percentage of durationMax, as the listener reads leftValue.
        seekBar.setRange(0, 100);
        seekBar.getLeftSeekBar().setTypeface(typeface);
        seekBar.setIndicatorText("0");
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {
                // For example, leftValue 40 with durationMax 86 gives progress 0.4 and duration 34
                // after truncation; with calorieMax 300 the text shows 120.0.
                float progress = leftValue / 100;
                duration = (int) (progress * durationMax);
                String progress_calorie;
                // The zero position shows the no-exercise text and zeroes the calories, which the
                // confirm handler treats as a removal.
                if (leftValue == 0) {
                    progress_calorie = context.getString(R.string.no_exercise);
                    caloriesPerUnit = 0.0f;
                } else {
                    // This is progress times calorieMax.
                    caloriesPerUnit = progress * calorieMax;
                    String format = String.format(Locale.US, "%.1f", caloriesPerUnit);
                    progress_calorie = context.getString(R.string.calorie_burn) + " " + format;
                }
                seekBar.setIndicatorText("" + duration);
                calorieText.setText(progress_calorie);
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {
            }
        });

        // A stored row switches the dialog to edit mode and restores its saved duration, limits,
        // date and calorie value.
        logEntry = logStore.getGymshowTvLog(foodExId);
        if (logEntry != null) {
            isNewLog = false;
            duration = logEntry.getDuration();
            durationMax = logEntry.getDurationMax();
            calorieMax = logEntry.getCalorieMax();
            logDate = logEntry.getLogDate();
            // The guard avoids dividing by zero; for example, 34 of 86 minutes places the thumb at
            // about 39.5.
            seekBar.setProgress(durationMax == 0 ? 0 : ((float) duration / (float) durationMax) * 100);
            // Calories and text are set after setProgress, so the saved calorie value is what
            // shows and what is saved if the bar is left untouched.
            caloriesPerUnit = logEntry.getCalorie();
            String format = String.format(Locale.US, "%.1f", caloriesPerUnit);
            String progress_calorie = context.getString(R.string.calorie_burn) + " " + format;
            seekBar.setIndicatorText("" + duration);
            calorieText.setText(progress_calorie);
        } else {
            recalculateCalories();
        }
        // Built after the stored row is applied, so the shown maximum matches the value that will
        // be saved.
        final String message = context.getString(R.string.duration) + " " + context.getString(R.string.out_of) + " " + durationMax + " " + context.getString(R.string.minute);
        valueText.setText(message);

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isSaveSuccess;
                // A new row is inserted only when no stored row exists and a video is present;
                // choosing zero in that case skips saving and shows the calorie_record message.
                if (isNewLog & downloadVideo != null) {
                    if (caloriesPerUnit != 0) {
                        logEntry = new GymshowtvLog(foodExId, downloadVideo.getItemName(), duration, durationMax, caloriesPerUnit, calorieMax, logDate);
                        logStore.insertGymshowtvLog(logEntry);
                        isSaveSuccess = logStore.saveDayCalorieBurn();
                    } else {
                        isSaveSuccess = false;
                    }
                } else {
                    // This path covers an existing row and the case with no video. The name is
                    // left empty; nonzero calories update the row, and zero removes it by id and
                    // logDate.
                    logEntry = new GymshowtvLog(foodExId, "", duration, durationMax, caloriesPerUnit, calorieMax, logDate);
                    if (caloriesPerUnit != 0) {
                        logStore.updateLoggerEntry(logEntry);
                    } else {
                        FoodExItemReport foodItem = new FoodExItemReport(foodExId, "", 0f, 0, "", 0, 0, 0f, logDate, "");
                        logStore.removeTvLogEntry(foodItem);
                    }
                    isSaveSuccess = logStore.saveDayCalorieBurn();
                    if (foodItem != null) {
                        // When a food item was passed, the context must be an
                        // ExerciseOverviewActivity, or this cast throws.
                        ExerciseOverviewActivity activity = (ExerciseOverviewActivity) context;
                        activity.setupList();
                    }
                }
                if (isSaveSuccess) {
                    String prog_msg;
                    if (caloriesPerUnit != 0) {
                        String format = String.format(Locale.US, "%.1f", caloriesPerUnit);
                        prog_msg = format + " " + context.getString(R.string.calorie_countS) + " " + context.getString(R.string.calorie_removed);
                        // sourceType 1 expects a GymshowTvItemActivity and 2 a
                        // DownloadVideoActivity; any other value skips the refresh. The icon flag
                        // is true after a record and false after a removal.
                        if (sourceType == 1) {
                            GymshowTvItemActivity activity = (GymshowTvItemActivity) context;
                            activity.updateFavoriteIcon(true);
                        } else if (sourceType == 2) {
                            DownloadVideoActivity activity = (DownloadVideoActivity) context;
                            activity.refreshList();
                        }
                    } else {
                        prog_msg = context.getString(R.string.calorie_remove);
                        if (sourceType == 1) {
                            GymshowTvItemActivity activity = (GymshowTvItemActivity) context;
                            activity.updateFavoriteIcon(false);
                        } else if (sourceType == 2) {
                            DownloadVideoActivity activity = (DownloadVideoActivity) context;
                            activity.refreshList();
                        }
                    }
                    ToastHelper.show(context, prog_msg, 3);
                } else {
                    String prog_msg = context.getString(R.string.calorie_record);
                    ToastHelper.show(context, prog_msg, 3);
                }
                dialog.dismiss();
            }
        });

        // The window is sized to 90% by 70% of the display; a 1080×2340 screen gives 972×1638.
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int height = size.y;
        dialog.getWindow().setLayout((int) (width * 0.9), (int) (height * 0.7));
    }

    /**
     * Returns 0 for any text Integer.parseInt rejects, including null, non-digits and values
     * outside the int range such as "99999999999".
     */
    public int parseIntOrZero(String string) {
        int result = 0;
        try {
            result = Integer.parseInt(string);
        } catch (NumberFormatException ignored) {
        }
        return result;
    }

}
