/*
 * Handles taps on the menu that TrainingCalendarAdapter.showExerciseDetails builds for a saved
 * record. Each instance carries the adapter and the row position. Index 0 resumes today's
 * unfinished training in its simple or pro screen, and 1 opens the comparison report. Indexes 2
 * and 3 dismiss the menu and then open the delete, save or settings dialog 400 ms later through
 * the small Runnable classes. The listener reads the adapter's selectedRecord, context and dialog
 * fields directly, so those must still describe this menu when the tap arrives.
 */
package app.adapters;

import ir.rensazo.gymShowAthlete.R;

import android.content.Intent;
import android.os.Handler;
import android.view.View;

import app.database.RecyclerTapListener;
import app.prefs.AppPrefs;
import app.database.ToastHelper;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.Activities.MyGym_ProTrainingActivity;
import ir.rensazo.gymShowAthlete.Activities.MyGym_SimpleTrainingActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingCalendarActivity;

class RecordOptionsListener implements RecyclerTapListener.OnItemTapListener {
    final TrainingCalendarAdapter adapter;
    final int position;

    RecordOptionsListener(TrainingCalendarAdapter adapterRef, int itemPosition) {
        adapter = adapterRef;
        position = itemPosition;
    }

    @Override
    public void onItemTap(View view, int optionIndex) {
        // Continue is refused with a toast unless the record is dated today and its percent is
        // below 100.
        if (optionIndex == 0) {
            if (!adapter.isTodayRecord()) {
                ToastHelper.show(adapter.context, adapter.context.getString(R.string.notTodayError), 3);
                return;
            }
            if (adapter.selectedRecord.getPercent() == 100) {
                ToastHelper.show(adapter.context, adapter.context.getString(R.string.alreadyCompletedError), 3);
                return;
            }
            adapter.dialog.dismiss();
            // The activity's static fields get the save id, day and reload flag before the
            // activity is finished, so these values outlive this screen.
            TrainingCalendarActivity.lastActionId = adapter.selectedRecord.getSaveId();
            TrainingCalendarActivity.lastAction = adapter.selectedRecord.getDay();
            TrainingCalendarActivity.isReloading = true;
            // Player 1 opens the simple screen and 2 opens the pro screen; any other value only
            // dismisses the menu.
            if (adapter.selectedRecord.getPlayer() == 1) {
                Intent simpleIntent = new Intent(adapter.context, MyGym_SimpleTrainingActivity.class);
                // The same flags showRecordOptions uses.
                simpleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                simpleIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                simpleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(simpleIntent);
                ((TrainingCalendarActivity) adapter.context).finish();
            } else if (adapter.selectedRecord.getPlayer() == 2) {
                Intent proIntent = new Intent(adapter.context, MyGym_ProTrainingActivity.class);
                proIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                proIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                proIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                adapter.context.startActivity(proIntent);
                ((TrainingCalendarActivity) adapter.context).finish();
            }
        } else if (optionIndex == 1) {
            adapter.dialog.dismiss();
            adapter.openRecordDetail(position);
        } else if (optionIndex == 2) {
            adapter.dialog.dismiss();
            new Handler().postDelayed(new DeleteDialogRunnable(this), 400L);
        } else if (optionIndex == 3) {
            adapter.dialog.dismiss();
            // The preference chooses between the save dialog and the settings dialog. Both open
            // after the same 400 ms delay.
            if (AppPrefs.peekInstance().getCanAddExercise()) {
                new Handler().postDelayed(new SaveDialogRunnable(this), 400L);
            } else {
                new Handler().postDelayed(new SettingsDialogRunnable(this), 400L);
            }
        }
    }
}
