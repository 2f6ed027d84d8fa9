package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import ir.rensazo.gymShowAthlete.Model.C_gymshowTv;
import ir.rensazo.gymShowAthlete.Model.DownloadVideo;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.GymshowtvLog;
import ir.rensazo.gymShowAthlete.Model.S_completedTv;
import ir.rensazo.gymShowAthlete.Model.S_food;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import logging.Logger;
import app.prefs.AppPrefs;

/**
 * Single data-access class for the app's local SQLite store. Every method works on the static
 * database handle, which must be opened before any call, and every failure is passed to logError
 * instead of being thrown, so callers get null, an empty list or no change.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private static String databaseName = "DB_FE";
    private static int dbVersion = 10;

    public static SQLiteDatabase database;
    private static String activityLogTable = "active_day_log";
    private static String programListTable = "program_list";
    private static String nutritionTable = "nutrition_list";
    private static String voicesTable = "voices_list";

    private static String tvVideosTable = "tv_videos";
    private static String gymShowTvLoggerTable = "logger_gymshowtv";
    private static String exerciseLogTable = "logger_exercise";
    private static String trainingLogTable = "logger_training";
    private static String loggerFoodTable = "logger_food";
    private static String completedGymshowtvTable = "completed_gymshowtv";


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
        Logger.a("updateDownloadList").d(filter);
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
        Logger.a("extradata1").d(filter);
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
        Logger.a("query10").d(Integer.parseInt((String) data.get("requestId")) + " " + Integer.parseInt((String) data.get("nutritionId")));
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
                Logger.a("query11").d(s);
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
        Logger.a("query20").d(Integer.parseInt((String) intent.get("requestId")) + " " + Integer.parseInt((String) intent.get("progId")));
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
                Logger.a("query21").d(s);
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
}
