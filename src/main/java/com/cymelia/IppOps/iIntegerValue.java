package com.cymelia.IppOps;

/**
 * An integer or enum value.
 */
public interface iIntegerValue extends iValueElement
{
    int getValue();
}
