/*
 * Shows a list of diets as RecyclerView rows, each with a remote image, a highlight for the chosen
 * diet, a nested list of sub-items, and a play/stop icon for an audio preview. Tapping a row marks
 * it chosen in the item data and in DietSelection's static fields, records it as selectedPosition,
 * and rebinds every row, so only that row opens its sub-item panel and scrolls into view. Tapping
 * the icon first releases the current MediaPlayer, then either clears expandedPosition or streams
 * that diet's preview. All player callbacks and the IOException path reset expandedPosition and
 * release the player.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.request.DietSelection;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DietItem;

import java.io.IOException;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

public class DietAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private List diets;
    /**
     * Shared by binding and both click listeners; each listener reloads it from its own captured
     * position because later binds overwrite it.
     */
    private DietItem currentDiet;
    private RecyclerView recyclerView;
    private Typeface boldFont;
    private Typeface lightFont;
    private MediaPlayer mediaPlayer;
    /**
     * Set when a new diet is chosen; the next bind of a selected row plays one pulse animation and
     * clears it, so the pulse runs once per choice.
     */
    private boolean scrollPending;
    private String token = AppPrefs.peekInstance().getTokenId();
    /**
     * Row whose preview is playing, or -1 for none; decides stop or play icon.
     */
    private int expandedPosition = -1;
    /**
     * Row whose sub-items are shown, or -1; it changes only when a row is tapped.
     */
    private int selectedPosition = -1;

    public DietAdapter2(Context context, List diets, RecyclerView recyclerView) {
        this.context = context;
        this.diets = diets;
        this.recyclerView = recyclerView;
        this.scrollPending = false;
        this.boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
    }

    public void bindDiet(DietViewHolder holder, int position) {
        currentDiet = (DietItem) diets.get(position);

        // Set diet name
        holder.nameText.setText(currentDiet.getDietName());

        // Load diet image
        String imageUrl = AppConfig.dietImagesUrl + currentDiet.getDietId() + ".png";
        // The signature is the item's edit date, so an edited diet gets a new cache key and its
        // image is fetched again although the URL is unchanged; DATA keeps the downloaded source
        // bytes on disk.
        Glide.with(context).load(imageUrl).diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)
                .signature(new ObjectKey(currentDiet.getEditDate()))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(holder.image);

        // Handle selection state
        if (currentDiet.getDietSel().equals("1")) {
            if (scrollPending) {
                YoYo.with(Techniques.Pulse)
                        .duration(500)
                        .repeat(0)
                        .playOn(holder.dietLayout);
                scrollPending = false;
            }
            holder.dietLayout.setBackgroundColor(context.getResources().getColor(R.color.selectedBackground));
        } else {
            holder.dietLayout.setBackgroundColor(context.getResources().getColor(R.color.defaultBackground));
        }

        // Handle sub-items
        if (!currentDiet.getDietSubItemList().isEmpty() & (selectedPosition == position)) {
            holder.subAdapter = new DietSubItemAdapter(context, currentDiet.getDietSubItemList());
            holder.subItemsRecycler.setAdapter(holder.subAdapter);
            holder.subItemsLayout.setVisibility(View.VISIBLE);
            // Brings the newly expanded row into view.
            recyclerView.smoothScrollToPosition(position);
        } else {
            holder.subAdapter = null;
            holder.subItemsRecycler.setAdapter(null);
            holder.subItemsLayout.setVisibility(View.GONE);
        }

        // Handle diet selection
        holder.dietLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDiet = (DietItem) diets.get(position);
                // Tapping the diet that is already chosen does nothing. Otherwise only the tapped
                // item gets "1", every other item "0", and the chosen sub-item is reset to "-1".
                if (!DietSelection.selectedDietId.equals(currentDiet.getDietId())) {
                    for (int i = 0; i < diets.size(); i++) {
                        if (i == position) {
                            ((DietItem) diets.get(i)).setDietSel("1");
                        } else {
                            ((DietItem) diets.get(i)).setDietSel("0");
                        }
                        DietSelection.selectedDietSubId = "-1";
                        DietSelection.selectedDietId = currentDiet.getDietId();
                    }
                    scrollPending = true;
                    selectedPosition = position;
                    // A full rebind refreshes every row's highlight and sub-item panel and lets
                    // the pulse run on the chosen row.
                    notifyDataSetChanged();
                }
            }
        });

        // Handle preview playback icon
        if (expandedPosition == position) {
            holder.expandIcon.setImageResource(R.drawable.stop_icon);
        } else {
            holder.expandIcon.setImageResource(R.drawable.play_icon);
        }

        holder.expandIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                currentDiet = (DietItem) diets.get(position);
                // Releasing first means a second tap on the same row stops playback, and a tap on
                // another row switches the preview to it.
                releaseMediaPlayer();
                if (expandedPosition == position) {
                    expandedPosition = -1;
                } else {
                    expandedPosition = position;
                    playPreview(currentDiet.getDietId());
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_diet2, parent, false);
        return new DietViewHolder(view);
    }

    /**
     * Streams RequestExpressActivity.voiceUrl + id + ".mp4". Preparation is asynchronous, so
     * playback starts only in onPrepared.
     */
    private void playPreview(String dietId) {
        String audioUrl = RequestExpressActivity.voiceUrl + dietId + ".mp4";
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioUrl);
            mediaPlayer.prepareAsync();

            // Start playback when prepared
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });

            // Reset expanded position when playback completes
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Returns the icon to play once the preview ends.
                    expandedPosition = -1;
                    notifyDataSetChanged();
                    releaseMediaPlayer();
                }
            });

            // Handle playback errors
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    expandedPosition = -1;
                    notifyDataSetChanged();
                    releaseMediaPlayer();
                    // Returning false lets MediaPlayer also call the completion listener, which
                    // repeats this reset; releaseMediaPlayer then finds the field already null and
                    // does nothing.
                    return false;
                }
            });
        } catch (IOException e) {
            // setDataSource failed, so the row is reset as if playback had ended.
            expandedPosition = -1;
            notifyDataSetChanged();
            releaseMediaPlayer();
        }
    }

    /**
     * Can be called repeatedly; after the first call the field is null and later calls do nothing.
     * It is public so the host can free the player.
     */
    public void releaseMediaPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        return diets.size();
    }

    @Override
    public long getItemId(int position) {
        // Stable ids are not provided; the base adapter's default is returned.
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindDiet((DietViewHolder) holder, position);
    }

    /**
     * Inner (non-static) so the constructor can reach the adapter's context for the layout
     * manager.
     */
    public class DietViewHolder extends RecyclerView.ViewHolder {
        private TextView nameText;
        private ImageView image;
        private RecyclerView subItemsRecycler;
        private LinearLayout subItemsLayout;
        private DietSubItemAdapter subAdapter;
        private LinearLayout dietLayout;
        private ImageView expandIcon;

        public DietViewHolder(View itemView) {
            super(itemView);
            nameText = (TextView) itemView.findViewById(R.id.dietName);
            image = (ImageView) itemView.findViewById(R.id.dietImage);
            expandIcon = (ImageView) itemView.findViewById(R.id.playButton);
            dietLayout = (LinearLayout) itemView.findViewById(R.id.dietLayout);
            subItemsLayout = (LinearLayout) itemView.findViewById(R.id.subItemsLayout);
            subItemsRecycler = (RecyclerView) itemView.findViewById(R.id.subItemsRecycler);
            // With nested scrolling off, gestures on the sub-item list scroll the outer list.
            subItemsRecycler.setNestedScrollingEnabled(false);
            subItemsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context));
        }
    }
}
