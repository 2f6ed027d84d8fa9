/*
 * Wraps a SingleSource so that each success value is handed to a consumer before it reaches the
 * downstream, while subscription and error signals pass straight through.
 */
package rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;

/**
 * Calls a callback when the upstream calls onSuccess with the item.
 *
 * @param <T> the value type
 */
public final class SingleDoOnSuccess<T> extends Single<T> {

    final SingleSource<T> source;

    final Consumer<? super T> onSuccessConsumer;

    public SingleDoOnSuccess(SingleSource<T> source, Consumer<? super T> onSuccessConsumer) {
        this.source = source;
        this.onSuccessConsumer = onSuccessConsumer;
    }

    @Override
    protected void subscribeActual(final SingleObserver<? super T> s) {
        source.subscribe(new SuccessObserver(s));
    }

    final class SuccessObserver implements SingleObserver<T> {

        private final SingleObserver<? super T> downstream;

        SuccessObserver(SingleObserver<? super T> observer) {
            this.downstream = observer;
        }

        @Override
        public void onSuccess(T value) {
            try {
                // A non-fatal throw from the consumer turns the success into onError with that
                // throw, and the return stops the value from also being sent. Fatal errors are
                // rethrown by throwIfFatal.
                onSuccessConsumer.accept(value);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }
            downstream.onSuccess(value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
