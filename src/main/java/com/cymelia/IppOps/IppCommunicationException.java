package com.cymelia.IppOps;

/**
 * Raised when an OperationRequest cannot be turned into an IPP request.
 */
public class IppCommunicationException extends IppOpsException
{
    public IppCommunicationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
