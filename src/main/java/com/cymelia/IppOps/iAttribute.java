package com.cymelia.IppOps;

/**
 * A named attribute and its values.
 */
public interface iAttribute
{
    String getName();

    /**
     * @return The type worked out from the values held now.
     */
    AttributeType getType();

    iAttributeValue getAttributeValue();
}
