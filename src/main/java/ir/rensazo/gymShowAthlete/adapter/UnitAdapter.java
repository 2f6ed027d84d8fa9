/*
 * Fills the strip from a list held by reference and marks the selected unit from a static field of
 * FoodItemActivity read at each bind. That field is shared state: after it changes, the adapter
 * must be notified before the highlight moves.
 */
package ir.rensazo.gymShowAthlete.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.Activities.FoodItemActivity;
import ir.rensazo.gymShowAthlete.Model.FoodUnit;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * The units of a food in a horizontal strip. The unit at FoodItemActivity.selectedUnitPosition
 * is shown selected; a tap scrolls a unit to the centre, where the screen selects it.
 */
public class UnitAdapter extends RecyclerView.Adapter<UnitAdapter.UnitViewHolder> {
    private List<FoodUnit> units;
    private Context context;
    private RecyclerView recyclerView;

    public UnitAdapter(List<FoodUnit> units, Context context, RecyclerView recyclerView) {
        this.units = units;
        this.context = context;
        this.recyclerView = recyclerView;
    }

    @Override
    public int getItemCount() {
        return units.size();
    }

    @Override
    public UnitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attach false gives the row the strip's layout params while
        // RecyclerView does the attaching.
        View view = LayoutInflater.from(context).inflate(R.layout.unit_item, parent, false);
        return new UnitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(UnitViewHolder holder, final int position) {
        holder.unitName.setText(units.get(position).getUnitName());
        // setSelected drives the selected look of the row; with selectedUnitPosition 2, only the
        // third unit is marked.
        holder.unitName.setSelected(position == FoodItemActivity.selectedUnitPosition);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only scrolls; it does not write selectedUnitPosition, so the highlight
                // changes only once the screen sets it and rebinds.
                recyclerView.smoothScrollToPosition(position);
            }
        });
    }

    public class UnitViewHolder extends RecyclerView.ViewHolder {

        private TextView unitName;

        public UnitViewHolder(View itemView) {
            super(itemView);
            unitName = itemView.findViewById(R.id.unit_name);
        }
    }
}
