package rx.single;

import reactive.Single;
import reactive.SingleObserver;
import disposables.EmptyDisposable;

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
        observer.onSubscribe(EmptyDisposable.instance());
        observer.onSuccess((T) value);
    }
}
