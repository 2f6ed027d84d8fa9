/*
 * Holds one alarm entry of twelve int values, one long and two Strings, set together by the
 * constructor and read or replaced one at a time through getters and setters. Unlike Alarm, its
 * alarmId is an int, and it also carries title and body text plus fields such as mealId and week.
 * Nothing here computes, checks or links these values; hour and minute take whatever the caller
 * supplies.
 */
package ir.rensazo.gymShowAthlete.Model;

public class AlarmOld
{
    int type,requestId,progId,mealId,dayId,alarmId,hour,minute,week;
    long time;
    /**
     * body and title are the only reference-typed fields, so they are the only values here that
     * can be null.
     */
    String body,title;
    /**
     * show, mode and main are plain ints, not booleans, so any meaning given to particular values
     * lives in the caller.
     */
    int show,mode,main;

    /**
     * Takes fifteen parameters in field-declaration order. body and title are Strings, so putting
     * them in an int position fails to compile, but any two int arguments can be swapped without
     * an error.
     */
    public AlarmOld(int type, int requestId, int progId, int mealId, int dayId, int alarmId,
                    int hour, int minute, int week, long time, String body, String title,
                    int show, int mode, int main)
    {
        this.type = type;
        this.requestId = requestId;
        this.progId = progId;
        this.mealId = mealId;
        this.dayId = dayId;
        this.alarmId = alarmId;

        this.hour = hour;
        this.minute = minute;
        this.week = week;
        // time is the only long; an int passed here widens without complaint.
        this.time = time;
        this.body = body;
        this.title = title;

        this.show = show;
        this.mode = mode;
        this.main = main;
    }

    public int getAlarmId()
    {
        return alarmId;
    }

    public String getBody()
    {
        return body;
    }

    public int getDayId()
    {
        return dayId;
    }

    public int getHour()
    {
        return hour;
    }

    public int getMain()
    {
        return main;
    }

    public int getMealId()
    {
        return mealId;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getMode()
    {
        return mode;
    }

    public int getProgId()
    {
        return progId;
    }

    public int getRequestId()
    {
        return requestId;
    }

    public int getShow()
    {
        return show;
    }

    public long getTime()
    {
        return time;
    }

    public String getTitle()
    {
        return title;
    }

    public int getType()
    {
        return type;
    }

    public int getWeek()
    {
        return week;
    }

    public void setAlarmId(int alarmId)
    {
        this.alarmId = alarmId;
    }

    public void setBody(String body)
    {
        this.body = body;
    }

    public void setDayId(int dayId)
    {
        this.dayId = dayId;
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public void setMain(int main)
    {
        this.main = main;
    }

    public void setMealId(int mealId)
    {
        this.mealId = mealId;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public void setMode(int mode)
    {
        this.mode = mode;
    }

    public void setProgId(int progId)
    {
        this.progId = progId;
    }

    public void setRequestId(int requestId)
    {
        this.requestId = requestId;
    }

    public void setShow(int show)
    {
        this.show = show;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public void setWeek(int week)
    {
        this.week = week;
    }
}
