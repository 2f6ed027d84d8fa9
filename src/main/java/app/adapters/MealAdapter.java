/*
 * Lists MealItem reminders as rows, each with a checkbox for the meal name and active state and a
 * tappable HH:MM time, and edits the hour and minute through a 24-hour TimePicker dialog. bindMeal
 * fills each row and writes user changes straight into the MealItem objects in the list. It then
 * calls notifyItemChanged so the row is redrawn from the updated model. Both row listeners call
 * back into the hosting ReminderDailyActivity, so the Context passed in must be that activity. The
 * dialog views, the current dialog and the picked time live in fields that each call of
 * showTimePickerDialog replaces.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.ReminderDailyActivity;
import ir.rensazo.gymShowAthlete.Model.MealItem;

import java.util.List;

public class MealAdapter extends RecyclerView.Adapter {
    /**
     * Holds the list reference passed in, so edits made to its MealItem objects are visible to the
     * caller's list.
     */
    private List meals;
    private Context context;
    private MealItem selectedMeal;
    private TimePicker timePicker;
    private Button saveButton, cancelButton;
    private AlertDialog timeDialog;
    private AlertDialog.Builder timeDialogBuilder;
    /**
     * Hour and minute read from the picker when save is tapped.
     */
    private int selectedHour, selectedMinute;
    private Typeface lightTypeface, boldTypeface;

    public class MealViewHolder extends RecyclerView.ViewHolder {
        private AppCompatCheckBox activeCheckBox;
        private TextView timeText;
        private LinearLayout container;

        public MealViewHolder(View itemView) {
            super(itemView);
            activeCheckBox = itemView.findViewById(R.id.mealCheckBox);
            timeText = itemView.findViewById(R.id.mealTime);
            container = itemView.findViewById(R.id.mealContainer);
            // lightTypeface is read from the adapter, which loads it in its constructor before any
            // holder can be created.
            activeCheckBox.setTypeface(lightTypeface);
        }
    }

    public MealAdapter(List meals, Context context) {
        this.meals = meals;
        this.context = context;
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    /**
     * position must be a valid index into meals, and the picker opens at that meal's stored hour
     * and minute.
     */
    public void showTimePickerDialog(final int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.time_picker_dialog, null);

        timeDialogBuilder = new AlertDialog.Builder(context);
        timeDialogBuilder.setView(dialogView);
        timeDialogBuilder.setCancelable(true);

        timeDialog = timeDialogBuilder.create();
        timeDialog.show();
        // The dialog window is set up by show(), so the transparent background is applied
        // afterwards, letting the dialog layout's own background show.
        timeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        saveButton = dialogView.findViewById(R.id.saveButton);
        cancelButton = dialogView.findViewById(R.id.cancelButton);
        timePicker = dialogView.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(true);
        // setHour/setMinute and getHour/getMinute exist from API 23 (M); older devices use the
        // setCurrentHour/getCurrentHour forms, as the save handler below does too.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(((MealItem) meals.get(position)).getMealHour());
            timePicker.setMinute(((MealItem) meals.get(position)).getMealMin());
        } else {
            timePicker.setCurrentHour(((MealItem) meals.get(position)).getMealHour());
            timePicker.setCurrentMinute(((MealItem) meals.get(position)).getMealMin());
        }

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMeal = (MealItem) meals.get(position);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    selectedHour = timePicker.getHour();
                    selectedMinute = timePicker.getMinute();
                } else {
                    selectedHour = timePicker.getCurrentHour();
                    selectedMinute = timePicker.getCurrentMinute();
                }

                selectedMeal.setMealHour(selectedHour);
                selectedMeal.setMealMin(selectedMinute);
                // Only the save path writes to the model; cancelling, or dismissing with back or
                // an outside tap, leaves the meal's time unchanged.
                notifyItemChanged(position);
                timeDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeDialog.dismiss();
            }
        });
    }

    public void bindMeal(MealViewHolder holder, final int position) {
        selectedMeal = (MealItem) meals.get(position);

        holder.activeCheckBox.setText(selectedMeal.getMealName());

        // Active meals get separate active colors for time and name, while inactive ones use one
        // shared muted color for both.
        if (selectedMeal.isMealActive()) {
            holder.activeCheckBox.setChecked(true);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.mealTimeActive));
            holder.activeCheckBox.setTextColor(context.getResources().getColor(R.color.mealNameActive));
        } else {
            holder.activeCheckBox.setChecked(false);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.mealInactive));
            holder.activeCheckBox.setTextColor(context.getResources().getColor(R.color.mealInactive));
        }

        // Hour and minute are zero-padded separately and then joined, so hour 7 and minute 5 give
        // "07:05", while 14 and 30 give "14:30"; minText holds the full time string.
        String hourText = selectedMeal.getMealHour() < 10 ? "0" + selectedMeal.getMealHour() : "" + selectedMeal.getMealHour();
        String minText = selectedMeal.getMealMin() < 10 ? hourText + ":0" + selectedMeal.getMealMin() :
                hourText + ":" + selectedMeal.getMealMin();

        holder.timeText.setText(minText);

        // A recycled row could still carry a checked-change listener, and clearing it leaves state
        // changes to the click listener only.
        holder.activeCheckBox.setOnCheckedChangeListener(null);

        holder.activeCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMeal = (MealItem) meals.get(position);
                ((ReminderDailyActivity) context).ensureEnabled();

                // By the time onClick runs the checkbox has already toggled, so isChecked is the
                // new state, which is copied into the meal.
                if (holder.activeCheckBox.isChecked()) {
                    selectedMeal.setMealActive(true);
                } else {
                    selectedMeal.setMealActive(false);
                }

                ((ReminderDailyActivity) context).resetRadioStates();
                ((ReminderDailyActivity) context).resetMode();
                // Rebinding the row applies the colors that match the new active state.
                notifyItemChanged(position);
            }
        });

        holder.timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMeal = (MealItem) meals.get(position);
                ((ReminderDailyActivity) context).ensureEnabled();

                // Tapping the time of an inactive meal also activates it, so editing a time always
                // leaves the meal switched on.
                if (!holder.activeCheckBox.isChecked()) {
                    holder.activeCheckBox.setChecked(true);
                    selectedMeal.setMealActive(true);
                }

                ((ReminderDailyActivity) context).resetRadioStates();
                ((ReminderDailyActivity) context).resetMode();
                // The dialog opens before this rebind, and a saved time appears only when the save
                // button triggers another notifyItemChanged.
                showTimePickerDialog(position);
                notifyItemChanged(position);
            }
        });
    }

    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.meal_item, parent, false);
        return new MealViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMeal((MealViewHolder) holder, position);
    }
}
