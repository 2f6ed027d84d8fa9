package app.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import app.logging.Logger;
import app.prefs.AppConfig;
import app.prefs.AppPrefs;
import ir.rensazo.gymShowAthlete.Model.AlarmOld;
import ir.rensazo.gymShowAthlete.Model.C_completedTv;
import ir.rensazo.gymShowAthlete.Model.C_macros;
import ir.rensazo.gymShowAthlete.Model.C_nutrition;
import ir.rensazo.gymShowAthlete.Model.C_scope;
import ir.rensazo.gymShowAthlete.Model.NotifString;
import ir.rensazo.gymShowAthlete.Model.OfflineMovementSql;
import ir.rensazo.gymShowAthlete.Model.Quote;
import ir.rensazo.gymShowAthlete.Model.S_gymshowTv;
import ir.rensazo.gymShowAthlete.Model.S_weight;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static String programListTable = "program_list";
	private static String nutritionTable = "nutrition_list";
	private static String moveItemsOfflineTable = "move_items_offline";
	private static String coachItemsTable="coach_items";
	private static String alarmListTable="alarm_list";
	private static String playlistTable="playlist";

    public static SQLiteDatabase database;

    private static String foodsMeTable = "foods_me";
    private static String loggerFoodTable = "logger_food";
    private static String gymShowTvLoggerTable = "logger_gymshowtv";
    private static String loggerNutritionTable = "logger_nutrition";
    private static String completedGymshowtvTable = "completed_gymshowtv";
    private static String scopeWeightsTable = "scope_weights";
    private static String myScopeTable = "my_scope";
    private static String syncInfoTable = "sync_info";
    private static String remindersQuotesTable = "reminders_quotes";
    private static String macrosTable = "my_macros";

    /**
     * Returns a random title and quote for the reminder, or null when nothing matches or the query
     * fails.
     */
    public NotifString pickQuote(int reminderId,int type){
        String query;

        if(reminderId==1){
            // For reminder 1, types 1 to 6 each have their own quotes, and any larger type falls
            // back to the type 0 set. A type of 7 queries type=0; a type of 3 queries type=3.
            // Negative types are not redirected and are queried as given.
            if(type<=6){
                query="SELECT title,quotes FROM "+remindersQuotesTable+" WHERE " +
                        "reminderId ="+reminderId+" AND type="+type;
            }else {
                query="SELECT title,quotes FROM "+remindersQuotesTable+" WHERE " +
                        "reminderId ="+reminderId+" AND type="+0;
            }
            
        }else {
            query="SELECT title,quotes FROM "+remindersQuotesTable+" WHERE " +
                    "reminderId ="+reminderId;
        }
        Logger.tag("query123").d(query);

        List tempList=new ArrayList();
        NotifString notifString=null;
        try {
            Cursor cursor=database.rawQuery(query,null);
            while (cursor.moveToNext()){
                String title=cursor.getString(0);
                String quote=cursor.getString(1);

                notifString=new NotifString(title,quote);
                tempList.add(notifString);
            }

            cursor.close();
        }catch (Exception e){
           logError(e);
        }
        if(!tempList.isEmpty()){
            // Picks one matching row uniformly at random. With three quotes, nextInt(3) yields 0,
            // 1 or 2, each about a third of the time. An empty result or a failed query returns
            // null, so callers must handle null.
            int index=new Random().nextInt(tempList.size());
            return (NotifString)tempList.get(index);
        }else {
            return null;
        }

    }
    
    public List getUnsyncedGymshowLogs(){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		S_gymshowTv s_gymshowTv;
		List tempList=new ArrayList();
		try {
			Cursor cursor=database.rawQuery("SELECT * FROM "+gymShowTvLoggerTable+" WHERE " +
					"synced=0 AND identifier=?",new String[]{String.valueOf(identifier)});
			while (cursor.moveToNext()){
				// Columns are read by position, starting at 1, because column 0 is not used here.
				// A schema change that shifts columns silently reorders these fields.
				int videoId=cursor.getInt(1);
				String videoName=cursor.getString(2);
				int duration=cursor.getInt(3);
				int duration_max=cursor.getInt(4);
				float calorie=cursor.getFloat(5);
				float calorie_max=cursor.getFloat(6);
				String logDate=cursor.getString(7);
				String addDate=cursor.getString(8);
				
				s_gymshowTv=new S_gymshowTv(videoId, videoName, duration, duration_max, 
						calorie, calorie_max, logDate, addDate);
				tempList.add(s_gymshowTv);
			}

			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}
    
    public void clearPlaylist(){
		String query;
		query="DELETE FROM "+playlistTable;
		try {
			Cursor cursor=database.rawQuery(query,null);
			// rawQuery only compiles the statement; the DELETE runs when the cursor is first
			// stepped, so this moveToFirst is what empties the table. Closing without stepping
			// would leave every row in place.
			cursor.moveToFirst();
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
	}

    /**
     * Merges a list of weights into scope_weights for the current identifier. Each item is handled
     * on its own, so one failing item does not stop the rest.
     */
    public void saveWeights(List weightList){
		S_weight s_weight;
		String identifier=AppPrefs.peekInstance().getIdentifier();
		for (int i=0;i<weightList.size();i++){
			s_weight=(S_weight)weightList.get(i);
			try {
				Cursor cursor=database.rawQuery("SELECT * FROM "+scopeWeightsTable+" WHERE" +
						" date=? AND identifier=?",new String[]{String.valueOf(s_weight.getDate()),
						String.valueOf(identifier)});
				int count=cursor.getCount();
				cursor.moveToFirst();

				// One weight row per date and identifier: an existing date is overwritten instead
				// of duplicated. Both branches store the row as synced, since this data comes from
				// the server copy.
				if(count>0){
					String query="UPDATE "+scopeWeightsTable+
							" SET weight = "+s_weight.getWeight()+", image = ?, note = ?" +
							", synced=1,updated=0,deleted=0 WHERE date=?" +
							" AND identifier=?";
					try {
						Cursor cursor2=database.rawQuery(query,new String[]{String.valueOf(s_weight.getImage()),
								String.valueOf(s_weight.getNote()),String.valueOf(s_weight.getDate()),
								String.valueOf(identifier)});
						// The UPDATE takes effect only once the cursor is stepped; moveToFirst
						// here is what writes the new weight, image and note.
						cursor2.moveToFirst();
						cursor2.close();
					}catch (Exception e){
						logError(e);
					}
				}else {
					ContentValues cv=new ContentValues();
					cv.put("weight",s_weight.getWeight());
					cv.put("date",s_weight.getDate());
					cv.put("synced",1);
					cv.put("identifier",identifier);
					// The server sends the text "null" for a missing image or note, and on insert
					// those columns are then left unset. The update branch above writes the value
					// as it stands, so an existing row can end up holding the text "null".
					// getImage() or getNote() returning null would throw here, and the row would
					// be skipped through the outer catch.
					if(!s_weight.getImage().equals("null")){
						cv.put("image", s_weight.getImage());
					}
					if(!s_weight.getNote().equals("null")){
						cv.put("note", s_weight.getNote());
					}
					try {
						database.insert(scopeWeightsTable,null,cv);
					}catch (Exception e){
						logError(e);
					}
				}
				cursor.close();
			}catch (Exception e){
				logError(e);
			}
		}
    }

    public void updateSyncDate(String syncDate){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		String query="SELECT * FROM "+syncInfoTable+" WHERE" +
				" identifier=?";
		try {
			Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(identifier)});
			// sync_info keeps one row per identifier: it is updated when present and inserted
			// otherwise.
			if(cursor.getCount()>0){
				String query2="UPDATE "+syncInfoTable+" SET syncDate = ? WHERE" +
						" identifier=?";
				try {
					Cursor cursor2=database.rawQuery(query2,new String[]{String.valueOf(syncDate),
							String.valueOf(identifier)});
					cursor2.moveToFirst();
					cursor2.close();
				}catch (Exception e){
					logError(e);
				}
			}else {
				ContentValues cv=new ContentValues();
				cv.put("identifier",identifier);
				cv.put("syncDate",syncDate);
				try {
					database.insert(syncInfoTable,null,cv);
				}catch (Exception e){
					logError(e);
				}
			}
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
    }
    
    public void insertMacros(List macrosList){
        C_macros macros;
        // Rows are inserted as given, with no check for an existing row, so calling this twice
        // duplicates the macros.
        for (int i=0;i<macrosList.size();i++){
            macros=(C_macros)macrosList.get(i);
            ContentValues cv=new ContentValues();
            cv.put("carb",macros.getCarb());
            cv.put("protein",macros.getProtein());
            cv.put("fat",macros.getFat());
            cv.put("synced",macros.getSynced());
            cv.put("updated",macros.getUpdated());
            cv.put("identifier",macros.getIdentifier());

            try {
                database.insert(macrosTable,null,cv);
            }catch (Exception e){
                logError(e);
            }
        }
    }

    /**
     * Returns true when the food was deleted or marked deleted, and false when it is still logged
     * or a query failed.
     */
    public boolean removePersonalFood(int foodId){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		try {
			String query="SELECT * FROM "+loggerFoodTable+" WHERE" +
					" foodId="+foodId+" AND isPersonal=1" +
					" AND deleted=0" +
					" AND identifier=?";
			Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(identifier)});
			int count=cursor.getCount();
			cursor.moveToFirst();
			cursor.close();

			// A personal food still referenced by a live log entry is refused, and the method
			// returns false without touching foods_me.
			if(count>0){
				return false;
			}else {
				int synced=0;
				Cursor cursor1=database.rawQuery("SELECT synced FROM "+foodsMeTable+
						" WHERE foodId="+foodId+" AND identifier=?",new String[]{String.valueOf(identifier)});
				int count1=cursor1.getCount();
				cursor1.moveToFirst();
				if(count1>0){
					synced=cursor1.getInt(0);
				}
				cursor1.close();

				// A row that was never synced exists only on this device, so it is removed
				// outright. A synced row is kept and marked deleted=1 so the deletion can still be
				// reported, and updated resets to 0. A foodId with no row leaves synced at 0, so
				// the DELETE runs and matches nothing.
				if(synced==0){
					String query1="DELETE FROM "+foodsMeTable+" WHERE foodId="+foodId+" AND identifier=?";
					try {
						Cursor cursor2=database.rawQuery(query1,new String[]{String.valueOf(identifier)});
						cursor2.moveToFirst();
						cursor2.close();
					}catch (Exception e){
						logError(e);
					}
				}else {
					String query1="UPDATE "+foodsMeTable+" SET deleted=1,updated=0 WHERE foodId="+foodId+" AND identifier=?";
					try {
						Cursor cursor2=database.rawQuery(query1,new String[]{String.valueOf(identifier)});
						cursor2.moveToFirst();
						cursor2.close();
					}catch (Exception e){
						logError(e);
					}
				}

				return true;
			}

		}catch (Exception e){
			logError(e);
		}
		return false;
	}

	/*****************************************************************************************************
	 * detectCollation tries to use the localized collation, but if unsuccessful, falls back to NOCASE
	 *****************************************************************************************************/
	public void detectCollation() {
		// NOCASE is set first so the clause is always valid. It is replaced only if the probe
		// query with LOCALIZED compiles without a SQLiteException.
		AppConfig.collateClause = "COLLATE NOCASE";
		try {
			// This query will return "test" with any collation. If the localized collation is not valid, throws a SQLiteException.
			Cursor cursor = database.rawQuery("SELECT 'test' ORDER BY 'a' COLLATE LOCALIZED LIMIT 1", null);
			cursor.close();
			AppConfig.collateClause = "COLLATE LOCALIZED";
		} catch(SQLiteException e) {
		}
	}
	
	public List getAllNutrition(){
		C_nutrition c_nutrition;
		List tempList=new ArrayList();
		try {
			String query="SELECT * FROM "+loggerNutritionTable;
			Cursor cursor=database.rawQuery(query,null);
			while (cursor.moveToNext()){
				int requestId=cursor.getInt(1);
				int nutritionId=cursor.getInt(2);
				int mealId=cursor.getInt(3);
				int foodId=cursor.getInt(4);
				String foodName=cursor.getString(5);
				float quantity=cursor.getFloat(6);
				String unitName=cursor.getString(7);
				float calorie=cursor.getFloat(8);
				float protein=cursor.getFloat(9);
				float carb=cursor.getFloat(10);
				float fiber=cursor.getFloat(11);
				float fat=cursor.getFloat(12);
				String logDate=cursor.getString(13);
				String useDate=cursor.getString(14);
				int synced=cursor.getInt(15);
				int updated=cursor.getInt(16);
				int deleted=cursor.getInt(17);
				String identifier=cursor.getString(18);
				
				c_nutrition=new C_nutrition(requestId, nutritionId, mealId, foodId, foodName, 
						quantity, unitName, calorie, protein, carb, fiber, fat, logDate,useDate,synced,updated,deleted,identifier);
				tempList.add(c_nutrition);
			}

			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}
	
	/**
	 * Order matters here. Soft-deleted rows are purged first, then everything left is marked
	 * synced. Reversing the steps would not change which rows are purged, but the purge must
	 * succeed before the update runs, since both sit in the same outer try.
	 */
	public void cleanGymshowLogs(){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		String query="DELETE FROM "+gymShowTvLoggerTable+" WHERE deleted=1 AND identifier=?";
		try {
			Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(identifier)});
			cursor.moveToFirst();
			cursor.close();
			
			String query2="UPDATE "+gymShowTvLoggerTable+" SET synced=1,updated=0 WHERE identifier=?";
			try {
				Cursor cursor2=database.rawQuery(query2,new String[]{String.valueOf(identifier)});
				cursor2.moveToFirst();
				cursor2.close();
			}catch (Exception e){
				logError(e);
			}
		}catch (Exception e){
			logError(e);
		}
	}

	/**
	 * Removes or soft-deletes the weight logged on the given date, but only while at least one
	 * other live weight remains.
	 */
	public boolean deleteWeight(String date){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		String query="SELECT count(*) FROM "+scopeWeightsTable+
				" WHERE deleted=0 AND identifier=?";
		try {
			Cursor cursor=database.rawQuery(query, new String[]{String.valueOf(identifier)});
			cursor.moveToFirst();
			int countNum= cursor.getInt(0);
			cursor.close();
			// The last remaining weight for this identifier is never removed. With one live row,
			// countNum is 1 and the method returns false.
			if(countNum>1){
				String query1="SELECT synced FROM "+scopeWeightsTable+" WHERE date" +
						" = ? AND identifier=?";
				try {
					Cursor cursor1=database.rawQuery(query1,new String[]{String.valueOf(date),
							String.valueOf(identifier)});
					if(cursor1.getCount()>0){
						cursor1.moveToFirst();
						int synced=cursor1.getInt(0);

						String query2;
						// Same rule as for personal foods: an unsynced weight is deleted, while a
						// synced one is flagged deleted=1 for a later sync pass.
						if(synced==0){
							query2="DELETE FROM "+scopeWeightsTable+" WHERE date" +
									" = ? AND identifier=?";
						}else {
							query2="UPDATE "+scopeWeightsTable+" SET deleted=1,updated=0" +
									" WHERE date = ? AND identifier=?";
						}

						try {
							Cursor cursor2=database.rawQuery(query2,new String[]{String.valueOf(date),
									String.valueOf(identifier)});
							cursor2.moveToFirst();
							cursor2.close();
						}catch (Exception e){
							logError(e);
						}
					}
					cursor1.close();
				}catch (Exception e){
					logError(e);
				}
				// Returns true once more than one live weight exists, even when no row matched the
				// date or the inner delete failed.
				return true;
			}
		}catch (Exception e){
			logError(e);
		}
		return false;
	}
	
	public List getUpdatedWeights(){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		S_weight s_weight;
		List tempList=new ArrayList(); 
		try {
			Cursor cursor=database.rawQuery("SELECT * FROM "+scopeWeightsTable+" WHERE" +
					" synced=1 AND updated=1 AND identifier=?",
					new String[]{String.valueOf(identifier)});
			while (cursor.moveToNext()){
				// Columns 3 to 6 are skipped, and image and note come from positions 7 and 8.
				float weight=cursor.getFloat(1);
				String date=cursor.getString(2);
				String image=cursor.getString(7);
				String note=cursor.getString(8);
				
				s_weight=new S_weight(weight, date, image, note);
				tempList.add(s_weight);
			}

			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}
	
	/**
	 * Plain insert that copies every field, including the sync flags, and performs no
	 * deduplication.
	 */
	public void insertNutrition(List nutritionList){
		C_nutrition c_nutrition;
		for (int i=0;i<nutritionList.size();i++){
			c_nutrition=(C_nutrition)nutritionList.get(i);
			ContentValues cv=new ContentValues();
			cv.put("requestId",c_nutrition.getRequestId());
			cv.put("nutritionId",c_nutrition.getNutritionId());
			cv.put("mealId",c_nutrition.getMealId());
			cv.put("foodId",c_nutrition.getFoodId());
			cv.put("foodName",c_nutrition.getFoodName());
			cv.put("quantity",c_nutrition.getQuantity());
			cv.put("unitName",c_nutrition.getUnitName());
			cv.put("calorie",c_nutrition.getCalorie());
			cv.put("protein",c_nutrition.getProtein());
			cv.put("carb",c_nutrition.getCarb());
			cv.put("fiber",c_nutrition.getFiber());
			cv.put("fat",c_nutrition.getFat());
			cv.put("logDate",c_nutrition.getLogDate());
			cv.put("useDate",c_nutrition.getUseDate());
			cv.put("synced",c_nutrition.getSynced());
			cv.put("updated",c_nutrition.getUpdated());
			cv.put("deleted",c_nutrition.getDeleted());
			cv.put("identifier",c_nutrition.getIdentifier());

			try {
				database.insert(loggerNutritionTable,null,cv);
			}catch (Exception e){
				logError(e);
			}
		}
	}
	
	public void deleteNutrition(int nutritionId,int requestId){
		String query;
		query="DELETE FROM "+nutritionTable+" WHERE requestId ="+requestId+" AND nutritionId ="+nutritionId;
		try {
			Cursor cursor=database.rawQuery(query,null);
			cursor.moveToFirst();
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
	}
	
	/**
	 * Counts live completions for one channel and package. A failed query reports 0, which is
	 * indistinguishable from no completions.
	 */
	public int countCompletedTv(String channelId, String packageId){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		String query="SELECT * FROM "+completedGymshowtvTable+" WHERE" +
				" channelId = ?" +
				"  AND packageId = ? AND deleted=0 AND identifier=?";
		try {
			Cursor cursor=database.rawQuery(query,new String[]{String.valueOf(channelId),
					String.valueOf(packageId),String.valueOf(identifier)});
			int count=cursor.getCount();
			cursor.moveToFirst();
			cursor.close();
			return count;
		}catch (Exception e){
			logError(e);
		}
		return 0;
	}
		

	
	public List getAlarms(String requestIdString,String progIdString){
        String query;
        // Both ids are parsed before the try, so a non-numeric string throws NumberFormatException
        // to the caller instead of being logged.
        int requestId=Integer.parseInt(requestIdString);
        int progId=Integer.parseInt(progIdString);
        
        AlarmOld alarm;
        List tempList=new ArrayList();
        try {
            // Only alarms of type 2 are returned.
            query="SELECT * FROM "+alarmListTable+" WHERE requestId = "+requestId+" AND progId = "+progId+" AND type = 2 ";
            Cursor cursor=database.rawQuery(query,null);
            while (cursor.moveToNext()){
                int localId=cursor.getInt(1);
                int alarmId=cursor.getInt(2);
                int requestIdIn=cursor.getInt(3);
                int type=cursor.getInt(4);
                int isDaily=cursor.getInt(5);
                int isFixed=cursor.getInt(6);
                int isVibartion=cursor.getInt(7);
                int number=cursor.getInt(8);
                int day=cursor.getInt(9);
                long millis=cursor.getLong(10);
                String timePick=cursor.getString(11);
                String notif=cursor.getString(12);
                int synced=cursor.getInt(13);
                int updated=cursor.getInt(14);
                int deleted=cursor.getInt(15);

                alarm=new AlarmOld(localId, alarmId, requestIdIn, type, isDaily, isFixed,
                		isVibartion, number, day, millis, timePick, notif, synced, updated, deleted);

                tempList.add(alarm);
            }
            cursor.close();
        }catch (Exception e){
            logError(e);
        }
        return tempList;
    }
	
	public List getDeletedGymshowTv(){
		String identifier=AppPrefs.peekInstance().getIdentifier();
		S_gymshowTv s_gymshowTv;
		List tempList=new ArrayList();
		try {
			Cursor cursor=database.rawQuery("SELECT * FROM "+gymShowTvLoggerTable+" WHERE" +
					" synced=1 AND deleted=1 AND identifier=?",new String[]{String.valueOf(identifier)});
			while (cursor.moveToNext()){
				int videoId=cursor.getInt(1);
				String videoName=cursor.getString(2);
				int duration=cursor.getInt(3);
				int duration_max=cursor.getInt(4);
				float calorie=cursor.getFloat(5);
				float calorie_max=cursor.getFloat(6);
				String logDate=cursor.getString(7);
				String addDate=cursor.getString(8);
				
				s_gymshowTv=new S_gymshowTv(videoId, videoName, duration, duration_max, 
						calorie, calorie_max, logDate, addDate);
				tempList.add(s_gymshowTv);
			}
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}

	/**
	 * The table is emptied and then refilled. If the DELETE fails, the outer catch skips the
	 * inserts, so old quotes stay in place. A failed single insert is logged and the loop goes on,
	 * which can leave the set partly filled.
	 */
	public void replaceQuotes(List quotesList){
		String query="DELETE FROM "+remindersQuotesTable;
		try {
			Cursor cursor=database.rawQuery(query,null);
			cursor.moveToFirst();
			cursor.close();

			for (int i=0;i<quotesList.size();i++){
				Quote quote=(Quote) quotesList.get(i);

				ContentValues cv=new ContentValues();
				cv.put("reminderId",quote.getReminderId());
				cv.put("type",quote.getType());
				cv.put("title",quote.getTitle());
				cv.put("quotes",quote.getQuotes());

				try {
					database.insert(remindersQuotesTable,null,cv);
				}catch (Exception e){
					logError(e);
				}
			}
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
	}

	/**
	 * Plain insert with no duplicate check. The sync flags are taken from each item rather than
	 * forced.
	 */
	public void insertScopes(List scopesList){
		C_scope scope;
		for (int i=0;i<scopesList.size();i++){
			scope=(C_scope) scopesList.get(i);

			ContentValues cv=new ContentValues();
			cv.put("age",scope.getAge());
			cv.put("height",scope.getHeight());
			cv.put("activity",scope.getActivity());
			cv.put("initWeight",scope.getInitWeight());
			cv.put("scopeWeight",scope.getScopeWeight());
			cv.put("changeWeight",scope.getChangeWeight());
			cv.put("stepWeight",scope.getStepWeight());
			cv.put("startDate",scope.getStartDate());
			cv.put("achiveDate",scope.getAchiveDate());
			cv.put("dayCalorie",scope.getDayCalorie());
			cv.put("dayProtein",scope.getDayProtein());
			cv.put("dayCarb",scope.getDayCarb());
			cv.put("dayFat",scope.getDayFat());
			cv.put("dayFiber",scope.getDayFiber());
			cv.put("synced",scope.getSynced());
			cv.put("updated",scope.getUpdated());
			cv.put("deleted",scope.getDeleted());
			cv.put("identifier",scope.getIdentifier());

			try {
				database.insert(myScopeTable,null,cv);
			}catch (Exception e){
				logError(e);
			}

		}
	}
	
	public void deleteProgram(int progId,int requestId){
		String query;
		query="DELETE FROM "+programListTable+" WHERE requestId ="+requestId+" AND progId ="+progId;
		try {
			Cursor cursor=database.rawQuery(query,null);
			cursor.moveToFirst();
			cursor.close();
		}catch (Exception e){
			logError(e);
		}
	}

	public List getCompletedTv(){
		C_completedTv c_completedTv;
		List tempList=new ArrayList();
		try {
			String query="SELECT * FROM "+completedGymshowtvTable;
			Cursor cursor=database.rawQuery(query,null);
			while (cursor.moveToNext()){
				String protocolCode=cursor.getString(1);
				String channelId=cursor.getString(2);
				String progId=cursor.getString(3);
				String dayId=cursor.getString(4);
				String logDate=cursor.getString(5);
				String videoId=cursor.getString(6);
				int synced=cursor.getInt(7);
				int updated=cursor.getInt(8);
				int deleted=cursor.getInt(9);
				String identifier=cursor.getString(10);
				
				c_completedTv=new C_completedTv(protocolCode, channelId, progId, dayId, logDate, videoId, synced, updated, deleted,identifier);
				tempList.add(c_completedTv);
			}

			cursor.close();
		}catch (Exception e){
			logError(e);
		}
		return tempList;
	}

	/**
	 * When several rows match, the last one read wins. No match returns null.
	 */
	public OfflineMovementSql getOfflineMovement(int moveField, int moveId){
            OfflineMovementSql movement=null;
            String query;
            query="SELECT * FROM "+moveItemsOfflineTable+" WHERE moveField"+" = "+moveField+
                    "  AND moveId"+" = "+moveId+" ";
            try {
                Cursor cursor=database.rawQuery(query,null);

                while (cursor.moveToNext()){
                    // Columns 2 to 12 are read by position, so reordering columns in the table
                    // changes what each field receives.
                    movement=new OfflineMovementSql(cursor.getString(2),cursor.getString(3),cursor.getString(4),
                            cursor.getString(5),cursor.getString(6),cursor.getString(7),cursor.getString(8),
                            cursor.getString(9),cursor.getString(10),cursor.getString(11),cursor.getString(12));
                }
                cursor.close();
            }catch (Exception e){
                logError(e);
            }
            return movement;
    }

	/**
	 * Merges server video logs into logger_gymshowtv for the current identifier, using the same
	 * per-item upsert as saveWeights.
	 */
	public void saveGymshowTv(List gymshowTvList){
		S_gymshowTv s_gymshowTv;
		String identifier=AppPrefs.peekInstance().getIdentifier();
		for (int i=0;i<gymshowTvList.size();i++){
			s_gymshowTv=(S_gymshowTv)gymshowTvList.get(i);
			try {
				Cursor cursor=database.rawQuery("SELECT * FROM "+gymShowTvLoggerTable+" WHERE" +
						" logDate=? AND identifier=?",new String[]{String.valueOf(s_gymshowTv.getLogDate()),
						String.valueOf(identifier)});
				int count=cursor.getCount();
				cursor.moveToFirst();

				// One log row per logDate and identifier: an existing entry is overwritten with
				// the incoming values and flagged synced=1, updated=0, deleted=0; otherwise a new
				// synced row is inserted.
				if(count>0){
					String query="UPDATE "+gymShowTvLoggerTable+
							" SET videoId = "+s_gymshowTv.getVideoId()+", videoName = ?, duration = "+s_gymshowTv.getDuration()+"" +
							", duration_max = "+s_gymshowTv.getDuration_max()+", calorie = "+s_gymshowTv.getCalorie()+", calorie_max = "+s_gymshowTv.getCalorie_max()+"" +
							", addDate = ?, synced=1,updated=0,deleted=0 WHERE logDate=?" +
							" AND identifier=?";
					try {
						Cursor cursor2=database.rawQuery(query,new String[]{String.valueOf(s_gymshowTv.getVideoName()),
								String.valueOf(s_gymshowTv.getAddDate()),String.valueOf(s_gymshowTv.getLogDate()),
								String.valueOf(identifier)});
						cursor2.moveToFirst();
						cursor2.close();
					}catch (Exception e){
						logError(e);
					}
				}else {
					ContentValues cv=new ContentValues();
					cv.put("videoId",s_gymshowTv.getVideoId());
					cv.put("videoName",s_gymshowTv.getVideoName());
					cv.put("duration",s_gymshowTv.getDuration());
					cv.put("duration_max",s_gymshowTv.getDuration_max());
					cv.put("calorie",s_gymshowTv.getCalorie());
					cv.put("calorie_max",s_gymshowTv.getCalorie_max());
					cv.put("logDate",s_gymshowTv.getLogDate());
					cv.put("addDate",s_gymshowTv.getAddDate());
					cv.put("synced",1);
					cv.put("identifier",identifier);
					try {
						database.insert(gymShowTvLoggerTable,null,cv);
					}catch (Exception e){
						logError(e);
					}
				}
				cursor.close();
			}catch (Exception e){
				logError(e);
			}
		}
	}
}
