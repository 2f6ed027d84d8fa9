/*
 * Home screen fragment that shows one chosen day's calorie budget, eaten calories per meal, burned
 * calories and water glasses, along with a server-fed dashboard list, promotion cards and a plan
 * countdown card. The chosen day lives in calSelected and is mirrored into AppPrefs as a
 * yyyy-MM-dd key. The arrow buttons and the date dialog change it, and then reloadHomeData reads
 * the local database, computes the calorie target, sums logged foods on a worker thread and hands
 * the results to the meal and exercise child fragments. onResume restores the stored day and, when
 * allowed, posts a Volley request whose reply refreshes cached content.
 */
package app.goal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.mikhaellopez.circularfillableloaders.CircularFillableLoaders;
import com.robinhood.ticker.TickerView;

import app.adapters.DashboardAdapter;
import app.adapters.DateAdapter;
import app.adapters.TabsPagerAdapter;
import app.adapters.WaterAdapter;
import app.database.AppNavigator;
import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.PersianDate;
import app.database.ToastHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import timber.log.Timber;
import promotions.PromoViewAdapter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import com.bumptech.glide.signature.ObjectKey;
import app.ui.fragment.ExerciseFragment;
import app.ui.fragment.MealFragment;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.robinhood.ticker.TickerUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.CoachSearchActivity;
import ir.rensazo.gymShowAthlete.Activities.ExerciseOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.GoalListActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.MealOverviewActivity;
import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProgramDefaultActivity;
import ir.rensazo.gymShowAthlete.Activities.ReminderIntervalActivity;
import ir.rensazo.gymShowAthlete.Activities.SettingActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingActivity;
import ir.rensazo.gymShowAthlete.Activities.WaterGoalActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightListActivity;
import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Classes.DiscreteStepCirclesView;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Model.AccountPlan;
import ir.rensazo.gymShowAthlete.Model.DashboardItem;
import ir.rensazo.gymShowAthlete.Model.DateItem;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.FoodExReport;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.Macros;
import ir.rensazo.gymShowAthlete.Model.Promotion;
import ir.rensazo.gymShowAthlete.Model.Water;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly every method touches views found in onCreateView, so they may run only once the view
 * exists. onResume, the click listeners and the network callbacks all rely on that. The activity
 * field serves as the Context for resources, intents and Glide. It is null between onDetach and
 * the next onAttach, which is why the delayed runnables, the worker-thread handler and the Volley
 * replies test it before use.
 */
public class HomeFragment extends Fragment {
    private Activity activity;
    private Display display;
    private View rootView;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private LinearLayout headerLayoutA;
    private LinearLayout headerLayoutB;
    private TextView dialogTitle;
    private TextView dialogOk;
    private TextView dialogCancel;
    private CircularFillableLoaders waterLoader;
    private RecyclerView waterRecycler;
    private WaterAdapter waterAdapter;
    private RecyclerView.LayoutManager waterLayoutManager;
    private LinearLayout nextDayButton;
    private LinearLayout nextDayButtonAlt;
    private LinearLayout prevDayButton;
    private LinearLayout prevDayButtonAlt;
    private TextView dateTitleText;
    private TextView dateTitleTextAlt;
    private LinearLayout weekPanelAlt;
    private LinearLayout weekPanel;
    /**
     * calToday is captured when the fragment object is built. calStart and calEnd are rebuilt by
     * resetCalendarRange on every resume as the first and last selectable days. updateDateLabel
     * compares the chosen day with all three by day-of-year plus year to decide the label and
     * which arrows stay enabled.
     */
    private Calendar calToday = Calendar.getInstance();
    private Calendar calStart = Calendar.getInstance();
    private Calendar calEnd = Calendar.getInstance();
    /**
     * The chosen day. Its time of day is set to the current clock time whenever it is parsed from
     * a stored key, so only its date part matters. The arrows shift it by whole days, and
     * saveSelectedDate writes it back to AppPrefs.
     */
    private Calendar calSelected = Calendar.getInstance();
    /**
     * Cursor used only inside buildDateList, which resets it to today plus ten days before walking
     * backwards.
     */
    private Calendar calDateList = Calendar.getInstance();
    private RelativeLayout waterSection;
    private NestedScrollView scrollView;
    private DateAdapter dateAdapter;
    /**
     * DateItem rows for the picker dialog, replaced by buildDateList each time the dialog opens.
     * onDateSelected indexes into this list with the adapter's selected position, so the adapter
     * must be built from this same list.
     */
    private List dateItems = new ArrayList<>();
    private int dayOfMonth;
    private int year;
    private String monthName;
    private TextView breakfastEaten;
    private TextView lunchEaten;
    private TextView dinnerEaten;
    private TextView snackEaten;
    private TextView breakfastEatenAlt;
    private TextView lunchEatenAlt;
    private TextView dinnerEatenAlt;
    private TextView snackEatenAlt;
    private TextView burnedText;
    /**
     * Set by updateDateLabel, and true only in its branch for the day equal to calToday.
     */
    private boolean isToday = false;
    private ImageView iconBreakfast;
    private ImageView iconLunch;
    private ImageView iconDinner;
    private ImageView iconSnack;
    private ImageView iconBreakfastAlt;
    private ImageView iconLunchAlt;
    private ImageView iconDinnerAlt;
    private ImageView iconSnackAlt;
    private ImageView iconExtra;
    private LinearLayout noDataLayout;
    private LinearLayout dataLayout;

    /**
     * Filled by the worker thread in loadFoodData. foodList holds every logged item returned by
     * the database, typeList holds the items of the meal type being summed, and mealReports holds
     * one FoodExReport per meal type that had at least one item.
     */
    private List foodList = new ArrayList<>();
    private List typeList = new ArrayList<>();
    private List mealReports = new ArrayList<>();

    /**
     * Null until loadCachedPromos or a fetchHomeData reply assigns it, so updatePromoVisibility
     * and loadPromoImages must not run before one of those.
     */
    private List promoItems;
    private List waterItems = new ArrayList<>();
    private CardView waterCard;
    private RelativeLayout overlayLayout;
    /**
     * Scratch rectangle filled by getLocalVisibleRect. The water card's hit rect stored here at
     * creation is overwritten on the first scroll, so only the instance matters.
     */
    private Rect hitRect;
    /**
     * Tracks the overlay's current visibility so that scroll events call setVisibility only when
     * the state actually flips.
     */
    private boolean overlayVisible = false;
    private TextView breakfastKcal;
    private TextView lunchKcal;
    private TextView dinnerKcal;
    private TextView snackKcal;
    private TextView breakfastKcalAlt;
    private TextView lunchKcalAlt;
    private TextView dinnerKcalAlt;
    private TextView snackKcalAlt;
    private ImageView headerImage;
    private ImageView menuIcon;

    private CardView weightCard;
    private CardView goalCard;
    private CardView trainingCard;
    private CardView musicCard;
    private CardView fastingCard;
    private CardView settingsCard;
    private CardView promoCard1;
    private CardView promoCard2;
    private CardView promoCard3;
    private CardView promoCard4;
    private CardView promoCard5;
    private CardView promoCard6;
    private CardView promoCard7;
    private CardView promoCard8;
    private CardView cardFastingProgram;
    private CardView coachCard;

    private ImageView promoImage1;
    private ImageView promoImage2;
    private ImageView promoImage3;
    private ImageView promoImage4;
    private ImageView promoImage5;
    private ImageView promoImage6;
    private ImageView promoImage7;
    private ImageView promoImage8;
    private String promoDir;
    private File promoFile;
    /**
     * Display strings built off the main thread in loadFoodData and read by uiHandler once the
     * worker posts its message. Each one starts as zero followed by the unit string.
     */
    private String breakfastText = "";
    private String lunchText = "";
    private String dinnerText = "";
    private String snackText = "";
    private String burnedTextCache = "";

    private Typeface typefaceBold;
    private Typeface typefaceUltraLight;
    private Typeface typefaceLight;
    /**
     * Handler bound to the main looper and recreated on each loadFoodData call. The worker
     * thread's message is what moves the meal totals onto the views.
     */
    private Handler uiHandler;

    private DatabaseHelper dataRepository;
    /**
     * Holds the whole-number result of DailyResetChecker.daysUntilSync. checkFastingState hides
     * the plan card when this value exceeds 30.
     */
    private int fastingSeconds;
    /**
     * Set true in onCreateView and cleared in onResume, so the cached dashboard, cached promotions
     * and plan card load once per created view rather than on every resume.
     */
    private boolean isFirstResume;
    private float age;
    private float height;
    private float weight;
    /**
     * Day calorie target used for the meal ranges and passed to both child fragments. It is the
     * goal's own value when a goal exists; otherwise it is an estimate from age, height, weight,
     * activity level and the genre preference.
     */
    private float dayCalorieTarget;
    private MealFragment mealFragment;
    private ExerciseFragment exerciseFragment;
    private TabsPagerAdapter pagerAdapter;
    private ViewPager viewPager;
    private DiscreteStepCirclesView stepCircles;

    private TextView titleText;
    private TextView titleMain;
    private TextView titleMainAlt;
    private TextView subtitleA;
    private TextView subtitleAAlt;
    private TextView subtitleB;
    private TextView subtitleBAlt;
    private TextView subtitleC;
    private TextView subtitleCAlt;
    private TextView mealSectionLabel;
    private TextView mealNoteText;
    private TextView mealHintText;

    private TextView headerTitle;
    private TextView programTitle;
    private TextView musicTitle;
    private TextView trainingTitle;
    private TextView waterTitle;
    private TextView waterSubtitle;
    private ImageView headerIcon;
    private LinearLayout dashboardContainer;
    private TextView dashboardTitle;
    private TextView dashboardSubtitle;
    private RecyclerView dashboardRecycler;
    private List dashboardItems;
    private DashboardAdapter dashboardAdapter;
    private LinearLayout dashboardButton;
    private TextView footerLabel;
    private TextView footerLabelAlt;
    private LinearLayout waterFullBadge;

    private Goal goal;
    private GoalWater goalWater;
    private Macros macros;
    /**
     * waterTotal is the volume logged for today. waterGoalCount is how many containers reach the
     * water goal; buildWaterList computes it, and updateWaterCount reuses it for the badge and the
     * fill level.
     */
    private float waterTotal;
    private int waterGoalCount;
    private DayLog dayLog;

    private View breakfastDivider;
    private View lunchDivider;
    private View dinnerDivider;
    private View snackDivider;
    private TextView fastingLabel;
    private ImageView fastingAction;
    private TextView waterLabel;
    private TextView waterCountText;

    /**
     * Recreated by each checkFastingState call; only its daysUntilSync result is used.
     */
    private DailyResetChecker time;

    private TickerView hours;
    private TickerView minutes;
    private TickerView seconds;
    /**
     * The single live countdown for the plan card. checkFastingState cancels any previous timer
     * before starting another, and onFinish clears the field.
     */
    private CountDownTimer countDownTimer;

    private CardView exerciseCard;
    private CardView breakfastCard;
    private CardView lunchCard;
    private CardView dinnerCard;
    private CardView snackCard;
    private CardView breakfastCardAlt;
    private CardView lunchCardAlt;
    private CardView dinnerCardAlt;
    private CardView snackCardAlt;
    private View streakView;
    private RecyclerView dateRecycler;
    private RecyclerView.LayoutManager dateLayoutManager;

    private AppNavigator promoNavigator;
    private PromoViewAdapter promoAdapter;

    /**
     * Per-meal totals written by the loadFoodData worker and read by uiHandler to colour each
     * meal's divider. They are reset to zero before the worker starts.
     */
    private float breakfastCalories;
    private float lunchCalories;
    private float dinnerCalories;
    private float snackCalories;

    /**
     * Shows the overlay while the week panel is scrolled fully out of view, and hides it again
     * once any part of the panel is visible. getLocalVisibleRect returns false when no part of the
     * view is on screen, and it fills hitRect as a side result.
     */
    private void updateOverlayVisibility() {
        if(weekPanel.getLocalVisibleRect(hitRect)){
            if(overlayVisible == true) {
                overlayVisible = false;
                overlayLayout.setVisibility(View.GONE);
            }
        } else {
            if(overlayVisible == false) {
                overlayVisible = true;
                overlayLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Returns true only when an active network exists and reports itself connected. With no active
     * network, getActiveNetworkInfo returns null and the result is false.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Saves both child fragments so that setupViewPager can pull the same instances back from the
     * child fragment manager. The keys are the string resources also used as tab titles, so both
     * places must keep using the same resources.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        // putFragment throws for a fragment the manager does not hold, so each fragment is stored
        // only while it is added.
        if(mealFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, activity.getString(R.string.m2), mealFragment);
        }
        if(exerciseFragment.isAdded()) {
            getChildFragmentManager().putFragment(outState, activity.getString(R.string.n2), exerciseFragment);
        }

    }

    /**
     * Keeps the host only when the context is an Activity, because the other methods use the
     * activity field as their Context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity = (Activity) context;
        }
    }

    /**
     * Clearing the reference lets pending callbacks see that the fragment has left its activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    /**
     * Runs its own refresh before super.onResume. Order matters: the meal labels and the calendar
     * range are set up before the delayed reload reads calSelected, and the network fetch is
     * requested last.
     */
    @Override
    public void onResume() {
        // A preference picks between the day's data panel and the empty-state panel each time the
        // tab resumes.
        if (AppPrefs.peekInstance().isDataLayoutShown()) {
            dataLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            dataLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
        updateMealLabels();
        // Reads the stored day key back into calSelected, so a day chosen earlier survives leaving
        // and returning to the tab.
        resetCalendarRange();
        // The reload is posted 50 ms later. It is skipped if the fragment has lost its activity in
        // the meantime or if reloads are paused in preferences.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity != null & !AppPrefs.peekInstance().isReloadPaused()) {
                    reloadHomeData();
                }
            }
        }, 50);
        // cached content is shown once, on the first resume after the view is created
        if (isFirstResume) {
            loadCachedDashboard();
            loadCachedPromos();
            checkFastingState();
            isFirstResume = false;
        }
        // Fetches only when a connection exists and online content is enabled. The reply arrives
        // asynchronously and updates the caches and views.
        if (isNetworkAvailable() & AppPrefs.peekInstance().isOnlineContentEnabled()) {
            fetchHomeData();
        }
        super.onResume();
    }

    /**
     * Inflates the home layout, binds all views, applies typefaces, builds the child pager and
     * wires every click and scroll listener. The database helper and the promo navigator are
     * created here, so the view must exist before onResume uses them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k2, container, false);
        // the home tab opens on today
        saveSelectedDate();
        titleText = (TextView) rootView.findViewById(R.id.jd);
        headerIcon = (ImageView) rootView.findViewById(R.id.vf);
        viewPager = (ViewPager) rootView.findViewById(R.id.Le);
        stepCircles = (DiscreteStepCirclesView) rootView.findViewById(R.id.pi);

        headerLayoutA = (LinearLayout) rootView.findViewById(R.id.of);
        headerLayoutB = (LinearLayout) rootView.findViewById(R.id.qf);

        titleMain = (TextView) rootView.findViewById(R.id.g0);
        subtitleA = (TextView) rootView.findViewById(R.id.u0);
        subtitleB = (TextView) rootView.findViewById(R.id.k0);
        subtitleC = (TextView) rootView.findViewById(R.id.x0);

        titleMainAlt = (TextView) rootView.findViewById(R.id.h0);
        subtitleAAlt = (TextView) rootView.findViewById(R.id.v0);
        subtitleBAlt = (TextView) rootView.findViewById(R.id.l0);
        subtitleCAlt = (TextView) rootView.findViewById(R.id.y0);
        mealNoteText = (TextView) rootView.findViewById(R.id.A0);
        mealHintText = (TextView) rootView.findViewById(R.id.r0);
        waterSection = (RelativeLayout) rootView.findViewById(R.id.nu);
        breakfastKcal = (TextView) rootView.findViewById(R.id.eq);
        lunchKcal = (TextView) rootView.findViewById(R.id.iq);
        dinnerKcal = (TextView) rootView.findViewById(R.id.gq);
        snackKcal = (TextView) rootView.findViewById(R.id.kq);

        breakfastKcalAlt = (TextView) rootView.findViewById(R.id.fq);
        lunchKcalAlt = (TextView) rootView.findViewById(R.id.jq);
        dinnerKcalAlt = (TextView) rootView.findViewById(R.id.hq);
        snackKcalAlt = (TextView) rootView.findViewById(R.id.lq);

        breakfastEaten = (TextView) rootView.findViewById(R.id.wr);
        lunchEaten = (TextView) rootView.findViewById(R.id.Er);
        dinnerEaten = (TextView) rootView.findViewById(R.id.Br);
        snackEaten = (TextView) rootView.findViewById(R.id.Ir);

        breakfastEatenAlt = (TextView) rootView.findViewById(R.id.xr);
        lunchEatenAlt = (TextView) rootView.findViewById(R.id.Fr);
        dinnerEatenAlt = (TextView) rootView.findViewById(R.id.Cr);
        snackEatenAlt = (TextView) rootView.findViewById(R.id.Jr);

        burnedText = (TextView) rootView.findViewById(R.id.s8);

        iconBreakfast = (ImageView) rootView.findViewById(R.id.v2);
        iconLunch = (ImageView) rootView.findViewById(R.id.me);
        iconDinner = (ImageView) rootView.findViewById(R.id.M6);
        iconSnack = (ImageView) rootView.findViewById(R.id.ap);

        iconBreakfastAlt = (ImageView) rootView.findViewById(R.id.w2);
        iconLunchAlt = (ImageView) rootView.findViewById(R.id.ne);
        iconDinnerAlt = (ImageView) rootView.findViewById(R.id.N6);
        iconSnackAlt = (ImageView) rootView.findViewById(R.id.bp);

        mealSectionLabel = (TextView) rootView.findViewById(R.id.m0);
        dateTitleText = (TextView) rootView.findViewById(R.id.T5);
        dateTitleTextAlt = (TextView) rootView.findViewById(R.id.U5);
        iconExtra = (ImageView) rootView.findViewById(R.id.n8);

        waterTitle = (TextView) rootView.findViewById(R.id.iu);
        waterSubtitle = (TextView) rootView.findViewById(R.id.gu);
        trainingTitle = (TextView) rootView.findViewById(R.id.Eg);
        musicTitle = (TextView) rootView.findViewById(R.id.Rg);
        headerTitle = (TextView) rootView.findViewById(R.id.b5);
        programTitle = (TextView) rootView.findViewById(R.id.Ma);

        weekPanel = (LinearLayout) rootView.findViewById(R.id.Q5);

        weekPanelAlt = (LinearLayout) rootView.findViewById(R.id.R5);

        waterFullBadge = (LinearLayout) rootView.findViewById(R.id.hu);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.Bp);
        dataLayout = (LinearLayout) rootView.findViewById(R.id.Pd);

        prevDayButton = (LinearLayout) rootView.findViewById(R.id.L1);
        prevDayButtonAlt = (LinearLayout) rootView.findViewById(R.id.M1);
        nextDayButton = (LinearLayout) rootView.findViewById(R.id.N9);
        nextDayButtonAlt = (LinearLayout) rootView.findViewById(R.id.O9);

        trainingCard = (CardView) rootView.findViewById(R.id.Cg);
        musicCard = (CardView) rootView.findViewById(R.id.Mg);
        cardFastingProgram = (CardView) rootView.findViewById(R.id.Ja);
        coachCard = (CardView) rootView.findViewById(R.id.V4);
        promoCard1 = (CardView) rootView.findViewById(R.id.ik);
        promoCard2 = (CardView) rootView.findViewById(R.id.kk);
        promoCard3 = (CardView) rootView.findViewById(R.id.mk);
        promoCard4 = (CardView) rootView.findViewById(R.id.ok);
        promoCard5 = (CardView) rootView.findViewById(R.id.qk);
        promoCard6 = (CardView) rootView.findViewById(R.id.sk);
        promoCard7 = (CardView) rootView.findViewById(R.id.uk);
        promoCard8 = (CardView) rootView.findViewById(R.id.wk);
        breakfastDivider = rootView.findViewById(R.id.z2);
        lunchDivider = rootView.findViewById(R.id.qe);
        dinnerDivider = rootView.findViewById(R.id.Q6);
        snackDivider = rootView.findViewById(R.id.ep);
        exerciseCard = (CardView) rootView.findViewById(R.id.o8);
        breakfastCard = (CardView) rootView.findViewById(R.id.x2);
        lunchCard = (CardView) rootView.findViewById(R.id.oe);
        dinnerCard = (CardView) rootView.findViewById(R.id.O6);
        snackCard = (CardView) rootView.findViewById(R.id.cp);
        breakfastCardAlt = (CardView) rootView.findViewById(R.id.y2);
        lunchCardAlt = (CardView) rootView.findViewById(R.id.pe);
        dinnerCardAlt = (CardView) rootView.findViewById(R.id.P6);
        snackCardAlt = (CardView) rootView.findViewById(R.id.dp);

        streakView = rootView.findViewById(R.id.x8);
        waterRecycler = (RecyclerView) rootView.findViewById(R.id.qu);
        waterLabel = (TextView) rootView.findViewById(R.id.ru);
        waterCountText = (TextView) rootView.findViewById(R.id.du);
        waterLoader = (CircularFillableLoaders) rootView.findViewById(R.id.z4);
        scrollView = (NestedScrollView) rootView.findViewById(R.id.ch);
        waterCard = (CardView) rootView.findViewById(R.id.N5);
        overlayLayout = (RelativeLayout) rootView.findViewById(R.id.r9);
        headerImage = (ImageView) rootView.findViewById(R.id.ou);
        menuIcon = (ImageView) rootView.findViewById(R.id.pu);

        promoImage1 = (ImageView) rootView.findViewById(R.id.hk);
        promoImage2 = (ImageView) rootView.findViewById(R.id.jk);
        promoImage3 = (ImageView) rootView.findViewById(R.id.lk);
        promoImage4 = (ImageView) rootView.findViewById(R.id.nk);
        promoImage5 = (ImageView) rootView.findViewById(R.id.pk);
        promoImage6 = (ImageView) rootView.findViewById(R.id.rk);
        promoImage7 = (ImageView) rootView.findViewById(R.id.tk);
        promoImage8 = (ImageView) rootView.findViewById(R.id.vk);

        dashboardTitle = (TextView) rootView.findViewById(R.id.Td);
        dashboardSubtitle = (TextView) rootView.findViewById(R.id.Qd);
        dashboardRecycler = (RecyclerView) rootView.findViewById(R.id.Sd);
        dashboardContainer = (LinearLayout) rootView.findViewById(R.id.lv);
        dashboardButton = (LinearLayout) rootView.findViewById(R.id.Lo);

        weightCard = (CardView) rootView.findViewById(R.id.Tu);
        goalCard = (CardView) rootView.findViewById(R.id.Re);

        fastingCard = (CardView) rootView.findViewById(R.id.hr);
        settingsCard = (CardView) rootView.findViewById(R.id.wf);

        hours = (TickerView) rootView.findViewById(R.id.Oq);
        minutes = (TickerView) rootView.findViewById(R.id.Pq);
        seconds = (TickerView) rootView.findViewById(R.id.Qq);

        footerLabel = (TextView) rootView.findViewById(R.id.d7);
        footerLabelAlt = (TextView) rootView.findViewById(R.id.e7);

        fastingLabel = (TextView) rootView.findViewById(R.id.cr);
        fastingAction = (ImageView) rootView.findViewById(R.id.G4);

        // Fonts are loaded from the app's assets each time the view is created. requireActivity
        // throws if the fragment is not attached.
        Typeface persianAntiqueFont = Typeface.createFromAsset( requireActivity().getAssets(), "antique.ttf" );

        typefaceLight = Typeface.createFromAsset( requireActivity().getAssets(), "IRANSans(FaNum)_Light.ttf" );
        typefaceUltraLight = Typeface.createFromAsset( requireActivity().getAssets(), "IRANSans(FaNum)_UltraLight.ttf" );
        typefaceBold = Typeface.createFromAsset( requireActivity().getAssets(), "IRANSans(FaNum)_Bold.ttf" );

        titleText.setTypeface(persianAntiqueFont);
        snackEaten.setTypeface(typefaceBold);
        breakfastEaten.setTypeface(typefaceBold);
        dinnerEaten.setTypeface(typefaceBold);
        lunchEaten.setTypeface(typefaceBold);
        snackEatenAlt.setTypeface(typefaceBold);
        breakfastEatenAlt.setTypeface(typefaceBold);
        dinnerEatenAlt.setTypeface(typefaceBold);
        lunchEatenAlt.setTypeface(typefaceBold);
        mealSectionLabel.setTypeface(typefaceBold);
        dateTitleText.setTypeface(typefaceBold);
        dateTitleTextAlt.setTypeface(typefaceBold);
        burnedText.setTypeface(typefaceBold);
        waterCountText.setTypeface(typefaceBold);
        waterTitle.setTypeface(typefaceBold);
        waterSubtitle.setTypeface(typefaceLight);
        subtitleC.setTypeface(typefaceBold);
        titleMain.setTypeface(typefaceBold);
        subtitleB.setTypeface(typefaceBold);
        subtitleA.setTypeface(typefaceBold);
        subtitleCAlt.setTypeface(typefaceBold);
        titleMainAlt.setTypeface(typefaceBold);
        subtitleBAlt.setTypeface(typefaceBold);
        subtitleAAlt.setTypeface(typefaceBold);
        trainingTitle.setTypeface(typefaceBold);
        musicTitle.setTypeface(typefaceBold);
        headerTitle.setTypeface(typefaceBold);
        programTitle.setTypeface(typefaceBold);
        dashboardTitle.setTypeface(typefaceBold);
        dashboardSubtitle.setTypeface(typefaceBold);
        hours.setTypeface(typefaceBold);
        minutes.setTypeface(typefaceBold);
        seconds.setTypeface(typefaceBold);
        footerLabel.setTypeface(typefaceBold);
        footerLabelAlt.setTypeface(typefaceBold);

        // Relies on onAttach having set activity before this point.
        display = activity.getWindowManager().getDefaultDisplay();
        dataRepository = new DatabaseHelper(activity);

        overlayVisible = false;
        isFirstResume = true;
        promoNavigator = new AppNavigator(activity);

        // The streak view and the two header layouts are shown or hidden from preferences only
        // when the view is created.
        if (AppPrefs.peekInstance().isStreakShown()) {
            streakView.setVisibility(View.VISIBLE);
        } else {
            streakView.setVisibility(View.GONE);
        }

        // A hide-promotions value of 1 removes both header layouts. loadPromoImages checks the
        // same preference before showing any promotion card.
        if (AppPrefs.peekInstance().getHidePromos().equals("1")) {

            headerLayoutA.setVisibility(View.GONE);
            headerLayoutB.setVisibility(View.GONE);

        }

        // Receives the saved state so that restored child fragments are reused instead of
        // duplicated.
        setupViewPager(savedInstanceState);

        settingsCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, SettingActivity.class);
                startActivity(intent);
            }

        });

        weekPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }

        });

        weekPanelAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });
        // selectable days are bounded to the years 2000 - 2100
        nextDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps one day forward, refreshes the label and arrow states, stores the new key
                // and then reloads. updateDateLabel disables this button on the last selectable
                // day. A disabled view does not deliver clicks, which keeps the day inside the
                // picker's range.
                if (calSelected.getTimeInMillis() < 4133894399000L) {
                    calSelected.add(Calendar.DAY_OF_YEAR, 1);
                    updateDateLabel();
                    saveSelectedDate();
                    reloadHomeData();
                }
            }
        });
        nextDayButtonAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (calSelected.getTimeInMillis() < 4133894399000L) {
                    calSelected.add(Calendar.DAY_OF_YEAR, 1);
                    updateDateLabel();
                    saveSelectedDate();
                    reloadHomeData();
                }
            }
        });
        prevDayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the forward step. updateDateLabel disables this button on the first
                // selectable day.
                if (calSelected.getTimeInMillis() > 946771200000L) {
                    calSelected.add(Calendar.DAY_OF_YEAR, -1);
                    updateDateLabel();
                    saveSelectedDate();
                    reloadHomeData();
                }
            }
        });
        prevDayButtonAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (calSelected.getTimeInMillis() > 946771200000L) {
                    calSelected.add(Calendar.DAY_OF_YEAR, -1);
                    updateDateLabel();
                    saveSelectedDate();
                    reloadHomeData();
                }
            }
        });

        trainingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, TrainingActivity.class);
                startActivity(intent);
            }

        });

        musicCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MusicActivity.class);
                startActivity(intent);
            }

        });

        cardFastingProgram.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MyGym_ProgramDefaultActivity.class);
                activity.startActivity(intent);
            }

        });

        coachCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, CoachSearchActivity.class);
                activity.startActivity(intent);
            }

        });

        // Each meal card, in both layouts, opens the meal overview with a meal id from 1 to 4 and
        // the label text of the chosen day. The ids follow the same order the food totals use.
        // Calling updateDateLabel here also refreshes the header and arrow states as a side
        // effect.
        breakfastCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MealOverviewActivity.class);
                intent.putExtra("mealId", 1);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        breakfastCardAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MealOverviewActivity.class);
                intent.putExtra("mealId", 1);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        lunchCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MealOverviewActivity.class);
                intent.putExtra("mealId", 2);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        lunchCardAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MealOverviewActivity.class);
                intent.putExtra("mealId", 2);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        dinnerCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MealOverviewActivity.class);
                intent.putExtra("mealId", 3);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        dinnerCardAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MealOverviewActivity.class);
                intent.putExtra("mealId", 3);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        snackCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MealOverviewActivity.class);
                intent.putExtra("mealId", 4);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        snackCardAlt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, MealOverviewActivity.class);
                intent.putExtra("mealId", 4);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        // Passes only the chosen day's label. The exercise card is the fifth card that
        // playPromoAnimation can shake.
        exerciseCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, ExerciseOverviewActivity.class);
                intent.putExtra("date", updateDateLabel());
                startActivity(intent);
            }
        });

        weightCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, WeightListActivity.class);
                startActivity(intent);
            }

        });

        goalCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(activity, GoalListActivity.class);
                startActivity(intent);
            }

        });

        // Created before the scroll listener below, which reads it only through
        // updateOverlayVisibility.
        hitRect = new Rect();

        waterCard.getHitRect(hitRect);

        // Every scroll re-checks whether the week panel is visible, to toggle the floating
        // overlay.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                updateOverlayVisibility();
            }
        });

        // A new popup is inflated on every tap. One item opens the water goal screen, and the
        // other opens the reminder interval screen with reminder id 2. Any item click is reported
        // as handled.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(activity, menuIcon);

                popupMenu.getMenuInflater().inflate(R.menu.c, popupMenu.getMenu());

                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == R.id.Bf) {

                            Intent intent = new Intent(activity, WaterGoalActivity.class);
                            startActivity(intent);

                        } else if (item.getItemId() == R.id.Cf) {
                            Intent intent = new Intent(activity, ReminderIntervalActivity.class);
                            intent.putExtra("reminderId", 2);
                            startActivity(intent);
                        }
                        return true;
                    }
                });

                popupMenu.show();
            }
        });

        return rootView;
    }

    /**
     * Looks up a downloaded promotion image by file name in the app-private promotion directory,
     * which getDir creates if it is absent. Returns the absolute path when the file exists and an
     * empty string otherwise; callers treat the empty string as no image and hide the card. The
     * lookup also overwrites the shared promoDir and promoFile fields.
     */
    public  String getPromoFilePath(String imageId) {
        promoDir = activity.getDir("promotion", Context.MODE_PRIVATE).getAbsolutePath();

        promoFile = null;
        promoFile = new File(promoDir, imageId);

        if (promoFile.exists()) {

            return promoFile.getAbsolutePath();

        }

        return "";
    }

    /**
     * Hides each of cards 1 to 4 when no promotion in promoItems carries that id. Each loop stops
     * at the first match. With an empty list, all four cards are hidden.
     */
    public void updatePromoVisibility() {
        boolean promo1 = false;
        for (int i = 0; i < promoItems.size(); i++) {
            Promotion item = (Promotion)promoItems.get(i);
            if(item.getPromoId().equals("1")) {
                promo1 = true;
                break;
            }
        }
        if(promo1 == false) {
            hidePromoCard(1);
        }
        boolean promo2 = false;
        for (int i = 0; i < promoItems.size(); i++) {
            Promotion item = (Promotion)promoItems.get(i);
            if(item.getPromoId().equals("2")) {
                promo2 = true;
                break;
            }
        }
        if(promo2 == false) {
            hidePromoCard(2);
        }
        boolean promo3 = false;
        for (int i = 0; i < promoItems.size(); i++) {
            Promotion item = (Promotion)promoItems.get(i);
            if(item.getPromoId().equals("3")) {
                promo3 = true;
                break;
            }
        }
        if(promo3 == false) {
            hidePromoCard(3);
        }
        boolean promo4 = false;
        for (int i = 0; i < promoItems.size(); i++) {
            Promotion item = (Promotion)promoItems.get(i);
            if(item.getPromoId().equals("4")) {
                promo4 = true;
                break;
            }
        }
        if(promo4 == false) {
            hidePromoCard(4);
        }
    }

    /**
     * Reuses the child fragments saved by onSaveInstanceState when restoring, and creates new ones
     * otherwise. Both are added to the pager in a fixed order: meals on page 0, exercise on page
     * 1.
     */
    public void setupViewPager(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mealFragment = (MealFragment) getChildFragmentManager().getFragment(savedInstanceState, activity.getString(R.string.m2));
        } else {
            mealFragment = new MealFragment();
        }

        if (savedInstanceState != null) {
            exerciseFragment = (ExerciseFragment) getChildFragmentManager().getFragment(savedInstanceState, activity.getString(R.string.n2));
        } else {
            exerciseFragment = new ExerciseFragment();
        }

        // The adapter works on the child fragment manager, so the pages belong to this fragment
        // and are restored with it.
        pagerAdapter = new TabsPagerAdapter(getChildFragmentManager());
        pagerAdapter.addFragment(mealFragment, activity.getString(R.string.m2));
        pagerAdapter.addFragment(exerciseFragment, activity.getString(R.string.n2));

        // A limit of 2 keeps both pages alive, so reloadHomeData can push data into either child
        // even when it is off screen.
        viewPager.setOffscreenPageLimit(2);
        // MainActivity replaces this tab and adds it again with a new child manager, so the pager
        // keeps no saved pages that would name fragments the new manager does not hold.
        viewPager.setSaveEnabled(false);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setPageTransformer(true, null);
        viewPager.setCurrentItem(0, true);
        stepCircles.setInactiveColor(activity.getResources().getColor(R.color.r));

        // The step circles count from 1, so page 0 maps to step 1 here and to position + 1 in the
        // listener below.
        stepCircles.setTotalSteps(2);
        stepCircles.setCurrentStepAnimated(1);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                stepCircles.setCurrentStepAnimated(position+1);

            }
        });

        // Turning off padding clipping, with uneven side padding, lets the edge of the next page
        // show beside the current one.
        viewPager.setClipToPadding(false);
        viewPager.setPadding(20, 0, 40, 0);
    }

    /**
     * Shakes the card matching a stored value once: values 1 to 4 pick the meal cards in both
     * layouts, and 5 picks the exercise card. The shake starts 250 ms after the call. The stored
     * value is reset to 0 inside the runnable, so the shake plays only once, and any value above 5
     * is cleared without an animation.
     */
    public void playPromoAnimation() {
        final int n = AppPrefs.peekInstance().getCalorieAnim();
        if(n > 0) {
            final Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if(n==1) {
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(breakfastCard);
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(breakfastCardAlt);
                    } else if(n==2) {
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(lunchCard);
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(lunchCardAlt);

                    } else if(n==3) {
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(dinnerCard);
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(dinnerCardAlt);
                    } else if(n==4) {
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(snackCard);
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(snackCardAlt);
                    } else if(n==5) {
                        YoYo.with(Techniques.Shake)
                                .repeat(0)
                                .duration(1000)
                                .playOn(exerciseCard);
                    }
                    AppPrefs.peekInstance().setCalorieAnim(0);
                }
            }, 250);
        }
    }

    /**
     * Decides whether the plan card shows and, if so, starts its countdown. It reads the plan
     * title, expiry text and notice time that fetchHomeData stores in AppPrefs. The card appears
     * only when the expiry lies in the future and the current time has reached the notice time.
     */
    public void checkFastingState() {
        time = new DailyResetChecker();
        fastingSeconds = (int) time.daysUntilSync();

        // Above 30, the card is hidden and the stored plan fields are cleared, so later calls see
        // an empty expiry and keep the card hidden.
        if(fastingSeconds > 30) {

            fastingCard.setVisibility(View.GONE);
            AppPrefs.peekInstance().setPlanTitle("");
            AppPrefs.peekInstance().setPlanExpiredate("");
            AppPrefs.peekInstance().setPlanSystemdate(0);
            return;
        }

        // The listeners are set again on every call. The close icon stores the last plan code
        // through setHidePlanCode, hides the card and clears the stored plan fields.
        fastingCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AccountActivity.class);
                intent.putExtra("trackId", "15");
                startActivity(intent);
            }

        });

        fastingAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppPrefs.peekInstance().setHidePlanCode(AppPrefs.peekInstance().getLastPlanCode());
                fastingCard.setVisibility(View.GONE);
                AppPrefs.peekInstance().setPlanTitle("");
                AppPrefs.peekInstance().setPlanExpiredate("");
                AppPrefs.peekInstance().setPlanSystemdate(0);
            }
        });

        // Cancelling first ensures that only one timer writes to the ticker views. This method
        // runs on the first resume and again after plan updates from the server.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        if(!AppPrefs.peekInstance().getPlanExpiredate().equals("")) {

            String dayAnother = AppPrefs.peekInstance().getPlanExpiredate();
            String titleAnother = AppPrefs.peekInstance().getPlanTitle();

            Calendar calendarToday = Calendar.getInstance();
            Calendar calendarAnother = Calendar.getInstance();

            // The expiry text is parsed in the default time zone as yyyy-MM-dd HH:mm:ss. Text that
            // does not match lands in the catch block and hides the card.
            DateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

            try {
                calendarAnother.setTime(f.parse(dayAnother));

                long noticeTime = AppPrefs.peekInstance().getPlanSystemdate();
                long timeInMillisecondsToday = calendarToday.getTimeInMillis();
                long timeInMillisecondsAnother = calendarAnother.getTimeInMillis();

                // The countdown starts from the expiry minus now. For an expiry two hours ahead,
                // it starts at 7200000 ms.
                if(timeInMillisecondsAnother > timeInMillisecondsToday) {

                    // noticeTime is the moment fetchHomeData first saw the current plan code, so
                    // the card waits until that moment has passed.
                    if (timeInMillisecondsToday >= noticeTime) {
                        fastingLabel.setText(titleAnother);

                        fastingCard.setVisibility(View.VISIBLE);
                        startCountdown(timeInMillisecondsAnother - timeInMillisecondsToday);
                    } else {
                        fastingCard.setVisibility(View.GONE);
                    }

                } else {
                    fastingCard.setVisibility(View.GONE);
                }

            } catch (ParseException e) {
                fastingCard.setVisibility(View.GONE);
            }
        } else {
            fastingCard.setVisibility(View.GONE);
        }
    }

    /**
     * Reads the active day log, goal, water goal, macros, today's water volume and latest weight
     * from the database, then settles dayCalorieTarget. It must run before updateCalorieRanges and
     * loadFoodData, which read dayLog and the target.
     */
    public void loadDayData() {

        dayLog = dataRepository.getActiveDayLog();

        goal = dataRepository.loadGoal();

        goalWater = dataRepository.getGoalWater();

        macros = dataRepository.getMacros();

        waterTotal = dataRepository.getWaterVolumeToday();

        weight = dataRepository.loadLastWeight();

        // A goal's day calorie string takes priority. parseCalorie turns any non-integer text into
        // 0.
        if (goal != null) {
            dayCalorieTarget = parseCalorie(goal.getDayCalorie());
        } else {

            age = AppPrefs.peekInstance().getAthleteAge();
            height = AppPrefs.peekInstance().getUserHeight();
            int activityLevel = AppPrefs.peekInstance().getUserActivity();

            double activityMultiplier;

            // Activity levels 1 to 5 map to growing multipliers; any other value uses 1.375, the
            // same as level 2.
            if (activityLevel == 1) {
                activityMultiplier = 1.2f;
            } else if (activityLevel == 2) {
                activityMultiplier = 1.375f;
            } else if (activityLevel == 3) {
                activityMultiplier = 1.55f;
            } else if (activityLevel == 4) {
                activityMultiplier = 1.725f;
            } else if (activityLevel == 5) {
                activityMultiplier = 1.9f;
            } else {
                activityMultiplier = 1.375f;
            }

            // Harris-Benedict basal metabolic rate
            if (AppPrefs.peekInstance().getGenre().equals("1")) {
                // Example with genre value 1, age 30, height 180 and weight 80: 900 + 1096 + 66 -
                // 204 = 1858. Activity level 3 then gives 1858 * 1.55, about 2880.
                dayCalorieTarget = (float) (-(age * 6.8) + height * 5.0f + weight * 13.7 + 66.0);
            } else {
                dayCalorieTarget = (float) (-(age * 4.7) + height * 1.8 + weight * 9.6 + 655.0);
            }

            dayCalorieTarget = (float) ((double) dayCalorieTarget * activityMultiplier);
        }

        // The water grid is rebuilt only when a water goal exists. Without one, the water views
        // keep whatever they showed before.
        if (goalWater != null) {
            setupWaterGrid();
        }
    }

    /**
     * Resets the meal texts to zero and writes the burned total from the day log. It then sums
     * logged foods on a background thread, which posts one message to a main-looper handler that
     * applies the texts and divider colours. The database read and the summing stay off the main
     * thread, and the views are touched only in the handler.
     */
    public void loadFoodData() {

        // The placeholders are in place before the worker runs, so a meal type with no items ends
        // as 0 followed by the unit string.
        breakfastText = "0 " + activity.getString(R.string.Y0);
        lunchText = "0 " + activity.getString(R.string.Y0);
        dinnerText = "0 " + activity.getString(R.string.Y0);
        snackText = "0 " + activity.getString(R.string.Y0);
        burnedTextCache = "0 " + activity.getString(R.string.Y0);

        if (dayLog != null) {

            // Burned calories are truncated to an int, so 312.8 shows as 312.
            int burnCalorie = (int) dayLog.getDayCalorieBurn();

            burnedTextCache = burnCalorie + " " + activity.getString(R.string.Y0);

        }
        burnedText.setText(burnedTextCache);

        mealReports = new ArrayList();
        foodList = new ArrayList();

        breakfastCalories = 0;
        lunchCalories = 0;
        dinnerCalories = 0;
        snackCalories = 0;
        // A meal whose total is above zero gets one divider colour; any other total gets the
        // second colour.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message inputMessage) {
                // Execute on UI thread
                breakfastEaten.setText(breakfastText);
                breakfastEatenAlt.setText(breakfastText);

                lunchEaten.setText(lunchText);
                lunchEatenAlt.setText(lunchText);

                dinnerEaten.setText(dinnerText);
                dinnerEatenAlt.setText(dinnerText);

                snackEaten.setText(snackText);
                snackEatenAlt.setText(snackText);

                // The worker may finish after the fragment has left its activity. The colour
                // lookups need the activity, so they are skipped in that case.
                if(activity !=null) {
                    if (breakfastCalories > 0) {
                        breakfastDivider.setBackgroundColor(activity.getResources().getColor(R.color.p));
                    } else {
                        breakfastDivider.setBackgroundColor(activity.getResources().getColor(R.color.H));
                    }
                    if (lunchCalories > 0) {
                        lunchDivider.setBackgroundColor(activity.getResources().getColor(R.color.p));
                    } else {
                        lunchDivider.setBackgroundColor(activity.getResources().getColor(R.color.H));
                    }
                    if (dinnerCalories > 0) {

                        dinnerDivider.setBackgroundColor(activity.getResources().getColor(R.color.p));
                    } else {
                        dinnerDivider.setBackgroundColor(activity.getResources().getColor(R.color.H));
                    }

                    if (snackCalories > 0) {

                        snackDivider.setBackgroundColor(activity.getResources().getColor(R.color.p));
                    } else {
                        snackDivider.setBackgroundColor(activity.getResources().getColor(R.color.H));
                    }
                }
            }
        };

        // Read on the main thread before the worker starts, because activity may become null while
        // the worker runs.
        final String kcalUnit = activity.getString(R.string.Y0);
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {

                foodList = dataRepository.getLoggedFoods();
                // Types 1 to 4 match the meal ids the cards pass on, and foodList is scanned once
                // per type, four passes in all. Example: type 1 items of 120.5 and 300 calories
                // give 420.5, shown as 420 followed by the unit.
                for (int i = 1; i < 5; i++) {
                    typeList = new ArrayList();
                    float totalCal = 0;

                    // Add each item and track by meal type
                    for (int j = 0; j < foodList.size(); j++) {
                        FoodExItemReport foodItem = (FoodExItemReport) foodList.get(j);
                        if (foodItem.getFoodExTypeId() == i) {
                            totalCal += foodItem.getFoodExCalorie();
                            typeList.add(foodItem);

                        }
                    }

                    // Only add if we have items for this type
                    if (!typeList.isEmpty()) {
                        FoodExReport foodReport = new FoodExReport(i, totalCal, typeList);
                        mealReports.add(foodReport);
                    }

                    // Store calories per meal type
                    if (i == 1) {
                        breakfastCalories = totalCal;
                        breakfastText = (int) breakfastCalories + " " + kcalUnit;
                    } else if (i == 2) {
                        lunchCalories = totalCal;
                        lunchText = (int) lunchCalories + " " + kcalUnit;
                    } else if (i == 3) {
                        dinnerCalories = totalCal;
                        dinnerText = (int) dinnerCalories + " " + kcalUnit;
                    } else if (i == 4) {
                        snackCalories = totalCal;
                        snackText = (int) snackCalories + " " + kcalUnit;
                    }
                }
                // The message is sent after all fields are written, so the handler sees the final
                // totals.
                Message msg = uiHandler.obtainMessage();
                msg.sendToTarget();
            }
        });
        t.start();

    }

    /**
     * Builds the calorie range text for each meal from fixed fractions of the day target plus the
     * calories burned, and writes it to both layouts. dayCalorieTarget must already be set by
     * loadDayData.
     */
    public void updateCalorieRanges() {
        float burnTotal = 0;

        if (dayLog != null) {

            burnTotal = dayLog.getDayCalorieBurn();

        }

        // Burned calories add to the budget. Without a day log, burnTotal stays 0 and the ranges
        // come from the target alone.
        float totalCalories = dayCalorieTarget + burnTotal;

        // Calculate meal-specific ranges
        float breakfastMin = totalCalories * 0.3f;
        float breakfastMax = totalCalories * 0.2f;
        float lunchMin = totalCalories * 0.4f;
        float dinnerMin = totalCalories * 0.4f;
        float snackMin = totalCalories * 0.1f;
        float snackMax = totalCalories * 0.05f;

        // Update UI with formatted ranges
        String breakfastRange = activity.getString(R.string.fh) +
                " " + (int) breakfastMin + " - " + (int) breakfastMax + " " + activity.getString(R.string.Y0);

        String lunchRange = activity.getString(R.string.fh) +
                " " + (int) lunchMin + " - " + (int) breakfastMin + " " + activity.getString(R.string.Y0);

        String dinnerRange = activity.getString(R.string.fh) +
                " " + (int) dinnerMin + " - " + (int) breakfastMin + " " + activity.getString(R.string.Y0);

        String snackRange = activity.getString(R.string.fh) +
                " " + (int) snackMin + " - " + (int) snackMax + " " + activity.getString(R.string.Y0);

        breakfastKcal.setText(breakfastRange);
        breakfastKcalAlt.setText(breakfastRange);

        lunchKcal.setText(lunchRange);
        lunchKcalAlt.setText(lunchRange);

        dinnerKcal.setText(dinnerRange);
        dinnerKcalAlt.setText(dinnerRange);

        snackKcal.setText(snackRange);
        snackKcalAlt.setText(snackRange);
    }

    /**
     * Returns 0 for null, empty or non-integer text, so a goal with such a value yields a target
     * of 0.
     */
    public int parseCalorie(String str) {

        try {
            return Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Writes calSelected as yyyy-MM-dd with Locale.US so the digits stay ASCII. Calendar months
     * start at 0, hence the + 1, and month and day are padded to two digits. resetCalendarRange
     * and buildDateList read this key back.
     */
    public void saveSelectedDate() {
        int year = calSelected.get(Calendar.YEAR);
        int month = calSelected.get(Calendar.MONTH) + 1;
        int day = calSelected.get(Calendar.DAY_OF_MONTH);

        String date = year + "-" + String.format(Locale.US, "%02d", month) + "-" + String.format(Locale.US, "%02d", day);
        AppPrefs.peekInstance().setActiveDay(date);
    }

    /**
     * Formats calSelected as weekday, day, month name and year in the PersianDate calendar. It
     * sets the header to that text or to a fixed today string, and enables or dims the arrows. The
     * returned text never uses the today string, which is why the cards pass it as their date
     * extra.
     */
    public String updateDateLabel() {

        String dayName = "";
        String dateLabel = "";

        PersianDate pd = new PersianDate();

        // PersianDate receives the zero-based Calendar month unchanged.
        pd.setGregorianDate(calSelected.get(Calendar.YEAR), calSelected.get(Calendar.MONTH), calSelected.get(Calendar.DAY_OF_MONTH));

        dayOfMonth = pd.getDay();

        year = pd.getYear();
        dayName = getDayName(calSelected.get(Calendar.DAY_OF_WEEK));

        monthName = pd.getMonthName();

        dateLabel = dayName + " " + dayOfMonth + " " + monthName + " " + year;

        isToday = false;

        // Branch order matters. The last selectable day disables the next arrows, today only swaps
        // the label, the first selectable day disables the previous arrows, and any other day
        // enables both. Disabled arrows are dimmed to alpha 0.3.
        if (calEnd.get(Calendar.DAY_OF_YEAR) == calSelected.get(Calendar.DAY_OF_YEAR) &
                calEnd.get(Calendar.YEAR) == calSelected.get(Calendar.YEAR)) {
            nextDayButton.setEnabled(false);
            nextDayButtonAlt.setEnabled(false);
            nextDayButton.setAlpha(0.3f);
            nextDayButtonAlt.setAlpha(0.3f);

            prevDayButton.setEnabled(true);
            prevDayButtonAlt.setEnabled(true);
            prevDayButton.setAlpha(1f);
            prevDayButtonAlt.setAlpha(1f);
        } else if (calToday.get(Calendar.DAY_OF_YEAR) == calSelected.get(Calendar.DAY_OF_YEAR) &
                calToday.get(Calendar.YEAR) == calSelected.get(Calendar.YEAR)) {
            dateLabel = activity.getString(R.string.Fh);
            isToday = true;

            nextDayButton.setEnabled(true);
            nextDayButtonAlt.setEnabled(true);
            nextDayButton.setAlpha(1f);
            nextDayButtonAlt.setAlpha(1f);

            prevDayButton.setEnabled(true);
            prevDayButtonAlt.setEnabled(true);
            prevDayButton.setAlpha(1f);
            prevDayButtonAlt.setAlpha(1f);

        } else if (calStart.get(Calendar.DAY_OF_YEAR) == calSelected.get(Calendar.DAY_OF_YEAR) &
                calStart.get(Calendar.YEAR) == calSelected.get(Calendar.YEAR)) {

            nextDayButton.setEnabled(true);
            nextDayButtonAlt.setEnabled(true);
            nextDayButton.setAlpha(1f);
            nextDayButtonAlt.setAlpha(1f);

            prevDayButton.setEnabled(false);
            prevDayButtonAlt.setEnabled(false);
            prevDayButton.setAlpha(0.3f);
            prevDayButtonAlt.setAlpha(0.3f);

        } else {

            nextDayButton.setEnabled(true);
            nextDayButtonAlt.setEnabled(true);
            nextDayButton.setAlpha(1f);
            nextDayButtonAlt.setAlpha(1f);

            prevDayButton.setEnabled(true);
            prevDayButtonAlt.setEnabled(true);
            prevDayButton.setAlpha(1f);
            prevDayButtonAlt.setAlpha(1f);

        }

        // Built again because dateLabel may have been replaced by the today string above.
        String btText = dayName + " " + dayOfMonth + " " + monthName + " " + year;
        dateTitleText.setText(dateLabel);
        dateTitleTextAlt.setText(dateLabel);

        return btText;
    }

    /**
     * Applies the day picked in the dialog. It stores the picked item's key, parses that key with
     * the current time of day into calSelected, then refreshes the labels and reloads. A parse
     * failure leaves calSelected and the views unchanged, although the key has already been
     * stored.
     */
    public void onDateSelected() {
        int itemPosition = dateAdapter.indexOfSelected();

        String selectedDateKey = ((DateItem) dateItems.get(itemPosition)).getDate();
        AppPrefs.peekInstance().setActiveDay(selectedDateKey);

        Calendar calNew = Calendar.getInstance();
        Calendar calNow = Calendar.getInstance();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Parse date
            calNew.setTime(dateFormat.parse(selectedDateKey));

            // Add time
            calNew.set(Calendar.HOUR_OF_DAY, calNow.get(Calendar.HOUR_OF_DAY));
            calNew.set(Calendar.MINUTE, calNow.get(Calendar.MINUTE));
            calNew.set(Calendar.SECOND, calNow.get(Calendar.SECOND));

            // Copying the millis keeps the same calSelected instance that the arrow handlers and
            // the label logic share.
            calSelected.setTimeInMillis(calNew.getTimeInMillis());
            updateDateLabel();
            reloadHomeData();
        } catch (ParseException e) {

        }
    }

    /**
     * Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to a weekday string
     * resource. Day 6 and any out-of-range value fall through to the last resource.
     */
    public String getDayName(int dayIndex) {

        if(dayIndex == 7) {
            return activity.getString(R.string.nf);
        } else if(dayIndex == 1) {
            return activity.getString(R.string.gh);
        } else if(dayIndex == 2) {
            return activity.getString(R.string.K9);
        } else if(dayIndex == 3) {
            return activity.getString(R.string.hi);
        } else if(dayIndex == 4) {
            return activity.getString(R.string.Kj);
        } else if(dayIndex == 5) {
            return activity.getString(R.string.vh);
        } else {
            return activity.getString(R.string.C6);
        }
    }

    /**
     * Counts down from time in milliseconds, updating three ticker views every second.
     * OvershootInterpolator gives each digit change a small bounce past its target.
     */
    public void startCountdown(long time) {

        // Set character lists for animation
        hours.setCharacterLists(TickerUtils.provideNumberList());
        minutes.setCharacterLists(TickerUtils.provideNumberList());
        seconds.setCharacterLists(TickerUtils.provideNumberList());

        // Set animation interpolator
        hours.setAnimationInterpolator(new OvershootInterpolator());
        minutes.setAnimationInterpolator(new OvershootInterpolator());
        seconds.setAnimationInterpolator(new OvershootInterpolator());

        // onTick arrives on the thread that created the timer, here the main thread, so it can
        // update views directly.
        countDownTimer = new CountDownTimer(time, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;
                // Hours are not wrapped at 24, so long spans can show more than two digits.
                // Example: 3725000 ms gives 1 hour, 62 - 60 = 2 minutes and 3725 - 120 - 3600 = 5
                // seconds, shown as 01 02 05.
                String hoursText = String.format("%02d", TimeUnit.MILLISECONDS.toHours(millis));
                String minutesText = String.format("%02d", TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)));
                String secondsText = String.format("%02d", TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis))) - TimeUnit.HOURS.toSeconds(TimeUnit.MILLISECONDS.toHours(millis)));

                hours.setText(hoursText);
                minutes.setText(minutesText);
                seconds.setText(secondsText);
            }

            @Override
            public void onFinish() {
                // When time runs out, the card is hidden and the timer is released, so the next
                // checkFastingState call starts fresh.
                fastingCard.setVisibility(View.GONE);
                countDownTimer.cancel();
                countDownTimer = null;
            }
        }.start();
    }

    /**
     * Rebuilds the 40 picker entries covering today - 29 to today + 10, the same span as calStart
     * and calEnd. The entry whose key equals the stored day is marked as selected; if the stored
     * day lies outside that span, no entry is marked.
     */
    public void buildDateList()   {
        dateItems = new ArrayList<>();

        PersianDate today = new PersianDate();

        // ten days ahead, then walking back 40 days
        calDateList = Calendar.getInstance();
        calDateList.add(Calendar.DAY_OF_YEAR, 10);

        String todayKey = AppPrefs.peekInstance().getActiveDay();

        for(int i=0;i<40;i++){

            int YYYY = calDateList.get(Calendar.YEAR);
            int M = calDateList.get(Calendar.MONTH)+1;
            int D = calDateList.get(Calendar.DAY_OF_MONTH);

            // Uses the same zero-padded Locale.US format as saveSelectedDate, so keys for the same
            // day compare equal.
            String dateKeyLocal = YYYY + "-" + String.format(Locale.US, "%02d", M) + "-" + String.format(Locale.US, "%02d", D);

            // The PersianDate object is reused, and each DateItem reads its values within the same
            // iteration.
            today.setGregorianDate(calDateList.get(Calendar.YEAR), calDateList.get(Calendar.MONTH),calDateList.get(Calendar.DAY_OF_MONTH));

            String nameOfDay = getDayName(calDateList.get(Calendar.DAY_OF_WEEK));

            boolean selected = (todayKey.equals(dateKeyLocal)) ? true : false;

            DateItem d = new DateItem(dateKeyLocal,today.getDay(),nameOfDay,today.getMonthName(),today.getYear(), selected);

            dateItems.add(d);

            calDateList.add(Calendar.DAY_OF_YEAR, -1);

        }

        // oldest date first
        Collections.reverse(dateItems);

    }

    /**
     * Builds one Water item per container: filled for each container already drunk and empty up to
     * the goal count. It then sets the goal badge, the drunk count and the loader level. Example:
     * goal 2000 and volume 250 give 8 containers, and 750 drunk gives 3 filled and 5 empty with
     * the badge hidden.
     */
    public void buildWaterList() {
        waterItems = new ArrayList<>();

        waterGoalCount = (int)(goalWater.getGoal() / goalWater.getVolume());
        int drank = (int)(waterTotal / goalWater.getVolume());
        // If more was drunk than the goal, the list grows to the drunk count so that every drunk
        // container has a filled item.
        int totalBoxes = Math.max(waterGoalCount, drank);

        for(int i = 1; i <= totalBoxes; i++) {
            if(i <= drank) {
                Water water = new Water(i, true);
                waterItems.add(water);
            } else {
                Water water = new Water(i, false);
                waterItems.add(water);
            }
        }

        // one empty glass past the goal, up to 50 glasses
        if(drank >= waterGoalCount & waterItems.size() < 50) {
            Water water = new Water(totalBoxes + 1, false);
            waterItems.add(water);
        }

        // The badge shows once the drunk count reaches the goal count, and hides again below it.
        if (drank >= waterGoalCount) {
            waterFullBadge.setVisibility(View.VISIBLE);
        } else {
            waterFullBadge.setVisibility(View.GONE);
        }

        waterCountText.setText("" + drank);
        // The loader receives the empty share: 3 of 8 drunk gives 100 - (int) 37.5 = 63.
        int p = 100 - (int)((float)(drank/ (float)waterGoalCount) * 100);

        waterLoader.setProgress(p);

    }

    /**
     * Refreshes the water list, then attaches a new eight-column grid and a new adapter. The
     * container type picks between two label strings and is also passed to the adapter.
     */
    public void setupWaterGrid() {

        buildWaterList();

        if(goalWater.getContainer() == 1) {
            waterLabel.setText(getString(R.string.Gj));
        } else {
            waterLabel.setText(getString(R.string.Bj));
        }

        waterLayoutManager = new WrapContentGridLayoutManager(activity, 8);
        waterRecycler.setLayoutManager(waterLayoutManager);

        // The adapter gets the list and goal count computed by buildWaterList, so that call must
        // come first.
        waterAdapter = new WaterAdapter(waterItems, activity, waterGoalCount, goalWater.getContainer());
        waterRecycler.setAdapter(waterAdapter);
    }

    /**
     * Posting defers the scroll until the layout pass has run, so waterSection.getTop holds its
     * laid-out position.
     */
    public void scrollToGoalCard() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0,
                        waterSection.getTop() - 200); // 200 = space above
            }
        });
    }

    /**
     * Applies a new container count. It refreshes the count text, badge and loader level, then
     * stores count times the container volume as today's water in the database. Example: 4 of 8
     * with volume 250 gives percent 50 and loader 50, and stores 1000.
     */
    public void updateWaterCount(int count) {
        waterCountText.setText("" + count);
        if(count >= waterGoalCount) {
            waterFullBadge.setVisibility(View.VISIBLE);
        } else {
            waterFullBadge.setVisibility(View.GONE);
        }

        int percent = (int)(((float)count/ (float)waterGoalCount) * 100);

        int p = 100 - percent;
        waterLoader.setProgress(p);

        waterTotal = (float)count * (float)goalWater.getVolume();

        dataRepository.setWaterVolume(waterTotal);
    }

    /**
     * Opens a new dialog with a five-column grid of the 40 days from buildDateList. Cancel only
     * dismisses the dialog; confirm applies the adapter's selection.
     */
    public void showDatePicker() {

        LayoutInflater layoutDate = LayoutInflater.from(activity);
        View customView = layoutDate.inflate(R.layout.n1, null);

        dialogBuilder = new AlertDialog.Builder(activity, R.style.a);
        dialogBuilder.setView(customView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        // The window exists only after show, so the transparent background is set afterwards. It
        // lets the inflated layout's own shape show through.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialogTitle = (TextView) customView.findViewById(R.id.Y0);
        dialogOk = (TextView) customView.findViewById(R.id.d);
        dialogCancel = (TextView) customView.findViewById(R.id.U6);
        dateRecycler = (RecyclerView) customView.findViewById(R.id.S5);
        dialogTitle.setTypeface(typefaceBold);

        dateLayoutManager = new WrapContentGridLayoutManager(activity, 5);
        dateRecycler.setLayoutManager(dateLayoutManager);

        buildDateList();

        dateAdapter = new DateAdapter(dateItems, activity);
        dateRecycler.setAdapter(dateAdapter);

        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onDateSelected();
                updateDateLabel();
                reloadHomeData();
                dialog.dismiss();
            }
        });

        dialogCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows promotion cards 1 to 8 from promoItems. For each promotion, it looks up the image file
     * named by the promotion's date field. If the file is found, the image is loaded into the card
     * matching the promotion id, the card is shown, and a click navigates and sends feedback; if
     * it is missing, that card is hidden.
     */
    public void loadPromoImages() {

        // With no promotions, no activity, or the hide preference set to 1, all eight cards are
        // hidden. Every operand of & is evaluated, so promoItems must be non-null here.
        if(promoItems.isEmpty()==false & activity != null & !AppPrefs.peekInstance().getHidePromos().equals("1")) {
            updatePromoVisibility();
            for (int i = 0; i < promoItems.size(); i++) {

                final Promotion promo = (Promotion)promoItems.get(i);
                String promoFilePath = getPromoFilePath(promo.getPromoDate());

                if(promo.getPromoId().equals("1")) {

                    if(!promoFilePath.equals("")) {

                        // The image comes from a local file, so disk caching is off. The promotion
                        // date, used as the signature, keys the memory cache, so an image whose
                        // date changes is not served from an older cache entry.
                        Glide.with(activity)
                                .load(promoFilePath)
                                .dontAnimate()
                                .signature(new ObjectKey(promo.getPromoDate()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(new ImageViewTarget(promoImage1) {
                                    // Glide passes the loaded drawable here, and requestLayout
                                    // makes the card re-measure around the new image's size.
                                    @Override
                                    protected void setResource(Object resource) {
                                        this.applyDrawable((Drawable)resource);
                                    }

                                    protected void applyDrawable(Drawable drawable) {
                                        promoImage1.setImageDrawable(drawable);
                                        promoImage1.requestLayout();
                                    }
                                });

                        promoCard1.setVisibility(View.VISIBLE);
                        // The listener captures this promotion, so a click navigates with its
                        // click id and extra and reports its record id.
                        promoCard1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoNavigator.navigate(promo.getPromoClickId(), promo.getPromoExtra());
                                sendPromoFeedback(promo.getRecordId());
                            }
                        });
                    } else {
                        hidePromoCard(1);
                    }
                }

                if(promo.getPromoId().equals("2")) {

                    if(!promoFilePath.equals("")) {

                        Glide.with(activity)
                                .load(promoFilePath)
                                .dontAnimate()
                                .signature(new ObjectKey(promo.getPromoDate()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(new ImageViewTarget(promoImage2) {
                                    @Override
                                    protected void setResource(Object resource) {
                                        this.applyDrawable((Drawable)resource);
                                    }

                                    protected void applyDrawable(Drawable drawable) {
                                        promoImage2.setImageDrawable(drawable);
                                        promoImage2.requestLayout();
                                    }
                                });

                        promoCard2.setVisibility(View.VISIBLE);
                        promoCard2.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoNavigator.navigate(promo.getPromoClickId(), promo.getPromoExtra());
                                sendPromoFeedback(promo.getRecordId());
                            }
                        });
                    } else {
                        hidePromoCard(2);
                    }
                }

                if(promo.getPromoId().equals("3")) {

                    if(!promoFilePath.equals("")) {

                        Glide.with(activity)
                                .load(promoFilePath)
                                .dontAnimate()
                                .signature(new ObjectKey(promo.getPromoDate()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(new ImageViewTarget(promoImage3) {
                                    @Override
                                    protected void setResource(Object resource) {
                                        this.applyDrawable((Drawable)resource);
                                    }

                                    protected void applyDrawable(Drawable drawable) {
                                        promoImage3.setImageDrawable(drawable);
                                        promoImage3.requestLayout();
                                    }
                                });

                        promoCard3.setVisibility(View.VISIBLE);
                        promoCard3.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoNavigator.navigate(promo.getPromoClickId(), promo.getPromoExtra());
                                sendPromoFeedback(promo.getRecordId());
                            }
                        });
                    } else {
                        hidePromoCard(3);
                    }
                }

                if(promo.getPromoId().equals("4")) {

                    if(!promoFilePath.equals("")) {

                        Glide.with(activity)
                                .load(promoFilePath)
                                .dontAnimate()
                                .signature(new ObjectKey(promo.getPromoDate()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(new ImageViewTarget(promoImage4) {
                                    @Override
                                    protected void setResource(Object resource) {
                                        this.applyDrawable((Drawable)resource);
                                    }

                                    protected void applyDrawable(Drawable drawable) {
                                        promoImage4.setImageDrawable(drawable);
                                        promoImage4.requestLayout();
                                    }
                                });

                        promoCard4.setVisibility(View.VISIBLE);
                        promoCard4.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoNavigator.navigate(promo.getPromoClickId(), promo.getPromoExtra());
                                sendPromoFeedback(promo.getRecordId());
                            }
                        });
                    } else {
                        hidePromoCard(4);
                    }
                }

                if(promo.getPromoId().equals("5")) {

                    if(!promoFilePath.equals("")) {

                        Glide.with(activity)
                                .load(promoFilePath)
                                .dontAnimate()
                                .signature(new ObjectKey(promo.getPromoDate()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(new ImageViewTarget(promoImage5) {
                                    @Override
                                    protected void setResource(Object resource) {
                                        this.applyDrawable((Drawable)resource);
                                    }

                                    protected void applyDrawable(Drawable drawable) {
                                        promoImage5.setImageDrawable(drawable);
                                        promoImage5.requestLayout();
                                    }
                                });

                        promoCard5.setVisibility(View.VISIBLE);
                        promoCard5.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoNavigator.navigate(promo.getPromoClickId(), promo.getPromoExtra());
                                sendPromoFeedback(promo.getRecordId());
                            }
                        });
                    } else {
                        hidePromoCard(5);
                    }
                }

                if(promo.getPromoId().equals("6")) {

                    if(!promoFilePath.equals("")) {

                        Glide.with(activity)
                                .load(promoFilePath)
                                .dontAnimate()
                                .signature(new ObjectKey(promo.getPromoDate()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(new ImageViewTarget(promoImage6) {
                                    @Override
                                    protected void setResource(Object resource) {
                                        this.applyDrawable((Drawable)resource);
                                    }

                                    protected void applyDrawable(Drawable drawable) {
                                        promoImage6.setImageDrawable(drawable);
                                        promoImage6.requestLayout();
                                    }
                                });

                        promoCard6.setVisibility(View.VISIBLE);
                        promoCard6.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoNavigator.navigate(promo.getPromoClickId(), promo.getPromoExtra());
                                sendPromoFeedback(promo.getRecordId());
                            }
                        });
                    } else {
                        hidePromoCard(6);
                    }
                }

                if(promo.getPromoId().equals("7")) {

                    if(!promoFilePath.equals("")) {

                        Glide.with(activity)
                                .load(promoFilePath)
                                .dontAnimate()
                                .signature(new ObjectKey(promo.getPromoDate()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(new ImageViewTarget(promoImage7) {
                                    @Override
                                    protected void setResource(Object resource) {
                                        this.applyDrawable((Drawable)resource);
                                    }

                                    protected void applyDrawable(Drawable drawable) {
                                        promoImage7.setImageDrawable(drawable);
                                        promoImage7.requestLayout();
                                    }
                                });

                        promoCard7.setVisibility(View.VISIBLE);
                        promoCard7.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoNavigator.navigate(promo.getPromoClickId(), promo.getPromoExtra());
                                sendPromoFeedback(promo.getRecordId());
                            }
                        });
                    } else {
                        hidePromoCard(7);
                    }
                }

                if(promo.getPromoId().equals("8")) {

                    if(!promoFilePath.equals("")) {

                        Glide.with(activity)
                                .load(promoFilePath)
                                .dontAnimate()
                                .signature(new ObjectKey(promo.getPromoDate()))
                                .diskCacheStrategy(DiskCacheStrategy.NONE)
                                .skipMemoryCache(false)
                                .transition(DrawableTransitionOptions.withCrossFade(300))
                                .into(new ImageViewTarget(promoImage8) {
                                    @Override
                                    protected void setResource(Object resource) {
                                        this.applyDrawable((Drawable)resource);
                                    }

                                    protected void applyDrawable(Drawable drawable) {
                                        promoImage8.setImageDrawable(drawable);
                                        promoImage8.requestLayout();
                                    }
                                });

                        promoCard8.setVisibility(View.VISIBLE);
                        promoCard8.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                promoNavigator.navigate(promo.getPromoClickId(), promo.getPromoExtra());
                                sendPromoFeedback(promo.getRecordId());
                            }
                        });
                    } else {
                        hidePromoCard(8);
                    }
                }

            }
        } else {
            hidePromoCard(1);
            hidePromoCard(2);
            hidePromoCard(3);
            hidePromoCard(4);
            hidePromoCard(5);
            hidePromoCard(6);
            hidePromoCard(7);
            hidePromoCard(8);
        }
    }

    /**
     * Hides one card and removes its listener, so a hidden card cannot fire a stale promotion.
     * Numbers outside 1 to 8 do nothing.
     */
    public void hidePromoCard(int promoNumber) {
        if(promoNumber == 1) {
            promoCard1.setVisibility(View.GONE);
            promoCard1.setOnClickListener(null);
        }
        if(promoNumber == 2) {
            promoCard2.setVisibility(View.GONE);
            promoCard2.setOnClickListener(null);
        }
        if(promoNumber == 3) {
            promoCard3.setVisibility(View.GONE);
            promoCard3.setOnClickListener(null);
        }
        if(promoNumber == 4) {
            promoCard4.setVisibility(View.GONE);
            promoCard4.setOnClickListener(null);
        }
        if(promoNumber == 5) {
            promoCard5.setVisibility(View.GONE);
            promoCard5.setOnClickListener(null);
        }
        if(promoNumber == 6) {
            promoCard6.setVisibility(View.GONE);
            promoCard6.setOnClickListener(null);
        }
        if(promoNumber == 7) {
            promoCard7.setVisibility(View.GONE);
            promoCard7.setOnClickListener(null);
        }
        if(promoNumber == 8) {
            promoCard8.setVisibility(View.GONE);
            promoCard8.setOnClickListener(null);
        }
    }

    /**
     * Reports a promotion click to the server with the auth token and record id. It does nothing
     * when offline, only logs the reply's state, and ignores network errors, so the click's
     * navigation never waits on it.
     */
    public void sendPromoFeedback(final String recordId) {

        if (!isNetworkAvailable()) {

            return;
        }

        Response.Listener successListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String responseStr = (String) response;
                parseResponse( responseStr );
            }

            public void parseResponse(String response) {

                Timber.tag("tagconvertstr33").d("[" + response + "]");

                // A reply that is not JSON or has no state field is logged and dropped.
                try {

                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");
                    Timber.tag("state").d("" + state);

                } catch (JSONException e) {
                    e.printStackTrace();
                    Timber.tag("catch").d(e.getMessage());

                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        // method 1 = POST
        Request postRequest = new StringRequest( 1, AppConfig.athletesUrl, successListener, errorListener)
        {
            // Volley sends these values as form fields in the POST body.
            @Override
            protected Map<String, String > getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "feedback_home_promotion" );
                params.put("authtoken", AppPrefs.peekInstance().getTokenId() );
                params.put("recordId", recordId );

                return params;
            }
        };

        // Sets a 10 second timeout, one retry and a backoff multiplier of 1.0, so the retry keeps
        // the same timeout.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Order matters: loadDayData sets dayLog, goal and the target that the ranges, food totals and
     * child fragments read. The food totals arrive later through uiHandler, after this method has
     * returned.
     */
    public void reloadHomeData() {

        loadDayData();
        updateCalorieRanges();
        loadFoodData();

        // Plays any pending shake once the data is on screen.
        playPromoAnimation();
        // update exercise and meal data
        try {
            // Both children receive the same day log, goal and target. Any exception they throw is
            // swallowed, so the home views still finish updating.
            mealFragment.showDayProgress(dayLog, goal, dayCalorieTarget);
            exerciseFragment.bindDayData(dayLog, goal, dayCalorieTarget, macros);
        } catch (Exception e) {

        }
    }

    /**
     * Restores promotions from the JSON cached in AppPrefs and shows their cards. Gson returns
     * null for an empty cache string, which leaves the list empty and hides every card.
     */
    public void loadCachedPromos() {
        promoItems = new ArrayList<>();
        Gson gson = new Gson();
        Promotion[] promoArray = gson.fromJson(AppPrefs.peekInstance().getPromoData(), Promotion[].class);
        if(promoArray!=null) {
            promoItems.addAll(Arrays.asList(promoArray));
        }
        loadPromoImages();

    }

    /**
     * Asks the server for home content and branches on the reply's state. State -1 ends the
     * session; 0 clears promotions; -2 clears promotions, dashboard and plan data; 1 stores new
     * dashboard items, links, plans and promotions. Any other state, and any network error,
     * changes nothing.
     */
    public void fetchHomeData() {
        Response.Listener successListener = new Response.Listener() {
            @Override
            public void onResponse(Object response) {
                String responseStr = (String) response;
                parseResponse(responseStr);
            }

            public void parseResponse(String response) {

                Timber.tag("tagconvertstr119").d("[" + response + "]");

                try {

                    JSONObject jObj = new JSONObject(response);
                    String state = jObj.getString("state");

                    // For state -1, the token is dropped and a toast is shown if the fragment is
                    // still attached. After 500 ms, the app restarts at the login screen in a new
                    // task, clearing the old one.
                    if(state.equals("-1")) {
                        AppPrefs.peekInstance().setTokenId("");

                        if(activity != null){

                            ToastHelper.show(activity, activity.getString(R.string.o2),3);
                        }
                        // The activity is captured now because onDetach may clear the field before
                        // the delayed runnable runs.
                        final Activity host = activity;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (host == null) {
                                    return;
                                }
                                Intent intent = new Intent(host, LoginActivity.class);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                host.startActivity(intent);
                                host.finish();
                            }
                        }, 500);

                        return;
                    }

                    else if (state.equals("0")) {

                        // For state 0, the in-memory and cached promotions are cleared and the
                        // adapter is given the empty list.
                        promoItems = new ArrayList<>();

                        AppPrefs.peekInstance().setPromoData("");

                        promoAdapter = new PromoViewAdapter();
                        if(activity != null) {
                            promoAdapter.update(activity, promoItems);
                        }

                    } else if(state.equals("-2")) {

                        // For state -2, the dashboard, promotion and plan caches are emptied.
                        // loadCachedDashboard then re-renders from the now-empty cache, which
                        // hides the dashboard section.
                        promoItems = new ArrayList<>();

                        AppPrefs.peekInstance().setPromoData("");
                        AppPrefs.peekInstance().setDashboardData("");
                        MainActivity.accountPlans = new ArrayList<AccountPlan>();
                        AppPrefs.peekInstance().setPlanTitle("");
                        AppPrefs.peekInstance().setPlanExpiredate("");
                        AppPrefs.peekInstance().setPlanSystemdate(0);
                        loadCachedDashboard();

                    } else if(state.equals("1")) {

                        // For state 1, each block reads its keys separately, so a missing key
                        // skips only that block. In the links block, a missing key stops the reads
                        // that follow it, leaving the remaining AppConfig links at their previous
                        // values.
                        promoItems = new ArrayList<>();
                        dashboardItems = new ArrayList();
                        String homeTitle = "";
                        try {
                            homeTitle = jObj.getString("listName");
                        } catch (Exception e) {

                        }
                        String homeData = "";
                        try {
                            homeData = jObj.getString("listData");

                            AppConfig.dlSource = jObj.getString("dl_source");

                            AppConfig.link1 = jObj.getString("link1");

                            AppConfig.link2 = jObj.getString("link2");

                            AppConfig.link3 = jObj.getString("link3");

                            AppConfig.link4 = jObj.getString("link4");

                            AppConfig.link6 = jObj.getString("link6");

                            AppConfig.link8 = jObj.getString("link8");

                            AppConfig.link12 = jObj.getString("link12");

                        } catch (Exception e) {

                        }

                        String promoData = "";
                        try {
                            promoData = jObj.getString("promoData");

                        } catch (Exception e) {

                        }

                        JSONArray searchArray;

                        try {
                            // The dashboard JSON is normalised through JSONArray before caching.
                            // Invalid listData lands in the outer catch, which also skips the
                            // plans and promotions, after the title has already been stored.
                            AppPrefs.peekInstance().setDashboardTitle(homeTitle);
                            searchArray = new JSONArray(homeData);
                            Gson gson = new Gson();
                            String arrayStr = searchArray.toString();
                            AppPrefs.peekInstance().setDashboardData(arrayStr);
                            DashboardItem[] items = gson.fromJson(arrayStr, DashboardItem[].class);
                            if(items!=null) {
                                dashboardItems.addAll(Arrays.asList(items));
                            }

                            // The shared plan list is replaced, and it stays empty if planData is
                            // missing or invalid.
                            MainActivity.accountPlans = new ArrayList<AccountPlan>();

                            try {
                                String planArrayStr = jObj.getString("planData");
                                searchArray = new JSONArray(planArrayStr);

                                AccountPlan[] planItems = gson.fromJson(searchArray.toString(), AccountPlan[].class);
                                if(planItems!=null) {
                                    MainActivity.accountPlans.addAll(Arrays.asList(planItems));
                                }

                            } catch (Exception e) {

                            }

                            try {
                                if (!MainActivity.accountPlans.isEmpty()) {

                                    AccountPlan plan = (AccountPlan) MainActivity.accountPlans.get(0);

                                    // Only the first plan counts. A plan code not seen before
                                    // stores its title, its expiry and the current time as the
                                    // notice time, which lets checkFastingState show the card. A
                                    // repeated code clears those fields, so the card stays hidden.
                                    boolean isNewPlan = !AppPrefs.peekInstance().getPlanCode().equals(plan.getPlanCode());

                                    if (isNewPlan) {
                                        AppPrefs.peekInstance().setPlanCode(plan.getPlanCode());
                                        AppPrefs.peekInstance().setPlanTitle(plan.getPlanTitle());
                                        AppPrefs.peekInstance().setPlanExpiredate(plan.getPlanExpireDate());

                                        Calendar calendar = Calendar.getInstance();
                                        AppPrefs.peekInstance().setPlanSystemdate(calendar.getTimeInMillis());

                                    } else {

                                        AppPrefs.peekInstance().setPlanTitle("");
                                        AppPrefs.peekInstance().setPlanExpiredate("");
                                        AppPrefs.peekInstance().setPlanSystemdate(0);

                                    }
                                } else {

                                    AppPrefs.peekInstance().setPlanTitle("");
                                    AppPrefs.peekInstance().setPlanExpiredate("");
                                    AppPrefs.peekInstance().setPlanSystemdate(0);

                                }

                                // Skipped when the fragment is detached, but the promotion cache
                                // below is still updated.
                                if(activity != null) {
                                    if(!MainActivity.accountPlans.isEmpty()) {

                                        // Re-evaluates the plan card with the fields just stored.
                                        // The plan dialog is offered only when MainActivity's
                                        // pending flag is set.
                                        checkFastingState();
                                        if(MainActivity.checkPending) {
                                            MainActivity.popupManager.maybeShowPlanDialog(activity, (AccountPlan) MainActivity.accountPlans.get(0));
                                        }
                                    }

                                    renderDashboard();

                                }

                                // A missing or invalid promoData lands in the catch below. The
                                // previous cached promotions stay in AppPrefs, while promoItems
                                // stays the new empty list.
                                searchArray = new JSONArray(promoData);

                                String promoArrayStr = searchArray.toString();
                                AppPrefs.peekInstance().setPromoData(promoArrayStr);

                                Promotion[] promoArray = gson.fromJson(promoArrayStr, Promotion[].class);

                                if(promoArray!=null) {
                                    promoItems.addAll(Arrays.asList(promoArray));
                                }

                                promoAdapter = new PromoViewAdapter();
                                if(activity != null) {
                                    promoAdapter.update(activity, promoItems);
                                }

                            } catch (JSONException err) {
                                err.printStackTrace();
                            }

                        } catch (JSONException err) {
                            err.printStackTrace();
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        // method 1 = POST
        Request postRequest = new StringRequest( 1, AppConfig.athletesUrl, successListener, errorListener)
        {
            // The request carries the auth token, the store name and the app version along with
            // the function name.
            @Override
            protected Map<String, String > getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "get_home_online_content" );
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());

                params.put("store", AppController.store );
                params.put("appVersion", AppPrefs.peekInstance().getAppVersion() + "" );

                return params;
            }
        };

        postRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));

        AppController.getInstance().addToRequestQueue(postRequest);

    }

    /**
     * Rebuilds the selectable range around the current moment, reloads calSelected from the stored
     * day key with the current time of day, and refreshes the header. If the key cannot be parsed,
     * calSelected and the labels keep their previous values.
     */
    public void resetCalendarRange() {
        String dayKey = AppPrefs.peekInstance().getActiveDay();

        Calendar.getInstance().setTime(Calendar.getInstance().getTime());

        Calendar calendarNow = Calendar.getInstance();

        // the selectable range runs from 29 days back to 10 days ahead
        calStart = Calendar.getInstance();

        calStart.add(Calendar.DAY_OF_YEAR, -29);
        calEnd = Calendar.getInstance();

        calEnd.add(Calendar.DAY_OF_YEAR, 10);

        DateFormat format = new SimpleDateFormat("yyyy-MM-dd");

        try {
            calSelected.setTime(format.parse(dayKey));
            calSelected.set(Calendar.HOUR_OF_DAY, calendarNow.get(Calendar.HOUR_OF_DAY));
            calSelected.set(Calendar.MINUTE, calendarNow.get(Calendar.MINUTE));
            calSelected.set(Calendar.SECOND, calendarNow.get(Calendar.SECOND));
            updateDateLabel();
        } catch (ParseException e) {

        }
    }

    /**
     * Restores dashboard items from the AppPrefs cache. Gson returns null for an empty string, so
     * an empty cache gives an empty list. Rendering waits for an attached activity because the
     * adapter needs it.
     */
    public void loadCachedDashboard() {
        dashboardItems = new ArrayList();

        Gson gson = new Gson();
        DashboardItem[] items = gson.fromJson(AppPrefs.peekInstance().getDashboardData(), DashboardItem[].class);
        if(items!=null) {
            dashboardItems.addAll(Arrays.asList(items));
        }
        if(activity != null) {
            renderDashboard();
        }
    }

    /**
     * An empty list hides the whole section. Otherwise a horizontal list is rebuilt with a new
     * adapter on every call, and the more button navigates with click id 15 and no extra.
     */
    public void renderDashboard() {
        if(dashboardItems.isEmpty()) {
            dashboardContainer.setVisibility(View.GONE);

        } else {
            dashboardTitle.setText(AppPrefs.peekInstance().getDashboardTitle());
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity,
                    LinearLayoutManager.HORIZONTAL, false);
            dashboardRecycler.setLayoutManager(layoutManager);

            dashboardAdapter = new DashboardAdapter(dashboardItems, activity);
            dashboardRecycler.setAdapter(dashboardAdapter);
            dashboardButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    promoNavigator.navigate("15", "");
                }
            });
            dashboardContainer.setVisibility(View.VISIBLE);

        }

    }

    /**
     * A preference chooses between two sets of title, first subtitle and meal icons, applied to
     * both layouts. The other subtitles are not changed.
     */
    public void updateMealLabels() {
        if (AppPrefs.peekInstance().useAlternateMealTitles()) {
            titleMain.setText(activity.getString(R.string.z0));
            titleMainAlt.setText(activity.getString(R.string.z0));
            subtitleA.setText(activity.getString(R.string.Q8));
            subtitleAAlt.setText(activity.getString(R.string.Q8));
            iconBreakfast.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.l2));
            iconBreakfastAlt.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.l2));
            iconLunch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.d2));
            iconLunchAlt.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.d2));
            iconDinner.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.b2));
            iconDinnerAlt.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.b2));
            iconSnack.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.m2));
            iconSnackAlt.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.m2));
            return;
        }
        titleMain.setText(activity.getString(R.string.y0));
        titleMainAlt.setText(activity.getString(R.string.y0));
        subtitleA.setText(activity.getString(R.string.P8));
        subtitleAAlt.setText(activity.getString(R.string.P8));
        iconBreakfast.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.x1));
        iconBreakfastAlt.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.x1));
        iconLunch.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.j2));
        iconLunchAlt.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.j2));
        iconDinner.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.c2));
        iconDinnerAlt.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.c2));
        iconSnack.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.n2));
        iconSnackAlt.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.n2));
    }

}
