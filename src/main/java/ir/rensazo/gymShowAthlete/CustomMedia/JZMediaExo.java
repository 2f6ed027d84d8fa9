package ir.rensazo.gymShowAthlete.CustomMedia;

import ir.rensazo.gymShowAthlete.R;

import a6.m_2;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;

import app.prefs.AppPrefs;
import app.res.AppResourceIds;

import c6.n_2;
import c6.s_2;

import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.gson.Gson;

import d6.a1_2;

import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.LanguageItem;

import j5.d0_2;
import j5.k0_2;
import j5.u0_2;
import j5.u_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import k4.c0_2;
import k4.h2_2;
import k4.p3_2;
import k4.r2_2;
import k4.r4_2;
import k4.s3_2;
import k4.t3_2;
import k4.w4_2;
import k4.w_2;
import k4.y_2;

import org.json.JSONArray;
import org.json.JSONException;

public class JZMediaExo extends JZMediaInterface implements t3_2.d_2 {

    private u_2 videoSource;
    private n_2.a_2 dataSourceFactory;
    private String TAG = "JZMediaExo";
    public c0_2 simpleExoPlayer;
    public static m_2 trackSelector;
    private long previousSeek = 0;
    private Context context;
    private Runnable callback;
    private List<LanguageItem> languageList;
    u_2[] subtitleSources;
    private boolean isMerged;

    private u_2 mergedMediaSource;

    /**
     * Polls buffering progress and pushes it to the view. It re-posts itself every 300 ms until
     * the value reaches 100. Once the player is null, it stops rescheduling.
     */
    private class BufferProgressTask implements Runnable {

        @Override
        public void run() {
            if (simpleExoPlayer != null) {
                final int bufferedPercentage = simpleExoPlayer.i();
                handler.post(() -> jzvd.setBufferProgress(bufferedPercentage));
                if (bufferedPercentage < 100) {
                    // This posts the field `callback` rather than `this`, so the field must hold
                    // this task for polling to continue.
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

    @Override
    public void onPlayerStateChanged(final boolean playWhenReady, final int playbackState) {
        Log.e(TAG, "onPlayerStateChanged" + playbackState +  "/ready=" + String.valueOf(playWhenReady));
        // Player callbacks are handed to `handler`, so the view is only touched from that
        // handler's thread.
        handler.post(() -> {
            switch (playbackState) {
                // Buffering starts the progress poll. `callback` must already be assigned by then,
                // or there is nothing to post.
                case 2: // buffering
                    handler.post(callback);
                    break;
                case 3: // ready
                    // Ready while paused is not reported, so the view only switches to playing
                    // when `playWhenReady` is set.
                    if (playWhenReady) {
                        jzvd.onStatePlaying();
                    }
                    break;
                case 4: // ended
                    jzvd.onAutoCompletion();
                    break;
            }
        });

    }

    @Override
    public void onTimelineChanged(r4_2 timeline, int reason) {
        t3_2.d_2.super.onTimelineChanged(timeline, reason);
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {
        Log.e(TAG, "onLoadingChanged");
    }

    @Override
    public void onPlayerError(p3_2 error) {
        Log.e(TAG, "onPlayerError" + error.toString());
        // Every player error reaches the view as the same pair of codes, 1000/1000.
        handler.post(() -> jzvd.onError(1000, 1000));
        t3_2.d_2.super.onPlayerError(error);
    }

    @Override
    public void onPlaybackParametersChanged(s3_2 playbackParameters) {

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

    @Override
    public void onVideoSizeChanged(e6.c0_2 videoSize) {
        handler.post(() -> jzvd.onVideoSizeChanged(videoSize.n, videoSize.o));
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int i, int i1) {
        // The first texture is kept in `SAVED_SURFACE` and starts playback. Later textures are
        // replaced by the saved one, so the existing player keeps rendering into it.
        if (SAVED_SURFACE == null) {
            SAVED_SURFACE = surface;
            prepare();
        } else {
            jzvd.textureView.setSurfaceTexture(SAVED_SURFACE);
        }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells `TextureView` not to release the texture, so `SAVED_SURFACE` stays
        // usable for reattaching.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int i, int i1) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    @Override
    public long getCurrentPosition() {
        // Without a player this reports 0, not an error.
        if (simpleExoPlayer != null) {
            return simpleExoPlayer.D();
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

    @Override
    public boolean isPlaying() {
        return simpleExoPlayer.h();
    }

    @Override
    public void pause() {
        simpleExoPlayer.p(false);
    }

    /**
     * Builds a new player for the current URL and drops any previous one first. `callback` is
     * created after playback is requested. Because state changes are delivered through `handler`,
     * the assignment still lands before the first buffering callback runs.
     */
    @Override
    public void prepare() {
        Log.e(TAG, "prepare");
        context = jzvd.getContext();
        release();
        handler = new Handler();
            w_2 renderersFactory;

        // `trackSelector` is static, so each `prepare` replaces the one every instance sees.
        trackSelector = new m_2(context);
        k4.u_2 loadControl =
                new k4.u_2.a_2()
                        .b(new s_2(true, 64 * 1024))
                        .c(15000, 50000, 2500, 5000)
                        .d(true).a();

        renderersFactory = new w_2(context);

        simpleExoPlayer = new c0_2.b_2(context)
                .j(renderersFactory)
                .k(this.trackSelector)
                .i(loadControl)
                .h();

        dataSourceFactory =
                new c6.w_2(context,
                        a1_2.m0(context, context.getResources().getString(R.string.app_name)));

        String  url = jzvd.jzDataSource.getCurrentUrl().toString();
        Log.i("subtitleSources0", url);

        // URLs containing ".m3u8" take the HLS path. That path never reads the subtitle list or
        // the subtitle preference.
        if (url.contains(".m3u8")) {
            u_2 hlsMediaSource = new HlsMediaSource.Factory(dataSourceFactory)
                    .a(h2_2.c(Uri.parse(url)));

            this.mergedMediaSource = hlsMediaSource;
        } else {
            videoSource = new k0_2.b_2(dataSourceFactory).b(h2_2.c(Uri.parse(url)));

            // `createLanguageList` must run before `setSubtitles`, which reads `languageList`.
            // `setSubtitles` also sets `mergedMediaSource`, which is handed to the player below.
            createLanguageList();
            setSubtitles();

            // track type 2 is text
            if (AppPrefs.peekInstance().getSubtitleLng().equals("")) {
                this.trackSelector.Y(new m_2.e_2().O(2, true).A());
            } else
                this.trackSelector.Y(new m_2.e_2().L(AppPrefs.peekInstance().getSubtitleLng()).O(2, false).A());
        }

        Log.e(TAG, "URL Link = " + url);


        simpleExoPlayer.m(this);

        // repeat mode 1 repeats the current item, 0 turns repeating off
        if (jzvd.jzDataSource.looping) {
            // Looping is read only here, so changing `jzDataSource.looping` later has no effect
            // until the next `prepare`.
            simpleExoPlayer.x(1);
        } else {
            simpleExoPlayer.x(0);
        }

        simpleExoPlayer.a(mergedMediaSource);
        simpleExoPlayer.p(true);
        callback = new BufferProgressTask();


        simpleExoPlayer.e(new Surface(jzvd.textureView.getSurfaceTexture()));

        // A second listener beside `this`. Only list-style cues are forwarded to `subtitleView`;
        // every other event keeps the default behaviour.
        simpleExoPlayer.m(new t3_2.d_2() {
            @Override
            public void onAvailableCommandsChanged(t3_2.b_2 availableCommands) {
                t3_2.d_2.super.onAvailableCommandsChanged(availableCommands);
            }

            @Override
            public void onCues(List cues) {
                jzvd.subtitleView.setCues(cues);
            }

            @Override
            public void onCues(q5.e_2 cues) {
                t3_2.d_2.super.onCues(cues);
            }

            @Override
            public void onDeviceInfoChanged(y_2 deviceInfo) {
                t3_2.d_2.super.onDeviceInfoChanged(deviceInfo);
            }

            @Override
            public void onDeviceVolumeChanged(int volume, boolean muted) {
                t3_2.d_2.super.onDeviceVolumeChanged(volume, muted);
            }

            @Override
            public void onEvents(t3_2 player, t3_2.c_2 events) {
                t3_2.d_2.super.onEvents(player, events);
            }

            @Override
            public void onIsLoadingChanged(boolean isLoading) {
                t3_2.d_2.super.onIsLoadingChanged(isLoading);
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                t3_2.d_2.super.onIsPlayingChanged(isPlaying);
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                t3_2.d_2.super.onLoadingChanged(isLoading);
            }

            @Override
            public void onMediaItemTransition(h2_2 mediaItem, int reason) {
                t3_2.d_2.super.onMediaItemTransition(mediaItem, reason);
            }

            @Override
            public void onMediaMetadataChanged(r2_2 mediaMetadata) {
                t3_2.d_2.super.onMediaMetadataChanged(mediaMetadata);
            }

            @Override
            public void onMetadata(Metadata metadata) {
                t3_2.d_2.super.onMetadata(metadata);
            }

            @Override
            public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
                t3_2.d_2.super.onPlayWhenReadyChanged(playWhenReady, reason);
            }

            @Override
            public void onPlaybackParametersChanged(s3_2 playbackParameters) {
                t3_2.d_2.super.onPlaybackParametersChanged(playbackParameters);
            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
                t3_2.d_2.super.onPlaybackStateChanged(playbackState);
            }

            @Override
            public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
                t3_2.d_2.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
            }

            @Override
            public void onPlayerError(p3_2 error) {
                t3_2.d_2.super.onPlayerError(error);
            }

            @Override
            public void onPlayerErrorChanged(p3_2 error) {
                t3_2.d_2.super.onPlayerErrorChanged(error);
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                t3_2.d_2.super.onPlayerStateChanged(playWhenReady, playbackState);
            }

            @Override
            public void onPositionDiscontinuity(t3_2.e_2 oldPosition, t3_2.e_2 newPosition, int reason) {
                t3_2.d_2.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
            }

            @Override
            public void onPositionDiscontinuity(int reason) {
                t3_2.d_2.super.onPositionDiscontinuity(reason);
            }

            @Override
            public void onRenderedFirstFrame() {
                t3_2.d_2.super.onRenderedFirstFrame();
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                t3_2.d_2.super.onRepeatModeChanged(repeatMode);
            }

            @Override
            public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
                t3_2.d_2.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
            }

            @Override
            public void onSurfaceSizeChanged(int width, int height) {
                t3_2.d_2.super.onSurfaceSizeChanged(width, height);
            }

            @Override
            public void onTimelineChanged(r4_2 timeline, int reason) {
                t3_2.d_2.super.onTimelineChanged(timeline, reason);
            }

            @Override
            public void onTracksChanged(w4_2 tracks) {
                t3_2.d_2.super.onTracksChanged(tracks);
            }

            @Override
            public void onVideoSizeChanged(e6.c0_2 videoSize) {
                t3_2.d_2.super.onVideoSizeChanged(videoSize);
            }

            @Override
            public void onVolumeChanged(float volume) {
                t3_2.d_2.super.onVolumeChanged(volume);
            }
        });
    }

    /**
     * Needs `languageList`, `dataSourceFactory` and `context` set by `prepare`. An empty list
     * leaves `mergedMediaSource` as the bare video and `isMerged` false.
     */
    public void setSubtitles() {
        if(languageList.isEmpty()) {
            this.isMerged = false;
            mergedMediaSource = videoSource;
            return;
        }
        this.subtitleSources = new u_2[languageList.size()];
        for (int i = 0; i < languageList.size(); i++) {
            LanguageItem defaultSubtitleLoader = languageList.get(i);
            String uriCheck = "";
            // "storage" reads each subtitle from the app-private "tv_subtitles" directory by file
            // name. Any other value is a prefix that the abbreviation is appended to. For example,
            // "…/sub_" with "en" gives "…/sub_en".
            if (jzvd.jzDataSource.subtitlePath.equals("storage")) {
                File dir = context.getDir("tv_subtitles",
                        Context.MODE_PRIVATE);
                File file = new File(dir,
                        defaultSubtitleLoader.getLanguageFileName());
                uriCheck = file.getAbsolutePath();
            } else {
                uriCheck = jzvd.jzDataSource.subtitlePath +
                        defaultSubtitleLoader.getLanguageAbbreviation() + "";

            }
            // selection flag 1 marks the track as default; the last argument is an unset duration
            this.subtitleSources[i] =
                    new u0_2.b_2(dataSourceFactory).a(
                            new h2_2.k_2.a_2(
                                    Uri.parse(uriCheck))
                                    .n("application/x-subrip")
                                    .m(defaultSubtitleLoader.getLanguageAbbreviation())
                                    .p(1)
                                    .i(),
                                    -9223372036854775807L
                            );
        }
        // Runs only when the list is non-empty, so `subtitleSources` holds at least one entry
        // here.
        this.mergedMediaSource = addToMediaSource(videoSource);
        this.isMerged = true;
    }

    /**
     * Combines the video with 1 to 10 subtitle sources in array order. A length of 0 or above 10
     * gives the video wrapped alone, so every subtitle is dropped. `subtitleSources` must be set
     * before the call.
     */
    public u_2 addToMediaSource(u_2 mediaSource) {
        u_2 finalMediaSource = null;
        Log.i("subtitleSources00", subtitleSources.length + "");
        if (subtitleSources.length == 1) {
            finalMediaSource =
                    new d0_2(mediaSource, subtitleSources[0]);
        } else {
            if (subtitleSources.length == 2) {
                finalMediaSource =
                        new d0_2(mediaSource, subtitleSources[0], subtitleSources[1]);
            } else if (subtitleSources.length == 3) {
                finalMediaSource =
                        new d0_2(mediaSource, subtitleSources[0], subtitleSources[1], subtitleSources[2]);
            } else if (subtitleSources.length == 4) {
                finalMediaSource =
                        new d0_2(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3]);
            } else if (subtitleSources.length == 5) {
                finalMediaSource = new d0_2(mediaSource, subtitleSources[0], subtitleSources[1],
                        subtitleSources[2], subtitleSources[3], subtitleSources[4]);
            } else if (subtitleSources.length == 6) {
                finalMediaSource =
                        new d0_2(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3], subtitleSources[4],
                                subtitleSources[5]);
            } else if (subtitleSources.length == 7) {
                finalMediaSource =
                        new d0_2(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3], subtitleSources[4],
                                subtitleSources[5], subtitleSources[6]);
            } else if (subtitleSources.length == 8) {
                finalMediaSource =
                        new d0_2(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3], subtitleSources[4],
                                subtitleSources[5], subtitleSources[6],
                                subtitleSources[7]);
            } else if (subtitleSources.length == 9) {
                finalMediaSource =
                        new d0_2(mediaSource, subtitleSources[0], subtitleSources[1],
                                subtitleSources[2], subtitleSources[3], subtitleSources[4],
                                subtitleSources[5], subtitleSources[6],
                                subtitleSources[7], subtitleSources[8]);
            } else if (subtitleSources.length == 10) {
                finalMediaSource = new d0_2(mediaSource, subtitleSources[0], subtitleSources[1],
                        subtitleSources[2], subtitleSources[3], subtitleSources[4],
                        subtitleSources[5], subtitleSources[6],
                        subtitleSources[7], subtitleSources[8], subtitleSources[9]);
            } else
                finalMediaSource
                        =
                        new d0_2(mediaSource);
        }
        return finalMediaSource;
    }

    /**
     * Rebuilds `languageList` from the JSON in `jzDataSource.subtitleList`. If parsing throws
     * `JSONException`, the list stays empty, and `setSubtitles` then plays the video without
     * subtitles.
     */
    public void createLanguageList() {

        languageList = new ArrayList<>();
        try {
            JSONArray tracks = new JSONArray(jzvd.jzDataSource.subtitleList);
            LanguageItem[] posts = new Gson().fromJson(tracks.toString(), LanguageItem[].class);
            for (int i = 0; i < posts.length; i++) {
                // Each parsed entry is copied field by field into a new `LanguageItem` built from
                // the four values.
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

    @Override
    public void release() {
        // Does nothing without a player, so repeated calls do nothing. `SAVED_SURFACE` is cleared
        // only together with a live player.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.release();
            simpleExoPlayer = null;
            SAVED_SURFACE = null;
        }
    }

    @Override
    public void seekTo(long time) {
        // A seek to the same time as the previous seek is skipped, even if playback has moved
        // since. The time is also stored in `jzvd.seekToInAdvance`.
        if (time != previousSeek) {
            simpleExoPlayer.n(time);
            previousSeek = time;
            jzvd.seekToInAdvance = time;
        }
    }

    @Override
    public void setSpeed(float speed) {
        s3_2 playbackParameters = new s3_2(speed, 1);
        simpleExoPlayer.b(playbackParameters);
    }

    @Override
    public void setSurface(Surface surface) {
        simpleExoPlayer.e(surface);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        // One volume serves both channels, taken from the louder side. Left 0.3 and right 0.8 give
        // 0.8.
        float volume = Math.max(leftVolume, rightVolume);
        simpleExoPlayer.c(volume);
    }

    @Override
    public void start() {
        simpleExoPlayer.p(true);
    }

    @Override
    public void onCues(q5.e_2 cues) {
        t3_2.d_2.super.onCues(cues);
    }

    @Override
    public void onPositionDiscontinuity(t3_2.e_2 oldPosition, t3_2.e_2 newPosition, int reason) {
        t3_2.d_2.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
    }

}
