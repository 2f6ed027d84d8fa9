package app.services;

import reactive.Scheduler;

import java.util.concurrent.Callable;

import app.scheduling.SchedulerHooks;
import scheduling.DefaultScheduler;
import scheduling.PrimaryScheduler;
import scheduling.SecondaryScheduler;
import scheduling.SessionScheduler;
import scheduling.TokenScheduler;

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

        // The default scheduler comes straight from getInstance() rather than through a provider
        // and init hook, and is fetched before the session scheduler's init hook runs.
        defaultService = DefaultScheduler.getInstance();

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

        static final Scheduler instance = new PrimaryScheduler();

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

        static final Scheduler instance = new TokenScheduler();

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

        static final Scheduler instance = new SessionScheduler();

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

        static final Scheduler instance = new SecondaryScheduler();

    }

}
