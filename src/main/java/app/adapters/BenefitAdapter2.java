/*
 * Shows a list of ProgBenefit entries in a RecyclerView, with one row per entry holding its info
 * text and a 1-based index. onCreateViewHolder inflates benefit_item and each BenefitViewHolder
 * looks up its three views once. onBindViewHolder casts the generic holder and passes it to bind,
 * which reads the entry at that position. Both typefaces are loaded from the app's assets in the
 * constructor, so the activity must be non-null.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Model.ProgBenefit;

import java.util.List;

public class BenefitAdapter2 extends RecyclerView.Adapter {

    /**
     * Scratch field for the entry being bound. Every bind overwrites it, so it only ever refers to
     * the last row drawn.
     */
    private ProgBenefit benefit;
    private List benefits;
    private Typeface lightTypeface;
    private Typeface boldTypeface;
    private Activity activity;

    public BenefitAdapter2(List benefits, Activity activity) {
        this.benefits = benefits;
        this.activity = activity;
        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    @Override
    public int getItemCount() {
        return benefits.size();
    }

    public void bind(final BenefitViewHolder holder, int pos) {
        benefit = (ProgBenefit) benefits.get(pos);
        holder.infoText.setText(benefit.getInfo());
        // The position is zero-based, so row 0 shows "1". Concatenating with "" makes a String, so
        // setText does not read the number as a resource id.
        holder.indexText.setText((pos + 1) + "");
    }

    @Override
    public BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.benefit_item, parent, false);
        return new BenefitViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder genericHolder, int position) {
        // The cast holds because onCreateViewHolder creates only BenefitViewHolder instances.
        bind((BenefitViewHolder) genericHolder, position);
    }

    public class BenefitViewHolder extends RecyclerView.ViewHolder {

        private TextView infoText;
        private TextView indexText;
        private LinearLayout container;

        public BenefitViewHolder(View itemView) {
            super(itemView);
            // These lookups depend on benefit_item defining these ids. A missing id leaves the
            // field null, and bind then fails on it.
            infoText = itemView.findViewById(R.id.benefit_info_text);
            indexText = itemView.findViewById(R.id.benefit_index_text);
            container = itemView.findViewById(R.id.benefit_container);
        }
    }
}
