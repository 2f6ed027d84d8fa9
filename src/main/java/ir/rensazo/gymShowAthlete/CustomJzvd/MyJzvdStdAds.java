/*
 * A video player view that can play an ad clip before an item's main video, with a skip countdown
 * and an optional link button. setupItemVideo stores the item ids, URLs and context, then loads
 * either the ad clip (adPlaying true) or the main video. While the ad plays, onProgress tracks the
 * position and counts down to enabling skip, and checkViews shows or hides the skip and link
 * layouts as play state changes. Finishing the ad, an ad error or a skip click reloads the main
 * video with JZMediaExo and starts it, and finishing or skipping is reported through
 * AdViewReporter.
 */
package ir.rensazo.gymShowAthlete.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import timber.log.Timber;

import app.database.AdViewReporter;
import app.database.AppNavigator;

import ir.rensazo.gymShowAthlete.CustomMedia.JZMediaExo;
import ir.rensazo.gymShowAthlete.Model.Ads;
import ir.rensazo.gymShowAthlete.R;

public class MyJzvdStdAds extends JzvdStd {

    private Ads ads;
    private String channelIdTxt;
    private String packageIdTxt;
    private String itemIdTxt;
    private String vidUrl;
    private String srtUrl;
    private String lngs;
    private Context context;
    /**
     * True only while the ad clip is the loaded source. It decides whether completion or error
     * switches to the main video, and whether checkViews shows the ad layouts.
     */
    private boolean adPlaying=false;
    /**
     * Seconds before skip is allowed. It is replaced per item from the ad's minimum show time and
     * falls back to 5.
     */
    private int maxSkipTime=5;
    private String secTxt="";
    /**
     * Last playback position in milliseconds, sent to the reporter as how long the ad was watched.
     */
    private long adDuration=0;


    public MyJzvdStdAds(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public MyJzvdStdAds(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.jz_layout_std_ads;
    }

    @Override
    public void init(Context context) {
        super.init(context);

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false so the event is not marked consumed here; the base class still handles the
        // touch.
        super.onTouch(v, event);
        int id = v.getId();
        if (id == R.id.surface_container) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (mChangePosition) {
                        Log.i("JZVD", "Touch screen seek position");
                    }
                    if (mChangeVolume) {
                        Log.i("JZVD", "Touch screen change volume");
                    }
                    break;
            }
        }
        return false;
    }

    @Override
    public void startVideo() {
        super.startVideo();
        Log.i("JZVD", "startVideo");
    }


    @Override
    public void autoFullscreen(float x) {
        super.autoFullscreen(x);
        Log.i("JZVD", "auto Fullscreen");
    }

    @Override
    public void gotoScreenNormal() {
        super.gotoScreenNormal();
        Log.i("JZVD", "quit Fullscreen");

    }

    @Override
    public void gotoScreenFullscreen() {
        super.gotoScreenFullscreen();
        Log.i("JZVD", "goto Fullscreen");
    }

    @Override
    public void onStateError() {
        super.onStateError();
        // A failing ad falls back to the main video so playback continues. A main-video error does
        // not repeat this because adPlaying is already false then.
        if (adPlaying) {
            adPlaying=false;
            setUp(vidUrl,"",lngs,srtUrl,JZMediaExo.class);
            setAds(adPlaying);
            startVideo();
        }

    }


    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (adPlaying) {
            // adPlaying is cleared before setUp, so the main video's own completion does not
            // re-enter this branch.
            adPlaying=false;
            setAds(adPlaying);
            // Reported with 1 as the last argument; the skip listener uses 0 there.
            new AdViewReporter().reportVideoView(ads, adDuration,1, channelIdTxt,packageIdTxt,itemIdTxt,0);
            setUp(vidUrl,"",lngs,srtUrl,JZMediaExo.class);
            startVideo();
        }
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
        skipLayout.setVisibility(View.GONE);
        showLayout.setVisibility(View.GONE);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        super.onProgressChanged(seekBar, progress, fromUser);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        Log.i("JZVD", "Seek position ");
    }

    @Override
    public void onAutoCompletion() {
        // When screen equals 1, completion goes straight to onStateAutoComplete instead of the
        // base class handling.
        if (screen == 1) {
            onStateAutoComplete();
        } else {
            super.onAutoCompletion();
        }
    }



    @Override
    public void onProgress(int progress, long position, long duration) {
        super.onProgress(progress, position, duration);

        // Runs for every progress tick and reads context, so setupItemVideo must have been called
        // first.
        adDuration=position;
        // Integer division truncates. With maxSkipTime 5 and position 3200 ms, 3200/1000 is 3 and
        // skipRemain is 2, so the text reads "2" plus the seconds label. At 5000 ms skipRemain is
        // 0, so the ShowAds text appears and skip is enabled.
        int skipRemain = (int)(maxSkipTime - (position/1000));
        if(skipRemain>0){
            secTxt = skipRemain + " " + context.getString(R.string.sec1);
        }else{
            secTxt=context.getString(R.string.ShowAds);
            skipLayout.setEnabled(true);
            skipIcon.setVisibility(View.VISIBLE);
        }
        skipAdTxt.setText(secTxt);
    }

    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        Log.i("JZVD", "click blank");
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int i = v.getId();
        if (i == R.id.fullscreen) {
            Log.i("JZVD", "onClick: fullscreen button");
        } else if (i == ir.rensazo.gymShowAthlete.R.id.start) {
            Log.i("JZVD", "onClick: start button");
        }
    }

    @Override
    public void onStateNormal() {
        super.onStateNormal();
        if (context==null) {
            Timber.tag("context00").d("null");
        }else{
            Timber.tag("context00").d("not null");
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // Play, pause and clear-UI changes re-run checkViews so the ad controls follow adPlaying
        // after the base class redraws its UI.
        checkViews();
    }

    @Override
    public void onStatePause() {
        super.onStatePause();
        checkViews();
    }

    @Override
    public void onInfo(int what, int extra) {
        super.onInfo(what, extra);
    }

    @Override
    public void onError(int what, int extra) {
        super.onError(what, extra);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
    }

    @Override
    public void changeUiToPreparing() {
        super.changeUiToPreparing();
        skipLayout.setVisibility(View.GONE);
    }

    @Override
    public void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
    }

    @Override
    public void changeUiToPauseShow() {
        super.changeUiToPauseShow();
    }

    @Override
    public void changeUiToError() {
        super.changeUiToError();
    }

    @Override
    public void changeUiToPlayingClear() {
        super.changeUiToPlayingClear();
        checkViews();
    }

    @Override
    public void changeUiToPauseClear() {
        super.changeUiToPauseClear();
    }

    @Override
    public void changeUiToComplete() {
        super.changeUiToComplete();
    }

    /**
     * The link layout is shown only when the ad's link extra is neither empty nor the literal
     * string "null".
     */
    public void checkViews(){

        if (adPlaying) {
            skipLayout.setVisibility(VISIBLE);
            if (ads.getAdsLinkExtra().equals("") | ads.getAdsLinkExtra().equals("null")) {
                showLayout.setVisibility(View.GONE);
            }else{
                showLayout.setVisibility(VISIBLE);
            }
        }else{
            skipLayout.setVisibility(View.GONE);
            showLayout.setVisibility(View.GONE);
        }

    }

    // Plays the ad first when one with a video is given, otherwise the main video directly
    public void setupItemVideo(String channelId,String packageId, String itemId, Ads ads
                        , String vidUrl, Context context, String lngs, String srtUrl){
        channelIdTxt=channelId;
        packageIdTxt=packageId;
        itemIdTxt=itemId;
        this.ads=ads;
        this.vidUrl=vidUrl;
        this.context=context;
        this.lngs=lngs;
        this.srtUrl=srtUrl;

        // Skip starts disabled with its icon hidden for each new item; onProgress enables it once
        // the countdown reaches zero.
        skipLayout.setEnabled(false);
        skipIcon.setVisibility(View.GONE);
        adDuration=0;

        adPlaying=false;
        if (ads!=null) {
            // A missing or non-numeric minimum show time gives 5 seconds.
            maxSkipTime = tryParse(ads.getMinShowTime());
            showAdTxt.setText(ads.getAdsMore());
            secTxt = maxSkipTime + " " + context.getString(R.string.sec1);
            skipAdTxt.setText(secTxt);

            // Skipping loads the main video right away and reports the position reached, with 1 as
            // the last argument.
            skipLayout.setOnClickListener(view -> {
                adPlaying = false;
                setUp(vidUrl, "", lngs, srtUrl, JZMediaExo.class);
                startVideo();
                skipLayout.setVisibility(GONE);
                // The listener uses its captured channelId, packageId and itemId arguments, not
                // the fields.
                new AdViewReporter().reportVideoView(ads, adDuration,1, channelId, packageId, itemId,1);
            });

            // An empty or literal "null" ad URL means the ad has no clip, so the main video is
            // loaded directly.
            if (ads.getAdsVidUrl().equals("") | ads.getAdsVidUrl().equals("null")) {
                adPlaying = false;
                setAds(adPlaying);
                setUp(vidUrl, "", lngs, srtUrl, JZMediaExo.class);
            } else {
                // Only the ad URL is loaded now; the main video's URL, languages and subtitles
                // stay in fields for the later switch.
                setUp(ads.getAdsVidUrl(), "");
                adPlaying = true;
                setAds(adPlaying);
                // The link click is wired only when a link extra exists. It navigates through
                // AppNavigator and reports with 2 as the third argument.
                if (!ads.getAdsLinkExtra().equals("") & !ads.getAdsLinkExtra().equals("null")) {
                    showLayout.setOnClickListener(view -> {
                        new AppNavigator(context).navigate(ads.getAdsLinkClickId(),ads.getAdsLinkExtra());
                        new AdViewReporter().reportVideoView(ads,adDuration,2,channelId,packageId,itemId,0);
                    });
                }
            }
        }else{
            adPlaying = false;
            setAds(adPlaying);
            setUp(vidUrl, "", lngs, srtUrl, JZMediaExo.class);
        }

    }


    /**
     * Returns the parsed integer, or 5 when parsing fails. Integer.parseInt also throws
     * NumberFormatException for null, so null gives 5 too. For example, "8" gives 8 and "abc"
     * gives 5.
     */
    public int tryParse(String value) {
        try {
            int i = Integer.parseInt(value);
            return i;
        } catch (NumberFormatException e) {
            return 5;
        }
    }

}
