package com.cymelia.IppOps;

/**
 * An octetString, keyword, uri, uriScheme, charset, naturalLanguage or mimeMediaType value.
 */
public interface iStringValue extends iValueElement
{
    String getValue();
}
