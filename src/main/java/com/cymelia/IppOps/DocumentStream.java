/*
 * Forwards every byte written to the wrapped HTTP output stream, so the document goes into the
 * request body; close passes through to that stream, which ends the document.
 */
package com.cymelia.IppOps;

import com.cymelia.ippstack.HTTPOutputStream;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The stream an iDocumentStreamUser writes the document into. Closing it ends the document.
 */
public class DocumentStream extends OutputStream
{
    private HTTPOutputStream httpOutputStream;

    DocumentStream(HTTPOutputStream httpOutputStream)
    {
        this.httpOutputStream = httpOutputStream;
    }

    public void write(int b) throws IOException
    {
        httpOutputStream.write(b);
    }

    /**
     * Passes the whole slice on in one call, instead of the byte-by-byte loop that OutputStream's
     * own version uses.
     */
    public void write(byte[] b, int off, int len) throws IOException
    {
        httpOutputStream.write(b, off, len);
    }

    public void close() throws IOException
    {
        httpOutputStream.close();
    }
}
