package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iDateTimeValue;

/**
 * A dateTime value: its fields in the order of RFC 2579 DateAndTime.
 */
class DateTimeValue implements iDateTimeValue
{
    private int[] fields;
    private char sign;

    /**
     * @param fields - Year, month, day, hour, minutes, seconds, deci-seconds, hours and minutes
     *            from UTC.
     * @param sign - The direction from UTC, '+' or '-'.
     */
    DateTimeValue(int[] fields, char sign)
    {
        this.fields = fields;
        this.sign = sign;
    }

    public IppSyntax getSyntax()
    {
        return IppSyntax.DATE_TIME;
    }

    public int getYear()
    {
        return fields[0];
    }

    public int getMonth()
    {
        return fields[1];
    }

    public int getDate()
    {
        return fields[2];
    }

    public int getHour()
    {
        return fields[3];
    }

    public int getMinute()
    {
        return fields[4];
    }

    public int getSecond()
    {
        return fields[5];
    }

    public int getDecaSecond()
    {
        return fields[6];
    }

    public char getSign()
    {
        return sign;
    }

    public int getHourOffset()
    {
        return fields[7];
    }

    public int getMinuteOffset()
    {
        return fields[8];
    }
}
