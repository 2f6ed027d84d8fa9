package ir.rensazo.gymShowAthlete.CustomJzvd;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ui.CaptionStyleCompat;
import com.google.android.exoplayer2.ui.SubtitleView;

import ir.rensazo.gymShowAthlete.CustomMedia.JZMediaExo;
import ir.rensazo.gymShowAthlete.R;

/**
 * jiaozi's standard player with what the app adds: subtitles shown over the video (fed by
 * JZMediaExo), the ad views of jz_layout_std_ads, a switch for audio focus, and the app's names
 * for the thumbnail, the video background and the screen and completion hooks.
 */
public class JzvdStd extends cn.jzvd.JzvdStd {

    // These are set in init, which runs from the super constructor: they take no initializer
    public ImageView thumbImageView;
    public View videoBack;
    public SubtitleView subtitleView;
    // Only jz_layout_std_ads has these, other layouts leave them null
    public LinearLayout skipLayout;
    public LinearLayout showLayout;
    public ImageView skipIcon;
    public TextView skipAdTxt;
    public TextView showAdTxt;

    /**
     * False by default, so the player keeps the audio focus unless setAudioFocus(false) is called.
     */
    private boolean noAudioFocus;

    public JzvdStd(Context context) {
        super(context);
    }

    public JzvdStd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        thumbImageView = posterImageView;
        videoBack = textureViewContainer;
        // The subtitles sit right above the video and below the controls
        subtitleView = new SubtitleView(context);
        // Needs textureViewContainer to sit in a ViewGroup in every layout this player uses.
        ViewGroup parent = (ViewGroup) textureViewContainer.getParent();
        parent.addView(subtitleView, parent.indexOfChild(textureViewContainer) + 1,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        skipLayout = findViewById(R.id.skipLayout);
        showLayout = findViewById(R.id.showLayout);
        skipIcon = findViewById(R.id.skipIcon);
        skipAdTxt = findViewById(R.id.skipAdTxt);
        showAdTxt = findViewById(R.id.showAdTxt);
    }

    /**
     * Sets up a video with its subtitles: lngs is the JSON array of languages, srtUrl where their
     * files are (see JZDataSource).
     */
    public void setUp(String url, String title, String lngs, String srtUrl, Class mediaInterfaceClass) {
        // The app's JZDataSource, not the library's, so the subtitles travel with the video.
        JZDataSource dataSource = new JZDataSource(url, title);
        dataSource.subtitleList = lngs;
        dataSource.subtitlePath = srtUrl;
        setUp(dataSource, SCREEN_NORMAL, mediaInterfaceClass);
    }

    // With false the player gives the audio focus back as soon as it plays, so other sound goes on
    public void setAudioFocus(boolean audioFocus) {
        noAudioFocus = !audioFocus;
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        // mAudioManager is null until the library has requested the focus.
        if (noAudioFocus && mAudioManager != null) {
            mAudioManager.abandonAudioFocus(onAudioFocusChangeListener);
        }
    }

    public void subtitleStyle(CaptionStyleCompat style) {
        // subtitleView is created in init, so it is there as soon as construction ends.
        subtitleView.setStyle(style);
    }

    // 1 is the default subtitle size
    public void subtitleSize(float scale) {
        // A scale of 1.5 gives text 1.5 times the default fraction of the view height.
        subtitleView.setFractionalTextSize(SubtitleView.DEFAULT_TEXT_SIZE_FRACTION * scale);
    }

    /**
     * Switches the playing video's subtitles to the language abbreviation, or off for "".
     * Renderer 2 is the text renderer, as in JZMediaExo.prepare.
     */
    public void trackSelector(String language) {
        // trackSelector is static in JZMediaExo and null until a video has been prepared there;
        // before that this call does nothing.
        if (JZMediaExo.trackSelector != null) {
            JZMediaExo.trackSelector.setParameters(JZMediaExo.trackSelector.buildUponParameters()
                    .setPreferredTextLanguage(language)
                    .setRendererDisabled(2, language.equals("")));
        }
    }

    // An ad cannot be sought
    public void setAds(boolean ads) {
        // Disabling the progress bar stops dragging it to seek.
        progressBar.setEnabled(!ads);
    }

    // jiaozi's leaving of full screen goes through gotoScreenNormal, so subclasses can hook it
    @Override
    public void gotoNormalScreen() {
        // A subclass overriding gotoScreenNormal must end in super.gotoScreenNormal(); calling
        // gotoNormalScreen() instead would loop back here without end.
        gotoScreenNormal();
    }

    public void gotoScreenNormal() {
        super.gotoNormalScreen();
    }

    @Override
    public void gotoFullscreen() {
        // The same holds for gotoScreenFullscreen and gotoFullscreen.
        gotoScreenFullscreen();
    }

    public void gotoScreenFullscreen() {
        super.gotoFullscreen();
    }

    // The end of a video goes through onAutoCompletion, so subclasses can hook it
    @Override
    public void onCompletion() {
        // Likewise, an override of onAutoCompletion must end in super.onAutoCompletion(), not
        // onCompletion().
        onAutoCompletion();
    }

    public void onAutoCompletion() {
        super.onCompletion();
    }
}
