/*
 * Lists the diets from RequestExpressUpdateActivity.dietList that match the gender in
 * BodyStatsFragment.genre, and checks that the user has picked one before the form moves on. The
 * choice lives in two static strings, selectedDietType and selectedDietSubType, where "-1" means
 * none. onCreateView resets them and builds the list through reloadDiets; fillFromRequest loads a
 * saved choice back, and saveToRequest writes it into requestParams. isValid prompts with a toast
 * while the choice is incomplete, and once it passes it calls onLeavePage so the adapter releases
 * its player. fillFromRequest uses dietAdapter, so onCreateView must run first.
 */
package app.athlete.form;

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

import app.res.ResourceIds;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.R;

import app.adapters.DietAdapter;

import app.database.ToastHelper;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DietItem;

import java.util.ArrayList;
import java.util.List;

public class DietFragment extends Fragment {
    private View rootView;
    private Activity activity;

    private RecyclerView dietRecycler;
    private DietAdapter dietAdapter;
    private List dietItems;
    /**
     * Id of the picked diet, compared with DietItem.getDietId. Being public and static, it
     * outlives the instance and other classes can read or set it.
     */
    public static String selectedDietType = "-1";
    /**
     * Sub-diet choice, where "-1" means none. fillFromRequest also parses it as an int for
     * DietAdapter.expandedPosition.
     */
    public static String selectedDietSubType = "-1";
    private RecyclerView.LayoutManager layoutManager;
    private Typeface lightTypeface;
    private Typeface boldTypeface;
    private Display display;

    private TextView titleText;

    @Override
    public void onAttach(Context ctx) {
        super.onAttach(ctx);
        if (ctx instanceof Activity) this.activity = (Activity) ctx;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_diet, container, false);

        display = activity.getWindowManager().getDefaultDisplay();
        titleText = rootView.findViewById(R.id.title_text);
        dietRecycler = rootView.findViewById(R.id.diet_recycler);
        lightTypeface = Typeface.createFromAsset(
                activity.getAssets(),
                "IRANSans(FaNum)_Light.ttf"
        );
        boldTypeface = Typeface.createFromAsset(
                activity.getAssets(),
                "IRANSans(FaNum)_Bold.ttf"
        );

        titleText.setTypeface(boldTypeface);


        layoutManager = new WrapContentLinearLayoutManager(activity);
        dietRecycler.setLayoutManager(layoutManager);
        // Turns off nested scrolling so the list does not scroll separately inside an enclosing
        // scrolling parent.
        dietRecycler.setNestedScrollingEnabled(false);
        RecyclerView.ItemAnimator animator = dietRecycler.getItemAnimator();
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Reset on every view creation so an earlier pick does not carry over. fillFromRequest
        // loads a saved one back.
        selectedDietType = "-1";
        selectedDietSubType = "-1";

        reloadDiets();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    public void showChooseDietToast() {
        String message = getString(R.string.select_diet_message);
        ToastHelper.show(activity, message, 3);
    }
    public void showSubTypeToast(String name) {
        String message = getString(R.string.select_sub_diet_start) + " " + name + " " + getString(R.string.select_sub_diet_end);
        ToastHelper.show(activity, message, 3);
    }
    /**
     * Looks for the selected id among the gender-filtered dietItems. A diet with sub-items also
     * needs a sub-type, and a passing choice releases the player through onLeavePage before
     * returning true. If the id is not in the filtered list, for example after the gender changed,
     * it returns false without a toast.
     */
    public boolean checkSelectedDiet(){
        for(int x=0;x<dietItems.size();x++){
            DietItem dietItem=(DietItem)dietItems.get(x);
            if(dietItem.getDietId().equals(selectedDietType)){
                if(!dietItem.getDietSubItemList().isEmpty()){
                    if(selectedDietSubType.equals("-1")){
                        showSubTypeToast(dietItem.getDietName());
                        return false;
                    }else{
                        onLeavePage();
                        return true;
                    }
                }else{
                    onLeavePage();
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * With no diet chosen, the list pulses once for 500 ms and the choose-diet toast is shown;
     * otherwise checkSelectedDiet decides.
     */
    public boolean isValid() {
        if (selectedDietType.equals("-1")) {
            YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(dietRecycler);
            showChooseDietToast();
            return false;
        }else{
            return checkSelectedDiet();
        }
    }


    public void fillFromRequest(){
        selectedDietType=(String)RequestExpressUpdateActivity.requestParams.get("dietType");
        selectedDietSubType=(String)RequestExpressUpdateActivity.requestParams.get("dietSubType");



        // Marks only the first diet in the shared dietList that has the saved id. The same object
        // also sits in dietItems, so notifyDataSetChanged below rebinds it with the flag set.
        if(!selectedDietType.equals("-1")) {
            for (int x = 0; x < RequestExpressUpdateActivity.dietList.size(); x++) {
                if (((DietItem) RequestExpressUpdateActivity.dietList.get(x)).getDietId().equals(selectedDietType)) {
                    ((DietItem) RequestExpressUpdateActivity.dietList.get(x)).setDietSel("1");
                    break;
                }
            }

        }

        // A sub-type that does not parse as an int gives expanded position 0, while "-1" stays -1.
        DietAdapter.expandedPosition =(parseIntOrZero(selectedDietSubType));
        dietAdapter.notifyDataSetChanged();

    }
    /**
     * Rebuilds dietItems and creates a new DietAdapter on each call, so the earlier adapter's
     * state is dropped.
     */
    public void reloadDiets() {
        dietItems=new ArrayList<>();
        for ( int x = 0; x < RequestExpressUpdateActivity.dietList.size(); x++) {
            DietItem dietItem = (DietItem) RequestExpressUpdateActivity.dietList.get(x);

            boolean dietGenreHaveBoth = dietItem.getDietGenre().equals("3");
            boolean dietGenreHaveMale = dietItem.getDietGenre().equals("1");
            boolean dietGenreHaveFeMale = dietItem.getDietGenre().equals("2");
            boolean thisOneMale = BodyStatsFragment.genre==1;
            boolean thisOneFeMale = BodyStatsFragment.genre==2;
            // Keeps diets marked "3" for everyone, "1" only when genre is 1, and "2" only when
            // genre is 2. With genre 2, a diet marked "1" is left out. The non-short-circuit
            // operators give the same result here because every operand is a plain boolean.
            if((dietGenreHaveBoth | (dietGenreHaveMale & thisOneMale)) | (dietGenreHaveFeMale & thisOneFeMale) ) {
                dietItems.add(dietItem);
            }
        }



        dietAdapter = new DietAdapter(activity, dietItems,dietRecycler);
        dietRecycler.setAdapter(dietAdapter);
    }


    public int parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
    /**
     * Stores the two ids as strings; exceptions are swallowed, so a failed save is silent.
     */
    public void saveToRequest(){
        try {
            RequestExpressUpdateActivity.requestParams.put("dietType", selectedDietType);
            RequestExpressUpdateActivity.requestParams.put("dietSubType", selectedDietSubType);
        }catch (Exception e){}
    }
    /**
     * Needs reloadDiets to have created dietAdapter.
     */
    public void onLeavePage(){
        dietAdapter.releasePlayer();
    }

}
