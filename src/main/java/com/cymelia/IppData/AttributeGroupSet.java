/*
 * Holds attribute groups in insertion order, e.g. one group per job; getAttrGroup reads them by
 * zero-based index and throws IndexOutOfBoundsException past the end.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.iAttrGroupSet;
import com.cymelia.IppOps.iAttributeGroup;

import java.util.ArrayList;

/**
 * A set of attribute groups, e.g. one group a job.
 */
public class AttributeGroupSet implements iAttrGroupSet
{
    private ArrayList groups = new ArrayList();

    public int size()
    {
        return groups.size();
    }

    public iAttributeGroup getAttrGroup(int index)
    {
        return (iAttributeGroup) groups.get(index);
    }

    public void addAttrGroup(iAttributeGroup group)
    {
        groups.add(group);
    }
}
