/*
 * A SingleObserver that forwards success and error unchanged to downstream but puts its upstream
 * Disposable into a shared parent reference, so the parent can cancel whichever subscription is
 * current.
 */
package rx.internal.operators;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class ReplaceSingleObserver implements SingleObserver {
    final AtomicReference parent;

    final SingleObserver downstream;

    public ReplaceSingleObserver(AtomicReference parent, SingleObserver downstream) {
        this.parent = parent;
        this.downstream = downstream;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // replace swaps in the new Disposable without disposing the previous one; if parent is
        // already disposed, d is disposed instead.
        DisposableHelper.replace(parent, d);
    }

    @Override
    public void onSuccess(Object t) {
        downstream.onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        downstream.onError(e);
    }
}
