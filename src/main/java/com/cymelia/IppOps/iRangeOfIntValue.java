/*
 * A rangeOfInteger value, given by its lower and upper bounds.
 */
package com.cymelia.IppOps;

public interface iRangeOfIntValue extends iValueElement
{
    int getMinValue();

    int getMaxValue();
}
