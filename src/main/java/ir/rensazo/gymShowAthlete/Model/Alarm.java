/*
 * Holds one alarm record of ten int values and two long values, set by a single constructor and
 * exposed through getters and setters. Because these are primitives, none of the values can be
 * null. There is no range check, so hour, minute and the start and end pairs accept any int,
 * including negatives or numbers above 23 or 59.
 */
package ir.rensazo.gymShowAthlete.Model;

public class Alarm
{
    /**
     * hourStart/minStart and hourEnd/minEnd form two time pairs stored alongside hour/minute.
     * Nothing here ensures that the start comes before the end or that hour/minute falls between
     * them.
     */
    int reminderId,type,hour,minute,dayId,repeat,hourStart,minStart,hourEnd,minEnd;
    /**
     * alarmId and time are long, unlike the int ids above, so they can hold values beyond the int
     * range.
     */
    long alarmId,time;

    /**
     * The ints come first, then the two longs. Because the ten ints share one type, swapping hour
     * and minute, for example, still compiles and stores each value in the other's field.
     */
    public Alarm(int reminderId, int type, int hour, int minute, int dayId, int repeat,
                   int hourStart, int minStart, int hourEnd, int minEnd,
                   long alarmId, long time)
    {
        this.reminderId = reminderId;
        this.type = type;

        this.hour = hour;
        this.minute = minute;
        this.dayId = dayId;
        this.repeat = repeat;

        this.hourStart = hourStart;
        this.minStart = minStart;
        this.hourEnd = hourEnd;
        this.minEnd = minEnd;

        this.alarmId = alarmId;
        this.time = time;
    }

    public long getAlarmId()
    {
        return alarmId;
    }

    public int getDayId()
    {
        return dayId;
    }

    public int getHour()
    {
        return hour;
    }

    public int getHourEnd()
    {
        return hourEnd;
    }

    public int getHourStart()
    {
        return hourStart;
    }

    public int getMinEnd()
    {
        return minEnd;
    }

    public int getMinStart()
    {
        return minStart;
    }

    public int getMinute()
    {
        return minute;
    }

    public int getReminderId()
    {
        return reminderId;
    }

    public int getRepeat()
    {
        return repeat;
    }

    public long getTime()
    {
        return time;
    }

    public int getType()
    {
        return type;
    }

    public void setAlarmId(long alarmId)
    {
        this.alarmId = alarmId;
    }

    public void setDayId(int dayId)
    {
        this.dayId = dayId;
    }

    public void setHour(int hour)
    {
        this.hour = hour;
    }

    public void setHourEnd(int hourEnd)
    {
        this.hourEnd = hourEnd;
    }

    public void setHourStart(int hourStart)
    {
        this.hourStart = hourStart;
    }

    public void setMinEnd(int minEnd)
    {
        this.minEnd = minEnd;
    }

    public void setMinStart(int minStart)
    {
        this.minStart = minStart;
    }

    public void setMinute(int minute)
    {
        this.minute = minute;
    }

    public void setReminderId(int reminderId)
    {
        this.reminderId = reminderId;
    }

    public void setRepeat(int repeat)
    {
        this.repeat = repeat;
    }

    public void setTime(long time)
    {
        this.time = time;
    }

    public void setType(int type)
    {
        this.type = type;
    }
}
