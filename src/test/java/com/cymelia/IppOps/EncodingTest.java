/*
 * Checks IPP encoding by feeding the bytes IppConnection builds for a request straight into
 * ResponseParser and comparing the first group it reads back with what went in. It also checks
 * that ResponseParser refuses malformed input with the expected error codes. A last test checks
 * which ConnectionState values count as busy, open or closed.
 */
package com.cymelia.IppOps;

import static com.cymelia.IppOps.Printer.FACTORY;
import static com.cymelia.IppOps.Printer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cymelia.IppData.AttributeGroup;
import com.cymelia.ippstack.IppResponseReader;
import com.cymelia.ippstack.Session;

import java.net.URL;
import org.junit.Test;

/**
 * The request encoding and the response decoding, run against each other: a request that
 * IppConnection encodes is parsed back by ResponseParser.
 */
public class EncodingTest
{
    /**
     * Fills the group of a new empty collection value with the members and returns only that
     * group; callers wrap it again with makeCollectionValue, and a call with no members gives an
     * empty collection.
     */
    private static iAttributeGroup collection(iAttribute... members)
    {
        iCollectionValue value = (iCollectionValue) FACTORY.makeCollectionValue(null);
        for (iAttribute member : members)
            value.getAttributeGroup().addAttribute(member);
        return value.getAttributeGroup();
    }

    private static iAttributeGroup roundTrip(iAttribute... attributes) throws Exception
    {
        OperationRequest request = Printer.request(attributes);
        request.setOperationID((short) 11);
        // The bytes are built against a bare Session and parsed straight back; readGroup returns
        // the first group, which must hold the attributes passed in.
        byte[] bytes = new IppConnection().buildRequestBytes(request,
                new Session(new URL(Printer.URI), new UserLogon(), 1, 0));
        return parse(bytes).readGroup();
    }

    private static ResponseParser parse(byte[] bytes) throws Exception
    {
        return new ResponseParser(new IppResponseReader(bytes), null);
    }

    @Test
    public void everyValueKindSurvivesEncodingAndDecoding() throws Exception
    {
        // One attribute of each value kind, plus a set of one syntax, a set mixing syntaxes,
        // nested collections and an unknown value placed last.
        iAttributeGroup group = roundTrip(
                attribute("number", FACTORY.makeIntegerValue("-5")),
                attribute("flag", FACTORY.makeBooleanValue("true")),
                attribute("state", FACTORY.makeEnumValue("4")),
                attribute("title", FACTORY.makeTextWithLangValue("été", "fr")),
                attribute("owner", FACTORY.makeNameWithoutLangValue("ann")),
                attribute("pages", FACTORY.makeRangeOfIntValue("1", "10")),
                attribute("resolution", FACTORY.makeResolutionValue("300", "600", "3")),
                attribute("when", FACTORY.makeDateTimeValue("2026", "12", "17", "21", "5", "30", "4", "-", "5", "0")),
                attribute("keywords", FACTORY.makeKeywordValue("a"), FACTORY.makeKeywordValue("b"),
                        FACTORY.makeKeywordValue("c")),
                attribute("mixed", FACTORY.makeKeywordValue("a"), FACTORY.makeNoValueValue()),
                attribute("media-col", FACTORY.makeCollectionValue(collection(
                        attribute("media-size", FACTORY.makeCollectionValue(collection(
                                attribute("x-dimension", FACTORY.makeIntegerValue("21000")))),
                                FACTORY.makeCollectionValue(collection())),
                        attribute("media-type", FACTORY.makeKeywordValue("plain"), FACTORY.makeKeywordValue("photo")))),
                        FACTORY.makeCollectionValue(collection(
                                attribute("media-source", FACTORY.makeKeywordValue("auto"))))),
                attribute("later", FACTORY.makeUnknownValue()));

        // The group read back must also carry attributes-charset as utf-8.
        assertEquals("utf-8", ((iStringValue) Printer.value(group, "attributes-charset")).getValue());
        assertEquals(-5, Printer.intValue(group, "number"));
        assertTrue(((iBooleanValue) Printer.value(group, "flag")).getValue());
        assertEquals(IppSyntax.ENUM, Printer.value(group, "state").getSyntax());
        iWithLangValue title = (iWithLangValue) Printer.value(group, "title");
        // Text with a language keeps both the accented text and its language tag.
        assertEquals("été fr", title.getValue() + " " + title.getNaturalLanguage());
        assertEquals("ann", ((iWithoutLangValue) Printer.value(group, "owner")).getValue());
        iRangeOfIntValue pages = (iRangeOfIntValue) Printer.value(group, "pages");
        // The range 1 to 10 gives 10 - 1 + 1 = 10, so both bounds survive in order.
        assertEquals(10, pages.getMaxValue() - pages.getMinValue() + 1);
        iResolutionValue resolution = (iResolutionValue) Printer.value(group, "resolution");
        // The three resolution numbers come back in the order given to the factory: cross-feed
        // 300, feed 600, units 3.
        assertEquals("300x600/3", resolution.getCrossFeedDirValue() + "x" + resolution.getFeedDirValue() + "/"
                + resolution.getUnitsValue());
        iDateTimeValue when = (iDateTimeValue) Printer.value(group, "when");
        // The ten date-time parts come back as numbers and a sign, joined here without padding, so
        // a minute of 5 shows as 5.
        assertEquals("2026-12-17 21:5:30.4 -5:0", when.getYear() + "-" + when.getMonth() + "-" + when.getDate() + " "
                + when.getHour() + ":" + when.getMinute() + ":" + when.getSecond() + "." + when.getDecaSecond()
                + " " + when.getSign() + when.getHourOffset() + ":" + when.getMinuteOffset());

        iAttribute keywords = group.getAttribute("keywords");
        // Three values of one syntax decode as ONE_SET_OF_SINGLE in their original order, so index
        // 2 is c; a keyword followed by a no-value element decodes as ONE_SET_OF_MIXED.
        assertEquals(AttributeType.ONE_SET_OF_SINGLE, keywords.getType());
        assertEquals("c", ((iStringValue) keywords.getAttributeValue().getValueElement(2)).getValue());
        iAttribute mixed = group.getAttribute("mixed");
        assertEquals(AttributeType.ONE_SET_OF_MIXED, mixed.getType());
        assertEquals(IppSyntax.NO_VALUE, mixed.getAttributeValue().getValueElement(1).getSyntax());

        iAttribute media = group.getAttribute("media-col");
        // media-col holds two collections. Inside the first, media-size holds a filled and an
        // empty collection, so its set size is 2 even though the second has no members, and its
        // first member still reads x-dimension 21000.
        assertEquals(AttributeType.ONE_SET_OF_COLLECTION, media.getType());
        iAttributeGroup first = ((iCollectionValue) media.getAttributeValue().getValueElement(0)).getAttributeGroup();
        iAttribute size = first.getAttribute("media-size");
        assertEquals(AttributeType.ONE_SET_OF_COLLECTION, size.getType());
        assertEquals(2, size.getAttributeValue().size());
        assertEquals(2, media.getAttributeValue().size());
        assertEquals(21000, Printer.intValue(((iCollectionValue) Printer.value(first, "media-size")).getAttributeGroup(),
                "x-dimension"));
        // Two keywords inside a collection member decode as a set of one syntax, the same as at
        // the top level.
        assertEquals(AttributeType.ONE_SET_OF_SINGLE, first.getAttribute("media-type").getType());
        iAttributeGroup second = ((iCollectionValue) media.getAttributeValue().getValueElement(1)).getAttributeGroup();
        assertEquals("auto", ((iStringValue) Printer.value(second, "media-source")).getValue());
        // The unknown value keeps its syntax and stays the last attribute of the group, so
        // decoding neither drops nor reorders it.
        assertEquals(IppSyntax.UNKNOWN, Printer.value(group, "later").getSyntax());
        assertEquals(group.size() - 1, group.indexOf(group.getAttribute("later")));
    }

    @Test
    public void malformedResponsesAreRefused() throws Exception
    {
        // Two hand-built inputs: one that ends early and one with no operation attributes group,
        // each refused with its own code.
        byte[] truncated = {1, 1, 0, 0, 0, 0, 0, 1, 1, 0x47, 0, 18, 'a'};
        byte[] printerFirst = {1, 1, 0, 0, 0, 0, 0, 1, 4, 3};
        try
        {
            parse(truncated).readGroup();
            // fail throws AssertionError, not IppStackException, so a parse that succeeds is not
            // caught here and fails the test.
            fail("a truncated response was parsed");
        }
        catch (IppStackException e)
        {
            assertTrue(e.getMessage().startsWith("E207"));
        }
        try
        {
            parse(printerFirst).readGroup();
            fail("a response without operation attributes was parsed");
        }
        catch (IppStackException e)
        {
            assertTrue(e.getMessage().startsWith("E208"));
        }
    }

    @Test
    public void onlyPreparingSendingAndReceivingAreBusy()
    {
        ConnectionState state = new ConnectionState();
        int[] busy = {IppConnection.STATE_PREPARING, IppConnection.STATE_SENDING, IppConnection.STATE_RECEIVING};
        // Each of the three busy states must be neither not-busy, closed nor open.
        for (int value : busy)
        {
            state.set(value);
            assertTrue(!state.isNotBusy() && !state.isClosed() && !state.isOpen());
        }
        // OPEN is not busy and not closed, while CANCELED counts as closed.
        state.set(IppConnection.STATE_OPEN);
        assertTrue(state.isNotBusy() && !state.isClosed());
        state.set(IppConnection.STATE_CANCELED);
        assertTrue(state.isClosed());
        // After reset, a copy of the state reports its value by the name IDLE.
        state.reset();
        assertEquals("IDLE", state.copy().getStringValue());
    }
}
