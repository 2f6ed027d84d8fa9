/*
 * Shows a workout program as a list of move cards and drives the pop-ups for each move. Binding
 * paints each card, locks every row after the first unless the premium flag is set, and wires taps
 * to open the training screen, the premium pop-up or the move detail pop-up. The detail pop-up
 * reads the move's MET and duration from the local database, works out a calorie estimate, lists
 * the sets or the move time, and can play a voice file kept in app-private storage. The fields
 * currentItem, the dialog, playPauseButton, mediaPlayer and isStopped are shared by all rows and
 * hold only the latest opened pop-up. A guided tutorial over the list and the host screen runs
 * once, while a preference flag is set.
 */
package app.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetSequence;

import app.database.DailyResetChecker;
import app.database.DatabaseHelper;
import app.database.ToastHelper;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import app.res.ColorIds;
import app.res.DrawableIds;
import ir.rensazo.gymShowAthlete.R;
import app.res.ResourceIds;

import timber.log.Timber;

import com.uncopt.android.widget.text.justify.JustifiedTextView;

import ir.rensazo.gymShowAthlete.Activities.AccountActivity;
import ir.rensazo.gymShowAthlete.Activities.ShowProgramActivity;
import ir.rensazo.gymShowAthlete.Activities.TrainingCoachItemActivityOff;
import ir.rensazo.gymShowAthlete.Activities.TrainingItemActivityOff;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.Set;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;

public class ProgramAdapter2 extends RecyclerView.Adapter<ProgramAdapter2.ProgramViewHolder> {

    /**
     * Raw list of ProgramItem rows; each access casts it, so any other element type fails at cast
     * time.
     */
    private List items;
    /**
     * Sets of the move whose pop-up is open; loadSets replaces it with a new list on each open.
     */
    private List setItems;
    private Context context;
    /**
     * The item most recently bound, tapped or opened; the detail pop-up relies on the tap handler
     * setting it before the pop-up is built.
     */
    private ProgramItem currentItem;
    private android.view.Display display;
    private int displayMode;
    /**
     * Sum of set × repeat over the open move's sets, filled by loadSets and read by the calorie
     * estimate.
     */
    private int totalReps;
    private Typeface typeface;
    private SetAdapter setsAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * True while no voice playback is running; togglePlayback flips it, and the completion
     * listener sets it back to true.
     */
    private boolean isStopped;
    /**
     * Created once per adapter; its isSyncPending result is read once into isPremium, so later
     * changes are not seen by this adapter.
     */
    private DailyResetChecker accessChecker;
    private boolean isPremium;
    private DatabaseHelper movementDb;

    /**
     * These dialog fields are overwritten by each pop-up, so listeners always act on the most
     * recent one.
     */
    private AlertDialog.Builder dialogBuilder;
    private AlertDialog dialog;
    private Button positiveButton;
    private Button negativeButton;
    private TextView typeText;

    /**
     * Views of the move detail pop-up, looked up again each time it opens.
     */
    private TextView closeLabel, durationText, labelText, caloriesText;
    private LinearLayout setsLayout, timedLayout, voiceLayout, descriptionLayout;
    private ImageButton playPauseButton;
    private JustifiedTextView descriptionText;
    private RecyclerView setsRecycler;

    /**
     * Sets the player state to idle and loads the bold font, the movement database and the premium
     * flag once for the adapter's lifetime.
     */
    public ProgramAdapter2(List items, Context context, Display display, int displayMode) {
        this.setItems = new ArrayList<>();
        this.mediaPlayer = null;
        this.isStopped = true;
        this.totalReps = 0;
        this.items = items;
        this.context = context;
        this.display = display;
        this.displayMode = displayMode;
        this.typeface = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        this.movementDb = new DatabaseHelper(context);
        this.accessChecker = new DailyResetChecker();
        // Read once here; every lock check in binding and in the tap handlers uses this stored
        // value.
        this.isPremium = accessChecker.isSyncPending();
    }

    @NonNull
    @Override
    public ProgramViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_program_move, parent, false);
        return new ProgramViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProgramViewHolder holder, int position) {
        // All binding work happens in bindMoveItem.
        bindMoveItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Context.getDir gives the app-private "voices" directory, creating it when needed; the move's
     * voice value is used as a file name inside it.
     */
    private boolean voiceFileExists(String voiceUrl) {
        File voiceDir = this.context.getDir("voices", Context.MODE_PRIVATE);
        File file = new File(voiceDir, voiceUrl);
        return file.exists();
    }

    /**
     * Builds the same path as voiceFileExists, making sure the directory exists first.
     */
    private File voiceFile(String voiceUrl) {
        File voiceDir = this.context.getDir("voices", Context.MODE_PRIVATE);
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }
        return new File(voiceDir, voiceUrl);
    }

    /**
     * Plays the voice file of the item at position from the start with a new MediaPlayer;
     * prepare() runs synchronously, so the file is read before start().
     */
    private void startPlayback(int position) {
        currentItem = (ProgramItem) items.get(position);
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(voiceFile(currentItem.getMoveVoice()).getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.start();
            // When playback ends by itself the state goes back to idle and the current pop-up's
            // button shows play again, so the next tap starts a new player.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    isStopped = true;
                    playPauseButton.setImageResource(R.drawable.ic_play);
                }
            });
        } catch (IOException e) {
            // On a file read error the state is left for the caller to set; togglePlayback still
            // marks playback as running and shows the pause icon.
            android.util.Log.e("preparePlay", "prepare() failed");
        }
    }

    /**
     * Frees the player and clears the field so the null checks elsewhere know no playback is
     * running; calling it twice is harmless.
     */
    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Paints one card and sets its listeners; the listeners capture position, so they reread the
     * item from the list when tapped instead of using the card's bound state.
     */
    public void bindMoveItem(ProgramViewHolder holder, int position) {
        currentItem = (ProgramItem) items.get(position);

        // Lock rule: without the premium flag only position 0 stays open; locked rows show no
        // index and the lock icon instead of the check icon.
        if (!isPremium & position != 0) {
            holder.indexText.setText("");
            holder.checkIcon.setVisibility(View.GONE);
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else {
            // The index shown is 1-based: position 0 shows "1".
            holder.indexText.setText(position + 1 + "");
            holder.checkIcon.setVisibility(View.VISIBLE);
            holder.lockIcon.setVisibility(View.GONE);
        }

        holder.nameText.setText(currentItem.getMoveName());

        // Move type "1", "2" and "3" each get their own card background; any other value,
        // including empty, gets the fallback one.
        if (currentItem.getMoveType().equals("1")) {
            holder.card.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_one_card_bg));
        } else if (currentItem.getMoveType().equals("2")) {
            holder.card.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_two_card_bg));
        } else if (currentItem.getMoveType().equals("3")) {
            holder.card.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_three_card_bg));
        } else {
            holder.card.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_other_card_bg));
        }

        // The start row and the start button have the same handler: locked rows open the premium
        // pop-up, and open rows open the training screen.
        holder.startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItem = (ProgramItem) items.get(position);
                if (!isPremium & position != 0) {
                    // Without premium access only the first item can be opened
                    showPremiumDialog();
                } else {
                    // A move id of "0" means no move is attached, so a toast is shown instead of
                    // opening a screen.
                    if (!currentItem.getMoveId().equals("0")) {
                        // Workout "1" opens the plain training screen; "2" opens the coach screen
                        // with showProf "1"; any other value makes the tap do nothing.
                        if (currentItem.getMoveWorkout().equals("1")) {
                            Intent trainingIntent = new Intent(context, TrainingItemActivityOff.class);
                            trainingIntent.putExtra("moveId", currentItem.getMoveId());
                            context.startActivity(trainingIntent);
                        } else if (currentItem.getMoveWorkout().equals("2")) {
                            Intent coachIntent = new Intent(context, TrainingCoachItemActivityOff.class);
                            coachIntent.putExtra("moveId", currentItem.getMoveId());
                            coachIntent.putExtra("showProf", "1");
                            context.startActivity(coachIntent);
                        }
                    } else {
                        ToastHelper.show(context, context.getString(R.string.moveNotAvailable), 3);
                    }
                }
            }
        });

        holder.startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItem = (ProgramItem) items.get(position);
                if (!isPremium & position != 0) {
                    // Without premium access only the first item can be opened
                    showPremiumDialog();
                } else {
                    if (!currentItem.getMoveId().equals("0")) {
                        if (currentItem.getMoveWorkout().equals("1")) {
                            Intent trainingIntent = new Intent(context, TrainingItemActivityOff.class);
                            trainingIntent.putExtra("moveId", currentItem.getMoveId());
                            context.startActivity(trainingIntent);
                        } else if (currentItem.getMoveWorkout().equals("2")) {
                            Intent coachIntent = new Intent(context, TrainingCoachItemActivityOff.class);
                            coachIntent.putExtra("moveId", currentItem.getMoveId());
                            coachIntent.putExtra("showProf", "1");
                            context.startActivity(coachIntent);
                        }
                    } else {
                        ToastHelper.show(context, context.getString(R.string.moveNotAvailable), 3);
                    }
                }
            }
        });

        // The voice button opens the detail pop-up even on locked rows, since no lock check is
        // made here; it sets currentItem first because showExerciseDialog reads it before
        // reloading the item.
        holder.voiceButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentItem = (ProgramItem) items.get(position);
                showExerciseDialog(position);
                Timber.tag("movevoice12").d(currentItem.getMoveVoice());
            }
        });

        // The tutorial is only scheduled from the first row, and only while the preference flag is
        // still on.
        if (position == 0 && AppPrefs.peekInstance().getAthleteProgramShow()) {
            // The 500 ms delay lets the row and the host screen finish layout before the tutorial
            // targets are measured.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showTutorial(holder.voiceButtonLayout);
                }
            }, 500L);
        }
    }

    /**
     * Runs a four-step tutorial over the row's voice button and the footer, calendar and share
     * views held by ShowProgramActivity. The context is cast to that activity, so it must be the
     * adapter's context whenever the flag is on. The steps cannot be dismissed by tapping outside.
     */
    public void showTutorial(LinearLayout voiceButton) {
        Typeface typeface1Light = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum).ttf");
        Typeface typeface1Bold = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        // The flag is checked again, so a delayed post that fires after the sequence has finished
        // shows nothing.
        if (AppPrefs.peekInstance().getAthleteProgramShow()) {
            (new TapTargetSequence((ShowProgramActivity) context))
                    .targets(TapTarget.forView(voiceButton, context.getString(R.string.tutorialMoveTitle), context.getString(R.string.tutorialMoveDescription))
                                    .outerCircleColor(R.color.tutorialOuterCircle)
                                    .outerCircleAlpha(0.9F)
                                    .targetCircleColor(R.color.mainText)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.mainText)
                                    .titleTypeface(typeface1Bold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1.0F)
                                    .descriptionTextColor(R.color.mainText)
                                    .textColor(R.color.mainText)
                                    .textTypeface(typeface1Light)
                                    .dimColor(R.color.tutorialDim)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(35),

                            TapTarget.forView(ShowProgramActivity.footerLayout, context.getString(R.string.tutorialFooterTitle), context.getString(R.string.tutorialFooterDescription))
                                    .outerCircleColor(R.color.tutorialOuterCircle)
                                    .outerCircleAlpha(0.9F)
                                    .targetCircleColor(R.color.mainText)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.mainText)
                                    .titleTypeface(typeface1Bold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1.0F)
                                    .descriptionTextColor(R.color.mainText)
                                    .textColor(R.color.mainText)
                                    .textTypeface(typeface1Light)
                                    .dimColor(R.color.tutorialDim)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(90),

                            TapTarget.forView(ShowProgramActivity.calendarButton, context.getString(R.string.tutorialCalendarTitle), context.getString(R.string.tutorialCalendarDescription))
                                    .outerCircleColor(R.color.tutorialOuterCircle)
                                    .outerCircleAlpha(0.9F)
                                    .targetCircleColor(R.color.mainText)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.mainText)
                                    .titleTypeface(typeface1Bold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1.0F)
                                    .descriptionTextColor(R.color.mainText)
                                    .textColor(R.color.mainText)
                                    .textTypeface(typeface1Light)
                                    .dimColor(R.color.tutorialDim)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(75),

                            TapTarget.forView(ShowProgramActivity.shareButton, context.getString(R.string.tutorialShareTitle), context.getString(R.string.tutorialShareDescription))
                                    .outerCircleColor(R.color.tutorialOuterCircle)
                                    .outerCircleAlpha(0.9F)
                                    .targetCircleColor(R.color.mainText)
                                    .titleTextSize(24)
                                    .titleTextColor(R.color.mainText)
                                    .titleTypeface(typeface1Bold)
                                    .descriptionTextSize(18)
                                    .descriptionTextAlpha(1.0F)
                                    .descriptionTextColor(R.color.mainText)
                                    .textColor(R.color.mainText)
                                    .textTypeface(typeface1Light)
                                    .dimColor(R.color.tutorialDim)
                                    .drawShadow(true)
                                    .cancelable(false)
                                    .tintTarget(true)
                                    .transparentTarget(true)
                                    .targetRadius(25))
                    .listener(new TapTargetSequence.Listener() {
                        @Override
                        public void onSequenceCanceled(TapTarget tapTargetView) {
                        }

                        @Override
                        public void onSequenceFinish() {
                            // Only finishing the whole sequence clears the flag; cancelling leaves
                            // it on, so the tutorial comes back next time.
                            AppPrefs.peekInstance().setAthleteProgramShow(false);
                        }

                        @Override
                        public void onSequenceStep(TapTarget tapTarget, boolean clicked) {
                        }
                    }).start();
        }
    }

    /**
     * Builds the premium pop-up from its layout with a right-to-left direction. The confirm button
     * opens the account screen, and the close button only dismisses.
     */
    public void showPremiumDialog() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_premium, null);

        dialogBuilder = new AlertDialog.Builder(context, R.style.dialogTheme);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        // Layout direction is set before show() when a window exists; the transparent background
        // is set after show(), once the window is there.
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        positiveButton = (Button) dialogView.findViewById(R.id.confirmButton);
        negativeButton = (Button) dialogView.findViewById(R.id.closeButton);
        typeText = (TextView) dialogView.findViewById(R.id.dialogTitle);
        typeText.setTypeface(typeface);

        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent accountIntent = new Intent(context, AccountActivity.class);
                // The account screen receives this fixed trackId extra.
                accountIntent.putExtra("trackId", "17");
                context.startActivity(accountIntent);
            }
        });

        negativeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Builds the move detail pop-up. First it styles the header by move type, then it loads MET
     * and duration from the database, then it shows either sets with a rep-based calorie estimate
     * or a move time with a time-based one. Last it shows the description and voice rows when
     * there is content for them.
     */
    public void showExerciseDialog(int position) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogView = inflater.inflate(R.layout.dialog_move_info, null);

        dialogBuilder = new AlertDialog.Builder(context);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setCancelable(true);
        dialog = dialogBuilder.create();
        // Any way of closing the pop-up, back press or outside tap included, releases the player
        // so audio does not outlive the pop-up.
        dialog.setOnDismissListener(new android.content.DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(android.content.DialogInterface d) {
                releasePlayer();
            }
        });
        if (dialog.getWindow() != null) {
            dialog.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        dialog.show();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        // These lookups rebind the shared view fields to this pop-up, which the playback code
        // later uses through playPauseButton.
        typeText = (TextView) dialogView.findViewById(R.id.dialogTitle);
        closeLabel = (TextView) dialogView.findViewById(R.id.closeButton);
        durationText = (TextView) dialogView.findViewById(R.id.durationText);
        caloriesText = (TextView) dialogView.findViewById(R.id.caloriesText);
        labelText = (TextView) dialogView.findViewById(R.id.labelText);
        setsRecycler = (RecyclerView) dialogView.findViewById(R.id.setsRecycler);
        setsLayout = (LinearLayout) dialogView.findViewById(R.id.setsLayout);
        timedLayout = (LinearLayout) dialogView.findViewById(R.id.timedLayout);
        voiceLayout = (LinearLayout) dialogView.findViewById(R.id.voiceLayout);
        descriptionLayout = (LinearLayout) dialogView.findViewById(R.id.descriptionLayout);
        descriptionText = (JustifiedTextView) dialogView.findViewById(R.id.descriptionText);
        playPauseButton = (ImageButton) dialogView.findViewById(R.id.playPauseButton);

        Typeface boldTf = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Bold.ttf");
        Typeface lightTf = Typeface.createFromAsset(context.getAssets(), "IRANSans(FaNum)_Light.ttf");
        labelText.setTypeface(boldTf);
        caloriesText.setTypeface(boldTf);
        descriptionText.setTypeface(lightTf);

        // This styling uses currentItem as set by the caller before the item is reloaded below, so
        // the caller must set it to the same position first.
        if (currentItem.getMoveType().equals("1")) {
            typeText.setText(context.getResources().getString(R.string.moveTypeOne));
            typeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_one_label_bg));
            closeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_one_close_bg));
            typeText.setTextColor(context.getResources().getColor(R.color.mainText));
            closeLabel.setTextColor(context.getResources().getColor(R.color.mainText));
        } else if (currentItem.getMoveType().equals("2")) {
            typeText.setText(context.getResources().getString(R.string.moveTypeTwo));
            typeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_two_label_bg));
            closeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_two_close_bg));
            typeText.setTextColor(context.getResources().getColor(R.color.altText));
            closeLabel.setTextColor(context.getResources().getColor(R.color.altText));
        } else if (currentItem.getMoveType().equals("3")) {
            typeText.setText(context.getResources().getString(R.string.moveTypeThree));
            typeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_three_label_bg));
            closeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_three_close_bg));
            typeText.setTextColor(context.getResources().getColor(R.color.mainText));
            closeLabel.setTextColor(context.getResources().getColor(R.color.mainText));
        } else {
            typeText.setText(context.getResources().getString(R.string.moveTypeOther));
            typeText.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_other_label_bg));
            closeLabel.setBackground(androidx.core.content.ContextCompat.getDrawable(context, R.drawable.type_other_close_bg));
            typeText.setTextColor(context.getResources().getColor(R.color.mainText));
            closeLabel.setTextColor(context.getResources().getColor(R.color.mainText));
        }

        // Cleared before the branch so a timed move never keeps the rep count of the previous
        // pop-up.
        totalReps = 0;
        // A non-numeric move id becomes 0; with no database row, MET and duration stay 0 and the
        // estimate shows 0.0.
        GymshowMovementSql movement = movementDb.getMovementById(parseIntOrZero(currentItem.getMoveId()));
        float met = 0.0F;
        float duration = 0.0F;
        if (movement != null) {
            met = parseFloatOrZero(movement.getMoveMET());
            duration = parseFloatOrZero(movement.getMoveDuration());
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        setsRecycler.setLayoutManager(layoutManager);
        setsRecycler.setItemAnimator(new DefaultItemAnimator());

        // A sets array holding only "-1" marks a timed move. JSONArray.equals compares identity,
        // not contents, so the arrays are compared by their text.
        JSONArray defaultSets = new JSONArray();
        // This one-element array is the text the timed-move test compares against.
        defaultSets.put("-1");

        // Each pop-up starts with playback marked idle, whatever state the previous pop-up left
        // behind.
        isStopped = true;
        currentItem = (ProgramItem) items.get(position);
        if (!currentItem.getMoveSets().toString().equals(defaultSets.toString())) {
            setsLayout.setVisibility(View.VISIBLE);
            timedLayout.setVisibility(View.GONE);

            // Fills setItems and totalReps, which the calorie formula and the sets list below
            // depend on.
            loadSets(position);
            // MET-based calorie estimate from the total repetitions
            float calories = (float) (((totalReps * duration) / 60.0F * met * 3.5 * AppPrefs.peekInstance().getUserWeight()) / 200.0);
            // Example: sets 3×10 and 2×12 give totalReps 54; with duration 4 and MET 4 this is
            // 54×4/60 = 3.6 minutes, and with a user weight of 50 the result is 3.6×4×3.5×50/200,
            // about 12.6.
            caloriesText.setText(" " + String.format(java.util.Locale.US, "%.1f", calories));

            setsAdapter = new SetAdapter(context, setItems);
            setsRecycler.setAdapter(setsAdapter);
        } else {
            setsLayout.setVisibility(View.GONE);
            timedLayout.setVisibility(View.VISIBLE);

            int timeMinutes = Integer.parseInt(currentItem.getMoveTime()) / 60;
            // MET-based calorie estimate from the move time
            float calories = (float) (timeMinutes * met * 3.5 * AppPrefs.peekInstance().getUserWeight() / 200.0);
            // Example: moveTime "150" becomes 2 minutes by integer division; with MET 4 and weight
            // 50, 2×4×3.5×50/200 shows " 7.0". Any time under 60 seconds gives 0 minutes and 0.0.
            caloriesText.setText(" " + String.format(java.util.Locale.US, "%.1f", calories));

            String minutesStr = "" + timeMinutes;
            // Zero whole minutes is shown as "?" instead of 0.
            if (minutesStr.equals("0")) {
                durationText.setText("?");
            } else {
                durationText.setText(minutesStr);
            }
        }

        // The description row only shows for non-empty text.
        if (!currentItem.getMoveDesc().equals("")) {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionText.setText(currentItem.getMoveDesc());
        } else {
            descriptionLayout.setVisibility(View.GONE);
        }

        // The voice row needs both a file in the voices directory and a non-empty voice name;
        // otherwise it is hidden and play has no listener.
        if (voiceFileExists(currentItem.getMoveVoice())) {
            if (!currentItem.getMoveVoice().equals("")) {
                voiceLayout.setVisibility(View.VISIBLE);
                playPauseButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        togglePlayback(position);
                    }
                });
            } else {
                voiceLayout.setVisibility(View.GONE);
            }
        } else {
            voiceLayout.setVisibility(View.GONE);
        }

        // Releases the player before dismissing; the dismiss listener then finds it already null.
        closeLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mediaPlayer != null) {
                    mediaPlayer.release();
                    mediaPlayer = null;
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * Parses the item's sets JSON text with Gson into Set objects and totals set × repeat over
     * them; counts that are not numbers count as 0.
     */
    public void loadSets(int position) {
        // A fresh list each time, so the pop-up's SetAdapter gets only this move's sets.
        setItems = new ArrayList<>();
        currentItem = (ProgramItem) items.get(position);
        Set[] setsArray = new com.google.gson.Gson().fromJson(currentItem.getMoveSets().toString(), Set[].class);
        setItems.addAll(Arrays.asList(setsArray));
        totalReps = 0;
        for (int i = 0; i < setItems.size(); i++) {
            Set setItem = (Set) setItems.get(i);
            totalReps += parseIntOrZero(setItem.getSet()) * parseIntOrZero(setItem.getRepeat());
        }
    }

    /**
     * Play and stop: starting builds a new player from the file's beginning, and stopping releases
     * it, so playback never resumes midway.
     */
    public void togglePlayback(int position) {
        if (isStopped) {
            startPlayback(position);
            playPauseButton.setImageResource(R.drawable.ic_pause);
            isStopped = false;
        } else {
            releasePlayer();
            playPauseButton.setImageResource(R.drawable.ic_play);
            isStopped = true;
        }
    }

    /**
     * Returns 0 for null or non-numeric text instead of throwing.
     */
    public Integer parseIntOrZero(String value) {
        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Returns 0 for text that is not a float instead of throwing NumberFormatException.
     */
    public float parseFloatOrZero(String value) {
        try {
            return Float.parseFloat(value);
        } catch (NumberFormatException e) {
            return 0.0F;
        }
    }

    /**
     * Holds the views of one move card, looked up once when the row view is inflated.
     */
    public class ProgramViewHolder extends RecyclerView.ViewHolder {

        private TextView indexText;
        private TextView nameText;
        private LinearLayout detailLayout;
        private LinearLayout startLayout;
        private LinearLayout voiceButtonLayout;
        private LinearLayout startButton;
        private CardView card;
        private ImageView checkIcon;
        private ImageView lockIcon;

        public ProgramViewHolder(View itemView) {
            super(itemView);
            indexText = (TextView) itemView.findViewById(R.id.indexText);
            nameText = (TextView) itemView.findViewById(R.id.nameText);
            detailLayout = (LinearLayout) itemView.findViewById(R.id.detailLayout);
            startLayout = (LinearLayout) itemView.findViewById(R.id.startLayout);
            voiceButtonLayout = (LinearLayout) itemView.findViewById(R.id.voiceButtonLayout);
            startButton = (LinearLayout) itemView.findViewById(R.id.startButton);
            card = (CardView) itemView.findViewById(R.id.card);
            checkIcon = (ImageView) itemView.findViewById(R.id.checkIcon);
            lockIcon = (ImageView) itemView.findViewById(R.id.lockIcon);
        }
    }
}
