/*
 * Shows diet sub-items as radio buttons with at most one checked. The checked row is tracked by
 * selectedPosition. The constructor sets it by matching each item's id against
 * DietSelection.selectedDietSubId. A click moves selectedPosition, writes the clicked item's id
 * back to that static field and redraws every row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import app.request.DietSelection;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Model.DietSubItem;

import java.util.List;

/**
 * Single-choice list of diet sub-items backed by the shared DietSelection.selectedDietSubId.
 */
public class DietSubItemAdapter extends RecyclerView.Adapter
{

    private Context context;
    private List items;

    private DietSubItem selectedItem;

    private Typeface lightTypeface;

    /**
     * Starts at ListView.INVALID_POSITION, so no row is checked when no item id matches the shared
     * selection.
     */
    private int selectedPosition = ListView.INVALID_POSITION;

    public DietSubItemAdapter(Context context, List items) {
        this.context = context;
        this.items = items;

        this.lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");

        // Must run after items is assigned, since the search walks that list.
        findSelectedPosition();
    }

    /**
     * Takes the first match only; DietSelection.selectedDietSubId must not be null.
     */
    public void findSelectedPosition() {

        for (int i = 0; i < items.size(); i++) {

            // selectedItem is scratch here; after the loop it holds the matched item or, with no
            // match, the last item.
            selectedItem = (DietSubItem) items.get(i);

            // Example: with item ids "a", "b", "c" and a selected id of "b", the loop stops at i =
            // 1 and row 1 is checked.
            if (DietSelection.selectedDietSubId.equals(selectedItem.getItemId())) {
                selectedPosition = i;
                break;
            }
        }
    }

    public class RadioViewHolder extends RecyclerView.ViewHolder {


        private RadioButton radioButton;



        public RadioViewHolder(View v) {
            super(v);

            radioButton = (RadioButton) v.findViewById(R.id.subItemRadio);
            this.radioButton.setTypeface(lightTypeface);

        }

    }

    @Override
    public RadioViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_sub_item, parent, false);
        return new RadioViewHolder(view);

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

        bindItem((RadioViewHolder) holder, position);

    }

    public void bindItem(RadioViewHolder holder, final int position) {


        selectedItem = (DietSubItem) items.get(position);

        holder.radioButton.setText(selectedItem.getItemName());

        // Both branches are needed because a recycled holder keeps the checked state of the row it
        // showed before.
        if (selectedPosition == position) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);
        }


        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // position is captured when the row is bound; notifyDataSetChanged below rebinds
                // every row, so each listener gets a fresh position.
                selectedPosition = position;

                selectedItem = (DietSubItem) items.get(position);

                DietSelection.selectedDietSubId = selectedItem.getItemId();

                // A full refresh is what unchecks the previously checked row, which has no other
                // link to this click.
                notifyDataSetChanged();


            }
        });

    }
}
