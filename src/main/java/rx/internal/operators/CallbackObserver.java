package rx.internal.operators;

import java.util.concurrent.atomic.AtomicReference;

import app.rx.disposable.DisposableHelper;
import app.rx.exceptions.UnhandledErrorException;
import app.rx.observer.CompletionObserver;
import app.rx.plugins.RxJavaPlugins;
import app.rx.task.TaskResult;

/**
 * The reference holds the upstream TaskResult. Terminal events replace it with DISPOSED without
 * disposing the upstream.
 */
public final class CallbackObserver extends AtomicReference implements CompletionObserver, TaskResult {

    @Override
    public void onSubscribe(TaskResult d) {
        // setOnce keeps the first subscription only.
        DisposableHelper.setOnce(this, d);
    }

    @Override
    public void onError(Throwable e) {
        lazySet(DisposableHelper.DISPOSED);
        // No error callback exists here, so every error is wrapped and sent to the global handler.
        RxJavaPlugins.onError(new UnhandledErrorException(e));
    }

    @Override
    public void onComplete() {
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
