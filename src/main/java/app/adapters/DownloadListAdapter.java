/*
 * Shows a list of saved videos and downloads still in progress. A finished row has an inline
 * player; an unfinished row has a greyscale thumbnail, a play/pause control and a progress bar.
 * bindVideo fills each row and records its progress bar, play/pause view, thumbnail and download
 * id in parallel arrays indexed by list position. This lets the progress and completion callbacks
 * reach a row's views from a download id alone. initArrays must run after every change in list
 * size and before rows bind, because bindVideo writes into those arrays by position. Row actions
 * pause or resume downloads through a broadcast or the download service, delete files and database
 * rows, toggle the completed mark, and open calorie and subtitle dialogs whose subtitle choices
 * live in AppPrefs. Fields such as currentVideo, dialog and the dialog views are shared scratch
 * state, overwritten by whichever row or dialog acted last.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.TypedValue;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;
import app.database.CalorieLogDialog;
import app.database.DatabaseHelper;
import app.database.FreeSpaceChecker;
import app.database.ToastHelper;

import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.gson.Gson;

import ir.rensazo.gymShowAthlete.Activities.DownloadVideoActivity;
import ir.rensazo.gymShowAthlete.Classes.WrapContentGridLayoutManager;
import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.CustomMedia.JZMediaExo;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.Model.LanguageItem;
import ir.rensazo.gymShowAthlete.downloader.DownloadVideoService;
import ir.rensazo.gymShowAthlete.widgets.PlayPauseView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import timber.log.Timber;
import com.downloader.PRDownloader;
import com.downloader.request.DownloadRequest;

public class DownloadListAdapter extends RecyclerView.Adapter {

    /**
     * Subtitle entries last parsed by parseLanguages, replaced on every call; deleteSubtitleFiles
     * reads it right after parsing to find which files to remove.
     */
    private List languageItems;

    /**
     * Raw subtitle language JSON per list position, written in bindVideo and read by the subtitle
     * click handler, so a row's options come from its last bind.
     */
    private String[] languageStrings;

    private Context context;

    /**
     * The caller's list itself, not a copy. Statuses and progress are changed in place on its
     * items, and the delete dialog removes from it directly.
     */
    private List videos;


    private String lastProgressId = "-1";

    /**
     * Most recent percentage passed to either progress method; the matched row's bar is set from
     * this value.
     */
    private int lastProgress = 0;

    /**
     * Item the adapter is working on. bindVideo sets it for each bound row, and each click handler
     * resets it from its captured position before use. The delete confirm handler relies on it
     * still being the item whose delete icon opened the dialog.
     */
    private DownloadVideo currentVideo;

    private TextView titleView;

    private TextView messageView;

    // never assigned, so the English labels fall back to the default typeface
    private Typeface fallbackTypeface;

    /**
     * One matrix reused for every greyscale filter. Each caller sets saturation 0 and builds a new
     * ColorMatrixColorFilter from it, so rows don't share filter objects.
     */
    private ColorMatrix cm = new ColorMatrix();

    private DatabaseHelper databaseHelper;

    /**
     * Shows the calorie logging dialog for an item when its calorie icon is clicked.
     */
    private CalorieLogDialog nutritionDialogHelper = new CalorieLogDialog();

    /**
     * Reused by every dialog this adapter opens; each show method looks them up again in its own
     * inflated layout.
     */
    private Button dismissButton,deleteButton;

    private VideoViewHolder currentHolder;

    private Display display;

    /**
     * Only one dialog is tracked at a time. Each show method replaces it, and each dismiss
     * listener closes whatever dialog the field holds when clicked.
     */
    private AlertDialog dialog;
    private AlertDialog.Builder dialogBuilder;

    private Typeface persianBold;
    private Typeface persianLight;
    private Typeface persianRegular;
    private Typeface englishRegular;
    private Typeface englishLight;
    private Typeface persianUltraLight;

    /**
     * Scratch flags written for each row during binding; isFavorite is also reloaded from the
     * database by the favorite click handler.
     */
    private boolean isSaved = false;
    private boolean isFavorite = false;

    /**
     * Per-position view references, with downloadIds holding each position's download id. A
     * download id's index in downloadIds selects the matching entries in these arrays.
     */
    private PlayPauseView[] playPauseViews;
    private ProgressBar[] progressBars;
    private String[] downloadIds;

    private TextView applyButton,closeButton;

    /**
     * Options for the subtitle dialog, rebuilt by loadSubtitleOptions. The dialog's
     * LanguageAdapter receives this exact list, so it must be loaded just before
     * showSubtitleDialog.
     */
    List subtitleOptions = new ArrayList<>();
    private LanguageAdapter subtitleAdapter;

    private ImageView[] thumbViews;

    /**
     * Position of the last calorie-icon click, -1 before any; notifyCurrent rebinds that row.
     */
    private int selectedPosition = -1;

    /**
     * The parallel arrays are built only for a non-empty list. With an empty list they stay null,
     * but no row binds because getItemCount is 0, so initArrays must be called once items are
     * added. All typefaces are loaded once here and shared by every row and dialog.
     */
    public DownloadListAdapter(List videos, Context context, Display display) {

        this.videos = videos;
        this.context = context;
        this.display = display;
        databaseHelper = new DatabaseHelper(context);

        if (!videos.isEmpty()) {
            initArrays();
        }

        persianRegular = Typeface.createFromAsset(context.getAssets(),"IRANSans(FaNum).ttf");
        persianBold = Typeface.createFromAsset(context.getAssets(),"IRANSans(FaNum)_Bold.ttf");
        persianLight = Typeface.createFromAsset(context.getAssets(),"IRANSans(FaNum)_Light.ttf");
        englishRegular = Typeface.createFromAsset(context.getAssets(),"OpenSans-Regular.ttf");
        englishLight = Typeface.createFromAsset(context.getAssets(),"OpenSans-Light.ttf");
        persianUltraLight = Typeface.createFromAsset(context.getAssets(),"IRANSans(FaNum)_UltraLight.ttf");
    }


    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_download_video,
                        parent, false);
        currentHolder = new VideoViewHolder(view);
        return currentHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        VideoViewHolder videoViewHolder = (VideoViewHolder) holder;
        bindVideo(videoViewHolder, position);
    }

    @Override
    public int getItemCount() {
        // The parallel arrays must be at least this long, since bindVideo indexes them by
        // position.
        return videos.size();
    }

    /**
     * Holds the child views of one inflated row, looked up once at creation and reused each time
     * the holder is rebound to another position.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        private ImageView favoriteIcon,savedIcon, subtitleIcon;
        private LinearLayout favoriteLayout, deleteLayout,subtitleLayout,optionsLayout;
        private TextView infoLabelFirst,infoLabelSecond,infoLabelThird, infoLabelFourth, sizeView;
        private RelativeLayout rootLayout;
        private TextView titleView;
        private ImageView calorieIcon;
        private JzvdStd videoPlayer;
        private TextView durationView;
        private PlayPauseView playPauseView;
        private LinearLayout downloadedLayout;
        private LinearLayout downloadingLayout;
        private ImageView thumbView;
        private ProgressBar progressBar;


        public VideoViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.itemTitle);
            sizeView = v.findViewById(R.id.itemSize);
            durationView = v.findViewById(R.id.itemDuration);
            thumbView = v.findViewById(R.id.itemThumb);
            calorieIcon =  v.findViewById(R.id.calorieIcon);
            playPauseView = v.findViewById(R.id.playPauseView);
            progressBar = v.findViewById(R.id.downloadProgress);
            videoPlayer = v.findViewById(R.id.videoPlayer);
            downloadedLayout =  v.findViewById(R.id.downloadedLayout);
            downloadingLayout =  v.findViewById(R.id.downloadingLayout);
            rootLayout =  v.findViewById(R.id.itemRoot);
            infoLabelFirst =  v.findViewById(R.id.infoLabelFirst);
            infoLabelSecond =  v.findViewById(R.id.infoLabelSecond);
            infoLabelThird =  v.findViewById(R.id.infoLabelThird);
            infoLabelFourth =  v.findViewById(R.id.infoLabelFourth);
            favoriteLayout =  v.findViewById(R.id.favoriteLayout);
            optionsLayout =  v.findViewById(R.id.optionsLayout);
            deleteLayout =  v.findViewById(R.id.deleteLayout);
            subtitleLayout =  v.findViewById(R.id.subtitleLayout);
            savedIcon =  v.findViewById(R.id.savedIcon);
            calorieIcon =  v.findViewById(R.id.calorieIcon);
            favoriteIcon =  v.findViewById(R.id.favoriteIcon);
            subtitleIcon =  v.findViewById(R.id.subtitleIcon);
        }
    }

    /**
     * Fills the row at position in four steps. It registers the row's views in the per-position
     * arrays, reads saved and completed flags from the database, and applies the
     * language-dependent texts and typefaces. It then shows the player (status 2) or the download
     * controls. Last, it attaches click listeners that capture position. Those listeners act on
     * videos.get(position), so after a removal every row must rebind to get its new position;
     * initArrays does this through notifyDataSetChanged.
     */
    public void bindVideo(VideoViewHolder holder, final int position) {


        currentVideo = (DownloadVideo) videos.get(position);
        // These per-position arrays are sized by initArrays() from the list length. They let the
        // progress callbacks reach a row's views by download id without rebinding it.
        // Any other slot that still points to this recycled holder's views is cleared first.
        for (int i = 0; i < progressBars.length; i++) {
            if (progressBars[i] == holder.progressBar) {
                progressBars[i] = null;
                playPauseViews[i] = null;
                thumbViews[i] = null;
            }
        }
        // Registers this position's download id, so updateProgressById and the other id lookups
        // can find the row through indexOf.
        downloadIds[position] = currentVideo.getDownloadId();
        progressBars[position] = holder.progressBar;
        playPauseViews[position] = holder.playPauseView;
        thumbViews[position] = holder.thumbView;
        languageStrings[position] = currentVideo.getItemLngs();

        // Combines the three ids with + and parses the result as an int key. With string ids "3",
        // "12" and "7" the text is "3127" and the key is 3127. Text that isn't a valid int, or
        // exceeds the int range, gives 0.
        int theItemId = parseIntOrZero(currentVideo.getChannelId()+currentVideo.getPackageId()+currentVideo.getItemId());
        // Saved flag comes from the log table keyed by the combined number and picks the calorie
        // icon below.
        isSaved = this.databaseHelper.hasTvLog(theItemId);

        // Completed flag is keyed by the three separate ids, unlike the saved flag above.
        isFavorite = this.databaseHelper.isItemCompleted(currentVideo.getChannelId(), currentVideo.getPackageId(),
                currentVideo.getItemId());

        if(isSaved){
            holder.calorieIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.calorie_logged));
        }else{
            holder.calorieIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.calorie_not_logged));
        }
        holder.savedIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.item_saved));

        holder.subtitleIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.subtitle));
        // The subtitle icon and its label are dimmed to half opacity when the JSON is empty, "[]"
        // or "null", the same three values loadSubtitleOptions treats as having no subtitles.
        if(!languageStrings[position].equals("") & !languageStrings[position].equals("[]") & !languageStrings[position].equals("null")){
            holder.subtitleIcon.setAlpha(1.0f);
            holder.infoLabelFourth.setAlpha(1.0f);
        }else{
            holder.subtitleIcon.setAlpha(0.5f);
            holder.infoLabelFourth.setAlpha(0.5f);
        }

        if(isFavorite){
            holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_on));
        }else{
            holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_off));
        }

        // The preference picks right-to-left layout with the Fa resources and persian typefaces,
        // or left-to-right with the En ones. Both branches set the same views, so a recycled row
        // keeps nothing from its previous language.
        if (AppPrefs.peekInstance().getGymshowtvFa()) {

            holder.rootLayout.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_RTL);

            holder.titleView.setText(currentVideo.getItemName());
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.titleSizeFa));

            holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.infoSizeFa));
            holder.durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.infoSizeFa));

            holder.titleView.setTypeface(persianRegular);
            holder.sizeView.setTypeface(persianLight);
            holder.durationView.setTypeface(persianLight);

            holder.infoLabelFirst.setTypeface(persianUltraLight);
            holder.infoLabelSecond.setTypeface(persianUltraLight);
            holder.infoLabelThird.setTypeface(persianUltraLight);
            holder.infoLabelFourth.setTypeface(persianUltraLight);

            holder.infoLabelFirst.setText(context.getString(R.string.infoLabelFirstFa));
            holder.infoLabelSecond.setText(context.getString(R.string.infoLabelSecondFa));
            holder.infoLabelThird.setText(context.getString(R.string.infoLabelThirdFa));
            holder.infoLabelFourth.setText(context.getString(R.string.infoLabelFourthFa));

            // Size is shown in whole text as label, space, value and "Mb"; an item size of 120
            // becomes the label followed by "120Mb".
            String sizeTxt = "" + context.getString(R.string.sizeLabelFa) + " " + currentVideo.getItemSize() + "Mb";
            String durationTxt = "" + context.getString(R.string.durationLabelFa) + " " + currentVideo.getItemDuration();
            holder.sizeView.setText(sizeTxt);
            holder.durationView.setText(durationTxt);



        }else{

            holder.rootLayout.setLayoutDirection(RelativeLayout.LAYOUT_DIRECTION_LTR);

            holder.titleView.setText(currentVideo.getItemNameEn());
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.titleSizeEn));

            holder.sizeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.infoSizeEn));
            holder.durationView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.infoSizeEn));

            holder.titleView.setTypeface(englishRegular);
            holder.sizeView.setTypeface(englishLight);
            holder.durationView.setTypeface(englishLight);

            holder.infoLabelFirst.setTypeface(fallbackTypeface);
            holder.infoLabelSecond.setTypeface(fallbackTypeface);
            holder.infoLabelThird.setTypeface(fallbackTypeface);
            holder.infoLabelFourth.setTypeface(fallbackTypeface);

            holder.infoLabelFirst.setText(context.getString(R.string.infoLabelFirstEn));
            holder.infoLabelSecond.setText(context.getString(R.string.infoLabelSecondEn));
            holder.infoLabelThird.setText(context.getString(R.string.infoLabelThirdEn));
            holder.infoLabelFourth.setText(context.getString(R.string.infoLabelFourthEn));

            String sizeTxt = "" + context.getString(R.string.sizeLabelEn) + " " + currentVideo.getItemSize() + "Mb";
            String durationTxt = "" + context.getString(R.string.durationLabelEn) + " " + currentVideo.getItemDuration();
            holder.sizeView.setText(sizeTxt);
            holder.durationView.setText(durationTxt);
        }

        // item status: 2 = downloaded, 1 = downloading, 0 = paused
        if (currentVideo.getItemStatus() == 2) {
            holder.downloadedLayout.setVisibility(View.VISIBLE);
            holder.downloadingLayout.setVisibility(View.GONE);

            // The file key joins the three ids with underscores, for example "3_12_7". The same
            // name is used for the thumbnail, the video and later deletion.
            String theOrgUId = currentVideo.getChannelId() + "_" + currentVideo.getPackageId() + "_" +
                    currentVideo.getItemId();

            // getDir returns an app-private directory and creates it if missing, so the paths are
            // valid even before any file exists.
            File imgDirectory = context.getDir("tv_images", Context.MODE_PRIVATE);
            File videoDirectory = context.getDir("tv_videos", Context.MODE_PRIVATE);

            File imgFile = new File(imgDirectory, theOrgUId);
            File videoFile = new File(videoDirectory, theOrgUId);

            // NONE keeps no disk-cached copy in Glide, so the thumbnail is always decoded from the
            // local file at this path.
            Glide.with(context).load(imgFile.getAbsolutePath()).placeholder(R.drawable.thumb_placeholder).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(false)
                    .into(holder.videoPlayer.thumbImageView);
            // Points the player at the local video file and passes the row's subtitle language
            // JSON with it.
            holder.videoPlayer.setUp(videoFile.getAbsolutePath(), "", currentVideo.getItemLngs(), "storage",
                    JZMediaExo.class);

            // A finished row's play/pause control always shows the paused state.
            holder.playPauseView.setPaused(true);

            // Applies the current subtitle preferences to each player when it binds, so rows match
            // the latest saved settings.
            applySubtitleStyle(holder.videoPlayer);

        } else {
            // Unfinished rows hide the player and show the thumbnail, play/pause control and
            // progress bar instead.
            holder.downloadedLayout.setVisibility(View.GONE);
            holder.downloadingLayout.setVisibility(View.VISIBLE);

            String theOrgUId = currentVideo.getChannelId() + "_" + currentVideo.getPackageId() + "_" +
                    currentVideo.getItemId();

            File imgDirectory = context.getDir("tv_images", Context.MODE_PRIVATE);
            File imgFile = new File(imgDirectory, theOrgUId);
            Glide.with(context)
                    .load(imgFile.getAbsolutePath())
                    .placeholder(R.drawable.thumb_placeholder).diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(false).into(holder.thumbView);
            // Status 1 shows the running state; any other status here (0) shows paused.
            if (currentVideo.getItemStatus() == 1) {
                holder.playPauseView.setPaused(false);
            } else {
                holder.playPauseView.setPaused(true);
            }

            // Unfinished thumbnails are drawn in greyscale; updateProgressById replaces this
            // filter once progress arrives for the row.
            cm.setSaturation(0f);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
            holder.thumbView.setColorFilter(f);
        }

        // A fractional progress is truncated by the cast, so 42.9 displays as 42.
        holder.progressBar.setProgress((int) currentVideo.getItemProgress());

        holder.playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Re-reads the item by the captured position, because currentVideo may have been
                // overwritten by binding or clicks on other rows.
                currentVideo = (DownloadVideo) videos.get(position);

                // A running download is paused: the icon toggles, status 0 is written to the
                // database and to the in-memory item, then the activity is told through its shared
                // static Intent. Extras put here replace earlier values under the same keys, while
                // extras under other keys set by earlier broadcasts stay on that Intent.
                if(currentVideo.getItemStatus() == 1){
                    holder.playPauseView.toggle();

                    databaseHelper.updateDownloadStatus2(currentVideo.getDownloadId(),0);

                    ((DownloadVideo) videos.get(position)).setItemStatus(0);

                    Timber.tag("stopDownloading1").d(currentVideo.getItemName());
                    Timber.tag("forchecking2").d(""+currentVideo.getDownloadId());

                    DownloadVideoActivity.downloadStatus = 0;
                    DownloadVideoActivity.selfIntent.putExtra("resultCode", 4);
                    DownloadVideoActivity.selfIntent.putExtra("videoId", currentVideo.getDownloadId());
                    context.sendBroadcast(DownloadVideoActivity.selfIntent);


                }else{

                    // Resuming needs a connection and enough free space; otherwise it shows a
                    // toast or the low-space dialog and leaves the status unchanged.
                    if(isNetworkAvailable()){

                        FreeSpaceChecker freeSpaceChecker = new FreeSpaceChecker();

                        // Resuming needs the part of the file not yet fetched plus a margin of 50,
                        // in the same units as getItemSize(). Progress is a percentage. For
                        // example, progress 40 of a 100 item leaves (1 - 0.4) * 100 + 50 = 110,
                        // and free space must be greater than 110.
                        if(freeSpaceChecker.getFreeSpace() > ((1f - currentVideo.getItemProgress() / 100f) * currentVideo.getItemSize() + 50f)){
                            holder.playPauseView.toggle();

                            // Status 1 is saved and set in memory before the rebind and before the
                            // service starts, so the rebound row shows the running state.
                            databaseHelper.updateDownloadStatus2(currentVideo.getDownloadId(),1);

                            ((DownloadVideo) videos.get(position)).setItemStatus(1);

                            // Rebinding the row reapplies the icon and layout from the new status
                            // 1.
                            notifyItemChanged(position);

                            Timber.tag("stopDownloading3").d(currentVideo.getItemName());

                            startDownloadService();
                        }else{
                            showLowSpaceDialog();
                        }



                    }
                    else{
                        // No network: the status stays as it was and only a toast is shown.
                        ToastHelper.show(context, context.getString(R.string.noInternet),3);
                    }

                }

            }
        });

        holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm handler in showDeleteDialog reads currentVideo, so it must be set to
                // this row's item before the dialog opens.
                currentVideo = (DownloadVideo) videos.get(position);

                showDeleteDialog(position);

            }
        });


        holder.calorieIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Stored so notifyCurrent can rebind this row after the calorie dialog is shown.
                selectedPosition = position;
                currentVideo = (DownloadVideo) videos.get(position);

                // Both calorie and duration must be non-null, and the calorie text must also not
                // be "" or the text "null"; any other case only shows a toast.
                if((currentVideo.getItemCalorie() != null) & (currentVideo.getItemDuration() != null)){
                    if(!currentVideo.getItemCalorie().equals("null") & !currentVideo.getItemCalorie().equals("")){
                        nutritionDialogHelper.show(context,display,currentVideo,null,
                                2);
                        notifyCurrent();
                    }
                    else{
                        ToastHelper.show(context, context.getString(R.string.noCalorieInfo),3);
                    }

                }
                else{
                    ToastHelper.show(context, context.getString(R.string.noCalorieInfo),3);
                }


            }
        });


        holder.subtitleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentVideo = (DownloadVideo) videos.get(position);

                // The option list stays empty when the stored JSON is "", "[]", "null" or fails to
                // parse as a JSON array, and the toast is shown in that case.
                loadSubtitleOptions(languageStrings[position]);

                if(!subtitleOptions.isEmpty()){
                    showSubtitleDialog(holder.videoPlayer);
                }else{
                    ToastHelper.show(context, context.getString(R.string.noSubtitles),3);
                }




            }
        });



        holder.favoriteLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                currentVideo = (DownloadVideo) videos.get(position);
                // Reloads the completed state from the database, because the isFavorite field
                // holds whatever the last bound row set.
                isFavorite = databaseHelper.isItemCompleted(currentVideo.getChannelId(), currentVideo.getPackageId(),
                        currentVideo.getItemId());

                // An item already marked completed is unmarked. The rebind that follows sets the
                // icon again from the database, so the drawable set just before it does not
                // persist.
                if (isFavorite) {
                    databaseHelper.deleteCompletedTv(currentVideo.getChannelId(),currentVideo.getPackageId(),
                            currentVideo.getItemId());

                    holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_on));

                    isFavorite = false;

                    notifyItemChanged(position);

                } else {
                    // An unmarked item is saved as completed with both of its names, a notice
                    // dialog is shown, and the row rebinds to show the new state.
                    showSimpleDialog();

                    databaseHelper.saveCompletedItem(currentVideo.getChannelId(),
                            currentVideo.getPackageId(), currentVideo.getItemId(),
                            currentVideo.getItemName(), currentVideo.getItemNameEn());

                    holder.favoriteIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.favorite_on));

                    isFavorite = true;

                    notifyItemChanged(position);
                }

            }
        });

    }

    public void resetState(){
    }

    /**
     * Allocates all five per-position arrays at the current list size, dropping every old view
     * reference, then rebinds every row so bindVideo refills them. It must be called after any
     * change in list size, or bindVideo would index past the old arrays.
     */
    public void initArrays(){
        progressBars = new ProgressBar[videos.size()];
        downloadIds = new String[videos.size()];
        playPauseViews = new PlayPauseView[videos.size()];
        thumbViews = new ImageView[videos.size()];
        languageStrings = new String[videos.size()];
        notifyDataSetChanged();
    }

    /**
     * Linear search by download id that rebinds only the first match; an unknown id changes
     * nothing.
     */
    public void refreshItemById(String id) {
        for (int i = 0; i < videos.size(); i++) {
            DownloadVideo item = (DownloadVideo) videos.get(i);
            if (item.getDownloadId().equals(id)) {
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Marks the first item with this download id as finished (status 2) and rebinds it, which
     * switches the row to the player layout.
     */
    public void markItemDownloaded(String downloadId) {
        for (int i = 0; i < videos.size(); i++) {
            DownloadVideo item = (DownloadVideo) videos.get(i);
            if (item.getDownloadId().equals(downloadId)) {
                item.setItemStatus(2);
                notifyItemChanged(i);
                break;
            }
        }
    }

    /**
     * Records the downloader's numeric task id on the matching item; the delete dialog later uses
     * it with PRDownloader.getTask. Only ids of rows that have bound are in downloadIds. If the
     * arrays were never allocated, indexOf throws, the index stays -1 and nothing happens.
     */
    public void setDownloadItemId(String downloadId, int itemDownloadId) {
        int downloadIndex = -1;
        try {
            downloadIndex = Arrays.asList(downloadIds).indexOf(downloadId);
        } catch (Exception e) {
        }
        if (downloadIndex != -1) {
            if (videos.get(downloadIndex) != null) {
                ((DownloadVideo) videos.get(downloadIndex)).setItemDownloadId(itemDownloadId);
            }
        }
    }

    /**
     * Sets the matching row's bar to p and swaps the greyscale thumbnail filter for a transparent
     * colour filter, so the thumbnail shows in colour while it downloads. The percentage is not
     * stored on the item here.
     */
    public void updateProgressById(String id, int p) {

        lastProgress = p;
        lastProgressId = id;

        int downloadIndex = -1;
        try {
            downloadIndex = Arrays.asList(downloadIds).indexOf(id);
        } catch (Exception e) {
        }
        // A slot is null when its holder was recycled to another position, so updates for rows
        // that are off screen are skipped.
        if (downloadIndex != -1 && progressBars[downloadIndex] != null) {
            progressBars[downloadIndex].setProgress(lastProgress);
            thumbViews[downloadIndex].setColorFilter(0);
        }
    }


    /**
     * Stores p on the matching item, then puts its row in the paused state: paused icon, greyscale
     * thumbnail, status 0 and the bar at p. For an unknown id, videos.get(-1) throws inside the
     * try before the progress is stored, and the index check below skips the rest.
     */
    public void updateDownloadProgress(String id, int p) {
        lastProgress = p;
        lastProgressId = id;

        int downloadIndex = -1;
        try {
            downloadIndex = Arrays.asList(downloadIds).indexOf(id);
            if (videos.get(downloadIndex) != null) {

                currentVideo = (DownloadVideo) videos.get(downloadIndex);
            }
            if (currentVideo != null) {
                currentVideo.setItemProgress(p);
            }
        } catch (Exception e) {
        }

        if (downloadIndex != -1) {

            cm.setSaturation(0f);
            ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);

            // Each view update sits in its own try, so a missing view for this position does not
            // stop the updates after it.
            try {
                playPauseViews[downloadIndex].setPaused(true);
            }catch(Exception e) {
            }

            try {
                thumbViews[downloadIndex].setColorFilter(f);
            }catch(Exception e) {
            }

            try {
                ((DownloadVideo) videos.get(downloadIndex)).setItemStatus(0);
            }catch(Exception e) {
            }

            try {
                progressBars[downloadIndex].setProgress(lastProgress);
            } catch (Exception e) {
            }

        }

    }


    /**
     * Builds the caption style for a player from AppPrefs. The font is loaded from assets on every
     * call. Colour values outside 1 to 3 leave the player's style unchanged, and size values
     * outside 1 to 3 leave its size unchanged.
     */
    public void applySubtitleStyle(JzvdStd jzvdStd) {

        Typeface subTypeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");

        // Colour 1 uses subtitleLight text, 2 uses subtitleDark and 3 uses subtitleAccent. With
        // background 1 the contrasting colour fills the text background with no edge. Otherwise
        // the background is 0 and edge type 2 is drawn in the contrasting colour.
        if (AppPrefs.peekInstance().getSubtitleColor() == 1) {
            if (AppPrefs.peekInstance().getSubtitleBack() == 1) {
                jzvdStd.subtitleStyle(new CaptionStyleCompat(context.getResources().getColor(R.color.subtitleLight), context.getResources().getColor(R.color.subtitleDark), 0, 0, 0, subTypeface));
            } else {

                jzvdStd.subtitleStyle(new CaptionStyleCompat(context.getResources().getColor(R.color.subtitleLight), 0, 0, 2, context.getResources().getColor(R.color.subtitleDark), subTypeface));
            }
        } else if (AppPrefs.peekInstance().getSubtitleColor() == 2) {
            if (AppPrefs.peekInstance().getSubtitleBack() == 1) {
                jzvdStd.subtitleStyle(new CaptionStyleCompat(context.getResources().getColor(R.color.subtitleDark), context.getResources().getColor(R.color.subtitleLight), 0, 0, 0, subTypeface));
            } else {
                jzvdStd.subtitleStyle(new CaptionStyleCompat(context.getResources().getColor(R.color.subtitleDark), 0, 0, 2, context.getResources().getColor(R.color.subtitleLight), subTypeface));
            }
        } else if (AppPrefs.peekInstance().getSubtitleColor() == 3) {
            if (AppPrefs.peekInstance().getSubtitleBack() == 1) {
                jzvdStd.subtitleStyle(new CaptionStyleCompat(context.getResources().getColor(R.color.subtitleAccent), context.getResources().getColor(R.color.subtitleDark), 0, 0, 0, subTypeface));
            } else {
                jzvdStd.subtitleStyle(new CaptionStyleCompat(context.getResources().getColor(R.color.subtitleAccent), 0, 0, 2, context.getResources().getColor(R.color.subtitleDark), subTypeface));
            }
        }

        // Size preference 1, 2 or 3 scales subtitles by 1, 1.2 or 1.5.
        if (AppPrefs.peekInstance().getSubtitleSize() == 1) {
            jzvdStd.subtitleSize(1f);
        } else if (AppPrefs.peekInstance().getSubtitleSize() == 2) {
            jzvdStd.subtitleSize(1.2f);
        } else if (AppPrefs.peekInstance().getSubtitleSize() == 3) {
            jzvdStd.subtitleSize(1.5f);
        }

    }

    /**
     * Refills languageItems from a JSON array of language entries. "" and "null" leave it empty,
     * and a JSONException from the array parse leaves it empty with the trace printed. "[]" parses
     * to zero entries.
     */
    public void parseLanguages(String jsonStr) {

        languageItems = new ArrayList<>();

        if (!jsonStr.equals("") & !jsonStr.equals("null")) {

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonStr);

                // The parsed array is serialized again and read by Gson into LanguageItem objects.
                LanguageItem[] myTypes = new Gson()
                        .fromJson(jsonArray.toString(), LanguageItem[].class);


                for (int i = 0; i < myTypes.length; i++) {

                    // Each entry is rebuilt through the four-field constructor, keeping id,
                    // abbreviation, name and file name.
                    LanguageItem _languageItem = new LanguageItem(myTypes[i].getLanguageId(),
                            myTypes[i].getLanguageAbbreviation(), myTypes[i].getLanguageName(),
                            myTypes[i].getLanguageFileName());


                    languageItems.add(_languageItem);

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Builds the subtitle dialog's option list: a "no subtitle" entry with id "0" first, then one
     * entry per language in the JSON. If the stored subtitle language matches no abbreviation, it
     * is cleared. A stored "en" with entries "fa" and "de" is reset to "".
     */
    public List loadSubtitleOptions(String jsonString) {

        subtitleOptions = new ArrayList<>();

        if (!jsonString.equals("") & !jsonString.equals("[]") & !jsonString.equals("null")) {

            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(jsonString);

                LanguageItem[] myTypes = new Gson()
                        .fromJson(jsonArray.toString(), LanguageItem[].class);

                // This first entry exists only when the JSON parsed, so a non-empty list always
                // has at least two entries, or just this one for an empty array that reached here.
                LanguageItem languageItem = new LanguageItem("0", "", context.getString(R.string.noSubtitle), "");
                subtitleOptions.add(languageItem);

                boolean hasSelection = false;

                for (int i = 0; i < myTypes.length; i++) {

                    LanguageItem item = new LanguageItem(myTypes[i].getLanguageId(),
                            myTypes[i].getLanguageAbbreviation(), myTypes[i].getLanguageName(),
                            myTypes[i].getLanguageFileName());
                    subtitleOptions.add(item);

                    if (AppPrefs.peekInstance().getSubtitleLng().equals(myTypes[i].getLanguageAbbreviation())) {
                        hasSelection = true;
                    }

                }

                // Clearing the preference keeps it from naming a language this video lacks.
                if (!hasSelection) {
                    AppPrefs.peekInstance().setSubtitleLng("");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }


        }

        return subtitleOptions;
    }


    /**
     * True only when an active network exists and reports itself connected; a missing active
     * network gives false.
     */
    public boolean isNetworkAvailable() {

        ConnectivityManager connectivityManager
                = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Rebinds the row of the last calorie click, so the saved-state icon reflects any new log.
     */
    public void notifyCurrent(){
        notifyItemChanged(selectedPosition);
    }

    /**
     * Builds and shows the confirmation dialog. The transparent window background is set after
     * show(), and views are looked up from the inflated layout, not the dialog. Confirmation
     * deletes files for currentVideo and removes the given position from the list, so both must
     * refer to the same item.
     */
    public void showDeleteDialog(final int position) {

        View _view = LayoutInflater.from(context).inflate(R.layout.dialog_delete, null);

        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(_view);

        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        deleteButton = (Button)  _view.findViewById(R.id.btnConfirm);
        dismissButton = (Button)  _view.findViewById(R.id.btnDismiss);
        titleView = _view.findViewById(R.id.dialogTitle);
        messageView = _view.findViewById(R.id.dialogMessage);
        TextView messageView2 = _view.findViewById(R.id.dialogExtraMessage);
        titleView.setTypeface(persianBold);
        ImageView deleteIcon = _view.findViewById(R.id.dialogIcon);
        deleteIcon.setImageResource(R.drawable.delete_dialog_icon);


        titleView.setText(context.getString(R.string.deleteTitle));
        messageView.setText(context.getString(R.string.deleteMessage));
        messageView2.setVisibility(View.GONE);
        deleteButton.setText(context.getString(R.string.deleteConfirm));
        dismissButton.setText(context.getString(R.string.cancel));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String theOrgUId = currentVideo.getChannelId() + "_" + currentVideo.getPackageId() + "_" +
                        currentVideo.getItemId();

                Timber.tag("checker10").d(currentVideo.getDownloadId());
                Timber.tag("checker11").d(DownloadVideoActivity.currentVideoId);


                // A running download is handed to the activity with resultCode 3, plus its file
                // key, language JSON and task id. The database row and all three file types are
                // then removed whether or not the file deletions succeed.
                if (currentVideo.getItemStatus() == 1) {

                    Timber.tag("delete00").d(currentVideo.getDownloadId());

                    DownloadVideoActivity.downloadStatus = 1;
                    DownloadVideoActivity.selfIntent.putExtra("resultCode", 3);
                    DownloadVideoActivity.selfIntent.putExtra("videoId", currentVideo.getDownloadId());
                    DownloadVideoActivity.selfIntent.putExtra("fileName",theOrgUId);
                    DownloadVideoActivity.selfIntent.putExtra("lngTxt",currentVideo.getItemLngs());
                    DownloadVideoActivity.selfIntent.putExtra("itemDownloadId", currentVideo.getItemDownloadId());
                    context.sendBroadcast(DownloadVideoActivity.selfIntent);

                    databaseHelper.removeMusicDownload(currentVideo.getDownloadId());
                    deleteImageFile(theOrgUId);
                    deleteSubtitleFiles(currentVideo.getItemLngs());
                    deleteVideoFile(theOrgUId);


                } else {
                    Timber.tag("delete08").d(""+currentVideo.getItemDownloadId());
                    // getTask returns null when no downloader task has this id; only an existing
                    // task is cancelled.
                    DownloadRequest downloadTask = PRDownloader.getTask(currentVideo.getItemDownloadId());
                    if (downloadTask != null){
                        Timber.tag("delete09").d(currentVideo.getDownloadId());

                        downloadTask.cancel();

                    }

                    deleteImageFile(theOrgUId);
                    deleteSubtitleFiles(currentVideo.getItemLngs());

                    // The database row is kept when the video file exists but cannot be deleted. A
                    // file that was never there counts as deleted.
                    if(deleteVideoFile(theOrgUId)){
                        databaseHelper.removeMusicDownload(currentVideo.getDownloadId());
                    }

                    if(currentVideo.getItemStatus() == 2){
                        // Stops every player, since a finished item's file may be loaded in one of
                        // the rows.
                        Jzvd.releaseAllVideos();

                    }
                }



                // The arrays are rebuilt for the new size, because the positions of every
                // following row change.
                videos.remove(position);
                initArrays();
                ((DownloadVideoActivity)context).onItemDeleted();

                // The dialog field still refers to this dialog here, unless another dialog was
                // shown while it was open.
                dialog.dismiss();

            }
        });

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Removes the thumbnail named by the key if it exists; a failed delete is ignored.
     */
    private void deleteImageFile(String fileKey) {
        File root = context.getDir("tv_images", Context.MODE_PRIVATE);
        File mypath=new File(root,fileKey);
        if (mypath.exists()) {
            mypath.delete();
        }
    }

    /**
     * Parses the item's language JSON into languageItems, overwriting the previous contents, and
     * deletes each listed subtitle file from the private subtitles directory. Files that are
     * missing are skipped.
     */
    private void deleteSubtitleFiles(String subtitle_json) {



        parseLanguages(subtitle_json);

        for (int i = 0; i < languageItems.size(); i++) {

            LanguageItem item = (LanguageItem) languageItems.get(i);

            File root = context.getDir("tv_subtitles", Context.MODE_PRIVATE);
            File mypath=new File(root,item.getLanguageFileName());
            if (mypath.exists()) {
                mypath.delete();
            }
        }


    }

    /**
     * Returns true when the file was absent or was deleted, and false only when delete() fails;
     * the caller relies on this to decide whether to remove the database row.
     */
    private boolean deleteVideoFile(String fileKey) {
        File root = context.getDir("tv_videos", Context.MODE_PRIVATE);
        File mypath=new File(root,fileKey);
        if (mypath.exists()) {
            return mypath.delete();
        }else{
            return true;
        }
    }

    /**
     * Shown when resuming is refused for lack of space; its only action is dismissal.
     */
    private void showLowSpaceDialog() {

        View _view = LayoutInflater.from(context).inflate(R.layout.dialog_low_space, null);

        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(_view);

        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dismissButton = (Button)  _view.findViewById(R.id.btnDismiss);
        titleView = _view.findViewById(R.id.dialogTitle);
        messageView = _view.findViewById(R.id.dialogMessage);
        titleView.setTypeface(persianBold);


        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * From Android O a background start must use startForegroundService, after which the service
     * has to call startForeground promptly; older versions use startService.
     */
    private void startDownloadService(){
        final Intent serviceIntent = new Intent(context, DownloadVideoService.class);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(serviceIntent);
        }else{
            context.startService(serviceIntent);
        }
    }

    /**
     * Notice shown when an item is marked completed; the database write in the caller does not
     * wait for it.
     */
    public void showSimpleDialog() {

        View _view = LayoutInflater.from(context).inflate(R.layout.dialog_item_completed, null);

        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(_view);

        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dismissButton = (Button)  _view.findViewById(R.id.btnDismiss);
        titleView = _view.findViewById(R.id.dialogTitle);
        titleView.setTypeface(persianBold);

        dismissButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });


    }

    /**
     * Each radio choice is written to AppPrefs as soon as it changes, but the player only gets the
     * new style and language when Apply is pressed. Closing leaves the stored choices in place,
     * and they reach players on the next apply or rebind.
     */
    public void showSubtitleDialog(JzvdStd videoPlayer) {

        View _view = LayoutInflater.from(context).inflate(R.layout.dialog_subtitle_settings, null);

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(_view);

        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        TextView sizeTitle = _view.findViewById(R.id.subtitleSizeTitle);
        TextView backTitle = _view.findViewById(R.id.subtitleBackTitle);
        TextView colorTitle = _view.findViewById(R.id.subtitleColorTitle);
        TextView langTitle = _view.findViewById(R.id.subtitleLangTitle);

        RadioGroup rgSubSize = _view.findViewById(R.id.rgSubtitleSize);
        RadioGroup rgSubBack = _view.findViewById(R.id.rgSubtitleBack);

        RadioButton rbSizeRegular = _view.findViewById(R.id.rbSizeRegular);
        RadioButton rbSizeMedium = _view.findViewById(R.id.rbSizeMedium);
        RadioButton rbSizeLarge = _view.findViewById(R.id.rbSizeLarge);
        RadioButton rbSubWhite = _view.findViewById(R.id.rbSubWhite);
        RadioButton rbSubGray = _view.findViewById(R.id.rbSubGray);
        RadioButton rbSubYellow = _view.findViewById(R.id.rbSubYellow);
        RadioButton rbBackYes = _view.findViewById(R.id.rbBackYes);
        RadioButton rbBackNo = _view.findViewById(R.id.rbBackNo);

        LinearLayout llSubWhite = _view.findViewById(R.id.llSubWhite);
        LinearLayout llSubGray = _view.findViewById(R.id.llSubGray);
        LinearLayout llSubYellow = _view.findViewById(R.id.llSubYellow);

        RecyclerView recyclerView = _view.findViewById(R.id.rvSubtitleLanguages);

        closeButton =  _view.findViewById(R.id.btnDismiss);
        applyButton =  _view.findViewById(R.id.btnConfirm);

        sizeTitle.setTypeface(persianBold);
        backTitle.setTypeface(persianBold);
        colorTitle.setTypeface(persianBold);
        langTitle.setTypeface(persianBold);

        rbSizeRegular.setTypeface(persianLight);
        rbSizeMedium.setTypeface(persianLight);
        rbSizeLarge.setTypeface(persianLight);
        rbBackYes.setTypeface(persianLight);
        rbBackNo.setTypeface(persianLight);

        // Two-column grid with change animations off, so updates to the language selection redraw
        // without the change animation.
        recyclerView.setLayoutManager(new WrapContentGridLayoutManager(context, 2));
        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator)
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);

        subtitleAdapter = new LanguageAdapter(subtitleOptions, context);
        recyclerView.setAdapter(subtitleAdapter);

        // Radios are pre-checked from the stored values before any listener is attached, so this
        // setup writes nothing back; an unknown stored value leaves no radio checked.
        if(AppPrefs.peekInstance().getSubtitleSize() == 1){
            rbSizeRegular.setChecked(true);
        }else if(AppPrefs.peekInstance().getSubtitleSize() == 2){
            rbSizeMedium.setChecked(true);
        }else if(AppPrefs.peekInstance().getSubtitleSize() == 3){
            rbSizeLarge.setChecked(true);
        }


        if(AppPrefs.peekInstance().getSubtitleBack() == 1){
            rbBackYes.setChecked(true);
        }else if(AppPrefs.peekInstance().getSubtitleBack() == 0){
            rbBackNo.setChecked(true);
        }


        // The colour radios are kept exclusive by hand: every colour handler checks one, unchecks
        // the other two and stores 1, 2 or 3.
        if(AppPrefs.peekInstance().getSubtitleColor() == 1){
            rbSubWhite.setChecked(true);
            rbSubGray.setChecked(false);
            rbSubYellow.setChecked(false);
        }else if(AppPrefs.peekInstance().getSubtitleColor() == 2){
            rbSubWhite.setChecked(false);
            rbSubGray.setChecked(true);
            rbSubYellow.setChecked(false);
        }else if(AppPrefs.peekInstance().getSubtitleColor() == 3){
            rbSubWhite.setChecked(false);
            rbSubGray.setChecked(false);
            rbSubYellow.setChecked(true);
        }

        // Stores size 1, 2 or 3 from whichever radio is now checked.
        rgSubSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(rbSizeRegular.isChecked()){
                    AppPrefs.peekInstance().setSubtitleSize(1);

                }else if(rbSizeMedium.isChecked()){
                    AppPrefs.peekInstance().setSubtitleSize(2);

                }else if(rbSizeLarge.isChecked()){
                    AppPrefs.peekInstance().setSubtitleSize(3);

                }
            }
        });

        // Stores background 1 for yes and 0 for no, the values applySubtitleStyle tests against 1.
        rgSubBack.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(rbBackYes.isChecked()){
                    AppPrefs.peekInstance().setSubtitleBack(1);

                }else if(rbBackNo.isChecked()){
                    AppPrefs.peekInstance().setSubtitleBack(0);

                }
            }
        });

        // The row layout and its radio share the same effect, so a tap on either selects colour 1.
        llSubWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rbSubWhite.setChecked(true);
                rbSubGray.setChecked(false);
                rbSubYellow.setChecked(false);
                AppPrefs.peekInstance().setSubtitleColor(1);
            }
        });


        rbSubWhite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                rbSubWhite.setChecked(true);
                rbSubGray.setChecked(false);
                rbSubYellow.setChecked(false);
                AppPrefs.peekInstance().setSubtitleColor(1);
            }
        });


        llSubGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rbSubWhite.setChecked(false);
                rbSubGray.setChecked(true);
                rbSubYellow.setChecked(false);
                AppPrefs.peekInstance().setSubtitleColor(2);
            }
        });


        rbSubGray.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rbSubWhite.setChecked(false);
                rbSubGray.setChecked(true);
                rbSubYellow.setChecked(false);
                AppPrefs.peekInstance().setSubtitleColor(2);
            }
        });


        llSubYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rbSubWhite.setChecked(false);
                rbSubGray.setChecked(false);
                rbSubYellow.setChecked(true);
                AppPrefs.peekInstance().setSubtitleColor(3);
            }
        });


        rbSubYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                rbSubWhite.setChecked(false);
                rbSubGray.setChecked(false);
                rbSubYellow.setChecked(true);
                AppPrefs.peekInstance().setSubtitleColor(3);
            }
        });


        // The chosen language is stored before trackSelector runs, so the player reads the new
        // value from AppPrefs.
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                applySubtitleStyle(videoPlayer);

                AppPrefs.peekInstance().setSubtitleLng(subtitleAdapter.getSelectedAbbreviation());
                videoPlayer.trackSelector(AppPrefs.peekInstance().getSubtitleLng());

                dialog.dismiss();

            }
        });


        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Returns 0 for text that is not a valid int, including empty text, null and values beyond the
     * int range. "3127" gives 3127, and "99999999999" gives 0.
     */
    public Integer parseIntOrZero(String str) {
        try {
            int num = Integer.parseInt(str);
            return num;
        } catch (NumberFormatException e) {
            return 0;
        }
    }


}
