/*
 * Adapts a SingleSource to a Flowable. The observer it subscribes is also the Subscription the
 * subscriber sees. A success is handed to DeferredScalarSubscription.complete, which delivers the
 * value and then completion once the value has been requested.
 */
package rx.single;

import org.reactivestreams.Subscriber;
import io.reactivex.Flowable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.subscriptions.DeferredScalarSubscription;

/**
 * Wraps a SingleSource and exposes it as a {@link Flowable} that
 * emits its item or fails.
 *
 * @param <T> the element type
 */
public final class SingleToFlowable<T> extends Flowable<T> {

    final SingleSource<? extends T> source;

    public SingleToFlowable(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SingleToFlowableObserver<T>(s));
    }

    static final class SingleToFlowableObserver<T>
            extends DeferredScalarSubscription<T> implements SingleObserver<T> {

        Disposable upstream;

        SingleToFlowableObserver(Subscriber<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            super.cancel();
            // Cancelling the Flowable also disposes the Single upstream.
            upstream.dispose();
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }

        @Override
        public void onSubscribe(Disposable d) {
            // validate accepts d only when no upstream is held yet. upstream is stored before
            // forwarding, so a cancel made inside the subscriber's onSubscribe can dispose it.
            if (DisposableHelper.validate(this.upstream, d)) {
                this.upstream = d;
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }
    }
}
