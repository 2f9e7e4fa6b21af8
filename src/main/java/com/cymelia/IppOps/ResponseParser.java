package com.cymelia.IppOps;

import com.cymelia.IppData.Attribute;
import com.cymelia.IppData.AttributeGroup;
import com.cymelia.IppData.AttributeValue;
import com.cymelia.auxiliary.DecodeAttributeValue;
import com.cymelia.ippstack.IppResponseReader;

import java.util.Stack;

/**
 * This parser is responsible for processing an IPP stream from a recognized delimiter
 * tag. It reads all non-delimiter attributes, and returns when a delimiter tag is
 * encountered, or when the end of the IPP stream is reached.
 */
class ResponseParser
{
    DecodeAttributeValue decoder;

    AttributeDecoder current;
    AttributeDecoder previous;

    private boolean expectingFirstGroup;
    private boolean endOfAttributes;

    private iEventLog eventLog = null;

    /**
     * Create an IPP response parser
     * @param reader Input stream with IPP response to parse
     * @param log Collection of the events from this parsing.
     */
    ResponseParser(IppResponseReader reader, iEventLog log)
    {
        byte[] ippResponse = reader.getIppResponse();
        decoder = new DecodeAttributeValue(ippResponse);
        current = null;

        expectingFirstGroup = true;
        endOfAttributes = false;
        eventLog = log;
    }

    /**
     * Parse the input stream to the next attribute.
     * @return Next attribute object in the stream
     * @throws IppStackException Thrown if there is a problem with the decoding of the stream.
     */
    AttributeDecoder advance() throws IppStackException
    {
        previous = current;
        try
        {
            current = new AttributeDecoder(decoder);
        }
        catch (Exception exception)
        {
            throw new IppStackException("E207 - Error in decoding the IppStack Response Buffer  ", 
                    exception);
        }
        return (current);
    }

    /**
     * Return the current attribute object
     * @return Current attribute from the stream.
     */
    AttributeDecoder getCurrent()
    {
        return current;
    }

    /**
     * Return the previous attribute object
     * @return Previous attribute from the stream.
     */
    AttributeDecoder getPrevious()
    {
        return previous;
    }

    boolean hasMoreAttributes()
    {
        return !endOfAttributes;
    }

    /**
     * Process a group of attributes.
     * @return A group of attributes
     * @throws IppStackException Thrown if there is a problem with the input stream.
     */
    iAttributeGroup readGroup() throws IppStackException
    {
        if (expectingFirstGroup)
        {
            AttributeDecoder first = null;

            try
            {
                first = advance();
            }
            catch (IppStackException exception)
            {
                throw exception;
            }
            // the stream has to start with the operation attributes delimiter (1)
            if (first.getTag() != 1)
            {
                throw new IppStackException("E208 - First element in the Data Stream is not a Group 1 Delimiter Tag ");
            }
            expectingFirstGroup = false;
        }
        return (parseAttributes());
    }

    private iAttributeGroup parseAttributes() throws IppStackException
    {
        iAttributeGroup rootGroup = new AttributeGroup(getCurrent().getTag());
        iAttributeGroup currentGroup = rootGroup;

        Stack groupStack = new Stack();
        Stack attributeStack = new Stack();

        AttributeDecoder next = null;

        iAttribute attribute = null;
        boolean endCollection = false;

        String nextName = null;

        while (true)
        {
            try
            {
                next = advance();
            }
            catch (IppStackException exception)
            {
                throw exception;
            }

            if (DelimiterTag.validDelimiterTag(next.getTag()))
            {
                // 3 is the end of attributes delimiter
                if (next.getTag() == 3)
                    endOfAttributes = true;

                return rootGroup; // bail if a new group is defined.
            }

            nextName = next.getName();
            boolean gotValue = false;

            iAttributeValue attributeValue = new AttributeValue();

            iValueElement element = null;
            try
            {
                element = next.makeValueElement();
            }
            catch (Throwable throwable)
            {
                if (eventLog != null)
                {
                    EventRecord event = new EventRecord(2,
                            "Exception Recovery executed for the following:");
                    event.add(throwable);
                    event.add("The Printer Response contains an Attribute with a null value");
                    if (nextName != null)
                        event.add("Attribute Name = " + nextName);
                    eventLog.add(event);
                }
            }

            if (element != null)
            {
                attributeValue.addValueElement(element);
                gotValue = true;
            }

            while (next.hasMoreValues())
            {
                element = next.makeValueElement();
                if (element != null)
                    attributeValue.addValueElement(element);
            }

            if (gotValue)
            {
                if (endCollection && next.getTag() == IppSyntax.BEGIN_COLLECTION.getTag()
                        && nextName == null)
                {
                    iValueElement oldElement = attributeValue
                            .getValueElement(0);
                    attribute.getAttributeValue().addValueElement(oldElement);
                    // the values are gotten and added to the set
                }
                else
                {
                    iAttribute tmpAttribute = new Attribute(nextName, 
                            attributeValue);
    
                    currentGroup.addAttribute(tmpAttribute);
                    // if the attribute is a collection it becomes the active
                    // collection attribute. Each collection value that begins
                    // puts its attribute on the stack, and the end of that value
                    // makes it active again for the values that follow.
                    AttributeType attrType = tmpAttribute.getType();
                    if (attrType.equals(AttributeType.COLLECTION)
                            || attrType
                                    .equals(AttributeType.ONE_SET_OF_COLLECTION))
                    {
                        attribute = tmpAttribute;
                    }
                }

                endCollection = false;
            }

            if (next.getTag() == IppSyntax.END_COLLECTION.getTag())
            {
                endCollection = true; // IMPORTANT this is so that sets of
                                        // collection
                // value can be added to the attribute's value stack rather
                // than being added to the attribute group.

                if (!groupStack.empty())
                {
                    currentGroup = (iAttributeGroup) groupStack.pop();
                    if (!attributeStack.empty())
                    {
                        attribute = (iAttribute) attributeStack.pop();
                    }
                }
            }

            if (next.getTag() == IppSyntax.BEGIN_COLLECTION.getTag())
            {
                groupStack.push(currentGroup);
                attributeStack.push(attribute);
                currentGroup = ((iCollectionValue) attributeValue
                        .getValueElement(0)).getAttributeGroup();
            }
        }
    }
}
