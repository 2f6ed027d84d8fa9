/*
 * Ties a Music value and an int position to one TextView and two ImageViews, so code holding a
 * Queue can update those widgets directly. The setters only swap the stored references.
 */
package ir.rensazo.gymShowAthlete.Model;

import android.widget.ImageView;
import android.widget.TextView;

public class Queue {
    private Music music;
    /**
     * The position is stored as given. Nothing checks it against any list size.
     */
    private int position;
    private TextView progressTxt;
    /**
     * Holding these views keeps them, and the Context each view carries, reachable for as long as
     * this object is.
     */
    private ImageView stateSign, loading;

    public Queue(Music music, int position, TextView progressTxt, ImageView stateSign, ImageView loading) {
        this.music = music;
        this.position = position;
        this.progressTxt = progressTxt;
        this.stateSign = stateSign;
        this.loading = loading;
    }

    public ImageView getLoading() {
        return loading;
    }

    public Music getMusic() {
        return music;
    }

    public int getPosition() {
        return position;
    }

    public TextView getProgressTxt() {
        return progressTxt;
    }

    public ImageView getStateSign() {
        return stateSign;
    }

    public void setLoading(ImageView loading) {
        this.loading = loading;
    }

    public void setMusic(Music music) {
        this.music = music;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setProgressTxt(TextView progressTxt) {
        this.progressTxt = progressTxt;
    }

    public void setStateSign(ImageView stateSign) {
        this.stateSign = stateSign;
    }
}
