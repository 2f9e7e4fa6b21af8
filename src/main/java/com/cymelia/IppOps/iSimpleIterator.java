/*
 * A minimal iterator. Since next() returns Object, callers cast each iValueElement.
 */
package com.cymelia.IppOps;

public interface iSimpleIterator
{
    boolean hasNext();

    Object next();
}
