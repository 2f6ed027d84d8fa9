package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base class of the app's screens. Each screen wraps its own base context (locale and font)
 * in attachBaseContext.
 */
public class BaseActivity extends AppCompatActivity {
}
