package app.services;

import io.reactivex.Scheduler;

import java.util.concurrent.Callable;

import app.scheduling.SchedulerHooks;
import io.reactivex.internal.schedulers.TrampolineScheduler;
import io.reactivex.internal.schedulers.ComputationScheduler;
import io.reactivex.internal.schedulers.IoScheduler;
import io.reactivex.internal.schedulers.NewThreadScheduler;
import io.reactivex.internal.schedulers.SingleScheduler;

/**
 * Shared scheduler instances. Each one is created lazily by its own holder class
 * and handed to {@link SchedulerHooks} through a provider when this class is initialized.
 */
public abstract class LazyServices {

    static final Scheduler tokenService;

    static final Scheduler primaryService;

    static final Scheduler secondaryService;

    static final Scheduler sessionService;

    static final Scheduler defaultService;



    static {

        // Each provider only refers to its holder class, so no scheduler is built here; the JVM
        // initializes a holder, and so constructs its scheduler, on the first call() that touches
        // it.
        tokenService = SchedulerHooks.initScheduler(new TokenProvider());

        primaryService = SchedulerHooks.initScheduler(new PrimaryProvider());

        secondaryService = SchedulerHooks.initScheduler(new SecondaryProvider());

        // The default scheduler comes straight from instance() rather than through a provider
        // and init hook, and is fetched before the session scheduler's init hook runs.
        defaultService = TrampolineScheduler.instance();

        sessionService = SchedulerHooks.initScheduler(new SessionProvider());

    }



    /**
     * The stored scheduler goes through the hook on every call, so callers get whatever
     * wrapScheduler returns at that moment, not necessarily primaryService itself.
     */
    public static Scheduler getPrimary() {

        return SchedulerHooks.wrapScheduler(primaryService);

    }



    /**
     * Same pass-through as getPrimary: the hook result is returned each time, not cached.
     */
    public static Scheduler getSecondary() {

        return SchedulerHooks.wrapScheduler(secondaryService);

    }



    /**
     * Returns the holder's instance; the first call triggers PrimaryHolder's class initialization,
     * which the JVM runs once and thread-safely.
     */
    static final class PrimaryProvider implements Callable<Scheduler> {

        @Override

        public Scheduler call() {

            return PrimaryHolder.instance;

        }

    }



    /**
     * Never instantiated; it exists only so that its static field is created on first access.
     */
    abstract static class PrimaryHolder {

        static final Scheduler instance = new ComputationScheduler();

    }


    /**
     * Same lazy-holder pattern as PrimaryProvider, for the token scheduler.
     */
    static final class TokenProvider implements Callable<Scheduler> {

        @Override
        public Scheduler call() {

            return TokenHolder.instance;

        }

    }

    abstract static class TokenHolder {

        static final Scheduler instance = new SingleScheduler();

    }

    /**
     * Same lazy-holder pattern as PrimaryProvider, for the session scheduler.
     */
    static final class SessionProvider implements Callable<Scheduler> {

        @Override
        public Scheduler call() {

            return SessionHolder.instance;

        }

    }

    abstract static class SessionHolder {

        static final Scheduler instance = new NewThreadScheduler();

    }

    /**
     * Same lazy-holder pattern as PrimaryProvider, for the secondary scheduler.
     */
    static final class SecondaryProvider implements Callable<Scheduler> {

        @Override

        public Scheduler call() {

            return SecondaryHolder.instance;

        }

    }



    abstract static class SecondaryHolder {

        static final Scheduler instance = new IoScheduler();

    }

}
