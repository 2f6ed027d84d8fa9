/*
 * Shows the tracks of the current playlist, lets the user remove or drag-reorder them, starts
 * playback on tap, and signals when scrolling nears the end so more items can be loaded. The
 * constructor attaches a scroll listener that matches the RecyclerView's layout manager type. It
 * also opens a DatabaseHelper and reads the stored tracks for MusicActivity.playlistId. Binding
 * reads static state in MusicActivity and PlaylistFragment: reorder mode, play mode, the playlist
 * fragment and the media items, so these must be set before the list is shown. Removal changes the
 * database before the in-memory list. Drag starts through the DragStartListener, and the resulting
 * moves arrive through onItemMove.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.MotionEventCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import app.music.PlaylistFragment;
import app.music.MusicFragment;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import app.database.DatabaseHelper;

import dm.audiostreamer.MediaMetaData;

import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Music;

import app.touch.DragStartListener;
import app.touch.ItemTouchAdapter;
import app.listeners.LoadMoreListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import timber.log.Timber;

public class MusicListAdapter extends RecyclerView.Adapter implements ItemTouchAdapter {

    /**
     * The caller's list, changed in place by removeMusic and onItemMove.
     */
    List musics;
    Context context;
    int selectedPosition = -1;
    private Typeface typeface;
    private Music currentMusic;
    private LoadMoreListener loadMoreListener;
    /**
     * Set to true when a load-more request fires, and it stays true until resetLoading. Each
     * crossing of the threshold therefore fires one request, and none fire after that until the
     * caller resets the flag.
     */
    private boolean loading;
    /**
     * Load more fires once the last visible index plus this threshold reaches the item count; with
     * 30 items, it fires when index 24 becomes visible (24 + 6 = 30).
     */
    private int visibleThreshold = 6;
    private int lastVisibleItem, totalItemCount;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;
    private DatabaseHelper musicStore;
    /**
     * Playlist entries read from the database at construction time for MusicActivity.playlistId.
     */
    private List cachedMusics = new ArrayList<>();
    private final DragStartListener dragListener;
    private RecyclerView recyclerView;

    public MusicListAdapter(List musics, Context context, RecyclerView recyclerView, DragStartListener dragListener) {
        this.musics = musics;
        this.context = context;
        this.dragListener = dragListener;
        this.recyclerView = recyclerView;

        musicStore = new DatabaseHelper(context);

        // Only the two wrap-content layout managers get a scroll listener; with any other manager,
        // load more never fires.
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {
            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();

                    // The flag is set even when no listener is registered, so a listener added
                    // later still needs resetLoading before it is called.
                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        } else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {
            gridLayoutManager = (WrapContentGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    super.onScrolled(rv, dx, dy);

                    totalItemCount = gridLayoutManager.getItemCount();
                    lastVisibleItem = gridLayoutManager.findLastVisibleItemPosition();

                    if (!loading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loading = true;
                    }
                }
            });
        }

        cachedMusics = musicStore.getMusics(MusicActivity.playlistId);
    }

    /**
     * Cover images live in the app-private directory "musics_image". The returned File points
     * there whether or not the image exists.
     */
    private File coverFile(String name) {
        File dir = context.getDir("musics_image", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    @Override
    public MusicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.music_list_item, parent, false);
        return new MusicViewHolder(view);
    }

    public void bindMusic(final MusicViewHolder holder, final int position) {
        currentMusic = (Music) musics.get(position);

        holder.titleText.setText(currentMusic.getName());
        holder.titleText.setSelected(true);
        holder.durationText.setText(currentMusic.getDuration());
        // Category ids are one-based, so "1" selects catNames[0]. A non-numeric id throws
        // NumberFormatException, and an id larger than the array length throws an index exception.
        holder.categoryText.setText(MusicFragment.catNames[Integer.parseInt(currentMusic.getCatId()) - 1]);

        // The cover file name is the category id, an underscore, then the file name, so category 2
        // with "a.mp3" gives "2_a.mp3". Disk caching is off since the file is already local.
        // Corners are rounded with radius 25, a tenth-size thumbnail loads first, and a 300 ms
        // crossfade follows.
        Glide.with(context)
                .load(coverFile(currentMusic.getCatId() + "_" + currentMusic.getFileName()).getAbsolutePath())
                .apply(new RequestOptions()
                        .transform(new RoundedCorners(25))
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(false))
                .thumbnail(0.1f)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(holder.coverImage);

        // The menu icon, and what it does on touch, depend on PlaylistFragment.reorderMode: a remove icon
        // when it is off, a drag handle when it is on.
        if (!PlaylistFragment.reorderMode) {
            holder.menuImage.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.remove_icon));
        } else {
            holder.menuImage.setImageResource(R.drawable.drag_icon);
        }

        // Returning false leaves the event to the view, so a tap still reaches the click listener
        // below. In reorder mode, pressing the handle starts a drag immediately instead of waiting
        // for a long press.
        holder.menuImage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN && PlaylistFragment.reorderMode) {
                    dragListener.onStartDrag(holder);
                }
                return false;
            }
        });

        holder.menuImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than taken from bind time, so removal
                // targets the row's current index after earlier moves or removals. NO_POSITION
                // means the row is no longer laid out, and the click is ignored.
                int adapterPosition = holder.getAdapterPosition();
                if (adapterPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                // removeMusic reads its id from currentMusic, so currentMusic must be set to the
                // clicked item first.
                currentMusic = (Music) musics.get(adapterPosition);
                removeMusic(adapterPosition);
            }
        });

        holder.actionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback starts only when the last entry of the list is non-null; otherwise the
                // tap does nothing.
                if (musics.get(musics.size() - 1) != null) {
                    // Outside mode 3, the playlist fragment plays from the row's current position,
                    // then mode switches to 3 and the selected index is cleared. In mode 3, the
                    // song comes from MusicActivity.mediaItems at the position captured at bind
                    // time.
                    if (MusicActivity.mode != 3) {
                        Timber.tag("reloadListOfSongs").d("reloadListOfSongs1");
                        MusicActivity.playlistFragment.playMusic(holder.getAdapterPosition());
                        MusicActivity.mode = 3;
                        MusicActivity.selectedIndex = -1;
                    } else {
                        Timber.tag("reloadListOfSongs").d("reloadListOfSongs2");
                        ((MusicActivity) context).playSong((MediaMetaData) MusicActivity.mediaItems.get(position));
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return musics.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMusic((MusicViewHolder) holder, position);
    }

    /**
     * Acts on currentMusic, not on the item at position, so callers must set currentMusic first,
     * as the menu click does. The playlist row is deleted and the track's playlist reset to 0
     * before the item leaves the list. notifyDataSetChanged then rebinds every row, which also
     * refreshes the positions the listeners captured. In mode 3, the player's media list is
     * reloaded too.
     */
    public void removeMusic(int position) {
        musicStore.deletePlaylistItem(Integer.parseInt(currentMusic.getMusicId()));
        musicStore.updateMusicPlaylist(currentMusic.getMusicId(), 0);
        musics.remove(position);

        if (musics.isEmpty()) {
            MusicActivity.playlistFragment.updateEmptyState();
        }

        notifyDataSetChanged();

        if (MusicActivity.mode == 3) {
            MusicActivity.playlistFragment.reloadMediaList();
        }
    }

    /**
     * Clears the flag so the next scroll past the threshold can request another page.
     */
    public void resetLoading() {
        loading = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    @Override
    public void onItemDismiss(int fromPosition, int toPosition) {
        // No action needed
    }

    /**
     * Marks the order as changed for PlaylistFragment, then moves the item by removing and
     * reinserting it. Moving from 1 to 3 in [A,B,C,D] gives [A,C,D,B]. The move is applied even
     * though the method returns false.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        PlaylistFragment.orderChanged = true;
        Music musicItem = (Music) musics.remove(fromPosition);
        musics.add(toPosition, musicItem);
        notifyItemMoved(fromPosition, toPosition);
        return false;
    }

    public class MusicViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView durationText;
        private TextView categoryText;
        private ImageView coverImage;
        private ImageView menuImage;
        private LinearLayout actionLayout;

        public MusicViewHolder(View itemView) {
            super(itemView);

            coverImage = itemView.findViewById(R.id.musicCover);
            menuImage = itemView.findViewById(R.id.musicHandle);
            titleText = itemView.findViewById(R.id.musicName);
            durationText = itemView.findViewById(R.id.musicDuration);
            categoryText = itemView.findViewById(R.id.musicCategory);
            actionLayout = itemView.findViewById(R.id.musicItemLayout);

            // The font is loaded again for each holder created and stored in the adapter-wide
            // field; only the category text uses it.
            typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            categoryText.setTypeface(typeface);
        }
    }
}
