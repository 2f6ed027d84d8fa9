/*
 * Shows an athlete's weight entries in a RecyclerView, each with a BMI colour marker and a Persian
 * date, and draws null entries as a progress row. When the user scrolls near the end, it asks for
 * more. The constructor reads the token and height from AppPrefs and attaches a scroll listener
 * for the layout manager type. The listener calls LoadMoreListener once, then stays silent until
 * resetLoading. Tapping a row stores it in selectedWeight and opens a detail dialog. Two of its
 * buttons call into WeightListActivity, so the activity given must be one.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.database.PersianDate;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.listeners.LoadMoreListener;

import ir.rensazo.gymShowAthlete.Activities.FullScreenViewActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightAddActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightListActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.WeightSave;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WeightListAdapter extends RecyclerView.Adapter {

    /**
     * View type codes: getItemViewType returns 1 for a real entry and 0 for a null placeholder,
     * and onCreateViewHolder chooses the layout from them.
     */
    private final int itemViewType = 1;
    private final int progressViewType = 0;
    /**
     * Set when a load-more request fires and cleared only by resetLoading. The caller must call
     * resetLoading after adding a page, or no further pages are requested.
     */
    private boolean loading;
    private int lastVisibleItem, firstVisibleItem;

    private float referenceWeight;
    private float heightCm;

    private int day, year;
    private String monthName;
    private Activity activity;
    private Calendar calendar = Calendar.getInstance();
    private List weights;
    private RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    /**
     * With 20 items and a threshold of 1, the check 20 <= last + 1 passes once position 19, the
     * final row, is visible.
     */
    private int loadThreshold = 1;
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private TextView dateText;
    private Button addButton, historyButton, imageButton, fullScreenButton;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;
    /**
     * Shared between binding and the dialog. onBindViewHolder sets it for each row so
     * getBmiDrawable can read it, and a row tap sets it again before showDetailDialog uses it.
     */
    private WeightSave selectedWeight;
    private String userToken;
    private float bmi;

    public WeightListAdapter(List weightList, final Activity activity, RecyclerView recyclerView) {
        this.userToken = AppPrefs.peekInstance().getTokenId();
        this.weights = weightList;
        this.activity = activity;
        this.recyclerView = recyclerView;

        // Height is kept in centimetres; getBmiDrawable divides it by 100 to get metres.
        heightCm = AppPrefs.peekInstance().getUserHeight();
        referenceWeight = AppPrefs.peekInstance().getAthleteAge();

        // Only these two layout manager types get a scroll listener. With any other manager,
        // onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // firstVisibleItem is given the total item count, not a position, so the test
                    // compares the count with the last visible position plus the threshold.
                    firstVisibleItem = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loading
                            && firstVisibleItem <= (lastVisibleItem + loadThreshold)) {
                        //End has been reached
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, which blocks further triggers
                        // until resetLoading is called.
                        loading = true;
                    }
                }
            });
        } else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {
            gridLayoutManager = (WrapContentGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Same end-of-list check as the linear case, using the grid manager's count
                    // and last visible position.
                    firstVisibleItem = gridLayoutManager.getItemCount();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();
                    if (!loading
                            && firstVisibleItem <= (lastVisibleItem + loadThreshold)) {
                        //End has been reached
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
     * Parses a yyyy-MM-dd string, converts it to a Persian date with PersianDate, and returns the
     * day, month name and year separated by spaces.
     */
    public String toPersianDate(String date) {
        // Reset first because these are shared fields. On a ParseException they keep these values,
        // and the method returns 0, two spaces and 0.
        day = 0;
        year = 0;
        monthName = "";

        PersianDate pdate = new PersianDate();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date2 = dateFormat.parse(date);

            calendar.setTime(date2);

            pdate.setGregorianDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            day = pdate.getDay();
            year = pdate.getYear();
            monthName = pdate.getMonthName();
        } catch (ParseException ex) {

        }
        return day + " " + monthName + " " + year;
    }

    public class WeightViewHolder extends RecyclerView.ViewHolder {
        private TextView weightText;
        private TextView dateText;
        private CardView cardView;
        private View colorView;

        public WeightViewHolder(final View view) {
            super(view);
            weightText = (TextView) view.findViewById(R.id.weightText);
            dateText = (TextView) view.findViewById(R.id.dateText);
            cardView = (CardView) view.findViewById(R.id.cardView);
            colorView = view.findViewById(R.id.colorView);

            // Both fonts are loaded from the assets for each holder created, then applied to the
            // weight and date texts.
            Typeface BoldFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");
            Typeface LightFont = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");

            weightText.setTypeface(BoldFont);
            dateText.setTypeface(LightFont);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
        }
    }


    /**
     * Computes BMI as weight divided by height in metres squared, reading selectedWeight, so that
     * field must be set first. For example, 70 at 175 cm gives 70 / (1.75 × 1.75) ≈ 22.9, which
     * lies in 18.5 to 25 and returns the normal drawable. Below 16 and 30 or more use the severe
     * drawable, while 16 to 18.5 and 25 to 30 share the warning one. A height of 0 yields infinity
     * or NaN, and both reach the final branch.
     */
    public Drawable getBmiDrawable() {
        float bmiParent = selectedWeight.getWeight();
        bmi = bmiParent / ((heightCm / 100) * (heightCm / 100));
        if (bmi < 16.0) { //کمبود وزن شدید
            return ContextCompat.getDrawable(activity, R.drawable.bmi_severe);
        } else if (bmi >= 16.0 & bmi < 18.5) { //کمبود وزن
            return ContextCompat.getDrawable(activity, R.drawable.bmi_warning);
        } else if (bmi >= 18.5 & bmi < 25) {  //نرمال
            return ContextCompat.getDrawable(activity, R.drawable.bmi_normal);
        } else if (bmi >= 25 & bmi < 30) { //اضافه وزن
            return ContextCompat.getDrawable(activity, R.drawable.bmi_warning);
        } else {                        //چاقی
            return ContextCompat.getDrawable(activity, R.drawable.bmi_severe);
        }
    }

    /**
     * Builds a new dialog on every call and fills it from selectedWeight, which the row tap sets
     * just before calling.
     */
    public void showDetailDialog() {
        View view = LayoutInflater.from(activity).inflate(R.layout.slider_weight, null);
        dialogBuilder = new AlertDialog.Builder(activity, R.style.dialogTheme);
        dialogBuilder.setView(view);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dateText = (TextView) view.findViewById(R.id.weightDateText);
        addButton = (Button) view.findViewById(R.id.addButton);
        fullScreenButton = (Button) view.findViewById(R.id.fullScreenButton);
        imageButton = (Button) view.findViewById(R.id.imageButton);
        historyButton = (Button) view.findViewById(R.id.historyButton);


        dateText.setText(toPersianDate(selectedWeight.getDate()));
        // The image and full-screen buttons are hidden when the entry's image name is null, empty
        // or the text null, and shown otherwise.
        if (selectedWeight.getImage() == null) {
            imageButton.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
        } else if (selectedWeight.getImage().equals("") | selectedWeight.getImage().equals("null")) {
            imageButton.setVisibility(View.GONE);
            fullScreenButton.setVisibility(View.GONE);
        } else {
            imageButton.setVisibility(View.VISIBLE);
            fullScreenButton.setVisibility(View.VISIBLE);
        }

        addButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens WeightAddActivity with the entry's date as the weightDate extra, then
                // closes the dialog.
                Intent intent = new Intent(activity, WeightAddActivity.class);
                intent.putExtra("weightDate", selectedWeight.getDate());
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });

        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The viewer gets a one-item list holding the full image URL, built from the
                // weight image base, the token, the user's identifier and the file name. It opens
                // at position 0 with enter type 12.
                List images = new ArrayList();
                images.add(AppConfig.weightImageUrl + userToken + "&athleteId=" + AppPrefs.peekInstance().getIdentifier() + "&fileName=" + selectedWeight.getImage());
                Intent intent = new Intent(activity, FullScreenViewActivity.class);
                intent.putExtra("position", 0);
                intent.putExtra("backColor", 0);
                intent.putExtra("enterType", 12);
                intent.putExtra("userId", AppPrefs.peekInstance().getIdentifier());
                intent.putStringArrayListExtra("imageToFullScreen", (ArrayList<String>) images);
                activity.startActivity(intent);
            }
        });

        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the entry to WeightListActivity, so the adapter's activity must be of that
                // class.
                dialog.dismiss();
                ((WeightListActivity) activity).handleWeightSelected(selectedWeight);
            }
        });

        // This button asks WeightListActivity to run deleteWeightEntry with the entry's date, then
        // closes the dialog.
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((WeightListActivity) activity).deleteWeightEntry(selectedWeight.getDate());
                dialog.dismiss();
            }
        });
    }

    /**
     * Re-enables the scroll trigger. Call it after the requested page has been added, or
     * onLoadMore never fires again.
     */
    public void resetLoading() {
        loading = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return weights.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry in the list is drawn as the progress row.
        return weights.get(position) != null ? itemViewType : progressViewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof WeightViewHolder) {
            // Sets the shared selectedWeight before getBmiDrawable reads it. The click listener
            // re-reads the entry at the bound position, so the dialog shows this row rather than
            // the last one bound.
            selectedWeight = (WeightSave) weights.get(position);
            ((WeightViewHolder) holder).weightText.setText("" + selectedWeight.getWeight());
            ((WeightViewHolder) holder).dateText.setText(toPersianDate(selectedWeight.getDate()));
            ((WeightViewHolder) holder).colorView.setBackground(getBmiDrawable());

            ((WeightViewHolder) holder).cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedWeight = (WeightSave) weights.get(position);
                    showDetailDialog();
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // Real entries use the weight layout inflated with the activity; any other view type gets
        // the progress layout.
        if (viewType == itemViewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.weight_item, parent, false);
            vh = new WeightViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }
}
