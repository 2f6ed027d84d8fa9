/*
 * Binds a list of channel package items to either an item card or a loading row, and raises a
 * load-more request when the user scrolls near the end of the list. The constructor hooks a scroll
 * listener onto the supplied RecyclerView. Once that listener calls the LoadMoreListener, the
 * isLoading flag suppresses further requests until resetLoading is called. The selectedItem field
 * is shared between binding, the click handlers and openItem. Clicking a card either opens the
 * item screen or, for locked account-only items, shows a dialog that leads to the account screen.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import ir.rensazo.gymShowAthlete.R;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvItemActivity;
import ir.rensazo.gymShowAthlete.Activities.GymshowTvPackageActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.ChannelPkgItem;

import java.util.ArrayList;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

public class ChannelItemAdapter extends RecyclerView.Adapter {

	/**
	 * A non-null entry in items is shown with this type. A null entry is shown as the loading row
	 * (TYPE_LOADING).
	 */
	private final int TYPE_ITEM = 1; // normal item view
	private final int TYPE_LOADING = 0; // loading view (switch view)

	private Context context;
	private Display display;
	private RecyclerView recyclerView;
	private WrapContentLinearLayoutManager linearLayoutManager;
	private WrapContentGridLayoutManager gridLayoutManager;
	private ArrayList items;
	// The minimum amount of items to have below your current scroll position
	// before loading more.
	private int visibleThreshold = 1;
	/**
	 * Written only by the scroll listener, so it keeps its default 0 until the first scroll event.
	 */
	private int lastVisiblePosition;
	private int totalItemCount;
	/**
	 * The token is read once, when the adapter is built. It is put into every server image URL
	 * built in onBindViewHolder.
	 */
	private String token = AppPrefs.peekInstance().getTokenId();
	/**
	 * Set to true as soon as a load-more is triggered. This happens even when no listener is
	 * registered. Only resetLoading clears it, so until then no further load-more fires.
	 */
	private boolean isLoading;
	private LoadMoreListener loadMoreListener;
	/**
	 * Overwritten on every bind and again inside each click handler. openItem reads whatever item
	 * was stored here last.
	 */
	private ChannelPkgItem selectedItem;
	private Typeface regularFont, boldFont, lightFont;
	private Typeface openSansRegular, openSansLight;
	private String title;
	private Button startButton, cancelButton;
	private AlertDialog dialog;
	private AlertDialog.Builder dialogBuilder;
	private TextView dialogTitleView;
	private TextView dialogMessageView;

	public ChannelItemAdapter(ArrayList items,
							  Context context,
							  RecyclerView recyclerView,
							  Display display,
							  String title) {
		this.items = items;
		this.context = context;
		this.recyclerView = recyclerView;
		this.display = display;
		this.title = title;

		// All five typefaces are created once per adapter and shared by every bound row.
		regularFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
		boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
		lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
		openSansRegular = Typeface.createFromAsset(context.getAssets(), "OpenSans-Regular.ttf");
		openSansLight = Typeface.createFromAsset(context.getAssets(), "OpenSans-Light.ttf");

		// Only these two layout manager types get a scroll listener. With any other layout
		// manager, load-more is never triggered.
		if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
			// Typical setup for LayoutManager
			linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
			recyclerView
				.addOnScrollListener(new RecyclerView.OnScrollListener() {

					@Override
					public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
						super.onScrolled(recyclerView, dx, dy);

						totalItemCount = linearLayoutManager.getItemCount();
						lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
						// Fires when the last visible position is within visibleThreshold of the
						// end. For example, with 20 items and the last visible position at 19, 20
						// <= 19 + 1 is true and a load is requested.
						if (!isLoading
							&& totalItemCount <= lastVisiblePosition + visibleThreshold) {

							// end of list has been reached
							if (loadMoreListener != null) {
								loadMoreListener.onLoadMore();
							}

							isLoading = true;
						}
					}
				});

		} else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {
			// Grid layout manager
			gridLayoutManager = (WrapContentGridLayoutManager) recyclerView.getLayoutManager();
			recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

				@Override
				public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
					super.onScrolled(recyclerView, dx, dy);

					// Same trigger rule as the linear case, using the grid manager's item count
					// and last visible position.
					totalItemCount = gridLayoutManager.getItemCount();
					lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();

					if (!isLoading
						&& totalItemCount <= lastVisiblePosition + visibleThreshold) {

						if (loadMoreListener != null) {
							loadMoreListener.onLoadMore();
						}
						isLoading = true;
					}
				}
			});
		}
	}

	/**
	 * Shows the dialog that leads to the account screen
	 */
	public void showAccountDialog() {
		// Inflated with a null root because the dialog builder supplies the parent window.
		View vv = LayoutInflater.from(context).inflate(R.layout.dialog_account,
													   null);

		this.dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogTheme);
		dialogBuilder.setView(vv);
		dialogBuilder.setCancelable(true);

		this.dialog = dialogBuilder.create();
		// The window can be null before the dialog is shown. The guard skips the RTL direction in
		// that case, but show() runs regardless.
		if (dialog.getWindow() != null)
			dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
		dialog.show();
		// The background is made transparent after show(), so the inflated layout supplies the
		// dialog's visible shape.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		startButton = vv.findViewById(R.id.dialogAccountButton);
		cancelButton = vv.findViewById(R.id.dialogAccountCancelButton);
		dialogTitleView = vv.findViewById(R.id.dialogAccountTitle);
		dialogMessageView = vv.findViewById(R.id.dialogAccountMessage);
		dialogTitleView.setTypeface(boldFont);
		dialogMessageView.setText(context.getString(R.string.st_dialog_account_brefing));

		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				Intent intent = new Intent(context, AccountActivity.class);
				// Starts the account screen with a fixed trackId extra.
				intent.putExtra("trackId", "33");
				context.startActivity(intent);
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}

	/**
	 * Returns the position recorded by the most recent scroll event, not a fresh query of the
	 * layout manager.
	 */
	public int getLastVisible() {
		return lastVisiblePosition;
	}

	/**
	 * Reads selectedItem, so callers set it first; the click handler re-reads the tapped item just
	 * before calling this. Passes the channel, package, item IDs and language to the item screen.
	 */
	public void openItem() {
		Intent intent = new Intent(context, GymshowTvItemActivity.class);
		intent.putExtra("channelId", selectedItem.getChannelId());
		intent.putExtra("packageId", selectedItem.getChannelPkgId());
		intent.putExtra("itemId", selectedItem.getChannelPkgItemId());
		intent.putExtra("language", selectedItem.getChannelItemLng());
		context.startActivity(intent);
	}

	/**
	 * Call this once a requested page has been added to items. Without it, the scroll listener
	 * never requests another page.
	 */
	public void resetLoading() {
		isLoading = false;
	}

	public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
		this.loadMoreListener = loadMoreListener;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public int getItemViewType(int position) {

		// Null entries let the owner append a placeholder row that shows a progress spinner while
		// a page loads.
		if (items.get(position) != null) {
			return TYPE_ITEM;
		} else
			return TYPE_LOADING;
	}

	/**
	 * Runs on showing each item and bind each item data
	 *
	 * @param holder   The holder itselt
	 * @param position Position of the item in the list
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

		if (holder instanceof ItemViewHolder) {
			selectedItem = (ChannelPkgItem) items.get(position);

			// The saved Persian-display preference picks RTL layout, Persian names, the IRANSans
			// fonts and the _fa dimensions. Otherwise the English name, OpenSans fonts and _en
			// dimensions are used.
			if (AppPrefs.peekInstance().getGymshowtvFa()) {
				((ItemViewHolder) holder).itemLayout.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
				((ItemViewHolder) holder).titleView.setText(selectedItem.getChannelItemName());
				// The Persian views label puts a space between the label and the count. The
				// English form below joins them directly.
				String views = (context.getString(R.string.st_package_views_fa) +
								" " + selectedItem.getChannelItemView());
				((ItemViewHolder) holder).viewCountView.setText(views);
				((ItemViewHolder) holder).titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																context.getResources().getDimension(R.dimen.tv_item_title_size_fa));
				((ItemViewHolder) holder).viewCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																	context.getResources().getDimension(R.dimen.tv_item_small_size_fa));
				((ItemViewHolder) holder).durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																   context.getResources().getDimension(R.dimen.tv_item_small_size_fa));
				((ItemViewHolder) holder).titleView.setTypeface(regularFont);
				((ItemViewHolder) holder).viewCountView.setTypeface(lightFont);
				((ItemViewHolder) holder).durationView.setTypeface(lightFont);
			} else {
				((ItemViewHolder) holder).itemLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
				((ItemViewHolder) holder).titleView.setText(selectedItem.getChannelItemNameEn());
				String views = context.getString(R.string.st_package_views_en) +
							   selectedItem.getChannelItemView();
				((ItemViewHolder) holder).viewCountView.setText(views);
				((ItemViewHolder) holder).titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																context.getResources().getDimension(R.dimen.tv_item_title_size_en));
				((ItemViewHolder) holder).viewCountView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																	context.getResources().getDimension(R.dimen.tv_item_view_size_en));
				((ItemViewHolder) holder).durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
																   context.getResources().getDimension(R.dimen.tv_item_duration_size_en));
				((ItemViewHolder) holder).titleView.setTypeface(openSansRegular);
				((ItemViewHolder) holder).viewCountView.setTypeface(openSansLight);
				((ItemViewHolder) holder).durationView.setTypeface(openSansLight);
			}

			// Every branch sets the badge and lock state explicitly, including resource 0 to clear
			// them. This keeps a recycled holder from showing the previous item's icons.
			if (GymshowTvPackageActivity.cachedItems
				.contains(selectedItem.getChannelPkgItemId())) {
				((ItemViewHolder) holder).badgeIcon.setImageResource(R.drawable.ic_item_badge);
			} else {
				((ItemViewHolder) holder).badgeIcon.setImageResource(0);
			}
			((ItemViewHolder) holder).durationView.setText(selectedItem.getChannelItemDuration());

			/* Show the thumnail. The image is processed on server for better performance. */
			String imageUrl;
			// A dlSource of "1" builds a static path of the form channel/package/item.jpg under
			// link2. Any other value builds a query URL carrying the token and the item's IDs.
			if (AppConfig.dlSource.equals("1"))
				imageUrl = AppConfig.link2 + selectedItem.getChannelId() + "/" +
						   selectedItem.getChannelPkgId() + "/" +
						   selectedItem.getChannelPkgItemId() + ".jpg";
			else
				imageUrl = AppConfig.tvImageUrl + token + "&mainType=" + "4" + "&mainChannelId=" +
						   selectedItem.getChannelId() + "&mainPackageId=" +
						   selectedItem.getChannelPkgId() + "&mainItemId=" +
						   selectedItem.getChannelPkgItemId();
			// The create date is used as the cache signature, so a changed create date forces
			// Glide to reload instead of reusing the cached image. RESOURCE caching stores the
			// transformed image, i.e. the version with rounded corners.
			com.bumptech.glide.Glide.with(context).load(imageUrl)
					.signature(new ObjectKey(selectedItem.getChannelItemCreateDate()))
					.transform(new RoundedCorners(10))
					.transition(DrawableTransitionOptions.withCrossFade(500))
					.diskCacheStrategy(DiskCacheStrategy.RESOURCE)
					.skipMemoryCache(false)
					.into(((ItemViewHolder) holder).thumbnailView);

			// The lock overlay is shown only when the item's account flag is "1" and
			// GymshowTvPackageActivity.expireDate is "-1". Every other combination hides it.
			if (selectedItem.getChannelItemAccount().equals("1")) {
				if (GymshowTvPackageActivity.expireDate.equals("-1")) {
					((ItemViewHolder) holder).lockIcon
						.setImageResource(R.drawable.ic_item_lock);
					((ItemViewHolder) holder).lockLayout.setVisibility(View.VISIBLE);
				} else {
					((ItemViewHolder) holder).lockIcon.setImageResource(0);
					((ItemViewHolder) holder).lockLayout.setVisibility(View.GONE);
				}
			} else {
				((ItemViewHolder) holder).lockIcon.setImageResource(0);
				((ItemViewHolder) holder).lockLayout.setVisibility(View.GONE);
			}

			((ItemViewHolder) holder).itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the item at the bound position because selectedItem may have been
					// replaced by later binds. The same account and expireDate test as the lock
					// overlay then decides between the dialog and openItem.
					selectedItem = (ChannelPkgItem) items.get(position);
					if (selectedItem.getChannelItemAccount().equals("1"))
						if (GymshowTvPackageActivity.expireDate.equals("-1"))
							showAccountDialog();
						else
							openItem();
					else
						openItem();
				}
			});

		} else {
			((LoadingViewHolder) holder).progressBar.setIndeterminate(true);
		}
	}

	/**
	 * Create different holder on different view types
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		// Only TYPE_ITEM gets the grid card layout. Any other value, in practice TYPE_LOADING,
		// gets the loading row.
		if (viewType == TYPE_ITEM) {
			// Inflate the layout according to the view type
			View view = LayoutInflater.from(context)
				.inflate(R.layout.layout_gymshowtv_grid_item, parent, false);
			ItemViewHolder videoHolder = new ItemViewHolder(view);
			return videoHolder;

		} else {
			// Any other view type shows the loading row
			View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.loading_layout, parent, false);
			return new LoadingViewHolder(view);
		}
	}

	/**
	 * Item view holder
	 */
	public class ItemViewHolder extends RecyclerView.ViewHolder {
		private TextView titleView;
		private TextView viewCountView;
		private TextView durationView;
		private ImageView thumbnailView;
		private RelativeLayout itemLayout;
		private RelativeLayout lockLayout;
		private ImageView lockIcon;
		private ImageView badgeIcon;

		/**
		 * Looks up all card views once per holder, so binding does not repeat the findViewById
		 * calls.
		 */
		public ItemViewHolder(View v) {
			super(v);
			titleView = v.findViewById(R.id.gymshowTvItem_title);
			viewCountView = v.findViewById(R.id.gymshowTvItem_view);
			durationView = v.findViewById(R.id.gymshowTvItem_duration);
			thumbnailView = v.findViewById(R.id.gymshowTvItemThumnail);
			itemLayout = v.findViewById(R.id.gymshowTvItem_root);
			lockLayout = v.findViewById(R.id.gymshowTvItem_lock_layout);
			lockIcon = v.findViewById(R.id.gymshowTvItem_lock_icon);
			badgeIcon = v.findViewById(R.id.gymshowTvItem_badge);
		}
	}

	/**
	 * Loading view holder
	 */
	public static class LoadingViewHolder extends RecyclerView.ViewHolder {

		/**
		 * Public so that onBindViewHolder can switch it to indeterminate mode.
		 */
		public ProgressBar progressBar;

		public LoadingViewHolder(View view) {
			super(view);
			progressBar = view.findViewById(R.id.progressBar1);
		}
	}
}
