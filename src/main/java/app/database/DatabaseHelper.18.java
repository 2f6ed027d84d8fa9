package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.Alarm;
import ir.rensazo.gymShowAthlete.Model.C_exercise;
import ir.rensazo.gymShowAthlete.Model.C_feFav;
import ir.rensazo.gymShowAthlete.Model.DownloadMusic;
import ir.rensazo.gymShowAthlete.Model.Goal;
import ir.rensazo.gymShowAthlete.Model.MoveCalorie;
import ir.rensazo.gymShowAthlete.Model.S_dayLog;
import ir.rensazo.gymShowAthlete.Model.S_water;
import ir.rensazo.gymShowAthlete.Model.Weight;
import ir.rensazo.gymShowAthlete.Model.WeightSave;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static String
           databaseName = "DB_FE",
           alarmsTable = "alarms",
           moveItemsTable = "move_items",
           exerciseLogTable = "logger_exercise",
           moveItemsOfflineTable = "move_items_offline",
           coachItemsTable = "coach_items",
           playlistTable = "playlist",
           downloadsTable = "downloads",
           activeDayLogTable = "active_day_log",
           waterLogTable = "logger_water",
           scopeWeightsTable = "scope_weights",
           myScopeTable = "my_scope",
           exercisesFavTable = "exercises_fav",
           offlineFieldsTable = "offline_fields";

    /**
     * Shared by every method below and read without a null check, so it must be opened before any
     * of them is called.
     */
    public static SQLiteDatabase database;


    //----------------------------------------------------------------- getAlarms2
    public List getAlarms2() {
        // Get alarms
        List alarms = new ArrayList();
        String query = "SELECT * FROM " + alarmsTable + " ORDER BY reminderId asc";
        try {
            Cursor c = database.rawQuery(query, null);
            while (c.moveToNext()) {
                // Columns are read by position: 0 to 9 as int, 10 and 11 as long. Any change to
                // the alarms table's column order must be reflected here.
                alarms.add(new Alarm(c.getInt(0), c.getInt(1), c.getInt(2),
                        c.getInt(3), c.getInt(4), c.getInt(5), c.getInt(6),
                        c.getInt(7), c.getInt(8), c.getInt(9), c.getLong(10),
                        c.getLong(11)));
            }
            c.close();
        } catch (Exception e) {
            // Errors are only logged. The caller gets whatever alarms were read before the
            // failure, possibly an empty list.
            logError(e);
        }

        return alarms;
    }

    //----------------------------------------------------------------- loadCalorieDetails
    public List loadCalorieDetails(List items) {
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // Only workout "1" (move items) and "2" (coach items) are looked up; other values
                // are left untouched. getWorkout must not return null, since this comparison is
                // outside the try.
                if (((MoveCalorie) items.get(i)).getWorkout().equals("1")) {
                    String query = "SELECT moveMET,moveDuration FROM " + moveItemsTable + " WHERE moveId = " + ((MoveCalorie) items.get(i)).getId() + " ";
                    try {
                        Cursor c = database.rawQuery(query, null);
                        // The items are filled in place and the same list is returned. If several
                        // rows match, the last row's values win, and a moveId with no row keeps
                        // its previous MET and duration.
                        while (c.moveToNext()) {
                            ((MoveCalorie) items.get(i)).setMET(parseFloatSafe(c.getString(0)));
                            ((MoveCalorie) items.get(i)).setDuration(parseFloatSafe(c.getString(1)));
                        }
                        c.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else if (((MoveCalorie) items.get(i)).getWorkout().equals("2")) {
                    String query = "SELECT moveMET,moveDuration FROM " + coachItemsTable + " WHERE moveId = " + ((MoveCalorie) items.get(i)).getId() + " ";
                    try {
                        Cursor c = database.rawQuery(query, null);
                        while (c.moveToNext()) {
                            ((MoveCalorie) items.get(i)).setMET(parseFloatSafe(c.getString(0)));
                            ((MoveCalorie) items.get(i)).setDuration(parseFloatSafe(c.getString(1)));
                        }
                        c.close();
                    } catch (Exception e) {
                        logError(e);

                    }
                }
            }
        }

        return items;
    }

    //----------------------------------------------------------------- countWeightImages
    public int countWeightImages() {
        int count = 0;
        String
                identifier = AppPrefs.peekInstance().getIdentifier(),
                query = "SELECT count(*) FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0 AND image is not null AND image <> ''";
        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            // A count(*) query always returns exactly one row. The check only guards the read if
            // no row is produced.
            int rowcount = c.getCount();
            c.moveToFirst();
            if (rowcount > 0) {
                count = c.getInt(0);
            }
            c.close();
        } catch (Exception e) {
            logError(e);

        }
        return count;
    }

    //----------------------------------------------------------------- deleteFieldIfUnused
    public void deleteFieldIfUnused(int fieldId) {
        String query;
        try {
            query = "SELECT * FROM " + moveItemsOfflineTable + " WHERE moveField = " + fieldId + " ";
            Cursor c = database.rawQuery(query, null);
            int rowcount = c.getCount();
            c.close();
            // The field is kept while any offline move still points to it. A count of zero, or a
            // failed lookup that throws, never reaches this delete.
            if (rowcount <= 0) {
                query = "DELETE FROM " + offlineFieldsTable + " WHERE fieldId = " + fieldId;
                try {
                    Cursor c2 = database.rawQuery(query, null);
                    // As with every DELETE or UPDATE sent through rawQuery here, the statement
                    // runs only when the cursor is stepped.
                    c2.moveToFirst();
                    c2.close();
                } catch (Exception e) {
                    logError(e);

                }
            }
        } catch (Exception e) {
            logError(e);

        }
    }

    //----------------------------------------------------------------- getUnsyncedWater
    public List getUnsyncedWater() {
        List datas = new ArrayList();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            Cursor c2 = database.rawQuery("SELECT * FROM " + waterLogTable + " WHERE synced=0 AND identifier=?", new String[]{identifier});
            while (c2.moveToNext()) {
                // The S_water constructor takes the float from column 1 first, then the string
                // from column 0.
                datas.add(new S_water(c2.getFloat(1), c2.getString(0)));
            }
            c2.close();
        } catch (Exception e) {
            logError(e);

        }

        return datas;
    }

    //----------------------------------------------------------------- saveGoal
    public void saveGoal(Goal goal) {
        String identifier = AppPrefs.peekInstance().getIdentifier();

        //-check is exists
        String query = "SELECT synced FROM " + myScopeTable + " WHERE identifier=?";
        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});

            // Only one goal row is kept per identifier. Its presence decides between UPDATE and
            // INSERT, and its old synced value is read before it is overwritten.
            if (c.getCount() > 0) {
                //-item exists (update)
                c.moveToFirst();
                int old_synced = c.getInt(0);

                query = "UPDATE " + myScopeTable + " SET age = ? ," +
                        "height = ? ," +
                        "activity = ? ," +
                        "initWeight = ? ," +
                        "scopeWeight = ? ," +
                        "changeWeight = ? ," +
                        "stepWeight = ? ," +
                        "startDate = ? ," +
                        "achiveDate = ? ," +
                        "dayCalorie = ? ," +
                        "dayProtein = ? ," +
                        "dayCarb = ? ," +
                        "dayFat = ?";


                // A row already sent to the server (synced != 0) is flagged updated=1 so it is
                // uploaded again as a change. A row never synced keeps updated=0 and stays a
                // pending insert. Both branches also clear any soft delete.
                if (old_synced != 0) {
                    query += " ,deleted=0,updated=1";
                } else {
                    query += " ,deleted=0,updated=0";
                }

                query += " WHERE identifier = ?";

                // These values are bound in the same order as the placeholders above, with
                // identifier last for the WHERE clause. Adding a column means inserting its value
                // at the matching position.
                String[] args = new String[]{
                        String.valueOf(goal.getAge()),
                        String.valueOf(goal.getHeight()),
                        String.valueOf(goal.getActivity()),
                        String.valueOf(goal.getInitWeight()),
                        String.valueOf(goal.getScopeWeight()),
                        String.valueOf(goal.getChangeWeight()),
                        String.valueOf(goal.getStepWeight()),
                        String.valueOf(goal.getStartDate()),
                        String.valueOf(goal.getAchiveDate()),
                        String.valueOf(goal.getDayCalorie()),
                        String.valueOf(goal.getDayProtein()),
                        String.valueOf(goal.getDayCarb()),
                        String.valueOf(goal.getDayFat()),
                        identifier};

                try {
                    // Android's rawQuery only runs the statement once the cursor is stepped, so
                    // moveToFirst is what applies this UPDATE. Dropping it would leave the goal
                    // row unchanged without any error.
                    Cursor fact = database.rawQuery(query, args);
                    fact.moveToFirst();
                    fact.close();
                } catch (Exception e) {
                    logError(e);

                }
            } else {
                //-item does not exists (insert)
                ContentValues newRow = new ContentValues();
                newRow.put("identifier", identifier);
                newRow.put("age", goal.getAge());
                newRow.put("height", goal.getHeight());
                newRow.put("activity", goal.getActivity());
                newRow.put("initWeight", goal.getInitWeight());
                newRow.put("scopeWeight", goal.getScopeWeight());
                newRow.put("changeWeight", goal.getChangeWeight());
                newRow.put("stepWeight", goal.getStepWeight());
                newRow.put("startDate", goal.getStartDate());
                newRow.put("achiveDate", goal.getAchiveDate());
                newRow.put("dayCalorie", goal.getDayCalorie());
                newRow.put("dayProtein", goal.getDayProtein());
                newRow.put("dayCarb", goal.getDayCarb());
                newRow.put("dayFat", goal.getDayFat());

                try {
                    database.insert(myScopeTable, null, newRow);
                } catch (Exception e) {
                    logError(e);
                }
            }


            c.close();
        } catch (Exception e) {
            logError(e);

        }
    }

    //----------------------------------------------------------------- saveFavorites2
    public void saveFavorites2(List items) {
        for (int i = 0; i < items.size(); i++) {
            ContentValues newRow = new ContentValues();
            // Each item is inserted as a new row with the sync flags it carries. Nothing checks
            // for an existing exerciseId, so duplicates depend on the table's constraints.
            newRow.put("exerciseId", ((C_feFav) items.get(i)).getFeId());
            newRow.put("faved", ((C_feFav) items.get(i)).getFaved());
            newRow.put("marked", ((C_feFav) items.get(i)).getMarked());
            newRow.put("synced", ((C_feFav) items.get(i)).getSynced());
            newRow.put("deleted", ((C_feFav) items.get(i)).getDeleted());
            newRow.put("updated", ((C_feFav) items.get(i)).getUpdated());
            newRow.put("identifier", ((C_feFav) items.get(i)).getIdentifier());
            try {
                database.insert(exercisesFavTable, null, newRow);
            } catch (Exception e) {
                logError(e);

            }
        }
    }

    //----------------------------------------------------------------- saveDayLogs2
    public void saveDayLogs2(List items) {
        String
                query = "",
                identifier = AppPrefs.peekInstance().getIdentifier();

        for (int i = 0; i < items.size(); i++) {
            try {
                // An existing day row is matched by date plus the current identifier, not by any
                // id carried in the item.
                Cursor fact = database.rawQuery("SELECT * FROM " + activeDayLogTable + " WHERE date=? AND identifier=?", new String[]{String.valueOf(((S_dayLog) items.get(i)).getDate()), identifier});
                int rowcount = fact.getCount();
                fact.moveToFirst();
                // Rows written here come from the server, so both branches store synced=1. The
                // UPDATE also sets updated=0, which drops any local change still pending for that
                // date.
                if (rowcount > 0) {
                    //-item exits (update)
                    query = "UPDATE " + activeDayLogTable + " SET dayCalorieGet = " + ((S_dayLog) items.get(i)).getDayCalorieGet() + "," +
                            " dayCalorieBurn = " + ((S_dayLog) items.get(i)).getDayCalorieBurn() + "," +
                            " dayProtein = " + ((S_dayLog) items.get(i)).getDayProtein() + "," +
                            " dayCarb = " + ((S_dayLog) items.get(i)).getDayCarb() + "," +
                            " dayFiber = " + ((S_dayLog) items.get(i)).getDayFiber() + "," +
                            " dayFat = " + ((S_dayLog) items.get(i)).getDayFat() + "," +
                            " dayTraining = " + ((S_dayLog) items.get(i)).getDayTraining() + "," +
                            " weight = " + ((S_dayLog) items.get(i)).getWeight() + "," +
                            " synced=1,updated=0" +
                            " WHERE date=? AND identifier=?";


                    try {
                        // The date and identifier are bound to the two placeholders in the WHERE
                        // clause. The numeric fields above are placed directly into the SQL text.
                        Cursor fact2 = database.rawQuery(query, new String[]{String.valueOf(((S_dayLog) items.get(i)).getDate()), identifier});
                        // This runs the UPDATE, which rawQuery would otherwise leave unexecuted.
                        fact2.moveToFirst();
                        fact2.close();
                    } catch (Exception e) {
                        logError(e);
                    }
                } else {
                    //-item does not exist (insert)
                    ContentValues newRow = new ContentValues();
                    newRow.put("date", ((S_dayLog) items.get(i)).getDate());
                    newRow.put("dayCalorieGet", ((S_dayLog) items.get(i)).getDayCalorieGet());
                    newRow.put("dayCalorieBurn", ((S_dayLog) items.get(i)).getDayCalorieBurn());
                    newRow.put("dayProtein", ((S_dayLog) items.get(i)).getDayProtein());
                    newRow.put("dayCarb", ((S_dayLog) items.get(i)).getDayCarb());
                    newRow.put("dayFiber", ((S_dayLog) items.get(i)).getDayFiber());
                    newRow.put("dayFat", ((S_dayLog) items.get(i)).getDayFat());
                    newRow.put("dayTraining", ((S_dayLog) items.get(i)).getDayTraining());
                    newRow.put("weight", ((S_dayLog) items.get(i)).getWeight());
                    newRow.put("synced", 1);
                    newRow.put("identifier", identifier);

                    try {
                        database.insert(activeDayLogTable, null, newRow);
                    } catch (Exception e) {
                        logError(e);

                    }
                }
                fact.close();
            } catch (Exception e) {
                logError(e);

            }
        }
    }

    //----------------------------------------------------------------- getWeightHistory
    public List getWeightHistory() {
        List
                items = new ArrayList(),
                temp = new ArrayList();

        String
        identifier = AppPrefs.peekInstance().getIdentifier(),
                query = "SELECT volume,date FROM " + waterLogTable + " WHERE identifier=? ORDER BY date desc LIMIT 30";


        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            while (c.moveToNext()) {
                temp.add(new Weight(c.getFloat(0), c.getString(1)));
            }

            // The raw rows are passed through fillWeightHistory and only its result is returned.
            // If the query fails, the list stays empty.
            items.addAll(fillWeightHistory(temp));


            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return items;
    }

//----------------------------------------------------------------- getDownloadsByCategory ----------------------------------------------------------------------------------
    public List getDownloadsByCategory(String catId) {
        List items = new ArrayList();

        String query;
        String[] args;
        // Category "1" means all downloads, so no filter or argument is bound.
        if (catId.equals("1")) {
            query = "SELECT * FROM " + downloadsTable;
            args = null;
        } else {
            query = "SELECT * FROM " + downloadsTable + " WHERE catId=?";
            args = new String[]{catId};
        }

        try {
                Cursor c = database.rawQuery(query, args);
                while (c.moveToNext()) {
                    // Column 0 is skipped. Fields 1 to 5 are read as strings and 6 to 7 as ints,
                    // matching the download table's column order.
                    items.add(new DownloadMusic(c.getString(1), c.getString(2),
                            c.getString(3), c.getString(4), c.getString(5),
                            c.getInt(6), c.getInt(7)));
                }
                c.close();
        } catch (Exception e) {
            logError(e);
        }

        return items;
    }
//----------------------------------------------------------------- getWeightPage ----------------------------------------------------------------------------------
    public List getWeightPage(int pageNum) {
        List items = new ArrayList();

        // Pages hold 20 rows and pageNum starts at 0. For example, pageNum 3 gives offset 60 and
        // returns rows 60 to 79, newest first. An empty list means the end has been passed.
        int offset = pageNum * 20;
        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT weight,date,image,note FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0 ORDER BY date desc";
        // SQLite reads "LIMIT a,b" as offset a, count b.
        query += " LIMIT " + offset + ",20";
        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            while (c.moveToNext()) {
                items.add(new WeightSave(c.getFloat(0), c.getString(1), c.getString(2), c.getString(3)));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return items;
    }

//----------------------------------------------------------------- deleteMoveItem ----------------------------------------------------------------------------------
    public void deleteMoveItem(int id, int moveId) {
            String query;
            query = "DELETE FROM " + moveItemsOfflineTable + " WHERE moveField = " + id + " " + " AND moveId = " + moveId;
            try {
                Cursor c = database.rawQuery(query, null);
                // Stepping the cursor is what runs the DELETE.
                c.moveToFirst();
                c.close();

                // This runs after the move row has been deleted, so a field whose last move was
                // this one is seen as unused and removed too.
                deleteFieldIfUnused(id); //delete field if has no items (exercises)
            } catch (Exception e) {
                logError(e);

            }
    }

//----------------------------------------------------------------- clearSyncedWater ----------------------------------------------------------------------------------
    public void clearSyncedWater() {

        String identifier = AppPrefs.peekInstance().getIdentifier();

        // Soft-deleted rows are removed first, so the UPDATE below only marks the rows that
        // remain. If this DELETE throws, the UPDATE is skipped as well.
        String query = "DELETE FROM " + waterLogTable + " WHERE deleted=1 AND identifier=?";
        try {
            Cursor c2 = database.rawQuery(query, new String[]{identifier});
            c2.moveToFirst();
            c2.close();

            query = "UPDATE " + waterLogTable + " SET synced=1,updated=0 WHERE identifier=?";
            try {
                // Every remaining row of this identifier becomes synced=1 and updated=0, so call
                // this only after the server has accepted all pending water changes.
                Cursor fact2 = database.rawQuery(query, new String[]{identifier});
                fact2.moveToFirst();
                fact2.close();
            } catch (Exception e) {
                logError(e);
            }
        } catch (Exception e) {
            logError(e);
        }
    }


    //----------------------------------------------------------------- saveExercises ----------------------------------------------------------------------------------
    public void saveExercises(List items) {

        //insert in database
        for (int i = 0; i < items.size(); i++) {
            ContentValues newRow = new ContentValues();
            // Rows are inserted as given. A failed insert is logged and the loop continues with
            // the next item.
            newRow.put("exerciseId", ((C_exercise) items.get(i)).getExerciseId());
            newRow.put("catId", ((C_exercise) items.get(i)).getCatId());
            newRow.put("duration", ((C_exercise) items.get(i)).getDuration());
            newRow.put("calorie", ((C_exercise) items.get(i)).getCalorie());
            newRow.put("logDate", ((C_exercise) items.get(i)).getLogDate());
            newRow.put("addDate", ((C_exercise) items.get(i)).getAddDate());
            newRow.put("synced", ((C_exercise) items.get(i)).getSynced());
            newRow.put("updated", ((C_exercise) items.get(i)).getUpdated());
            newRow.put("deleted", ((C_exercise) items.get(i)).getDeleted());
            newRow.put("identifier", ((C_exercise) items.get(i)).getIdentifier());
            newRow.put("detail", ((C_exercise) items.get(i)).getDetail());

            try {
                database.insert(exerciseLogTable, null, newRow);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    //----------------------------------------------------------------- getUpdatedDayLogs
    public List getUpdatedDayLogs() {
        List datas = new ArrayList();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            // Only rows that have already been synced and then changed locally are returned, so
            // new unsynced rows are left out.
            Cursor c = database.rawQuery("SELECT * FROM " + activeDayLogTable + " WHERE synced=1 AND updated=1 AND identifier=?", new String[]{identifier});
            while (c.moveToNext()) {
                // Column 0 is read as the date string and columns 1 to 8 as floats, in the order
                // the S_dayLog constructor expects them.
                datas.add(new S_dayLog(c.getString(0), c.getFloat(1), c.getFloat(2), c.getFloat(3), c.getFloat(4), c.getFloat(5), c.getFloat(6), c.getFloat(7), c.getFloat(8)));
            }
            c.close();
        } catch (Exception e) {
            logError(e);
        }
        return datas;
    }
    
    
    
    
    //----------------------------------------------------------------- getRecentWeights
    public List getRecentWeights() {
        List datas = new ArrayList();

        String
        identifier = AppPrefs.peekInstance().getIdentifier(),
        query = "SELECT weight,date FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0 ORDER BY date desc LIMIT 200";


        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            while (c.moveToNext()) {
                datas.add(new Weight(c.getFloat(0), c.getString(1)));
            }

            //reverse items
            Collections.reverse(datas);

            c.close();
        } catch (Exception e) {
            logError(e);
        }

        return datas;
    }
    //----------------------------------------------------------------- getAllDownloads ----------------------------------------------------------------------------------
    public List getAllDownloads() {
        List datas = new ArrayList();

        try {
          Cursor c = database.rawQuery("SELECT * FROM " + downloadsTable, null);
            while (c.moveToNext()) {
                // This uses the same positional mapping as getDownloadsByCategory. Keep the two in
                // step if the download table changes.
                datas.add(new DownloadMusic(c.getString(1), c.getString(2),
                        c.getString(3), c.getString(4), c.getString(5),
                        c.getInt(6), c.getInt(7)));
            }
            c.close();
      } catch (Exception e) {
         logError(e);
      }

        return datas;
    }

    //----------------------------------------------------------------- getWeightImages ----------------------------------------------------------------------------------
    public List getWeightImages() {
        List items = new ArrayList();

        String identifier = AppPrefs.peekInstance().getIdentifier();
        String query = "SELECT weight,date,image,note FROM " + scopeWeightsTable + " WHERE identifier=? AND deleted=0 AND image is not null AND image <> '' AND image <> 'null'";
        query += "ORDER BY date desc LIMIT 200";

        try {
            Cursor c = database.rawQuery(query, new String[]{identifier});
            while (c.moveToNext()) {
                // The SQL already excludes null, empty and 'null' images, so getString(2) is
                // non-null here. This check repeats the empty-string test row by row.
                if (!c.getString(2).equals("")) {
                    items.add(new WeightSave(c.getFloat(0), c.getString(1), c.getString(2), c.getString(3)));
                }
            }
            c.close();
        } catch (Exception e) {
            logError(e);

        }

        return items;
    }
//----------------------------------------------------------------- deletePlaylistItem ----------------------------------------------------------------------------------
    public void deletePlaylistItem(int musicId) {
        String query;
        // Removes every playlist row with this musicId; stepping the cursor below is what runs the
        // DELETE.
        query = "DELETE FROM " + playlistTable + " WHERE musicId =" + musicId;
        try {
            Cursor c = database.rawQuery(query, null);
            c.moveToFirst();
            c.close();
        } catch (Exception e) {
            logError(e);

        }
    }



    //----------------------------------------------------------------- getSyncedDeletedWater
    public List getSyncedDeletedWater() {
        List datas = new ArrayList();
        String identifier = AppPrefs.peekInstance().getIdentifier();
        try {
            // Returns soft-deleted rows the server already knows about, so their deletion can be
            // reported before clearSyncedWater removes them.
            Cursor c2 = database.rawQuery("SELECT * FROM " + waterLogTable + " WHERE synced=1 AND deleted=1 AND identifier=?", new String[]{identifier});
            while (c2.moveToNext()) {
                datas.add(new S_water(c2.getFloat(1), c2.getString(0)));
            }
            c2.close();
        } catch (Exception e) {
            logError(e);

        }

        return datas;
    }



    }
