/*
 * Shows dashboard entries as image cards whose image URL is built from each item's id. A tap on a
 * card passes the item's click id and extra to AppNavigator, which decides where to go. A divider
 * is shown above the first card and below the last, and hidden on all others.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.database.AppNavigator;
import app.prefs.AppConfig;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import com.bumptech.glide.signature.ObjectKey;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.rensazo.gymShowAthlete.Model.DashboardItem;

import java.util.List;

public class DashboardAdapter extends RecyclerView.Adapter {

    /**
     * Every entry is cast to DashboardItem when bound or clicked.
     */
    private List items;
    /**
     * Shared by all rows and reassigned on each bind and click, so it reflects the last item
     * handled.
     */
    private DashboardItem dashboardItem;
    private Typeface typeface;
    private AppNavigator dashboardNavigator;
    private Activity activity;

    public class DashboardViewHolder extends RecyclerView.ViewHolder {

        private ImageView itemImage;
        private CardView itemCard;
        private View topDivider, bottomDivider;

        public DashboardViewHolder(View itemView) {
            super(itemView);
            itemImage = itemView.findViewById(R.id.Iv_P1);
            itemCard = itemView.findViewById(R.id.Cv_P1);
            topDivider = itemView.findViewById(R.id.FirstDivider_P1);
            bottomDivider = itemView.findViewById(R.id.LastDivider_P1);
        }
    }

    /**
     * The activity is used for the asset typeface, for Glide requests and to build the navigator.
     */
    public DashboardAdapter(List items, Activity activity) {
        this.items = items;

        this.activity = activity;
        typeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        dashboardNavigator = new AppNavigator(activity);
    }


    @Override
    public DashboardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_dashboard, parent, false);
        DashboardViewHolder holder = new DashboardViewHolder(view);
        return holder;
    }

    /**
     * Divider example with 3 items: position 0 shows only the top divider, position 2 only the
     * bottom one, and position 1 neither. A single-item list shows both on its one card.
     */
    public void bindItem(DashboardViewHolder holder, int position) {
        dashboardItem = (DashboardItem) items.get(position);

        if (position == 0) {
            holder.topDivider.setVisibility(View.VISIBLE);
        } else {
            holder.topDivider.setVisibility(View.GONE);
        }


        if (position == items.size() - 1) {
            holder.bottomDivider.setVisibility(View.VISIBLE);
        } else {
            holder.bottomDivider.setVisibility(View.GONE);
        }


        // Load The image
        String url = AppConfig.dashboardImageUrl + dashboardItem.getItemId() + ".jpg";

        // The ObjectKey keys the cache on the item date, so a changed date forces a new
        // download of the same URL.
        Glide.with(activity)
                .load(url)
                .dontAnimate()
                .apply(new RequestOptions()
                        .signature(new ObjectKey(dashboardItem.getItemDate()))
                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                        .skipMemoryCache(false))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(holder.itemImage);


        /*
         * Handle click of Card
         */
        holder.itemCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads the item at the position captured when the row was bound, then
                // navigates with its click id and extra.
                dashboardItem = (DashboardItem) items.get(position);
                dashboardNavigator.navigate(dashboardItem.getItemClickId(), dashboardItem.getItemExtra());
            }
        });


    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns DashboardViewHolder.
        DashboardViewHolder holderDash = (DashboardViewHolder) holder;
        bindItem(holderDash, position);
    }


}
