/*
 * Lists completed items (DoneTv) in a dialog, showing name and date in Persian or English
 * according to an AppPrefs flag, and lets the user delete each one. onBindViewHolder sets the
 * shared currentItem field, which both date formatters read, so they return the date of the row
 * being bound. The delete handler removes the record through DatabaseHelper and flags
 * GymshowTvPackageActivity for refresh. It also drops the item from that activity's static cache,
 * redraws the activity, then removes the row and closes the dialog when none remain. The context
 * must be a GymshowTvPackageActivity for that cast to succeed.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.database.PersianDate;
import app.prefs.AppPrefs;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.GymshowTvPackageActivity;
import ir.rensazo.gymShowAthlete.Model.DoneTv;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import androidx.appcompat.app.AlertDialog;

public class DoneTvAdapter extends RecyclerView.Adapter<DoneTvAdapter.DoneTvViewHolder> {

    private List items;
    private Context context;
    /**
     * Set by onBindViewHolder and by the delete click; formatDateLocale and formatDatePersian
     * depend on it being the intended row.
     */
    private DoneTv currentItem;
    private Typeface faTypeface, faLightTypeface;
    private Typeface enTypeface, enLightTypeface;
    private DatabaseHelper dbHelper;
    private Display display;
    /**
     * The dialog hosting this list; it is dismissed when the last item is deleted.
     */
    private AlertDialog dialog;

    public DoneTvAdapter(Context context, List items, Display display, AlertDialog dialog) {
        this.context = context;
        this.items = items;
        this.display=display;
        this.dialog=dialog;
        dbHelper = new DatabaseHelper(context);

        faTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        faLightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        enTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        enLightTypeface = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");
    }

    /**
     * Parses the stored "yyyy-MM-dd" date and joins day, full month name in the device locale, and
     * year. For "2021-03-05" with an English locale it gives "5 March 2021", because the day is an
     * int and is not zero-padded. A date that fails to parse yields an empty string.
     */
    public String formatDateLocale() {
        Calendar calendar = Calendar.getInstance();
        String itemDate = currentItem.getItemDate();
        // i want date like this --> 17 July 2018
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            calendar.setTime(sdf.parse(itemDate)); // Parse the string to a Calendar object
            return calendar.get(Calendar.DAY_OF_MONTH) + " " +
                    calendar.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.getDefault()) + " " +
                    calendar.get(Calendar.YEAR);
        } catch (ParseException e) {
        }

        return "";
    }

    /**
     * Parses the same way, converts through PersianDate and joins its day, month and year with
     * spaces; an unparseable date yields an empty string.
     */
    public String formatDatePersian() {
        Calendar calendar = Calendar.getInstance();
        String itemDate = currentItem.getItemDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        try {
            calendar.setTime(sdf.parse(itemDate)); // Parse the string to a Calendar object
            int day = calendar.get(Calendar.DAY_OF_MONTH);   // Extract the day
            // Calendar months are zero-based, so March arrives here as 2 and is passed to
            // setGregorianDate unchanged.
            int month = calendar.get(Calendar.MONTH);        // Extract the month
            int year = calendar.get(Calendar.YEAR);          // Extract the year
            PersianDate singleDate =new PersianDate();
            singleDate.setGregorianDate(year,month,day);
            return singleDate.getDay() + " " +
                    singleDate.getMonth() + " " +
                    singleDate.getYear();
        } catch (ParseException e) {
        }

        return "";
    }



    public class DoneTvViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText, dateText;
        private ImageView icon;
        private ImageView deleteButton;
        private LinearLayout itemLayout;

        public DoneTvViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.txtDoneTvName);
            dateText = itemView.findViewById(R.id.txtDoneTvDate);
            icon = itemView.findViewById(R.id.imgDoneTv);
            deleteButton = itemView.findViewById(R.id.imgDeleteDoneTv);
            itemLayout = itemView.findViewById(R.id.linDoneTv);
        }
    }

    @Override
    public DoneTvViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.v2_item_done_tv, parent, false);
        return new DoneTvViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(DoneTvViewHolder holder, int position) {
        currentItem = (DoneTv) items.get(position);

        // One flag picks fonts, text direction, name field and date formatter together. Each row
        // is either all Persian (RTL, getItemName, formatDatePersian) or all English (LTR,
        // getItemNameEn, formatDateLocale).
        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            holder.nameText.setTypeface(faTypeface);
            holder.dateText.setTypeface(faLightTypeface);
            holder.itemLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.nameText.setText(currentItem.getItemName());
            holder.dateText.setText(formatDatePersian());
        } else {
            holder.nameText.setTypeface(enTypeface);
            holder.dateText.setTypeface(enLightTypeface);
            holder.itemLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.nameText.setText(currentItem.getItemNameEn());
            holder.dateText.setText(formatDateLocale());
        }

        holder.icon.setImageResource(R.drawable.ic_done);

        // The listener captures this bind's position and re-reads currentItem from it, because the
        // field may by then hold another row's item.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItem = (DoneTv) items.get(position);
                // The channel, package and item ids together identify the record to delete.
                dbHelper.deleteCompletedTv(currentItem.getChannelId(), currentItem.getPackageId(), currentItem.getItemId());
                GymshowTvPackageActivity.needsRefresh = true;
                // Removing the item id from the activity's static cache keeps that cache in step
                // with the database after the delete.
                GymshowTvPackageActivity.cachedItems.remove(currentItem.getItemId());
                ((GymshowTvPackageActivity) context).refreshModeUi();

                // The constructor stored the caller's list itself, so this removal shrinks that
                // list too.
                items.remove(position);
                if(items.isEmpty()){
                    dialog.dismiss();
                }else{
                    // A full rebind also re-registers every listener with current positions, so
                    // later taps point at the right items after the shift.
                    notifyDataSetChanged(); // Notify adapter of the item removal
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Defers to RecyclerView's default, which returns NO_ID unless stable ids are turned on.
        return super.getItemId(position);
    }
}
