/*
 * Runs a two-step form for creating or editing a food: a non-swipeable pager shows a name page and
 * then a nutrition page, and the floating button moves forward only after the current page
 * validates. The food being built lives in the public static foodDetail, which is either loaded
 * from DatabaseHelper by the foodDate extra or started as an empty record. On the last page,
 * saveFood calls into both fragments and then updates or inserts the record depending on whether
 * foodDate is empty. Both fragments survive recreation through the same string-resource keys used
 * in onSaveInstanceState and setupViewPager.
 */
package ir.rensazo.gymShowAthlete.Activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.res.AppResourceIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import base.BaseActivity;

import app.adapters.TabsPagerAdapter;

import app.database.DatabaseHelper;
import app.database.LocaleContextWrapper;
import app.database.ZoomOutPageTransformer;

import app.createfood.CreateFoodFragment;
import app.createfood.FoodNutritionFragment;

import wrappers.ContextWrapper2;

import ir.rensazo.gymShowAthlete.Classes.NonSwipeableViewPager;
import ir.rensazo.gymShowAthlete.Model.FoodMeDetail;

public class CreateFoodActivity extends BaseActivity {
    private FloatingActionButton actionButton;
    private NonSwipeableViewPager pager;
    private TabsPagerAdapter pagerAdapter;
    private ImageView backButton;
    private TextView titleView;
    private TextView subtitleView;
    private Typeface lightTypeface;
    private Typeface boldTypeface;
    /**
     * Filled from the enterType extra in onCreate; Bundle.getInt yields 0 when the key is absent,
     * matching this default.
     */
    private int enterType=0;
    private CreateFoodFragment mealFragment;
    /**
     * Key of the food being edited; an empty string means a new food, and both onCreate and
     * saveFood branch on exactly that test.
     */
    private String foodDate="";
    /**
     * Static, so it outlives this instance: after recreation onCreate reloads it only if it is
     * null, otherwise the existing object is reused.
     */
    public static FoodMeDetail foodDetail;
    private FoodNutritionFragment summaryFragment;
private DatabaseHelper dataStore;

    /**
     * Called before each page change and before saving, so the keyboard does not stay over the
     * next page.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    public void createEmptyFood() {
        // Starts a new record with every numeric field at 0 or 0.0 and every text field empty;
        // used when no foodDate extra was given.
        foodDetail=new FoodMeDetail(0,"",0,"",0,"",0.0,
                0.0,0.0,0.0,0.0,0.0,0.0,0.0,"");
    }

    /**
     * Fills both pages from an existing food. Because the work is posted with a 500 ms delay, the
     * fragment calls run after onCreate has returned rather than inside it; both fragment fields
     * must already be set, which setupViewPager does before onCreate calls this.
     */
    public void refreshFragmentsDelayed() {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mealFragment.loadFromActivity();
                summaryFragment.populateFields(); //load activity data to fragments

            }
        }, 500);
    }

    public void setupViewPager(Bundle savedInstanceState) {//connect fragments to viewpager
        // On recreation the fragment manager has already restored both fragments, so they are
        // looked up under the keys written in onSaveInstanceState instead of being built again.
        if (savedInstanceState != null) {
            mealFragment = (CreateFoodFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.food_name));
            summaryFragment = (FoodNutritionFragment) getSupportFragmentManager().getFragment(savedInstanceState, getString(R.string.nutritionPartOfFood));
        } else {
            mealFragment = new CreateFoodFragment();
            summaryFragment = new FoodNutritionFragment();
        }
        pagerAdapter = new TabsPagerAdapter(getSupportFragmentManager());
        pagerAdapter.addFragment(mealFragment, getString(R.string.food_name));
        pagerAdapter.addFragment(summaryFragment, getString(R.string.nutritionPartOfFood));
        // With only two pages, a limit of 3 keeps both fragments attached, so neither page is torn
        // down when switching between them.
        pager.setOffscreenPageLimit(3);
        pager.setAdapter(pagerAdapter);
        pager.setPageTransformer(true, new ZoomOutPageTransformer());
        pager.setCurrentItem(0, true);
        actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // From page 0 the button moves to page 1 and turns into a save icon; from page 1
                // it saves and closes. Each step happens only when that page's validation returns
                // true, otherwise the user stays where they are.
                int currentItem = pager.getCurrentItem();
                hideKeyboard(CreateFoodActivity.this);
                if (currentItem == 0) {
                    if (mealFragment.validateInput()) {//go to second page if the validation was successful
                        pager.setCurrentItem(1, true);
                        subtitleView.setText(getString(R.string.nutrition_infol));
                        actionButton.setImageDrawable(ContextCompat.getDrawable(CreateFoodActivity.this, R.drawable.fab_save_icon));
                    }
                } else if (currentItem == 1) {
                    if (summaryFragment.validateInputs()) {//save the data and get out if the validation was successful

                        subtitleView.setText(getString(R.string.nutrition_infol));
                        saveFood();
                        try {
                            FoodListActivity.resumeFromTab=true;
                        }
                        catch (Exception ex)
                        {

                        }
                        try {
                            FoodListActivity.resumeFromTab=true;
                        }
                        catch (Exception ex)
                        {

                        }


                        finish();
                    }


                }

            }
        });
    }

    /**
     * Shared by the system back key and the back button. The icon is reset to the next arrow
     * first, undoing the save icon set when page 1 was reached; on page 0 the activity simply
     * finishes.
     */
    public void handleBackNavigation() {//back to the previous page or get out of activity
          int currentIndex=pager.getCurrentItem();
          actionButton.setImageDrawable(ContextCompat.getDrawable(CreateFoodActivity.this, R.drawable.fab_next_icon));
          if(currentIndex==0){
              finish();
          }
          else if(currentIndex==1)
          {
              pager.setCurrentItem(0,true);
              subtitleView.setText(getString(R.string.nutrition_info));
          }
    }

    /**
     * Forwards a selection index to the first page's fragment; mealFragment must exist, so this
     * and setMealTypeSecond only work after setupViewPager.
     */
    public void setMealTypeFirst(int i) {

        mealFragment.selectFood(i);
    }
    public void setMealTypeSecond(int i) {

        mealFragment.selectUnit(i);
    }




    /**
     * Both fragment calls run before the database call, which then receives the static foodDetail.
     * A non-empty foodDate selects updateFoodMe and an empty one insertFoodMe, so a food opened
     * for editing is not stored as a new row.
     */
    public void saveFood(){//copy fields into the food object and store it
        mealFragment.copyToActivity();
        summaryFragment.saveValuesToFood();
        if (!foodDate.equals("")) {
            dataStore.updateFoodMe(foodDetail);

        }
        else
        {

            dataStore.insertFoodMe(foodDetail);
        }
    }
@Override
protected void attachBaseContext(Context newBase) {
    Context w;

    // The locale wrapper is applied first and ContextWrapper2 wraps its result, so the base
    // context passed to the activity carries both layers.
    w = LocaleContextWrapper.wrapWithEnglishLocale(newBase);


    super.attachBaseContext(ContextWrapper2.wrap(w));
}

    @Override
    public void onBackPressed() {
        handleBackNavigation();
    }
    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_create_food);

        // Portrait is forced on every API level except 26.
        if (Build.VERSION.SDK_INT != 26) {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        titleView = findViewById(R.id.create_food_title);
        subtitleView = findViewById(R.id.create_food_subtitle);
        backButton = findViewById(R.id.back_button);
        pager = findViewById(R.id.create_food_pager);
        actionButton = findViewById(R.id.create_food_fab);
        enterType=0;
        foodDate="";


        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // The null check keeps foodDate at "" when the extra is missing, so the later
            // foodDate.equals calls have a non-null receiver.
            if(extras.getString("foodDate")!=null)
                foodDate = extras.getString("foodDate");
            enterType = extras.getInt("enterType");


        }
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBackNavigation();

            }
        });
        lightTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(getAssets(), "IRANSans(FaNum)_Bold.ttf");
        titleView.setTypeface(boldTypeface);
        subtitleView.setTypeface(lightTypeface);
        subtitleView.setText(getString(R.string.nutrition_info));
        // The helper must exist before the load below, and setupViewPager must run before
        // refreshFragmentsDelayed so the fragment fields are set.
        dataStore = new DatabaseHelper(this);
        setupViewPager(savedInstanceState);
   if(!foodDate.equals("")) //editing an existing food: load it and fill the fields
   {
       // Example: after a rotation with foodDetail still in memory, neither the reload nor the
       // delayed refresh runs and the restored fragments are left as they are; on a fresh open
       // with a foodDate both run.
       if (savedInstanceState == null || foodDetail == null)
           foodDetail = dataStore.getFoodMeDetail(foodDate);
       if (savedInstanceState == null)
           refreshFragmentsDelayed();
   }
        else
   {

       createEmptyFood();
   }


    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys match the ones read back in setupViewPager; both fragments are non-null here
        // because setupViewPager runs in onCreate.
        getSupportFragmentManager().putFragment(outState,getString(R.string.food_name), mealFragment);
        getSupportFragmentManager().putFragment(outState, getString(R.string.nutritionPartOfFood), summaryFragment);
    }

}
