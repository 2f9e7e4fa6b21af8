package com.cymelia.IppOps;

/**
 * An ordered group of attributes with its IPP group tag (1 operation, 2 job, 4 printer,
 * 5 unsupported), or the members of a collection value.
 */
public interface iAttributeGroup
{
    byte getGroupTag();

    int size();

    iAttribute getAttribute(int index);

    /**
     * @return The first attribute of that name, or null.
     */
    iAttribute getAttribute(String name);

    boolean containsAttribute(String name);

    /**
     * @return The position of the attribute, or -1.
     */
    int indexOf(iAttribute attribute);

    void addAttribute(iAttribute attribute);
}
