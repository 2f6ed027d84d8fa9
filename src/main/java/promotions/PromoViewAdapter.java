/*
 * Runs the sync on a background thread. It downloads an image only when no file with its promoDate
 * name exists, and then deletes every file in the directory whose name is not kept. Downloads are
 * written to a .tmp file that is renamed only after the body has been read, so a download that
 * throws leaves no final file. When the sync ends it posts back to the main thread, where each
 * added HomeFragment of a FragmentActivity that is not finishing reloads its cached promos.
 */
package promotions;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.goal.ui.HomeFragment;
import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Model.Promotion;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the home screen's promo images on disk: each promotion's image (promoUrl) is saved in the
 * private "promotion" directory under its promoDate, where HomeFragment looks for it; images of
 * promotions no longer listed are deleted. The home screen then shows the cards again.
 */
public class PromoViewAdapter {

    public void update(final Activity activity, List promoItems) {
        final Context appContext = activity.getApplicationContext();
        // Copied up front so the thread iterates its own list. An item that is not a Promotion
        // throws ClassCastException here, on the caller's thread.
        final List<Promotion> promos = new ArrayList<>();
        for (Object o : promoItems)
            promos.add((Promotion) o);
        new Thread(() -> {
            File promoDir = appContext.getDir("promotion", Context.MODE_PRIVATE);
            Set<String> keep = new HashSet<>();
            for (Promotion promo : promos) {
                // Marked as kept before the existence check, so an image already on disk survives
                // the cleanup below.
                keep.add(promo.getPromoDate());
                File file = new File(promoDir, promo.getPromoDate());
                if (!file.exists())
                    download(promo.getPromoUrl(), file);
            }
            // listFiles returns null on an I/O error, and then nothing is deleted.
            File[] files = promoDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (!keep.contains(file.getName()))
                        file.delete();
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> showPromos(activity));
        }).start();
    }

    private void download(String imageUrl, File file) {
        File tempFile = new File(file.getPath() + ".tmp");
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // Any status other than 200 writes no file, so the next update tries this image again.
            if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = connection.getInputStream();
                FileOutputStream fos = new FileOutputStream(tempFile);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = is.read(buffer)) > 0)
                    fos.write(buffer, 0, len);
                fos.close();
                is.close();
                tempFile.renameTo(file);
            }
        } catch (Exception e) {
            Timber.tag("promoDownload").d("" + e.getMessage());
        } finally {
            if (connection != null)
                connection.disconnect();
            // Removes a leftover temp file, whether the download failed or the rename did not
            // happen.
            if (tempFile.exists())
                tempFile.delete();
        }
    }

    private void showPromos(Activity activity) {
        // The activity may have finished while the images were downloading. Only a
        // FragmentActivity has a fragment manager to search.
        if (activity.isFinishing() || !(activity instanceof FragmentActivity))
            return;
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment && fragment.isAdded()) {
                ((HomeFragment) fragment).loadCachedPromos();
            }
        }
    }
}
