/*
 * Shows a track list with cover art, name, duration and an optional category label, and drives
 * playback through static state on MyGym_SimpleTrainingActivity when a row is tapped. A scroll
 * listener installed in the constructor asks a LoadMoreListener for more tracks near the end of
 * the list. It then blocks further requests until resetLoadingMore is called. bindMusic sets the
 * shared currentMusic field, loads the cover from app-private storage with Glide, wires the tap
 * handler, and highlights the row whose id matches the activity's currentMusicId while tab 0 is
 * selected. The context must be that activity for the casts in the tap handler.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.DatabaseHelper;
import app.listeners.LoadMoreListener;
import app.music.MusicFragment;
import app.res.ColorIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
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

public class MusicAdapter3 extends RecyclerView.Adapter<MusicAdapter3.MusicViewHolder> {

    List musics;
    Context context;
    private Music currentMusic;
    private Typeface faTypeface;
    int selectedPosition = -1;

    // مدیریت بارگذاری بیشتر
    private LoadMoreListener loadMoreListener;
    /**
     * True from the moment a load is requested until resetLoadingMore runs, which keeps each
     * scroll event from firing another request.
     */
    private boolean loadingMore;
    /**
     * Number of rows from the end of the list at which a load is requested.
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, firstVisibleItem;
    private RecyclerView recyclerView;
    private WrapContentLinearLayoutManager layoutManager;
    private DatabaseHelper dbHelper;

    public MusicAdapter3(List musics, Context context, RecyclerView recyclerView) {
        this.musics = musics;
        this.context = context;
        this.dbHelper = new DatabaseHelper(context);
        this.recyclerView = recyclerView;

        // Paging works only with this layout manager; with any other, no scroll listener is added
        // and onLoadMore is never called.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            layoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);
                    // Despite the names, lastVisibleItem receives the total item count and
                    // firstVisibleItem the last visible position.
                    lastVisibleItem = layoutManager.getItemCount();
                    firstVisibleItem = layoutManager.findLastVisibleItemPosition();

                    // بررسی اینکه آیا دیگر آیتم‌ها در حال بارگذاری نیستند و آیا بیشتر از آستانه تعریف شده اسکرول شده‌اید
                    if (!loadingMore && lastVisibleItem <= firstVisibleItem + visibleThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is attached, so a listener added later gets no
                        // call until resetLoadingMore runs.
                        loadingMore = true;
                    }
                }
            });
        }
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage, equalizerView;
        private TextView titleText, categoryText, durationText;
        private LinearLayout itemLayout;

        public MusicViewHolder(View view) {
            super(view);
            coverImage = view.findViewById(R.id.img_musicItem);
            titleText = view.findViewById(R.id.txt_musicItem);
            categoryText = view.findViewById(R.id.cat_musicItem);
            durationText = view.findViewById(R.id.dur_musicItem);
            itemLayout = view.findViewById(R.id.lin_musicItem);
            equalizerView = view.findViewById(R.id.img_equalizer);

            // The font is loaded again for every holder created and stored in the shared adapter
            // field; only categoryText uses it.
            faTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            categoryText.setTypeface(faTypeface);
        }
    }

    public void bindMusic(MusicViewHolder holder, int position) {
        // currentMusic holds the row being bound; the click handler re-reads it by position
        // because the field changes with every bind.
        currentMusic = (Music) musics.get(position);

        holder.titleText.setText(currentMusic.getName());
        holder.titleText.setSelected(true);
        holder.durationText.setText(currentMusic.getDuration());

        // The label appears only when the fragment's current category id is "1". The track's catId
        // counts from 1 and indexes catNames, so catId "3" shows catNames[2]. A non-numeric catId
        // throws NumberFormatException.
        if (MusicFragment.currentCat.getCatId().equals("1")) {
            holder.categoryText.setText(MusicFragment.catNames[Integer.parseInt(currentMusic.getCatId()) - 1]);
        } else {
            holder.categoryText.setText("");
        }


        // Glide writes nothing to its disk cache for these covers, keeps them in memory cache and
        // rounds corners with radius 25.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .transform(new RoundedCorners(25));

        // The cover file is named catId, underscore, fileName inside the musics_image directory;
        // for catId "3" and fileName "a" that is "3_a". The same key is passed to playMusic.
        Glide.with(context)
                .load(getImageFile(currentMusic.getCatId() + "_" + currentMusic.getFileName()).getAbsolutePath())
                .apply(options)
                .into(holder.coverImage);


        holder.itemLayout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        currentMusic = (Music) musics.get(position);
                        // Coming from another tab resets the track index to -1 and the id to "-1".
                        // The checks below then treat the tap as a new track, since -1 never
                        // equals a row position.
                        if (MyGym_SimpleTrainingActivity.selectedTabIndex != 0) {
                            MyGym_SimpleTrainingActivity.currentTrackIndex = -1;
                            MyGym_SimpleTrainingActivity.currentMusicId = "-1";
                            MyGym_SimpleTrainingActivity.selectedTabIndex = 0;
                        }

                        // No player exists yet: record this row as current and start it.
                        if (MyGym_SimpleTrainingActivity.mediaPlayer == null) {
                            MyGym_SimpleTrainingActivity.currentTrackIndex = position;
                            MyGym_SimpleTrainingActivity.currentMusicId = currentMusic.getMusicId();
                            MyGym_SimpleTrainingActivity.playPauseView.setPlaying(false);
                            ((MyGym_SimpleTrainingActivity) context).playMusic(musics, currentMusic.getCatId() + "_" + currentMusic.getFileName());
                            ((MyGym_SimpleTrainingActivity) context).refreshBothFragments();

                        } else if (MyGym_SimpleTrainingActivity.mediaPlayer.isPlaying() && MyGym_SimpleTrainingActivity.currentTrackIndex == position) {
                            // Tapping the row that is playing stops the player and calls playMusic
                            // again for the same file.
                            MyGym_SimpleTrainingActivity.mediaPlayer.stop();
                            MyGym_SimpleTrainingActivity.currentMusicId = currentMusic.getMusicId();
                            ((MyGym_SimpleTrainingActivity) context).playMusic(musics, currentMusic.getCatId() + "_" + currentMusic.getFileName());
                            ((MyGym_SimpleTrainingActivity) context).refreshBothFragments();

                        } else if (!MyGym_SimpleTrainingActivity.mediaPlayer.isPlaying() && MyGym_SimpleTrainingActivity.currentTrackIndex == position) {
                            // Paused on this row: resume in place with start() instead of
                            // reloading, and show the album art.
                            MyGym_SimpleTrainingActivity.playPauseView.setPlaying(false);
                            MyGym_SimpleTrainingActivity.mediaPlayer.start();
                            MyGym_SimpleTrainingActivity.currentMusicId = ((Music) musics.get(position)).getMusicId();
                            ((MyGym_SimpleTrainingActivity) context).setAlbumArtVisible(true);
                            ((MyGym_SimpleTrainingActivity) context).refreshBothFragments();

                        } else if (MyGym_SimpleTrainingActivity.currentTrackIndex != position) {
                            // A different row: stop the current player, then record the new index
                            // and id before playMusic starts the new file.
                            MyGym_SimpleTrainingActivity.mediaPlayer.stop();
                            MyGym_SimpleTrainingActivity.currentTrackIndex = position;
                            MyGym_SimpleTrainingActivity.currentMusicId = currentMusic.getMusicId();
                            MyGym_SimpleTrainingActivity.playPauseView.setPlaying(false);
                            ((MyGym_SimpleTrainingActivity) context).playMusic(musics, currentMusic.getCatId() + "_" + currentMusic.getFileName());
                            ((MyGym_SimpleTrainingActivity) context).refreshBothFragments();

                        }

                        // Delay and collapse the sliding panel
                        new android.os.Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs about one second after the tap, through a Handler bound to
                                // the thread that handled the click.
                                MyGym_SimpleTrainingActivity.slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                            }
                        }, 1000);

                    }
                });


        // Debug logs of the selected tab and of the current versus this row's music id.
        Timber.tag("playingCat12").d(MyGym_SimpleTrainingActivity.selectedTabIndex + "");
        Timber.tag("playingCat13").d(MyGym_SimpleTrainingActivity.currentMusicId + "  " + ((Music) musics.get(position)).getMusicId());

        // Highlights only when this row's id matches currentMusicId and tab 0 is selected; the &
        // operator evaluates both sides.
        if (MyGym_SimpleTrainingActivity.currentMusicId.equals(((Music) musics.get(position)).getMusicId()) & MyGym_SimpleTrainingActivity.selectedTabIndex == 0) {
            holder.titleText.setTextColor(context.getResources().getColor(R.color.green));

            Timber.tag("playingCat14").d(MyGym_SimpleTrainingActivity.currentMusicId + "");
            // The equalizer animation shows only while the player is playing; a paused or missing
            // player keeps the green title but clears the icon.
            if (MyGym_SimpleTrainingActivity.mediaPlayer != null) {
                if (MyGym_SimpleTrainingActivity.mediaPlayer.isPlaying()) {
                    Glide.with(context)
                            .load(R.drawable.musicplaying)
                            .transition(DrawableTransitionOptions.withCrossFade(300))
                            .into(new ImageViewTarget(holder.equalizerView) {
                                // The custom target casts the loaded resource to Drawable, sets it
                                // directly and requests layout so the view sizes itself to it.
                                @Override
                                protected void setResource(Object cover) {
                                    setCover((Drawable) cover);
                                }

                                protected void setCover(Drawable cover) {
                                    holder.equalizerView.setImageDrawable(cover);
                                    holder.equalizerView.requestLayout();

                                }
                            });
                } else {
                    holder.equalizerView.setImageResource(0);
                }
            } else holder.equalizerView.setImageResource(0);
        } else {
            // Rows that do not match are reset to white with no icon, which clears leftovers on
            // recycled holders.
            holder.titleText.setTextColor(context.getResources().getColor(R.color.white));
            holder.equalizerView.setImageResource(0);
        }
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // Inflates with the adapter's context rather than the parent's.
        View view = LayoutInflater.from(context).inflate(R.layout.v2_item_musiclist, viewGroup, false);
        return new MusicViewHolder(view);
    }

    /**
     * Whoever handles onLoadMore must call this once new items are added, or no further loads are
     * requested.
     */
    public void resetLoadingMore() {
        this.loadingMore = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    @Override
    public int getItemCount() {
        return musics.size();
    }

    @Override
    public void onBindViewHolder(MusicViewHolder holder, int position) {
        bindMusic(holder, position);
    }

    /**
     * Returns a File under the app-private "musics_image" directory, creating the directory if
     * missing; the file itself may not exist.
     */
    private File getImageFile(String imageName) {
        File musicDir = context.getDir("musics_image", Context.MODE_PRIVATE);
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        return new File(musicDir, imageName);
    }


}
