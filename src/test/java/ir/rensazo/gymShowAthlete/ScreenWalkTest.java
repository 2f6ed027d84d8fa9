/*
 * Drives the app from its first screen with real touches, through sign-in by mobile number and
 * code against a BackendStub, then checks the main screen, each of its tabs and one screen reached
 * from home. touch brings a view into sight, runs due main-looper tasks through settle, and sends
 * a down/up pair at the view's centre into the decor view. usable walks the visible tree with
 * collect and checks each control that has an id and either a click listener or is an EditText.
 * For each, it checks the size, the place on screen (or a scrolling ancestor from scrolls), and
 * that reached, which follows the touch dispatch order, lands on the control or a relative. One
 * backend serves the whole class; Jobs.endProcess runs before it stops.
 */
package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginAfterActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import stubserver.BackendStub;

/**
 * The screens from the launcher on a phone of 360 by 740 dp, by touch: on each screen every shown
 * control that the code uses (one with a click listener, or an input) has a size, lies on the
 * screen or in something that scrolls, and a touch at its centre reaches it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ScreenWalkTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        Jobs.endProcess();
        backend.stop();
    }

    @Test
    public void theScreensFromTheLauncherAreUsableByTouch() throws Exception {
        // A fresh number is registered with the backend first, so the sign-in below finds an
        // athlete for it.
        String mobile = Jobs.newMobile();
        backend.addAthlete(mobile);
        // The device id is written before the first activity starts, so it is already in place for
        // the whole sign-in.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity login = Jobs.launch();
        assertEquals(LoginActivity.class, login.getClass());
        // A tap through the window rather than performClick, so the button must also be reachable
        // by a finger.
        touch(login, R.id.loginButton);
        LoginAfterActivity after = Jobs.next(login);
        ((EditText) after.findViewById(R.id.mobile_input)).setText(mobile);
        touch(after, R.id.submit_button);
        // The first submit sends only the number; the code field is shown only after the server
        // has answered.
        Jobs.await(() -> after.findViewById(R.id.code_layout).getVisibility() == View.VISIBLE);
        ((EditText) after.findViewById(R.id.code_input)).setText(backend.lastCodeFor(mobile));
        touch(after, R.id.submit_button);
        // The second submit sends the code, and the screen finishing is taken as the end of the
        // sign-in.
        Jobs.await(after::isFinishing);
        // The Robolectric clock is moved 61 s on, so tasks due within that span become runnable
        // before the next screen is picked up.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(61));
        MainActivity main = Jobs.next(after);
        usable(main);
        // The tabs are visited in this order so that home comes last, and the tap on R.id.oe below
        // then runs on the home tab.
        for (int tab : new int[] {R.id.tab_courses, R.id.tab_program, R.id.tab_profile, R.id.tab_home}) {
            touch(main, tab);
            usable(main);
        }
        // the home screen's way to a meal
        touch(main, R.id.oe);
        usable(Jobs.next(main));
    }

    /** A finger's tap at the centre of the view, through the window, once the view is scrolled into sight. */
    private static void touch(Activity activity, int id) {
        View v = activity.findViewById(id);
        // With immediate set to true, scrolling ancestors bring the whole view rectangle into
        // sight without animation, so the position read next is already final.
        v.requestRectangleOnScreen(new Rect(0, 0, v.getWidth(), v.getHeight()), true);
        // Runs the layout and scroll work that the request posted before any coordinates are read.
        settle();
        int[] at = new int[2];
        v.getLocationInWindow(at);
        // For example, a view at window position (40, 600) that is 280 by 48 px gives x = 180 and
        // y = 624.
        float x = at[0] + v.getWidth() / 2f;
        float y = at[1] + v.getHeight() / 2f;
        // A view of 0 px, or one with no visible part, fails here with its resource name, before
        // any event is sent.
        assertTrue(name(v) + " is not on the screen", v.getWidth() > 0 && v.getHeight() > 0 && v.getGlobalVisibleRect(new Rect()));
        // Both events share down time t, and the up comes 50 ms later, so the pair reads as a
        // short tap rather than a long press.
        long t = SystemClock.uptimeMillis();
        // Sent to the decor view, so the window's own hierarchy picks the target, and a view lying
        // on top of the control would take the tap instead.
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        activity.getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Runs what the click posted, such as starting the next activity, before the caller looks
        // at the result.
        settle();
    }

    /** Each shown control of the screen has a size, can be brought on the screen, and takes the touch at its centre. */
    private static void usable(Activity activity) {
        // Due tasks run first, so the tree is laid out before sizes are read.
        settle();
        View root = activity.getWindow().getDecorView();
        List<View> views = new ArrayList<>();
        // collect skips any subtree whose root is not VISIBLE, so controls in hidden branches are
        // never checked.
        collect(root, views);
        for (View v : views) {
            // Plain containers and views without an id are skipped; only views that can take a
            // click or hold input count as controls.
            if (v.getId() == View.NO_ID || !(v.hasOnClickListeners() || v instanceof EditText)) continue;
            String what = activity.getClass().getSimpleName() + ": " + name(v);
            assertTrue(what + " is 0 px", v.getWidth() > 0 && v.getHeight() > 0);
            Rect shown = new Rect();
            // Returns false when no part of the view is visible; otherwise shown holds the visible
            // part, relative to the root.
            boolean onScreen = v.getGlobalVisibleRect(shown);
            // A control off the screen passes only when some ancestor can scroll it into sight.
            assertTrue(what + " is off the screen", onScreen || scrolls(v));
            if (onScreen) {
                // The probe point is the centre of the visible part, not of the whole view, so a
                // partly clipped control is probed where it actually shows.
                View reached = reached(root, shown.centerX(), shown.centerY());
                // The hit is accepted if it is the control itself, a view inside it (a clickable
                // child of a card with a listener), or an ancestor that contains it.
                assertTrue(what + " is covered by " + (reached == null ? "nothing that takes a touch" : name(reached)),
                        reached != null && (reached == v || within(v, reached) || within(reached, v)));
            }
        }
    }

    /** Runs the tasks that are due, bounded: the sign-in countdown re-posts itself while the clock stands. */
    private static void settle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // 500 is only a cap; when it is reached, the method returns with tasks still queued rather
        // than looping forever.
        for (int i = 0; i < 500 && !looper.isIdle(); i++) looper.runOneTask();
    }

    private static void collect(View v, List<View> out) {
        // Each view is added before its children (pre-order); a GONE or INVISIBLE view ends the
        // walk for its whole subtree.
        if (v.getVisibility() != View.VISIBLE) return;
        out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static boolean scrolls(View v) {
        // The walk ends at the first parent that is not a View, which is the window root, so only
        // real ancestors are tested.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            // ViewPager counts as scrolling because its other pages lie beside the screen until
            // they are swiped in.
            if (p instanceof ScrollView || p instanceof NestedScrollView || p instanceof HorizontalScrollView
                    || p instanceof RecyclerView || p instanceof AbsListView || p instanceof ViewPager) return true;
        }
        return false;
    }

    private static boolean within(View outer, View v) {
        // Only strict ancestors match; a view is not counted as within itself.
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) if (p == outer) return true;
        return false;
    }

    /** The view that takes a touch at this window point, as ViewGroup.dispatchTouchEvent chooses it: the top child first. */
    private static View reached(View v, int x, int y) {
        if (v.getVisibility() != View.VISIBLE) return null;
        Rect r = new Rect();
        // If the point falls outside a view's visible rectangle, that view and all its children
        // are ruled out.
        if (!v.getGlobalVisibleRect(r) || !r.contains(x, y)) return null;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            // The last child is drawn on top, so it is tried first, and the first child that takes
            // the point wins.
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View child = reached(g.getChildAt(i), x, y);
                if (child != null) return child;
            }
        }
        // If no child takes the touch, the view keeps it only if it is clickable. Otherwise null
        // goes up to the parent, which then tests itself; a non-clickable TextView on a clickable
        // card therefore yields the card.
        return v.isClickable() || v.isLongClickable() ? v : null;
    }

    private static String name(View v) {
        // Views without an id get a fixed label, because getResourceEntryName is only called for a
        // real id.
        return (v.getId() == View.NO_ID ? "a view" : v.getResources().getResourceEntryName(v.getId())) + " (" + v.getClass().getSimpleName() + ")";
    }
}
