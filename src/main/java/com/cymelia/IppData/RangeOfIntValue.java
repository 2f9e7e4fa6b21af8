/*
 * Holds a lower and an upper bound under the syntax RANGE_OF_INTEGER; the constructor does not
 * check that minValue is at most maxValue, so callers keep that order.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iRangeOfIntValue;

class RangeOfIntValue implements iRangeOfIntValue
{
    private int minValue;
    private int maxValue;

    RangeOfIntValue(int minValue, int maxValue)
    {
        this.minValue = minValue;
        this.maxValue = maxValue;
    }

    public IppSyntax getSyntax()
    {
        return IppSyntax.RANGE_OF_INTEGER;
    }

    public int getMinValue()
    {
        return minValue;
    }

    public int getMaxValue()
    {
        return maxValue;
    }
}
