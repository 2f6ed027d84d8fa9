/*
 * Shows ReminderItem rows with name, description, an icon found by reminder id, an active or
 * inactive status, and a divider under every row but the last. Rows at positions 0 and 1 always
 * show the status text. From position 2 on, isRtl, taken from helper.isSyncPending() when the
 * adapter is built, chooses between the status text and the toggle layout. Tapping the edit area
 * or the status text opens an editor by reminder id: 1 opens the meal screen, 2 the interval
 * screen, and 3 to 10 the daily screen with the id as an extra. Any other id opens nothing.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.database.DailyResetChecker;
import app.res.AppResourceIds;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.ReminderDailyActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderIntervalActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderMealActivity;
import ir.rensazo.gymShowAthlete.Model.ReminderItem;

import java.util.List;

public class ReminderAdapter extends RecyclerView.Adapter {

    private List items;
    private Context context;
    /**
     * The view holders read these fields in their constructor, so the adapter constructor must
     * load them before any holder is created.
     */
    private Typeface boldFont, lightFont;
    private ReminderItem currentItem;
    private DailyResetChecker helper = new DailyResetChecker();
    /**
     * The initial true is replaced in the constructor. The value is read only then, so later
     * changes in the helper are not seen.
     */
    private boolean isRtl = true;

    public ReminderAdapter(List items, Context context) {
        this.items = items;
        this.context = context;
        boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        isRtl = helper.isSyncPending();
    }

    public class ReminderViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTitle, tvDesc, tvSubtitle, tvStatus;
        private ImageView imgReminderIcon;
        private LinearLayout layoutEdit, layoutToggle;
        private View viewDivider;

        public ReminderViewHolder(View itemView) {
            super(itemView);

            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvSubtitle = itemView.findViewById(R.id.tvSubtitle);
            tvStatus = itemView.findViewById(R.id.tvStatus);
            imgReminderIcon = itemView.findViewById(R.id.imgReminderIcon);
            layoutEdit = itemView.findViewById(R.id.layoutEdit);
            layoutToggle = itemView.findViewById(R.id.layoutToggle);
            viewDivider = itemView.findViewById(R.id.viewDivider);

            // Typefaces are set once per holder because they do not vary by row. Binding changes
            // only text, colour and visibility.
            tvDesc.setTypeface(lightFont);
            tvStatus.setTypeface(boldFont);
        }
    }


    public void bindReminder(ReminderViewHolder holder, int position) {
        currentItem = (ReminderItem) items.get(position);
        holder.tvTitle.setText(currentItem.getReminderName());
        holder.tvDesc.setText(currentItem.getReminderDesc());

        // Positions 0 and 1 take the else branch and always show the status text. Later rows
        // choose by isRtl.
        if (position > 1) {
            if (isRtl) {
                holder.tvStatus.setVisibility(View.VISIBLE);
                holder.layoutToggle.setVisibility(View.GONE);
            } else {
                holder.tvStatus.setVisibility(View.GONE);
                holder.layoutToggle.setVisibility(View.VISIBLE);
            }

        } else {
            holder.tvStatus.setVisibility(View.VISIBLE);
            holder.layoutToggle.setVisibility(View.GONE);
        }

        // Text and colour are set even when the status view is hidden, so a recycled row that
        // becomes visible later is already correct.
        if (currentItem.isReminderActive()) {
            holder.tvStatus.setText(context.getString(R.string.reminder_active));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.green2));
        } else {
            holder.tvStatus.setText(context.getString(R.string.reminder_inactive));
            holder.tvStatus.setTextColor(context.getResources().getColor(R.color.red));
        }

        // The icon name is "remdr_" plus the id, so id 3 looks up remdr_3. getIdentifier returns 0
        // when no such drawable exists.
        String imageName = "remdr_" + currentItem.getReminderId();
        int imageId = context.getResources().getIdentifier(imageName, "drawable", context.getPackageName());
        if (imageId != 0) {
            Drawable imgDrawable = ContextCompat.getDrawable(context, imageId);
            holder.imgReminderIcon.setImageDrawable(imgDrawable);
        }
        else {
            // Clearing the image on a missing icon stops a recycled row from showing the previous
            // reminder's icon.
            holder.imgReminderIcon.setImageResource(0);
        }

        holder.layoutEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item from the captured position because later binds overwrite the
                // shared currentItem field.
                currentItem = (ReminderItem) items.get(position);
                // The edit area and the status text map ids to editors the same way.
                if(currentItem.getReminderId()==1){
                    // The meal editor gets no reminderId extra. The interval and daily editors do.
                    Intent intent = new Intent(context, ReminderMealActivity.class);
                    context.startActivity(intent);
                }
                else if(currentItem.getReminderId()==2){
                    Intent intent = new Intent(context, ReminderIntervalActivity.class);
                    intent.putExtra("reminderId",currentItem.getReminderId());
                    context.startActivity(intent);
                }
                else if(currentItem.getReminderId()==3 | currentItem.getReminderId()==4 | currentItem.getReminderId()==5 | currentItem.getReminderId()==6 | currentItem.getReminderId()==7 | currentItem.getReminderId()==8 | currentItem.getReminderId()==9 | currentItem.getReminderId()==10){
                    // The daily editor serves ids 3 through 10 and tells them apart only by this
                    // extra.
                    Intent intent = new Intent(context, ReminderDailyActivity.class);
                    intent.putExtra("reminderId",currentItem.getReminderId());
                    context.startActivity(intent);
                }

            }
        });

        holder.tvStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same lookup and branching as the edit area, so both views open the same editor
                // for a given row.
                currentItem = (ReminderItem) items.get(position);
                if(currentItem.getReminderId()==1){
                    Intent intent = new Intent(context, ReminderMealActivity.class);
                    context.startActivity(intent);
                }
                else if(currentItem.getReminderId()==2){
                    Intent intent = new Intent(context, ReminderIntervalActivity.class);
                    intent.putExtra("reminderId",currentItem.getReminderId());
                    context.startActivity(intent);
                }
                else if(currentItem.getReminderId()==3 | currentItem.getReminderId()==4 | currentItem.getReminderId()==5 | currentItem.getReminderId()==6 | currentItem.getReminderId()==7 | currentItem.getReminderId()==8 | currentItem.getReminderId()==9 | currentItem.getReminderId()==10){
                    Intent intent = new Intent(context, ReminderDailyActivity.class);
                    intent.putExtra("reminderId",currentItem.getReminderId());
                    context.startActivity(intent);
                }
            }
        });

        // Only the last row hides its divider. In a one-item list, position 0 is last and shows
        // none.
        if(position==items.size()-1){
            holder.viewDivider.setVisibility(View.GONE);
        }
        else {
            holder.viewDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public ReminderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reminder_list_layout, parent, false);
        ReminderViewHolder viewHolder = new ReminderViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindReminder((ReminderViewHolder) holder, position);
    }
}
