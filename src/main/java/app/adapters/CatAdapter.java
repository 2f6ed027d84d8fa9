/*
 * Shows a list of Cat items as buttons, one per row, each labelled with the item's category name.
 * onCreateViewHolder inflates a row and wraps it in a CatViewHolder, and onBindViewHolder passes
 * that holder to bindCat, which reads the item at the position and sets the button text. The list
 * is kept by reference, so the caller must notify the adapter after changing it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Model.Cat;

import java.util.List;

public class CatAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;

    public CatAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
    }

    public class CatViewHolder extends RecyclerView.ViewHolder {

        private Button btnCategory;

        public CatViewHolder(View itemView) {
            super(itemView);
            // The view under this id is assigned to a Button, so the row layout must hold a Button
            // (or subclass) there, or the assignment fails with a cast error.
            btnCategory = itemView.findViewById(R.id.tvCatName);
        }
    }

    public void bindCat(CatViewHolder holder, int position) {
        // The raw List has no element type, so each entry must be a Cat, or this cast throws while
        // binding.
        Cat cat = (Cat) items.get(position);
        holder.btnCategory.setText(cat.getCatname());
    }



    @Override
    public CatViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multi_activity_category_layout, parent, false);
        CatViewHolder viewHolder = new CatViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCat((CatViewHolder) holder, position);


    }
}
