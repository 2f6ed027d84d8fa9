package app.database;

import android.os.Environment;
import android.os.StatFs;

/**
 * Free space of the internal storage in megabytes, checked before a download starts; the screens
 * ask for at least 50 MB more than the download needs. The other names give the same number.
 */
public class FreeSpaceChecker {

    public int getFreeSpace() {
        StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
        // Whole megabytes, rounded down: 104,857,599 available bytes give 99. Only space usable by
        // this app is counted.
        return (int) (stat.getAvailableBytes() / (1024L * 1024L));
    }

    public int getRemaining() {
        return getFreeSpace();
    }

    public int getAvailable() {
        return getFreeSpace();
    }

    public int getCount() {
        return getFreeSpace();
    }
}
