package com.cymelia.ippstack;

/**
 * An HTTP answer the transport cannot use, e.g. a status other than 200.
 */
public class HttpException extends Exception
{
    private static final long serialVersionUID = 1L;

    public HttpException(String message)
    {
        super(message);
    }
}
