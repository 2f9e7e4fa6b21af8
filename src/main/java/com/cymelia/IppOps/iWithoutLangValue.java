package com.cymelia.IppOps;

/**
 * A textWithoutLanguage or nameWithoutLanguage value.
 */
public interface iWithoutLangValue extends iValueElement
{
    String getValue();

    /**
     * @return The charset the text is encoded in.
     */
    String getCharSet();
}
