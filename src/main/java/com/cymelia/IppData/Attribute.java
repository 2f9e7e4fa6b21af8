/*
 * Pairs an attribute name with its list of values. The type is not stored: getType works it out
 * from the values each time it is called, so it follows values added later.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.AttributeType;
import com.cymelia.IppOps.iAttribute;
import com.cymelia.IppOps.iAttributeValue;

/**
 * A named attribute and its values.
 */
public class Attribute implements iAttribute
{
    private String name;
    private iAttributeValue attributeValue;

    public Attribute(String name, iAttributeValue attributeValue)
    {
        this.name = name;
        this.attributeValue = attributeValue;
    }

    public String getName()
    {
        return name;
    }

    public AttributeType getType()
    {
        // For example, if a second value with another syntax is added, the result changes from
        // SINGLE to ONE_SET_OF_MIXED.
        return AttributeType.of(attributeValue);
    }

    public iAttributeValue getAttributeValue()
    {
        return attributeValue;
    }
}
