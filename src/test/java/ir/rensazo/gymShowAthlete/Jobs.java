package ir.rensazo.gymShowAthlete;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.util.function.BooleanSupplier;
import org.robolectric.shadows.ShadowLooper;
import stubserver.BackendStub;

/** What the job tests share: the backend stand-in on the port the app is pointed at, and waiting for it. */
final class Jobs {
    private Jobs() {}

    static BackendStub startBackend() throws Exception {
        return BackendStub.start(Integer.parseInt(System.getProperty("gymshow.server").replaceAll(".*:(\\d+)/.*", "$1")));
    }

    /**
     * Lets the main looper run the tasks that are due until the condition holds: Volley answers from
     * its own threads. Bounded per pass, since some screens re-post a task at once until the clock
     * moves (the sign-in countdown), and the clock stands still here.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            for (int i = 0; i < 500 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
