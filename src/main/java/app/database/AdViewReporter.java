/*
 * Reports one ad video view to the athletes endpoint as a form POST queued on the app's shared
 * Volley queue. reportVideoView wraps the values in a StringRequest whose getParams turns them
 * into strings, together with the stored auth token, at the moment Volley sends the request.
 */
package app.database;

import ir.rensazo.gymShowAthlete.AppController;
import ir.rensazo.gymShowAthlete.Model.Ads;

import java.util.HashMap;
import java.util.Map;

import app.prefs.AppConfig;
import app.prefs.AppPrefs;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

/**
 * AdViewReporter — sends ad video-view tracking events.
 *
 * Responsibilities:
 *   1. Send a video-ad view to the server.
 *   2. Track how long the ad was viewed, whether it was clicked, and
 *      whether it was skipped.
 */
public class AdViewReporter {

    /**
     * data must be non-null, since its ad id is read inside getParams. Numeric arguments are sent
     * as decimal text; for example, videoDuration 15000 becomes "15000" and skipped 1 becomes "1".
     */
    public void reportVideoView(final Ads data, final long videoDuration, final int clicked,
                                final String channelId, final String packageId, final String itemIdTxt,
                                final int skipped){
        Response.Listener<String> okListener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                handleResponse(response);
            }
            public void handleResponse(String response){
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        };

        Request<String> user_req = new StringRequest(Request.Method.POST,
                AppConfig.athletesUrl, okListener, errorListener) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("funcName", "assign_tv_video_view");
                // The token is read when the request is sent rather than when reportVideoView is
                // called, so a token stored in between is the one used.
                params.put("authtoken", AppPrefs.peekInstance().getTokenId());
                params.put("adId", data.getAdsId());
                params.put("adDuration", ""+videoDuration);
                params.put("adClick", ""+clicked);
                params.put("channelIdTxt", channelId);
                params.put("packageIdTxt", packageId);
                params.put("itemIdTxt", itemIdTxt);
                params.put("skipped", ""+skipped);
                return params;
            }
        };
        // The timeout is 10 s with one retry; Volley's backoff multiplier of 1 doubles the timeout
        // to 20 s for that retry.
        user_req.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1f));
        AppController.getInstance().add(user_req);
    }

}
