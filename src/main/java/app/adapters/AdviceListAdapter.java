/*
 * Shows advice entries in a RecyclerView, each row with a bold title above a light description.
 * The constructor loads both fonts from assets once, and each new view holder applies them to its
 * two text views. Binding then only fills in the text and shows or hides the title row.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.AdviceItem;

import java.util.List;

public class AdviceListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List items;
    /**
     * Holds the entry most recently bound; every bind overwrites it, and only that bind reads it.
     */
    private AdviceItem currentAdvice;
    private Typeface lightTypeface;
    private Typeface boldTypeface;

    public AdviceListAdapter(List items, Context context) {
        this.items = items;
        this.context = context;

        lightTypeface =  Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface =  Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    @Override
    public AdviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.advice_item, parent, false);
        return new AdviceViewHolder(view);
    }

    /**
     * A title equal to the empty string hides the title container with GONE, so the row shows only
     * its description. Any other title sets it back to VISIBLE, which matters because a recycled
     * holder keeps the visibility of the row it showed before.
     */
    public void bindAdvice(final AdviceViewHolder holder, final int position) {
        currentAdvice = (AdviceItem) items.get(position);

        if (currentAdvice.getTitle().equals("")) {
            holder.container.setVisibility(View.GONE);
        } else {
            holder.container.setVisibility(View.VISIBLE);
        }

        holder.titleText.setText(currentAdvice.getTitle());
        holder.descText.setText(currentAdvice.getDesc());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAdvice((AdviceViewHolder) holder, position);
    }

    public class AdviceViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout container;
        private TextView titleText;
        private TextView descText;

        /**
         * The holder is an inner class, so it can read the adapter's typeface fields, which the
         * adapter constructor has already set before any holder is created.
         */
        public AdviceViewHolder(View itemView) {
            super(itemView);

            titleText = itemView.findViewById(R.id.adviceTitle);
            descText = itemView.findViewById(R.id.adviceDesc);
            container = itemView.findViewById(R.id.adviceTitleLayout);

            titleText.setTypeface(boldTypeface);
            descText.setTypeface(lightTypeface);
        }
    }
}
