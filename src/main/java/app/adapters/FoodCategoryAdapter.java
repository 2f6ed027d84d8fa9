/*
 * Shows a list of FoodExCat categories as rows, each with a bold name and an icon drawable looked
 * up by the category id, and can force every row to a fixed height. onBindViewHolder hands each
 * row to bindCategory, which fills the views and sets a click that passes the row position to the
 * hosting ExerciseListActivity. The Context given to the constructor must be that activity,
 * because both the icon lookup and the click handling go through it.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.ExerciseListActivity;
import ir.rensazo.gymShowAthlete.Model.FoodExCat;

import java.util.List;

public class FoodCategoryAdapter extends RecyclerView.Adapter {
    private List categories;
    private FoodExCat selectedCategory;
    private Context context;
    private Typeface boldTypeface;
    /**
     * Row height in pixels applied in bindCategory; zero or a negative value keeps the height from
     * the item layout.
     */
    private int itemHeight;

    public FoodCategoryAdapter(List categories, Context context, int itemHeight) {
        this.categories = categories;
        this.context = context;
        this.itemHeight = itemHeight;
        // The bold font is loaded once here and reused by every view holder; createFromAsset
        // throws when the asset is missing.
        boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    @Override
    public FoodCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.food_category_item, parent, false);
        return new FoodCategoryViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((FoodCategoryViewHolder) holder, position);
    }

    public class FoodCategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView iconView;
        private LinearLayout container;

        public FoodCategoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.categoryName);
            iconView = itemView.findViewById(R.id.categoryIcon);
            container = itemView.findViewById(R.id.categoryContainer);
            nameText.setTypeface(boldTypeface);
        }
    }

    public void bindCategory(FoodCategoryViewHolder holder, int position) {
        // selectedCategory is scratch state overwritten by every bind and click, so it only
        // reflects the last row touched.
        selectedCategory = (FoodExCat) categories.get(position);

        if (itemHeight > 0) {
            // The params are read from the container but set on the row's root view, so the fixed
            // height is applied to the root.
            ViewGroup.LayoutParams params = holder.container.getLayoutParams();
            params.height = itemHeight;
            holder.itemView.setLayoutParams(params);
        }

        holder.nameText.setText(selectedCategory.getCatName());

        // Icon names follow ecat_<catId>, so a category with id 3 resolves drawable ecat_3;
        // getIdentifier returns 0 when no such drawable exists.
        String iconName = "ecat_" + selectedCategory.getCatId();
        int iconResId = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());

        // An id of 0 makes ContextCompat.getDrawable throw, and the catch clears the icon instead,
        // so a category without an icon still shows its name.
        try {
            Drawable drawable = ContextCompat.getDrawable(context, iconResId);
            holder.iconView.setImageDrawable(drawable);
        } catch (Exception e) {
            holder.iconView.setImageResource(0);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured when the row was bound, not re-read at click
                // time.
                selectedCategory = (FoodExCat) categories.get(position);
                ExerciseListActivity activity = (ExerciseListActivity) context;
                activity.selectCategory(position);
            }
        });
    }
}
