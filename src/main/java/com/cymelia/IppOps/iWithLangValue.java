package com.cymelia.IppOps;

/**
 * A textWithLanguage or nameWithLanguage value.
 */
public interface iWithLangValue extends iValueElement
{
    String getValue();

    String getNaturalLanguage();
}
