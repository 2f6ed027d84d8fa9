/*
 * Shows exercise categories (MoveCat) as cards, each with a Persian and an English name in bold
 * fonts, and tints the Persian name's background by category id. onBindViewHolder stores the row's
 * category in a shared field, and setBackgroundColor then reads that field. The color step must
 * therefore run after the field is set for the same row. Both fonts are loaded once in the
 * constructor and applied once per view holder when it is built.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.MoveCat;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.CategoryViewHolder> {

    /**
     * Raw list; each element is cast to MoveCat at bind time, so an element of any other type
     * fails with ClassCastException.
     */
    private List categories;
    private Context context;
    /**
     * Holds only the most recently bound row's category, which setBackgroundColor reads instead of
     * taking a parameter.
     */
    private MoveCat currentCategory;

    private Typeface boldFaTypeface,boldEnTypeface;
    public CategoryAdapter(List categories, Context context) {
        this.categories = categories;
        this.context=context;
        boldFaTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        boldEnTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Bold.ttf");
    }

    /**
     * Non-static so its constructor can read the adapter's typeface fields; the fonts are set once
     * per holder here rather than on every bind.
     */
    public class CategoryViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, nameEnText;
        private CardView cardView;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txt_cardiocard);
            nameEnText = itemView.findViewById(R.id.txt_btncardiocard);
            cardView = itemView.findViewById(R.id.card_cardiocard);

            nameText.setTypeface(boldFaTypeface);
            nameEnText.setTypeface(boldEnTypeface);
        }
    }

    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_quick_category, parent, false);
        return new CategoryViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(CategoryViewHolder holder, int position) {
        currentCategory = (MoveCat) categories.get(position);
        holder.nameText.setText(currentCategory.getCatName());
        holder.nameEnText.setText(currentCategory.getCatNameEn());

        // Color the name by category id
        setBackgroundColor(holder);
    }

    /**
     * Maps pairs of ids to colors: "-1" and "1" orange, "2" and "3" green, "9" and "10" blue, "5"
     * and "12" pink, "6" and "11" yellow, and any other id, such as "4", red. Every branch sets a
     * color, so a recycled holder never keeps the previous row's tint.
     */
    private void setBackgroundColor(CategoryViewHolder holder){
        if (currentCategory.getCatId().equals("-1")|currentCategory.getCatId().equals("1")) {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.category_orange));
        } else if (currentCategory.getCatId().equals("2")|currentCategory.getCatId().equals("3")) {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.category_green));
        } else if (currentCategory.getCatId().equals("9")|currentCategory.getCatId().equals("10")) {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.category_blue));
        } else if (currentCategory.getCatId().equals("5")|currentCategory.getCatId().equals("12")) {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.category_pink));
        } else if (currentCategory.getCatId().equals("6")|currentCategory.getCatId().equals("11")) {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.category_yellow));
        } else {
            holder.nameText.setBackgroundColor(context.getResources().getColor(R.color.category_red));
        }
    }

    @Override
    public int getItemCount() {
        // Row count follows the list passed to the constructor, so changes to that list show up
        // after a notify call.
        return categories.size();
    }
}
