package com.cymelia.ippstack;

/**
 * The IPP answer in an HTTP body: the 8-byte header (version, status code, request id) and the
 * bytes after it.
 */
public class IppResponseReader
{
    private static final int HEADER_LENGTH = 8;

    private final byte[] body;

    public IppResponseReader(byte[] body) throws HttpException
    {
        if (body.length < HEADER_LENGTH)
        {
            throw new HttpException("IPP response of " + body.length + " bytes, shorter than its header");
        }
        this.body = body;
    }

    /** The version as "major.minor", e.g. "1.1". */
    public String getIppVersion()
    {
        return (body[0] & 0xff) + "." + (body[1] & 0xff);
    }

    /** The status code, unsigned, e.g. 0 for successful-ok. */
    public int getStatusCode()
    {
        return ((body[2] & 0xff) << 8) | (body[3] & 0xff);
    }

    public int getRequestID()
    {
        return ((body[4] & 0xff) << 24) | ((body[5] & 0xff) << 16) | ((body[6] & 0xff) << 8) | (body[7] & 0xff);
    }

    /** The attribute groups (and any data) after the header. */
    public byte[] getIppResponse()
    {
        byte[] rest = new byte[body.length - HEADER_LENGTH];
        System.arraycopy(body, HEADER_LENGTH, rest, 0, rest.length);
        return rest;
    }
}
