/*
 * Shows one row per ItemReport: a title colored by the report type, a done/partial/not-started
 * icon, and either a count line or a minutes line depending on the kind. An optional weight line
 * is shown when a weight value is present. onCreateViewHolder inflates the row, and
 * onBindViewHolder delegates to bindItem, which fills in all the values.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.Model.ItemReport;

import java.util.List;

/**
 * Adapter class for RecycleView
 */

public class ReportAdapter extends RecyclerView.Adapter {

	/**
	 * Raw list whose entries are cast to ItemReport in bindItem. Any other element type fails at
	 * that cast.
	 */
	private List items;
	private Context context;

	/**
	 * helper class for preparing a reference of the views for each data item
	 */
	public class ReportViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private TextView doneTotalView;
		private TextView minutesView;
		private TextView weightView;
		private ImageView statusIcon;
		private LinearLayout countLayout;
		private LinearLayout minutesLayout;
		private LinearLayout weightLayout;

		public ReportViewHolder(View v) {
			super(v);
			titleView = v.findViewById(R.id.report_athlete_title);
			doneTotalView = v.findViewById(R.id.report_athlete_done_total);
			minutesView = v.findViewById(R.id.report_athlete_minutes);
			weightView = v.findViewById(R.id.report_athlete_weight_used);
			statusIcon = v.findViewById(R.id.report_athlete_done_icon);
			countLayout = v.findViewById(R.id.report_athlete_done_linear);
			minutesLayout = v.findViewById(R.id.report_athlete_minutes_linear);
			weightLayout = v.findViewById(R.id.report_athlete_weight_linear);
		}
	}

	/**
	 * simple constructor to pass the dataset into the adapter
	 */
	public ReportAdapter(List myDataSet, Context context) {
		items = myDataSet;
		this.context = context;
	}

	/**
	 * Returns the size of dataSet (invoked by the layout manager)
	 */
	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Bind our custom ViewHolder with its data *
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		bindItem((ReportViewHolder) holder, position);
	}

	/**
	 * @param parent   The ViewGroup into which the new View will be added
	 * @param viewType View type fo new View //to define the view when more than one type of child View are used.
	 * @return A new ViewHolder that holds a View
	 */
	@Override
	public ReportViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// create a new view
		View itemsLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_report, parent, false);
		return new ReportViewHolder(itemsLayoutView);
	}

	/**
	 * Each visibility and text is set explicitly on every bind, so recycled rows do not keep an
	 * earlier item's layout.
	 */
	public void bindItem(ReportViewHolder holder, int position) {
		ItemReport currentItem = (ItemReport) items.get(position);

		holder.titleView.setText(currentItem.getName());

		// Types 1, 2 and 3 have their own title colors. Any other type value falls back to
		// report_type_other.
		if (currentItem.getType() == 1)
			holder.titleView.setTextColor(context.getResources().getColor(R.color.report_type_one));
		else if (currentItem.getType() == 2)
			holder.titleView.setTextColor(context.getResources().getColor(R.color.report_type_two));
		else if (currentItem.getType() == 3)
			holder.titleView.setTextColor(context.getResources().getColor(R.color.report_type_three));
		else
			holder.titleView.setTextColor(context.getResources().getColor(R.color.report_type_other));

		// Done equal to total always shows the done icon, including when both are 0.
		if (currentItem.getDone() == currentItem.getTotal())
			holder.statusIcon.setImageResource(R.drawable.ic_report_done);
		else {
			boolean none = (currentItem.getDone() == 0);
			boolean half = (currentItem.getDone() < currentItem.getTotal());
			// Partial needs done to be non-zero and below total. For example, done 3 of 5 shows
			// partial, while done 0 of 5 shows not started.
			if (!none & half)
				holder.statusIcon.setImageResource(R.drawable.ic_report_partial);
			else if (none)
				holder.statusIcon.setImageResource(R.drawable.ic_report_not_started);
		}

		// Kind 0 shows done and total as plain counts. Any other kind shows the minutes row
		// instead.
		if (currentItem.getKind() == 0) {
			holder.countLayout.setVisibility(View.VISIBLE);
			holder.minutesLayout.setVisibility(View.GONE);
			String done = "" + currentItem.getDone();
			String total = "" + currentItem.getTotal();
			String text = context.getString(R.string.st_athlete_report_done_total_head) + "  " + done + " " + context.getString(R.string.st_athlete_report_minutes_white) + " " + total;
			holder.doneTotalView.setText(text);
		} else {
			holder.countLayout.setVisibility(View.GONE);
			holder.minutesLayout.setVisibility(View.VISIBLE);
			// The values are divided as seconds into whole minutes using integer division. For
			// example, 150 becomes 2 and 59 becomes 0.
			String done = (currentItem.getDone() / 60) + "";
			String total = (currentItem.getTotal() / 60) + "";
			String text = context.getString(R.string.st_athlead_report_minutes_head) + "  " + done + " " + context.getString(R.string.st_athlete_report_minutes_white) + " " + total;
			holder.minutesView.setText(text);
		}
		// An empty weight string hides the weight row. Any other value is shown after the weight
		// label.
		if (!currentItem.getWeight().equals("")) {
			holder.weightLayout.setVisibility(View.VISIBLE);
			String text = (context.getString(R.string.st_athlete_report_weight_head)) + "  " + currentItem.getWeight();
			holder.weightView.setText(text);
		} else {
			holder.weightLayout.setVisibility(View.GONE);
		}
	}
}
