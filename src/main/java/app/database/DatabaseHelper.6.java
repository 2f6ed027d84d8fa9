package app.database;

import ir.rensazo.gymShowAthlete.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import logging.Logger;
import ir.rensazo.gymShowAthlete.Model.C_dayLog;
import ir.rensazo.gymShowAthlete.Model.CoachMovementSql;
import ir.rensazo.gymShowAthlete.Model.DayLog;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.Model.LogFoodReport;
import ir.rensazo.gymShowAthlete.Model.Macros;
import ir.rensazo.gymShowAthlete.Model.MusicCat;
import ir.rensazo.gymShowAthlete.Model.ProgramSave;
import ir.rensazo.gymShowAthlete.Model.RecordIntro;
import ir.rensazo.gymShowAthlete.Model.S_feFav;
import ir.rensazo.gymShowAthlete.Model.S_health;
import ir.rensazo.gymShowAthlete.Model.StreakWeek;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context context;

    //region Table Names
    private static String databaseName = "DB_FE";
    /**
     * A single static connection is shared by all instances, and each method uses it directly
     * without opening it.
     */
    public static SQLiteDatabase database;

    // Program Tables
    private static String programListTable = "program_list";
    private static String programSaveTable = "program_save";
    private static String coachItemsTable = "coach_items";

    // Health Table
    private static String healthListTable = "health_list";

    // TV Videos Table
    private static String tvVideosTable = "tv_videos";

    // Category Table
    private static String catsTable = "cats";

    // Food Related Tables
    private static String foodUnitsTable = databaseName + ".food_units";
    /**
     * The "DB_FE." prefix qualifies the food catalog and unit tables by schema name, so queries
     * reach them as "DB_FE.foods" and "DB_FE.food_units" from the same connection. Column
     * references built from these strings carry the same prefix, for example
     * "DB_FE.foods.foodName". The other table names have no prefix and resolve against the main
     * schema.
     */
    private static String foodsTable = databaseName + ".foods";
    private static String foodsMeTable = "foods_me";
    private static String activeDayLogTable = "active_day_log";
    private static String loggerFoodTable = "logger_food";

    // User Metrics Tables
    private static String scopeWeightsTable = "scope_weights";
    private static String exercisesFavTable = "exercises_fav";
    private static String macrosTable = "my_macros";
    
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
            Logger.tag("getMoveMuscle2").log(crRecord.getMoveMuscle());
            Logger.tag("getMoveEquip2").log(crRecord.getMoveEquip());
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


}
