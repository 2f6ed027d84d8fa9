/*
 * A Completable observer that keeps its upstream Disposable in itself as an AtomicReference and
 * only tracks termination. onSubscribe stores the disposable once, and completion or error swaps
 * in the DISPOSED marker, so isDisposed becomes true after either terminal event or dispose.
 */
package rx.internal.operators;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.CompletableObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class CallbackObserver extends AtomicReference implements CompletableObserver, Disposable {

    @Override
    public void onSubscribe(Disposable d) {
        // setOnce refuses a second subscription: it disposes the new Disposable and reports the
        // duplicate.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        // Errors have no handler here, so they go to the global RxJavaPlugins handler wrapped in
        // OnErrorNotImplementedException.
        RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
    }

    @Override
    public void onComplete() {
        // lazySet marks it disposed without disposing the upstream, which is already finished.
        lazySet(DisposableHelper.DISPOSED);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return get() == DisposableHelper.DISPOSED;
    }
}
