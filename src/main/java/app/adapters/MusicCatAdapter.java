/*
 * Binds MusicCat items to rows showing a title over a background, and gives the row whose catId
 * matches a reference category the selected drawable. In mode 2 the reference is
 * MusicFragment.currentCat, and a null there leaves backgrounds untouched. In every other mode the
 * reference is MusicListFragment.selectedCat, which must be non-null when rows bind. Bold and
 * regular fonts are loaded from assets only when a context is given.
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

import app.music.MusicFragment;
import app.music.MusicListFragment;
import app.prefs.AppPrefs;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.MusicCat;

import java.util.List;

// Lists music categories and highlights the selected one.

public class MusicCatAdapter extends RecyclerView.Adapter {

    Context context;
    List items;
    private int mode;
    /**
     * Holds the item most recently bound, not the highlighted category. It is overwritten on every
     * bind.
     */
    private MusicCat selectedCat;
    private Typeface boldFont, regularFont;
    private String token = AppPrefs.peekInstance().getTokenId();

    public MusicCatAdapter(List items, Context context, int mode) {
        this.items = items;
        this.context = context;
        this.mode = mode;
        if (context != null) {
            boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            regularFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        }
    }

    public void bindItem(CategoryViewHolder holder, int position) {
        selectedCat = (MusicCat) items.get(position);
        holder.title.setText(selectedCat.getName());
        if (mode == 2) {
            // With no current category, no background is set, so a recycled row keeps the drawable
            // from its earlier binding.
            if (MusicFragment.currentCat != null) {
                if (MusicFragment.currentCat.getCatId().equals(selectedCat.getCatId())) {
                    holder.background.setBackground(context.getResources().getDrawable(R.drawable.music_cat_selected_bg));
                } else {
                    holder.background.setBackground(context.getResources().getDrawable(R.drawable.music_cat_bg));
                }
            }
        } else {
            // Throws if MusicListFragment.selectedCat or its catId is null. A matching catId
            // selects the highlighted background.
            if (MusicListFragment.selectedCat.getCatId().equals(selectedCat.getCatId())) {
                holder.background.setBackground(context.getResources().getDrawable(R.drawable.music_cat_selected_bg));
            } else {
                holder.background.setBackground(context.getResources().getDrawable(R.drawable.music_cat_bg));
            }
        }
    }


    @Override
    public CategoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches row views itself.
        View view = LayoutInflater.from(context).inflate(R.layout.music_cat_item, parent, false);
        return new CategoryViewHolder(view);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates CategoryViewHolder
        // instances.
        bindItem((CategoryViewHolder) holder, position);
    }

    public class CategoryViewHolder extends RecyclerView.ViewHolder {

        private TextView title;
        private RelativeLayout background;

        public CategoryViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.musicCatTitle);
            background = itemView.findViewById(R.id.musicCatBackground);
        }
    }
}
