/*
 * Shows exercise categories in a horizontal list and the movements of the selected category in a
 * vertical list, reading the movements from a local DatabaseHelper. onCreateView binds the views,
 * builds both adapters, and wires the category tap, the direction toggle and swipe refresh. It
 * then calls setupCategories, which selects a single category with id "1" and calls loadMovements.
 * Each reload swaps in a fresh movements list and a new OfflineMovementAdapter instead of updating
 * the old ones. The static flag TrainingOfflineActivity.returnToTraining, flipped by the logo
 * click, decides whether "1" or "0" is passed as the first argument of searchMovements.
 */
package app.training.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapters.FieldCatAdapter;
import app.adapters.OfflineMovementAdapter;
import app.database.DatabaseHelper;
import app.database.RecyclerTapListener;
import app.prefs.AppPrefs;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Activities.TrainingOfflineActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FieldCat;
import ir.rensazo.gymShowAthlete.Model.MovementIntro;

import java.util.ArrayList;
import java.util.List;

public class TrainingCategoryFragment extends Fragment {
    /**
     * Both lists are replaced by new instances on every load, so an adapter built earlier keeps
     * pointing at the old list.
     */
    private List movements = new ArrayList<>(), categories = new ArrayList<>();
    private FieldCatAdapter categoryAdapter;
    /**
     * Being static, this adapter is shared by all instances of the fragment, and it is reassigned
     * on every load that installs a new adapter.
     */
    public static OfflineMovementAdapter movementAdapter;
    private Activity activity;
    /**
     * The id of this category is parsed with Integer.parseInt on each query, so it must hold
     * digits; for example, "1" becomes category 1.
     */
    private FieldCat selectedCat;
    private FrameLayout categoriesProgressBar;
    private View rootView;
    private ImageView changeDirectionImg;
    private RecyclerView movementList, categoryList;
    private RecyclerView.LayoutManager wrapLayoutManager;
    private RelativeLayout emptyView;
    private String coachId = AppPrefs.peekInstance().getTokenId();
    private DatabaseHelper db;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Passed as the second argument of searchMovements, and reset to "" on view creation and on
     * every category tap.
     */
    private String name = "";
    private TextView title;
    private Typeface type;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity){
            activity=(Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }
    public TrainingCategoryFragment() {
        // Required empty public constructor
    }
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_training_category, container, false);

        bindViews();
        // This cast requires the host to be TrainingOfflineActivity, or it throws
        // ClassCastException; the logo view belongs to the activity, and this fragment only sets
        // its click listener.
        changeDirectionImg = ((TrainingOfflineActivity) activity).logoImage;
        name="";
        type = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        title.setTypeface(type);


        db = new DatabaseHelper(activity);
        movements = new ArrayList<>();
        categories = new ArrayList<>();

        LinearLayoutManager layoutManager2 = new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false);
        categoryList.setLayoutManager(layoutManager2);
        // Change animations are turned off so that notifyDataSetChanged after a tap or a direction
        // toggle redraws category items without a cross-fade.
        RecyclerView.ItemAnimator itemAnimator = categoryList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // On the first creation selectedCat is still null here; setupCategories assigns it later.
        categoryAdapter = new FieldCatAdapter(categories, activity, selectedCat);
        categoryList.setAdapter(categoryAdapter);



        // A wrap-content manager with setHasFixedSize(false) is used because the row count changes
        // whenever the movement adapter is swapped.
        wrapLayoutManager=new WrapContentLinearLayoutManager(activity);
        movementList.setLayoutManager(wrapLayoutManager);
        movementList.setHasFixedSize(false);
        movementAdapter = new OfflineMovementAdapter(movements, activity, selectedCat);
        movementList.setAdapter(movementAdapter);
        categoryList.addOnItemTouchListener(new RecyclerTapListener(activity, new RecyclerTapListener.OnItemTapListener() {
            @Override
            public void onItemTap(View view, int position) {
                name="";
                // The tap position indexes the categories list held by the field at tap time;
                // clearMovements then re-queries, and loadMovements shows emptyView again if
                // nothing comes back.
                selectedCat = (FieldCat) categories.get(position);
                Timber.tag("selectedCat").d(selectedCat.getCatId());
                emptyView.setVisibility(View.GONE);
                categoryAdapter.setSelectedCat(selectedCat);
                categoryAdapter.notifyDataSetChanged();
                clearMovements();

            }
        }));

        changeDirectionImg.setOnClickListener(new View.OnClickListener() {
                                                  @Override
                                                  public void onClick(View view) {
                                                      // When the flag is true, this branch shows the RTL
                                                      // icon, sets the flag to false and lays the list out
                                                      // RTL, so later loads pass "0"; the else branch does
                                                      // the reverse and later loads pass "1". Movements
                                                      // are only redrawn here, not re-queried.
                                                      if(TrainingOfflineActivity.returnToTraining){
                                                          changeDirectionImg.setImageResource(R.drawable.ic_direction_rtl);
                                                          TrainingOfflineActivity.returnToTraining = false;
                                                      categoryList.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
                                                          categoryAdapter.notifyDataSetChanged();
                                                      }
                                                      else{
                                                          changeDirectionImg.setImageResource(R.drawable.ic_direction_ltr);
                                                          TrainingOfflineActivity.returnToTraining = true;
                                                          categoryList.setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
                                                          categoryAdapter.notifyDataSetChanged();
                                                      }
                                                      movementAdapter.notifyDataSetChanged();

                                                  }
                                              }
        );

        // This call must come after db and both adapters exist, because loadMovements queries db
        // and may replace movementAdapter.
        setupCategories();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The spinner is stopped at once because the reload that follows runs
                // synchronously on this thread.
                swipeRefreshLayout.setRefreshing(false);
                if (selectedCat !=null) {
                    clearMovements();
                }
            }
        });
        return rootView;
    }

    /**
     * This must run after rootView is inflated; each cast assumes the layout declares that view
     * type.
     */
    public void bindViews() {
        movementList = (RecyclerView) rootView.findViewById(R.id.move_list);
        categoryList = (RecyclerView) rootView.findViewById(R.id.category_list);
        categoriesProgressBar = (FrameLayout) rootView.findViewById(R.id.category_movement_progressBar);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty_view);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh_layout);
        title = (TextView) rootView.findViewById(R.id.textMoveName);
    }

    public void setupCategories() {

        categoriesProgressBar.setVisibility(View.VISIBLE);

        categories = new ArrayList();
        // The only category is hard-coded with id "1", and it becomes selectedCat.
        selectedCat = new FieldCat("1", "", "");
        categories.add(selectedCat);
        if (!categories.isEmpty()) {

            //set first category as default category
            selectedCat = (FieldCat) categories.get(0);
            loadMovements();
        } else {
            Timber.tag("fieldCatsList").d("empty");
            categoriesProgressBar.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);

        }

    }

    /**
     * Rebuilds both adapters and queries movements directly, without calling loadMovements. It
     * only ever makes emptyView visible and never hides it, so an earlier visible state stays when
     * movements are found.
     */
    public void refreshCategoryList() {

        categoriesProgressBar.setVisibility(View.VISIBLE);
        categories = new ArrayList();
        movements = new ArrayList();
        selectedCat = new FieldCat("1", "", "");
        categories.add(selectedCat);
        // A true flag maps to "1" and false maps to "0", the same mapping loadMovements uses.
        String rtl ="1";
if(TrainingOfflineActivity.returnToTraining){
    rtl="1";
}
else rtl ="0";
        if (!categories.isEmpty()) {


            //set first category as default category
            selectedCat = (FieldCat) categories.get(0);
            categoryAdapter = new FieldCatAdapter(categories, activity, selectedCat);
            categoryList.setAdapter(categoryAdapter);
            List<MovementIntro> tempMoves = db.searchMovements(rtl, name, Integer.parseInt(selectedCat.getCatId()));
            movements.addAll(tempMoves);
        } else {
            categoryAdapter = new FieldCatAdapter(categories, activity, selectedCat);
            categoryList.setAdapter(categoryAdapter);

        }

        // Unlike loadMovements, this installs the movement adapter even when the query returned
        // nothing.
        movementAdapter = new OfflineMovementAdapter(movements, activity, selectedCat);
        movementList.setAdapter(movementAdapter);

        categoriesProgressBar.setVisibility(View.GONE);

        if (movements.isEmpty()) {
            emptyView.setVisibility(View.VISIBLE);
        }

    }
    /**
     * An adapter over an empty list is installed first so the old rows disappear at once; if the
     * query then finds nothing, that empty adapter stays.
     */
    public void clearMovements(){

        movements = new ArrayList();
        movementAdapter = new OfflineMovementAdapter(movements, activity, selectedCat);
        movementList.setAdapter(movementAdapter);
        loadMovements();
    }

    /**
     * Requires db and a non-null selectedCat; a non-numeric category id makes parseInt throw
     * NumberFormatException.
     */
    public void loadMovements() {
String rtl ="1";
if(TrainingOfflineActivity.returnToTraining){
    rtl="1";
}
else rtl ="0";
        movements = new ArrayList();
        List<MovementIntro> tempMoves = db.searchMovements(rtl, name, Integer.parseInt(selectedCat.getCatId()));

        movements.addAll(tempMoves);


        // When the result is empty, the adapter already installed is kept, for example the empty
        // one from onCreateView or clearMovements.
        if (movements.isEmpty() ) {
           emptyView.setVisibility(View.VISIBLE);
            categoriesProgressBar.setVisibility(View.GONE);
            Timber.tag("fieldCatsList").d("empty list");

        } else {
            emptyView.setVisibility(View.GONE);
            categoriesProgressBar.setVisibility(View.GONE);
            // This line is reached only when at least one movement exists, so get(0) has an
            // element to log.
            Timber.tag("fieldCatsList").d(((MovementIntro)movements.get(0)).getMoveName());
            movementAdapter = new OfflineMovementAdapter(movements, activity, selectedCat);
            movementList.setAdapter(movementAdapter);
        }

    }
}
