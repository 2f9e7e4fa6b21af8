package com.cymelia.IppOps;

/**
 * The shape of an attribute's values.
 */
public enum AttributeType
{
    SINGLE, ONE_SET_OF_SINGLE, ONE_SET_OF_MIXED, COLLECTION, ONE_SET_OF_COLLECTION;

    /**
     * Works the type out from the values held now: a collection attribute that gains a second
     * value becomes ONE_SET_OF_COLLECTION.
     */
    public static AttributeType of(iAttributeValue value)
    {
        int size = value.size();
        if (size == 0)
            return SINGLE;
        IppSyntax first = value.getValueElement(0).getSyntax();
        boolean mixed = false;
        for (int i = 1; i < size; i++)
        {
            if (value.getValueElement(i).getSyntax() != first)
                mixed = true;
        }
        if (first == IppSyntax.BEGIN_COLLECTION && !mixed)
            return size == 1 ? COLLECTION : ONE_SET_OF_COLLECTION;
        if (size == 1)
            return SINGLE;
        return mixed ? ONE_SET_OF_MIXED : ONE_SET_OF_SINGLE;
    }
}
