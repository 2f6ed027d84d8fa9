package app.database;

import ir.rensazo.gymShowAthlete.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.logging.Logger;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.Model.AlarmOld;
import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.MusicCat;
import ir.rensazo.gymShowAthlete.Model.ReminderItem;
import ir.rensazo.gymShowAthlete.Model.S_health;
import ir.rensazo.gymShowAthlete.Model.S_scope;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
	public static SQLiteDatabase db;
    private Context context;
	private static String programListTable = "program_list";
    private static String nutritionTable = "nutrition_list";
    private static String voicesTable = "voices_list";
    private static String alarmListTable = "alarm_list";
    private static String healthListTable = "health_list";
    private static String downloadsTable = "downloads";
    private static String catsTable = "cats";
    private static String catsTempTable = "cats_temp";

    private static String remindersTable = "reminders";
    private static String myScopeTable = "my_scope";
    private static String scopeWeightsTable = "scope_weights";
    private static String trainingLogTable = "logger_training";
    private static String gymShowTvLoggerTable = "logger_gymshowtv";
    private static String exerciseLogTable = "logger_exercise";
    private static String loggerFoodTable = "logger_food";
    /**
     * The schema prefix makes these names point at tables in the database named databaseName, so
     * that database must be attached to db before any join on them runs.
     */
    private static String exercisesTable = DatabaseHelper.databaseName + ".exercises";
    private static String foodsTable = DatabaseHelper.databaseName + ".foods";
    private static String foodUnitsTable = DatabaseHelper.databaseName + ".food_units";
    private static String foodCatsTable = DatabaseHelper.databaseName + ".food_cats";

    public List getDailyLogItems() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String day = AppPrefs.peekInstance().getActiveDay();
        List<FoodExItemReport> items = new ArrayList();
        try {
            // Exercises with catId 5 are left out here because they are read by the next query,
            // and every other exercise gets its name through a join on exercisesTable.
            String query = "SELECT "+exerciseLogTable+".exerciseId,"+exerciseLogTable+".catId,"+exercisesTable + ".exerciseName,"+exerciseLogTable+".duration," + exerciseLogTable+".calorie,"+exerciseLogTable+".logDate FROM " + exerciseLogTable + " inner join " + exercisesTable + " on " + exercisesTable + ".exerciseId=" + exerciseLogTable+".exerciseId  WHERE "+exerciseLogTable+".addDate=? AND "+exerciseLogTable+".catId!=5 AND "+exerciseLogTable+".deleted=0 AND "+exerciseLogTable+".identifier=?";
            Cursor cursor = db.rawQuery(query, new String[]{day, identifier});
            while (cursor.moveToNext()) {
                items.add(new FoodExItemReport(cursor.getInt(0),cursor.getString(2), cursor.getInt(3), 0,context.getString(R.string.exerciseDurationUnit),0, cursor.getInt(1), cursor.getFloat(4), cursor.getString(5),""));
            }
            cursor.close();
            // Rows with catId 5 take their label from the log's own detail column, not from
            // exercisesTable, so they still appear even when no matching exercise row exists.
            query = "SELECT "+exerciseLogTable+".exerciseId,"+exerciseLogTable+".catId,"+exerciseLogTable + ".detail,"+exerciseLogTable+".duration," + exerciseLogTable+".calorie,"+exerciseLogTable+".logDate FROM " + exerciseLogTable  + " WHERE "+exerciseLogTable+".addDate=? AND "+exerciseLogTable+".catId=5 AND "+exerciseLogTable+".deleted=0 AND "+exerciseLogTable+".identifier=?";
            cursor = db.rawQuery(query, new String[]{day, identifier});
            while (cursor.moveToNext()) {
                items.add(new FoodExItemReport(cursor.getInt(0),cursor.getString(2), cursor.getInt(3), 0,context.getString(R.string.exerciseDurationUnit),0, cursor.getInt(1), cursor.getFloat(4), cursor.getString(5),""));
            }
            cursor.close();
            // Columns are read by position from SELECT *, so the index order in the loop below
            // depends on the column order of gymShowTvLoggerTable. These rows are always given
            // category 3.
            query = "SELECT * FROM " + gymShowTvLoggerTable + " WHERE addDate=? AND deleted=0 AND identifier=?";
            cursor = db.rawQuery(query, new String[]{day, identifier});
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
                cursor = db.rawQuery(query, new String[]{day, identifier});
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
        Logger.tag("query123").d(query);
        List<ReminderItem> items = new ArrayList();
        try {
            Cursor cursor = db.rawQuery(query, null);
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
            Cursor cursor = db.rawQuery(query, new String[]{identifier});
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
            Cursor cursor = db.rawQuery(query, new String[]{identifier});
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
            Cursor cursor = db.rawQuery(query, new String[]{catId});
            // When a row with this catId already exists, nothing is inserted, so calling this
            // again for the same category has no effect.
            if (cursor.getCount() > 0) {
            } else {
                MusicCat musicCat = loadMusicCategory(catId);
                String name = musicCat.getName();
                String fileName = musicCat.getFileName();
                String version = musicCat.getVersion();
                Logger.tag("addToCatsList").d(name + " " + fileName + " " + version);
                ContentValues contentValues = new ContentValues();
                contentValues.put("catId", catId);
                contentValues.put("name", name);
                contentValues.put("fileName", fileName);
                contentValues.put("version", version);
                try {
                    long result = db.insert(catsTable, null, contentValues);
                    // insert returns -1 on failure. Any result below 1 is logged as a failure
                    // here.
                    if (result < 1) {
                        Logger.tag("catResult").d("cat_false");
                    } else {
                        Logger.tag("catResult").d("cat_true");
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
                db.insert(alarmListTable, null, contentValues);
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
            Cursor cursor = db.rawQuery(query, new String[]{voiceName});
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
                cursor = db.rawQuery(query, new String[]{day, identifier});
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
                cursor = db.rawQuery(query, new String[]{day, identifier});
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
                cursor = db.rawQuery(query, new String[]{day, identifier});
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
            Cursor cursor = db.rawQuery(query, null);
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
                Cursor cursor = db.rawQuery("SELECT * FROM " + healthListTable + " WHERE createDate=? AND identifier=?", new String[]{s_health.getCreateDate(), identifier});
                int healthRecordCount = cursor.getCount();
                cursor.moveToFirst();
                if (healthRecordCount > 0) {
                    // The numeric fields are placed straight into the SQL text, and only
                    // createDate and identifier are bound. A matched row is reset to synced with
                    // no pending update or delete.
                    String updateQuery = "UPDATE " + healthListTable + " SET age = " + s_health.getAge() + ", height = " + s_health.getHeight() + ", weight = " + s_health.getWeight() + ", act = " + s_health.getAct() + ", bmi = " + s_health.getBmi() + ", bmr = " + s_health.getBmr() + ", synced=1,updated=0,deleted=0 WHERE createDate=? AND identifier=?";
                    try {
                        Cursor updateCursor = db.rawQuery(updateQuery, new String[]{s_health.getCreateDate(), identifier});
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
                        db.insert(healthListTable, null, contentValues);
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
                db.insert(downloadsTable, null, contentValues);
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
            Cursor cursor = db.rawQuery(query, new String[]{date, identifier});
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
            Cursor cursor = db.rawQuery(query, new String[]{identifier});
            int rowCount = cursor.getCount();
            cursor.close();
            if (rowCount > 0) {
                return true;
            }
            try {
                query = "SELECT * FROM " + nutritionTable + " WHERE identifier =?";
                Cursor nutritionCursor = db.rawQuery(query, new String[]{identifier});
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

}
