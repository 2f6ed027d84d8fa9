/*
 * Shows one card per report, titled by its meal or exercise type and its calorie total, with one
 * text line per item giving name, amount, unit and calories. The isFood flag picks the title array
 * and decides whether the item lines respond to taps. Tapping a food item passes that item to
 * FoodItemActivity.
 */
package ir.rensazo.gymShowAthlete.Adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.Activities.FoodItemActivity;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.FoodExReport;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * The day's meals (or exercise kinds), each with its calorie total and its items; a tapped food
 * opens to be edited.
 */
public class FoodExAdapter extends RecyclerView.Adapter<FoodExAdapter.ReportViewHolder> {
    private Activity activity;
    private List<FoodExReport> reports;
    private Display display;
    private boolean isFood;

    public FoodExAdapter(Activity activity, List<FoodExReport> reports, Display display, boolean isFood) {
        this.activity = activity;
        this.reports = reports;
        this.display = display;
        this.isFood = isFood;
    }

    @Override
    public int getItemCount() {
        return reports.size();
    }

    @Override
    public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(activity).inflate(R.layout.food_ex_report_item, parent, false);
        return new ReportViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ReportViewHolder holder, int position) {
        FoodExReport report = reports.get(position);
        String[] titles = activity.getResources().getStringArray(isFood ? R.array.day_meal_titles : R.array.day_exercise_titles);
        // Type ids count from 1 while the array counts from 0, so typeId 3 shows titles[2]; an id
        // of 0 or one past the array's end shows an empty title instead of failing.
        int typeIndex = report.getTypeId() - 1;
        holder.titleText.setText(typeIndex >= 0 && typeIndex < titles.length ? titles[typeIndex] : "");
        // Rounded to whole calories: 245.6 becomes 246.
        holder.calorieText.setText(String.format("%.0f", report.getTypeCal()) + " " + activity.getString(R.string.calorie_unit));
        // Holders are recycled, so the item lines of the report shown before are removed before
        // this report's lines are added.
        holder.itemsLayout.removeAllViews();
        for (final FoodExItemReport item : report.getFoodExItemReports()) {
            TextView itemText = new TextView(activity);
            itemText.setText(item.getFoodExName() + "  " + item.getFoodExVal() + " " + item.getFoodExUnitName()
                    + "  " + String.format("%.0f", item.getFoodExCalorie()));
            // Exercise items get no click handler and open nothing.
            if (isFood) {
                itemText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, FoodItemActivity.class);
                        intent.putExtra("foodExItemReport", item);
                        activity.startActivity(intent);
                    }
                });
            }
            holder.itemsLayout.addView(itemText);
        }
    }

    public class ReportViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText, calorieText;
        private LinearLayout itemsLayout;

        public ReportViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.report_title);
            calorieText = itemView.findViewById(R.id.report_calorie);
            itemsLayout = itemView.findViewById(R.id.report_items);
        }
    }
}
