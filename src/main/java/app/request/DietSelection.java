/*
 * Shows the diets from RequestExpressActivity.dietItems that match BodyMetricsFragment.genre, and
 * checks that one has been picked before the request moves on. The pick lives in the static
 * selectedDietId and selectedDietSubId fields, where "-1" means nothing is chosen. onCreateView
 * builds the list through refreshDiets, which also clears the pick and the activity's periods.
 * isDietChosen validates the current pick, and resetDiets writes both ids into
 * RequestExpressActivity.requestParams.
 */
package app.request;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import app.adapters.DietAdapter2;

import app.database.ToastHelper;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DietItem;

import java.util.ArrayList;
import java.util.List;

public class DietSelection extends Fragment {
    private View rootView;
    private Display display;
    private Activity activity;
    private Typeface lightFont;
    private Typeface boldFont;
    private TextView titleTextView;
    private List dietItems;
    private RecyclerView dietList;
    private RecyclerView.LayoutManager layoutManager;
    private DietAdapter2 dietAdapter;


    /**
     * Static, so one pick is shared by every instance and by other classes;
     * TrainingNutritionFragment sets both back to "-1" when nutrition is toggled.
     */
    public static String selectedDietId = "-1";
    public static String selectedDietSubId = "-1";


    public DietSelection() {
    }

    public void showNoDietSelectedMessage() {
        ToastHelper.show(activity, activity.getString(R.string.noDietSelectedMessage), 3);
    }

    public void showDietRequiredMessage(String dietTitle) {
        String SelectRequest = getString(R.string.dietRequiredPrefix) + " " + dietTitle + " " + getString(R.string.dietRequiredSuffix);
        ToastHelper.show(activity, SelectRequest, 3);
    }



    /**
     * Scans only the filtered dietItems, so an id the genre filter dropped gives false with no
     * message. A match with no sub-items, or with any sub id other than "-1", releases the
     * adapter's media player and returns true. A match that has sub-items but no sub pick shows
     * the required-diet toast and returns false.
     */
    public boolean findSelectedDiet() {

        for (int i = 0; i < dietItems.size(); i++) {
            DietItem dietItem = (DietItem) dietItems.get(i);
            if (dietItem.getDietId().equals(selectedDietId)) {
                //found
                //check subs
                if (!dietItem.getDietSubItemList().isEmpty()) {
                    //has sub
                    if (!selectedDietSubId.equals("-1")) {
                        //valid sub
                        clearSelection();
                        return true;
                    } else {
                        showDietRequiredMessage(dietItem.getDietName());
                        return false;
                    }
                } else {
                    clearSelection();
                    //no subs
                    return true;

                }
            }

        }



        return false;
    }


    /**
     * Needs onCreateView to have run, because dietList and dietItems are used here. With no pick
     * it pulses the list for 500 ms, shows a toast and returns false without looking up the list.
     */
    public boolean isDietChosen() {
        if (selectedDietId.equals("-1")) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(dietList);
            //رژیم غذایی را انتخاب کنید
            showNoDietSelectedMessage();
            return false;
        }

        return findSelectedDiet();
    }

    /**
     * Clears the diet pick and both periods before rebuilding, so any earlier choice is dropped
     * each time it runs.
     */
    public void refreshDiets() {

        selectedDietId = "-1";
        selectedDietSubId = "-1";

        RequestExpressActivity.firstPeriod = null;
        RequestExpressActivity.secondPeriod = null;


        // A fresh list is built on each call, but the DietItem objects are shared with
        // RequestExpressActivity.dietItems, so setDietSel("0") changes them there too.
        dietItems = new ArrayList<>();
        for (int i = 0; i < RequestExpressActivity.dietItems.size(); i++) {
            DietItem dietItem = RequestExpressActivity.dietItems.get(i);
            // Genre "3" is always kept, "1" only when genre is 1, and "2" only when genre is 2.
            // For example, genre 2 keeps items marked "3" and "2" and drops "1"; any other genre
            // keeps only "3".
            if ((dietItem.getDietGenre().equals("3") || (dietItem.getDietGenre().equals("1") && BodyMetricsFragment.genre == 1)) || (dietItem.getDietGenre().equals("2") && BodyMetricsFragment.genre == 2)) {
                dietItem.setDietSel("0");
                dietItems.add(dietItem);
            }
        }
        // Each refresh replaces the adapter, so row state held by the previous adapter is not
        // carried over.
        dietAdapter = new DietAdapter2(activity, dietItems, dietList);
        dietList.setAdapter(dietAdapter);
    }

    public void resetDiets() {
        try {
            // When nothing was picked, "-1" is stored under both keys.
            RequestExpressActivity.requestParams.put("dietType", selectedDietId);
            RequestExpressActivity.requestParams.put("dietSubType", selectedDietSubId);

        } catch (Exception ex) {

        }
    }


    /**
     * The adapter exists only after refreshDiets has run, so this is a no-op before the view is
     * created.
     */
    public void clearSelection() {
        if (dietAdapter != null) {
            dietAdapter.releaseMediaPlayer();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null for a non-Activity context, and onCreateView dereferences it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.activity = null;


    }




    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diet_selection, container, false);
        display = activity.getWindowManager().getDefaultDisplay();

        titleTextView = (TextView) rootView.findViewById(R.id.trainingNutritionSelection);
        dietList = (RecyclerView) rootView.findViewById(R.id.dietItems);

        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");


        layoutManager = new WrapContentLinearLayoutManager(activity);
        dietList.setLayoutManager(layoutManager);
        // Lets an enclosing scrolling parent move the list as one block.
        dietList.setNestedScrollingEnabled(false);


        // Without change animations, an item change redraws the row in place instead of
        // cross-fading it.
        RecyclerView.ItemAnimator itemAnimator = dietList.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }


        refreshDiets();

        return rootView;
    }


}
