package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.logging.Logger;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.C_feFav;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.FoodMeDetail;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.NutritionCopy;
import ir.rensazo.gymShowAthlete.Model.S_feFav;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String databasePath;
    private static String databaseName = "DB_FE";
    public static SQLiteDatabase database;

    private static String syncInfoTable = "sync_info";
    private static String nutritionTable = "nutrition_list";
    private static String moveItemsTable = "move_items";
    private static String voicesTable = "voices_list";

    private static String musicsTable = "musics";
    private static String tvVideosTable = "tv_videos";

    private static String foodCatsTable = databaseName + ".food_cats";
    private static String foodsTable = databaseName + ".foods";
    private static String foodMeTable = "foods_me";
    private static String loggerFoodTable = "logger_food";
    private static String foodsFavTable = "foods_fav";
    private static String exercisesFavTable = "exercises_fav";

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

        Logger.tag("query123").d(sql);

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
                Logger.tag("getTableOfMusics").d(music.getName()+ " " +music.getDuration());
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

            Logger.tag("getMoveBase").d(_moves.get(i).getMoveBase());
            Logger.tag("getMoveMuscle1").d(_moves.get(i).getMoveMuscle());
            Logger.tag("getMoveEquip1").d(_moves.get(i).getMoveEquip());
            Logger.tag("getMoveMET").d(_moves.get(i).getMoveMET());
            Logger.tag("getMoveDuration").d(_moves.get(i).getMoveDuration());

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
        Logger.tag("query123").d(query);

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

}
