/*
 * Shows a list of ProgBenefit1 rows in a RecyclerView, each with its info text, a checked or
 * unchecked icon and a striped background. The adapter inflates item_benefit for each new holder,
 * and bindItem reads the item at the bound position and sets all three views from it.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.ProgBenefit1;

import java.util.List;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitHolder> {

    private Activity activity;
    /**
     * Shared by every holder and overwritten on each bind, so it only ever holds the most recently
     * bound item.
     */
    private ProgBenefit1 progBenefit;
    private List <ProgBenefit1> items;
    private Typeface lightFont;
    private Typeface boldFont;


    public BenefitAdapter(List <ProgBenefit1> items, Activity activity) {

        this.items = items;
        this.activity = activity;
        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

    }


    @NonNull
    @Override
    public BenefitHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_benefit, parent, false);

        return new BenefitHolder(view);

    }

    @Override
    public int getItemCount() {

        return items.size();

    }

    @Override
    public void onBindViewHolder(@NonNull final BenefitHolder holder, final int position) {

        holder.bindItem(position);

    }


    public class BenefitHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView checkIcon;
        private LinearLayout rowLayout;

        public BenefitHolder(View itemView) {


            super(itemView);


            titleText = itemView.findViewById(R.id.benefitInfoText);
            checkIcon = itemView.findViewById(R.id.benefitCheckIcon);
            rowLayout = itemView.findViewById(R.id.benefitRowLayout);


        }

        void bindItem(final int position) {

            // RecyclerView only passes positions below getItemCount, so this index stays inside
            // the items list.
            progBenefit = items.get(position);

            titleText.setText(progBenefit.getInfo());

            // Only the exact string "1" counts as checked; any other value, such as "0" or "",
            // gets the unchecked icon.
            if (progBenefit.getChecked().equals("1")) {

                checkIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.checked_icon));

            } else {

                checkIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.unchecked_icon));

            }

            // Even positions 0, 2, 4 get the stripe color. Odd ones are set to transparent on
            // purpose, so a recycled row that was striped earlier does not keep its stripe.
            if (position % 2 == 0) {

                rowLayout.setBackgroundColor(activity.getResources().getColor(R.color.stripeColor));

            } else {

                rowLayout.setBackgroundColor(Color.TRANSPARENT);

            }


        }

    }

}
