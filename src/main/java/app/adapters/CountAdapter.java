/*
 * Shows a list of Integer counts, one row each, and hides a row's container when its count is
 * zero. The constructor keeps the list and the context. onCreateViewHolder inflates count_item
 * with that stored context, and onBindViewHolder passes the work to bind. The typefaces are
 * created only when the context is non-null.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import java.util.List;

public class CountAdapter extends RecyclerView.Adapter {
    List values;
    Context context;
    private Typeface boldTypeface;
    private Typeface lightTypeface;
    /**
     * Scratch field for the count being bound, overwritten by every bind.
     */
    int value;

    public CountAdapter(List values, Context context) {
        this.values = values;
        this.context = context;

        if (context != null) {
            boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        }
    }

    @Override
    public int getItemCount() {
        return values.size();
    }

    public void bind(final CountViewHolder holder, final int pos) {
        // Elements must be Integer. A null element throws NullPointerException when it is unboxed
        // into the int field.
        value = (Integer) values.get(pos);
        // Zero means no count, so the text is cleared and the container set to INVISIBLE.
        // INVISIBLE keeps the row's space in the layout, unlike GONE. For example, [3, 0] shows
        // "3" and then an empty slot of the same size.
        if (value == 0) {
            holder.countText.setText("");
            holder.container.setVisibility(View.INVISIBLE);
        } else {
            holder.countText.setText(value + "");
            // Visibility is set again here because a recycled holder may still be INVISIBLE from
            // an earlier zero row.
            holder.container.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public CountViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the stored context rather than the parent's, so the constructor's context must be
        // non-null by the time rows are created.
        View view = LayoutInflater.from(context).inflate(R.layout.count_item, parent, false);
        return new CountViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        bind((CountViewHolder) genericHolder, position);
    }

    public class CountViewHolder extends RecyclerView.ViewHolder {

        private TextView countText;
        private View container;

        public CountViewHolder(View itemView) {
            super(itemView);

            container = itemView.findViewById(R.id.count_container);
            countText = itemView.findViewById(R.id.count_text);
        }
    }
}
