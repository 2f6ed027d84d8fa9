package app.database;

import ir.rensazo.gymShowAthlete.R;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.log.Logger;
import app.prefs.AppPrefs;
import app.res.AppResourceIds;
import ir.rensazo.gymShowAthlete.Model.AllField;
import ir.rensazo.gymShowAthlete.Model.CoachMovementSql;
import ir.rensazo.gymShowAthlete.Model.FoodCat;
import ir.rensazo.gymShowAthlete.Model.FoodMeDetail;
import ir.rensazo.gymShowAthlete.Model.FoodUnit;
import ir.rensazo.gymShowAthlete.Model.GoalWater;
import ir.rensazo.gymShowAthlete.Model.GymshowtvLog;
import ir.rensazo.gymShowAthlete.Model.Music2;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;
import ir.rensazo.gymShowAthlete.Model.ProgramSave2;
import ir.rensazo.gymShowAthlete.Model.S_completedTv;
import ir.rensazo.gymShowAthlete.Model.S_foodMe;
import ir.rensazo.gymShowAthlete.Model.TrainingCopy;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String programListTable = "program_list";
    private static String programSaveTable = "program_save";
    private static String moveItemsOfflineTable = "move_items_offline";
    private static String coachItemsTable = "coach_items";
    private static String playlistTable = "playlist";
    public static SQLiteDatabase database;
    // name of the attached food database
    private static String foodDatabaseName = "DB_FE";
    private static String musicsTable = "musics";
    private static String downloadsTable = "downloads";
    private static String offlineFieldsTable = "offline_fields";
    private static String catsTempTable = "cats_temp";
    private static String foodCatsTable = foodDatabaseName + ".food_cats";
    private static String foodUnitsTable = foodDatabaseName + ".food_units";
    private static String foodUnitsValsTable = foodDatabaseName + ".food_units_vals";

    private static String foodsMeTable = "foods_me";
    private static String gymShowTvLoggerTable = "logger_gymshowtv";
    private static String completedGymshowtvTable = "completed_gymshowtv";
    private static String alarmsTable = "alarms";
    private static String goalWaterTable = "my_goal_water";
    private static String macrosTable = "my_macros";

    private Context context;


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
                Logger.tag("musicResult").d("music_false");
            } else {
                Logger.tag("musicResult").d("music_true");
            }

            initCategories();
            Logger.tag("duration111").d(duration);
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
        Logger.tag("query").d(update);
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
        Logger.tag("updateDownloadList").d(query);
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
                Logger.tag("selectedField").d(fieldId + "  " + fieldName + "  " + fieldNameEn);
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

}
