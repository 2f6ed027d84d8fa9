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

import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.FieldOff;
import ir.rensazo.gymShowAthlete.Model.FoodCat;
import ir.rensazo.gymShowAthlete.Model.FoodExCat;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.Model.MarkVideo;
import ir.rensazo.gymShowAthlete.Model.MoveCat;
import ir.rensazo.gymShowAthlete.Model.MusicCat;
import ir.rensazo.gymShowAthlete.Model.S_nutrition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String moveItemsTable = "move_items";
    private static String alarmsTable = "alarms";
    private static String syncInfoTable = "sync_info";
    private static String movesCat2Table = "moves_cat_2";

    private static String catsTable = "cats";
    private static String catsTempTable = "cats_temp";
    private static String offlineFieldsTable = "offline_fields";

    // Tables of the attached database named by databaseName
    private static String foodCatsTable = DatabaseHelper.databaseName + ".food_cats";
    private static String foodsTable = DatabaseHelper.databaseName + ".foods";
    private static String foodsMeTable = "foods_me";
    private static String loggerNutritionTable = "logger_nutrition";
    private static String bookmarkTable = "bookmark_gymshowtv";
    private static String scopeWeightsTable = "scope_weights";
    private static String foodsFavTable = "foods_fav";
    private static String remindersVersionTable = "reminders_version";

    private Context context;

    public static SQLiteDatabase database;
    private static String programListTable = "program_list";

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
                Logger.tag("checkProgramExistence").d("1");
            } else {
                Logger.tag("checkProgramExistence").d("-1");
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
}
