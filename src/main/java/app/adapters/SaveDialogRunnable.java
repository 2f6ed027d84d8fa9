/*
 * Deferred task that opens the adapter's save dialog for the position held by its
 * RecordOptionsListener.
 */
package app.adapters;

class SaveDialogRunnable implements Runnable {
    final RecordOptionsListener owner;

    SaveDialogRunnable(RecordOptionsListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        RecordOptionsListener listener = owner;
        listener.adapter.showSaveDialog(listener.position);
    }
}
