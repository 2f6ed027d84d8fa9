/*
 * Binds each MealItemOld to a row with its topic, time, calorie and protein text, a
 * newline-separated list of its foods, and an alarm icon shown when the meal's alarm flag is 1.
 * Rows are laid out from the nutrition_meal_item layout and have no click handling.
 */
package adapters;

import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;

import ir.rensazo.gymShowAthlete.Model.MealItemOld;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * The meals of a stored nutrition program: topic, time, calorie, protein and the foods by name,
 * with an alarm mark on the meals that have a reminder.
 */
public class MealAdapter extends RecyclerView.Adapter<MealAdapter.MealViewHolder> {
    private List<MealItemOld> meals;
    private Context context;
    private Display display;
    private String requestId, nutritionId;

    public MealAdapter(List<MealItemOld> meals, Context context, Display display, String requestId, String nutritionId) {
        this.meals = meals;
        this.context = context;
        this.display = display;
        this.requestId = requestId;
        this.nutritionId = nutritionId;
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    @Override
    public MealViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.nutrition_meal_item, parent, false);
        return new MealViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MealViewHolder holder, int position) {
        MealItemOld meal = meals.get(position);
        holder.topicText.setText(meal.getMealTopic());
        holder.timeText.setText(meal.getMealTime());
        holder.calorieText.setText(meal.getCalorie());
        holder.proteinText.setText(meal.getProtein());
        StringBuilder foods = new StringBuilder();
        JSONArray mealFoods = meal.getMealFoods();
        // Each food entry may be a JSON object, whose "name" field is shown, or a plain value,
        // shown in its string form. For example, [{"name":"Rice"},"Egg"] gives "Rice\nEgg".
        for (int i = 0; i < mealFoods.length(); i++) {
            // The newline goes before every entry except the first, so the text never ends with a
            // break.
            if (i > 0)
                foods.append("\n");
            // optJSONObject returns null for entries that are not objects, which selects the
            // optString fallback; an object without a name adds an empty line.
            foods.append(mealFoods.optJSONObject(i) != null ? mealFoods.optJSONObject(i).optString("name") : mealFoods.optString(i));
        }
        holder.foodsText.setText(foods.toString());
        // INVISIBLE keeps the icon's space in the layout, unlike GONE; any alarm value other than
        // 1 hides it.
        holder.alarmIcon.setVisibility(meal.getAlarm() == 1 ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Looks up the row's views once per holder, so binding only has to set their content.
     */
    public class MealViewHolder extends RecyclerView.ViewHolder {

        private TextView topicText, timeText, calorieText, proteinText, foodsText;
        private ImageView alarmIcon;

        public MealViewHolder(View itemView) {
            super(itemView);
            topicText = itemView.findViewById(R.id.meal_topic);
            timeText = itemView.findViewById(R.id.meal_time);
            calorieText = itemView.findViewById(R.id.meal_calorie);
            proteinText = itemView.findViewById(R.id.meal_protein);
            foodsText = itemView.findViewById(R.id.meal_foods);
            alarmIcon = itemView.findViewById(R.id.meal_alarm);
        }
    }
}
