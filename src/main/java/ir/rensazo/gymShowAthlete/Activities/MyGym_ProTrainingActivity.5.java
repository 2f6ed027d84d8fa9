package ir.rensazo.gymShowAthlete.Activities;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import ch.Logger;
import ee.BaseActivity;
import app.database.LocaleContextWrapper;
import ir.rensazo.gymShowAthlete.Model.DayRestTime;
import ir.rensazo.gymShowAthlete.Model.MoveCalorie;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramItemSave;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.SpecialMove;
import ir.rensazo.gymShowAthlete.widgets.PlayPauseView;
import oe.Category;
import wc.ContextWrapper2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGym_ProTrainingActivity extends BaseActivity {

    public static PlayPauseView playPauseView;

    private ImageView forwardButton, pauseIcon, iconImage;

    //  Music variables
    public static MediaPlayer mediaPlayer;
    public static int currentTrackIndex = -1;
    public static String currentTrackId = "-1";
    public static int currentPlaylistId = -1;

    private List musicList = new ArrayList();
    private AppCompatSeekBar musicSeekBar;
    private Handler handler;
    private Runnable progressUpdater;
    private boolean pausedByCall = false;
    private PhoneStateListener phoneStateListener;
    //--------------------------------

    public static int exerciseMinutesLimit;
    private List dayRestTimes = new ArrayList(); //  For Rest Times
    private List programItems2 = new ArrayList(); //  Items of the selected day

    private List completedSets = new ArrayList(); //  Loads saved program's weight and reps

    private ProgramShow programShow;
    private ProgramItem currentProgramItem;
    private ProgramSave programSave;

    private float calorieBurn;

    private List allItems = new ArrayList(); //  All items of the program

    private boolean workoutRunning;
    private List moveCalories,actualCalories;

    private Animation blinkAnimation;
    private String[] moveNames,labels;
    private int currentCounter;
    private List burnedCalories;
    private List estimatedCalories;
    public static SlidingUpPanelLayout slidingPanel;
    private Category audioController;

    private List list2;
    private List pairMoves;
    private List quadSpecialMoves;
    private List firstMovePositions;
    private List list3;

    public Runnable timerRunnable;
    public Runnable restRunnable;

    public void buildProgramLists(){
        programItems2 = new ArrayList();
        allItems = new ArrayList();
        dayRestTimes = new ArrayList();

        moveCalories = new ArrayList();
        estimatedCalories = new ArrayList();
        burnedCalories = new ArrayList();
        actualCalories = new ArrayList();

        list2 = new ArrayList();
        pairMoves = new ArrayList();
        quadSpecialMoves = new ArrayList();
        firstMovePositions = new ArrayList();
        list3 = new ArrayList();

        JSONObject jsonObject = new JSONObject();
        try {
            JSONArray week = new JSONArray(programShow.getProgJson());

            int counter = 1;
            for (int i = 0; i < week.length(); i++) {
                jsonObject = week.getJSONObject(i);
                String day = jsonObject.getString("day");
                String setRest = jsonObject.getString("setRest");
                String moveRest = jsonObject.getString("moveRest");
                String items = jsonObject.getString("items");

                //  Days missing from the sequence are renumbered
                boolean needTempUpdate = false;
                int dayNum = Integer.parseInt(day);
                if(dayNum == counter){
                    counter++;
                }else{
                    needTempUpdate = true;
                    day = counter + "";
                }

                // Only the day matching TrainingCalendarActivity.lastAction gives rest times, and
                // the match uses the renumbered day, so lastAction must refer to the position in
                // the sequence.
                if(day.equals(TrainingCalendarActivity.lastAction + "")){
                    DayRestTime dayRestTime = new DayRestTime(day,setRest,moveRest);
                    dayRestTimes.add(dayRestTime);
                }

                JSONArray jsonArray = new JSONArray(items);

                Logger.tag("data1").debug(jsonArray.toString());

                for (int t = 0; t < jsonArray.length(); t++) {
                    jsonObject = jsonArray.getJSONObject(t);

                    String moveDay = jsonObject.getString("day");
                    String movePos = jsonObject.getString("pos");

                    String moveType = jsonObject.getString("type");
                    String moveName = jsonObject.getString("name");
                    String moveId = jsonObject.getString("id");
                    String moveWorkout = jsonObject.getString("workout");
                    String moveSets = jsonObject.getString("sets");
                    String moveTime = jsonObject.getString("time");
                    String moveDesc = jsonObject.getString("desc");
                    String moveVoice = jsonObject.getString("voice");


                    JSONArray jsonArraySets = new JSONArray(moveSets);
                    ProgramItem programItem = new ProgramItem(moveDay,movePos,moveType,moveName,moveId,moveWorkout,jsonArraySets,moveTime,moveDesc,moveVoice);
                    Logger.tag("sadsd").debug(programItem.getMoveSets().toString());
                    allItems.add(programItem);
                }

                // After a renumbered day, every item already collected with a higher day number is
                // moved to the new number. Because allItems grows as the loop runs, this also
                // covers the items of the current day just added, e.g. day "4" items become day
                // "3".
                if(needTempUpdate){
                    Logger.tag("dayOrder").debug(counter + "");
                    for (int i7 = 0; i7 < allItems.size(); i7++) {
                        if(Integer.parseInt(((ProgramItem) allItems.get(i7)).getMoveDay()) > Integer.parseInt(day)){
                            String tempDayString = day;
                            ((ProgramItem) allItems.get(i7)).setMoveDay(tempDayString);
                            Logger.tag("programItemList12").debug(((ProgramItem) allItems.get(i7)).getMoveDay() + " " + ((ProgramItem) allItems.get(i7)).getMoveName());
                        }
                    }
                    // The counter moves on here only for renumbered days; in-order days already
                    // moved it on at the match above.
                    counter++;
                }
            }

            for (int i7 = 0; i7 < allItems.size(); i7++) {
                ProgramItem temp = (ProgramItem) allItems.get(i7);
                Logger.tag("programItemList11").debug(temp.getMoveDay() + " " + temp.getMoveName());
            }

            for (int i = 0; i < allItems.size(); i++) {
                ProgramItem temp = (ProgramItem) allItems.get(i);
                Logger.tag("programItemList0").debug(TrainingCalendarActivity.lastAction + "");
                Logger.tag("programItemList13").debug(temp.getMoveDay() + " " + temp.getMoveName());
                // The day filter runs after the whole week is built, because later renumbering can
                // still change an item's day.
                if(temp.getMoveDay().equals(TrainingCalendarActivity.lastAction + "")){
                    programItems2.add(temp);
                    Logger.tag("programItemList").debug(temp.getMoveName());
                }
            }

            // moveCalories, burnedCalories, estimatedCalories and actualCalories are filled in
            // step with programItems2, so index i in each list refers to the same move.
            for (int i = 0; i < programItems2.size(); i++) {
                ProgramItem temp = (ProgramItem) programItems2.get(i);
                // A move id that is not numeric becomes 0 instead of throwing.
                MoveCalorie moveTemp = new MoveCalorie(parseIntOrZero(temp.getMoveId()), temp.getMoveWorkout(),0,0);
                moveCalories.add(moveTemp);

                //  Set these zero when program loads
                burnedCalories.add(0f);
                estimatedCalories.add(0f);
                actualCalories.add(0f);
            }

            // Weights are loaded only after programItems2 and the calorie lists are built.
            loadFilteredWeights();

            // Type "1" consumes the next item as its partner and skips it, so a superset occupies
            // two consecutive slots in programItems2; the loop stops one short so get(i + 1) stays
            // in range.
            for (int i = 0; i < programItems2.size() -1; i++) {
                ProgramItem temp = (ProgramItem)programItems2.get(i);
                if(temp.getMoveType().equals("1")){
                    temp = (ProgramItem) programItems2.get(i + 1);
                    i++;
                    int s = Integer.parseInt(((ProgramItem)programItems2.get(i - 1)).getMovePos());
                    int y = Integer.parseInt(temp.getMovePos());
                    list2.add(new SpecialMove(s,y));

                    firstMovePositions.add(s);
                    list3.add(y);
                }
            }
            // Each group type gets its own pass from index 0, so the first move's position goes
            // into firstMovePositions and the partners' positions into list3, grouped by type
            // rather than in program order.
            for (int i = 0; i < programItems2.size() -1; i++) {
                ProgramItem temp = (ProgramItem)programItems2.get(i);
                // Type "2" reads i + 1 and i + 2, but the bound only guarantees i + 1, so a type
                // "2" item in the second-to-last slot throws IndexOutOfBoundsException, which the
                // JSONException catch does not stop.
                if(temp.getMoveType().equals("2")){
                    temp = (ProgramItem) programItems2.get(i + 1);
                    ProgramItem temp2 = (ProgramItem) programItems2.get(i + 2);
                    i+=2;
                    int s = Integer.parseInt(((ProgramItem)programItems2.get(i - 2)).getMovePos());
                    int y = Integer.parseInt(temp.getMovePos());
                    int u = Integer.parseInt(temp2.getMovePos());
                    pairMoves.add(new SpecialMove(s,y,u));

                    firstMovePositions.add(s);
                    list3.add(y);
                    list3.add(u);
                }
            }
            for (int i = 0; i < programItems2.size() -1; i++) {
                ProgramItem temp = (ProgramItem)programItems2.get(i);
                // Type "3" reads up to i + 3 under the same bound as the other passes, so the
                // three items after it must exist in programItems2.
                if(temp.getMoveType().equals("3")){
                    temp = (ProgramItem) programItems2.get(i + 1);
                    ProgramItem temp2 = (ProgramItem) programItems2.get(i + 2);
                    ProgramItem temp3 = (ProgramItem) programItems2.get(i + 3);
                    i+=3;
                    int s = Integer.parseInt(((ProgramItem)programItems2.get(i - 3)).getMovePos());
                    int y = Integer.parseInt(temp.getMovePos());
                    int u = Integer.parseInt(temp2.getMovePos());
                    int w = Integer.parseInt(temp3.getMovePos());
                    quadSpecialMoves.add(new SpecialMove(s,y,u,w));

                    firstMovePositions.add(s);
                    list3.add(y);
                    list3.add(u);
                    list3.add(w);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Saved programs wrap the week in an array whose first element holds it as a string under
     * "prog"; each item adds one ProgramItemSave in week order, with no day filter.
     */
    public void loadSavedProgramItems(){
        completedSets = new ArrayList();

        JSONArray jsonArray;
        JSONObject jsonObject = new JSONObject();
        JSONObject jsonObject2 = new JSONObject();
        Logger.tag("programSave12").debug(programSave.getProgJson());
        try {
            jsonArray = new JSONArray(programSave.getProgJson());
            jsonObject = jsonArray.getJSONObject(0);
            String json = jsonObject.getString("prog");

            JSONArray week = new JSONArray(json);

            Logger.tag("data12").debug(programSave.getProgJson());
            Logger.tag("data13").debug(programSave.getProgName());
            for (int i = 0; i < week.length(); i++) {
                jsonObject = week.getJSONObject(i);
                String items = jsonObject.getString("items");
                Logger.tag("data14").debug(items);

                JSONArray jsonArray2 = new JSONArray(items);

                Logger.tag("data15").debug(jsonArray2.toString());

                for (int t = 0; t < jsonArray2.length(); t++) {
                    jsonObject = jsonArray2.getJSONObject(t);

                    String moveSets = jsonObject.getString("sets");
                    String weightsSet = jsonObject.getString("weights");
                    String moveTime = jsonObject.getString("time");

                    JSONArray jsonArraySets = new JSONArray(moveSets);
                    JSONArray weightSets = new JSONArray(weightsSet);
                    ProgramItemSave programItem = new ProgramItemSave(jsonArraySets,weightSets,moveTime);
                    // This line dereferences currentProgramItem, so that field must be set before
                    // loading a save.
                    Logger.tag("getMoveSets").debug(currentProgramItem.getMoveSets().toString());
                    completedSets.add(programItem);
                }
            }
        } catch (JSONException e) {
            //  Older saves hold the week array directly
            loadSavedProgramItemsFlat();
        }
    }

    /**
     * Reads the same items as loadSavedProgramItems, but from a top-level week array with no
     * "prog" wrapper.
     */
    public void loadSavedProgramItemsFlat(){
        completedSets = new ArrayList();

        JSONObject jsonObject = new JSONObject();
        Logger.tag("programSave12").debug(programSave.getProgJson());
        try {
            JSONArray week = new JSONArray(programSave.getProgJson());

            Logger.tag("data12").debug(programSave.getProgJson());
            Logger.tag("data13").debug(programSave.getProgName());
            for (int i = 0; i < week.length(); i++) {
                jsonObject = week.getJSONObject(i);
                String items = jsonObject.getString("items");
                Logger.tag("data14").debug(items);

                JSONArray jsonArray2 = new JSONArray(items);

                Logger.tag("data15").debug(jsonArray2.toString());

                for (int t = 0; t < jsonArray2.length(); t++) {
                    jsonObject = jsonArray2.getJSONObject(t);

                    String moveSets = jsonObject.getString("sets");
                    String weightsSet = jsonObject.getString("weights");
                    String moveTime = jsonObject.getString("time");

                    JSONArray jsonArraySets = new JSONArray(moveSets);
                    JSONArray weightSets = new JSONArray(weightsSet);
                    ProgramItemSave programItem = new ProgramItemSave(jsonArraySets,weightSets,moveTime);
                    Logger.tag("getMoveSets").debug(currentProgramItem.getMoveSets().toString());
                    completedSets.add(programItem);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Starting always succeeds, while finishing only goes ahead when canFinishWorkout allows it.
     * Music that is playing is paused before finishWorkout runs.
     */
    public void toggleWorkoutState(String posStart) {
        if(workoutRunning) {
            if(canFinishWorkout(posStart)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    playPauseView.setPaused(true);

                    mediaPlayer.pause();
                    setMusicPlaying(false);
                }
                finishWorkout(posStart);
                workoutRunning = false;
            }
        }else{
            startWorkout();
            workoutRunning = true;

        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(ContextWrapper2.wrap(LocaleContextWrapper.wrapWithEnglishLocale(base)));
    }

    public void setupPlayerControls() {

        playPauseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the audio controller is busy, a tap only shows the tip and leaves the
                // player as it is.
                if(audioController.isBusy()) {
                    showTipDialog();
                    return;
                }
                if (!musicList.isEmpty()) { // Play music if it's available

                    // If no music has been selected yet, start with the first track
                    if (currentTrackIndex == -1) {
                        currentTrackIndex = 0; // Start with the first track
                        Music firstMusic = (Music) musicList.get(0);
                        currentTrackId = firstMusic.getMusicId();
                        setMusicPlaying(true);
                    }

                    // Get the current music object
                    Music currentMusic = (Music) musicList.get(currentTrackIndex);
                    // With no player yet, a new one is built from the stored name
                    // "catId_fileName".
                    if (mediaPlayer == null) { // If media player is not initialized, start new playback
                        startMusicPlayback(musicList, currentMusic.getCatId() + "_" + currentMusic.getFileName());
                        return;
                    }
                    if (mediaPlayer.isPlaying()) { // If music is playing, pause it
                        playPauseView.setPaused(true);
                        mediaPlayer.pause();
                        resumeByMode();
                        handler.removeCallbacks(progressUpdater);
                        setMusicPlaying(false);

                    } else {
                        // This check always passes here, because the else branch is only reached
                        // when the player is not playing.
                        if (!mediaPlayer.isPlaying()) { // If music is paused, resume playback
                            playPauseView.setPaused(false);
                            setMusicPlaying(true);
                            mediaPlayer.start();
                            resumeByMode();

                            handler.postDelayed(progressUpdater, 0);
                        } else {
                            // Stop current playback and start a new one from current position
                            mediaPlayer.stop();
                            resumeByMode();

                            handler.removeCallbacks(progressUpdater);
                            setMusicPlaying(false);

                            startMusicPlayback(musicList, currentMusic.getCatId() + "_" + currentMusic.getFileName());
                        }
                    }
                }else{ //  If music list is empty so view is expanded and user can add music
                    if(slidingPanel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED){
                        slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
                        Logger.tag("isExpand").debug("isExpand");
                    }
                }
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playNextMusic();
            }
        });

        pauseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playPreviousMusic();
            }
        });
    }

    /**
     * The caller's list is copied into this.musicList. The new player replaces the static one
     * without releasing the old one, so the old player keeps its resources.
     */
    public void startMusicPlayback(List musicList, String musicPath) {
        this.musicList = new ArrayList();
        this.musicList.addAll(musicList);
        playPauseView.setPaused(false);

        if (mediaPlayer != null) {
            handler.removeCallbacks(progressUpdater);
        }

        mediaPlayer = new MediaPlayer();
        // Files are read from the app's private "musics" directory, with 0 passed as the mode.
        File musicDir = this.getDir("musics", 0);
        File musicFile = new File(musicDir, musicPath);

        try {
            mediaPlayer.setDataSource(musicFile.getAbsolutePath());
            mediaPlayer.prepare();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // At the end of the list, or with no index, the track state is set back to -1
                    // before playNextMusic runs.
                    if (currentTrackIndex == -1 || currentTrackIndex + 1 >= musicList.size()) {
                        mediaPlayer.stop();  // Stop the media player

                        currentTrackIndex = -1;
                        currentTrackId = "-1";
                        currentPlaylistId = -1;
                        playNextMusic();  // Play the next music
                        return;
                    }
                    playNextMusic();  // Play the next music
                }
            });

            musicSeekBar.setMax(mediaPlayer.getDuration());
            // A new Handler is made for every playback, so progressUpdater must be removed through
            // the old handler first, as done above.
            handler = new Handler();

            progressUpdater = new Runnable() {
                @Override
                public void run() {
                    musicSeekBar.setProgress(mediaPlayer.getCurrentPosition());
                    // The seek bar is updated every 50 ms for as long as the runnable stays
                    // posted.
                    handler.postDelayed(this, 50);
                }
            };

            musicSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags by the user seek; setProgress calls from the updater come with
                    // fromUser false and do nothing.
                    if (fromUser) {
                        mediaPlayer.seekTo(progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });

            mediaPlayer.start();
            handler.postDelayed(progressUpdater, 0);
            setMusicPlaying(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Clearing the flag stops a call from before this track from resuming it.
        pausedByCall = false;
        try {
            phoneStateListener = new PhoneStateListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    // Ringing pauses only music that is playing and marks it, so music the user
                    // paused stays paused after the call.
                    if (state == TelephonyManager.CALL_STATE_RINGING) {
                        if (mediaPlayer != null && mediaPlayer.isPlaying()) {

                            playPauseView.setPaused(true);

                            mediaPlayer.pause();
                            resumeByMode();
                            handler.removeCallbacks(progressUpdater);

                            setMusicPlaying(false);

                            pausedByCall = true; // علامت‌گذاری که موزیک به دلیل تماس متوقف شده است
                        }
                    } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                        // The non-short-circuit & evaluates both sides, but the null check before
                        // it has already run, so the result is the same as &&.
                        if (mediaPlayer != null && !mediaPlayer.isPlaying() & pausedByCall) {

                            playPauseView.setPaused(false);
                            setMusicPlaying(true);
                            mediaPlayer.start();
                            resumeByMode();

                            handler.postDelayed(progressUpdater, 0);
                            pausedByCall = false; // بازگشت به حالت عادی
                        }
                    } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                        // حالت سومی که ممکن است لازم باشد مدیریت شود (در صحبت تلفنی)
                        if (mediaPlayer != null && !mediaPlayer.isPlaying() & pausedByCall) {
                            playPauseView.setPaused(false);
                            setMusicPlaying(true);
                            mediaPlayer.start();
                            resumeByMode();

                            handler.postDelayed(progressUpdater, 0);
                            pausedByCall = false; // بازگشت به حالت عادی
                        }
                    }
                    super.onCallStateChanged(state, incomingNumber);
                }
            };
            // A listener is registered on every playback without removing the earlier one, so
            // earlier listeners can still act on the static player.
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                tm.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        } catch (Exception e) {
            Log.e("tmessages", e.toString());
        }
    }
}
