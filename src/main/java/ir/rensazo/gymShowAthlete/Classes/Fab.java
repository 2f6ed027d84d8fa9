package ir.rensazo.gymShowAthlete.Classes;

import android.content.Context;
import android.util.AttributeSet;

import com.gordonwong.materialsheetfab.AnimatedFab;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * The floating button that opens a MaterialSheetFab sheet; it shows and hides like a plain
 * FloatingActionButton, moved to the given place.
 */
public class Fab extends FloatingActionButton implements AnimatedFab {

    public Fab(Context context) {
        super(context);
    }

    public Fab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Fab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void show(float translationX, float translationY) {
        // MaterialSheetFab passes the place the button moves to; the offset is set before show()
        // so the button appears there rather than at its old place.
        setTranslationX(translationX);
        setTranslationY(translationY);
        show();
    }
}
