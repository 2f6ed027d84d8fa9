/*
 * Shows DateItem entries as day and month tiles and lets the user pick one. The selection lives on
 * the items themselves through setSelected, so the list is the shared state. A click clears every
 * item's flag, flags the tapped item and redraws every row. Backgrounds are chosen in order of
 * priority: selected first, then today, then default. Today is found by comparing getDate with the
 * yyyy-MM-dd string that updateToday builds. indexOfSelected lets callers read the chosen position
 * back.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.DateItem;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DateAdapter extends RecyclerView.Adapter {

    private Context context;
    private List dates;
    /**
     * Compared with DateItem.getDate() during binding. It keeps the day from construction until
     * updateToday is called again.
     */
    private String today = "";
    private Calendar calendar;
    /**
     * Shared by bind and the click handler, so it holds whichever item was touched last.
     */
    private DateItem selected;
    private Typeface boldTypeface;
    private Typeface lightTypeface;

    public DateAdapter(List dates, Context context) {
        this.dates = dates;
        this.context = context;

        boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");

        updateToday();
    }

    @Override
    public int getItemCount() {
        return dates.size();
    }

    /**
     * Only clears the flags and does not notify the adapter, so the caller must refresh the rows,
     * as the click handler does.
     */
    public void deselectAll() {
        for (int i = 0; i < dates.size(); i++) {
            DateItem tmp = (DateItem) dates.get(i);
            tmp.setSelected(false);
        }
    }

    /**
     * Returns the first selected index. When nothing is selected it falls back to the last
     * position: 7 items with none selected gives 6, and an empty list gives -1.
     */
    public int indexOfSelected() {
        for (int i = 0; i < dates.size(); i++) {
            DateItem tmp = (DateItem) dates.get(i);
            if (tmp.isSelected()) {
                return i;
            }
        }
        return dates.size() - 1;
    }

    public void bind(final DateViewHolder holder, final int pos) {
        selected = (DateItem) dates.get(pos);

        // Selected comes first, so if today's item is selected it gets the selected background,
        // not the today background.
        if (selected.isSelected()) {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.date_selected_background));
        } else if (selected.getDate().equals(today)) {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.date_today_background));
        } else {
            holder.container.setBackground(ContextCompat.getDrawable(context, R.drawable.date_default_background));
        }

        // Concatenating with "" yields a String whatever type getFaDay returns, so setText never
        // reads the value as a resource id.
        holder.dayText.setText(selected.getFaDay() + "");
        holder.monthText.setText(selected.getFaMonth());

        // A new listener is attached on every bind, and it captures pos as it was at bind time.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the item at pos again because the shared field may already point to
                // another row that was bound later.
                selected = (DateItem) dates.get(pos);
                deselectAll();
                selected.setSelected(true);
                // Every row is redrawn because both the old and the new selection change
                // background.
                notifyDataSetChanged();
            }
        });

    }

    @Override
    public DateViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.date_item, parent, false);
        return new DateViewHolder(view);
    }

    // Today's date as yyyy-MM-dd
    public void updateToday() {
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, hence the +1, so month index 2 becomes "03". Locale.US
        // keeps ASCII digits, so the string still matches getDate under a locale that formats with
        // other digits.
        today = calendar.get(Calendar.YEAR) + "-" +
                String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1) + "-" +
                String.format(Locale.US, "%02d", calendar.get(Calendar.DATE));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        bind((DateViewHolder) genericHolder, position);
    }

    public class DateViewHolder extends RecyclerView.ViewHolder {

        private TextView dayText;
        private TextView monthText;
        private LinearLayout container;

        public DateViewHolder(View itemView) {
            super(itemView);
            dayText = itemView.findViewById(R.id.date_day_text);
            monthText = itemView.findViewById(R.id.date_month_text);
            container = itemView.findViewById(R.id.date_container);

            // The outer adapter's typefaces are already set here, because the constructor creates
            // them before any holder exists.
            dayText.setTypeface(boldTypeface);
            monthText.setTypeface(lightTypeface);
        }
    }
}
