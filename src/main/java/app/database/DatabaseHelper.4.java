package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.C_training;
import ir.rensazo.gymShowAthlete.Model.C_water;
import ir.rensazo.gymShowAthlete.Model.C_weight;
import ir.rensazo.gymShowAthlete.Model.MovementIntro;
import ir.rensazo.gymShowAthlete.Model.ProgramShow;
import ir.rensazo.gymShowAthlete.Model.S_gymshowTv;
import ir.rensazo.gymShowAthlete.Model.S_health;
import ir.rensazo.gymShowAthlete.Model.S_scope;
import ir.rensazo.gymShowAthlete.Model.SyncInfo;
import ir.rensazo.gymShowAthlete.Model.WeightSave;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * SQLite access for the app's local tables. Nearly every query is scoped to the identifier from
 * AppPrefs, so rows of different identifiers share the same tables. Errors are logged and
 * swallowed: callers get an empty list, null, 0 or no change, never an exception.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static String programListTable = "program_list";


    private static String programSaveTable = "program_save";
    private static String moveItemsOfflineTable = "move_items_offline";

    private static String alarmListTable = "alarm_list";
    private static String healthListTable = "health_list";

    private static String playlistTable = "playlist";


/**
 * Shared static handle used by every method here; it must be open before any of them runs, or each
 * call fails into logError and returns its empty result.
 */
public static SQLiteDatabase database ;
    private static String databaseName = "DB_FE";



    private static String gymShowTvLoggerTable = "logger_gymshowtv";
    private static String trainingLogTable = "logger_training";
    private static String waterLogTable = "logger_water";
    private static String scopeWeightsTable = "scope_weights";
    private static String myScopeTable = "my_scope";
    private static String syncInfoTable = "sync_info";
    private static String alarmsTable = "alarms";
    private static String dbVersionTable = "db_version";


    /**
     * Returns scope rows for the current identifier whose synced flag is 0. Columns 2 to 15 map by
     * position to the S_scope constructor, so a change in column order of my_scope changes what
     * this returns.
     */
    public List getUnsyncedScopes() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + myScopeTable +
                " WHERE synced=0" + " AND identifier=?";
        List items = new ArrayList<S_scope>();
        try {


            // rawQuery executes lazily; the statement runs when the cursor is first moved.
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

            while (dbCursor.moveToNext()) {
                items.add(new S_scope(dbCursor.getString(2), dbCursor.getString(3), dbCursor.getString(4)
                        , dbCursor.getString(5), dbCursor.getString(6), dbCursor.getString(7), dbCursor.getString(8), dbCursor.getString(9)
                        , dbCursor.getString(10), dbCursor.getString(11), dbCursor.getString(12), dbCursor.getString(13)
                        , dbCursor.getString(14), dbCursor.getString(15)));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }


        return items;
    }
    /**
     * Writes the given weight for the active day. If a row already exists for that day and
     * identifier it is updated, otherwise a new row is inserted.
     */
    public void upsertWeight(float weight) {
        String date = AppPrefs.peekInstance().getActiveDay();
        String identifier = AppPrefs.peekInstance().getIdentifier();


        String query = "SELECT synced FROM " + scopeWeightsTable +
                " WHERE date" + "=?" + " AND identifier=?";

        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{
                    String.valueOf(date), String.valueOf(identifier)});

            int rowCount = dbCursor.getCount();
            dbCursor.moveToFirst();
            // On an existing row the synced flag decides the updated flag: a row that was already
            // synced is marked updated=1, an unsynced one stays updated=0. Both clear deleted, so
            // saving a weight revives a soft-deleted day.
            if (rowCount > 0) {
                int isSynced = dbCursor.getInt(0);
                // The float goes into the SQL text directly; only date and identifier are bound.
                String query2 = "UPDATE " + scopeWeightsTable + " SET weight" +
                        " = " + weight;

                if (isSynced != 0)
                    query2 = query2 + " ,updated=1,deleted=0";
                else
                    query2 = query2 + " ,updated=0,deleted=0";
                query2 = query2 + " WHERE date" + " = ?" + " AND identifier=?";

                try {
                    // rawQuery is used for the UPDATE, and moveToFirst is what makes the statement
                    // execute; dropping that call would leave the row unchanged.
                    Cursor dbCursor2 = database.rawQuery(query2, new String[]{
                            String.valueOf(date), String.valueOf(identifier)});
                    dbCursor2.moveToFirst();
                    dbCursor2.close();
                } catch (Exception ex) {
                    logError(ex);
                }
            } else {
                // A new row sets only weight, date and identifier; synced, updated and deleted
                // take the table defaults.
                ContentValues values = new ContentValues();
                values.put("weight", weight);
                values.put("date", date);
                values.put("identifier", identifier);

                try {
                    database.insert(scopeWeightsTable, null, values);
                } catch (Exception ex) {

                    logError(ex);
                }
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
    /**
     * Inserts each C_training as a new row in logger_training, copying its own sync flags and
     * identifier. Items must all be C_training or the cast throws, which is not caught. A failed
     * insert is logged and the loop carries on with the next item.
     */
    public void insertTrainings(List items) {
        for (int i = 0; i < items.size(); i++) {

            C_training c_training = (C_training) items.get(i);

            ContentValues values = new ContentValues();
            values.put("saveId", c_training.getSaveId());
            values.put("progId", c_training.getProgId());
            values.put("dayId", c_training.getDayId());
            values.put("progName", c_training.getProgName());
            values.put("progPer", c_training.getProgPer());
            values.put("calorie", c_training.getCalorie());
            values.put("logDate", c_training.getLogDate());
            values.put("burnDate", c_training.getBurnDate());

            values.put("synced", c_training.getSynced());
            values.put("updated", c_training.getUpdated());
            values.put("deleted", c_training.getDeleted());
            values.put("identifier", c_training.getIdentifier());

            try {
                database.insert(trainingLogTable, null, values);
            } catch (Exception ex) {

                logError(ex);
            }
        }
    }
    /**
     * The id is an int concatenated into the SQL, so no quoting is involved.
     */
    public void deleteReminder(int id) {
        String query = "DELETE FROM " + alarmsTable + " WHERE reminderId =" + id;
        try {
            // The DELETE only runs once the cursor is moved, hence moveToFirst before close.
            Cursor dbCursor = database.rawQuery(query, null);
            dbCursor.moveToFirst();
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
    /**
     * Reads the smallest versionId from db_version. Returns 0 when the table does not exist, is
     * empty, or the read fails, so 0 stands for "no version recorded".
     */
    public int getDbVersion() {
        int version = 0;
        try {
            // sqlite_master is checked first so a missing table gives 0 rather than an error.
            String checkQuery = "SELECT name FROM sqlite_master WHERE type='table' AND name='" + dbVersionTable + "'";

            Cursor tableCursor = database.rawQuery(checkQuery, null);
            int tableCount = tableCursor.getCount();
            tableCursor.close();
            if (tableCount > 0) {
                try {
                    String query = "SELECT versionId" + " FROM " + dbVersionTable + " order by " +
                            "versionId" + " asc LIMIT 1";

                    Cursor dbCursor = database.rawQuery(query, null);

                    int rowCount = dbCursor.getCount();

                    dbCursor.moveToFirst();
                    if (rowCount > 0)
                        version = dbCursor.getInt(0);

                    dbCursor.close();

                    return version;
                } catch (Exception ex) {

                    logError(ex);
                    return 0;
                }
            }
            else
                return version;


        } catch (Exception ex) {
            logError(ex);
        }
        return version;
    }

    /**
     * Lists offline movements, filtered with LIKE on the English name when locale is "1" and on
     * moveName otherwise. An empty search text gives all rows with no WHERE clause. A null name
     * throws before the try, so it is not caught.
     */
    public List searchMovements(String locale, String name, int selectedMuscle) {
        String query = "SELECT * FROM " + moveItemsOfflineTable;
        // zero-width non-joiners in the search text are matched as spaces
        String query2 = name.replace("\u200c", " ");
        String[] args = null;
        if (!query2.equals("")) {
            // The text is bound as "%text%", so it matches anywhere in the name; a search of "ab"
            // matches "xaby". Any % or _ typed by the user acts as a wildcard.
            args = new String[]{"%" + query2 + "%"};

            if (locale.equals("1"))
                query = query + " WHERE moveNameEn" + " LIKE ?";
            else
                query = query + " WHERE moveName" + " LIKE ?";

        }
        List items = new ArrayList<MovementIntro>();
        try {

            Cursor dbCursor = database.rawQuery(query, args);
            while (dbCursor.moveToNext()) {
                items.add(new MovementIntro(dbCursor.getString(2), dbCursor.getString(3)
                        , dbCursor.getString(4), dbCursor.getString(5)));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }


        return items;
    }
    /**
     * Returns logger_gymshowtv rows that were synced before and have since been updated, for the
     * current identifier.
     */
    public List getUnsyncedGymShowTv() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + gymShowTvLoggerTable +
                " WHERE synced=1" + " AND updated=1" + " AND identifier=?";
        List items = new ArrayList<S_gymshowTv>();
        try {


            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

            while (dbCursor.moveToNext()) {
                items.add(new S_gymshowTv(dbCursor.getInt(1), dbCursor.getString(2), dbCursor.getInt(3), dbCursor.getInt(4)
                        , dbCursor.getFloat(5), dbCursor.getFloat(6), dbCursor.getString(7), dbCursor.getString(8)));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }


        return items;
    }
    /**
     * Order matters: rows marked deleted are removed first, then every remaining row for the
     * identifier is marked synced=1, updated=0. Reversing the order would not change which rows
     * are removed, but running only the second step would leave deleted rows in place.
     */
    public void cleanScopes() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM " + myScopeTable
                + " WHERE deleted=1" + " AND identifier=?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            dbCursor.moveToFirst();
            dbCursor.close();
            // This runs only if the DELETE did not throw; a failure there skips the reset of the
            // flags.
            String query2 = "UPDATE " + myScopeTable +
                    " SET synced=1" + ",updated=0"
                    + " WHERE " + "identifier" + "=?";
            try {
                Cursor dbCursor2 = database.rawQuery(query2, new String[]{String.valueOf(identifier)});
                dbCursor2.moveToFirst();

                dbCursor2.close();
            } catch (Exception ex) {
                logError(ex);
            }
        } catch (Exception ex) {
            logError(ex);
        }
    }
    /**
     * Same update-or-insert rule as upsertWeight, but keyed on the date inside weightSave and also
     * writing image and note.
     */
    public void saveWeight(WeightSave weightSave) {
        String identifier = AppPrefs.peekInstance().getIdentifier();


        String query = "SELECT synced FROM " + scopeWeightsTable +
                " WHERE date" + "=?" + " AND identifier=?";

        try {

            Cursor dbCursor = database.rawQuery(query, new String[]{
                    String.valueOf(weightSave.getDate()), String.valueOf(identifier)});
            int rowCount = dbCursor.getCount();
            dbCursor.moveToFirst();
            if (rowCount > 0) {
                int isSynced = dbCursor.getInt(0);
                String query2 = "UPDATE " + scopeWeightsTable + " SET weight" +
                        " = " + weightSave.getWeight();
                query2 = query2 + " ,image = ?";
                query2 = query2 + " ,note = ?";
                if (isSynced != 0)
                    query2 = query2 + " ,updated=1,deleted=0";
                else
                    query2 = query2 + " ,updated=0,deleted=0";
                query2 = query2 + " WHERE date" + " = ?" + " AND identifier=?";

                try {
                    // String.valueOf turns a null image or note into the text "null", which is
                    // stored as such on update; the insert path below stores a real NULL instead.
                    Cursor dbCursor2 = database.rawQuery(query2, new String[]{
                            String.valueOf(weightSave.getImage()), String.valueOf(weightSave.getNote()),
                            String.valueOf(weightSave.getDate()), String.valueOf(identifier)});
                    dbCursor2.moveToFirst();
                    dbCursor2.close();
                } catch (Exception ex) {
                    logError(ex);
                }
            } else {
                ContentValues values = new ContentValues();
                values.put("weight", weightSave.getWeight());
                values.put("date", weightSave.getDate());
                values.put("identifier", identifier);
                values.put("image", weightSave.getImage());
                values.put("note", weightSave.getNote());

                try {
                    database.insert(scopeWeightsTable, null, values);
                } catch (Exception ex) {

                    logError(ex);
                }
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
    /**
     * Inserts each C_water as a new row, taking its sync flags and identifier from the item. No
     * check is made for an existing row on the same date.
     */
    public void insertWaters(List items) {
        for (int i = 0; i < items.size(); i++) {

            C_water c_water = (C_water) items.get(i);
            ContentValues values = new ContentValues();
            values.put("date", c_water.getDate());
            values.put("volume", c_water.getVolume());
            values.put("synced", c_water.getSynced());
            values.put("updated", c_water.getUpdated());
            values.put("deleted", c_water.getDeleted());
            values.put("identifier", c_water.getIdentifier());

            try {
                database.insert(waterLogTable, null, values);
            } catch (Exception ex) {

                logError(ex);
            }
        }
    }
    public void deleteAlarm(int id) {
        String query = "DELETE FROM " + alarmListTable + " WHERE alarmId =" + id;
        try {
            Cursor dbCursor = database.rawQuery(query, null);
            dbCursor.moveToFirst();
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
    /**
     * Parses a yyyy-MM-dd date to epoch millis at local midnight, for example "2020-01-02" in the
     * device's time zone. An unparsable string gives the current time rather than failing.
     */
    public long parseDateMillis(String time) {
        Calendar calendar = Calendar.getInstance();
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            calendar.setTime(sdf.parse(time));
        } catch (ParseException e) {
            // an unparsable date leaves the current time
        }
        return calendar.getTimeInMillis();
    }
    /**
     * Throws NumberFormatException for a non-numeric param, which is outside the try and so
     * reaches the caller. Returns null if no row matches; with several matches the last one wins.
     */
    public ProgramShow getProgramByRequestId(String param) {
        int requestId = Integer.parseInt(param);
        ProgramShow programShow = null;
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + programListTable + " WHERE requestId = " + requestId + "  AND identifier =?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            while (dbCursor.moveToNext()) {
                programShow = new ProgramShow(dbCursor.getString(2), dbCursor.getString(4),
                        dbCursor.getString(5), dbCursor.getString(6)
                        , dbCursor.getInt(9),
                        dbCursor.getInt(3), dbCursor.getInt(12));

            }
            dbCursor.close();
        } catch (Exception ex) {

            logError(ex);
        }

        return programShow;
    }
    /**
     * Returns health rows for the current identifier whose synced flag is 0, mapping columns 2 to
     * 8 by position to S_health.
     */
    public List getUnsyncedHealth() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + healthListTable +
                " WHERE synced=0" + " AND identifier=?";
        List items = new ArrayList<S_health>();
        try {

            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

            while (dbCursor.moveToNext()) {
                items.add(new S_health(dbCursor.getInt(2), dbCursor.getInt(3), dbCursor.getFloat(4)
                        , dbCursor.getInt(5), dbCursor.getFloat(6), dbCursor.getInt(7), dbCursor.getString(8)));
            }
            dbCursor.close();

        } catch (Exception ex) {
            logError(ex);
        }
        return items;
    }
    /**
     * Scopes that were synced and then marked deleted, so the deletion can be reported before
     * cleanScopes removes them.
     */
    public List getDeletedSyncedScopes() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + myScopeTable +
                " WHERE synced=1" + " AND deleted=1" + " AND identifier=?";
        List items = new ArrayList<S_scope>();
        try {


            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

            while (dbCursor.moveToNext()) {
                items.add(new S_scope(dbCursor.getString(2), dbCursor.getString(3), dbCursor.getString(4)
                        , dbCursor.getString(5), dbCursor.getString(6), dbCursor.getString(7), dbCursor.getString(8), dbCursor.getString(9)
                        , dbCursor.getString(10), dbCursor.getString(11), dbCursor.getString(12), dbCursor.getString(13)
                        , dbCursor.getString(14), dbCursor.getString(15)));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }


        return items;
    }
    /**
     * Image and note are skipped when null or the literal text "null", so those columns stay NULL
     * rather than holding the word.
     */
    public void insertWeights(List items) {
        for (int i = 0; i < items.size(); i++) {

            C_weight c_weight = (C_weight) items.get(i);

            ContentValues values = new ContentValues();
            values.put("weight", c_weight.getWeight());
            values.put("date", c_weight.getDate());
            values.put("synced", c_weight.getSynced());
            values.put("updated", c_weight.getUpdated());
            values.put("identifier", c_weight.getIdentifier());
            values.put("deleted", c_weight.getDeleted());
            if (c_weight.getImage() != null && !c_weight.getImage().equals("null"))
                values.put("image", c_weight.getImage());
            if (c_weight.getNote() != null && !c_weight.getNote().equals("null"))
                values.put("note", c_weight.getNote());

            try {
                database.insert(scopeWeightsTable, null, values);
            } catch (Exception ex) {

                logError(ex);
            }
        }
    }
    public void deleteProgramSave(int id) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM " + programSaveTable + " WHERE saveId =" + id + " AND identifier =?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            dbCursor.moveToFirst();
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
      /**
       * Returns the non-deleted weight for a date and the current identifier, or null when there
       * is none. Arguments are bound in the order identifier, then date, matching the WHERE
       * clause.
       */
      public WeightSave getWeightByDate(String date) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT weight,date,image,note" + " FROM " + scopeWeightsTable +
                " WHERE identifier=?" + " AND deleted=0" + " AND date=?";
        WeightSave weightSave = null;
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{
                    String.valueOf(identifier), String.valueOf(date)});
            int rowCount = dbCursor.getCount();
            dbCursor.moveToFirst();
            if (rowCount > 0)
                weightSave = new WeightSave(dbCursor.getFloat(0), dbCursor.getString(1)
                        , dbCursor.getString(2), dbCursor.getString(3));
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }
        return weightSave;
    }
    /**
     * Both params must be numeric; parseInt failures are thrown to the caller. Returns the last
     * matching row, or null.
     */
    public ProgramShow getProgramByRequestAndProg(String param1, String param2) {
        int requestId = Integer.parseInt(param1);
        int progId = Integer.parseInt(param2);
        ProgramShow programShow = null;
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT * FROM " + programListTable + " WHERE requestId = " + requestId + "  AND progId = " + progId + "  AND identifier =?";
        try {


            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            while (dbCursor.moveToNext()) {
                programShow = new ProgramShow(dbCursor.getString(2), dbCursor.getString(4), dbCursor.getString(5), dbCursor.getString(6), dbCursor.getInt(9), dbCursor.getInt(3), dbCursor.getInt(12));
            }
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

        return programShow;
    }
    /**
     * Same two-step clean as cleanScopes, applied to health_list.
     */
    public void cleanHealth() {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM " + healthListTable
                + " WHERE deleted=1" + " AND identifier=?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            dbCursor.moveToFirst();
            dbCursor.close();
            String query2 = "UPDATE " + healthListTable +
                    " SET synced=1" + ",updated=0"
                    + " WHERE " + "identifier" + "=?";
            try {
                Cursor dbCursor2 = database.rawQuery(query2, new String[]{String.valueOf(identifier)});
                dbCursor2.moveToFirst();

                dbCursor2.close();
            } catch (Exception ex) {
                logError(ex);

            }
        } catch (Exception ex) {
            logError(ex);
        }
    }
    /**
     * my_scope keeps at most one row per identifier in practice: if any row exists for the
     * identifier, each item overwrites it, so with several items the last one is what remains.
     * Written rows are marked synced=1, updated=0, deleted=0.
     */
    public void saveScopes(List items) {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        for (int i = 0; i < items.size(); i++) {
            S_scope s_scope = (S_scope) items.get(i);
            try {
                // The existence check does not depend on the item, yet it is repeated for every
                // item in the list.
                String query = "SELECT * FROM " + myScopeTable + " WHERE " + "identifier" + "=?";

                Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});

                int rowCount = dbCursor.getCount();
                dbCursor.moveToFirst();
                if (rowCount > 0) {
                    String query2 = "UPDATE " + myScopeTable + " SET age" +
                            " = ?" + ", height" + " = ?" + ", activity" + " = ?" + ", initWeight" + " = ?" + ", scopeWeight" + " = ?" + ", changeWeight" + " = ?" + ", stepWeight" + " = ?" + ", startDate" + " = ?" + ", achiveDate" + " = ?" + ", dayCalorie" + " = ?" + ", dayProtein" + " = ?" + ", dayCarb" + " = ?" + ", dayFat" + " = ?" + ", dayFiber" + " = ?" +
                            ", synced" + " = " + 1 + "," + "updated" + " = " + 0 + "," + "deleted" + " = " + 0 + " WHERE " + "identifier" + "=?";
                    String[] args2 = new String[]{
                            String.valueOf(s_scope.getAge()), String.valueOf(s_scope.getHeight()),
                            String.valueOf(s_scope.getActivity()), String.valueOf(s_scope.getInitWeight()),
                            String.valueOf(s_scope.getScopeWeight()), String.valueOf(s_scope.getChangeWeight()),
                            String.valueOf(s_scope.getStepWeight()), String.valueOf(s_scope.getStartDate()),
                            String.valueOf(s_scope.getAchiveDate()), String.valueOf(s_scope.getDayCalorie()),
                            String.valueOf(s_scope.getDayProtein()), String.valueOf(s_scope.getDayCarb()),
                            String.valueOf(s_scope.getDayFat()), String.valueOf(s_scope.getDayFiber()),
                            String.valueOf(identifier)};

                    try {
                        Cursor dbCursor2 = database.rawQuery(query2, args2);
                        dbCursor2.moveToFirst();
                        dbCursor2.close();
                    } catch (Exception ex) {
                        logError(ex);
                    }
                } else {
                    ContentValues values = new ContentValues();
                    values.put("age", s_scope.getAge());
                    values.put("height", s_scope.getHeight());
                    values.put("activity", s_scope.getActivity());
                    values.put("initWeight", s_scope.getInitWeight());
                    values.put("scopeWeight", s_scope.getScopeWeight());
                    values.put("changeWeight", s_scope.getChangeWeight());
                    values.put("stepWeight", s_scope.getStepWeight());
                    values.put("startDate", s_scope.getStartDate());
                    values.put("achiveDate", s_scope.getAchiveDate());
                    values.put("dayCalorie", s_scope.getDayCalorie());
                    values.put("dayProtein", s_scope.getDayProtein());
                    values.put("dayCarb", s_scope.getDayCarb());
                    values.put("dayFat", s_scope.getDayFat());
                    values.put("dayFiber", s_scope.getDayFiber());
                    // Inserted rows start as synced=1, because they come from the synced source,
                    // not from a local edit.
                    values.put("synced", 1);
                    values.put("identifier", identifier);

                    try {
                        database.insert(myScopeTable, null, values);
                    } catch (Exception ex) {

                        logError(ex);
                    }
                }

                dbCursor.close();

            } catch (Exception ex) {
                logError(ex);
            }
        }
    }
    /**
     * Appends one sync_info row per item; existing rows are left unchanged.
     */
    public void insertSyncInfos(List items) {
        for (int i = 0; i < items.size(); i++) {

            SyncInfo syncInfo = (SyncInfo) items.get(i);
            ContentValues values = new ContentValues();
            values.put("identifier", syncInfo.getIdentifier());
            values.put("syncDate", syncInfo.getSyncDate());

            try {
                database.insert(syncInfoTable, null, values);
            } catch (Exception ex) {

                logError(ex);
            }
        }
    }
       /**
        * Deletes saved programs matching both ids for the current identifier. The ints are
        * concatenated into the SQL, and the identifier is bound.
        */
       public void deleteProgramSaveByProg(int requestId, int progId) {
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "DELETE FROM " + programSaveTable + " WHERE progId =" + progId + " AND requestId =" +
                requestId + " AND identifier =?";
        try {
            Cursor dbCursor = database.rawQuery(query, new String[]{String.valueOf(identifier)});
            dbCursor.moveToFirst();
            dbCursor.close();
        } catch (Exception ex) {
            logError(ex);
        }

    }
}
