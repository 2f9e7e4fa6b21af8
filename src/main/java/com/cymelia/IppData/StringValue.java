/*
 * Holds a string under the syntax given at construction, so one class serves the several string
 * syntaxes that ValueElementFactory makes; the text is stored unchanged.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iStringValue;

/**
 * An octetString, keyword, uri, uriScheme, charset, naturalLanguage or mimeMediaType value.
 */
class StringValue implements iStringValue
{
    private IppSyntax syntax;
    private String value;

    StringValue(IppSyntax syntax, String value)
    {
        this.syntax = syntax;
        this.value = value;
    }

    public IppSyntax getSyntax()
    {
        return syntax;
    }

    public String getValue()
    {
        return value;
    }
}
