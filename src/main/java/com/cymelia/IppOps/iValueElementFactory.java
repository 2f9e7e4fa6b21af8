/*
 * Builds one value element for each IPP syntax from the String fields the decoder produces. The
 * makers without arguments give the out-of-band values, and the rest take the value's fields as
 * text.
 */
package com.cymelia.IppOps;

/**
 * Makes value elements from the Strings the response decoder gives, e.g. "5", "true", "2026".
 */
public interface iValueElementFactory
{
    iValueElement makeUnsupportedValue();

    iValueElement makeDefaultValue();

    iValueElement makeUnknownValue();

    iValueElement makeNoValueValue();

    iValueElement makeNotSettableValue();

    iValueElement makeDelAttributeValue();

    iValueElement makeAdminDefineValue();

    /**
     * Decimal text, as Integer.toString produces it, e.g. "5" or "-1".
     */
    iValueElement makeIntegerValue(String value);

    /**
     * "true" or "false", the form Boolean.toString gives.
     */
    iValueElement makeBooleanValue(String value);

    iValueElement makeEnumValue(String value);

    iValueElement makeOctetStringValue(String value);

    /**
     * @param direction - "+" or "-" from UTC.
     */
    iValueElement makeDateTimeValue(String year, String month, String day, String hour,
            String minutes, String seconds, String deciSeconds, String direction,
            String hoursFromUtc, String minutesFromUtc);

    /**
     * Each argument is decimal text; units is "3" for dots per inch or "4" for dots per
     * centimeter.
     */
    iValueElement makeResolutionValue(String crossFeed, String feed, String units);

    iValueElement makeRangeOfIntValue(String lower, String upper);

    iValueElement makeCharsetValue(String value);

    iValueElement makeNaturalLangValue(String value);

    iValueElement makeMimeMediaTypeValue(String value);

    iValueElement makeTextWithoutLangValue(String value);

    iValueElement makeNameWithoutLangValue(String value);

    /**
     * The text comes first here, while the encoding carries the language before the text.
     */
    iValueElement makeTextWithLangValue(String text, String language);

    iValueElement makeNameWithLangValue(String name, String language);

    /**
     * @param members - The member attributes, or null for an empty collection.
     */
    iValueElement makeCollectionValue(iAttributeGroup members);

    iValueElement makeKeywordValue(String value);

    iValueElement makeURIValue(String value);

    iValueElement makeUriSchemeValue(String value);
}
