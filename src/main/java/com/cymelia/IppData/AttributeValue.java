/*
 * Keeps an attribute's value elements in insertion order, read by index or through a simple
 * iterator.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.iAttributeValue;
import com.cymelia.IppOps.iSimpleIterator;
import com.cymelia.IppOps.iValueElement;

import java.util.ArrayList;

/**
 * The values of an attribute, in order.
 */
public class AttributeValue implements iAttributeValue
{
    private ArrayList elements = new ArrayList();

    public int size()
    {
        return elements.size();
    }

    public iValueElement getValueElement(int index)
    {
        return (iValueElement) elements.get(index);
    }

    public void addValueElement(iValueElement element)
    {
        elements.add(element);
    }

    public iSimpleIterator iterator()
    {
        // Each iterator has its own index and checks it against the list's current size, so
        // elements added during iteration are returned too; calling next past the end throws
        // IndexOutOfBoundsException.
        return new iSimpleIterator()
        {
            private int index = 0;

            public boolean hasNext()
            {
                return index < elements.size();
            }

            public Object next()
            {
                return elements.get(index++);
            }
        };
    }
}
