/*
 * Shows food items in a RecyclerView in one of three row layouts, with null list entries drawn as
 * loading spinners for paging. The mode value passed in (1 to 4) decides which icon each row shows
 * and what tapping that icon does: toggle a mark, remove from favorites, remove from marks, or
 * delete a personal food. Each of these writes to DatabaseHelper and updates the shared items
 * list. A scroll listener asks the LoadMoreListener for another page when the list end comes near.
 * The caller must then call resetLoading before the next page can be requested. Tapping a card
 * opens ViewFoodActivity with a FoodExItemReport and the mealId.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.database.DatabaseHelper;
import app.database.ToastHelper;
import app.listeners.LoadMoreListener;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.CreateFoodActivity;
import ir.rensazo.gymShowAthlete.Activities.FoodListActivity;
import ir.rensazo.gymShowAthlete.Activities.ViewFoodActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;

import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

public class FoodAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These view type codes are returned by getItemViewType and matched again in
     * onCreateViewHolder; 0 marks a loading row for a null entry.
     */
    private final int viewTypeProgress = 0;
    private final int viewTypeFull = 1;
    private final int viewTypeSimple = 2;
    private final int viewTypeDetail = 3;

    private Activity activity;
    /**
     * The constructor replaces this list with the caller's own list, so removals made here also
     * change the caller's list. It is a raw List that holds FoodExItem rows and null placeholders.
     */
    private List items = new ArrayList();
    /**
     * Scratch field shared by all binds and click handlers. Each handler reloads it from
     * items.get(position) before use, because another row may have overwritten it in the meantime.
     */
    private FoodExItem myFood;

    private int lastVisiblePosition, totalItemCount;
    private DatabaseHelper foodDatabase;


    private String userId = AppPrefs.peekInstance().getTokenId();
    private Display display;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private LoadMoreListener onLoadMoreListener;
    /**
     * Stays true from the moment a page is requested until resetLoading is called, which stops the
     * scroll listener from firing again.
     */
    private boolean isLoading;
    /**
     * The number of rows left below the last visible one that starts the next page request.
     */
    private int visibleThreshold = 6;
    /**
     * Chooses the row behaviour: 1 toggles a mark, 2 and 3 remove the row after toggling favorite
     * or mark, and 4 works on personal foods and sets the report flag to 1.
     */
    private int mode;
    /**
     * Passed unchanged to ViewFoodActivity as "mealId".
     */
    private int mealId;
    private Typeface lightFont;
    private Typeface boldFont;
    private Typeface ultraLightFont;
    private RecyclerView recyclerView;


    public FoodAdapter(List items, Activity activity, RecyclerView recyclerView, Display display, int mode, int mealId) {
        this.items = items;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.display = display;
        this.mode = mode;
        this.mealId = mealId;
        boldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        lightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        ultraLightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_UltraLight.ttf");
        foodDatabase = new DatabaseHelper(activity);

        // Paging is only wired up when the RecyclerView already uses a
        // WrapContentLinearLayoutManager. With any other layout manager the adapter never asks for
        // more items.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Worked example with 20 rows and last visible position 14: 20 <= 14 + 6, so
                    // the next page is requested. With last visible position 13 it is not, because
                    // 20 > 19.
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    // Ask for the next page once the end of the list comes near
                    if (!isLoading && totalItemCount <= (lastVisiblePosition + visibleThreshold)) {
                        if (onLoadMoreListener != null) {
                            onLoadMoreListener.onLoadMore();
                        }
                        // This is set even when no listener is registered, so scrolling cannot
                        // trigger a request again until resetLoading is called.
                        isLoading = true;
                    }
                }
            });
        }
    }


    /**
     * The caller should call this after a requested page has been added, otherwise onLoadMore is
     * never called again.
     */
    public void resetLoading() {

        isLoading = false;

    }

    /**
     * The listener can be set after construction, because the scroll callback reads this field
     * each time it runs.
     */
    public void setLoadMoreListener(LoadMoreListener onLoadMoreListener) {

        this.onLoadMoreListener = onLoadMoreListener;

    }

    @Override
    public int getItemCount() {

        return items.size();

    }


    @Override
    public int getItemViewType(int position) {

        // A null entry gives the progress type. After that, getDisplayType and the mode pick the
        // layout: true with mode 4 gives detail, true with any other mode gives full, and false
        // gives simple whatever the mode. The non-short-circuit & evaluates both sides, but the
        // result is the same as &&.
        if (items.get(position) == null)

            return viewTypeProgress;

        else if (AppPrefs.peekInstance().getDisplayType() & (mode != 4))

            return viewTypeFull;

        else if ((AppPrefs.peekInstance().getDisplayType() & (mode == 4)))

            return viewTypeDetail;

        else return viewTypeSimple;

    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof FoodFullHolder) {

            // Full rows show name with brand, calories, level badge, category, a remote image and
            // the mode-specific action icon.
            myFood = (FoodExItem) items.get(position);

            final String name;

            // A brand of "" or the literal text "null" is treated as absent. For example, name
            // "Rice" with brand "Gold" shows "Rice Gold", while brand "null" shows just "Rice".
            if (!(myFood.getFoodExBrand().equals("null")) & !(myFood.getFoodExBrand().equals("")))

                name = (myFood.getFoodExName() + " " + myFood.getFoodExBrand());
            else name = (myFood.getFoodExName());

            ((FoodFullHolder) holder).nameText.setText(name);

            // The cast to int truncates the value, so 159.9 is shown as "159" followed by the kcal
            // unit, and the level check below still uses the unrounded value.
            String calorie = ((int) myFood.getFoodExCal() + " " + activity.getString(R.string.kcalUnit));
            ((FoodFullHolder) holder).calorieText.setText(calorie);

            // Full rows are banded as low below 160, medium from 160 up to but not including 386,
            // and high at 386 or more. For example, 200 is medium and 386 is high.
            if ((myFood.getFoodExCal() < 160)) {

                ((FoodFullHolder) holder).levelText.setText(activity.getString(R.string.labelLow));
                ((FoodFullHolder) holder).container.setBackground(ContextCompat.getDrawable(activity, R.drawable.low_background));
                ((FoodFullHolder) holder).levelText.setTextColor(activity.getResources().getColor(R.color.neutralTextColor));

            } else if ((myFood.getFoodExCal() >= 160) & (myFood.getFoodExCal() < 386)) {

                ((FoodFullHolder) holder).levelText.setText(activity.getString(R.string.labelMedium));
                ((FoodFullHolder) holder).container.setBackground(ContextCompat.getDrawable(activity, R.drawable.medium_background));
                ((FoodFullHolder) holder).levelText.setTextColor(activity.getResources().getColor(R.color.mediumTextColor));

            } else {

                ((FoodFullHolder) holder).levelText.setText(activity.getString(R.string.labelHigh));
                ((FoodFullHolder) holder).container.setBackground(ContextCompat.getDrawable(activity, R.drawable.high_background));
                ((FoodFullHolder) holder).levelText.setTextColor(activity.getResources().getColor(R.color.neutralTextColor));

            }

            // Both branches set text and visibility, so a recycled row that showed a brand before
            // does not keep it.
            if (!(myFood.getFoodExBrand().equals("null")) & !(myFood.getFoodExBrand().equals("")))
            {
                ((FoodFullHolder) holder).brandText.setText(myFood.getFoodExBrand());
                ((FoodFullHolder) holder).brandText.setVisibility(View.VISIBLE);
            }
            else
            {
                ((FoodFullHolder) holder).brandText.setText("");
                ((FoodFullHolder) holder).brandText.setVisibility(View.GONE);
            }

            ((FoodFullHolder) holder).categoryText.setText(myFood.getFoodExCat());

            // The image is looked up by food id, for example id 42 loads foodsMiniImagesUrl +
            // "42.jpg".
            String imageUrl = AppConfig.foodsMiniImagesUrl + myFood.getFoodExId() + ".jpg";
            // Rounded corners of radius 25 are applied. DiskCacheStrategy.RESOURCE stores the
            // transformed image on disk, so rebinding a row reuses it instead of decoding and
            // transforming again.
            RequestOptions cacheOptions = new RequestOptions().transform(new RoundedCorners(25))
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false);

            Glide.with(activity)
                    .load(imageUrl)
                    .apply(cacheOptions)
                    .transition(DrawableTransitionOptions.withCrossFade(500))
                    .into(((FoodFullHolder) holder).foodImage);


            // Only mode 1 shows the marked state of the row; every other mode shows the same
            // placeholder icon, whose tap action depends on the mode.
            if (mode == 1) {

                if (myFood.getFoodExMark() == 1) {

                    ((FoodFullHolder) holder).markIcon.setImageResource(R.drawable.marked_icon);

                } else {

                    ((FoodFullHolder) holder).markIcon.setImageResource(R.drawable.unmarked_icon);

                }
            } else {

                ((FoodFullHolder) holder).markIcon.setImageResource(R.drawable.placeholder_icon);

            }

            ((FoodFullHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the position captured when this row was bound, not the holder's current
                    // adapter position.
                    myFood = (FoodExItem) items.get(position);
                    FoodExItemReport housItemReport;

                    // The two report constructions differ only in the sixth argument: 1 in mode 4
                    // and 0 in all other modes. The other values are fixed zeros or empty strings,
                    // apart from id, name and date.
                    if (mode == 4) {
                        housItemReport = new FoodExItemReport(
                                myFood.getFoodExId(),
                                myFood.getFoodExName(),
                                0,
                                0,
                                "",
                                1,
                                0,
                                0,
                                "",
                                myFood.getFoodExDate());


                    } else {

                        housItemReport = new FoodExItemReport(
                                myFood.getFoodExId(),
                                myFood.getFoodExName(),
                                0,
                                0,
                                "",
                                0,
                                0,
                                0,
                                "",
                                myFood.getFoodExDate());

                    }

                    // The report travels as a Serializable extra under "foodExItemReport", next to
                    // the int "mealId".
                    Intent intent = new Intent(activity, ViewFoodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("foodExItemReport", housItemReport);
                    bundle.putInt("mealId", mealId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                }
            });

            ((FoodFullHolder) holder).markIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myFood = (FoodExItem) items.get(position);

                    // Modes 1 to 4 each do their own action. Any other mode only runs the
                    // empty-list check below.
                    if (mode == 1) {

                        int checkType;

                        // Flips the mark: 0 becomes 1, and any other value, not just 1, becomes 0.
                        if (myFood.getFoodExMark() == 0) {

                            checkType = 1;

                        } else {

                            checkType = 0;

                        }

                        ((FoodExItem) items.get(position)).setFoodExMark(checkType);
                        // The list item is updated before the database write, so the rebind shows
                        // the new icon right away.
                        foodDatabase.setFoodMarked(myFood.getFoodExId(), checkType);

                        // Only this row is rebound, because the list size does not change in mode
                        // 1.
                        notifyItemChanged(position);


                    } else if (mode == 2) {

                        // myFood is an Object here, so List.remove(Object) runs and drops the
                        // first entry equal to it, not the entry at an index.
                        items.remove(myFood);

                        // The row is removed from the list before the database toggle. A full
                        // notifyDataSetChanged follows because the positions of later rows shift.
                        foodDatabase.toggleFavoriteFood(myFood.getFoodExId());

                        notifyDataSetChanged();


                    } else if (mode == 3) {

                        items.remove(myFood);


                        // Same pattern as mode 2, but the database toggles the mark instead of the
                        // favorite state.
                        foodDatabase.toggleFoodMark(myFood.getFoodExId());

                        notifyDataSetChanged();


                    } else if (mode == 4) {


                        // The row is removed only when removePersonalFood reports success. On
                        // failure the list is left unchanged and a toast is shown instead.
                        if (!foodDatabase.removePersonalFood(myFood.getFoodExId())) {

                            // The toast gets the generic error message with a duration argument of
                            // 3.
                            ToastHelper.show(activity, activity.getString(R.string.errorMessage), 3);


                        } else {

                            items.remove(myFood);

                            notifyDataSetChanged();

                        }

                    }

                    // Runs after any mode's action. The host activity must be a FoodListActivity
                    // here, or the cast throws ClassCastException.
                    if (items.isEmpty()) {

                        FoodListActivity foodListActivity = (FoodListActivity) activity;
                        foodListActivity.showEmptyState();

                    }

                }
            });
        } else if (holder instanceof FoodDetailHolder) {

            // Detail rows are used only with mode 4. They have no brand or image and offer add and
            // delete actions instead of a mark.
            myFood = (FoodExItem) items.get(position);

            ((FoodDetailHolder) holder).nameText.setText(myFood.getFoodExName());

            String calorie = ((int) myFood.getFoodExCal() + " " + activity.getString(R.string.kcalUnit));
            ((FoodDetailHolder) holder).calorieText.setText(calorie);

            // Detail rows use lower bands than full rows: low below 50, medium from 50 up to but
            // not including 100, and high at 100 or more. So a 120 kcal item is high here but
            // would be low in a full row.
            if ((myFood.getFoodExCal() < 50)) {

                ((FoodDetailHolder) holder).levelText.setText(activity.getString(R.string.labelLow));
                ((FoodDetailHolder) holder).container.setBackground(ContextCompat.getDrawable(activity, R.drawable.low_background));
                ((FoodDetailHolder) holder).levelText.setTextColor(activity.getResources().getColor(R.color.neutralTextColor));

            } else if ((myFood.getFoodExCal() >= 50) & (myFood.getFoodExCal() < 100)) {

                ((FoodDetailHolder) holder).levelText.setText(activity.getString(R.string.labelMedium));
                ((FoodDetailHolder) holder).container.setBackground(ContextCompat.getDrawable(activity, R.drawable.medium_background));
                ((FoodDetailHolder) holder).levelText.setTextColor(activity.getResources().getColor(R.color.mediumTextColor));

            } else {

                ((FoodDetailHolder) holder).levelText.setText(activity.getString(R.string.labelHigh));
                ((FoodDetailHolder) holder).container.setBackground(ContextCompat.getDrawable(activity, R.drawable.high_background));
                ((FoodDetailHolder) holder).levelText.setTextColor(activity.getResources().getColor(R.color.neutralTextColor));

            }

            ((FoodDetailHolder) holder).categoryText.setText(myFood.getFoodExCat());

            ((FoodDetailHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myFood = (FoodExItem) items.get(position);
                    FoodExItemReport housItemReport;

                    if (mode == 4) {
                        housItemReport = new FoodExItemReport(
                                myFood.getFoodExId(),
                                myFood.getFoodExName(),
                                0,
                                0,
                                "",
                                1,
                                0,
                                0,
                                "",
                                myFood.getFoodExDate());


                    } else {

                        housItemReport = new FoodExItemReport(
                                myFood.getFoodExId(),
                                myFood.getFoodExName(),
                                0,
                                0,
                                "",
                                0,
                                0,
                                0,
                                "",
                                myFood.getFoodExDate());

                    }

                    Intent intent = new Intent(activity, ViewFoodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("foodExItemReport", housItemReport);
                    bundle.putInt("mealId", mealId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                }
            });

            ((FoodDetailHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myFood = (FoodExItem) items.get(position);

                    // Only mode 4 reacts. It opens CreateFoodActivity with this row's date under
                    // "foodDate".
                    if (mode == 4) {

                        Intent intent = new Intent(activity, CreateFoodActivity.class);
                        intent.putExtra("foodDate", myFood.getFoodExDate());
                        activity.startActivity(intent);

                    }
                }
            });


            ((FoodDetailHolder) holder).editIcon.setImageResource(R.drawable.placeholder_icon);

            ((FoodDetailHolder) holder).editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myFood = (FoodExItem) items.get(position);


                    // Only mode 4 deletes the food, and only after removePersonalFood succeeds.
                    // The empty-state check below still runs in every mode.
                    if (mode == 4) {


                        if (!foodDatabase.removePersonalFood(myFood.getFoodExId())) {

                            ToastHelper.show(activity, activity.getString(R.string.errorMessage), 3);


                        } else {

                            items.remove(myFood);

                            notifyDataSetChanged();

                        }

                    }

                    if (items.isEmpty()) {

                        FoodListActivity foodListActivity = (FoodListActivity) activity;
                        foodListActivity.showEmptyState();

                    }

                }
            });
        } else if (holder instanceof FoodSimpleHolder) {

            // Simple rows show only the name with brand and the action icon. There are no
            // calories, level or image.
            myFood = (FoodExItem) items.get(position);

            final String name;

            if (!(myFood.getFoodExBrand().equals("null")) & !(myFood.getFoodExBrand().equals("")))

                name = (myFood.getFoodExName() + " " + myFood.getFoodExBrand());
            else name = (myFood.getFoodExName());

            ((FoodSimpleHolder) holder).nameText.setText(name);


            // Same icon rules as full rows: a marked or unmarked icon in mode 1, and the
            // placeholder in every other mode.
            if (mode == 1) {

                if (myFood.getFoodExMark() == 1) {

                    ((FoodSimpleHolder) holder).markIcon.setImageResource(R.drawable.marked_icon);

                } else {

                    ((FoodSimpleHolder) holder).markIcon.setImageResource(R.drawable.unmarked_icon);

                }
            } else {

                ((FoodSimpleHolder) holder).markIcon.setImageResource(R.drawable.placeholder_icon);

            }


            // The add control is only shown in mode 4. It is hidden again in other modes, so
            // recycled rows do not keep it.
            if (mode == 4) {

                ((FoodSimpleHolder) holder).addLayout.setVisibility(View.VISIBLE);


            } else {

                ((FoodSimpleHolder) holder).addLayout.setVisibility(View.GONE);
            }


            ((FoodSimpleHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myFood = (FoodExItem) items.get(position);
                    FoodExItemReport housItemReport;

                    if (mode == 4) {
                        housItemReport = new FoodExItemReport(
                                myFood.getFoodExId(),
                                myFood.getFoodExName(),
                                0,
                                0,
                                "",
                                1,
                                0,
                                0,
                                "",
                                myFood.getFoodExDate());


                    } else {

                        housItemReport = new FoodExItemReport(
                                myFood.getFoodExId(),
                                myFood.getFoodExName(),
                                0,
                                0,
                                "",
                                0,
                                0,
                                0,
                                "",
                                myFood.getFoodExDate());

                    }

                    Intent intent = new Intent(activity, ViewFoodActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("foodExItemReport", housItemReport);
                    bundle.putInt("mealId", mealId);
                    intent.putExtras(bundle);
                    activity.startActivity(intent);

                }
            });

            ((FoodSimpleHolder) holder).addLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myFood = (FoodExItem) items.get(position);

                    if (mode == 4) {

                        Intent intent = new Intent(activity, CreateFoodActivity.class);
                        intent.putExtra("foodDate", myFood.getFoodExDate());
                        activity.startActivity(intent);

                    }
                }
            });

            ((FoodSimpleHolder) holder).markIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    myFood = (FoodExItem) items.get(position);

                    // This mark handler copies the full-row handler, so the mode rules, removal
                    // order and empty-state cast are the same for both layouts.
                    if (mode == 1) {

                        int checkType;

                        if (myFood.getFoodExMark() == 0) {

                            checkType = 1;

                        } else {

                            checkType = 0;

                        }

                        ((FoodExItem) items.get(position)).setFoodExMark(checkType);
                        foodDatabase.setFoodMarked(myFood.getFoodExId(), checkType);

                        notifyItemChanged(position);


                    } else if (mode == 2) {

                        items.remove(myFood);

                        foodDatabase.toggleFavoriteFood(myFood.getFoodExId());

                        notifyDataSetChanged();


                    } else if (mode == 3) {

                        items.remove(myFood);


                        foodDatabase.toggleFoodMark(myFood.getFoodExId());

                        notifyDataSetChanged();


                    } else if (mode == 4) {


                        if (!foodDatabase.removePersonalFood(myFood.getFoodExId())) {

                            ToastHelper.show(activity, activity.getString(R.string.errorMessage), 3);


                        } else {

                            items.remove(myFood);

                            notifyDataSetChanged();

                        }

                    }

                    if (items.isEmpty()) {

                        FoodListActivity foodListActivity = (FoodListActivity) activity;
                        foodListActivity.showEmptyState();

                    }

                }
            });
        } else {

            ((ProgressHolder) holder).progressBar.setIndeterminate(true);

        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view;

        // Item rows are inflated with the activity as context, but the progress row uses the
        // parent's context.
        if (viewType == viewTypeFull) {

            view = LayoutInflater.from(activity).inflate(R.layout.item_food_full, parent, false);

            return new FoodFullHolder(view);

        } else if (viewType == viewTypeSimple) {

            view = LayoutInflater.from(activity).inflate(R.layout.item_food_simple, parent, false);

            return new FoodSimpleHolder(view);

        } else if (viewType == viewTypeDetail) {

            view = LayoutInflater.from(activity).inflate(R.layout.item_food_detail, parent, false);

            return new FoodDetailHolder(view);

        }

        // Any view type not matched above, including viewTypeProgress, falls through to the
        // loading row.
        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_progress, parent, false);

        return new ProgressHolder(view);

    }


    /**
     * An inner class so its constructor can read the adapter's font fields and apply them once per
     * inflated row rather than on every bind.
     */
    public class FoodFullHolder extends RecyclerView.ViewHolder {

        private ImageView foodImage, markIcon;
        private TextView nameText, calorieText, categoryText, levelText, brandText;
        private CardView cardView;
        private RelativeLayout container;


        public FoodFullHolder(View view) {

            super(view);


            nameText = view.findViewById(R.id.foodNameText);
            calorieText = view.findViewById(R.id.foodCalorieText);
            categoryText = view.findViewById(R.id.foodCategoryText);
            levelText = view.findViewById(R.id.foodLevelText);
            brandText = view.findViewById(R.id.foodBrandText);
            foodImage = view.findViewById(R.id.foodImage);
            markIcon = view.findViewById(R.id.foodActionIcon);
            cardView = view.findViewById(R.id.foodCardView);
            container = view.findViewById(R.id.foodLevelLayout);

            nameText.setTypeface(boldFont);
            calorieText.setTypeface(lightFont);
            categoryText.setTypeface(ultraLightFont);
            levelText.setTypeface(ultraLightFont);
            brandText.setTypeface(ultraLightFont);


        }
    }

    /**
     * A static holder, so it cannot reach the adapter's fonts, and its text keeps the layout's
     * default typeface.
     */
    public static class FoodSimpleHolder extends RecyclerView.ViewHolder {

        private ImageView markIcon;
        private TextView nameText;
        private CardView cardView;
        private LinearLayout addLayout;

        public FoodSimpleHolder(View view) {

            super(view);


            nameText = view.findViewById(R.id.foodNameText);
            markIcon = view.findViewById(R.id.foodActionIcon);
            cardView = view.findViewById(R.id.foodCardView);
            addLayout = view.findViewById(R.id.foodAddLayout);


        }
    }


    /**
     * Inner class for the same reason as FoodFullHolder. Its foodActionIcon view is used as the
     * delete control in mode 4.
     */
    public class FoodDetailHolder extends RecyclerView.ViewHolder {

        private TextView nameText, calorieText, categoryText, levelText;
        private CardView cardView;
        private RelativeLayout container;
        private ImageView editIcon;
        private LinearLayout addLayout;


        public FoodDetailHolder(View view) {

            super(view);


            nameText = view.findViewById(R.id.foodNameText);
            calorieText = view.findViewById(R.id.foodCalorieText);
            categoryText = view.findViewById(R.id.foodCategoryText);
            levelText = view.findViewById(R.id.foodLevelText);
            cardView = view.findViewById(R.id.foodCardView);
            addLayout = view.findViewById(R.id.foodAddLayout);
            container = view.findViewById(R.id.foodLevelLayout);
            editIcon = view.findViewById(R.id.foodActionIcon);


            nameText.setTypeface(boldFont);
            calorieText.setTypeface(lightFont);
            categoryText.setTypeface(ultraLightFont);
            levelText.setTypeface(ultraLightFont);


        }
    }

    /**
     * Used for null entries in the list. onBindViewHolder switches it to indeterminate so the
     * spinner animates without progress values.
     */
    public static class ProgressHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public ProgressHolder(View view) {

            super(view);

            progressBar = view.findViewById(R.id.loadingProgressBar);
        }


    }
}
