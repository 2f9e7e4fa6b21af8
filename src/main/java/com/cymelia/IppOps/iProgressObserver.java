package com.cymelia.IppOps;

/**
 * Told how many bytes have gone out, as they go.
 */
public interface iProgressObserver
{
    void bytesSent(long count);
}
