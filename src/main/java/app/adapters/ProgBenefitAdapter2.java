/*
 * Shows ProgBenefit items as a list of text rows. onCreateViewHolder inflates a row holding
 * tvInfo, and bindBenefit, called from onBindViewHolder, writes the item's info text into it.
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

public class ProgBenefitAdapter2 extends RecyclerView.Adapter {

    private List items;
    private Activity activity;
    private Typeface lightFont;
    private Typeface boldFont;
    /**
     * Scratch field that each bind overwrites. It holds only the most recently bound item.
     */
    private ProgBenefit currentBenefit;

    public ProgBenefitAdapter2(List items, Activity activity) {
        this.items = items;
        this.activity = activity;
        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    public class BenefitViewHolder extends RecyclerView.ViewHolder {

        private TextView tvInfo;



        public BenefitViewHolder(View itemView) {
            super(itemView);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);

        }
    }

    public void bindBenefit(BenefitViewHolder holder, int position) {
        // Entries of the raw list must be ProgBenefit objects, or this cast fails.
        currentBenefit = (ProgBenefit) items.get(position);
        holder.tvInfo.setText(currentBenefit.getInfo());


    }

    @Override
    public BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false leaves attaching the row to RecyclerView, while the parent still supplies
        // layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_program_benefit_layout, parent, false);
        BenefitViewHolder viewHolder = new BenefitViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindBenefit((BenefitViewHolder) holder, position);
    }
}
