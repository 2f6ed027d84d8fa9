package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import logging.Logger;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.C_goalWater;
import ir.rensazo.gymShowAthlete.Model.C_gymshowTv;
import ir.rensazo.gymShowAthlete.Model.C_health;
import ir.rensazo.gymShowAthlete.Model.CalorieReportItem;
import ir.rensazo.gymShowAthlete.Model.CoachMovementSql;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.MusicCat;
import ir.rensazo.gymShowAthlete.Model.S_weight;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

	public static SQLiteDatabase database;

	private static String healthListTable = "health_list";

	private static String catsTempTable = "cats_temp";
	private static String newNewsTable = "new_news";
	private static String tvVideosTable = "tv_videos";
	private static String coachItemsTable = "coach_items";

	private static String loggerFoodTable = "logger_food";
	private static String exerciseLogTable = "logger_exercise";
	private static String gymShowTvLoggerTable = "logger_gymshowtv";
	private static String loggerNutritionTable = "logger_nutrition";
	private static String trainingLogTable = "logger_training";

	private static String scopeWeightsTable = "scope_weights";
	private static String myScopeTable = "my_scope";

	private static String foodsFavTable = "foods_fav";
	private static String exercisesFavTable = "exercises_fav";

	private static String goalWaterTable = "my_goal_water";


	/**
	 * Returns weights not yet synced for the current identifier. The list is empty when there are
	 * none or the query fails.
	 */
	public List loadUnsyncedWeights() {

		String identifier = AppPrefs.peekInstance().getIdentifier();
		String unsyncedWeightsQuery = "SELECT * FROM " + scopeWeightsTable + " WHERE synced=0" + " AND identifier='"
				+ identifier + "'";

		List unsyncedWeights = new ArrayList();

		try {
			Cursor unsyncedWeightsCursor = database.rawQuery(unsyncedWeightsQuery, null);

			while (unsyncedWeightsCursor.moveToNext()) {
				// Column positions 1, 2, 7 and 8 follow the scope_weights table layout; reordering
				// its columns breaks this mapping.
				S_weight unsyncedWeight = new S_weight(unsyncedWeightsCursor.getFloat(1),
						unsyncedWeightsCursor.getString(2),
						unsyncedWeightsCursor.getString(7),
						unsyncedWeightsCursor.getString(8));
				unsyncedWeights.add(unsyncedWeight);
			}

			unsyncedWeightsCursor.close();
		} catch (Exception ex) {
			logError(ex);
		}

		return unsyncedWeights;
	}

	/**
	 * Inserts each entry as given, including its own synced and updated flags. No check is made
	 * for an existing row with the same identifier.
	 */
	public void insertGoalWaterList(List goalWaterList) {
		for (int i = 0; i < goalWaterList.size(); i++) {
			C_goalWater useGoalWaterList = (C_goalWater) goalWaterList.get(i);
			ContentValues useGoalWaterListEntry = new ContentValues();
			useGoalWaterListEntry.put("goal", useGoalWaterList.getGoal());
			useGoalWaterListEntry.put("container", useGoalWaterList.getContainer());
			useGoalWaterListEntry.put("volume", useGoalWaterList.getVolume());
			useGoalWaterListEntry.put("synced", useGoalWaterList.getSynced());
			useGoalWaterListEntry.put("updated", useGoalWaterList.getUpdated());
			useGoalWaterListEntry.put("identifier", useGoalWaterList.getIdentifier());
			try {
				// SQLiteDatabase.insert reports a failed insert by returning -1 rather than
				// throwing, so most failures pass silently here.
				database.insert(goalWaterTable, null, useGoalWaterListEntry);
			} catch (Exception ex) {
				logError(ex);
			}
		}
	}

	/**
	 * Turns off the "marked" flag of an exercise favourite row for the current identifier. It
	 * reads faved to decide whether the row still has a purpose. Nothing happens when no row
	 * exists.
	 */
	public void toggleFavoriteExercise(int exerciseId) {

		String identifier = AppPrefs.peekInstance().getIdentifier();
		String g = "SELECT faved,synced FROM " + exercisesFavTable + " WHERE exerciseId =" + exerciseId + " AND identifier='"
				+ identifier + "'";

		try {
			Cursor favExerciseCursor = database.rawQuery(g, null);
			int rowsCount = favExerciseCursor.getCount();
			favExerciseCursor.moveToFirst();
			if (rowsCount > 0) {

				int faved = favExerciseCursor.getInt(0);

				// synced rows are soft-deleted, unsynced rows are removed outright
				if (favExerciseCursor.getInt(1) != 0) {
					// Clearing marked leaves faved as the only flag on the row. When faved is also
					// 0, nothing keeps the row, so it is flagged deleted. Otherwise it is flagged
					// updated so the change is sent on the next sync.
					String b = "UPDATE " + exercisesFavTable + " SET marked =0";
					if (faved == 0) {
						b += ",deleted=1,updated=0";

					} else {
						b += ",updated=1,deleted=0";
					}
					b += " WHERE exerciseId =" + exerciseId + " AND identifier='" + identifier + "'";
					try {
						// rawQuery only compiles the statement; moveToFirst steps it so the UPDATE
						// actually runs. Without that call the row would stay unchanged.
						Cursor b_fav = database.rawQuery(b, null);
						b_fav.moveToFirst();
						b_fav.close();
					} catch (Exception ex) {
						logError(ex);
					}
				}

				else {
					// This row was never synced, so there is no remote copy to tell. With faved
					// also 0 the row is removed outright; otherwise only marked is cleared and the
					// row stays a plain local change.
					String b = "";
					if (faved == 0) {
						b = "DELETE FROM " + exercisesFavTable + " WHERE exerciseId =" + exerciseId + " AND identifier='"
								+ identifier + "'";
					} else {
						b = "UPDATE " + exercisesFavTable + " SET marked =0,deleted=0,updated=0" + " WHERE exerciseId ="
								+ exerciseId + " AND identifier='" + identifier + "'";
					}
					try {
						Cursor b_fav = database.rawQuery(b, null);
						b_fav.moveToFirst();
						b_fav.close();
					} catch (Exception ex) {
						logError(ex);
					}

				}

			}

			favExerciseCursor.close();
		} catch (Exception ex) {
			logError(ex);

		}
	}

	/**
	 * Builds calorie items for the period up to today. fromIdentifier 1 covers the last 90 days, 2
	 * about 30 weeks, and 3 from a Persian month start one year back. Any other value covers today
	 * only. Food and nutrition rows are typed 1, exercise, TV and training rows are typed 2.
	 */
	public List getCalorieReport(int fromIdentifier) {

		List calorieReportItems = new ArrayList();

		String identifier = AppPrefs.peekInstance().getIdentifier();

		String today = "";
		String yesterday = "";
		String date = "";
		boolean success = true;
		Calendar now = Calendar.getInstance();
		now.setTime(Calendar.getInstance().getTime());
		// Built by hand as zero-padded yyyy-MM-dd so SQLite's strftime can parse it and inFormat
		// can read it back.
		today = now.get(Calendar.YEAR) + "-"
				+ String.format(Locale.US, "%02d", (now.get(Calendar.MONTH) + 1)) + "-"
				+ String.format(Locale.US, "%02d", now.get(Calendar.DAY_OF_MONTH));
		date = today;
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");

		if (fromIdentifier == 1) {
			Calendar calculDate = Calendar.getInstance();
			try {
				calculDate.setTime(inFormat.parse(today));
				// Range start is 90 calendar days before today, and both ends are inclusive.
				calculDate.add(Calendar.DATE, -90);
				yesterday = calculDate.get(Calendar.YEAR) + "-"
						+ String.format(Locale.US, "%02d", (calculDate.get(Calendar.MONTH) + 1)) + "-"
						+ String.format(Locale.US, "%02d", calculDate.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException e) {
				yesterday = today;
				success = false;
			}
		}

		else if (fromIdentifier == 2) {
			Calendar calculDate = Calendar.getInstance();
			try {
				calculDate.setTime(inFormat.parse(today));
				// DAY_OF_WEEK 1 is Calendar.SUNDAY, so this moves to the Sunday of the current
				// week. Minus one day gives the Saturday before it, then 210 days (30 weeks)
				// further back. For example, on a Wednesday the start is the Saturday 3 days plus
				// 210 days earlier.
				calculDate.set(Calendar.DAY_OF_WEEK, 1);
				calculDate.add(Calendar.DATE, -1);
				calculDate.add(Calendar.DATE, -30 * 7);
				yesterday = calculDate.get(Calendar.YEAR) + "-"
						+ String.format(Locale.US, "%02d", (calculDate.get(Calendar.MONTH) + 1)) + "-"
						+ String.format(Locale.US, "%02d", calculDate.get(Calendar.DAY_OF_MONTH));
			} catch (ParseException e) {
				yesterday = today;
				success = false;
			}
		}

		else if (fromIdentifier == 3) {

			Calendar calculDate = Calendar.getInstance();
			try {
				calculDate.setTime(inFormat.parse(today));
				calculDate.add(Calendar.MONTH, -12);
				int day = calculDate.get(Calendar.DAY_OF_MONTH);
				int month = calculDate.get(Calendar.MONTH);
				int year = calculDate.get(Calendar.YEAR);

				// start of the Persian month a year ago
				PersianDate persianDate = new PersianDate();
				// The month passed here is Calendar's 0-based MONTH value, as it stands.
				persianDate.setGregorianDate(year, month, day);
				int curMonth = persianDate.getMonth();
				// Keeps the Persian year and month but snaps to day 1, so the report starts at the
				// beginning of that month.
				persianDate.setPersianDate(persianDate.getYear(), curMonth, 1);

				// The Persian month is written without adding 1, unlike the Gregorian branches, so
				// it follows whatever numbering getMonth returns.
				yesterday = persianDate.getYear() + "-"
						+ String.format(Locale.US, "%02d", (persianDate.getMonth())) + "-"
						+ String.format(Locale.US, "%02d", persianDate.getDay());

			} catch (ParseException e) {
				yesterday = today;
				success = false;
			}
		}

		else {
			yesterday = today;
		}

		// A failed date parse leaves success false, and the method then returns an empty list
		// rather than a partial range.
		if (success) {

			// Both bounds compare epoch seconds. A bare date means midnight, so a useDate holding
			// a time later on today falls after the upper bound and is left out.
			String foodLogItemsQuery = "SELECT * FROM " + loggerFoodTable + " WHERE strftime('%s',useDate) >= " + "strftime('%s','"
					+ yesterday + "') " + "AND strftime('%s',useDate) <= " + "strftime('%s','" + date
					+ "') AND deleted=0 AND identifier='" + identifier + "'";
			try {
				Cursor foodCursor = database.rawQuery(foodLogItemsQuery, null);
				while (foodCursor.moveToNext()) {
					CalorieReportItem reportItem = new CalorieReportItem(foodCursor.getInt(0),
							1,
							foodCursor.getFloat(5),
							foodCursor.getString(15));
					calorieReportItems.add(reportItem);
				}
				foodCursor.close();

				String nuLogItemsQuery = "SELECT * FROM " + loggerNutritionTable
						+ " WHERE strftime('%s',useDate) >= "
						+ "strftime('%s','" + yesterday + "') " + "AND strftime('%s',useDate) <= "
						+ "strftime('%s','" + date + "') AND deleted=0 AND identifier='"
						+ identifier + "'";
				// The queries are nested, so an exception in one source skips every source after
				// it. Items already collected are still returned.
				try {
					Cursor nuCursor = database.rawQuery(nuLogItemsQuery, null);
					while (nuCursor.moveToNext()) {
						CalorieReportItem reportItem = new CalorieReportItem(nuCursor.getInt(0),
								1,
								nuCursor.getFloat(8),
								nuCursor.getString(14));
						calorieReportItems.add(reportItem);
					}
					nuCursor.close();

					String lxLogItemsQuery = "SELECT * FROM " + exerciseLogTable + " WHERE strftime('%s',addDate) >= "
							+ "strftime('%s','" + yesterday + "') " + "AND strftime('%s',addDate) <= "
							+ "strftime('%s','" + date + "') AND deleted=0 AND identifier='" + identifier
							+ "'";
					try {
						Cursor lxCursor = database.rawQuery(lxLogItemsQuery, null);
						while (lxCursor.moveToNext()) {
							CalorieReportItem reportItem = new CalorieReportItem(lxCursor.getInt(0),
									2,
									lxCursor.getFloat(4),
									lxCursor.getString(6));
							calorieReportItems.add(reportItem);
						}
						lxCursor.close();

						String lvLogItemsQuery = "SELECT * FROM " + gymShowTvLoggerTable + " WHERE strftime('%s',addDate) >= "
								+ "strftime('%s','" + yesterday + "') "
								+ "AND strftime('%s',addDate) <= " + "strftime('%s','" + date
								+ "') AND deleted=0 AND identifier='" + identifier + "'";
						try {
							Cursor lvCursor = database.rawQuery(lvLogItemsQuery, null);
							while (lvCursor.moveToNext()) {
								CalorieReportItem reportItem = new CalorieReportItem(lvCursor.getInt(0),
										2,
										lvCursor.getFloat(5),
										lvCursor.getString(8));
								calorieReportItems.add(reportItem);
							}
							lvCursor.close();

							// Training rows with no positive calorie value are excluded here only;
							// the other sources keep zero-calorie rows.
							String lxlLogItemsQuery = "SELECT * FROM " + trainingLogTable
									+ " WHERE strftime('%s',burnDate) >= "
									+ "strftime('%s','" + yesterday + "') "
									+ "AND strftime('%s',burnDate) <= " + "strftime('%s','" + date
									+ "') AND deleted=0 AND calorie>0" + " AND identifier='" + identifier + "'";
							try {
								Cursor lxlCursor = database.rawQuery(lxlLogItemsQuery, null);
								while (lxlCursor.moveToNext()) {
									CalorieReportItem reportItem = new CalorieReportItem(lxlCursor.getInt(0),
											2,
											lxlCursor.getFloat(6),
											lxlCursor.getString(8));
									calorieReportItems.add(reportItem);
								}
								lxlCursor.close();

							} catch (Exception ex) {
								logError(ex);
							}
						} catch (Exception ex) {
							logError(ex);
						}
					} catch (Exception ex) {
						logError(ex);
					}
				} catch (Exception ex) {
					logError(ex);
				}
			} catch (Exception ex) {
				logError(ex);
			}

		}
		return calorieReportItems;
	}

	/**
	 * Returns the first non-deleted goal row for the identifier, or null when there is none or the
	 * query fails.
	 */
	public Goal loadGoal() {

		String identifier = AppPrefs.peekInstance().getIdentifier();
		String loadUseGoalQuery = "SELECT * FROM " + myScopeTable + " WHERE identifier = '" + identifier + "'" + " AND deleted=0";
		Goal useGoal = null;
		try {
			Cursor goalCursor = database.rawQuery(loadUseGoalQuery, null);
			int goalsCount = goalCursor.getCount();
			if (goalsCount > 0) {
				goalCursor.moveToFirst();
				useGoal = new Goal(goalCursor.getString(1),
						goalCursor.getString(2),
						goalCursor.getString(3),
						goalCursor.getString(4),
						goalCursor.getString(5),
						goalCursor.getString(6),
						goalCursor.getString(7),
						goalCursor.getString(8),
						goalCursor.getString(9),
						goalCursor.getString(10),
						goalCursor.getString(11),
						goalCursor.getString(12),
						goalCursor.getString(13),
						goalCursor.getString(14));
			}
			goalCursor.close();
		} catch (Exception ex) {
			logError(ex);
		}
		return useGoal;
	}

	/**
	 * Keeps one water goal per identifier. Each list item overwrites the same row, so with several
	 * items the last one wins. Rows written here are marked synced with updated cleared.
	 */
	public void upsertGoalWater(List goalWaterList) {

		String identifier = AppPrefs.peekInstance().getIdentifier();

		for (int i = 0; i < goalWaterList.size(); i++) {

			GoalWater myGoalWater = (GoalWater) goalWaterList.get(i);

			String countGoalWaterQuery = "SELECT * FROM " + goalWaterTable + " WHERE identifier='" + identifier + "'";
			try {
				Cursor goalWaterCursor = database.rawQuery(countGoalWaterQuery, null);
				int goalWaterCount = goalWaterCursor.getCount();
				goalWaterCursor.moveToFirst();
				if (goalWaterCount > 0) {

					String b_fav = "UPDATE " + goalWaterTable + " SET goal = " + myGoalWater.getGoal()
							+ ", container = " + myGoalWater.getContainer() + ", volume = " + myGoalWater.getVolume()
							+ ", synced=1,updated=0" + " WHERE identifier='"
							+ identifier + "'";
					try {
						Cursor b_goalwater = database.rawQuery(b_fav, null);
						b_goalwater.moveToFirst();
						b_goalwater.close();
					} catch (Exception ex) {
						logError(ex);
					}
				} else {
					// The insert sets synced but not updated, so updated takes the column default.
					ContentValues goalWater = new ContentValues();
					goalWater.put("goal", myGoalWater.getGoal());
					goalWater.put("container", myGoalWater.getContainer());

					goalWater.put("volume", myGoalWater.getVolume());
					goalWater.put("synced", 1);
					goalWater.put("identifier", identifier);
					try {
						database.insert(goalWaterTable, null, goalWater);
					} catch (Exception ex1) {
						logError(ex1);
					}
				}
				goalWaterCursor.close();
			} catch (Exception ex) {
				logError(ex);
			}
		}

	}

	public void removeMusicDownload(String downloadId) {
		try {
			database.delete(tvVideosTable, "downloadId = ?",
					new String[]{downloadId});
			Logger.tag("removeFromDownloadsList").d(
					"removeFromMusicDownloadsList");
		} catch (Exception ex) {
			logError(ex);
		}
	}

	/**
	 * First removes weights flagged deleted, then marks every remaining weight synced. The update
	 * runs only if the delete did not throw.
	 */
	public void purgeDeletedWeights() {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String deletedWeightsQuery = "DELETE FROM " + scopeWeightsTable + " WHERE deleted=1" + " AND identifier='" + identifier + "'";
		try {
			Cursor deletedWeightsCursor = database.rawQuery(deletedWeightsQuery, null);
			deletedWeightsCursor.moveToFirst();
			deletedWeightsCursor.close();

			String updatedWeightsQuery = "UPDATE " + scopeWeightsTable + " SET synced=1,updated=0" + " WHERE identifier='" + identifier + "'";
			try {
				Cursor updateWeightsCursor = database.rawQuery(updatedWeightsQuery, null);
				updateWeightsCursor.moveToFirst();
				updateWeightsCursor.close();
			} catch (Exception ex2) {
				logError(ex2);
			}
		} catch (Exception ex) {
			logError(ex);
		}

	}

	/**
	 * Copies each TV log entry into the logger table with its own sync flags. A bad element type
	 * throws ClassCastException out of the loop.
	 */
	public void insertTvVideos(List gymshowTvLog) {
		for (int i = 0; i < gymshowTvLog.size(); i++) {
			C_gymshowTv thisGymshowTvLog = (C_gymshowTv) gymshowTvLog.get(i);
			ContentValues thisGymshowTvLogEntry = new ContentValues();

			thisGymshowTvLogEntry.put("videoId", thisGymshowTvLog.getVideoId());
			thisGymshowTvLogEntry.put("videoName", thisGymshowTvLog.getVideoName());
			thisGymshowTvLogEntry.put("duration", thisGymshowTvLog.getDuration());
			thisGymshowTvLogEntry.put("duration_max", thisGymshowTvLog.getDuration_max());
			thisGymshowTvLogEntry.put("calorie", thisGymshowTvLog.getCalorie());
			thisGymshowTvLogEntry.put("calorie_max", thisGymshowTvLog.getCalorie_max());
			thisGymshowTvLogEntry.put("logDate", thisGymshowTvLog.getLogDate());
			thisGymshowTvLogEntry.put("addDate", thisGymshowTvLog.getAddDate());
			thisGymshowTvLogEntry.put("synced", thisGymshowTvLog.getSynced());
			thisGymshowTvLogEntry.put("updated", thisGymshowTvLog.getUpdated());
			thisGymshowTvLogEntry.put("deleted", thisGymshowTvLog.getDeleted());

			thisGymshowTvLogEntry.put("identifier",
					thisGymshowTvLog.getIdentifier());
			try {
				database.insert(gymShowTvLoggerTable, null, thisGymshowTvLogEntry);
			} catch (Exception ex) {
				logError(ex);
			}
		}
	}

	/**
	 * Mirror of toggleFoodMark: this one reads marked and clears faved. A row is deleted or
	 * flagged deleted only when both flags end up 0.
	 */
	public void toggleFavoriteFood(int foodId) {

		String identifier = AppPrefs.peekInstance().getIdentifier();
		String g = "SELECT marked,synced FROM " + foodsFavTable + " WHERE foodId =" + foodId + " AND identifier='"
				+ identifier + "'";

		try {
			Cursor favFoodCursor = database.rawQuery(g, null);
			int rowsCount = favFoodCursor.getCount();
			favFoodCursor.moveToFirst();
			if (rowsCount > 0) {

				int marked = favFoodCursor.getInt(0);

				if (favFoodCursor.getInt(1) != 0) {
					String b = "UPDATE " + foodsFavTable + " SET faved =0";
					if (marked == 0) {
						b += ",deleted=1,updated=0";

					} else {
						b += ",updated=1,deleted=0";
					}
					b += " WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";
					try {
						Cursor b_fav = database.rawQuery(b, null);
						b_fav.moveToFirst();
						b_fav.close();
					} catch (Exception ex) {
						logError(ex);
					}
				} else {
					String b = "";
					if (marked == 0) {
						b = "DELETE FROM " + foodsFavTable + " WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";

					} else {
						b = "UPDATE " + foodsFavTable + " SET faved =0,deleted=0,updated=0"
								+ " WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";
					}
					try {
						Cursor b_fav = database.rawQuery(b, null);
						b_fav.moveToFirst();
						b_fav.close();
					} catch (Exception ex) {
						logError(ex);

					}

				}

			}

			favFoodCursor.close();
		} catch (Exception ex) {
			logError(ex);

		}

	}

	/**
	 * Uses a bound argument for catId. Returns null when no category row matches.
	 */
	public MusicCat loadMusicCategory(String catId) {
		MusicCat useCat = null;
		String musicCategoryQuery = "SELECT * FROM " + catsTempTable + " WHERE catId = ?";
		try {
			Cursor catCursor = database.rawQuery(musicCategoryQuery, new String[]{catId});
			int rowsCount = catCursor.getCount();
			catCursor.moveToFirst();
			if (rowsCount > 0) {
				String cat = catCursor.getString(1);
				String catTitle = catCursor.getString(2);
				String catAvatar = catCursor.getString(3);
				String musicCount = catCursor.getString(4);
				useCat = new MusicCat(cat, catTitle, catAvatar, musicCount);
			}

			catCursor.close();
		} catch (Exception ex) {
			logError(ex);
		}
		return useCat;
	}

	/**
	 * Opens the database on first use, unlike the other methods, which expect database to be set
	 * already.
	 */
	public List loadNewsIds() {
		if (database == null)
			ensureDatabaseOpen();
		List ids = new ArrayList();
		try {
			Cursor newNewsCursor = database.rawQuery("SELECT * FROM "
					+ newNewsTable, null);
			while (newNewsCursor.moveToNext()) {
				// Column 1 is read as an int and returned as its decimal string.
				ids.add("" + newNewsCursor.getInt(1));
			}
			newNewsCursor.close();

		} catch (Exception ex) {
			logError(ex);
		}
		return ids;

	}

	/**
	 * Picks rows already synced once and changed locally since then. Columns 0 to 2 are goal,
	 * container and volume in table order.
	 */
	public List loadUpdatedGoalWater() {

		String identifier = AppPrefs.peekInstance().getIdentifier();
		String unsyncedWeightsQuery = "SELECT * FROM " + goalWaterTable + " WHERE synced=1 AND updated=1"
				+ " AND identifier='" + identifier + "'";

		List updatedGoalWater = new ArrayList();

		try {
			Cursor goalWaterCursor = database.rawQuery(unsyncedWeightsQuery, null);
			while (goalWaterCursor.moveToNext()) {
				GoalWater useGoalWater = new GoalWater(goalWaterCursor.getFloat(0),
						goalWaterCursor.getInt(1),
						goalWaterCursor.getFloat(2));
				updatedGoalWater.add(useGoalWater);
			}
			goalWaterCursor.close();
		} catch (Exception ex) {
			logError(ex);
		}
		return updatedGoalWater;
	}

	/**
	 * The synced value of the first matching row decides the path for all rows of the identifier.
	 * Synced goals are soft-deleted so the deletion can be sent; unsynced ones are deleted.
	 */
	public void removeGoal() {

		String identifier = AppPrefs.peekInstance().getIdentifier();
		String p_q = "SELECT synced FROM " + myScopeTable + " WHERE identifier='" + identifier + "'";

		try {
			Cursor profileCursor = database.rawQuery(p_q, null);
			int rowsCount = profileCursor.getCount();
			profileCursor.moveToFirst();
			if (rowsCount > 0) {

				if (profileCursor.getInt(0) != 0) {
					String b = "UPDATE " + myScopeTable + " SET deleted=1,updated=0" + " WHERE identifier='"
							+ identifier + "'";
					try {
						Cursor b_us = database.rawQuery(b, null);
						b_us.moveToFirst();
						b_us.close();
					} catch (Exception ex) {
						logError(ex);
					}
				} else {
					String b = "DELETE FROM " + myScopeTable + " WHERE identifier='"
							+ identifier + "'";
					try {
						Cursor b_us = database.rawQuery(b, null);
						b_us.moveToFirst();
						b_us.close();
					} catch (Exception ex) {
						logError(ex);
					}

				}
			}
			profileCursor.close();
		} catch (Exception ex) {
			logError(ex);

		}
	}

	/**
	 * Only weights that reached the server and were then deleted locally are returned. Unsynced
	 * deleted rows are not included.
	 */
	public List loadDeletedWeights() {

		String identifier = AppPrefs.peekInstance().getIdentifier();
		String deletedWeightsQuery = "SELECT * FROM " + scopeWeightsTable + " WHERE synced=1 AND deleted=1"
				+ " AND identifier='" + identifier + "'";

		List deletedWeights = new ArrayList();

		try {
			Cursor deletedWeightsCursor = database.rawQuery(deletedWeightsQuery, null);

			while (deletedWeightsCursor.moveToNext()) {
				S_weight deletedWeight = new S_weight(deletedWeightsCursor.getFloat(1),
						deletedWeightsCursor.getString(2),
						deletedWeightsCursor.getString(7),
						deletedWeightsCursor.getString(8));
				deletedWeights.add(deletedWeight);
			}

			deletedWeightsCursor.close();
		} catch (Exception ex) {
			logError(ex);
		}

		return deletedWeights;
	}

	/**
	 * Inserts every health entry with the flags it carries. Duplicates are not checked.
	 */
	public void insertHealthList(List healthList) {
		for (int i = 0; i < healthList.size(); i++) {
			C_health useHealthList = (C_health) healthList.get(i);
			ContentValues useHealthListEntry = new ContentValues();

			useHealthListEntry.put("age", useHealthList.getAge());
			useHealthListEntry.put("height", useHealthList.getHeight());

			useHealthListEntry.put("weight", useHealthList.getWeight());

			useHealthListEntry.put("act", useHealthList.getAct());

			useHealthListEntry.put("bmi", useHealthList.getBmi());
			useHealthListEntry.put("bmr", useHealthList.getBmr());
			useHealthListEntry.put("CreateDate", useHealthList.getCreateDate());
			useHealthListEntry.put("synced", useHealthList.getSynced());
			useHealthListEntry.put("updated", useHealthList.getUpdated());
			useHealthListEntry.put("deleted", useHealthList.getDeleted());
			useHealthListEntry.put("identifier", useHealthList.getIdentifier());
			try {
				database.insert(healthListTable, null, useHealthListEntry);
			} catch (Exception ex) {
				logError(ex);
			}
		}
	}

	/**
	 * Clears marked on a food favourite. faved decides whether the row is dropped, soft-deleted or
	 * flagged updated, following the same rules as toggleFavoriteExercise.
	 */
	public void toggleFoodMark(int foodId) {

		String identifier = AppPrefs.peekInstance().getIdentifier();
		String g = "SELECT faved,synced FROM " + foodsFavTable + " WHERE foodId =" + foodId + " AND identifier='"
				+ identifier + "'";

		try {
			Cursor favFoodCursor = database.rawQuery(g, null);
			int rowsCount = favFoodCursor.getCount();
			favFoodCursor.moveToFirst();
			if (rowsCount > 0) {

				int faved = favFoodCursor.getInt(0);

				if (favFoodCursor.getInt(1) != 0) {
					String b = "UPDATE " + foodsFavTable + " SET marked =0";
					if (faved == 0) {
						b += ",deleted=1,updated=0";

					} else {
						b += ",updated=1,deleted=0";
					}
					b += " WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";
					try {
						Cursor b_fav = database.rawQuery(b, null);
						b_fav.moveToFirst();
						b_fav.close();
					} catch (Exception ex) {
						logError(ex);
					}
				} else {
					String b = "";
					if (faved == 0) {
						b = "DELETE FROM " + foodsFavTable + " WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";
					} else {
						b = "UPDATE " + foodsFavTable + " SET marked =0,deleted=0,updated=0"
								+ " WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";
					}
					try {
						Cursor b_fav = database.rawQuery(b, null);
						b_fav.moveToFirst();
						b_fav.close();
					} catch (Exception ex) {
						logError(ex);
					}
				}

			}

			favFoodCursor.close();
		} catch (Exception ex) {
			logError(ex);
		}

	}

	/**
	 * If several rows share moveId, the last row read wins. Returns null when none match.
	 */
	public CoachMovementSql loadCoachMovement(int moveId) {

		CoachMovementSql useCoachMovement = null;

		String coachMovementQuery = "SELECT * FROM " + coachItemsTable + " WHERE moveId = " + moveId + " ";
		try {
			Cursor cursor = database
					.rawQuery(coachMovementQuery, null);
			while (cursor.moveToNext()) {
				useCoachMovement = new CoachMovementSql(cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(6), cursor.getString(7),
						cursor.getString(8), cursor.getString(9),
						cursor.getString(10), cursor.getString(11));
			}
			cursor.close();
		} catch (Exception ex) {
			logError(ex);
		}

		return useCoachMovement;
	}

}
