/*
 * Uploads one local image to the server as a multipart POST and sends the outcome back to the
 * screen that started it. Either constructor stores its inputs and starts an UploadTask, so
 * building the object is what starts the upload. The task streams the file and then form parts for
 * the token, funcName, an optional coachId and newName. It keeps the first response line equal to
 * 0, 1 or -1 in serverResponse. Failures call onUploadFinished from the background thread.
 * onPostExecute then reads success and serverResponse, casting context to the activity picked by
 * funcName, coachId and requestType.
 */
package app.prefs;

import ir.rensazo.gymShowAthlete.R;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import app.database.ToastHelper;
import timber.log.Timber;
import app.res.AppResourceIds;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import ir.rensazo.gymShowAthlete.Activities.Athlete_ProfileActivity;
import ir.rensazo.gymShowAthlete.Activities.LoginActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestExpressUpdateActivity;
import ir.rensazo.gymShowAthlete.Activities.RequestProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.WeightAddActivity;
import ir.rensazo.gymShowAthlete.Model.AthleteItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import androidx.appcompat.app.AlertDialog;

public class ImageUploader {
    private Context context;
    private String newName;
    private String filePath;
    private AlertDialog progressDialog;
    private Boolean cancelled = Boolean.FALSE;
    /**
     * Starts TRUE; any IOException in the background sets it FALSE, and onPostExecute uses it to
     * choose between handling serverResponse and only dismissing the dialog.
     */
    private Boolean success = Boolean.TRUE;
    /**
     * Stays null when the failure happens before openConnection (for example a missing file),
     * which is how doInBackground knows to skip reading a response.
     */
    private HttpURLConnection connection = null;
    private DataOutputStream outputStream = null;
    private DataInputStream inputStream = null;
    private String lineEnd = "\r\n";
    private String twoHyphens = "--";
    /**
     * Must match the boundary in the Content-Type header, since every part delimiter in the body
     * is built from this value.
     */
    private String boundary = "*****";
    private int bytesRead, bytesAvailable, bufferSize;
    private byte[] buffer;
    /**
     * Caps each chunk copied from the file at 1,048,576 bytes, so a large image is never held in
     * memory all at once.
     */
    private int maxBufferSize = 1024 * 1024;
    private String statusText = "";
    private String messageText = "";
    private String coachId = "";
    private String requestType;
    private String funcName;
    /**
     * Holds "0", "1" or "-1" when the server sent such a line; it stays empty when no line matched
     * or the read failed.
     */
    private String serverResponse = "";

    // for athlete, profile and weight images
    public ImageUploader(Context context, String newName, String filePath,
                         AlertDialog progressDialog, String requestType) {
        // requestType chooses the server function: "1" athlete, "2" profile, "3" weight; other
        // values leave funcName unset.
        this.context = context;
        this.newName = newName;
        this.filePath = filePath;
        this.progressDialog = progressDialog;
        this.requestType = requestType;
        if (requestType.equals("1"))
            this.funcName = "upload_athlete_img";
        else if (requestType.equals("2"))
            this.funcName = "upload_profile_img";
        else if (requestType.equals("3"))
            this.funcName = "upload_weight_img";
        Timber.tag("mFileNameAddress").d(filePath);
        this.serverResponse = "";
        // Must come after the field assignments, because the task reads these fields on its
        // background thread.
        new UploadTask().execute();
    }

    // for request images
    public ImageUploader(Context context, String newName, String filePath,
                         AlertDialog progressDialog, String coachId, String requestType) {
        this.context = context;
        this.newName = newName;
        this.filePath = filePath;
        this.progressDialog = progressDialog;
        this.coachId = coachId;
        this.requestType = requestType;
        // Every request upload uses this function name; here requestType and coachId choose which
        // request screen receives the result, and coachId is also sent as its own form part.
        this.funcName = "upload_request_img";
        this.serverResponse = "";
        Timber.tag("mFileNameAddress").d(filePath);
        new UploadTask().execute();
    }

    /**
     * Reports a failed upload to the screen that started it. It is called from doInBackground's
     * catch blocks, off the main thread, so each branch posts its UI call through runOnUiThread.
     * upload_athlete_img has no branch, so a failed athlete upload shows nothing here.
     */
    public void onUploadFinished() {
        if (funcName.equals("upload_profile_img")) {
            ((Athlete_ProfileActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((Athlete_ProfileActivity) context).showRetryProfile();
                }
            });
        }
        if (funcName.equals("upload_weight_img")) {
            ((WeightAddActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((WeightAddActivity) context).showNetworkSaveDialog();
                }
            });
        }
        // coachId "1" with requestType "2" means RequestExpressActivity, coachId "1" with any
        // other type means RequestExpressUpdateActivity, and any other coachId means
        // RequestProgramActivity; onPostExecute uses the same mapping.
        if (funcName.equals("upload_request_img")) {
            if (coachId.equals("1")) {
                if (requestType.equals("2")) {
                    ((RequestExpressActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((RequestExpressActivity) context).showInvoiceDialog();
                        }
                    });
                } else {
                    ((RequestExpressUpdateActivity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ((RequestExpressUpdateActivity) context).showConfirmDialog();
                        }
                    });
                }
            } else {
                ((RequestProgramActivity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ((RequestProgramActivity) context).showNetworkDialog();
                    }
                });
            }

        }
    }

    /**
     * Does the network work in doInBackground and passes results to onPostExecute on the main
     * thread through the outer fields success and serverResponse.
     */
    private class UploadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            Log.e("Upload Task", "pre");
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            // If this block fails, success is set false but execution continues to the response
            // read below. If no connection was created, the response read is skipped.
            try {
                // Opening the file before the connection means a missing file throws while
                // connection is still null.
                FileInputStream fileInputStream = new FileInputStream(new File(filePath));

                URL connectURL = new URL(AppConfig.uploadsUrl);
                // The Firebase Performance wrapper records timing for this request; the result is
                // still used as a plain HttpURLConnection.
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(connectURL.openConnection());

                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setUseCaches(false);

                connection.setRequestMethod("POST");

                // Only the connect timeout is set (10 seconds); reading the response has no
                // timeout set here.
                connection.setConnectTimeout(10000);

                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

                outputStream = new DataOutputStream(connection.getOutputStream());
                // Opens the file part; its header line, then a blank line, must come before the
                // raw image bytes.
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"uploadedfile\";" +
                        "filename=\"" + filePath + "\"" + lineEnd);

                outputStream.writeBytes(lineEnd);

                // available() sizes each chunk. For a 3,000,000-byte file the chunks are
                // 1,048,576, 1,048,576 and 902,848 bytes; then available() is 0, read asks for 0
                // bytes and returns 0, and the loop ends. An empty file writes no bytes, but the
                // other parts are still sent.
                bytesAvailable = fileInputStream.available();

                bufferSize = Math.min(bytesAvailable, maxBufferSize);
                buffer = new byte[bufferSize];

                // read file and write it into form...
                bytesRead = fileInputStream.read(buffer, 0, bufferSize);

                while (bytesRead > 0) {
                    outputStream.write(buffer, 0, bufferSize);
                    bytesAvailable = fileInputStream.available();
                    bufferSize = Math.min(bytesAvailable, maxBufferSize);
                    bytesRead = fileInputStream.read(buffer, 0, bufferSize);
                }

                // send multipart form data necesssary after file data...
                outputStream.writeBytes(lineEnd);
                // Each field below repeats this pattern: an opening boundary, a header carrying
                // the value in its filename attribute, a blank line and a closing boundary.
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                //send Auth token
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"authtoken\";" +
                        "filename=\"" + AppPrefs.peekInstance().getTokenId() + "\"" + lineEnd);

                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                //send FuncName
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"funcName\";" +
                        "filename=\"" + funcName + "\"" + lineEnd);

                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                //send Coach id
                if (funcName.equals("upload_request_img")) {
                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"coachId\";" +
                            "filename=\"" + coachId + "\"" + lineEnd);

                    outputStream.writeBytes(lineEnd);
                    outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
                }

                //send newName
                outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                outputStream.writeBytes("Content-Disposition: form-data; name=\"newName\";" +
                        "filename=\"" + newName + "\"" + lineEnd);

                outputStream.writeBytes(lineEnd);
                outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);

                Log.e("Debug", "File is written");
                // Closing the output stream finishes the request body; only then can the response
                // below be read.
                fileInputStream.close();
                outputStream.flush();
                outputStream.close();

            } catch (MalformedURLException ex) {
                Log.e("Debug", "error: " + ex.getMessage(), ex);
                // A failure while opening or writing marks the upload as failed, dismisses the
                // dialog and notifies the screen. Execution then continues to the response read if
                // a connection already exists.
                success = Boolean.FALSE;
                if (progressDialog != null)
                    progressDialog.dismiss();
                onUploadFinished();
            } catch (IOException ioe) {
                Log.e("Debug", "error: " + ioe.getMessage(), ioe);
                success = Boolean.FALSE;
                if (progressDialog != null)
                    progressDialog.dismiss();
                onUploadFinished();
            }

            if (connection == null)
                return null;
            try {
                // getInputStream waits for the reply; for an HTTP error status it throws an
                // IOException, which lands in the catch below.
                inputStream = new DataInputStream(connection.getInputStream());

                String str = "";
                serverResponse = "";
                // Lines are read until one is exactly 0, 1 or -1; other lines are only logged, so
                // a body with no status line leaves serverResponse empty.
                while ((str = inputStream.readLine()) != null) {
                    Timber.tag("DebugFinal").d("Server Response " + str);
                    if (str.equals("0") | str.equals("1") | str.equals("-1")) {
                        serverResponse = str;
                        break;
                    }
                    Timber.tag("DebugFinal").d("Server Response " + str);
                }
                inputStream.close();
            } catch (IOException ioex) {
                Timber.tag("Debug").e(ioex, "error: " + ioex.getMessage());
                // Marks failure so that onPostExecute only dismisses the dialog and does not read
                // serverResponse.
                success = Boolean.FALSE;
                if (progressDialog != null)
                    progressDialog.dismiss();
                onUploadFinished();
            }
            return null;
        }


        @Override
        protected void onCancelled() {
            Log.e("Upload Task", "cancel");
            if (cancelled)
                cancelled = Boolean.FALSE;
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                Timber.tag("Upload Task").i("post");
                if (success) {
                    Timber.tag("state0").d(serverResponse);
                    Timber.tag("funcName").d(funcName);
                    // "1" means stored. Profile and weight go to their next step; request uploads
                    // move the sent image from the queue into the uploaded list, then ask the
                    // activity for the next one. upload_athlete_img takes no action here.
                    if (serverResponse.equals("1")) {
                        if (funcName.equals("upload_profile_img")) {
                            ((Athlete_ProfileActivity) context).doProfile();
                        } else if (funcName.equals("upload_weight_img")) {
                            ((WeightAddActivity) context).saveWeight();
                        } else if (funcName.equals("upload_request_img")) {
                            if (coachId.equals("1")) {
                                if (requestType.equals("2")) {
                                    // Index 0 is the image just uploaded. Moving it to
                                    // uploadedImages before uploadNextImage means the next call
                                    // sees only the images still waiting.
                                    AthleteItem athleteItem = (AthleteItem) RequestExpressActivity.imagesToUpload.get(0);
                                    RequestExpressActivity.uploadedImages.add(athleteItem);
                                    if (!RequestExpressActivity.imagesToUpload.isEmpty())
                                        RequestExpressActivity.imagesToUpload.remove(0);
                                    ((RequestExpressActivity) context).uploadNextImage();
                                } else {
                                    AthleteItem athleteItem = (AthleteItem) RequestExpressUpdateActivity.imagesToUpload.get(0);
                                    RequestExpressUpdateActivity.uploadedImages.add(athleteItem);
                                    if (!RequestExpressUpdateActivity.imagesToUpload.isEmpty())
                                        RequestExpressUpdateActivity.imagesToUpload.remove(0);
                                    ((RequestExpressUpdateActivity) context).uploadNextImage();
                                }
                            } else {
                                // Same queue step for program requests, using athletesWithImages
                                // as the waiting list and uploadedAthletes as the done list.
                                AthleteItem athleteItem = RequestProgramActivity.athletesWithImages.get(0);
                                RequestProgramActivity.uploadedAthletes.add(athleteItem);
                                if (!RequestProgramActivity.athletesWithImages.isEmpty())
                                    RequestProgramActivity.athletesWithImages.remove(0);
                                ((RequestProgramActivity) context).downloadNextAthleteImage();
                            }
                        }
                    } else if (serverResponse.equals("-1")) {
                        // "-1" means the session ended. The stored token is cleared, a toast is
                        // shown, and half a second later the login screen opens and the current
                        // activity closes.
                        AppPrefs.peekInstance().setTokenId("");
                        ToastHelper.show(context, context.getString(R.string.sessionExpiredMessage)
                                , 3);
                        // Built inside onPostExecute, so this Handler uses the main thread's
                        // looper and the delayed Runnable runs on the UI thread.
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {
                                Intent intent = new Intent(context, LoginActivity.class);
                                // These flags start login as a fresh task with the old back stack
                                // cleared, so Back cannot return to the signed-out screen.
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(intent);

                                if (funcName.equals("upload_athlete_img")) {
                                    ((Athlete_ProfileActivity) context).finish();
                                } else if (funcName.equals("upload_profile_img")) {
                                    ((Athlete_ProfileActivity) context).finish();
                                } else if (funcName.equals("upload_weight_img")) {
                                    ((WeightAddActivity) context).finish();
                                } else if (funcName.equals("upload_request_img")) {
                                    if (coachId.equals("1")) {
                                        if (requestType.equals("2")) {
                                            ((RequestExpressActivity) context).finish();
                                        } else {
                                            ((RequestExpressUpdateActivity) context).finish();
                                        }
                                    } else {
                                        ((RequestProgramActivity) context).finish();
                                    }
                                }
                            }
                        }, 500);
                    } else if (serverResponse.equals("0")) {
                        // "0" means the server rejected the upload: an error toast is shown and
                        // the dialog dismissed, and the queue does not advance.
                        ToastHelper.show(context, context.getString(R.string.uploadErrorMessage)
                                , 3);
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    } else if (serverResponse.equals("") | serverResponse.equals("null")) {
                        if (progressDialog != null)
                            progressDialog.dismiss();
                    }
                    // Resets the flag after the result has been handled, on this path and on the
                    // failure path below.
                    success = Boolean.TRUE;
                } else {
                    if (progressDialog != null)
                        progressDialog.dismiss();
                    success = Boolean.TRUE;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            super.onPostExecute(result);
        }
    }
}
