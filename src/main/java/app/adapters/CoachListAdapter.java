/*
 * Feeds a RecyclerView with coach cards, plus a loading-spinner row for each null entry, and asks
 * a LoadMoreListener for more data as scrolling reaches the end. The constructor loads the field
 * list from the database. It also attaches a scroll listener, but only when the RecyclerView
 * already has one of the two wrap-content layout managers. onBindViewHolder fills in the name, age
 * and experience, field names, rating and a Glide thumbnail, and wires clicks that open the
 * profile screen when a network is connected. The shared loading flag is set when a load is
 * requested and blocks further requests until resetLoading is called.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.database.DatabaseHelper;
import app.database.PersianDate;
import app.database.StringArrayLookup;
import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import app.transform.CornerTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import ir.rensazo.gymShowAthlete.Activities.Coach_SeeProfileActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.BankCoachIntro;
import ir.rensazo.gymShowAthlete.Model.Field;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class CoachListAdapter extends RecyclerView.Adapter {

    /**
     * Shared across all rows and reassigned on every bind and every click, so after a call it
     * holds whichever item was handled last, not the item of any particular row.
     */
    private BankCoachIntro bankCoachIntro;

    /**
     * Each entry is either a BankCoachIntro or null; getItemViewType turns null into a spinner
     * row, so callers append null as a placeholder while a page is loading.
     */
    private ArrayList items;
    private Context context;

    private final int viewTypeItem = 1;
    private final int viewTypeProgress = 0;

    private RecyclerView recyclerView;
    private boolean loading;
    /**
     * firstVisiblePosition actually receives the layout manager's total item count. With
     * loadThreshold 1, the load condition holds only once the last item is visible: with 20 items
     * it fires when findLastVisibleItemPosition returns 19, because 20 <= 19 + 1.
     */
    private int firstVisiblePosition, loadThreshold = 1, lastVisiblePosition;

    private LoadMoreListener loadMoreListener;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;

    private DatabaseHelper fieldRepository;
    private StringArrayLookup stringArrayLookup = new StringArrayLookup();
    private Calendar calendar = Calendar.getInstance();
    /**
     * Read once when the adapter is built and then placed in every thumbnail URL, so a token
     * change needs a new adapter.
     */
    private String userToken = AppPrefs.peekInstance().getTokenId();


    private List<Field> fieldList = new ArrayList<>();
    private List<Field> FieldList2 = new ArrayList<>();
    /**
     * Scratch state reused by every bind: the field ids of the row being bound and the joined
     * field names built from them.
     */
    private List<String> fieldSelIdList = new ArrayList<>();
    private String fieldSelName = "";


    /**
     * recyclerView must not be null, and its layout manager must be set before this runs for
     * load-more to work. With a null context, fieldList stays empty and every row's field text
     * ends up empty.
     */
    public CoachListAdapter(ArrayList items, Context context, RecyclerView recyclerView) {

        this.items = items;
        this.context = context;
        this.recyclerView = recyclerView;
        if (context != null) {
            fieldRepository = new DatabaseHelper(context);
            loadFields();
        }

        // Any other layout manager gets no scroll listener, so onLoadMore is never triggered.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    firstVisiblePosition = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();

                    // The loading flag stops repeated requests while the last item stays on screen
                    // during further scroll events.
                    if (!loading && firstVisiblePosition <= (lastVisiblePosition + loadThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so one resetLoading call is
                        // needed before another load can fire.
                        loading = true;
                    }
                }
            });

        } else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {
            // Same rule as the linear branch, using the grid manager's item count and last visible
            // position.
            gridLayoutManager = (WrapContentGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    firstVisiblePosition = gridLayoutManager.getItemCount();
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();

                    if (!loading && firstVisiblePosition <= (lastVisiblePosition + loadThreshold)) {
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
     * Holds the views of one coach card; its constructor reads the adapter's context, so that
     * context must be non-null when rows are created.
     */
    public class CoachViewHolder extends RecyclerView.ViewHolder {

        private ImageView coachImage;
        private RelativeLayout cardContainer;
        private LinearLayout profileButtonContainer;
        private TextView nameText, ageText, fieldText;
        private MaterialRatingBar ratingBar;

        public CoachViewHolder(View itemView) {
            super(itemView);

            coachImage = itemView.findViewById(R.id.coach_img);
            nameText = itemView.findViewById(R.id.namentxt);
            ageText = itemView.findViewById(R.id.agetxt);
            fieldText = itemView.findViewById(R.id.fieldtxt);
            profileButtonContainer = itemView.findViewById(R.id.coach_promain3);
            ratingBar = itemView.findViewById(R.id.ratingBarcoach);
            cardContainer = itemView.findViewById(R.id.coachcard);


            // Both typefaces are created from assets each time a holder is built, once per created
            // row.
            Typeface typefaceb = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            Typeface typefacel = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            nameText.setTypeface(typefaceb);
            fieldText.setTypeface(typefacel);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progressBar);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any non-null entry is treated as a coach row and later cast to BankCoachIntro in
        // onBindViewHolder.
        return items.get(position) != null ? viewTypeItem : viewTypeProgress;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Coach rows inflate with the adapter's context; spinner rows inflate with the parent's
        // context.
        if (viewType == viewTypeItem) {
            View view = LayoutInflater.from(context).inflate(R.layout.adaptor_coach_item2, parent, false);
            return new CoachViewHolder(view);
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adaptor_loading, parent, false);
        holder = new ProgressViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof CoachViewHolder) {


            bankCoachIntro = (BankCoachIntro) items.get(position);
            final CoachViewHolder coachViewHolder = (CoachViewHolder) holder;

            coachViewHolder.nameText.setText(bankCoachIntro.getName());

            // age in years from the current date
            Date simpledate = Calendar.getInstance().getTime();
            calendar.setTime(simpledate);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            int month = calendar.get(Calendar.MONTH);
            int year = calendar.get(Calendar.YEAR);
            PersianDate persianDate = new PersianDate();
            persianDate.setDate(year, month, day);

            // getAge is treated as a birth year: for example, a PersianDate year of 1402 and an
            // age field of "1370" give "32" followed by the year and "and" strings. A non-numeric
            // age makes Integer.parseInt throw NumberFormatException.
            String ageYears = persianDate.getYear() - Integer.parseInt(bankCoachIntro.getAge()) + " " + context.getString(R.string.year1) + " " + context.getString(R.string.and1) + context.getString(R.string.comma) + " ";
            String experienceYears = bankCoachIntro.getExperience() + " " + context.getString(R.string.year1) + " " + context.getString(R.string.experienceLabel);

            coachViewHolder.ageText.setText(ageYears + experienceYears);
            if (bankCoachIntro.getField() != null) {

                // The field string holds ids separated by "g", e.g. "3g7" becomes ["3", "7"]. Each
                // id is matched against fieldList by getFieldId, and the names are joined with the
                // comma string in the order the ids appear. Ids with no match are skipped, and a
                // repeated id adds its name twice.
                fieldSelIdList = Arrays.asList(bankCoachIntro.getField().split("g"));
                fieldSelName = "";
                if (!fieldSelIdList.isEmpty()) {
                    for (int i = 0; i < fieldSelIdList.size(); i++) {
                        String fid = fieldSelIdList.get(i);
                        if (!fieldList.isEmpty()) {
                            for (int f = 0; f < fieldList.size(); f++) {
                                if (fid.equals(fieldList.get(f).getFieldId())) {
                                    // The first name gets no leading separator; each later one is
                                    // prefixed with the comma string and a space.
                                    if (fieldSelName.equals(""))
                                        fieldSelName += fieldList.get(f).getFieldName();
                                    else
                                        fieldSelName += context.getString(R.string.comma) + " " + fieldList.get(f).getFieldName();
                                    // Marks the Field object held in fieldList itself; nothing
                                    // here clears the mark, so it stays across binds and rows.
                                    fieldList.get(f).setFieldSel("1");
                                    break;
                                }
                            }
                        }
                    }

                }


                coachViewHolder.fieldText.setText(fieldSelName);
            }

            // Priority is parsed as the star rating; a non-numeric value makes Float.parseFloat
            // throw.
            coachViewHolder.ratingBar.setRating(Float.parseFloat(bankCoachIntro.getPriority()));


            coachViewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a connected network, a toast shows the noInternet string instead of
                    // navigating.
                    if (isNetworkAvailable()) {


                        // Looks the item up again using the position captured when the row was
                        // bound; only the coach user id is sent to the profile screen, under the
                        // "coachUserId" extra.
                        bankCoachIntro = (BankCoachIntro) items.get(position);
                        String coachId = bankCoachIntro.getCoachUserId();
                        String coachName = bankCoachIntro.getName();


                        Intent intent = new Intent(context, Coach_SeeProfileActivity.class);
                        intent.putExtra("coachUserId", coachId);
                        context.startActivity(intent);
                    } else
                        ToastHelper.show(context, context.getString(R.string.noInternet), 3);

                }
            });


            // load the image
            String token = userToken;
            // The thumbnail URL joins AppConfig.coachImageUrl, the stored token, the coach id and
            // the profile image name with "_thumb" appended.
            String coachIdAd = bankCoachIntro.getCoachUserId();
            String fileName = bankCoachIntro.getProfileImg() + "_thumb";
            String url = AppConfig.coachImageUrl + token + "&coachId=" + coachIdAd + "&fileName=" + fileName;

            // Every thumbnail gets corners rounded at radius 25 before it is shown and cached.
            RequestOptions options = new RequestOptions()
                    .transform(new CornerTransformation(25, 0))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .skipMemoryCache(false);

            // Glide loads the URL into the row's image with a 500 ms cross-fade and caches it on
            // disk and in memory.
            Glide.with(context)
                    .load(url)
                    .apply(options)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(coachViewHolder.coachImage);


            // See Profile Button
            coachViewHolder.profileButtonContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same navigation and offline toast as the card click.
                    if (isNetworkAvailable()) {

                        bankCoachIntro = (BankCoachIntro) items.get(position);
                        String coachId = bankCoachIntro.getCoachUserId();
                        String coachName = bankCoachIntro.getName();


                        Intent intent = new Intent(context, Coach_SeeProfileActivity.class);
                        intent.putExtra("coachUserId", coachId);
                        context.startActivity(intent);
                    } else
                        ToastHelper.show(context, context.getString(R.string.noInternet), 3);
                }
            });

            // Card
            coachViewHolder.cardContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isNetworkAvailable()) {
                        bankCoachIntro = (BankCoachIntro) items.get(position);
                        String coachId = bankCoachIntro.getCoachUserId();
                        String coachName = bankCoachIntro.getName();

                        Intent intent = new Intent(context, Coach_SeeProfileActivity.class);
                        intent.putExtra("coachUserId", coachId);
                        context.startActivity(intent);
                    } else
                        ToastHelper.show(context, context.getString(R.string.noInternet), 3);
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * Loads the fields and drops the first entry
     */
    public void loadFields() {
        // Replaces fieldList with a fresh list from the database and drops its first entry if
        // there is one, so calling it again refreshes the lookup used when binding.
        fieldList = new ArrayList<>();
        fieldList.addAll(fieldRepository.getFields());
        if (!fieldList.isEmpty())
            fieldList.remove(0);
    }

    @Override
    public int getItemCount() {
        // The count includes null spinner placeholders.
        return items.size();
    }

    /**
     * Without a listener, reaching the end only sets the loading flag.
     */
    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * check if Network is available
     */
    public boolean isNetworkAvailable() {
        // Returns false when there is no active network, as well as when the active one is not
        // connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Must be called after each requested page has been handled; otherwise the loading flag stays
     * true and onLoadMore never fires again.
     */
    public void resetLoading() {
        loading = false;
    }


}
