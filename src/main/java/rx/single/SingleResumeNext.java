/*
 * Subscribes to a source and, if it fails, asks a function for a fallback SingleSource and
 * continues with that one. A single ResumeMainSingleObserver serves the downstream in both phases.
 * It holds the current upstream Disposable as an AtomicReference and is itself the Disposable the
 * downstream receives, so dispose goes through it.
 */
package rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Function;
import rx.internal.operators.ReplaceSingleObserver;
import io.reactivex.internal.disposables.DisposableHelper;
import app.util.ObjectUtils;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Resumes the flow with a next SingleSource if the main SingleSource fails.
 *
 * @param <T> the value type
 */
public final class SingleResumeNext<T> extends Single<T> {

    final SingleSource<T> source;

    final Function nextFunction;

    public SingleResumeNext(SingleSource<T> source, Function nextFunction) {
        this.source = source;
        this.nextFunction = nextFunction;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super T> s) {
        source.subscribe(new ResumeMainSingleObserver(s, nextFunction));
    }

    static final class ResumeMainSingleObserver<T> extends AtomicReference<Disposable> implements SingleObserver<T>, Disposable {

        final SingleObserver<? super T> downstream;

        final Function resumeFunction;

        ResumeMainSingleObserver(SingleObserver<? super T> actual, Function nextFunction) {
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
        public void onSubscribe(Disposable d) {
            // setOnce stores d only when no Disposable is held yet, so the downstream gets
            // onSubscribe just once. When it returns false, nothing is forwarded.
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
                // The function is raw, so its result is cast. A throw from apply or from the null
                // check sends the downstream a CompositeException of the source error and that
                // throw, and no fallback is subscribed.
                source = (SingleSource<? extends T>) ObjectUtils.requireNonNull(resumeFunction.apply(e), "The nextFunction returned a null SingleSource.");
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                downstream.onError(new CompositeException(e, ex));
                return;
            }

            source.subscribe(new ReplaceSingleObserver(this, downstream));
        }
    }
}
