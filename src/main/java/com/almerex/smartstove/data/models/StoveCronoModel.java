/*
 * Models one schedule entry of a stove: id, temperature, power, start and end times, active days
 * and an enabled flag. Times are 10-minute step numbers from 0 to 143, and 144 means off; the step
 * setters move the other bound so that a valid start stays before a valid end. Helpers turn steps
 * into hours, minutes and HH:MM text, and turn the days bitmask into a boolean array, an index
 * list or a string of localized short day names.
 */
package com.almerex.smartstove.data.models;

import android.content.res.Resources;
import android.os.Parcel;
import android.os.Parcelable;

import com.almerex.smartstove.data.R;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class StoveCronoModel implements Parcelable
{

    /**
     * 10 minutes per step times 144 steps gives the 1440 minutes of a day, and 60 / 10 gives 6
     * steps per hour.
     */
    private static final int MINUTES_IN_A_STEP = 10;
    public static final int STEPS_IN_A_DAY = 144;
    /**
     * One past the last real step (143), so any time at or above it reads as off: the hour and
     * minute getters return 0 and the formatters return OFF.
     */
    public static final int DISABLED_STEP_NUMBER = STEPS_IN_A_DAY;
    private static final int STEPS_IN_AN_HOUR = 6;
    private static final String TIME_OFF = "OFF";
    private int id;
    private double temp;
    private int power;
    private int startTime; //The used time step number, eg. from 0 to 143 (each step is 10 min long)
    private int endTime;
    /**
     * Bitmask of active days: bit i stands for day index i, which formatDays names Monday for 0
     * through Sunday for 6.
     */
    private int days;
    private boolean enabled;

    public static final Parcelable.Creator<StoveCronoModel> CREATOR = new Parcelable.Creator<StoveCronoModel>()
    {
        @Override
        public StoveCronoModel createFromParcel(Parcel in)
        {
            return new StoveCronoModel(in);
        }

        @Override
        public StoveCronoModel[] newArray(int size)
        {
            return new StoveCronoModel[size];
        }
    };

    public StoveCronoModel()
    {
    }

    public StoveCronoModel(int id, double temp, int power, int startTime, int endTime, int days, boolean enabled)
    {
        this.id = id;
        this.temp = temp;
        this.power = power;
        this.startTime = startTime;
        this.endTime = endTime;
        this.days = days;
        this.enabled = enabled;
    }

    public int getId()
    {
        return id;
    }

    /**
     * Ids 0, 1 and 2 each get their own drawable; id 3 and every other id, negative ones included,
     * fall to the yellow one.
     */
    public int getColourResource()
    {
        switch (id)
        {
            case 0:
                return R.drawable.round_red;
            case 1:
                return R.drawable.round_blue;
            case 2:
                return R.drawable.round_green;
            case 3:
            default:
                return R.drawable.round_yellow;
        }
    }


    public void setId(int id)
    {
        this.id = id;
    }

    public double getTemp()
    {
        return temp;
    }

    public void setTemp(double temp)
    {
        this.temp = temp;
    }

    public int getPower()
    {
        return power;
    }

    public void setPower(int power)
    {
        this.power = power;
    }

    public int getStartTime()
    {
        return this.startTime;
    }

    public int getStartHour()
    {
        return getTimeHour(this.startTime);
    }

    public int getStartMinute()
    {
        return getTimeMinutes(this.startTime);
    }

    public String formatStartTime()
    {
        return timeToString(this.startTime);
    }

    /**
     * Truncates minutes to the step below: 7:25 gives 7 * 6 + 25 / 10 = 44, which formats back as
     * 07:20.
     */
    public void setStartTime(int hour, int minute)
    {
        this.setStartTime(hour * STEPS_IN_AN_HOUR + minute / MINUTES_IN_A_STEP);
    }

    /**
     * The off value (144) is stored with no adjustment. Otherwise step 143 becomes 142, and a
     * start at or past the end pushes the end to start + 1, so with end 50, setting 60 stores
     * start 60 and end 61. An end of 144 is above every valid start, so it stays off.
     */
    public void setStartTime(int startTime)
    {
        if (startTime != STEPS_IN_A_DAY)
        {
            //The last time step leaves no room for an end time, so move back one step
            if(startTime == 143)
            {
                startTime = 142;
            }

            //if the new startTime is not before endTime, then set endTime to just after new startTime
            if (startTime >= this.endTime)
            {
                this.endTime = startTime + 1;
            }
        }
        this.startTime = startTime;

    }

    /**
     * Stores the off marker directly, skipping the adjustments in setStartTime and leaving the end
     * time as it is.
     */
    public void setStartTimeOff()
    {
        this.startTime = STEPS_IN_A_DAY;
    }

    public void setEndTimeOff()
    {
        this.endTime = STEPS_IN_A_DAY;
    }

    public int getEndTime()
    {
        return this.endTime;
    }

    public int getEndHour()
    {
        return getTimeHour(this.endTime);
    }

    public int getEndMinute()
    {
        return getTimeMinutes(this.endTime);
    }


    public String formatEndTime()
    {
        return timeToString(this.endTime);
    }

    public void setEndTime(int hour, int minute)
    {
        this.setEndTime(hour * STEPS_IN_AN_HOUR + minute / MINUTES_IN_A_STEP);
    }

    /**
     * The off value is stored as is. Otherwise step 0 becomes 1, and an end at or before a valid
     * start pulls the start to end - 1, so with start 80, setting 30 stores end 30 and start 29; a
     * start that is off is never moved.
     */
    public void setEndTime(int endTime)
    {
        if (endTime != STEPS_IN_A_DAY)
        {
            //The first time step leaves no room for a start time, so move forward one step
            if (endTime == 0)
            {
                endTime = 1;
            }

            //if the new endTime is not after startTime, then set startTime to endTime-1
            if (endTime <= this.startTime && this.startTime != STEPS_IN_A_DAY)
            {
                this.startTime = endTime - 1;
            }
        }
        this.endTime = endTime;
    }

    public int getDays()
    {
        return days;
    }

    /**
     * Bit i is isolated with the mask 1 << i and shifted back down, so an entry is true only when
     * that bit is set; days = 5 (binary 101) gives true, false, true and then four false. Bits
     * above 6 are ignored.
     */
    public boolean[] getDaysBoolArray()
    {
        boolean[] returnDaysList = new boolean[7];
        int dayBitMask = 1;
        for (int i = 0; i < returnDaysList.length; ++i)
        {
            returnDaysList[i] = (days & dayBitMask) >> i == 1;

            dayBitMask = dayBitMask << 1;
        }
        return returnDaysList;
    }

    /**
     * Indices of the set days in ascending order, so days = 5 gives [0, 2] and days = 0 gives an
     * empty list.
     */
    public List<Integer> getDaysIntegerList()
    {
        ArrayList<Integer> daysList = new ArrayList<>();
        boolean[] daysBoolArray = getDaysBoolArray();

        for (int i = 0; i < daysBoolArray.length; ++i)
        {
            if (daysBoolArray[i])
            {
                daysList.add(i);
            }
        }
        return daysList;
    }

    /**
     * Zero days returns the no-day-selected string; otherwise short names are added in
     * Monday-first index order and joined with a comma and a space, so days = 5 yields the Monday
     * and Wednesday names.
     */
    public String formatDays(Resources resources)
    {
        if (days == 0)
        {
            return resources.getString(R.string.cronodetails_nodayselected);
        }
        else
        {

            List<String> formattedDayList = new ArrayList<>();
            boolean[] daysBoolArray = getDaysBoolArray();

            for (int i = 0; i < daysBoolArray.length; ++i)
            {
                switch (i)
                {
                    case 0:
                        if (daysBoolArray[i])
                        {
                            formattedDayList.add(resources.getString(R.string.day_monday_short));
                        }
                        break;

                    case 1:
                        if (daysBoolArray[i])
                        {
                            formattedDayList.add(resources.getString(R.string.day_tuesday_short));
                        }
                        break;

                    case 2:
                        if (daysBoolArray[i])
                        {
                            formattedDayList.add(resources.getString(R.string.day_wednesday_short));
                        }
                        break;

                    case 3:
                        if (daysBoolArray[i])
                        {
                            formattedDayList.add(resources.getString(R.string.day_thursday_short));
                        }
                        break;

                    case 4:
                        if (daysBoolArray[i])
                        {
                            formattedDayList.add(resources.getString(R.string.day_friday_short));
                        }
                        break;

                    case 5:
                        if (daysBoolArray[i])
                        {
                            formattedDayList.add(resources.getString(R.string.day_saturday_short));
                        }
                        break;

                    case 6:
                        if (daysBoolArray[i])
                        {
                            formattedDayList.add(resources.getString(R.string.day_sunday_short));
                        }
                        break;

                }
            }
            return StringUtils.join(formattedDayList, ", ");
        }
    }

    public void setDays(int days)
    {
        this.days = days;
    }

    /**
     * Inverse of getDaysIntegerList: each index i adds 1 << i, so [0, 2] gives 1 + 4 = 5, and an
     * empty list gives 0.
     */
    public void setDays(List<Integer> daysList)
    {
        int daysNumber = 0;
        for (int i = 0; i < daysList.size(); ++i)
        {
            daysNumber += 1 << daysList.get(i);
        }
        this.days = daysNumber;
    }

    /**
     * dayNumber must be 0 to 6; any other value falls outside the seven-element array and throws
     * ArrayIndexOutOfBoundsException.
     */
    public boolean isEnabledInDay(int dayNumber)
    {
        return this.getDaysBoolArray()[dayNumber];
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    /**
     * Whole hours of a step, for example 44 / 6 = 7; the off value and anything above it give 0.
     */
    private static int getTimeHour(int time)
    {
        if (time >= STEPS_IN_A_DAY)
        {
            return 0;
        }
        return time / STEPS_IN_AN_HOUR;
    }

    /**
     * The steps left over after the whole hours, times 10, so step 44 gives (44 - 42) * 10 = 20.
     */
    private static int getTimeMinutes(int time)
    {
        if (time >= STEPS_IN_A_DAY)
        {
            return 0;
        }
        return (time - getTimeHour(time) * STEPS_IN_AN_HOUR) * MINUTES_IN_A_STEP;
    }

    /**
     * Zero-padded HH:MM, so step 44 becomes 07:20 and step 0 becomes 00:00.
     */
    private static String timeToString(int time)
    {
        if (time >= STEPS_IN_A_DAY)
        {
            return TIME_OFF;
        }

        int hour = time / STEPS_IN_AN_HOUR;
        int minutes = (time - hour * STEPS_IN_AN_HOUR) * MINUTES_IN_A_STEP;

        return String.format("%02d:%02d", hour, minutes);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    /**
     * Field order and types must match the protected constructor exactly; the boolean travels as a
     * byte, 1 for true and 0 for false.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        parcel.writeInt(id);
        parcel.writeDouble(temp);
        parcel.writeInt(power);
        parcel.writeInt(startTime);
        parcel.writeInt(endTime);
        parcel.writeInt(days);
        parcel.writeByte(enabled ? (byte) 1 : 0);
    }

    protected StoveCronoModel(Parcel in)
    {
        id = in.readInt();
        temp = in.readDouble();
        power = in.readInt();
        startTime = in.readInt();
        endTime = in.readInt();
        days = in.readInt();
        enabled = in.readByte() != 0;
    }

    /**
     * Sorts by ascending id, with null before any non-null entry and two nulls equal; entries that
     * share an id compare as equal.
     */
    public static class StoveCronoComparator implements Comparator<StoveCronoModel>
    {
        @Override
        public int compare(StoveCronoModel firstStoveCrono, StoveCronoModel secondStoveCrono)
        {
            if (firstStoveCrono == null && secondStoveCrono == null)
            {
                return 0;
            }
            else if (secondStoveCrono == null)
            {
                return 1;
            }
            else if (firstStoveCrono == null)
            {
                return -1;
            }
            else if (firstStoveCrono.getId() == secondStoveCrono.getId())
            {
                return 0;
            }
            else if (firstStoveCrono.getId() > secondStoveCrono.getId())
            {
                return 1;
            }
            else
            {
                return -1;
            }
        }
    }
}
