/*
 * Gathers Disposables so they can be disposed together, using a volatile flag that is checked
 * outside the lock and checked again inside it. Once dispose runs, the list is detached under the
 * lock and its items are disposed outside it. Any later addDisposable disposes its argument at
 * once and returns false. remove only detaches an item, while removeAndDispose also disposes it,
 * but only if it was found.
 */
package app.rx.disposable;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.util.ObjectUtils;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.util.ExceptionHelper;

public final class CompositeDisposable implements Disposable, DisposableContainer {

    /**
     * Created on the first add and set to null on dispose, so the container stops referencing its
     * items.
     */
    List disposables;

    volatile boolean disposed;

    @Override
    public boolean addDisposable(Disposable d) {
        ObjectUtils.requireNonNull(d, "d is null");

        if (!disposed) {
            synchronized (this) {
                if (!disposed) {
                    List ds = disposables;
                    if (disposables == null) {
                        ds = new LinkedList();
                        disposables = ds;
                    }

                    ds.add(d);
                    return true;
                }
            }
        }
        // Reached only after disposal: the incoming item is disposed instead of being kept and
        // left undisposed.
        d.dispose();
        return false;
    }

    @Override
    public boolean removeAndDispose(Disposable d) {
        if (remove(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public boolean remove(Disposable d) {
        ObjectUtils.requireNonNull(d, "Disposable item is null");

        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (!disposed) {
                List ds = disposables;
                // A null list means nothing was ever added, so there is nothing to remove.
                if (ds == null || !ds.remove(d)) {
                    return false;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Dispose all Disposables inside the given List of them.
     * @param disposables the list to dispose
     */
    void disposeAll(List disposables) {
        if (disposables == null) {
            return;
        }

        List errors = null;

        for (Disposable d : (List<Disposable>) disposables) {
            try {
                d.dispose();
            } catch (Throwable ex) {
                // Fatal errors are rethrown at once. Others are collected so that the remaining
                // items still get disposed.
                Exceptions.throwIfFatal(ex);
                if (errors == null) {
                    errors = new ArrayList();
                }
                errors.add(ex);
            }
        }

        if (errors != null) {
            // A single failure is rethrown on its own, with checked exceptions wrapped by
            // wrapOrThrow. Two or more are bundled in a CompositeException.
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow((Throwable)errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }

    @Override
    public void dispose() {
        if (disposed) {
            return;
        }

        List ds;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            ds = disposables;
            disposables = null;
        }

        // Items are disposed after the lock is released, so their dispose code never runs while
        // this monitor is held.
        disposeAll(ds);
    }

    @Override
    public boolean isDisposed() {
        return disposed;
    }
}
