/*
 * Shows Set entries as rows with a 1-based position, the set text and the repeat count.
 * onCreateViewHolder inflates set_item with the stored context, and onBindViewHolder casts the
 * holder and passes it to bind. bind turns the stored position string into a number and shows a
 * repeat of "0" as a question mark.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.Set;

import java.util.ArrayList;
import java.util.List;

public class SetAdapter extends RecyclerView.Adapter {

    private Context context;
    /**
     * The empty ArrayList is replaced by the constructor argument, so the adapter uses the
     * caller's list.
     */
    private List sets = new ArrayList<>();

    public SetAdapter(Context context, List sets) {
        this.context = context;
        this.sets = sets;
    }

    @Override
    public int getItemCount() {
        return sets.size();
    }

    public void bind(final SetViewHolder holder, int pos) {
        Set set = (Set) sets.get(pos);

        // getPos is a numeric string, stored zero-based and shown one-based: "0" shows "1". A
        // non-numeric value throws NumberFormatException.
        int r = Integer.parseInt(set.getPos()) + 1;

        holder.positionText.setText(r + "");
        holder.setText.setText(set.getSet());
        // A repeat of "0" is shown as "?". Any other value is shown as it is.
        if (set.getRepeat().equals("0")) {
            holder.repeatText.setText("?");
        } else {
            holder.repeatText.setText(set.getRepeat());
        }
    }

    @Override
    public SetViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.set_item, parent, false);
        return new SetViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        bind((SetViewHolder) genericHolder, position);
    }

    public class SetViewHolder extends RecyclerView.ViewHolder {

        private TextView positionText;
        private TextView setText;
        private TextView repeatText;

        public SetViewHolder(View itemView) {
            super(itemView);
            positionText = itemView.findViewById(R.id.set_position_text);
            setText = itemView.findViewById(R.id.set_text);
            repeatText = itemView.findViewById(R.id.set_repeat_text);
        }
    }
}
