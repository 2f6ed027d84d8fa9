package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.logging.Logger;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.C_foodMe;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.FoodMeDetail;
import ir.rensazo.gymShowAthlete.Model.GymshowtvLog;
import ir.rensazo.gymShowAthlete.Model.Macros;
import ir.rensazo.gymShowAthlete.Model.MarkVideo;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.Music2;
import ir.rensazo.gymShowAthlete.Model.NutritionIntro;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql2;
import ir.rensazo.gymShowAthlete.Model.S_feFav;
import ir.rensazo.gymShowAthlete.Model.S_foodMe;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Wraps one SQLite handle kept in the static db field, so every instance reads and writes the same
 * open database. Most per-user tables are filtered by the identifier held in AppPrefs, so rows
 * from different identifiers share tables without mixing.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    /**
     * Table names
     */
    private static String moveItemsOfflineTable="move_items_offline";
    private static String playlistTable="playlist";
    private static String downloadsTable="downloads";
    /**
     * These two names are qualified with databaseName, so queries on them go to that schema rather
     * than the main one.
     */
    private static String foodCatsTable = DatabaseHelper.databaseName+".food_cats";
    private static String foodUnitsTable = DatabaseHelper.databaseName+".food_units";
    private static String foodsMeTable = "foods_me";
    private static String activeDayLogTable = "active_day_log";
    private static String loggerFoodTable = "logger_food";
    private static String gymShowTvLoggerTable = "logger_gymshowtv";
    private static String loggerNutritionTable = "logger_nutrition";
    private static String bookmarkTable = "bookmark_gymshowtv";
    private static String scopeWeightsTable = "scope_weights";
    private static String myScopeTable="my_scope";
    private static String foodsFavTable="foods_fav";
    private static String nutritionTable="nutrition_list";
    private static String remindersTable="reminders";
    private static String remindersQuotesTable="reminders_quotes";
    private static String remindersVersionTable="reminders_version";
    private static String databasePath;
    public static SQLiteDatabase db;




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
            db.insert(gymShowTvLoggerTable, null, values);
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
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(date), String.valueOf(identifier)});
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
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(identifier)});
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
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(foodExItemRpt.getFoodExLogDate()), String.valueOf(identifier)});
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
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(identifier)});


            while (c.moveToNext()) {
                // Column 10 is passed in the fifth position, so the constructor order does not
                // follow the table's column order.
                NutritionIntro intro = new NutritionIntro(c.getString(2), c.getString(3), c.getString(4), c.getString(5), c.getString(10), c.getString(7), c.getString(8), 0);
                intros.add(intro);
                Logger.tag("getTableOfPrgs").d(intro.getNutritionId() + " " + intro.getName() + " " + intro.getMealCount() + " " + intro.getCoachName());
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
            if (db == null) {
                try {
                    File outFile = new File(databasePath);
                    String outFileName = outFile.getAbsolutePath();
                    db = SQLiteDatabase.openDatabase(outFileName, null, SQLiteDatabase.OPEN_READWRITE);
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
            Cursor c = db.rawQuery(unsyncQ, new String[]{String.valueOf(foodMeDetail.getAddDate()), String.valueOf(identifier)});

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

                Cursor c2 = db.rawQuery(query, new String[]{String.valueOf(foodMeDetail.getFoodName()), String.valueOf(foodMeDetail.getAddDate()), String.valueOf(identifier)});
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
            db.insert(bookmarkTable, null, values);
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
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(identifier)});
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
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(identifier)});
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
            Cursor c = db.rawQuery(query, null);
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
            Cursor c = db.rawQuery(query, null);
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
                db.insert(playlistTable, null, values);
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
            Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(identifier)});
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
                    Cursor c2 = db.rawQuery(query, new String[]{String.valueOf(identifier)});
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

            Cursor c2 = db.rawQuery(query, new String[]{String.valueOf(today), String.valueOf(identifier)});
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

            Cursor c3 = db.rawQuery(query2, new String[]{String.valueOf(today), String.valueOf(identifier)});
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
                Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(today), String.valueOf(identifier)});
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
                        Cursor c4 = db.rawQuery(query3, new String[]{String.valueOf(today), String.valueOf(identifier)});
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
                        db.insert(activeDayLogTable, null, values22);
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
            db.insert(downloadsTable, null, values);
        } catch (Exception e) {
            logError(e);
        }

    }


    // Drop the reference to the open database
    public void releaseDatabase() {
        // Only clears the static reference and does not close the handle. The next
        // ensureDatabaseOpen2 call opens a new one.
        db = null;
    }




    // Delete all foods marked as deleted, then mark the remaining ones as synced
    public void purgeDeletedFoods() {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        // The delete must run first. Otherwise rows flagged deleted would also be marked synced by
        // the update below and kept.
        String del = "DELETE FROM " + foodsMeTable + " WHERE deleted=1 AND identifier=?";

        try {
            // The DELETE runs only because the cursor is stepped by moveToFirst.
            Cursor c = db.rawQuery(del, new String[]{String.valueOf(identifier)});
            c.moveToFirst();
            c.close();

            // Marks every remaining row for this identifier as synced and unchanged, so this
            // should only follow a successful upload of all of them.
            String del2 = "UPDATE " + foodsMeTable + " SET synced=1,updated=0 WHERE identifier=?";

            try {
                Cursor c2 = db.rawQuery(del2, new String[]{String.valueOf(identifier)});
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
            Cursor c = db.rawQuery(query, new String[]{String.valueOf(addDate), String.valueOf(identifier)});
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
                    Cursor c2 = db.rawQuery(query2, null);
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
                    Cursor c3 = db.rawQuery(query3, null);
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

        Logger.tag("playListInit").d(query);

        List<Music> musicList = new ArrayList();
        try {
            Cursor c = db.rawQuery(query, null);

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
}
