package app.rx.disposable;

import io.reactivex.disposables.Disposable;

/**
 * Holds TaskResult items so they can be released together; remove leaves the item live, while
 * removeAndDispose also releases it.
 */
public interface DisposableContainer {
    /**
     * Adds a Disposable to this container or disposes it if the container has been disposed.
     *
     * @param d the disposable to add, not null
     * @return true if the operation was successful, false if the container has been disposed
     */
    boolean addDisposable(Disposable d);

    /**
     * Removes and disposes the given Disposable if it is part of this container.
     *
     * @param d the Disposable to remove and dispose, not null
     * @return true if the operation was successful
     */
    boolean removeAndDispose(Disposable d);

    /**
     * Removes (but does not dispose) the given Disposable if it is part of this container.
     *
     * @param d the Disposable to remove, not null
     * @return true if the operation was successful
     */
    boolean remove(Disposable d);
}
