package com.cymelia.auxiliary;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Collects the bytes of one attribute value in the IPP encoding (RFC 8010). The request writer
 * takes them with takeValue, which starts the next value empty.
 */
public class EncodeAttributeValue
{
    private ByteArrayOutputStream value = new ByteArrayOutputStream();

    /**
     * @param text - Written in UTF-8.
     */
    public void writeOctetString(String text) throws UnsupportedEncodingException
    {
        writeBytes(text.getBytes("UTF-8"));
    }

    /**
     * Writes the language and then the text, each with a 2-byte length.
     */
    public void writeTextWithLanguage(String text, String language) throws UnsupportedEncodingException
    {
        writeWithLength(language.getBytes("UTF-8"));
        writeWithLength(text.getBytes("UTF-8"));
    }

    /**
     * @param charset - The charset of the text; null for UTF-8.
     */
    public void writeTextWithoutLanguage(String text, String charset) throws UnsupportedEncodingException
    {
        writeBytes(text.getBytes(charset == null ? "UTF-8" : charset));
    }

    public void writeInteger(int number)
    {
        writeShort(number >> 16);
        writeShort(number);
    }

    public void writeRangeOfInteger(int lower, int upper)
    {
        writeInteger(lower);
        writeInteger(upper);
    }

    public void writeBoolean(boolean flag)
    {
        value.write(flag ? 1 : 0);
    }

    /**
     * @param units - 3 for dots per inch, 4 for dots per centimeter.
     */
    public void writeResolution(int crossFeed, int feed, int units)
    {
        writeInteger(crossFeed);
        writeInteger(feed);
        value.write(units);
    }

    /**
     * @param dateTime - The 11 bytes of an RFC 2579 DateAndTime.
     */
    public void writeDateTime(byte[] dateTime)
    {
        writeBytes(dateTime);
    }

    /**
     * @return The bytes of the value written so far; the next value starts empty.
     */
    public byte[] takeValue()
    {
        byte[] bytes = value.toByteArray();
        value.reset();
        return bytes;
    }

    private void writeWithLength(byte[] bytes)
    {
        writeShort(bytes.length);
        writeBytes(bytes);
    }

    private void writeShort(int number)
    {
        value.write(number >> 8);
        value.write(number);
    }

    private void writeBytes(byte[] bytes)
    {
        value.write(bytes, 0, bytes.length);
    }
}
