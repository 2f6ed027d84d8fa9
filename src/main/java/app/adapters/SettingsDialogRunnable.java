/*
 * Deferred task that opens the adapter's settings dialog; it needs no position.
 */
package app.adapters;

class SettingsDialogRunnable implements Runnable {
    final RecordOptionsListener owner;

    SettingsDialogRunnable(RecordOptionsListener listener) {
        owner = listener;
    }

    @Override
    public void run() {
        owner.adapter.showSettingsDialog();
    }
}
