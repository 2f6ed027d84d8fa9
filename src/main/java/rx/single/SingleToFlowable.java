package rx.single;

import streams.Subscriber;
import reactive.BaseTask;
import reactive.SingleObserver;
import reactive.SingleSource;
import disposables.TaskResult;
import app.rx.disposable.DisposableHelper;
import subscriptions.DeferredScalarSubscriber;

/**
 * Wraps a SingleSource and exposes it as a {@link BaseTask} that
 * emits its item or fails.
 *
 * @param <T> the element type
 */
public final class SingleToFlowable<T> extends BaseTask<T> {

    final SingleSource<? extends T> source;

    public SingleToFlowable(SingleSource<? extends T> source) {
        this.source = source;
    }

    @Override
    public void subscribeActual(Subscriber<? super T> s) {
        source.subscribe(new SingleToFlowableObserver<T>(s));
    }

    /**
     * Turns the single's one value or error into a Subscriber signal; the value goes out through
     * complete(value).
     */
    static final class SingleToFlowableObserver<T>
            extends DeferredScalarSubscriber<T, T> implements SingleObserver<T> {

        TaskResult upstream;

        SingleToFlowableObserver(Subscriber<? super T> downstream) {
            super(downstream);
        }

        @Override
        public void cancel() {
            // Cancelling also disposes the single upstream, which is set in onSubscribe; that must
            // have run before cancel.
            super.cancel();
            upstream.dispose();
        }

        @Override
        public void onSuccess(T value) {
            complete(value);
        }

        @Override
        public void onSubscribe(TaskResult d) {
            // Only the first upstream is accepted. Downstream gets this object as its
            // subscription, so its cancel comes back here.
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
