/*
 * Holds an int under the syntax given at construction; ValueElementFactory uses it for both
 * INTEGER and ENUM, so getSyntax is what tells the two apart.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iIntegerValue;

/**
 * An integer or enum value.
 */
class IntegerValue implements iIntegerValue
{
    private IppSyntax syntax;
    private int value;

    IntegerValue(IppSyntax syntax, int value)
    {
        this.syntax = syntax;
        this.value = value;
    }

    public IppSyntax getSyntax()
    {
        return syntax;
    }

    public int getValue()
    {
        return value;
    }
}
