/*
 * Drives the settings list, where each SettingItem becomes a section title row or a setting card
 * with an icon, name, description and a switch or arrow; a null entry becomes a spinning progress
 * row. Clicking a card dispatches on the setting id to open another screen, show a dialog owned by
 * the hosting activity, share the app, open a web page or flip a stored preference. Switch rows
 * change the same preferences through a checked-change listener, guarded by a shared flag so that
 * state applied during binding is not taken as a user toggle. With a
 * WrapContentLinearLayoutManager, scrolling near the end asks a LoadMoreListener for more rows.
 */
package app.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.database.AppNavigator;
import app.database.AppRatingDialog;
import app.database.SyncDialog;
import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalActivity;
import ir.rensazo.gymShowAthlete.Activities.HelpActivity;
import ir.rensazo.gymShowAthlete.Activities.NutritionGoalActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingGoalActivity;
import ir.rensazo.gymShowAthlete.Activities.SupportActivity;
import ir.rensazo.gymShowAthlete.Activities.TurnoverActivity;
import ir.rensazo.gymShowAthlete.Activities.WaterGoalActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.SettingItem;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {
    private Activity activity;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * firstVisibleItem holds the layout manager's total item count, not a position, while
     * lastVisibleItem holds the last visible adapter position.
     */
    private int lastVisibleItem, firstVisibleItem;
    /**
     * Number of rows before the end at which a load-more request is made.
     */
    private int preloadThreshold = 1;
    /**
     * Set once a load-more request is made, so later scroll events do not repeat it while it stays
     * true.
     */
    private boolean loading;
    private List items;
    private LoadMoreListener loadMoreListener;
    /**
     * Shared by binding and by every click and switch listener, so it only holds the item last
     * touched; each listener reloads it from its own position before use.
     */
    private SettingItem selectedItem;
    private Display display;
    private boolean showDescription;
    /**
     * One rating dialog helper, reused for every tap on setting 9.
     */
    private AppRatingDialog dialogHelper = new AppRatingDialog();
    /**
     * One flag for the whole adapter, not per row. It is true outside binding, so only user taps
     * on a switch reach the preference code.
     */
    private boolean ignoreSwitchEvents;
    private RecyclerView recyclerView;
    /**
     * View types returned by getItemViewType and matched in onCreateViewHolder; TYPE_UNKNOWN
     * stands for null entries.
     */
    private final int TYPE_TITLE = 2;
    private final int TYPE_ITEM = 1;
    private final int TYPE_UNKNOWN = 0;
    /**
     * Handle to the most recent shake animation, kept so that binding a card that needs no shake
     * can stop it.
     */
    private YoYo.YoYoString shakeAnimation;

    /**
     * The RecyclerView is needed to hook scrolling, and display is passed on to the sync and
     * rating dialogs.
     */
    public SettingsAdapter(List items, Activity activity, RecyclerView recyclerView, Display display, boolean showDescription) {
        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.display = display;
        this.showDescription = showDescription;
        // The scroll listener is installed only for this layout manager type; with any other
        // manager, layoutManager stays null and no load-more request is ever made.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Example: with 20 items and last visible position 19, the test 20 <= 19 + 1
                    // holds, so a request is made; at position 17 it does not.
                    firstVisibleItem = layoutManager.getItemCount();
                    lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // request more items once the end of the list is near
                    if (!loading && (firstVisibleItem <= (lastVisibleItem + preloadThreshold))) {
                        // The flag is set even when no listener is registered, so a listener
                        // registered later is not called by this check while loading stays true.
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }


    /**
     * The share text is the intro line, the body line and a store link chosen by
     * AppController.marketName: the bazaar or myket link string, or the site's download page for
     * any other market.
     */
    public void shareApp() {
        String shareContent = "";
        String marketUrl = "";
        shareContent = activity.getString(R.string.shareIntroText) + "\n";
        shareContent += activity.getString(R.string.shareBodyText) + "\n";
        if (AppController.marketName.equals("bazaar")) {
            marketUrl = activity.getString(R.string.bazaarLink);
        } else if (AppController.marketName.equals("myket")) {
            marketUrl = activity.getString(R.string.myketLink);
        } else {
            marketUrl = AppConfig.siteUrl + "download";
        }
        shareContent += marketUrl;
        // Any failure to start the chooser is swallowed, so in that case sharing does nothing.
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.shareSubject));
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareContent);
            activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.shareChooserTitle)));
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns false when there is no activity or no active network; otherwise returns whether the
     * active network is connected.
     */
    public boolean isNetworkConnected() {
        if (activity != null) {
            ConnectivityManager cm =
                    (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            return activeNetwork != null &&
                    activeNetwork.isConnected();
        } else {
            return false;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is treated as a loading placeholder and gets TYPE_UNKNOWN, which
        // onCreateViewHolder turns into a progress row; getItemCount counts these entries too.
        if (items.get(position) != null) {
            if (((SettingItem) items.get(position)).isTitle()) {
                return TYPE_TITLE;
            } else {
                return TYPE_ITEM;
            }
        }
        return TYPE_UNKNOWN;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup
                                                       parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View v;
        if (viewType == TYPE_TITLE) {
            v = LayoutInflater.from(activity).inflate(R.layout.setting_title_item, parent, false);
            viewHolder = new TitleViewHolder(v);
        } else if (viewType == TYPE_ITEM) {
            v = LayoutInflater.from(activity).inflate(R.layout.setting_item, parent, false);
            viewHolder = new SettingViewHolder(v);
        } else {
            // Progress rows inflate from the parent's context, while title and setting rows use
            // the activity.
            v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            viewHolder = new ProgressViewHolder(v);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Title rows only show the name, setting cards get the full bind below, and any other
        // holder is a progress row.
        if (holder instanceof TitleViewHolder) {
            selectedItem = (SettingItem) items.get(position);
            ((TitleViewHolder) holder).titleText.setText(selectedItem.getName());
        } else if (holder instanceof SettingViewHolder) {
            selectedItem = (SettingItem) items.get(position);
            // Switch rows show the switch and hide the arrow; other rows hide the switch and
            // decide the arrow below.
            if (selectedItem.isSwitch()) {
                ((SettingViewHolder) holder).toggleSwitch.setVisibility(View.VISIBLE);
                ((SettingViewHolder) holder).arrowImage.setVisibility(View.GONE);
            } else {
                ((SettingViewHolder) holder).toggleSwitch.setVisibility(View.GONE);
                // The visibility set here is replaced by the description check that follows, so
                // the final result is a hidden arrow for a non-empty description and a shown arrow
                // for an empty one.
                if (showDescription) {
                    ((SettingViewHolder) holder).arrowImage.setVisibility(View.VISIBLE);
                } else {
                    ((SettingViewHolder) holder).arrowImage.setVisibility(View.GONE);
                }
                if (!selectedItem.getDesc().equals("")) {
                    ((SettingViewHolder) holder).arrowImage.setVisibility(View.GONE);
                } else {
                    ((SettingViewHolder) holder).arrowImage.setVisibility(View.VISIBLE);
                }
            }
            // false while the bound state is applied, so the switch listener skips it
            ignoreSwitchEvents = false;
            // Setting the checked state can fire a listener left from an earlier bind of this
            // recycled holder; with the flag off, that listener returns without touching
            // preferences.
            if (selectedItem.isActive()) {
                ((SettingViewHolder) holder).toggleSwitch.setChecked(true);
            } else {
                ((SettingViewHolder) holder).toggleSwitch.setChecked(false);
            }
            // Turned back on so later taps by the user on this switch reach the listener set
            // below.
            ignoreSwitchEvents = true;
            ((SettingViewHolder) holder).titleText.setText(selectedItem.getName());
            ((SettingViewHolder) holder).iconImage.setImageResource(selectedItem.getImg());
            ((SettingViewHolder) holder).descriptionText.setText(selectedItem.getDesc());

            // enterType is a static value on SettingActivity, read again at each bind.
            boolean isAnimationAllowed = SettingActivity.enterType.equals("1");
            // Only setting 23 shakes, and only when SettingActivity.enterType is "1"; the
            // single & evaluates both sides, which is harmless for booleans.
            boolean needAnimation = (selectedItem.getSettingId() == 23 ? true : false)&isAnimationAllowed ;
            // The shake starts 500 ms after binding and runs once for 1000 ms on the card; its
            // handle replaces any earlier one.
            if (needAnimation) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        shakeAnimation = YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(((SettingViewHolder) holder).cardView);
                    }
                }, 500);
            } else {
                // Binding any other card stops the last shake, even if it belongs to a different
                // row.
                if (shakeAnimation != null) {
                    shakeAnimation.stop();
                }
            }

            ((SettingViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Uses the position captured when this row was bound, not the holder's current
                    // adapter position.
                    selectedItem = (SettingItem) items.get(position);
                    // Ids 15, 25, 26 and 28 cast the activity to SettingActivity, and id 29 casts
                    // it to SettingGoalActivity. Those ids may only appear in a list hosted by
                    // that activity type, or the cast throws ClassCastException. Ids 1 and 6 also
                    // pass an exitType extra to the screen they open.
                    if (selectedItem.getSettingId() == 1) {
                        Intent intent = new Intent(activity, Athlete_ProfileActivity.class);
                        intent.putExtra("exitType", "3");
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 2) {
                        Intent intent = new Intent(activity, SettingGoalActivity.class);
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 3) {
                        Intent intent = new Intent(activity, ReminderActivity.class);
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 4) {
                        // Sync needs a connection; when offline, a toast is shown instead of the
                        // sync dialog.
                        if (isNetworkConnected()) {
                            new SyncDialog().showStartupDialog(activity, display);
                        } else {
                            ToastHelper.showToast(activity, activity.getString(R.string.noInternetMessage), 3);
                        }
                    } else if (selectedItem.getSettingId() == 28) {
                        ((SettingActivity) activity).showTvCodeDialog();
                    } else if (selectedItem.getSettingId() == 6) {
                        Intent intent = new Intent(activity, SupportActivity.class);
                        intent.putExtra("exitType", "1");
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 7) {
                        Intent intent = new Intent(activity, HelpActivity.class);
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 8) {
                        shareApp();
                    } else if (selectedItem.getSettingId() == 9) {
                        dialogHelper.showRatingDialog(activity, display, 2);
                    } else if (selectedItem.getSettingId() == 10) {
                        Intent intent = new Intent(activity, TurnoverActivity.class);
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 11) {
                        // The rules (11), privacy (27) and about (14) pages all go through
                        // AppNavigator with the same first argument "54" and differ only in the
                        // link.
                        new AppNavigator(activity).navigate("54", AppConfig.rulesLink);
                    } else if (selectedItem.getSettingId() == 27) {
                        new AppNavigator(activity).navigate("54", AppConfig.privacyLink);
                    } else if (selectedItem.getSettingId() == 12) {
                        // Opens the site with whatever app handles the view intent; if none does,
                        // the tap does nothing.
                        Uri webpage = Uri.parse(AppConfig.siteUrl);
                        Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                        try {
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException ignored) {
                        }
                    } else if (selectedItem.getSettingId() == 13) {
                        Uri uri = Uri.parse("https://instagram.com/example.app");
                        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);
                        // Tries the Instagram app first; if it is not installed, the same URL is
                        // opened through a plain view intent for any app that handles it.
                        likeIng.setPackage("com.instagram.android");
                        try {
                            activity.startActivity(likeIng);
                        } catch (ActivityNotFoundException ignored) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                                    Uri.parse("https://instagram.com/example.app")));
                        }
                    } else if (selectedItem.getSettingId() == 14) {
                        new AppNavigator(activity).navigate("54", AppConfig.aboutLink);
                    } else if (selectedItem.getSettingId() == 15) {
                        ((SettingActivity) activity).showLogoutDialog();
                    } else if (selectedItem.getSettingId() == 16) {
                        Intent intent = new Intent(activity, GoalActivity.class);
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 29) {
                        ((SettingGoalActivity) activity).showConfirmDialog();
                    } else if (selectedItem.getSettingId() == 17) {
                        Intent intent = new Intent(activity, NutritionGoalActivity.class);
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 18) {
                        Intent intent = new Intent(activity, WaterGoalActivity.class);
                        activity.startActivity(intent);
                    } else if (selectedItem.getSettingId() == 20) {
                        // Flips night mode and stores the opposite in the light-mode preference.
                        // The item's active state follows light mode, so switching from day to
                        // night marks it inactive.
                        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                            AppPrefs.peekInstance().setLightMode(false);
                            selectedItem.setActive(false);
                        } else {
                            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                            AppPrefs.peekInstance().setLightMode(true);
                            selectedItem.setActive(true);
                        }
                        // Refreshes the row at the fixed position 5 rather than the clicked
                        // position, then asks the activity's delegate to reapply day and night
                        // resources.
                        notifyItemChanged(5);
                        ((SettingActivity) activity).getDelegate().applyDayNight();
                    } else if (selectedItem.getSettingId() == 21) {
                        // The active state is the opposite of linear mode: turning linear mode off
                        // marks the item active, and turning it on marks it inactive.
                        if (AppPrefs.peekInstance().getLinearMode()) {
                            AppPrefs.peekInstance().setLinearMode(false);
                            selectedItem.setActive(true);
                        } else {
                            AppPrefs.peekInstance().setLinearMode(true);
                            selectedItem.setActive(false);
                        }
                        // Like the other preference toggles, this refreshes a fixed position: 6
                        // here, 7 for fast mode and 8 for adding exercises.
                        notifyItemChanged(6);
                    } else if (selectedItem.getSettingId() == 22) {
                        // Fast mode, and adding exercises (id 23), keep the item's active state
                        // equal to the stored value after the flip.
                        if (AppPrefs.peekInstance().getFastMode()) {
                            AppPrefs.peekInstance().setFastMode(false);
                            selectedItem.setActive(false);
                        } else {
                            AppPrefs.peekInstance().setFastMode(true);
                            selectedItem.setActive(true);
                        }
                        notifyItemChanged(7);
                    } else if (selectedItem.getSettingId() == 23) {
                        if (AppPrefs.peekInstance().getCanAddExercise()) {
                            AppPrefs.peekInstance().setCanAddExercise(false);
                            selectedItem.setActive(false);
                        } else {
                            AppPrefs.peekInstance().setCanAddExercise(true);
                            selectedItem.setActive(true);
                        }
                        notifyItemChanged(8);
                    } else if (selectedItem.getSettingId() == 25) {
                        ((SettingActivity) activity).showClearDataDialog();
                    } else if (selectedItem.getSettingId() == 26) {
                        ((SettingActivity) activity).showResendDialog();
                    }
                }
            });
            ((SettingViewHolder) holder).toggleSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // Acts only on user changes. The new checked value b is not read; each setting
                    // is flipped from its stored value, as in the card click branches but without
                    // refreshing any row.
                    if (ignoreSwitchEvents) {
                        selectedItem = (SettingItem) items.get(position);
                        if (selectedItem.getSettingId() == 20) {
                            if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_NO) {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
                                AppPrefs.peekInstance().setLightMode(false);
                                selectedItem.setActive(false);
                            } else {
                                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
                                AppPrefs.peekInstance().setLightMode(true);
                                selectedItem.setActive(true);
                            }
                            ((SettingActivity) activity).getDelegate().applyDayNight();
                        } else if (selectedItem.getSettingId() == 21) {
                            if (AppPrefs.peekInstance().getLinearMode()) {
                                AppPrefs.peekInstance().setLinearMode(false);
                                selectedItem.setActive(true);
                            } else {
                                AppPrefs.peekInstance().setLinearMode(true);
                                selectedItem.setActive(false);
                            }
                        } else if (selectedItem.getSettingId() == 22) {
                            if (AppPrefs.peekInstance().getFastMode()) {
                                AppPrefs.peekInstance().setFastMode(false);
                                selectedItem.setActive(false);
                            } else {
                                AppPrefs.peekInstance().setFastMode(true);
                                selectedItem.setActive(true);
                            }
                        } else if (selectedItem.getSettingId() == 23) {
                            if (AppPrefs.peekInstance().getCanAddExercise()) {
                                AppPrefs.peekInstance().setCanAddExercise(false);
                                selectedItem.setActive(false);
                            } else {
                                AppPrefs.peekInstance().setCanAddExercise(true);
                                selectedItem.setActive(true);
                            }
                        }
                    }
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Holder for the indeterminate progress row shown for null entries.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View
                                          v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }

    /**
     * Looks up each view of a setting card once, so rebinding a recycled card does not search the
     * layout again.
     */
    public class SettingViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText, descriptionText, extraText;
        private CardView cardView;
        private SwitchCompat toggleSwitch;
        private ImageView iconImage, arrowImage;

        public SettingViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.settingName);
            descriptionText = (TextView) v.findViewById(R.id.settingDesc);
            extraText = (TextView) v.findViewById(R.id.settingExtra);
            cardView = (CardView) v.findViewById(R.id.settingCard);
            iconImage = (ImageView) v.findViewById(R.id.settingIcon);
            arrowImage = (ImageView) v.findViewById(R.id.settingArrow);
            toggleSwitch = (SwitchCompat) v.findViewById(R.id.settingSwitch);
        }
    }

    public class TitleViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;

        public TitleViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.settingTitle);
        }
    }
}
