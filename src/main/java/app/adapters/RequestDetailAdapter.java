/*
 * Shows a list of RequestDetail entries in RecyclerView rows, one justified text view per detail,
 * each set in the Persian light font. onBindViewHolder hands every row to bindDetail, which reads
 * that position's detail text.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.rensazo.gymShowAthlete.Model.RequestDetail;

import java.util.List;

public class RequestDetailAdapter extends RecyclerView.Adapter {

    private List details;
    private Context context;

    private RequestDetail currentDetail;

    /**
     * Loaded once in the constructor and applied to each holder when it is created, not on every
     * bind.
     */
    private Typeface persianLightFont;

    public RequestDetailAdapter(Context nContext, List oDetails) {

        context = nContext;
        details = oDetails;

        persianLightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");

    }

    public class DetailHolder extends RecyclerView.ViewHolder {

        private JustifiedTextView detailText;

        public DetailHolder(View nItemView) {
            super(nItemView);

            detailText = (JustifiedTextView) nItemView.findViewById(R.id.detail_text);
            detailText.setTypeface(persianLightFont);

        }

    }

    /**
     * Stores the bound detail in a shared field that the next bind overwrites, and assumes each
     * list element is a RequestDetail.
     */
    public void bindDetail(DetailHolder holder, int position) {

        currentDetail = (RequestDetail) details.get(position);

        holder.detailText.setText(currentDetail.getDetailTxt());

    }

    @Override
    public DetailHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View rowItem = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_request_detail, parent, false);

        return new DetailHolder(rowItem);

    }

    @Override
    public int getItemCount() {
        return details.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to the default RecyclerView implementation, which returns NO_ID.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        bindDetail((DetailHolder) holder, position);

    }

}
