/*
 * Base class for collection value elements: it wraps a group of member attributes and always
 * reports the syntax BEGIN_COLLECTION. The group is kept by reference, so attributes added to it
 * later show up through getAttributeGroup and the iterator.
 */
package com.cymelia.IppOps;

/**
 * Base of collection values: holds the members' group.
 */
public abstract class CollectionValueAbstract implements iCollectionValue
{
    protected iAttributeGroup members;

    protected CollectionValueAbstract(iAttributeGroup members)
    {
        this.members = members;
    }

    public iAttributeGroup getAttributeGroup()
    {
        return members;
    }

    public IppSyntax getSyntax()
    {
        return IppSyntax.BEGIN_COLLECTION;
    }

    /**
     * @return An iterator over the member attributes.
     */
    public iSimpleIterator iterator()
    {
        return new iSimpleIterator()
        {
            // Each iterator has its own index and checks it against the group's current size, so
            // members added during iteration are returned too.
            private int index = 0;

            public boolean hasNext()
            {
                return index < members.size();
            }

            public Object next()
            {
                return members.getAttribute(index++);
            }
        };
    }
}
