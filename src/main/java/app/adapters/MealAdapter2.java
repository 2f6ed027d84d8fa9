/*
 * Shows meal reminders as rows with a check box holding the meal name and an HH:mm time. Toggling
 * the check box or tapping the time edits the MealItem in place. Either action also calls
 * ensureSwitchOn, resetTypeColors and resetPending on the hosting activity, so the context must be
 * a ReminderMealActivity. Tapping the time opens a 24-hour TimePicker dialog preset from the item.
 * Confirming writes the hour and minute back and rebinds that row.
 */
package app.adapters;

import android.content.Context;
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
import ir.rensazo.gymShowAthlete.Activities.ReminderMealActivity;
import ir.rensazo.gymShowAthlete.Model.MealItem;

import java.util.List;

public class MealAdapter2 extends RecyclerView.Adapter
{

    private Context context;

    private List items;

    /**
     * Scratch reference reloaded from items by each bind and listener before use.
     */
    private MealItem selectedMeal;


    private Typeface lightTypeface;
    private Typeface boldTypeface;


    public MealAdapter2(List items, Context context) {
        this.items = items;
        this.context = context;

        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    public class MealViewHolder extends RecyclerView.ViewHolder {


        private AppCompatCheckBox checkBox;
        private TextView timeText;

        private LinearLayout mealLayout;

        public MealViewHolder(View v) {
            super(v);

            checkBox = (AppCompatCheckBox) v.findViewById(R.id.mealCheck);
            timeText = (TextView) v.findViewById(R.id.mealTime);
            this.mealLayout = (LinearLayout) v.findViewById(R.id.mealLayout);

            this.checkBox.setTypeface(lightTypeface);
        }

    }

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private Button confirmButton;
    private Button cancelButton;

    /**
     * Hold the picker's values only between reading the picker and writing them to the meal.
     */
    private int selectedHour;
    private int selectedMinute;

    private TimePicker timePicker;

     public void showTimePickerDialog(final int position) {

        View dialogLayout = LayoutInflater.from(context).inflate(R.layout.time_picker_dialog, null);

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogLayout);

        dialogBuilder.setCancelable(true);

        dialog = dialogBuilder.create();
        dialog.show();


        // getWindow is used after show(), when the dialog's window exists.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        confirmButton = (Button) dialogLayout.findViewById(R.id.timeConfirmButton);
        cancelButton = (Button) dialogLayout.findViewById(R.id.timeCancelButton);



        timePicker = (TimePicker) dialogLayout.findViewById(R.id.timePicker);
        timePicker.setIs24HourView(Boolean.TRUE);
        // From API 23 the TimePicker uses setHour and setMinute; older versions fall back to
        // setCurrentHour and setCurrentMinute, which take Integer values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            timePicker.setHour(((MealItem) items.get(position)).getMealHour());
            timePicker.setMinute(((MealItem) items.get(position)).getMealMin());
        } else {
            timePicker.setCurrentHour(((MealItem) items.get(position)).getMealHour());
            timePicker.setCurrentMinute(((MealItem) items.get(position)).getMealMin());
        }




        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The item is read again at confirm time, so the edit goes to whatever meal sits
                // at the captured position.
                selectedMeal = (MealItem) items.get(position);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                    selectedHour = timePicker.getHour();
                    selectedMinute = timePicker.getMinute();

                } else {
                    selectedHour = timePicker.getCurrentHour();
                    selectedMinute = timePicker.getCurrentMinute();
                }

                selectedMeal.setMealHour(selectedHour);
                selectedMeal.setMealMin(selectedMinute);

                // Rebinding just this row refreshes its time text with the new hour and minute.
                notifyItemChanged(position);

                dialog.dismiss();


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
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.meal_item, parent, false);
        return new MealViewHolder(view);


    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindMeal((MealViewHolder) holder, position);
    }

    public void bindMeal(final MealViewHolder holder, final int position) {

        selectedMeal = (MealItem) items.get(position);

        holder.checkBox.setText(selectedMeal.getMealName());

        // Both branches set the checked state and both text colors because a recycled holder keeps
        // those from its previous row.
        if (selectedMeal.isMealActive()) {

            holder.checkBox.setChecked(true);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.mealTimeActive));
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.mealNameActive));

        } else {
            holder.checkBox.setChecked(false);
            holder.timeText.setTextColor(context.getResources().getColor(R.color.mealInactive));
            holder.checkBox.setTextColor(context.getResources().getColor(R.color.mealInactive));
        }

        String hour;

        // Single-digit values get a leading zero. Example: 7 and 5 give "07:05", while 13 and 45
        // give "13:45".
        if (selectedMeal.getMealHour() < 10) {

            hour = "0" + selectedMeal.getMealHour();

        } else {

            hour ="" + selectedMeal.getMealHour();
        }

        String minute;

        if (selectedMeal.getMealMin() < 10) {
            // Despite its name, minute holds the whole "HH:mm" string shown in timeText.
            minute = hour + ":" + "0" + selectedMeal.getMealMin();
        } else {
            minute = hour + ":" + selectedMeal.getMealMin();
        }


        holder.timeText.setText(minute);


        // Clears any checked-change listener, so setChecked here and in the time handler fires no
        // callback; state changes go only through the click listeners.
        holder.checkBox.setOnCheckedChangeListener(null);


        holder.checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                 selectedMeal = (MealItem) items.get(position);

                ((ReminderMealActivity) context).ensureSwitchOn();

                // Android toggles the check box before calling the click listener, so isChecked
                // already reflects the new state.
                if (holder.checkBox.isChecked()) {
                    selectedMeal.setMealActive(true);

                } else {

                    selectedMeal.setMealActive(false);
                }

                ((ReminderMealActivity) context).resetTypeColors();

                ((ReminderMealActivity)context).resetPending();

                notifyItemChanged(position);


            }
        });



        holder.timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                selectedMeal = (MealItem) items.get(position);

                ((ReminderMealActivity) context).ensureSwitchOn();

                // Tapping the time of an inactive meal activates it before the picker opens.
                if (!holder.checkBox.isChecked()) {
                    holder.checkBox.setChecked(true);
                    selectedMeal.setMealActive(true);
                }

                ((ReminderMealActivity) context).resetTypeColors();

                ((ReminderMealActivity)context).resetPending();

                showTimePickerDialog(position);


                // This runs before the user picks a time, so the row shows its active colors at
                // once; the new time appears when confirm rebinds the row.
                notifyItemChanged(position);
            }
        });

    }
}
