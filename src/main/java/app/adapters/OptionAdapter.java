/*
 * Shows a list of String options as radio buttons. The one checked is the row whose 1-based
 * position equals the static TrainingCalendarActivity.lastAction. There is no click handling here,
 * so the checked row changes only when lastAction changes and the list is rebound.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.TrainingCalendarActivity;

import java.util.List;

public class OptionAdapter extends RecyclerView.Adapter {

    private Context context;
    private List options;

    public OptionAdapter(List options, Context context) {
        this.options = options;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return options.size();
    }

    public void bind(final OptionViewHolder holder, final int pos) {
        // Elements must be Strings, or the cast throws.
        String tmp = (String) options.get(pos);

        // lastAction is compared as 1-based: a value of 2 checks the second row (pos 1). A value
        // of 0, or one past the list's size, checks nothing.
        if (TrainingCalendarActivity.lastAction == (pos + 1)) {
            holder.radio.setChecked(true);
        } else {
            // Unchecking explicitly matters because a recycled holder may still be checked from an
            // earlier row.
            holder.radio.setChecked(false);
        }

        holder.radio.setText(tmp);
    }

    @Override
    public OptionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.option_item, parent, false);
        return new OptionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        bind((OptionViewHolder) genericHolder, position);
    }

    public class OptionViewHolder extends RecyclerView.ViewHolder {

        private RadioButton radio;

        public OptionViewHolder(View itemView) {
            super(itemView);
            radio = itemView.findViewById(R.id.radio_button);
        }
    }
}
