/*
 * Shows one cell for each StreakWeek entry, made of the day name, a background, a text color and a
 * tick icon, which all change with isDone. onBindViewHolder only casts the holder and hands it to
 * bindWeek, which sets every one of these views on each call.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Model.StreakWeek;

import java.util.List;

public class StreakWeekAdapter extends RecyclerView.Adapter {

    /**
     * Held by reference from the caller; every entry must be a StreakWeek for the cast in bindWeek
     * to pass.
     */
    private List weeks;
    private Context context;

    private StreakWeek currentWeek;

    private Typeface lightFont;

    /**
     * Inner class so its constructor can apply the adapter's light font to each new day label.
     */
    public class StreakViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout dayBackground;

        private TextView dayNameView;

        private ImageView doneIcon;

        public StreakViewHolder(View itemView) {
            super(itemView);

            dayNameView = (TextView) itemView.findViewById(R.id.streak_day_name);
            dayBackground = (LinearLayout) itemView.findViewById(R.id.streak_day_background);
            doneIcon = (ImageView) itemView.findViewById(R.id.streak_done_icon);

            dayNameView.setTypeface(lightFont);

        }
    }

    public StreakWeekAdapter(List weeks, Context context) {
        this.weeks = weeks;
        this.context = context;

        // Loaded once per adapter and shared by all holders it creates.
        lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
    }

    @Override
    public int getItemCount() {
        return weeks.size();
    }

    /**
     * Both branches set the background, the icon visibility and the text color, so a recycled cell
     * never keeps the state of another day: a done day gets streak_done_background, a visible icon
     * and the streak_done_text color.
     */
    public void bindWeek(StreakViewHolder holder, int position) {

        currentWeek = (StreakWeek) weeks.get(position);

        if (currentWeek.isDone()) {
            holder.dayBackground.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.streak_done_background));
            holder.doneIcon.setVisibility(View.VISIBLE);
            holder.dayNameView.setTextColor(context.getResources().getColor(R.color.
                    streak_done_text));
        } else {
            holder.dayBackground.setBackground(ContextCompat.getDrawable(context,
                    R.drawable.streak_background));
            holder.doneIcon.setVisibility(View.GONE);
            holder.dayNameView.setTextColor(context.getResources().getColor(R.color.
                    streak_text));
        }

        holder.dayNameView.setText(currentWeek.getDayName());

    }

    @Override
    public StreakViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.streak_week_item,
                parent, false);
        return new StreakViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates StreakViewHolder instances.
        bindWeek((StreakViewHolder)holder, position);
    }
}
