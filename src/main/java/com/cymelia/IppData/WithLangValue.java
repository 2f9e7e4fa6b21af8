/*
 * Holds a text or name value with its natural language; the syntax given at construction tells
 * text from name, and all three fields are stored as given.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iWithLangValue;

/**
 * A textWithLanguage or nameWithLanguage value.
 */
class WithLangValue implements iWithLangValue
{
    private IppSyntax syntax;
    private String value;
    private String naturalLanguage;

    WithLangValue(IppSyntax syntax, String value, String naturalLanguage)
    {
        this.syntax = syntax;
        this.value = value;
        this.naturalLanguage = naturalLanguage;
    }

    public IppSyntax getSyntax()
    {
        return syntax;
    }

    public String getValue()
    {
        return value;
    }

    public String getNaturalLanguage()
    {
        return naturalLanguage;
    }
}
