/*
 * Binds a list of DietItem objects into rows that each show a name, a server image, a selection
 * background, an expandable nested list of sub-items and an audio play/stop button. A tap on a row
 * marks it "1" and every other row "0", writes the chosen ids into static fields on DietFragment,
 * sets the static expandedPosition and rebinds all rows, so that only the expanded row shows its
 * sub-items. The adapter shares one MediaPlayer across all rows, and playingPosition records which
 * row shows the stop icon. Every tap, completion or error releases that player and rebinds.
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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.athlete.form.DietFragment;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.DietItem;

import java.io.IOException;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.signature.ObjectKey;

public class DietAdapter extends RecyclerView.Adapter {
    /**
     * Shared by the bind code and both click listeners, so each listener re-reads the item at its
     * own captured position instead of trusting this field.
     */
    private DietItem currentItem;
    private Context context;
    private String userToken = AppPrefs.peekInstance().getTokenId();
    private RecyclerView recyclerView;
    private List items;
    private Typeface boldFont;
    private Typeface lightFont;
    /**
     * Set by a selection tap and cleared by the first selected row bound afterwards, so the pulse
     * plays once per selection.
     */
    private boolean shouldPulse;
    /**
     * Holds at most one player; null when nothing is playing or after releasePlayer().
     */
    private MediaPlayer mediaPlayer;

    /**
     * Static, so all instances share it; -1 means no row is expanded.
     */
    public static int expandedPosition = -1;
    /**
     * Row whose audio button shows the stop icon; -1 means none.
     */
    private int playingPosition = -1;

    public DietAdapter(Context context, List items, RecyclerView recyclerView) {
        this.context = context;
        this.items = items;
        this.recyclerView = recyclerView;
        this.shouldPulse = false;
        this.boldFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        this.lightFont = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
    }

    /**
     * Overwrites the mediaPlayer field, so the caller releases any earlier player first, as the
     * audio click listener does. For example, id "12" gives voiceUrl + "12.mp3".
     */
    private void playAudio(String id) {
        String audioPath = RequestExpressUpdateActivity.voiceUrl + id + ".mp3";

        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(audioPath);
            // Preparation runs asynchronously, so playback starts only once onPrepared fires.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Clears the playing row and rebinds so the stop icon returns to play, then
                    // frees the player.
                    playingPosition = -1;
                    notifyDataSetChanged();
                    releasePlayer();
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    playingPosition = -1;
                    notifyDataSetChanged();
                    releasePlayer();
                    return false;
                }
            });
        } catch (IOException e) {
            // A failed setDataSource resets the state in the same way as a playback error, so no
            // row is left showing a stop icon.
            playingPosition = -1;
            notifyDataSetChanged();
            releasePlayer();
        }
    }

    /**
     * Called for each visible position. The listeners set here capture that position, so a tap
     * acts on the row as it was bound.
     */
    public void bindDietItem(final DietViewHolder holder, final int position) {
        currentItem = (DietItem) items.get(position);
        holder.nameView.setText(currentItem.getDietName());

        // For example, dietId "3" gives dietImagesUrl + "3.png".
        String imageUrl = AppConfig.dietImagesUrl + currentItem.getDietId() + ".png";
        // The signature is built from the edit date, so a changed edit date gives a new cache key
        // and the image is fetched again instead of coming from the disk cache.
        Glide.with(context)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .skipMemoryCache(false)

                .signature(new ObjectKey(currentItem.getEditDate()))
                .transition(DrawableTransitionOptions.withCrossFade(500))
                .into(holder.imageView);

        // "1" marks the selected diet and gets the highlighted background.
        if (currentItem.getDietSel().equals("1")) {
            if (shouldPulse) {
                YoYo.with(Techniques.Pulse).duration(500).repeat(0).playOn(holder.selectLayout);
                shouldPulse = false;
            }
            holder.selectLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.diet_item_bg_select));
        } else {
            holder.selectLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.diet_item_bg));
        }

        // The single & evaluates both sides. The row expands only when it has sub-items and is the
        // expandedPosition, and a fresh DietSubItemAdapter2 is built on each such bind.
        if (!currentItem.getDietSubItemList().isEmpty() & (DietAdapter.expandedPosition == position)) {

            holder.subItemAdapter = new DietSubItemAdapter2(context, currentItem.getDietSubItemList());
            holder.subItemsRecycler.setAdapter(holder.subItemAdapter);
            holder.subItemsContainer.setVisibility(View.VISIBLE);
            // Scrolls the outer list so that the newly expanded row comes into view.
            recyclerView.smoothScrollToPosition(position);
        } else {


            // A recycled holder may still hold another row's sub-item adapter, so it is cleared
            // and the container hidden.
            holder.subItemAdapter = null;
            holder.subItemsRecycler.setAdapter(null);
            holder.subItemsContainer.setVisibility(View.GONE);
        }

        holder.selectLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                currentItem = (DietItem) items.get(position);

                // Tapping the diet that is already selected does nothing. Otherwise only the
                // tapped row gets "1", the sub type is reset to "-1" and the tapped diet id is
                // recorded.
                if (!DietFragment.selectedDietType.equals(currentItem.getDietId())) {
                    for (int i = 0; i < items.size(); i++) {
                        if (i == position) {

                            ((DietItem) items.get(i)).setDietSel("1");
                        } else {
                            ((DietItem) items.get(i)).setDietSel("0");
                        }
                        DietFragment.selectedDietSubType = "-1";
                        DietFragment.selectedDietType = currentItem.getDietId();
                    }
                    shouldPulse = true;
                    expandedPosition = position;
                    // Every row's background and expansion may change, so the whole list is
                    // rebound.
                    notifyDataSetChanged();
                }
            }
        });

        // The icon follows playingPosition, so the rebind after any tap or completion updates all
        // rows.
        if (playingPosition == position) {
            holder.audioButton.setImageResource(R.drawable.diet_audio_stop);
        } else {
            holder.audioButton.setImageResource(R.drawable.diet_audio_play);

        }

        holder.audioButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                currentItem = (DietItem) items.get(position);

                // Playback is always stopped first. Tapping the playing row therefore only stops
                // it, and tapping another row switches the audio to that row.
                releasePlayer();

                if (playingPosition == position) {
                    playingPosition = -1;
                } else {
                    playingPosition = position;
                    playAudio(currentItem.getDietId());
                }
                notifyDataSetChanged();

            }
        });

    }

    @Override
    public DietViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // All rows share one layout, whatever the viewType.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.diet_item, parent, false);
        return new DietViewHolder(itemView);
    }

    /**
     * Public so that the owner can stop playback. Once the field is null, further calls do
     * nothing.
     */
    public void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int holderPosition) {
        bindDietItem((DietViewHolder) holder, holderPosition);

    }


    /**
     * An inner class, so the constructor can use the adapter's context for the nested layout
     * manager.
     */
    public class DietViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private ImageView imageView;


        private LinearLayout selectLayout;
        private ImageView audioButton;
        private LinearLayout subItemsContainer;
        private RecyclerView subItemsRecycler;
        private DietSubItemAdapter2 subItemAdapter;


        public DietViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.diet_name);

            imageView = (ImageView) itemView.findViewById(R.id.diet_image);

            audioButton = (ImageView) itemView.findViewById(R.id.diet_audio);
            selectLayout = (LinearLayout) itemView.findViewById(R.id.diet_layout);

            subItemsContainer = (LinearLayout) itemView.findViewById(R.id.diet_sub_items_layout);

            subItemsRecycler = (RecyclerView) itemView.findViewById(R.id.diet_sub_items_recycler);
            // Nested scrolling is off, so the sub-item list does not scroll on its own inside the
            // outer list.
            subItemsRecycler.setNestedScrollingEnabled(false);
            subItemsRecycler.setLayoutManager(new WrapContentLinearLayoutManager(context));
        }
    }

}
