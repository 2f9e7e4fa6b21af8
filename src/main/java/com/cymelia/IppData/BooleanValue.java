/*
 * Immutable boolean value element whose syntax is always BOOLEAN.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iBooleanValue;

class BooleanValue implements iBooleanValue
{
    private boolean value;

    BooleanValue(boolean value)
    {
        this.value = value;
    }

    public IppSyntax getSyntax()
    {
        return IppSyntax.BOOLEAN;
    }

    public boolean getValue()
    {
        return value;
    }
}
