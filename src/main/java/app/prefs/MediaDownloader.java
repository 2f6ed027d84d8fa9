/*
 * Downloads one media file per instance: the constructor maps mediaType to a file extension and
 * server function name, then starts an AsyncTask that POSTs the request to AppConfig.downloadUrl
 * and streams the reply into an app-private directory picked by mediaType. A reply of at most two
 * bytes is read as a status code instead of file data and sets resultCode. After a successful run,
 * onPostExecute updates the percentage and removes the head of the matching static queue. The
 * queue belongs to DefaultProgramActivity when mode is -1, or to ProgramRequestAdapter2 otherwise,
 * and the owner is then asked to start the next download, so instances form a chain. Failures and
 * cancels dismiss the shared dialog, remove the partial file and reset the static isDownloading
 * flag.
 */
package app.prefs;

import ir.rensazo.gymShowAthlete.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import app.res.AppResourceIds;

import app.adapters.ProgramRequestAdapter2;

import app.database.ToastHelper;
import app.database.DatabaseHelper;

import app.program.ProgramListFragment;

import androidx.appcompat.app.AlertDialog;

import timber.log.Timber;

import ir.rensazo.gymShowAthlete.Activities.DefaultProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.MainActivity;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class MediaDownloader {
    private Context context;
    private String downloadUrl="";
    private String pendingUrl="";

    /**
     * Set only by the cancel click, so onCancelled can tell a user cancel apart from any other
     * cancel of the task.
     */
    private Boolean cancelled = false;
    /**
     * Starts true and is cleared by an unauthorized reply, an I/O error or a user cancel;
     * onPostExecute uses it to choose between continuing the chain and reporting a failure.
     */
    private Boolean success = true;
    private int progressCount = 0;
    private DownloadTask downloadTask;
    private String requestId = "";
    private int mode;
    private DatabaseHelper dbHelper;
    private int resultCode = 1;//1-success,2-unauthorized,3-file unavailable

    private int mediaType;

    /**
     * Static, so it is shared by every instance: set in onPreExecute and cleared when a download
     * finishes, fails or is cancelled by the user.
     */
    public static Boolean isDownloading = false;

    private String fileWithExtension;

    private String fileName;
    private File outputFile;
    private DataInputStream inputStream = null;
    private AlertDialog dialog;
    private ProgressBar progressBar;
    private TextView statusText;
    private TextView cancelView;
    private HttpURLConnection connection;
    private String funcName;
    private int totalCount;

    /**
     * The context is later cast to DefaultProgramActivity when mode is -1 and to MainActivity
     * otherwise, so it must be an instance of the matching activity; the download starts before
     * the constructor returns.
     */
    public MediaDownloader(Context context, String fileName, int totalCount, ProgressBar progressBar, TextView statusText, TextView cancelView, AlertDialog dialog, int mode, int mediaType) {
        this.context = context;
        this.fileName = fileName;
        this.progressBar = progressBar;
        this.statusText = statusText;
        this.cancelView = cancelView;
        this.dialog = dialog;
        this.mode = mode;
        this.mediaType = mediaType;
        this.totalCount = totalCount;

        Log.e("DownloadMusic Task", "");
        resultCode = 1;

        // Types 1, 2, 3, 5 and 6 differ only in extension and server function; any other value
        // leaves fileWithExtension and funcName null.
        if (mediaType == 1) {
            fileWithExtension = fileName + ".webm";
            funcName = "download_gymshow_videos";
        } else if (mediaType == 2) {
            fileWithExtension = fileName + ".jpg";
            funcName = "download_gymshow_thumbs";
        } else if (mediaType == 3) {
            fileWithExtension = fileName + ".jpg";
            funcName = "download_bones";
        } else if (mediaType == 4) {
            fileWithExtension = fileName + ".mp4";
            // Voices need a requestId: mode -1 takes the default program id, any other mode takes
            // the request currently selected in ProgramRequestAdapter2.
            if (mode == -1) {
                funcName = "download_default_voices";
                requestId = DefaultProgramActivity.defProgramId;
            } else {
                funcName = "download_voices";
                requestId = ProgramRequestAdapter2.currentRequestId;
            }
        } else if (mediaType == 5) {
            fileWithExtension = fileName + ".mp4";
            funcName = "download_coach_videos";
        } else if (mediaType == 6) {
            fileWithExtension = fileName + ".jpg";
            funcName = "download_coach_thumbs";
        }
        Log.e("DownloadMusic Task", "start");
        // AsyncTask.execute must be called on the main thread, which makes constructing this class
        // a main-thread call too.
        downloadTask = new DownloadTask();
        downloadTask.execute();
    }

    /**
     * A non-static inner class, so every callback reads and writes the outer instance's fields;
     * doInBackground runs on a worker thread and the other callbacks run on the main thread.
     */
    private class DownloadTask extends AsyncTask<Void, Void, Void> {
        File tempFile = null;

        @Override
        protected void onPreExecute() {
            // The status text is made non-clickable for the whole download, and dbHelper is
            // created here because onPostExecute needs it to record finished voices.
            statusText.setClickable(false);
            statusText.setEnabled(false);
            dbHelper = new DatabaseHelper(context);
            isDownloading = true;
            statusText.setVisibility(View.VISIBLE);

            Timber.tag("DownloadMusic Task").i("pre");
            Timber.tag("funcName").d(funcName);
            Timber.tag("requestId").d(requestId);
            Timber.tag("fileName").d(fileWithExtension);
            super.onPreExecute();
        }

        /**
         * Maps mediaType to the same private directories that onCancelled uses, for example type 4
         * and name "a" give voices/a. For an unmapped type the directory stays null, and new
         * File(null, name) resolves the name as a plain relative path.
         */
        private File getMediaFile(String fileName) {
            File directory = null;
            if (mediaType == 1) {
                directory = context.getDir("videos_gymshow", Context.MODE_PRIVATE);
            } else if (mediaType == 2) {
                directory = context.getDir("thumbs_gymshow", Context.MODE_PRIVATE);
            } else if (mediaType == 3) {
                directory = context.getDir("bones", Context.MODE_PRIVATE);
            } else if (mediaType == 4) {
                directory = context.getDir("voices", Context.MODE_PRIVATE);
            } else if (mediaType == 5) {
                directory = context.getDir("videos_coach", Context.MODE_PRIVATE);
            } else if (mediaType == 6) {
                directory = context.getDir("thumbs_coach", Context.MODE_PRIVATE);
            }
            return new File(directory, fileName);
        }

        /**
         * Always targets the voices directory whatever the media type, and does nothing when the
         * file is absent.
         */
        private void deleteFromVoices(String fileName) {
            File directory = context.getDir("voices", Context.MODE_PRIVATE);
            File file = new File(directory, fileName);
            if (file.exists())
                file.delete();
        }

        @Override
        protected Void doInBackground(Void... param) {
            try {
                Log.e("DownloadMusic Task", "back");
                // Connect and read each time out after 10 seconds; a timeout throws and is caught
                // by the outer catch below.
                URL url = new URL(AppConfig.downloadUrl);
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());
                connection.setRequestMethod("POST");
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.connect();
                String postParam = "";
                // The token is read fresh for every request, so a token cleared by an earlier
                // unauthorized reply is sent as it now stands.
                String tokenId = AppPrefs.peekInstance().getTokenId();
                // Single | is a non-short-circuit OR, which gives the same result here. Voices
                // (type 4) are the only type that sends fileWithExtension plus requestId; the rest
                // send the bare fileName, and an unmapped type sends an empty body.
                if (mediaType == 1 | mediaType == 2 | mediaType == 3) {
                    postParam = "funcName=" + funcName + "&fileName=" + fileName + "&authtoken=" + tokenId;
                } else if (mediaType == 4) {
                    postParam = "funcName=" + funcName + "&fileName=" + fileWithExtension + "&authtoken=" + tokenId + "&requestId=" + requestId;
                } else if (mediaType == 5 | mediaType==6) {
                    postParam = "funcName=" + funcName + "&fileName=" + fileName + "&authtoken=" + tokenId;
                }
                // Masks the token before the parameters reach the log.
                Timber.tag("postParam").d(postParam.replace("&authtoken=" + tokenId, "&authtoken=***"));
                DataOutputStream os = new DataOutputStream(connection.getOutputStream());
                os.writeBytes(postParam);
                os.flush();
                os.close();
                // HttpURLConnection caches the response code, so reading it twice does not repeat
                // the request.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e("DownloadMusic Task", "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage());
                }
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    {
                        // The file is stored under fileName without the extension, in the
                        // directory for its media type.
                        outputFile = getMediaFile(fileName);
                        FileOutputStream fos = new FileOutputStream(outputFile);
                        InputStream is = connection.getInputStream();
                        int lenghtOfFile = connection.getContentLength();
                        Timber.tag("lenghtOfFile").d("" + lenghtOfFile);
                        // a very short body is a status answer from the server, not file data
                        if (lenghtOfFile <= 2) {
                            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                            StringBuffer buffer = new StringBuffer();
                            String line = "";
                            while ((line = reader.readLine()) != null) {
                                buffer.append(line);
                            }
                            reader.close();
                            String res = buffer.toString();
                            Timber.tag("statedownload").d(res);
                            if (res.equals("-1")) {
                                success = false;
                                resultCode = 2;//unauthorized
                                return null;
                            }
                            if (res.equals("0")) {
                                resultCode = 3;
                                return null;
                            }
                            return null;
                        }
                        resultCode = 1;
                        Timber.tag("statedownload").d("ok");
                        try {
                            // Copies in 1 KB chunks; total is only logged, so the progress bar
                            // moves per file, not per byte.
                            byte data[] = new byte[1024];
                            int total = 0;
                            int count;
                            while ((count = is.read(data)) != -1) {
                                total += count;
                                Timber.tag("totalDownloadUrl").d("" + total);
                                // The cancel listener is rebound on the UI thread after every
                                // chunk, cast to the activity type that matches mode. A click sets
                                // cancelled and calls cancel(true), which interrupts the worker
                                // and routes completion to onCancelled.
                                if (mode == -1) {
                                    ((DefaultProgramActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancelView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    cancelled = true;
                                                    downloadTask.cancel(true);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    ((MainActivity) context).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            cancelView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    cancelled = true;
                                                    downloadTask.cancel(true);
                                                }
                                            });
                                        }
                                    });
                                }

                                fos.write(data, 0, count);
                            }
                            fos.close();
                            is.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                            Log.e("DownloadMusic Task", "DownloadMusic Error Exception " + ex.getMessage());
                            success = false;
                            dialog.dismiss();
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                tempFile = null;
                Log.e("DownloadMusic Task", "DownloadMusic Error Exception " + ex.getMessage());
                success = false;
                dialog.dismiss();
            }
            return null;
        }

        @Override
        protected void onCancelled() {
            Log.e("DownloadMusic Task", "cancel");
            if (cancelled) {
                cancelled = false;
                success = false;
                dialog.dismiss();
                ToastHelper.show(context, context.getString(R.string.downloadCanceled), 3);
                // Repeats the directory mapping of getMediaFile, so both must change together if a
                // media type is added.
                File directory = null;
                if (mediaType == 1) {
                    directory = context.getDir("videos_gymshow", Context.MODE_PRIVATE);
                } else if (mediaType == 2) {
                    directory = context.getDir("thumbs_gymshow", Context.MODE_PRIVATE);
                } else if (mediaType == 3) {
                    directory = context.getDir("bones", Context.MODE_PRIVATE);
                } else if (mediaType == 4) {
                    directory = context.getDir("voices", Context.MODE_PRIVATE);
                } else if (mediaType == 5) {
                    directory = context.getDir("videos_coach", Context.MODE_PRIVATE);
                } else if (mediaType == 6) {
                    directory = context.getDir("thumbs_coach", Context.MODE_PRIVATE);
                }
                File fDir = new File(directory, fileName);
                if (fDir.exists()) {
                    fDir.delete();
                }
                isDownloading = false;
            }
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            {
                try {
                    Log.e("DownloadMusic Task", "post");
                    // Success also covers the "0" status reply and short replies other than "-1",
                    // since those paths leave success true.
                    if (success) {
                        isDownloading = false;
                        if (mode == -1) {
                            // The sum is taken before the current item is removed, so the current
                            // file is still counted: with totalCount 10 and 4 items left in all
                            // queues, percent is 6 and the bar shows 60.
                            int remainedSize = DefaultProgramActivity.gymshowVideoIds.size() + DefaultProgramActivity.gymshowThumbIds.size() + DefaultProgramActivity.boneFileNames.size() + DefaultProgramActivity.voiceFileNames.size() + DefaultProgramActivity.coachVideoIds.size() + DefaultProgramActivity.coachThumbIds.size();
                            float percent = totalCount - remainedSize;
                            float percentage = (percent / totalCount) * 100.0f;
                            String progress = "" + (int) (percentage);
                            statusText.setText(progress);
                            progressBar.setProgress((int) percentage);
                            if (mediaType == 1) {
                                DefaultProgramActivity.gymshowVideoIds.remove(0);
                                ((DefaultProgramActivity) context).continueDownloads(statusText, dialog, progressBar);
                            } else if (mediaType == 2) {
                                DefaultProgramActivity.gymshowThumbIds.remove(0);
                                ((DefaultProgramActivity) context).continueGymshowThumbs(statusText, dialog, progressBar);
                            } else if (mediaType == 3) {
                                DefaultProgramActivity.boneFileNames.remove(0);
                                ((DefaultProgramActivity) context).continueGymshowThumbs(statusText, dialog, progressBar);
                            } else if (mediaType == 4) {
                                // Only a real download (resultCode 1) records the voice in the
                                // database; a "0" reply skips the insert but still advances the
                                // queue.
                                if (resultCode == 1) {
                                    dbHelper.insertVoice(fileName);
                                }
                                DefaultProgramActivity.voiceFileNames.remove(0);
                                ((DefaultProgramActivity) context).continueVoiceDownloads(statusText, dialog, progressBar);
                            } else if (mediaType == 5) {
                                DefaultProgramActivity.coachVideoIds.remove(0);
                                ((DefaultProgramActivity) context).continueCoachVideos(statusText, dialog, progressBar);
                            } else if (mediaType == 6) {
                                DefaultProgramActivity.coachThumbIds.remove(0);
                                ((DefaultProgramActivity) context).continueCoachThumbs(statusText, dialog, progressBar);
                            }
                        } else {
                            // Same calculation against the request adapter's queues; totalCount
                            // must be the sum of all six queue sizes when the chain began.
                            int remainedSize = ProgramRequestAdapter2.gymshowVideoIds.size()+ProgramRequestAdapter2.gymshowThumbIds.size()+ProgramRequestAdapter2.boneIds.size()+ProgramRequestAdapter2.voiceFileNames.size()
                                    +ProgramRequestAdapter2.coachVideoIds.size()+ProgramRequestAdapter2.coachThumbIds.size();
                            float percent = totalCount - remainedSize;
                            float percentage = (percent / totalCount) * 100.0f;
                            String progress = "" + (int) (percentage);
                            statusText.setText(progress);
                            progressBar.setProgress((int) percentage);
                            if (mediaType == 1) {
                                // get(0) throws on an empty queue, and the exception is swallowed
                                // by the catch at the end, which stops the chain with no message.
                                Timber.tag("gymshowIdList").d(String.valueOf(ProgramRequestAdapter2.gymshowVideoIds.get(0)));
                                ProgramRequestAdapter2.gymshowVideoIds.remove(0);
                                // Each branch removes its own head before asking the static
                                // adapter for the next download, which then starts a new instance.
                                ProgramListFragment.adapter.startGymshowVideoDownload(progressBar, statusText, dialog, mode);

                            } else if (mediaType == 2) {
                                Timber.tag("gymshowImageIdList").d(String.valueOf(ProgramRequestAdapter2.gymshowThumbIds.get(0)));
                                ProgramRequestAdapter2.gymshowThumbIds.remove(0);
                                ProgramListFragment.adapter.startGymshowThumbDownload(progressBar, statusText, dialog, mode);
                            } else if (mediaType == 3) {
                                Timber.tag("bonesIdList").d(String.valueOf(ProgramRequestAdapter2.boneIds.get(0)));
                                ProgramRequestAdapter2.boneIds.remove(0);
                                ProgramListFragment.adapter.startBoneDownload(progressBar, statusText, dialog, mode);
                            } else if (mediaType == 4) {
                                if (resultCode == 1) {
                                    dbHelper.insertVoice(fileName);
                                }
                                Timber.tag("voiceNameList").d(String.valueOf(ProgramRequestAdapter2.voiceFileNames.get(0)));
                                ProgramRequestAdapter2.voiceFileNames.remove(0);
                                ProgramListFragment.adapter.startVoiceDownload(progressBar, statusText, dialog, mode);
                            } else if (mediaType == 5) {
                                Timber.tag("videosIdList").d(String.valueOf(ProgramRequestAdapter2.coachVideoIds.get(0)));
                                ProgramRequestAdapter2.coachVideoIds.remove(0);
                                ProgramListFragment.adapter.startCoachVideoDownload(progressBar, statusText, dialog, mode);
                            } else if (mediaType == 6) {
                                Timber.tag("videosThumbIdList").d(String.valueOf(ProgramRequestAdapter2.coachThumbIds.get(0)));
                                ProgramRequestAdapter2.coachThumbIds.remove(0);
                                ProgramListFragment.adapter.startCoachThumbDownload(progressBar, statusText, dialog, mode);
                            }
                        }
                        Timber.tag("postDownloadUrl").d(downloadUrl);
                        // Resets success after the chain step has been handed on.
                        success = true;
                    } else {
                        // Failure for any media type deletes a file of this name from the voices
                        // directory, then dismisses the dialog and shows a message for the
                        // resultCode.
                        deleteFromVoices(fileName);
                        isDownloading = false;
                        success = true;
                        dialog.dismiss();
                        // With success false and resultCode 1, the failure came from an exception
                        // or I/O error, not from a server status.
                        if (resultCode == 1) {
                            ToastHelper.show(context, context.getString(R.string.downloadFailed), 3);
                        } else if (resultCode == 2) {
                            // An expired session clears the stored token and, after 500 ms, opens
                            // the login screen in a fresh task and finishes the owner activity,
                            // whichever chain drives it.
                            AppPrefs.peekInstance().setTokenId("");
                            ToastHelper.show(context, context.getString(R.string.sessionExpired), 3);
                            // Created in onPostExecute on the main thread, so the delayed runnable
                            // runs on the main looper.
                            Handler handler = new Handler();
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intent = new Intent(context, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);//clear activities above the target
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);//clear the existing task
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//start in a new task
                                    context.startActivity(intent);
                                    ((Activity) context).finish();
                                }
                            }, 500);
                        } else if (resultCode == 3) {
                            ToastHelper.show(context, context.getString(R.string.fileUnavailable), 3);
                        }

                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            super.onPostExecute(result);
        }
    }
}
