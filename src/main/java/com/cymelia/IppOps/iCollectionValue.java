package com.cymelia.IppOps;

/**
 * A collection value: its members are the attributes of a group.
 */
public interface iCollectionValue extends iValueElement
{
    iAttributeGroup getAttributeGroup();
}
