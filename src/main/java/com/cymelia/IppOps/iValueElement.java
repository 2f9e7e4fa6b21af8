package com.cymelia.IppOps;

/**
 * One value of an attribute.
 */
public interface iValueElement
{
    IppSyntax getSyntax();
}
