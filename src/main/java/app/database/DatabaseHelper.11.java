package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.prefs.AppPrefs;
import logging.Logger;
import ir.rensazo.gymShowAthlete.Model.C_food;
import ir.rensazo.gymShowAthlete.Model.ExerciseLog;
import ir.rensazo.gymShowAthlete.Model.FoodDetail2;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.Music2;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql2;
import ir.rensazo.gymShowAthlete.Model.S_feFav;
import ir.rensazo.gymShowAthlete.Model.S_nutrition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String tvVideosTable = "tv_videos";
    private static String musicsTable = "musics";
    private static String foodsTable = databaseName + ".foods";
    private static String activeDayLogTable = "active_day_log";
    private static String trainingLogTable = "logger_training";
    private static String exerciseLogTable = "logger_exercise";
    private static String foodsFavTable = "foods_fav";
    private static String exercisesFavTable = "exercises_fav";
    private static String loggerFoodTable = "logger_food";
    private static String loggerNutritionTable = "logger_nutrition";
    private static String myScopeTable = "my_scope";
    private static String playlistTable = "playlist";
    private static String gymShowTvLoggerTable = "logger_gymshowtv";
    private static String moveItemsOfflineTable = "move_items_offline";
    private static String waterLogTable = "logger_water";
    public static SQLiteDatabase database;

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

        Logger.forTag("query123").debug(selectQuery);
        List<Music> moves = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery(selectQuery, selectionArgs);
            Music mu;
            while (cursor.moveToNext()) {
                // The sixth constructor argument is always an empty string and the last is always
                // "1". These are not read from the table.
                mu = new Music(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), "", cursor.getString(5), "1");
                moves.add(mu);
                Logger.forTag("getTableOfMusics").debug(mu.getName() + " " + mu.getDuration());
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

}
