package rx.single;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.internal.disposables.EmptyDisposable;

/**
 * A {@link Single} that emits the given item.
 *
 * @param <T> the value type
 */
public final class SingleJust<T> extends Single<T> {

    final Object value;

    public SingleJust(Object value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(SingleObserver<? super T> observer) {
        // onSubscribe must come first. Emission is synchronous, so the empty disposable has
        // nothing left to cancel.
        observer.onSubscribe(EmptyDisposable.INSTANCE);
        observer.onSuccess((T) value);
    }
}
