package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import logging.Logger;
import ir.rensazo.gymShowAthlete.Model.C_exercise;
import ir.rensazo.gymShowAthlete.Model.C_feFav;
import ir.rensazo.gymShowAthlete.Model.CoachMovementSql;
import ir.rensazo.gymShowAthlete.Model.DoneTv;
import ir.rensazo.gymShowAthlete.Model.ExerciseDetail;
import ir.rensazo.gymShowAthlete.Model.FoodExItem;
import ir.rensazo.gymShowAthlete.Model.GymshowMovementSql;
import ir.rensazo.gymShowAthlete.Model.MusicCat;
import ir.rensazo.gymShowAthlete.Model.S_exercise;
import ir.rensazo.gymShowAthlete.Model.S_training;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static SQLiteDatabase db;
    private static String dbName = "DB_FE";
    private static String movesTable = "move_items";
    private static String catsTable = "cats";
    private static String catsTempTable = "cats_temp";
    private static String downTable = "downloads";
    private static String exercisesTable = dbName + ".exercises";
    private static String exercisesCatTable = dbName + ".exercise_cat";
    private static String exercisesLoggerTable = "logger_exercise";
    private static String exercisesFavTable = "exercises_fav";
    private static String coachTable = "coach_items";
    private static String tvLoggerTable = "logger_gymshowtv";
    private static String trainingLoggerTable = "logger_training";
    private static String tvFavTable = "bookmark_gymshowtv";
    private static String doneTable = "completed_gymshowtv";

    public List getExerciseLogs() {
        List exerciseLogs = new ArrayList();

        try {
            String query = "SELECT * FROM " + exercisesLoggerTable;
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                String detail = "";
                if (cursor.getColumnIndex("detail") != -1) {
                    detail = cursor.getString(11);
                }
                exerciseLogs.add(new C_exercise(cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3), cursor.getFloat(4),
                        cursor.getString(5), cursor.getString(6),
                        cursor.getInt(7), cursor.getInt(8),
                        cursor.getInt(9), cursor.getString(10), detail));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return exerciseLogs;
    }

    public List getCats() {
        List cats = new ArrayList();

        try {
            String query = "SELECT * FROM " + catsTable + " ORDER BY catId asc";
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                cats.add(new MusicCat(cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return cats;
    }

    public void insertMoves (List movements) {
        for(int cli = 0; cli < movements.size(); cli ++) {
            GymshowMovementSql co = (GymshowMovementSql) movements.get(cli);

            ContentValues values = new ContentValues();
            values.put("moveId", co.getMoveId());
            values.put("moveName", co.getMoveName());
            values.put("moveNameEn", co.getMoveNameEn());
            values.put("moveDifficulty", co.getMoveDif());
            values.put("moveHow", co.getMoveHow());
            values.put("moveBase", co.getMoveBase());
            values.put("moveMuscle", co.getMoveMuscle());
            values.put("moveEquip", co.getMoveEquip());
            values.put("moveMET", co.getMoveMET());
            values.put("moveDuration", co.getMoveDuration());

            try {
                db.insert(movesTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void markTrainingLogsSynced() {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        String delQuery = "DELETE FROM " + trainingLoggerTable +
                " WHERE deleted=1 AND identifier='" + identifier + "'";
        try {
            Cursor cursor = db.rawQuery(delQuery, null);
            cursor.moveToFirst();
            cursor.close();

            String query = "UPDATE " + trainingLoggerTable +
                    " SET synced=1,updated=0 WHERE identifier='" + identifier + "'";
            try {
                Cursor cr = db.rawQuery(query, null);
                cr.moveToFirst();
                cr.close();

            } catch (Exception e) {
                logError(e);
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    public boolean hasTvLog(int videoId) {
        boolean res;

        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final String addDate = AppPrefs.peekInstance().getCurrentDate();
        final String query = "SELECT * FROM " + tvLoggerTable +
                " WHERE videoId =" + videoId +
                " AND addDate ='" + addDate + "'" +
                " AND deleted=0 AND identifier='" + identifier + "'";

        try {
            Cursor cursor = db.rawQuery(query, null);
            int count = cursor.getCount();

            res = count > 0;

            cursor.close();

        } catch (Exception e) {
            logError(e);
            res = false;
        }

        return res;
    }

    public void markExerciseLogsSynced () {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        String delQuery = "DELETE FROM " + exercisesLoggerTable +
                " WHERE deleted=1 AND identifier='" + identifier + "'";
        try {
            Cursor cursor = db.rawQuery(delQuery, null);
            cursor.moveToFirst();
            cursor.close();

            String query = "UPDATE " + exercisesLoggerTable +
                    " SET synced=1,updated=0 WHERE identifier='" + identifier + "'";
            try {
                Cursor cr = db.rawQuery(query, null);
                cr.moveToFirst();
                cr.close();

            } catch (Exception e) {
                logError(e);
            }

        } catch (Exception e) {
            logError(e);
        }
    }

    public ExerciseDetail getExerciseDetail(int exerciseId) {
        ExerciseDetail res = null;

        try {
            String query = "SELECT * FROM " + exercisesTable +
                    " WHERE exerciseId=" + exerciseId;
            Cursor cursor = db.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.moveToFirst();

            if (count > 0) {
                res = new ExerciseDetail(cursor.getInt(0), cursor.getString(1),
                        cursor.getFloat(2), cursor.getInt(3));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public List getCatsTemp() {
        List cats = new ArrayList();

        try {
            String query = "SELECT * FROM " + catsTempTable;
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                cats.add(new MusicCat(cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return cats;
    }

    public void insertCats(List cats) {
        for(int cli = 0; cli < cats.size(); cli ++) {
            MusicCat cl = (MusicCat) cats.get(cli);

            ContentValues values = new ContentValues();
            values.put("catId", cl.getCatId());
            values.put("name", cl.getName());
            values.put("fileName", cl.getFileName());
            values.put("version", cl.getVersion());

            try {
                db.insert(catsTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public List getDeletedTrainings() {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        List trainings = new ArrayList();

        try {
            String query = "SELECT * FROM " + trainingLoggerTable +
                    " WHERE synced=1 AND deleted=1 AND identifier='" + identifier + "'";
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                trainings.add(new S_training(cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3),
                        cursor.getString(4), cursor.getInt(5),
                        cursor.getFloat(6), cursor.getString(7),
                        cursor.getString(8)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return trainings;
    }

    public void setExerciseFav(int exerciseId) {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final String query = "SELECT synced FROM " + exercisesFavTable +
                " WHERE exerciseId =" + exerciseId +
                " AND identifier='" + identifier + "'";

        try {
            Cursor cursor = db.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.moveToFirst();

            if (count > 0) {
                String upQuery = "";
                int synced = cursor.getInt(0);
                if (synced != 0) {
                    upQuery = "UPDATE " + exercisesFavTable +
                            " SET faved =1,deleted=0,updated=1";
                } else {
                    upQuery = "UPDATE " + exercisesFavTable +
                            " SET faved =1,deleted=0,updated=0";
                }

                upQuery = upQuery + " WHERE exerciseId =" +
                        exerciseId + " AND identifier='" + identifier + "'";

                try {
                    Cursor cr = db.rawQuery(upQuery, null);
                    cr.moveToFirst();
                    cr.close();
                } catch (Exception e) {
                    logError(e);
                }

            } else {
                ContentValues values = new ContentValues();
                values.put("identifier", identifier);
                values.put("exerciseId", exerciseId);
                values.put("faved", 1);

                try {
                    db.insert(exercisesFavTable, null, values);
                } catch (Exception e) {
                    logError(e);
                }
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }
    }


    public boolean isTvBookmarked(String channelId, String packageId, String videoId) {
        boolean res = false;

        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final String query = "SELECT * FROM " + tvFavTable +
                " WHERE channelId = ? " +
                " AND packageId = ? " +
                " AND itemId = ?" +
                " AND identifier=?";

        try {
            Cursor cursor = db.rawQuery(query,
                    new String[]{channelId, packageId, videoId, identifier});

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                res = true;
            }

            cursor.close();
        } catch(Exception e) {
            logError(e);
        }

        return res;
    }

    public List getDeletedExercises() {
        List res = new ArrayList();
        final String identifier = AppPrefs.peekInstance().getIdentifier();

        try {
            String query = "SELECT * FROM " + exercisesLoggerTable +
                    " WHERE synced=1 AND deleted=1 AND identifier='" +
                    identifier + "'";
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                res.add(new S_exercise(cursor.getInt(1),
                        cursor.getInt(2), cursor.getInt(3),
                        cursor.getFloat(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(11)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public List getExerciseFavs() {
        List res = new ArrayList();

        try {
            String query = "SELECT * FROM " + exercisesFavTable;
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                res.add(new C_feFav(cursor.getInt(2),
                        cursor.getInt(3), cursor.getInt(4),
                        cursor.getInt(5), cursor.getInt(6),
                        cursor.getInt(7), cursor.getString(1)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public List getCoachMovements() {
        List res = new ArrayList();

        try {
            String query = "SELECT * FROM " + coachTable;
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                res.add(new CoachMovementSql(cursor.getString(1),
                        cursor.getString(2), cursor.getString(3),
                        cursor.getString(4), cursor.getString(5),
                        cursor.getString(6), cursor.getString(7),
                        cursor.getString(8), cursor.getString(9),
                        cursor.getString(10), cursor.getString(11)));
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public void insertCatsTemp(List cats) {
        for(int cli = 0; cli < cats.size(); cli ++) {
            MusicCat cl = (MusicCat) cats.get(cli);

            ContentValues values = new ContentValues();
            values.put("catId", cl.getCatId());
            values.put("name", cl.getName());
            values.put("fileName", cl.getFileName());
            values.put("version", cl.getVersion());

            try {
                db.insert(catsTempTable, null, values);
            } catch (Exception e) {
                logError(e);
            }
        }
    }

    public void saveTrainingLogs(List trainings) {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        for(int cli = 0; cli < trainings.size(); cli ++) {
            S_training tr = (S_training) trainings.get(cli);

            try {
                final String[] whereArgs = new String[]{String.valueOf(tr.getLogDate()), identifier};
                final String query = "SELECT * FROM " + trainingLoggerTable +
                        " WHERE logDate=?" +
                        " AND identifier=?";
                Cursor cursor = db.rawQuery(query, whereArgs);
                int count = cursor.getCount();
                cursor.moveToFirst();

                if (count > 0) {
                    ContentValues upValues = new ContentValues();
                    upValues.put("saveId", tr.getSaveId());
                    upValues.put("progId", tr.getProgId());
                    upValues.put("dayId", tr.getDayId());
                    upValues.put("progName", tr.getProgName());
                    upValues.put("progPer", tr.getProgPer());
                    upValues.put("calorie", tr.getCalorie());
                    upValues.put("burnDate", tr.getBurnDate());
                    upValues.put("synced", 1);
                    upValues.put("updated", 0);
                    upValues.put("deleted", 0);

                    try {
                        db.update(trainingLoggerTable, upValues,
                                "logDate=? AND identifier=?", whereArgs);
                    } catch (Exception e) {
                        logError(e);
                    }

                } else {
                    ContentValues values = new ContentValues();
                    values.put("saveId", tr.getSaveId());
                    values.put("progId", tr.getProgId());
                    values.put("dayId", tr.getDayId());
                    values.put("progName", tr.getProgName());
                    values.put("progPer", tr.getProgPer());
                    values.put("calorie", tr.getCalorie());
                    values.put("logDate", tr.getLogDate());
                    values.put("burnDate", tr.getBurnDate());
                    values.put("synced", 1);
                    values.put("identifier", identifier);

                    try {
                        db.insert(trainingLoggerTable, null, values);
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

    public Boolean hasDownloads() {
        Boolean res = false;

        try {
            String query = "SELECT * FROM " + downTable;
            Cursor cursor = db.rawQuery(query, null);
            int count = cursor.getCount();
            cursor.close();

            if (count > 0) {
                res = true;
                Logger.tag("checkMusicDownloadList").d("true");
            } else {
                res = false;
                Logger.tag("checkMusicDownloadList").d("false");
            }
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public void saveExerciseLogs(List exercises) {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        for(int cli = 0; cli < exercises.size(); cli ++) {
            S_exercise ex = (S_exercise) exercises.get(cli);

            try {
                final String[] whereArgs = new String[]{String.valueOf(ex.getLogDate()), identifier};
                final String query = "SELECT * FROM " + exercisesLoggerTable +
                        " WHERE logDate=?" +
                        " AND identifier=?";
                Cursor cursor = db.rawQuery(query, whereArgs);
                int count = cursor.getCount();
                cursor.moveToFirst();

                if (count > 0) {
                    ContentValues upValues = new ContentValues();
                    upValues.put("exerciseId", ex.getExerciseId());
                    upValues.put("catId", ex.getCatId());
                    upValues.put("duration", ex.getDuration());
                    upValues.put("calorie", ex.getCalorie());
                    upValues.put("addDate", ex.getAddDate());
                    upValues.put("detail", ex.getDetail());
                    upValues.put("synced", 1);
                    upValues.put("updated", 0);
                    upValues.put("deleted", 0);

                    try {
                        db.update(exercisesLoggerTable, upValues,
                                "logDate=? AND identifier=?", whereArgs);
                    } catch (Exception e) {
                        logError(e);
                    }

                } else {
                    ContentValues values = new ContentValues();
                    values.put("exerciseId", ex.getExerciseId());
                    values.put("catId", ex.getCatId());
                    values.put("duration", ex.getDuration());
                    values.put("calorie", ex.getCalorie());
                    values.put("logDate", ex.getLogDate());
                    values.put("addDate", ex.getAddDate());
                    values.put("synced", 1);
                    values.put("identifier", identifier);
                    values.put("detail", ex.getDetail());

                    try {
                        db.insert(exercisesLoggerTable, null, values);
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

    public List searchExercises(int catId, int order, int type, String term) {

        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final int offset = order * 20;

        String query = "";
        term.replace(" ", "");
        term.replace("\u200c", "");
        term.replace("\u060c", "");

        final String originalTerm = term;
        term = term.replace("\u200c", " ");
        term = term.replace("\u0625", "\u0627");
        term = term.replace("\u0623", "\u0627");
        term = term.replace("\u0624", "\u0648");
        term = term.replace("\u0626", "\u06cc");
        term = term.replace("\u0649", "\u06cc");
        term = term.replace("\u0629", "\u0647");
        // Escape quotes so the term stays inside the SQL string literals
        term = term.replace("'", "''");

        if (type == 1) {
            query = "SELECT t1.exerciseId, t1.exerciseName, t1.MET, t2.faved, t2.marked, t3.catName" +
                    " FROM " + exercisesTable + " AS t1 LEFT OUTER JOIN " + exercisesFavTable + " AS t2 " +
                    "ON (t1.exerciseId = t2.exerciseId AND t2.identifier = '" + identifier + "' AND t2.deleted = 0) " +
                    "LEFT OUTER JOIN " + exercisesCatTable + " AS t3 ON t1.catId = t3.catId WHERE t1.status = 1";
            if (catId != 0) {
                query += " AND t1.catId = " + catId;
            }

            if (!originalTerm.trim().isEmpty()) {
                String[] searchTerms = term.trim().split("\\s+");

                // Get the first word for the "starts with" check
                String firstWord = searchTerms[0];

                query += " AND (";

                for (int i = 0; i < searchTerms.length; i++) {
                    if (i > 0) {
                        query += " OR ";
                    }
                    query += "(REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + searchTerms[i] + "%')";
                }

                // Include the original search criteria as an additional condition
                query += " OR REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + term + "%'";

                query += ") ORDER BY " +
                        "CASE WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " = '" + term + "' THEN 1 " +
                        "WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '" + term + "%' THEN 2 " +
                        "WHEN (";

                // Add the conditions for all search terms within the ORDER BY clause
                for (int i = 0; i < searchTerms.length; i++) {
                    if (i > 0) {
                        query += " AND ";
                    }
                    query += "(REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + searchTerms[i] + "%')";
                }

                query += ") THEN 3 " +
                        "WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '" + firstWord + "%' THEN 4 " +
                        "WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + term + "%' THEN 5 " +
                        "ELSE 6 END, ";

                // Score by the number of search terms that are contained in the exerciseName.
                query += "(";
                for (int i = 0; i < searchTerms.length; i++) {
                    if (i > 0) {
                        query += " + ";
                    }
                    query += "CASE WHEN REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " LIKE '%" + searchTerms[i] + "%' THEN 2 ELSE 0 END";
                }
                query += ") DESC, ";

                query += "LENGTH(REPLACE(t1.exerciseName, ' ', '')) ASC, ";

                query += "REPLACE(t1.exerciseName, ' ', '') " + AppConfig.collateClause + " ASC";
            } else {
                query += " ORDER BY t1.exerciseName " + AppConfig.collateClause + " ASC, LENGTH(t1.exerciseName) ASC ";
            }
        } else if (type == 2) {
            query = "SELECT t1.exerciseId, t1.exerciseName, t1.MET, t2.catName" +
                    " FROM " + exercisesTable + " AS t1 LEFT OUTER JOIN " +
                    exercisesCatTable + " AS t2 ON t1.catId = t2.catId" +
                    " WHERE t1.status = 1 AND t1.exerciseId IN " +
                    "(SELECT exerciseId FROM " + exercisesFavTable +
                    " WHERE faved = 1 AND identifier = '" + identifier +
                    "' AND deleted = 0)";
        } else if (type == 3) {
            query = "SELECT t1.exerciseId, t1.exerciseName, t1.MET, t2.catName" +
                    " FROM " + exercisesTable + " AS t1 LEFT OUTER JOIN " +
                    exercisesCatTable + " AS t2 ON t1.catId = t2.catId" +
                    " WHERE t1.status = 1 AND t1.exerciseId IN " +
                    "(SELECT exerciseId FROM " + exercisesFavTable +
                    " WHERE marked = 1 AND identifier = '" + identifier +
                    "' AND deleted = 0)";
        }

        query += " LIMIT " + offset + ", 20";

        Logger.tag("query123").d(query);

        List res = new ArrayList();

        try {
            Cursor cursor = db.rawQuery(query, null);

            while (cursor.moveToNext()) {
                float duration = (float) (cursor.getFloat(2) * 3.5 * AppPrefs.peekInstance().getWeight() / 200);

                if (type == 1) {
                    res.add(new FoodExItem(cursor.getInt(0), cursor.getString(1),
                            duration, cursor.getString(5), "",
                            cursor.getInt(3), cursor.getInt(4), ""));
                } else {
                    res.add(new FoodExItem(cursor.getInt(0), cursor.getString(1),
                            duration, cursor.getString(3), "",
                            0, 0, ""));
                }
            }

            cursor.close();
        } catch (Exception e) {
            logError(e);
        }

        return res;
    }

    public List getCompletedTv(String channelId, String packageId) {
        final String identifier = AppPrefs.peekInstance().getIdentifier();
        final String query = "SELECT * FROM " + doneTable +
                " WHERE channelId = ? " +
                " AND packageId = ? " +
                " AND deleted=0 AND identifier=? " +
                "ORDER BY itemId ";
        List res = new ArrayList();

        try {
            Cursor cursor = db.rawQuery(query,
                    new String[]{channelId, packageId, identifier});

            while (cursor.moveToNext()) {
                res.add(new DoneTv(cursor.getString(1), cursor.getString(2),
                        cursor.getString(3), cursor.getString(4),
                        cursor.getString(5), cursor.getString(6)));
            }

            cursor.close();
        } catch(Exception e) {
            logError(e);
        }

        return res;
    }

}
