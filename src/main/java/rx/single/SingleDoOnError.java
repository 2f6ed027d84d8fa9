/*
 * Wraps a SingleSource so that each error it signals is first shown to a consumer and then passed
 * on. Subscription and success signals pass through untouched, and only onError runs the consumer.
 */
package rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/**
 * Calls a callback when the upstream calls onError with the Throwable.
 *
 * @param <T> the value type
 */
public final class SingleDoOnError<T> extends Single<T> {

    final SingleSource<T> source;

    final Consumer<? super Throwable> onErrorConsumer;

    public SingleDoOnError(SingleSource<T> source, Consumer<? super Throwable> onErrorConsumer) {
        this.source = source;
        this.onErrorConsumer = onErrorConsumer;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super T> s) {
        source.subscribe(new DoOnErrorObserver(s));
    }

    final class DoOnErrorObserver implements SingleObserver<T> {

        private final SingleObserver<? super T> downstream;

        DoOnErrorObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            try {
                // If the consumer throws a non-fatal error, the downstream receives a
                // CompositeException holding both the original error and the consumer's. Fatal
                // ones are rethrown by throwIfFatal, so in that case downstream.onError is not
                // reached.
                onErrorConsumer.accept(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                e = new CompositeException(e, ex);
            }
            downstream.onError(e);
        }
    }
}
