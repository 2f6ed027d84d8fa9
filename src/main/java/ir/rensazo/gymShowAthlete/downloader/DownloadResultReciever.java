package ir.rensazo.gymShowAthlete.downloader;

import android.os.Parcel;
import android.os.ResultReceiver;

public class DownloadResultReciever extends ResultReceiver {

    /**
     * Calling this always throws a NullPointerException and never returns.
     */
    public void abort() {
        throw null;
    }

    /**
     * Passes a null Handler to the superclass constructor.
     */
    protected DownloadResultReciever() {
        super((android.os.Handler) null);
    }
}
