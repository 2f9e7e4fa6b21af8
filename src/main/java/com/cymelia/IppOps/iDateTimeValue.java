package com.cymelia.IppOps;

/**
 * A dateTime value (RFC 2579 DateAndTime).
 */
public interface iDateTimeValue extends iValueElement
{
    int getYear();

    int getMonth();

    int getDate();

    int getHour();

    int getMinute();

    int getSecond();

    /**
     * @return Tenths of a second.
     */
    int getDecaSecond();

    /**
     * @return The direction from UTC, '+' or '-'.
     */
    char getSign();

    int getHourOffset();

    int getMinuteOffset();
}
