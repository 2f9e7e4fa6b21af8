package com.cymelia.IppOps;

/**
 * Raised by an IppObject operation. The message starts with its error code, e.g. E205.
 */
public class IppOpsException extends Exception
{
    public IppOpsException(String message)
    {
        super(message);
    }

    public IppOpsException(String message, Throwable cause)
    {
        super(message, cause);
    }

    /**
     * @param request - The OperationRequest that was being submitted; its operation is named in
     *            the message.
     */
    public IppOpsException(String message, Throwable cause, OperationRequest request)
    {
        super(message + request, cause);
    }
}
