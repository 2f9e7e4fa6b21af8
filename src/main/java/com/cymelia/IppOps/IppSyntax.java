/*
 * Maps each value syntax to its one-byte IPP value tag; getTag gives the byte that marks a value
 * of that syntax. The tags from 0x10 to 0x17 are the out-of-band syntaxes that ValueElementFactory
 * makes without input.
 */
package com.cymelia.IppOps;

/**
 * The syntax of a value, with its IPP value tag.
 */
public enum IppSyntax
{
    UNSUPPORTED(0x10),
    DEFAULT(0x11),
    UNKNOWN(0x12),
    NO_VALUE(0x13),
    NOT_SETTABLE(0x15),
    DELETE_ATTRIBUTE(0x16),
    ADMIN_DEFINE(0x17),
    INTEGER(0x21),
    BOOLEAN(0x22),
    ENUM(0x23),
    OCTET_STRING(0x30),
    DATE_TIME(0x31),
    RESOLUTION(0x32),
    RANGE_OF_INTEGER(0x33),
    /**
     * BEGIN_COLLECTION's tag is also used by makeCollectionValue as the group tag of an empty
     * member group.
     */
    BEGIN_COLLECTION(0x34),
    TEXT_WITH_LANGUAGE(0x35),
    NAME_WITH_LANGUAGE(0x36),
    END_COLLECTION(0x37),
    TEXT_WITHOUT_LANGUAGE(0x41),
    NAME_WITHOUT_LANGUAGE(0x42),
    KEYWORD(0x44),
    URI(0x45),
    URI_SCHEME(0x46),
    CHARSET(0x47),
    NATURAL_LANGUAGE(0x48),
    MIME_MEDIA_TYPE(0x49),
    MEMBER_ATTR_NAME(0x4A);

    private final byte tag;

    IppSyntax(int tag)
    {
        // The cast keeps the low 8 bits; every tag here is below 0x80, so the byte stays positive,
        // e.g. 0x4A is 74.
        this.tag = (byte) tag;
    }

    public byte getTag()
    {
        return tag;
    }
}
