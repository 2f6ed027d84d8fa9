/*
 * Shows food categories in a RecyclerView, one row per FoodCatItem2 with its name, description and
 * a selected or unselected check icon. onBindViewHolder passes each row to bindCategory, which
 * fills the views and attaches a click handler. A click marks the item selected and redraws only
 * that row. In mode 1 it also reports the position to the hosting profile activity.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Model.FoodCatItem2;

import java.util.List;

public class FoodCatAdapter extends RecyclerView.Adapter {
    private Context context;
    private FoodCatItem2 selectedItem;
    private List items;
    private int mode;
    private Typeface boldFont;
    private Typeface lightFont;

    public FoodCatAdapter(List arrayList, Context context, int mode) {
        this.items = arrayList;
        this.context = context;
        this.mode = mode;
        // Both typefaces are read from assets once, here, and every view holder uses them through
        // this adapter because the holder is an inner class.
        lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    public void bindCategory(FoodCatViewHolder foodCatViewHolder, final int position) {
        // The field holds the item only while this row is bound; the click handler reads the item
        // again by position, so a later bind overwriting the field does not affect it.
        selectedItem = (FoodCatItem2) items.get(position);
        if (selectedItem.isCatSel()) {
            foodCatViewHolder.checkIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cat_selected));
        } else {
            foodCatViewHolder.checkIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.cat_unselected));
        }
        foodCatViewHolder.nameView.setText(selectedItem.getCatName());
        foodCatViewHolder.descView.setText(selectedItem.getCatDesc());
        // The handler only ever sets the flag to true, so clicking a selected row keeps it
        // selected, and it changes no other item's flag.
        foodCatViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FoodCatItem2) items.get(position)).setCatSel(true);
                // Only this row is rebound, so its icon switches to the selected drawable without
                // redrawing the rest of the list.
                FoodCatAdapter.this.notifyItemChanged(position);
                // In mode 1 the context is cast to Athlete_ProfileActivity, so an adapter built
                // with mode 1 must be given that activity as its context or the click throws
                // ClassCastException.
                if (mode == 1) {
                    ((Athlete_ProfileActivity) context).onItemClickedHeight(position);
                }
            }
        });
    }

    @Override
    public FoodCatViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new FoodCatViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_food_cat, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindCategory((FoodCatViewHolder) viewHolder, position);
    }

    public class FoodCatViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView descView;
        private ImageView checkIcon;
        private LinearLayout rowLayout;

        public FoodCatViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.food_cat_name);
            descView = view.findViewById(R.id.food_cat_desc);
            rowLayout = view.findViewById(R.id.food_cat_row);
            checkIcon = view.findViewById(R.id.food_cat_check);
            nameView.setTypeface(boldFont);
            descView.setTypeface(lightFont);
        }
    }
}
