package com.cymelia.IppOps;

/**
 * The values of an attribute, in order.
 */
public interface iAttributeValue
{
    int size();

    iValueElement getValueElement(int index);

    void addValueElement(iValueElement element);

    /**
     * @return An iterator over the iValueElements.
     */
    iSimpleIterator iterator();
}
