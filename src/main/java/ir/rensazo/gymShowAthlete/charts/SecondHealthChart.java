/*
 * Plots each health record's BMI text under a localized label; the parsing, skipping and drawing
 * happen in HealthChart.drawChart.
 */
package ir.rensazo.gymShowAthlete.charts;

import android.content.Context;

import androidx.cardview.widget.CardView;

import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.R;

/**
 * The BMI chart of the health screen.
 */
public class SecondHealthChart extends HealthChart {

    /**
     * Own copy of the context, since the base class keeps its copy private and label() needs a
     * string resource.
     */
    private Context context;

    public SecondHealthChart(CardView card, Context context) {
        super(card, context);
        this.context = context;
    }

    @Override
    protected String value(Health health) {
        return health.getBmi();
    }

    @Override
    protected String label() {
        return context.getString(R.string.health_chart_bmi);
    }
}
