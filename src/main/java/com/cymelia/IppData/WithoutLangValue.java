/*
 * Holds a text or name value with its charset; the syntax tells text from name, and
 * ValueElementFactory always passes its CHARSET.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iWithoutLangValue;

/**
 * A textWithoutLanguage or nameWithoutLanguage value.
 */
class WithoutLangValue implements iWithoutLangValue
{
    private IppSyntax syntax;
    private String value;
    private String charSet;

    WithoutLangValue(IppSyntax syntax, String value, String charSet)
    {
        this.syntax = syntax;
        this.value = value;
        this.charSet = charSet;
    }

    public IppSyntax getSyntax()
    {
        return syntax;
    }

    public String getValue()
    {
        return value;
    }

    public String getCharSet()
    {
        return charSet;
    }
}
