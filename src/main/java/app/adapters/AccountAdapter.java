/*
 * Binds each Account plan to a row and turns a tap on that row into a purchase. Optional parts
 * (struck-through old price, offer badge, instalment note) are shown only when their values call
 * for it and hidden otherwise, so recycled rows carry nothing over. The purchase path is chosen at
 * tap time from AccountActivity.portal: store portals go to the host activity's billing flow, and
 * any other portal opens a payment page.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Model.Account;
import ir.rensazo.gymShowAthlete.R;

import java.util.List;

/**
 * The subscription plans of the account screen: name, months, price (the old price struck
 * through when discounted), offer badge and the SnappPay instalment note. A tap buys the plan:
 * through the store's in-app billing for the store portals, otherwise on the site.
 */
public class AccountAdapter extends RecyclerView.Adapter<AccountAdapter.AccountHolder> {

    protected Activity activity;
    protected List<Account> items;
    /**
     * trackId is sent along with site payments; snapTitle and snapInfo make up the instalment
     * note.
     */
    protected String withTax, taxIndex, trackId, snapCount, snapInfo, snapTitle;
    private Typeface lightFont, boldFont;

    public AccountAdapter(List<Account> items, Activity activity, String withTax, String taxIndex, String trackId,
                          String snapCount, String snapInfo, String snapTitle) {
        this.items = items;
        this.activity = activity;
        this.withTax = withTax;
        this.taxIndex = taxIndex;
        this.trackId = trackId;
        this.snapCount = snapCount;
        this.snapInfo = snapInfo;
        this.snapTitle = snapTitle;
        // Both fonts are loaded once from the app's assets and shared by every holder, instead of
        // being loaded per row.
        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
    }

    @NonNull
    @Override
    public AccountHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account, parent, false);
        return new AccountHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull final AccountHolder holder, final int position) {
        final Account account = items.get(position);
        holder.nameText.setText(account.getAccountName());
        holder.monthText.setText(account.getAccountMonth() + " " + activity.getString(R.string.monthUnit));
        holder.priceText.setText(account.getAccountVal() + " " + activity.getString(R.string.currencyUnit));
        // The old price shows only when it is non-empty, differs from the current price and is not
        // "0". For example, old "120" with current "100" shows 120 struck through, while an old
        // value of "100" is hidden.
        if (!account.getAccountOldVal().equals("") && !account.getAccountOldVal().equals(account.getAccountVal())
                && !account.getAccountOldVal().equals("0")) {
            holder.oldPriceText.setVisibility(View.VISIBLE);
            holder.oldPriceText.setText(account.getAccountOldVal());
            // OR-ing the flag in keeps the text's other paint flags.
            holder.oldPriceText.setPaintFlags(holder.oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            holder.oldPriceText.setVisibility(View.GONE);
        }
        if (!account.getOffer().equals("") && !account.getOffer().equals("0")) {
            holder.offerText.setVisibility(View.VISIBLE);
            holder.offerText.setText(account.getOffer());
        } else {
            holder.offerText.setVisibility(View.GONE);
        }
        // Only the exact string "1" shows the instalment note, and the note text is the same for
        // every plan.
        if (account.getSnapShow().equals("1")) {
            holder.snapText.setVisibility(View.VISIBLE);
            holder.snapText.setText(snapTitle + " " + snapInfo);
        } else {
            holder.snapText.setVisibility(View.GONE);
        }
        // The listener captures this row's Account, so a recycled holder gets a fresh listener on
        // each bind.
        holder.rowLayout.setOnClickListener(v -> buy(account));
    }

    /**
     * The store portals (bazaar, charkhoneh, myket) sell through in-app billing; any other portal
     * pays on the site.
     */
    protected void buy(Account account) {
        // portal is a static field read at tap time, and it must be non-null because isStorePortal
        // calls equals on it.
        if (isStorePortal(AccountActivity.portal)) {
            // This cast requires the adapter's activity to be an AccountActivity whenever the
            // portal is a store one; otherwise it throws ClassCastException.
            AccountActivity host = (AccountActivity) activity;
            host.launchPurchaseFlow(account.getAccountId(), host.getPlanCode2());
        } else {
            openSitePayment(account);
        }
    }

    protected boolean isStorePortal(String portal) {
        return portal.equals("bazaar") || portal.equals("charkhoneh") || portal.equals("myket");
    }

    protected void openSitePayment(Account account) {
        // Each query value is URL-encoded, so characters such as & or spaces in an id cannot break
        // the query string.
        Uri uri = Uri.parse(AppConfig.websiteUrl + "account.php?accountId=" + Uri.encode(account.getAccountId())
                + "&identifier=" + Uri.encode(AppPrefs.peekInstance().getIdentifier()) + "&trackId=" + Uri.encode(trackId));
        activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The name is set in bold and the months in light type once per holder; the other texts keep
     * the layout's font.
     */
    public class AccountHolder extends RecyclerView.ViewHolder {
        TextView nameText, monthText, priceText, oldPriceText, offerText, snapText;
        LinearLayout rowLayout;

        public AccountHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.accountNameText);
            monthText = itemView.findViewById(R.id.accountMonthText);
            priceText = itemView.findViewById(R.id.accountPriceText);
            oldPriceText = itemView.findViewById(R.id.accountOldPriceText);
            offerText = itemView.findViewById(R.id.accountOfferText);
            snapText = itemView.findViewById(R.id.accountSnapText);
            rowLayout = itemView.findViewById(R.id.accountRowLayout);
            nameText.setTypeface(boldFont);
            monthText.setTypeface(lightFont);
        }
    }
}
