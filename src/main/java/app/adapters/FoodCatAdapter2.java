/*
 * Shows a list of FoodCat entries as rows, each with a checked or unchecked icon and the category
 * name, and passes a tap to the hosting activity. The constructor stores the list, the context and
 * an integer source code. Binding reads each entry's selection flag to pick the icon. The click
 * handler marks the tapped entry selected, redraws that row, then casts the context to the
 * activity chosen by the source code and gives it the position, so the context must be that
 * activity.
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

import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.CreateFoodActivity;
import ir.rensazo.gymShowAthlete.Activities.NewTicketActivity;
import ir.rensazo.gymShowAthlete.Activities.ViewFoodActivity;
import ir.rensazo.gymShowAthlete.Model.FoodCat;

import java.util.List;

public class FoodCatAdapter2 extends RecyclerView.Adapter {
    private Context context;
    private List categories;
    private FoodCat selectedCat;
    private Typeface boldTypeface;
    /**
     * Chooses who receives taps: 4, 5, 6, 1 and 2 each map to one activity callback, and any other
     * value only marks and redraws the row.
     */
    private int sourceType;

    public FoodCatAdapter2(List cats, Context context, int source) {
        this.categories = cats;
        this.context = context;
        this.sourceType = source;
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    public class FoodCatViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private LinearLayout container;
        private ImageView iconView;

        public FoodCatViewHolder(View itemView) {
            super(itemView);

            nameText = (TextView) itemView.findViewById(R.id.catText);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            iconView = (ImageView) itemView.findViewById(R.id.matIcon);
        }
    }

    @Override
    public FoodCatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_cat_item2, parent, false);
        return new FoodCatViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((FoodCatViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public void bindCategory(final FoodCatViewHolder holder, final int position) {
        // selectedCat is overwritten on every bind, so afterwards it holds the last bound entry,
        // not the tapped one.
        selectedCat = (FoodCat) categories.get(position);

        if (selectedCat.isCatSel() == true) {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.checked_icon));
        } else {
            holder.iconView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.unchecked_icon));
        }

        holder.nameText.setText(selectedCat.getCatName());
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((FoodCat) categories.get(position)).setCatSel(true);
                // The entry was flagged selected just above; notifying this row makes the adapter
                // rebind it so the checked icon appears. Flags on other entries are left unchanged
                // here.
                notifyItemChanged(position);

                // Each branch returns after its callback, so one activity method runs per tap; for
                // example source 2 passes the checks for 4, 5, 6 and 1 and reaches
                // setMealTypeSecond with the position.
                if (sourceType == 4) {
                    ((ViewFoodActivity) context).selectCategory(position);
                    return;
                }
                if (sourceType == 5) {
                    ((NewTicketActivity) context).selectCategory(position);
                    return;
                }
                if (sourceType == 6) {
                    ((Athlete_ProfileActivity) context).onItemClicked(position);
                    return;
                }
                if (sourceType == 1) {
                    ((CreateFoodActivity) context).setMealTypeFirst(position);
                    return;
                }
                if (sourceType == 2) {
                    ((CreateFoodActivity) context).setMealTypeSecond(position);
                }
            }
        });
    }
}
