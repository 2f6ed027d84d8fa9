/*
 * Feeds the BMR text of every health record and a localized label into HealthChart, which parses
 * and plots them.
 */
package ir.rensazo.gymShowAthlete.charts;

import android.content.Context;

import androidx.cardview.widget.CardView;

import ir.rensazo.gymShowAthlete.Model.Health;
import ir.rensazo.gymShowAthlete.R;

/**
 * The BMR chart of the health screen.
 */
public class ThirdHealthChart extends HealthChart {

    /**
     * label() reads its string through this field because HealthChart's context is private.
     */
    private Context context;

    public ThirdHealthChart(CardView card, Context context) {
        super(card, context);
        this.context = context;
    }

    @Override
    protected String value(Health health) {
        return health.getBmr();
    }

    @Override
    protected String label() {
        return context.getString(R.string.health_chart_bmr);
    }
}
