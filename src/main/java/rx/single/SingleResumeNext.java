package rx.single;

import reactive.Single;
import reactive.SingleObserver;
import reactive.SingleSource;
import disposables.TaskResult;
import exceptions.CompositeException;
import exceptions.RxExceptions;
import functions.SchedulerFunction;
import rx.internal.operators.ReplaceSingleObserver;
import app.rx.disposable.DisposableHelper;
import app.util.ObjectUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Resumes the flow with a next SingleSource if the main SingleSource fails.
 *
 * @param <T> the value type
 */
public final class SingleResumeNext<T> extends Single<T> {

    final SingleSource<T> source;

    final SchedulerFunction nextFunction;

    public SingleResumeNext(SingleSource<T> source, SchedulerFunction nextFunction) {
        this.source = source;
        this.nextFunction = nextFunction;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super T> s) {
        source.subscribe(new ResumeMainSingleObserver(s, nextFunction));
    }

    /**
     * This object is the disposable given downstream. dispose and isDisposed act on whatever
     * upstream its reference slot holds at the time.
     */
    static final class ResumeMainSingleObserver<T> extends AtomicReference<TaskResult> implements SingleObserver<T>, TaskResult {

        final SingleObserver<? super T> downstream;

        final SchedulerFunction resumeFunction;

        ResumeMainSingleObserver(SingleObserver<? super T> actual, SchedulerFunction nextFunction) {
            this.downstream = actual;
            this.resumeFunction = nextFunction;
        }

        @Override
        public void dispose() {
            DisposableHelper.dispose(this);
        }

        @Override
        public boolean isDisposed() {
            return DisposableHelper.isDisposed(get());
        }

        @Override
        public void onSubscribe(TaskResult d) {
            // setOnce keeps only the first upstream and forwards onSubscribe once. The fallback is
            // subscribed through a ReplaceSingleObserver holding this, not through this method.
            if (DisposableHelper.setOnce(this, d)) {
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onError(Throwable e) {
            SingleSource<? extends T> source;

            try {
                // A null fallback becomes an exception. Any failure to obtain one sends the
                // original error and the new one together as a CompositeException, and nothing
                // further is subscribed.
                source = (SingleSource<? extends T>) ObjectUtils.requireNonNull(resumeFunction.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                RxExceptions.report(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            source.subscribe(new ReplaceSingleObserver(this, downstream));
        }
    }
}
