package com.cymelia.auxiliary;

import java.util.Vector;

/**
 * One decoded entry of an IPP response: a delimiter tag alone, or an attribute with its values.
 * Each value stands in the Vector as its tag (a Byte) followed by its fields as Strings.
 */
public class AttributeValue
{
    private byte tag;
    private String name;
    private Vector value = new Vector();
    private boolean setOf = false;
    private boolean mixed = false;

    AttributeValue(byte tag, String name)
    {
        this.tag = tag;
        this.name = name;
    }

    /**
     * @return The attribute's name, or null for a zero-length name.
     */
    public String getName()
    {
        return name;
    }

    public byte getTag()
    {
        return tag;
    }

    /**
     * @return true when further values of a 1setOf were added.
     */
    public boolean getSetOfFlag()
    {
        return setOf;
    }

    /**
     * @return true when the values of the 1setOf have different tags.
     */
    public boolean isMixed()
    {
        return mixed;
    }

    public Vector getValue()
    {
        return value;
    }

    void addValue(byte valueTag, Vector fields)
    {
        if (!value.isEmpty())
        {
            setOf = true;
            mixed |= valueTag != tag;
        }
        value.add(Byte.valueOf(valueTag));
        value.addAll(fields);
    }
}
