package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base class of the app's screens. Each screen wraps its own base context (locale and font)
 * in attachBaseContext.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Whether the screen lets the back key leave it; screens that allow it override this.
     */
    protected boolean isBackEnabled() {
        // Default false; a screen overrides this to let the back key leave it.
        return false;
    }

    /**
     * Whether the screen's optional feature is on; screens that have one override this.
     */
    protected boolean isFeatureEnabled() {
        return false;
    }
}
