/*
 * Shows a single-choice radio list of diet sub-items and keeps the chosen item's id in the shared
 * static DietFragment.selectedDietSubType. The constructor finds the row whose item id equals that
 * static value and remembers its position. Binding checks only that row. A click writes the
 * clicked item's id back to the static field and redraws every row so the earlier choice is
 * unchecked, and any code reading that field then sees the latest click.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.athlete.form.DietFragment;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Model.DietSubItem;

import java.util.List;

public class DietSubItemAdapter2 extends RecyclerView.Adapter {

    private List items;
    /**
     * -1 means no row is checked, and it stays -1 when no item id matches the stored sub type.
     */
    private int selectedPosition = -1;
    private DietSubItem selectedItem;
    private Context context;
    private Typeface typeface;

    public DietSubItemAdapter2(Context context, List items1) {
        this.context = context;
        items = items1;
        typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        selectInitial();
    }

    /**
     * This is a linear search that stops at the first matching id, so with duplicate ids the
     * earliest row wins.
     */
    public void selectInitial() {

        for (int i = 0; i < items.size(); i++) {
            selectedItem = (DietSubItem) items.get(i);
            if (DietFragment.selectedDietSubType.equals(selectedItem.getItemId())) {
                selectedPosition = i;
                break;
            }
        }
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radioButton;

        public RadioViewHolder(View v) {
            super(v);
            radioButton = (RadioButton) v.findViewById(R.id.dietSubItemRadio);
            // The typeface is loaded once per adapter in the constructor and shared by all
            // holders.
            radioButton.setTypeface(typeface);
        }
    }

    public void bindItem(final RadioViewHolder holder, final int position) {
        selectedItem = (DietSubItem) items.get(position);
        holder.radioButton.setText(selectedItem.getItemName());

        // The state is set both ways because a recycled holder keeps the checked state of the row
        // it showed before.
        if (selectedPosition == position)
            holder.radioButton.setChecked(true);
        else
            holder.radioButton.setChecked(false);

        holder.radioButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Position is the value captured when this row was bound.
                selectedPosition = position;
                selectedItem = (DietSubItem) items.get(position);
                DietFragment.selectedDietSubType = selectedItem.getItemId();
                // A full refresh rebinds every visible row, so the row that was checked before is
                // cleared.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_sub_item, parent, false);
        RadioViewHolder mh = new RadioViewHolder(v);
        return mh;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final RadioViewHolder itemHolder = (RadioViewHolder) holder;
        bindItem(itemHolder, position);
    }
}
