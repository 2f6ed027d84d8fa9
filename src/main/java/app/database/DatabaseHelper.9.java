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
import ir.rensazo.gymShowAthlete.Model.ExerciseLog;
import ir.rensazo.gymShowAthlete.Model.Field;
import ir.rensazo.gymShowAthlete.Model.FieldOff;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.MarkVideo;
import ir.rensazo.gymShowAthlete.Model.Music2;
import ir.rensazo.gymShowAthlete.Model.MusicCat;
import ir.rensazo.gymShowAthlete.Model.NutritionCopy;
import ir.rensazo.gymShowAthlete.Model.S_exercise;
import ir.rensazo.gymShowAthlete.Model.S_nutrition;
import ir.rensazo.gymShowAthlete.Model.S_training;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Every method works through the static database field, so it must be opened before any of them is
 * called. All instances share that one connection.
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

    private Context context;
    private static String databaseName = "DB_FE";
    private static String moveItemsOfflineTable = "move_items_offline" ;
    private static String fieldListTable = "field_list" ;
    private static String musicsTable = "musics" ;
    private static String catsTable = "cats";
    private static String offlineFieldsTable = "offline_fields" ;
    private static String catsTempTable = "cats_temp" ;
    private static String exerciseLogTable = "logger_exercise" ;
    private static String loggerNutritionTable = "logger_nutrition" ;
    private static String trainingLogTable = "logger_training";
    private static String waterLogTable = "logger_water";
    private static String newNewsTable = "new_news";
    private static String nutritionTable = "nutrition_list";
    private static String bookmarkTable = "bookmark_gymshowtv";
    private static String completedGymshowtvTable = "completed_gymshowtv";
    private static String alarmsTable = "alarms";
    public static SQLiteDatabase database;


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
                Logger.tag("checkNutritionExistence").d("1");
                return true;
            } else {
                Logger.tag("checkNutritionExistence").d("-1");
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
        values.put("addDate", AppPrefs.peekInstance().getCurrentDate());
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

                        Logger.tag("addToCatsList").d(addCatName + " " + addCatFileName + " " + addCatVersion);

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

                                Logger.tag("catResult").d("cat_false");

                            } else {

                                Logger.tag("catResult").d("cat_true");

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

}
