package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import app.prefs.AppPrefs;
import timber.log.Timber;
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
import ir.rensazo.gymShowAthlete.Model.C_goalWater;
import ir.rensazo.gymShowAthlete.Model.C_gymshowTv;
import ir.rensazo.gymShowAthlete.Model.C_health;
import ir.rensazo.gymShowAthlete.Model.CalorieReportItem;
import ir.rensazo.gymShowAthlete.Model.CoachMovementSql;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.MusicCat;
import ir.rensazo.gymShowAthlete.Model.S_weight;
import java.text.ParseException;
import app.prefs.AppConfig;
import ir.rensazo.gymShowAthlete.Model.AlarmOld;
import ir.rensazo.gymShowAthlete.Model.C_completedTv;
import ir.rensazo.gymShowAthlete.Model.C_macros;
import ir.rensazo.gymShowAthlete.Model.C_nutrition;
import ir.rensazo.gymShowAthlete.Model.C_scope;
import ir.rensazo.gymShowAthlete.Model.NotifString;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;
import ir.rensazo.gymShowAthlete.Model.Quote;
import ir.rensazo.gymShowAthlete.Model.S_gymshowTv;
import java.util.Random;
import ir.rensazo.gymShowAthlete.Model.C_training;
import ir.rensazo.gymShowAthlete.Model.C_water;
import ir.rensazo.gymShowAthlete.Model.C_weight;
import ir.rensazo.gymShowAthlete.Model.MovementIntro;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.S_health;
import ir.rensazo.gymShowAthlete.Model.S_scope;
import ir.rensazo.gymShowAthlete.Model.SyncInfo;
import ir.rensazo.gymShowAthlete.Model.WeightSave;
import java.text.DateFormat;
import ir.rensazo.gymShowAthlete.R;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.Model.ReminderItem;
import ir.rensazo.gymShowAthlete.Model.C_dayLog;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.Model.LogFoodReport;
import ir.rensazo.gymShowAthlete.Model.RecordIntro;
import ir.rensazo.gymShowAthlete.Model.S_feFav;
import ir.rensazo.gymShowAthlete.Model.StreakWeek;
import ir.rensazo.gymShowAthlete.Model.DefProg;
import ir.rensazo.gymShowAthlete.Model.FoodExCat;
import ir.rensazo.gymShowAthlete.Model.MarkVideo;
import ir.rensazo.gymShowAthlete.Model.S_exercise;
import ir.rensazo.gymShowAthlete.Model.S_training;
import ir.rensazo.gymShowAthlete.Model.Streak;
import ir.rensazo.gymShowAthlete.Model.StreakResult;
import java.util.Collections;
import java.util.Comparator;
import ir.rensazo.gymShowAthlete.Model.C_exercise;
import ir.rensazo.gymShowAthlete.Model.DoneTv;
import ir.rensazo.gymShowAthlete.Model.ExerciseDetail;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.ExerciseLog;
import ir.rensazo.gymShowAthlete.Model.Field;
import ir.rensazo.gymShowAthlete.Model.FieldOff;
import ir.rensazo.gymShowAthlete.Model.Music2;
import ir.rensazo.gymShowAthlete.Model.NutritionCopy;
import ir.rensazo.gymShowAthlete.Model.S_nutrition;
import java.util.Arrays;
import ir.rensazo.gymShowAthlete.Model.FoodCat;
import ir.rensazo.gymShowAthlete.Model.MoveCat;
import ir.rensazo.gymShowAthlete.Model.FoodDetail2;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql2;
import ir.rensazo.gymShowAthlete.Model.FoodMeDetail;
import ir.rensazo.gymShowAthlete.Model.GymshowtvLog;
import ir.rensazo.gymShowAthlete.Model.NutritionIntro;
import ir.rensazo.gymShowAthlete.Model.S_foodMe;
import ir.rensazo.gymShowAthlete.Model.AllField;
import ir.rensazo.gymShowAthlete.Model.FoodUnit;
import ir.rensazo.gymShowAthlete.Model.ProgramSave2;
import ir.rensazo.gymShowAthlete.Model.S_completedTv;
import ir.rensazo.gymShowAthlete.Model.TrainingCopy;
import ir.rensazo.gymShowAthlete.Model.ProgramArchive;
import ir.rensazo.gymShowAthlete.Model.ProgramIntro;
import ir.rensazo.gymShowAthlete.Model.S_food;
import ir.rensazo.gymShowAthlete.Model.TrainingLog;
import android.util.Log;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import java.util.HashMap;
import ir.rensazo.gymShowAthlete.Model.Day;
import ir.rensazo.gymShowAthlete.Model.FieldData;
import ir.rensazo.gymShowAthlete.Model.S_dayLog;
import ir.rensazo.gymShowAthlete.Model.Weight;
import ir.rensazo.gymShowAthlete.Model.MoveCalorie;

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
				Timber.tag("query").d(query2);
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
			Timber.tag("removeFromDownloadsList").d(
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

    /**
     * Returns a random title and quote for the reminder, or null when nothing matches or the query
     * fails.
     */
    public NotifString pickQuote(int reminderId,int type){
        String query;

        if(reminderId==1){
            // For reminder 1, types 1 to 6 each have their own quotes, and any larger type falls
            // back to the type 0 set. A type of 7 queries type=0; a type of 3 queries type=3.
            // Negative types are not redirected and are queried as given.
            if(type<=6){
                query="SELECT title,quotes FROM "+remindersQuotesTable+" WHERE " +
                        "reminderId ="+reminderId+" AND type="+type;
            }else {
                query="SELECT title,quotes FROM "+remindersQuotesTable+" WHERE " +
                        "reminderId ="+reminderId+" AND type="+0;
            }
            
        }else {
            query="SELECT title,quotes FROM "+remindersQuotesTable+" WHERE " +
                    "reminderId ="+reminderId;
        }
        Timber.tag("query123").d(query);

        List tempList=new ArrayList();
        NotifString notifString=null;
        try {
            Cursor cursor=database.rawQuery(query,null);
            while (cursor.moveToNext()){
                String title=cursor.getString(0);
                String quote=cursor.getString(1);

                notifString=new NotifString(title,quote);
                tempList.add(notifString);
            }

            cursor.close();
        }catch (Exception e){
           logError(e);
        }
        if(!tempList.isEmpty()){
            // Picks one matching row uniformly at random. With three quotes, nextInt(3) yields 0,
            // 1 or 2, each about a third of the time. An empty result or a failed query returns
            // null, so callers must handle null.
            int index=new Random().nextInt(tempList.size());
            return (NotifString)tempList.get(index);
        }else {
            return null;
        }

    }
    
    public List getUnsyncedGymshowLogs(){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		S_gymshowTv s_gymshowTv;
		List tempList=new ArrayList();
		try {
			Cursor cursor=database.rawQuery("SELECT * FROM "+gymShowTvLoggerTable+" WHERE " +
					"synced=0 AND identifier=?",new String[]{String.valueOf(identifier)});
			while (cursor.moveToNext()){
				// Columns are read by position, starting at 1, because column 0 is not used here.
				// A schema change that shifts columns silently reorders these fields.
				int videoId=cursor.getInt(1);
				String videoName=cursor.getString(2);
				int duration=cursor.getInt(3);
				int duration_max=cursor.getInt(4);
				float calorie=cursor.getFloat(5);
				float calorie_max=cursor.getFloat(6);
				String logDate=cursor.getString(7);
				String addDate=cursor.getString(8);
				
				s_gymshowTv=new S_gymshowTv(videoId, videoName, duration, duration_max, 
						calorie, calorie_max, logDate, addDate);
				tempList.add(s_gymshowTv);
			}

			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}
    
    public void clearPlaylist(){
		String query;
		query="DELETE FROM "+playlistTable;
		try {
			Cursor cursor=database.rawQuery(query,null);
			// rawQuery only compiles the statement; the DELETE runs when the cursor is first
			// stepped, so this moveToFirst is what empties the table. Closing without stepping
			// would leave every row in place.
			cursor.moveToFirst();
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
	}

    /**
     * Merges a list of weights into scope_weights for the current identifier. Each item is handled
     * on its own, so one failing item does not stop the rest.
     */
    public void saveWeights(List weightList){
		S_weight s_weight;
		String identifier=AppPrefs.peekInstance().getIdentifier();
		for (int i=0;i<weightList.size();i++){
			s_weight=(S_weight)weightList.get(i);
			try {
				Cursor cursor=database.rawQuery("SELECT * FROM "+scopeWeightsTable+" WHERE" +
						" date=? AND identifier=?",new String[]{String.valueOf(s_weight.getDate()),
						String.valueOf(identifier)});
				int count=cursor.getCount();
				cursor.moveToFirst();

				// One weight row per date and identifier: an existing date is overwritten instead
				// of duplicated. Both branches store the row as synced, since this data comes from
				// the server copy.
				if(count>0){
					String query="UPDATE "+scopeWeightsTable+
							" SET weight = "+s_weight.getWeight()+", image = ?, note = ?" +
							", synced=1,updated=0,deleted=0 WHERE date=?" +
							" AND identifier=?";
					try {
						Cursor cursor2=database.rawQuery(query,new String[]{String.valueOf(s_weight.getImage()),
								String.valueOf(s_weight.getNote()),String.valueOf(s_weight.getDate()),
								String.valueOf(identifier)});
						// The UPDATE takes effect only once the cursor is stepped; moveToFirst
						// here is what writes the new weight, image and note.
						cursor2.moveToFirst();
						cursor2.close();
					}catch (Exception e){
						logError(e);
					}
				}else {
					ContentValues cv=new ContentValues();
					cv.put("weight",s_weight.getWeight());
					cv.put("date",s_weight.getDate());
					cv.put("synced",1);
					cv.put("identifier",identifier);
					// The server sends the text "null" for a missing image or note, and on insert
					// those columns are then left unset. The update branch above writes the value
					// as it stands, so an existing row can end up holding the text "null".
					// getImage() or getNote() returning null would throw here, and the row would
					// be skipped through the outer catch.
					if(!s_weight.getImage().equals("null")){
						cv.put("image", s_weight.getImage());
					}
					if(!s_weight.getNote().equals("null")){
						cv.put("note", s_weight.getNote());
					}
					try {
						database.insert(scopeWeightsTable,null,cv);
					}catch (Exception e){
						logError(e);
					}
				}
				cursor.close();
			}catch (Exception e){
				logError(e);
			}
		}
    }

    public void updateSyncDate(String syncDate){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		String query="SELECT * FROM "+syncInfoTable+" WHERE" +
				" identifier=?";
		try {
			Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(identifier)});
			// sync_info keeps one row per identifier: it is updated when present and inserted
			// otherwise.
			if(cursor.getCount()>0){
				String query2="UPDATE "+syncInfoTable+" SET syncDate = ? WHERE" +
						" identifier=?";
				try {
					Cursor cursor2=database.rawQuery(query2,new String[]{String.valueOf(syncDate),
							String.valueOf(identifier)});
					cursor2.moveToFirst();
					cursor2.close();
				}catch (Exception e){
					logError(e);
				}
			}else {
				ContentValues cv=new ContentValues();
				cv.put("identifier",identifier);
				cv.put("syncDate",syncDate);
				try {
					database.insert(syncInfoTable,null,cv);
				}catch (Exception e){
					logError(e);
				}
			}
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
    }
    
    public void insertMacros(List macrosList){
        C_macros macros;
        // Rows are inserted as given, with no check for an existing row, so calling this twice
        // duplicates the macros.
        for (int i=0;i<macrosList.size();i++){
            macros=(C_macros)macrosList.get(i);
            ContentValues cv=new ContentValues();
            cv.put("carb",macros.getCarb());
            cv.put("protein",macros.getProtein());
            cv.put("fat",macros.getFat());
            cv.put("synced",macros.getSynced());
            cv.put("updated",macros.getUpdated());
            cv.put("identifier",macros.getIdentifier());

            try {
                database.insert(macrosTable,null,cv);
            }catch (Exception e){
                logError(e);
            }
        }
    }

    /**
     * Returns true when the food was deleted or marked deleted, and false when it is still logged
     * or a query failed.
     */
    public boolean removePersonalFood(int foodId){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		try {
			String query="SELECT * FROM "+loggerFoodTable+" WHERE" +
					" foodId="+foodId+" AND isPersonal=1" +
					" AND deleted=0" +
					" AND identifier=?";
			Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(identifier)});
			int count=cursor.getCount();
			cursor.moveToFirst();
			cursor.close();

			// A personal food still referenced by a live log entry is refused, and the method
			// returns false without touching foods_me.
			if(count>0){
				return false;
			}else {
				int synced=0;
				Cursor cursor1=database.rawQuery("SELECT synced FROM "+foodsMeTable+
						" WHERE foodId="+foodId+" AND identifier=?",new String[]{String.valueOf(identifier)});
				int count1=cursor1.getCount();
				cursor1.moveToFirst();
				if(count1>0){
					synced=cursor1.getInt(0);
				}
				cursor1.close();

				// A row that was never synced exists only on this device, so it is removed
				// outright. A synced row is kept and marked deleted=1 so the deletion can still be
				// reported, and updated resets to 0. A foodId with no row leaves synced at 0, so
				// the DELETE runs and matches nothing.
				if(synced==0){
					String query1="DELETE FROM "+foodsMeTable+" WHERE foodId="+foodId+" AND identifier=?";
					try {
						Cursor cursor2=database.rawQuery(query1,new String[]{String.valueOf(identifier)});
						cursor2.moveToFirst();
						cursor2.close();
					}catch (Exception e){
						logError(e);
					}
				}else {
					String query1="UPDATE "+foodsMeTable+" SET deleted=1,updated=0 WHERE foodId="+foodId+" AND identifier=?";
					try {
						Cursor cursor2=database.rawQuery(query1,new String[]{String.valueOf(identifier)});
						cursor2.moveToFirst();
						cursor2.close();
					}catch (Exception e){
						logError(e);
					}
				}

				return true;
			}

		}catch (Exception e){
			logError(e);
		}
		return false;
	}

	/*****************************************************************************************************
	 * detectCollation tries to use the localized collation, but if unsuccessful, falls back to NOCASE
	 *****************************************************************************************************/
	public void detectCollation() {
		// NOCASE is set first so the clause is always valid. It is replaced only if the probe
		// query with LOCALIZED compiles without a SQLiteException.
		AppConfig.collateClause = "COLLATE NOCASE";
		try {
			// This query will return "test" with any collation. If the localized collation is not valid, throws a SQLiteException.
			Cursor cursor = database.rawQuery("SELECT 'test' ORDER BY 'a' COLLATE LOCALIZED LIMIT 1", null);
			cursor.close();
			AppConfig.collateClause = "COLLATE LOCALIZED";
		} catch(SQLiteException e) {
		}
	}
	
	public List getAllNutrition(){
		C_nutrition c_nutrition;
		List tempList=new ArrayList();
		try {
			String query="SELECT * FROM "+loggerNutritionTable;
			Cursor cursor=database.rawQuery(query,null);
			while (cursor.moveToNext()){
				int requestId=cursor.getInt(1);
				int nutritionId=cursor.getInt(2);
				int mealId=cursor.getInt(3);
				int foodId=cursor.getInt(4);
				String foodName=cursor.getString(5);
				float quantity=cursor.getFloat(6);
				String unitName=cursor.getString(7);
				float calorie=cursor.getFloat(8);
				float protein=cursor.getFloat(9);
				float carb=cursor.getFloat(10);
				float fiber=cursor.getFloat(11);
				float fat=cursor.getFloat(12);
				String logDate=cursor.getString(13);
				String useDate=cursor.getString(14);
				int synced=cursor.getInt(15);
				int updated=cursor.getInt(16);
				int deleted=cursor.getInt(17);
				String identifier=cursor.getString(18);
				
				c_nutrition=new C_nutrition(requestId, nutritionId, mealId, foodId, foodName, 
						quantity, unitName, calorie, protein, carb, fiber, fat, logDate,useDate,synced,updated,deleted,identifier);
				tempList.add(c_nutrition);
			}

			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}
	
	/**
	 * Order matters here. Soft-deleted rows are purged first, then everything left is marked
	 * synced. Reversing the steps would not change which rows are purged, but the purge must
	 * succeed before the update runs, since both sit in the same outer try.
	 */
	public void cleanGymshowLogs(){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		String query="DELETE FROM "+gymShowTvLoggerTable+" WHERE deleted=1 AND identifier=?";
		try {
			Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(identifier)});
			cursor.moveToFirst();
			cursor.close();
			
			String query2="UPDATE "+gymShowTvLoggerTable+" SET synced=1,updated=0 WHERE identifier=?";
			try {
				Cursor cursor2=database.rawQuery(query2,new String[]{String.valueOf(identifier)});
				cursor2.moveToFirst();
				cursor2.close();
			}catch (Exception e){
				logError(e);
			}
		}catch (Exception e){
			logError(e);
		}
	}

	/**
	 * Removes or soft-deletes the weight logged on the given date, but only while at least one
	 * other live weight remains.
	 */
	public boolean deleteWeight(String date){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		String query="SELECT count(*) FROM "+scopeWeightsTable+
				" WHERE deleted=0 AND identifier=?";
		try {
			Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(identifier)});
			cursor.moveToFirst();
			int countNum= cursor.getInt(0);
			cursor.close();
			// The last remaining weight for this identifier is never removed. With one live row,
			// countNum is 1 and the method returns false.
			if(countNum>1){
				String query1="SELECT synced FROM "+scopeWeightsTable+" WHERE date" +
						" = ? AND identifier=?";
				try {
					Cursor cursor1=database.rawQuery(query1,new String[]{String.valueOf(date),
							String.valueOf(identifier)});
					if(cursor1.getCount()>0){
						cursor1.moveToFirst();
						int synced=cursor1.getInt(0);

						String query2;
						// Same rule as for personal foods: an unsynced weight is deleted, while a
						// synced one is flagged deleted=1 for a later sync pass.
						if(synced==0){
							query2="DELETE FROM "+scopeWeightsTable+" WHERE date" +
									" = ? AND identifier=?";
						}else {
							query2="UPDATE "+scopeWeightsTable+" SET deleted=1,updated=0" +
									" WHERE date = ? AND identifier=?";
						}

						try {
							Cursor cursor2=database.rawQuery(query2,new String[]{String.valueOf(date),
									String.valueOf(identifier)});
							cursor2.moveToFirst();
							cursor2.close();
						}catch (Exception e){
							logError(e);
						}
					}
					cursor1.close();
				}catch (Exception e){
					logError(e);
				}
				// Returns true once more than one live weight exists, even when no row matched the
				// date or the inner delete failed.
				return true;
			}
		}catch (Exception e){
			logError(e);
		}
		return false;
	}
	
	public List getUpdatedWeights(){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		S_weight s_weight;
		List tempList=new ArrayList(); 
		try {
			Cursor cursor=database.rawQuery("SELECT * FROM "+scopeWeightsTable+" WHERE" +
					" synced=1 AND updated=1 AND identifier=?",
					new String[]{String.valueOf(identifier)});
			while (cursor.moveToNext()){
				// Columns 3 to 6 are skipped, and image and note come from positions 7 and 8.
				float weight=cursor.getFloat(1);
				String date=cursor.getString(2);
				String image=cursor.getString(7);
				String note=cursor.getString(8);
				
				s_weight=new S_weight(weight, date, image, note);
				tempList.add(s_weight);
			}

			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}
	
	/**
	 * Plain insert that copies every field, including the sync flags, and performs no
	 * deduplication.
	 */
	public void insertNutrition(List nutritionList){
		C_nutrition c_nutrition;
		for (int i=0;i<nutritionList.size();i++){
			c_nutrition=(C_nutrition)nutritionList.get(i);
			ContentValues cv=new ContentValues();
			cv.put("requestId",c_nutrition.getRequestId());
			cv.put("nutritionId",c_nutrition.getNutritionId());
			cv.put("mealId",c_nutrition.getMealId());
			cv.put("foodId",c_nutrition.getFoodId());
			cv.put("foodName",c_nutrition.getFoodName());
			cv.put("quantity",c_nutrition.getQuantity());
			cv.put("unitName",c_nutrition.getUnitName());
			cv.put("calorie",c_nutrition.getCalorie());
			cv.put("protein",c_nutrition.getProtein());
			cv.put("carb",c_nutrition.getCarb());
			cv.put("fiber",c_nutrition.getFiber());
			cv.put("fat",c_nutrition.getFat());
			cv.put("logDate",c_nutrition.getLogDate());
			cv.put("useDate",c_nutrition.getUseDate());
			cv.put("synced",c_nutrition.getSynced());
			cv.put("updated",c_nutrition.getUpdated());
			cv.put("deleted",c_nutrition.getDeleted());
			cv.put("identifier",c_nutrition.getIdentifier());

			try {
				database.insert(loggerNutritionTable,null,cv);
			}catch (Exception e){
				logError(e);
			}
		}
	}
	
	public void deleteNutrition(int nutritionId,int requestId){
		String query;
		query="DELETE FROM "+nutritionTable+" WHERE requestId ="+requestId+" AND nutritionId ="+nutritionId;
		try {
			Cursor cursor=database.rawQuery(query,null);
			cursor.moveToFirst();
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
	}
	
	/**
	 * Counts live completions for one channel and package. A failed query reports 0, which is
	 * indistinguishable from no completions.
	 */
	public int countCompletedTv(String channelId, String packageId){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		String query="SELECT * FROM "+completedGymshowtvTable+" WHERE" +
				" channelId = ?" +
				"  AND packageId = ? AND deleted=0 AND identifier=?";
		try {
			Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(channelId),
					String.valueOf(packageId),String.valueOf(identifier)});
			int count=cursor.getCount();
			cursor.moveToFirst();
			cursor.close();
			return count;
		}catch (Exception e){
			logError(e);
		}
		return 0;
	}
		

	
	public List getAlarms(String requestIdString,String progIdString){
        String query;
        // Both ids are parsed before the try, so a non-numeric string throws NumberFormatException
        // to the caller instead of being logged.
        int requestId=Integer.parseInt(requestIdString);
        int progId=Integer.parseInt(progIdString);
        
        AlarmOld alarm;
        List tempList=new ArrayList();
        try {
            // Only alarms of type 2 are returned.
            query="SELECT * FROM "+alarmListTable+" WHERE requestId = "+requestId+" AND progId = "+progId+" AND type = 2 ";
            Cursor cursor=database.rawQuery(query,null);
            while (cursor.moveToNext()){
                int localId=cursor.getInt(1);
                int alarmId=cursor.getInt(2);
                int requestIdIn=cursor.getInt(3);
                int type=cursor.getInt(4);
                int isDaily=cursor.getInt(5);
                int isFixed=cursor.getInt(6);
                int isVibartion=cursor.getInt(7);
                int number=cursor.getInt(8);
                int day=cursor.getInt(9);
                long millis=cursor.getLong(10);
                String timePick=cursor.getString(11);
                String notif=cursor.getString(12);
                int synced=cursor.getInt(13);
                int updated=cursor.getInt(14);
                int deleted=cursor.getInt(15);

                alarm=new AlarmOld(localId, alarmId, requestIdIn, type, isDaily, isFixed,
                		isVibartion, number, day, millis, timePick, notif, synced, updated, deleted);

                tempList.add(alarm);
            }
            cursor.close();
        }catch (Exception e){
            logError(e);
        }
        return tempList;
    }
	
	public List getDeletedGymshowTv(){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		S_gymshowTv s_gymshowTv;
		List tempList=new ArrayList();
		try {
			Cursor cursor=database.rawQuery("SELECT * FROM "+gymShowTvLoggerTable+" WHERE" +
					" synced=1 AND deleted=1 AND identifier=?",new String[]{String.valueOf(identifier)});
			while (cursor.moveToNext()){
				int videoId=cursor.getInt(1);
				String videoName=cursor.getString(2);
				int duration=cursor.getInt(3);
				int duration_max=cursor.getInt(4);
				float calorie=cursor.getFloat(5);
				float calorie_max=cursor.getFloat(6);
				String logDate=cursor.getString(7);
				String addDate=cursor.getString(8);
				
				s_gymshowTv=new S_gymshowTv(videoId, videoName, duration, duration_max, 
						calorie, calorie_max, logDate, addDate);
				tempList.add(s_gymshowTv);
			}
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}

	/**
	 * The table is emptied and then refilled. If the DELETE fails, the outer catch skips the
	 * inserts, so old quotes stay in place. A failed single insert is logged and the loop goes on,
	 * which can leave the set partly filled.
	 */
	public void replaceQuotes(List quotesList){
		String query="DELETE FROM "+remindersQuotesTable;
		try {
			Cursor cursor=database.rawQuery(query,null);
			cursor.moveToFirst();
			cursor.close();

			for (int i=0;i<quotesList.size();i++){
				Quote quote=(Quote) quotesList.get(i);

				ContentValues cv=new ContentValues();
				cv.put("reminderId",quote.getReminderId());
				cv.put("type",quote.getType());
				cv.put("title",quote.getTitle());
				cv.put("quotes",quote.getQuotes());

				try {
					database.insert(remindersQuotesTable,null,cv);
				}catch (Exception e){
					logError(e);
				}
			}
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
	}

	/**
	 * Plain insert with no duplicate check. The sync flags are taken from each item rather than
	 * forced.
	 */
	public void insertScopes(List scopesList){
		C_scope scope;
		for (int i=0;i<scopesList.size();i++){
			scope=(C_scope) scopesList.get(i);

			ContentValues cv=new ContentValues();
			cv.put("age",scope.getAge());
			cv.put("height",scope.getHeight());
			cv.put("activity",scope.getActivity());
			cv.put("initWeight",scope.getInitWeight());
			cv.put("scopeWeight",scope.getScopeWeight());
			cv.put("changeWeight",scope.getChangeWeight());
			cv.put("stepWeight",scope.getStepWeight());
			cv.put("startDate",scope.getStartDate());
			cv.put("achiveDate",scope.getAchiveDate());
			cv.put("dayCalorie",scope.getDayCalorie());
			cv.put("dayProtein",scope.getDayProtein());
			cv.put("dayCarb",scope.getDayCarb());
			cv.put("dayFat",scope.getDayFat());
			cv.put("dayFiber",scope.getDayFiber());
			cv.put("synced",scope.getSynced());
			cv.put("updated",scope.getUpdated());
			cv.put("deleted",scope.getDeleted());
			cv.put("identifier",scope.getIdentifier());

			try {
				database.insert(myScopeTable,null,cv);
			}catch (Exception e){
				logError(e);
			}

		}
	}
	
	public void deleteProgram(int progId,int requestId){
		String query;
		query="DELETE FROM "+programListTable+" WHERE requestId ="+requestId+" AND progId ="+progId;
		try {
			Cursor cursor=database.rawQuery(query,null);
			cursor.moveToFirst();
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
	}

	public List getCompletedTv(){
		C_completedTv c_completedTv;
		List tempList=new ArrayList();
		try {
			String query="SELECT * FROM "+completedGymshowtvTable;
			Cursor cursor=database.rawQuery(query,null);
			while (cursor.moveToNext()){
				String protocolCode=cursor.getString(1);
				String channelId=cursor.getString(2);
				String progId=cursor.getString(3);
				String dayId=cursor.getString(4);
				String logDate=cursor.getString(5);
				String videoId=cursor.getString(6);
				int synced=cursor.getInt(7);
				int updated=cursor.getInt(8);
				int deleted=cursor.getInt(9);
				String identifier=cursor.getString(10);
				
				c_completedTv=new C_completedTv(protocolCode, channelId, progId, dayId, logDate, videoId, synced, updated, deleted,identifier);
				tempList.add(c_completedTv);
			}

			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}

	/**
	 * When several rows match, the last one read wins. No match returns null.
	 */
	public OfflineMovementSql getOfflineMovement(int moveField, int moveId){
            OfflineMovementSql movement=null;
            String query;
            query="SELECT * FROM "+moveItemsOfflineTable+" WHERE moveField"+" = "+moveField+
                    "  AND moveId"+" = "+moveId+" ";
            try {
                Cursor cursor=database.rawQuery(query,null);

                while (cursor.moveToNext()){
                    // Columns 2 to 12 are read by position, so reordering columns in the table
                    // changes what each field receives.
                    movement=new OfflineMovementSql(cursor.getString(2),cursor.getString(3),cursor.getString(4),
                            cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),
                            cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12));
                }
                cursor.close();
            }catch (Exception e){
                logError(e);
            }
            return movement;
    }

	/**
	 * Merges server video logs into logger_gymshowtv for the current identifier, using the same
	 * per-item upsert as saveWeights.
	 */
	public void saveGymshowTv(List gymshowTvList){
		S_gymshowTv s_gymshowTv;
		String identifier=AppPrefs.peekInstance().getIdentifier();
		for (int i=0;i<gymshowTvList.size();i++){
			s_gymshowTv=(S_gymshowTv)gymshowTvList.get(i);
			try {
				Cursor cursor=database.rawQuery("SELECT * FROM "+gymShowTvLoggerTable+" WHERE" +
						" logDate=? AND identifier=?",new String[]{String.valueOf(s_gymshowTv.getLogDate()),
						String.valueOf(identifier)});
				int count=cursor.getCount();
				cursor.moveToFirst();

				// One log row per logDate and identifier: an existing entry is overwritten with
				// the incoming values and flagged synced=1, updated=0, deleted=0; otherwise a new
				// synced row is inserted.
				if(count>0){
					String query="UPDATE "+gymShowTvLoggerTable+
							" SET videoId = "+s_gymshowTv.getVideoId()+", videoName = ?, duration = "+s_gymshowTv.getDuration()+"" +
							", duration_max = "+s_gymshowTv.getDuration_max()+", calorie = "+s_gymshowTv.getCalorie()+", calorie_max = "+s_gymshowTv.getCalorie_max()+"" +
							", addDate = ?, synced=1,updated=0,deleted=0 WHERE logDate=?" +
							" AND identifier=?";
					try {
						Cursor cursor2=database.rawQuery(query,new String[]{String.valueOf(s_gymshowTv.getVideoName()),
								String.valueOf(s_gymshowTv.getAddDate()),String.valueOf(s_gymshowTv.getLogDate()),
								String.valueOf(identifier)});
						cursor2.moveToFirst();
						cursor2.close();
					}catch (Exception e){
						logError(e);
					}
				}else {
					ContentValues cv=new ContentValues();
					cv.put("videoId",s_gymshowTv.getVideoId());
					cv.put("videoName",s_gymshowTv.getVideoName());
					cv.put("duration",s_gymshowTv.getDuration());
					cv.put("duration_max",s_gymshowTv.getDuration_max());
					cv.put("calorie",s_gymshowTv.getCalorie());
					cv.put("calorie_max",s_gymshowTv.getCalorie_max());
					cv.put("logDate",s_gymshowTv.getLogDate());
					cv.put("addDate",s_gymshowTv.getAddDate());
					cv.put("synced",1);
					cv.put("identifier",identifier);
					try {
						database.insert(gymShowTvLoggerTable,null,cv);
					}catch (Exception e){
						logError(e);
					}
				}
				cursor.close();
			}catch (Exception e){
				logError(e);
			}
		}
	}


    /**
     * Returns scope rows for the current identifier whose synced flag is 0. Columns 2 to 15 map by
     * position to the S_scope constructor, so a change in column order of my_scope changes what
     * this returns.
     */
    public List getUnsyncedScopes() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + myScopeTable +
                " WHERE synced=0" + " AND identifier=?";
        List items = new ArrayList<S_scope>();
        try {


            // rawQuery executes lazily; the statement runs when the cursor is first moved.
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

            while (dbCursor.moveToNext()) {
                items.add(new S_scope(dbCursor.getString(2), dbCursor.getString(3), dbCursor.getString(4)
                        , dbCursor.getString(5), dbCursor.getString(6), dbCursor.getString(7), dbCursor.getString(8), dbCursor.getString(9)
                        , dbCursor.getString(10), dbCursor.getString(11), dbCursor.getString(12), dbCursor.getString(13)
                        , dbCursor.getString(14), dbCursor.getString(15)));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }


        return items;
    }
    /**
     * Writes the given weight for the active day. If a row already exists for that day and
     * identifier it is updated, otherwise a new row is inserted.
     */
    public void upsertWeight(float weight) {
        String date = AppPrefs.peekInstance().getActiveDay();
        String identifier = AppPrefs.peekInstance().getIdentifier();


        String query = "SELECT synced FROM " + scopeWeightsTable +
                " WHERE date" + "=?" + " AND identifier=?";

        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{
                    String.valueOf(date), String.valueOf(identifier)});

            int rowCount = dbCursor.getCount();
            dbCursor.moveToFirst();
            // On an existing row the synced flag decides the updated flag: a row that was already
            // synced is marked updated=1, an unsynced one stays updated=0. Both clear deleted, so
            // saving a weight revives a soft-deleted day.
            if (rowCount > 0) {
                int isSynced = dbCursor.getInt(0);
                // The float goes into the SQL text directly; only date and identifier are bound.
                String query2 = "UPDATE " + scopeWeightsTable + " SET weight" +
                        " = " + weight;

                if (isSynced != 0)
                    query2 = query2 + " ,updated=1,deleted=0";
                else
                    query2 = query2 + " ,updated=0,deleted=0";
                query2 = query2 + " WHERE date" + " = ?" + " AND identifier=?";

                try {
                    // rawQuery is used for the UPDATE, and moveToFirst is what makes the statement
                    // execute; dropping that call would leave the row unchanged.
                    Cursor dbCursor2 = database.rawQuery(query2, new String[]{
                            String.valueOf(date), String.valueOf(identifier)});
                    dbCursor2.moveToFirst();
                    dbCursor2.close();
                } catch (Exception ex) {
                    logError(ex);
                }
            } else {
                // A new row sets only weight, date and identifier; synced, updated and deleted
                // take the table defaults.
                ContentValues values = new ContentValues();
                values.put("weight", weight);
                values.put("date", date);
                values.put("identifier", identifier);

                try {
                    database.insert(scopeWeightsTable, null, values);
                } catch (Exception ex) {

                    logError(ex);
                }
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
    /**
     * Inserts each C_training as a new row in logger_training, copying its own sync flags and
     * identifier. Items must all be C_training or the cast throws, which is not caught. A failed
     * insert is logged and the loop carries on with the next item.
     */
    public void insertTrainings(List items) {
        for (int i = 0; i < items.size(); i++) {

            C_training c_training = (C_training) items.get(i);

            ContentValues values = new ContentValues();
            values.put("saveId", c_training.getSaveId());
            values.put("progId", c_training.getProgId());
            values.put("dayId", c_training.getDayId());
            values.put("progName", c_training.getProgName());
            values.put("progPer", c_training.getProgPer());
            values.put("calorie", c_training.getCalorie());
            values.put("logDate", c_training.getLogDate());
            values.put("burnDate", c_training.getBurnDate());

            values.put("synced", c_training.getSynced());
            values.put("updated", c_training.getUpdated());
            values.put("deleted", c_training.getDeleted());
            values.put("identifier", c_training.getIdentifier());

            try {
                database.insert(trainingLogTable, null, values);
            } catch (Exception ex) {

                logError(ex);
            }
        }
    }
    /**
     * The id is an int concatenated into the SQL, so no quoting is involved.
     */
    public void deleteReminder(int id) {
        String query = "DELETE FROM " + alarmsTable + " WHERE reminderId =" + id;
        try {
            // The DELETE only runs once the cursor is moved, hence moveToFirst before close.
            Cursor dbCursor = database.rawQuery(query, null);
            dbCursor.moveToFirst();
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
    /**
     * Reads the smallest versionId from db_version. Returns 0 when the table does not exist, is
     * empty, or the read fails, so 0 stands for "no version recorded".
     */
    public int getDbVersion() {
        int version = 0;
        try {
            // sqlite_master is checked first so a missing table gives 0 rather than an error.
            String checkQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + dbVersionTable + "'";

            Cursor tableCursor = database.rawQuery(checkQuery, null);
            int tableCount = tableCursor.getCount();
            tableCursor.close();
            if (tableCount > 0) {
                try {
                    String query = "SELECT versionId" + " FROM " + dbVersionTable + " order by " +
                            "versionId" + " asc LIMIT 1";

                    Cursor dbCursor = database.rawQuery(query, null);

                    int rowCount = dbCursor.getCount();

                    dbCursor.moveToFirst();
                    if (rowCount > 0)
                        version = dbCursor.getInt(0);

                    dbCursor.close();

                    return version;
                } catch (Exception ex) {

                    logError(ex);
                    return 0;
                }
            }
            else
                return version;


        } catch (Exception ex) {
            logError(ex);
        }
        return version;
    }

    /**
     * Lists offline movements, filtered with LIKE on the English name when locale is "1" and on
     * moveName otherwise. An empty search text gives all rows with no WHERE clause. A null name
     * throws before the try, so it is not caught.
     */
    public List searchMovements(String locale, String name, int selectedMuscle) {
        String query = "SELECT * FROM " + moveItemsOfflineTable;
        // zero-width non-joiners in the search text are matched as spaces
        String query2 = name.replace("\u200c", " ");
        String[] args = null;
        if (!query2.equals("")) {
            // The text is bound as "%text%", so it matches anywhere in the name; a search of "ab"
            // matches "xaby". Any % or _ typed by the user acts as a wildcard.
            args = new String[]{"%" + query2 + "%"};

            if (locale.equals("1"))
                query = query + " WHERE moveNameEn" + " LIKE ?";
            else
                query = query + " WHERE moveName" + " LIKE ?";

        }
        List items = new ArrayList<MovementIntro>();
        try {

            Cursor dbCursor = database.rawQuery(query, args);
            while (dbCursor.moveToNext()) {
                items.add(new MovementIntro(dbCursor.getString(2), dbCursor.getString(3)
                        , dbCursor.getString(4), dbCursor.getString(5)));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }


        return items;
    }
    /**
     * Returns logger_gymshowtv rows that were synced before and have since been updated, for the
     * current identifier.
     */
    public List getUnsyncedGymShowTv() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + gymShowTvLoggerTable +
                " WHERE synced=1" + " AND updated=1" + " AND identifier=?";
        List items = new ArrayList<S_gymshowTv>();
        try {


            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

            while (dbCursor.moveToNext()) {
                items.add(new S_gymshowTv(dbCursor.getInt(1), dbCursor.getString(2), dbCursor.getInt(3), dbCursor.getInt(4)
                        , dbCursor.getFloat(5), dbCursor.getFloat(6), dbCursor.getString(7), dbCursor.getString(8)));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }


        return items;
    }
    /**
     * Order matters: rows marked deleted are removed first, then every remaining row for the
     * identifier is marked synced=1, updated=0. Reversing the order would not change which rows
     * are removed, but running only the second step would leave deleted rows in place.
     */
    public void cleanScopes() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM " + myScopeTable
                + " WHERE deleted=1" + " AND identifier=?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            dbCursor.moveToFirst();
            dbCursor.close();
            // This runs only if the DELETE did not throw; a failure there skips the reset of the
            // flags.
            String query2 = "UPDATE " + myScopeTable +
                    " SET synced=1" + ",updated=0"
                    + " WHERE " + "identifier" + "=?";
            try {
                Cursor dbCursor2 = database.rawQuery(query2, new String[]{String.valueOf(identifier)});
                dbCursor2.moveToFirst();

                dbCursor2.close();
            } catch (Exception ex) {
                logError(ex);
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }
    /**
     * Same update-or-insert rule as upsertWeight, but keyed on the date inside weightSave and also
     * writing image and note.
     */
    public void saveWeight(WeightSave weightSave) {
        String identifier = AppPrefs.peekInstance().getIdentifier();


        String query = "SELECT synced FROM " + scopeWeightsTable +
                " WHERE date" + "=?" + " AND identifier=?";

        try {

            Cursor dbCursor = database.rawQuery(query, new String[]{
                    String.valueOf(weightSave.getDate()), String.valueOf(identifier)});
            int rowCount = dbCursor.getCount();
            dbCursor.moveToFirst();
            if (rowCount > 0) {
                int isSynced = dbCursor.getInt(0);
                String query2 = "UPDATE " + scopeWeightsTable + " SET weight" +
                        " = " + weightSave.getWeight();
                query2 = query2 + " ,image = ?";
                query2 = query2 + " ,note = ?";
                if (isSynced != 0)
                    query2 = query2 + " ,updated=1,deleted=0";
                else
                    query2 = query2 + " ,updated=0,deleted=0";
                query2 = query2 + " WHERE date" + " = ?" + " AND identifier=?";

                try {
                    // String.valueOf turns a null image or note into the text "null", which is
                    // stored as such on update; the insert path below stores a real NULL instead.
                    Cursor dbCursor2 = database.rawQuery(query2, new String[]{
                            String.valueOf(weightSave.getImage()), String.valueOf(weightSave.getNote()),
                            String.valueOf(weightSave.getDate()), String.valueOf(identifier)});
                    dbCursor2.moveToFirst();
                    dbCursor2.close();
                } catch (Exception ex) {
                    logError(ex);
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("weight", weightSave.getWeight());
                values.put("date", weightSave.getDate());
                values.put("identifier", identifier);
                values.put("image", weightSave.getImage());
                values.put("note", weightSave.getNote());

                try {
                    database.insert(scopeWeightsTable, null, values);
                } catch (Exception ex) {

                    logError(ex);
                }
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
    /**
     * Inserts each C_water as a new row, taking its sync flags and identifier from the item. No
     * check is made for an existing row on the same date.
     */
    public void insertWaters(List items) {
        for (int i = 0; i < items.size(); i++) {

            C_water c_water = (C_water) items.get(i);
            ContentValues values = new ContentValues();
            values.put("date", c_water.getDate());
            values.put("volume", c_water.getVolume());
            values.put("synced", c_water.getSynced());
            values.put("updated", c_water.getUpdated());
            values.put("deleted", c_water.getDeleted());
            values.put("identifier", c_water.getIdentifier());

            try {
                database.insert(waterLogTable, null, values);
            } catch (Exception ex) {

                logError(ex);
            }
        }
    }
    public void deleteAlarm(int id) {
        String query = "DELETE FROM " + alarmListTable + " WHERE alarmId =" + id;
        try {
            Cursor dbCursor = database.rawQuery(query, null);
            dbCursor.moveToFirst();
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
    /**
     * Parses a yyyy-MM-dd date to epoch millis at local midnight, for example "2020-01-02" in the
     * device's time zone. An unparsable string gives the current time rather than failing.
     */
    public long parseDateMillis(String time) {
        Calendar calendar = Calendar.getInstance();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            // an unparsable date leaves the current time
        }
        return calendar.getTimeInMillis();
    }
    /**
     * Throws NumberFormatException for a non-numeric param, which is outside the try and so
     * reaches the caller. Returns null if no row matches; with several matches the last one wins.
     */
    public ProgramShow getProgramByRequestId(String param) {
        int requestId = Integer.parseInt(param);
        ProgramShow programShow = null;
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + programListTable + " WHERE requestId = " + requestId + "  AND identifier =?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            while (dbCursor.moveToNext()) {
                programShow = new ProgramShow(dbCursor.getString(2), dbCursor.getString(4),
                        dbCursor.getString(5), dbCursor.getString(6)
                        , dbCursor.getInt(9),
                        dbCursor.getInt(3), dbCursor.getInt(12));

            }
            dbCursor.close();
        } catch (Exception ex) {

            logError(ex);
        }

        return programShow;
    }
    /**
     * Returns health rows for the current identifier whose synced flag is 0, mapping columns 2 to
     * 8 by position to S_health.
     */
    public List getUnsyncedHealth() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + healthListTable +
                " WHERE synced=0" + " AND identifier=?";
        List items = new ArrayList<S_health>();
        try {

            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

            while (dbCursor.moveToNext()) {
                items.add(new S_health(dbCursor.getInt(2), dbCursor.getInt(3), dbCursor.getFloat(4)
                        , dbCursor.getInt(5), dbCursor.getFloat(6), dbCursor.getInt(7), dbCursor.getString(8)));
            }
            dbCursor.close();

        } catch (Exception ex) {
            logError(ex);
        }
        return items;
    }
    /**
     * Scopes that were synced and then marked deleted, so the deletion can be reported before
     * cleanScopes removes them.
     */
    public List getDeletedSyncedScopes() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + myScopeTable +
                " WHERE synced=1" + " AND deleted=1" + " AND identifier=?";
        List items = new ArrayList<S_scope>();
        try {


            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

            while (dbCursor.moveToNext()) {
                items.add(new S_scope(dbCursor.getString(2), dbCursor.getString(3), dbCursor.getString(4)
                        , dbCursor.getString(5), dbCursor.getString(6), dbCursor.getString(7), dbCursor.getString(8), dbCursor.getString(9)
                        , dbCursor.getString(10), dbCursor.getString(11), dbCursor.getString(12), dbCursor.getString(13)
                        , dbCursor.getString(14), dbCursor.getString(15)));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }


        return items;
    }
    /**
     * Image and note are skipped when null or the literal text "null", so those columns stay NULL
     * rather than holding the word.
     */
    public void insertWeights(List items) {
        for (int i = 0; i < items.size(); i++) {

            C_weight c_weight = (C_weight) items.get(i);

            ContentValues values = new ContentValues();
            values.put("weight", c_weight.getWeight());
            values.put("date", c_weight.getDate());
            values.put("synced", c_weight.getSynced());
            values.put("updated", c_weight.getUpdated());
            values.put("identifier", c_weight.getIdentifier());
            values.put("deleted", c_weight.getDeleted());
            if (c_weight.getImage() != null && !c_weight.getImage().equals("null"))
                values.put("image", c_weight.getImage());
            if (c_weight.getNote() != null && !c_weight.getNote().equals("null"))
                values.put("note", c_weight.getNote());

            try {
                database.insert(scopeWeightsTable, null, values);
            } catch (Exception ex) {

                logError(ex);
            }
        }
    }
    public void deleteProgramSave(int id) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM " + programSaveTable + " WHERE saveId =" + id + " AND identifier =?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            dbCursor.moveToFirst();
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
      /**
       * Returns the non-deleted weight for a date and the current identifier, or null when there
       * is none. Arguments are bound in the order identifier, then date, matching the WHERE
       * clause.
       */
      public WeightSave getWeightByDate(String date) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT weight,date,image,note" + " FROM " + scopeWeightsTable +
                " WHERE identifier=?" + " AND deleted=0" + " AND date=?";
        WeightSave weightSave = null;
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{
                    String.valueOf(identifier), String.valueOf(date)});
            int rowCount = dbCursor.getCount();
            dbCursor.moveToFirst();
            if (rowCount > 0)
                weightSave = new WeightSave(dbCursor.getFloat(0), dbCursor.getString(1)
                        , dbCursor.getString(2), dbCursor.getString(3));
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }
        return weightSave;
    }
    /**
     * Both params must be numeric; parseInt failures are thrown to the caller. Returns the last
     * matching row, or null.
     */
    public ProgramShow getProgramByRequestAndProg(String param1, String param2) {
        int requestId = Integer.parseInt(param1);
        int progId = Integer.parseInt(param2);
        ProgramShow programShow = null;
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + programListTable + " WHERE requestId = " + requestId + "  AND progId = " + progId + "  AND identifier =?";
        try {


            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            while (dbCursor.moveToNext()) {
                programShow = new ProgramShow(dbCursor.getString(2), dbCursor.getString(4), dbCursor.getString(5), dbCursor.getString(6), dbCursor.getInt(9), dbCursor.getInt(3), dbCursor.getInt(12));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

        return programShow;
    }
    /**
     * Same two-step clean as cleanScopes, applied to health_list.
     */
    public void cleanHealth() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM " + healthListTable
                + " WHERE deleted=1" + " AND identifier=?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            dbCursor.moveToFirst();
            dbCursor.close();
            String query2 = "UPDATE " + healthListTable +
                    " SET synced=1" + ",updated=0"
                    + " WHERE " + "identifier" + "=?";
            try {
                Cursor dbCursor2 = database.rawQuery(query2, new String[]{String.valueOf(identifier)});
                dbCursor2.moveToFirst();

                dbCursor2.close();
            } catch (Exception ex) {
                logError(ex);

            }
        } catch (Exception ex) {
            logError(ex);
        }
    }
    /**
     * my_scope keeps at most one row per identifier in practice: if any row exists for the
     * identifier, each item overwrites it, so with several items the last one is what remains.
     * Written rows are marked synced=1, updated=0, deleted=0.
     */
    public void saveScopes(List items) {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        for (int i = 0; i < items.size(); i++) {
            S_scope s_scope = (S_scope) items.get(i);
            try {
                // The existence check does not depend on the item, yet it is repeated for every
                // item in the list.
                String query = "SELECT * FROM " + myScopeTable + " WHERE " + "identifier" + "=?";

                Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

                int rowCount = dbCursor.getCount();
                dbCursor.moveToFirst();
                if (rowCount > 0) {
                    String query2 = "UPDATE " + myScopeTable + " SET age" +
                            " = ?" + ", height" + " = ?" + ", activity" + " = ?" + ", initWeight" + " = ?" + ", scopeWeight" + " = ?" + ", changeWeight" + " = ?" + ", stepWeight" + " = ?" + ", startDate" + " = ?" + ", achiveDate" + " = ?" + ", dayCalorie" + " = ?" + ", dayProtein" + " = ?" + ", dayCarb" + " = ?" + ", dayFat" + " = ?" + ", dayFiber" + " = ?" +
                            ", synced" + " = " + 1 + "," + "updated" + " = " + 0 + "," + "deleted" + " = " + 0 + " WHERE " + "identifier" + "=?";
                    String[] args2 = new String[]{
                            String.valueOf(s_scope.getAge()), String.valueOf(s_scope.getHeight()),
                            String.valueOf(s_scope.getActivity()), String.valueOf(s_scope.getInitWeight()),
                            String.valueOf(s_scope.getScopeWeight()), String.valueOf(s_scope.getChangeWeight()),
                            String.valueOf(s_scope.getStepWeight()), String.valueOf(s_scope.getStartDate()),
                            String.valueOf(s_scope.getAchiveDate()), String.valueOf(s_scope.getDayCalorie()),
                            String.valueOf(s_scope.getDayProtein()), String.valueOf(s_scope.getDayCarb()),
                            String.valueOf(s_scope.getDayFat()), String.valueOf(s_scope.getDayFiber()),
                            String.valueOf(identifier)};

                    try {
                        Cursor dbCursor2 = database.rawQuery(query2, args2);
                        dbCursor2.moveToFirst();
                        dbCursor2.close();
                    } catch (Exception ex) {
                        logError(ex);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("age", s_scope.getAge());
                    values.put("height", s_scope.getHeight());
                    values.put("activity", s_scope.getActivity());
                    values.put("initWeight", s_scope.getInitWeight());
                    values.put("scopeWeight", s_scope.getScopeWeight());
                    values.put("changeWeight", s_scope.getChangeWeight());
                    values.put("stepWeight", s_scope.getStepWeight());
                    values.put("startDate", s_scope.getStartDate());
                    values.put("achiveDate", s_scope.getAchiveDate());
                    values.put("dayCalorie", s_scope.getDayCalorie());
                    values.put("dayProtein", s_scope.getDayProtein());
                    values.put("dayCarb", s_scope.getDayCarb());
                    values.put("dayFat", s_scope.getDayFat());
                    values.put("dayFiber", s_scope.getDayFiber());
                    // Inserted rows start as synced=1, because they come from the synced source,
                    // not from a local edit.
                    values.put("synced", 1);
                    values.put("identifier", identifier);

                    try {
                        database.insert(myScopeTable, null, values);
                    } catch (Exception ex) {

                        logError(ex);
                    }
                }

                dbCursor.close();

            } catch (Exception ex) {
                logError(ex);
            }
        }
    }
    /**
     * Appends one sync_info row per item; existing rows are left unchanged.
     */
    public void insertSyncInfos(List items) {
        for (int i = 0; i < items.size(); i++) {

            SyncInfo syncInfo = (SyncInfo) items.get(i);
            ContentValues values = new ContentValues();
            values.put("identifier", syncInfo.getIdentifier());
            values.put("syncDate", syncInfo.getSyncDate());

            try {
                database.insert(syncInfoTable, null, values);
            } catch (Exception ex) {

                logError(ex);
            }
        }
    }
       /**
        * Deletes saved programs matching both ids for the current identifier. The ints are
        * concatenated into the SQL, and the identifier is bound.
        */
       public void deleteProgramSaveByProg(int requestId, int progId) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM " + programSaveTable + " WHERE progId =" + progId + " AND requestId =" +
                requestId + " AND identifier =?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            dbCursor.moveToFirst();
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }

    public List getDailyLogItems() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String day = AppPrefs.peekInstance().getActiveDay();
        List<FoodExItemReport> items = new ArrayList();
        try {
            // Exercises with catId 5 are left out here because they are read by the next query,
            // and every other exercise gets its name through a join on exercisesTable.
            String query = "SELECT "+exerciseLogTable+".exerciseId,"+exerciseLogTable+".catId,"+exercisesTable + ".exerciseName,"+exerciseLogTable+".duration," + exerciseLogTable+".calorie,"+exerciseLogTable+".logDate FROM " + exerciseLogTable + " inner join " + exercisesTable + " on " + exercisesTable + ".exerciseId=" + exerciseLogTable+".exerciseId  WHERE "+exerciseLogTable+".addDate=? AND "+exerciseLogTable+".catId!=5 AND "+exerciseLogTable+".deleted=0 AND "+exerciseLogTable+".identifier=?";
            Cursor cursor = database.rawQuery(query, new String[]{day, identifier});
            while (cursor.moveToNext()) {
                items.add(new FoodExItemReport(cursor.getInt(0),cursor.getString(2), cursor.getInt(3), 0,context.getString(R.string.exerciseDurationUnit),0, cursor.getInt(1), cursor.getFloat(4), cursor.getString(5),""));
            }
            cursor.close();
            // Rows with catId 5 take their label from the log's own detail column, not from
            // exercisesTable, so they still appear even when no matching exercise row exists.
            query = "SELECT "+exerciseLogTable+".exerciseId,"+exerciseLogTable+".catId,"+exerciseLogTable + ".detail,"+exerciseLogTable+".duration," + exerciseLogTable+".calorie,"+exerciseLogTable+".logDate FROM " + exerciseLogTable  + " WHERE "+exerciseLogTable+".addDate=? AND "+exerciseLogTable+".catId=5 AND "+exerciseLogTable+".deleted=0 AND "+exerciseLogTable+".identifier=?";
            cursor = database.rawQuery(query, new String[]{day, identifier});
            while (cursor.moveToNext()) {
                items.add(new FoodExItemReport(cursor.getInt(0),cursor.getString(2), cursor.getInt(3), 0,context.getString(R.string.exerciseDurationUnit),0, cursor.getInt(1), cursor.getFloat(4), cursor.getString(5),""));
            }
            cursor.close();
            // Columns are read by position from SELECT *, so the index order in the loop below
            // depends on the column order of gymShowTvLoggerTable. These rows are always given
            // category 3.
            query = "SELECT * FROM " + gymShowTvLoggerTable + " WHERE addDate=? AND deleted=0 AND identifier=?";
            cursor = database.rawQuery(query, new String[]{day, identifier});
            while (cursor.moveToNext()) {
                items.add(new FoodExItemReport(cursor.getInt(1),cursor.getString(2), cursor.getInt(3), 0,context.getString(R.string.exerciseDurationUnit),0, 3, cursor.getFloat(5), cursor.getString(7),""));
            }
            cursor.close();
            // This query has its own try so that a failure on trainingLogTable still returns the
            // exercise and TV items already collected.
            try {
                // Training rows are matched on burnDate rather than addDate, and only rows with a
                // positive calorie are kept. These rows are always given category 4.
                query = "SELECT * FROM " + trainingLogTable + " WHERE burnDate=? AND deleted=0 AND calorie>0 AND identifier=?";
                cursor = database.rawQuery(query, new String[]{day, identifier});
                while (cursor.moveToNext()) {
                    items.add(new FoodExItemReport(cursor.getInt(1),cursor.getString(4), cursor.getInt(5), cursor.getInt(3),"",0, 4, cursor.getFloat(6), cursor.getString(7),""));
                }
                cursor.close();
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception e) {
            logError(e);
        }
        return items;
    }

    public List getReminders() {
        String query = "SELECT reminderId,name,description,active FROM " + remindersTable + " ORDER BY reminderId asc";
        Timber.tag("query123").d(query);
        List<ReminderItem> items = new ArrayList();
        try {
            Cursor cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // The active flag counts as true only when the stored value is exactly 1.
                items.add(new ReminderItem(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getInt(3) == 1));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return items;
    }

    public List getDeletedHealthRecords() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List<S_health> items = new ArrayList();
        try {
            // This picks records that were synced and later marked deleted locally.
            String query = "SELECT * FROM " + healthListTable + " WHERE synced=1 AND deleted=1 AND identifier=?";
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            while (cursor.moveToNext()) {
                items.add(new S_health(cursor.getInt(2),cursor.getInt(3),cursor.getFloat(4),cursor.getInt(5),cursor.getFloat(6),cursor.getInt(7),cursor.getString(8)));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return items;
    }

    public List getUpdatedScopes() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List<S_scope> items = new ArrayList();
        try {
            // This picks scopes that were synced and later changed locally. Columns 2 to 15 are
            // passed by position, in table order.
            String query = "SELECT * FROM " + myScopeTable + " WHERE synced=1 AND updated=1 AND identifier=?";
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            while (cursor.moveToNext()) {
                items.add(new S_scope(cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15)));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return items;
    }

    public void addCatIfMissing(String catId) {
        try {
            String query = "SELECT * FROM " + catsTable + " WHERE catId = ? ";
            Cursor cursor = database.rawQuery(query, new String[]{catId});
            // When a row with this catId already exists, nothing is inserted, so calling this
            // again for the same category has no effect.
            if (cursor.getCount() > 0) {
            } else {
                MusicCat musicCat = loadMusicCategory(catId);
                String name = musicCat.getName();
                String fileName = musicCat.getFileName();
                String version = musicCat.getVersion();
                Timber.tag("addToCatsList").d(name + " " + fileName + " " + version);
                ContentValues contentValues = new ContentValues();
                contentValues.put("catId", catId);
                contentValues.put("name", name);
                contentValues.put("fileName", fileName);
                contentValues.put("version", version);
                try {
                    long result = database.insert(catsTable, null, contentValues);
                    // insert returns -1 on failure. Any result below 1 is logged as a failure
                    // here.
                    if (result < 1) {
                        Timber.tag("catResult").d("cat_false");
                    } else {
                        Timber.tag("catResult").d("cat_true");
                    }
                } catch (Exception e) {
                    logError(e);
                }
            }
            // The lookup cursor stays open through the insert and is closed only afterwards. If an
            // exception is thrown before this point, it is never closed.
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    public void saveAlarms(List<AlarmOld> alarmList) {
        for (int i = 0; i < alarmList.size(); i++) {
            AlarmOld alarm = alarmList.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", alarm.getType());
            contentValues.put("requestId", alarm.getRequestId());
            contentValues.put("progId", alarm.getProgId());
            contentValues.put("mealId", alarm.getMealId());
            contentValues.put("dayId", alarm.getDayId());
            contentValues.put("alarmId", alarm.getAlarmId());
            contentValues.put("hour", alarm.getHour());
            contentValues.put("minute", alarm.getMinute());
            contentValues.put("week", alarm.getWeek());
            contentValues.put("time", alarm.getTime());
            contentValues.put("title", alarm.getTitle());
            contentValues.put("body", alarm.getBody());
            contentValues.put("show", alarm.getShow());
            contentValues.put("mode", alarm.getMode());
            contentValues.put("main", alarm.getMain());
            try {
                // Every alarm is inserted as a new row, with no check for an existing one, so
                // saving the same list twice stores duplicates. A failed insert is logged and the
                // loop goes on.
                database.insert(alarmListTable, null, contentValues);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * With rawQuery the statement only runs when the cursor is stepped, so the moveToFirst call is
     * what actually performs the delete.
     */
    public void deleteVoice(String voiceName) {
        String query = "DELETE FROM " + voicesTable + " WHERE voiceName = ?";
        try {
            Cursor cursor = database.rawQuery(query, new String[]{voiceName});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    public List getLoggedFoods() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String day = AppPrefs.peekInstance().getActiveDay();
        List<FoodExItemReport> foodsItems = new ArrayList();
        // The joins below use the prefixed food tables, so nothing is queried when the food
        // database file is missing, and the list comes back empty.
        if (feDbFileExists()) {
            String query;
            Cursor cursor;
            try {
                query = "SELECT "+loggerFoodTable+".foodId,"+foodsTable+".brand," + foodsTable + ".foodName," + loggerFoodTable+".quantity,"+loggerFoodTable+".unit," + foodUnitsTable + ".unitName,"+loggerFoodTable+".isPersonal,"+loggerFoodTable+".mealId,"+loggerFoodTable+".calorie,"+loggerFoodTable+".logDate FROM " + loggerFoodTable + " inner join " + foodsTable + " on " + foodsTable + ".foodId="+loggerFoodTable+".foodId  inner join " + foodUnitsTable + " on " + foodUnitsTable + ".unitId="+loggerFoodTable+".unit  WHERE "+loggerFoodTable+".useDate=? AND "+loggerFoodTable+".type=1 AND "+loggerFoodTable+".isPersonal=0 AND "+loggerFoodTable+".deleted=0 AND "+loggerFoodTable+".identifier=?";
                cursor = database.rawQuery(query, new String[]{day, identifier});
                while (cursor.moveToNext()) {
                    // Column 2 is foodName, so this variable starts with the food name and the
                    // brand from column 1 is added after it when present. For example, a food
                    // "Yogurt" with brand "Farm" gives "Yogurt Farm".
                    String brand = cursor.getString(2);
                    try {
                        if(cursor.getString(1)!=null)
                        {
                            brand+=" "+cursor.getString(1);
                        }
                    }catch (Exception ignored){

                    }
                    foodsItems.add(new FoodExItemReport(cursor.getInt(0), brand, cursor.getFloat(3), cursor.getInt(4), cursor.getString(5),cursor.getInt(6), cursor.getInt(7), cursor.getFloat(8), cursor.getString(9),""));
                }
                cursor.close();
            } catch (Exception e) {
                logError(e);
                return foodsItems;
            }
            try {
                // Personal foods, where isPersonal is 1, are joined to foods_me instead of
                // foodsTable, and their addDate fills the last field.
                query = "SELECT "+loggerFoodTable+".foodId,foods_me.foodName,"+loggerFoodTable+".quantity,"+loggerFoodTable+".unit," +  foodUnitsTable + ".unitName,"+loggerFoodTable+".isPersonal,"+loggerFoodTable+".mealId,"+loggerFoodTable+".calorie,"+loggerFoodTable+".logDate,foods_me.addDate FROM " + loggerFoodTable + " inner join foods_me on foods_me.foodId="+loggerFoodTable+".foodId  inner join " + foodUnitsTable + " on " + foodUnitsTable + ".unitId="+loggerFoodTable+".unit  WHERE "+loggerFoodTable+".useDate=? AND "+loggerFoodTable+".type=1 AND "+loggerFoodTable+".isPersonal=1 AND "+loggerFoodTable+".deleted=0 AND "+loggerFoodTable+".identifier=?";
                cursor = database.rawQuery(query, new String[]{day, identifier});
                while (cursor.moveToNext()) {
                    foodsItems.add(new FoodExItemReport(cursor.getInt(0), cursor.getString(1), cursor.getFloat(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5), cursor.getInt(6), cursor.getFloat(7), cursor.getString(8),cursor.getString(9)));
                }
                cursor.close();
            } catch (Exception e) {
                logError(e);
                return foodsItems;
            }
            try {
                // Type 2 rows have no food or unit. They are reported with foodId 0, quantity 0
                // and an empty unit, and the detail column serves as the label.
                query = "SELECT mealId,calorie,detail,logDate FROM " + loggerFoodTable +" WHERE useDate=? AND type=2 AND deleted=0 AND identifier=?";
                cursor = database.rawQuery(query, new String[]{day, identifier});
                while (cursor.moveToNext()) {
                    foodsItems.add(new FoodExItemReport(0, cursor.getString(2), 0.0F, 0, "",0, cursor.getInt(0), cursor.getFloat(1), cursor.getString(3),""));
                }
                cursor.close();
            } catch (Exception e) {
                logError(e);
            }
        }
        return foodsItems;
    }

    public List getAlarms() {
        List<AlarmOld> alarmList = new ArrayList();
        try {
            String query = "SELECT * FROM " + alarmListTable;
            Cursor cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                // The fields are read by position from SELECT *. Column 12 is passed before column
                // 11, so these indices must stay in step with both the table's column order and
                // the AlarmOld constructor.
                alarmList.add(new AlarmOld(cursor.getInt(1),cursor.getInt(2),cursor.getInt(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7),cursor.getInt(8),cursor.getInt(9),cursor.getLong(10),cursor.getString(12),cursor.getString(11),cursor.getInt(13),cursor.getInt(14),cursor.getInt(15)));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return alarmList;
    }

    public void saveHealthRecords(List<S_health> items) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        for (int i = 0; i < items.size(); i++) {
            S_health s_health = items.get(i);
            try {
                // A record counts as existing when createDate and identifier both match. Any
                // existing row is overwritten, and a new one is inserted otherwise.
                Cursor cursor = database.rawQuery("SELECT * FROM " + healthListTable + " WHERE createDate=? AND identifier=?", new String[]{s_health.getCreateDate(), identifier});
                int healthRecordCount = cursor.getCount();
                cursor.moveToFirst();
                if (healthRecordCount > 0) {
                    // The numeric fields are placed straight into the SQL text, and only
                    // createDate and identifier are bound. A matched row is reset to synced with
                    // no pending update or delete.
                    String updateQuery = "UPDATE " + healthListTable + " SET age = " + s_health.getAge() + ", height = " + s_health.getHeight() + ", weight = " + s_health.getWeight() + ", act = " + s_health.getAct() + ", bmi = " + s_health.getBmi() + ", bmr = " + s_health.getBmr() + ", synced=1,updated=0,deleted=0 WHERE createDate=? AND identifier=?";
                    try {
                        Cursor updateCursor = database.rawQuery(updateQuery, new String[]{s_health.getCreateDate(), identifier});
                        // The UPDATE runs only when this cursor is stepped.
                        updateCursor.moveToFirst();
                        updateCursor.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("age", s_health.getAge());
                    contentValues.put("height", s_health.getHeight());
                    contentValues.put("weight", s_health.getWeight());
                    contentValues.put("act", s_health.getAct());
                    contentValues.put("bmi", s_health.getBmi());
                    contentValues.put("bmr", s_health.getBmr());
                    // SQLite column names are not case sensitive, so "CreateDate" writes the same
                    // column that the createDate lookup reads.
                    contentValues.put("CreateDate", s_health.getCreateDate());
                    // Records saved here are stored as already synced, so they never show up in
                    // the synced-and-changed queries until they are edited locally.
                    contentValues.put("synced", 1);
                    contentValues.put("identifier", identifier);
                    try {
                        database.insert(healthListTable, null, contentValues);
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void saveDownloadedMusic(List<DownloadMusic> items) {
        for (int i = 0; i < items.size(); i++) {
            DownloadMusic music = items.get(i);
            ContentValues contentValues = new ContentValues();
            contentValues.put("musicId", music.getMusicId());
            contentValues.put("catId", music.getCatId());
            contentValues.put("name", music.getName());
            contentValues.put("fileName", music.getFileName());
            contentValues.put("duration", music.getDuration());
            contentValues.put("status", music.getStatus());
            contentValues.put("progress", music.getProgress());
            try {
                // Each item is inserted without a duplicate check. A failure on one item does not
                // stop the rest.
                database.insert(downloadsTable, null, contentValues);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public float loadLastWeight(float defaultWeight, String date) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        // Only weights dated strictly after the given date count. The comparison is done on the
        // stored text, so dates must sort as strings.
        String query = "SELECT weight FROM " + scopeWeightsTable + " WHERE date > ? AND identifier=? AND deleted=0 ORDER BY date desc LIMIT 1";
        try {
            Cursor cursor = database.rawQuery(query, new String[]{date, identifier});
            int rowCount = cursor.getCount();
            cursor.moveToFirst();
            if (rowCount > 0) {
                defaultWeight = cursor.getFloat(0);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        // The preference is always written. When no row matches or the query fails, the default
        // passed in is stored and returned.
        AppPrefs.peekInstance().setUserWeight(defaultWeight);
        return defaultWeight;
    }

    public Boolean hasAnyPlan() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            // The program list is checked first, and the nutrition list is only queried when it
            // holds no rows for this identifier.
            String query = "SELECT * FROM " + programListTable + " WHERE identifier =?";
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            int rowCount = cursor.getCount();
            cursor.close();
            if (rowCount > 0) {
                return true;
            }
            try {
                query = "SELECT * FROM " + nutritionTable + " WHERE identifier =?";
                Cursor nutritionCursor = database.rawQuery(query, new String[]{identifier});
                rowCount = nutritionCursor.getCount();
                nutritionCursor.close();
                if (rowCount > 0) {
                    return true;
                }
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception e) {
            logError(e);
        }
        return false;
    }
    
    //endregion

    /**
     * Loads the food log entries of one meal on the active day: catalog foods,
     * personal foods and free-form entries (type=2).
     *
     * @param mealType mealId to filter by
     * @return List of LogFoodReport items for the specified meal.
     */
    public List loadMealLogs(int mealType) {
        // Every query in this class filters by this identifier, so rows of other users stored in
        // the same tables are never returned.
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String activeDay = AppPrefs.peekInstance().getActiveDay();

        List items = new ArrayList();

        try {
            // === Regular Foods (non-personal) ===
            String selectQuery = "SELECT "
                    + loggerFoodTable + ".foodId,"
                    + foodsTable + ".foodName,"
                    + foodsTable + ".brand,"
                    + loggerFoodTable + ".quantity,"
                    + loggerFoodTable + ".unit,"
                    + foodUnitsTable + ".unitName,"
                    + loggerFoodTable + ".isPersonal,"
                    + loggerFoodTable + ".calorie,"
                    + loggerFoodTable + ".protein,"
                    + loggerFoodTable + ".carb,"
                    + loggerFoodTable + ".fat,"
                    + loggerFoodTable + ".sugar,"
                    + loggerFoodTable + ".salt,"
                    + loggerFoodTable + ".acidTerans,"
                    + loggerFoodTable + ".logDate"
                    + " FROM " + loggerFoodTable
                    + " inner join " + foodsTable
                    + " on " + foodsTable + ".foodId=" + loggerFoodTable + ".foodId "
                    + " inner join " + foodUnitsTable
                    + " on " + foodUnitsTable + ".unitId=" + loggerFoodTable + ".unit "
                    + " WHERE " + loggerFoodTable + ".useDate=?"
                    + " AND " + loggerFoodTable + ".mealId=" + mealType
                    + " AND " + loggerFoodTable + ".type=1"
                    + " AND " + loggerFoodTable + ".isPersonal=0"
                    + " AND " + loggerFoodTable + ".deleted=0"
                    + " AND " + loggerFoodTable + ".identifier=?";
            // The active day and identifier are bound as arguments, while mealType is concatenated
            // as an int. The same pattern repeats in the two queries below.
            Cursor cursor = database.rawQuery(selectQuery, new String[]{activeDay, identifier});
            while (cursor.moveToNext()) {
                int foodId = cursor.getInt(0);
                String foodName = cursor.getString(1);
                String brand = cursor.getString(2);
                float quantity = cursor.getFloat(3);
                int unitId = cursor.getInt(4);
                String unitName = cursor.getString(5);
                int isPersonal = cursor.getInt(6);
                float calorie = cursor.getFloat(7);
                float protein = cursor.getFloat(8);
                float carb = cursor.getFloat(9);
                float fat = cursor.getFloat(10);
                float sugar = cursor.getFloat(11);
                float salt = cursor.getFloat(12);
                float acidTerans = cursor.getFloat(13);
                String logDate = cursor.getString(14);

                LogFoodReport item = new LogFoodReport(
                        foodId, foodName, brand, quantity, unitId, unitName, isPersonal,
                        calorie, protein, carb, fat, sugar, salt, acidTerans, logDate, "", 1
                );
                items.add(item);
            }
            cursor.close();

            // === Custom Foods ===
            selectQuery = "SELECT "
                    + loggerFoodTable + ".foodId,"
                    + foodsMeTable + ".foodName,"
                    + loggerFoodTable + ".quantity,"
                    + loggerFoodTable + ".unit,"
                    + foodUnitsTable + ".unitName,"
                    + loggerFoodTable + ".isPersonal,"
                    + loggerFoodTable + ".calorie,"
                    + loggerFoodTable + ".protein,"
                    + loggerFoodTable + ".carb,"
                    + loggerFoodTable + ".fat,"
                    + loggerFoodTable + ".sugar,"
                    + loggerFoodTable + ".salt,"
                    + loggerFoodTable + ".acidTerans,"
                    + loggerFoodTable + ".logDate,"
                    + foodsMeTable + ".addDate"
                    + " FROM " + loggerFoodTable
                    + " inner join " + foodsMeTable
                    + " on " + foodsMeTable + ".foodId=" + loggerFoodTable + ".foodId "
                    + " inner join " + foodUnitsTable
                    + " on " + foodUnitsTable + ".unitId=" + loggerFoodTable + ".unit "
                    + " WHERE " + loggerFoodTable + ".useDate=?"
                    + " AND " + loggerFoodTable + ".mealId=" + mealType
                    + " AND " + loggerFoodTable + ".type=1"
                    + " AND " + loggerFoodTable + ".isPersonal=1"
                    + " AND " + loggerFoodTable + ".deleted=0"
                    + " AND " + loggerFoodTable + ".identifier=?";
            cursor = database.rawQuery(selectQuery, new String[]{activeDay, identifier});
            while (cursor.moveToNext()) {
                int foodId = cursor.getInt(0);
                String foodName = cursor.getString(1);
                // Personal foods have no brand column in foods_me, so brand is always "". In this
                // query addDate sits at index 14 instead of brand at index 2.
                String brand = "";
                float quantity = cursor.getFloat(2);
                int unitId = cursor.getInt(3);
                String unitName = cursor.getString(4);
                int isPersonal = cursor.getInt(5);
                float calorie = cursor.getFloat(6);
                float protein = cursor.getFloat(7);
                float carb = cursor.getFloat(8);
                float fat = cursor.getFloat(9);
                float sugar = cursor.getFloat(10);
                float salt = cursor.getFloat(11);
                float acidTerans = cursor.getFloat(12);
                String logDate = cursor.getString(13);
                String foodDate = cursor.getString(14);

                LogFoodReport item = new LogFoodReport(
                        foodId, foodName, brand, quantity, unitId, unitName, isPersonal,
                        calorie, protein, carb, fat, sugar, salt, acidTerans, logDate, foodDate, 1
                );
                items.add(item);
            }
            cursor.close();

            // === Raw Meals (type=2) ===
            selectQuery = "SELECT "
                    + "mealId,"
                    + "calorie,"
                    + "protein,"
                    + "carb,"
                    + "fat,"
                    + "detail,"
                    + "logDate"
                    + " FROM " + loggerFoodTable
                    + " WHERE " + loggerFoodTable + ".useDate=?"
                    + " AND " + loggerFoodTable + ".mealId=" + mealType
                    + " AND " + loggerFoodTable + ".type=2"
                    + " AND " + loggerFoodTable + ".deleted=0"
                    + " AND " + loggerFoodTable + ".identifier=?";
            cursor = database.rawQuery(selectQuery, new String[]{activeDay, identifier});
            while (cursor.moveToNext()) {
                // The select order is mealId, calorie, protein, carb, fat, detail, logDate. The
                // free-text detail at index 5 fills the name slot of the report, and mealId at
                // index 0 is never read.
                String meal = cursor.getString(5);
                float calorie = cursor.getFloat(1);
                float protein = cursor.getFloat(2);
                float carb = cursor.getFloat(3);
                float fat = cursor.getFloat(4);
                String logDate = cursor.getString(6);

                // Free-form entries carry only calorie and macro values. Ids, quantity, unit,
                // sugar, salt and acidTerans are filled with 0 or "", and the trailing 2 marks the
                // entry type.
                LogFoodReport item = new LogFoodReport(
                        0, meal, "", 0, 0, "", 0, calorie, protein, carb, fat, 0, 0, 0, logDate, "", 2
                );
                items.add(item);
            }
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }

        return items;
    }

    /**
     * Returns the id of the saved program that is currently playing, or 0 if none.
     */
    public int getPlayingProgramSaveId() {
        int progSaveId = 0;

        String identifier = AppPrefs.peekInstance().getIdentifier();

        try {
            String selectQuery = "SELECT * FROM " + programSaveTable +
                    " WHERE progPlay = 1 " +
                    " AND identifier =?";

            Cursor cursor = database.rawQuery(selectQuery, new String[]{identifier});
            if (cursor.getCount() > 0) {

                cursor.moveToFirst();
                // Column 0 of program_save is taken as the save id. If several rows have
                // progPlay=1, only the first returned is used.
                progSaveId = cursor.getInt(0);

                cursor.close();
                return progSaveId;
            } else {
                cursor.close();
                return progSaveId;
            }

        } catch (Exception e) {
            logError(e);
            return progSaveId;
        }
    }

    /**
     * Retrieves the user's health entries that are flagged both synced and updated.
     *
     * @return List of S_health updates
     */
    public List<S_health> getUnsyncedHealth2() {
        // Unlike the other unsynced readers, this one selects rows with synced=1 and updated=1,
        // meaning rows already sent once and changed since.
        String identifier = AppPrefs.peekInstance().getIdentifier();

        List<S_health> r_health = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + healthListTable +
                    " WHERE synced=1 AND updated=1 AND identifier=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{identifier});
            while (cursor.moveToNext()) {
                S_health s_health = new S_health(
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getFloat(4),
                        cursor.getInt(5),
                        cursor.getFloat(6),
                        cursor.getInt(7),
                        cursor.getString(8));

                r_health.add(s_health);
            }
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
        return r_health;
    }

    /**
     * Retrieves the latest weight entry date later than the given date.
     *
     * @param date The reference date (yyyy-MM-dd)
     * @return Date string of the latest such entry, or the given date if there is none
     */
    public String getLastWeightDateBefore(String date) {
        String cDate = date;
        String query;
        Cursor cursor;
        int scopes;

        String identifier = AppPrefs.peekInstance().getIdentifier();

        // Only dates strictly after the argument match, and the newest one is taken. For example,
        // with entries on 2020-01-05 and 2020-01-09 and an argument of 2020-01-03, the result is
        // 2020-01-09. The string comparison orders correctly only for zero-padded yyyy-MM-dd
        // values.
        query = "SELECT date FROM " + scopeWeightsTable +
                " WHERE date > ?" +
                " AND identifier=?" +
                " AND deleted=0" +
                " ORDER BY date desc" +
                " LIMIT 1";

        try {
            cursor = database.rawQuery(query, new String[]{date, identifier});
            scopes = cursor.getCount();

            // moveToFirst on an empty cursor just returns false, and getString is reached only
            // when scopes > 0. The input date is returned unchanged when no row matches or the
            // query fails.
            cursor.moveToFirst();

            if (scopes > 0) {
                cDate = cursor.getString(0);
            }

            cursor.close();

            return cDate;

        } catch (Exception e) {
            logError(e);
            return cDate;
        }
    }

    /**
     * Inserts the given TV videos into the download table.
     *
     * @param tvVideos List of videos to store
     */
    public void insertDownloadVideos(List<DownloadVideo> tvVideos) {
        // Each video is inserted on its own with no surrounding transaction. A failing row is
        // logged and skipped, and rows inserted before it stay.
        for (int i = 0; i <= tvVideos.size() - 1; i++) {
            DownloadVideo crRecord = tvVideos.get(i);

            String downloadId = crRecord.getDownloadId();
            String channelId = crRecord.getChannelId();
            String packageId = crRecord.getPackageId();
            String itemId = crRecord.getItemId();
            String itemName = crRecord.getItemName();
            String itemNameEn = crRecord.getItemNameEn();
            String itemDuration = crRecord.getItemDuration();
            String itemCalorie = crRecord.getItemCalorie();
            String itemFormat = crRecord.getItemFormat();
            String itemImgUrl = crRecord.getItemImgUrl();
            String itemVidUrl = crRecord.getItemVidUrl();
            String itemLngs = crRecord.getItemLngs();
            int itemSize = crRecord.getItemSize();
            float itemProgress = crRecord.getItemProgress();
            int itemStatus = crRecord.getItemStatus();
            int itemDownloadId = crRecord.getItemDownloadId();

            ContentValues values = new ContentValues();
            values.put("downloadId", downloadId);
            values.put("channelId", channelId);
            values.put("packageId", packageId);
            values.put("itemId", itemId);
            values.put("itemName", itemName);
            values.put("itemNameEn", itemNameEn);
            values.put("itemDuration", itemDuration);
            values.put("itemCalorie", itemCalorie);
            values.put("itemFormat", itemFormat);
            values.put("itemImgUrl", itemImgUrl);
            values.put("itemVidUrl", itemVidUrl);
            values.put("itemLngs", itemLngs);
            values.put("itemSize", itemSize);
            values.put("itemProgress", itemProgress);
            values.put("itemStatus", itemStatus);
            values.put("itemDownloadId", itemDownloadId);

            try {
                database.insert(tvVideosTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Returns the day log of the active day, or null if there is none.
     */
    public DayLog getActiveDayLog() {

        DayLog dayLog = null;

        String activeDay = AppPrefs.peekInstance().getActiveDay();
        String identifier = AppPrefs.peekInstance().getIdentifier();

        try {
            String selectQuery = "SELECT * FROM " + activeDayLogTable +
                    " WHERE date=?" +
                    " AND identifier=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{activeDay, identifier});
            int countRow = cursor.getCount();
            cursor.moveToFirst();
            if (countRow > 0) {
                // Column 5 of active_day_log is skipped and columns 9 and up are ignored. Only the
                // first row for the active day is used.
                dayLog = new DayLog(cursor.getString(0), cursor.getFloat(1),
                        cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4),
                        cursor.getFloat(6), cursor.getFloat(7), cursor.getFloat(8)
                );
            }
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }

        return dayLog;
    }

    /**
     * Retrieves a saved program by its ID.
     *
     * @param saveId ID of the saved program
     * @return ProgramSave or null
     */
    public ProgramSave getProgramSave(int saveId) {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        ProgramSave programSave = null;
        try {
            String selectQuery = "SELECT * FROM " + programSaveTable +
                    " WHERE saveId = " + saveId +
                    "  AND identifier =?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{identifier});
            // Every matching row overwrites programSave, so the last row returned wins. Columns 0,
            // 1 and 9 to 11 are not passed to ProgramSave.
            while (cursor.moveToNext()) {
                programSave = new ProgramSave(
                        cursor.getInt(2),
                        cursor.getString(3),
                        cursor.getInt(4),
                        cursor.getString(5),
                        cursor.getLong(6),
                        cursor.getInt(7),
                        cursor.getInt(8),
                        cursor.getInt(12),
                        cursor.getInt(13));

            }
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }

        return programSave;
    }

    /**
     * Returns list of localized weekday labels for streak display.
     *
     * @return List of StreakWeek items
     */
    public List<StreakWeek> getStreakWeeks() {
        List<StreakWeek> streakWeeks = new ArrayList<>();

        // The seven labels are added in this fixed order, all starting unmarked. Callers index
        // into the list by position.
        streakWeeks.add(new StreakWeek(context.getString(R.string.firstStreakDay), false));
        streakWeeks.add(new StreakWeek(context.getString(R.string.secondStreakDay), false));
        streakWeeks.add(new StreakWeek(context.getString(R.string.thirdStreakDay), false));
        streakWeeks.add(new StreakWeek(context.getString(R.string.fourthStreakDay), false));
        streakWeeks.add(new StreakWeek(context.getString(R.string.fifthStreakDay), false));
        streakWeeks.add(new StreakWeek(context.getString(R.string.sixthStreakDay), false));
        streakWeeks.add(new StreakWeek(context.getString(R.string.seventhStreakDay), false));

        return streakWeeks;
    }

    /**
     * Returns the most recent logged weight (70 if there is none) and stores it in the preferences.
     *
     * @return Float weight
     */
    public float loadLastWeight() {
        // This 70 is the fallback when the user has no undeleted weight entry or the query fails.
        // It is written to the preferences in that case too.
        float iWeight = 70.0F;
        String query;
        Cursor cursor;
        int scopes;

        String identifier = AppPrefs.peekInstance().getIdentifier();

        query = "SELECT weight FROM " + scopeWeightsTable +
                " WHERE identifier=?" +
                " AND deleted=0" +
                " ORDER BY date desc" +
                " LIMIT 1";

        try {
            cursor = database.rawQuery(query, new String[]{identifier});
            scopes = cursor.getCount();

            cursor.moveToFirst();

            if (scopes > 0) {
                iWeight = cursor.getFloat(0);
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        // Stored in the preferences even when the value is the 70 fallback.
        AppPrefs.peekInstance().setUserWeight(iWeight);
        return iWeight;
    }

    /**
     * Updates local music categories whose version differs from the given ones.
     *
     * @param musicCats List of categories to compare against
     */
    public void updateMusicCats(List<MusicCat> musicCats) {
        String query;
        Cursor cursor;

        String cCatId;
        String cVersion;

        int i;
        MusicCat crCat;

        try {
            query = "SELECT * FROM " + catsTable;

            cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                cCatId = cursor.getString(1);
                cVersion = cursor.getString(4);

                // Every local category is compared with every given one, so the work grows with
                // the product of the two list sizes. Categories present on only one side are left
                // alone.
                for (i = 0; i <= musicCats.size() - 1; i++) {
                    crCat = musicCats.get(i);

                    // A null catId or version in the given list throws a NullPointerException
                    // here. The outer catch logs it and stops processing the remaining categories.
                    if (crCat.getCatId().equals(cCatId)) {
                        if (!crCat.getVersion().equals(cVersion)) {
                            updateMusicCat(cCatId, crCat);
                        }
                    }
                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Returns favorites not yet synced for the current identifier. Columns 2 to 4 go into S_feFav,
     * and a failure returns the rows read so far.
     */
    public List getUnsyncedFavorites() {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        List<S_feFav> r_favorites = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + exercisesFavTable +
                    " WHERE synced=0" +
                    " AND identifier=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{identifier});
            while (cursor.moveToNext()) {
                S_feFav s_feFav = new S_feFav(
                        cursor.getInt(2),
                        cursor.getInt(3),
                        cursor.getInt(4));

                r_favorites.add(s_feFav);
            }
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
        return r_favorites;
    }

    /**
     * Reads every active day log without filtering by identifier or date. Columns 0 to 11 are
     * mapped in order into C_dayLog.
     */
    public List getActiveDayLogs() {

        List r_days = new ArrayList();

        try {
            String selectQuery = "SELECT * FROM " + activeDayLogTable;

            Cursor cursor = database.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                C_dayLog dayLog = new C_dayLog(cursor.getString(0), cursor.getFloat(1),
                        cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4),
                        cursor.getFloat(5), cursor.getFloat(6), cursor.getFloat(7),
                        cursor.getFloat(8), cursor.getInt(9), cursor.getInt(10), cursor.getString(11)
                );
                r_days.add(dayLog);
            }
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
        return r_days;
    }

    /**
     * Returns the save records of the default program, newest first.
     *
     * @return List of RecordIntro items
     */
    public List<RecordIntro> getDefaultProgramRecords() {
        int recordProgId;
        int recordRequestId;
        int recordId;
        int recordHallId;
        int recordVersion;
        float recordPercent;
        String recordDate;
        int recordDuration;
        int recordActive;

        String identifier = AppPrefs.peekInstance().getIdentifier();

        List<RecordIntro> records = new ArrayList<>();

        try {
            String selectQuery = "SELECT * FROM " + programListTable +
                    " WHERE defProg = 1 " +
                    " AND identifier =?";
            Cursor cursor0 = database.rawQuery(selectQuery, new String[]{identifier});
            // Only the first program flagged defProg=1 is used. Columns 2 and 3 hold its progId
            // and requestId.
            if (cursor0.getCount() > 0) {

                cursor0.moveToFirst();
                recordProgId = cursor0.getInt(2);
                recordRequestId = cursor0.getInt(3);

                cursor0.close();

                try {
                    // The two ids are concatenated as ints, and the identifier is bound as an
                    // argument. Rows are ordered newest progDate first.
                    selectQuery = "SELECT * FROM " + programSaveTable +
                            " WHERE progId = " + recordProgId + " " +
                            " AND requestId = " + recordRequestId + " " +
                            " AND identifier =?" +
                            " ORDER BY progDate desc";
                    Cursor cursor = database.rawQuery(selectQuery, new String[]{identifier});
                    while (cursor.moveToNext()) {
                        recordId = cursor.getInt(0);
                        recordProgId = cursor.getInt(2);
                        recordHallId = cursor.getInt(4);

                        recordVersion = cursor.getInt(7);
                        recordPercent = cursor.getFloat(8);

                        recordDate = cursor.getString(9);
                        recordDuration = cursor.getInt(11);
                        recordActive = cursor.getInt(12);

                        RecordIntro recordIntro = new RecordIntro(recordId, recordProgId, recordHallId, recordVersion,
                                recordPercent, recordDate, recordDuration, recordActive);

                        records.add(recordIntro);
                    }

                    cursor.close();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                cursor0.close();
            }
        } catch (Exception e) {
            logError(e);
        }
        return records;
    }

    /**
     * Returns macro rows not yet synced for the current identifier. Columns 0 to 2 are passed to
     * Macros.
     */
    public List getUnsyncedMacros() {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        List<Macros> r_macros = new ArrayList<>();
        try {
            String selectQuery = "SELECT * FROM " + macrosTable +
                    " WHERE synced=0" +
                    " AND identifier=?";
            Cursor cursor = database.rawQuery(selectQuery, new String[]{identifier});
            while (cursor.moveToNext()) {
                Macros macros = new Macros(
                        cursor.getInt(0),
                        cursor.getInt(1),
                        cursor.getInt(2));
                r_macros.add(macros);
            }
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
        return r_macros;
    }

    /**
     * Retrieves the most recent weight date in the system.
     *
     * @return Date string of last recorded weight
     */
    public String getLastWeightDate() {
        // An empty string is returned when the user has no undeleted weight entry or the query
        // fails.
        String cDate = "";
        String query;
        Cursor cursor;
        int scopes;

        String identifier = AppPrefs.peekInstance().getIdentifier();

        query = "SELECT date FROM " + scopeWeightsTable +
                " WHERE identifier=?" +
                " AND deleted=0" +
                " ORDER BY date desc" +
                " LIMIT 1";

        try {
            cursor = database.rawQuery(query, new String[]{identifier});
            scopes = cursor.getCount();

            cursor.moveToFirst();

            if (scopes > 0) {
                cDate = cursor.getString(0);
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return cDate;
    }

    /**
     * Inserts coach movements into the local database, converting the id and
     * difficulty to numbers and the base, muscle and equipment fields to text.
     *
     * @param coachMovements List of CoachMovementSql objects to insert.
     */
    public void insertCoachMovements(List<CoachMovementSql> coachMovements) {

        for (int i = 0; i <= coachMovements.size() - 1; i++) {
            CoachMovementSql crRecord = coachMovements.get(i);

            // A move id that cannot be parsed, including a null one, is stored as 0 instead of
            // aborting the insert. The difficulty below follows the same rule.
            int _moveId = 0;
            try {
                _moveId = Integer.parseInt(crRecord.getMoveId());
            } catch (NumberFormatException e) {
            }

            String _moveName = crRecord.getMoveName();

            int _moveDifficulty = 0;
            try {
                _moveDifficulty = Integer.parseInt(crRecord.getMoveDif());
            } catch (NumberFormatException e) {
            }

            String _moveHow = crRecord.getMoveHow();
            String _coachId = crRecord.getCoachId();
            String _coachName = crRecord.getCoachName();
            // Logs the raw muscle and equipment values before they are converted.
            Timber.tag("getMoveMuscle2").d(crRecord.getMoveMuscle());
            Timber.tag("getMoveEquip2").d(crRecord.getMoveEquip());
            // The base, muscle and equipment values are converted to text before storage. Each
            // uses a different helper, and muscle passes "2" as the second argument.
            String _moveBase = getTrainingDaysText(crRecord.getMoveBase());
            String _moveMuscle = describeMatchingBitmask(crRecord.getMoveMuscle(), "2");
            String _moveEquip = getWeekDaysText(crRecord.getMoveEquip());

            String _moveMET = crRecord.getMoveMET();
            String _moveDuration = crRecord.getMoveDuration();

            // Insert
            ContentValues values = new ContentValues();
            values.put("moveId", _moveId);
            values.put("moveName", _moveName);
            values.put("moveDifficulty", _moveDifficulty);
            values.put("moveHow", _moveHow);
            values.put("coachId", _coachId);
            values.put("coachName", _coachName);
            values.put("moveBase", _moveBase);
            values.put("moveMuscle", _moveMuscle);
            values.put("moveEquip", _moveEquip);
            values.put("moveMET", _moveMET);
            values.put("moveDuration", _moveDuration);

            // As with videos, a failed insert is logged and the loop carries on with the next
            // movement.
            try {
                database.insert(coachItemsTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Checks if a coach movement exists in local DB.
     *
     * @param s_moveId Movement ID as string.
     * @return true if exists, false otherwise.
     */
    public Boolean hasCoachMovement(String s_moveId) {
        String query;
        Cursor cursor;
        int moves;
        boolean hasMove = false;

        // Parsed outside the try, so a non-numeric id throws NumberFormatException to the caller
        // instead of returning false. This lookup is not filtered by identifier.
        int r_moveId = Integer.parseInt(s_moveId);

        query = "SELECT * FROM " + coachItemsTable +
                " WHERE moveId = " + r_moveId + " ";

        try {
            cursor = database.rawQuery(query, null);
            moves = cursor.getCount();

            // Only the row count is needed, so the cursor is closed before the result is
            // evaluated.
            cursor.close();

            if (moves > 0) {
                hasMove = true;
            }

        } catch (Exception e) {
            logError(e);
        }

        return hasMove;

    }

    /**
     * Removes favorites flagged as deleted and marks the remaining ones as synced.
     */
    public void markFavoritesSynced() {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        String query = "DELETE FROM " + exercisesFavTable + " WHERE deleted=1 AND identifier=?";

        try {
            // rawQuery only prepares the statement, and moveToFirst steps it so the DELETE
            // actually executes. Removing moveToFirst could leave the rows in place.
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            cursor.moveToFirst();
            cursor.close();

            // This runs after the delete so rows flagged deleted are removed rather than marked
            // synced. If the delete throws, the outer catch skips this update entirely.
            query = "UPDATE " + exercisesFavTable + " SET synced=1,updated=0 WHERE identifier=?";
            try {
                Cursor cursor2 = database.rawQuery(query, new String[]{identifier});
                cursor2.moveToFirst();
                cursor2.close();
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception e) {
            logError(e);
        }

    }

    /**
     * Returns formatted date of (today - offsetDays)
     *
     * @param offsetDays Number of days to go back
     * @return String in "yyyy-MM-dd" format
     */
    public String getDateDaysAgo(int offsetDays) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls across month and year boundaries, so offsetDays 2 on March 1, 2021
        // gives 2021-02-27. A negative offset moves forward in time.
        calendar.add(Calendar.DAY_OF_MONTH, -offsetDays);

        int y = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added to get January as 1.
        int m = calendar.get(Calendar.MONTH) + 1;
        int d = calendar.get(Calendar.DAY_OF_MONTH);

        // Locale.US keeps the digits ASCII and zero-padded, so March 5 becomes "03" and "05". This
        // matches the yyyy-MM-dd strings compared in the queries.
        return y + "-" + String.format(Locale.US, "%02d", m) +
                "-" + String.format(Locale.US, "%02d", d);
    }

    /**
     * Returns the default program's save records that are not yet reported, newest first.
     *
     * @return List of RecordIntro objects
     */
    public List<RecordIntro> getUnreportedProgramRecords() {
        int recordProgId;
        int recordRequestId;
        int recordId;
        int recordHallId;
        int recordVersion;
        float recordPercent;
        String recordDate;
        int recordDuration;
        int recordActive;

        String identifier = AppPrefs.peekInstance().getIdentifier();

        List<RecordIntro> records = new ArrayList<>();

        try {
            String selectQuery = "SELECT * FROM " + programListTable +
                    " WHERE defProg = 1 " +
                    " AND identifier =?";
            Cursor cursor0 = database.rawQuery(selectQuery, new String[]{identifier});
            if (cursor0.getCount() > 0) {

                cursor0.moveToFirst();
                recordProgId = cursor0.getInt(2);
                recordRequestId = cursor0.getInt(3);

                cursor0.close();

                try {
                    selectQuery = "SELECT * FROM " + programSaveTable +
                            " WHERE progId = " + recordProgId + " " +
                            " AND requestId = " + recordRequestId + " " +
                            " AND report = 0 " +
                            " AND identifier =?" +
                            " ORDER BY progDate desc";
                    Cursor cursor = database.rawQuery(selectQuery, new String[]{identifier});
                    while (cursor.moveToNext()) {
                        recordId = cursor.getInt(0);
                        recordProgId = cursor.getInt(2);
                        recordHallId = cursor.getInt(4);

                        recordVersion = cursor.getInt(7);
                        recordPercent = cursor.getFloat(8);

                        recordDate = cursor.getString(9);
                        recordDuration = cursor.getInt(11);
                        recordActive = cursor.getInt(12);

                        RecordIntro recordIntro = new RecordIntro(recordId, recordProgId, recordHallId, recordVersion,
                                recordPercent, recordDate, recordDuration, recordActive);

                        records.add(recordIntro);
                    }

                    cursor.close();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                cursor0.close();
            }
        } catch (Exception e) {
            logError(e);
        }
        return records;
    }

    /**
     * Marks every macro row of the current identifier as synced and clears its updated flag.
     */
    public void markMacrosSynced() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "UPDATE " + macrosTable + " SET synced=1,updated=0 WHERE identifier=?";

        try {
            // moveToFirst is what steps the UPDATE issued through rawQuery. Without it the rows
            // may stay unsynced.
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Marks a program as the user's default by its request ID and program ID.
     *
     * @param sRequest  requestId as string
     * @param sProgInfo progId as string
     */
    public void setDefaultProgram(String sRequest, String sProgInfo) {

        /*
         * Clear Default Programs
         * */
        String identifier = AppPrefs.peekInstance().getIdentifier();
        // Every program of this user is cleared first, so at most the one matched below ends up
        // with defProg=1. If the second update matches no row, the user is left with no default
        // program.
        String updateQuery = "UPDATE " + programListTable + " SET defProg =0 WHERE identifier =?";

        try {
            Cursor cursor = database.rawQuery(updateQuery, new String[]{identifier});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        /*
         * Set Default Program
         * */
        int selSaveId = Integer.parseInt(sRequest);
        int selRequest = Integer.parseInt(sProgInfo);

        updateQuery = "UPDATE " + programListTable +
                " SET defProg =1 " +
                " WHERE requestId = " + selSaveId +
                " AND progId = " + selRequest +
                " AND identifier =?";

        try {
            Cursor cursor = database.rawQuery(updateQuery, new String[]{identifier});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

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
		Timber.tag("query").d(updateQuery);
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
				Timber.tag("checkProgramExistence").d("1");
				return true;
			}
			else {
				Timber.tag("checkProgramExistence").d("-1");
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
				Timber.tag("checkProgramExistence").d("1");
				return true;
			}
			else {
				Timber.tag("checkProgramExistence").d("-1");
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
    private static String dbName = "DB_FE";
    private static String movesTable = "move_items";
    private static String downTable = "downloads";
    private static String exercisesCatTable = dbName + ".exercise_cat";
    private static String exercisesLoggerTable = "logger_exercise";
    private static String coachTable = "coach_items";
    private static String tvLoggerTable = "logger_gymshowtv";
    private static String trainingLoggerTable = "logger_training";
    private static String tvFavTable = "bookmark_gymshowtv";
    private static String doneTable = "completed_gymshowtv";

    public List getExerciseLogs() {
        List exerciseLogs = new ArrayList();

        try {
            String query = "SELECT * FROM " + exercisesLoggerTable;
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                String detail = "";
                if (cursor.getColumnIndex("detail") != -1) {
                    detail = cursor.getString(11);
                }
                exerciseLogs.add(new C_exercise(cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4),
                        cursor.getString(5), cursor.getString(6),
                        cursor.getInt(7), cursor.getInt(8),
                        cursor.getInt(9), cursor.getString(10), detail));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return exerciseLogs;
    }

    public List getCats() {
        List cats = new ArrayList();

        try {
            String query = "SELECT * FROM " + catsTable + " ORDER BY catId asc";
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                cats.add(new MusicCat(cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return cats;
    }

    public void insertMoves (List movements) {
        for(int cli = 0; cli < movements.size(); cli ++) {
            GymshowMovementSql co = (GymshowMovementSql) movements.get(cli);

            ContentValues values = new ContentValues();
            values.put("moveId", co.getMoveId());
            values.put("moveName", co.getMoveName());
            values.put("moveNameEn", co.getMoveNameEn());
            values.put("moveDifficulty", co.getMoveDif());
            values.put("moveHow", co.getMoveHow());
            values.put("moveBase", co.getMoveBase());
            values.put("moveMuscle", co.getMoveMuscle());
            values.put("moveEquip", co.getMoveEquip());
            values.put("moveMET", co.getMoveMET());
            values.put("moveDuration", co.getMoveDuration());

            try {
                database.insert(movesTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void markTrainingLogsSynced() {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        String delQuery = "DELETE FROM " + trainingLoggerTable +
                " WHERE deleted=1 AND identifier='" + identifier + "'";
        try {
            Cursor cursor = database.rawQuery(delQuery, null);
            cursor.moveToFirst();
            cursor.close();

            String query = "UPDATE " + trainingLoggerTable +
                    " SET synced=1,updated=0 WHERE identifier='" + identifier + "'";
            try {
                Cursor cr = database.rawQuery(query, null);
                cr.moveToFirst();
                cr.close();

            } catch (Exception e) {
                logError(e);
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    public boolean hasTvLog(int videoId) {
        boolean res;

        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final String addDate = AppPrefs.peekInstance().getActiveDay();
        final String query = "SELECT * FROM " + tvLoggerTable +
                " WHERE videoId =" + videoId +
                " AND addDate ='" + addDate + "'" +
                " AND deleted=0 AND identifier='" + identifier + "'";

        try {
            Cursor cursor = database.rawQuery(query, null);
            int count = cursor.getCount();

            res = count > 0;

            cursor.close();

        } catch (Exception e) {
            logError(e);
            res = false;
        }

        return res;
    }

    public void markExerciseLogsSynced () {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        String delQuery = "DELETE FROM " + exercisesLoggerTable +
                " WHERE deleted=1 AND identifier='" + identifier + "'";
        try {
            Cursor cursor = database.rawQuery(delQuery, null);
            cursor.moveToFirst();
            cursor.close();

            String query = "UPDATE " + exercisesLoggerTable +
                    " SET synced=1,updated=0 WHERE identifier='" + identifier + "'";
            try {
                Cursor cr = database.rawQuery(query, null);
                cr.moveToFirst();
                cr.close();

            } catch (Exception e) {
                logError(e);
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    public ExerciseDetail getExerciseDetail(int exerciseId) {
        ExerciseDetail res = null;

        try {
            String query = "SELECT * FROM " + exercisesTable +
                    " WHERE exerciseId=" + exerciseId;
            Cursor cursor = database.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.moveToFirst();

            if (count > 0) {
                res = new ExerciseDetail(cursor.getInt(0), cursor.getString(1),
                        cursor.getFloat(2), cursor.getInt(3));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public List getCatsTemp() {
        List cats = new ArrayList();

        try {
            String query = "SELECT * FROM " + catsTempTable;
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                cats.add(new MusicCat(cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return cats;
    }

    public void insertCats(List cats) {
        for(int cli = 0; cli < cats.size(); cli ++) {
            MusicCat cl = (MusicCat) cats.get(cli);

            ContentValues values = new ContentValues();
            values.put("catId", cl.getCatId());
            values.put("name", cl.getName());
            values.put("fileName", cl.getFileName());
            values.put("version", cl.getVersion());

            try {
                database.insert(catsTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public List getDeletedTrainings() {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        List trainings = new ArrayList();

        try {
            String query = "SELECT * FROM " + trainingLoggerTable +
                    " WHERE synced=1 AND deleted=1 AND identifier='" + identifier + "'";
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                trainings.add(new S_training(cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getInt(5),
                        cursor.getFloat(6), cursor.getString(7),
                        cursor.getString(8)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return trainings;
    }

    public void setExerciseFav(int exerciseId) {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final String query = "SELECT synced FROM " + exercisesFavTable +
                " WHERE exerciseId =" + exerciseId +
                " AND identifier='" + identifier + "'";

        try {
            Cursor cursor = database.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.moveToFirst();

            if (count > 0) {
                String upQuery = "";
                int synced = cursor.getInt(0);
                if (synced != 0) {
                    upQuery = "UPDATE " + exercisesFavTable +
                            " SET faved =1,deleted=0,updated=1";
                } else {
                    upQuery = "UPDATE " + exercisesFavTable +
                            " SET faved =1,deleted=0,updated=0";
                }

                upQuery = upQuery + " WHERE exerciseId =" +
                        exerciseId + " AND identifier='" + identifier + "'";

                try {
                    Cursor cr = database.rawQuery(upQuery, null);
                    cr.moveToFirst();
                    cr.close();
                } catch (Exception e) {
                    logError(e);
                }

            } else {
                ContentValues values = new ContentValues();
                values.put("identifier", identifier);
                values.put("exerciseId", exerciseId);
                values.put("faved", 1);

                try {
                    database.insert(exercisesFavTable, null, values);
                } catch (Exception e) {
                    logError(e);
                }
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }


    public boolean isTvBookmarked(String channelId, String packageId, String videoId) {
        boolean res = false;

        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final String query = "SELECT * FROM " + tvFavTable +
                " WHERE channelId = ? " +
                " AND packageId = ? " +
                " AND itemId = ?" +
                " AND identifier=?";

        try {
            Cursor cursor = database.rawQuery(query,
                    new String[]{channelId, packageId, videoId, identifier});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                res = true;
            }

            cursor.close();
        } catch(Exception e) {
            logError(e);
        }

        return res;
    }

    public List getDeletedExercises() {
        List res = new ArrayList();
        final String identifier = AppPrefs.peekInstance().getIdentifier();

        try {
            String query = "SELECT * FROM " + exercisesLoggerTable +
                    " WHERE synced=1 AND deleted=1 AND identifier='" +
                    identifier + "'";
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                res.add(new S_exercise(cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3),
                        cursor.getFloat(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(11)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public List getExerciseFavs() {
        List res = new ArrayList();

        try {
            String query = "SELECT * FROM " + exercisesFavTable;
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                res.add(new C_feFav(cursor.getInt(2),
                        cursor.getInt(3), cursor.getInt(4),
                        cursor.getInt(5), cursor.getInt(6),
                        cursor.getInt(7), cursor.getString(1)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public List getCoachMovements() {
        List res = new ArrayList();

        try {
            String query = "SELECT * FROM " + coachTable;
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                res.add(new CoachMovementSql(cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9),
                        cursor.getString(10), cursor.getString(11)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public void insertCatsTemp(List cats) {
        for(int cli = 0; cli < cats.size(); cli ++) {
            MusicCat cl = (MusicCat) cats.get(cli);

            ContentValues values = new ContentValues();
            values.put("catId", cl.getCatId());
            values.put("name", cl.getName());
            values.put("fileName", cl.getFileName());
            values.put("version", cl.getVersion());

            try {
                database.insert(catsTempTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void saveTrainingLogs(List trainings) {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        for(int cli = 0; cli < trainings.size(); cli ++) {
            S_training tr = (S_training) trainings.get(cli);

            try {
                final String[] whereArgs = new String[]{String.valueOf(tr.getLogDate()), identifier};
                final String query = "SELECT * FROM " + trainingLoggerTable +
                        " WHERE logDate=?" +
                        " AND identifier=?";
                Cursor cursor = database.rawQuery(query, whereArgs);
                int count = cursor.getCount();
                cursor.moveToFirst();

                if (count > 0) {
                    ContentValues upValues = new ContentValues();
                    upValues.put("saveId", tr.getSaveId());
                    upValues.put("progId", tr.getProgId());
                    upValues.put("dayId", tr.getDayId());
                    upValues.put("progName", tr.getProgName());
                    upValues.put("progPer", tr.getProgPer());
                    upValues.put("calorie", tr.getCalorie());
                    upValues.put("burnDate", tr.getBurnDate());
                    upValues.put("synced", 1);
                    upValues.put("updated", 0);
                    upValues.put("deleted", 0);

                    try {
                        database.update(trainingLoggerTable, upValues,
                                "logDate=? AND identifier=?", whereArgs);
                    } catch (Exception e) {
                        logError(e);
                    }

                } else {
                    ContentValues values = new ContentValues();
                    values.put("saveId", tr.getSaveId());
                    values.put("progId", tr.getProgId());
                    values.put("dayId", tr.getDayId());
                    values.put("progName", tr.getProgName());
                    values.put("progPer", tr.getProgPer());
                    values.put("calorie", tr.getCalorie());
                    values.put("logDate", tr.getLogDate());
                    values.put("burnDate", tr.getBurnDate());
                    values.put("synced", 1);
                    values.put("identifier", identifier);

                    try {
                        database.insert(trainingLoggerTable, null, values);
                    } catch (Exception e) {
                        logError(e);
                    }
                }

                cursor.close();

            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public Boolean hasDownloads() {
        Boolean res = false;

        try {
            String query = "SELECT * FROM " + downTable;
            Cursor cursor = database.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.close();

            if (count > 0) {
                res = true;
                Timber.tag("checkMusicDownloadList").d("true");
            } else {
                res = false;
                Timber.tag("checkMusicDownloadList").d("false");
            }
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public void saveExerciseLogs(List exercises) {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        for(int cli = 0; cli < exercises.size(); cli ++) {
            S_exercise ex = (S_exercise) exercises.get(cli);

            try {
                final String[] whereArgs = new String[]{String.valueOf(ex.getLogDate()), identifier};
                final String query = "SELECT * FROM " + exercisesLoggerTable +
                        " WHERE logDate=?" +
                        " AND identifier=?";
                Cursor cursor = database.rawQuery(query, whereArgs);
                int count = cursor.getCount();
                cursor.moveToFirst();

                if (count > 0) {
                    ContentValues upValues = new ContentValues();
                    upValues.put("exerciseId", ex.getExerciseId());
                    upValues.put("catId", ex.getCatId());
                    upValues.put("duration", ex.getDuration());
                    upValues.put("calorie", ex.getCalorie());
                    upValues.put("addDate", ex.getAddDate());
                    upValues.put("detail", ex.getDetail());
                    upValues.put("synced", 1);
                    upValues.put("updated", 0);
                    upValues.put("deleted", 0);

                    try {
                        database.update(exercisesLoggerTable, upValues,
                                "logDate=? AND identifier=?", whereArgs);
                    } catch (Exception e) {
                        logError(e);
                    }

                } else {
                    ContentValues values = new ContentValues();
                    values.put("exerciseId", ex.getExerciseId());
                    values.put("catId", ex.getCatId());
                    values.put("duration", ex.getDuration());
                    values.put("calorie", ex.getCalorie());
                    values.put("logDate", ex.getLogDate());
                    values.put("addDate", ex.getAddDate());
                    values.put("synced", 1);
                    values.put("identifier", identifier);
                    values.put("detail", ex.getDetail());

                    try {
                        database.insert(exercisesLoggerTable, null, values);
                    } catch (Exception e) {
                        logError(e);
                    }
                }

                cursor.close();

            } catch (Exception e) {
                logError(e);
            }

        }
    }

    public List searchExercises(int catId, int order, int type, String term) {

        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final int offset = order * 20;

        String query = "";
        term.replace(" ", "");
        term.replace("\u200c", "");
        term.replace("\u060c", "");

        final String originalTerm = term;
        term = term.replace("\u200c", " ");
        term = term.replace("\u0625", "\u0627");
        term = term.replace("\u0623", "\u0627");
        term = term.replace("\u0624", "\u0648");
        term = term.replace("\u0626", "\u06cc");
        term = term.replace("\u0649", "\u06cc");
        term = term.replace("\u0629", "\u0647");
        // Escape quotes so the term stays inside the SQL string literals
        term = term.replace("'", "''");

        if (type == 1) {
            query = "SELECT t1.exerciseId, t1.exerciseName, t1.MET, t2.faved, t2.marked, t3.catName" +
                    " FROM " + exercisesTable + " AS t1 LEFT OUTER JOIN " + exercisesFavTable + " AS t2 " +
                    "ON (t1.exerciseId = t2.exerciseId AND t2.identifier = '" + identifier + "' AND t2.deleted = 0) " +
                    "LEFT OUTER JOIN " + exercisesCatTable + " AS t3 ON t1.catId = t3.catId WHERE t1.status = 1";
            if (catId != 0) {
                query += " AND t1.catId = " + catId;
            }

            if (!originalTerm.trim().isEmpty()) {
                String[] searchTerms = term.trim().split("\\s+");

                // Get the first word for the "starts with" check
                String firstWord = searchTerms[0];

                query += " AND (";

                for (int i = 0; i < searchTerms.length; i++) {
                    if (i > 0) {
                        query += " OR ";
                    }
                    query += "(REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + searchTerms[i] + "%')";
                }

                // Include the original search criteria as an additional condition
                query += " OR REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + term + "%'";

                query += ") ORDER BY " +
                        "CASE WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " = '" + term + "' THEN 1 " +
                        "WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '" + term + "%' THEN 2 " +
                        "WHEN (";

                // Add the conditions for all search terms within the ORDER BY clause
                for (int i = 0; i < searchTerms.length; i++) {
                    if (i > 0) {
                        query += " AND ";
                    }
                    query += "(REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + searchTerms[i] + "%')";
                }

                query += ") THEN 3 " +
                        "WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '" + firstWord + "%' THEN 4 " +
                        "WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + term + "%' THEN 5 " +
                        "ELSE 6 END, ";

                // Score by the number of search terms that are contained in the exerciseName.
                query += "(";
                for (int i = 0; i < searchTerms.length; i++) {
                    if (i > 0) {
                        query += " + ";
                    }
                    query += "CASE WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + searchTerms[i] + "%' THEN 2 ELSE 0 END";
                }
                query += ") DESC, ";

                query += "LENGTH(REPLACE(t1.exerciseName, ' ', '')) ASC, ";

                query += "REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " ASC";
            } else {
                query += " ORDER BY t1.exerciseName " + AppConfig.collateClause + " ASC, LENGTH(t1.exerciseName) ASC ";
            }
        } else if (type == 2) {
            query = "SELECT t1.exerciseId, t1.exerciseName, t1.MET, t2.catName" +
                    " FROM " + exercisesTable + " AS t1 LEFT OUTER JOIN " +
                    exercisesCatTable + " AS t2 ON t1.catId = t2.catId" +
                    " WHERE t1.status = 1 AND t1.exerciseId IN " +
                    "(SELECT exerciseId FROM " + exercisesFavTable +
                    " WHERE faved = 1 AND identifier = '" + identifier +
                    "' AND deleted = 0)";
        } else if (type == 3) {
            query = "SELECT t1.exerciseId, t1.exerciseName, t1.MET, t2.catName" +
                    " FROM " + exercisesTable + " AS t1 LEFT OUTER JOIN " +
                    exercisesCatTable + " AS t2 ON t1.catId = t2.catId" +
                    " WHERE t1.status = 1 AND t1.exerciseId IN " +
                    "(SELECT exerciseId FROM " + exercisesFavTable +
                    " WHERE marked = 1 AND identifier = '" + identifier +
                    "' AND deleted = 0)";
        }

        query += " LIMIT " + offset + ", 20";

        Timber.tag("query123").d(query);

        List res = new ArrayList();

        try {
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {
                float duration = (float) (cursor.getFloat(2) * 3.5 * AppPrefs.peekInstance().getUserWeight() / 200);

                if (type == 1) {
                    res.add(new FoodExItem(cursor.getInt(0), cursor.getString(1),
                            duration, cursor.getString(5), "",
                            cursor.getInt(3), cursor.getInt(4), ""));
                } else {
                    res.add(new FoodExItem(cursor.getInt(0), cursor.getString(1),
                            duration, cursor.getString(3), "",
                            0, 0, ""));
                }
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public List getCompletedTv(String channelId, String packageId) {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final String query = "SELECT * FROM " + doneTable +
                " WHERE channelId = ? " +
                " AND packageId = ? " +
                " AND deleted=0 AND identifier=? " +
                "ORDER BY itemId ";
        List res = new ArrayList();

        try {
            Cursor cursor = database.rawQuery(query,
                    new String[]{channelId, packageId, identifier});

            while (cursor.moveToNext()) {
                res.add(new DoneTv(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6)));
            }

            cursor.close();
        } catch(Exception e) {
            logError(e);
        }

        return res;
    }


    public void insertMusics( List musicArr)
    {
        Music2 md ;
        ContentValues values ;

        // Every element must be a Music2, or the cast throws ClassCastException outside the try.
        for( int i = 0 ; i < musicArr.size() ; i++ )
        {
            md = (Music2) musicArr.get(i);
            values = new ContentValues();
            values.put("musicId", md.getMusicId());
            values.put("catId", md.getCatId());
            values.put("name", md.getName());
            values.put("fileName", md.getFileName());
            values.put("duration", md.getDuration());
            values.put("playlist", md.getPlaylist());

            try{

                // SQLiteDatabase.insert returns -1 on a constraint failure rather than throwing. A
                // rejected row is skipped silently, and the loop continues with the next one.
                database.insert(musicsTable, null, values);

            }catch (Exception ex){

                logError(ex);

            }


        }

    }

    public List getUpdatedTrainings() {

        String myIdentifier = AppPrefs.peekInstance().getIdentifier();
        // Only rows that are already synced and then changed again are returned, scoped to the
        // current identifier. An error gives an empty or partial list.
        String myQuery = "SELECT * FROM " + trainingLogTable + " WHERE synced=1 AND updated=1 AND identifier=?";
        List trainingList = new ArrayList();
        try{
            Cursor mCursor = database.rawQuery(myQuery, new String[]{String.valueOf(myIdentifier)});

            while (mCursor.moveToNext())
            {
                // Columns are read from index 1 onwards, so the table's column order must match
                // the S_training constructor.
                S_training sTrain = new S_training(mCursor.getInt(1), mCursor.getInt(2), mCursor.getInt(3), mCursor.getString(4), mCursor.getInt(5), mCursor.getFloat(6), mCursor.getString(7), mCursor.getString(8));
                trainingList.add(sTrain);
            }

            mCursor.close();

        }catch (Exception ex){

            logError(ex);

        }

        return trainingList ;

    }




    /**
     * A query error also yields false, so "missing" and "failed" cannot be told apart.
     */
    public Boolean isNutritionExists( String mRequestId)
    {
        String myIdentifier = AppPrefs.peekInstance().getIdentifier();
        String myQuery = "SELECT * FROM " + nutritionTable + " WHERE requestId = ?  AND identifier = ?" ;
        try{
            Cursor mCursor = database.rawQuery(myQuery, new String[]{String.valueOf(mRequestId), String.valueOf(myIdentifier)});
            int count = mCursor.getCount();
            mCursor.close();
            if (count > 0)
            {
                Timber.tag("checkNutritionExistence").d("1");
                return true;
            } else {
                Timber.tag("checkNutritionExistence").d("-1");
                return false;
            }
        }catch (Exception ex){
            logError(ex);
        }
        return false ;

    }



    public List getSyncedExercises() {

        String myIdentifier = AppPrefs.peekInstance().getIdentifier();
        // Same filter as the training query: synced=1 AND updated=1 for the current identifier.
        String myQuery = "SELECT * FROM " + exerciseLogTable + " WHERE synced=1 AND updated=1 AND identifier=?";
        List exList = new ArrayList();

        try{
            Cursor mCursor = database.rawQuery(myQuery, new String[]{String.valueOf(myIdentifier)});

            while (mCursor.moveToNext()) {
                // Columns 7–10 are skipped and column 11 is passed last. This depends on the
                // logger_exercise column layout.
                S_exercise sEx = new S_exercise(mCursor.getInt(1), mCursor.getInt(2), mCursor.getInt(3), mCursor.getFloat(4), mCursor.getString(5), mCursor.getString(6), mCursor.getString(11));
                exList.add(sEx);
            }
            mCursor.close();

        }catch (Exception ex){

            logError(ex);

        }

        return exList ;
    }


    /**
     * Only the first matching row is used when several logs share the exercise, date and
     * identifier. Deleted rows are excluded, and null means none was found.
     */
    public ExerciseLog getExerciseLog(FoodExItemReport item) {

        String myIdentifier = AppPrefs.peekInstance().getIdentifier();
        // getFoodExId is appended into the SQL text, while logDate and identifier are bound as
        // arguments.
        String myQuery = "SELECT * FROM " + exerciseLogTable + " WHERE exerciseId =" + item.getFoodExId() + " AND logDate =? AND deleted=0 AND identifier=?";
        String[] myArgs = new String[]{String.valueOf(item.getFoodExLogDate()), String.valueOf(myIdentifier)};
        ExerciseLog result = null ;
        try{

            Cursor mCursor = database.rawQuery(myQuery, myArgs);
            if (mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                result = new ExerciseLog(mCursor.getInt(1), mCursor.getInt(2), mCursor.getInt(3), mCursor.getFloat(4), mCursor.getString(5), mCursor.getString(11));
            }
            mCursor.close();

        }catch (Exception ex){

            logError(ex);

        }

        return result;

    }


    /**
     * Returns column 3 of each non-deleted row, sorted by itemId. Sorting uses the column's stored
     * type, so text ids sort as text.
     */
    public List getCompletedItemIds( String gymshowtvChannelId, String packageId)
    {
        String myIdentifier = AppPrefs.peekInstance().getIdentifier();
        String myQuery = "SELECT * FROM " + completedGymshowtvTable + " WHERE channelId = ?  AND packageId = ? AND deleted=0 AND identifier=? ORDER BY itemId ";
        List idList = new ArrayList();
        try
        {
            Cursor mCursor = database.rawQuery(myQuery, new String[]{String.valueOf(gymshowtvChannelId), String.valueOf(packageId), String.valueOf(myIdentifier)});
            while (mCursor.moveToNext())
            {
                idList.add(mCursor.getString(3));
            }
            mCursor.close();
        }catch (Exception ex){
            logError(ex);
        }
        return idList;

    }


    public void insertNewsIds( List nList)
    {
        ContentValues values ;
        String nid ;
        for(int i=0;i<nList.size();i++)
        {
            // Elements must be Strings. Each id is inserted on its own, so a failure on one does
            // not stop the rest.
            nid = (String) nList.get(i);
            values = new ContentValues();
            values.put("newsId", nid);
            try{
                database.insert(newNewsTable, null, values);
            }catch (Exception ex){
                logError(ex);
            }

        }

    }


    /**
     * Any text that does not parse gives 0, so "abc" and "0" cannot be told apart. A null argument
     * makes Float.parseFloat throw NullPointerException, which is not caught here.
     */
    public float parseFloatSafe(String s){

        float ret ;
        try{
            ret = Float.parseFloat(s);
        }catch (NumberFormatException ex)
        {
            ret = 0 ;
        }

        return ret ;

    }


    public void insertAlarms(List alarmList)
    {
        ContentValues values ;
        Alarm alarm ;
        for( int i = 0 ; i < alarmList.size() ; i++ )
        {

            alarm = (Alarm) alarmList.get(i);
            values = new ContentValues();


            values.put("reminderId", alarm.getReminderId());
            values.put("type", alarm.getType());
            values.put("hour", alarm.getHour());
            values.put("minute", alarm.getMinute());
            values.put("dayId", alarm.getDayId());
            values.put("repeat", alarm.getRepeat());
            values.put("hourStart", alarm.getHourStart());
            values.put("minStart", alarm.getMinStart());
            values.put("hourEnd", alarm.getHourEnd());
            values.put("minEnd", alarm.getMinEnd());
            values.put("alarmId", alarm.getAlarmId());
            values.put("time", alarm.getTime());


            try{

                // insertOrThrow raises SQLException on a constraint failure. The catch logs it,
                // and the remaining alarms are still inserted.
                database.insertOrThrow(alarmsTable, null, values);

            }catch (Exception ex){

                logError(ex);

            }


        }

    }


    /**
     * Allows at most 20 stored moves per field: 19 rows gives true and 20 gives false. If the
     * query fails, adding is allowed.
     */
    public boolean canAddMove( int fieldId)
    {
        boolean canAddMove = false ;
        int nItems ;
        try{
            // fieldId is an int, so appending it directly keeps the SQL well-formed.
            String myQuery = "SELECT * FROM " + moveItemsOfflineTable + " WHERE moveField = " + fieldId ;
            Cursor mCursor = database.rawQuery(myQuery, null);
            nItems = mCursor.getCount();
            if(nItems<20)
            {
                canAddMove = true ;
            }
            mCursor.close();
        }catch(Exception ex) {
            logError(ex);
            canAddMove = true ;
        }
        return canAddMove ;
    }


    /**
     * Matches dayBinary exactly against one code, so at most one label is added. Codes with no
     * branch, such as "4" or "8", give an empty string.
     */
    public String getTrainingDaysText(String dayBinary)
    {

        String ret = "" ;

        if(dayBinary.equals("1")) ret = ret + context.getString(R.string.trainingDaysType1) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("2")) ret = ret + context.getString(R.string.trainingDaysType2) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("3")) ret = ret + context.getString(R.string.trainingDaysType3) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("5")) ret = ret + context.getString(R.string.trainingDaysType5) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("6")) ret = ret + context.getString(R.string.trainingDaysType6) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("7")) ret = ret + context.getString(R.string.trainingDaysType7) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("9")) ret = ret + context.getString(R.string.trainingDaysType9) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("10")) ret = ret + context.getString(R.string.trainingDaysType10) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("11")) ret = ret + context.getString(R.string.trainingDaysType11) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("12")) ret = ret + context.getString(R.string.trainingDaysType12) + context.getString(R.string.listSeparator) + " " ;

        if(dayBinary.equals("13")) ret = ret + context.getString(R.string.trainingDaysType13) + context.getString(R.string.listSeparator) + " " ;

        // drop the trailing separator and space
        if( !(ret.equals("")) ) ret = ret.substring(0 , ret.length()-2);

        return ret ;

    }


    public List getFields()
    {

        Field f ;
        List fields = new ArrayList();
        try{

            // Sorted by fieldOrder first, with ties broken by fieldName. The third Field argument
            // is always "0".
            String myQuery = "SELECT * FROM " + fieldListTable + " ORDER BY fieldOrder,fieldName" ;
            Cursor mCursor = database.rawQuery(myQuery, null);
            while( mCursor.moveToNext() ) {
                f = new Field(mCursor.getString(1), mCursor.getString(2), "0");
                fields.add(f);
            }
            mCursor.close();

        }catch(Exception ex){

            logError(ex);

        }
        return fields ;
    }


    /**
     * Returns all offline fields in storage order, or whatever was read before an error.
     */
    public List getOfflineFields()
    {
        List fields = new ArrayList();
        try{
            String myQuery = "SELECT * FROM " + offlineFieldsTable ;
            Cursor mCursor = database.rawQuery(myQuery, null);
            while(mCursor.moveToNext())
            {
                FieldOff f = new FieldOff(mCursor.getInt(1), mCursor.getString(2), mCursor.getString(3)) ;
                fields.add(f);
            }
            mCursor.close();
        }catch (Exception ex){
            logError(ex);
        }
        return fields ;
    }


    public void insertNutritions( List nutList)
    {
        ContentValues values ;
        NutritionCopy mnut ;

        for( int i = 0 ; i < nutList.size() ; i++ )
        {
            // Each row keeps the identifier stored in its NutritionCopy rather than the current
            // user's identifier.
            mnut = (NutritionCopy) nutList.get(i);
            values = new ContentValues();

            values.put("identifier", mnut.getIdentifier());
            values.put("nutritionId", mnut.getNutritionId());
            values.put("requestId", mnut.getRequestId());
            values.put("nutritionName", mnut.getNutritionName());
            values.put("nutritionMeal", mnut.getNutritionMeal());
            values.put("nutritionJson", mnut.getNutritionJson());
            values.put("nutritionRate", mnut.getNutritionRate());
            values.put("nutritionDate", mnut.getNutritionDate());
            values.put("coachId", mnut.getCoachId());
            values.put("coachName", mnut.getCoachName());
            values.put("progFree", mnut.getProgFree());

            try{

                database.insert(nutritionTable, null, values);

            }catch (Exception ex){

                logError(ex);

            }


        }

    }


    /**
     * Non-numeric, null or out-of-range input such as "3000000000" gives 0.
     */
    public int parseIntSafe(String s){

        int ret ;
        try{
            ret = Integer.parseInt(s);
        }catch (NumberFormatException ex)
        {
            ret = 0 ;
        }

        return ret ;
    }


    public void insertExerciseLog(ExerciseLog exerciseLog)
    {

        String myIdentifier = AppPrefs.peekInstance().getIdentifier();

        Calendar cal = Calendar.getInstance();
        cal.setTime(Calendar.getInstance().getTime());

        // Builds the timestamp as year-MM-dd-HH-mm-ss, zero-padded. Calendar.MONTH counts from 0,
        // hence the +1, so March at 7:05:09 gives "…-03-…-07-05-09". Locale.US keeps the digits
        // ASCII whatever the device locale is.
        String logDate = cal.get(Calendar.YEAR) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH)) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.HOUR_OF_DAY)) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.MINUTE)) + "-" + String.format(Locale.US, "%02d", cal.get(Calendar.SECOND));
        // Maps the category: 5 stays 5, and 13, 25, 32 and 33 become 2. Every other value becomes
        // 1.
        int exLogCatId = 1;
        int nCat = exerciseLog.getExCatId();
        if(nCat==5)
        {
            exLogCatId = nCat;
        }
        else if(nCat==13 | nCat==25 | nCat==32 | nCat==33)
        {
            exLogCatId = 2;
        }

        ContentValues values = new ContentValues();
        values.put("exerciseId", exerciseLog.getExId());
        values.put("catId", exLogCatId);
        values.put("duration", exerciseLog.getDuration());
        values.put("calorie", exerciseLog.getCalorie());
        values.put("logDate", logDate);
        // addDate comes from the preferences while logDate comes from the device clock, so the two
        // values can differ.
        values.put("addDate", AppPrefs.peekInstance().getActiveDay());
        values.put("identifier", myIdentifier);
        values.put("detail", exerciseLog.getDetail());
        try
        {
            database.insert(exerciseLogTable, null, values);
        }
        catch (Exception ex)
        {
            logError(ex);
        }

    }

    /**
     * A failed query reports false, the same as a missing row.
     */
    public Boolean hasMove(  int fieldId , int moveId)
    {
        boolean hasMove ;
        String myQuery ;
        try
        {
            myQuery = "SELECT * FROM " + moveItemsOfflineTable + " WHERE moveField = " + fieldId +  "  AND moveId = " + moveId ;
            Cursor mCursor = database.rawQuery(myQuery, null);
            int count = mCursor.getCount();
            mCursor.close();
            if(count>0)
            {
                hasMove = true ;
            }
            else
            {
                hasMove = false ;
            }
        }
        catch(Exception ex)
        {
            logError(ex);
            hasMove = false ;
        }
        return hasMove ;

    }



    public String getWeekDaysText(String weekDays)
    {

        String wd = "" ;
        String [] dw = new String[21] ;
        // Every slot is overwritten by the loop below, so the fill has no effect on the result.
        Arrays.fill(dw, "0");

        // weekDays must have at least 21 characters, or charAt throws
        // StringIndexOutOfBoundsException. That exception is not caught here.
        for( int i = 0 ; i < 21 ; i++  )
        {
            dw[i] = Character.toString(weekDays.charAt(i)) ;
        }


        // Only the character '2' marks a slot as selected. Any other character leaves it out.
        if(dw[0].equals("2")) wd = wd + context.getString(R.string.weekDaysItem0) + context.getString(R.string.listSeparator) + " " ;

        if(dw[1].equals("2")) wd = wd + context.getString(R.string.weekDaysItem1) + context.getString(R.string.listSeparator) + " " ;

        if(dw[2].equals("2")) wd = wd + context.getString(R.string.weekDaysItem2) + context.getString(R.string.listSeparator) + " " ;

        if(dw[3].equals("2")) wd = wd + context.getString(R.string.weekDaysItem3) + context.getString(R.string.listSeparator) + " " ;

        if(dw[4].equals("2")) wd = wd + context.getString(R.string.weekDaysItem4) + context.getString(R.string.listSeparator) + " " ;

        if(dw[5].equals("2")) wd = wd + context.getString(R.string.weekDaysItem5) + context.getString(R.string.listSeparator) + " " ;

        if(dw[6].equals("2")) wd = wd + context.getString(R.string.weekDaysItem6) + context.getString(R.string.listSeparator) + " " ;

        if(dw[7].equals("2")) wd = wd + context.getString(R.string.weekDaysItem7) + context.getString(R.string.listSeparator) + " " ;

        if(dw[8].equals("2")) wd = wd + context.getString(R.string.weekDaysItem8) + context.getString(R.string.listSeparator) + " " ;

        if(dw[9].equals("2")) wd = wd + context.getString(R.string.weekDaysItem9) + context.getString(R.string.listSeparator) + " " ;

        if(dw[10].equals("2")) wd = wd + context.getString(R.string.weekDaysItem10) + context.getString(R.string.listSeparator) + " " ;

        if(dw[11].equals("2")) wd = wd + context.getString(R.string.weekDaysItem11) + context.getString(R.string.listSeparator) + " " ;

        if(dw[12].equals("2")) wd = wd + context.getString(R.string.weekDaysItem12) + context.getString(R.string.listSeparator) + " " ;

        if(dw[13].equals("2")) wd = wd + context.getString(R.string.weekDaysItem13) + context.getString(R.string.listSeparator) + " " ;

        if(dw[14].equals("2")) wd = wd + context.getString(R.string.weekDaysItem14) + context.getString(R.string.listSeparator) + " " ;

        if(dw[15].equals("2")) wd = wd + context.getString(R.string.weekDaysItem15) + context.getString(R.string.listSeparator) + " " ;

        if(dw[16].equals("2")) wd = wd + context.getString(R.string.weekDaysItem16) + context.getString(R.string.listSeparator) + " " ;

        if(dw[17].equals("2")) wd = wd + context.getString(R.string.weekDaysItem17) + context.getString(R.string.listSeparator) + " " ;

        if(dw[18].equals("2")) wd = wd + context.getString(R.string.weekDaysItem18) + context.getString(R.string.listSeparator) + " " ;

        if(dw[19].equals("2")) wd = wd + context.getString(R.string.weekDaysItem19) + context.getString(R.string.listSeparator) + " " ;

        if(dw[20].equals("2")) wd = wd + context.getString(R.string.weekDaysItem20) + context.getString(R.string.listSeparator) + " " ;


        // Strips the last separator and space. When nothing is selected, the weekDaysEmpty text is
        // returned instead of an empty string.
        if( !(wd.equals("")) )
        {
            wd = wd.substring(0 , wd.length()-2);
        }
        else
        {
            wd = context.getString(R.string.weekDaysEmpty);
        }

        return wd ;

    }



    /**
     * Returns the row with the lowest reminderId when several share the alarmId, or null when
     * there is none or the query fails.
     */
    public Alarm getAlarmByAlarmId(long alarmId)
    {

        Alarm alarm = null;

        try{

            String myQuery = "SELECT * FROM " + alarmsTable + " WHERE alarmId =" + alarmId + " ORDER BY reminderId asc" ;
            Cursor mCursor = database.rawQuery(myQuery, null);

            int nRows = mCursor.getCount();
            mCursor.moveToFirst();

            if(nRows>0)
            {
                // Unlike the other readers, this one starts at column 0. Columns 10 and 11 are
                // read as long.
                alarm = new Alarm(
                        mCursor.getInt(0),
                        mCursor.getInt(1),
                        mCursor.getInt(2),
                        mCursor.getInt(3),
                        mCursor.getInt(4),
                        mCursor.getInt(5),
                        mCursor.getInt(6),
                        mCursor.getInt(7),
                        mCursor.getInt(8),
                        mCursor.getInt(9),
                        mCursor.getLong(10),
                        mCursor.getLong(11));
            }

            mCursor.close();


        }catch(Exception ex){

            logError(ex);

        }

        return alarm ;

    }


    public List getMarkedVideos( int pageNo )
    {

        String myIdentifier = AppPrefs.peekInstance().getIdentifier();
        String myQuery = "SELECT * FROM " + bookmarkTable + " WHERE identifier=? ORDER BY id desc";
        // Pages are 20 rows each, starting at page 0. Page 2 skips 40 rows and returns rows 41–60.
        // Order is newest id first.
        myQuery = myQuery + " LIMIT " + pageNo*20 + ",20" ;
        List vidList = new ArrayList();

        try{

            Cursor mCursor = database.rawQuery(myQuery, new String[]{String.valueOf(myIdentifier)});

            while (mCursor.moveToNext())
            {

                // Reads columns 1–15 in table order and passes an empty last argument. Reordering
                // the table's columns would shift every field.
                MarkVideo mv = new MarkVideo(
                        mCursor.getString(1),
                        mCursor.getString(2),
                        mCursor.getString(3),
                        mCursor.getString(4),
                        mCursor.getString(5),
                        mCursor.getString(6),
                        mCursor.getString(7),
                        mCursor.getString(8),
                        mCursor.getString(9),
                        mCursor.getString(10),
                        mCursor.getString(11),
                        mCursor.getString(12),
                        mCursor.getString(13),
                        mCursor.getString(14),
                        mCursor.getString(15),
                        ""
                );
                vidList.add(mv);

            }
            mCursor.close();

        }catch (Exception ex){

            logError(ex);

        }

        return vidList ;

    }


    public List getUnsyncedNutritions() {

        String myIdentifier = AppPrefs.peekInstance().getIdentifier();
        // Returns every unsynced row for the current identifier, reading columns 1–14 in table
        // order.
        String myQuery = "SELECT * FROM " + loggerNutritionTable + " WHERE synced=0 AND identifier=?";
        List ntList = new ArrayList();

        try{
            Cursor mCursor = database.rawQuery(myQuery, new String[]{String.valueOf(myIdentifier)});

            while (mCursor.moveToNext()) {
                S_nutrition sNut = new S_nutrition(
                        mCursor.getInt(1),
                        mCursor.getInt(2),
                        mCursor.getInt(3),
                        mCursor.getInt(4),
                        mCursor.getString(5),
                        mCursor.getFloat(6),
                        mCursor.getString(7),
                        mCursor.getFloat(8),
                        mCursor.getFloat(9),
                        mCursor.getFloat(10),
                        mCursor.getFloat(11),
                        mCursor.getFloat(12),
                        mCursor.getString(13),
                        mCursor.getString(14));
                ntList.add(sNut);
            }

            mCursor.close();

        }catch (Exception ex){

            logError(ex);

        }

        return ntList ;
    }


    /**
     * Non-numeric, null or out-of-range input gives 0.
     */
    public long parseLongSafe(String s){

        long ret ;
        try{
            ret = Long.parseLong(s);
        }catch (NumberFormatException ex)
        {
            ret = 0 ;
        }

        return ret ;

    }



    /**
     * Copies category "1" from cats_temp into cats once. If it already exists, nothing is done, so
     * repeated calls are harmless.
     */
    public void initCategories() {


        try
        {

            String myQuery = "SELECT * FROM " + catsTable + " WHERE catId = '1' ";
            Cursor mCursor = database.rawQuery(myQuery, null);

            // The early return closes its own cursor, because the close at the end of the method
            // is skipped.
            if (mCursor.getCount() > 0) {
                // already it is inserted to db
                mCursor.close();
                return;
            } else {
                // not inserted
                // find default cat in temporary catlist
                try {
                    String myQuery2 = "SELECT * FROM " + catsTempTable + " WHERE catId = '1' ";
                    Cursor mCursor2 = database.rawQuery(myQuery2, null);

                    int count = mCursor2.getCount();
                    mCursor2.moveToFirst();

                    MusicCat musCat = null;
                    // If cats_temp has no category "1", nothing is inserted. The next call tries
                    // again.
                    if (count > 0) {

                        String catId   = mCursor2.getString(1);
                        String catName = mCursor2.getString(2);
                        String catFile = mCursor2.getString(3);
                        String catVer  = mCursor2.getString(4);

                        musCat = new MusicCat(catId, catName, catFile, catVer);

                    }

                    mCursor2.close();



                    if (musCat != null) {

                        String addCatName = musCat.getName();
                        String addCatFileName = musCat.getFileName();
                        String addCatVersion = musCat.getVersion();

                        Timber.tag("addToCatsList").d(addCatName + " " + addCatFileName + " " + addCatVersion);

                        // insert
                        long result ;

                        ContentValues values = new ContentValues();

                        values.put("catId","1");
                        values.put("name",addCatName);
                        values.put("fileName",addCatFileName);
                        values.put("version",addCatVersion);
                        try{

                            result = database.insert(catsTable, null, values);

                            // insert returns -1 on failure and a positive row id on success, so
                            // anything below 1 counts as not inserted.
                            if (result < 1) {

                                Timber.tag("catResult").d("cat_false");

                            } else {

                                Timber.tag("catResult").d("cat_true");

                            }

                        }catch (Exception ex){

                            logError(ex);

                        }

                    }
                } catch (Exception ex) {

                    logError(ex);

                }
            }
            // Only reached when the insert branch ran. The first cursor is still open at this
            // point.
            mCursor.close();
        } catch (Exception ex) {

            logError(ex);

        }
    }

    public String getFoodCatName(int foodId, int type) {
        String catName = "";
        String sql = "";
        if (type == 1) {
            sql = "SELECT t1.foodId,t3.catName FROM " + foodsMeTable + " as t1 left outer join " + foodCatsTable + " as t3 on t1.foodCatId=t3.catId WHERE t1.foodId=" + foodId + "";
        } else {
            sql = "SELECT t1.foodId,t3.catName FROM " + foodsTable + " as t1 left outer join " + foodCatsTable + " as t3 on t1.catId=t3.catId WHERE t1.foodId=" + foodId + "";
        }
        try {
            Cursor cursor = database.rawQuery(sql, null);
            int cntRows = cursor.getCount();
            cursor.moveToFirst();
            if (cntRows > 0) {
                catName = cursor.getString(1);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return catName;
    }

    public Boolean isProgramExists(String requestId) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String sql = "SELECT * FROM " + programListTable + " WHERE requestId = ? AND identifier =?";
        Boolean ret = false;
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(requestId), String.valueOf(identifier)});
            int count = cursor.getCount();
            cursor.close();
            if (count > 0) {
                ret = true;
                Timber.tag("checkProgramExistence").d("1");
            } else {
                Timber.tag("checkProgramExistence").d("-1");
            }
        } catch (Exception e) {
            logError(e);
        }
        return ret;
    }

    public void insertMusicCats(List cats) {
        for (int i = 0; i < cats.size(); i++) {
            MusicCat tmpCat = (MusicCat) cats.get(i);
            ContentValues values = new ContentValues();
            values.put("catId", tmpCat.getCatId());
            values.put("name", tmpCat.getName());
            values.put("fileName", tmpCat.getFileName());
            values.put("version", tmpCat.getVersion());
            try {
                database.insert(catsTempTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public List getFoodCats() {
        List cats = new ArrayList();
        String sql = "SELECT * FROM " + foodCatsTable + " ORDER BY catId asc";
        Cursor cursor;
        try {
            cursor = database.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                cats.add(new FoodCat(cursor.getInt(0), cursor.getString(1), false));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return cats;
    }

    public List getFoodExCats2() {
        List movements = new ArrayList();
        String sql = "SELECT * FROM " + foodCatsTable + " ORDER BY catId asc";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                movements.add(new FoodExCat(cursor.getInt(0), cursor.getString(1)));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return movements;
    }




    public void saveNutrition(List nutritions) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        for (int i = 0; i < nutritions.size(); i++) {

            S_nutrition c = (S_nutrition) nutritions.get(i);

            //check if exist before insertion
            String sql = "SELECT * FROM " + loggerNutritionTable + " WHERE logDate=? AND mealId=" + c.getMealId() + " AND foodId=" + c.getFoodId() + " AND identifier=?";
            try {
                Cursor cursor = database.rawQuery(sql, new String[]{String.valueOf(c.getLogDate()), String.valueOf(identifier)});
                int cntRows = cursor.getCount();
                cursor.moveToFirst();
                if (cntRows > 0) {
                    //update synced=1 and deleted=0
                    sql = "UPDATE " + loggerNutritionTable + " SET requestId = " + c.getRequestId() + ", nutritionId = " + c.getNutritionId() + ", foodName = ?, quantity = " + c.getQuantity() + ", unitName = ?, calorie = " + c.getCalorie() + ", protein = " + c.getProtein() + ", carb = " + c.getCarb() + ", fiber = " + c.getFiber() + ", fat = " + c.getFat() + ", useDate = ?, synced=1,updated=0,deleted=0 WHERE logDate=? AND mealId=" + c.getMealId() + " AND foodId=" + c.getFoodId() + " AND identifier=?";
                    try {
                        Cursor cursor2 = database.rawQuery(sql, new String[]{String.valueOf(c.getFoodName()), String.valueOf(c.getUnitName()), String.valueOf(c.getUseDate()), String.valueOf(c.getLogDate()), String.valueOf(identifier)});
                        cursor2.moveToFirst();
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("requestId", c.getRequestId());
                    values.put("nutritionId", c.getNutritionId());
                    values.put("mealId", c.getMealId());
                    values.put("foodId", c.getFoodId());
                    values.put("foodName", c.getFoodName());
                    values.put("quantity", c.getQuantity());
                    values.put("unitName", c.getUnitName());
                    values.put("calorie", c.getCalorie());
                    values.put("protein", c.getProtein());
                    values.put("carb", c.getCarb());
                    values.put("fiber", c.getFiber());
                    values.put("fat", c.getFat());
                    values.put("logDate", c.getLogDate());
                    values.put("useDate", c.getUseDate());
                    values.put("synced", 1);
                    values.put("identifier", identifier);
                    try {
                        database.insert(loggerNutritionTable, null, values);
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                cursor.close();
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void favoriteFood(int foodId) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        //check if exist before insertion
        String sql = "SELECT synced FROM " + foodsFavTable + " WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            int cntRows = cursor.getCount();
            cursor.moveToFirst();
            if (cntRows > 0) {
                if (cursor.getInt(0) != 0) {
                    //already synced: mark as updated
                    sql = "UPDATE " + foodsFavTable + " SET faved =1,updated=1,deleted=0 WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";
                } else {
                    sql = "UPDATE " + foodsFavTable + " SET faved =1,deleted=0,updated=0 WHERE foodId =" + foodId + " AND identifier='" + identifier + "'";
                }
                try {
                    Cursor cursor2 = database.rawQuery(sql, null);
                    cursor2.moveToFirst();
                    cursor2.close();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("identifier", identifier);
                values.put("foodId", foodId);
                values.put("faved", 1);
                try {
                    database.insert(foodsFavTable, null, values);
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    public List getDeletedNutrition() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List s_nutritions = new ArrayList();
        String sql = "SELECT * FROM " + loggerNutritionTable + " WHERE synced=1 AND deleted=1 AND identifier='" + identifier + "'";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                S_nutrition c = new S_nutrition(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getFloat(6), cursor.getString(7), cursor.getFloat(8), cursor.getFloat(9), cursor.getFloat(10), cursor.getFloat(11), cursor.getFloat(12), cursor.getString(13), cursor.getString(14));
                s_nutritions.add(c);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return s_nutritions;
    }

    public void purgeDeletedNutrition() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        //delete rows marked deleted=1
        String sql = "DELETE FROM " + loggerNutritionTable + " WHERE deleted=1 AND identifier='" + identifier + "'";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            cursor.close();
            //update synced=1
            sql = "UPDATE " + loggerNutritionTable + " SET synced=1,updated=0 WHERE identifier='" + identifier + "'";
            try {
                Cursor cursor2 = database.rawQuery(sql, null);
                cursor2.moveToFirst();
                cursor2.close();
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public void updateAlarmTime(Alarm alarm) {
        String sql = "UPDATE " + alarmsTable + " SET time = " + alarm.getTime() + " WHERE reminderId =" + alarm.getReminderId();
        try {
            Cursor cursor = database.rawQuery(sql, null);
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    public String getInfoSyncDate() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String syncDate = "";
        String sql = "SELECT syncDate FROM " + syncInfoTable + " WHERE identifier='" + identifier + "'";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            int cntRows = cursor.getCount();
            cursor.moveToFirst();
            if (cntRows > 0) {
                syncDate = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return syncDate;
    }

    public String getReminderSyncDate() {
        String syncDate = "";
        String sql = "SELECT syncDate FROM " + remindersVersionTable;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            int cntRows = cursor.getCount();
            cursor.moveToFirst();
            if (cntRows > 0) {
                syncDate = cursor.getString(0);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return syncDate;
    }

    public void updateMusicCat(String catId, MusicCat cat) {
        ContentValues cValues = new ContentValues();
        cValues.put("catId", cat.getCatId());
        cValues.put("name", cat.getName());
        cValues.put("fileName", cat.getFileName());
        cValues.put("version", cat.getVersion());

        String[] a = new String[]{catId};
        try {
            database.update(catsTable, cValues, "catId = ?", a);
            //now delete the file
            File directory = context.getDir("cats", Context.MODE_PRIVATE);
            String strDirectory = directory.getAbsolutePath();
            File file = new File(strDirectory, cat.getFileName());
            String basePath = directory.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(basePath) && file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public List getMovements() {
        List movements = new ArrayList();
        String sql = "SELECT * FROM " + moveItemsTable;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                GymshowMovementSql c = new GymshowMovementSql(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10));
                movements.add(c);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return movements;
    }

    public List getMoveCats() {
        List cats = new ArrayList();
        String sql = "SELECT * FROM " + movesCat2Table + " ORDER BY priority";
        try {
            Cursor cursor = database.rawQuery(sql, null);

            while (cursor.moveToNext()) {
                int catId = cursor.getInt(0);
                String reminderTitle = getReminderTitle(catId);
                MoveCat c = new MoveCat(catId + "", cursor.getString(1), reminderTitle);
                cats.add(c);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return cats;
    }

    public List getMarkVideos() {
        List markVideos = new ArrayList();
        String sql = "SELECT * FROM " + bookmarkTable;
        try {
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                MarkVideo c = new MarkVideo(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getString(11), cursor.getString(12), cursor.getString(13), cursor.getString(14), cursor.getString(15), cursor.getString(19));
                markVideos.add(c);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return markVideos;
    }

    // Joins the labels of the positions in the 11-character mask whose digit equals n
    public String describeMatchingBitmask(String bitmask, String n) {
        String output = "";
        String[] testDigits = new String[11];
        Arrays.fill(testDigits, "0");
        for (int j = 0; j < 11; j++) {
            testDigits[j] = Character.toString(bitmask.charAt(j));
        }
        if (testDigits[0].equals(n)) {
            output += context.getString(R.string.matchLabel0) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[1].equals(n)) {
            output += context.getString(R.string.matchLabel1) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[2].equals(n)) {
            output += context.getString(R.string.matchLabel2) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[3].equals(n)) {
            output += context.getString(R.string.matchLabel3) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[4].equals(n)) {
            output += context.getString(R.string.matchLabel4) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[5].equals(n)) {
            output += context.getString(R.string.matchLabel5) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[6].equals(n)) {
            output += context.getString(R.string.matchLabel6) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[7].equals(n)) {
            output += context.getString(R.string.matchLabel7) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[8].equals(n)) {
            output += context.getString(R.string.matchLabel8) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[9].equals(n)) {
            output += context.getString(R.string.matchLabel9) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[10].equals(n)) {
            output += context.getString(R.string.matchLabel10) + context.getString(R.string.listSeparator) + " ";
        }
        if (!output.equals("")) {
            output = output.substring(0, output.length() - 2);
        }
        return output;

    }

    // Joins the labels of the positions set to 1 in the 26-character mask
    public String describeBitmask(String bitmask) {
        String output = "";
        String[] testDigits = new String[26];
        Arrays.fill(testDigits, "0");
        for (int j = 0; j < 26; j++) {
            testDigits[j] = Character.toString(bitmask.charAt(j));
        }
        if (testDigits[0].equals("1")) {
            output += context.getString(R.string.bitmaskLabel0) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[1].equals("1")) {
            output += context.getString(R.string.bitmaskLabel1) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[2].equals("1")) {
            output += context.getString(R.string.bitmaskLabel2) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[3].equals("1")) {
            output += context.getString(R.string.bitmaskLabel3) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[4].equals("1")) {
            output += context.getString(R.string.bitmaskLabel4) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[5].equals("1")) {
            output += context.getString(R.string.bitmaskLabel5) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[6].equals("1")) {
            output += context.getString(R.string.bitmaskLabel6) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[7].equals("1")) {
            output += context.getString(R.string.bitmaskLabel7) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[8].equals("1")) {
            output += context.getString(R.string.bitmaskLabel8) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[9].equals("1")) {
            output += context.getString(R.string.bitmaskLabel9) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[10].equals("1")) {
            output += context.getString(R.string.bitmaskLabel10) + context.getString(R.string.listSeparator) + " ";
        }

        if (testDigits[11].equals("1")) {
            output += context.getString(R.string.bitmaskLabel11) + context.getString(R.string.listSeparator) + " ";
        }

        if (testDigits[12].equals("1")) {
            output += context.getString(R.string.bitmaskLabel12) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[13].equals("1")) {
            output += context.getString(R.string.bitmaskLabel13) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[14].equals("1")) {
            output += context.getString(R.string.bitmaskLabel14) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[15].equals("1")) {
            output += context.getString(R.string.bitmaskLabel15) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[16].equals("1")) {
            output += context.getString(R.string.bitmaskLabel16) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[17].equals("1")) {
            output += context.getString(R.string.bitmaskLabel17) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[18].equals("1")) {
            output += context.getString(R.string.bitmaskLabel18) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[19].equals("1")) {
            output += context.getString(R.string.bitmaskLabel19) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[20].equals("1")) {
            output += context.getString(R.string.bitmaskLabel20) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[21].equals("1")) {
            output += context.getString(R.string.bitmaskLabel21) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[22].equals("1")) {
            output += context.getString(R.string.bitmaskLabel22) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[23].equals("1")) {
            output += context.getString(R.string.bitmaskLabel23) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[24].equals("1")) {
            output += context.getString(R.string.bitmaskLabel24) + context.getString(R.string.listSeparator) + " ";
        }
        if (testDigits[25].equals("1")) {
            output += context.getString(R.string.bitmaskLabel25) + context.getString(R.string.listSeparator) + " ";
        }
        if (!output.equals("")) {
            output = output.substring(0, output.length() - 2);
        } else {
            output = context.getString(R.string.bitmaskEmpty);
        }
        return output;

    }

    public void insertFieldOffs(List fieldOffs) {
        for (int i = 0; i < fieldOffs.size(); i++) {
            FieldOff tmpFieldOff = (FieldOff) fieldOffs.get(i);
            ContentValues values = new ContentValues();
            values.put("fieldId", tmpFieldOff.getFieldId());
            values.put("fieldName", tmpFieldOff.getFieldName());
            values.put("fieldNameEn", tmpFieldOff.getFieldNameEn());
            try {
                database.insert(offlineFieldsTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    @Override
    public synchronized void close() {
    }

    /**
     * Stores the water volume for the active day and identifier, keeping the sync flags
     * consistent. A synced row is only flagged as updated or deleted so the server can learn of
     * the change. An unsynced row is changed in place or removed outright. When no row exists and
     * volume is 0 or less, nothing is written.
     */
    public void setWaterVolume(double volume) {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        String date = AppPrefs.peekInstance().getActiveDay();
        String[] whereArgs = {date, identifier};
        String selectQuery = "SELECT synced FROM "
                + waterLogTable + " WHERE date=? AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(selectQuery, whereArgs);
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                int synced = cursor.getInt(0);
                String query;
                // Any positive volume revives a row, so deleted is always reset to 0 here.
                if (volume > 0) {
                    query = "UPDATE " + waterLogTable + " SET volume = " + volume;
                    if (synced != 0)
                        query += " ,updated=1,deleted=0";
                    else
                        query += " ,updated=0,deleted=0";
                    query += " WHERE date=? AND identifier=?";
                } else {
                    // A volume of 0 or less counts as removal. A synced row must stay as a
                    // deleted=1 tombstone until the server is told, while a row the server never
                    // saw can simply be dropped.
                    if (synced != 0) {
                        query = "UPDATE " + waterLogTable + " SET volume = " + volume;
                        query += " ,deleted=1,updated=0";
                        query += " WHERE date=? AND identifier=?";
                    } else
                        query = "DELETE FROM " + waterLogTable + " WHERE date = ? AND identifier=?";
                }
                try {
                    // rawQuery only prepares the statement. Stepping the cursor with moveToFirst
                    // is what runs the UPDATE or DELETE, so that call must stay.
                    Cursor c2 = database.rawQuery(query, whereArgs);
                    c2.moveToFirst();
                    c2.close();
                } catch (Exception e) {
                    logError(e);
                }
            } else if (volume > 0) {
                ContentValues initialValues = new ContentValues();
                initialValues.put("date", date);
                initialValues.put("volume", volume);
                initialValues.put("identifier", identifier);
                try {
                    database.insertOrThrow(waterLogTable, null, initialValues);
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * Inserts into the playlist table, not musics. Each row is inserted on its own, so a failing
     * row is logged and the rest are still written.
     */
    public void insertMusics2(List<Music> musicList) {
        for (int i = 0; i < musicList.size(); i++) {
            Music music = musicList.get(i);
            ContentValues initialValues = new ContentValues();
            initialValues.put("musicId", music.getMusicId());
            initialValues.put("catId", music.getCatId());
            initialValues.put("name", music.getName());
            initialValues.put("fileName", music.getFileName());
            initialValues.put("duration", music.getDuration());
            try {
                database.insert(playlistTable, null, initialValues);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Records a food entry against the active day in useDate. logDate holds the moment of logging,
     * with every field after the year zero-padded to two digits. Locale.US keeps those digits
     * ASCII whatever the device locale.
     */
    public void insertFoodLog(FoodLog foodLog) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Calendar.getInstance().getTime());
        // log timestamp as yyyy-MM-dd-HH-mm-ss
        String logDate = calendar.get(Calendar.YEAR) + "-" + String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1) + "-" +
                String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH)) + "-" +
                String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY)) + "-" +
                String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) + "-" +
                String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));

        ContentValues initialValues = new ContentValues();
        initialValues.put("foodId", foodLog.getFoodId());
        initialValues.put("mealId", foodLog.getMealId());
        initialValues.put("unit", foodLog.getUnit());
        initialValues.put("quantity", foodLog.getQuantity());
        initialValues.put("calorie", foodLog.getCalorie());
        initialValues.put("protein", foodLog.getProtein());
        initialValues.put("carb", foodLog.getCarb());
        initialValues.put("fat", foodLog.getFat());
        initialValues.put("sugar", foodLog.getSugar());
        initialValues.put("salt", foodLog.getSalt());
        initialValues.put("acidTerans", foodLog.getAcidTerans());
        initialValues.put("isPersonal", foodLog.getIsPersonal());
        initialValues.put("logDate", logDate);
        initialValues.put("useDate", AppPrefs.peekInstance().getActiveDay());
        initialValues.put("identifier", identifier);
        initialValues.put("type", foodLog.getType());
        initialValues.put("detail", foodLog.getDetail());
        try {
            database.insert(loggerFoodTable, null, initialValues);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Returns -1 when no live training row has this saveId for the current identifier. Otherwise
     * it returns 1 if its calorie is above 0 and 0 if not. Only the first matching row is read.
     */
    public int getTrainingState(int code) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String selectQuery = "SELECT calorie FROM " + trainingLogTable + " WHERE saveId="+code+" AND deleted=0 AND identifier=?";
        int state=-1;
        try {
            Cursor cursor = database.rawQuery(selectQuery, new String[]{identifier});
            int count = cursor.getCount();
            if(count>0){
                cursor.moveToFirst();
                float calorie=cursor.getFloat(0);
                cursor.close();
                state=calorie>0?1:0;
            }
            cursor.close();
            return state;
        } catch (Exception ex) {
            logError(ex);
        }
        return state;
    }

    /**
     * Collects favourite foods not yet sent to the server for the current identifier, built from
     * columns 2 to 4. Returns an empty list when none exist or the query fails.
     */
    public List<S_feFav> getUnsyncedFavFoods() {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        List<S_feFav> syncFavFoods = new ArrayList<>();
        String query = "SELECT * FROM " + foodsFavTable + " WHERE synced=0 AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            while (cursor.moveToNext()) {
                syncFavFoods.add(new S_feFav(cursor.getInt(2), cursor.getInt(3), cursor.getInt(4)));
            }
            cursor.close();
            return syncFavFoods;
        } catch (Exception ex) {
            logError(ex);
        }
        return syncFavFoods;
    }

    /**
     * Reads every food log row regardless of identifier. The column positions depend on the stored
     * database version.
     */
    public List<C_food> getFoodLogs() {
        int dbV =getDbVersion();
        List<C_food> foodLogs = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + loggerFoodTable;
        try {
            Cursor cursor = database.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                C_food foodLog;
                // the column layout depends on the database version
                if (dbV < 2)
                    foodLog = new C_food(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4), cursor.getFloat(5), cursor.getFloat(6), cursor.getFloat(7), cursor.getFloat(8), cursor.getFloat(9), -1, -1, -1, cursor.getInt(10), cursor.getString(11), cursor.getString(12), cursor.getInt(13), cursor.getInt(14), cursor.getInt(15), cursor.getString(16), 1, "");
                else if (dbV < 4)
                    foodLog = new C_food(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4), cursor.getFloat(5), cursor.getFloat(6), cursor.getFloat(7), cursor.getFloat(8), cursor.getFloat(9), cursor.getFloat(10), cursor.getFloat(11), cursor.getFloat(12), cursor.getInt(13), cursor.getString(14), cursor.getString(15), cursor.getInt(16), cursor.getInt(17), cursor.getInt(18), cursor.getString(19), 1, "");
                else
                    foodLog = new C_food(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4), cursor.getFloat(5), cursor.getFloat(6), cursor.getFloat(7), cursor.getFloat(8), cursor.getFloat(9), cursor.getFloat(10), cursor.getFloat(11), cursor.getFloat(12), cursor.getInt(13), cursor.getString(14), cursor.getString(15), cursor.getInt(16), cursor.getInt(17), cursor.getInt(18), cursor.getString(19), cursor.getInt(20), cursor.getString(21));
                foodLogs.add(foodLog);
            }
            cursor.close();
            return foodLogs;
        } catch (Exception ex) {
            logError(ex);
        }
        return foodLogs;
    }

    /**
     * A category id of "1" lists the whole musics table. Any other id filters on catId. Both
     * orders put the highest musicId first. catid must not be null, because equals is called
     * outside the try and would throw to the caller.
     */
    public List<Music> getMusics(String catid) {
        String selectQuery = "SELECT * FROM " + musicsTable;
        String[] selectionArgs;
        if (!catid.equals("1")) {
            selectQuery = selectQuery + " WHERE catId = ? ORDER BY musicId desc";
            selectionArgs = new String[]{catid};
        } else {
            selectQuery = selectQuery + " ORDER BY musicId desc";
            selectionArgs = null;
        }

        Timber.tag("query123").d(selectQuery);
        List<Music> moves = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs);
            Music mu;
            while (cursor.moveToNext()) {
                // The sixth constructor argument is always an empty string and the last is always
                // "1". These are not read from the table.
                mu = new Music(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), "", cursor.getString(5), "1");
                moves.add(mu);
                Timber.tag("getTableOfMusics").d(mu.getName() + " " + mu.getDuration());
            }
            cursor.close();
            return moves;
        } catch (Exception e) {
            logError(e);
        }
        return moves;
    }


    /**
     * Selects rows the server already has and that changed locally since, so only edits are sent,
     * not first uploads.
     */
    public List<S_nutrition> getUpdatedNutritionLogs() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List<S_nutrition> snl = new ArrayList<>();
        String query = "SELECT * FROM " + loggerNutritionTable + " WHERE synced=1 AND updated=1 AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            while (cursor.moveToNext())
                snl.add(new S_nutrition(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), cursor.getFloat(6), cursor.getString(7), cursor.getFloat(8), cursor.getFloat(9), cursor.getFloat(10), cursor.getFloat(11), cursor.getFloat(12), cursor.getString(13), cursor.getString(14)));
            cursor.close();
            return snl;
        } catch (Exception ex) {
            logError(ex);
        }
        return snl;
    }

    /**
     * Changes duration and calorie only on an existing row for this exercise, logDate and
     * identifier. When no such row exists nothing is inserted. A synced row gets updated=1 so the
     * edit is sent again.
     */
    public void updateExerciseLog(ExerciseLog exerciseLog) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String[] whereArgs = {String.valueOf(exerciseLog.getLogDate()), identifier};
        String selectQuery = "SELECT synced FROM "
                + exerciseLogTable + " WHERE exerciseId =" + exerciseLog.getExId() + " AND logDate =? AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(selectQuery, whereArgs);
            int count = cursor.getCount();
            if (count > 0) {
                cursor.moveToFirst();
                int synced = cursor.getInt(0);
                String query = "UPDATE " + exerciseLogTable + " SET duration = " + exerciseLog.getDuration() + ", calorie=" + exerciseLog.getCalorie();
                if (synced != 0) {
                    query += " ,updated=1,deleted=0";
                } else {
                    query += " ,updated=0,deleted=0";
                }
                query += " WHERE exerciseId =" + exerciseLog.getExId() + " AND logDate =? AND identifier=?";
                try {
                    Cursor c2 = database.rawQuery(query, whereArgs);
                    c2.moveToFirst();
                    c2.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Counts rows by loading the whole table. Returns 0 if the query fails.
     */
    public int getTvVideoCount() {
        String query = "SELECT * FROM " + tvVideosTable;
        int count = 0;
        try {
            Cursor cursor = database.rawQuery(query, null);
            count = cursor.getCount();
            cursor.close();
        } catch (Exception e) {
            logError(e);
            return 0;
        }
        return count;
    }

    /**
     * Finishes a favourite-food sync. Tombstoned rows are deleted first and every remaining row is
     * then marked synced. In the reverse order the tombstones would be marked synced and stay in
     * the table as live rows.
     */
    public void syncFavFoods() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String[] whereArgs = {identifier};
        String query = "DELETE FROM " + foodsFavTable + " WHERE deleted=1 AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(query, whereArgs);
            cursor.moveToFirst();
            cursor.close();
            query = "UPDATE " + foodsFavTable + " SET synced=1,updated=0 WHERE identifier=?";
            try {
                Cursor c = database.rawQuery(query, whereArgs);
                c.moveToFirst();
                c.close();
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }

    /**
     * Looks the food up in the foods table of databaseName, not in the main schema. Returns null
     * when no row matches or the query throws.
     */
    public FoodDetail2 getFoodDetail(int foodId) {
        FoodDetail2 foodDetail = null;
        String selectQuery = "SELECT * FROM " + foodsTable + " WHERE foodId=" + foodId;
        try {
            Cursor cursor = database.rawQuery(selectQuery, null);
            int count = cursor.getCount();
            cursor.moveToFirst();
            if (count > 0) {
                String notice = "", desc = "";
                // Columns 2 and 17 may be NULL or unreadable, and both fall back to an empty
                // string so the detail object never gets null text there.
                try {
                    if (cursor.getString(2) != null)
                        notice = cursor.getString(2);
                } catch (Exception e) {
                    notice = "";
                }
                try {
                    if (cursor.getString(17) != null)
                        desc = cursor.getString(17);
                } catch (Exception e) {
                    desc = "";
                }
                foodDetail = new FoodDetail2(cursor.getInt(0), cursor.getString(3), notice, cursor.getDouble(7), cursor.getDouble(8), cursor.getDouble(9), cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getDouble(13), cursor.getDouble(14), cursor.getInt(15), cursor.getInt(16), desc, cursor.getDouble(19), cursor.getDouble(20), cursor.getDouble(21), cursor.getDouble(22));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return foodDetail;
    }

    public List<Music2> getAllMusics() {
        String selectQuery = "SELECT * FROM " + musicsTable;
        List<Music2> playList = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(selectQuery, null);
            while (cursor.moveToNext()) {
                Music2 m = new Music2(cursor.getInt(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getInt(5));
                playList.add(m);
            }
            cursor.close();
            return playList;
        } catch (Exception e) {
            logError(e);
        }
        return playList;
    }

    /**
     * Inserts each offline movement separately, so one failing row does not stop the others.
     */
    public void insertOfflineMoves(List<OfflineMovementSql2> offlineMovements) {
        for (int i = 0; i < offlineMovements.size(); i++) {
            OfflineMovementSql2 m = offlineMovements.get(i);
            ContentValues initialValues = new ContentValues();
            initialValues.put("moveField", m.getMoveField());
            initialValues.put("moveId", m.getMoveId());
            initialValues.put("moveName", m.getMoveName());
            initialValues.put("moveNameEn", m.getMoveNameEn());
            initialValues.put("moveDifficulty", m.getMoveDif());
            initialValues.put("moveHow", m.getMoveHow());
            initialValues.put("fieldTitle1", m.getFieldTitle1());
            initialValues.put("fieldTitle2", m.getFieldTitle2());
            initialValues.put("fieldTitle3", m.getFieldTitle3());
            initialValues.put("fieldBody1", m.getFieldBody1());
            initialValues.put("fieldBody2", m.getFieldBody2());
            initialValues.put("fieldBody3", m.getFieldBody3());
            try {
                database.insert(moveItemsOfflineTable, null, initialValues);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Stores the mark for an exercise favourite. If a synced row is unmarked while its faved
     * column is also 0, it becomes deleted=1 for the server. Any other change to a synced row sets
     * updated=1. Unsynced rows are deleted or updated locally without flags. If no row exists, one
     * is inserted with the given mark, even when it is 0.
     */
    public void setExerciseFav(int excerId, int faved) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String[] whereArgs = {identifier};
        String query = "SELECT faved,synced FROM " + exercisesFavTable + " WHERE exerciseId =" + excerId + " AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(query, whereArgs);
            int count = cursor.getCount();
            cursor.moveToFirst();
            if (count > 0) {
                int favVal = cursor.getInt(0);
                int synced = cursor.getInt(1);
                String q;
                // synced rows are flagged for the server, unsynced ones are changed or removed locally
                if (synced != 0) {
                    q = "UPDATE " + exercisesFavTable + " SET marked =" + faved;
                    // Both operands are int comparisons, so the non-short-circuit & gives the same
                    // result as &&.
                    if ((favVal == 0) & (faved == 0))
                        q += ",deleted=1,updated=0";
                    else
                        q += ",updated=1,deleted=0";
                    q += " WHERE exerciseId =" + excerId + " AND identifier=?";
                } else if ((faved == 0) & (favVal == 0))
                    q = "DELETE FROM " + exercisesFavTable + " WHERE exerciseId =" + excerId + " AND identifier=?";
                else
                    q = "UPDATE " + exercisesFavTable + " SET marked =" + faved + " WHERE exerciseId =" + excerId + " AND identifier=?";
                try {
                    Cursor c2 = database.rawQuery(q, whereArgs);
                    c2.moveToFirst();
                    c2.close();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                ContentValues initialValues = new ContentValues();
                initialValues.put("identifier", identifier);
                initialValues.put("exerciseId", excerId);
                initialValues.put("marked", faved);
                try {
                    database.insert(exercisesFavTable, null, initialValues);
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Sums the calories burned on the active day from the exercise, TV and training logs, then
     * writes the total into the active day log. Returns true once the update or insert has been
     * issued and false when any step throws.
     */
    public boolean saveDayCalorieBurn() {
        String date = AppPrefs.peekInstance().getActiveDay();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String[] whereArgs = {date, identifier};
        float dayCalories = 0;
        // SUM over no matching rows still yields one row holding NULL, which getFloat reads as 0,
        // so an empty day contributes nothing instead of failing.
        String selectQuery = "SELECT SUM (calorie) as cal FROM " + exerciseLogTable + " WHERE addDate=? AND deleted=0 AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(selectQuery, whereArgs);
            int count = cursor.getCount();
            cursor.moveToFirst();
            if (count > 0)
                dayCalories = cursor.getFloat(0);
            cursor.close();
            selectQuery = "SELECT SUM (calorie) as cal FROM " + gymShowTvLoggerTable + " WHERE addDate=? AND deleted=0 AND identifier=?";
            try {
                cursor = database.rawQuery(selectQuery, whereArgs);
                count = cursor.getCount();
                cursor.moveToFirst();
                if (count > 0)
                    dayCalories += cursor.getFloat(0);
                cursor.close();
                // Training rows are matched on burnDate, while the two logs above use addDate.
                selectQuery = "SELECT SUM (calorie) as cal FROM " + trainingLogTable + " WHERE burnDate=? AND deleted=0 AND identifier=?";
                try {
                    cursor = database.rawQuery(selectQuery, whereArgs);
                    count = cursor.getCount();
                    cursor.moveToFirst();
                    if (count > 0)
                        dayCalories += cursor.getFloat(0);
                    cursor.close();
                    selectQuery = "SELECT synced FROM " + activeDayLogTable + " WHERE date=? AND identifier=?";
                    try {
                        cursor = database.rawQuery(selectQuery, whereArgs);
                        count = cursor.getCount();
                        cursor.moveToFirst();
                        // A day already synced to the server gets updated=1 so the new total is
                        // sent again. An unsynced day keeps updated=0 because the pending first
                        // sync carries the value anyway.
                        if (count > 0) {
                            int synced = cursor.getInt(0);
                            String query = "UPDATE " + activeDayLogTable + " SET dayCalorieBurn =" + dayCalories;
                            if (synced != 0)
                                query += ",updated=1";
                            else
                                query += ",updated=0";
                            query += " WHERE date =? AND identifier=?";
                            try {
                                Cursor c2 = database.rawQuery(query, whereArgs);
                                c2.moveToFirst();
                                c2.close();
                                return true;
                            } catch (Exception e) {
                                logError(e);
                            }
                        } else {
                            ContentValues initialValues = new ContentValues();
                            initialValues.put("date", date);
                            initialValues.put("dayCalorieBurn", dayCalories);
                            initialValues.put("identifier", identifier);
                            try {
                                database.insert(activeDayLogTable, null, initialValues);
                                return true;
                            } catch (Exception e) {
                                logError(e);
                            }
                        }
                        cursor.close();

                    } catch (Exception ex2) {
                        logError(ex2);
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
        return false;
    }
    private static String foodMeTable = "foods_me";

    public void insertFoodMe(FoodMeDetail _food) {

        String identifier = AppPrefs.getInstance().getIdentifier();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Calendar.getInstance().getTime());
        String dateTime =
                calendar.get(Calendar.YEAR) + "-" +
                        String.format(Locale.US, "%02d", (calendar.get(Calendar.MONTH) + 1)) + "-" +
                        String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH))+ "-"
                        +String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY))+ "-"
                        +String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE))+ "-"
                        +String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));
        String logDate =
                        String.format(Locale.US, "%02d", (calendar.get(Calendar.MONTH) + 1))+
                        String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH))+""
                        +String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY))+""
                        +String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE))+""
                        +String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));


        ContentValues values = new ContentValues();
        values.put("foodId",Integer.valueOf(parseIntSafe(logDate)));
        values.put("foodName",_food.getFoodName());
        values.put("foodCatId",_food.getFoodCatId());
        values.put("secUnitId",_food.getUnitId());
        values.put("secUnitVal",_food.getUnitVal());
        values.put("calorie",_food.getCalorie());
        values.put("protein",_food.getProtein());
        values.put("carb",_food.getCarb());
        values.put("fat",_food.getFat());
        values.put("sugar",_food.getSugar());
        values.put("salt",_food.getSalt());
        values.put("acidTerans",_food.getAcidTerans());
        values.put("addDate",dateTime);
        values.put("identifier",identifier);
        try {database.insert(foodMeTable, null, values);}
        catch (Exception e) {logError(e);}

    }

    public Boolean hasTvVideo(String channelId, String packageId, String itemId) {
        String sql = "SELECT * FROM "+ tvVideosTable +
                " WHERE channelId = ? "+
                " AND packageId = ? "+
                " AND itemId = ? ";
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{channelId, packageId, itemId});
            int coint = cursor.getCount();
            cursor.close();
            if (coint > 0) {
                return true;
            }
            return false;
        }
        catch (Exception e) {
            logError(e);
            return false;
        }

    }

    public List getDeletedFoodFavs() {
        String identifier = AppPrefs.getInstance().getIdentifier();

        List<S_feFav> list = new ArrayList<>();

        try {
            String sql = "SELECT * FROM " + foodsFavTable +
                    " WHERE " +
                    "synced="+1 +
                    " AND " +
                    "deleted="+1 +
                    " AND " +
                    "identifier='"+identifier+"'" ;
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                list.add(
                        new S_feFav(
                                cursor.getInt(2),
                                cursor.getInt(3),
                                cursor.getInt(4)
                        )
                );
            }
            cursor.close();
            return list;
        }
        catch (Exception e) {
            logError(e);
            return list;
        }
    }

    public List getAllFoodFavs() {
        List<C_feFav> list = new ArrayList<>();

        try {
            String sql = "SELECT * FROM " + foodsFavTable + "";
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {

                list.add(
                        new C_feFav(
                                cursor.getInt(2),
                                cursor.getInt(3),
                                cursor.getInt(4),
                                cursor.getInt(5),
                                cursor.getInt(6),
                                cursor.getInt(7),
                                cursor.getString(1)
                        )
                );
            }
            cursor.close();
            return list;
        }
        catch (Exception e) {
            logError(e);
            return list;
        }
    }

    public List getMusicPage(String catId, int page) {

        String sql = "SELECT * FROM " + musicsTable;
        String[] selectionArgs = null;

        if (!catId.equals("1")) {
            sql += " WHERE catId = ? ORDER BY musicId desc";
            selectionArgs = new String[]{catId};
        }
        else {
            sql += " ORDER BY musicId desc";
        }

        int perPage = 5;
        sql += " LIMIT " + ((page * perPage)) + "," + perPage;

        Timber.tag("query123").d(sql);

        List<Music> list = new ArrayList<>();

        try {
            Cursor cursor = database.rawQuery(sql, selectionArgs);
            while (cursor.moveToNext()) {
                Music music = new Music(
                        cursor.getString(0),
                        cursor.getString(1),
                        cursor.getString(2),
                        cursor.getString(3),
                        cursor.getString(4),
                        "",
                        cursor.getString(5),
                        "1");
                list.add(music);
                Timber.tag("getTableOfMusics").d(music.getName()+ " " +music.getDuration());
            }
            cursor.close();
            return list;
        }
        catch (Exception e) {
            logError(e);
            return list;
        }
    }

    public void ensureDatabaseOpen() {

        if (dbFileExists()) {
            if (database == null) {
                try {
                    File file = new File(databasePath);
                    database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    attachFeDb();
                }
                catch (Exception e) {
                    logError(e);
                }
            }
            }
        else {
            if (this.copyDatabaseFromAssets()) {
                ensureDatabaseOpen();
            }
        }

        detectCollation();
    }

    public void updateFoodLog(final FoodLog _foodLog) {
        String identifier = AppPrefs.getInstance().getIdentifier();

        String sql = "SELECT synced FROM " + loggerFoodTable +

                " WHERE foodId =" + _foodLog.getFoodId() +
                " AND isPersonal =" + _foodLog.getIsPersonal() +
                " AND logDate = ?" +
                " AND identifier = ?";
        String[] whereArgs = new String[]{String.valueOf(_foodLog.getLogDate()), identifier};


        try {
            Cursor cursor = database.rawQuery(sql, whereArgs);
            int coint = cursor.getCount();
            cursor.moveToFirst();
            if (coint > 0) {// update existed one
                int isSynced = cursor.getInt(0);

                // update query
                String sql2 = "UPDATE " + loggerFoodTable + " SET " +
                        "quantity = " + _foodLog.getQuantity() + ", " +
                        "mealId=" + _foodLog.getMealId() +", "+
                        "unit=" + _foodLog.getUnit() +", "+
                        "calorie=" + _foodLog.getCalorie() +", "+
                        "protein=" + _foodLog.getProtein() +", "+
                        "carb=" + _foodLog.getCarb() +", "+
                        "fat=" + _foodLog.getFat() +", "+
                        "sugar=" + _foodLog.getSugar() +", "+
                        "salt=" + _foodLog.getSalt() +", "+
                        "acidTerans=" + _foodLog.getAcidTerans() +", "
                        ;
                if (isSynced != 0 ) {sql2+= "updated=1" + ",deleted=0";}
                else                {sql2+= "updated=0" + ",deleted=0";}


                sql2 += " WHERE foodId =" + _foodLog.getFoodId() +
                        " AND isPersonal =" + _foodLog.getIsPersonal() +
                        " AND logDate = ?" +
                        " AND identifier = ?";

                try {
                    Cursor cursor2 = database.rawQuery(sql2, whereArgs);
                    cursor2.moveToFirst();
                    cursor2.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();
        }
        catch (Exception e) {logError(e);}
    }

    public void insertMoves2(List<GymshowMovementSql> _moves) {

        for (int i = 0; i < _moves.size(); i++) {

            String moveId = _moves.get(i).getMoveId();
            String moveDif = _moves.get(i).getMoveDif();

            int _moveId = Integer.parseInt(moveId);
            int _moveDif = Integer.parseInt(moveDif);

            Timber.tag("getMoveBase").d(_moves.get(i).getMoveBase());
            Timber.tag("getMoveMuscle1").d(_moves.get(i).getMoveMuscle());
            Timber.tag("getMoveEquip1").d(_moves.get(i).getMoveEquip());
            Timber.tag("getMoveMET").d(_moves.get(i).getMoveMET());
            Timber.tag("getMoveDuration").d(_moves.get(i).getMoveDuration());

            String _moveBase =  getTrainingDaysText(_moves.get(i).getMoveBase());
            String _move_muscle =  describeMatchingBitmask(_moves.get(i).getMoveMuscle(), "1");
            String _moveEquip =  describeBitmask(_moves.get(i).getMoveEquip());

            ContentValues values = new ContentValues();
            values.put("moveId",        _moveId);
            values.put("moveName",      _moves.get(i).getMoveName());
            values.put("moveNameEn",    _moves.get(i).getMoveNameEn());
            values.put("moveDifficulty",_moveDif);
            values.put("moveHow",       _moves.get(i).getMoveHow());
            values.put("moveBase",      _moveBase);
            values.put("moveMuscle",    _move_muscle);
            values.put("moveEquip",     _moveEquip);
            values.put("moveMET",       _moves.get(i).getMoveMET());
            values.put("moveDuration",  _moves.get(i).getMoveDuration());


            try {database.insert(moveItemsTable, null, values);}
            catch (Exception e) {logError(e);}
        }
    }

    public boolean hasVoice(String voice_name) {
        String sql = "SELECT * FROM "+ voicesTable +
                " WHERE voiceName = ? " ;
        try {
            Cursor cursor = database.rawQuery(sql, new String[]{voice_name});
            if (cursor.getCount() > 0) {
                cursor.close();

                return true;
            }
            cursor.close();

            return false;
        }
        catch (Exception e) {
            logError(e);
            return false;
        }
    }

    public void upsertFoodFavs(List<S_feFav> feFavs) {
        String identifier = AppPrefs.getInstance().getIdentifier();

        for (int i = 0; i< feFavs.size(); i++) {

            S_feFav feFav = feFavs.get(i);

            try {

            // check if is in faved list
            String sql = "SELECT * FROM " + foodsFavTable +
                    " WHERE foodId=" + feFav.getFeId() +
                    " AND identifier='" + identifier +"'" ;

                Cursor cursor = database.rawQuery(sql, null);
                int coint = cursor.getCount();
                cursor.moveToFirst();

                if (coint > 0) {// update existed one

                    // update query
                    String sql2 = "UPDATE " + foodsFavTable + " SET " +
                            "faved = " + feFav.getFaved() + ", " +
                            "marked = " + feFav.getMarked() + ", " +
                            "synced=" + 1 +
                            ",updated=0" +
                            ",deleted=0" +
                            " WHERE " +
                            "foodId=" + feFav.getFeId() +
                            " AND identifier='" + identifier +"'" ;
                    try {
                        Cursor cursor2 = database.rawQuery(sql2, null);
                        cursor2.moveToFirst();
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                else {// else insert new one

                    ContentValues values = new ContentValues();
                    values.put("foodId", feFav.getFeId());
                    values.put("faved", feFav.getFaved());
                    values.put("marked", feFav.getMarked());
                    values.put("synced", 1);
                    values.put("identifier", identifier);
                    try {
                        database.insert(foodsFavTable, null, values);
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                cursor.close();

            } catch (Exception e) {logError(e);}
        }
    }

    public List searchFoods(int catId, int page, int exUse, String seaString) {

        String identifier = AppPrefs.getInstance().getIdentifier();

        int perPage = 20;
        int offset = perPage * page;
        String query = "";


        String _seaString = seaString;
        _seaString = _seaString.replace(" ", "");
        _seaString = _seaString.replace("\u200c", "");
        _seaString = _seaString.replace("\u060c", "");


        _seaString = seaString;
        _seaString = _seaString.replace("\u200c", " ");

        _seaString = _seaString.replace("\u0625","\u0627");
        _seaString = _seaString.replace("\u0623","\u0627");
        _seaString = _seaString.replace("\u0624","\u0648");
        _seaString = _seaString.replace("\u0626","\u06cc");
        _seaString = _seaString.replace("\u0625","\u0627");
        _seaString = _seaString.replace("\u0649","\u06cc");
        _seaString = _seaString.replace("\u0629","\u0647");

        // escape quotes for the SQL string literals below
        _seaString = _seaString.replace("'", "''");

        if (exUse == 1) {
            // select food_cats
            query = "SELECT t1.foodId, t1.foodName, t1.amount, " +
                    "t1.calorie, t1.brand, t3.catName, t2.faved, t2.marked FROM " +
                    foodsTable + " as t1 " +
                    "LEFT OUTER JOIN "+foodsFavTable+" as t2 ON " +
                    "(t1.foodId = t2.foodId AND t2.identifier = '"+ identifier +"' AND t2.deleted = 0) "+
                    "LEFT OUTER JOIN "+foodCatsTable+" as t3 ON " +
                    "t1.catId = t3.catId " +

                    "WHERE t1.foodId > 10000 AND t1.status = 1 ";


            if (catId != 0) { query += " AND t1.catId = " + catId; }

            if (!seaString.trim().isEmpty()) {

                String[] searchWords = _seaString.trim().split("\\s+");
                String firstWord = searchWords[0];

                query += " AND (";


                for (int i=0; i < searchWords.length; i++) {
                    if (i > 0) { query += " OR "; }

                    query += "(REPLACE(t1.foodName, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ searchWords[i] +"%' OR " +
                            "REPLACE(t1.brand, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ searchWords[i] +"%' OR " +
                            "REPLACE(t1.similarNames, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ searchWords[i] +"%')";
                }

                query += " OR REPLACE(t1.foodName, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ _seaString +"%' OR " +
                        "REPLACE(t1.brand, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ _seaString +"%' OR " +
                        "REPLACE(t1.similarNames, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ _seaString +"%' ";

                query += ") "+
                        "ORDER BY CASE " +

                        "WHEN REPLACE(t1.foodName || ' ' || t1.brand, '\u060c', '') "+ AppConfig.collateClause +" = '"+ _seaString +"' "+
                        "THEN 1 "+

                        "WHEN REPLACE(t1.foodName || ' ' || t1.brand, '\u060c', '') "+ AppConfig.collateClause +" LIKE '"+ _seaString +"%' "+
                        "THEN 2 "+

                        "WHEN (";


                for (int i=0; i < searchWords.length; i++) {
                    if (i > 0) { query += " AND "; }
                    query += "(REPLACE(t1.foodName, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ searchWords[i] +"%' OR " +
                            "REPLACE(t1.similarNames, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ searchWords[i] +"%')";
                }

                query += ") " +
                        "THEN 3 "+

                        "WHEN REPLACE(t1.foodName, ' ', '') "+ AppConfig.collateClause +" LIKE '"+ firstWord +"%' OR " +
                        "REPLACE(t1.similarNames, ' ', '') "+ AppConfig.collateClause +" LIKE '"+ firstWord +"%' "+
                        "THEN 4 "+

                        "WHEN REPLACE(t1.foodName, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ _seaString +"%' OR " +
                        "REPLACE(t1.similarNames, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ _seaString +"%' "+
                        "THEN 5 ";

                query += "ELSE 6 END, ";

                query += "(";
                for (int i=0; i < searchWords.length; i++) {
                    if (i > 0) { query += " + "; }

                    query += "CASE " +
                            "WHEN ("+
                            "REPLACE(t1.foodName, ' ', '') || ' ' || REPLACE(t1.brand, ' ', '')"+
                            ") "+ AppConfig.collateClause +" LIKE '%"+ searchWords[i] +"%' OR " +
                            "REPLACE(t1.similarNames, ' ', '') "+ AppConfig.collateClause +" LIKE '%"+ searchWords[i] +"%' "+
                            "THEN 2 "+
                            "ELSE 0 " +
                            "END";

                }

                query += ") DESC, ";

                query += "LENGTH(REPLACE(t1.foodName, ' ', '')) ASC, ";

                query += "(REPLACE(t1.foodName, ' ', '') || ' ' || REPLACE(t1.brand, ' ', '')) "+ AppConfig.collateClause +" ASC";

            }
            else {
                query += " ORDER BY t1.foodName " + AppConfig.collateClause + " ASC, LENGTH(t1.foodName) ASC ";
            }
        }
        else if (exUse == 2) {
            query = "SELECT t1.foodId, t1.foodName, t1.amount, t1.calorie, t1.brand, t3.catName " +
                    "FROM " +
                    foodsTable + " as t1 " +
                    "LEFT OUTER JOIN "+foodCatsTable+" as t3 ON " +
                    "t1.catId = t3.catId " +
                    "WHERE t1.foodId > 10000 AND t1.status = 1 "+
                    "AND t1.foodId IN (SELECT foodId FROM "+ foodsFavTable +" WHERE faved = 1 AND identifier = '"+ identifier +"') " +
                    "ORDER BY t1.brand ASC, t1.foodName ASC";
        }
        else if (exUse == 3) {
            query = "SELECT t1.foodId, t1.foodName, t1.amount, t1.calorie, t1.brand, t3.catName " +
                    "FROM " +
                    foodsTable + " as t1 " +
                    "LEFT OUTER JOIN "+foodCatsTable+" as t3 ON " +
                    "t1.catId = t3.catId " +
                    "WHERE t1.foodId > 10000 AND t1.status = 1 "+
                    "AND t1.foodId IN (SELECT foodId FROM "+ foodsFavTable +" WHERE marked = 1 AND identifier = '"+ identifier +"') " +
                    "ORDER BY t1.brand ASC, t1.foodName ASC";
        }
        else if (exUse == 4) {
            query = "SELECT t1.foodId, t1.foodName, t1.calorie, t1.addDate, t3.catName " +
                    "FROM " +
                    foodMeTable + " as t1 " +
                    "LEFT OUTER JOIN "+foodCatsTable+" as t3 ON " +
                    "t1.foodCatId = t3.catId " +
                    "WHERE deleted = 0 AND identifier = '"+ identifier +"' "+
                    "ORDER BY t1.foodId DESC";
        }

        query += " LIMIT " + offset+ ", " + perPage;
        Timber.tag("query123").d(query);

        List<FoodExItem> list = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {
                FoodExItem foodExItem;
                if (exUse == 1) {
                    float calorie14 = 100f / cursor.getFloat(2) * cursor.getFloat(3);
                    String brand = "";
                    try {
                        brand = cursor.getString(4) != null ? cursor.getString(4) : "";
                    } catch (Exception ee) { }

                    foodExItem = new FoodExItem(
                            cursor.getInt(0),
                            cursor.getString(1),
                            calorie14,
                            cursor.getString(5),
                            brand,
                            cursor.getInt(6),
                            cursor.getInt(7),
                            ""
                    );
                }
                else if (exUse == 4) {
                    foodExItem = new FoodExItem(
                            cursor.getInt(0),
                            cursor.getString(1),
                            cursor.getFloat(2),
                            cursor.getString(4),
                            "",
                            0,
                            0,
                            cursor.getString(3)
                    );
                }
                else {
                    float calorie14 = 100f / cursor.getFloat(2) * cursor.getFloat(3);
                    String brand = "";
                    try {
                        brand = cursor.getString(4) != null ? cursor.getString(4) : "";
                    } catch (Exception ee) { }

                    foodExItem = new FoodExItem(
                            cursor.getInt(0),
                            cursor.getString(1),
                            calorie14,
                            cursor.getString(5),
                            brand,
                            0,
                            0,
                            ""
                    );
                }
                list.add(foodExItem);
            }
            cursor.close();
        }
        catch (Exception e) { logError(e); }
        return list;
    }

    public List getAllNutrition2() {
        List<NutritionCopy> list = new ArrayList<>();

        try {
            String sql = "SELECT * FROM " + nutritionTable+ "";
            Cursor cursor = database.rawQuery(sql, null);
            while (cursor.moveToNext()) {
                NutritionCopy nutritionCopy =
                        new NutritionCopy(
                                cursor.getString(1),
                                cursor.getInt(2),
                                cursor.getInt(3),
                                cursor.getString(4),
                                cursor.getInt(5),
                                cursor.getString(6),
                                cursor.getInt(7),
                                cursor.getString(8),
                                cursor.getInt(9),
                                cursor.getString(10),
                                cursor.getInt(11)
                        );

                list.add(nutritionCopy);
            }
            cursor.close();
        }
        catch (Exception e) {
            logError(e);
        }
        return list;
    }

    public void ensureDatabaseReady() {
        if (dbFileExists()) {
            if (database == null) {
                try {
                    File file = new File(databasePath);
                    database = SQLiteDatabase.openDatabase(file.getAbsolutePath(), null, SQLiteDatabase.OPEN_READWRITE);
                    attachFeDb();
                }
                catch (Exception e) {
                    logError(e);
                }
            }
        } else {
            if (this.copyDatabaseFromAssets()) {
                ensureDatabaseOpen();
            }
        }

        detectCollation();
    }


    public void setFoodMarked(int food_id, int marked) {
        String identifier = AppPrefs.getInstance().getIdentifier();

        // check if is in faved list
        String sql = "SELECT faved,synced FROM " + foodsFavTable +
                " WHERE foodId =" + food_id +
                " AND identifier='" + identifier +"'";
        try {
            Cursor cursor = database.rawQuery(sql, null);
            int coint = cursor.getCount();
            cursor.moveToFirst();
            if (coint > 0) {// update existed one
                int isFoved = cursor.getInt(0);
                int isSynced = cursor.getInt(1);

                // update query
                String sql2 = "UPDATE " + foodsFavTable + " SET " +
                        "marked =" + marked;


                if (isSynced != 0) {

                    if (isFoved == 0 & marked == 0) {//delete
                        sql2 += ",deleted=" + 1 +
                                ",updated=0";}
                    else {//update
                        sql2 += ",updated=" + 1 +
                                ",deleted=0";}
                } else {
                    if (marked == 0 & isFoved == 0) {//delete
                        sql2 = "DELETE FROM " + foodsFavTable;
                    }
                }

                sql2 += " WHERE foodId =" + food_id +
                        " AND identifier='" + identifier +"'";

                try {
                    Cursor cursor2 = database.rawQuery(sql2, null);
                    cursor2.moveToFirst();
                    cursor2.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
            else {// insert new one
                ContentValues values = new ContentValues();
                values.put("identifier",identifier);
                values.put("foodId", food_id);
                values.put("marked", marked);

                try {

                    database.insert(foodsFavTable, null, values);
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }




    // Add a new record to the gymshowtv log
    public void insertGymshowtvLog(GymshowtvLog log) {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(Calendar.getInstance().getTime());
        // Builds the log time as year-month-day-hour-minute-second joined by dashes.
        // Calendar.MONTH counts from zero, hence the +1. Each part below 10 is zero-padded, so 9
        // becomes "09", and Locale.US keeps the digits ASCII on any device locale.
        String date = (new StringBuilder()).append(calendar.get(Calendar.YEAR)).append("-").append(String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH) + 1)).append("-").append(String.format(Locale.US, "%02d", calendar.get(Calendar.DAY_OF_MONTH))).append("-").append(String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY))).append("-").append(String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE))).append("-").append(String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND))).toString();

        ContentValues values = new ContentValues();
        values.put("videoId", log.getVideoId());
        values.put("videoName", log.getVideoName());
        values.put("duration", log.getDuration());
        values.put("duration_max", log.getDurationMax());
        values.put("calorie", log.getCalorie());
        values.put("calorie_max", log.getCalorieMax());
        values.put("logDate", date);
        // logDate is the real moment of logging, while addDate is the day the user has selected as
        // active, which may differ.
        values.put("addDate", AppPrefs.peekInstance().getActiveDay());
        values.put("identifier", identifier);
        try {
            database.insert(gymShowTvLoggerTable, null, values);
        } catch (Exception e) {
            logError(e);
        }

    }




    /**
     * Returns true whenever a non-deleted row exists for the date and identifier. The synced value
     * it selects is not inspected.
     */
    public boolean isScopeWeightSynced(String date) {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        boolean isSynced = false;
        String query = "SELECT synced FROM " + scopeWeightsTable + " WHERE date=? AND deleted=0 AND identifier=?";

        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(identifier)});
            int count = c.getCount();
            c.moveToFirst();
            if (count > 0) {
                isSynced = true;
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return isSynced;
    }



    /**
     * Picks rows that were already uploaded (synced=1) and changed afterwards (updated=1), so they
     * can be sent as updates rather than new records.
     */
    public List getUnsyncedFavorites2() {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        List<S_feFav> favs = new ArrayList();
        String selectQuery = "SELECT * FROM " + foodsFavTable + " WHERE synced=1 AND updated=1 AND identifier=?";

        try {
            Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(identifier)});
            while (c.moveToNext()) {
                favs.add(new S_feFav(c.getInt(2), c.getInt(3), c.getInt(4)));
            }

            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return favs;
    }
    // Get the food log for a specific food item by date and type
    public FoodLog getFoodLogFor(FoodExItemReport foodExItemRpt) {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        // foodId and isPersonal are concatenated into the SQL text, while the date and identifier
        // are bound as parameters.
        String selectQuery = "SELECT * FROM " + loggerFoodTable + " WHERE foodId =" + foodExItemRpt.getFoodExId() + " AND logDate =? AND isPersonal =" + foodExItemRpt.getFoodExPersonal() + " AND deleted=0 AND identifier=?";
        FoodLog foodLog = null;

        try {
            Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(foodExItemRpt.getFoodExLogDate()), String.valueOf(identifier)});
            // Only the first matching row is read; any further matches are ignored.
            if (c.getCount() > 0) {
                c.moveToFirst();
                foodLog = new FoodLog(c.getInt(1), c.getInt(2), c.getInt(3), c.getFloat(4), c.getFloat(5), c.getFloat(6), c.getFloat(7), c.getFloat(9), c.getFloat(10), c.getFloat(11), c.getFloat(12), c.getInt(13), c.getString(14), c.getInt(20), c.getString(21));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return foodLog;
    }

    public List getNutritionList() {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        String selectQuery = "SELECT * FROM " + nutritionTable + " WHERE identifier =? ORDER BY nutritionDate desc";
        List<NutritionIntro> intros = new ArrayList();

        try {
            Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(identifier)});


            while (c.moveToNext()) {
                // Column 10 is passed in the fifth position, so the constructor order does not
                // follow the table's column order.
                NutritionIntro intro = new NutritionIntro(c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(10), c.getString(7), c.getString(8), 0);
                intros.add(intro);
                Timber.tag("getTableOfPrgs").d(intro.getNutritionId() + " " + intro.getName() + " " + intro.getMealCount() + " " + intro.getCoachName());
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return intros;
    }



    public void ensureDatabaseOpen2() {

        // If the file is missing, it is copied from assets and this method runs again to open the
        // copy. A failed copy ends the recursion without opening anything.
        if (dbFileExists()) {
            if (database == null) {
                try {
                    File outFile = new File(databasePath);
                    String outFileName = outFile.getAbsolutePath();
                    database = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
                } catch (Exception e) {
                    logError(e);
                }
            }
        } else {
            if (copyDatabaseFromAssets()) {
                ensureDatabaseOpen2();
            }
        }

        // Runs on every call, including when opening or copying failed and db is still null.
        detectCollation();

    }


    public void updateFoodMe(FoodMeDetail foodMeDetail) {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        // The synced flag is read first because it decides whether the edit below is marked for a
        // later re-upload.
        String unsyncQ = "SELECT synced FROM " + foodsMeTable + " WHERE addDate =? AND identifier=?";
        int synced = 0;


        try {
            Cursor c = database.rawQuery(unsyncQ, new String[]{String.valueOf(foodMeDetail.getAddDate()), String.valueOf(identifier)});

            int count = c.getCount();
            c.moveToFirst();
            if (count > 0) {
                synced = c.getInt(0);
            }

            c.close();


            // The name is bound as a parameter. The numeric fields are concatenated into the SQL
            // text.
            String query = "UPDATE " + foodsMeTable + " SET foodName = ?, foodCatId=" + foodMeDetail.getFoodCatId() + ", secUnitId=" + foodMeDetail.getUnitId() + ", secUnitVal=" + foodMeDetail.getUnitVal() + ", calorie=" + foodMeDetail.getCalorie() + ", protein=" + foodMeDetail.getProtein() + ", carb=" + foodMeDetail.getCarb() + ", fat=" + foodMeDetail.getFat()+", sugar="+
                    foodMeDetail.getSugar()+", salt="+foodMeDetail.getSalt()+", acidTerans="+foodMeDetail.getAcidTerans();
            // Only rows the server already has are flagged updated=1. Unsynced rows still go up as
            // new records, so they need no flag.
            if (synced != 0) {
                query += ",updated=1,deleted=0";
            }

            query += " WHERE addDate =? AND identifier=?";

            try {

                Cursor c2 = database.rawQuery(query, new String[]{String.valueOf(foodMeDetail.getFoodName()), String.valueOf(foodMeDetail.getAddDate()), String.valueOf(identifier)});
                // rawQuery only runs its statement when the cursor is stepped, so this moveToFirst
                // is what actually applies the UPDATE. Dropping it would silently skip the write.
                c2.moveToFirst();
                c2.close();

            } catch (Exception e) {
                logError(e);
            }

        } catch (Exception e) {
            logError(e);
        }

    }



  // Add a new item to the bookmark list
    public void insertBookmark(MarkVideo markVideo) {

        ContentValues values = new ContentValues();
        values.put("channelId", markVideo.getChannelId());
        values.put("packageId", markVideo.getPackageId());
        values.put("itemId", markVideo.getItemId());
        values.put("listPackageId", markVideo.getListPackageId());
        values.put("itemFormat", markVideo.getItemFormat());
        values.put("itemAccount", markVideo.getItemAccount());
        values.put("itemName", markVideo.getItemName());
        values.put("itemNameEn", markVideo.getItemNameEn());
        values.put("itemDuration", markVideo.getItemDuration());
        values.put("itemCalorie", markVideo.getItemCalorie());
        values.put("itemSize", markVideo.getItemSize());
        values.put("channelName", markVideo.getChannelName());
        values.put("channelNameEn", markVideo.getChannelNameEn());
        values.put("packageName", markVideo.getPackageName());
        values.put("packageNameEn", markVideo.getPackageNameEn());
        values.put("identifier", AppPrefs.peekInstance().getIdentifier());
        try {
            database.insert(bookmarkTable, null, values);
        } catch (Exception e) {
            logError(e);
        }

    }



    // Check if any scope weights have an image attached
    public boolean hasScopeImage() {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        boolean hasImg = false;
        // Rows with an empty-string image count as having no image, the same as NULL.
        String query = "SELECT synced FROM " + scopeWeightsTable + " WHERE image IS NOT NULL AND image <> '' AND deleted=0 AND identifier=?";

        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            int count = c.getCount();

            c.moveToFirst();
            if (count > 0) {
                hasImg = true;
            }

            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return hasImg;
    }




    // Get all foods marked as not synced
    public List getUnsyncedFoods() {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        List<S_foodMe> foods = new ArrayList();
        String query = "SELECT * FROM " + foodsMeTable + " WHERE synced=0 AND identifier=?";

        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            while (c.moveToNext()) {
                foods.add(new S_foodMe(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getDouble(4), c.getDouble(5), c.getDouble(6), c.getDouble(7), c.getDouble(8), c.getDouble(9), c.getDouble(10), c.getDouble(11), c.getDouble(12), c.getString(13)));
            }

            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return foods;
    }

    // Get all foods; older database versions use a different column layout
    public List getAllFoods() {

        // The version is read once, before the loop, and picks the column layout used for every
        // row.
        int version = getDbVersion();

        List<C_foodMe> foods = new ArrayList();
        String query = "SELECT * FROM " + foodsMeTable;

        try {
            Cursor c = database.rawQuery(query, null);
            while (c.moveToNext()) {

                C_foodMe foodMe;

                // Databases before version 2 store fewer columns. The missing ones are passed as
                // -1, and the later columns sit at higher indexes (14 to 18 instead of 13 to 17).
                if (version < 2) {

                    double prc = 0;
                    // Derives a percentage as column 9 over column 3, times 100. For example, 20
                    // against 200 gives 10.0.
                    prc = (c.getDouble(9) / (c.getDouble(3)) * 100);

                    foodMe = new C_foodMe(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(8), prc, c.getDouble(3), c.getDouble(4), c.getDouble(5), c.getDouble(6), c.getDouble(7), -1, -1, -1, c.getString(14), c.getInt(15), c.getInt(16), c.getInt(17), c.getString(18));
                } else {
                    foodMe = new C_foodMe(c.getInt(0), c.getString(1), c.getInt(2), c.getInt(3), c.getDouble(4), c.getDouble(5), c.getDouble(6), c.getDouble(7), c.getDouble(8), c.getDouble(9), c.getDouble(10), c.getDouble(11), c.getDouble(12), c.getString(13), c.getInt(14), c.getInt(15), c.getInt(16), c.getString(17));
                }

                foods.add(foodMe);
            }

            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return foods;
    }

    // Get all offline movements
    public List getOfflineMovements() {

        List<OfflineMovementSql2> items = new ArrayList();
        String query = "SELECT * FROM " + moveItemsOfflineTable;

        try {
            Cursor c = database.rawQuery(query, null);
            while (c.moveToNext()) {
                items.add(new OfflineMovementSql2(c.getInt(1), c.getInt(2), c.getString(3), c.getString(4), c.getInt(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10), c.getString(11), c.getString(12)));
            }

            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return items;
    }


    // Add a list of items to the playlist table
    public void insertPlaylist(List<Music2> musicList) {

        // Each item is inserted separately, so a failing row is logged and the rest are still
        // inserted. There is no transaction, so a partial playlist can remain.
        for (int i = 0; i < musicList.size(); i++) {
            ContentValues values = new ContentValues();
            Music2 item = (Music2) musicList.get(i);
            values.put("musicId", item.getMusicId());
            values.put("catId", item.getCatId());
            values.put("name", item.getName());
            values.put("fileName", item.getFileName());
            values.put("duration", item.getDuration());
            try {
                database.insert(playlistTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    // Update the macro splits in the user's scope based on their calorie target
    public void updateDayMacroSplit() {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        int synced = 0;
        double dayCal = 0;
        String selectQuery = "SELECT synced,dayCalorie FROM " + myScopeTable + " WHERE identifier=?";
        float protein = 0;
        float carb = 0;
        float fat = 0;
        int dayCalGram = 0;
        int dayCarbGram = 0;
        int dayFatGram = 0;

        try {
            Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(identifier)});
            if (c.getCount() > 0) {
                c.moveToFirst();
                synced = c.getInt(0);
                // dayCalorie is stored as text and parsed here.
                dayCal = parseFloatSafe(c.getString(1));
                Macros macros = getMacros();
                // Macro shares are stored as whole percentages, so 50 becomes 0.5.
                protein = macros.getProtein() / 100.0F;
                carb = macros.getCarb() / 100.0F;
                fat = macros.getFat() / 100.0F;

                // Calculate gram values for each macro
                dayCarbGram = (int) (carb * dayCal / 4);
                // Despite its name, dayCalGram holds the protein grams and is written to
                // dayProtein.
                dayCalGram = (int) (protein * dayCal / 4);
                dayFatGram = (int) (fat * dayCal / 9);

                // The gram values are written as quoted text.
                String query = "UPDATE " + myScopeTable + " SET dayProtein = '" + dayCalGram + "' ,dayCarb = '" + dayCarbGram + "' ,dayFat = '" + dayFatGram + "'";
                // updated=1 only for rows already uploaded. deleted is reset to 0 in both
                // branches.
                if (synced != 0) {
                    query += " ,deleted=0,updated=1";
                } else {
                    query += " ,deleted=0,updated=0";
                }

                query += " WHERE identifier = ?";

                try {

                    // As with the other UPDATE statements run through rawQuery, the moveToFirst
                    // below is what executes it.
                    Cursor c2 = database.rawQuery(query, new String[]{String.valueOf(identifier)});
                    c2.moveToFirst();
                    c2.close();

                } catch (Exception e) {
                    logError(e);
                }

            }


            c.close();
        } catch (Exception e) {
            logError(e);
        }

    }

    // Recalculate the active day's nutrition totals from the food and nutrition logs
    public boolean recalculateDayTotals() {

        String today = AppPrefs.peekInstance().getActiveDay();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        float dayTotalCalories = 0;
        float dayTotalProtein = 0;
        float dayTotalCarb = 0;
        float dayTotalFat = 0;

        try {

            // SUM without GROUP BY always returns one row, even when nothing matches. In that case
            // the sums are NULL, which getFloat reads as 0.
            String query = "SELECT SUM (calorie) as cal, SUM (protein) as prt,SUM (carb) as carb,SUM (fat) as fat FROM " + loggerFoodTable + " WHERE useDate=? AND deleted=0 AND identifier=?";

            Cursor c2 = database.rawQuery(query, new String[]{String.valueOf(today), String.valueOf(identifier)});
            int count = c2.getCount();
            c2.moveToFirst();

            if (count > 0) {
                dayTotalCalories = c2.getFloat(0);
                dayTotalProtein = c2.getFloat(1);
                dayTotalCarb = c2.getFloat(2);
                dayTotalFat = c2.getFloat(3);
            }

            c2.close();

            // Totals from the nutrition log are added on top of the food log totals, so both
            // sources count toward the day.
            String query2 = "SELECT SUM (calorie) as cal, SUM (protein) as prt,SUM (carb) as carb,SUM (fat) as fat FROM " + loggerNutritionTable + " WHERE useDate=? AND deleted=0 AND identifier=?";

            Cursor c3 = database.rawQuery(query2, new String[]{String.valueOf(today), String.valueOf(identifier)});
            int count2 = c3.getCount();
            c3.moveToFirst();

            if (count2 > 0) {
                dayTotalCalories = dayTotalCalories + c3.getFloat(0);
                dayTotalProtein = dayTotalProtein + c3.getFloat(1);
                dayTotalCarb = dayTotalCarb + c3.getFloat(2);
                dayTotalFat = dayTotalFat + c3.getFloat(3);
            }

            c3.close();

            String selectQuery = "SELECT synced FROM " + activeDayLogTable + " WHERE date=? AND identifier=?";

            try {
                Cursor c = database.rawQuery(selectQuery, new String[]{String.valueOf(today), String.valueOf(identifier)});
                int count3 = c.getCount();
                c.moveToFirst();
                // An existing day row is updated in place. Otherwise a new row is inserted with
                // the same totals.
                if (count3 > 0) {
                    int synced = c.getInt(0);
                    String query3 = "UPDATE " + activeDayLogTable + " SET dayCalorieGet =" + dayTotalCalories + ", dayProtein =" + dayTotalProtein + ", dayCarb =" + dayTotalCarb + ", dayFat =" + dayTotalFat;
                    if (synced != 0) {
                        query3 += ",updated=1";
                    } else {
                        query3 += ",updated=0";
                    }
                    query3 += " WHERE date =? AND identifier=?";
                    try {
                        Cursor c4 = database.rawQuery(query3, new String[]{String.valueOf(today), String.valueOf(identifier)});
                        c4.moveToFirst();
                        c4.close();
                        // true means the day row was written. Every failure path falls through to
                        // false.
                        return true;
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    ContentValues values22 = new ContentValues();
                    values22.put("date", today);
                    values22.put("dayCalorieGet", dayTotalCalories);
                    values22.put("dayProtein", dayTotalProtein);
                    values22.put("dayCarb", dayTotalCarb);
                    values22.put("dayFat", dayTotalFat);
                    values22.put("identifier", identifier);

                    try {
                        database.insert(activeDayLogTable, null, values22);
                        return true;
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                c.close();
                return false;
            } catch (Exception e) {
                logError(e);
                return false;
            }


        } catch (Exception e) {
            logError(e);
            return false;
        }
    }


    // Add a new download to the downloads table
    public void insertDownload(Music music2) {

        ContentValues values = new ContentValues();
        values.put("musicId", music2.getMusicId());
        values.put("catId", music2.getCatId());
        values.put("name", music2.getName());
        values.put("fileName", music2.getFileName());
        values.put("duration", music2.getDuration());
        try {
            database.insert(downloadsTable, null, values);
        } catch (Exception e) {
            logError(e);
        }

    }


    // Drop the reference to the open database
    public void releaseDatabase() {
        // Only clears the static reference and does not close the handle. The next
        // ensureDatabaseOpen2 call opens a new one.
        database = null;
    }




    // Delete all foods marked as deleted, then mark the remaining ones as synced
    public void purgeDeletedFoods() {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        // The delete must run first. Otherwise rows flagged deleted would also be marked synced by
        // the update below and kept.
        String del = "DELETE FROM " + foodsMeTable + " WHERE deleted=1 AND identifier=?";

        try {
            // The DELETE runs only because the cursor is stepped by moveToFirst.
            Cursor c = database.rawQuery(del, new String[]{String.valueOf(identifier)});
            c.moveToFirst();
            c.close();

            // Marks every remaining row for this identifier as synced and unchanged, so this
            // should only follow a successful upload of all of them.
            String del2 = "UPDATE " + foodsMeTable + " SET synced=1,updated=0 WHERE identifier=?";

            try {
                Cursor c2 = database.rawQuery(del2, new String[]{String.valueOf(identifier)});
                c2.moveToFirst();
                c2.close();
            } catch (Exception e) {
                logError(e);
            }

        } catch (Exception e) {
            logError(e);
        }

    }

    // Get the details of a specific food item
    public FoodMeDetail getFoodMeDetail(String addDate) {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        String query = "SELECT * FROM " + foodsMeTable + " WHERE addDate=? AND deleted=0 AND identifier=?";
        FoodMeDetail foodMeDetail = null;
        int unitId = 0;
        String unitName = "";
        int catId = 0;
        String catName = "";

        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(addDate), String.valueOf(identifier)});
            int count = c.getCount();
            c.moveToFirst();

            if (count > 0) {
                // Column 3 is the unit and column 2 the category. A value of 0 means none is set,
                // and the lookup below is skipped.
                unitId = c.getInt(3);
                catId = c.getInt(2);
            }


            if (unitId != 0) {

                try {
                    // Unit and category names come from the lookup tables. If no row matches, the
                    // name stays an empty string.
                    String query2 = "SELECT * FROM " + foodUnitsTable + " WHERE unitId=" + unitId;
                    Cursor c2 = database.rawQuery(query2, null);
                    int count2 = c2.getCount();
                    c2.moveToFirst();
                    if (count2 > 0) {
                        unitName = c2.getString(1);
                    }
                    c2.close();
                } catch (Exception e) {
                    logError(e);
                }

            }

            if (catId != 0) {

                try {
                    String query3 = "SELECT * FROM " + foodCatsTable + " WHERE catId=" + catId;
                    Cursor c3 = database.rawQuery(query3, null);
                    int count3 = c3.getCount();
                    c3.moveToFirst();
                    if (count3 > 0) {
                        catName = c3.getString(1);
                    }
                    c3.close();
                } catch (Exception e) {
                    logError(e);
                }

            }

            // If no food row matched, reading from the cursor here throws, the catch logs it, and
            // null is returned.
            foodMeDetail = new FoodMeDetail(c.getInt(0), c.getString(1), catId, catName, unitId, unitName, c.getDouble(4), c.getDouble(5), c.getDouble(6), c.getDouble(7), c.getDouble(8), c.getDouble(10), c.getDouble(11), c.getDouble(12), c.getString(13));

            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return foodMeDetail;
    }

    // Get a paginated list of playlist items
    public List getPlaylistPage(int currentPlaying) {

        String query = "SELECT * FROM " + playlistTable;
        int loadCount = 5;
        // Pages hold 5 rows each, so currentPlaying is a page index, not a row index. For example,
        // page 2 gives LIMIT 10,5, which is rows 11 to 15.
        int startFrom = currentPlaying * loadCount;
        query += " LIMIT " + startFrom + "," + loadCount;

        Timber.tag("playListInit").d(query);

        List<Music> musicList = new ArrayList();
        try {
            Cursor c = database.rawQuery(query, null);

            while (c.moveToNext()) {
                // Columns 1 to 5 are mapped in order. The last three arguments are fixed to "",
                // "1" and "1".
                musicList.add(new Music(c.getString(1) ,c.getString(2), c.getString(3), c.getString(4), c.getString(5), "", "1", "1"));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return musicList;
    }
    // name of the attached food database
    private static String foodDatabaseName = "DB_FE";


    /**
     * Each copy is inserted on its own, so a failed row is logged and skipped while the rest of
     * the list is still written. Nothing here checks for existing rows with the same program.
     */
    public void saveTrainingCopies(List copies) {
        for (int k = 0; k < copies.size(); k++) {
            TrainingCopy item = (TrainingCopy) copies.get(k);
            Integer progId = item.getProgId();
            String progName = item.getProgName();
            Integer progDay = item.getProgDay();
            String progJson = item.getProgJson();
            Float progRate = item.getProgRate();
            String progDate = item.getProgDate();
            Integer coachId = item.getCoachId();
            String coachName = item.getCoachName();
            Integer defProg = item.getDefProg();
            Integer freeProg = item.getProgFree();
            Integer reqId = item.getRequestId();
            String ident = item.getIdentifier();

            ContentValues values = new ContentValues();
            values.put("identifier", ident);
            values.put("progId", progId);
            values.put("requestId", reqId);
            values.put("progName", progName);
            values.put("progDay", progDay);
            values.put("progJson", progJson);
            values.put("progRate", progRate);
            values.put("progDate", progDate);
            values.put("coachId", coachId);
            values.put("coachName", coachName);
            values.put("defProg", defProg);
            values.put("progFree", freeProg);

            try {
                database.insert(programListTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Only an existing row for this video, date and identifier is changed. When no row matches,
     * nothing is inserted and the call has no effect.
     */
    public void updateLoggerEntry(GymshowtvLog entry) {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        String vidId = String.valueOf(entry.getVideoId());
        String logDate = entry.getLogDate();
        String duration = String.valueOf(entry.getDuration());
        String calories = String.valueOf(entry.getCalorie());
        String[] whereArgs = new String[]{String.valueOf(logDate), String.valueOf(identifier)};

        // The video id is placed straight into the SQL text, while the date and identifier are
        // bound to the two placeholders in this order. The same whereArgs array is reused for the
        // UPDATE below, so both statements need the placeholders in the same order.
        String selectLogger = "SELECT synced FROM " + gymShowTvLoggerTable + " WHERE videoId =" + vidId + " AND logDate =? AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(selectLogger, whereArgs);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                int synced = cursor.getInt(0);
                String updateLogger = "UPDATE " + gymShowTvLoggerTable + " SET duration = " + duration + ", calorie=" + calories;

                // A row that has already been synced is flagged updated=1, so the next sync sends
                // the change. A row that was never synced stays at updated=0, because its first
                // upload already carries the new values. In both cases a deleted row is brought
                // back with deleted=0.
                if (synced != 0) {
                    updateLogger = updateLogger + " ,updated=1,deleted=0";
                } else {
                    updateLogger = updateLogger + " ,updated=0,deleted=0";
                }

                updateLogger = updateLogger + " WHERE videoId =" + vidId + " AND logDate =? AND identifier=?";

                try {
                    // rawQuery only compiles a write statement. SQLite runs the UPDATE when the
                    // cursor is first stepped, so moveToFirst is what applies the change. Removing
                    // that call would leave the row unchanged. The same applies to every UPDATE
                    // and DELETE in this class that goes through rawQuery.
                    Cursor cursor2 = database.rawQuery(updateLogger, whereArgs);
                    cursor2.moveToFirst();
                    cursor2.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * The music row is inserted first, and then its category is registered. The category steps run
     * even when the insert failed, since only the log line depends on resultCode.
     */
    public void insertMusic(String musicId, String musicName, String musicLink, String duration) {
        ContentValues values = new ContentValues();
        values.put("catId", musicId);
        values.put("name", musicName);
        values.put("fileName", musicLink);
        values.put("duration", duration);

        try {

            long resultCode = database.insert(musicsTable, null, values);

            // SQLiteDatabase.insert returns -1 on failure, so any id below 1 is treated as not
            // stored.
            if (resultCode < 1) {
                Timber.tag("musicResult").d("music_false");
            } else {
                Timber.tag("musicResult").d("music_true");
            }

            initCategories();
            Timber.tag("duration111").d(duration);
            addCatIfMissing(musicId);
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Every value is stored as text, exactly as the model returns it. No lookup prevents the same
     * moveId from being inserted twice.
     */
    public void saveCoachMovements(List movements) {

        for (int n = 0; n < movements.size(); n++) {
            CoachMovementSql item = (CoachMovementSql) movements.get(n);
            String moveId = item.getMoveId();
            String moveName = item.getMoveName();
            String moveDiff = item.getMoveDif();
            String moveHow = item.getMoveHow();
            String coachId = item.getCoachId();
            String coachName = item.getCoachName();
            String moveBase = item.getMoveBase();
            String moveMuscle = item.getMoveMuscle();
            String moveEquip = item.getMoveEquip();
            String moveMET = item.getMoveMET();
            String moveDuration = item.getMoveDuration();

            ContentValues values = new ContentValues();
            values.put("moveId", moveId);
            values.put("moveName", moveName);
            values.put("moveDifficulty", moveDiff);
            values.put("moveHow", moveHow);
            values.put("coachId", coachId);
            values.put("coachName", coachName);
            values.put("moveBase", moveBase);
            values.put("moveMuscle", moveMuscle);
            values.put("moveEquip", moveEquip);
            values.put("moveMET", moveMET);
            values.put("moveDuration", moveDuration);

            try {
                database.insert(coachItemsTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * This returns rows that reached the server (synced=1) and were later deleted on the device,
     * so the deletion can be sent upstream.
     */
    public List getUnsyncedDeletedFoods() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List foods = new ArrayList();
        String SELECT_FOOD = "SELECT * FROM " + foodsMeTable + " WHERE synced=1 AND deleted=1 AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(SELECT_FOOD, new String[]{String.valueOf(identifier)});

            while (cursor.moveToNext()) {
                // The model is filled by column position. Indexes 0 to 13 must match the column
                // order of foods_me, so adding or reordering columns there shifts every field read
                // here.
                foods.add(new S_foodMe(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getDouble(7), cursor.getDouble(8), cursor.getDouble(9), cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getString(13)));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return foods;
    }

    /**
     * Returns the first non-deleted entry for the given addDate and the current identifier, or
     * null when there is none. The unit and category names are looked up in the attached food
     * database.
     */
    public FoodMeDetail getFoodMeByDate(String today) {
        FoodMeDetail foodMe = null;
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String SELECT_TODAY = "SELECT * FROM " + foodsMeTable + " WHERE addDate=? AND deleted=0 AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(SELECT_TODAY, new String[]{String.valueOf(today), String.valueOf(identifier)});
            int resultsCount = cursor.getCount();
            cursor.moveToFirst();
            if (resultsCount > 0) {
                int foodUnitsys = cursor.getInt(3);
                int foodCat = cursor.getInt(2);
                String secUnit = "";
                // Id 0 means no unit, so the lookup is skipped and secUnit stays empty. Category 0
                // below follows the same rule.
                if (foodUnitsys != 0) {
                    // The unit and category tables are reached through the DB_FE prefix, so those
                    // lookups work only while that database is attached to this connection.
                    String selectFoodUnit = "SELECT * FROM " + foodUnitsTable + " WHERE unitId=" + foodUnitsys;
                    try {
                        Cursor cursor3 = database.rawQuery(selectFoodUnit, null);
                        int resultsCount2 = cursor3.getCount();
                        cursor3.moveToFirst();
                        if (resultsCount2 > 0) {
                            secUnit = cursor3.getString(1);
                        }
                        cursor3.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                }

                String foodCatName = "";
                if (foodCat != 0) {
                    String selectFoodCat = "SELECT * FROM " + foodCatsTable + " WHERE catId=" + foodCat;
                    try {
                        Cursor cursor2 = database.rawQuery(selectFoodCat, null);
                        int resultsCount2 = cursor2.getCount();
                        cursor2.moveToFirst();
                        if (resultsCount2 > 0) {
                            foodCatName = cursor2.getString(1);
                        }
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                }

                foodMe = new FoodMeDetail(cursor.getInt(0), cursor.getString(1), foodCat, foodCatName, foodUnitsys, secUnit, cursor.getDouble(4), cursor.getDouble(5), cursor.getDouble(6), cursor.getDouble(7), cursor.getDouble(8), cursor.getDouble(10), cursor.getDouble(11), cursor.getDouble(12), cursor.getString(13));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return foodMe;
    }

    /**
     * Column 0 is not read. The fields start at index 1, and the last argument is always 0.
     */
    public List getPlaylists() {
        List playlists = new ArrayList();
        String SELECT_PLAYLIST = "SELECT * FROM " + playlistTable;
        try {
            Cursor cursor = database.rawQuery(SELECT_PLAYLIST, null);
            while (cursor.moveToNext()) {
                playlists.add(new Music2(cursor.getInt(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), 0));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return playlists;
    }

    /**
     * Sets report=1 only on the save that has this saveId and belongs to the current identifier.
     */
    public void markProgramReported(int saveId) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String update = "UPDATE " + programSaveTable + " SET report =1 WHERE saveId =" + saveId + " AND identifier =?";
        Timber.tag("query").d(update);
        try {
            Cursor cursor = database.rawQuery(update, new String[]{String.valueOf(identifier)});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Downloads are matched by musicId alone, without an identifier, so the new status applies to
     * every row with that id.
     */
    public void updateDownloadStatus(String musicId, int status) {
        String query = "UPDATE " + downloadsTable + " SET status =" + status + " WHERE musicId = ?";
        Timber.tag("updateDownloadList").d(query);
        try {
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(musicId)});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * There is at most one goal row per identifier. An existing row is updated, and otherwise a
     * new row is inserted.
     */
    public void saveGoalWater(GoalWater myGoal) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String[] whereArgs = new String[]{String.valueOf(identifier)};
        String selectGoal = "SELECT synced FROM " + goalWaterTable + " WHERE identifier=?";
        try {
            Cursor cursor2 = database.rawQuery(selectGoal, whereArgs);
            if (cursor2.getCount() > 0) {
                cursor2.moveToFirst();
                int status = cursor2.getInt(0);
                String updateGoal = "UPDATE " + goalWaterTable + " SET goal = " + myGoal.getGoal() + " ,container = " + myGoal.getContainer() + " ,volume = " + myGoal.getVolume();
                // The same rule as the logger applies here. A row that was already synced is
                // flagged updated=1 so the change is uploaded, and a row that was never synced
                // stays at updated=0.
                if (status != 0) {
                    updateGoal = updateGoal + " ,updated=1";
                } else {
                    updateGoal = updateGoal + " ,updated=0";
                }
                updateGoal = updateGoal + " WHERE identifier = ?";
                try {
                    Cursor cursor4 = database.rawQuery(updateGoal, whereArgs);
                    cursor4.moveToFirst();
                    cursor4.close();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                ContentValues values2 = new ContentValues();
                values2.put("goal", myGoal.getGoal());
                values2.put("container", myGoal.getContainer());
                values2.put("volume", myGoal.getVolume());
                values2.put("identifier", identifier);
                try {
                    // insertOrThrow raises on failure instead of returning -1, so a failed insert
                    // reaches the log through the catch.
                    database.insertOrThrow(goalWaterTable, null, values2);
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor2.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * A field is inserted only when no row with its fieldId exists yet, so repeated calls with the
     * same field add it once. The parseInt call runs outside the try, so a non-numeric fieldId
     * throws to the caller.
     */
    public void insertOfflineField(AllField thisField) {
        int fieldId = Integer.parseInt(thisField.getFieldId());

        String SELECT_MOVE = "SELECT * FROM " + offlineFieldsTable + " WHERE fieldId = " + fieldId + " ";
        try {
            Cursor cursor = database.rawQuery(SELECT_MOVE, null);
            if (cursor.getCount() <= 0) {
                String fieldName = thisField.getFieldName();
                String fieldNameEn = thisField.getFieldNameEn();
                ContentValues values = new ContentValues();
                values.put("fieldId", fieldId);
                values.put("fieldName", fieldName);
                values.put("fieldNameEn", fieldNameEn);
                Timber.tag("selectedField").d(fieldId + "  " + fieldName + "  " + fieldNameEn);
                try {
                    database.insert(offlineFieldsTable, null, values);
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Returns the completed entries for the current identifier that have not been uploaded yet
     * (synced=0). Column 0 is skipped, and columns 1 to 6 are read as text.
     */
    public List getUnsyncedCompletedTv() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List completedTvs = new ArrayList();
        String SELECT_FOOD = "SELECT * FROM " + completedGymshowtvTable + " WHERE synced=0 AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(SELECT_FOOD, new String[]{String.valueOf(identifier)});

            while (cursor.moveToNext()) {
                completedTvs.add(new S_completedTv(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return completedTvs;
    }

    /**
     * Writes entries that came from the server. Each entry either replaces the local row for its
     * addDate or is inserted with synced=1. addDate together with identifier serves as the row
     * key.
     */
    public void saveFoodMeList(List foodsInput) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        for (int i = 0; i < foodsInput.size(); i++) {
            S_foodMe loggerItem = (S_foodMe) foodsInput.get(i);
            String addDate = loggerItem.getAddDate();
            String SELECT_FOOD_ME = "SELECT * FROM " + foodsMeTable + " WHERE addDate=? AND identifier=?";
            try {
                Cursor cursor = database.rawQuery(SELECT_FOOD_ME, new String[]{String.valueOf(addDate), String.valueOf(identifier)});
                int resultsCount = cursor.getCount();
                cursor.moveToFirst();

                if (resultsCount > 0) {
                    // The server copy replaces the local one. synced=1 together with updated=0 and
                    // deleted=0 clears any pending local change or deletion for that date. The
                    // food name is bound as a parameter, while the numeric values are placed in
                    // the SQL text.
                    String updateFoodMe = "UPDATE " + foodsMeTable + " SET foodName = ?, foodCatId = " + loggerItem.getFoodCatId() + ", secUnitId = " + loggerItem.getSecUnitId() + ", secUnitVal = " + loggerItem.getUnitVal() + ", calorie = " + loggerItem.getCalorie() + ", protein = " + loggerItem.getProtein() + ", carb = " + loggerItem.getCarb() + ", fat = " + loggerItem.getFat() + ", fiber = " + loggerItem.getFiber() + ", sugar = " + loggerItem.getSugar() + ", salt = " + loggerItem.getSalt() + ", acidTerans = " + loggerItem.getAcidTerans() + ", synced=1,updated=0,deleted=0 WHERE addDate=? AND identifier=?";
                    try {
                        Cursor cursor2 = database.rawQuery(updateFoodMe, new String[]{String.valueOf(loggerItem.getFoodName()), String.valueOf(addDate), String.valueOf(identifier)});
                        cursor2.moveToFirst();
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("foodId", loggerItem.getFoodId());
                    values.put("foodName", loggerItem.getFoodName());
                    values.put("foodCatId", loggerItem.getFoodCatId());
                    values.put("secUnitId", loggerItem.getSecUnitId());
                    values.put("secUnitVal", loggerItem.getUnitVal());
                    values.put("calorie", loggerItem.getCalorie());
                    values.put("protein", loggerItem.getProtein());
                    values.put("carb", loggerItem.getCarb());
                    values.put("fat", loggerItem.getFat());
                    values.put("fiber", loggerItem.getFiber());
                    values.put("sugar", loggerItem.getSugar());
                    values.put("salt", loggerItem.getSalt());
                    values.put("acidTerans", loggerItem.getAcidTerans());
                    values.put("addDate", loggerItem.getAddDate());
                    values.put("synced", 1);
                    values.put("identifier", identifier);
                    try {
                        database.insert(foodsMeTable, null, values);
                    } catch (Exception e) {
                        logError(e);
                    }
                }

                cursor.close();
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * The list always starts with a default unit: id 0, a name from resources, and a factor of
     * 1.0. The units found for foodId follow it, and the list is returned even when the query
     * fails.
     */
    public List getFoodUnits(int foodId) {

        List foodUnits = new ArrayList();

        String SELECT_UNITES = "SELECT t1.unitId,t1.gram,t2.unitName FROM " + foodUnitsValsTable + " as t1 left outer join " + foodUnitsTable + " as t2 on t1.unitId=t2.unitId WHERE t1.foodId=" + foodId;
        try {
            Cursor cursor = database.rawQuery(SELECT_UNITES, null);

            foodUnits.add(new FoodUnit(0, context.getString(R.string.defaultUnitName), 1.0F));
            while (cursor.moveToNext()) {
                // The gram factor is read with getInt, so a stored value such as 2.5 becomes 2.
                foodUnits.add(new FoodUnit(cursor.getInt(0), cursor.getString(2), cursor.getInt(1)));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return foodUnits;
    }

    /**
     * Column positions 1 to 12 must match the program_list layout. Column 0 is not read.
     */
    public List getTrainingCopies() {
        List copies = new ArrayList();

        String SELECT_PROG_LIST = "SELECT * FROM " + programListTable;
        try {
            Cursor cursor = database.rawQuery(SELECT_PROG_LIST, null);

            while (cursor.moveToNext()) {
                copies.add(new TrainingCopy(cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5), cursor.getString(6), cursor.getFloat(7), cursor.getString(8), cursor.getInt(9), cursor.getString(10), cursor.getInt(11), cursor.getInt(12)));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return copies;
    }

    /**
     * All programs are inserted one by one. A failed insert is logged and does not stop the loop.
     */
    public void insertProgramSaves(List programs) {
        for (int i = 0; i < programs.size(); i++) {
            ProgramSave2 prog = (ProgramSave2) programs.get(i);
            ContentValues values = new ContentValues();
            values.put("identifier", prog.getIdentifier());
            values.put("progId", prog.getProgId());
            values.put("progName", prog.getProgName());
            values.put("progDay", prog.getProgDay());
            values.put("progJson", prog.getProgJson());
            values.put("progTime", prog.getProgTime());
            values.put("progPer", prog.getProgPer());
            values.put("progCal", prog.getProgCal());
            values.put("progDate", prog.getProgDate());
            values.put("progPlay", prog.getProgPlay());
            values.put("report", prog.getReport());
            values.put("player", prog.getPlayer());
            values.put("requestId", prog.getRequestId());
            try {
                database.insert(programSaveTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void updateMusicPlaylist(String musicId, int playlistId) {
        String query = "UPDATE " + musicsTable + " SET playlist =" + playlistId + " WHERE musicId =?";
        try {
            Cursor cursor = database.rawQuery(query, new String[]{String.valueOf(musicId)});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Returns true only when insert returned a row id of 1 or more. Both ids are parsed before the
     * try, so a non-numeric moveId or difficulty throws to the caller.
     */
    public boolean insertOfflineMovement(int fieldId, OfflineMovementSql thisMovement) {
        boolean result = false;
        int moveId = Integer.parseInt(thisMovement.getMoveId());
        int moveDiff = Integer.parseInt(thisMovement.getMoveDif());

        ContentValues values = new ContentValues();
        values.put("moveField", fieldId);
        values.put("moveId", moveId);
        values.put("moveName", thisMovement.getMoveName());
        values.put("moveNameEn", thisMovement.getMoveNameEn());
        values.put("moveDifficulty", moveDiff);
        values.put("moveHow", thisMovement.getMoveHow());

        values.put("fieldTitle1", thisMovement.getFieldTitle1());
        values.put("fieldTitle2", thisMovement.getFieldTitle2());
        values.put("fieldTitle3", thisMovement.getFieldTitle3());
        values.put("fieldBody1", thisMovement.getFieldBody1());
        values.put("fieldBody2", thisMovement.getFieldBody2());
        values.put("fieldBody3", thisMovement.getFieldBody3());

        try {
            long resultCode = database.insert(moveItemsOfflineTable, null, values);

            if (resultCode >= 1) {
                result = true;
            }
        } catch (Exception e) {
            logError(e);
        }
        return result;
    }

    /**
     * The order matters here. Rows marked deleted are removed first, and then every remaining row
     * for this identifier is marked synced. Done the other way round, deleted rows would be
     * flagged synced before they are removed.
     */
    public void cleanCompletedTv() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String[] whereArgs = new String[]{String.valueOf(identifier)};
        String deleteAlarmList = "DELETE FROM " + completedGymshowtvTable + " WHERE deleted=1 AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(deleteAlarmList, whereArgs);
            cursor.moveToFirst();
            cursor.close();

            String updateAlarmList = "UPDATE " + completedGymshowtvTable + " SET synced=1,updated=0 WHERE identifier=?";
            try {
                Cursor cursor2 = database.rawQuery(updateAlarmList, whereArgs);
                cursor2.moveToFirst();
                cursor2.close();
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Returns rows that are already on the server but were edited locally since then (synced=1,
     * updated=1).
     */
    public List getUpdatedFoodMes() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List foodInputs = new ArrayList();
        String SELECT_FOOD_ME = "SELECT * FROM " + foodsMeTable + " WHERE synced=1 AND updated=1 AND identifier=?";
        try {
            Cursor cursor2 = database.rawQuery(SELECT_FOOD_ME, new String[]{String.valueOf(identifier)});

            while (cursor2.moveToNext()) {
                foodInputs.add(new S_foodMe(cursor2.getInt(0), cursor2.getString(1), cursor2.getInt(2), cursor2.getInt(3), cursor2.getDouble(4), cursor2.getDouble(5), cursor2.getDouble(6), cursor2.getDouble(7), cursor2.getDouble(8), cursor2.getDouble(9), cursor2.getDouble(10), cursor2.getDouble(11), cursor2.getDouble(12), cursor2.getString(13)));
            }
            cursor2.close();
        } catch (Exception e) {
            logError(e);
        }
        return foodInputs;
    }

    /**
     * This reads the units table, not the categories. The header entry uses id 0, and unitId > 0
     * keeps any stored unit with id 0 from appearing twice.
     */
    public List getFoodCats2() {
        List foodCats = new ArrayList();
        String SELECT_CATS = "SELECT * FROM " + foodUnitsTable + " WHERE unitId > 0 ORDER BY unitId asc";
        try {
            Cursor cursor = database.rawQuery(SELECT_CATS, null);
            foodCats.add(new FoodCat(0, context.getString(R.string.unitListHeader), false));
            while (cursor.moveToNext()) {
                foodCats.add(new FoodCat(cursor.getInt(0), cursor.getString(1), false));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return foodCats;
    }

    public List getProgramSaves() {
        List programs = new ArrayList();
        String SELECT_PROGRAMS = "SELECT * FROM " + programSaveTable;
        try {
            Cursor cursor = database.rawQuery(SELECT_PROGRAMS, null);
            while (cursor.moveToNext()) {
                // The time and percentage columns are read as text and parsed with parseLongSafe
                // and parseIntSafe.
                programs.add(new ProgramSave2(cursor.getString(1), cursor.getInt(2), cursor.getString(3), cursor.getInt(4), cursor.getString(5), parseLongSafe(cursor.getString(6)), parseIntSafe(cursor.getString(7)), cursor.getFloat(8), cursor.getString(9), cursor.getInt(10), cursor.getInt(11), cursor.getInt(12), cursor.getInt(13)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return programs;
    }

    /**
     * Empties cats_temp completely, for every identifier.
     */
    public void clearCatsTemp() {
        try {
            String SELECT = "DELETE FROM " + catsTempTable;
            Cursor cursor = database.rawQuery(SELECT, null);
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    public void updateExerciseLog2(ExerciseLog exerciseLog) {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT synced FROM "+exerciseLogTable+" WHERE catId ="+exerciseLog.getExCatId()+" AND logDate =? AND identifier=?";
        try {
            // Runs only when a row already exists for this category, date and identifier. If there
            // is no match, nothing is inserted and the call does nothing.
            Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(exerciseLog.getLogDate()), String.valueOf(identifier)});
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                int syncedVal = cursor.getInt(0);
                String query2 = "UPDATE "+exerciseLogTable+" SET calorie="+exerciseLog.getCalorie()+", detail=?";
                // The synced flag decides the dirty marker. A row the server already has gets
                // updated=1 so the change is sent again. A row never synced stays updated=0
                // because it will go up as new anyway. Both branches clear deleted, so an edit
                // brings back a row that was marked as deleted.
                if (syncedVal != 0)
                    query2 = query2 + " ,updated=1,deleted=0";
                else
                    query2 = query2 + " ,updated=0,deleted=0";

                query2 = query2 +" WHERE logDate =? AND catId ="+exerciseLog.getExCatId()+" AND identifier=?";
                try{
                    // rawQuery only compiles an UPDATE. moveToFirst forces the statement to run,
                    // and without it the change may never be applied. The same pattern is used for
                    // every UPDATE and DELETE in this class.
                    Cursor cursor2 = database.rawQuery(query2,new String[]{String.valueOf(exerciseLog.getDetail()),
                            String.valueOf(exerciseLog.getLogDate()), String.valueOf(identifier)});
                    cursor2.moveToFirst();
                    cursor2.close();
                }catch (Exception e){logError(e);}
            }
            cursor.close();
        }
        catch (Exception e){logError(e);}
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    public void saveMacros(Macros macros) {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        // The identifier is put straight into the SQL text. A single quote inside it would break
        // the statement.
        String query = "SELECT synced FROM "+macrosTable+" WHERE identifier='"+identifier+"'";
        try {
            Cursor cursor = database.rawQuery(query,null);
            // Each identifier has at most one macros row. An existing row is updated in place.
            // Otherwise a new row is inserted, leaving the synced and updated columns at their
            // table defaults.
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                int syncedVal = cursor.getInt(0);
                String query2 = "UPDATE "+macrosTable+" SET carb = "+macros.getCarb()+" ,protein = "+macros.getProtein()+" ,fat = "+macros.getFat();
                // Same dirty-marking rule as the other logs. Only a row already synced is flagged
                // updated=1.
                if (syncedVal != 0)
                    query2 = query2 + " ,updated=1";
                else
                    query2 = query2 + " ,updated=0";

                query2 = query2 +" WHERE identifier = '"+identifier+"'";
                try{
                    Cursor cursor2 = database.rawQuery(query2,null);
                    cursor2.moveToFirst();
                    cursor2.close();
                }catch (Exception e){logError(e);}
            }
            else {
                ContentValues cv = new ContentValues();
                cv.put("identifier",identifier);
                cv.put("carb",macros.getCarb());
                cv.put("protein",macros.getProtein());
                cv.put("fat",macros.getFat());
                try {
                    // insertOrThrow throws on a constraint failure instead of returning -1. The
                    // exception is logged and the save is dropped.
                    database.insertOrThrow(macrosTable, null, cv);
                }catch (Exception e){logError(e);}
            }
            cursor.close();
        }
        catch (Exception e){logError(e);}
    }

    /**
     * برای درج یک شماره ورزش جدید در جدول دیتابیس
     * @param  music
     * @return boolean
     */
    public boolean insertMusic(Music music){
        ContentValues values = new ContentValues();
        values.put("musicId",music.getMusicId());
        values.put("catId",music.getCatId());
        values.put("name",music.getName());
        values.put("fileName",music.getFileName());
        values.put("duration",music.getDuration());
        long ret;
        try {
            // insert returns -1 on failure and the new row id otherwise. Any value below 1,
            // including the 0 set in the catch, is reported as false.
            ret=database.insert(playlistTable,null,values);
        }catch (Exception e){logError(e);ret = 0;}
        if (ret<1){
            return  false;
        }else {
            return   true;
        }
    }


    public  List getCompletedTvItems() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List items = new ArrayList<S_completedTv>();
        try {
            // This returns only items that were synced and then marked deleted, which are the
            // deletions still waiting to be sent. Despite the method name, it does not return the
            // live completed items.
            Cursor cursor = database.rawQuery("SELECT * FROM " + completedGymshowtvTable + " WHERE synced=1 AND deleted=1 AND identifier='"+identifier+"'", null);
            while (cursor.moveToNext()) {
                // Column 0 is skipped. Columns 1 to 6 are read by position, so this mapping
                // depends on the table's column order.
                items.add(new S_completedTv(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6)));
            }
            cursor.close();
        }catch (Exception e){logError(e);}
        return  items;
    }


    public List getUnsyncedFoodLogs(){
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List logs = new ArrayList<S_food>();

        try {
            // This picks rows never sent to the server. Rows that were synced and later edited
            // (updated=1) are not included here.
            Cursor cursor = database.rawQuery("SELECT * FROM " + loggerFoodTable + " WHERE synced=0 AND identifier='"+identifier+"'", null);
            while (cursor.moveToNext()) {
                // The fields are read by position, and columns 16 to 19 are skipped. Adding or
                // reordering columns in logger_food will silently shift these values.
                logs.add(new S_food(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4), cursor.getFloat(5),
                        cursor.getFloat(6), cursor.getFloat(7), cursor.getFloat(8), cursor.getFloat(9), cursor.getFloat(10),
                        cursor.getFloat(11), cursor.getFloat(12), cursor.getInt(13), cursor.getString(14), cursor.getString(15),
                        cursor.getInt(20), cursor.getString(21)));
            }

            cursor.close();
        }catch (Exception e){logError(e);}
        return logs;
    }



    public  List getGoalWaterItems() {
        List items = new ArrayList<C_goalWater>();
        // The table may not exist on every install, so its presence is checked in sqlite_master
        // first. If it is missing, an empty list is returned instead of logging an error.
        String checkTable = "SELECT COUNT(*) FROM sqlite_master WHERE name='"+goalWaterTable+"'";
        try {
            Cursor cursor = database.rawQuery(checkTable,null);
            cursor.moveToFirst();
            int tableCount = cursor.getInt(0);
            if (tableCount > 0){
                // This read is not filtered by identifier, so it returns rows for all identifiers.
                // Column 0 is read here, unlike the other tables.
                String query = "SELECT * FROM " + goalWaterTable;
               try{
                    Cursor cursor2 = database.rawQuery(query,null);
                    while (cursor2.moveToNext()) {
                        items.add(new C_goalWater(cursor2.getFloat(0), cursor2.getInt(1), cursor2.getFloat(2), cursor2.getInt(3), cursor2.getInt(4), cursor2.getString(5)));
                    }
                    cursor2.close();
                }catch (Exception e){logError(e);}
            }
        }catch (Exception e){logError(e);}

        return  items;
    }

    public  List getProgramIntros() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        List items = new ArrayList<ProgramIntro>();
        try {
            // Newest programs come first, which relies on progDate sorting correctly as text.
            Cursor cursor = database.rawQuery("SELECT * FROM " + programListTable + " WHERE identifier ='" + identifier + "' ORDER BY progDate desc", null);
            while (cursor.moveToNext()) {
                // The column order is not sequential: 10 is read before 7 and 8, and 12 before 9.
                // This matches the ProgramIntro constructor order, not the table order.
                ProgramIntro item = new ProgramIntro(cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5),
                cursor.getString(10), cursor.getString(7), cursor.getString(8), cursor.getInt(12), cursor.getInt(9));
                items.add(item); Timber.tag("getTableOfPrgs").d(item.getProgId()+" "+item.getName()+" "+item.getDayCount()+" "+item.getCoachName());
            }
            cursor.close();
        }catch (Exception e){logError(e);}
        return  items;
    }

    public boolean deleteCategory(String catId){

        try {
            // A category that still has music in it cannot be deleted. The method returns false
            // and changes nothing.
            Cursor cursor2 = database.rawQuery("SELECT * FROM " + musicsTable + " WHERE catId = ? ", new String[]{String.valueOf(catId)});
            int cursorCount = cursor2.getCount();
            cursor2.close();
            if (cursorCount > 0)
                return false;
            else {
                try {
                    Cursor cursor3 = database.rawQuery("SELECT * FROM " + catsTable + " WHERE catId = ? ", new String[]{String.valueOf(catId)});
                    int cursorCount2 = cursor3.getCount();
                    String catFileName = "";
                    // If the category row does not exist, catFileName stays empty. File(path, "")
                    // then points at the directory itself.
                    cursor3.moveToFirst();
                    if (cursorCount2 > 0)
                        catFileName = cursor3.getString(4);
                    cursor3.close();
                    try {
                        database.delete(catsTable, "catId = ?", new String[]{catId});
                        File file;
                        File directory = context.getDir("cats", Context.MODE_PRIVATE);
                        String path = directory.getAbsolutePath();
                        // The category image is deleted only after its row is removed. If the
                        // delete throws, the file is kept.
                        file = new File(path, catFileName);
                        if (file.exists())
                            file.delete();
                        try {
                            // This checks the whole musics table, not just this category. Once no
                            // music at all is left, category "1" is removed as well, together with
                            // its image.
                            Cursor cursor4 = database.rawQuery("SELECT * FROM " + musicsTable, null);
                            int cursorCount3 = cursor4.getCount();
                            cursor4.close();
                            if (cursorCount3 > 0) {
                                return true;
                            }
                            else {
                                String catFileName2 = "";
                                try {
                                    Cursor cursor5 = database.rawQuery("SELECT * FROM " + catsTable + " WHERE catId = '1' ", null);
                                    int cursorCount4 = cursor5.getCount();
                                    cursor5.moveToFirst();
                                    if (cursorCount4 > 0)
                                        catFileName2 = cursor5.getString(4);
                                    cursor5.close();
                                }
                                catch (Exception e){logError(e); return true;}
                                try {
                                    database.delete(catsTable, "catId = ?", new String[]{"1"});
                                    File file2;
                                    File directory2 = context.getDir("cats", Context.MODE_PRIVATE);
                                    String path2 = directory2.getAbsolutePath();
                                    file2 = new File(path2, catFileName2);
                                    if (file2.exists())
                                        file2.delete();
                                    return true;
                                }
                                catch (Exception e){logError(e); return true;}
                            }
                        }
                        catch (Exception e){logError(e);}
                    }
                    catch (Exception e){logError(e);}
                }
                catch (Exception e){logError(e);}
            }
        }
        catch (Exception e){logError(e);}
        // Reached only when the category still has music or when an earlier step threw.
        return false;
    }

    public void updateFoodLog2(FoodLog foodLog) {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        // The row is matched by meal type, date and identifier. Like updateExerciseLog, this
        // method only updates an existing row and never inserts one.
        String query = "SELECT synced FROM "+loggerFoodTable+" WHERE type ="+foodLog.getType()+" AND logDate =? AND identifier=?";
        try {
            Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(foodLog.getLogDate()), String.valueOf(identifier)});
            if (cursor.getCount() > 0){
                cursor.moveToFirst();
                int syncedVal = cursor.getInt(0);
                // The numeric values are put directly into the SQL text. Only detail, the date and
                // the identifier are passed as bound arguments.
                String query2 = "UPDATE "+loggerFoodTable+" SET calorie="+foodLog.getCalorie()+", protein="+foodLog.getProtein()
                        +", carb="+foodLog.getCarb()+", fat="+foodLog.getFat()+", detail=?";
                if (syncedVal != 0)
                    query2 = query2 + " ,updated=1,deleted=0";
                else
                    query2 = query2 + " ,updated=0,deleted=0";

                query2 = query2 +" WHERE logDate =? AND type ="+foodLog.getType()+" AND identifier=?";
                try{
                    Cursor cursor2 = database.rawQuery(query2,new String[]{String.valueOf(foodLog.getDetail()),
                            String.valueOf(foodLog.getLogDate()), String.valueOf(identifier)});
                    cursor2.moveToFirst();
                    cursor2.close();
                }catch (Exception e){logError(e);}
            }
            cursor.close();
        }
        catch (Exception e){logError(e);}
    }

    public void saveProgramArchives(List list) {
        // Each element is cast to ProgramArchive, so a list holding any other type throws
        // ClassCastException. That exception is not a SQLiteException, so it ends the loop.
        for (int i = 0; i < list.size(); i++) {
            ProgramArchive item = (ProgramArchive) list.get(i);
            String identifier = AppPrefs.peekInstance().getIdentifier();
            int requestId = item.getRequestId();
            int itemProgId = item.getProgId();
            String itemProgDate = item.getProgDate();
            try {
                Cursor cursor22 = database.rawQuery("SELECT * FROM " + programSaveTable + " WHERE requestId = " + requestId + "  AND progId = " + itemProgId + "  AND progDate = ?"
                        + "  AND identifier = ?", new String[]{String.valueOf(itemProgDate), String.valueOf(identifier)});
                // An archive counts as already saved when requestId, progId, progDate and
                // identifier all match. Duplicates are skipped, not updated.
                boolean justSave = cursor22.getCount() <= 0;
                cursor22.moveToFirst();
                cursor22.close();
                if (justSave) {
                    ContentValues values = new ContentValues();
                    values.put("identifier", AppPrefs.peekInstance().getIdentifier());
                    values.put("progId", item.getProgId());
                    values.put("progName", item.getProgName());
                    values.put("progDay", item.getProgDay());
                    values.put("progJson", item.getProgJson());
                    values.put("progTime", item.getProgTime());
                    values.put("progPer", item.getProgPer());
                    values.put("progDate", item.getProgDate());
                    // New archives start with progPlay=0 and report=1, whatever values the
                    // incoming item carries.
                    values.put("progPlay", 0);
                    values.put("report", 1);
                    values.put("player", item.getPlayer());
                    values.put("requestId", item.getRequestId());

                    try {
                        database.insert(programSaveTable, null, values);
                    } catch (SQLiteException e) {
                        logError(e);
                    }
                }
            }catch (SQLiteException e) {
                logError(e);
            }
        }
    }

    public void saveCompletedTvItems(List list){
        String identifier = AppPrefs.peekInstance().getIdentifier();

            for (int i = 0; i < list.size(); i++) {
                S_completedTv item = (S_completedTv) list.get(i);
                try {
                    // The channel, package and item ids are put directly into the SQL text. Only
                    // the identifier is quoted.
                    Cursor cursor = database.rawQuery("SELECT * FROM "+completedGymshowtvTable+" WHERE channelId="+item.getChannelId()+" AND packageId="+item.getPackageId()+" AND itemId="+item.getItemId()+" AND identifier='"+identifier+"'",null);
                    int cursorCount = cursor.getCount();
                    cursor.moveToFirst();
                    if (cursorCount>0){
                        // The incoming items come from the server. An existing row is therefore
                        // marked synced=1 with updated and deleted cleared, which also undoes a
                        // pending local delete of that item.
                        String queryUpdate = "UPDATE "+completedGymshowtvTable+" SET itemName = ?, itemNameEnTxt = ?, addDate = ?"
                                +", synced=1,updated=0,deleted=0 WHERE channelId="+item.getChannelId()+" AND packageId="+item.getPackageId()+" AND itemId="+item.getItemId()+" AND identifier='"+identifier+"'";
                        try{
                            Cursor cursor2 = database.rawQuery(queryUpdate,new String[]{String.valueOf(item.getItemName()),
                                    String.valueOf(item.getItemNameEnTxt()), String.valueOf(item.getAddDate())});
                            cursor2.moveToFirst();
                            cursor2.close();
                        }catch (Exception e){logError(e);}
                    }else {
                        ContentValues values = new ContentValues();
                        values.put("channelId", item.getChannelId());
                        values.put("packageId", item.getPackageId());
                        values.put("itemId", item.getItemId());
                        values.put("itemName", item.getItemName());
                        values.put("itemNameEnTxt", item.getItemNameEnTxt());
                        values.put("addDate", item.getAddDate());
                        // New rows are stored as already synced. Their updated and deleted columns
                        // keep the table defaults.
                        values.put("synced",1);
                        values.put("identifier", identifier);
                        try{
                            database.insert(completedGymshowtvTable, null, values);
                        }catch (Exception e){logError(e);}
                    }
                    cursor.close();
                }catch (Exception e){logError(e);}
            }
    }

    /**
     * This runs after a successful upload. Rows marked deleted are purged first, then every
     * remaining row of the identifier is marked synced with updated cleared. Reversing the order
     * would mark the deleted rows as synced before they are removed.
     */
    public void syncFoodLogs() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM "+ loggerFoodTable +" WHERE deleted=1 AND identifier='"+identifier+"'";
        try {
            Cursor cursor2 = database.rawQuery(query,null);
            cursor2.moveToFirst();
            cursor2.close();

            // This marks every row of the identifier as synced, including rows added after the
            // upload started.
            String query2 = "UPDATE "+ loggerFoodTable +" SET synced=1,updated=0 WHERE identifier='"+identifier+"'";
            try{
                Cursor cursor3 = database.rawQuery(query2,null);
                cursor3.moveToFirst();
                cursor3.close();
            }catch (Exception e){logError(e); }
        }catch (Exception e){logError(e); }
    }


    public GymshowMovementSql getMovementById(int id){
        GymshowMovementSql res = null;
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM " + moveItemsTable + " WHERE moveId = "+id+" ", null);
            // If several rows share the id, the last one read wins. The result is null when there
            // is no match or when the query throws.
            while (cursor.moveToNext()) {
                res = new GymshowMovementSql(cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9),cursor.getString(10));
            }
            cursor.close();
        }catch (Exception e){logError(e);}
        return  res;
    }

    public List getTrainingLogs(){
        List logs = new ArrayList<C_training>();
        try {
            // This returns the training logs of every identifier, with no filter.
            Cursor cursor = database.rawQuery("SELECT * FROM " + trainingLogTable, null);
            while (cursor.moveToNext()) {
                logs.add(new C_training(cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getInt(5), cursor.getFloat(6),
                        cursor.getString(7),cursor.getString(8),cursor.getInt(9),cursor.getInt(10),cursor.getInt(11),cursor.getString(12)));

            }

            cursor.close();
        }catch (Exception e){logError(e);}
        return logs;
    }



    public void deleteCompletedTv(String channelId,String packageId,String itemId){
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT synced FROM "+completedGymshowtvTable+" WHERE channelId = ?" +
                "  AND packageId = ?" +
                "  AND itemId = ? AND identifier=?";
        String[] args = new String[]{String.valueOf(channelId), String.valueOf(packageId),
                String.valueOf(itemId), String.valueOf(identifier)};

        try{
            Cursor cursor = database.rawQuery(query,args);
            if (cursor.getCount()>0){
                cursor.moveToFirst();
                String action = "DELETE FROM "+completedGymshowtvTable+" WHERE channelId = ?" +
                        "  AND packageId = ?" +
                        "  AND itemId = ? AND identifier=?";
                // A row the server never saw is deleted outright. A synced row is only marked
                // deleted=1 so the deletion can still be sent, and updated is cleared because an
                // update would no longer matter.
                if (cursor.getInt(0)!=0){
                    // mark as delete
                    action = "UPDATE "+completedGymshowtvTable+" SET deleted=1,updated=0 WHERE channelId = ?" +
                            "  AND packageId = ?" +
                            "  AND itemId = ? AND identifier=?";
                }

                try {
                    Cursor cursorAct = database.rawQuery(action,args);
                    cursorAct.moveToFirst();
                    cursorAct.close();
                }catch (Exception e){logError(e);}

            }
            cursor.close();
        }catch (Exception e){logError(e);}
    }

    public void updateReminder(ReminderItem item){
        int activation = 0;
        // The boolean is stored as 0 or 1. The description is bound as an argument, while the ids
        // are put directly into the SQL text.
        if (item.isReminderActive()) activation = 1;
        String query = "UPDATE "+remindersTable+" SET description = ?, active="+activation+" WHERE reminderId ="+item.getReminderId();

        try{
            Cursor cursor = database.rawQuery(query,new String[]{String.valueOf(item.getReminderDesc())});
            cursor.moveToFirst();
            cursor.close();
        }catch (Exception e){logError(e);}
    }

    public void saveTrainingLog(TrainingLog trainingLog) {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        // logDate is the local time as yyyy-MM-dd-HH-mm-ss with zero padding. For example, 3 Feb
        // 2024 at 7:05:09 becomes "2024-02-03-07-05-09". Calendar.MONTH starts at 0, which is why
        // 1 is added. Locale.US keeps the digits ASCII so the strings sort correctly.
        Date date = Calendar.getInstance().getTime();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        String y = String.valueOf(calendar.get(Calendar.YEAR));
        String m = String.format(Locale.US, "%02d", calendar.get(Calendar.MONTH)+1);
        String d = String.format(Locale.US, "%02d", calendar.get(Calendar.DATE));
        String wh = String.format(Locale.US, "%02d", calendar.get(Calendar.HOUR_OF_DAY));
        String wm = String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE));
        String ws = String.format(Locale.US, "%02d", calendar.get(Calendar.SECOND));
        String logDate = y+"-"+m+"-"+d+"-"+wh+"-"+wm+"-"+ws;

        int saveId = trainingLog.getSaveId();
        int progId = trainingLog.getProgId();
        int dayId = trainingLog.getDayId();


        // Only the latest log for this save, program and day is taken, ordered by burnDate. Its
        // old logDate is then used as the key for the update.
        String query = "SELECT synced,logDate FROM "+trainingLogTable+" WHERE saveId ="+saveId+"  AND progId ="+progId+"  AND dayId ="+dayId+" AND identifier='"+identifier+"' ORDER BY burnDate desc LIMIT 1";
        try {
            Cursor cursor = database.rawQuery(query,null);
            int cursorCount = cursor.getCount();
            cursor.moveToFirst();
            if (cursorCount>0) {
                int syncVal = cursor.getInt(0);
                String lastUnSyncedDate = cursor.getString(1);
                String query2 = "UPDATE "+trainingLogTable+" SET progPer ="+trainingLog.getProgPer()+", calorie ="+trainingLog.getCalorie()+", logDate ='"+logDate+"'";
                if (syncVal!=0)
                    query2 = query2 + ",updated=1,deleted=0";
                else query2 = query2 +",updated=0,deleted=0";
                // The row is matched by the previous logDate, and logDate is then overwritten with
                // the current time. So only that single newest row changes, even if older rows
                // share the same save, program and day.
                query2 = query2 +" WHERE saveId ="+saveId+"  AND progId ="+progId+"  AND dayId ="+dayId+" AND logDate ='"+lastUnSyncedDate+"' AND identifier='"+identifier+"'";

                try{
                    Cursor cursor2 = database.rawQuery(query2,null);
                    cursor2.moveToFirst();
                    cursor2.close();
                }catch (Exception e){logError(e);}
            }
            else {
                ContentValues cv = new ContentValues();
                cv.put("saveId", trainingLog.getSaveId());
                cv.put("progId", trainingLog.getProgId());
                cv.put("dayId", trainingLog.getDayId());
                cv.put("progName", trainingLog.getProgName());
                cv.put("progPer", trainingLog.getProgPer());
                cv.put("calorie", trainingLog.getCalorie());
                cv.put("logDate", logDate);
                // burnDate comes from the active day in preferences, not from the clock. It is set
                // only on insert and never changed by the update branch.
                cv.put("burnDate", AppPrefs.peekInstance().getActiveDay());
                cv.put("identifier", identifier);
                try {
                    database.insert(trainingLogTable, null, cv);
                }catch (Exception e){logError(e);}
            }
            cursor.close();

        }
        catch (Exception e){logError(e);}
    }
    private static String activityLogTable = "active_day_log";


    /*-------gymshowtv log-------*/

    /*-- get single select log gymshowtv log of day --*/
    public GymshowtvLog getGymshowTvLog(int videoId) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String day = AppPrefs.peekInstance().getActiveDay();

        GymshowtvLog gymshowtvLog = null;
        String query = "SELECT * FROM " + gymShowTvLoggerTable + " WHERE videoId =" + videoId + " AND addDate =? AND deleted=0 AND identifier=?";

        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(day), String.valueOf(identifier)});
            // Only the first matching row is used; if several undeleted logs exist for the same
            // video, day and identifier, the others are ignored. Returns null when none match.
            if (c.getCount() > 0) {
                c.moveToFirst();
                // Column 0 is skipped; fields are read by position from 1 to 7, so the table's
                // column order must match this constructor call.
                gymshowtvLog = new GymshowtvLog(c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4), c.getFloat(5)
                        , c.getFloat(6), c.getString(7));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return gymshowtvLog;
    }


    /*----- select all log gymshowtv -------*/
    public List getGymshowTvLogs() {
        // Returns every row, including deleted rows and rows of other identifiers, with no
        // filtering.
        String query = "SELECT * FROM " + gymShowTvLoggerTable;
        List item = new ArrayList();
        try {
            Cursor c = database.rawQuery(query, null);
            while (c.moveToNext()) {
                C_gymshowTv gymshowtvLog = new C_gymshowTv(c.getInt(1), c.getString(2), c.getInt(3), c.getInt(4), c.getFloat(5), c.getFloat(6), c.getString(7),c.getString(8), c.getInt(9), c.getInt(10), c.getInt(11), c.getString(12));
                item.add(gymshowtvLog);
            }
            c.close();

        } catch (Exception e) {
            logError(e);
        }
        return item;
    }


    /*----- select all video completed by user -----*/
    public List getCompletedGymshowTvs() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        // Only rows that are both synced and updated for the current identifier are returned.
        String query = "SELECT * FROM " + completedGymshowtvTable + " WHERE synced=1 AND updated=1 AND identifier=?";
        List completedVideoList = new ArrayList();
        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            while (c.moveToNext()) {
                S_completedTv completedTvVideo = new S_completedTv(c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6));
                completedVideoList.add(completedTvVideo);
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return completedVideoList;
    }

    /*----- select all video downloaded -----*/
    public List getDownloadVideos() {
        List video = new ArrayList();
        String query = "SELECT * FROM " + tvVideosTable;
        try {
            Cursor c = database.rawQuery(query, null);
            while (c.moveToNext()) {
                String itemLngs = "";
                // Rows may lack the itemLngs column, so the column is checked for before reading,
                // and an empty string is used otherwise. When it exists it is read by position 15,
                // not by name, so it must stay the sixteenth column.
                if (c.getColumnIndex("itemLngs") != -1) {
                    itemLngs = c.getString(15);
                }
                DownloadVideo downloadVideo = new DownloadVideo(c.getString(0), c.getString(1)
                        , c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(6)
                        , c.getString(7), c.getString(8), c.getString(9), c.getString(10), itemLngs, c.getInt(11), c.getFloat(12)
                        , c.getInt(13), c.getInt(14));
                video.add(downloadVideo);
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return video;
    }

    /*---------- updateDownloadId in tv_videos table ---------*/
    public void updateDownloadId(String id, int downloadID) {
        // downloadId and downloadID are two different columns: rows are matched on downloadId and
        // itemDownloadId is overwritten. Integer.parseInt throws on a non-numeric id, and the
        // catch below does not cover that line, so the exception reaches the caller.
        String filter = "UPDATE " + tvVideosTable + " SET itemDownloadId =" + downloadID + " WHERE downloadId = " + Integer.parseInt(id);
        Timber.tag("updateDownloadList").d(filter);
        try {
            // SQLiteDatabase.rawQuery only compiles a statement; an UPDATE or DELETE runs when the
            // cursor is stepped. The moveToFirst on the returned cursor is what applies the
            // change, so removing it turns this method into a no-op.
            Cursor c1 = database.rawQuery(filter, null);
            c1.moveToFirst();
            c1.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /*----------- select nextDownload ----------*/
    public DownloadVideo getNextDownload2() {
        DownloadVideo downloadVideo = null;
        // Picks the queued item with itemStatus=1 that has the smallest downloadId, so items are
        // taken in insertion order. Returns null when nothing is queued.
        String filter = "SELECT * FROM " + tvVideosTable + " WHERE itemStatus=1 ORDER BY downloadId asc LIMIT 1";
        Timber.tag("extradata1").d(filter);
        try {
            Cursor c1 = database.rawQuery(filter, null);
            int countCursor = c1.getCount();
            c1.moveToFirst();
            if (countCursor > 0) {
                String sampleId = c1.getString(0);
                String packageId = c1.getString(1);
                String fileId = c1.getString(2);
                String fileName = c1.getString(3);
                String fileNameEn = c1.getString(4);
                String fileDuration = c1.getString(5);
                String fileCalorie = c1.getString(6);
                String fileFormat = c1.getString(7);
                String filePic = c1.getString(8);
                String fileUrl = c1.getString(9);
                String fileExtra = c1.getString(10);
                int fileSize = c1.getInt(11);
                // The column is read as an int and widened to float, so any fractional part stored
                // in column 12 is dropped here, unlike getDownloadVideos, which reads it with
                // getFloat.
                float fileStatus = c1.getInt(12);
                int itemStatus = c1.getInt(13);
                int sampleDownloadId = c1.getInt(14);
                String fileLngs = c1.getString(15);
                downloadVideo = new DownloadVideo(sampleId, packageId, fileId, fileName, fileNameEn, fileDuration, fileCalorie, fileFormat, filePic, fileUrl, fileExtra, fileLngs, fileSize, fileStatus, itemStatus, sampleDownloadId);
            }
            c1.close();
        } catch (Exception e) {
            logError(e);
        }
        return downloadVideo;
    }

    /*----------insert video in tv_videos table ---------*/
    public void insertVideo(DownloadVideo downloadVideo) {
        ContentValues value = new ContentValues();
        value.put("channelId", downloadVideo.getChannelId());
        value.put("packageId", downloadVideo.getPackageId());
        value.put("itemId", downloadVideo.getItemId());
        value.put("itemName", downloadVideo.getItemName());
        value.put("itemNameEn", downloadVideo.getItemNameEn());
        value.put("itemDuration", downloadVideo.getItemDuration());
        value.put("itemCalorie", downloadVideo.getItemCalorie());
        value.put("itemFormat", downloadVideo.getItemFormat());
        value.put("itemImgUrl", downloadVideo.getItemImgUrl());
        value.put("itemVidUrl", downloadVideo.getItemVidUrl());
        value.put("itemSize", downloadVideo.getItemSize());
        value.put("itemLngs", downloadVideo.getItemLngs());
        try {
            database.insert(tvVideosTable, null, value);
        } catch (Exception e) {
            logError(e);
        }
    }

    /*----------------food logs--------------*/
    public void saveFoodLogs2(List foodLogList) {
        ContentValues value;
        String identifier = AppPrefs.peekInstance().getIdentifier(); //User Identifier
        for (int i = 0; i < foodLogList.size(); i++) {
            value = new ContentValues();
            S_food updatedFoodLog = (S_food) foodLogList.get(i);
            try {
                // A row is matched on logDate and identifier alone, so at most one stored food log
                // per date is kept per user. Any later item with the same logDate overwrites the
                // earlier one, even if the foodId differs.
                String query = "SELECT * FROM " + loggerFoodTable + " WHERE logDate=? AND identifier=?";
                Cursor c = database.rawQuery(query, new String[]{String.valueOf(updatedFoodLog.getLogDate()), String.valueOf(identifier)});
                int countCursor = c.getCount();
                c.moveToFirst();
                if (countCursor > 0) {
                    // Numeric fields are placed directly into the SQL text, while useDate, detail,
                    // logDate and identifier are bound as arguments. The bound values must stay in
                    // the same order as the ? marks: useDate, detail, logDate, identifier.
                    String s = "UPDATE " + loggerFoodTable + " SET foodId = " + updatedFoodLog.getFoodId() + ", mealId = " + updatedFoodLog.getMealId() + ", unit = " + updatedFoodLog.getUnit() + ", quantity = " + updatedFoodLog.getQuantity() + ", calorie = " + updatedFoodLog.getCalorie() + ", protein = " + updatedFoodLog.getProtein() + ", carb = " + updatedFoodLog.getCarb() + ", fiber = " + updatedFoodLog.getFiber() + ", fat = " + updatedFoodLog.getFat() + ", sugar = " + updatedFoodLog.getSugar() + ", salt = " + updatedFoodLog.getSalt() + ", acidTerans = " + updatedFoodLog.getAcidTerans() + ", isPersonal = " + updatedFoodLog.getIsPersonal() + ", useDate = ?, type = " + updatedFoodLog.getType() + ", detail = ?, synced=1,updated=0,deleted=0 WHERE logDate=? AND identifier=?";
                    try {
                        Cursor cursor = database.rawQuery(s, new String[]{String.valueOf(updatedFoodLog.getUseDate()), String.valueOf(updatedFoodLog.getDetail()), String.valueOf(updatedFoodLog.getLogDate()), String.valueOf(identifier)});
                        // Stepping the cursor is what runs the UPDATE; without it the row is not
                        // changed.
                        cursor.moveToFirst();
                        cursor.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    value.put("foodId", updatedFoodLog.getFoodId());
                    value.put("mealId", updatedFoodLog.getMealId());
                    value.put("unit", updatedFoodLog.getUnit());
                    value.put("quantity", updatedFoodLog.getQuantity());
                    value.put("calorie", updatedFoodLog.getCalorie());
                    value.put("protein", updatedFoodLog.getProtein());
                    value.put("carb", updatedFoodLog.getCarb());
                    value.put("fiber", updatedFoodLog.getFiber());
                    value.put("fat", updatedFoodLog.getFat());
                    value.put("sugar", updatedFoodLog.getSugar());
                    value.put("salt", updatedFoodLog.getSalt());
                    value.put("acidTerans", updatedFoodLog.getAcidTerans());
                    value.put("isPersonal", updatedFoodLog.getIsPersonal());
                    value.put("logDate", updatedFoodLog.getLogDate());
                    value.put("useDate", updatedFoodLog.getUseDate());
                    // Inserted rows are marked synced because they come from the incoming list.
                    // The updated and deleted flags are left to the column defaults.
                    value.put("synced", 1);
                    value.put("identifier", identifier);
                    value.put("type", updatedFoodLog.getType());
                    value.put("detail", updatedFoodLog.getDetail());
                    try {
                        database.insert(loggerFoodTable, null, value);
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                // The lookup cursor is closed only after the update or insert, so a failure inside
                // either branch still reaches this line because those inner blocks catch their own
                // exceptions.
                c.close();
            } catch (Exception e) {
                logError(e);
            }

        }
    }

    /*-- delete food log, or mark it deleted if already synced --*/
    public void deleteFoodLog(FoodExItemReport foodExItemReport) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        // The lookup also filters on isPersonal, but the UPDATE and DELETE below match only
        // foodId, logDate and identifier. They can therefore affect rows with either isPersonal
        // value, and each reuses args in the same order: logDate, then identifier.
        String query = "SELECT synced FROM " + loggerFoodTable + " WHERE foodId =" + foodExItemReport.getFoodExId() + " AND logDate =? AND isPersonal =" + foodExItemReport.getFoodExPersonal() + " AND identifier=?";
        String[] args = new String[]{String.valueOf(foodExItemReport.getFoodExLogDate()), String.valueOf(identifier)};
        try {
            Cursor c = database.rawQuery(query, args);
            if (c.getCount() > 0) {
                c.moveToFirst();
                int synced = c.getInt(0);
                // A row already sent to the server is kept and marked deleted=1, so
                // getDeletedFoods can report it. A row that was never synced is removed outright,
                // since the server has no copy.
                if (synced != 0) {
                    String s = "UPDATE " + loggerFoodTable + " SET deleted=1,updated=0 WHERE foodId = " + foodExItemReport.getFoodExId() + "  AND logDate = ? AND identifier=?";
                    try {
                        Cursor cursor = database.rawQuery(s, args);
                        // The soft delete runs only when the cursor is stepped.
                        cursor.moveToFirst();
                        cursor.close();
                    } catch (Exception e) {
                        logError(e);
                    }

                } else {
                    String d = "DELETE FROM " + loggerFoodTable + " WHERE foodId = " + foodExItemReport.getFoodExId() + "  AND logDate = ? AND identifier=?";
                    try {
                        Cursor cursor = database.rawQuery(d, args);
                        cursor.moveToFirst();
                        cursor.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                }
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Same rule as deleteFoodLog, applied to exercise logs: synced rows are marked deleted=1 and
     * unsynced rows are removed. It does nothing when no row matches.
     */
    public void deleteExerciseLog2(FoodExItemReport exerciseLog) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT synced FROM " + exerciseLogTable + " WHERE exerciseId = " + exerciseLog.getFoodExId() + "  AND logDate = ? AND identifier=?";
        String[] args = new String[]{String.valueOf(exerciseLog.getFoodExLogDate()), String.valueOf(identifier)};
        try {
            Cursor c = database.rawQuery(query, args);
            if (c.getCount() > 0) {
                c.moveToFirst();
                int synced = c.getInt(0);
                if (synced != 0) {
                    String s = "UPDATE " + exerciseLogTable + " SET deleted=1,updated=0 WHERE exerciseId = " + exerciseLog.getFoodExId() + "  AND logDate = ? AND identifier=?";
                    try {
                        Cursor cursor1 = database.rawQuery(s, args);
                        cursor1.moveToFirst();
                        cursor1.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    String d = "DELETE FROM " + exerciseLogTable + " WHERE exerciseId = " + exerciseLog.getFoodExId() + "  AND logDate = ? AND identifier=?";
                    try {
                        Cursor cursor2 = database.rawQuery(d, args);
                        cursor2.moveToFirst();
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }

                }
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /*-- get synced food logs that were updated --*/
    public List getUpdatedFoodLogs() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + loggerFoodTable + " WHERE synced=1 AND updated=1 AND identifier=?";
        List foodLogs = new ArrayList();
        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            while (c.moveToNext()) {
                // Columns 16 to 19 are skipped; type and detail are read from positions 20 and 21.
                // The same mapping is used in getDeletedFoods and must follow the table's column
                // order.
                S_food foodItem = new S_food(c.getInt(1), c.getInt(2), c.getInt(3), c.getFloat(4), c.getFloat(5)
                        , c.getFloat(6), c.getFloat(7), c.getFloat(8), c.getFloat(9), c.getFloat(10)
                        , c.getFloat(11), c.getFloat(12), c.getInt(13), c.getString(14), c.getString(15), c.getInt(20), c.getString(21));
                foodLogs.add(foodItem);
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return foodLogs;
    }

    /*-- get synced food logs marked as deleted --*/
    public List getDeletedFoods() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        // Rows with deleted=1 are returned only once they are synced. Unsynced rows are never
        // marked deleted, because deleteFoodLog removes them instead.
        String query = "SELECT * FROM " + loggerFoodTable + " WHERE synced=1 AND deleted=1 AND identifier=?";
        List deletedFoods = new ArrayList();
        try {
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            while (c.moveToNext()) {
                S_food foodItem = new S_food(c.getInt(1), c.getInt(2), c.getInt(3), c.getFloat(4), c.getFloat(5)
                        , c.getFloat(6), c.getFloat(7), c.getFloat(8), c.getFloat(9), c.getFloat(10)
                        , c.getFloat(11), c.getFloat(12), c.getInt(13), c.getString(14), c.getString(15), c.getInt(20), c.getString(21));
                deletedFoods.add(foodItem);
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return deletedFoods;
    }

    /*-- update the training percent of a day in the activity log --*/
    public void updateDayTraining(String day) {
        String identifier = AppPrefs.peekInstance().getIdentifier(); //User Identifier
        // The same args, day then identifier, serve all three statements, because each one binds
        // its date before its identifier.
        String[] args = new String[]{String.valueOf(day), String.valueOf(identifier)};
        try {
            // select logs of training
            String query2 = "SELECT progPer FROM " + trainingLogTable + " WHERE burnDate=? AND deleted=0 AND identifier=?";
            // Cursor
            Cursor c2 = database.rawQuery(query2, args);
            int countCursor = c2.getCount();
            float training = 0.0f;
            if (countCursor > 0) {
                // calculate training percent of all training of this day
                while (c2.moveToNext()) {
                    training += c2.getFloat(0);
                }
                // dayTraining is the mean progPer of the day's undeleted training rows. For
                // example, 40 and 80 give 60. It stays 0 when there are no rows, which avoids
                // dividing by zero.
                training = training / countCursor;
            }
            c2.close();

            try {
                String query = "SELECT synced FROM " + activityLogTable + " WHERE date=? AND identifier=?";
                Cursor c = database.rawQuery(query, args);
                int count = c.getCount();
                c.moveToFirst();
                // Nothing is written if the day has no activity row; no row is created here.
                if (count > 0) {
                    int synced = c.getInt(0);
                    String s = "UPDATE " + activityLogTable + " SET dayTraining =" + training;
                    // updated is set to 1 only for a day row that is already synced, so the change
                    // is sent again. An unsynced row is still sent whole when it is first synced.
                    if (synced != 0) {
                        s += ",updated=1";
                    } else {
                        s += ",updated=0";
                    }
                    s += " WHERE date =? AND identifier=?";
                    try {
                        Cursor cursor = database.rawQuery(s, args);
                        cursor.moveToFirst();
                        cursor.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                c.close();
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public void saveNutrition(HashMap data) {
        // This log line parses requestId and nutritionId before the try block, so a bad value
        // throws from here to the caller, not to logError.
        Timber.tag("query10").d(Integer.parseInt((String) data.get("requestId")) + " " + Integer.parseInt((String) data.get("nutritionId")));
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            // Every numeric field is read with Integer.parseInt or Float.parseFloat. A missing or
            // non-numeric value throws, and the outer catch then skips the whole save.
            String query = "SELECT * FROM " + nutritionTable + " WHERE requestId = " + Integer.parseInt((String) data.get("requestId")) + "  AND nutritionId = " + Integer.parseInt((String) data.get("nutritionId")) + "  AND identifier =?";
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            int countCursor = c.getCount();
            // Only the row count is needed to choose between update and insert, so the cursor is
            // closed at once.
            c.close();

            if (countCursor > 0) {
                int requestId = Integer.parseInt((String) data.get("requestId"));
                int nutritionId = Integer.parseInt((String) data.get("nutritionId"));
                String nutritionName = (String) data.get("nutritionName");
                int nutritionMeal = Integer.parseInt((String) data.get("nutritionMeal"));
                String nutritionJson = (String) data.get("nutritionJson");
                float nutritionRate = Float.parseFloat((String) data.get("nutritionRate"));
                String nutritionDate = (String) data.get("nutritionDate");
                int coachId = Integer.parseInt((String) data.get("coachId"));
                String coachName = (String) data.get("coachName");

                String s = "UPDATE " + nutritionTable + " SET nutritionName =? ,nutritionMeal =" + nutritionMeal + " ,nutritionJson =? ,nutritionRate =" + nutritionRate + " ,nutritionDate =? ,coachId =" + coachId + " ,coachName =? WHERE requestId =" + requestId + " AND nutritionId =" + nutritionId + " AND identifier =?";
                Timber.tag("query11").d(s);
                try {
                    Cursor cursor = database.rawQuery(s, new String[]{String.valueOf(nutritionName), String.valueOf(nutritionJson), String.valueOf(nutritionDate), String.valueOf(coachName), String.valueOf(identifier)});
                    cursor.moveToFirst();
                    cursor.close();
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                ContentValues value = new ContentValues();
                value.put("identifier", AppPrefs.peekInstance().getIdentifier());
                value.put("nutritionId", Integer.parseInt((String) data.get("nutritionId")));
                value.put("requestId", Integer.parseInt((String) data.get("requestId")));
                value.put("nutritionName", (String) data.get("nutritionName"));
                value.put("nutritionMeal", Integer.parseInt((String) data.get("nutritionMeal")));
                value.put("nutritionJson", (String) data.get("nutritionJson"));
                // On insert, nutritionRate and coachId are stored as the raw strings, while the
                // update path writes the parsed numbers.
                value.put("nutritionRate", (String) data.get("nutritionRate"));
                value.put("nutritionDate", (String) data.get("nutritionDate"));
                value.put("coachId", (String) data.get("coachId"));
                value.put("coachName", (String) data.get("coachName"));
                try {
                    database.insert(nutritionTable, null, value);
                } catch (Exception e) {
                    logError(e);
                }

            }
        } catch (Exception e) {
            logError(e);
        }
    }

    public void saveProgram(HashMap intent) {
        // As in saveNutrition, parsing here lies outside the try block, so a bad requestId or
        // progId is thrown to the caller.
        Timber.tag("query20").d(Integer.parseInt((String) intent.get("requestId")) + " " + Integer.parseInt((String) intent.get("progId")));
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            String query = "SELECT * FROM " + programListTable + " WHERE requestId = " + Integer.parseInt((String) intent.get("requestId")) + "  AND progId = " + Integer.parseInt((String) intent.get("progId")) + "  AND identifier =?";
            Cursor c = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            int countCursor = c.getCount();
            c.close();
            if (countCursor > 0) {
                int requestId = Integer.parseInt((String) intent.get("requestId"));
                int progId = Integer.parseInt((String) intent.get("progId"));
                String progName = (String) intent.get("progName");
                int progDay = Integer.parseInt((String) intent.get("progDay"));
                String progJson = (String) intent.get("progJson");
                float progRate = Float.parseFloat((String) intent.get("progRate"));
                String progDate = (String) intent.get("progDate");
                int coachId = Integer.parseInt((String) intent.get("coachId"));
                String coachName = (String) intent.get("coachName");
                int progFree = 0;
                // progFree is optional and defaults to 0 when the key is absent; parseIntSafe is
                // used only for this key.
                if (intent.get("progFree") != null) {
                    progFree = parseIntSafe((String) intent.get("progFree"));
                }

                String s = "UPDATE " + programListTable + " SET progName =? ,progDay =" + progDay + " ,progJson =? ,progRate =" + progRate + " ,progDate =? ,coachId =" + coachId + " ,coachName =? ,progFree =" + progFree + " WHERE requestId =" + requestId + " AND progId =" + progId + " AND identifier =?";
                Timber.tag("query21").d(s);
                try {
                    Cursor cursor = database.rawQuery(s, new String[]{String.valueOf(progName), String.valueOf(progJson), String.valueOf(progDate), String.valueOf(coachName), String.valueOf(identifier)});
                    cursor.moveToFirst();
                    cursor.close();

                    // After an existing program is replaced, rows saved against that request and
                    // program are cleared through deleteProgramSaveByProg. This is skipped if the
                    // UPDATE throws.
                    deleteProgramSaveByProg(requestId, progId);
                } catch (Exception e) {
                    logError(e);
                }
            } else {
                ContentValues value = new ContentValues();
                value.put("identifier", AppPrefs.peekInstance().getIdentifier());
                value.put("progId", Integer.parseInt((String) intent.get("progId")));
                value.put("requestId", Integer.parseInt((String) intent.get("requestId")));
                value.put("progName", (String) intent.get("progName"));
                value.put("progDay", Integer.parseInt((String) intent.get("progDay")));
                value.put("progJson", (String) intent.get("progJson"));
                // The insert path stores progRate and coachId as raw strings, while the update
                // path stores the parsed values.
                value.put("progRate", (String) intent.get("progRate"));
                value.put("progDate", (String) intent.get("progDate"));
                value.put("coachId", (String) intent.get("coachId"));
                value.put("coachName", (String) intent.get("coachName"));

                int progFree = 0;
                if (intent.get("progFree") != null) {
                    progFree = parseIntSafe((String) intent.get("progFree"));
                }
                value.put("progFree", progFree);
                try {
                    database.insert(programListTable, null, value);
                } catch (Exception e) {
                    logError(e);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /*------ saveVoice ---------*/
    public void insertVoice(String voiceName) {
        ContentValues value = new ContentValues();
        value.put("voiceName", voiceName);
        try {
            database.insert(voicesTable, null, value);
        } catch (Exception e) {
            logError(e);
        }
    }

    public void logError(Exception e) {
        // Log.i does not accept a null message, and getMessage() can return null, so this line
        // itself can throw for some exceptions before the report below is sent.
        Log.i("query5444", e.getMessage());
        // Every caught database error is recorded as a non-fatal report to Crashlytics.
        FirebaseCrashlytics.getInstance().recordException(e);
    }

    private static String downloadsListTable = "downloads";

    public List readHealthList() {

        List<C_health> healthList = new ArrayList<>();
        String query = "SELECT * FROM " + healthListTable;

        try {
            Cursor cursor = database.rawQuery(query, null);


            while (cursor.moveToNext()) {

                // Columns are read by position. Column 1 is passed last and column 0 is skipped.
                healthList.add(new C_health(cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4), cursor.getInt(5), cursor.getFloat(6), cursor.getInt(7), cursor.getString(8), cursor.getInt(9), cursor.getInt(10), cursor.getInt(11), cursor.getString(1)));
                // get data
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return healthList;
    }

    public List readVoiceList() {

        List<String> voicesList = new ArrayList<>();
        String query = "SELECT * FROM " + voicesTable;

        try {
            Cursor cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {

                voicesList.add(cursor.getString(1)); // get data
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return voicesList;
    }

    public void removeTvLogEntry(FoodExItemReport foodExItemReport) {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        int foodExId = foodExItemReport.getFoodExId();
        String foodExLogDate = foodExItemReport.getFoodExLogDate();


        // Synced rows are only flagged deleted=1 so the removal can still be sent on the next
        // sync; rows never synced are removed outright because the server has no copy of them.
        String searchLoggers = "SELECT synced FROM " + gymShowTvLoggerTable + " WHERE videoId = " + foodExId + "  AND logDate = ? AND identifier = ?";
        try {
            Cursor cursor = database.rawQuery(searchLoggers, new String[]{foodExLogDate, identifier});
            int foundCount = cursor.getCount();

            if (foundCount > 0) {
                cursor.moveToFirst();

                // Only the first matching row's synced flag decides whether every matching row is
                // deleted or flagged.
                boolean wasSynced = cursor.getInt(0) != 0;
                if (!wasSynced) {
                    String delete = "DELETE FROM " + gymShowTvLoggerTable + " WHERE videoId = " + foodExId + "  AND logDate = ? AND identifier = ?";
                    try {
                        // The DELETE runs through rawQuery, which executes the statement only when
                        // the cursor is stepped, so moveToFirst is what actually performs it.
                        Cursor cursor2 = database.rawQuery(delete, new String[]{foodExLogDate, identifier});
                        cursor2.moveToFirst();
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    // updated is reset to 0 because the row now carries the deleted flag instead
                    // of an edit.
                    String deleteLogger = "UPDATE " + gymShowTvLoggerTable + " SET deleted=1,updated=0 WHERE videoId = " + foodExId + "  AND logDate = ? AND identifier = ?";
                    try {
                        Cursor cursor2 = database.rawQuery(deleteLogger, new String[]{foodExLogDate, identifier});
                        cursor2.moveToFirst();
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }

                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    public void updateDownloadProgress(String vId, float progress) {

        // parseInt is outside the try block, so a non-numeric id propagates to the caller.
        int vidId = Integer.parseInt(vId);

        String query = "UPDATE " + tvVideosTable + " SET itemProgress =" + progress + " WHERE downloadId = " + vidId;
        Timber.tag("updateDownloadList").d(query);

        try {
            Cursor cursor = database.rawQuery(query, null);
            // rawQuery runs the UPDATE only when the cursor is stepped.
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Stores the mean progPer of the active day's non-deleted training logs in that day's row. For
     * progPer values 80, 60 and 100 it stores 80; with no logs it stores 0.
     */
    public void updateDayTrainingAverage() {

        // compute average training percentage for the day

        String date = AppPrefs.peekInstance().getActiveDay();
        String identifier = AppPrefs.peekInstance().getIdentifier();

        try {
            String trainingLogsSc = "SELECT progPer FROM " + trainingLogTable + " WHERE burnDate = ? AND deleted=0 AND identifier = ?";

            Cursor cursor = database.rawQuery(trainingLogsSc, new String[]{date, identifier});
            int foundCount = cursor.getCount();

            float dayTraining = 0;
            if (foundCount > 0) {
                while (cursor.moveToNext()) {
                    dayTraining = dayTraining + cursor.getFloat(0);
                }
                cursor.close();
                // Divides by the row count, which is above zero here, so there is no division by
                // zero.
                dayTraining = dayTraining / (float) foundCount;
            }

            try {

                String ds = "SELECT synced FROM " + activeDayLogTable + " WHERE date = ? AND identifier = ?";

                Cursor cursor2 = database.rawQuery(ds, new String[]{date, identifier});
                int foundCount2 = cursor2.getCount();

                cursor2.moveToFirst();

                if (foundCount2 > 0) {
                    boolean isSynced = cursor2.getInt(0) != 0;

                    String u = "UPDATE " + activeDayLogTable + " SET dayTraining =" + dayTraining;
                    // updated=1 is set only on rows already synced, so a row never sent stays
                    // marked as new rather than as an edit.
                    if (isSynced) {
                        u = u + ",updated=1";
                    } else {
                        u = u + ",updated=0";
                    }

                    u = u + " WHERE date = ? AND identifier = ?";

                    try {
                        Cursor cursor3 = database.rawQuery(u, new String[]{date, identifier});
                        // rawQuery runs the UPDATE only when the cursor is stepped, so this
                        // moveToFirst is required.
                        cursor3.moveToFirst();
                        cursor3.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    ContentValues dayLogData = new ContentValues();
                    dayLogData.put("date", date);
                    dayLogData.put("dayTraining", dayTraining);
                    dayLogData.put("identifier", identifier);
                    try {
                        database.insert(activeDayLogTable, null, dayLogData);
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                cursor2.close();
            } catch (Exception e) {
                logError(e);

            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * If the date fails to parse, the calendar keeps the current time and the result is tomorrow.
     * Month and year roll over, so the last day of a month gives day 01 of the next month.
     */
    public String getNextDate(String date) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(format.parse(date));
        } catch (ParseException e) {

        }
        // add one day to date
        cal.add(Calendar.DATE, 1);

        // format as yyyy-MM-dd
        return cal.get(Calendar.YEAR) + "-" +
                String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1) + "-" +
                String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns the newest non-deleted entry dated strictly after the given date. When none exists,
     * or on any error, it returns a WeightImage holding two empty strings.
     */
    public WeightImage getLatestWeightImageBefore(String date) {
        String query = "SELECT date,image FROM " + scopeWeightsTable + " WHERE date > ? AND deleted=0 AND identifier = ? order by date desc LIMIT 1";

        WeightImage wi = new WeightImage("", "");

        try {

            Cursor cursor = database.rawQuery(query, new String[]{date, AppPrefs.peekInstance().getIdentifier()});
            int foundCount = cursor.getCount();

            cursor.moveToFirst();

            if (foundCount > 0) {
                // The constructor receives the image first and the date second, the reverse of the
                // column order in the SELECT.
                wi = new WeightImage(cursor.getString(1), cursor.getString(0));
            }

            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
        return wi;
    }

    /**
     * Returns null when no save exists for the program or when the query fails. Otherwise it
     * returns the row with the greatest progDate.
     */
    public Day getLatestProgramDay(int progId) {

        Day day = null;
        String ds = "SELECT progDay,ProgDate FROM " + programSaveTable + " WHERE progId = " + progId + "  AND identifier = ? ORDER BY progDate desc LIMIT 1";
        try {
            Cursor cursor = database.rawQuery(ds, new String[]{AppPrefs.peekInstance().getIdentifier()});
            int foundCount = cursor.getCount();


            if (foundCount > 0) {
                cursor.moveToFirst();

                day = new Day(cursor.getInt(0), cursor.getString(1));

                cursor.close();
            } else {
                cursor.close();
                return null;
            }

        } catch (Exception e) {
            logError(e);
        }
        return day;
    }

    public List getWaterLogs() {

        List<C_water> foodExUpLogs = new ArrayList<>();

        // Checks sqlite_master first, so that a missing table yields an empty list instead of a
        // logged query error.
        String t = "SELECT COUNT(*) FROM sqlite_master WHERE name='" + waterLogTable + "'";

        try {
            Cursor cursor = database.rawQuery(t, null);
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {

                String query = "SELECT * FROM " + waterLogTable;
                try {
                    Cursor cursor2 = database.rawQuery(query, null);

                    while (cursor2.moveToNext()) {

                        foodExUpLogs.add(new C_water(cursor2.getString(0), cursor2.getFloat(1), cursor2.getInt(2), cursor2.getInt(3), cursor2.getInt(4), cursor2.getString(5))); // get data

                    }
                    cursor2.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
        return foodExUpLogs;
    }

    public void deleteBookmark(String cId, String pId, String iId) {
        String query = "DELETE FROM " + bookmarkTable + " WHERE channelId = ?  AND packageId = ?  AND itemId = ? AND identifier = ?";

        try {
            Cursor cursor = database.rawQuery(query, new String[]{cId, pId, iId, AppPrefs.peekInstance().getIdentifier()});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Status 2 also sets both URL columns to '0'. A non-numeric id throws NumberFormatException
     * before the try block, so the caller receives it.
     */
    public void updateDownloadStatus2(String id, int status) {

        int vidId = Integer.parseInt(id);

        String query = "";

        if (status == 2) {
            query = "UPDATE " + tvVideosTable + " SET itemStatus =" + status + ",  itemImgUrl ='0', itemVidUrl ='0' WHERE downloadId = " + vidId;
        } else {
            query = "UPDATE " + tvVideosTable + " SET itemStatus =" + status + " WHERE downloadId = " + vidId;
        }


        Timber.tag("updateDownloadList").d(query);

        try {
            Cursor cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * The table is treated as a single row: it is updated in place when any row exists and
     * inserted otherwise.
     */
    public void saveSyncDate(String date) {

        String search = "SELECT * FROM " + remindersVersionTable;

        try {
            Cursor cursor = database.rawQuery(search, null);

            int foundCount = cursor.getCount();

            if (foundCount > 0) {

                // There is no WHERE clause, so every row gets the date.
                String query = "UPDATE " + remindersVersionTable + " SET syncDate = ?";
                try {
                    Cursor cursor2 = database.rawQuery(query, new String[]{date});
                    cursor2.moveToFirst();
                    cursor2.close();

                } catch (Exception e) {
                    logError(e);
                }

            } else {

                ContentValues settingsData = new ContentValues();

                settingsData.put("syncDate", date);

                try {
                    database.insert(remindersVersionTable, null, settingsData);
                } catch (Exception e) {
                    logError(e);
                }
            }
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Expects weightList sorted newest first, with dates in the same format formatDate produces,
     * and empties it while running. Returns one Weight per day, oldest first. Days with no entry
     * get weight 0. The walk starts from today, or from the first entry's date when that is later.
     */
    public List fillWeightHistory(List weightList) {

        List weightReturnList = new ArrayList();

        Calendar cal = Calendar.getInstance();
        Date currentTime = Calendar.getInstance().getTime();
        cal.setTime(currentTime);

        String date = formatDate(cal);

        Weight weight;

        // Example: today is D and the entries are D and D-2. The walk yields D, then 0 at D-1,
        // then D-2. Padding adds D-3 to D-5, and the reverse returns D-5 through D.
        if (!weightList.isEmpty()) {
            //check first entry

            if (parseDateMillis(((Weight) weightList.get(0)).getDate()) > parseDateMillis(date)) {
                date = ((Weight) weightList.get(0)).getDate(); // start from the first entry's date
                cal.setTimeInMillis(parseDateMillis(date));
            }

            while (!weightList.isEmpty()) {
                weight = (Weight) weightList.get(0);

                // An entry is consumed only when the walk reaches its exact date. An entry whose
                // date is never reached stays in the list, and the loop then runs until the
                // 365-day cap.
                if (date.equals(weight.getDate())) {

                    weightReturnList.add(weight);

                    weightList.remove(0);
                } else {

                    weightReturnList.add(new Weight(0, date));
                }

                // next date
                cal.add(Calendar.DAY_OF_MONTH, -1);
                date = formatDate(cal);

                // no need to loop beyond 365 days
                if (weightReturnList.size() > 365)
                    break;
            }

            // make sure there is at least 6 days records for graph
            while (weightReturnList.size() < 6) {
                weightReturnList.add(new Weight(0, date));
                cal.add(Calendar.DAY_OF_MONTH, -1);
                date = formatDate(cal);
            }

        } else {
            // init with dates and zero weight
            for (int i = 0; i < 6; i++) {
                weightReturnList.add(new Weight(0, date));
                cal.add(Calendar.DAY_OF_MONTH, -1);
                date = formatDate(cal);
            }
        }

        // The list was built going backward in time, so it is reversed to run oldest to newest.
        Collections.reverse(weightReturnList);

        return weightReturnList;
    }

    /**
     * If the date fails to parse, the calendar keeps the current time and the result is yesterday.
     * Day 01 rolls back to the last day of the previous month.
     */
    public String getPreviousDate(String date) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(format.parse(date));
        } catch (ParseException e) {

        }
        // subtract one day from date
        cal.add(Calendar.DATE, -1);

        // format as yyyy-MM-dd
        return cal.get(Calendar.YEAR) + "-" +
                String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1) + "-" +
                String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Like getLatestWeightImageBefore, but it skips entries whose image is null or empty.
     */
    public WeightImage getLatestWeightImageWithImage(String date) {
        String query = "SELECT date,image FROM " + scopeWeightsTable + " WHERE date > ? AND image is not null AND image <> '' AND deleted=0 AND identifier = ? order by date desc LIMIT 1";

        WeightImage wi = new WeightImage("", "");

        try {

            Cursor cursor = database.rawQuery(query, new String[]{date, AppPrefs.peekInstance().getIdentifier()});
            int foundCount = cursor.getCount();

            cursor.moveToFirst();

            if (foundCount > 0) {
                wi = new WeightImage(cursor.getString(1), cursor.getString(0));
            }

            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
        return wi;
    }

    public List getMacros2() {

        List<C_macros> foodExUpLogs = new ArrayList<>();

        // Checks sqlite_master first, so that a missing table yields an empty list instead of a
        // logged query error.
        String t = "SELECT COUNT(*) FROM sqlite_master WHERE name='" + macrosTable + "'";

        try {
            Cursor cursor = database.rawQuery(t, null);
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {

                String query = "SELECT * FROM " + macrosTable;
                try {
                    Cursor cursor2 = database.rawQuery(query, null);

                    while (cursor2.moveToNext()) {

                        foodExUpLogs.add(new C_macros(cursor2.getInt(0), cursor2.getInt(1), cursor2.getInt(2), cursor2.getInt(3), cursor2.getInt(4), cursor2.getString(5))); // get data

                    }
                    cursor2.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
        return foodExUpLogs;
    }

    /**
     * Reads only the first matching row's volume. It returns 0 when the active day has no row or
     * when the query fails.
     */
    public float getWaterVolumeToday() {

        float waterVolume = 0;
        String date = AppPrefs.peekInstance().getActiveDay();

        String query = "SELECT volume FROM " + waterLogTable + " WHERE date = ? AND identifier = ?";

        try {

            Cursor cursor = database.rawQuery(query, new String[]{date, AppPrefs.peekInstance().getIdentifier()});
            int foundCount = cursor.getCount();
            cursor.moveToFirst();

            if (foundCount > 0) {

                waterVolume = cursor.getFloat(0);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return waterVolume;
    }

    public void removeMusicDownload2(String id) {
        try {
            database.delete(downloadsListTable, "musicId = ?", new String[]{id});
            Timber.tag("removeFromDownloadsList").d("removeFromMusicDownloadsList");
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Replaces the whole field list. The old rows are cleared first, so an empty input leaves the
     * table empty.
     */
    public void saveFields(List fieldsList) {

        String deleteFieldsList = "DELETE FROM " + fieldListTable;

        try {
            Cursor cursor = database.rawQuery(deleteFieldsList, null);
            cursor.moveToFirst();
            cursor.close();

            for (int i = 0; i < fieldsList.size(); i++) {

                FieldData field = (FieldData) fieldsList.get(i);

                ContentValues fieldData = new ContentValues();

                fieldData.put("fieldName", field.getFieldName());
                // A non-numeric id or order throws here, inside the outer try block, which stops
                // the remaining inserts after the clear has already run.
                fieldData.put("fieldId", Integer.parseInt(field.getFieldId()));
                fieldData.put("fieldOrder", Integer.parseInt(field.getFieldOrder()));

                try {
                    database.insert(fieldListTable, null, fieldData);
                } catch (Exception e) {
                    logError(e);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Appends rows without checking for existing ones. A failed insert is logged and the loop
     * moves on to the next item.
     */
    public void saveCompletedTvs(List completedTvsList) {

        for (int i = 0; i < completedTvsList.size(); i++) {

            C_completedTv completedTv = (C_completedTv) completedTvsList.get(i);

            ContentValues tvData = new ContentValues();

            tvData.put("channelId", completedTv.getChannelId());
            tvData.put("packageId", completedTv.getPackageId());
            tvData.put("itemId", completedTv.getItemId());
            tvData.put("itemName", completedTv.getItemName());
            tvData.put("itemNameEnTxt", completedTv.getItemNameEnTxt());
            tvData.put("addDate", completedTv.getAddDate());
            tvData.put("synced", completedTv.getSynced());
            tvData.put("updated", completedTv.getUpdated());
            tvData.put("deleted", completedTv.getDeleted());
            tvData.put("identifier", completedTv.getIdentifier());

            try {
                database.insert(completedGymshowtvTable, null, tvData);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Reads columns by position: date at 0, then eight float columns in table order.
     */
    public List getUnsyncedDayLogs() {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        List<S_dayLog> userDayLogs = new ArrayList<>();

        try {
            // Only rows with synced=0 for the current identifier are selected.
            Cursor cursor = database.rawQuery("SELECT * FROM " + activeDayLogTable + " WHERE synced=0 AND identifier = ?", new String[]{identifier});

            while (cursor.moveToNext()) {
                userDayLogs.add(new S_dayLog(cursor.getString(0), cursor.getFloat(1), cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4), cursor.getFloat(5), cursor.getFloat(6), cursor.getFloat(7), cursor.getFloat(8))); // get data
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return userDayLogs;
    }

    public List getAlarms(int reminderId) {
        // Columns are read by position, 0 to 11, in the order the Alarm constructor takes them.
        String query = "SELECT * FROM " + alarmsTable + " WHERE reminderId =" + reminderId + " ORDER BY reminderId asc";
        Timber.tag("query123").d(query);

        List<Alarm> alarmsList = new ArrayList<>();

        try {
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {

                int alarmId = cursor.getInt(0);
                int alarmCode = cursor.getInt(1);
                int rId = cursor.getInt(2);
                int alarmMeridian = cursor.getInt(3);
                int alarmHour = cursor.getInt(4);
                int alarmMinute = cursor.getInt(5);
                int alarmWeekDays = cursor.getInt(6);
                int alarmWeekDaysCount = cursor.getInt(7);
                int alarmDone = cursor.getInt(8);
                int alarmSynced = cursor.getInt(9);
                int alarmUpdated = cursor.getInt(10);
                int alarmDeleted = cursor.getInt(11);

                alarmsList.add(new Alarm(alarmId, alarmCode, rId, alarmMeridian, alarmHour, alarmMinute, alarmWeekDays, alarmWeekDaysCount, alarmDone, alarmSynced, alarmUpdated, alarmDeleted)); // get data

            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return alarmsList;
    }

    /**
     * Ids without an entry here, including 4 and 8, return an empty string.
     */
    public String getReminderTitle(int rId) {

        if (rId == -1) {
            return context.getString(R.string.reminderTitleMinus1);
        } else if (rId == 1) {
            return context.getString(R.string.reminderTitle1);
        } else if (rId == 2) {
            return context.getString(R.string.reminderTitle2);
        } else if (rId == 3) {
            return context.getString(R.string.reminderTitle3);
        } else if (rId == 5) {
            return context.getString(R.string.reminderTitle5);
        } else if (rId == 6) {
            return context.getString(R.string.reminderTitle6);
        } else if (rId == 7) {
            return context.getString(R.string.reminderTitle7);
        } else if (rId == 9) {
            return context.getString(R.string.reminderTitle9);
        } else if (rId == 10) {
            return context.getString(R.string.reminderTitle10);
        } else if (rId == 11) {
            return context.getString(R.string.reminderTitle11);
        } else if (rId == 12) {
            return context.getString(R.string.reminderTitle12);
        } else if (rId == 13) {
            return context.getString(R.string.reminderTitle13);
        }
        return "";
    }

    public List getWeightList() {

        List<C_weight> weightList = new ArrayList<>();
        String query = "SELECT * FROM " + scopeWeightsTable;

        try {
            Cursor cursor = database.rawQuery(query, null);

            // Optional columns are detected by name but read by fixed position: deleted at 6,
            // image at 7, note at 8.
            while (cursor.moveToNext()) {
                // older table versions may lack the image, note and deleted columns
                String img = "";
                String note = "";
                int deleted = 0;
                if (cursor.getColumnIndex("image") != -1) {
                    img = cursor.getString(7);
                }
                if (cursor.getColumnIndex("note") != -1) {
                    note = cursor.getString(8);
                }
                if (cursor.getColumnIndex("deleted") != -1) {
                    deleted = cursor.getInt(6);
                }

                weightList.add(new C_weight(cursor.getFloat(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), deleted, img, note)); // get data
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return weightList;
    }

    public void deleteMusic(String fileName) {
        String whereClause = "fileName = ?";
        String[] whereArgs = new String[]{fileName};
        try {
            // delete returns the number of removed rows, so 0 means no music row had that file
            // name.
            if (database.delete(musicsTable, whereClause, whereArgs) > 0) {
                Timber.tag("deleteMusic").d("delete_music_true");
            } else {
                Timber.tag("deleteMusic").d("delete_music_false");
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Appends without clearing, so calling it again adds the same names again.
     */
    public void saveVoices(List voicesList) {

        for (int i = 0; i < voicesList.size(); i++) {

            String voice = (String) voicesList.get(i);

            ContentValues voiceData = new ContentValues();

            voiceData.put("voiceName", voice);

            try {
                database.insert(voicesTable, null, voiceData);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Plain inserts. Each failure is logged on its own and does not stop the later rows.
     */
    public void saveDayLogs(List dayLogList) {

        for (int i = 0; i < dayLogList.size(); i++) {

            C_dayLog log = (C_dayLog) dayLogList.get(i);

            ContentValues logsData = new ContentValues();

            logsData.put("date", log.getDate());
            logsData.put("dayCalorieGet", log.getDayCalorieGet());
            logsData.put("dayCalorieBurn", log.getDayCalorieBurn());
            logsData.put("dayProtein", log.getDayProtein());
            logsData.put("dayCarb", log.getDayCarb());
            logsData.put("dayFiber", log.getDayFiber());
            logsData.put("dayFat", log.getDayFat());
            logsData.put("dayTraining", log.getDayTraining());
            logsData.put("weight", log.getWeight());
            logsData.put("synced", log.getSynced());
            logsData.put("updated", log.getUpdated());
            logsData.put("identifier", log.getIdentifier());

            try {
                database.insert(activeDayLogTable, null, logsData);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Marks every row of the current identifier as synced and not updated, including rows added
     * after the sync began.
     */
    public void markDayLogsSynced() {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        String query = "UPDATE " + activeDayLogTable + " SET synced=1,updated=0 WHERE identifier = ?";

        try {
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            cursor.moveToFirst();
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
    }


    //----------------------------------------------------------------- getAlarms2
    public List getAlarms2() {
        // Get alarms
        List alarms = new ArrayList();
        String query = "SELECT * FROM " + alarmsTable + " ORDER BY reminderId asc";
        try {
            Cursor c = database.rawQuery(query, null);
            while (c.moveToNext()) {
                // Columns are read by position: 0 to 9 as int, 10 and 11 as long. Any change to
                // the alarms table's column order must be reflected here.
                alarms.add(new Alarm(c.getInt(0), c.getInt(1), c.getInt(2),
                        c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6),
                        c.getInt(7), c.getInt(8), c.getInt(9), c.getLong(10),
                        c.getLong(11)));
            }
            c.close();
        } catch (Exception e) {
            // Errors are only logged. The caller gets whatever alarms were read before the
            // failure, possibly an empty list.
            logError(e);
        }

        return alarms;
    }

    //----------------------------------------------------------------- loadCalorieDetails
    public List loadCalorieDetails(List items) {
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // Only workout "1" (move items) and "2" (coach items) are looked up; other values
                // are left untouched. getWorkout must not return null, since this comparison is
                // outside the try.
                if (((MoveCalorie) items.get(i)).getWorkout().equals("1")) {
                    String query = "SELECT moveMET,moveDuration FROM " + moveItemsTable + " WHERE moveId = " + ((MoveCalorie) items.get(i)).getId() + " ";
                    try {
                        Cursor c = database.rawQuery(query, null);
                        // The items are filled in place and the same list is returned. If several
                        // rows match, the last row's values win, and a moveId with no row keeps
                        // its previous MET and duration.
                        while (c.moveToNext()) {
                            ((MoveCalorie) items.get(i)).setMET(parseFloatSafe(c.getString(0)));
                            ((MoveCalorie) items.get(i)).setDuration(parseFloatSafe(c.getString(1)));
                        }
                        c.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else if (((MoveCalorie) items.get(i)).getWorkout().equals("2")) {
                    String query = "SELECT moveMET,moveDuration FROM " + coachItemsTable + " WHERE moveId = " + ((MoveCalorie) items.get(i)).getId() + " ";
                    try {
                        Cursor c = database.rawQuery(query, null);
                        while (c.moveToNext()) {
                            ((MoveCalorie) items.get(i)).setMET(parseFloatSafe(c.getString(0)));
                            ((MoveCalorie) items.get(i)).setDuration(parseFloatSafe(c.getString(1)));
                        }
                        c.close();
                    } catch (Exception e) {
                        logError(e);

                    }
                }
            }
        }

        return items;
    }

    //----------------------------------------------------------------- countWeightImages
    public int countWeightImages() {
        int count = 0;
        String
                identifier = AppPrefs.peekInstance().getIdentifier(),
                query = "SELECT count(*) FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0 AND image is not null AND image <> ''";
        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            // A count(*) query always returns exactly one row. The check only guards the read if
            // no row is produced.
            int rowcount = c.getCount();
            c.moveToFirst();
            if (rowcount > 0) {
                count = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            logError(e);

        }
        return count;
    }

    //----------------------------------------------------------------- deleteFieldIfUnused
    public void deleteFieldIfUnused(int fieldId) {
        String query;
        try {
            query = "SELECT * FROM " + moveItemsOfflineTable + " WHERE moveField = " + fieldId + " ";
            Cursor c = database.rawQuery(query, null);
            int rowcount = c.getCount();
            c.close();
            // The field is kept while any offline move still points to it. A count of zero, or a
            // failed lookup that throws, never reaches this delete.
            if (rowcount <= 0) {
                query = "DELETE FROM " + offlineFieldsTable + " WHERE fieldId = " + fieldId;
                try {
                    Cursor c2 = database.rawQuery(query, null);
                    // As with every DELETE or UPDATE sent through rawQuery here, the statement
                    // runs only when the cursor is stepped.
                    c2.moveToFirst();
                    c2.close();
                } catch (Exception e) {
                    logError(e);

                }
            }
        } catch (Exception e) {
            logError(e);

        }
    }

    //----------------------------------------------------------------- getUnsyncedWater
    public List getUnsyncedWater() {
        List datas = new ArrayList();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            Cursor c2 = database.rawQuery("SELECT * FROM " + waterLogTable + " WHERE synced=0 AND identifier=?", new String[]{identifier});
            while (c2.moveToNext()) {
                // The S_water constructor takes the float from column 1 first, then the string
                // from column 0.
                datas.add(new S_water(c2.getFloat(1), c2.getString(0)));
            }
            c2.close();
        } catch (Exception e) {
            logError(e);

        }

        return datas;
    }

    //----------------------------------------------------------------- saveGoal
    public void saveGoal(Goal goal) {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        //-check is exists
        String query = "SELECT synced FROM " + myScopeTable + " WHERE identifier=?";
        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});

            // Only one goal row is kept per identifier. Its presence decides between UPDATE and
            // INSERT, and its old synced value is read before it is overwritten.
            if (c.getCount() > 0) {
                //-item exists (update)
                c.moveToFirst();
                int old_synced = c.getInt(0);

                query = "UPDATE " + myScopeTable + " SET age = ? ," +
                        "height = ? ," +
                        "activity = ? ," +
                        "initWeight = ? ," +
                        "scopeWeight = ? ," +
                        "changeWeight = ? ," +
                        "stepWeight = ? ," +
                        "startDate = ? ," +
                        "achiveDate = ? ," +
                        "dayCalorie = ? ," +
                        "dayProtein = ? ," +
                        "dayCarb = ? ," +
                        "dayFat = ?";


                // A row already sent to the server (synced != 0) is flagged updated=1 so it is
                // uploaded again as a change. A row never synced keeps updated=0 and stays a
                // pending insert. Both branches also clear any soft delete.
                if (old_synced != 0) {
                    query += " ,deleted=0,updated=1";
                } else {
                    query += " ,deleted=0,updated=0";
                }

                query += " WHERE identifier = ?";

                // These values are bound in the same order as the placeholders above, with
                // identifier last for the WHERE clause. Adding a column means inserting its value
                // at the matching position.
                String[] args = new String[]{
                        String.valueOf(goal.getAge()),
                        String.valueOf(goal.getHeight()),
                        String.valueOf(goal.getActivity()),
                        String.valueOf(goal.getInitWeight()),
                        String.valueOf(goal.getScopeWeight()),
                        String.valueOf(goal.getChangeWeight()),
                        String.valueOf(goal.getStepWeight()),
                        String.valueOf(goal.getStartDate()),
                        String.valueOf(goal.getAchiveDate()),
                        String.valueOf(goal.getDayCalorie()),
                        String.valueOf(goal.getDayProtein()),
                        String.valueOf(goal.getDayCarb()),
                        String.valueOf(goal.getDayFat()),
                        identifier};

                try {
                    // Android's rawQuery only runs the statement once the cursor is stepped, so
                    // moveToFirst is what applies this UPDATE. Dropping it would leave the goal
                    // row unchanged without any error.
                    Cursor fact = database.rawQuery(query, args);
                    fact.moveToFirst();
                    fact.close();
                } catch (Exception e) {
                    logError(e);

                }
            } else {
                //-item does not exists (insert)
                ContentValues newRow = new ContentValues();
                newRow.put("identifier", identifier);
                newRow.put("age", goal.getAge());
                newRow.put("height", goal.getHeight());
                newRow.put("activity", goal.getActivity());
                newRow.put("initWeight", goal.getInitWeight());
                newRow.put("scopeWeight", goal.getScopeWeight());
                newRow.put("changeWeight", goal.getChangeWeight());
                newRow.put("stepWeight", goal.getStepWeight());
                newRow.put("startDate", goal.getStartDate());
                newRow.put("achiveDate", goal.getAchiveDate());
                newRow.put("dayCalorie", goal.getDayCalorie());
                newRow.put("dayProtein", goal.getDayProtein());
                newRow.put("dayCarb", goal.getDayCarb());
                newRow.put("dayFat", goal.getDayFat());

                try {
                    database.insert(myScopeTable, null, newRow);
                } catch (Exception e) {
                    logError(e);
                }
            }


            c.close();
        } catch (Exception e) {
            logError(e);

        }
    }

    //----------------------------------------------------------------- saveFavorites2
    public void saveFavorites2(List items) {
        for (int i = 0; i < items.size(); i++) {
            ContentValues newRow = new ContentValues();
            // Each item is inserted as a new row with the sync flags it carries. Nothing checks
            // for an existing exerciseId, so duplicates depend on the table's constraints.
            newRow.put("exerciseId", ((C_feFav) items.get(i)).getFeId());
            newRow.put("faved", ((C_feFav) items.get(i)).getFaved());
            newRow.put("marked", ((C_feFav) items.get(i)).getMarked());
            newRow.put("synced", ((C_feFav) items.get(i)).getSynced());
            newRow.put("deleted", ((C_feFav) items.get(i)).getDeleted());
            newRow.put("updated", ((C_feFav) items.get(i)).getUpdated());
            newRow.put("identifier", ((C_feFav) items.get(i)).getIdentifier());
            try {
                database.insert(exercisesFavTable, null, newRow);
            } catch (Exception e) {
                logError(e);

            }
        }
    }

    //----------------------------------------------------------------- saveDayLogs2
    public void saveDayLogs2(List items) {
        String
                query = "",
                identifier = AppPrefs.peekInstance().getIdentifier();

        for (int i = 0; i < items.size(); i++) {
            try {
                // An existing day row is matched by date plus the current identifier, not by any
                // id carried in the item.
                Cursor fact = database.rawQuery("SELECT * FROM " + activeDayLogTable + " WHERE date=? AND identifier=?", new String[]{String.valueOf(((S_dayLog) items.get(i)).getDate()), identifier});
                int rowcount = fact.getCount();
                fact.moveToFirst();
                // Rows written here come from the server, so both branches store synced=1. The
                // UPDATE also sets updated=0, which drops any local change still pending for that
                // date.
                if (rowcount > 0) {
                    //-item exits (update)
                    query = "UPDATE " + activeDayLogTable + " SET dayCalorieGet = " + ((S_dayLog) items.get(i)).getDayCalorieGet() + "," +
                            " dayCalorieBurn = " + ((S_dayLog) items.get(i)).getDayCalorieBurn() + "," +
                            " dayProtein = " + ((S_dayLog) items.get(i)).getDayProtein() + "," +
                            " dayCarb = " + ((S_dayLog) items.get(i)).getDayCarb() + "," +
                            " dayFiber = " + ((S_dayLog) items.get(i)).getDayFiber() + "," +
                            " dayFat = " + ((S_dayLog) items.get(i)).getDayFat() + "," +
                            " dayTraining = " + ((S_dayLog) items.get(i)).getDayTraining() + "," +
                            " weight = " + ((S_dayLog) items.get(i)).getWeight() + "," +
                            " synced=1,updated=0" +
                            " WHERE date=? AND identifier=?";


                    try {
                        // The date and identifier are bound to the two placeholders in the WHERE
                        // clause. The numeric fields above are placed directly into the SQL text.
                        Cursor fact2 = database.rawQuery(query, new String[]{String.valueOf(((S_dayLog) items.get(i)).getDate()), identifier});
                        // This runs the UPDATE, which rawQuery would otherwise leave unexecuted.
                        fact2.moveToFirst();
                        fact2.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    //-item does not exist (insert)
                    ContentValues newRow = new ContentValues();
                    newRow.put("date", ((S_dayLog) items.get(i)).getDate());
                    newRow.put("dayCalorieGet", ((S_dayLog) items.get(i)).getDayCalorieGet());
                    newRow.put("dayCalorieBurn", ((S_dayLog) items.get(i)).getDayCalorieBurn());
                    newRow.put("dayProtein", ((S_dayLog) items.get(i)).getDayProtein());
                    newRow.put("dayCarb", ((S_dayLog) items.get(i)).getDayCarb());
                    newRow.put("dayFiber", ((S_dayLog) items.get(i)).getDayFiber());
                    newRow.put("dayFat", ((S_dayLog) items.get(i)).getDayFat());
                    newRow.put("dayTraining", ((S_dayLog) items.get(i)).getDayTraining());
                    newRow.put("weight", ((S_dayLog) items.get(i)).getWeight());
                    newRow.put("synced", 1);
                    newRow.put("identifier", identifier);

                    try {
                        database.insert(activeDayLogTable, null, newRow);
                    } catch (Exception e) {
                        logError(e);

                    }
                }
                fact.close();
            } catch (Exception e) {
                logError(e);

            }
        }
    }

    //----------------------------------------------------------------- getWeightHistory
    public List getWeightHistory() {
        List
                items = new ArrayList(),
                temp = new ArrayList();

        String
        identifier = AppPrefs.peekInstance().getIdentifier(),
                query = "SELECT volume,date FROM " + waterLogTable + " WHERE identifier=? ORDER BY date desc LIMIT 30";


        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            while (c.moveToNext()) {
                temp.add(new Weight(c.getFloat(0), c.getString(1)));
            }

            // The raw rows are passed through fillWeightHistory and only its result is returned.
            // If the query fails, the list stays empty.
            items.addAll(fillWeightHistory(temp));


            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return items;
    }

//----------------------------------------------------------------- getDownloadsByCategory ----------------------------------------------------------------------------------
    public List getDownloadsByCategory(String catId) {
        List items = new ArrayList();

        String query;
        String[] args;
        // Category "1" means all downloads, so no filter or argument is bound.
        if (catId.equals("1")) {
            query = "SELECT * FROM " + downloadsTable;
            args = null;
        } else {
            query = "SELECT * FROM " + downloadsTable + " WHERE catId=?";
            args = new String[]{catId};
        }

        try {
                Cursor c = database.rawQuery(query, args);
                while (c.moveToNext()) {
                    // Column 0 is skipped. Fields 1 to 5 are read as strings and 6 to 7 as ints,
                    // matching the download table's column order.
                    items.add(new DownloadMusic(c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4), c.getString(5),
                            c.getInt(6), c.getInt(7)));
                }
                c.close();
        } catch (Exception e) {
            logError(e);
        }

        return items;
    }
//----------------------------------------------------------------- getWeightPage ----------------------------------------------------------------------------------
    public List getWeightPage(int pageNum) {
        List items = new ArrayList();

        // Pages hold 20 rows and pageNum starts at 0. For example, pageNum 3 gives offset 60 and
        // returns rows 60 to 79, newest first. An empty list means the end has been passed.
        int offset = pageNum * 20;
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT weight,date,image,note FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0 ORDER BY date desc";
        // SQLite reads "LIMIT a,b" as offset a, count b.
        query += " LIMIT " + offset + ",20";
        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            while (c.moveToNext()) {
                items.add(new WeightSave(c.getFloat(0), c.getString(1), c.getString(2), c.getString(3)));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return items;
    }

//----------------------------------------------------------------- deleteMoveItem ----------------------------------------------------------------------------------
    public void deleteMoveItem(int id, int moveId) {
            String query;
            query = "DELETE FROM " + moveItemsOfflineTable + " WHERE moveField = " + id + " " + " AND moveId = " + moveId;
            try {
                Cursor c = database.rawQuery(query, null);
                // Stepping the cursor is what runs the DELETE.
                c.moveToFirst();
                c.close();

                // This runs after the move row has been deleted, so a field whose last move was
                // this one is seen as unused and removed too.
                deleteFieldIfUnused(id); //delete field if has no items (exercises)
            } catch (Exception e) {
                logError(e);

            }
    }

//----------------------------------------------------------------- clearSyncedWater ----------------------------------------------------------------------------------
    public void clearSyncedWater() {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        // Soft-deleted rows are removed first, so the UPDATE below only marks the rows that
        // remain. If this DELETE throws, the UPDATE is skipped as well.
        String query = "DELETE FROM " + waterLogTable + " WHERE deleted=1 AND identifier=?";
        try {
            Cursor c2 = database.rawQuery(query, new String[]{identifier});
            c2.moveToFirst();
            c2.close();

            query = "UPDATE " + waterLogTable + " SET synced=1,updated=0 WHERE identifier=?";
            try {
                // Every remaining row of this identifier becomes synced=1 and updated=0, so call
                // this only after the server has accepted all pending water changes.
                Cursor fact2 = database.rawQuery(query, new String[]{identifier});
                fact2.moveToFirst();
                fact2.close();
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception e) {
            logError(e);
        }
    }


    //----------------------------------------------------------------- saveExercises ----------------------------------------------------------------------------------
    public void saveExercises(List items) {

        //insert in database
        for (int i = 0; i < items.size(); i++) {
            ContentValues newRow = new ContentValues();
            // Rows are inserted as given. A failed insert is logged and the loop continues with
            // the next item.
            newRow.put("exerciseId", ((C_exercise) items.get(i)).getExerciseId());
            newRow.put("catId", ((C_exercise) items.get(i)).getCatId());
            newRow.put("duration", ((C_exercise) items.get(i)).getDuration());
            newRow.put("calorie", ((C_exercise) items.get(i)).getCalorie());
            newRow.put("logDate", ((C_exercise) items.get(i)).getLogDate());
            newRow.put("addDate", ((C_exercise) items.get(i)).getAddDate());
            newRow.put("synced", ((C_exercise) items.get(i)).getSynced());
            newRow.put("updated", ((C_exercise) items.get(i)).getUpdated());
            newRow.put("deleted", ((C_exercise) items.get(i)).getDeleted());
            newRow.put("identifier", ((C_exercise) items.get(i)).getIdentifier());
            newRow.put("detail", ((C_exercise) items.get(i)).getDetail());

            try {
                database.insert(exerciseLogTable, null, newRow);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    //----------------------------------------------------------------- getUpdatedDayLogs
    public List getUpdatedDayLogs() {
        List datas = new ArrayList();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            // Only rows that have already been synced and then changed locally are returned, so
            // new unsynced rows are left out.
            Cursor c = database.rawQuery("SELECT * FROM " + activeDayLogTable + " WHERE synced=1 AND updated=1 AND identifier=?", new String[]{identifier});
            while (c.moveToNext()) {
                // Column 0 is read as the date string and columns 1 to 8 as floats, in the order
                // the S_dayLog constructor expects them.
                datas.add(new S_dayLog(c.getString(0), c.getFloat(1), c.getFloat(2), c.getFloat(3), c.getFloat(4), c.getFloat(5), c.getFloat(6), c.getFloat(7), c.getFloat(8)));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return datas;
    }
    
    
    
    
    //----------------------------------------------------------------- getRecentWeights
    public List getRecentWeights() {
        List datas = new ArrayList();

        String
        identifier = AppPrefs.peekInstance().getIdentifier(),
        query = "SELECT weight,date FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0 ORDER BY date desc LIMIT 200";


        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            while (c.moveToNext()) {
                datas.add(new Weight(c.getFloat(0), c.getString(1)));
            }

            //reverse items
            Collections.reverse(datas);

            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return datas;
    }
    //----------------------------------------------------------------- getAllDownloads ----------------------------------------------------------------------------------
    public List getAllDownloads() {
        List datas = new ArrayList();

        try {
          Cursor c = database.rawQuery("SELECT * FROM " + downloadsTable, null);
            while (c.moveToNext()) {
                // This uses the same positional mapping as getDownloadsByCategory. Keep the two in
                // step if the download table changes.
                datas.add(new DownloadMusic(c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5),
                        c.getInt(6), c.getInt(7)));
            }
            c.close();
      } catch (Exception e) {
         logError(e);
      }

        return datas;
    }

    //----------------------------------------------------------------- getWeightImages ----------------------------------------------------------------------------------
    public List getWeightImages() {
        List items = new ArrayList();

        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT weight,date,image,note FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0 AND image is not null AND image <> '' AND image <> 'null'";
        query += "ORDER BY date desc LIMIT 200";

        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            while (c.moveToNext()) {
                // The SQL already excludes null, empty and 'null' images, so getString(2) is
                // non-null here. This check repeats the empty-string test row by row.
                if (!c.getString(2).equals("")) {
                    items.add(new WeightSave(c.getFloat(0), c.getString(1), c.getString(2), c.getString(3)));
                }
            }
            c.close();
        } catch (Exception e) {
            logError(e);

        }

        return items;
    }
//----------------------------------------------------------------- deletePlaylistItem ----------------------------------------------------------------------------------
    public void deletePlaylistItem(int musicId) {
        String query;
        // Removes every playlist row with this musicId; stepping the cursor below is what runs the
        // DELETE.
        query = "DELETE FROM " + playlistTable + " WHERE musicId =" + musicId;
        try {
            Cursor c = database.rawQuery(query, null);
            c.moveToFirst();
            c.close();
        } catch (Exception e) {
            logError(e);

        }
    }



    //----------------------------------------------------------------- getReports
    /**
     * Returns the saveIds of the current identifier's program saves already reported to the
     * server (report=1).
     */
    public List getReports() {
        List saveIds = new ArrayList();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            Cursor c = database.rawQuery("SELECT saveId FROM " + programSaveTable + " WHERE report=1 AND identifier=?", new String[]{identifier});
            while (c.moveToNext()) {
                saveIds.add(c.getInt(0));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return saveIds;
    }

    //----------------------------------------------------------------- deleteReports
    /**
     * Deletes each program save whose saveId is in the list, as given by getReports.
     */
    public void deleteReports(List saveIds) {
        for (int i = 0; i < saveIds.size(); i++) {
            deleteProgramSave((Integer) saveIds.get(i));
        }
    }

    //----------------------------------------------------------------- open
    /**
     * Opens the shared database (copying it from the assets first if needed).
     */
    public void open() {
        ensureDatabaseOpen();
    }

    //----------------------------------------------------------------- getAlarm
    /**
     * Returns the program alarm with this alarmId, read like getAlarms, or null when there is
     * none.
     */
    public AlarmOld getAlarm(long alarmId) {
        AlarmOld alarm = null;
        try {
            Cursor cursor = database.rawQuery("SELECT * FROM " + alarmListTable + " WHERE alarmId=?", new String[]{String.valueOf(alarmId)});
            if (cursor.moveToFirst()) {
                alarm = new AlarmOld(cursor.getInt(1),cursor.getInt(2),cursor.getInt(3),cursor.getInt(4),cursor.getInt(5),cursor.getInt(6),cursor.getInt(7),cursor.getInt(8),cursor.getInt(9),cursor.getLong(10),cursor.getString(12),cursor.getString(11),cursor.getInt(13),cursor.getInt(14),cursor.getInt(15));
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return alarm;
    }

    //----------------------------------------------------------------- updateAlarmTime
    /**
     * Stores the next ring time of a program alarm.
     */
    public void updateAlarmTime(int alarmId, long time) {
        ContentValues values = new ContentValues();
        values.put("time", time);
        try {
            database.update(alarmListTable, values, "alarmId=?", new String[]{String.valueOf(alarmId)});
        } catch (Exception e) {
            logError(e);
        }
    }

    //----------------------------------------------------------------- getSyncedDeletedWater
    public List getSyncedDeletedWater() {
        List datas = new ArrayList();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            // Returns soft-deleted rows the server already knows about, so their deletion can be
            // reported before clearSyncedWater removes them.
            Cursor c2 = database.rawQuery("SELECT * FROM " + waterLogTable + " WHERE synced=1 AND deleted=1 AND identifier=?", new String[]{identifier});
            while (c2.moveToNext()) {
                datas.add(new S_water(c2.getFloat(1), c2.getString(0)));
            }
            c2.close();
        } catch (Exception e) {
            logError(e);

        }

        return datas;
    }

    //----------------------------------------------------------------- openDatabase
    /**
     * Opens the shared database, as open() does; the older screens call it by this name.
     */
    public void openDatabase() {
        ensureDatabaseOpen();
    }

    //----------------------------------------------------------------- openDataBase
    public void openDataBase() {
        ensureDatabaseOpen();
    }

    //----------------------------------------------------------------- getNewItemCount
    /**
     * Counts the news ids stored by insertNewsIds that are not seen yet.
     */
    public int getNewItemCount() {
        int count = 0;
        try {
            Cursor c = database.rawQuery("SELECT COUNT(*) FROM " + newNewsTable, null);
            if (c.moveToFirst()) {
                count = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return count;
    }

    //----------------------------------------------------------------- countNewItems
    public int countNewItems() {
        return getNewItemCount();
    }

    //----------------------------------------------------------------- getUnseenCount
    public int getUnseenCount() {
        return getNewItemCount();
    }

    //----------------------------------------------------------------- setNewsSeen
    /**
     * Marks a news item seen by removing its id from the new news.
     */
    public void setNewsSeen(int newsId) {
        try {
            database.delete(newNewsTable, "newsId=?", new String[]{String.valueOf(newsId)});
        } catch (Exception e) {
            logError(e);
        }
    }

    //----------------------------------------------------------------- getDownloads
    /**
     * Returns the queued music downloads, in the order they were added.
     */
    public List getDownloads() {
        List datas = new ArrayList();
        try {
            Cursor c = database.rawQuery("SELECT musicId, catId, name, fileName, duration FROM " + downloadsTable + " ORDER BY id", null);
            while (c.moveToNext()) {
                datas.add(new ir.rensazo.gymShowAthlete.Model.Download(c.getString(0), c.getString(1),
                        c.getString(2), c.getString(3), c.getString(4)));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return datas;
    }

    //----------------------------------------------------------------- getFoodMeDetail
    /**
     * Returns the personal food with this foodId, read as getFoodMeDetail(addDate) reads it, or
     * null when there is none.
     */
    public FoodMeDetail getFoodMeDetail(int foodId) {
        String addDate = null;
        try {
            Cursor c = database.rawQuery("SELECT addDate FROM " + foodsMeTable + " WHERE foodId=? AND deleted=0 AND identifier=?",
                    new String[]{String.valueOf(foodId), AppPrefs.peekInstance().getIdentifier()});
            if (c.moveToFirst()) {
                addDate = c.getString(0);
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return addDate == null ? null : getFoodMeDetail(addDate);
    }

    //----------------------------------------------------------------- isLastOperationSuccessful
    /**
     * Whether the last insert, update or delete on this connection changed a row.
     */
    public boolean isLastOperationSuccessful() {
        boolean changed = false;
        try {
            Cursor c = database.rawQuery("SELECT changes()", null);
            if (c.moveToFirst()) {
                changed = c.getInt(0) > 0;
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return changed;
    }

    //----------------------------------------------------------------- updateFoodExUsage
    /**
     * Counts one more use of a catalogue food.
     */
    public void updateFoodExUsage(int foodId) {
        try {
            database.execSQL("UPDATE " + foodsTable + " SET usage = usage + 1 WHERE foodId=?", new Object[]{foodId});
        } catch (Exception e) {
            logError(e);
        }
    }

    //----------------------------------------------------------------- getNutritionShow
    /**
     * Returns the stored nutrition program of this request, or null when there is none.
     */
    public ir.rensazo.gymShowAthlete.Model.NutritionShow getNutritionShow(String requestId, String nutritionId) {
        ir.rensazo.gymShowAthlete.Model.NutritionShow nutritionShow = null;
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            Cursor c = database.rawQuery("SELECT nutritionId, nutritionName, nutritionMeal, nutritionJson, coachId, requestId FROM " + nutritionTable
                    + " WHERE requestId=? AND nutritionId=? AND identifier=?", new String[]{requestId, nutritionId, identifier});
            if (c.moveToFirst()) {
                nutritionShow = new ir.rensazo.gymShowAthlete.Model.NutritionShow(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getInt(4), c.getInt(5));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return nutritionShow;
    }

    //----------------------------------------------------------------- getAlarmPositions
    /**
     * Returns the meal positions (mealId, from 1) of a nutrition program that have an alarm
     * (types other than 1, training, and 3, scope).
     */
    public List<Integer> getAlarmPositions(String requestId, String nutritionId) {
        List<Integer> positions = new ArrayList<>();
        try {
            Cursor c = database.rawQuery("SELECT DISTINCT mealId FROM " + alarmListTable + " WHERE requestId=? AND progId=? AND type NOT IN (1, 3)",
                    new String[]{requestId, nutritionId});
            while (c.moveToNext()) {
                positions.add(c.getInt(0));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return positions;
    }

    //----------------------------------------------------------------- deleteAllPrograms
    /**
     * Removes the user's stored training programs.
     */
    public void deleteAllPrograms() {
        deleteAllRows(programListTable, true);
    }

    //----------------------------------------------------------------- deleteAllProgramDays
    /**
     * Removes the user's saved program days (the played and reported days).
     */
    public void deleteAllProgramDays() {
        deleteAllRows(programSaveTable, true);
    }

    //----------------------------------------------------------------- deleteAllProgramExercises
    /**
     * Removes the downloaded movements the programs use (their videos are in videos_gymshow).
     */
    public void deleteAllProgramExercises() {
        deleteAllRows(moveItemsTable, false);
    }

    //----------------------------------------------------------------- deleteAllProgramSets
    /**
     * Removes the user's stored nutrition programs.
     */
    public void deleteAllProgramSets() {
        deleteAllRows(nutritionTable, true);
    }

    //----------------------------------------------------------------- deleteAllProgramMedia
    /**
     * Removes the downloaded coach movements (their videos are in videos_coach).
     */
    public void deleteAllProgramMedia() {
        deleteAllRows(coachItemsTable, false);
    }

    //----------------------------------------------------------------- deleteAllProgramNotes
    /**
     * Removes the list of downloaded voices (the files are in the voices dir).
     */
    public void deleteAllProgramNotes() {
        deleteAllRows(voicesTable, false);
    }

    private void deleteAllRows(String table, boolean ofUser) {
        if (database == null)
            ensureDatabaseOpen();
        try {
            if (ofUser)
                database.delete(table, "identifier=?", new String[]{AppPrefs.peekInstance().getIdentifier()});
            else
                database.delete(table, null, null);
        } catch (Exception e) {
            logError(e);
        }
    }

    //----------------------------------------------------------------- deleteDayFoods
    /**
     * Removes the active day's food and nutrition logs: rows the server has are marked deleted so
     * their deletion is synced, the others are removed, as deleteFoodLog does for one row.
     */
    public void deleteDayFoods() {
        deleteDayRows(loggerFoodTable, "useDate");
        deleteDayRows(loggerNutritionTable, "useDate");
    }

    //----------------------------------------------------------------- deleteDayExercises
    /**
     * Removes the active day's exercise and TV logs, by the same rule as deleteDayFoods.
     */
    public void deleteDayExercises() {
        deleteDayRows(exerciseLogTable, "addDate");
        deleteDayRows(gymShowTvLoggerTable, "addDate");
    }

    private void deleteDayRows(String table, String dayColumn) {
        String[] args = new String[]{AppPrefs.peekInstance().getActiveDay(), AppPrefs.peekInstance().getIdentifier()};
        try {
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            values.put("updated", 0);
            database.update(table, values, dayColumn + "=? AND identifier=? AND synced!=0", args);
            database.delete(table, dayColumn + "=? AND identifier=? AND synced=0", args);
        } catch (Exception e) {
            logError(e);
        }
    }

    //----------------------------------------------------------------- updateDayLog
    /**
     * Brings the active day's log up to date with its food and exercise logs.
     */
    public void updateDayLog() {
        recalculateDayTotals();
        saveDayCalorieBurn();
    }

    //----------------------------------------------------------------- getScope
    /**
     * Returns the user's current goal (the latest undeleted one), or null when there is none.
     */
    public ir.rensazo.gymShowAthlete.Model.Scope getScope() {
        ir.rensazo.gymShowAthlete.Model.Scope scope = null;
        try {
            Cursor c = database.rawQuery("SELECT * FROM " + myScopeTable + " WHERE identifier=? AND deleted=0 ORDER BY id DESC LIMIT 1",
                    new String[]{AppPrefs.peekInstance().getIdentifier()});
            if (c.moveToFirst()) {
                scope = new ir.rensazo.gymShowAthlete.Model.Scope(c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                        c.getString(5), c.getString(6), c.getString(7), c.getString(8), c.getString(9), c.getString(10),
                        c.getString(11), c.getString(12), c.getString(13), c.getString(14), c.getString(15));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return scope;
    }

    //----------------------------------------------------------------- hasUserInfo
    /**
     * Whether the user has recorded a weight, which the calorie figures need.
     */
    public boolean hasUserInfo() {
        if (database == null)
            ensureDatabaseOpen();
        boolean has = false;
        try {
            Cursor c = database.rawQuery("SELECT COUNT(*) FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0",
                    new String[]{AppPrefs.peekInstance().getIdentifier()});
            if (c.moveToFirst()) {
                has = c.getInt(0) > 0;
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return has;
    }

    //----------------------------------------------------------------- getHealthList
    /**
     * Returns the user's last eight health records, oldest first.
     */
    public List<ir.rensazo.gymShowAthlete.Model.Health> getHealthList() {
        List<ir.rensazo.gymShowAthlete.Model.Health> records = new ArrayList<>();
        try {
            Cursor c = database.rawQuery("SELECT * FROM (SELECT id, age, height, weight, act, bmi, bmr, CreateDate FROM " + healthListTable
                    + " WHERE identifier=? AND deleted=0 ORDER BY id DESC LIMIT 8) ORDER BY id", new String[]{AppPrefs.peekInstance().getIdentifier()});
            while (c.moveToNext()) {
                records.add(new ir.rensazo.gymShowAthlete.Model.Health(c.getString(0), c.getString(1), c.getString(2), c.getString(3),
                        c.getString(4), c.getString(5), c.getString(6), c.getString(7)));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return records;
    }

    //----------------------------------------------------------------- insertHealth
    /**
     * Stores a new health record of the user, to be synced; returns whether it was stored.
     */
    public boolean insertHealth(ir.rensazo.gymShowAthlete.Model.Health health) {
        ContentValues values = new ContentValues();
        values.put("identifier", AppPrefs.peekInstance().getIdentifier());
        values.put("age", health.getAge());
        values.put("height", health.getHeight());
        values.put("weight", health.getWeight());
        values.put("act", health.getAct());
        values.put("bmi", health.getBmi());
        values.put("bmr", health.getBmr());
        values.put("CreateDate", health.getDate());
        try {
            return database.insert(healthListTable, null, values) != -1;
        } catch (Exception e) {
            logError(e);
            return false;
        }
    }

    //----------------------------------------------------------------- deleteHealth
    /**
     * Removes a health record: one the server has is marked deleted so its deletion is synced,
     * any other is removed.
     */
    public void deleteHealth(String id) {
        String[] args = new String[]{id, AppPrefs.peekInstance().getIdentifier()};
        try {
            ContentValues values = new ContentValues();
            values.put("deleted", 1);
            values.put("updated", 0);
            database.update(healthListTable, values, "id=? AND identifier=? AND synced!=0", args);
            database.delete(healthListTable, "id=? AND identifier=? AND synced=0", args);
        } catch (Exception e) {
            logError(e);
        }
    }
}
