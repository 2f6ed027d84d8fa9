package app.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import logging.Logger;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.C_goalWater;
import ir.rensazo.gymShowAthlete.Model.C_training;
import ir.rensazo.gymShowAthlete.Model.ExerciseLog;
import ir.rensazo.gymShowAthlete.Model.FoodLog;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.Model.Macros;
import ir.rensazo.gymShowAthlete.Model.Music;
import ir.rensazo.gymShowAthlete.Model.ProgramArchive;
import ir.rensazo.gymShowAthlete.Model.ProgramIntro;
import ir.rensazo.gymShowAthlete.Model.ReminderItem;
import ir.rensazo.gymShowAthlete.Model.S_completedTv;
import ir.rensazo.gymShowAthlete.Model.S_food;
import ir.rensazo.gymShowAthlete.Model.TrainingLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * این کلاس برای مدیریت دیتابیس SQLite های خود برنامه و آپدیت های مربوطه بوده و عملیات های پایه ای و مرتبط با دیتابیس در این کلاس
 * ایجاد شده است
 */
public class DatabaseHelper  extends SQLiteOpenHelper {

    public static SQLiteDatabase database;
    private Context context;
    private static String databasePath2;
    private static String databaseName = "DB_FE";
    private static String musicsTable= "musics";
    private static String catsTable = "cats";
    private static String playlistTable = "playlist";
    private static String moveItemsTable = "move_items";
    private static String loggerFoodTable = "logger_food";
    private static String exerciseLogTable = "logger_exercise";
    private static String trainingLogTable = "logger_training";
    private static String completedGymshowtvTable = "completed_gymshowtv";
    private static String remindersTable = "reminders";
    private static String goalWaterTable = "my_goal_water";
    private static String macrosTable = "my_macros";
    private static String programListTable = "program_list";
    private static String programSaveTable = "program_save";
    private static String dbVersionTable = "db_version";

    public void updateExerciseLog(ExerciseLog exerciseLog) {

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
                items.add(item); Logger.tag("getTableOfPrgs").d(item.getProgId()+" "+item.getName()+" "+item.getDayCount()+" "+item.getCoachName());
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

    public void updateFoodLog(FoodLog foodLog) {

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

}
