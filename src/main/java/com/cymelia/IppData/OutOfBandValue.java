package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iOutOfBandValue;

/**
 * An out-of-band value; its meaning is its syntax, e.g. UNKNOWN or NO_VALUE.
 */
class OutOfBandValue implements iOutOfBandValue
{
    private IppSyntax syntax;

    OutOfBandValue(IppSyntax syntax)
    {
        this.syntax = syntax;
    }

    public IppSyntax getSyntax()
    {
        return syntax;
    }
}
