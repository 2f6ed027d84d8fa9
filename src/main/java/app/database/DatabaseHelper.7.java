package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.logging.Logger;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.C_scope;
import ir.rensazo.gymShowAthlete.Model.DefProg;
import ir.rensazo.gymShowAthlete.Model.FoodExCat;
import ir.rensazo.gymShowAthlete.Model.Macros;
import ir.rensazo.gymShowAthlete.Model.MarkVideo;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.S_exercise;
import ir.rensazo.gymShowAthlete.Model.S_feFav;
import ir.rensazo.gymShowAthlete.Model.S_training;
import ir.rensazo.gymShowAthlete.Model.Streak;
import ir.rensazo.gymShowAthlete.Model.StreakResult;
import ir.rensazo.gymShowAthlete.Model.StreakWeek;
import ir.rensazo.gymShowAthlete.Model.SyncInfo;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static String databasePath;

	private static String programListTable = "program_list";
	private static String nutritionTable = "nutrition_list";
	private static String programSaveTable = "program_save";
	private static String moveItemsTable = "move_items";
	private static String foodsBarcodeTable = databaseName + ".foods_barcode";
	private static String exerciseCatTable = databaseName + ".exercise_cat";
	private static String activeDayLogTable = "active_day_log";

	private static String exerciseLogTable = "logger_exercise";
	private static String trainingLogTable = "logger_training";

	private static String bookmarkTable = "bookmark_gymshowtv";
	private static String completedGymshowtvTable = "completed_gymshowtv";

	private static String myScopeTable = "my_scope";

	private static String exercisesFavTable = "exercises_fav";

	private static String syncInfoTable = "sync_info";
	private static String macrosTable = "my_macros";


	public static SQLiteDatabase database;

	/**
	 * Marks an item completed for the current identifier: a row that already exists is revived,
	 * otherwise a new row is inserted.
	 */
	public void saveCompletedItem(String channelId, String packageId, String itemId, String itemName, String itemNameEn) {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		Calendar cal = Calendar.getInstance();
		cal.setTime(Calendar.getInstance().getTime());
		// The timestamp is year-month-day-hour-minute-second with zero padding and Locale.US
		// digits, for example 2024-03-07-09-05-02. Locale.US keeps the digits ASCII on devices
		// with other locales.
		String addDate = cal.get(Calendar.YEAR) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH)) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.HOUR_OF_DAY)) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.MINUTE)) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.SECOND));

		// values are bound as arguments instead of being concatenated into the SQL
		String[] whereArgs = {String.valueOf(channelId), String.valueOf(packageId), String.valueOf(itemId), String.valueOf(identifier)};
		String select_query = "SELECT " + "synced" + " FROM " + completedGymshowtvTable + " WHERE channelId = ? " + " AND packageId = ? " + " AND itemId = ?" + " AND identifier=?";
		try {
			Cursor cursor = database.rawQuery(select_query, whereArgs);
			String update_query;
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				int syncStatus = cursor.getInt(0);
				// A row the server already knows (synced != 0) is flagged updated=1 so the change
				// is sent again. A row not yet synced keeps updated=0 because the whole row is
				// still pending.
				if (syncStatus != 0) {
					update_query = "UPDATE " + completedGymshowtvTable + " SET " + "deleted=0,updated=1,addDate='" + addDate + "'" + " WHERE channelId = ? " + " AND packageId = ? " + " AND itemId = ?" + " AND identifier=?";
				}
				else {
					update_query = "UPDATE " + completedGymshowtvTable + " SET " + "deleted=0,updated=0,addDate='" + addDate + "'" + " WHERE channelId = ? " + " AND packageId = ? " + " AND itemId = ?" + " AND identifier=?";
				}

				try {
					// An UPDATE passed to rawQuery only runs when the cursor is stepped, so
					// moveToFirst is what applies the change.
					Cursor cursor2 = database.rawQuery(update_query, whereArgs);
					cursor2.moveToFirst();
					cursor2.close();
				}
				catch (Exception e) {
					logError(e);
				}
			}
			else {
				ContentValues data = new ContentValues();
				data.put("channelId", channelId);
				data.put("packageId", packageId);
				data.put("itemId", itemId);
				data.put("itemName", itemName);
				data.put("itemNameEnTxt", itemNameEn);
				data.put("addDate", addDate);
				data.put("identifier", identifier);
				try {
					database.insert(completedGymshowtvTable, null, data);
				}
				catch (Exception e) {
					logError(e);
				}
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * Rows with deleted=1 count as not completed. Any query error also returns false.
	 */
	public boolean isItemCompleted(String channelId, String packageId, String itemId) {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		String[] whereArgs = {String.valueOf(channelId), String.valueOf(packageId), String.valueOf(itemId), String.valueOf(identifier)};
		String select_query = "SELECT * FROM " + completedGymshowtvTable + " WHERE channelId = ? " + " AND packageId = ? " + " AND itemId = ?" + " AND deleted = 0" + " AND identifier=?";
		try {
			Cursor cursor = database.rawQuery(select_query, whereArgs);
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				cursor.close();
				return true;
			}
			else {
				cursor.close();
				return false;
			}
		}
		catch (Exception e) {
			logError(e);
		}
		return false;
	}

	/**
	 * Returns favorites the server knows about (synced=1) that were deleted locally, so the
	 * deletion can be sent on.
	 */
	public List getDeletedFavorites() {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		List<S_feFav> spInfoList = new ArrayList<>();

		String selectQuery = "SELECT * FROM " + exercisesFavTable + " WHERE synced=1 AND deleted=1 AND identifier='" + identifier + "'";
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				// The column positions follow the table's SELECT * order, so adding or reordering
				// columns shifts these indexes.
				S_feFav spInfo = new S_feFav(cursor.getInt(2), cursor.getInt(3), cursor.getInt(4));
				spInfoList.add(spInfo);
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
		return spInfoList;
	}

	public ProgramShow getDefaultProgram() {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		// Stays null when the current identifier has no default program. If several rows match,
		// the last one read wins.
		ProgramShow progNow = null;
		String selectQuery = "SELECT * FROM " + programListTable + " WHERE defProg = 1 " + " AND identifier ='" + identifier + "'";
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				progNow = new ProgramShow(cursor.getString(2), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(9), cursor.getInt(3), cursor.getInt(12));
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
		return progNow;
	}

	public List getScopes() {

		List<C_scope> moves = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + myScopeTable;
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				C_scope move = new C_scope(cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getInt(16), cursor.getInt(17), cursor.getInt(18), cursor.getString(1));
				moves.add(move);
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
		return moves;
	}

	/**
	 * The table holds one row per identifier, so each list element overwrites the previous one and
	 * the last element is what remains. Stored values come from the server and are marked
	 * synced=1, updated=0.
	 */
	public void saveMacros(List<Macros> macros) {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		for (int i = 0; i < macros.size(); i++) {
			Macros m = macros.get(i);

			String select_query = "SELECT * FROM " + macrosTable + " WHERE identifier='" + identifier + "'";
			try {
				Cursor cursor = database.rawQuery(select_query, null);
				int count = cursor.getCount();
				cursor.moveToFirst();
				String update_query;
				if (count > 0) {
					update_query = "UPDATE " + macrosTable + " SET carb = " + m.getCarb() + ", protein = " + m.getProtein() + ", fat = " + m.getFat() + ", synced=1,updated=0 WHERE identifier='" + identifier + "'";

					try {
						// As with other UPDATEs sent through rawQuery, moveToFirst is what
						// executes the statement.
						Cursor cursor2 = database.rawQuery(update_query, null);
						cursor2.moveToFirst();
						cursor2.close();
					}
					catch (Exception e) {
						logError(e);
					}
				}
				else {
					ContentValues data = new ContentValues();
					data.put("carb", m.getCarb());
					data.put("protein", m.getProtein());
					data.put("fat", m.getFat());
					data.put("synced", 1);
					data.put("identifier", identifier);
					try {
						database.insert(macrosTable, null, data);
					}
					catch (Exception e) {
						logError(e);
					}
				}
				cursor.close();
			}
			catch (Exception e) {
				logError(e);
			}
		}
	}

	/**
	 * Only rows of the current identifier are set. resetProgramPlaying clears every row regardless
	 * of identifier.
	 */
	public void setProgramPlaying(int saveId) {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		String updateQuery = "UPDATE " + programSaveTable + " SET progPlay =1 WHERE saveId =" + saveId + " AND identifier ='" + identifier + "'";
		Logger.tag("query").debug(updateQuery);
		try {
			Cursor cursor2 = database.rawQuery(updateQuery, null);
			cursor2.moveToFirst();
			cursor2.close();
		}
		catch (Exception e) {
			logError(e);
		}
	}

	public Boolean checkNutritionExists(String reqId, String nutId) {
		// parseInt runs outside the try, so a non-numeric id throws NumberFormatException to the
		// caller instead of returning false.
		int requestId = Integer.parseInt(reqId);
		int nutritionId = Integer.parseInt(nutId);
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		try {
			Cursor cursor = database.rawQuery("SELECT * FROM " + nutritionTable + " WHERE requestId = " + requestId + " AND nutritionId = " + nutritionId + " AND identifier ='" + identifier + "'", null);

			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				Logger.tag("checkProgramExistence").debug("1");
				return true;
			}
			else {
				Logger.tag("checkProgramExistence").debug("-1");
				return false;
			}
		}
		catch (Exception e) {
			logError(e);
		}
		return false;
	}

	/**
	 * Upserts by exerciseId for the current identifier. Server data resets deleted=0 and updated=0
	 * and sets synced=1, so pending local changes to the same exercise are overwritten.
	 */
	public void saveFavorites(List<S_feFav> spInfoList) {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		for (int i = 0; i < spInfoList.size(); i++) {
			S_feFav sp = spInfoList.get(i);

			String select_query = "SELECT * FROM " + exercisesFavTable + " WHERE exerciseId=" + sp.getFeId() + " AND identifier='" + identifier + "'";
			try {
				Cursor cursor = database.rawQuery(select_query, null);
				int count = cursor.getCount();
				cursor.moveToFirst();
				String update_query;
				if (count > 0) {
					update_query = "UPDATE " + exercisesFavTable + " SET faved = " + sp.getFaved() + ", marked = " + sp.getMarked() + ", synced=1,updated=0,deleted=0 WHERE exerciseId=" + sp.getFeId() + " AND identifier='" + identifier + "'";

					try {
						Cursor cursor2 = database.rawQuery(update_query, null);
						cursor2.moveToFirst();
						cursor2.close();
					}
					catch (Exception e) {
						logError(e);
					}
				}
				else {
					ContentValues data = new ContentValues();
					data.put("exerciseId", sp.getFeId());
					data.put("faved", sp.getFaved());
					data.put("marked", sp.getMarked());
					data.put("synced", 1);
					data.put("identifier", identifier);
					try {
						database.insert(exercisesFavTable, null, data);
					}
					catch (Exception e) {
						logError(e);
					}
				}
				cursor.close();
			}
			catch (Exception e) {
				logError(e);
			}
		}
	}

	public DefProg getDefProg() {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();
		// These defaults ("-1", 0, 0) are what callers get when no default program exists or the
		// query fails. With several matching rows, the last one read wins.
		String defProgName = "-1";
		int programId = 0;
		int requestId = 0;
		String selectQuery = "SELECT * FROM " + programListTable + " WHERE defProg = 1 " + " AND identifier ='" + identifier + "'";
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				while (cursor.moveToNext()) {
					defProgName = cursor.getString(2);
					programId = cursor.getInt(12);
					requestId = cursor.getInt(9);
				}
				cursor.close();
			}
			else {
				cursor.close();
			}
		}
		catch (Exception e) {
			logError(e);
		}

		DefProg defProg = new DefProg(defProgName, programId, requestId);
		return defProg;
	}

	/**
	 * Returns the current run of active days, the longest run, and this week's active days. A day
	 * is active when its dayCalorieGet is greater than 0. Dates are compared as strings, so
	 * getDateDaysAgo must produce the same format as the stored date column.
	 */
	public StreakResult getStreak() {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		String yesterday, dayBeforeYesterday, today, date, startDate, endDate;
		String query;
		List<String> dates = new ArrayList<>();
		List<String> datesW = new ArrayList<>();
		List<Streak> streaks = new ArrayList<>();
		int currentStreak = 0;
		List<StreakWeek> weeks = getStreakWeeks();
		Streak longestStreak = new Streak(0, "", "");

		today = getDateDaysAgo(0);
		// Dates come back newest first. Both streak passes below rely on that order.
		query = "SELECT date FROM " + activeDayLogTable + " WHERE identifier='" + identifier + "'" + " AND dayCalorieGet > 0" + " AND strftime('%s',date) <= strftime('%s','" + today + "')" + " ORDER BY date desc";

		try {
			Cursor cursor = database.rawQuery(query, null);
			while (cursor.moveToNext()) {
				dates.add(cursor.getString(0));

			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}

		// calculate current streak
		if (!dates.isEmpty()) {
			// If today is active, the count starts at today. Otherwise it starts at yesterday, so
			// a run is not broken just because today has no entry yet. For example, with no row
			// for today and rows for 1, 2 and 3 days ago, the streak is 3. It stays 0 if yesterday
			// is missing too.
			if (dates.get(0).equals(today)) {
				currentStreak = 1;
				for (int i = 1; i < dates.size(); i++) {
					yesterday = getDateDaysAgo((i));
					if (dates.get(i).equals(yesterday)) {
						currentStreak++;
					}
					else break;

				}
			}
			else {
				for (int i = 0; i < dates.size(); i++) {
					dayBeforeYesterday = getDateDaysAgo((i + 1));
					if (dates.get(i).equals(dayBeforeYesterday)) {
						currentStreak++;
					}
					else break;
				}
			}

			// get longest streak
			if (!dates.isEmpty()) {
				// prevDate holds the date expected next in the current run. On a match, the date
				// is consumed and prevDate steps back one day. On a mismatch, the date is not
				// removed: the run is closed, and the same date starts a new run on the next pass.
				String prevDate = dates.get(0);
				date = dates.get(0);
				startDate = "";
				int row = 0;

				while (true) {

					if (dates.size() > 0) {
						date = dates.get(0);
					}
					else {


						// Only runs longer than one day are recorded.
						if (row > 1) {
							// prevDate is already one day before the run's oldest date, so
							// getNextDate gives that oldest date. For rows 05, 04, 03, 01: the run
							// is recorded as count 3, start 05, end 03. startDate is the newest
							// day and endDate the oldest.
							endDate = getNextDate(prevDate);
							Streak streak = new Streak(row, startDate, endDate);
							streaks.add(streak);
							break;
						}
						break;
					}


					if (date.equals(prevDate)) {
						row += 1;
						dates.remove(0);
						if (row == 1)
							startDate = prevDate;
						prevDate = getPreviousDate(date);
					}
					else {

						if (row > 1) {
							endDate = getNextDate(prevDate);
							Streak streak = new Streak(row, startDate, endDate);
							streaks.add(streak);
						}

						row = 0;
						prevDate = date;
					}
				}
			}

			if (!streaks.isEmpty()) {
				// Collections.sort is stable and the runs were collected newest first, so among
				// equal counts the most recent run ends up first.
				Collections.sort(streaks, new Comparator<Streak>() {
					public int compareStreak(Streak streak1, Streak streak2) {
						//descending order
						return Integer.valueOf(streak2.getCount()).compareTo(streak1.getCount());
					}

					@Override
					public int compare(Streak streak, Streak t1) {
						return compareStreak(streak, t1);
					}
				});
				longestStreak = streaks.get(0);
			}
			else {
				// dates is non-empty here, so at least one active day exists. The longest streak
				// is therefore 1, with no dates.
				longestStreak = new Streak(1, "", "");
			}

			// week streak
			Calendar weekStart = Calendar.getInstance();
			Calendar weekEnd = Calendar.getInstance();

			// Weeks run from Saturday. weekStart is moved to this week's Saturday and weekEnd six
			// days after it.
			weekStart.setFirstDayOfWeek(Calendar.SATURDAY);
			weekEnd.setFirstDayOfWeek(Calendar.SATURDAY);

			weekStart.set(Calendar.DAY_OF_WEEK, weekStart.getFirstDayOfWeek());
			weekEnd.set(Calendar.DAY_OF_WEEK, weekEnd.getFirstDayOfWeek() + 6);

			startDate = weekStart.get(Calendar.YEAR) + "-" + String.format(Locale.US, "%02d", weekStart.get(Calendar.MONTH) + 1) + "-" + String.format(Locale.US, "%02d", weekStart.get(Calendar.DAY_OF_MONTH));
			endDate = weekEnd.get(Calendar.YEAR) + "-" + String.format(Locale.US, "%02d", weekEnd.get(Calendar.MONTH) + 1) + "-" + String.format(Locale.US, "%02d", weekEnd.get(Calendar.DAY_OF_MONTH));

			query = "SELECT date FROM " + activeDayLogTable + " WHERE identifier='" + identifier + "'" + " AND dayCalorieGet > 0" + " AND strftime('%s',date) <= strftime('%s','" + endDate + "')" + " AND strftime('%s',date) >= strftime('%s','" + startDate + "')" + " ORDER BY date desc";

			try {
				Cursor cursor = database.rawQuery(query, null);
				while (cursor.moveToNext()) {
					datesW.add(cursor.getString(0));
				}
				cursor.close();
			}
			catch (Exception e) {
				logError(e);
			}


			if (!datesW.isEmpty()) {
				// Index i is the day's offset from Saturday, and weeks.get(i) is marked for that
				// day. getStreakWeeks must therefore supply at least seven entries, in that order.
				for (int i = 6; i >= 0; i--) {
					weekEnd.setFirstDayOfWeek(Calendar.SATURDAY);
					weekEnd.set(Calendar.DAY_OF_WEEK, weekEnd.getFirstDayOfWeek() + i);
					date = weekEnd.get(Calendar.YEAR) + "-" + String.format(Locale.US, "%02d", weekEnd.get(Calendar.MONTH) + 1) + "-" + String.format(Locale.US, "%02d", weekEnd.get(Calendar.DAY_OF_MONTH));
					for (int j = 0; j < datesW.size(); j++) {
						if (date.equals(datesW.get(j))) {
							weeks.get(i).setDone(true);
							break;
						}
					}
				}
			}
		}

		StreakResult myStreakResult = new StreakResult(currentStreak, longestStreak, weeks);
		return myStreakResult;
	}

	public List getUnsyncedMacros2() {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		List<Macros> spInfoList = new ArrayList<>();
		// Picks the macros row only when it is both known to the server and changed locally.
		// Columns 0 to 2 are read positionally as carb, protein, fat.
		String selectQuery = "SELECT * FROM " + macrosTable + " WHERE synced=1 AND updated=1 AND identifier='" + identifier + "'";
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				Macros sp = new Macros(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
				spInfoList.add(sp);
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
		return spInfoList;
	}

	public void resetProgramPlaying() {
		// No WHERE clause, so this clears progPlay for every saved program of every identifier.
		String updateQuery = "UPDATE " + programSaveTable + " SET progPlay =0 ";
		try {
			Cursor cursor2 = database.rawQuery(updateQuery, null);
			cursor2.moveToFirst();
			cursor2.close();
		}
		catch (Exception e) {
			logError(e);
		}
	}

	/**
	 * As in checkNutritionExists, parsing happens before the try, so bad input throws instead of
	 * returning false.
	 */
	public Boolean checkProgramExists(String reqId, String progId) {
		int requestId = Integer.parseInt(reqId);
		int programId = Integer.parseInt(progId);
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();
		try {
			Cursor cursor = database.rawQuery("SELECT * FROM " + programListTable + " WHERE requestId = " + requestId + " AND progId = " + programId + " AND identifier ='" + identifier + "'", null);

			int count = cursor.getCount();
			cursor.close();
			if (count > 0) {
				Logger.tag("checkProgramExistence").debug("1");
				return true;
			}
			else {
				Logger.tag("checkProgramExistence").debug("-1");
				return false;
			}
		}
		catch (Exception e) {
			logError(e);
		}
		return false;
	}

	public List getUpdatedFavorites() {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		List<S_feFav> spInfoList = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + exercisesFavTable + " WHERE synced=1 AND updated=1 AND identifier='" + identifier + "'";
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);

			while (cursor.moveToNext()) {
				S_feFav spInfo = new S_feFav(cursor.getInt(2), cursor.getInt(3), cursor.getInt(4));
				spInfoList.add(spInfo);
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}

		return spInfoList;
	}

	public List getFoodExCats() {

		List<FoodExCat> exCats = new ArrayList<>();
		// Only categories with status=1 are returned, in ascending catId order.
		String selectQuery = "SELECT * FROM " + exerciseCatTable + " WHERE status=1 ORDER BY catId asc";
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				FoodExCat exCat = new FoodExCat(cursor.getInt(0), cursor.getString(1));
				exCats.add(exCat);
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
		return exCats;
	}

	public List getSyncInfos() {

		List<SyncInfo> syncInfos = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + syncInfoTable;
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				SyncInfo syncInfo = new SyncInfo(cursor.getString(1), cursor.getString(2));
				syncInfos.add(syncInfo);
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
		return syncInfos;
	}

	/**
	 * Each call inserts new rows without checking for existing ones, so saving the same item twice
	 * stores it twice. The identifier comes from each item, not from preferences.
	 */
	public void saveMarkVideos(List<MarkVideo> markVideos) {
		for (int i = 0; i < markVideos.size(); i++) {
			MarkVideo item = markVideos.get(i);

			ContentValues data = new ContentValues();
			data.put("channelId", item.getChannelId());
			data.put("packageId", item.getPackageId());
			data.put("itemId", item.getItemId());
			data.put("listPackageId", item.getListPackageId());
			data.put("itemFormat", item.getItemFormat());
			data.put("itemAccount", item.getItemAccount());
			data.put("itemName", item.getItemName());
			data.put("itemNameEn", item.getItemNameEn());
			data.put("itemDuration", item.getItemDuration());
			data.put("itemCalorie", item.getItemCalorie());
			data.put("itemSize", item.getItemSize());
			data.put("channelName", item.getChannelName());
			data.put("channelNameEn", item.getChannelNameEn());
			data.put("packageName", item.getPackageName());
			data.put("packageNameEn", item.getPackageNameEn());
			data.put("identifier", item.getIdentifier());
			try {
				database.insert(bookmarkTable, null, data);
			}
			catch (Exception e) {
				logError(e);
			}
		}
	}

	public List getUnsyncedTrainings() {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		List<S_training> spInfoList = new ArrayList<>();
		// synced=0 rows have never reached the server. Column positions follow the table's SELECT
		// * order.
		String selectQuery = "SELECT * FROM " + trainingLogTable + " WHERE synced=0 AND identifier='" + identifier + "'";
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				S_training sp = new S_training(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5), cursor.getFloat(6), cursor.getString(7), cursor.getString(8));
				spInfoList.add(sp);
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
		return spInfoList;
	}

	public Boolean isMoveExists(String _moveId) {
		int moveId = Integer.parseInt(_moveId);
		try {
			// Not scoped by identifier: a moveId saved under any identifier counts as existing.
			Cursor cursor = database.rawQuery("SELECT * FROM " + moveItemsTable + " WHERE moveId = " + moveId + " ", null);

			int count = cursor.getCount();
			cursor.close();
			if (count > 0)
				return true;
			else return false;

		}
		catch (Exception e) {
			logError(e);
		}
		return false;
	}

	public List getUnsyncedExercises() {
		AppPrefs prefs = AppPrefs.peekInstance();
		String identifier = prefs.getIdentifier();

		List<S_exercise> spInfoList = new ArrayList<>();
		String selectQuery = "SELECT * FROM " + exerciseLogTable + " WHERE synced=0 AND identifier='" + identifier + "'";
		try {
			Cursor cursor = database.rawQuery(selectQuery, null);
			while (cursor.moveToNext()) {
				S_exercise sp = new S_exercise(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4), cursor.getString(5), cursor.getString(6), cursor.getString(11));
				spInfoList.add(sp);
			}
			cursor.close();
		}
		catch (Exception e) {
			logError(e);
		}
		return spInfoList;
	}

}
