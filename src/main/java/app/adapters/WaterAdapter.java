/*
 * Shows a row of water glasses, one Water per item. Tapping a glass fills every glass up to it,
 * and the filled count is reported to the MainActivity host. toggleWater first grows or trims the
 * list around the limit, then rewrites each glass's filled flag relative to the tapped position,
 * resets firstEmptyPending and rebinds everything. During binding the first unfilled glass gets a
 * "next" icon, other unfilled glasses an empty icon and filled glasses a full icon; mode 1 picks
 * the alternate icon set.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Model.Water;

import java.util.ArrayList;
import java.util.List;

public class WaterAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private Water selectedWater;
    private List items;
    private int limit;
    private int mode;
    /**
     * Lets bindWater give the "next" icon only to the first unfilled glass it binds. The bind
     * clears the flag, and toggleWater resets it before the full rebind, so the marker relies on
     * rows binding in order from the first.
     */
    private boolean firstEmptyPending;

    public WaterAdapter(List list, Activity activity, int limit, int mode) {
        this.items = list;
        this.activity = activity;
        this.limit = limit;
        this.mode = mode;
        firstEmptyPending = true;
    }

    /**
     * Casts the activity to MainActivity, so the adapter must be hosted there.
     */
    public void reportFilledCount() {
        int filledCount = 0;
        for (int i = 0; i < this.items.size(); i++) {
            if (((Water) this.items.get(i)).isFilled()) {
                filledCount++;
            }
        }
        ((MainActivity) this.activity).selectHomeItem(filledCount);
    }

    public void toggleWater(int position) {
        // The list grows or shrinks only once it holds at least limit glasses; below that, only
        // the fill flags change.
        if (limit <= items.size()) {
            // Tapping the last glass appends a new empty glass numbered size + 1, up to 50
            // glasses; the fill loop below leaves it empty because it comes after the tapped
            // position.
            if (items.size() == position + 1) {
                if (items.size() < 50) {
                    Water lastWater = new Water(items.size() + 1, false);
                    items.add(lastWater);
                }
            } else {
                List<Integer> toDeletePositions = new ArrayList<>();
                // Collects 1-based positions above both limit and the tapped glass, starting from
                // the end. With limit 8, 11 glasses and a tap at position 5, i runs 11, 10, 9.
                // Removing indices 10, 9, 8 in that descending order leaves 8 glasses, and no
                // removal shifts a later one.
                for (int i = items.size(); i > 0 && (i > limit) & (i > position + 1); i--) {
                    toDeletePositions.add(i);
                }
                for (int k = 0; k < toDeletePositions.size(); k++) {
                    items.remove(toDeletePositions.get(k) - 1);
                }
            }
        }

        // A tap on an empty glass at position 3 fills glasses 0 to 3 and empties the rest; tapping
        // it again empties only that glass and keeps 0 to 2 filled.
        for (int i = 0; i < items.size(); i++) {
            if (i == position) {
                // فقط وضعیت پر شدن لیوان ها را بر عکس کن
                if (((Water) items.get(i)).isFilled()) {
                    ((Water) items.get(i)).setFilled(false);
                } else {
                    ((Water) items.get(i)).setFilled(true);
                }
            } else if (i < position) {
                // لیوان‌ها تا قبل از لیوان انتخاب‌شده پر شوند
                ((Water) items.get(i)).setFilled(true);
            } else {
                // لیوان‌ها بعد از لیوان‌های انتخاب‌شده خالی بمانند
                ((Water) items.get(i)).setFilled(false);
            }
        }
        firstEmptyPending = true;

        reportFilledCount();
        notifyDataSetChanged();
    }

    public void bindWater(WaterViewHolder waterViewHolder, int position) {
        selectedWater = (Water) items.get(position);
        // The indicator is hidden first so a recycled view never keeps it; it is shown only on a
        // filled glass at position limit - 1.
        waterViewHolder.indicator.setVisibility(View.GONE);

        if (mode == 1) {
            // & evaluates both sides; the first unfilled glass bound while firstEmptyPending is
            // true gets the next icon and clears the flag.
            if (!selectedWater.isFilled() & firstEmptyPending) {
                waterViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.water_alt_next));
                firstEmptyPending = false;
            } else {
                if (!selectedWater.isFilled() & !firstEmptyPending) {
                    waterViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.water_alt_empty));
                } else {
                    waterViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.water_alt_full));
                    if (limit == position + 1) {
                        waterViewHolder.indicator.setVisibility(View.VISIBLE);
                    } else {
                        waterViewHolder.indicator.setVisibility(View.GONE);
                    }
                }
            }
        } else {
            if (!selectedWater.isFilled() & firstEmptyPending) {
                waterViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.water_next));
                firstEmptyPending = false;
            } else {
                if (!selectedWater.isFilled() & !firstEmptyPending) {
                    waterViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.water_empty));
                } else {
                    waterViewHolder.icon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.water_full));
                    if (limit == position + 1) {
                        waterViewHolder.indicator.setVisibility(View.VISIBLE);
                    } else {
                        waterViewHolder.indicator.setVisibility(View.GONE);
                    }
                }
            }
        }

        // The captured position stays correct because toggleWater ends with notifyDataSetChanged,
        // which rebinds every row.
        waterViewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleWater(position);
            }
        });
    }

    @Override
    public WaterViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        return new WaterViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_water, viewGroup, false));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindWater((WaterViewHolder) viewHolder, position);
    }

    public class WaterViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout container;
        private RelativeLayout indicator;
        private ImageView icon;

        public WaterViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.water_icon);
            indicator = view.findViewById(R.id.water_indicator);
            container = view.findViewById(R.id.water_container);
        }
    }
}
