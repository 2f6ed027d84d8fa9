/*
 * Shows food categories as tappable tiles, each with a name and an icon, and reports the tapped
 * position to the hosting activity. The icon is looked up by a drawable resource name built from
 * the category id. A height passed to the constructor is applied to each tile on bind when it is
 * positive. The context must be a FoodListActivity, because the click handler casts it to call
 * selectCategory.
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

import ir.rensazo.gymShowAthlete.Activities.FoodListActivity;
import ir.rensazo.gymShowAthlete.Model.FoodExCat;

import java.util.List;

public class FoodCategoryAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private List items;
    private FoodExCat currentCategory;
    /**
     * Tile height in pixels; zero or a negative value keeps the height given by the layout.
     */
    private int imageHeight;
    private Typeface lightTypeface;
    private Typeface boldTypeface;

    public FoodCategoryAdapter2(List items, Context context, int imageHeight) {
        this.items = items;
        this.context = context;
        this.imageHeight = imageHeight;

        boldTypeface =  Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightTypeface =  Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
    }

    @Override
    public FoodCategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.food_category_item, parent, false);
        return new FoodCategoryViewHolder(view);
    }

    public void bindCategory(final FoodCategoryViewHolder holder, final int position) {
        currentCategory = (FoodExCat) items.get(position);

        if (imageHeight > 0) {
            ViewGroup.LayoutParams lp = holder.itemLayout.getLayoutParams();
            lp.height = imageHeight;
            holder.itemView.setLayoutParams(lp);
        }

        holder.nameText.setText(currentCategory.getCatName());

        // The drawable name is "cat_" followed by the category id, so id 4 looks up "cat_4".
        // getIdentifier returns 0 when no drawable of that name exists in the app package.
        String catName = "cat_" + currentCategory.getCatId();
        int id = context.getResources().getIdentifier(catName, "drawable", context.getPackageName());

        // With an id of 0, ContextCompat.getDrawable throws. The catch then clears the image, so a
        // recycled tile does not keep the icon of its previous category.
        try {
            Drawable catIcon = ContextCompat.getDrawable(context, id);
            holder.iconImage.setImageDrawable(catIcon);
        } catch (Exception e) {
            holder.iconImage.setImageResource(0);
        }

        // The listener captures the position from bind time, so it reports the index the tile had
        // when it was last bound.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentCategory = (FoodExCat) items.get(position);
                ((FoodListActivity) context).selectCategory(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((FoodCategoryViewHolder) holder, position);
    }

    public class FoodCategoryViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        private ImageView iconImage;
        private TextView nameText;

        /**
         * Only the name gets a custom font here; the holder reads boldTypeface from the adapter,
         * which the constructor has already set.
         */
        public FoodCategoryViewHolder(View itemView) {
            super(itemView);

            nameText = itemView.findViewById(R.id.foodCatName);
            iconImage = itemView.findViewById(R.id.foodCatImage);
            itemLayout = itemView.findViewById(R.id.foodCatLayout);

            nameText.setTypeface(boldTypeface);
        }
    }
}
