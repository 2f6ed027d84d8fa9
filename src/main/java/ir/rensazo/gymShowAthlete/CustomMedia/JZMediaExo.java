/*
 * Adapts an ExoPlayer instance to the Jzvd player view. prepare() builds the player and picks an
 * HLS source when the URL contains ".m3u8". Otherwise it uses a progressive source merged with
 * SubRip subtitle tracks, and it attaches the player to the view's texture. Subtitle setup runs in
 * a fixed order inside prepare(): createLanguageList() parses the data source's subtitle JSON into
 * languageList, setSubtitles() turns each entry into a source, and addToMediaSource() merges them
 * with the video. Player callbacks reach this class and an anonymous listener, and are posted to
 * handler so jzvd is updated on that handler's thread, with BufferProgressTask polling the
 * buffered percentage while buffering. Most control methods use simpleExoPlayer without a null
 * check, so prepare() must have run first.
 */
package ir.rensazo.gymShowAthlete.CustomMedia;

import ir.rensazo.gymShowAthlete.R;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import app.prefs.AppPrefs;
import app.res.AppResourceIds;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultAllocator;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.gson.Gson;

import com.google.android.exoplayer2.util.Util;

import cn.jzvd.JZMediaInterface;
import cn.jzvd.Jzvd;
import ir.rensazo.gymShowAthlete.CustomJzvd.JZDataSource;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.Model.LanguageItem;

import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.DeviceInfo;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Registered as a Player.Listener in prepare(); several of its listener overrides are empty or
 * only call the interface default.
 */
public class JZMediaExo extends JZMediaInterface implements Player.Listener {

    /**
     * Progressive video source for non-HLS URLs; setSubtitles either uses it as is or wraps it in
     * a MergingMediaSource.
     */
    private MediaSource videoSource;
    /**
     * Built in each prepare() and shared by the video source and every subtitle source, so
     * setSubtitles must run after it is assigned.
     */
    private DataSource.Factory dataSourceFactory;
    private String TAG = "JZMediaExo";
    public ExoPlayer simpleExoPlayer;
    /**
     * Static, so all instances share one selector; each prepare() replaces it with the selector
     * given to the newly built player.
     */
    public static DefaultTrackSelector trackSelector;
    /**
     * Holds the last target time accepted by seekTo.
     */
    private long previousSeek = 0;
    /**
     * Captured from jzvd in prepare(); setSubtitles needs it to open the app-private subtitle
     * directory.
     */
    private Context context;
    /**
     * The BufferProgressTask created in prepare() and posted by the buffering branch of
     * onPlayerStateChanged; the task reposts this same reference.
     */
    private Runnable callback;
    /**
     * Subtitle languages parsed by createLanguageList; entry i corresponds to subtitleSources[i].
     */
    private List<LanguageItem> languageList;
    /**
     * One SubRip source per languageList entry, filled by setSubtitles and read by
     * addToMediaSource.
     */
    MediaSource[] subtitleSources;
    /**
     * Set by setSubtitles: true when mergedMediaSource includes subtitle sources, false when it is
     * the bare video source.
     */
    private boolean isMerged;

    /**
     * The source handed to the player in prepare(): the HLS source, the bare progressive source,
     * or the progressive source merged with subtitles.
     */
    private MediaSource mergedMediaSource;

    /**
     * Pushes the buffered percentage to jzvd and reposts itself every 300 ms until the value
     * reaches 100; once the player has been released, the task stops without reposting.
     */
    private class BufferProgressTask implements Runnable {

        @Override
        public void run() {
            if (simpleExoPlayer != null) {
                final int bufferedPercentage = simpleExoPlayer.getBufferedPercentage();
                handler.post(() -> jzvd.setBufferProgress(bufferedPercentage));
                // Example: at 40 percent the task runs again after 300 ms; at 100 percent any
                // pending copies are removed and polling ends.
                if (bufferedPercentage < 100) {
                    handler.postDelayed(callback, 300);
                } else {
                    handler.removeCallbacks(callback);
                }
            }
        }
    }

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }

    /**
     * Maps player states to jzvd calls on the handler's thread: state 2 starts buffer polling,
     * state 3 reports playing, and state 4 reports completion. Idle and any other state are
     * ignored.
     */
    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        Log.e(TAG, "onPlayerStateChanged" + playbackState +  "/ready=" + String.valueOf(playWhenReady));
        handler.post(() -> {
            switch (playbackState) {
                case 2: // buffering
                    // Starts the BufferProgressTask loop, which keeps reposting itself until the
                    // media is fully buffered.
                    handler.post(callback);
                    break;
                case 3: // ready
                    // Ready while paused leaves jzvd's state unchanged; only ready with
                    // playWhenReady true counts as playing.
                    if (playWhenReady) {
                        jzvd.onStatePlaying();
                    }
                    break;
                case 4: // ended
                    jzvd.onCompletion();
                    break;
            }
        });

    }

    @Override
    public void onTimelineChanged(Timeline timeline, int reason) {
        Player.Listener.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.e(TAG, "onLoadingChanged");
    }

    /**
     * Every playback error is forwarded to jzvd as onError with the fixed pair 1000, 1000, posted
     * to handler.
     */
    @Override
    public void onPlayerError(PlaybackException error) {
        Log.e(TAG, "onPlayerError" + error.toString());
        handler.post(() -> jzvd.onError(1000, 1000));
        Player.Listener.super.onPlayerError(error);
    }

    @Override
    public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onRenderedFirstFrame() {
        Log.e(TAG, "onRenderedFirstFrame");
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {

    }

    public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

    }

    /**
     * Posts the decoded video width and height to jzvd.
     */
    @Override
    public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
        handler.post(() -> jzvd.onVideoSizeChanged(videoSize.width, videoSize.height));
    }

    /**
     * The first texture to appear is saved and triggers prepare(). When one is already saved, that
     * saved texture is put back on jzvd's textureView instead of building a new player.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    /**
     * Returning false tells TextureView not to release the SurfaceTexture, which keeps
     * SAVED_SURFACE usable for reattachment in onSurfaceTextureAvailable.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Returns 0 before prepare() or after release(), when there is no player; getDuration below
     * follows the same rule.
     */
    @Override
    public long getCurrentPosition() {
        if (simpleExoPlayer != null) {
            return simpleExoPlayer.getCurrentPosition();
        } else {
            return 0;
        }
    }

    @Override
    public long getDuration() {
        if (simpleExoPlayer != null) {
            return simpleExoPlayer.getDuration();
        } else {
            return 0;
        }
    }

    /**
     * Reports playWhenReady, which is the requested state, so it is true while buffering after
     * start(). It needs a prepared player.
     */
    @Override
    public boolean isPlaying() {
        return simpleExoPlayer.getPlayWhenReady();
    }

    @Override
    public void pause() {
        simpleExoPlayer.setPlayWhenReady(false);
    }

    /**
     * Rebuilds the whole pipeline from jzvd's current URL. The previous player is released first,
     * so each call creates a fresh player and listener set.
     */
    @Override
    public void prepare() {
        Log.e(TAG, "prepare");
        context = jzvd.getContext();
        release();
        // A new Handler bound to the calling thread's looper; every jzvd update posted from
        // listener callbacks runs there.
        handler = new Handler();
            DefaultRenderersFactory renderersFactory;

        trackSelector = new DefaultTrackSelector(context);
        // Keeps at least 15000 ms and at most 50000 ms of media buffered; playback starts once
        // 2500 ms are buffered, or 5000 ms after a rebuffer. Memory comes in 65536-byte (64 *
        // 1024) segments, and the time thresholds take priority over the size limit.
        com.google.android.exoplayer2.DefaultLoadControl loadControl =
                new com.google.android.exoplayer2.DefaultLoadControl.Builder()
                        .setAllocator(new DefaultAllocator(true, 64 * 1024))
                        .setBufferDurationsMs(15000, 50000, 2500, 5000)
                        .setPrioritizeTimeOverSizeThresholds(true).build();

        renderersFactory = new DefaultRenderersFactory(context);

        simpleExoPlayer = new ExoPlayer.Builder(context)
                .setRenderersFactory(renderersFactory)
                .setTrackSelector(this.trackSelector)
                .setLoadControl(loadControl)
                .build();

        // The user agent is built from the app_name string; this one factory serves both video and
        // subtitle loads.
        dataSourceFactory =
                new com.google.android.exoplayer2.upstream.DefaultDataSourceFactory(context,
                        Util.getUserAgent(context, context.getResources().getString(R.string.app_name)));

        String  url = jzvd.jzDataSource.getCurrentUrl().toString();
        Log.i("subtitleSources0", url);

        // Any URL containing ".m3u8" takes the HLS route: no subtitle sources are built and the
        // track selector parameters are left at their defaults.
        if (url.contains(".m3u8")) {
            MediaSource hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .createMediaSource(MediaItem.fromUri(Uri.parse(url)));

            this.mergedMediaSource = hlsMediaSource;
        } else {
            // Non-HLS URLs are played as a progressive file; subtitles are attached only on this
            // path.
            videoSource = new ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(Uri.parse(url)));

            // Order matters: setSubtitles reads languageList, which createLanguageList must build
            // first.
            createLanguageList();
            setSubtitles();

            // track type 2 is text
            if (AppPrefs.peekInstance().getSubtitleLng().equals("")) {
                // An empty subtitle language preference turns the text renderer off. Otherwise the
                // preference is matched against the language codes that setSubtitles assigns to
                // each track.
                this.trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder().setRendererDisabled(2, true).build());
            } else
                this.trackSelector.setParameters(new DefaultTrackSelector.ParametersBuilder().setPreferredTextLanguage(AppPrefs.peekInstance().getSubtitleLng()).setRendererDisabled(2, false).build());
        }

        Log.e(TAG, "URL Link = " + url);


        // Registers this instance for state, error and video size events.
        simpleExoPlayer.addListener(this);

        if (jzvd.jzDataSource.looping) {
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        } else {
            simpleExoPlayer.setRepeatMode(Player.REPEAT_MODE_OFF);
        }

        // At this point mergedMediaSource holds either the HLS source or whatever setSubtitles
        // produced.
        simpleExoPlayer.prepare(mergedMediaSource);
        simpleExoPlayer.setPlayWhenReady(true);
        // The polling task that the buffering branch of onPlayerStateChanged posts.
        callback = new BufferProgressTask();


        // Rendering goes to a new Surface wrapping the texture view's current SurfaceTexture,
        // which must already exist; onSurfaceTextureAvailable calls prepare() once it does.
        simpleExoPlayer.setVideoSurface(new Surface(jzvd.textureView.getSurfaceTexture()));

        // A second listener whose only added behavior is passing subtitle cues to the JzvdStd
        // subtitle view; every other override just calls the interface default.
        simpleExoPlayer.addListener(new Player.Listener() {
            @Override
            public void onAvailableCommandsChanged(Player.Commands availableCommands) {
                Player.Listener.super.onAvailableCommandsChanged(availableCommands);
            }

            // Casts jzvd to JzvdStd, so cue delivery works only when the view is that subclass;
            // any other type raises ClassCastException.
            @Override
            public void onCues(List cues) {
                ((JzvdStd) jzvd).subtitleView.setCues(cues);
            }

            @Override
            public void onCues(com.google.android.exoplayer2.text.CueGroup cues) {
                Player.Listener.super.onCues(cues);
            }

            @Override
            public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
                Player.Listener.super.onDeviceInfoChanged(deviceInfo);
            }

            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {
                Player.Listener.super.onDeviceVolumeChanged(volume, muted);
            }

            @Override
            public void onEvents(Player player, Player.Events events) {
                Player.Listener.super.onEvents(player, events);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                Player.Listener.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                Player.Listener.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Player.Listener.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                Player.Listener.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
                Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                Player.Listener.super.onMetadata(metadata);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                Player.Listener.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                Player.Listener.super.onPlayerError(error);
            }

            @Override
            public void onPlayerErrorChanged(PlaybackException error) {
                Player.Listener.super.onPlayerErrorChanged(error);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Player.Listener.super.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
                Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                Player.Listener.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onRenderedFirstFrame() {
                Player.Listener.super.onRenderedFirstFrame();
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                Player.Listener.super.onRepeatModeChanged(repeatMode);
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                Player.Listener.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onTimelineChanged(Timeline timeline, int reason) {
                Player.Listener.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTracksChanged(Tracks tracks) {
                Player.Listener.super.onTracksChanged(tracks);
            }

            @Override
            public void onVideoSizeChanged(com.google.android.exoplayer2.video.VideoSize videoSize) {
                Player.Listener.super.onVideoSizeChanged(videoSize);
            }

            @Override
            public void onVolumeChanged(float volume) {
                Player.Listener.super.onVolumeChanged(volume);
            }
        });
    }

    /**
     * Builds one SubRip source per language and merges them with videoSource; with no languages
     * the bare video source is used. It needs context, dataSourceFactory and videoSource from
     * prepare() and languageList from createLanguageList().
     */
    public void setSubtitles() {
        if(languageList.isEmpty()) {
            this.isMerged = false;
            mergedMediaSource = videoSource;
            return;
        }
        this.subtitleSources = new MediaSource[languageList.size()];
        for (int i = 0; i < languageList.size(); i++) {
            LanguageItem defaultSubtitleLoader = languageList.get(i);
            String uriCheck = "";
            // The literal "storage" selects files in the app-private tv_subtitles directory, named
            // by each language's file name. Any other value is a prefix to which the language
            // abbreviation is appended, so prefix "subs/" with abbreviation "fa" gives "subs/fa".
            if (((JZDataSource) jzvd.jzDataSource).subtitlePath.equals("storage")) {
                File dir = context.getDir("tv_subtitles",
                        Context.MODE_PRIVATE);
                File file = new File(dir,
                        defaultSubtitleLoader.getLanguageFileName());
                uriCheck = file.getAbsolutePath();
            } else {
                uriCheck = ((JZDataSource) jzvd.jzDataSource).subtitlePath +
                        defaultSubtitleLoader.getLanguageAbbreviation() + "";

            }
            // selection flag 1 marks the track as default; the last argument is an unset duration
            this.subtitleSources[i] =
                    new SingleSampleMediaSource.Factory(dataSourceFactory).createMediaSource(
                            new MediaItem.SubtitleConfiguration.Builder(
                                    Uri.parse(uriCheck))
                                    .setMimeType("application/x-subrip")
                                    .setLanguage(defaultSubtitleLoader.getLanguageAbbreviation())
                                    .setSelectionFlags(1)
                                    .build(),
                                    -9223372036854775807L
                            );
        }
        this.mergedMediaSource = addToMediaSource(videoSource);
        this.isMerged = true;
    }

    /**
     * Merges the given source with subtitleSources by passing an explicit argument list for 1 to
     * 10 subtitles. With more than 10, or with 0, the last branch merges the video alone, so no
     * subtitles are attached. Example: 3 languages give MergingMediaSource(video, s0, s1, s2). It
     * expects setSubtitles to have filled subtitleSources first.
     */
    public MediaSource addToMediaSource(MediaSource mediaSource) {
        MediaSource finalMediaSource = null;
        Log.i("subtitleSources00", subtitleSources.length + "");
        if (subtitleSources.length == 1) {
            finalMediaSource =
                    new MergingMediaSource(mediaSource, subtitleSources[0]);
        } else {
            if (subtitleSources.length == 2) {
                finalMediaSource =
                        new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1]);
            } else if (subtitleSources.length == 3) {
                finalMediaSource =
                        new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1], subtitleSources[2]);
            } else if (subtitleSources.length == 4) {
                finalMediaSource =
                        new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3]);
            } else if (subtitleSources.length == 5) {
                finalMediaSource = new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1],
                        subtitleSources[2], subtitleSources[3], subtitleSources[4]);
            } else if (subtitleSources.length == 6) {
                finalMediaSource =
                        new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3], subtitleSources[4],
                                subtitleSources[5]);
            } else if (subtitleSources.length == 7) {
                finalMediaSource =
                        new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3], subtitleSources[4],
                                subtitleSources[5], subtitleSources[6]);
            } else if (subtitleSources.length == 8) {
                finalMediaSource =
                        new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3], subtitleSources[4],
                                subtitleSources[5], subtitleSources[6],
                                subtitleSources[7]);
            } else if (subtitleSources.length == 9) {
                finalMediaSource =
                        new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3], subtitleSources[4],
                                subtitleSources[5], subtitleSources[6],
                                subtitleSources[7], subtitleSources[8]);
            } else if (subtitleSources.length == 10) {
                finalMediaSource = new MergingMediaSource(mediaSource, subtitleSources[0], subtitleSources[1],
                        subtitleSources[2], subtitleSources[3], subtitleSources[4],
                        subtitleSources[5], subtitleSources[6],
                        subtitleSources[7], subtitleSources[8], subtitleSources[9]);
            } else
                finalMediaSource
                        =
                        new MergingMediaSource(mediaSource);
        }
        return finalMediaSource;
    }

    /**
     * Parses the data source's subtitleList into a fresh languageList, copying each Gson-decoded
     * item field by field into a new LanguageItem. An empty JSON array gives an empty list.
     */
    public void createLanguageList() {

        languageList = new ArrayList<>();
        try {
            // The JSONArray constructor throws JSONException when the text is not a JSON array;
            // that exception comes before any item is added, so after it is logged the list stays
            // empty and setSubtitles falls back to the bare video. Gson errors are not caught
            // here.
            JSONArray tracks = new JSONArray(((JZDataSource) jzvd.jzDataSource).subtitleList);
            LanguageItem[] posts = new Gson().fromJson(tracks.toString(), LanguageItem[].class);
            for (int i = 0; i < posts.length; i++) {
                LanguageItem subLoader = new LanguageItem(
                        posts[i].getLanguageId(),
                        posts[i].getLanguageAbbreviation(),
                        posts[i].getLanguageName(),
                        posts[i].getLanguageFileName()
                );
                languageList.add(subLoader);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no player exists. Otherwise it releases the player and clears
     * SAVED_SURFACE, so the next onSurfaceTextureAvailable saves its texture afresh and calls
     * prepare().
     */
    @Override
    public void release() {
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            SAVED_SURFACE = null;
        }
    }

    /**
     * Example: seeking to 0 right after prepare(), while the position is still 0, does nothing.
     * The seek itself needs a prepared player.
     */
    @Override
    public void seekTo(long time) {
        // A seek to the current playback position is skipped. The time is also stored in
        // `jzvd.seekToInAdvance`.
        if (time != getCurrentPosition()) {
            simpleExoPlayer.seekTo(time);
            previousSeek = time;
            jzvd.seekToInAdvance = time;
        }
    }

    /**
     * Pitch stays at 1 whatever the speed, so a speed of 1.5 plays faster at normal pitch.
     */
    @Override
    public void setSpeed(float speed) {
        PlaybackParameters playbackParameters = new PlaybackParameters(speed, 1);
        simpleExoPlayer.setPlaybackParameters(playbackParameters);
    }

    @Override
    public void setSurface(Surface surface) {
        simpleExoPlayer.setVideoSurface(surface);
    }

    /**
     * ExoPlayer takes a single volume, so the louder channel wins: left 0.3 and right 0.8 give
     * 0.8.
     */
    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        float volume = Math.max(leftVolume, rightVolume);
        simpleExoPlayer.setVolume(volume);
    }

    /**
     * Only requests playback; jzvd is told it is playing later, when the ready state reaches
     * onPlayerStateChanged.
     */
    @Override
    public void start() {
        simpleExoPlayer.setPlayWhenReady(true);
    }

    @Override
    public void onCues(com.google.android.exoplayer2.text.CueGroup cues) {
        Player.Listener.super.onCues(cues);
    }

    @Override
    public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
        Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

}
