/*
 * Shows MacroItem cards with an image and a title, plus a paging spinner: a null list element is
 * drawn as a progress row. When the RecyclerView uses WrapContentLinearLayoutManager, a scroll
 * listener calls LoadMoreListener.onLoadMore once the end of the list comes within threshold of
 * the last visible position. It then sets loading to block repeat calls. Each card's goal button
 * passes its position to NutritionGoalActivity.applyMacroItem, and its select button opens a
 * dialog through DialogHelper.
 */
package app.adapters;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import dialogs.DialogHelper;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.NutritionGoalActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.MacroItem;

import app.listeners.LoadMoreListener;

import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class MacroAdapter extends RecyclerView.Adapter {

    private List macros;
    private Activity activity;
    private RecyclerView recyclerView;
    private Typeface lightTypeface;
    private Typeface boldTypeface;
    /**
     * View type ids: a non-null element maps to 1 and a null element to 0, the progress row.
     */
    private final int itemType = 1;
    private final int progressType = 0;
    private LoadMoreListener loadMoreListener;
    private boolean loading;
    private int lastVisible;
    /**
     * How many positions from the end the last visible item may be when loading starts.
     */
    private int threshold = 1;
    private int firstVisible;
    private MacroItem selectedMacro;
    private WrapContentLinearLayoutManager layoutManager;
    private Display display;
    private DialogHelper dialogHelper = new DialogHelper();

    public MacroAdapter(List macros, Activity activity, RecyclerView recyclerView, Display display) {
        this.macros = macros;
        this.activity = activity;
        this.recyclerView = recyclerView;
        this.display = display;

        lightTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Light.ttf");
        boldTypeface = Typeface.createFromAsset(activity.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        // Paging is set up only for this layout manager type. With any other manager,
        // layoutManager stays null and no scroll listener is added.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Despite their names, lastVisible holds the total item count and firstVisible
                    // holds the last visible position. With 20 items and threshold 1, 20 <= 19 + 1
                    // is true once position 19 is on screen. At position 18 it is false.
                    lastVisible = layoutManager.getItemCount();
                    firstVisible = layoutManager.findLastVisibleItemPosition();

                    // Notify the listener only once until loading is reset
                    if (!loading && lastVisible <= (firstVisible + threshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return macros.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null element stands for the loading row, so whoever holds the list appends null to
        // show the spinner.
        if (macros.get(position) != null) {
            return itemType;
        } else {
            return progressType;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MacroViewHolder) {
            // Shared field, overwritten by every bind and by every button click.
            selectedMacro = (MacroItem) macros.get(position);
            final MacroViewHolder holder = (MacroViewHolder) viewHolder;

            holder.titleText.setText(selectedMacro.getMacroName());

            // Glide loads the image asynchronously into the ImageView. RESOURCE stores the decoded
            // result on disk, and skipMemoryCache(false) keeps the memory cache in use.
            Glide.with(activity)
                    .load(selectedMacro.getMacroImg())
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .skipMemoryCache(false)
                    .into(holder.image);

            holder.goalButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Reads the item again at the captured position. The cast requires the adapter
                    // to be built with a NutritionGoalActivity, or the click throws
                    // ClassCastException.
                    selectedMacro = (MacroItem) macros.get(position);
                    ((NutritionGoalActivity) activity).applyMacroItem(position);
                }
            });

            holder.selectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedMacro = (MacroItem) macros.get(position);
                    // The Display given to the constructor is passed on to the dialog.
                    dialogHelper.showMacroDialog(activity, selectedMacro, display);
                }
            });

        } else {
            ((ProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is one of the two values returned by getItemViewType.
        if (viewType == itemType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.macro_item, parent, false);
            return new MacroViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.progress_item, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    public class MacroViewHolder extends RecyclerView.ViewHolder {

        private ImageView image;
        private TextView titleText;
        private TextView selectButton;
        private CardView card;
        private TextView goalButton;

        public MacroViewHolder(View itemView) {
            super(itemView);
            titleText = itemView.findViewById(R.id.macro_title_text);
            goalButton = itemView.findViewById(R.id.macro_goal_button);
            image = itemView.findViewById(R.id.macro_image);
            selectButton = itemView.findViewById(R.id.macro_select_button);
            card = itemView.findViewById(R.id.macro_card);

            titleText.setTypeface(boldTypeface);
        }
    }

    /**
     * Static because it uses no state from the adapter.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.progress_bar);
        }
    }
}
