/*
 * Stores app settings and user data as single key-value entries in the SharedPreferences object
 * that AppController.getPreferences() returns. Each setter opens an editor, writes one key and
 * calls apply. Each getter reads that key back, with a hard-coded default for when it was never
 * written. Apart from the singleton reference the class holds no fields, so all state lives in the
 * preferences store and every caller sees the same values. A key must always be read with the same
 * type it was written with, and its setter and getter must spell it identically, including the mix
 * of underscores and hyphens.
 */
package app.prefs;

import android.content.SharedPreferences;

import ir.rensazo.gymShowAthlete.AppController;

import java.util.Set;

/**
 * The single shared object holds no preference data itself. getInstance only spares callers from
 * constructing it, and peekInstance shows whether any caller has done so yet.
 */
public class AppPrefs
{
    /**
     * Null until the first getInstance call. After that it is set once and never cleared or
     * replaced here.
     */
    private static AppPrefs instance;

    /**
     * Returns the current singleton without creating it, so it yields null until getInstance has
     * run at least once; callers of this method must handle that null.
     */
    public static AppPrefs peekInstance()
    {
        return instance;
    }

    /**
     * Creates the object on the first call and returns that same object on every later call, so
     * peekInstance returns non-null from then on.
     */
    public static AppPrefs getInstance()
    {
        if(instance == null)
        {
            instance = new AppPrefs();
        }

        return instance;
    }

    /* userWeight */
    public void setUserWeight(float w)
    {
        // Every setter in this class works the same way: edit() starts a batch, one put records
        // the key, and apply() updates the in-memory map at once and writes to disk in the
        // background. A getter called right after the setter already sees the new value.
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putFloat("user_weight", w);
        editor.apply();
    }

    public float getUserWeight()
    {
        // Returns 70.0F until setUserWeight runs. The key holds a float, so it must only be read
        // with getFloat; getInt on it would throw ClassCastException.
        return AppController.getPreferences().getFloat("user_weight", 70.0F);
    }

    /* userHeight */
    public void setUserHeight(int h)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("user_height", h);
        editor.apply();
    }

    public int getUserHeight()
    {
        // Returns 160 when user_height was never written. After setUserHeight(175), this returns
        // 175 even before the background disk write finishes.
        return AppController.getPreferences().getInt("user_height", 160);
    }

    /* UserActivity */
    public void setUserActivity(int a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("user_activity", a);
        editor.apply();
    }

    public int getUserActivity()
    {
        // Returns 2 when unset. The value is a plain int, and nothing here limits its range.
        return AppController.getPreferences().getInt("user_activity", 2);
    }

    /* UserOutdoor */
    public void setUserOutdoor(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("user_outdoor", s);
        editor.apply();
    }

    public String getUserOutdoor()
    {
        // Returns an empty string when user_outdoor was never stored.
        return AppController.getPreferences().getString("user_outdoor", "");
    }

    /* Plancode */
    public void setPlanCode(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("plan_code", s);
        editor.apply();
    }

    public String getPlanCode()
    {
        // plan_code is a separate key from last_plan_code and hide_plan_code, so writing one
        // leaves the other two unchanged.
        return AppController.getPreferences().getString("plan_code", "");
    }

    /* SaveProv */
    public void setSaveProv(String s)
    {
        // getSaveProv, further down, reads this same save_prov key back with an empty-string
        // default.
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("save_prov", s);
        editor.apply();
    }

    /* PushId */
    public void setPushId(String s)
    {
        // putString with a null argument removes the key instead of storing null.
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("push_id", s);
        editor.apply();
    }

    public String getPushId()
    {
        // Returns "" when push_id is absent, either because it was never set or because
        // setPushId(null) removed it.
        return AppController.getPreferences().getString("push_id", "");
    }

    /* Identifier */
    public void setIdentifier(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("identifier", s);
        editor.apply();
    }

    public String getIdentifier()
    {
        // Returns an empty string when identifier was never written.
        return AppController.getPreferences().getString("identifier", "");
    }

    public void setSaveChar(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // putBoolean takes a primitive, so the Boolean argument is unboxed here, and a null
        // argument throws NullPointerException before anything is written. The same holds for
        // every setter in this class that takes a Boolean.
        editor.putBoolean("save_char", b);
        editor.apply();
    }

    public void setDefaultProvCoach(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // Stored as a String under default_prov_coach.
        editor.putString("default_prov_coach", s);
        editor.apply();
    }

    public void setRecopyDatabase(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("recopy_database", b);
        editor.apply();
    }

    public Boolean getRecopyDatabase()
    {
        // Returns false when unset. The primitive result is boxed on return, so this Boolean is
        // never null.
        return AppController.getPreferences().getBoolean("recopy_database", false);
    }

    public void setDbfeVersion(int version)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("dbfe_version", version);
        editor.apply();
    }

    public int getDbfeVersion()
    {
        // Returns 0 until setDbfeVersion stores a value, so any positive stored version compares
        // greater than the unset state.
        return AppController.getPreferences().getInt("dbfe_version", 0);
    }

    public void setAutoSyncHour(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("auto_sync_hour", s);
        editor.apply();
    }

    public String getAutoSyncHour()
    {
        // The hour is kept as a String, and the unset default is "". Passing that default to
        // Integer.parseInt would throw NumberFormatException, so the empty case has to be checked
        // before parsing.
        return AppController.getPreferences().getString("auto_sync_hour", "");
    }

    public void setActiveDay(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("active_day", s);
        editor.apply();
    }

    public String getActiveDay()
    {
        // getCurrentDate returns this same value. Returns "" when active_day was never written.
        return AppController.getPreferences().getString("active_day", "");
    }

    public void setCommentDate(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("comment_date", s);
        editor.apply();
    }

    public String getCommentDate()
    {
        // Returns "-1" rather than "" when comment_date is absent, unlike most String getters
        // here.
        return AppController.getPreferences().getString("comment_date", "-1");
    }

    public void setWorkoutListData(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("workout_list_data", s);
        editor.apply();
    }

    public String getWorkoutListData()
    {
        // Returns "" when workout_list_data was never stored. The content is whatever string the
        // setter received, and this class does not parse it.
        return AppController.getPreferences().getString("workout_list_data", "");
    }

    public void setWorkoutListName(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("workout_list_name", s);
        editor.apply();
    }

    public String getWorkoutListName()
    {
        // Returns "" when workout_list_name is unset. It is stored independently of
        // workout_list_data, so the two can fall out of step unless both setters are called.
        return AppController.getPreferences().getString("workout_list_name", "");
    }

    public String getGenre()
    {
        // Returns "-1" when genre was never written, unlike the empty default of most String
        // getters.
        return AppController.getPreferences().getString("genre", "-1");
    }

    public void setGenre(String genre)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("genre", genre);
        editor.apply();
    }

    public void setHidePlanCode(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("hide_plan_code", s);
        editor.apply();
    }

    public String getHidePlanCode()
    {
        // Returns "" when hide_plan_code is unset.
        return AppController.getPreferences().getString("hide_plan_code", "");
    }

    public void setLastPlanCode(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("last_plan_code", s);
        editor.apply();
    }

    public String getLastPlanCode()
    {
        // Returns "" when last_plan_code is unset. It is independent of plan_code.
        return AppController.getPreferences().getString("last_plan_code", "");
    }

    public void setUserProfile(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("user_profile", s);
        editor.apply();
    }

    public String getUserProfile()
    {
        // Returns "" when user_profile is unset.
        return AppController.getPreferences().getString("user_profile", "");
    }

    public void setUserName(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("user_name", s);
        editor.apply();
    }

    public String getUserName()
    {
        // Returns "" when user_name is unset.
        return AppController.getPreferences().getString("user_name", "");
    }

    public void setUserMobile(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("user_mobile", s);
        editor.apply();
    }

    public String getUserMobile()
    {
        // Returns "" when user_mobile is unset.
        return AppController.getPreferences().getString("user_mobile", "");
    }

    public void setUserViewer(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("user_viewer", s);
        editor.apply();
    }

    public String getUserViewer()
    {
        // Returns "" when user_viewer is unset.
        return AppController.getPreferences().getString("user_viewer", "");
    }

    public void setPlanTitle(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("plan_title", s);
        editor.apply();
    }

    public String getPlanTitle()
    {
        // Returns "" when plan_title is unset.
        return AppController.getPreferences().getString("plan_title", "");
    }

    public String getPlanExpiredate()
    {
        // plan_expiredate is a different key from expire_date, which getExpireDate reads, so the
        // two values are kept apart.
        return AppController.getPreferences().getString("plan_expiredate", "");
    }

    public void setPlanExpiredate(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("plan_expiredate", s);
        editor.apply();
    }

    public int getUpdateVersionDbfeDay()
    {
        // Returns 0 when update_version_dbfe_day was never written.
        return AppController.getPreferences().getInt("update_version_dbfe_day", 0);
    }

    public void setUpdateVersionDbfeDay(int d)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("update_version_dbfe_day", d);
        editor.apply();
    }

    public long getPlanSystemdate()
    {
        // Reads a long and returns 0 when unset. The key must only be written through putLong,
        // because getLong on an int-stored value throws ClassCastException.
        return AppController.getPreferences().getLong("plan_systemdate", 0);
    }

    public void setPlanSystemdate(long l)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putLong("plan_systemdate", l);
        editor.apply();
    }

    public String getExpireDate()
    {
        // Returns "-1" when expire_date is absent. The value is a String, unlike expire_check_date
        // and expire_valid_day, which are ints.
        return AppController.getPreferences().getString("expire_date", "-1");
    }

    public void setExpireDate(String d)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("expire_date", d);
        editor.apply();
    }

    public int getExpireCheckDate()
    {
        // Returns -1 when unset, so a stored 0 can be told apart from a value that was never
        // written.
        return AppController.getPreferences().getInt("expire_check_date", -1);
    }

    public void setExpireCheckDate(int d)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("expire_check_date", d);
        editor.apply();
    }

    public int getExpireValidDay()
    {
        // Returns 0 when expire_valid_day was never written.
        return AppController.getPreferences().getInt("expire_valid_day", 0);
    }

    public void setExpireValidDay(int d)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("expire_valid_day", d);
        editor.apply();
    }

    public int getCalorieAnim()
    {
        // Returns 0 when calorie_anim is unset.
        return AppController.getPreferences().getInt("calorie_anim", 0);
    }

    public void setCalorieAnim(int a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("calorie_anim", a);
        editor.apply();
    }

    public void setUpdateType(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // update_type, update_version and update_text are written by three separate apply calls,
        // so they are not committed as one atomic batch.
        editor.putString("update_type", s);
        editor.apply();
    }

    public void setUpdateVersion(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("update_version", s);
        editor.apply();
    }

    public void setUpdateText(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("update_text", s);
        editor.apply();
    }

    public void setUpdateFlag(Boolean a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // update_flag, new_upgrade_flag and new_flag are independent keys, and setting one does
        // not reset the others.
        editor.putBoolean("update_flag", a);
        editor.apply();
    }

    public void setNewUpgradeFlag(Boolean a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("new_upgrade_flag", a);
        editor.apply();
    }

    public void setNewFlag(Boolean a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("new_flag", a);
        editor.apply();
    }

    public boolean getNewProgramFlag()
    {
        // Returns false when unset. The setter takes a Boolean while this getter returns a
        // primitive boolean.
        return AppController.getPreferences().getBoolean("new_program_flag", false);
    }

    public void setNewProgramFlag(Boolean a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("new_program_flag", a);
        editor.apply();
    }

    public boolean getLightMode()
    {
        // Returns true when light_mode was never written.
        return AppController.getPreferences().getBoolean("light_mode", true);
    }

    public void setLightMode(boolean a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("light_mode", a);
        editor.apply();
    }

    public void setAppVersion(int n)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("app_version", n);
        editor.apply();
    }

    public int getAppVersion()
    {
        // Returns 40 when app_version is unset. app_version_str is a separate key, so the int and
        // the String can disagree unless both setters are called.
        return AppController.getPreferences().getInt("app_version", 40);
    }

    public void setAppVersionStr(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("app_version_str", s);
        editor.apply();
    }

    public String getAppVersionStr()
    {
        // Returns "" when app_version_str was never written.
        return AppController.getPreferences().getString("app_version_str", "");
    }

    public void setWeightSpace(int a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("weight_space", a);
        editor.apply();
    }

    public int getWeightSpace()
    {
        // Returns 7 when weight_space is unset.
        return AppController.getPreferences().getInt("weight_space", 7);
    }

    public void setSubtitleSize(int a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("subtitle_size", a);
        editor.apply();
    }

    public int getSubtitleSize()
    {
        // Returns 2 when subtitle_size is unset.
        return AppController.getPreferences().getInt("subtitle_size", 2);
    }

    public void setSubtitleColor(int a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("subtitle_color", a);
        editor.apply();
    }

    public int getSubtitleColor()
    {
        // Returns 1 when subtitle_color is unset.
        return AppController.getPreferences().getInt("subtitle_color", 1);
    }

    public void setSubtitleLng(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("subtitle_lng", s);
        editor.apply();
    }

    public String getSubtitleLng()
    {
        // Returns "" when subtitle_lng is unset.
        return AppController.getPreferences().getString("subtitle_lng", "");
    }

    public void setSubtitleBack(int a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("subtitle_back", a);
        editor.apply();
    }

    public int getSubtitleBack()
    {
        // Returns 0 when subtitle_back is unset.
        return AppController.getPreferences().getInt("subtitle_back", 0);
    }

    public void setDifLevel(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("dif_level", b);
        editor.apply();
    }

    public Boolean getDifLevel()
    {
        // Returns true when dif_level was never written.
        return AppController.getPreferences().getBoolean("dif_level", true);
    }

    public void setAddFoodList(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // The key uses hyphens, add-food-list, and the getter below must match it exactly or it
        // will always see its default.
        editor.putBoolean("add-food-list", b);
        editor.apply();
    }

    public Boolean getAddFoodList()
    {
        // Returns true when add-food-list is unset.
        return AppController.getPreferences().getBoolean("add-food-list", true);
    }

    public boolean getNotifVibrate()
    {
        // Returns false when notif_vibrate was never written.
        return AppController.getPreferences().getBoolean("notif_vibrate", false);
    }

    public void setNotifVibrate(boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("notif_vibrate", b);
        editor.apply();
    }

    public boolean getNotifSound()
    {
        // Returns true when notif_sound was never written, so sound starts enabled while vibration
        // starts disabled.
        return AppController.getPreferences().getBoolean("notif_sound", true);
    }

    public void setNotifSound(boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("notif_sound", b);
        editor.apply();
    }

    public void setCanAddExercise(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("can_add_exercise", b);
        editor.apply();
    }

    public Boolean getCanAddExercise()
    {
        // Returns false when can_add_exercise is unset.
        return AppController.getPreferences().getBoolean("can_add_exercise", false);
    }

    public Boolean getShowComment()
    {
        // Returns false when show_comment is unset.
        return AppController.getPreferences().getBoolean("show_comment", false);
    }

    public void setShowComment(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("show_comment", b);
        editor.apply();
    }

    public boolean getDisplayType()
    {
        // Returns true when display_type is unset. The setter takes a Boolean while this getter
        // returns a primitive.
        return AppController.getPreferences().getBoolean("display_type", true);
    }

    public void setDisplayType(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("display_type", b);
        editor.apply();
    }

    public void setSugList(Set<String> a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // putStringSet with a null set removes sug_list, after which getSugList returns an empty
        // set again.
        editor.putStringSet("sug_list", a);
        editor.apply();
    }

    public void setDbfeAlert1(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("dbfe_alert1", b);
        editor.apply();
    }

    public Boolean getDbfeAlert1()
    {
        // Returns false when dbfe_alert1 is unset. It is independent of dbfe_alert2.
        return AppController.getPreferences().getBoolean("dbfe_alert1", false);
    }

    public void setDbfeAlert2(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("dbfe_alert2", b);
        editor.apply();
    }

    public Boolean getDbfeAlert2()
    {
        // Returns false when dbfe_alert2 is unset.
        return AppController.getPreferences().getBoolean("dbfe_alert2", false);
    }

    public Boolean getAppRegister()
    {
        // Returns false when app_register was never written.
        return AppController.getPreferences().getBoolean("app_register", false);
    }

    public void setAppRegister(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("app_register", b);
        editor.apply();
    }

    public Boolean getAppAutoSync()
    {
        // Returns true when app_auto_sync was never written.
        return AppController.getPreferences().getBoolean("app_auto_sync", true);
    }

    public void setAppAutoSync(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("app_auto_sync", b);
        editor.apply();
    }

    public void setAppSignup(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // Stored under app_signup, a key distinct from app_register.
        editor.putBoolean("app_signup", b);
        editor.apply();
    }

    public void setAppOpinion(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // The key app-opinion uses a hyphen, unlike most keys here.
        editor.putBoolean("app-opinion", b);
        editor.apply();
    }

    public Boolean getShowNotifPer()
    {
        // Returns false when show_notif_per is unset.
        return AppController.getPreferences().getBoolean("show_notif_per", false);
    }

    public void setShowNotifPer(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("show_notif_per", b);
        editor.apply();
    }

    public Boolean getFirstReminder()
    {
        // Returns true when first_reminder is unset.
        return AppController.getPreferences().getBoolean("first_reminder", true);
    }

    public void setFirstReminder(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("first_reminder", b);
        editor.apply();
    }

    public Boolean getWidgetHelp()
    {
        // Returns true when widget_help is unset.
        return AppController.getPreferences().getBoolean("widget_help", true);
    }

    public void setWidgetHelp(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("widget_help", b);
        editor.apply();
    }

    public String getWidgetDate()
    {
        // Returns "-1" when widget_date is absent.
        return AppController.getPreferences().getString("widget_date", "-1");
    }

    public Boolean getProfileCompleted()
    {
        // Returns true when profile_completed was never written, so a fresh install reports the
        // profile as completed.
        return AppController.getPreferences().getBoolean("profile_completed", true);
    }

    public void setProfileCompleted(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("profile_completed", b);
        editor.apply();
    }

    public Boolean getAddCoachProgram()
    {
        // Returns true when add-coach-program is unset. The key is hyphenated.
        return AppController.getPreferences().getBoolean("add-coach-program", true);
    }

    public void setAddCoachProgram(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("add-coach-program", b);
        editor.apply();
    }

    public Boolean getAddMainNews()
    {
        // Returns true when add_main_news is unset.
        return AppController.getPreferences().getBoolean("add_main_news", true);
    }

    public void setAddMainNews(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("add_main_news", b);
        editor.apply();
    }

    public void setInMainNews(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // in_main_news is a key separate from add_main_news and show_main_new.
        editor.putBoolean("in_main_news", b);
        editor.apply();
    }

    public Boolean getAthleteCalendar()
    {
        // Returns true when athlete-calendar is unset.
        return AppController.getPreferences().getBoolean("athlete-calendar", true);
    }

    public void setAthleteCalendar(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("athlete-calendar", b);
        editor.apply();
    }

    public Boolean getAthleteProgramShow()
    {
        // Returns true when athlete-program-show is unset.
        return AppController.getPreferences().getBoolean("athlete-program-show", true);
    }

    public void setAthleteProgramShow(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("athlete-program-show", b);
        editor.apply();
    }

    public Boolean getMovementAccount()
    {
        // Returns false when movement_account is unset.
        return AppController.getPreferences().getBoolean("movement_account", false);
    }

    public void setMovementAccount(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("movement_account", b);
        editor.apply();
    }

    public String getTokenId()
    {
        // Returns "" when token_id was never written or was removed by setTokenId(null).
        return AppController.getPreferences().getString("token_id", "");
    }

    public void setTokenId(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("token_id", s);
        editor.apply();
    }

    public int getAthleteAge()
    {
        // Returns 30 when athlete-age is unset. It is stored independently of birth_year, so
        // nothing here keeps the two consistent.
        return AppController.getPreferences().getInt("athlete-age", 30);
    }

    public void setAthleteAge(int n)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("athlete-age", n);
        editor.apply();
    }

    public int getBirthYear()
    {
        // Returns 1365 when birth_year was never written. The value is returned as stored, with no
        // conversion.
        return AppController.getPreferences().getInt("birth_year", 1365);
    }

    public void setBirthYear(int t)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putInt("birth_year", t);
        editor.apply();
    }

    public Boolean getGymshowtvFa()
    {
        // Returns true when the key is unset.
        return AppController.getPreferences().getBoolean("gymshowtv_fa", true);
    }

    public void setGymshowtvFa(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("gymshowtv_fa", b);
        editor.apply();
    }

    public String getPromoData()
    {
        // Returns "" when promo_data is unset. The string is stored and returned without parsing.
        return AppController.getPreferences().getString("promo_data", "");
    }

    public void setPromoData(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("promo_data", s);
        editor.apply();
    }

    public void setFastMode(boolean a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("fast_mode", a);
        editor.apply();
    }

    public boolean getFastMode()
    {
        // Returns false when fast_mode was never written.
        return AppController.getPreferences().getBoolean("fast_mode", false);
    }

    public void setLinearMode(boolean a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("linear_mode", a);
        editor.apply();
    }

    public boolean getLinearMode()
    {
        // Returns true when linear_mode was never written. It is a separate key from fast_mode, so
        // both can be true at the same time.
        return AppController.getPreferences().getBoolean("linear_mode", true);
    }

    public void setPromoCheck(boolean a)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("promo_check", a);
        editor.apply();
    }

    public boolean getPromoCheck()
    {
        // Returns true when promo_check is unset.
        return AppController.getPreferences().getBoolean("promo_check", true);
    }

    /**
     * The day the logs are kept under: the same value as getActiveDay.
     */
    public String getCurrentDate()
    {
        return getActiveDay();
    }

    /**
     * The user's weight: the same value as getUserWeight.
     */
    public float getWeight()
    {
        return getUserWeight();
    }

    public String getSaveProv()
    {
        // Reads the key that setSaveProv writes and returns "" when it is unset.
        return AppController.getPreferences().getString("save_prov", "");
    }

    /**
     * The default is a new HashSet on each call, so callers never share one default set when
     * sug_list is unset.
     */
    public Set<String> getSugList()
    {
        // An empty set when nothing is stored; the returned set must not be modified.
        return AppController.getPreferences().getStringSet("sug_list", new java.util.HashSet<String>());
    }

    /* dashboard of the home screen, kept for showing it offline */
    public void setDashboardData(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("dashboard_data", s);
        editor.apply();
    }

    public String getDashboardData()
    {
        // Returns "" when dashboard_data was never stored.
        return AppController.getPreferences().getString("dashboard_data", "");
    }

    public void setDashboardTitle(String s)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putString("dashboard_title", s);
        editor.apply();
    }

    public String getDashboardTitle()
    {
        // Returns "" when dashboard_title is unset. It is stored separately from dashboard_data.
        return AppController.getPreferences().getString("dashboard_title", "");
    }

    /**
     * The result is a String, so comparing it with "1" needs equals rather than ==.
     */
    public String getHidePromos()
    {
        // "1" hides the promotion cards of the home screen.
        return AppController.getPreferences().getString("hide_promos", "0");
    }

    public boolean isDataLayoutShown()
    {
        // Returns true when data_layout_shown is unset.
        return AppController.getPreferences().getBoolean("data_layout_shown", true);
    }

    public boolean isReloadPaused()
    {
        // Returns false when reload_paused is unset.
        return AppController.getPreferences().getBoolean("reload_paused", false);
    }

    public boolean isOnlineContentEnabled()
    {
        // Reads the key online_content and returns true when it is unset.
        return AppController.getPreferences().getBoolean("online_content", true);
    }

    public boolean isStreakShown()
    {
        // Returns true when streak_shown is unset.
        return AppController.getPreferences().getBoolean("streak_shown", true);
    }

    public boolean useAlternateMealTitles()
    {
        // Reads alternate_meal_titles and returns false when it is unset.
        return AppController.getPreferences().getBoolean("alternate_meal_titles", false);
    }

    /* food list filters and hints */
    public boolean isFilterActive()
    {
        // Returns false when filter_active is unset.
        return AppController.getPreferences().getBoolean("filter_active", false);
    }

    public boolean shouldShowFilterHint()
    {
        // Returns true until setShowFilterHint(false) stores false.
        return AppController.getPreferences().getBoolean("show_filter_hint", true);
    }

    public void setShowFilterHint(boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("show_filter_hint", b);
        editor.apply();
    }

    public boolean shouldShowTutorial()
    {
        // Returns true until setShowTutorial(false) stores false.
        return AppController.getPreferences().getBoolean("show_tutorial", true);
    }

    public void setShowTutorial(boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("show_tutorial", b);
        editor.apply();
    }

    public boolean isRecommendedOnly()
    {
        // Returns false when recommended_only is unset.
        return AppController.getPreferences().getBoolean("recommended_only", false);
    }

    public void setRecommendedOnly(boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("recommended_only", b);
        editor.apply();
    }

    /* flags of the older screens */
    public void setSmsVerified(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // Stored under sms_verified.
        editor.putBoolean("sms_verified", b);
        editor.apply();
    }

    public void setIntroShown(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // Stored under intro_shown.
        editor.putBoolean("intro_shown", b);
        editor.apply();
    }

    public Boolean getShowMainNew()
    {
        // Returns true when show_main_new is unset.
        return AppController.getPreferences().getBoolean("show_main_new", true);
    }

    public void setShowMainNew(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("show_main_new", b);
        editor.apply();
    }

    public Boolean getRefreshNeeded()
    {
        // Returns false when refresh_needed is unset. It stays true after setRefreshNeeded(true)
        // until a later call stores false.
        return AppController.getPreferences().getBoolean("refresh_needed", false);
    }

    public void setRefreshNeeded(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("refresh_needed", b);
        editor.apply();
    }

    public void setFirstLoad(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // Stored under first_load.
        editor.putBoolean("first_load", b);
        editor.apply();
    }

    public void setGymBankOpened(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        // Stored under gym_bank_opened.
        editor.putBoolean("gym_bank_opened", b);
        editor.apply();
    }

    public Boolean getShowRequestIntro()
    {
        // Returns true when show_request_intro is unset.
        return AppController.getPreferences().getBoolean("show_request_intro", true);
    }

    public void setShowRequestIntro(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("show_request_intro", b);
        editor.apply();
    }

    public Boolean getHealthHelp()
    {
        // Returns true when health_help was never written.
        return AppController.getPreferences().getBoolean("health_help", true);
    }

    public void setHealthHelp(Boolean b)
    {
        SharedPreferences.Editor editor = AppController.getPreferences().edit();
        editor.putBoolean("health_help", b);
        editor.apply();
    }

}
