/*
 * Keeps attributes in insertion order under one group tag. Lookup by name scans the list from the
 * start and returns the first match, so a later attribute with the same name can only be reached
 * by index.
 */
package com.cymelia.IppData;

import com.cymelia.IppOps.iAttribute;
import com.cymelia.IppOps.iAttributeGroup;

import java.util.ArrayList;

/**
 * An ordered group of attributes with its group tag.
 */
public class AttributeGroup implements iAttributeGroup
{
    private byte groupTag;
    /**
     * A raw list; the casts in getAttribute rely on addAttribute being the only way in.
     */
    private ArrayList attributes = new ArrayList();

    /**
     * @param groupTag - 1 operation, 2 job, 4 printer, 5 unsupported.
     */
    public AttributeGroup(byte groupTag)
    {
        this.groupTag = groupTag;
    }

    public byte getGroupTag()
    {
        return groupTag;
    }

    public int size()
    {
        return attributes.size();
    }

    public iAttribute getAttribute(int index)
    {
        return (iAttribute) attributes.get(index);
    }

    public iAttribute getAttribute(String name)
    {
        // Returns null when no attribute has this name; a null name throws NullPointerException at
        // equals.
        for (int i = 0; i < attributes.size(); i++)
        {
            if (name.equals(getAttribute(i).getName()))
                return getAttribute(i);
        }
        return null;
    }

    public boolean containsAttribute(String name)
    {
        return getAttribute(name) != null;
    }

    public int indexOf(iAttribute attribute)
    {
        // Returns -1 when the attribute is absent; the match uses equals.
        return attributes.indexOf(attribute);
    }

    public void addAttribute(iAttribute attribute)
    {
        attributes.add(attribute);
    }
}
