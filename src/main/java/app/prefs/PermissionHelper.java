/*
 * Static helpers that check and request runtime permissions, picking permission lists from
 * AppConfig by SDK level. The request methods return true only when nothing needs asking for.
 * Otherwise they start a system request with code 1000, 4000 or 6000 and return false; the answer
 * arrives later in the activity's permission callback. The two rationale checks instead open the
 * app's settings page when a permission was denied before. The has* methods only check and never
 * request.
 */
package app.prefs;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;
import androidx.core.content.ContextCompat;

public abstract class PermissionHelper {
    /**
     * On SDK 33+ both the rationale check and the scan use cameraPermissions, below that
     * mediaPermissions. For example, on SDK 34 with one camera permission not granted and no
     * rationale, that permission is requested with code 1000 and false is returned.
     */
    public static boolean requestStoragePermissions(Activity activity) {
        // A false result here means the settings screen has already been opened. That path returns
        // false, since the result arrives later.
        if (checkStoragePermissionRationale(activity)) {
            List<String> permissionsNeeded = new ArrayList<>();
            if (Build.VERSION.SDK_INT >= 33) {
                for (String permission : AppConfig.cameraPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        // Required permission missing
                        permissionsNeeded.add(permission);
                        Timber.tag("requestPermissions").d(permission);
                    }
                }
            } else {
                for (String permission : AppConfig.mediaPermissions) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        // Required permission missing
                        permissionsNeeded.add(permission);
                        Timber.tag("requestPermissions").d(permission);
                    }
                }
            }
            // Request required permissions
            if (!permissionsNeeded.isEmpty()) {
                // Code 1000 lets the activity's result callback tell this request apart; the
                // method returns false because the answer arrives later.
                ActivityCompat.requestPermissions(
                        activity,
                        permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        1000);
            } else
                return true;
        } else
            return false;
        return false;
    }

    /**
     * Stops at the first permission that would show a rationale, so the settings page opens at
     * most once per call; true means a normal request may still be made.
     */
    public static boolean checkStoragePermissionRationale(Activity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            for (String permission : AppConfig.cameraPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // Permission was denied before, so send the user to the app settings
                    openAppSettings(activity);
                    return false;
                }
            }
        } else {
            for (String permission : AppConfig.mediaPermissions) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // Permission was denied before, so send the user to the app settings
                    openAppSettings(activity);
                    return false;
                }
            }
        }
        return true;
    }


    /**
     * From SDK 30 this returns true without checking. Below that, missing storagePermissions are
     * requested with code 4000, with no rationale check first.
     */
    public static boolean requestLegacyStoragePermissions(Activity activity) {
        List<String> permissionsNeeded = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 30) {
            return true;
        } else {
            for (String permission : AppConfig.storagePermissions) {
                if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    // Required permission missing
                    permissionsNeeded.add(permission);
                }
            }
        }
        // Request required permissions
        if (!permissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(
                    activity,
                    permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                    4000);
        } else
            return true;
        return false;
    }


    /**
     * On SDK 33+ nothing is added to the list, so this returns true. Below that, missing
     * storagePermissionsAlt are requested with code 6000.
     */
    public static boolean requestMediaPermissions(Activity activity) {
        if (shouldShowMediaRationale(activity)) {
            List<String> permissionsNeeded = new ArrayList<>();
            if (Build.VERSION.SDK_INT < 33) {
                for (String permission : AppConfig.storagePermissionsAlt) {
                    if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                        // Required permission missing
                        permissionsNeeded.add(permission);
                        Timber.tag("requestPermissions").d(permission);
                    }
                }
            }
            // Request required permissions
            if (!permissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(
                        activity,
                        permissionsNeeded.toArray(new String[permissionsNeeded.size()]),
                        6000);
            } else
                return true;
        } else
            return false;
        return false;
    }

    /**
     * From SDK 33 nothing is checked and true is returned, which lets requestMediaPermissions go
     * on to its empty-list path.
     */
    public static boolean shouldShowMediaRationale(Activity activity) {
        if (Build.VERSION.SDK_INT < 33) {
            for (String permission : AppConfig.storagePermissionsAlt) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                    // Permission was denied before, so send the user to the app settings
                    openAppSettings(activity);
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * SDK 33+ needs only CAMERA. SDK 23–32 needs read storage, write storage and camera all
     * granted. Below 23 permissions are granted at install, so the result is true.
     */
    public static boolean hasCameraPermissions(final Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED)
                return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA)
                            == PackageManager.PERMISSION_GRANTED) {
                        return true;
                    } else {
                        return false;
                    }
                } else
                    return false;
            } else
                return false;
        } else {
            return true;
        }
        return false;
    }

    /**
     * SDK 33+ reports true without checking; SDK 23–32 needs both read and write storage; below 23
     * the result is true.
     */
    public static boolean hasStoragePermissions(final Context context) {
        if (Build.VERSION.SDK_INT >= 33) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        == PackageManager.PERMISSION_GRANTED) {
                    return true;
                } else {
                    return false;
                }
            } else
                return false;
        }
        return true;
    }

    /**
     * Builds a package: URI from this app's package name so that the system opens this app's
     * details page.
     */
    public static void openAppSettings(Activity activity) {
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivity(i);
    }

    /**
     * SDK 30+ treats write access as available; SDK 23–29 checks WRITE_EXTERNAL_STORAGE; below 23
     * the result is true.
     */
    public static boolean hasWriteStoragePermission(Context context) {
        if (Build.VERSION.SDK_INT >= 30) {
            return true;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else
                return false;
        }
        return true;
    }
}
