/*
 * Holds one Disposable in an atomic reference and delegates to RxJava's DisposableHelper.
 * setDisposable disposes the item it displaces, while replaceDisposable does not. dispose marks
 * the slot disposed and disposes its current item.
 */
package app.rx.disposable;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

public final class AtomicDisposable extends AtomicReference implements Disposable {


    public boolean replaceDisposable(Disposable disposable) {
        return DisposableHelper.replace(this, disposable);
    }

    public boolean setDisposable(Disposable disposable) {
        return DisposableHelper.set(this, disposable);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed((Disposable) get());
    }
}
