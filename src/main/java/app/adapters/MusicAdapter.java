/*
 * Shows Music tracks with a cover image from app-private storage, a title, a duration and a
 * category name, and drives playback through static state held on MyGym_SimpleTrainingActivity.
 * The play button uses the shared media player, track index and tab index to decide whether to
 * start, restart, resume or switch tracks, then asks the activity to refresh its fragments. Each
 * bind highlights the row whose music id matches the shared current id while tab 1 is selected,
 * and shows an animated indicator while that track plays. When the RecyclerView uses
 * WrapContentLinearLayoutManager, a scroll listener asks a LoadMoreListener for more items near
 * the end of the list. The caller must then call resetLoadingMore so that the next request can
 * fire.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import panels.Category;
import app.database.DatabaseHelper;
import app.listeners.LoadMoreListener;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import com.bumptech.glide.Glide;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ir.rensazo.gymShowAthlete.Activities.MyGym_SimpleTrainingActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Music;

import java.io.File;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import timber.log.Timber;

public class MusicAdapter extends RecyclerView.Adapter {
    Context context;
    List musics;
    private Music selectedMusic;
    private WrapContentLinearLayoutManager layoutManager;
    private boolean loadingMore;
    private DatabaseHelper databaseHelper;
    int playingPosition = -1;
    private Typeface lightTypeface;
    private LoadMoreListener loadMoreListener;
    private RecyclerView recyclerView;
    /**
     * Number of rows from the end of the list at which the next page is requested.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, firstVisibleItem;

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverView, playIcon;
        private TextView titleText, durationText, categoryText;
        private LinearLayout playButton;

        public MusicViewHolder(View itemView) {
            super(itemView);

            coverView = itemView.findViewById(R.id.musicCover);
            playIcon = itemView.findViewById(R.id.musicPlayIcon);
            titleText = itemView.findViewById(R.id.musicTitle);
            durationText = itemView.findViewById(R.id.musicDuration);
            categoryText = itemView.findViewById(R.id.musicCategory);
            playButton = itemView.findViewById(R.id.musicPlayButton);

            // The light font is loaded again for every view holder created and stored in the
            // adapter's field.
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            categoryText.setTypeface(lightTypeface);
        }
    }

    public MusicAdapter(List musics, Context context, RecyclerView recyclerView) {
        this.musics = musics;
        this.context = context;
        this.databaseHelper = new DatabaseHelper(context);
        this.recyclerView = recyclerView;

        // Paging needs this layout manager; with any other one the listener is never attached and
        // onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // lastVisibleItem holds the total item count and firstVisibleItem the last
                    // visible position. With 20 items and last visible position 14, 20 > 14 + 6 is
                    // false, so loading starts; at position 13, 20 > 19 holds and the method
                    // returns.
                    lastVisibleItem = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // Ask for more items once the end of the list is within the threshold
                    if (loadingMore || (lastVisibleItem > (firstVisibleItem + visibleThreshold)))
                        return;
                    if (loadMoreListener != null) {
                        loadMoreListener.onLoadMore();
                    }
                    // The flag is set even when no listener is present, and it blocks every
                    // further request until resetLoadingMore clears it.
                    loadingMore = true;
                }
            });
        }
    }

    private File getMusicImageFile(String fileName) {
        // getDir creates the private directory when missing; images are stored under
        // catId_fileName, matching the name built in bindMusic.
        File directory = context.getDir("musics_image", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return new File(directory, fileName);
    }

    public void bindMusic(final MusicViewHolder holder, final int position) {
        selectedMusic = (Music) musics.get(position);

        holder.titleText.setText(selectedMusic.getName());
        holder.titleText.setSelected(true);
        holder.durationText.setText(selectedMusic.getDuration());
        // catId is a 1-based index into categoryNames, so "1" maps to element 0. A
        // non-numeric id throws NumberFormatException, and an id outside the array throws
        // ArrayIndexOutOfBoundsException.
        holder.categoryText.setText(Category.categoryNames[Integer.parseInt(selectedMusic.getCatId()) - 1]);

        // Covers are read from local files without disk caching, though the memory cache may still
        // serve them, and are drawn with 25-pixel rounded corners and a 300 ms cross-fade.
        Glide.with(context)
                .load(getMusicImageFile(selectedMusic.getCatId() + "_" + selectedMusic.getFileName()).getAbsolutePath())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .transform(new RoundedCorners(25))
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(holder.coverView);

        holder.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMusic = (Music) musics.get(position);

                // Positions recorded on another tab do not refer to this list, so switching to tab
                // 1 clears the current index and id before the checks below.
                if (MyGym_SimpleTrainingActivity.selectedTabIndex != 1) {
                    MyGym_SimpleTrainingActivity.currentTrackIndex = -1;
                    MyGym_SimpleTrainingActivity.currentMusicId = "-1";
                    MyGym_SimpleTrainingActivity.selectedTabIndex = 1;
                }

                // With no player yet, this track is recorded as current and started through the
                // activity.
                if (MyGym_SimpleTrainingActivity.mediaPlayer == null) {
                    MyGym_SimpleTrainingActivity.currentTrackIndex = position;
                    MyGym_SimpleTrainingActivity.currentMusicId = selectedMusic.getMusicId();
                    MyGym_SimpleTrainingActivity.playPauseView.setPlaying(false);
                    ((MyGym_SimpleTrainingActivity) context).playMusic(musics, selectedMusic.getCatId() + "_" + selectedMusic.getFileName());
                    ((MyGym_SimpleTrainingActivity) context).refreshBothFragments();
                } else if (MyGym_SimpleTrainingActivity.mediaPlayer.isPlaying() &&
                        MyGym_SimpleTrainingActivity.currentTrackIndex == position) {
                    // Tapping the track that is already playing stops it and starts it again
                    // through playMusic, instead of pausing it.
                    MyGym_SimpleTrainingActivity.mediaPlayer.stop();
                    ((MyGym_SimpleTrainingActivity) context).playMusic(musics, selectedMusic.getCatId() + "_" + selectedMusic.getFileName());
                    ((MyGym_SimpleTrainingActivity) context).refreshBothFragments();
                } else if (!MyGym_SimpleTrainingActivity.mediaPlayer.isPlaying() &&
                        MyGym_SimpleTrainingActivity.currentTrackIndex == position) {
                    // The same track while paused resumes the existing player in place.
                    MyGym_SimpleTrainingActivity.playPauseView.setPlaying(false);
                    MyGym_SimpleTrainingActivity.mediaPlayer.start();
                    ((MyGym_SimpleTrainingActivity) context).setAlbumArtVisible(true);
                    ((MyGym_SimpleTrainingActivity) context).refreshBothFragments();
                } else if (MyGym_SimpleTrainingActivity.currentTrackIndex != position) {
                    // A different track stops the current one, records the new index and id, then
                    // plays the new file.
                    MyGym_SimpleTrainingActivity.mediaPlayer.stop();
                    MyGym_SimpleTrainingActivity.currentTrackIndex = position;
                    MyGym_SimpleTrainingActivity.currentMusicId = selectedMusic.getMusicId();
                    MyGym_SimpleTrainingActivity.playPauseView.setPlaying(false);
                    ((MyGym_SimpleTrainingActivity) context).playMusic(musics, selectedMusic.getCatId() + "_" + selectedMusic.getFileName());
                    ((MyGym_SimpleTrainingActivity) context).refreshBothFragments();
                }

                // After one second the sliding panel is collapsed; the Handler posts to the looper
                // of the thread running this click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyGym_SimpleTrainingActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }, 1000);
            }
        });

        // Debug logs of the shared current index and this row's position.
        Timber.tag("playedPos11").d("" + MyGym_SimpleTrainingActivity.currentTrackIndex);
        Timber.tag("playedPos12").d("" + position);

        // Both sides of & are evaluated; the highlight needs the shared current id to equal this
        // row's music id and tab 1 to be selected.
        if (MyGym_SimpleTrainingActivity.currentMusicId.equals(((Music) musics.get(position)).getMusicId()) &
                (MyGym_SimpleTrainingActivity.selectedTabIndex == 1)) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.musicPlaying));

            if (MyGym_SimpleTrainingActivity.mediaPlayer != null) {
                if (MyGym_SimpleTrainingActivity.mediaPlayer.isPlaying()) {
                    // A custom ImageViewTarget puts the loaded indicator drawable on playIcon and
                    // requests layout so the icon is measured again.
                    Glide.with(context)
                            .load(R.drawable.playing_indicator)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(new ImageViewTarget(holder.playIcon) {
                                @Override
                                protected void setResource(Object resource) {
                                    showDrawable((Drawable) resource);
                                }

                                protected void showDrawable(Drawable drawable) {
                                    holder.playIcon.setImageDrawable(drawable);
                                    holder.playIcon.requestLayout();
                                }
                            });
                } else {
                    // Clearing the icon with resource 0 matters because a recycled row may still
                    // hold the indicator from another track.
                    holder.playIcon.setImageResource(0);
                }
            } else {
                holder.playIcon.setImageResource(0);
            }
        } else {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.musicTitle));
            holder.playIcon.setImageResource(0);
        }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.music_item, parent, false);
        return new MusicViewHolder(view);
    }

    /**
     * Call after new items are appended so the scroll listener can request the next page.
     */
    public void resetLoadingMore() {
        loadingMore = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMusic((MusicViewHolder) holder, position);
    }
}
