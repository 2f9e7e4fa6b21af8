package com.cymelia.ippstack;

import com.cymelia.auxiliary.EncodeAttributeValue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Builds the bytes of an IPP request: header, group tags, attributes, end tag.
 */
public class IppRequestWriter
{
    private final ByteArrayOutputStream request = new ByteArrayOutputStream();

    /**
     * Starts the request with version 1.1, the operation id and the Session's next request id.
     */
    public IppRequestWriter(short operationId, Session session)
    {
        request.write(1);
        request.write(1);
        writeShort(operationId);
        int requestId = session.nextRequestId();
        writeShort(requestId >>> 16);
        writeShort(requestId);
    }

    /** Writes a delimiter tag, e.g. 0x01 for the operation attributes. */
    public void setGroup(byte tag)
    {
        request.write(tag);
    }

    /**
     * Writes the value tag and the name; an empty name marks an additional value.
     */
    public void setAttributeID(String name, byte valueTag) throws IOException
    {
        request.write(valueTag);
        writeField(name == null ? new byte[0] : name.getBytes(StandardCharsets.UTF_8));
    }

    /** Writes the value the encoder collected, which then starts empty. */
    public void setAttributeValue(EncodeAttributeValue value) throws IOException
    {
        writeField(value.takeValue());
    }

    /** Writes a text value (with its language, when it has one) the encoder collected. */
    public void setTextAttributeValues(EncodeAttributeValue value) throws IOException
    {
        writeField(value.takeValue());
    }

    /** Writes the end-of-attributes tag. */
    public void terminateRequest()
    {
        request.write(3);
    }

    public byte[] getRequest()
    {
        return request.toByteArray();
    }

    private void writeField(byte[] bytes) throws IOException
    {
        writeShort(bytes.length);
        request.write(bytes, 0, bytes.length);
    }

    private void writeShort(int value)
    {
        request.write(value >>> 8);
        request.write(value);
    }
}
