package com.cymelia.auxiliary;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Vector;

/**
 * Decodes the attributes of an IPP response (RFC 8010), the bytes after its 8-byte header, one
 * entry at a time.
 */
public class DecodeAttributeValue
{
    private static final byte BEGIN_COLLECTION = 0x34;
    private static final byte END_COLLECTION = 0x37;
    private static final byte MEMBER_ATTR_NAME = 0x4A;

    private byte[] buffer;
    private int position = 0;
    private String memberName = null;

    public DecodeAttributeValue(byte[] buffer)
    {
        this.buffer = buffer;
    }

    /**
     * Decodes the next entry. Further values of a 1setOf, entries with a zero-length name after a
     * plain value, join its Vector. A memberAttrName entry gives its value as the name of the
     * entry decoded next.
     *
     * @return A delimiter tag alone, or an attribute with its values.
     * @throws IOException At the end of the buffer, or on a truncated entry.
     */
    public AttributeValue decodeAttribute() throws IOException
    {
        try
        {
            byte tag = buffer[position++];
            if (tag >= 0x00 && tag <= 0x0F)
                return new AttributeValue(tag, null);

            String name = readString();
            if (name.length() == 0)
                name = memberName;
            memberName = null;

            AttributeValue attribute = new AttributeValue(tag, name);
            attribute.addValue(tag, readFields(tag));
            if (tag == MEMBER_ATTR_NAME)
                memberName = (String) attribute.getValue().get(1);
            else if (tag != BEGIN_COLLECTION && tag != END_COLLECTION)
            {
                while (position + 2 < buffer.length && isPlain(buffer[position])
                        && buffer[position + 1] == 0 && buffer[position + 2] == 0)
                {
                    byte valueTag = buffer[position];
                    position += 3;
                    attribute.addValue(valueTag, readFields(valueTag));
                }
            }
            return attribute;
        }
        catch (ArrayIndexOutOfBoundsException e)
        {
            throw new IOException("End of the IPP response at byte " + position);
        }
    }

    private static boolean isPlain(byte tag)
    {
        return tag >= 0x10 && tag != BEGIN_COLLECTION && tag != END_COLLECTION && tag != MEMBER_ATTR_NAME;
    }

    /**
     * Reads one value and gives its fields as the Strings that the value's tag takes.
     */
    private Vector readFields(byte tag) throws UnsupportedEncodingException
    {
        int length = readShort();
        int end = position + length;
        if (end > buffer.length)
            throw new ArrayIndexOutOfBoundsException(end);
        Vector fields = new Vector();
        switch (tag)
        {
        case 0x21:
        case 0x23:
            fields.add(Integer.toString(readInt()));
            break;
        case 0x22:
            fields.add(Boolean.toString(buffer[position] != 0));
            break;
        case 0x31:
            fields.add(Integer.toString(readShort()));
            for (int i = 0; i < 6; i++)
                fields.add(Integer.toString(buffer[position++] & 0xFF));
            fields.add(String.valueOf((char) buffer[position++]));
            fields.add(Integer.toString(buffer[position++] & 0xFF));
            fields.add(Integer.toString(buffer[position++] & 0xFF));
            break;
        case 0x32:
            fields.add(Integer.toString(readInt()));
            fields.add(Integer.toString(readInt()));
            fields.add(Integer.toString(buffer[position] & 0xFF));
            break;
        case 0x33:
            fields.add(Integer.toString(readInt()));
            fields.add(Integer.toString(readInt()));
            break;
        case 0x35:
        case 0x36:
            fields.add(readString());
            fields.add(readString());
            break;
        case BEGIN_COLLECTION:
        case END_COLLECTION:
            break;
        default:
            if (tag >= 0x10 && tag <= 0x1F)
                fields.add(null);
            else if (tag == 0x30 || (tag >= 0x40 && tag <= 0x5F))
                fields.add(new String(buffer, position, length, "UTF-8"));
        }
        position = end;
        return fields;
    }

    private String readString() throws UnsupportedEncodingException
    {
        int length = readShort();
        if (position + length > buffer.length)
            throw new ArrayIndexOutOfBoundsException(position + length);
        String text = new String(buffer, position, length, "UTF-8");
        position += length;
        return text;
    }

    private int readShort()
    {
        int number = ((buffer[position] & 0xFF) << 8) | (buffer[position + 1] & 0xFF);
        position += 2;
        return number;
    }

    private int readInt()
    {
        return (readShort() << 16) | readShort();
    }
}
