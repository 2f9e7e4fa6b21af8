package com.cymelia.IppOps;

import com.cymelia.IppData.ValueElementFactory;
import com.cymelia.auxiliary.AttributeValue;
import com.cymelia.auxiliary.DecodeAttributeValue;

import java.util.Vector;

class AttributeDecoder
{
    private static iValueElementFactory factory = new ValueElementFactory();

    private AttributeValue attributeValue = null;

    private Vector values = null;
    private int valueCount = 0;
    private static final int NONE = 0;

    private int valueIndex = 0;

    private byte tag = NONE;
    private String name = "";
    private iCollectionValue collectionValue = null;

    /**
     * Decode an attribute value.
     * 
     * @param decoder Object responsible for identifying all the components the given
     *            attribute.
     * @throws IppStackException Thrown if there is an exception from the decoder.
     */
    AttributeDecoder(DecodeAttributeValue decoder) throws IppStackException
    {
        try
        {
            attributeValue = decoder.decodeAttribute();
        }
        catch (Exception exception)
        {
            throw new IppStackException("E207 - Error in decoding the IppStack Response Buffer  ", 
                    exception);
        }
        name = attributeValue.getName();
        tag = attributeValue.getTag();

        // a member attribute name: the member value follows
        if (tag == IppSyntax.MEMBER_ATTR_NAME.getTag())
        {
            try
            {
                attributeValue = decoder.decodeAttribute();
            }
            catch (Exception exception)
            {
                throw new IppStackException("E207 - Error in decoding the IppStack Response Buffer  ",
                        exception);
            }
            name = attributeValue.getName();
            if (attributeValue.getTag() == IppSyntax.BEGIN_COLLECTION.getTag())
            {
                tag = attributeValue.getTag(); // pass the begin collection along
            }
        }
        values = attributeValue.getValue();
        if (values != null)
        {
            valueCount = values.size();
        }
        valueIndex = 0;
    }

    /**
     * Return the decoded tag.
     * @return Tag for attribute.
     */
    byte getTag()
    {
        return tag;
    }

    /**
     * Return the name of the attribute.
     * @return name of attribute.
     */
    String getName()
    {
        return name;
    }

    /**
     * Return the flag that indicates whether this attribute has a set of attributes.
     * @return Flag if this attribute is one of a set of attributes.
     */
    boolean hasSetOf()
    {
        return (attributeValue.getSetOfFlag());
    }

    boolean isMixed()
    {
        return (attributeValue.isMixed());
    }

    boolean hasMoreValues()
    {
        if (valueIndex < valueCount)
            return true;
        else
            return false;
    }

    private Object nextValue()
    {
        return (values.get(valueIndex++));
    }

    private Object currentValue()
    {
        if (tag == IppSyntax.BEGIN_COLLECTION.getTag())
        {
            if (collectionValue == null)
                return makeValueElement();
            else
                return collectionValue;
        }

        int currentIndex = valueIndex - 1;
        if (currentIndex < 0)
            currentIndex = 0;
        return (values.get(currentIndex));
    }

    boolean hasMultipleValues()
    {
        if (valueCount > 1)
            return true;
        return false;
    }

    int getValueCount()
    {
        return valueCount;
    }

    iValueElement makeValueElement()
    {
        iValueElement element = null;
        String value1 = null, value2 = null, value3 = null;

        byte currentTag = getTag();
        byte localTag;
        // begin and end collection carry no value tag of their own
        if (currentTag != IppSyntax.BEGIN_COLLECTION.getTag() && currentTag != IppSyntax.END_COLLECTION.getTag())
        {
            localTag = ((Byte) nextValue()).byteValue();
        }
        else
        {
            localTag = currentTag;
        }

        switch (localTag)
        {
        case 16:
            /*
             * unsupported 'Value' an unrecognized tag
             */
            nextValue(); // pass along the unused value field
            element = factory.makeUnsupportedValue();
            break;
        case 17:
            /*
             * default 'Value' is indicated - the value of this attribute is
             * not supplied
             */
            nextValue(); // pass along the unused value field
            element = factory.makeDefaultValue();
            break;
        case 18:
            /*
             * value is Unknown
             */
            nextValue(); // the marker says its null... take it anyway
            element = factory.makeUnknownValue();
            break;
        case 19:
            /*
             * the Value is None
             */
            nextValue(); // the marker says its null... take it anyway
            element = factory.makeNoValueValue();
            break;
        case 21:
            /*
             * value cannot be set
             */
            nextValue(); // marker says it should be null
            element = factory.makeNotSettableValue();
            break;

        case 22:
            /*
             * value is a delete attribute
             */
            nextValue(); // marker says it should be null
            element = factory.makeDelAttributeValue();
            break;

        case 23:
            // user defined attributes
            nextValue(); // marker says it should be null
            element = factory.makeAdminDefineValue();
            break;

        case 33:
            /*
             * Integer Value
             */
            value1 = (String) nextValue();
            element = factory.makeIntegerValue(value1);
            break;

        case 34:
            /*
             * Boolean Value
             */
            value1 = (String) nextValue();
            element = factory.makeBooleanValue(value1);
            break;

        case 35:
            /*
             * Enum Value
             */
            value1 = (String) nextValue();
            element = factory.makeEnumValue(value1);
            break;

        case 48:
            /*
             * Octet String Value
             */
            value1 = (String) nextValue();
            element = factory.makeOctetStringValue(value1);
            break;

        case 49:
            /*
             * Date/Time Value
             */
            value1 = (String) nextValue();
            value2 = (String) nextValue();
            value3 = (String) nextValue();
            String value4 = (String) nextValue();
            String value5 = (String) nextValue();
            String value6 = (String) nextValue();
            String value7 = (String) nextValue();
            String value8 = (String) nextValue();
            String value9 = (String) nextValue();
            String value10 = (String) nextValue();
            element = factory.makeDateTimeValue(value1, value2, value3,
                    value4, value5, value6, value7, value8, value9, value10);
            break;

        case 50:
            /*
             * Resolution Value
             */
            value1 = (String) nextValue();
            value2 = (String) nextValue();
            value3 = (String) nextValue();
            element = factory.makeResolutionValue(value1, value2, value3);
            break;

        case 51:
            /*
             * Range Of Integer Value
             */
            value1 = (String) nextValue();
            value2 = (String) nextValue();
            element = factory.makeRangeOfIntValue(value1, value2);
            break;

        case 71:
            /*
             * Character Set Value
             */
            value1 = (String) nextValue();
            element = factory.makeCharsetValue(value1);
            break;

        case 72:
            /*
             * Natural Language Value
             */
            value1 = (String) nextValue();
            if (value1 == null)
            {
                value1 = " ";
            }
            element = factory.makeNaturalLangValue(value1);
            break;

        case 73:
            /*
             * Mime Media Type Value
             */
            value1 = (String) nextValue();
            element = factory.makeMimeMediaTypeValue(value1);
            break;

        case 65:
            /*
             * Text WithOut Language Value
             */
            value1 = (String) nextValue();
            element = factory.makeTextWithoutLangValue(value1);
            break;

        case 66:
            /*
             * Name WithOut Language Value
             */
            value1 = (String) nextValue();
            element = factory.makeNameWithoutLangValue(value1);
            break;

        case 53:
            /*
             * Text With Language Value
             */
            value1 = (String) nextValue();
            value2 = (String) nextValue();
            element = factory.makeTextWithLangValue(value2, value1);
            break;

        case 54:
            /*
             * Name With Language Value
             */
            value1 = (String) nextValue();
            value2 = (String) nextValue();
            element = factory.makeNameWithLangValue(value2, value1);
            break;

        case 52:
            /*
             * Begin collection
             */
            element = factory.makeCollectionValue(null);
            collectionValue = (iCollectionValue) element;
            // need to mark index at end so that any checks for additional
            // elements return
            // a false
            valueIndex = valueCount;
            break;

        case 55:
            /*
             * End collection, no value element
             */
            valueIndex = valueCount;
            break;

        case 74: // for member attribute names
            /*
             * MEMBERATTR NAME
             */
            nextValue();
            break;

        case 68:
            /*
             * Keyword Value
             */
            value1 = (String) nextValue();
            element = factory.makeKeywordValue(value1);
            break;

        case 69:
            /*
             * URI Value
             */
            value1 = (String) nextValue();
            element = factory.makeURIValue(value1);

            break;

        case 70:
            /*
             * URI Scheme Value
             */
            value1 = (String) nextValue();
            element = factory.makeUriSchemeValue(value1);
            break;

        default:
            break;
        }
        return (element);
    }
}
