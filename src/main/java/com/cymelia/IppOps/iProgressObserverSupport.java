package com.cymelia.IppOps;

/**
 * Follows the sending of a document file.
 */
public interface iProgressObserverSupport
{
    /**
     * @param totalBytes - The bytes of the request and the file.
     * @return The observer the bytes sent are reported to.
     */
    iProgressObserver getProgressObserver(long totalBytes);

    /**
     * @param success - true when the whole document was sent.
     */
    void done(boolean success);
}
