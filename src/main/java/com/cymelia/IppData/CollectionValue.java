package com.cymelia.IppData;

import com.cymelia.IppOps.CollectionValueAbstract;
import com.cymelia.IppOps.iAttributeGroup;

/**
 * A collection value; its members are the attributes of its group.
 */
class CollectionValue extends CollectionValueAbstract
{
    CollectionValue(iAttributeGroup members)
    {
        super(members);
    }
}
