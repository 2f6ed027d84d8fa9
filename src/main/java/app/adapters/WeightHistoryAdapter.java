/*
 * Lists WeightSave entries as cards showing the weight with its unit, the day, and a month name
 * with the year. Each row's date string is parsed with the pattern yyyy-MM-dd into a PersianDate
 * by parseDate, which reuses one shared Calendar. The card whose position equals the static
 * WeightGalleryActivity.currentIndex gets the weightSelect colour, and every other card gets
 * weightUnselect.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.database.PersianDate;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.WeightGalleryActivity;
import ir.rensazo.gymShowAthlete.Model.WeightSave;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightHistoryAdapter extends RecyclerView.Adapter {

    private List items;
    private WeightSave currentWeight;
    private Context context;
    private String authToken = AppPrefs.peekInstance().getTokenId();
    private Typeface boldFont;
    private Typeface lightFont;
    /**
     * One Calendar serves every parseDate call. setTime fully replaces its state on each
     * successful parse, so no value carries over between rows.
     */
    private Calendar calendar = Calendar.getInstance();

    public WeightHistoryAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
        boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
    }

    public class WeightHistoryViewHolder extends RecyclerView.ViewHolder {

        private TextView tvWeightValue, tvDay, tvMonth;
        private CardView cardWeight;

        public WeightHistoryViewHolder(View itemView) {
            super(itemView);
            cardWeight = itemView.findViewById(R.id.layoutWeightButton);
            tvWeightValue = itemView.findViewById(R.id.tvWeightValue);
            tvDay = itemView.findViewById(R.id.tvDay);
            tvMonth = itemView.findViewById(R.id.tvMonth);

            tvDay.setTypeface(boldFont);
            tvWeightValue.setTypeface(lightFont);
        }
    }

    /**
     * On a ParseException the empty catch returns a fresh PersianDate with no Gregorian date set,
     * for example when the string uses slashes instead of dashes. The row then shows whatever that
     * default object reports.
     */
    public PersianDate parseDate(String dateString) {
        PersianDate dateValue = new PersianDate();
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = formatter.parse(dateString);
            calendar.setTime(date);
            // Calendar.MONTH is zero-based and is passed unchanged, so January arrives as 0.
            dateValue.setGregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        } catch (ParseException ex) {

        }
        return dateValue;
    }

    public void bindWeight(WeightHistoryViewHolder holder, int position) {
        currentWeight = (WeightSave) items.get(position);
        // The text is the weight, a space, then the localized unit string.
        String weightText = currentWeight.getWeight() + " " + context.getString(R.string.weight_unit);
        PersianDate dateValue = parseDate(currentWeight.getDate());
        String monthValue = dateValue.getMonthName() + " " + dateValue.getYear();
        holder.tvDay.setText(dateValue.getDay() + "");
        holder.tvMonth.setText(monthValue);
        holder.tvWeightValue.setText(weightText);

        // Highlight follows the activity's static currentIndex; changing it needs a rebind to
        // show.
        if (position == WeightGalleryActivity.currentIndex) {
            holder.cardWeight.setCardBackgroundColor(context.getResources().getColor(R.color.weightSelect));
        } else {
            holder.cardWeight.setCardBackgroundColor(context.getResources().getColor(R.color.weightUnselect));
        }


    }

    @Override
    public WeightHistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.activity_weight_history_layout, parent, false);
        WeightHistoryViewHolder viewHolder = new WeightHistoryViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindWeight((WeightHistoryViewHolder) holder, position);
    }
}
