/*
 * Lists FieldCat categories and marks the selected one with a different background. The displayed
 * name comes from getCatNameEn or getCatName, chosen at bind time by the static flag
 * TrainingOfflineActivity.returnToTraining. A row counts as selected when its catId equals that of
 * selectedCat. setSelectedCat only swaps the reference, so rows change only once the caller
 * rebinds them. currentItem is a single field that every bind overwrites.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.TrainingOfflineActivity;
import ir.rensazo.gymShowAthlete.Model.FieldCat;

import java.util.List;

public class FieldCatAdapter extends RecyclerView.Adapter {
    List items;
    Context context;
    /**
     * May be null. Then bindCat sets no background, and a row keeps whatever its layout or its
     * last recycled use gave it.
     */
    private FieldCat selectedCat;
    private FieldCat currentItem;

    public FieldCatAdapter(List items, Context context, FieldCat selectedCat) {
        this.items = items;
        this.context = context;
        this.selectedCat = selectedCat;
    }

    /**
     * Does not notify the adapter. Call notifyDataSetChanged (or a narrower notify) afterwards, or
     * the old highlight stays on screen.
     */
    public void setSelectedCat(FieldCat selectedCat) {
        this.selectedCat = selectedCat;
    }


    public class FieldCatViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCatName;
        private RelativeLayout layoutCatBackground;


        public FieldCatViewHolder(View itemView) {
            super(itemView);
            tvCatName = itemView.findViewById(R.id.tvCatName);
            layoutCatBackground = itemView.findViewById(R.id.layoutCatBackground);


        }
    }

    public void bindCat(FieldCatViewHolder holder, int position) {
        currentItem = (FieldCat) items.get(position);
        // The flag is static and read on each bind. Flipping it changes names only on rows bound
        // after the change.
        if(TrainingOfflineActivity.returnToTraining){
            holder.tvCatName.setText(currentItem.getCatNameEn());
        }
        else {
            holder.tvCatName.setText(currentItem.getCatName());
        }
        if (selectedCat != null) {
            // Matching uses equals on the ids rather than object identity, so a selected copy
            // taken from another list still highlights the right row.
            if (selectedCat.getCatId().equals(currentItem.getCatId())) {
                // Selected rows get ripple_round_filled7 and all other rows get
                // ripple_round_filled. Both are set explicitly, so a recycled row never keeps a
                // stale highlight.
                holder.layoutCatBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.ripple_round_filled7));
            } else {
                holder.layoutCatBackground.setBackground(ContextCompat.getDrawable(context, R.drawable.ripple_round_filled));
            }
        }


    }

    @Override
    public FieldCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's. Passing false leaves
        // attaching the row to RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.training_field_cat_layout, parent, false);
        FieldCatViewHolder viewHolder = new FieldCatViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCat((FieldCatViewHolder) holder, position);
    }
}
