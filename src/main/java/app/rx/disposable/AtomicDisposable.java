package app.rx.disposable;

import java.util.concurrent.atomic.AtomicReference;

import rx.TaskResult;

/**
 * Holds one TaskResult in an atomic slot; every state change goes through DisposableHelper.
 */
public final class AtomicDisposable extends AtomicReference implements TaskResult {


    public boolean replaceDisposable(TaskResult disposable) {
        return DisposableHelper.replace(this, disposable);
    }

    public boolean setDisposable(TaskResult disposable) {
        return DisposableHelper.set(this, disposable);
    }

    @Override
    public void dispose() {
        DisposableHelper.dispose(this);
    }

    @Override
    public boolean isDisposed() {
        return DisposableHelper.isDisposed((TaskResult) get());
    }
}
