/*
 * Keeps at most ten weight entries for a training screen and keeps the chosen one in step with
 * static state on MyGym_SimpleTrainingActivity. addItem appends a WeightItem whose id is the
 * current list size. bindWeight shows each weight with a multiplier label, marks the row at
 * selectedWeightIndex, and pushes that row's digits into three number pickers. A tap toggles
 * selectedWeightIndex, writes the pickers, the digit indexes and selectedWeight, then rebinds
 * every row.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.ToastHelper;
import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.MyGym_SimpleTrainingActivity;
import ir.rensazo.gymShowAthlete.Model.WeightItem;

import java.util.List;

public class WeightAdapter2 extends RecyclerView.Adapter {

    private List items;
    /**
     * Indexed by num - 1, so num 1 gives "1×" and num 9 gives "9×". A num outside 1 to 9 throws
     * when the row binds.
     */
    private String[] labels = {
            "1×", "2×", "3×", "4×", "5×", "6×", "7×", "8×", "9×"
    };
    private WeightItem selectedItem;
    private Context context;

    public WeightAdapter2(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public void addItem(int num, int weight) {
        // The id equals the list size. For an empty list both paths give 0.
        int id = 0;
        if (!items.isEmpty()) {
            id = items.size();
        }
        // Ids 0 through 9 are accepted, so the list holds at most ten items. With ten already
        // present, id is 10 and only the toast is shown.
        if (id <= 9) {
            // Each new item also stores the activity's current selectedWeight at the moment it is
            // added.
            WeightItem weightItem = new WeightItem(num, id, weight, MyGym_SimpleTrainingActivity.selectedWeight);
            items.add(weightItem);
            notifyDataSetChanged();
        }
        else{
            ToastHelper.show(context,context.getString(R.string.weight_limit_reached),3);
        }
    }

    public class WeightViewHolder extends RecyclerView.ViewHolder {
        private TextView tvWeight, tvNum;
        private LinearLayout layoutWeightRow, layoutWeightButton;
        private ImageView imgWeightState;


        public WeightViewHolder(View itemView) {
            super(itemView);
            tvWeight = itemView.findViewById(R.id.tvWeight);
            tvNum = itemView.findViewById(R.id.tvNum);
            layoutWeightRow = itemView.findViewById(R.id.layoutWeightRow);
            layoutWeightButton = itemView.findViewById(R.id.layoutWeightButton);
            imgWeightState = itemView.findViewById(R.id.imgWeightState);

        }
    }

    public void bindWeight(WeightViewHolder holder, int position) {
        // Scratch field that each bind and each tap overwrites.
        selectedItem = (WeightItem) items.get(position);
        holder.tvWeight.setText("" + selectedItem.getWeight());
        holder.tvNum.setText(labels[selectedItem.getNum() - 1]);
        // The selected row also pushes its digits into the pickers during binding. A rebind
        // therefore re-syncs the pickers to the highlighted row.
        if (MyGym_SimpleTrainingActivity.selectedWeightIndex == position) {
            holder.imgWeightState.setImageResource(R.drawable.weight_selected);
            int weight = selectedItem.getWeight();
            // Splits the weight into decimal digits. For 275: hund 2, tens 7, units 5. The pickers
            // then get 3, 8 and 6, one above each digit.
            int hund = weight / 100;
            int tens = (weight - (hund * 100)) / 10;
            int units = (weight - (hund * 100) - (tens * 10));
            MyGym_SimpleTrainingActivity.hundredsPicker.setValue(hund + 1);
            MyGym_SimpleTrainingActivity.tensPicker.setValue(tens + 1);
            MyGym_SimpleTrainingActivity.unitsPicker.setValue(units + 1);
        } else {
            holder.imgWeightState.setImageResource(R.drawable.weight_unselected);
        }
        holder.layoutWeightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedItem = (WeightItem) items.get(position);
                // Tapping the selected row sets the index to -1. The icon below is still set to
                // selected, but notifyDataSetChanged rebinds the row with the unselected icon.
                if (position == MyGym_SimpleTrainingActivity.selectedWeightIndex) {
                    MyGym_SimpleTrainingActivity.selectedWeightIndex = -1;
                } else {
                    MyGym_SimpleTrainingActivity.selectedWeightIndex = position;
                }
                holder.imgWeightState.setImageResource(R.drawable.weight_selected);
                int weight = selectedItem.getWeight();
                int hund = weight / 100;
                int tens = (weight - (hund * 100)) / 10;
                int units = (weight - (hund * 100) - (tens * 10));
                MyGym_SimpleTrainingActivity.hundredsPicker.setValue(hund + 1);
                MyGym_SimpleTrainingActivity.tensPicker.setValue(tens + 1);
                MyGym_SimpleTrainingActivity.unitsPicker.setValue(units + 1);

                // These indexes store the raw digits (2, 7, 5 for 275), unlike the pickers, which
                // get each digit plus one.
                MyGym_SimpleTrainingActivity.hundredsIndex = hund;
                MyGym_SimpleTrainingActivity.tensIndex = tens;
                MyGym_SimpleTrainingActivity.unitsIndex = units;
                MyGym_SimpleTrainingActivity.selectedWeight = weight;
                // A full rebind is needed because the previously selected row, wherever it is,
                // must switch its icon.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public WeightViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.weight_layout, parent, false);
        WeightViewHolder viewHolder = new WeightViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWeight((WeightViewHolder) holder, position);

    }
}
