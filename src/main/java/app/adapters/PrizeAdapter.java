/*
 * Binds each Prize's name and value and fades the rows whose value the given score does not reach.
 * The score is fixed when the adapter is constructed and has no setter.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.Model.Prize;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * Lists the prizes with their score; a prize the user's score reaches is shown fully, the
 * others faded.
 */
public class PrizeAdapter extends RecyclerView.Adapter<PrizeAdapter.PrizeViewHolder> {
    private List<Prize> prizes;
    private Context context;
    private int scoreValue;

    public PrizeAdapter(List<Prize> prizes, Context context, int scoreValue) {
        this.prizes = prizes;
        this.context = context;
        this.scoreValue = scoreValue;
    }

    @Override
    public int getItemCount() {
        return prizes.size();
    }

    @Override
    public PrizeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.prize_item, parent, false);
        return new PrizeViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PrizeViewHolder holder, int position) {
        Prize prize = prizes.get(position);
        holder.prizeName.setText(prize.getPrizeName());
        holder.prizeVal.setText(prize.getPrizeVal());
        // A value that is not an integer counts as 0, so that prize shows as reached for any score
        // of 0 or more.
        int prizeVal;
        try {
            prizeVal = Integer.parseInt(prize.getPrizeVal());
        } catch (NumberFormatException e) {
            prizeVal = 0;
        }
        // Alpha is set on every bind, so recycled rows never keep an earlier fade. For example,
        // score 50 against value 80 gives 0.5, and against value 50 gives 1.
        holder.itemView.setAlpha(scoreValue >= prizeVal ? 1f : 0.5f);
    }

    public class PrizeViewHolder extends RecyclerView.ViewHolder {

        private TextView prizeName, prizeVal;

        public PrizeViewHolder(View itemView) {
            super(itemView);
            prizeName = itemView.findViewById(R.id.prize_name);
            prizeVal = itemView.findViewById(R.id.prize_val);
        }
    }
}
