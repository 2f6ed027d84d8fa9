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
import ir.rensazo.gymShowAthlete.Model.C_completedTv;
import ir.rensazo.gymShowAthlete.Model.C_dayLog;
import ir.rensazo.gymShowAthlete.Model.C_health;
import ir.rensazo.gymShowAthlete.Model.C_macros;
import ir.rensazo.gymShowAthlete.Model.C_water;
import ir.rensazo.gymShowAthlete.Model.C_weight;
import ir.rensazo.gymShowAthlete.Model.Day;
import ir.rensazo.gymShowAthlete.Model.FieldData;
import ir.rensazo.gymShowAthlete.Model.FoodExItemReport;
import ir.rensazo.gymShowAthlete.Model.S_dayLog;
import ir.rensazo.gymShowAthlete.Model.Weight;
import ir.rensazo.gymShowAthlete.Model.WeightImage;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DatabaseHelper extends SQLiteOpenHelper {
    private Context context;
    public static SQLiteDatabase database;
    private static String dbName = "DB_FE";
    private static String activeDayLogTable = "active_day_log";
    private static String gymShowTvLoggerTable = "logger_gymshowtv";
    private static String trainingLogTable = "logger_training";
    private static String waterLogTable = "logger_water";
    private static String bookmarkTable = "bookmark_gymshowtv";
    private static String voicesTable = "voices_list";
    private static String completedGymshowtvTable = "completed_gymshowtv";
    private static String healthListTable = "health_list";
    private static String remindersVersionTable = "reminders_version";
    private static String fieldListTable = "field_list";
    private static String programSaveTable = "program_save";

    private static String downloadsListTable = "downloads";
    private static String musicsTable = "musics";
    private static String tvVideosTable = "tv_videos";
    private static String alarmsTable = "alarms";
    private static String scopeWeightsTable = "scope_weights";
    private static String macrosTable = "my_macros";

    public List readHealthList() {

        List<C_health> healthList = new ArrayList<>();
        String query = "SELECT * FROM " + healthListTable;

        try {
            Cursor cursor = database.rawQuery(query, null);


            while (cursor.moveToNext()) {

                // Columns are read by position. Column 1 is passed last and column 0 is skipped.
                healthList.add(new C_health(cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4), cursor.getInt(5), cursor.getFloat(6), cursor.getInt(7), cursor.getString(8), cursor.getInt(9), cursor.getInt(10), cursor.getInt(11), cursor.getString(1)));
                // get data
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return healthList;
    }

    public List readVoiceList() {

        List<String> voicesList = new ArrayList<>();
        String query = "SELECT * FROM " + voicesTable;

        try {
            Cursor cursor = database.rawQuery(query, null);
            while (cursor.moveToNext()) {

                voicesList.add(cursor.getString(1)); // get data
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return voicesList;
    }

    public void removeTvLogEntry(FoodExItemReport foodExItemReport) {

        String identifier = AppPrefs.peekInstance().getIdentifier();
        int foodExId = foodExItemReport.getFoodExId();
        String foodExLogDate = foodExItemReport.getFoodExLogDate();


        // Synced rows are only flagged deleted=1 so the removal can still be sent on the next
        // sync; rows never synced are removed outright because the server has no copy of them.
        String searchLoggers = "SELECT synced FROM " + gymShowTvLoggerTable + " WHERE videoId = " + foodExId + "  AND logDate = ? AND identifier = ?";
        try {
            Cursor cursor = database.rawQuery(searchLoggers, new String[]{foodExLogDate, identifier});
            int foundCount = cursor.getCount();

            if (foundCount > 0) {
                cursor.moveToFirst();

                // Only the first matching row's synced flag decides whether every matching row is
                // deleted or flagged.
                boolean wasSynced = cursor.getInt(0) != 0;
                if (!wasSynced) {
                    String delete = "DELETE FROM " + gymShowTvLoggerTable + " WHERE videoId = " + foodExId + "  AND logDate = ? AND identifier = ?";
                    try {
                        // The DELETE runs through rawQuery, which executes the statement only when
                        // the cursor is stepped, so moveToFirst is what actually performs it.
                        Cursor cursor2 = database.rawQuery(delete, new String[]{foodExLogDate, identifier});
                        cursor2.moveToFirst();
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    // updated is reset to 0 because the row now carries the deleted flag instead
                    // of an edit.
                    String deleteLogger = "UPDATE " + gymShowTvLoggerTable + " SET deleted=1,updated=0 WHERE videoId = " + foodExId + "  AND logDate = ? AND identifier = ?";
                    try {
                        Cursor cursor2 = database.rawQuery(deleteLogger, new String[]{foodExLogDate, identifier});
                        cursor2.moveToFirst();
                        cursor2.close();
                    } catch (Exception e) {
                        logError(e);
                    }

                }
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    public void updateDownloadProgress(String vId, float progress) {

        // parseInt is outside the try block, so a non-numeric id propagates to the caller.
        int vidId = Integer.parseInt(vId);

        String query = "UPDATE " + tvVideosTable + " SET itemProgress =" + progress + " WHERE downloadId = " + vidId;
        Logger.tag("updateDownloadList").d(query);

        try {
            Cursor cursor = database.rawQuery(query, null);
            // rawQuery runs the UPDATE only when the cursor is stepped.
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Stores the mean progPer of the active day's non-deleted training logs in that day's row. For
     * progPer values 80, 60 and 100 it stores 80; with no logs it stores 0.
     */
    public void updateDayTrainingAverage() {

        // compute average training percentage for the day

        String date = AppPrefs.peekInstance().getActiveDay();
        String identifier = AppPrefs.peekInstance().getIdentifier();

        try {
            String trainingLogsSc = "SELECT progPer FROM " + trainingLogTable + " WHERE burnDate = ? AND deleted=0 AND identifier = ?";

            Cursor cursor = database.rawQuery(trainingLogsSc, new String[]{date, identifier});
            int foundCount = cursor.getCount();

            float dayTraining = 0;
            if (foundCount > 0) {
                while (cursor.moveToNext()) {
                    dayTraining = dayTraining + cursor.getFloat(0);
                }
                cursor.close();
                // Divides by the row count, which is above zero here, so there is no division by
                // zero.
                dayTraining = dayTraining / (float) foundCount;
            }

            try {

                String ds = "SELECT synced FROM " + activeDayLogTable + " WHERE date = ? AND identifier = ?";

                Cursor cursor2 = database.rawQuery(ds, new String[]{date, identifier});
                int foundCount2 = cursor2.getCount();

                cursor2.moveToFirst();

                if (foundCount2 > 0) {
                    boolean isSynced = cursor2.getInt(0) != 0;

                    String u = "UPDATE " + activeDayLogTable + " SET dayTraining =" + dayTraining;
                    // updated=1 is set only on rows already synced, so a row never sent stays
                    // marked as new rather than as an edit.
                    if (isSynced) {
                        u = u + ",updated=1";
                    } else {
                        u = u + ",updated=0";
                    }

                    u = u + " WHERE date = ? AND identifier = ?";

                    try {
                        Cursor cursor3 = database.rawQuery(u, new String[]{date, identifier});
                        // rawQuery runs the UPDATE only when the cursor is stepped, so this
                        // moveToFirst is required.
                        cursor3.moveToFirst();
                        cursor3.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    ContentValues dayLogData = new ContentValues();
                    dayLogData.put("date", date);
                    dayLogData.put("dayTraining", dayTraining);
                    dayLogData.put("identifier", identifier);
                    try {
                        database.insert(activeDayLogTable, null, dayLogData);
                    } catch (Exception e) {
                        logError(e);
                    }
                }
                cursor2.close();
            } catch (Exception e) {
                logError(e);

            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * If the date fails to parse, the calendar keeps the current time and the result is tomorrow.
     * Month and year roll over, so the last day of a month gives day 01 of the next month.
     */
    public String getNextDate(String date) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(format.parse(date));
        } catch (ParseException e) {

        }
        // add one day to date
        cal.add(Calendar.DATE, 1);

        // format as yyyy-MM-dd
        return cal.get(Calendar.YEAR) + "-" +
                String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1) + "-" +
                String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Returns the newest non-deleted entry dated strictly after the given date. When none exists,
     * or on any error, it returns a WeightImage holding two empty strings.
     */
    public WeightImage getLatestWeightImageBefore(String date) {
        String query = "SELECT date,image FROM " + scopeWeightsTable + " WHERE date > ? AND deleted=0 AND identifier = ? order by date desc LIMIT 1";

        WeightImage wi = new WeightImage("", "");

        try {

            Cursor cursor = database.rawQuery(query, new String[]{date, AppPrefs.peekInstance().getIdentifier()});
            int foundCount = cursor.getCount();

            cursor.moveToFirst();

            if (foundCount > 0) {
                // The constructor receives the image first and the date second, the reverse of the
                // column order in the SELECT.
                wi = new WeightImage(cursor.getString(1), cursor.getString(0));
            }

            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
        return wi;
    }

    /**
     * Returns null when no save exists for the program or when the query fails. Otherwise it
     * returns the row with the greatest progDate.
     */
    public Day getLatestProgramDay(int progId) {

        Day day = null;
        String ds = "SELECT progDay,ProgDate FROM " + programSaveTable + " WHERE progId = " + progId + "  AND identifier = ? ORDER BY progDate desc LIMIT 1";
        try {
            Cursor cursor = database.rawQuery(ds, new String[]{AppPrefs.peekInstance().getIdentifier()});
            int foundCount = cursor.getCount();


            if (foundCount > 0) {
                cursor.moveToFirst();

                day = new Day(cursor.getInt(0), cursor.getString(1));

                cursor.close();
            } else {
                cursor.close();
                return null;
            }

        } catch (Exception e) {
            logError(e);
        }
        return day;
    }

    public List getWaterLogs() {

        List<C_water> foodExUpLogs = new ArrayList<>();

        // Checks sqlite_master first, so that a missing table yields an empty list instead of a
        // logged query error.
        String t = "SELECT COUNT(*) FROM sqlite_master WHERE name='" + waterLogTable + "'";

        try {
            Cursor cursor = database.rawQuery(t, null);
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {

                String query = "SELECT * FROM " + waterLogTable;
                try {
                    Cursor cursor2 = database.rawQuery(query, null);

                    while (cursor2.moveToNext()) {

                        foodExUpLogs.add(new C_water(cursor2.getString(0), cursor2.getFloat(1), cursor2.getInt(2), cursor2.getInt(3), cursor2.getInt(4), cursor2.getString(5))); // get data

                    }
                    cursor2.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
        return foodExUpLogs;
    }

    public void deleteBookmark(String cId, String pId, String iId) {
        String query = "DELETE FROM " + bookmarkTable + " WHERE channelId = ?  AND packageId = ?  AND itemId = ? AND identifier = ?";

        try {
            Cursor cursor = database.rawQuery(query, new String[]{cId, pId, iId, AppPrefs.peekInstance().getIdentifier()});
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Status 2 also sets both URL columns to '0'. A non-numeric id throws NumberFormatException
     * before the try block, so the caller receives it.
     */
    public void updateDownloadStatus2(String id, int status) {

        int vidId = Integer.parseInt(id);

        String query = "";

        if (status == 2) {
            query = "UPDATE " + tvVideosTable + " SET itemStatus =" + status + ",  itemImgUrl ='0', itemVidUrl ='0' WHERE downloadId = " + vidId;
        } else {
            query = "UPDATE " + tvVideosTable + " SET itemStatus =" + status + " WHERE downloadId = " + vidId;
        }


        Logger.tag("updateDownloadList").d(query);

        try {
            Cursor cursor = database.rawQuery(query, null);
            cursor.moveToFirst();
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * The table is treated as a single row: it is updated in place when any row exists and
     * inserted otherwise.
     */
    public void saveSyncDate(String date) {

        String search = "SELECT * FROM " + remindersVersionTable;

        try {
            Cursor cursor = database.rawQuery(search, null);

            int foundCount = cursor.getCount();

            if (foundCount > 0) {

                // There is no WHERE clause, so every row gets the date.
                String query = "UPDATE " + remindersVersionTable + " SET syncDate = ?";
                try {
                    Cursor cursor2 = database.rawQuery(query, new String[]{date});
                    cursor2.moveToFirst();
                    cursor2.close();

                } catch (Exception e) {
                    logError(e);
                }

            } else {

                ContentValues settingsData = new ContentValues();

                settingsData.put("syncDate", date);

                try {
                    database.insert(remindersVersionTable, null, settingsData);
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
     * Expects weightList sorted newest first, with dates in the same format formatDate produces,
     * and empties it while running. Returns one Weight per day, oldest first. Days with no entry
     * get weight 0. The walk starts from today, or from the first entry's date when that is later.
     */
    public List fillWeightHistory(List weightList) {

        List weightReturnList = new ArrayList();

        Calendar cal = Calendar.getInstance();
        Date currentTime = Calendar.getInstance().getTime();
        cal.setTime(currentTime);

        String date = formatDate(cal);

        Weight weight;

        // Example: today is D and the entries are D and D-2. The walk yields D, then 0 at D-1,
        // then D-2. Padding adds D-3 to D-5, and the reverse returns D-5 through D.
        if (!weightList.isEmpty()) {
            //check first entry

            if (parseDateMillis(((Weight) weightList.get(0)).getDate()) > parseDateMillis(date)) {
                date = ((Weight) weightList.get(0)).getDate(); // start from the first entry's date
                cal.setTimeInMillis(parseDateMillis(date));
            }

            while (!weightList.isEmpty()) {
                weight = (Weight) weightList.get(0);

                // An entry is consumed only when the walk reaches its exact date. An entry whose
                // date is never reached stays in the list, and the loop then runs until the
                // 365-day cap.
                if (date.equals(weight.getDate())) {

                    weightReturnList.add(weight);

                    weightList.remove(0);
                } else {

                    weightReturnList.add(new Weight(0, date));
                }

                // next date
                cal.add(Calendar.DAY_OF_MONTH, -1);
                date = formatDate(cal);

                // no need to loop beyond 365 days
                if (weightReturnList.size() > 365)
                    break;
            }

            // make sure there is at least 6 days records for graph
            while (weightReturnList.size() < 6) {
                weightReturnList.add(new Weight(0, date));
                cal.add(Calendar.DAY_OF_MONTH, -1);
                date = formatDate(cal);
            }

        } else {
            // init with dates and zero weight
            for (int i = 0; i < 6; i++) {
                weightReturnList.add(new Weight(0, date));
                cal.add(Calendar.DAY_OF_MONTH, -1);
                date = formatDate(cal);
            }
        }

        // The list was built going backward in time, so it is reversed to run oldest to newest.
        Collections.reverse(weightReturnList);

        return weightReturnList;
    }

    /**
     * If the date fails to parse, the calendar keeps the current time and the result is yesterday.
     * Day 01 rolls back to the last day of the previous month.
     */
    public String getPreviousDate(String date) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            cal.setTime(format.parse(date));
        } catch (ParseException e) {

        }
        // subtract one day from date
        cal.add(Calendar.DATE, -1);

        // format as yyyy-MM-dd
        return cal.get(Calendar.YEAR) + "-" +
                String.format(Locale.US, "%02d", cal.get(Calendar.MONTH) + 1) + "-" +
                String.format(Locale.US, "%02d", cal.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Like getLatestWeightImageBefore, but it skips entries whose image is null or empty.
     */
    public WeightImage getLatestWeightImageWithImage(String date) {
        String query = "SELECT date,image FROM " + scopeWeightsTable + " WHERE date > ? AND image is not null AND image <> '' AND deleted=0 AND identifier = ? order by date desc LIMIT 1";

        WeightImage wi = new WeightImage("", "");

        try {

            Cursor cursor = database.rawQuery(query, new String[]{date, AppPrefs.peekInstance().getIdentifier()});
            int foundCount = cursor.getCount();

            cursor.moveToFirst();

            if (foundCount > 0) {
                wi = new WeightImage(cursor.getString(1), cursor.getString(0));
            }

            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
        return wi;
    }

    public List getMacros2() {

        List<C_macros> foodExUpLogs = new ArrayList<>();

        // Checks sqlite_master first, so that a missing table yields an empty list instead of a
        // logged query error.
        String t = "SELECT COUNT(*) FROM sqlite_master WHERE name='" + macrosTable + "'";

        try {
            Cursor cursor = database.rawQuery(t, null);
            cursor.moveToFirst();
            if (cursor.getInt(0) > 0) {

                String query = "SELECT * FROM " + macrosTable;
                try {
                    Cursor cursor2 = database.rawQuery(query, null);

                    while (cursor2.moveToNext()) {

                        foodExUpLogs.add(new C_macros(cursor2.getInt(0), cursor2.getInt(1), cursor2.getInt(2), cursor2.getInt(3), cursor2.getInt(4), cursor2.getString(5))); // get data

                    }
                    cursor2.close();
                } catch (Exception e) {
                    logError(e);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
        return foodExUpLogs;
    }

    /**
     * Reads only the first matching row's volume. It returns 0 when the active day has no row or
     * when the query fails.
     */
    public float getWaterVolumeToday() {

        float waterVolume = 0;
        String date = AppPrefs.peekInstance().getActiveDay();

        String query = "SELECT volume FROM " + waterLogTable + " WHERE date = ? AND identifier = ?";

        try {

            Cursor cursor = database.rawQuery(query, new String[]{date, AppPrefs.peekInstance().getIdentifier()});
            int foundCount = cursor.getCount();
            cursor.moveToFirst();

            if (foundCount > 0) {

                waterVolume = cursor.getFloat(0);
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return waterVolume;
    }

    public void removeMusicDownload2(String id) {
        try {
            database.delete(downloadsListTable, "musicId = ?", new String[]{id});
            Logger.tag("removeFromDownloadsList").d("removeFromMusicDownloadsList");
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Replaces the whole field list. The old rows are cleared first, so an empty input leaves the
     * table empty.
     */
    public void saveFields(List fieldsList) {

        String deleteFieldsList = "DELETE FROM " + fieldListTable;

        try {
            Cursor cursor = database.rawQuery(deleteFieldsList, null);
            cursor.moveToFirst();
            cursor.close();

            for (int i = 0; i < fieldsList.size(); i++) {

                FieldData field = (FieldData) fieldsList.get(i);

                ContentValues fieldData = new ContentValues();

                fieldData.put("fieldName", field.getFieldName());
                // A non-numeric id or order throws here, inside the outer try block, which stops
                // the remaining inserts after the clear has already run.
                fieldData.put("fieldId", Integer.parseInt(field.getFieldId()));
                fieldData.put("fieldOrder", Integer.parseInt(field.getFieldOrder()));

                try {
                    database.insert(fieldListTable, null, fieldData);
                } catch (Exception e) {
                    logError(e);
                }
            }
        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Appends rows without checking for existing ones. A failed insert is logged and the loop
     * moves on to the next item.
     */
    public void saveCompletedTvs(List completedTvsList) {

        for (int i = 0; i < completedTvsList.size(); i++) {

            C_completedTv completedTv = (C_completedTv) completedTvsList.get(i);

            ContentValues tvData = new ContentValues();

            tvData.put("channelId", completedTv.getChannelId());
            tvData.put("packageId", completedTv.getPackageId());
            tvData.put("itemId", completedTv.getItemId());
            tvData.put("itemName", completedTv.getItemName());
            tvData.put("itemNameEnTxt", completedTv.getItemNameEnTxt());
            tvData.put("addDate", completedTv.getAddDate());
            tvData.put("synced", completedTv.getSynced());
            tvData.put("updated", completedTv.getUpdated());
            tvData.put("deleted", completedTv.getDeleted());
            tvData.put("identifier", completedTv.getIdentifier());

            try {
                database.insert(completedGymshowtvTable, null, tvData);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Reads columns by position: date at 0, then eight float columns in table order.
     */
    public List getUnsyncedDayLogs() {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        List<S_dayLog> userDayLogs = new ArrayList<>();

        try {
            // Only rows with synced=0 for the current identifier are selected.
            Cursor cursor = database.rawQuery("SELECT * FROM " + activeDayLogTable + " WHERE synced=0 AND identifier = ?", new String[]{identifier});

            while (cursor.moveToNext()) {
                userDayLogs.add(new S_dayLog(cursor.getString(0), cursor.getFloat(1), cursor.getFloat(2), cursor.getFloat(3), cursor.getFloat(4), cursor.getFloat(5), cursor.getFloat(6), cursor.getFloat(7), cursor.getFloat(8))); // get data
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return userDayLogs;
    }

    public List getAlarms(int reminderId) {
        // Columns are read by position, 0 to 11, in the order the Alarm constructor takes them.
        String query = "SELECT * FROM " + alarmsTable + " WHERE reminderId =" + reminderId + " ORDER BY reminderId asc";
        Logger.tag("query123").d(query);

        List<Alarm> alarmsList = new ArrayList<>();

        try {
            Cursor cursor = database.rawQuery(query, null);

            while (cursor.moveToNext()) {

                int alarmId = cursor.getInt(0);
                int alarmCode = cursor.getInt(1);
                int rId = cursor.getInt(2);
                int alarmMeridian = cursor.getInt(3);
                int alarmHour = cursor.getInt(4);
                int alarmMinute = cursor.getInt(5);
                int alarmWeekDays = cursor.getInt(6);
                int alarmWeekDaysCount = cursor.getInt(7);
                int alarmDone = cursor.getInt(8);
                int alarmSynced = cursor.getInt(9);
                int alarmUpdated = cursor.getInt(10);
                int alarmDeleted = cursor.getInt(11);

                alarmsList.add(new Alarm(alarmId, alarmCode, rId, alarmMeridian, alarmHour, alarmMinute, alarmWeekDays, alarmWeekDaysCount, alarmDone, alarmSynced, alarmUpdated, alarmDeleted)); // get data

            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return alarmsList;
    }

    /**
     * Ids without an entry here, including 4 and 8, return an empty string.
     */
    public String getReminderTitle(int rId) {

        if (rId == -1) {
            return context.getString(R.string.reminderTitleMinus1);
        } else if (rId == 1) {
            return context.getString(R.string.reminderTitle1);
        } else if (rId == 2) {
            return context.getString(R.string.reminderTitle2);
        } else if (rId == 3) {
            return context.getString(R.string.reminderTitle3);
        } else if (rId == 5) {
            return context.getString(R.string.reminderTitle5);
        } else if (rId == 6) {
            return context.getString(R.string.reminderTitle6);
        } else if (rId == 7) {
            return context.getString(R.string.reminderTitle7);
        } else if (rId == 9) {
            return context.getString(R.string.reminderTitle9);
        } else if (rId == 10) {
            return context.getString(R.string.reminderTitle10);
        } else if (rId == 11) {
            return context.getString(R.string.reminderTitle11);
        } else if (rId == 12) {
            return context.getString(R.string.reminderTitle12);
        } else if (rId == 13) {
            return context.getString(R.string.reminderTitle13);
        }
        return "";
    }

    public List getWeightList() {

        List<C_weight> weightList = new ArrayList<>();
        String query = "SELECT * FROM " + scopeWeightsTable;

        try {
            Cursor cursor = database.rawQuery(query, null);

            // Optional columns are detected by name but read by fixed position: deleted at 6,
            // image at 7, note at 8.
            while (cursor.moveToNext()) {
                // older table versions may lack the image, note and deleted columns
                String img = "";
                String note = "";
                int deleted = 0;
                if (cursor.getColumnIndex("image") != -1) {
                    img = cursor.getString(7);
                }
                if (cursor.getColumnIndex("note") != -1) {
                    note = cursor.getString(8);
                }
                if (cursor.getColumnIndex("deleted") != -1) {
                    deleted = cursor.getInt(6);
                }

                weightList.add(new C_weight(cursor.getFloat(1), cursor.getString(2), cursor.getInt(3), cursor.getInt(4), cursor.getString(5), deleted, img, note)); // get data
            }
            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
        return weightList;
    }

    public void deleteMusic(String fileName) {
        String whereClause = "fileName = ?";
        String[] whereArgs = new String[]{fileName};
        try {
            // delete returns the number of removed rows, so 0 means no music row had that file
            // name.
            if (database.delete(musicsTable, whereClause, whereArgs) > 0) {
                Logger.tag("deleteMusic").d("delete_music_true");
            } else {
                Logger.tag("deleteMusic").d("delete_music_false");
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    /**
     * Appends without clearing, so calling it again adds the same names again.
     */
    public void saveVoices(List voicesList) {

        for (int i = 0; i < voicesList.size(); i++) {

            String voice = (String) voicesList.get(i);

            ContentValues voiceData = new ContentValues();

            voiceData.put("voiceName", voice);

            try {
                database.insert(voicesTable, null, voiceData);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Plain inserts. Each failure is logged on its own and does not stop the later rows.
     */
    public void saveDayLogs(List dayLogList) {

        for (int i = 0; i < dayLogList.size(); i++) {

            C_dayLog log = (C_dayLog) dayLogList.get(i);

            ContentValues logsData = new ContentValues();

            logsData.put("date", log.getDate());
            logsData.put("dayCalorieGet", log.getDayCalorieGet());
            logsData.put("dayCalorieBurn", log.getDayCalorieBurn());
            logsData.put("dayProtein", log.getDayProtein());
            logsData.put("dayCarb", log.getDayCarb());
            logsData.put("dayFiber", log.getDayFiber());
            logsData.put("dayFat", log.getDayFat());
            logsData.put("dayTraining", log.getDayTraining());
            logsData.put("weight", log.getWeight());
            logsData.put("synced", log.getSynced());
            logsData.put("updated", log.getUpdated());
            logsData.put("identifier", log.getIdentifier());

            try {
                database.insert(activeDayLogTable, null, logsData);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    /**
     * Marks every row of the current identifier as synced and not updated, including rows added
     * after the sync began.
     */
    public void markDayLogsSynced() {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        String query = "UPDATE " + activeDayLogTable + " SET synced=1,updated=0 WHERE identifier = ?";

        try {
            Cursor cursor = database.rawQuery(query, new String[]{identifier});
            cursor.moveToFirst();
            cursor.close();

        } catch (Exception e) {
            logError(e);
        }
    }


}
