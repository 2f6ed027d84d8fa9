package ir.rensazo.gymShowAthlete.Activities;

import ir.rensazo.gymShowAthlete.R;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.viewpager.widget.ViewPager;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.android.material.tabs.TabLayout;
import com.natasa.progressviews.LineProgressBar;
import com.shawnlin.numberpicker.NumberPicker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import app.res.ColorIds;
import app.res.ResourceIds;

import base.BaseActivity;
import app.database.DatabaseHelper;
import util.Logger;
import ir.rensazo.gymShowAthlete.CustomJzvd.JzvdStd;
import ir.rensazo.gymShowAthlete.Model.ItemSet;
import ir.rensazo.gymShowAthlete.Model.ItemTime;
import ir.rensazo.gymShowAthlete.Model.ProgramItem;
import ir.rensazo.gymShowAthlete.Model.ProgramItemSave;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.TrainingLog;
import ir.rensazo.gymShowAthlete.Model.WeightItem;
import ir.rensazo.gymShowAthlete.widgets.PlayPauseView;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyGym_ProTrainingActivity extends BaseActivity {
	private RelativeLayout rootLayout;
	private int plannedTotalSeconds;
	private LinearLayout layoutTop, layoutA, layoutB;
	private LinearLayout infoLayout;
	private LinearLayout setsContainer2;
	private LinearLayout bottomPanel;
	private LinearLayout restLayout;
	private LineProgressBar progressBar, progressBar1;
	private TextView restTimerText, elapsedText, calorieText, labelText2;
	private TextView setValueText, repsValueText;
	private TextView restColorText;
	private Chronometer chronoRest, chronoTotal;
	private ImageView imageFirst, imageSecond, imageThird, actionButton, dialogIcon;
	private ImageView startButton, playStartButton;
	public static PlayPauseView playPauseView;
	private ImageView backButton, forwardButton, pauseIcon;
	
	private ImageView completeImage, iconB, nextIcon, prevIcon;
	private TextView primaryText, secondaryText;
	private ImageView flashIconA, flashIconB;
	public static SlidingUpPanelLayout slidingPanel;
	private RelativeLayout panelExpandArea;
	public static int restStep, selectedWeight;
	public static int exerciseSecondsLimit;
	private AppCompatSeekBar musicSeekBar;
	private ImageView animatedImage;
	private ImageView controlB;
	private YoYo.YoYoString anim1, anim2, anim3, anim4;
	private JzvdStd videoPlayer;
	private NumberPicker moveTypePicker;
	private String[] moveNames;
	int exerciseMinutes,exerciseSeconds;
	
	private TabLayout tabLayout;
	private ViewPager viewPager;
	private TextView hintText;
	private TextView closeLabel;
	private ImageView closeButton2;
	private Runnable nextItemRunnable;
	private int progressPercent, progressPercent2;
	
	private DatabaseHelper dataHelper;
	private String[] labels, displayedValues, hundredsValues;
	private float baseCalories;
	private List programItems2, completedSets, itemSets, itemTimes, weightList;
	private List setCountList, cumulativeSetCounts, itemTypes;
	Handler delayHandler2 = new Handler();
	private CountDownTimer restTimer;
	private boolean isRestRunning = false;
	private boolean isRestRunning2 = false;
	private int doneCount, totalCount, totalProgress, currentCounter;
	private Boolean flagA, flagB, flagC;
	private int currentIndex = 0;
	private int dayCounter = 0;
	private String programJson;
	private ProgramShow programShow;
	private String currentMoveName;
	private Handler uiHandler, progressHandler, repProgressHandler;
	private List exerciseNames, itemValues, usedItemIds, estimatedCalories, actualCalories;
	public Runnable nextTask, finishTask, delayedTask;
	
	{
		programItems2 = new ArrayList();
		completedSets = new ArrayList();
		itemSets = new ArrayList();
		itemTimes = new ArrayList();
		weightList = new ArrayList();
		setCountList = new ArrayList();
		cumulativeSetCounts = new ArrayList();
		itemTypes = new ArrayList();
	}
	
	public void startFlashAnimation() {
		// Flashing starts only away from the first item and after some progress, and only if no
		// flash is already running.
		if (currentIndex != 0 && doneCount != 0) {
			if (anim2 == null) {
				anim2 = YoYo.with(Techniques.Flash)
				           .repeat(9000)
				           .duration(1000)
				           .playOn(flashIconB);
			}
		}
	}
	
	/**
	 * Returns false when the id is already in usedItemIds, and true otherwise, including when the
	 * list is empty.
	 */
	public boolean isItemAvailable(int itemId) {
		for (int i = 0; i < usedItemIds.size(); i++) {
			if (usedItemIds.contains(itemId)) {
				return false;
			}
		}
		return true;
	}
	
	public void loadProgram() {
		programShow = dataHelper.getDefaultProgram();
	}
	
	public void updateSetProgress(int type) {
		if (type == 1) {
			// Set progress relative to the item's total set count, which must be nonzero. For
			// example, with 4 sets and 1 in cumulativeSetCounts, progressPercent = (4-2)*100/4 =
			// 50 and progressPercent2 = (4-1)*100/4 = 75.
			progressPercent = (((Integer) setCountList.get(currentIndex)) - (((Integer) cumulativeSetCounts.get(currentIndex)) + 1))
					* 100 / ((Integer) setCountList.get(currentIndex));
		} else {
			progressPercent = 0;
		}
		Logger.tag("totalSet2").debug(setCountList.get(currentIndex) + "");
		Logger.tag("totalSetRemained").debug(cumulativeSetCounts.get(currentIndex) + "");
		progressPercent2 = (((Integer) setCountList.get(currentIndex)) - ((Integer) cumulativeSetCounts.get(currentIndex)))
				* 100 / ((Integer) setCountList.get(currentIndex));
		// finishTask is posted only after both percentages are set, because it reads them.
		progressHandler.post(finishTask);
	}
	
	public void buildSaveItems() {
		// completedSets is replaced, not appended to, so each save starts with exactly one entry
		// per program item, in item order.
		completedSets = new ArrayList();
		for (int i = 0; i < programItems2.size(); i++) {
			JSONArray moveSets = buildSetsJson(i);
			JSONArray moveWeights = buildWeightsJson(i);
			String moveTime;
			// The move time is stored as total seconds in a string, for example 2 min 15 s gives
			// "135". Items whose program time is "-1" keep "-1" instead.
			moveTime = ((ItemTime) itemTimes.get(i)).getMinute() * 60 + ((ItemTime) itemTimes.get(i)).getSecond() + "";
			if (((ProgramItem) programItems2.get(i)).getMoveTime().equals("-1")) {
				moveTime = "-1";
			}
			ProgramItemSave progItem = new ProgramItemSave(moveSets, moveWeights, moveTime);
			completedSets.add(progItem);
		}
	}
	
	public void updateTimeProgress(int type) {
		if (type == 1) {
			// Both values are percentages of plannedTotalSeconds, and plannedTotalSeconds must be
			// nonzero. For example, with 120 planned and 1:30 (90 s) recorded, progressPercent =
			// 100 - 30*100/120 = 75 and progressPercent2 = 100 - 29*100/120 = 76, using integer
			// division.
			progressPercent = 100 - (plannedTotalSeconds - (exerciseMinutes * 60 + exerciseSeconds)) * 100 / plannedTotalSeconds;
			progressPercent2 = 100 - ((plannedTotalSeconds - (exerciseMinutes * 60 + exerciseSeconds)) - 1)
					* 100 / plannedTotalSeconds;
		} else {
			progressPercent = 0;
			// With any other type, progressPercent2 is taken from the stored time of the current
			// item instead of exerciseMinutes and exerciseSeconds.
			ItemTime time = (ItemTime) itemTimes.get(currentIndex);
			progressPercent2 = (plannedTotalSeconds - (time.getMinute() * 60 + time.getSecond()))
					* 100 / plannedTotalSeconds;
		}
		progressHandler.post(finishTask);
	}
	
	/**
	 * Keeps the sets and time already in completedSets and rebuilds only the weights. Index i must
	 * also be a valid item position for buildWeightsJson.
	 */
	public void rebuildSaveItems() {
		List temp = new ArrayList();
		for (int i = 0; i < completedSets.size(); i++) {
			JSONArray moveSets = ((ProgramItemSave) completedSets.get(i)).getMoveSets();
			JSONArray moveWeights = buildWeightsJson(i);
			String moveTime = ((ProgramItemSave) completedSets.get(i)).getMoveTime();
			ProgramItemSave progItem = new ProgramItemSave(moveSets, moveWeights, moveTime);
			temp.add(progItem);
		}
		completedSets = new ArrayList();
		completedSets.addAll(temp);
	}
	
	public void updateRepProgress() {
		// For items of type 1, doneCount is lowered by 3 before the percentages are computed. This
		// changes the shared counter itself, not a local copy.
		if (((Integer) itemTypes.get(currentIndex)) == 1) {
			doneCount -= 3;
		}
		// totalCount must be nonzero. For example, with 10 total and 3 done, currentCounter =
		// (10-4)*100/10 = 60 and totalProgress = 70.
		currentCounter = (totalCount - (doneCount + 1)) * 100 / totalCount;
		totalProgress = (totalCount - doneCount) * 100 / totalCount;
		repProgressHandler.post(nextTask);
	}
	
	/**
	 * The result has the shape [{"items":[{"sets":..,"weights":..,"time":..}, ...]}], with one
	 * object per completedSets entry. A put that throws is only logged, so that item may be
	 * missing keys.
	 */
	public void buildProgramJson() {
		JSONArray arr = new JSONArray();
		JSONObject finalObject = new JSONObject();
		JSONObject objectTime = new JSONObject();
		JSONArray itemsArray = new JSONArray();
		for (int i = 0; i < completedSets.size(); i++) {
			ProgramItemSave progItem = (ProgramItemSave) completedSets.get(i);
			JSONObject item = new JSONObject();
			try {
				item.put("sets", progItem.getMoveSets());
				item.put("weights", progItem.getMoveWeights());
				item.put("time", progItem.getMoveTime());
			} catch (JSONException e) {
				e.printStackTrace();
			}
			itemsArray.put(item);
		}
		try {
			objectTime = new JSONObject();
			objectTime.put("items", itemsArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		arr.put(objectTime);
		programJson = arr.toString();
	}
	
	public void refreshRepProgress() {
		// Same arithmetic as updateRepProgress but without the type-1 adjustment, so doneCount is
		// left unchanged.
		currentCounter = (totalCount - (doneCount + 1)) * 100 / totalCount;
		totalProgress = (totalCount - doneCount) * 100 / totalCount;
		repProgressHandler.post(nextTask);
		
	}
	
	/**
	 * Collects every ItemSet whose id equals the item position. When none match, the array holds
	 * the single string "-1" rather than being empty.
	 */
	public JSONArray buildSetsJson(int pos) {
		JSONObject setItem = new JSONObject();
		JSONArray setsArray = new JSONArray();
		boolean hasSet = false;
		for (int k = 0; k < itemSets.size(); k++) {
			ItemSet itemSet = (ItemSet) itemSets.get(k);
			if (itemSet.getId() == pos) {
				setItem = new JSONObject();
				try {
					setItem.put("pos", itemSet.getPos());
					setItem.put("set", itemSet.getSet());
					setItem.put("repeat", itemSet.getRepeat());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setsArray.put(setItem);
				hasSet = true;
			}
		}
		if (!hasSet) {
			setsArray.put("-1");
		}
		Logger.tag("setMoveSets").debug(setsArray.toString());
		
		return setsArray;
	}
	
	/**
	 * exerciseNames must hold at least one entry. A value of "0" is shown as "?", and a missing
	 * second entry clears repsValueText.
	 */
	public void updateValueTexts() {
		String firstValue = (String) exerciseNames.get(0);
		if (firstValue.equals("0")) {
			setValueText.setText("?");
		} else {
			setValueText.setText(firstValue);
		}
		if (exerciseNames.size() > 1) {
			String secondValue = (String) exerciseNames.get(1);
			if (secondValue.equals("0")) {
				repsValueText.setText("?");
			} else {
				repsValueText.setText(secondValue);
			}
		} else {
			repsValueText.setText("");
		}
	}
	
	/**
	 * Only one of startButton and playStartButton is armed per session, chosen by dayCounter. Its
	 * flag is what lets its click handler act.
	 */
	public void setupControls() {
		isRestRunning = false;
		isRestRunning2 = false;
		if (dayCounter == 0) {
			// The null check keeps a second flash animation from starting while one is already
			// running.
			if (anim3 == null) {
				anim3 = YoYo.with(Techniques.Flash)
				           .repeat(9000)
				           .duration(2000)
				           .playOn(startButton);
				isRestRunning = true;
			}
		} else {
			if (anim3 == null) {
				anim3 = YoYo.with(Techniques.Flash)
				           .repeat(9000)
				           .duration(2000)
				           .playOn(playStartButton);
				isRestRunning2 = true;
			}
			updateRestTimer();
		}
		
		startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Each press acts only once. The flag is cleared first, so repeated taps do
				// nothing until setupControls runs again.
				if (MyGym_ProTrainingActivity.this.isRestRunning == true) {
					isRestRunning = false;
					flagB = false;
					flagC = false;
					restLayout.setVisibility(View.GONE);
					// The rest display is reset only if a timer was created.
					if (restTimer != null) {
						restTimer.cancel();
						restTimerText.setText("0:00");
						restTimerText.setTextColor(getResources().getColor(R.color.defaultText));
						restColorText.setTextColor(getResources().getColor(R.color.defaultText));
					}
					resumeTraining();
					if (anim3 != null) {
						anim3.stop();
						anim3 = null;
					}
					if (anim4 != null) {
						anim4.stop();
						anim4 = null;
					}
					flashIconA.setAlpha(1.0f);
					flashIconB.setAlpha(1.0f);
					
					// Move on to the next item once the rest is skipped
					if (dayCounter == 1 && (currentIndex < programItems2.size() - 1)
							    && !flagC && !flagB && flagA) {
						uiHandler.post(nextItemRunnable);
						// Removing the pending delayedTask keeps it from also firing after
						// nextItemRunnable has been posted, so the item does not advance twice.
						delayHandler2.removeCallbacks(delayedTask);
						// The 10 ms delay runs setupActionButton after nextItemRunnable, which was
						// posted first to the main looper.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								setupActionButton();
							}
						}, 10);
					}
				}
			}
		});
		
		playStartButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (MyGym_ProTrainingActivity.this.isRestRunning2 == true) {
					isRestRunning2 = false;
					flagB = false;
					flagC = false;
					restLayout.setVisibility(View.GONE);
					if (restTimer != null) {
						restTimer.cancel();
						restTimerText.setText("0:00");
						restTimerText.setTextColor(getResources().getColor(R.color.defaultText));
						restColorText.setTextColor(getResources().getColor(R.color.defaultText));
					}
					resumeTraining();
					if (anim3 != null) {
						anim3.stop();
						anim3 = null;
					}
					if (anim4 != null) {
						anim4.stop();
						anim4 = null;
					}
					if (anim1 != null) {
						anim1.stop();
					}
					flashIconA.setAlpha(1.0f);
					flashIconB.setAlpha(1.0f);
					
					// Same advance rule as the startButton handler. Unlike that handler, this one
					// also stops anim1 but keeps its reference.
					if (dayCounter == 1 && (currentIndex < programItems2.size() - 1)
							    && !flagC && !flagB && flagA) {
						uiHandler.post(nextItemRunnable);
						delayHandler2.removeCallbacks(delayedTask);
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								setupActionButton();
							}
						}, 10);
					}
				}
			}
		});
	}
	
	/**
	 * Same rule as buildSetsJson, applied to weights: matching entries by id, or a lone "-1" when
	 * none match.
	 */
	public JSONArray buildWeightsJson(int pos) {
		JSONObject weightItem = new JSONObject();
		JSONArray weightsArray = new JSONArray();
		boolean hasWeight = false;
		for (int k = 0; k < weightList.size(); k++) {
			WeightItem wItem = (WeightItem) weightList.get(k);
			if (wItem.getId() == pos) {
				weightItem = new JSONObject();
				try {
					weightItem.put("pos", wItem.getPos());
					weightItem.put("num", wItem.getNum());
					weightItem.put("weight", wItem.getWeight());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				weightsArray.put(weightItem);
				hasWeight = true;
			}
		}
		if (!hasWeight) {
			weightsArray.put("-1");
		}
		Logger.tag("weightItemsArry").debug(weightsArray.toString());
		
		return weightsArray;
	}
	
	/**
	 * The order matters. buildSaveItems fills completedSets, buildProgramJson serializes it, and
	 * recomputeTotal runs before totalProgress is stored.
	 */
	public void saveProgram() {
		buildSaveItems();
		buildProgramJson();
		recomputeTotal();
		// The total time is the milliseconds elapsed since chronoTotal's base, on the
		// elapsedRealtime clock.
		long totalTime = SystemClock.elapsedRealtime() - chronoTotal.getBase();
		ProgramSave prog = new ProgramSave(parseIntOrZero(programShow.getProgId()), programShow.getProgName()
				, TrainingCalendarActivity.lastAction, programJson, totalTime, totalProgress, baseCalories, 2
				, programShow.getRequestId());
		dataHelper.saveProgram(prog);
		int programSaveId = dataHelper.getPlayingProgramSaveId();
		// A training log and the day aggregates are written only when a playing save id other than
		// 0 is returned.
		if (programSaveId != 0) {
			TrainingLog log = new TrainingLog(programSaveId, parseIntOrZero(programShow.getProgId())
					, TrainingCalendarActivity.lastAction, programShow.getProgName(), totalProgress, 0f, "");
			dataHelper.saveTrainingLog(log);
			dataHelper.updateDayTrainingAverage();
			dataHelper.saveDayCalorieBurn();
		}
		
		// The finish dialog appears only at exactly 100 percent.
		if (totalProgress == 100) {
			showFinishDialog2();
		}
	}
	
	public void bindViews() {
		imageFirst = (ImageView) findViewById(R.id.imageFirst);
		imageSecond = (ImageView) findViewById(R.id.imageSecond);
		imageThird = (ImageView) findViewById(R.id.imageThird);
		closeButton2 = (ImageView) findViewById(R.id.closeButton2);
		hintText = (TextView) findViewById(R.id.hintText);
		closeLabel = (TextView) findViewById(R.id.closeLabel);
		rootLayout = (RelativeLayout) findViewById(R.id.rootLayout);
		playPauseView = (PlayPauseView) findViewById(R.id.playPauseView);
		backButton = (ImageView) findViewById(R.id.backButton);
		forwardButton = (ImageView) findViewById(R.id.forwardButton);
		pauseIcon = (ImageView) findViewById(R.id.pauseIcon);
		completeImage = (ImageView) findViewById(R.id.completeImage);
		iconB = (ImageView) findViewById(R.id.iconB);
		nextIcon = (ImageView) findViewById(R.id.nextIcon);
		prevIcon = (ImageView) findViewById(R.id.prevIcon);
		calorieText = (TextView) findViewById(R.id.calorieText);
		labelText2 = (TextView) findViewById(R.id.labelText2);
		restColorText = (TextView) findViewById(R.id.restColorText);
		flashIconA = (ImageView) findViewById(R.id.flashIconA);
		flashIconB = (ImageView) findViewById(R.id.flashIconB);
		moveTypePicker = (NumberPicker) findViewById(R.id.moveTypePicker);
		videoPlayer = (JzvdStd) findViewById(R.id.videoPlayer);
		animatedImage = (ImageView) findViewById(R.id.animatedImage);
		controlB = (ImageView) findViewById(R.id.controlB);
		startButton = (ImageView) findViewById(R.id.startButton);
		playStartButton = (ImageView) findViewById(R.id.playStartButton);
		actionButton = (ImageView) findViewById(R.id.actionButton);
		dialogIcon = (ImageView) findViewById(R.id.dialogIcon);
		musicSeekBar = (AppCompatSeekBar) findViewById(R.id.musicSeekBar);
		restTimerText = (TextView) findViewById(R.id.restTimerText);
		elapsedText = (TextView) findViewById(R.id.elapsedText);
		layoutB = (LinearLayout) findViewById(R.id.layoutB);
		setsContainer2 = (LinearLayout) findViewById(R.id.setsContainer2);
		layoutTop = (LinearLayout) findViewById(R.id.layoutTop);
		layoutA = (LinearLayout) findViewById(R.id.layoutA);
		restLayout = (LinearLayout) findViewById(R.id.restLayout);
		progressBar1 = (LineProgressBar) findViewById(R.id.progressBar1);
		progressBar = (LineProgressBar) findViewById(R.id.progressBar);
		slidingPanel = (SlidingUpPanelLayout) findViewById(R.id.slidingPanel);
		panelExpandArea = (RelativeLayout) findViewById(R.id.panelExpandArea);
		tabLayout = (TabLayout) findViewById(R.id.tabLayout);
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		bottomPanel = (LinearLayout) findViewById(R.id.bottomPanel);
		infoLayout = (LinearLayout) findViewById(R.id.infoLayout);
		chronoRest = (Chronometer) findViewById(R.id.chronoRest);
		primaryText = (TextView) findViewById(R.id.primaryText);
		setValueText = (TextView) findViewById(R.id.setValueText);
		secondaryText = (TextView) findViewById(R.id.secondaryText);
		repsValueText = (TextView) findViewById(R.id.repsValueText);
	}
}
