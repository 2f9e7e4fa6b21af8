/*
 * Turns String inputs into value elements of this package's value classes, pairing each one with
 * its IppSyntax. The out-of-band makers take no input and differ only in syntax. The numeric
 * makers parse with Integer.parseInt, so they throw NumberFormatException on text that is not a
 * whole number. The string makers keep the text unchanged. Text and name values without a language
 * get the fixed CHARSET.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.IppSyntax;
import com.cymelia.IppOps.iAttributeGroup;
import com.cymelia.IppOps.iValueElement;
import com.cymelia.IppOps.iValueElementFactory;

/**
 * Makes value elements from Strings, e.g. "5", "true", "2026": for the response decoder, and for
 * callers that fill a request.
 */
public class ValueElementFactory implements iValueElementFactory
{
    /** The charset of text and name values made here. */
    private static final String CHARSET = "utf-8";

    public iValueElement makeUnsupportedValue()
    {
        return new OutOfBandValue(IppSyntax.UNSUPPORTED);
    }

    public iValueElement makeDefaultValue()
    {
        return new OutOfBandValue(IppSyntax.DEFAULT);
    }

    public iValueElement makeUnknownValue()
    {
        return new OutOfBandValue(IppSyntax.UNKNOWN);
    }

    public iValueElement makeNoValueValue()
    {
        return new OutOfBandValue(IppSyntax.NO_VALUE);
    }

    public iValueElement makeNotSettableValue()
    {
        return new OutOfBandValue(IppSyntax.NOT_SETTABLE);
    }

    public iValueElement makeDelAttributeValue()
    {
        return new OutOfBandValue(IppSyntax.DELETE_ATTRIBUTE);
    }

    public iValueElement makeAdminDefineValue()
    {
        return new OutOfBandValue(IppSyntax.ADMIN_DEFINE);
    }

    /**
     * "5" gives INTEGER 5; " 5" or "5.0" throws NumberFormatException.
     */
    public iValueElement makeIntegerValue(String value)
    {
        return new IntegerValue(IppSyntax.INTEGER, Integer.parseInt(value));
    }

    public iValueElement makeBooleanValue(String value)
    {
        // Boolean.valueOf ignores case and never throws: "TRUE" gives true, while "yes", "1" or
        // null give false.
        return new BooleanValue(Boolean.valueOf(value).booleanValue());
    }

    public iValueElement makeEnumValue(String value)
    {
        // Parsed the same way as makeIntegerValue; only the syntax differs.
        return new IntegerValue(IppSyntax.ENUM, Integer.parseInt(value));
    }

    public iValueElement makeOctetStringValue(String value)
    {
        return new StringValue(IppSyntax.OCTET_STRING, value);
    }

    public iValueElement makeDateTimeValue(String year, String month, String day, String hour,
            String minutes, String seconds, String deciSeconds, String direction,
            String hoursFromUtc, String minutesFromUtc)
    {
        // direction is kept out of the array because it becomes a char; the other nine texts
        // become fields 0 to 8 in the order DateTimeValue reads them, so hoursFromUtc lands at
        // index 7 and minutesFromUtc at index 8.
        String[] texts = {year, month, day, hour, minutes, seconds, deciSeconds, hoursFromUtc, minutesFromUtc};
        int[] fields = new int[texts.length];
        for (int i = 0; i < texts.length; i++)
            fields[i] = Integer.parseInt(texts[i]);
        // Only the first character of direction is kept, so "+" and "+x" both give '+'; an empty
        // direction throws StringIndexOutOfBoundsException.
        return new DateTimeValue(fields, direction.charAt(0));
    }

    public iValueElement makeResolutionValue(String crossFeed, String feed, String units)
    {
        // Each part is parsed on its own, e.g. "600", "600", "3" gives crossFeed 600, feed 600 and
        // units 3.
        return new ResolutionValue(Integer.parseInt(crossFeed), Integer.parseInt(feed), Integer.parseInt(units));
    }

    public iValueElement makeRangeOfIntValue(String lower, String upper)
    {
        return new RangeOfIntValue(Integer.parseInt(lower), Integer.parseInt(upper));
    }

    public iValueElement makeCharsetValue(String value)
    {
        return new StringValue(IppSyntax.CHARSET, value);
    }

    public iValueElement makeNaturalLangValue(String value)
    {
        return new StringValue(IppSyntax.NATURAL_LANGUAGE, value);
    }

    public iValueElement makeMimeMediaTypeValue(String value)
    {
        return new StringValue(IppSyntax.MIME_MEDIA_TYPE, value);
    }

    public iValueElement makeTextWithoutLangValue(String value)
    {
        // Here the value takes the fixed charset; the with-language makers below take a language
        // instead.
        return new WithoutLangValue(IppSyntax.TEXT_WITHOUT_LANGUAGE, value, CHARSET);
    }

    public iValueElement makeNameWithoutLangValue(String value)
    {
        return new WithoutLangValue(IppSyntax.NAME_WITHOUT_LANGUAGE, value, CHARSET);
    }

    public iValueElement makeTextWithLangValue(String text, String language)
    {
        return new WithLangValue(IppSyntax.TEXT_WITH_LANGUAGE, text, language);
    }

    public iValueElement makeNameWithLangValue(String name, String language)
    {
        return new WithLangValue(IppSyntax.NAME_WITH_LANGUAGE, name, language);
    }

    public iValueElement makeCollectionValue(iAttributeGroup members)
    {
        // For null members an empty group is made, tagged with the BEGIN_COLLECTION value tag
        // 0x34, so the collection always has a group to iterate.
        if (members == null)
            members = new AttributeGroup(IppSyntax.BEGIN_COLLECTION.getTag());
        return new CollectionValue(members);
    }

    public iValueElement makeKeywordValue(String value)
    {
        return new StringValue(IppSyntax.KEYWORD, value);
    }

    public iValueElement makeURIValue(String value)
    {
        return new StringValue(IppSyntax.URI, value);
    }

    public iValueElement makeUriSchemeValue(String value)
    {
        return new StringValue(IppSyntax.URI_SCHEME, value);
    }
}
