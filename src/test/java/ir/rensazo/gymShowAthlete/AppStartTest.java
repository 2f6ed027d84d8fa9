package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.Calendar;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.goal.ui.HomeFragment;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginAfterActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;
import ir.rensazo.gymShowAthlete.Activities.ProfileIntroActivity;
import ir.rensazo.gymShowAthlete.Activities.SplashActivity;
import stubserver.BackendStub;

/** The app's start from its launcher, and the sign-in against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private static BackendStub backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        backend = Jobs.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    private static Intent afterSplash() {
        Application app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo ri = app.getPackageManager().resolveActivity(main, 0);
        assertEquals(SplashActivity.class.getName(), ri.activityInfo.name);
        Robolectric.buildActivity(SplashActivity.class, main).setup();
        ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void withoutTokenTheSplashOpensSignIn() {
        AppPrefs.peekInstance().setTokenId("");
        assertEquals(LoginActivity.class.getName(), afterSplash().getComponent().getClassName());
    }

    @Test
    public void withTokenAndProfileTheSplashOpensMainOnItsHomeTab() {
        AppPrefs.peekInstance().setTokenId("token-1");
        AppPrefs.peekInstance().setProfileCompleted(true);
        Intent next = afterSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        FragmentActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment tab = main.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        assertTrue(tab instanceof HomeFragment);
    }

    @Test
    public void unsubscribedUserIsOfferedTheAccountWeekly() {
        AppPrefs.peekInstance().setTokenId("token-1");
        AppPrefs.peekInstance().setProfileCompleted(true);
        AppPrefs.peekInstance().setExpireDate("-1");
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        AppPrefs.peekInstance().setExpireCheckDate(today > 15 ? today - 10 : today + 10);
        Intent next = afterSplash();
        assertEquals(AccountActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("26", next.getStringExtra("trackId"));
    }

    private LoginAfterActivity openCodeStep(String mobile) throws InterruptedException {
        AppPrefs.peekInstance().setTokenId("");
        // a device has an id; the sign-in sends it
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.loginButton).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        LoginAfterActivity after = Robolectric.buildActivity(LoginAfterActivity.class, next).setup().get();
        ((EditText) after.findViewById(R.id.mobile_input)).setText(mobile);
        after.findViewById(R.id.submit_button).performClick();
        Jobs.await(() -> backend.lastCodeFor(mobile) != null);
        Jobs.await(() -> after.findViewById(R.id.code_layout).getVisibility() == android.view.View.VISIBLE);
        return after;
    }

    @Test
    public void signInWithTheTextedCodeStoresTheTokenAndOpensTheProfileIntro() throws Exception {
        String mobile = "09120000001";
        LoginAfterActivity after = openCodeStep(mobile);
        ((EditText) after.findViewById(R.id.code_input)).setText(backend.lastCodeFor(mobile));
        after.findViewById(R.id.submit_button).performClick();
        Jobs.await(() -> !AppPrefs.peekInstance().getTokenId().equals(""));
        Intent next = shadowOf(after).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(ProfileIntroActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongCodeIsRefused() throws Exception {
        String mobile = "09120000002";
        LoginAfterActivity after = openCodeStep(mobile);
        String code = backend.lastCodeFor(mobile);
        String wrong = code.equals("1111") ? "2222" : "1111";
        ((EditText) after.findViewById(R.id.code_input)).setText(wrong);
        after.findViewById(R.id.submit_button).performClick();
        Jobs.await(() -> after.findViewById(R.id.submit_button).isEnabled());
        assertEquals("", AppPrefs.peekInstance().getTokenId());
        assertNull(shadowOf(after).getNextStartedActivity());
    }
}
