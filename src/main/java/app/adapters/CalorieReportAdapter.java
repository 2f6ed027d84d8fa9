package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.DrawableIds;
import app.res.LayoutIds;
import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.Model.CalorieReport;

import java.util.List;

/**
 * Adapter class for RecycleView
 */

public class CalorieReportAdapter extends RecyclerView.Adapter {

	private List reports;
	private Context context;
	private DisplayMetrics displayMetrics;
	private Display display;
	private float maxCalories;
	private int screenWidth = 0;
	private CalorieReport currentReport;
	private Typeface boldFont;

	/**
	 * helper class for preparing a reference of the views for each data item
	 */
	public class CalorieViewHolder extends RecyclerView.ViewHolder {
		private TextView labelView;
		private RelativeLayout rowLayout;
		private RelativeLayout barLayout;
		private ProgressBar sumProgressBar;
		private ProgressBar getProgressBar;
		private ProgressBar burnedProgressBar;

		public CalorieViewHolder(View v) {
			super(v);
			labelView = v.findViewById(R.id.report_calorie_label);
			sumProgressBar = v.findViewById(R.id.report_calorie_progress_sum);
			getProgressBar = v.findViewById(R.id.report_calorie_progress_eat);
			burnedProgressBar = v.findViewById(R.id.report_calorie_progress_burned);
			rowLayout = v.findViewById(R.id.rest_report_calorie_row);
			barLayout = v.findViewById(R.id.rest_report_calorie_bar);
		}
	}

	/**
	 * simple constructor to pass the dataset into the adapter
	 */
	public CalorieReportAdapter(Context context, List reports, Display display, float maxCalorie) {
		this.context = context;
		this.reports = reports;
		this.display = display;
		this.maxCalories = maxCalorie;
		this.boldFont = Typeface.createFromAsset(context.getAssets(),
												 "IRANSans(FaNum)_Bold.ttf");
	}

	/**
	 * Returns the size of dataSet (invoked by the layout manager)
	 */
	@Override
	public int getItemCount() {
		return reports.size();
	}

	/**
	 * Bind our custom ViewHolder with its data *
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

		bindItem((CalorieViewHolder) holder, position);
	}

	/**
	 * @param parent   The Viewgroup into which the new View will be added
	 * @param viewType View type fo new View //to define the view when more than one type of child View are used.
	 * @return A new ViewHolder that holds a View
	 */
	@Override
	public CalorieViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Screen width is refreshed whenever a holder is created, so bindItem sees 0 only if it
		// runs before any holder exists.
		displayMetrics = new DisplayMetrics();
		display.getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;

		View itemsLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_rest_calorie_report, parent, false);
		return new CalorieViewHolder(itemsLayoutView);
	}

	public void bindItem(CalorieViewHolder holder, int position) {
		currentReport = (CalorieReport) reports.get(position);

		// Each bar takes a fixed share of the screen; on a 1080 px wide screen that is 1080 / 6.5
		// = 166 px.
		double width = (double) screenWidth / 6.5;
		ViewGroup.LayoutParams params = holder.barLayout.getLayoutParams();
		params.width = (int) width;
		holder.barLayout.setLayoutParams(params);

		holder.labelView.setText(currentReport.getReportLabel());

		// Values are percentages of maxCalories, truncated toward zero; with a max of 2000, a sum
		// of 1500 gives 75. A zero max makes the float division infinite or NaN, and a value above
		// max goes past 100.
		int attain = (int) ((currentReport.getCalorieSum() / maxCalories) * 100);

		holder.sumProgressBar.setProgress(attain);
		holder.getProgressBar.setProgress((int) ((currentReport.getCalorieGet() / maxCalories) * 100));
		holder.burnedProgressBar.setProgress((int) ((currentReport.getCalorieBurned() / maxCalories) * 100));

		// Only the sum bar gets its drawable swapped here; the other two keep the layout's
		// drawable.
		holder.sumProgressBar.setProgressDrawable(context.getResources().getDrawable(R.drawable.calorie_sum_progress));

	}

	@Override
	public long getItemId(int position) {

		return super.getItemId(position);
	}
}
