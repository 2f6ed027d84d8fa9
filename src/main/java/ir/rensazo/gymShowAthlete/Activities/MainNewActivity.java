/*
 * Runs a home screen with a side drawer of navigation rows and a paged list of home items that are
 * fetched from the server and shown through MainItemAdapter. onCreate binds the views, applies
 * fonts, reads the last stored weight, wires the listeners and calls reloadMainList.
 * reloadMainList resets paging and calls refreshContent, which checks connectivity before
 * requestMainItems posts the Volley request; the response callback parses the JSON and appends the
 * results to mainItems. Paging is driven by the adapter's load-more callback, and pageNumber,
 * hasMore and a trailing null placeholder row are shared between that callback, refreshContent,
 * the response handler and the retry bar. The store-install and logout dialogs reuse the same
 * alertDialog and button fields, and isExiting and dlSource are public static so code outside this
 * class can read them.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import android.graphics.drawable.Drawable;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.DrawableImageViewTarget;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;
import io.supercharge.shimmerlayout.ShimmerLayout;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.R;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.Classes.MenuHelper;
import app.database.SyncDialog;
import app.database.DailyResetChecker;
import ir.rensazo.gymShowAthlete.Classes.ScreenDialogHelper;
import helpers.ErrorHelper;
import app.database.DatabaseHelper;
import app.database.PersianDate;
import app.database.AppNavigator;
import ir.rensazo.gymShowAthlete.Model.MainItem;
import ir.rensazo.gymShowAthlete.Model.MainItemDetail;
import ir.rensazo.gymShowAthlete.Adapters.MainItemAdapter;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * The class writes none of its paging fields into the instance-state bundle, so a recreated
 * activity starts again from page 0 through onCreate.
 */
public class MainNewActivity extends AppCompatActivity {

    private AlertDialog alertDialog;
    private FrameLayout loadingLayout, noInternetLayout, noServerLayout;
    private ImageView upgradeImage, walletImage, syncImage, gymshowNewImage, profileImage, messageImage,
            rulesImage, helpImage, supportImage, shareImage, aboutImage, exitImage, scoreImage, dailyImage,
            instaImage, logoutIcon, backButton, accountImage;
    private TextView profileText, walletText, walletStatusText, gymshowNewText, newsText, rulesText,
            helpText, supportText, shareText, aboutText, exitText, scoreText, dailyText, syncText,
            menu1Text, menu2Text, menu3Text, menu4Text, versionText, labelText, alertTitle, alertText, newText;
    private ImageView newImage, newIcon;
    private LinearLayout profileLayout, walletLayout, gymshowNewLayout, messageLayout, rulesLayout,
            helpLayout, supportLayout, shareLayout, aboutLayout, exitLayout, scoreLayout, dailyLayout, syncLayout;
    private LinearLayout exerciseLayout, foodLayout, dashboardLayout, shopLayout;
    private ImageView mainMenuImage;
    private ScrollView scrollView;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private Display display;
    /**
     * Sent as the versionCode request parameter exactly as it stands when getParams runs.
     */
    private String versionCode = "";
    /**
     * Last stored body weight, read from the local database once in onCreate and sent with every
     * list request.
     */
    private float weight;
    private RecyclerView mainListRecycler;
    private SwipeRefreshLayout pullRefreshLayout;
    /**
     * Backing list shared by reference with the current MainItemAdapter. A null entry is the
     * loading placeholder row, added only at the end of the list while a further page is being
     * fetched. reloadMainList replaces this list with a new one, and the adapter is rebuilt at the
     * same time so both keep pointing at the same object.
     */
    private ArrayList<MainItem> mainItems = new ArrayList<>();
    /**
     * Items parsed from the latest successful response, kept apart so that only they are announced
     * to the adapter as a range insertion.
     */
    private ArrayList<MainItem> newItems = new ArrayList<>();
    /**
     * Reassigned for each parsed item. Each MainItem keeps a reference to the list that was
     * current when it was built.
     */
    private ArrayList<MainItemDetail> itemDetails = new ArrayList<>();
    /**
     * Zero-based page index sent as pageNum. Zero means the first page, which uses the full-screen
     * loader and the empty view; higher values mean a placeholder row sits at the end of the list.
     */
    private int pageNumber = 0;
    /**
     * Gate for the load-more callback. It is cleared as soon as a page is requested, so further
     * scroll callbacks do nothing until a success response or the retry bar sets it again. A state
     * "0" response leaves it false, which ends paging until reloadMainList.
     */
    private Boolean hasMore = true;
    private MainItemAdapter mainAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private RelativeLayout retryLayout;
    private Button tryAgainButton, tryAgainButton2, tryServerButton;
    private ScreenDialogHelper updateHelper = new ScreenDialogHelper();
    private MenuHelper menuHelper = new MenuHelper();
    private SyncDialog syncHelper = new SyncDialog();
    private DatabaseHelper dbHelper;
    private Typeface lightTypeface, ultraLightTypeface;
    private AlertDialog.Builder dialogBuilder;
    private TextView dismissButton, acceptButton;
    /**
     * Reset to false in onCreate and set to true in onPause only when the activity is finishing.
     */
    public static boolean isExiting;
    /**
     * Replaced on every successful response with the response's dlSource value.
     */
    public static String dlSource = "";
    private FrameLayout noRecordLayout;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale wrapper is applied to the raw context first and the ViewPump wrapper is
        // applied around that result, so view inflation sees both the locale setting and the
        // ViewPump interception.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(LocaleContextWrapper.wrap(newBase)));
    }

    private boolean hasSubscription = false;
    /**
     * Its isSyncPending result is used here as the sign that a subscription is active.
     */
    private DailyResetChecker subscriptionChecker = new DailyResetChecker();

    /**
     * Recolours the wallet row and sets its status line. With an active subscription the line
     * shows the formatted end date from getActiveUntilText; otherwise it shows the no-subscription
     * string. It is called from setupClickListeners during onCreate and again from onResume only
     * when the refresh-needed preference is set.
     */
    public void updateSubscriptionView() {
        hasSubscription = subscriptionChecker.isSyncPending();
        if (hasSubscription) {
            walletLayout.setBackgroundColor(getResources().getColor(R.color.boom3));
            String endText = getActiveUntilText();
            walletStatusText.setText(endText);
        } else {
            walletLayout.setBackgroundColor(getResources().getColor(R.color.boom1));
            walletStatusText.setText(getString(R.string.have_no_eshterak));
        }
    }

    /**
     * Must run after setContentView, because every lookup searches the inflated activity_main_new
     * layout. A missing id leaves its field null, and the first later call on that field throws.
     */
    public void bindViews() {
        instaImage = findViewById(R.id.insta_img);
        upgradeImage = findViewById(R.id.upgrade_img);
        logoutIcon = findViewById(R.id.logout_icon);
        backButton = findViewById(R.id.back_btn);
        labelText = (TextView) findViewById(R.id.label);
        drawerLayout = findViewById(R.id.drawer_layout);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        newImage = (ImageView) findViewById(R.id.new_img);
        newIcon = (ImageView) findViewById(R.id.new_icon);
        newText = (TextView) findViewById(R.id.new_txt);
        profileImage = (ImageView) findViewById(R.id.prof_img);
        gymshowNewImage = (ImageView) findViewById(R.id.gymshow_new_img);
        walletImage = (ImageView) findViewById(R.id.wallet_img);
        messageImage = (ImageView) findViewById(R.id.message_img);
        rulesImage = (ImageView) findViewById(R.id.rules_img);
        helpImage = (ImageView) findViewById(R.id.help_img);
        supportImage = (ImageView) findViewById(R.id.support_img);
        shareImage = (ImageView) findViewById(R.id.share_img);
        aboutImage = (ImageView) findViewById(R.id.about_img);
        exitImage = (ImageView) findViewById(R.id.exit_img);
        scoreImage = (ImageView) findViewById(R.id.score_img);
        dailyImage = (ImageView) findViewById(R.id.daily_img);
        syncImage = (ImageView) findViewById(R.id.sync_img);
        profileLayout = (LinearLayout) findViewById(R.id.prof_layout);
        walletLayout = (LinearLayout) findViewById(R.id.wallet_layout);
        gymshowNewLayout = (LinearLayout) findViewById(R.id.gymshow_new_layout);
        messageLayout = (LinearLayout) findViewById(R.id.message_layout);
        rulesLayout = (LinearLayout) findViewById(R.id.rules_layout);
        helpLayout = (LinearLayout) findViewById(R.id.help_layout);
        supportLayout = (LinearLayout) findViewById(R.id.support_layout);
        shareLayout = (LinearLayout) findViewById(R.id.share_layout);
        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        exitLayout = (LinearLayout) findViewById(R.id.exit_layout);
        scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
        dailyLayout = (LinearLayout) findViewById(R.id.gymshow_daily_layout);
        exerciseLayout = (LinearLayout) findViewById(R.id.layout_exercise);
        foodLayout = (LinearLayout) findViewById(R.id.layout_food);
        dashboardLayout = (LinearLayout) findViewById(R.id.layout_dashboard);
        shopLayout = (LinearLayout) findViewById(R.id.layout_shop);
        syncLayout = (LinearLayout) findViewById(R.id.gymshow_sync_layout);
        profileText = (TextView) findViewById(R.id.prof_txt);
        gymshowNewText = (TextView) findViewById(R.id.gymshow_new_txt);
        walletText = (TextView) findViewById(R.id.wallet_txt);
        walletStatusText = (TextView) findViewById(R.id.wallet_txt1);
        newsText = (TextView) findViewById(R.id.news_txt);
        rulesText = (TextView) findViewById(R.id.rules_txt);
        helpText = (TextView) findViewById(R.id.help_txt);
        supportText = (TextView) findViewById(R.id.support_txt);
        shareText = (TextView) findViewById(R.id.share_txt);
        aboutText = (TextView) findViewById(R.id.about_txt);
        exitText = (TextView) findViewById(R.id.exit_txt);
        scoreText = (TextView) findViewById(R.id.score_txt);
        dailyText = (TextView) findViewById(R.id.gymshow_daily_txt);
        syncText = (TextView) findViewById(R.id.gymshow_sync_txt);
        menu1Text = (TextView) findViewById(R.id.menu1_txt);
        menu2Text = (TextView) findViewById(R.id.menu2_txt);
        menu3Text = (TextView) findViewById(R.id.menu3_txt);
        menu4Text = (TextView) findViewById(R.id.menu4_txt);
        versionText = (TextView) findViewById(R.id.version_number);
        mainMenuImage = (ImageView) findViewById(R.id.main_menu);
        noInternetLayout = (FrameLayout) findViewById(R.id.internet_access_layout);
        noServerLayout = (FrameLayout) findViewById(R.id.server_access_layout);
        loadingLayout = (FrameLayout) findViewById(R.id.loading_records);
        tryAgainButton = (Button) findViewById(R.id.try_again_btn);
        tryAgainButton2 = (Button) findViewById(R.id.try_again_btn0);
        tryServerButton = (Button) findViewById(R.id.try_server_btn);
        // Looked up but kept only as a local variable.
        ShimmerLayout shimmerLayout = (ShimmerLayout) findViewById(R.id.shimmerImage1);
        // Receives the animated loading drawable that onCreate loads through Glide.
        loadingImage = (ImageView) findViewById(R.id.loading2);
        pullRefreshLayout = findViewById(R.id.pullRefreshLayout);
        mainListRecycler = findViewById(R.id.main_list_recycler);
        retryLayout = findViewById(R.id.retry_layout1);
        noRecordLayout = findViewById(R.id.main_no_record);
    }

    /**
     * Parses the stored expiry date with the pattern yyyy-MM-dd. It takes day, month and year from
     * a Calendar, hands them to PersianDate, and builds the label from the active_to string
     * followed by PersianDate's day, month name and year. The month comes from Calendar.MONTH,
     * which is zero-based, and is passed to setDate unchanged. A value that does not match the
     * pattern raises ParseException, and the method then returns an empty string, so the wallet
     * row shows a blank status.
     */
    public String getActiveUntilText() {
        Calendar calendar = Calendar.getInstance();
        String endDate = AppPrefs.getInstance().getExpireDate();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = null;
            date = simpleDateFormat.parse(endDate);
            calendar.setTime(date);

            int daye = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);

            PersianDate pdate = new PersianDate();
            pdate.setDate(year, month, daye);
            String dat = getString(R.string.active_to) + " " + pdate.getDay() + " " + pdate.getMonthName() + " " + pdate.getYear();
            return dat;
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Reads the active network through ConnectivityManager. It returns false when there is no
     * active network or when that network is not connected. It says nothing about whether the
     * server can be reached, which is left to the Volley error path.
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnected();
    }

    /**
     * Entry point for every page load. When online, it shows the full-screen loader only for page
     * 0, hides the error and empty overlays, and sends the request. When offline during paging, it
     * drops the trailing placeholder and shows the retry bar, leaving the rows already loaded
     * visible. When offline on page 0, it shows the no-internet overlay and the upgrade dialog
     * helper.
     */
    public void refreshContent() {
        if (isNetworkConnected()) {
            if (pageNumber == 0) {
                loadingLayout.setVisibility(View.VISIBLE);
            } else {
                loadingLayout.setVisibility(View.GONE);
            }
            noInternetLayout.setVisibility(View.GONE);
            noServerLayout.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.GONE);
            requestMainItems();
        } else {
            if (pageNumber > 0) {
                // Assumes the last element is the null placeholder that onLoadMore or
                // addLoadingItem appended. With 11 entries including the placeholder, index 10 is
                // removed, the size becomes 10, and position 10 is the one reported as removed.
                mainItems.remove(mainItems.size() - 1);
                mainAdapter.notifyItemRemoved(mainItems.size());
                showRetryLayout();
            } else {
                noInternetLayout.setVisibility(View.VISIBLE);
                noServerLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                noRecordLayout.setVisibility(View.GONE);
                // The same helper call is made from the Volley error path when the error type is
                // not "1".
                updateHelper.showUpgradeDialog(this, display, upgradeImage);
            }
        }
    }

    /**
     * Checks whether the client app of the configured store is installed by asking PackageManager
     * for its package; getPackageInfo throws NameNotFoundException when the package is absent,
     * which gives false. For any store value other than the three checked, the method falls
     * through and returns true.
     */
    private boolean isMarketInstalled() {
        PackageManager pm = getPackageManager();
        try {
            if (AppController.store.equals("bazaar")) {
                pm.getPackageInfo("com.farsitel.bazaar", PackageManager.GET_ACTIVITIES);
                return true;
            } else if (AppController.store.equals("charkhoneh")) {
                pm.getPackageInfo("net.jhoobin.jhub.charkhune", PackageManager.GET_ACTIVITIES);
                return true;
            } else if (AppController.store.equals("myket")) {
                pm.getPackageInfo("ir.mservices.market", PackageManager.GET_ACTIVITIES);
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }

    /**
     * Runs updateSubscriptionView first, so the wallet row shows the current state before its
     * click listener exists. Every listener is set on a field filled by bindViews, so this must
     * come after bindViews.
     */
    public void setupClickListeners() {
        updateSubscriptionView();

        // Opens a list screen with a push-left transition; this activity stays on the back stack.
        exerciseLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, ExerciseListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        foodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, FoodListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        });

        // Clears the show-main-new preference, opens MainActivity and finishes this activity. The
        // same steps run in onBackPressed when the drawer is closed.
        dashboardLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.getInstance().setShowMainNew(false);
                Intent intent = new Intent(MainNewActivity.this, MainActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
                finish();
            }
        });

        shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, GoalActivity.class);
                startActivity(intent);
            }
        });

        profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, Athlete_ProfileActivity.class);
                // The exitType extra is a string that the opened profile screen reads; its values
                // are defined by that screen.
                intent.putExtra("exitType", "3");
                startActivity(intent);
            }
        });

        walletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, IncreaseCountActivity.class);
                startActivity(intent);
            }
        });

        // This row stands for the current screen, so it only closes the drawer when the drawer is
        // open.
        gymshowNewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });

        helpLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, HelpActivity.class);
                startActivity(intent);
            }
        });

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, NewsActivity.class);
                // The enterType extra is read by the news screen.
                intent.putExtra("enterType", "1");
                startActivity(intent);
            }
        });

        shareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, ShareActivity.class);
                startActivity(intent);
            }
        });

        supportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, SupportActivity.class);
                intent.putExtra("exitType", "1");
                startActivity(intent);
            }
        });

        aboutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to AppNavigator with a numeric code and an address parameter in
                // key=value form; how these are read is up to AppNavigator.
                new AppNavigator(MainNewActivity.this).navigate("54", "address=https://vendor.example/about.php");
            }
        });

        rulesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, RulesActivity.class);
                startActivity(intent);
            }
        });

        // The logout dialog is shown first and the drawer is then closed beneath it.
        exitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        });

        dailyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MainNewActivity.this, DayCalorieActivity.class);
                startActivity(intent);
            }
        });

        syncLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
                // The dialog is shown 300 ms after the drawer close is requested, so the dialog
                // does not open while the drawer is still on screen at full width.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        syncHelper.showSyncDialog(MainNewActivity.this, display);
                    }
                }, 300);
            }
        });

        scoreLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppController.store.equals("bazaar")) {
                    if (isMarketInstalled()) {
                        // ACTION_EDIT together with setPackage sends the link only to that store's
                        // client, so no chooser appears.
                        Intent intent = new Intent(Intent.ACTION_EDIT);
                        intent.setData(Uri.parse("bazaar://details?id=ir.rensazo.gymShowAthlete"));
                        intent.setPackage("com.farsitel.bazaar");
                        try {
                            startActivity(intent);
                        } catch (Exception ex) {
                        }
                    } else {
                        showMarketDialog();
                    }
                } else if (AppController.store.equals("charkhoneh")) {
                    if (isMarketInstalled()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("jhoobin://comment?q=ir.rensazo.gymShowAthlete"));
                        try {
                            startActivity(intent);
                        } catch (Exception ex) {
                        }
                    } else {
                        showMarketDialog();
                    }
                } else if (AppController.store.equals("myket")) {
                    if (isMarketInstalled()) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("myket://comment?id=ir.rensazo.gymShowAthlete"));
                        try {
                            startActivity(intent);
                        } catch (Exception ex) {
                        }
                    } else {
                        showMarketDialog();
                    }
                } else {
                    Uri uri = Uri.parse("market://details?id=ir.rensazo.gymShowAthlete");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store page off the back stack once the user leaves it,
                    // and NEW_DOCUMENT with MULTIPLE_TASK opens it as a separate task entry.
                    goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=ir.rensazo.gymShowAthlete")));
                    }
                }
            }
        });
    }

    /**
     * Builds a non-cancelable dialog that offers the store's install page. It shares the
     * alertDialog, acceptButton, dismissButton and text fields with showLogoutDialog, so whichever
     * dialog opened last owns them. For a store value outside the three branches, only the dismiss
     * button gets a listener and the image and texts keep their layout defaults.
     */
    private void showMarketDialog() {
        LayoutInflater thisInflater = LayoutInflater.from(MainNewActivity.this);
        View view = thisInflater.inflate(R.layout.alert_dialog_account_market, null);
        dialogBuilder = new AlertDialog.Builder(MainNewActivity.this);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(false);
        alertDialog = dialogBuilder.create();
        // getWindow can be null before the dialog is shown, so the layout direction is set only
        // when a window already exists.
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        // The transparent background is set after show(), where the window is expected to exist;
        // getWindow is not null-checked here.
        alertDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        acceptButton = (TextView) view.findViewById(R.id.accept_btn);
        dismissButton = (TextView) view.findViewById(R.id.dismiss_btn);
        alertTitle = (TextView) view.findViewById(R.id.alert_title);
        alertText = (TextView) view.findViewById(R.id.alert_text);
        accountImage = (ImageView) view.findViewById(R.id.account_img);

        if (AppController.store.equals("bazaar")) {
            // Disk and memory caching are both turned off for the store logo, so it is decoded
            // again each time the dialog opens.
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(MainNewActivity.this)
                    .load(R.drawable.bazaar_logo);
            thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            thumbnailRequest.skipMemoryCache(true);
            thumbnailRequest.into(accountImage);
            alertTitle.setText(getString(R.string.get_bazaar));
            alertText.setText(getString(R.string.get_bazaar_txt));
            acceptButton.setText(getString(R.string.get_bazaar1));
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://cafebazaar.ir/install/?l=fa");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                        // Dismissal comes after startActivity, so if the launch throws, the dialog
                        // stays open and the exception is dropped.
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                    }
                }
            });
        } else if (AppController.store.equals("charkhoneh")) {
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(MainNewActivity.this)
                    .load(R.drawable.charkhone_logo);
            thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            thumbnailRequest.skipMemoryCache(true);
            thumbnailRequest.into(accountImage);
            alertTitle.setText(getString(R.string.get_charkhoneh));
            alertText.setText(getString(R.string.get_charkhoneh_txt1));
            acceptButton.setText(getString(R.string.get_charkhoneh));
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://www.charkhoneh.com/");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                    }
                }
            });
        } else if (AppController.store.equals("myket")) {
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(MainNewActivity.this)
                    .load(R.drawable.myket_logo);
            thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            thumbnailRequest.skipMemoryCache(true);
            thumbnailRequest.into(accountImage);
            alertTitle.setText(getString(R.string.get_myket));
            alertText.setText(getString(R.string.get_myket_txt1));
            acceptButton.setText(getString(R.string.get_myket));
            acceptButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Uri uri = Uri.parse("https://myket.ir/");
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    try {
                        startActivity(goToMarket);
                        alertDialog.dismiss();
                    } catch (Exception ex) {
                    }
                }
            });
        }

        dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Opens the local database, counts new items and closes it before touching any views. A
     * positive count shows the number and the circle badge on newImage and also loads the badge
     * into newIcon, whose visibility is not changed here. A zero or negative count hides the text
     * and newImage and clears both images with resource id 0. It runs on every onResume, so the
     * badge follows changes made on other screens.
     */
    public void updateNewBadge() {
        dbHelper = new DatabaseHelper(this);
        dbHelper.openDatabase();
        // The connection is opened and closed around this single query, so no database handle
        // stays open between resumes.
        int newCount = dbHelper.countNewItems();
        dbHelper.close();
        if (newCount > 0) {
            newText.setText("" + newCount);
            RequestBuilder<Drawable> thumbnailRequest = Glide
                    .with(this)
                    .load(R.drawable.circle_new_icon);
            thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
            thumbnailRequest.skipMemoryCache(true);
            thumbnailRequest.into(newIcon);

            RequestBuilder<Drawable> thumbnailRequest4 = Glide
                    .with(this)
                    .load(R.drawable.circle_new_icon);
            thumbnailRequest4.diskCacheStrategy(DiskCacheStrategy.NONE);
            thumbnailRequest4.skipMemoryCache(true);
            thumbnailRequest4.into(newImage);
            newText.setVisibility(View.VISIBLE);
            newImage.setVisibility(View.VISIBLE);
        } else {
            newText.setVisibility(View.GONE);
            newImage.setVisibility(View.GONE);
            newImage.setImageResource(0);
            newIcon.setImageResource(0);
        }
    }

    /**
     * The first back press closes an open drawer. Otherwise it does what the dashboard row does:
     * it clears the show-main-new preference, opens MainActivity with a slide transition and
     * finishes this activity.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            AppPrefs.getInstance().setShowMainNew(false);
            Intent intent = new Intent(MainNewActivity.this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
            finish();
            finish();
        }
    }

    private ImageView loadingImage;

    /**
     * Order matters here. Views are bound after setContentView, the fonts and weight are ready
     * before listeners and requests use them, and display is assigned before reloadMainList,
     * because the adapter constructor and the dialog helpers receive it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_new);
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        // The portrait lock is requested on every API level except 26 (Android 8.0), where the
        // orientation is left as the manifest and system decide.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        bindViews();
        // Typeface.createFromAsset throws a RuntimeException when the named asset is missing, so
        // each of these file names must exist under assets. The regular and bold faces are loaded
        // but not assigned to any view in this method.
        Typeface logoFont = Typeface.createFromAsset(getAssets(), "antique.ttf");
        Typeface regularTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum).ttf");
        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        Typeface boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");

        profileText.setTypeface(lightTypeface);
        walletText.setTypeface(lightTypeface);
        walletStatusText.setTypeface(lightTypeface);
        gymshowNewText.setTypeface(lightTypeface);
        newsText.setTypeface(lightTypeface);
        rulesText.setTypeface(lightTypeface);
        helpText.setTypeface(lightTypeface);
        supportText.setTypeface(lightTypeface);
        shareText.setTypeface(lightTypeface);
        aboutText.setTypeface(lightTypeface);
        exitText.setTypeface(lightTypeface);
        scoreText.setTypeface(lightTypeface);
        dailyText.setTypeface(lightTypeface);
        syncText.setTypeface(lightTypeface);
        menu1Text.setTypeface(ultraLightTypeface);
        menu2Text.setTypeface(ultraLightTypeface);
        menu3Text.setTypeface(ultraLightTypeface);
        menu4Text.setTypeface(ultraLightTypeface);
        labelText.setTypeface(logoFont);

        // The weight is read once per activity creation; changes made later on another screen
        // reach the request only after the activity is recreated.
        dbHelper = new DatabaseHelper(this);
        dbHelper.openDatabase();
        weight = dbHelper.loadLastWeight();
        dbHelper.close();

        loadMenuIcons();

        setupClickListeners();

        // Reset on each creation so that a value left over from an earlier instance that finished
        // does not carry into this one.
        isExiting = false;

        versionText.setText(
                getString(R.string.version_name) + " " + AppPrefs.getInstance().getAppVersionStr());

        // The toggle links the drawer to the toolbar field. Its onDrawerOpened scrolls the
        // drawer's ScrollView back to the top each time it opens, and onDrawerSlide only passes
        // through to the superclass.
        ActionBarDrawerToggle drawerToggle =
                new ActionBarDrawerToggle(
                        this, drawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer) {
                    @Override
                    public void onDrawerOpened(View drawerView) {
                        scrollView.fullScroll(ScrollView.FOCUS_UP);
                        super.onDrawerOpened(drawerView);
                    }

                    @Override
                    public void onDrawerSlide(View drawerView, float slideOffset) {
                        super.onDrawerSlide(drawerView, slideOffset);
                    }
                };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerToggle.syncState();
        // Captured once and passed to the adapter, the menu helper and the dialog helpers.
        display = getWindowManager().getDefaultDisplay();
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                    drawerLayout.closeDrawer(GravityCompat.START);
                }
            }
        });

        // First targets the installed Instagram app through setPackage. When no such app exists,
        // ActivityNotFoundException triggers a plain VIEW intent for the same page, which any
        // browser can open.
        instaImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri uri = Uri.parse("https://instagram.com/vendor.page");
                Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

                likeIng.setPackage("com.instagram.android");

                try {
                    startActivity(likeIng);
                } catch (ActivityNotFoundException e) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                                              Uri.parse("https://instagram.com/vendor.page")));
                }
            }
        });

        // Despite the field name, this icon opens the drawer; the exit row inside the drawer is
        // what leads to logout.
        logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawerLayout.openDrawer(GravityCompat.START);
            }
        });

        // The list is laid out with WrapContentLinearLayoutManager. Nested scrolling is off, so
        // the RecyclerView does not take part in nested scrolling with the views that contain it.
        mainListRecycler.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(MainNewActivity.this);
        mainListRecycler.setLayoutManager(layoutManager);
        mainListRecycler.setNestedScrollingEnabled(false);

        // DrawableImageViewTarget lets Glide play an animated drawable in the loading image
        // instead of showing only one frame.
        DrawableImageViewTarget gifRequest =
                new DrawableImageViewTarget(loadingImage);
        Glide
                .with(MainNewActivity.this)
                        .load(R.drawable.gymshow_on)
                        .into(gifRequest);

        reloadMainList();

        // The pull distance is 600 pixels. The swipe spinner is hidden at once because
        // reloadMainList shows its own full-screen loader for page 0.
        pullRefreshLayout.setDistanceToTriggerSync(600);
        pullRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener () {
            @Override
            public void onRefresh() {
                pullRefreshLayout.setRefreshing(false);
                reloadMainList();
            }
        });

        // Both full-screen retry buttons restart from page 0 and drop any rows already loaded.
        tryAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadMainList();
            }
        });

        tryServerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reloadMainList();
            }
        });

        // The icon is changed to the close drawable before the menu opens, and the same ImageView
        // is passed to MenuHelper.
        mainMenuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mainMenuImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_close));
                menuHelper.showMenu(MainNewActivity.this, display, mainMenuImage);
            }
        });
    }

    /**
     * Cleanup runs only when the activity is finishing, not on an ordinary pause. The adapter is
     * notified after isExiting is set, so any rows it rebinds see the new flag.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (isFinishing()) {
            Timber.tag("isFinishing").d("isFinishing");
            isExiting = true;
            if (mainAdapter != null) {
                mainAdapter.notifyDataSetChanged();
            }
            // onPause runs on the main thread, so runOnUiThread executes this runnable at once;
            // Glide requires clearMemory to be called on the main thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The two calls on Glide.get() are split between threads: the first is posted to
                    // the UI thread, the second runs on a new background thread.
                    Glide.get(MainNewActivity.this).clearMemory();
                }
            });
            // Glide requires clearDiskCache to run off the main thread, so a plain thread is
            // started. The thread holds the activity as its context until it ends.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    Glide.get(MainNewActivity.this).clearDiskCache();
                }
            }).start();
        }
    }

    /**
     * The badge is recounted on every resume. The subscription row is refreshed only when another
     * screen has set the refresh-needed preference, and the flag is then cleared so the refresh
     * happens once for each request.
     */
    @Override
    protected void onResume() {
        super.onResume();
        updateNewBadge();

        if (AppPrefs.getInstance().getRefreshNeeded()) {
            updateSubscriptionView();
            AppPrefs.getInstance().setRefreshNeeded(false);
        }
    }

    /**
     * A cancelable confirmation dialog. Accepting it empties the stored token and starts the login
     * screen with CLEAR_TOP, CLEAR_TASK and NEW_TASK, which removes the existing task so back
     * cannot return here; finish is also called on this activity. Like showMarketDialog, it
     * overwrites the shared dialog and button fields.
     */
    public void showLogoutDialog() {
        LayoutInflater thisInflater = LayoutInflater.from(MainNewActivity.this);
        View view = thisInflater.inflate(R.layout.alert_dialog_on_back_layout, null);
        dialogBuilder = new AlertDialog.Builder(MainNewActivity.this);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        alertDialog = dialogBuilder.create();
        if (alertDialog.getWindow() != null) {
            alertDialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        alertDialog.show();
        alertDialog.getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        acceptButton = (TextView) view.findViewById(R.id.accept_btn);
        dismissButton = (TextView) view.findViewById(R.id.dismiss_btn);
        alertTitle = (TextView) view.findViewById(R.id.alert_title);
        alertText = (TextView) view.findViewById(R.id.alert_text);

        alertTitle.setText(getString(R.string.exit_profile_title));
        alertText.setText(getString(R.string.exit_profile_txt));

        acceptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.getInstance().setTokenId("");
                Intent intent = new Intent(MainNewActivity.this, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                alertDialog.dismiss();
            }
        });
    }

    /**
     * Starts paging again from page 0 with a new list and a new adapter, so the old adapter and
     * its load-more listener are dropped. The retry bar is hidden first, because any pending
     * placeholder belonged to the old list.
     */
    public void reloadMainList() {
        pageNumber = 0;
        mainItems = new ArrayList<>();
        hasMore = true;
        hideRetryLayout();
        mainAdapter = new MainItemAdapter(mainItems, MainNewActivity.this, MainNewActivity.this, mainListRecycler, display, pullRefreshLayout);
        mainListRecycler.setAdapter(mainAdapter);
        mainAdapter.setOnLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore is cleared before the delayed load, so repeated load-more callbacks
                // during the same scroll add only one placeholder and one page request.
                if (hasMore == true) {
                    mainItems.add(null);
                    // The insert notification is posted, because load-more can fire while the
                    // RecyclerView is scrolling or laying out, when adapter change notifications
                    // are not allowed.
                    mainListRecycler.post(new Runnable() {
                        @Override
                        public void run() {
                            mainAdapter.notifyItemInserted(mainItems.size() - 1);
                        }
                    });
                    pageNumber = pageNumber + 1;
                    hasMore = false;
                    Handler handler = new Handler();
                    // The request is sent 1000 ms after the placeholder appears. setLoaded runs
                    // right after refreshContent and lets the adapter report load-more again;
                    // hasMore still blocks new pages until a response sets it.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshContent();
                            mainAdapter.setLoaded();
                        }
                    }, 1000);
                }
            }
        });
        refreshContent();
    }

    /**
     * Builds and queues one POST for the current pageNumber. The success listener branches on the
     * response's state field: "-1" logs out, "0" ends paging, and "1" appends a page. Any other
     * state value only hides the loader. Volley delivers both callbacks on the main thread, so
     * they can touch views directly.
     */
    public void requestMainItems() {
        Response.Listener<String> listener =
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        Timber.tag("tagconvertstr").d("[" + response + "]");
                        try {
                            JSONObject jsonObject = new JSONObject(response);
                            String state = jsonObject.getString("state");
                            String upgradeState = "";
                            String minVersion = "";
                            String appTitle = "";
                            String force = "";
                            // The upgrade fields are optional and are read in order. If one is
                            // missing, the JSONException stops the reads there and every later
                            // field stays empty; for example, a response without force also leaves
                            // title and minversion empty, even if they are present.
                            try {
                                upgradeState = jsonObject.getString("upgrade");
                                force = jsonObject.getString("force");
                                appTitle = jsonObject.getString("title");
                                minVersion = jsonObject.getString("minversion");
                            } catch (JSONException ex) {
                            }
                            // The loader is hidden for every state once the state field has been
                            // parsed.
                            loadingLayout.setVisibility(View.GONE);

                            if (state.equals("-1")) {
                                // Empties the stored token at once. Navigation to the login screen
                                // waits 500 ms, so the toast can appear first, and the flags clear
                                // the task before this activity finishes.
                                AppPrefs.getInstance().setTokenId("");
                                Toast.makeText(MainNewActivity.this,
                                                getString(R.string.data_hacked), Toast.LENGTH_SHORT).show();
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(MainNewActivity.this, LoginActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 500);
                            } else if (state.equals("0")) {
                                // hasMore stays false after this, so scrolling no longer requests
                                // pages until reloadMainList resets it.
                                hasMore = false;
                                // No more items from server!
                                if (pageNumber == 0) {
                                    noRecordLayout.setVisibility(View.VISIBLE);
                                }
                                if (pageNumber > 0) {
                                    mainItems.remove(mainItems.size() - 1);
                                    mainAdapter.notifyItemRemoved(mainItems.size());
                                }
                                Timber.tag("data111").d("ok");
                            } else if (state.equals("1")) {
                                // Successful
                                noRecordLayout.setVisibility(View.GONE);
                                if (pageNumber == 0) {
                                    // Show upgrade dialog if this is first page
                                    updateHelper
                                            .showUpdateDialog(
                                                    MainNewActivity.this, display, upgradeState, force, appTitle, minVersion, upgradeImage);

                                    // Read only on page 0. A missing expireDate key throws
                                    // JSONException into the outer catch, which skips the rest of
                                    // the page. Only the value "-1" is stored; any other value
                                    // leaves the stored expiry as it was.
                                    String expire = jsonObject.getString("expireDate");
                                    if (expire.equals("-1")) {
                                        AppPrefs.getInstance().setExpireDate("-1");
                                    }
                                }

                                // The placeholder is removed before the new rows are appended, so
                                // the range insertion below starts right after the real items.
                                if (pageNumber > 0) {
                                    mainItems.remove(mainItems.size() - 1);
                                    mainAdapter.notifyItemRemoved(mainItems.size());
                                }

                                // Paging is reopened for every success, including a page with an
                                // empty data array; only a state "0" response stops it.
                                hasMore = true;
                                mainAdapter.setLoaded();

                                String itemData = jsonObject.getString("data");
                                // dlSource and AppConfig.mainLink are static and are overwritten
                                // by every successful page, so the latest page decides their
                                // values.
                                dlSource = jsonObject.getString("dlSource");
                                AppConfig.mainLink = jsonObject.getString("mainLink");
                                newItems = new ArrayList<>();
                                JSONArray arrayData1 = new JSONArray(itemData);
                                for (int j = 0; j < arrayData1.length(); j++) {
                                    JSONObject mainItem = arrayData1.getJSONObject(j);
                                    String mainId = mainItem.getString("mainId");
                                    String mainName = mainItem.getString("mainName");
                                    String mainType = mainItem.getString("mainType");
                                    String mainClickId = mainItem.getString("mainClickId");
                                    String mainExtra = mainItem.getString("mainExtra");
                                    String mainTitleStatus = mainItem.getString("mainTitleStatus");
                                    String mainItemDetails = mainItem.getString("mainItemDetails");
                                    Timber.tag("data111").d(mainId + "" + "  " + mainName + "  " + mainType);
                                    // A new detail list is made for each item, so items do not
                                    // share detail lists with one another.
                                    itemDetails = new ArrayList<>();
                                    // An item whose id is "0" is added at this point, before its
                                    // detail string is read, holding the detail list that is still
                                    // empty.
                                    if (mainId.equals("0")){
                                        MainItem mainItemModel =
                                                new MainItem(
                                                        mainId,
                                                        mainName,
                                                        mainType,
                                                        mainClickId,
                                                        mainExtra,
                                                        mainTitleStatus,
                                                        itemDetails);
                                        Timber.tag("data112").d(mainId + "" + "  " + mainName + "  " + mainType);
                                        newItems.add(mainItemModel);
                                    }
                                    // Detail parsing, and the add that follows it, happen only
                                    // when the detail string is neither the text "null" nor empty.
                                    // An item whose id is not "0" and whose details are "null" or
                                    // empty is not added to the page. When details are present,
                                    // the item is added after its detail list has been filled.
                                    if (!mainItemDetails.equals("null") & !mainItemDetails.equals("")) {
                                        JSONArray arrayData = new JSONArray(mainItemDetails);
                                        // A detail object without any of the seven keys throws
                                        // JSONException, which abandons the whole page in the
                                        // outer catch, including the items already parsed.
                                        for (int i = 0; i < arrayData.length(); i++) {
                                            JSONObject detailObject = arrayData.getJSONObject(i);

                                            String mainId1 = detailObject.getString("mainId");
                                            String mainItemId = detailObject.getString("mainItemId");
                                            String mainItemClickId = detailObject.getString("mainItemClickId");
                                            String mainItemExtra = detailObject.getString("mainItemExtra");
                                            String mainItemName = detailObject.getString("mainItemName");
                                            String mainItemDesc = detailObject.getString("mainItemDesc");
                                            String mainCreateDate = detailObject.getString("mainCreateDate");

                                            MainItemDetail mainItemDetail =
                                                    new MainItemDetail(
                                                            mainId1,
                                                            mainItemId,
                                                            mainItemClickId,
                                                            mainItemExtra,
                                                            mainItemName,
                                                            mainItemDesc,
                                                            mainCreateDate);

                                            Timber.tag("data113").d(mainId1 + "  " + mainItemId);
                                            itemDetails.add(mainItemDetail);
                                        }

                                        MainItem mainItemModel =
                                                new MainItem(
                                                        mainId,
                                                        mainName,
                                                        mainType,
                                                        mainClickId,
                                                        mainExtra,
                                                        mainTitleStatus,
                                                        itemDetails);
                                        Timber.tag("data112").d(mainId + "" + "  " + mainName + "  " + mainType);
                                        newItems.add(mainItemModel);
                                    }
                                }

                                mainItems.addAll(newItems);
                                Timber.tag("data113").d(mainItems.size() + "  ..");
                                // Only the rows just appended are announced. For example, with 10
                                // items before this page and 5 new ones, the range starts at 15 -
                                // 5 = 10 and the count passed is 5.
                                if (newItems.size() != 0) {
                                    int curSize = newItems.size();
                                    mainAdapter.notifyItemRangeInserted(
                                            mainItems.size() - curSize, curSize);
                                    Timber.tag("data111").d("notifyItemRangeInserted");
                                }
                            }
                        } catch (JSONException e) {
                            // On a parse failure only the loader is hidden. The list, any
                            // placeholder row and hasMore stay exactly as they were before the
                            // response.
                            e.printStackTrace();
                            Timber.tag("catch").d(e.getMessage());
                            loadingLayout.setVisibility(View.GONE);
                        }
                    }
                };

        Response.ErrorListener errorListener =
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // ErrorHelper maps the Volley error to a string code. The code "1" shows
                        // the server-error overlay; any other code shows the no-internet overlay
                        // and the upgrade dialog helper. Both branches use the full-screen
                        // overlays, even while paging, and leave the list contents untouched.
                        String dbError = ErrorHelper.getErrorType(error, MainNewActivity.this);
                        Timber.tag("dbError:").d(dbError);
                        if (dbError.equals("1")) {
                            loadingLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.GONE);
                            noServerLayout.setVisibility(View.VISIBLE);
                        } else {
                            loadingLayout.setVisibility(View.GONE);
                            noInternetLayout.setVisibility(View.VISIBLE);
                            noServerLayout.setVisibility(View.GONE);
                            Timber.tag("app_version2").d("upgradeApp");

                            updateHelper.showUpgradeDialog(MainNewActivity.this, display, upgradeImage);
                        }
                    }
                };

        StringRequest postRequest =
                new StringRequest(Request.Method.POST, AppConfig.athletesUrl,
                        listener,
                        errorListener) {
                    @Override
                    protected Map<String, String> getParams() throws AuthFailureError {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("funcName", "get_main_item_list");
                        params.put("authtoken", AppPrefs.getInstance().getTokenId());
                        params.put("versionCode", versionCode);
                        params.put("store", AppController.store);
                        params.put("age", AppPrefs.getInstance().getAthleteAge() + "");
                        params.put("height", AppPrefs.getInstance().getUserHeight() + "");
                        params.put("weight", weight + "");
                        params.put("genre", AppPrefs.getInstance().getGenre() + "");
                        params.put("province", AppPrefs.getInstance().getSaveProv() + "");
                        params.put("pageNum", pageNumber + "");
                        return params;
                    }
                };
        // 10 s initial timeout, one retry and a backoff multiplier of 1.0. Volley adds timeout
        // times multiplier on each retry, so the retry waits 10000 + 10000 × 1.0 = 20000 ms, and
        // the error callback comes only after both attempts fail.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(10000, 1, 1.0f);
        postRequest.setRetryPolicy(retryPolicy);
        AppController.getInstance().addToRequestQueue(postRequest);
    }

    public void hideRetryLayout() {
        retryLayout.setVisibility(View.GONE);
    }

    /**
     * Shows the in-list retry bar and sets a new listener on each call. A tap while offline does
     * nothing. A tap while online hides the bar, reopens the hasMore gate, appends a new
     * placeholder and requests the same pageNumber again, since that number was already advanced
     * before the failed attempt.
     */
    public void showRetryLayout() {
        retryLayout.setVisibility(View.VISIBLE);
        tryAgainButton2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isNetworkConnected()) {
                            retryLayout.setVisibility(View.GONE);
                            hasMore = true;
                            addLoadingItem();
                            retryRequest();
                        }
                    }
                });
    }

    /**
     * Calls requestMainItems directly, without refreshContent's connectivity check and overlay
     * changes, so the full-screen loader stays hidden while a page is retried.
     */
    public void retryRequest() {
        requestMainItems();
    }

    /**
     * Loads each drawer icon with disk caching off and memory caching on, so icons decoded once
     * are reused from memory until onPause clears the memory cache when the activity finishes.
     */
    public void loadMenuIcons() {
        RequestBuilder<Drawable> thumbnailRequest = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.prof_main_icon);
        thumbnailRequest.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest.skipMemoryCache(false);
        thumbnailRequest.into(profileImage);

        RequestBuilder<Drawable> thumbnailRequest4 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.wallet_icon);
        thumbnailRequest4.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest4.skipMemoryCache(false);
        thumbnailRequest4.into(walletImage);

        RequestBuilder<Drawable> thumbnailRequest7 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.gymshownew_icon);
        thumbnailRequest7.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest7.skipMemoryCache(false);
        thumbnailRequest7.into(gymshowNewImage);

        RequestBuilder<Drawable> thumbnailRequest10 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.message_icon);
        thumbnailRequest10.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest10.skipMemoryCache(false);
        thumbnailRequest10.into(messageImage);

        RequestBuilder<Drawable> thumbnailRequest13 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.rules_icon);
        thumbnailRequest13.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest13.skipMemoryCache(false);
        thumbnailRequest13.into(rulesImage);

        RequestBuilder<Drawable> thumbnailRequest16 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.help_icon);
        thumbnailRequest16.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest16.skipMemoryCache(false);
        thumbnailRequest16.into(helpImage);

        RequestBuilder<Drawable> thumbnailRequest19 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.support_icon);
        thumbnailRequest19.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest19.skipMemoryCache(false);
        thumbnailRequest19.into(supportImage);

        RequestBuilder<Drawable> thumbnailRequest22 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.share_icon);
        thumbnailRequest22.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest22.skipMemoryCache(false);
        thumbnailRequest22.into(shareImage);

        RequestBuilder<Drawable> thumbnailRequest25 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.about_icon);
        thumbnailRequest25.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest25.skipMemoryCache(false);
        thumbnailRequest25.into(aboutImage);

        RequestBuilder<Drawable> thumbnailRequest28 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.exit_icon);
        thumbnailRequest28.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest28.skipMemoryCache(false);
        thumbnailRequest28.into(exitImage);

        RequestBuilder<Drawable> thumbnailRequest31 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.daily_icon);
        thumbnailRequest31.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest31.skipMemoryCache(false);
        thumbnailRequest31.into(dailyImage);

        RequestBuilder<Drawable> thumbnailRequest34 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.score_app_icon);
        thumbnailRequest34.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest34.skipMemoryCache(false);
        thumbnailRequest34.into(scoreImage);

        RequestBuilder<Drawable> thumbnailRequest37 = Glide
                .with(MainNewActivity.this)
                .load(R.drawable.sync_icon);
        thumbnailRequest37.diskCacheStrategy(DiskCacheStrategy.NONE);
        thumbnailRequest37.skipMemoryCache(false);
        thumbnailRequest37.into(syncImage);
    }

    /**
     * Appends the null placeholder row that the adapter shows as a loading row. As in onLoadMore,
     * the insert notification is posted to the RecyclerView instead of being sent at once.
     */
    public void addLoadingItem() {
        mainItems.add(null);
        mainListRecycler.post(new Runnable() {
            @Override
            public void run() {
                mainAdapter.notifyItemInserted(mainItems.size() - 1);
            }
        });
    }
}
