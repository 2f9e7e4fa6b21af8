package com.cymelia.ippstack;

import com.cymelia.IppOps.iProgressObserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/**
 * The body of a chunked POST whose headers and IPP request have already been sent. Written bytes
 * go out in HTTP chunks of the chunk size; close() sends the rest and the last chunk. Once the
 * Session's teardown() has closed the connection, what is written is dropped.
 */
public class HTTPOutputStream extends OutputStream
{
    private static final byte[] CRLF = {'\r', '\n'};
    private static final byte[] LAST_CHUNK = "0\r\n\r\n".getBytes(StandardCharsets.US_ASCII);

    private final OutputStream out;
    private final Socket connection;
    private final byte[] buffer;
    private final iProgressObserver observer;
    private int count = 0;
    private long total = 0;
    private boolean closed = false;

    /**
     * Sends the request as the first chunk. The observer, when not null, is told the running
     * total after each chunk.
     */
    HTTPOutputStream(OutputStream out, Socket connection, byte[] request, int chunkSize, iProgressObserver observer)
            throws IOException
    {
        this.out = out;
        this.connection = connection;
        this.buffer = new byte[chunkSize];
        this.observer = observer;
        sendChunk(request, request.length);
    }

    public void write(int b) throws IOException
    {
        buffer[count++] = (byte) b;
        if (count == buffer.length)
        {
            flushBuffer();
        }
    }

    public void write(byte[] b, int off, int len) throws IOException
    {
        while (len > 0)
        {
            int n = Math.min(len, buffer.length - count);
            System.arraycopy(b, off, buffer, count, n);
            count += n;
            off += n;
            len -= n;
            if (count == buffer.length)
            {
                flushBuffer();
            }
        }
    }

    /** Sends the buffered bytes now, as a shorter chunk. */
    public void flush() throws IOException
    {
        flushBuffer();
    }

    /** Sends the remaining bytes and the last chunk; the body is then complete. */
    public void close() throws IOException
    {
        if (closed)
        {
            return;
        }
        closed = true;
        flushBuffer();
        try
        {
            out.write(LAST_CHUNK);
            out.flush();
        }
        catch (IOException e)
        {
            dropIfTornDown(e);
        }
    }

    /** Rethrows unless teardown() closed the connection. */
    private void dropIfTornDown(IOException e) throws IOException
    {
        if (!connection.isClosed())
        {
            throw e;
        }
    }

    private void flushBuffer() throws IOException
    {
        sendChunk(buffer, count);
        count = 0;
    }

    /** Sends one chunk (nothing for 0 bytes, which would end the body, nor after teardown()). */
    private void sendChunk(byte[] data, int length) throws IOException
    {
        if (length == 0 || connection.isClosed())
        {
            return;
        }
        try
        {
            out.write(Integer.toHexString(length).getBytes(StandardCharsets.US_ASCII));
            out.write(CRLF);
            out.write(data, 0, length);
            out.write(CRLF);
            out.flush();
        }
        catch (IOException e)
        {
            dropIfTornDown(e);
            return;
        }
        total += length;
        if (observer != null)
        {
            observer.bytesSent(total);
        }
    }
}
