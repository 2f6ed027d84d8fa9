/*
 * Shows saved tracks as rows whose cover images come from app-private files. More rows are paged
 * in through a LoadMoreListener, as in MusicAdapter4, but with a threshold of 6. Each row's plus
 * button adds the track to the playlist through DatabaseHelper, its more button opens a delete
 * dialog, and its play area starts playback through MusicActivity's static state with list type 2.
 * Deleting removes the audio file from the private musics directory, the track's database rows and
 * possibly its category, then drops it from items. currentMusic and selectedMusic are shared
 * fields that the click handlers set just before calling the methods that read them.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import dm.audiostreamer.MediaMetaData;

import app.database.DatabaseHelper;
import app.listeners.LoadMoreListener;
import app.music.MusicFragment;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import ir.rensazo.gymShowAthlete.Activities.MusicActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.Classes.WrapContentLinearLayoutManager;
import ir.rensazo.gymShowAthlete.Model.Music;

import java.io.File;
import java.util.List;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import timber.log.Timber;

public class PlaylistAdapter extends RecyclerView.Adapter {

    /**
     * The play and delete paths cast or route through MusicActivity, so this must be that
     * activity.
     */
    Context context;

    private RecyclerView recyclerView;
    private Typeface boldTypeface;
    private Typeface lightTypeface;






    private DatabaseHelper database;

    /**
     * Kept by reference; the delete dialog removes tracks from this same list.
     */
    List items;
    private int firstVisiblePosition, lastVisiblePosition;
    private boolean loadingMore;
    private LoadMoreListener loadMoreListener;
    /**
     * With 30 items the next page is requested once the last visible index reaches 24, since 30 <=
     * 24 + 6.
     */
    private int prefetchThreshold = 6;
    private WrapContentLinearLayoutManager linearLayoutManager;
    private WrapContentGridLayoutManager gridLayoutManager;


    /**
     * Set by the more button before showDeleteDialog, which reads selectedMusic for both its
     * message and the removal.
     */
    int selectedIndex = -1;
    Music selectedMusic;
    //---------------- Dialog --------------------------//

    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;
    private TextView confirmButton, cancelButton, titleView, messageView;
    /**
     * Overwritten on each bind and by the click handlers; addToPlaylist reads it, so callers set
     * it to the row's track first.
     */
    private Music currentMusic;

    //---------------- Dialog End --------------------------//



    public PlaylistAdapter(List items, Context context, RecyclerView recyclerView) {
        // The layout manager must be set before construction; only the two wrap-content types get
        // a paging listener.
        this.items = items;
        this.context = context;
        this.database = new DatabaseHelper(context);
        this.recyclerView = recyclerView;
        this.boldTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        // ask for more items once the end of the list comes near
        if (recyclerView.getLayoutManager() instanceof WrapContentLinearLayoutManager) {

            linearLayoutManager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisiblePosition = linearLayoutManager.getItemCount();
                    lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    if (!loadingMore &&
                            firstVisiblePosition <= lastVisiblePosition + prefetchThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        // Set even with no listener, so resetLoadingMore must run before any
                        // further page is requested.
                        loadingMore = true;
                    }
                }
            });


        } else if (recyclerView.getLayoutManager() instanceof WrapContentGridLayoutManager) {

            gridLayoutManager = (WrapContentGridLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    firstVisiblePosition = gridLayoutManager.getItemCount();
                    lastVisiblePosition = gridLayoutManager.findLastVisibleItemPosition();
                    if (!loadingMore &&
                            firstVisiblePosition <= lastVisiblePosition + prefetchThreshold) {
                        if (loadMoreListener != null) {
                            loadMoreListener.onLoadMore();
                        }
                        loadingMore = true;
                    }
                }
            });
        }

    }

    /**
     * getDir returns the private musics_image directory, and the file is resolved inside it by the
     * given name.
     */
    private File getMusicImageFile(String fileName) {
        File musicDir = context.getDir("musics_image", Context.MODE_PRIVATE);
        if (!musicDir.exists()) {
            musicDir.mkdirs();
        }
        return new File(musicDir, fileName);
    }

    /**
     * Inserts currentMusic and, only if the insert succeeds, sets its playlist flag to 1 in the
     * database and on the row. The row is then rebound, which hides its plus button. A failed
     * insert changes nothing.
     */
    public void addToPlaylist(int position) {

        if (database.insertMusic(currentMusic)) {
            database.updateMusicPlaylist(currentMusic.getMusicId(), 1);
            ((Music) items.get(position)).setPlaylist("1");
            notifyItemChanged(position);
        }
    }

    /**
     * The owner must call this after each page arrives, or no further page is requested.
     */
    public void resetLoadingMore() {
        loadingMore = false;
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Every row uses playlist_item2; there is no spinner view type, so items must hold no null
     * entry when a row is bound.
     */
    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.playlist_item2, parent, false);
        return new PlaylistViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder only creates PlaylistViewHolder.
        bindViewHolder((PlaylistViewHolder) holder, position);
    }



    public void bindViewHolder(PlaylistViewHolder holder, final int position) {
        currentMusic = (Music) items.get(position);
        holder.nameText.setText(currentMusic.getName());
        holder.nameText.setSelected(true);
        holder.durationText.setText(currentMusic.getDuration());
        // When the current category id is "1", the label is catNames at the track's catId minus
        // one, so catId "2" shows catNames[1]; otherwise it is cleared.
        if (MusicFragment.currentCat.getCatId().equals("1")) {
            holder.categoryText.setText(MusicFragment.catNames[Integer.parseInt(currentMusic.getCatId()) - 1]);
        } else {
            holder.categoryText.setText("");
        }

        // Check if the track is already in the playlist and hide the plus button if it is
        if (currentMusic.getPlaylist().equals("1")) {
            // INVISIBLE keeps the button's space, so the row layout does not shift.
            holder.playlistButton.setVisibility(View.INVISIBLE);
            holder.playlistButton.setEnabled(false);
        } else {
            holder.playlistButton.setVisibility(View.VISIBLE);
            holder.playlistButton.setEnabled(true);
        }

        // Cover files are named catId, underscore, file name, so catId "2" and fileName "x" give
        // musics_image/2_x.
        File musicImageFile = getMusicImageFile(currentMusic.getCatId()+"_"+currentMusic.getFileName());
        String musicImage = musicImageFile.getAbsolutePath();

        // The local file loads with no disk cache, memory cache allowed, 25 px rounded corners, a
        // tenth-size thumbnail first and a 300 ms cross-fade.
        RequestOptions imgOption = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .transform(new RoundedCorners(25));

        Glide.with(context)
                .load(musicImage)
                .apply(imgOption)
                .thumbnail(0.1f)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .into(holder.coverImage);


        holder.moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentMusic = (Music) items.get(position);
                selectedMusic = currentMusic;
                selectedIndex = position;
                // Closes any dialog still open from an earlier tap before the new one is built.
                if (dialog != null)
                    dialog.dismiss();
                showDeleteDialog(currentMusic.getCatId(), currentMusic.getFileName(), position);
            }
        });

        holder.playlistButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // currentMusic is set to this row because addToPlaylist reads that field.
                currentMusic = (Music) items.get(position);
                addToPlaylist(position);
                MusicActivity.playlistChanged = true;

            }
        });

        holder.playLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Taps do nothing while the last entry is null.
                if (items.get(items.size() - 1) == null) {


                } else {

                    // Same shared-state check as MusicAdapter4, but with list type 2 and
                    // MusicFragment's current category. A direct play requires
                    // MusicActivity.songList to match items position by position.
                    if (MusicActivity.currentListType != 2 | MusicActivity.currentCatId != Integer.parseInt(MusicFragment.currentCat.getCatId())) {
                        Timber.tag("reloadListOfSongs").d("reloadListOfSongs1");
                        MusicActivity.musicFragment.playMusicAt(position);
                        MusicActivity.currentListType = 2;
                        MusicActivity.currentCatId = Integer.parseInt(MusicFragment.currentCat.getCatId());

                    } else {
                        Timber.tag("reloadListOfSongs").d("reloadListOfSongs2");
                        ((MusicActivity) context).playSong((MediaMetaData) MusicActivity.songList.get(position));
                    }
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class PlaylistViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage, moreButton, playlistButton;
        private TextView nameText, durationText, categoryText;
        private LinearLayout playLayout;

        public PlaylistViewHolder(View view) {
            super(view);

            coverImage = view.findViewById(R.id.iv_musicCoverImage);
            moreButton = view.findViewById(R.id.iv_more);
            playlistButton = view.findViewById(R.id.iv_addToPlaylist);
            nameText = view.findViewById(R.id.tv_musicName);
            durationText = view.findViewById(R.id.tv_musicDuration);
            categoryText = view.findViewById(R.id.tv_category);
            playLayout = view.findViewById(R.id.ll_playMusic);
            lightTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
            categoryText.setTypeface(lightTypeface);
        }
    }


    /**
     * Builds a fresh right-to-left delete dialog; selectedMusic must already be set, because both
     * the message and the removal use it.
     */
    public void showDeleteDialog(final String categoryId, final String fileName, final int position) {

        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);
        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();

        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Rebinds every row while the dialog is open.
        notifyDataSetChanged();

        confirmButton = dialogView.findViewById(R.id.dialog_btn_ok);
        cancelButton = dialogView.findViewById(R.id.dialog_btn_cancel);
        titleView = dialogView.findViewById(R.id.dialog_title);
        messageView = dialogView.findViewById(R.id.dialog_message);
        titleView.setTypeface(boldTypeface);
        titleView.setText(context.getString(R.string.deleteMsg));
        messageView.setText(context.getString(R.string.containFrom) + " " + selectedMusic.getName() + " " + context.getString(R.string.delete));

        confirmButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The audio file is catId_fileName in the private musics directory; if the file is
                // missing, delete returns false and the result is ignored.
                String musicDir = context.getDir("musics", Context.MODE_PRIVATE).getAbsolutePath();
                File file = new File(musicDir, categoryId + "_" + fileName);
                file.delete();

                // Database cleanup is keyed by file name, and playlistChanged is raised only when
                // a playlist row was actually removed.
                database.deleteMusic(fileName);
                if (database.deletePlaylistItem(fileName)) {
                    MusicActivity.playlistChanged = true;
                }

                // The category list reloads only when deleteCategory reports a removal.
                if (database.deleteCategory(categoryId)) {
                    MusicActivity.musicFragment.refreshCategories();
                }



                // Removes by object equality rather than by position, then rebinds the whole list
                // because the positions after it shift.
                items.remove(selectedMusic);
                notifyDataSetChanged();
                // When list type 2 is the list currently playing, MusicFragment prepares the
                // playlist again from the shortened data.
                if (MusicActivity.currentListType == 2) {
                    MusicActivity.musicFragment.preparePlaylist();
                }
                dialog.dismiss();

            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }


}
