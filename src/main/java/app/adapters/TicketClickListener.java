/*
 * Handles a tap on a request row's ticket control. It opens TicketActivity for that request only
 * when the device is online, the request's expireDate is "1" and its first parent request's
 * requestRes is not "-2". Otherwise it shows a toast. After opening the ticket, it sets the row's
 * athlete message to "0" half a second later and redraws the row.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.database.ToastHelper;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.Activities.TicketActivity;
import ir.rensazo.gymShowAthlete.Model.ParentRequest;
import ir.rensazo.gymShowAthlete.Model.ProgramRequestIntro;

class TicketClickListener implements View.OnClickListener {
    final ProgramRequestAdapter2 adapter;
    final int position;

    TicketClickListener(ProgramRequestAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The clicked request and its first parent request are stored on the adapter. A request
        // with no parent requests would throw on get(0).
        adapter.currentRequest = (ProgramRequestIntro) adapter.programRequests.get(position);
        adapter.firstRequest = (ParentRequest) adapter.currentRequest.getParentRequests().get(0);
        if (adapter.isNetworkAvailable()) {
            boolean expireFlag;
            if (adapter.currentRequest.getExpireDate().equals("1")) {
                expireFlag = true;
            } else {
                expireFlag = false;
            }
            boolean requestResOk;
            if (adapter.firstRequest.getRequestRes().equals("-2")) {
                requestResOk = false;
            } else {
                requestResOk = true;
            }
            // Both flags are computed before the test. For example, expireDate "1" with requestRes
            // "-2" gives true & false, so the toast is shown instead.
            if (expireFlag & requestResOk) {
                Intent intent = new Intent(adapter.activity, TicketActivity.class);
                intent.putExtra("ticketType", "2");
                intent.putExtra("requestId", adapter.currentRequest.getRequestId());
                intent.putExtra("title", adapter.currentRequest.getCoachName());
                intent.putExtra("athleteName", adapter.currentRequest.getAthleteName());
                adapter.activity.startActivity(intent);
                new Handler().postDelayed(new ClearAthleteMessageTask(this), 500);
                return;
            }
            ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.f1), 3);
            return;
        }
        ToastHelper.showMessage(adapter.activity, adapter.activity.getString(R.string.Ha), 3);
    }

    /**
     * Runs 500 ms after TicketActivity starts. It reads adapter.currentRequest when it runs rather
     * than when it was posted, sets that request's athleteMessage to "0" and reloads the clicked
     * row.
     */
    class ClearAthleteMessageTask implements Runnable {
        final TicketClickListener listener;

        ClearAthleteMessageTask(TicketClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void run() {
            listener.adapter.currentRequest.setAthleteMessage("0");
            listener.adapter.reloadItem(listener.position);
        }
    }
}
