package com.cymelia.IppOps;

/**
 * A set of attribute groups, e.g. one group a job.
 */
public interface iAttrGroupSet
{
    int size();

    iAttributeGroup getAttrGroup(int index);
}
