/*
 * Lists saved weights as selectable rows and keeps them in step with the training screen's shared
 * static state. Binding shows each weight with a multiplier label and marks the row whose position
 * matches the screen's selectedWeightIndex. Tapping a row toggles that index, splits the weight
 * into hundreds, tens and ones for the screen's three pickers, and stores the digits and the
 * weight in the screen's statics before a full redraw. addWeight appends new rows, up to a fixed
 * count.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.database.ToastHelper;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.Model.WeightItem;

import java.util.List;

public class WeightAdapter extends RecyclerView.Adapter<WeightAdapter.WeightViewHolder> {

    private List items;
    private Context context;
    /**
     * Multiplier labels indexed by getNum() - 1, so num 1 maps to "1×" and 9 maps to "9×".
     */
    private String[] repLabels = new String[]{"1×", "2×", "3×", "4×", "5×", "6×", "7×", "8×", "9×"};
    /**
     * Last item bound or tapped; it is shared across rows and only read right after it is set.
     */
    private WeightItem selectedItem;

    public WeightAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    @NonNull
    @Override
    public WeightViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_weight, parent, false);
        return new WeightViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull WeightViewHolder holder, int position) {
        bindWeightRow(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Binding the selected row also pushes its digits into the screen's pickers, so each redraw
     * brings the pickers back in line with the selection.
     */
    public void bindWeightRow(WeightViewHolder holder, int position) {
        selectedItem = (WeightItem) items.get(position);
        holder.weightText.setText("" + selectedItem.getWeight());
        holder.multiplierText.setText(repLabels[selectedItem.getNum() - 1]);

        if (MyGym_ProTrainingActivity.selectedWeightIndex == position) {
            holder.selectedIcon.setImageResource(R.drawable.weight_selected);
            int totalWeight = selectedItem.getWeight();
            // Digit split example: 247 gives hundreds 2, remainder 47, tens 4 and ones 7. The
            // pickers get each digit plus 1, so digit 0 becomes picker value 1.
            int hundreds = totalWeight / 100;
            int remainder = totalWeight - hundreds * 100;
            int tens = remainder / 10;
            int ones = remainder - tens * 10;
            MyGym_ProTrainingActivity.hundredsPicker.setValue(hundreds + 1);
            MyGym_ProTrainingActivity.tensPicker.setValue(tens + 1);
            MyGym_ProTrainingActivity.onesPicker.setValue(ones + 1);
        } else {
            holder.selectedIcon.setImageResource(R.drawable.weight_unselected);
        }

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = (WeightItem) items.get(position);
                // Tapping the selected row clears the selection to -1; tapping any other row
                // selects it.
                if (position == MyGym_ProTrainingActivity.selectedWeightIndex) {
                    MyGym_ProTrainingActivity.selectedWeightIndex = -1;
                } else {
                    MyGym_ProTrainingActivity.selectedWeightIndex = position;
                }

                holder.selectedIcon.setImageResource(R.drawable.weight_selected);
                int totalWeight = selectedItem.getWeight();
                int hundreds = totalWeight / 100;
                int remainder = totalWeight - hundreds * 100;
                int tens = remainder / 10;
                int ones = remainder - tens * 10;

                MyGym_ProTrainingActivity.hundredsPicker.setValue(hundreds + 1);
                MyGym_ProTrainingActivity.tensPicker.setValue(tens + 1);
                MyGym_ProTrainingActivity.onesPicker.setValue(ones + 1);

                MyGym_ProTrainingActivity.hundredsDigit = hundreds;
                MyGym_ProTrainingActivity.tensDigit = tens;
                MyGym_ProTrainingActivity.unitsDigit = ones;
                MyGym_ProTrainingActivity.selectedWeight = totalWeight;

                // A full redraw is needed because the previously selected row must lose its icon
                // as well.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * The new row gets the current count as its position value and the screen's current
     * selectedWeight; once the count is past 9, a limit toast is shown and nothing is added.
     */
    public void addWeight(int weight, int multiplier) {
        int count = items.isEmpty() ? 0 : items.size();
        if (count <= 9) {
            WeightItem weightItem = new WeightItem(weight, count, multiplier, MyGym_ProTrainingActivity.selectedWeight);
            items.add(weightItem);
            notifyDataSetChanged();
        } else {
            ToastHelper.show(context, context.getString(R.string.weightLimitReached), 3);
        }
    }

    /**
     * Holds the views of one weight row, looked up once when the row view is inflated.
     */
    public class WeightViewHolder extends RecyclerView.ViewHolder {

        private TextView weightText;
        private TextView multiplierText;
        private LinearLayout rowLayout;
        private LinearLayout selectLayout;
        private ImageView selectedIcon;

        public WeightViewHolder(View itemView) {
            super(itemView);
            weightText = (TextView) itemView.findViewById(R.id.weightText);
            multiplierText = (TextView) itemView.findViewById(R.id.multiplierText);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.rowLayout);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.selectLayout);
            selectedIcon = (ImageView) itemView.findViewById(R.id.selectedIcon);
        }
    }
}
