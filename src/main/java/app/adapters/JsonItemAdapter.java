/*
 * Shows a list of JSONObjects, each row labelled by the string stored under titleKey, and passes
 * the tapped object to the listener. setTitleKey switches the field shown in every row.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;

import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * Lists the records of an older list screen by one of their text fields; a tap hands the record
 * to the screen.
 */
public class JsonItemAdapter extends RecyclerView.Adapter<JsonItemAdapter.ItemViewHolder> {

    /**
     * Receives the same JSONObject instance that the list holds, so any change the listener makes
     * to it shows in the list after a rebind.
     */
    public interface OnItemClickListener {
        void onItemClick(JSONObject item);
    }

    private List<JSONObject> items;
    private String titleKey;
    private OnItemClickListener listener;

    public JsonItemAdapter(List<JSONObject> items, String titleKey, OnItemClickListener listener) {
        this.items = items;
        this.titleKey = titleKey;
        this.listener = listener;
    }

    public void setTitleKey(String titleKey) {
        this.titleKey = titleKey;
        // A full refresh is needed because every row's text depends on the key.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.json_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final JSONObject item = items.get(position);
        // optString returns an empty string for a missing key, so such rows show blank text
        // instead of failing.
        holder.titleText.setText(item.optString(titleKey));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be non-null, or the tap throws.
                listener.onItemClick(item);
            }
        });
    }

    public class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleText;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.json_item_title);
        }
    }
}
