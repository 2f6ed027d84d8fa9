package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import app.prefs.AppPrefs;
import logging.Logger;
import ir.rensazo.gymShowAthlete.Model.C_feFav;
import ir.rensazo.gymShowAthlete.Model.C_food;
import ir.rensazo.gymShowAthlete.Model.C_foodMe;
import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.Macros;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.S_water;
import ir.rensazo.gymShowAthlete.Model.WeightImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Wraps the main app database and attaches a second food/exercise file under the alias DB_FE;
 * table names built with that prefix only resolve after the attach, and every method works through
 * the shared static database handle.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Static and shared by all helpers; the methods here assume it is already open and throw (then
	 * log) if it is still null.
	 */
	public static SQLiteDatabase database;

	private Context context;
	private static String databaseName = "DB_FE";
	private static int dbVersion = 10;
	private static String databasePath;
	private static String databasePath2;
	private static String dbFileName = "gymshow_db.db";
	private static String feDbFileName = "gymshow_fe.db";
	private static String musicsTable = "musics";
	private static String downloadsTable = "downloads";
	private static String programListTable = "program_list";
	private static String nutritionTable = "nutrition_list";
	private static String programSaveTable = "program_save";
	private static String moveItemsTable = "move_items";
	private static String moveItemsOfflineTable = "move_items_offline";
	private static String coachItemsTable = "coach_items";
	private static String voicesTable = "voices_list";
	private static String alarmListTable = "alarm_list";
	private static String healthListTable = "health_list";
	private static String tvVideosTable = "tv_videos";
	private static String playlistTable = "playlist";
	private static String movesCat2Table = "moves_cat_2";
	private static String catsTable = "cats";
	private static String offlineFieldsTable = "offline_fields";
	private static String fieldListTable = "field_list";
	private static String catsTempTable = "cats_temp";
	private static String newNewsTable = "new_news";
	/**
	 * The "DB_FE." prefix resolves only after the food/exercise file has been attached under that
	 * alias.
	 */
	private static String foodCatsTable = databaseName + ".food_cats";
	private static String foodUnitsTable = databaseName + ".food_units";
	private static String foodUnitsValsTable = databaseName + ".food_units_vals";
	private static String foodsTable = databaseName + ".foods";
	private static String foodsMeTable = "foods_me";
	private static String foodsBarcodeTable = databaseName + ".foods_barcode";
	private static String exerciseCatTable = databaseName + ".exercise_cat";
	private static String exercisesTable = databaseName + ".exercises";
	private static String activeDayLogTable = "active_day_log";
	private static String loggerFoodTable = "logger_food";
	private static String loggerNutritionTable = "logger_nutrition";
	private static String waterLogTable = "logger_water";
	private static String gymShowTvLoggerTable = "logger_gymshowtv";
	private static String bookmarkTable = "bookmark_gymshowtv";
	private static String completedGymshowtvTable = "completed_gymshowtv";
	private static String exerciseLogTable = "logger_exercise";
	private static String trainingLogTable = "logger_training";
	private static String scopeWeightsTable = "scope_weights";
	private static String myScopeTable = "my_scope";
	private static String foodsFavTable = "foods_fav";
	private static String exercisesFavTable = "exercises_fav";
	private static String syncInfoTable = "sync_info";
	private static String remindersTable = "reminders";
	private static String remindersQuotesTable = "reminders_quotes";
	private static String remindersVersionTable = "reminders_version";
	private static String alarmsTable = "alarms";
	private static String goalWaterTable = "my_goal_water";
	private static String macrosTable = "my_macros";
	private static String dbVersionTable = "db_version";

	private boolean dbFileExists() {
		File dbFile = new File(databasePath);
		return dbFile.exists();
	}

	public boolean feDbFileExists() {
		File dbFile = new File(databasePath2);
		return dbFile.exists();
	}

	/**
	 * Copies the bundled asset over the main database path in 1 KB chunks; returns false and logs
	 * on any I/O failure, which can leave a partial file behind.
	 */
	private boolean copyDatabaseFromAssets() {
		try {
			FileOutputStream myOutput = new FileOutputStream(databasePath);
			InputStream myInput = context.getAssets().open(dbFileName);
			byte[] buffer = new byte[1024];
			int length;
			while ((length = myInput.read(buffer)) > 0) {
				myOutput.write(buffer, 0, length);
			}
			myOutput.flush();
			myOutput.close();
			myInput.close();
			return true;
		} catch (final Exception ex) {
			logError(ex);
			return false;
		}
	}

	// Attaches the food/exercise database file under the alias used by the prefixed table names
	private void attachFeDb() {
		if (feDbFileExists()) {
			try {
				// The path is spliced into the SQL inside single quotes, so a path containing a
				// quote would break the statement.
				database.execSQL("ATTACH DATABASE '" + databasePath2 + "' as " + databaseName);
			} catch (SQLiteException e) {
				logError(e);
			}
		}
	}

	/**
	 * Both paths are placed in the app's private "databases" directory; because they are static,
	 * the latest constructed helper sets them for every instance.
	 */
	public DatabaseHelper(Context context) {
		super(context, dbFileName, null, dbVersion);
		this.context = context;
		File dbFile = context.getDir("databases", Context.MODE_PRIVATE);
		databasePath = new File(dbFile, dbFileName).getAbsolutePath();
		databasePath2 = new File(dbFile, feDbFileName).getAbsolutePath();
	}

	public void saveProgram(ProgramSave program) {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		try {
			String query = "SELECT * FROM " + programSaveTable + " WHERE progPlay = 1  AND identifier = ?";
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			int play = 0;
			int saveId = 0;
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				// Column 9 is read as the play flag, so this depends on the column order of
				// program_save; a schema change that shifts columns changes which value is read
				// here.
				play = cursor.getInt(9);
				saveId = cursor.getInt(0);
				cursor.close();
			} else {
				cursor.close();
			}

			// When no row for this identifier has progPlay = 1, a new saved program is inserted
			// already marked as playing; otherwise the playing row found above is updated in
			// place.
			if (play == 0) {
				TimeZone timeZone = TimeZone.getDefault();
				SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				df.setTimeZone(timeZone);
				String currentTime = df.format(new Date());
				ContentValues cin = new ContentValues();
				cin.put("identifier", AppPrefs.peekInstance().getIdentifier());
				cin.put("progId", program.getProgId());
				cin.put("progName", program.getProgName());
				cin.put("progDay", program.getProgDay());
				cin.put("progJson", program.getProgJson());
				cin.put("progTime", program.getProgTime());
				cin.put("progPer", program.getProgPer());
				cin.put("progCal", program.getProgCal());
				cin.put("progDate", currentTime);
				cin.put("progPlay", 1);
				cin.put("player", program.getPlayer());
				cin.put("requestId", program.getRequestId());
				try {
					database.insert(programSaveTable, null, cin);
				} catch (final Exception ex) {
					logError(ex);
				}
			} else {
				String json = program.getProgJson();
				long time = program.getProgTime();
				int percentComplete = program.getProgPer();
				float cal = program.getProgCal();

				// Only the JSON and identifier are bound as arguments; time, percent, calorie and
				// saveId are concatenated into the SQL text, so their Java string forms (a float
				// such as 12.5) become part of the statement.
				String query2 = "UPDATE " + programSaveTable + " SET progJson =? ,progTime =" + time + " ,progPer =" + percentComplete + ",progCal =" + cal + " WHERE saveId =" + saveId + " AND identifier = ?";
				Logger.tag("query").d(query2);
				try {
					// The UPDATE is run through rawQuery, and moveToFirst is what steps the
					// statement so the write takes effect; closing the cursor without moving it
					// would leave the row unchanged.
					Cursor cursor2 = database.rawQuery(query2, new String[] { String.valueOf(json), String.valueOf(identifier) });
					cursor2.moveToFirst();
					cursor2.close();
				} catch (final Exception ex) {
					logError(ex);
				}
			}
		} catch (final Exception ex) {
			logError(ex);
		}
	}

	/**
	 * Inserts each favorite as a new row with no duplicate check; any uniqueness rule depends on
	 * table constraints, and a failed insert is logged and the loop continues.
	 */
	public void saveFoodFavorites(List favorites) {
		for (int i = 0; i < favorites.size(); i++) {
			C_feFav family = (C_feFav) favorites.get(i);
			ContentValues cin = new ContentValues();
			cin.put("foodId", family.getFeId());
			cin.put("faved", family.getFaved());
			cin.put("marked", family.getMarked());
			cin.put("synced", family.getSynced());
			cin.put("deleted", family.getDeleted());
			cin.put("updated", family.getUpdated());
			cin.put("identifier", family.getIdentifier());
			try {
				database.insert(foodsFavTable, null, cin);
			} catch (final Exception ex) {
				logError(ex);
			}
		}
	}

	/**
	 * Picks the most recent non-deleted weight entry on or before the given date; dates compare as
	 * strings, so they must share the zero-padded yyyy-MM-dd style for the order to hold.
	 */
	public WeightImage getWeightImageByDate(String date) {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String query = "SELECT date,image FROM " + scopeWeightsTable + " WHERE date <= ? AND deleted=0 AND identifier = ? order by date desc LIMIT 1";
		// Returns a WeightImage built from two empty strings when nothing matches or the query
		// fails, never null.
		WeightImage list = new WeightImage("", "");
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(date), String.valueOf(identifier) });
			int count = cursor.getCount();
			cursor.moveToFirst();
			if (count > 0) {
				// The constructor receives image first and date second, the reverse of the SELECT
				// column order.
				WeightImage item = new WeightImage(cursor.getString(1), cursor.getString(0));
				list = item;
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return list;
	}

	/**
	 * Returns the oldest queued download (status 1, lowest id), or null when the queue is empty or
	 * the query fails.
	 */
	public DownloadMusic getNextDownload() {
		DownloadMusic list = null;
		String query = "SELECT * FROM " + downloadsTable + " WHERE status=1 ORDER BY id asc LIMIT 1";
		try {
			Cursor cursor = database.rawQuery(query, null);
			int count = cursor.getCount();
			cursor.moveToFirst();
			if (count > 0) {
				// Column 0 is skipped; the model's id is read from column 1.
				String _id = cursor.getString(1);
				String _unique = cursor.getString(2);
				String _title = cursor.getString(3);
				String _email = cursor.getString(4);
				String _path = cursor.getString(5);
				int _progress = cursor.getInt(6);
				int _status = cursor.getInt(7);
				DownloadMusic model = new DownloadMusic(_id, _unique, _title, _email, _path, _progress, _status);
				list = model;
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return list;
	}

	public int countScopeNotes() {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String query = "SELECT count(*) FROM " + scopeWeightsTable + " WHERE identifier = ? AND deleted=0 AND note is not null AND note <> ''";
		int count = 0;
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			int rowCount = cursor.getCount();
			cursor.moveToFirst();
			if (rowCount > 0) {
				count = cursor.getInt(0);
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return count;
	}

	public boolean deletePlaylistItem(String _id) {
		int deleted = 0;
		try {
			deleted = database.delete(playlistTable, "fileName = ?", new String[] { _id });
		} catch (final Exception ex) {
			logError(ex);
			return false;
		}
		// False both on error and when no playlist row matched the file name.
		return ((deleted > 0) ? true : false);
	}

	/**
	 * Upserts one water row per date for the current identifier; values arriving here are marked
	 * synced=1, and updated rows are also cleared of updated and deleted flags.
	 */
	public void saveWaterLogs(List list) {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		for (int i = 0; i < list.size(); i++) {
			S_water family = (S_water) list.get(i);

			boolean exist = false;
			String query = "SELECT * FROM " + waterLogTable + " WHERE date = ? AND identifier = ?";
			try {
				Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(family.getDate()), String.valueOf(identifier) });
				int count = cursor.getCount();
				cursor.moveToFirst();
				if (count > 0) {
					exist = true;
				}

				if (exist) {
					// Volume is concatenated into the SQL text, and getWeight supplies the volume
					// value.
					String query2 = "UPDATE " + waterLogTable + " SET volume = " + family.getWeight() + ", synced=1,updated=0,deleted=0 WHERE date = ? AND identifier = ?";
					try {
						Cursor cursor2 = database.rawQuery(query2, new String[] { String.valueOf(family.getDate()), String.valueOf(identifier) });
						cursor2.moveToFirst();
						cursor2.close();
					} catch (final Exception ex) {
						logError(ex);
					}
				} else {
					ContentValues cin = new ContentValues();
					cin.put("date", family.getDate());
					cin.put("volume", family.getWeight());
					cin.put("synced", 1);
					cin.put("identifier", identifier);
					try {
						database.insert(waterLogTable, null, cin);
					} catch (final Exception ex) {
						logError(ex);
					}
				}
				cursor.close();
			} catch (final Exception ex) {
				logError(ex);
			}
		}
	}

	/**
	 * Plain insert per item, with no existence check, so calling this twice with the same list
	 * stores duplicates unless a table constraint rejects them.
	 */
	public void saveFoodLogs(List items) {
		for (int i = 0; i < items.size(); i++) {
			C_food item = (C_food) items.get(i);
			ContentValues cin = new ContentValues();
			cin.put("foodId", item.getFoodId());
			cin.put("mealId", item.getMealId());
			cin.put("unit", item.getUnit());
			cin.put("quantity", item.getQuantity());
			cin.put("calorie", item.getCalorie());
			cin.put("protein", item.getProtein());
			cin.put("carb", item.getCarb());
			cin.put("fiber", item.getFiber());
			cin.put("fat", item.getFat());
			cin.put("sugar", item.getSugar());
			cin.put("salt", item.getSalt());
			cin.put("acidTerans", item.getAcidTerans());
			cin.put("isPersonal", item.getIsPersonal());
			cin.put("logDate", item.getLogDate());
			cin.put("useDate", item.getUseDate());
			cin.put("synced", item.getSynced());
			cin.put("updated", item.getUpdated());
			cin.put("deleted", item.getDeleted());
			cin.put("identifier", item.getIdentifier());
			cin.put("type", item.getType());
			cin.put("detail", item.getDetail());

			try {
				database.insert(loggerFoodTable, null, cin);
			} catch (final Exception ex) {
				logError(ex);
			}
		}
	}

	/**
	 * Same lookup as getWeightImageByDate but skips rows whose image is null or empty.
	 */
	public WeightImage getWeightImageWithPhotoByDate(String date) {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String query = "SELECT date,image FROM " + scopeWeightsTable + " WHERE date <= ? AND image is not null AND image <> '' AND deleted=0 AND identifier = ? order by date desc LIMIT 1";
		WeightImage list = new WeightImage("", "");
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(date), String.valueOf(identifier) });
			int count = cursor.getCount();
			cursor.moveToFirst();
			if (count > 0) {
				WeightImage item = new WeightImage(cursor.getString(1), cursor.getString(0));
				list = item;
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return list;
	}

	/**
	 * When no row exists, the defaults 2.0, 1 and 0.25 are stored and returned, so the first call
	 * writes to the table; returns null if the query throws.
	 */
	public GoalWater getGoalWater() {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String query = "SELECT * FROM " + goalWaterTable + " WHERE identifier = ?";
		GoalWater model = null;
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				model = new GoalWater(cursor.getFloat(0), cursor.getInt(1), cursor.getFloat(2));
			} else {
				model = new GoalWater(2.0f, 1, 0.25f);
				saveGoalWater(model);
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return model;
	}

	/**
	 * Returns every goal-water row for this identifier that has never been synced; empty list on
	 * error.
	 */
	public List getUnsyncedGoalWater() {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		List list = new ArrayList();
		try {
			String query = "SELECT * FROM " + goalWaterTable + " WHERE synced=0 AND identifier = ?";
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			while (cursor.moveToNext()) {
				GoalWater item = new GoalWater(cursor.getFloat(0), cursor.getInt(1), cursor.getFloat(2));
				list.add(item);
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return list;
	}

	// Returns the latest burn date of the training log and resets its calorie value to zero
	public String getExerciseBurnDate(FoodExItemReport family) {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String dateNow = "";
		String query = "SELECT burnDate FROM " + trainingLogTable + " WHERE saveId=" + family.getFoodExId() + " AND deleted=0 AND identifier = ? ORDER BY burnDate desc LIMIT 1";
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				dateNow = cursor.getString(0);

				String query2 = "SELECT synced FROM " + trainingLogTable + " WHERE saveId=" + family.getFoodExId() + " AND identifier = ?";
				try {
					Cursor cursor2 = database.rawQuery(query2, new String[] { String.valueOf(identifier) });
					if (cursor2.getCount() > 0) {
						cursor2.moveToFirst();
						int synced = cursor2.getInt(0);
						String query3 = "UPDATE " + trainingLogTable + " SET calorie=0";
						// A row already sent to the server is flagged updated=1 so the change is
						// pushed; an unsynced row needs no such flag.
						if (synced != 0) {
							query3 = query3 + " ,updated=1,deleted=0";
						} else {
							query3 = query3 + " ,updated=0,deleted=0";
						}
						query3 += " WHERE saveId=" + family.getFoodExId() + " AND identifier = ?";
						try {
							Cursor cursor3 = database.rawQuery(query3, new String[] { String.valueOf(identifier) });
							cursor3.moveToFirst();
							cursor3.close();
						} catch (final Exception ex) {
							logError(ex);
						}
					}
					cursor2.close();
				} catch (final Exception ex) {
					logError(ex);
				}
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return dateNow;
	}

	public List getUpdatedWater() {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		List list = new ArrayList();
		try {
			String query = "SELECT * FROM " + waterLogTable + " WHERE synced=1 AND updated=1 AND identifier = ?";
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			while (cursor.moveToNext()) {
				// Volume comes from column 1 and date from column 0, passed to the constructor in
				// that order.
				S_water item = new S_water(cursor.getFloat(1), cursor.getString(0));
				list.add(item);
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return list;
	}

	/**
	 * Inserts every personal food as a new row; duplicates are handled only by table constraints.
	 */
	public void saveMyFoods(List items) {
		for (int i = 0; i < items.size(); i++) {
			C_foodMe food = (C_foodMe) items.get(i);
			ContentValues cin = new ContentValues();

			cin.put("foodName", food.getFoodName());
			cin.put("foodCatId", food.getFoodCatId());
			cin.put("secUnitId", food.getSecUnitId());
			cin.put("secUnitVal", food.getUnitVal());
			cin.put("calorie", food.getCalorie());
			cin.put("protein", food.getProtein());
			cin.put("carb", food.getCarb());
			cin.put("fat", food.getFat());
			cin.put("fiber", food.getFiber());
			cin.put("sugar", food.getSugar());
			cin.put("salt", food.getSalt());
			cin.put("acidTerans", food.getAcidTerans());
			cin.put("addDate", food.getAddDate());
			cin.put("synced", food.getSynced());
			cin.put("updated", food.getUpdated());
			cin.put("deleted", food.getDeleted());
			cin.put("identifier", food.getIdentifier());

			try {
				database.insert(foodsMeTable, null, cin);
			} catch (final Exception ex) {
				logError(ex);
			}
		}
	}

	/**
	 * Un-favorites an exercise. Synced rows are kept and flagged so the server learns of it:
	 * deleted when unmarked, updated when still marked. Unsynced, unmarked rows are simply
	 * removed.
	 */
	public void toggleExerciseFavorite(int foodId) {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		// foodId is an int concatenated into the query, so the only bound parameter is the
		// identifier.
		String query = "SELECT marked,synced FROM " + exercisesFavTable + " WHERE exerciseId =" + foodId + " AND identifier = ?";
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			int count = cursor.getCount();
			cursor.moveToFirst();
			if (count > 0) {
				int marked = cursor.getInt(0);
				int synced = cursor.getInt(1);
				String query2 = "";
				if (synced != 0) {
					query2 = "UPDATE " + exercisesFavTable + " SET faved =0";
					if (marked == 0) {
						query2 = query2 + ",deleted=1,updated=0";
					} else {
						query2 = query2 + ",updated=1,deleted=0";
					}
					query2 += " WHERE exerciseId =" + foodId + " AND identifier = ?";
				} else {
					if (marked == 0) {
						query2 = "DELETE FROM " + exercisesFavTable + " WHERE exerciseId =" + foodId + " AND identifier = ?";
					} else {
						query2 = "UPDATE " + exercisesFavTable + " SET faved =0,deleted=0,updated=0 WHERE exerciseId =" + foodId + " AND identifier = ?";
					}
				}
				try {
					Cursor cursor2 = database.rawQuery(query2, new String[] { String.valueOf(identifier) });
					cursor2.moveToFirst();
					cursor2.close();
				} catch (final Exception ex) {
					logError(ex);

				}
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
	}

	/**
	 * Month from Calendar is zero-based, hence +1; e.g. 5 March 2024 gives "2024-03-05". Locale.US
	 * keeps the digits ASCII whatever the device locale.
	 */
	public String formatDate(Calendar calendar) {
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH) + 1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);

		return year + "-" + String.format(Locale.US, "%02d", month) + "-" + String.format(Locale.US, "%02d", day);
	}

	/**
	 * When no row exists, the split 55/15/30 (sums to 100) is stored and returned; returns null if
	 * the query throws.
	 */
	public Macros getMacros() {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String query = "SELECT * FROM " + macrosTable + " WHERE identifier = ?";
		Macros model = null;
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				model = new Macros(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2));
			} else {
				model = new Macros(55, 15, 30);
				saveMacros(model);
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return model;
	}

	/**
	 * Clears pending sync state for all goal-water rows of the current identifier at once.
	 */
	public void markGoalWaterSynced() {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String query = "UPDATE " + goalWaterTable + " SET synced=1,updated=0 WHERE identifier = ?";
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			cursor.moveToFirst();
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
	}

	/**
	 * Returns the latest burn date for the log entry, or an empty string when none is live. Synced
	 * rows are soft-deleted so the deletion can be sent to the server; unsynced ones are removed
	 * outright.
	 */
	public String deleteExerciseLog(FoodExItemReport family) {
		String identifier = AppPrefs.peekInstance().getIdentifier();
		String dateNow = "";
		String query = "SELECT burnDate FROM " + trainingLogTable + " WHERE saveId=" + family.getFoodExId() + " AND deleted=0 AND identifier = ? ORDER BY burnDate desc LIMIT 1";
		try {
			Cursor cursor = database.rawQuery(query, new String[] { String.valueOf(identifier) });
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				dateNow = cursor.getString(0);

				String query2 = "SELECT synced FROM " + trainingLogTable + " WHERE saveId=" + family.getFoodExId() + " AND identifier = ?";
				try {
					Cursor cursor2 = database.rawQuery(query2, new String[] { String.valueOf(identifier) });
					if (cursor2.getCount() > 0) {
						cursor2.moveToFirst();
						int synced = cursor2.getInt(0);
						String query3 = "";
						// The synced flag is taken from the first matching row only and applied to
						// all rows with this saveId.
						if (synced != 0) {
							query3 = "UPDATE " + trainingLogTable + " SET deleted=1,updated=0";
							query3 += " WHERE saveId=" + family.getFoodExId() + " AND identifier = ?";
							try {
								Cursor cursor3 = database.rawQuery(query3, new String[] { String.valueOf(identifier) });
								cursor3.moveToFirst();
								cursor3.close();
							} catch (final Exception ex) {
								logError(ex);
							}
						} else {
							query3 = "DELETE FROM " + trainingLogTable + " WHERE saveId=" + family.getFoodExId() + " AND identifier = ?";
							try {
								Cursor cursor3 = database.rawQuery(query3, new String[] { String.valueOf(identifier) });
								cursor3.moveToFirst();
								cursor3.close();
							} catch (final Exception ex) {
								logError(ex);
							}
						}
					}
					cursor2.close();
				} catch (final Exception ex) {
					logError(ex);
				}
			}
			cursor.close();
		} catch (final Exception ex) {
			logError(ex);
		}
		return dateNow;
	}
}
