/*
 * Deferred task that opens the adapter's delete dialog for the position held by its
 * RecordOptionsListener.
 */
package app.adapters;

class DeleteDialogRunnable implements Runnable {
    final RecordOptionsListener owner;

    DeleteDialogRunnable(RecordOptionsListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        RecordOptionsListener listener = owner;
        listener.adapter.showDeleteDialog(listener.position);
    }
}
