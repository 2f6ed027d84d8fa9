/*
 * Lists music tracks for the training screen and drives playback through static state on
 * MyGym_ProTrainingActivity: the media player, the current track index and id, the repetition
 * index, the play/pause view and the sliding panel. The adapter's context must be that activity,
 * since click handling casts it. A row click decides from the shared state whether to restart,
 * resume or switch tracks, then calls into the activity and collapses the panel a second later.
 * Binding highlights the row whose music id matches the current track id. A scroll listener
 * requests more items near the end of the list and then waits until resetLoadMore is called.
 */
package app.adapters;

import static ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity.currentRepIndex;
import static ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity.currentTrackId;
import static ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity.currentTrackIndex;
import static ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity.mediaPlayer;
import static ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity.playPauseView;
import static ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity.slidingPanel;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import app.database.DatabaseHelper;
import app.listeners.LoadMoreListener;
import timber.log.Timber;
import panels.Category;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import com.bumptech.glide.request.target.ImageViewTarget;
import app.transform.CornerTransformation;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Music;

import java.io.File;
import java.util.List;

public class MusicAdapter2 extends RecyclerView.Adapter {

    List items;
    Context context;
    int selectedIndex = -1;
    private Typeface typeface;
    private Music currentMusic;
    private DatabaseHelper databaseHelper;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private int firstVisible;
    private int lastVisible;
    private boolean loadingMore;
    private LoadMoreListener loadMoreListener;
    /**
     * Sets how many rows before the end the next page is requested. For example, with 40 items and
     * the last visible row at 34, the test 40 <= 34 + 6 passes and a load starts.
     */
    private int prefetchThreshold = 6;

    public MusicAdapter2(List items, Context context1, RecyclerView recyclerView1) {
        this.items = items;
        context = context1;
        databaseHelper = new DatabaseHelper(context1);
        recyclerView = recyclerView1;

        // Paging works only if the RecyclerView already has a WrapContentLinearLayoutManager at
        // construction. Otherwise no scroll listener is added and loadMoreListener is never
        // called.
        if (recyclerView1.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) recyclerView1.getLayoutManager();
            recyclerView1.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // Despite its name, firstVisible holds the total item count here, not a
                    // position.
                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();
                    if (!loadingMore) {
                        if (firstVisible <= lastVisible + prefetchThreshold) {
                            if (loadMoreListener != null) {
                                loadMoreListener.onLoadMore();
                            }
                            // The flag is set even when no listener is registered, so paging stays
                            // blocked until resetLoadMore clears it.
                            loadingMore = true;
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the path of a cover image inside the private "musics_image" directory and creates the
     * directory if it is missing. The file itself is not checked and may not exist.
     */
    private File musicImageFile(String fileName) {
        File files_dir = context.getDir("musics_image", Context.MODE_PRIVATE);

        if (!files_dir.exists()) {
            files_dir.mkdirs();
        }

        File root_point = new File(files_dir, fileName);

        return root_point;
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {

        private ImageView thumbImage;
        private ImageView playIcon;
        private TextView titleText;
        private TextView durationText;
        private TextView categoryText;
        private LinearLayout itemLayout;

        public MusicViewHolder(View v) {
            super(v);
            thumbImage = (ImageView) v.findViewById(R.id.musicThumbImage);
            playIcon = (ImageView) v.findViewById(R.id.musicPlayingIcon);
            titleText = (TextView) v.findViewById(R.id.musicTitleText);
            durationText = (TextView) v.findViewById(R.id.musicDurationText);
            categoryText = (TextView) v.findViewById(R.id.musicCategoryText);
            itemLayout = (LinearLayout) v.findViewById(R.id.musicItemLayout);
            // The adapter-wide typeface field is reloaded for each new holder, so it ends up
            // holding the most recently loaded copy.
            typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            categoryText.setTypeface(typeface);
        }
    }

    public void bindMusic(final MusicViewHolder holder, final int position) {
        currentMusic = (Music) items.get(position);
        holder.titleText.setText(currentMusic.getName());
        holder.titleText.setSelected(true);
        holder.durationText.setText(currentMusic.getDuration());
        // When the selected category id is "1", each row shows its own category name, looked up by
        // catId minus one, so catId "3" reads categoryNames[2]. A non-numeric catId throws
        // NumberFormatException, and catId "0" or too high a value throws out of bounds.
        if (Category.selectedCategory.getCatId().equals("1")) {
            holder.categoryText.setText(Category.categoryNames[Integer.parseInt(currentMusic.getCatId()) - 1]);
        } else {
            holder.categoryText.setText("");
        }

        // The image name is catId + "_" + fileName, the same key passed to startMusicPlayback on
        // click.
        String path = musicImageFile(currentMusic.getCatId() + "_" + currentMusic.getFileName()).getAbsolutePath();
        Glide.with(context).load(path).apply(RequestOptions.bitmapTransform(new CornerTransformation(25, 0)).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)).transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.thumbImage);
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMusic = (Music) items.get(position);
                // A non-zero repetition index clears the current track, so the branches below
                // treat the click as a new selection and take the switch-track path.
                if (currentRepIndex != 0) {
                    currentTrackIndex = -1;
                    currentTrackId = "-1";
                    currentRepIndex = 0;
                }
                // With no player yet, the click records the track and asks the activity to start
                // this file with the whole list.
                if (mediaPlayer == null) {
                    currentTrackIndex = position;
                    currentTrackId = currentMusic.getMusicId();
                    playPauseView.setPlaying(false);
                    ((MyGym_ProTrainingActivity) context).startMusicPlayback(items, "" + currentMusic.getCatId() + "_" + currentMusic.getFileName());
                    ((MyGym_ProTrainingActivity) context).resumeAll();

                } else if (mediaPlayer.isPlaying() && currentTrackIndex == position) {
                    // Clicking the track that is playing stops the player and calls
                    // startMusicPlayback for the same file, keeping the recorded index.
                    mediaPlayer.stop();
                    currentTrackId = currentMusic.getMusicId();
                    ((MyGym_ProTrainingActivity) context).startMusicPlayback(items, "" + currentMusic.getCatId() + "_" + currentMusic.getFileName());
                    ((MyGym_ProTrainingActivity) context).resumeAll();

                } else if (!mediaPlayer.isPlaying() && currentTrackIndex == position) {
                    // On a paused current track, the click resumes the existing player instead of
                    // starting a new one and tells the activity music is playing.
                    playPauseView.setPlaying(false);
                    mediaPlayer.start();
                    currentTrackId = currentMusic.getMusicId();
                    ((MyGym_ProTrainingActivity) context).setMusicPlaying(true);
                    ((MyGym_ProTrainingActivity) context).resumeAll();

                } else if (currentTrackIndex != position) {
                    // On a different track, the click stops the current one, records the new index
                    // and id, and starts the new file.
                    mediaPlayer.stop();
                    currentTrackIndex = position;
                    currentTrackId = currentMusic.getMusicId();
                    playPauseView.setPlaying(false);
                    ((MyGym_ProTrainingActivity) context).startMusicPlayback(items, "" + currentMusic.getCatId() + "_" + currentMusic.getFileName());
                    ((MyGym_ProTrainingActivity) context).resumeAll();
                }
                // The Handler uses the looper of the thread running the click. After 1000 ms it
                // collapses the panel, whichever branch ran.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }, 1000);
            }
        });

        // These debug logs have no effect on the row's look.
        Timber.tag("playingCat12").d(currentRepIndex + "");
        Timber.tag("playingCat13").d(currentTrackId + "" + "  " + ((Music) items.get(position)).getMusicId());
        // The row is highlighted only when its music id equals currentTrackId and no repetition is
        // active (currentRepIndex is 0).
        if (currentTrackId.equals(((Music) items.get(position)).getMusicId()) & currentRepIndex == 0) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.highlightText));
            Timber.tag("playingCat14").d(currentTrackId + "");
            // The indicator appears only while the player is actually playing. A paused or absent
            // player leaves a highlighted title with no icon.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    Glide.with(context)
                            .load(R.drawable.playing_indicator)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(new ImageViewTarget(holder.playIcon) {
                                @Override
                                protected void setResource(Object resource) {
                                    setDrawable((Drawable) resource);
                                }

                                public void setDrawable(Drawable dr) {
                                    holder.playIcon.setImageDrawable(dr);
                                    holder.playIcon.requestLayout();
                                }
                            });
                } else {
                    holder.playIcon.setImageResource(0);
                }
            } else {
                holder.playIcon.setImageResource(0);
            }
        } else {
            // Rows that are not current reset both color and icon, so recycled holders drop any
            // earlier highlight.
            holder.titleText.setTextColor(context.getResources().getColor(R.color.defaultText));
            holder.playIcon.setImageResource(0);
        }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.music_item, parent, false);
        MusicViewHolder mh = new MusicViewHolder(v);
        return mh;
    }

    /**
     * Re-enables paging. Until this is called after a page arrives, the scroll listener requests
     * no further pages.
     */
    public void resetLoadMore() {
        loadingMore = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final MusicViewHolder itemHolder = (MusicViewHolder) holder;
        bindMusic(itemHolder, position);
    }

}
