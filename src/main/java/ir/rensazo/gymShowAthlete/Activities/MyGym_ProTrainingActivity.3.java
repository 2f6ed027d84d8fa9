package ir.rensazo.gymShowAthlete.Activities;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import com.daimajia.androidanimations.library.YoYo;
import com.natasa.progressviews.LineProgressBar;
import com.shawnlin.numberpicker.NumberPicker;

import app.database.DatabaseHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.R;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ResourceIds;

import logging.Logger;

import base.BaseActivity;

import training.Category;
import training.SetTracker;

import ir.rensazo.gymShowAthlete.CustomJzvd.Jzvd;
import ir.rensazo.gymShowAthlete.Model.DayRestTime;
import ir.rensazo.gymShowAthlete.Model.ItemSet;
import ir.rensazo.gymShowAthlete.Model.ItemTime;
import ir.rensazo.gymShowAthlete.Model.MoveCalorie;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MyGym_ProTrainingActivity extends BaseActivity {

  public static NumberPicker repsPicker;
  private int maxMinutes;
  Handler delayHandler2 = new Handler();

  private CountDownTimer restTimer;
  private TextView restTimerText, restColorText;

  private Chronometer chronoTotal, chronoRest;

  private ImageView iconB;
  private TextView calorieText;
  private float calorieBurn, baseCalories;
  private long elapsedBase, countdownMillis;

  private DatabaseHelper dataHelper;
  private int[] itemActiveFlags;

  private Category audioController;
  private SetTracker programController;

  private Typeface chronoTypeface;

  private RelativeLayout rootLayout;
  private int restDuration, maxActionTime, dayCounter = 0;
  private ProgramSave programSave;

  private LinearLayout restLayout;
  private boolean dbDirty;


  private List estimatedCalories;
  private List dayRestTimes = new ArrayList<>();

  private Handler uiHandler;
  private Runnable nextItemRunnable;
  private AlertDialog dialog;
  private AlertDialog.Builder dialogBuilder;
  private Button closeButton, finishButton;
  private TextView titleText, homeButtonText, dialogHeadingText, subtitleText;

  private TextView messageText, confirmTitleText, confirmMessageText;

  private Typeface boldTypeface, boldTypeface2;

  int exerciseSeconds, exerciseMinutes, pendingTotal, pendingLimit;
  private String[] displayedValues;
  private ImageView actionButton;
  public Runnable delayedTask;

  private YoYo.YoYoString anim1, anim3, anim4;
  private ImageView flashIconA, flashIconB, animationImageView;

  private int lastSecond = 0;
  private int currentIndex = 0;
  private Handler handler;
  private Runnable progressUpdater;
  private LineProgressBar progressBar;
  public static int exerciseMinutesLimit, exerciseSecondsLimit;
  public static int currentRepIndex = -1, selectedWeight;

  private List programItems2 = new ArrayList(),
      completedSets = new ArrayList(),
      moveNameList = new ArrayList(),
      itemSets = new ArrayList(),
      itemTimes = new ArrayList();


  public static MediaPlayer mediaPlayer;

  private Boolean flagA, flagB, flagC;


  private List moveCalories2;


  public void showTipDialog() {
    LayoutInflater inflater = LayoutInflater.from(MyGym_ProTrainingActivity.this);
    View dialogView = inflater.inflate(R.layout.dialog_info, null);
    dialogBuilder = new AlertDialog.Builder(MyGym_ProTrainingActivity.this, R.style.dialog_theme);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(true);
    dialog = dialogBuilder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    dialog.show();
    // The transparent background is set after show(). The window's decor exists by then, which
    // lets the card's rounded layout show through.
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    closeButton = dialogView.findViewById(R.id.cancel_button);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
  }

  public void resumeByMode() {
    // Mode 0 resumes the audio controller and mode 1 the program controller. Any other value
    // resumes nothing.
    if (currentRepIndex == 0) {
      audioController.resumeContent();
    } else {
      if (currentRepIndex == 1) {
        programController.resumeContent();
      }
    }
  }

  public void resumeAll() {
    audioController.resumeContent();
    programController.resumeContent();
  }

  public void setupValuePicker() {
    repsPicker.setTypeface(boldTypeface);
    repsPicker.setSelectedTypeface(boldTypeface);
    // The picker runs from 1 to the number of labels, so value v shows displayedValues[v - 1].
    repsPicker.setMinValue(1);
    repsPicker.setMaxValue(displayedValues.length);
    repsPicker.setDisplayedValues(displayedValues);
    repsPicker.setValue(1);
    repsPicker.setScrollerEnabled(true);
    repsPicker.setFadingEdgeEnabled(false);
    repsPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
      @Override
      public void onValueChange(NumberPicker numberPicker, int i, int i1) {

      }
    });
  }

  public void showFinishDialog() {
    LayoutInflater inflater = LayoutInflater.from(MyGym_ProTrainingActivity.this);
    View dialogView = inflater.inflate(R.layout.dialog_finish, null);
    dialogBuilder = new AlertDialog.Builder(MyGym_ProTrainingActivity.this, R.style.dialog_theme);
    dialogBuilder.setView(dialogView);
    // The finish dialog cannot be cancelled, so the user must pick the calendar or home screen to
    // leave.
    dialogBuilder.setCancelable(false);
    dialog = dialogBuilder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    dialog.show();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    titleText = dialogView.findViewById(R.id.confirm_button);
    homeButtonText = dialogView.findViewById(R.id.cancel_button);
    dialogHeadingText = dialogView.findViewById(R.id.dialog_title);
    subtitleText = dialogView.findViewById(R.id.dialog_text);
    CardView cardView = dialogView.findViewById(R.id.dialog_card);
    cardView.setCardBackgroundColor(getResources().getColor(R.color.dialog_card_background));
    dialogHeadingText.setTypeface(boldTypeface2);
    titleText.setText(getString(R.string.calendar_button));
    titleText.setTextSize(15);
    dialogHeadingText.setText(getString(R.string.training_dialog_title));
    subtitleText.setText(getString(R.string.training_finished_message));

    titleText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(MyGym_ProTrainingActivity.this, TrainingCalendarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // setFlags replaces the CLEAR_TOP added on the line before. Only NEW_TASK and CLEAR_TASK
        // stay, which clears the back stack before the new screen opens.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
        finish();
      }
    });

    homeButtonText.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        Intent intent = new Intent(MyGym_ProTrainingActivity.this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
        finish();
      }
    });

  }

  public void showStopDialog() {
    LayoutInflater inflater = LayoutInflater.from(MyGym_ProTrainingActivity.this);
    View dialogView = inflater.inflate(R.layout.dialog_stop, null);
    dialogBuilder = new AlertDialog.Builder(MyGym_ProTrainingActivity.this, R.style.dialog_theme);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(true);
    dialog = dialogBuilder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    dialog.show();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    confirmTitleText = dialogView.findViewById(R.id.dialog_title);
    confirmMessageText = dialogView.findViewById(R.id.dialog_text);
    finishButton = dialogView.findViewById(R.id.confirm_button);
    closeButton = dialogView.findViewById(R.id.cancel_button);
    CardView cardView = dialogView.findViewById(R.id.dialog_card);
    cardView.setCardBackgroundColor(getResources().getColor(R.color.dialog_card_background));
    confirmTitleText.setTypeface(boldTypeface2);
    confirmTitleText.setText(getString(R.string.training_dialog_title));
    confirmMessageText.setText(getString(R.string.training_stop_message));
    finishButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mediaPlayer != null) {
          // Remove the progress updater before stopping the player, so no pending update runs
          // against a stopped or null player.
          handler.removeCallbacks(progressUpdater);
          mediaPlayer.stop();
          mediaPlayer = null;
        }
        Jzvd.releaseAllVideos();
        // Progress is saved before the playing state is reset, and only when dbDirty is set.
        saveProgress();
        if (dbDirty) {
          dataHelper.resetProgramPlaying();
        }
        restLayout.setVisibility(View.GONE);
        // Reset the rest display only when a countdown was ever created. The layout is hidden in
        // either case.
        if (restTimer != null) {
          restTimer.cancel();
          restTimerText.setText("0:00");
          restTimerText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
          restColorText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
        }
        chronoRest.stop();
        Intent intent = new Intent(MyGym_ProTrainingActivity.this, TrainingCalendarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_animation, R.anim.exit_animation);
        finish();
      }
    });
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
      }
    });
  }

  public void showMessageDialog(String message) {
    LayoutInflater inflater = LayoutInflater.from(MyGym_ProTrainingActivity.this);
    View dialogView = inflater.inflate(R.layout.dialog_message, null);
    dialogBuilder = new AlertDialog.Builder(MyGym_ProTrainingActivity.this, R.style.dialog_theme);
    dialogBuilder.setView(dialogView);
    dialogBuilder.setCancelable(true);
    dialog = dialogBuilder.create();
    if (dialog.getWindow() != null) {
      dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }
    dialog.show();
    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    closeButton = dialogView.findViewById(R.id.cancel_button);
    messageText = dialogView.findViewById(R.id.message_text);
    dialogHeadingText = dialogView.findViewById(R.id.dialog_title);
    dialogHeadingText.setTypeface(boldTypeface2);
    messageText.setText(message);
    closeButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        dialog.dismiss();
        // Closing the message also puts the action button back to its default icon.
        actionButton.setImageResource(R.drawable.action_default_icon);
      }
    });
  }

  public void startExerciseTimer() {
    // Move the base back by countdownMillis so a resumed exercise goes on from the time it had
    // already run instead of from zero.
    chronoRest.setBase(SystemClock.elapsedRealtime() - countdownMillis);
    chronoRest.setOnChronometerTickListener(
        new Chronometer.OnChronometerTickListener() {
          @Override
          public void onChronometerTick(Chronometer chrono) {
            long elapsed = SystemClock.elapsedRealtime() - chrono.getBase();
            int totalSeconds = (int) (elapsed / 1000);
            exerciseSeconds = totalSeconds;
            exerciseMinutes = totalSeconds / 60;
            exerciseSeconds = totalSeconds % 60;
            // MET-based estimate over the whole elapsed time
            calorieBurn = (float) (totalSeconds / 60.0f * ((MoveCalorie) moveCalories2.get(currentIndex)).getMET() * 3.5
                * AppPrefs.peekInstance().getUserWeight() / 200.0);
            calorieText.setText(
                String.format(
                    Locale.US, "%.1f", (baseCalories + calorieBurn)));

            // The move ends once the whole minutes reach maxMinutes. The display is then fixed at
            // that value, padded to two digits below 10, for example "05:00".
            if (exerciseMinutes == maxMinutes) {
              chronoRest.stop();
              if (exerciseMinutes < 10) {
                chronoRest.setText("0" + maxMinutes + ":00");
              } else {
                chronoRest.setText(maxMinutes + ":00");
              }

              chronoRest.setTextColor(getResources().getColor(R.color.exercise_timer_done));
              iconB.setImageResource(R.drawable.timer_done_icon);
              flashIconA.setAlpha(0.4f);
              flashIconB.setAlpha(0.4f);
              ((ItemTime) itemTimes.get(currentIndex)).setMinute(0);
              ((ItemTime) itemTimes.get(currentIndex)).setSecond(0);
              Logger.tag("chronometerItem").d("saveProgram");
              saveProgram();
              updateRepProgress();
              flagB = true;
              flagC = true;
              dayCounter = 1;
              startRestCountdown();
              setupControls();

              flagA = true;
              itemActiveFlags[currentIndex] = 0;
            } else if (lastSecond != exerciseSeconds) {
              lastSecond = exerciseSeconds;
              updateTimeProgress(1);

            }
          }
        });
    chronoRest.start();
  }

  public void startElapsedTimer() {
    chronoTotal = findViewById(R.id.total_chronometer);
    chronoTotal.setTypeface(chronoTypeface);
    chronoTotal.setFormat("0:%s");
    chronoTotal.setBase(SystemClock.elapsedRealtime() - elapsedBase);
    chronoTotal.setOnChronometerTickListener(
        new Chronometer.OnChronometerTickListener() {
          @Override
          public void onChronometerTick(Chronometer chron) {
            // Past one hour the Chronometer text already has an hour part, so only a leading 0 is
            // added, as in "01:05:12". Below that, "0:" is added to make "0:05:12".
            if ((SystemClock.elapsedRealtime() - chron.getBase()) > 3600000L) {
              chron.setFormat("0%s");
            } else {
              chron.setFormat("0:%s");
            }
          }
        });
    chronoTotal.start();
  }

  public void startRestCountdown() {
    restLayout.setVisibility(View.VISIBLE);
    ItemSet itemSet = null;
    // Find the set entry whose id equals currentIndex. If no id matches, the loop ends on the last
    // entry and that one is used.
    for (int i = 0; i < itemSets.size(); i++) {
      itemSet = (ItemSet) itemSets.get(i);
      if (itemSet.getId() == currentIndex) {
        break;
      }
    }
    Logger.tag("itemSet").d(itemSet.getSet() + "");
    Logger.tag("restType").d(dayCounter + "");
    if (dayCounter == 0 && itemSet.getSet() > 0) {
      // Pick the rest length. Only the first rest after a move, while dayCounter is still 0, uses
      // the set rest, and only if the item has sets. Otherwise the move rest is used and
      // dayCounter is set to 1, so later rests use the move rest.
      restDuration = Integer.parseInt(((DayRestTime) dayRestTimes.get(0)).getSetRest()) - 1;
    } else {
      restDuration = Integer.parseInt(((DayRestTime) dayRestTimes.get(0)).getMoveRest()) - 1;
      dayCounter = 1;
    }
    // The 1 taken off above is added back here, so the countdown runs the full stored value. For
    // example, a stored rest of "60" gives restDuration 59 and 60000 ms.
    long restDurationMillis = (1000 * restDuration) + 1000;

    restTimer = new CountDownTimer(restDurationMillis, 1000) {
      @Override
      public void onTick(long millisUntilFinished) {
        flashIconA.setAlpha(0.4f);
        flashIconB.setAlpha(0.4f);
        // Split the remaining time into minutes and seconds. For example, 75000 ms shows as
        // "1:15".
        pendingTotal = (int) (millisUntilFinished / 1000);
        pendingLimit = pendingTotal / 60;
        pendingTotal = pendingTotal % 60;
        Logger.tag("sRev123").d(pendingTotal + "");
        restTimerText.setText(
            String.format(Locale.US, "%01d", pendingLimit) + ":" + String.format("%02d", pendingTotal));
        // pendingTotal holds only the seconds within the current minute, so 1:05 is also shown in
        // the warning colour.
        if (pendingTotal < 10) {
          restTimerText.setTextColor(getResources().getColor(R.color.rest_timer_warning));
          restColorText.setTextColor(getResources().getColor(R.color.rest_timer_warning));
        } else {
          restTimerText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
          restColorText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
        }
      }

      @Override
      public void onFinish() {
        restLayout.setVisibility(View.GONE);
        flagB = false;
        flagC = false;
        restTimerText.setText("0:00");
        restTimerText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
        restColorText.setTextColor(getResources().getColor(R.color.rest_timer_normal));
        finishRest();

        if (anim3 != null) {
          anim3.stop();
          anim3 = null;
        }
        if (anim4 != null) {
          anim4.stop();
          anim4 = null;
        }

        flashIconA.setAlpha(1);
        flashIconB.setAlpha(1);
        // flagB and flagC were cleared just above, so only dayCounter, the position in the list
        // and flagA decide here. The last item never moves on by itself.
        if ((dayCounter == 1)
            && (currentIndex < programItems2.size() - 1)
            && !flagC
            && !flagB
            && flagA) {
          uiHandler.post(nextItemRunnable);

          if (anim1 != null) {
            anim1.stop();
            anim1 = null;
          }

          if (anim3 != null) {
            anim3.stop();
            anim3 = null;
          }

          if (anim4 != null) {
            anim4.stop();
            anim4 = null;
          }
          // Cancel the pending delayed task before rebuilding the action button a moment later, so
          // the old task cannot run against the new state.
          delayHandler2.removeCallbacks(delayedTask);
          Handler uiHandler = new Handler();
          uiHandler.postDelayed(
              new Runnable() {
                @Override
                public void run() {
                  setupActionButton();
                }
              }, 10);
        }
      }
    }.start();
  }

}
