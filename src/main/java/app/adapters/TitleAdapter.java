package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.res.LayoutIds;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * Adapter class for RecycleView
 */

public class TitleAdapter extends RecyclerView.Adapter {

	private List items;
	private Typeface lightFont;
	private Context context;

	/**
	 * helper class for preparing a reference of the views for each data item
	 */
	public class TitleViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;

		/**
		 * Reads lightFont from the enclosing adapter, so holders must be created only after the
		 * constructor has loaded it.
		 */
		public TitleViewHolder(View v) {
			super(v);
			titleView = v.findViewById(R.id.day_title_title_item);
			titleView.setTypeface(lightFont);
		}
	}

	/**
	 * simple constructor to pass the dataset into the adapter
	 */
	public TitleAdapter(List myDataSet, Context context) {
		items = myDataSet;
		this.context = context;
		lightFont = Typeface.createFromAsset(context.getAssets(),
											 "IRANSans(FaNum)_Light.ttf");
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

		bindTitle((TitleViewHolder) holder, position);
	}

	/**
	 * @param parent   The Viewgroup into which the new View will be added
	 * @param viewType View type fo new View //to define the view when more than one type of child View are used.
	 * @return A new ViewHolder that holds a View
	 */
	@Override
	public TitleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// create a new view
		View itemsLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.title_layout, parent, false);
		return new TitleViewHolder(itemsLayoutView);
	}

	/**
	 * Every item must be a String; any other type fails on the cast when the row is bound.
	 */
	public void bindTitle(TitleViewHolder holder, int position) {

		String title = (String) items.get(position);

		holder.titleView.setText(title);

	}
}
