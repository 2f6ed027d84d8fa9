/*
 * Shows a list of program benefit texts, with one text view per row from the prog_benefit_item
 * layout. Binding only sets each row's text, and the constructor loads a light and a bold font
 * from the activity's assets.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.ProgBenefit;

import java.util.List;

public class ProgBenefitAdapter extends RecyclerView.Adapter {

    private Activity activity;
    private List items;
    /**
     * The item most recently bound; each bind overwrites it.
     */
    private ProgBenefit currentBenefit;
    private Typeface lightTypeface;
    private Typeface boldTypeface;

    public ProgBenefitAdapter(List items, Activity activity) {
        this.items = items;
        this.activity = activity;

        lightTypeface =  Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface =  Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    @Override
    public ProgBenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.prog_benefit_item, parent, false);
        return new ProgBenefitViewHolder(view);
    }

    public void bindBenefit(final ProgBenefitViewHolder holder, final int position) {
        // Each row shows only the item's info text; a null element in the list makes this call
        // throw.
        currentBenefit = (ProgBenefit) items.get(position);

        holder.infoText.setText(currentBenefit.getInfo());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBenefit((ProgBenefitViewHolder) holder, position);
    }

    public class ProgBenefitViewHolder extends RecyclerView.ViewHolder {

        private TextView infoText;

        public ProgBenefitViewHolder(View itemView) {
            super(itemView);

            // The id is looked up in the prog_benefit_item layout, so that layout must contain a
            // view with id adviceDesc.
            infoText = itemView.findViewById(R.id.adviceDesc);
        }
    }
}
