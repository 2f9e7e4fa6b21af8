/*
 * A boolean value, one element of an iAttributeValue.
 */
package com.cymelia.IppOps;

public interface iBooleanValue extends iValueElement
{
    boolean getValue();
}
