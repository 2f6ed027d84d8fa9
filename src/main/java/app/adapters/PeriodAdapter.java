/*
 * Lists program periods as cards, each with a radio button, name, grouped price and optional gift
 * text. No selection is kept in the adapter. A row is checked when its parsed month equals
 * RequestExpressActivity.discountPercent, so a tap writes that static field, copies the period at
 * the same index into firstPeriod and/or secondPeriod by mode, reports it to the host activity,
 * and rebinds all rows. The context must be a RequestExpressActivity because the click handler
 * casts to it.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Model.ProgPeriod;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PeriodAdapter extends RecyclerView.Adapter {

    private List periods = new ArrayList();
    private Context context;
    /**
     * Holds the row being bound or the row just tapped, not a lasting selection.
     */
    private ProgPeriod selectedPeriod;
    private Typeface lightFont;
    private Typeface boldFont;
    private Locale locale = Locale.ENGLISH;
    private int mode; // 1 stores the first period, 2 the second, 3 both

    public PeriodAdapter(Context context, List periods, int mode) {
        this.periods = periods;
        this.context = context;
        this.mode = mode;
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        this.boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    public void bindPeriod(PeriodViewHolder holder, int position) {
        selectedPeriod = (ProgPeriod) periods.get(position);

        // Set period name
        String name = selectedPeriod.getPeriodName();
        holder.nameText.setText(name);

        // Set period price
        String priceText = NumberFormat.getNumberInstance(locale)
                .format(Long.parseLong(selectedPeriod.getPeriodPrice()))
                + " " + context.getString(R.string.priceUnit);
        holder.priceText.setText(priceText);

        // Handle gift information
        if (selectedPeriod.getPeriodGiftStatus().equals("1")) {
            holder.giftLayout.setVisibility(View.VISIBLE);
            holder.giftTitleText.setText(selectedPeriod.getPeriodGiftTitle());
            holder.giftDescText.setText(selectedPeriod.getPeriodGiftDesc());
        } else {
            // Texts are cleared as well because a recycled holder may still show another period's
            // gift.
            holder.giftLayout.setVisibility(View.GONE);
            holder.giftTitleText.setText("");
            holder.giftDescText.setText("");
        }

        // Enable/disable radio button
        if (RequestExpressActivity.isEnabled) {
            holder.radioButton.setEnabled(true);
        } else {
            holder.radioButton.setEnabled(false);
        }

        // Handle selection
        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPeriod = (ProgPeriod) periods.get(position);
                // The period's month is stored under discountPercent, and binding later compares
                // against it to decide which row is checked.
                RequestExpressActivity.discountPercent = parseMonth(selectedPeriod.getPeriodMonth());

                // Store selected period based on mode
                switch (mode) {
                    case 1:
                        RequestExpressActivity.firstPeriod = (ProgPeriod) RequestExpressActivity.dietPeriods.get(position);
                        break;
                    case 2:
                        RequestExpressActivity.secondPeriod = (ProgPeriod) RequestExpressActivity.trainingPeriods.get(position);
                        break;
                    case 3:
                        RequestExpressActivity.firstPeriod = (ProgPeriod) RequestExpressActivity.dietPeriods.get(position);
                        RequestExpressActivity.secondPeriod = (ProgPeriod) RequestExpressActivity.trainingPeriods.get(position);
                        break;
                }

                ((RequestExpressActivity) context).setSelectedPeriod(selectedPeriod);
                notifyDataSetChanged();
            }
        });

        // Update UI based on selection
        if (parseMonth(selectedPeriod.getPeriodMonth()) == RequestExpressActivity.discountPercent) {
            holder.radioButton.setChecked(true);
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.selectedBackground));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.selectedText));
        } else {
            holder.radioButton.setChecked(false);
            holder.card.setCardBackgroundColor(context.getResources().getColor(R.color.defaultBackground));
            holder.nameText.setTextColor(context.getResources().getColor(R.color.defaultText));
            holder.priceText.setTextColor(context.getResources().getColor(R.color.defaultText));
        }
    }

    @Override
    public PeriodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_prog_period, parent, false);
        return new PeriodViewHolder(view);
    }

    /**
     * Returns 0 for null or non-numeric input, since Integer.parseInt throws NumberFormatException
     * for both.
     */
    public int parseMonth(String monthStr) {
        try {
            return Integer.parseInt(monthStr);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    @Override
    public int getItemCount() {
        return periods.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPeriod((PeriodViewHolder) holder, position);
    }

    /**
     * Inner class, so it can apply the adapter's fonts once when each holder is created, not on
     * every bind.
     */
    public class PeriodViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private TextView priceText;
        private TextView giftTitleText;
        private TextView giftDescText;
        private RadioButton radioButton;
        private CardView card;
        private LinearLayout giftLayout;

        public PeriodViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.periodName);
            priceText = (TextView) itemView.findViewById(R.id.periodPrice);
            giftTitleText = (TextView) itemView.findViewById(R.id.giftTitle);
            giftDescText = (TextView) itemView.findViewById(R.id.giftDesc);
            radioButton = (RadioButton) itemView.findViewById(R.id.periodRadio);
            card = (CardView) itemView.findViewById(R.id.periodCard);
            giftLayout = (LinearLayout) itemView.findViewById(R.id.giftLayout);

            // Apply fonts
            nameText.setTypeface(boldFont);
            priceText.setTypeface(boldFont);
            giftTitleText.setTypeface(boldFont);
            giftDescText.setTypeface(lightFont);
        }
    }
}
