/*
 * Binds a list of Music items into rows of a RecyclerView, loading each row's cover image from
 * app-private storage through Glide and highlighting the row whose id matches the current track.
 * Playback state (mediaPlayer, currentTrackIndex, currentTrackId, currentRepIndex, playPauseView,
 * slidingPanel) lives in static fields of MyGym_ProTrainingActivity, which this adapter reads and
 * writes directly. Row clicks cast the context to that activity, so the adapter must be built with
 * it. When the RecyclerView uses a WrapContentLinearLayoutManager, a scroll listener fires a
 * load-more callback near the end of the list and then stays silent until resetLoading is called.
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

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Music;

import app.database.DatabaseHelper;
import app.res.ColorIds;
import app.res.ResourceIds;
import ir.rensazo.gymShowAthlete.R;
import panels.Category;
import app.listeners.LoadMoreListener;

import java.io.File;
import java.util.List;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.ImageViewTarget;
import timber.log.Timber;

public class MusicAdapter5 extends RecyclerView.Adapter {

    List musics;
    Context context;
    private Music currentMusic;
    private DatabaseHelper helper;
    private Typeface typeface;
    int playingPosition = -1;
    private WrapContentLinearLayoutManager layoutManager;
    /**
     * Set to true once load-more fires and cleared only by resetLoading, so each batch triggers at
     * most one callback.
     */
    private boolean loading;
    private RecyclerView recyclerView;
    private LoadMoreListener loadMoreListener;
    /**
     * How close the last visible row may come to the end of the list before load-more fires.
     */
    private int visibleThreshold = 6;
    private int lastVisible;
    private int firstVisible;

    public class MusicViewHolder extends RecyclerView.ViewHolder {

        private ImageView cover;
        private ImageView playIcon;
        private TextView titleView;
        private TextView durationView;
        private TextView categoryView;
        private LinearLayout itemLayout;

        public MusicViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(R.id.musicCover);
            playIcon = (ImageView) itemView.findViewById(R.id.musicPlaying);
            titleView = itemView.findViewById(R.id.musicName);
            durationView = itemView.findViewById(R.id.musicDuration);
            categoryView = itemView.findViewById(R.id.musicCategory);
            itemLayout = itemView.findViewById(R.id.musicLayout);
            // Reassigns the shared adapter field for every holder created; it relies on the
            // constructor having set context first.
            typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            categoryView.setTypeface(typeface);
        }
    }

    public MusicAdapter5(List musics, Context con, RecyclerView recyclerView) {

        this.musics = musics;
        context = con;
        helper = new DatabaseHelper(context);
        this.recyclerView = recyclerView;

        // With any other layout manager no scroll listener is added, so load-more never fires.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    // Despite the name, this holds the total item count, which is compared against
                    // the last visible position.
                    firstVisible = layoutManager.getItemCount();
                    lastVisible = layoutManager.findLastVisibleItemPosition();

                    // Example: with 20 items and last visible position 14, 20 <= 14 + 6 holds and
                    // load-more fires; at position 13, 20 <= 19 fails.
                    if (!loading && firstVisible <= (lastVisible + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // The flag is set even with no listener, so later scrolls do nothing until
                        // resetLoading.
                        loading = true;
                    }
                }
            });
        }

    }

    /**
     * Builds a path inside the app-private "musics_image" directory; it does not check that the
     * file itself exists.
     */
    private File getMusicFile(String name) {
        File musicDirectory = context.getDir("musics_image", Context.MODE_PRIVATE);
        if (!musicDirectory.exists()) {
            musicDirectory.mkdirs();
        }
        File albumCover = new File(musicDirectory, name);
        return albumCover;
    }

    public void bindView(final MusicViewHolder holder, final int position) {

        // The currentMusic field is overwritten on every bind and every click, so it only holds
        // the most recent row.
        currentMusic = (Music) musics.get(position);
        holder.titleView.setText(currentMusic.getName());
        holder.titleView.setSelected(true);
        holder.durationView.setText(currentMusic.getDuration());
        // catId is a 1-based numeric string, e.g. "3" selects categoryNames[2]; a non-numeric id
        // throws NumberFormatException.
        holder.categoryView.setText(Category.categoryNames[Integer.parseInt(currentMusic.getCatId()) - 1]);

        // The cover file name is "catId_fileName", e.g. "2" and "a.jpg" give "2_a.jpg"; the click
        // handler builds the same key for playback.
        File musicFile = getMusicFile(currentMusic.getCatId() + "_" + currentMusic.getFileName());
        // No disk caching, memory caching kept, and a 25-pixel corner radius.
        final RequestOptions options = ((RequestOptions) ((RequestOptions) new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE))
                .skipMemoryCache(false))
                .transform(new RoundedCorners(25));
        Glide.with(context).load(musicFile.getAbsolutePath()).apply(options).transition(DrawableTransitionOptions.withCrossFade(300)).into(holder.cover);

        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentMusic = (Music) musics.get(position);
                String musicFile = currentMusic.getCatId() + "_" + currentMusic.getFileName();

                // If another repetition index was active, clear the track so the branches below
                // treat this tap as a new track.
                if (currentRepIndex != 1) {
                    currentTrackIndex = -1;
                    currentTrackId = "-1";
                    currentRepIndex = 1;
                }

                // No player exists yet: record this row as the current track and start playback
                // from scratch.
                if (mediaPlayer == null) {

                    currentTrackIndex = position;
                    currentTrackId = currentMusic.getMusicId();
                    playPauseView.setPlaying(false);
                    ((MyGym_ProTrainingActivity) context).startMusicPlayback(musics, musicFile);
                    ((MyGym_ProTrainingActivity) context).resumeAll();

                } else {

                    // Tapping the row that is already playing stops it and starts the same track
                    // again.
                    if (mediaPlayer.isPlaying() && currentTrackIndex == position) {

                        mediaPlayer.stop();
                        ((MyGym_ProTrainingActivity) context).startMusicPlayback(musics, musicFile);
                        ((MyGym_ProTrainingActivity) context).resumeAll();

                    } else if (!mediaPlayer.isPlaying() && currentTrackIndex == position) {

                        // Same row but paused: resume the existing player without reloading the
                        // track.
                        playPauseView.setPlaying(false);
                        mediaPlayer.start();
                        ((MyGym_ProTrainingActivity) context).setMusicPlaying(true);
                        ((MyGym_ProTrainingActivity) context).resumeAll();

                    } else if (currentTrackIndex != position) {

                        // A different row: stop the old track before recording and starting the
                        // new one.
                        mediaPlayer.stop();

                        currentTrackIndex = position;
                        currentTrackId = currentMusic.getMusicId();
                        playPauseView.setPlaying(false);
                        ((MyGym_ProTrainingActivity) context).startMusicPlayback(musics, musicFile);
                        ((MyGym_ProTrainingActivity) context).resumeAll();

                    }
                }

                // Collapses the sliding panel one second after the tap, posted to the current
                // thread's looper.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    }
                }, 1000);


            }
        });

        Timber.tag("playedPos11").d(currentTrackIndex + "");
        Timber.tag("playedPos12").d(position + "");

        // A row counts as playing only when its id matches currentTrackId and currentRepIndex is
        // 1; the animated icon shows only while the player is actually playing.
        if (currentTrackId.equals(((Music) musics.get(position)).getMusicId()) & currentRepIndex == 1) {

            holder.titleView.setTextColor(context.getResources().getColor(R.color.playingTitle));
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    // A custom target sets the animated drawable and requests a new layout, so the
                    // icon view is measured again.
                    Glide.with(context).load(R.drawable.playing_animation).transition(DrawableTransitionOptions.withCrossFade(300)).into(new ImageViewTarget(holder.playIcon) {
                        @Override
                        protected void setResource(Object resource) {
                            setDrawable((Drawable) resource);
                        }

                        public void setDrawable(Drawable drawable) {
                            holder.playIcon.setImageDrawable(drawable);
                            holder.playIcon.requestLayout();
                        }
                    });
                } else {
                    // Resource id 0 clears the icon, so a recycled row doesn't keep an old
                    // animation.
                    holder.playIcon.setImageResource(0);
                }
            } else {
                holder.playIcon.setImageResource(0);
            }

        } else {
            holder.titleView.setTextColor(context.getResources().getColor(R.color.defaultTitle));
            holder.playIcon.setImageResource(0);
        }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.music_item, parent, false);
        return new MusicViewHolder(view);
    }

    /**
     * Callers must call this after appending a batch; otherwise the scroll listener never fires
     * again.
     */
    public void resetLoading() {
        this.loading = false;
    }

    public void setOnLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindView((MusicViewHolder) viewHolder, position);
    }

}
