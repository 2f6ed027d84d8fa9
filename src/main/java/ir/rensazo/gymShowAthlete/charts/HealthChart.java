/*
 * Builds a fresh LineChart on each drawChart call from the static healthList shared with
 * MyGym_HealthActivity. Each subclass picks one String value per record through value() and names
 * the line through label(), and the new chart replaces whatever the card held.
 */
package ir.rensazo.gymShowAthlete.charts;

import android.content.Context;
import android.view.ViewGroup;

import androidx.cardview.widget.CardView;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

import ir.rensazo.gymShowAthlete.Activities.MyGym_HealthActivity;
import ir.rensazo.gymShowAthlete.Model.Health;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart of one value of the health records (MyGym_HealthActivity.healthList, oldest
 * first), drawn into the given card.
 */
public abstract class HealthChart {

    private CardView card;
    private Context context;

    public HealthChart(CardView card, Context context) {
        this.card = card;
        this.context = context;
    }

    protected abstract String value(Health health);

    protected abstract String label();

    public void drawChart() {
        List<Entry> entries = new ArrayList<>();
        // x is the record's index, so a skipped record leaves a gap: records 0 and 2 plot at x 0
        // and 2.
        for (int i = 0; i < MyGym_HealthActivity.healthList.size(); i++) {
            String value = value(MyGym_HealthActivity.healthList.get(i));
            try {
                if (value != null)
                    entries.add(new Entry(i, Float.parseFloat(value)));
            } catch (NumberFormatException e) {
                // a record without this value is left out
            }
        }
        LineChart chart = new LineChart(context);
        ArrayList dataSets = new ArrayList();
        dataSets.add(new LineDataSet(entries, label()));
        chart.setData(new LineData(dataSets));
        chart.getDescription().setEnabled(false);
        // Clears the previous chart so repeated draws do not stack.
        card.removeAllViews();
        // 200 dp converted to pixels; at density 2.0 the chart is 400 px high.
        card.addView(chart, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (200 * context.getResources().getDisplayMetrics().density)));
        chart.invalidate();
    }
}
