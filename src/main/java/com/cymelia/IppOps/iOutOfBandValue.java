package com.cymelia.IppOps;

/**
 * An out-of-band value such as unknown or no-value; its meaning is in its syntax.
 */
public interface iOutOfBandValue extends iValueElement
{
}
