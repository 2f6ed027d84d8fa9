/*
 * Binds each Sans2 session to a row showing its title, day, coach and a time range joined from its
 * from and to values. Rows have no click handling, and the list is shown in the order the caller
 * gives it.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ir.rensazo.gymShowAthlete.Model.Sans2;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * Lists a gym's sessions: title, day, coach and the hours from and to.
 */
public class SansAdapter extends RecyclerView.Adapter<SansAdapter.SansViewHolder> {
    private List<Sans2> sansList;
    private Context context;

    public SansAdapter(List<Sans2> sansList, Context context) {
        this.sansList = sansList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return sansList.size();
    }

    @Override
    public SansViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates against the parent without attaching to it, because RecyclerView adds the view
        // itself.
        View view = LayoutInflater.from(context).inflate(R.layout.sans_item, parent, false);
        return new SansViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SansViewHolder holder, int position) {
        Sans2 sans = sansList.get(position);
        holder.sansTitle.setText(sans.getTitle());
        holder.sansDay.setText(sans.getDay());
        holder.sansCoach.setText(sans.getCoach());
        // For example, from "08:00" and to "10:00" show as "08:00 - 10:00".
        holder.sansTime.setText(sans.getFrom() + " - " + sans.getTo());
    }

    public class SansViewHolder extends RecyclerView.ViewHolder {

        private TextView sansTitle, sansDay, sansCoach, sansTime;

        public SansViewHolder(View itemView) {
            super(itemView);
            sansTitle = itemView.findViewById(R.id.sans_title);
            sansDay = itemView.findViewById(R.id.sans_day);
            sansCoach = itemView.findViewById(R.id.sans_coach);
            sansTime = itemView.findViewById(R.id.sans_time);
        }
    }
}
