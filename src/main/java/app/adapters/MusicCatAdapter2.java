/*
 * Lists music categories by name and highlights the one that matches the current selection. Which
 * shared selection is used depends on the mode fixed at construction. Each bind sets the name,
 * then picks the selected or normal background from that comparison.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import panels.Category;
import app.music.MusicListFragment;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Model.MusicCat;

import java.util.List;

public class MusicCatAdapter2 extends RecyclerView.Adapter
{

    private MusicCat currentCat;

    /**
     * Fixed at construction; bindCategory treats 2 differently from every other value.
     */
    private int mode;

    private Typeface boldTypeface;
    private Typeface regularTypeface;

    Context context;
    List items;


    public MusicCatAdapter2(List items, Context context, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;

        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        this.regularTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");

     }

    public class CatViewHolder extends RecyclerView.ViewHolder
    {

        private TextView nameText;

        private RelativeLayout catLayout;

         public CatViewHolder(View v) {
            super(v);

            nameText = (TextView) v.findViewById(R.id.catName);
            this.catLayout = (RelativeLayout) v.findViewById(R.id.catLayout);



        }

     }


    @Override
    public MusicCatAdapter2.CatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.music_cat_item, parent, false);
        return new MusicCatAdapter2.CatViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCategory((CatViewHolder) holder, position);
    }


    public void bindCategory(CatViewHolder holder, int position) {

        // Scratch field overwritten on every bind.
        currentCat = (MusicCat) items.get(position);

        holder.nameText.setText(currentCat.getName());

        // Mode 2 compares with Category.selectedCategory and skips the background when it is null; any
        // other mode compares with MusicListFragment.selectedCat, which must not be null.
        if (mode == 2) {

            // When no category is selected, the background is left untouched, so the row keeps
            // whatever its recycled view last had.
            if (Category.selectedCategory != null) {

                // Example: with a selected id of "3", only the row whose category id equals "3"
                // gets the selected background. The selected category's id must not be null, since
                // equals is called on it.
                if (Category.selectedCategory.getCatId().equals(currentCat.getCatId())) {
                    holder.catLayout.setBackground(context.getResources().getDrawable(R.drawable.cat_selected_background));
                } else {
                    holder.catLayout.setBackground(context.getResources().getDrawable(R.drawable.cat_background));
                }
            }

        } else {

            if (MusicListFragment.selectedCat.getCatId().equals(currentCat.getCatId())) {
                holder.catLayout.setBackground(context.getResources().getDrawable(R.drawable.cat_selected_background));
            } else {
                holder.catLayout.setBackground(context.getResources().getDrawable(R.drawable.cat_background));
            }


        }
    }


}
