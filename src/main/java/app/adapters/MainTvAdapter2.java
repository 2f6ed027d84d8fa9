/*
 * Binds MainTvItemDetail entries into one of five card layouts, and the layoutType fixed in the
 * constructor decides the view type of every row. Each bind picks the title and description text
 * and fonts from a language preference. It then builds an image URL either from the item's ids and
 * mainType or from a token-based query string, depending on AppConfig.dlSource, and loads it
 * through Glide with rounded corners. A tap either opens an account-required dialog or passes the
 * item's click id and extra to AppNavigator. The dialog opens when the item needs an account and
 * GymshowTvActivity.expireDate is "-1".
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.database.AppNavigator;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvActivity;
import ir.rensazo.gymShowAthlete.Model.MainTvItemDetail;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

public class MainTvAdapter2 extends RecyclerView.Adapter {
    /**
     * These constants match the layoutType values 1 to 4 that getItemViewType maps from.
     */
    private final int viewTypeFour = 4;
    private final int viewTypeThree = 3;
    private final int viewTypeTwo = 2;
    private final int viewTypeOne = 1;
    private Typeface fontOpenSansRegular;
    private Typeface fontOpenSansLight;
    private Typeface fontLight;
    private Typeface fontBold;
    private Typeface fontUltraLight;
    private List items;
    private Context context;
    private AppNavigator actionHandler;
    /**
     * These dialog fields are replaced on each showAccountDialog call, and the button listeners
     * use the latest dialog.
     */
    private Button okButton;
    private Button noButton;
    private TextView dialogTitle;
    private TextView dialogContent;
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    /**
     * Shared between the bind code and the click listener. The listener re-reads the item at its
     * captured position.
     */
    private MainTvItemDetail selectedItem;
    private int layoutType;
    /**
     * Read once when the adapter is built, and used only in the token-based image URL.
     */
    private String userToken = AppPrefs.peekInstance().getTokenId();

    public MainTvAdapter2(List items, Context context, int layoutType) {
        this.items = items;
        this.context = context;
        this.layoutType = layoutType;
        // With a null context the typefaces stay null, although AppNavigator is still built with
        // that context.
        if (context != null) {
            this.fontLight = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            this.fontBold = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            this.fontUltraLight = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
            this.fontOpenSansRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
            this.fontOpenSansLight = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");
        }
        this.actionHandler = new AppNavigator(context);
    }

    /**
     * Inflates the dialog, forces a right-to-left window layout, shows it, and only then finds the
     * views and wires the buttons. OK opens AccountActivity with trackId "36", and cancel only
     * dismisses.
     */
    public void showAccountDialog() {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.account_dialog, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialog_style);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        // With a transparent window background, only the area drawn by the inflated layout is
        // visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        okButton = (Button) dialogView.findViewById(R.id.dialog_ok);
        noButton = (Button) dialogView.findViewById(R.id.dialog_cancel);
        dialogTitle = (TextView) dialogView.findViewById(R.id.dialog_title);
        dialogContent = (TextView) dialogView.findViewById(R.id.dialog_content);

        dialogTitle.setTypeface(this.fontBold);

        dialogContent.setText(context.getString(R.string.account_required_message));

        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, AccountActivity.class);
                intent.putExtra("trackId", "36");
                context.startActivity(intent);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {


        // The position is ignored, so every row gets the same type. Any value outside 1 to 4 falls
        // back to type one; for example, layoutType 7 gives main_tv_item_one.
        if (layoutType == 1) {
            return viewTypeOne;
        } else if (layoutType == 4) {
            return viewTypeFour;
        } else if (layoutType == 2) {
            return viewTypeTwo;
        } else if (layoutType == 3) {
            return viewTypeThree;
        } else {
            return viewTypeOne;
        }

    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Every holder is created as a MainTvViewHolder, so this check always passes for holders
        // made here.
        if ((holder instanceof MainTvViewHolder)) {

            selectedItem = (MainTvItemDetail) items.get(position);

            // When the preference is true, the name and description fields are used with IRANSans
            // fonts; otherwise the English fields are used with OpenSans fonts.
            if (AppPrefs.peekInstance().getGymshowtvFa()) {

                // The literal text "null" is treated as empty, like "". Both comparisons run
                // because of the single |, and a Java null value here would throw.
                if (selectedItem.getMainItemName().equals("null") | selectedItem.getMainItemName().equals(""))
                    ((MainTvViewHolder) holder).titleView.setText("");
                else
                    ((MainTvViewHolder) holder).titleView.setText(selectedItem.getMainItemName());


                if (selectedItem.getMainItemDesc().equals("null") | selectedItem.getMainItemDesc().equals(""))
                    ((MainTvViewHolder) holder).subtitleView.setText("");
                else
                    ((MainTvViewHolder) holder).subtitleView.setText(selectedItem.getMainItemDesc());


                ((MainTvViewHolder) holder).titleView.setTypeface(fontLight);
                ((MainTvViewHolder) holder).subtitleView.setTypeface(fontUltraLight);


            } else {

                // The English fields follow the same "null"/empty rule. Fonts are set on every
                // bind because the holder constructor always starts with the IRANSans fonts.
                if (selectedItem.getMainItemNameEn().equals("null") | selectedItem.getMainItemNameEn().equals(""))
                    ((MainTvViewHolder) holder).titleView.setText("");
                else
                    ((MainTvViewHolder) holder).titleView.setText(selectedItem.getMainItemNameEn());


                if (selectedItem.getMainItemDescEn().equals("null") | selectedItem.getMainItemDescEn().equals(""))
                    ((MainTvViewHolder) holder).subtitleView.setText("");
                else
                    ((MainTvViewHolder) holder).subtitleView.setText(selectedItem.getMainItemDescEn());

                ((MainTvViewHolder) holder).titleView.setTypeface(fontOpenSansRegular);
                ((MainTvViewHolder) holder).subtitleView.setTypeface(fontOpenSansLight);


            }


            // Image path depends on the item's type; otherwise it is requested through the token-based URL
            String itemImageUrl = "";
            // When dlSource is "1", the path is built from the item's ids and its depth grows with
            // mainType. For example, type 3 with channel 5, package 2 and item 9 gives prefix +
            // "5/2/9.jpg". A mainType outside 1 to 5 leaves the URL empty.
            if (AppConfig.dlSource.equals("1")) {
                if (selectedItem.getMainType().equals("1")) {
                    itemImageUrl = AppConfig.link6 + selectedItem.getMainChannelId() + ".jpg";
                } else if (selectedItem.getMainType().equals("2")) {
                    itemImageUrl = AppConfig.link4 + selectedItem.getMainChannelId() + "/" + selectedItem.getMainPackageId() + ".jpg";
                } else if (selectedItem.getMainType().equals("3")) {
                    itemImageUrl = AppConfig.link1 + selectedItem.getMainChannelId() + "/" + selectedItem.getMainPackageId() + "/" + selectedItem.getMainItemId() + ".jpg";
                } else if (selectedItem.getMainType().equals("4")) {
                    itemImageUrl = AppConfig.link2 + selectedItem.getMainChannelId() + "/" + selectedItem.getMainPackageId() + "/" + selectedItem.getMainItemId() + ".jpg";
                } else if (selectedItem.getMainType().equals("5")) {
                    itemImageUrl = AppConfig.link8 + selectedItem.getMainChannelId() + ".jpg";
                }
            } else {
                // The token is appended directly after tvImageUrl, and the ids follow as &
                // parameters. For example, type "3", channel "5", package "2" and item "9" give
                // tvImageUrl + token + "&mainType=3&mainChannelId=5&mainPackageId=2&mainItemId=9".
                itemImageUrl = AppConfig.tvImageUrl + userToken + "&mainType=" + selectedItem.getMainType() + "&mainChannelId=" + selectedItem.getMainChannelId() + "&mainPackageId=" + selectedItem.getMainPackageId() + "&mainItemId=" + selectedItem.getMainItemId();

            }


            // RESOURCE caches the transformed image, so the version with 30-pixel rounded corners
            // is what is stored on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .transform(new RoundedCorners(30));


            // The create date is the cache signature, so an item with a new create date loads a
            // fresh image. An empty URL from an unmatched mainType is still passed to Glide.
            Glide.with(context)
                    .load(itemImageUrl)
                    .apply(requestOptions.signature(new ObjectKey(selectedItem.getMainCreateDate())))
                    .transition(DrawableTransitionOptions.withCrossFade(300))
                    .into(((MainTvViewHolder) holder).imageView);


            ((MainTvViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    selectedItem = (MainTvItemDetail) items.get(position);

                    // The single & evaluates both conditions. The dialog shows only when the item
                    // is marked "1" and the expire date is "-1"; in every other case the navigator
                    // handles the click.
                    if (selectedItem.getMainItemAccount().equals("1") & GymshowTvActivity.expireDate.equals("-1")) {
                        showAccountDialog();
                    } else {
                        actionHandler.navigate(selectedItem.getMainItemClickId(), selectedItem.getMainItemExtra());
                    }
                }
            });

        }
    }

    /**
     * Maps view types 1 to 4 to their own layouts. The final branch with main_tv_item is reached
     * only for other values, which getItemViewType never returns.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = null;
        RecyclerView.ViewHolder viewHolder = null;
        if (viewType == viewTypeOne) {
            itemView = LayoutInflater.from(context).inflate(R.layout.main_tv_item_one, parent, false);
        } else if (viewType == viewTypeTwo) {
            itemView = LayoutInflater.from(context).inflate(R.layout.main_tv_item_two, parent, false);

        } else if (viewType == viewTypeThree) {
            itemView = LayoutInflater.from(context).inflate(R.layout.main_tv_item_three, parent, false);

        } else if (viewType == viewTypeFour) {
            itemView = LayoutInflater.from(context).inflate(R.layout.main_tv_item_four, parent, false);

        } else {
            itemView = LayoutInflater.from(context).inflate(R.layout.main_tv_item, parent, false);
        }

        viewHolder = new MainTvViewHolder(itemView);


        return viewHolder;

    }


    /**
     * An inner class, so it can apply the adapter's fonts. The IRANSans fonts set here are the
     * default, and onBindViewHolder replaces them when the English preference applies.
     */
    public class MainTvViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private TextView subtitleView;
        private LinearLayout itemLayout;
        private ImageView imageView;

        public MainTvViewHolder(View itemView) {
            super(itemView);


            titleView = (TextView) itemView.findViewById(R.id.main_tv_item_title);
            subtitleView = (TextView) itemView.findViewById(R.id.main_tv_item_desc);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.main_tv_item_layout);
            imageView = (ImageView) itemView.findViewById(R.id.main_tv_item_image);


            titleView.setTypeface(fontLight);
            subtitleView.setTypeface(fontUltraLight);


        }


    }


}
