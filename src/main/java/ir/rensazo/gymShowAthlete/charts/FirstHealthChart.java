/*
 * Hands HealthChart the weight text of each record and the chart label; drawChart turns the text
 * into points.
 */
package ir.rensazo.gymShowAthlete.charts;

import android.content.Context;

import androidx.cardview.widget.CardView;

import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.R;

/**
 * The weight chart of the health screen.
 */
public class FirstHealthChart extends HealthChart {

    private Context context;

    public FirstHealthChart(CardView card, Context context) {
        super(card, context);
        this.context = context;
    }

    @Override
    protected String value(Health health) {
        // Null or non-numeric weight text is not plotted; drawChart drops such a record but keeps
        // its index.
        return health.getWeight();
    }

    @Override
    protected String label() {
        return context.getString(R.string.health_chart_weight);
    }
}
