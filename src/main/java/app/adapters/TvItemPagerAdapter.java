/*
 * Builds one ViewPager page per TV item: an image plus a title and two optional text lines.
 * Persian fields use a right-to-left layout and English fields a left-to-right one, chosen by a
 * preference. The image URL comes either from path prefixes picked by item type or from a query
 * URL that carries the user's token, chosen by AppConfig.dlSource. Tapping a text line opens
 * AccountActivity when that line is flagged "1" and GymshowTvActivity.expireDate is "-1";
 * otherwise the line's click id and extra go to AppNavigator. getItemPosition returns
 * POSITION_NONE, so notifyDataSetChanged rebuilds every page.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import app.database.AppNavigator;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvActivity;
import ir.rensazo.gymShowAthlete.Model.MainTvItemDetail;

import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;
import timber.log.Timber;

public class TvItemPagerAdapter extends PagerAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * One navigator, built with the adapter's context, serves every page's taps.
     */
    private AppNavigator clickHandler;
    private List items;
    /**
     * Overwritten by each instantiateItem; the listeners reload it from their captured position.
     */
    private MainTvItemDetail currentItem;
    private Typeface regularFont;
    private Typeface boldFont;
    private Typeface openSansRegular;
    private Typeface openSansBold;
    /**
     * Read once at construction; a later token change is not seen by this adapter.
     */
    private String token = AppPrefs.peekInstance().getTokenId();

    public TvItemPagerAdapter(Context context, List items) {
        this.context         = context;
        this.items           = items;
        this.clickHandler    = new AppNavigator(context);
        this.regularFont     = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        this.boldFont        = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        this.openSansRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
        this.openSansBold    = Typeface.createFromAsset(context.getAssets(), "OpenSans-Bold.ttf");
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        inflater = (LayoutInflater)context.getSystemService("layout_inflater");
        View itemView = inflater.inflate(R.layout.item_coach_exercise, container, false);

        // The holder is not stored on the view; it lives only while the page is built.
        ItemViewHolder holder = new ItemViewHolder();
        holder.image             = (ImageView)    itemView.findViewById(R.id.exerciesImage);
        holder.container         = (RelativeLayout)    itemView.findViewById(R.id.layoutData);
        holder.infoLayout        = (LinearLayout) itemView.findViewById(R.id.layoutInfo);
        holder.titleText         = (TextView)     itemView.findViewById(R.id.labTitle);
        holder.descriptionText   = (TextView)     itemView.findViewById(R.id.labDesc);
        holder.extraDescriptionText = (TextView)  itemView.findViewById(R.id.labSubDesc);


        String imgUrl;
        currentItem = (MainTvItemDetail)items.get(position);
        // With dlSource "1" the image path is built from the item's ids. Types "1" and "5" use only
        // the channel id, "2" adds the package id, and "3" and "4" add the package and item ids.
        // Any other type gives an empty URL. For example, type "2" with channel 7 and package 3
        // gives AppConfig.link4 + "7/3.jpg".
        if (AppConfig.dlSource.equals("1")) {
            if (currentItem.getMainType().equals("1"))
                imgUrl = AppConfig.link6 + currentItem.getMainChannelId() + ".jpg";
            else if (currentItem.getMainType().equals("2"))
                imgUrl = AppConfig.link4 + currentItem.getMainChannelId() + "/" + currentItem.getMainPackageId() + ".jpg";
            else if (currentItem.getMainType().equals("3"))
                imgUrl = AppConfig.link1 + currentItem.getMainChannelId() + "/" + currentItem.getMainPackageId() + "/" + currentItem.getMainItemId() + ".jpg";
            else if (currentItem.getMainType().equals("4"))
                imgUrl = AppConfig.link2 + currentItem.getMainChannelId() + "/" + currentItem.getMainPackageId() + "/" + currentItem.getMainItemId() + ".jpg";
            else if (currentItem.getMainType().equals("5"))
                imgUrl = AppConfig.link8 + currentItem.getMainChannelId() + ".jpg";
            else
                imgUrl = "";
        } else {
            // Any item type is used here. Example: type 3 with channel 7, package 3 and item 9
            // gives tvImageUrl + token +
            // "&mainType=3&mainChannelId=7&mainPackageId=3&mainItemId=9".
            imgUrl = AppConfig.tvImageUrl + token
                    + "&mainType="       + currentItem.getMainType()
                    + "&mainChannelId="  + currentItem.getMainChannelId()
                    + "&mainPackageId="  + currentItem.getMainPackageId()
                    + "&mainItemId="     + currentItem.getMainItemId();
        }

        // The token is masked before the url is logged
        String loggedUrl = (token == null || token.isEmpty()) ? imgUrl : imgUrl.replace(token, "***");
        Timber.tag("imgUrl").d(loggedUrl);

        // RESOURCE caches the decoded image on disk, and the create date as signature gives a new
        // cache key when it changes.
        Glide.with(context).load(imgUrl).diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .skipMemoryCache(false)
                .signature(new ObjectKey(currentItem.getMainCreateDate()))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(holder.image);

        if (AppPrefs.peekInstance().getGymshowtvFa()) {
            holder.titleText.setText(currentItem.getMainItemName());
            // Both an empty string and the literal "null" count as no description. The field must
            // not be null because equals is called on it.
            if (!currentItem.getMainItemDesc().equals("") & !currentItem.getMainItemDesc().equals("null"))
            {
                if (currentItem.getMainItemAccount().equals("1") & GymshowTvActivity.expireDate.equals("-1"))
                    holder.descriptionText.setText(currentItem.getMainItemDesc());
                holder.descriptionText.setText(currentItem.getMainItemDesc());
                holder.descriptionText.setVisibility(View.VISIBLE);
            }
            else
                holder.descriptionText.setVisibility(View.GONE);

            if (!currentItem.getMainItemExtraDesc().equals("") & !currentItem.getMainItemExtraDesc().equals("null"))
            {
                holder.extraDescriptionText.setText(currentItem.getMainItemExtraDesc());
                holder.extraDescriptionText.setVisibility(View.VISIBLE);
            }
            else
                holder.extraDescriptionText.setVisibility(View.GONE);

            // Persian text is laid out right to left with the IRANSans fonts, the English branch
            // left to right with OpenSans.
            holder.infoLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            holder.titleText.setTypeface(boldFont);
            holder.descriptionText.setTypeface(regularFont);
            holder.extraDescriptionText.setTypeface(regularFont);
        }
        else {
            holder.titleText.setText(currentItem.getMainItemNameEn());
            if (!currentItem.getMainItemDescEn().equals("") & !currentItem.getMainItemDescEn().equals("null"))
            {
                holder.descriptionText.setText(currentItem.getMainItemDescEn());
                holder.descriptionText.setVisibility(View.VISIBLE);
            }
            else
                holder.descriptionText.setVisibility(View.GONE);

            if (!currentItem.getMainItemExtraDescEn().equals("") & !currentItem.getMainItemExtraDescEn().equals("null"))
            {
                holder.extraDescriptionText.setText(currentItem.getMainItemExtraDescEn());
                holder.extraDescriptionText.setVisibility(View.VISIBLE);
            }
            else
                holder.extraDescriptionText.setVisibility(View.GONE);

            holder.infoLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
            holder.titleText.setTypeface(openSansBold);
            holder.descriptionText.setTypeface(openSansRegular);
            holder.extraDescriptionText.setTypeface(openSansRegular);
        }

        // Each line has its own account flag, click id and extra; the extra line below follows the
        // same rule with its Extra fields.
        holder.descriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItem = (MainTvItemDetail) items.get(position);
                if (currentItem.getMainItemAccount().equals("1") & GymshowTvActivity.expireDate.equals("-1"))
                {
                    // Opens AccountActivity with trackId "35" instead of navigating.
                    Intent intent = new Intent(context, AccountActivity.class);
                    intent.putExtra("trackId", "35");
                    context.startActivity(intent);
                }
                else {
                    clickHandler.navigate(currentItem.getMainItemClickId(), currentItem.getMainItemExtra());
                }
            }
        });

        holder.extraDescriptionText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItem = (MainTvItemDetail) items.get(position);
                if (currentItem.getMainItemExtraAccount().equals("1") & GymshowTvActivity.expireDate.equals("-1"))
                {
                    Intent intent = new Intent(context, AccountActivity.class);
                    intent.putExtra("trackId", "35");
                    context.startActivity(intent);
                }
                else {
                    clickHandler.navigate(currentItem.getMainItemExtraClickId(), currentItem.getMainItemExtraExtra());
                }
            }
        });

        // The inflated view itself is the key object, so isViewFromObject compares it by identity.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Casts to RelativeLayout, so the root of item_coach_exercise must be a RelativeLayout or
        // this throws ClassCastException.
        container.removeView((RelativeLayout) object);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == (RelativeLayout) object;
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page counts as changed, so the pager destroys and re-creates pages on each data
        // change and never keeps a stale page.
        return POSITION_NONE;
    }

    /**
     * Holds the page's views while instantiateItem fills them.
     */
    public class ItemViewHolder {
        private ImageView image;
        private RelativeLayout container;
        private TextView titleText;
        private TextView descriptionText;
        private TextView extraDescriptionText;
        private LinearLayout infoLayout;
    }
}
