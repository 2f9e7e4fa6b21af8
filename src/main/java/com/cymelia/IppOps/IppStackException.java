package com.cymelia.IppOps;

/**
 * Raised when the request cannot be written or the response cannot be decoded.
 */
public class IppStackException extends IppOpsException
{
    public IppStackException(String message)
    {
        super(message);
    }

    public IppStackException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
