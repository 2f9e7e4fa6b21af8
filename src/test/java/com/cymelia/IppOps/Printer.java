/*
 * Gives the tests the printer's address and spool directory, which can be overridden with the
 * printer.uri and printer.spool system properties. It also builds IPP requests and reads values
 * from responses. Each request's operation group holds charset and language first, then the target
 * URI, then any extra attributes. Response readers always take the first value of a named
 * attribute in the first job group. spooled finds a job's document in the spool directory by
 * job-id prefix. awaitIdle polls printer-state so that each test starts with no job in progress.
 */
package com.cymelia.IppOps;

import com.cymelia.IppData.Attribute;
import com.cymelia.IppData.AttributeGroup;
import com.cymelia.IppData.AttributeValue;
import com.cymelia.IppData.ValueElementFactory;

import java.io.File;
import java.nio.file.Files;

/**
 * The printer the tests run against (scripts/printer.sh), and the requests they send it.
 */
class Printer
{
    static final String URI = System.getProperty("printer.uri", "http://localhost:8631/ipp/print");
    static final File SPOOL = new File(System.getProperty("printer.spool", "/tmp/ippops-printer/spool"));
    /**
     * One factory is shared by every helper and test that builds values.
     */
    static final ValueElementFactory FACTORY = new ValueElementFactory();

    /**
     * Adds the values in argument order to a single attribute value; with no values the attribute
     * carries an empty value.
     */
    static Attribute attribute(String name, iValueElement... values)
    {
        AttributeValue value = new AttributeValue();
        for (iValueElement element : values)
            value.addValueElement(element);
        return new Attribute(name, value);
    }

    /**
     * @return A request whose operation group holds charset, language, the target and then more.
     */
    static OperationRequest request(String targetName, String target, iAttribute... more)
    {
        // Group tag 1 is the IPP operation-attributes tag. IPP requires charset and natural
        // language to come first in this group, so they are added before anything else.
        AttributeGroup group = new AttributeGroup((byte) 1);
        group.addAttribute(attribute("attributes-charset", FACTORY.makeCharsetValue("utf-8")));
        group.addAttribute(attribute("attributes-natural-language", FACTORY.makeNaturalLangValue("en")));
        // A null targetName leaves out the target, which leaves only charset, language and the
        // extra attributes.
        if (targetName != null)
            group.addAttribute(attribute(targetName, FACTORY.makeURIValue(target)));
        for (iAttribute attribute : more)
            group.addAttribute(attribute);
        OperationRequest request = new OperationRequest();
        request.setOperationAttrGroup(group);
        return request;
    }

    static OperationRequest request(iAttribute... more)
    {
        // Targets the printer through printer-uri, using the configured URI.
        return request("printer-uri", URI, more);
    }

    /**
     * @return A Print-Job or Send-Document request for text/plain.
     */
    static OperationRequest textJob(iAttribute... more)
    {
        OperationRequest request = request(more);
        // document-format is added last, after every extra attribute.
        request.getOperationAttrGroup().addAttribute(
                attribute("document-format", FACTORY.makeMimeMediaTypeValue("text/plain")));
        return request;
    }

    static iAttribute jobIdAttribute(int jobId)
    {
        return attribute("job-id", FACTORY.makeIntegerValue(Integer.toString(jobId)));
    }

    static iValueElement value(iAttributeGroup group, String name)
    {
        // Takes only the first value, so it ignores every further value of a set-valued attribute.
        return group.getAttribute(name).getAttributeValue().getValueElement(0);
    }

    static int intValue(iAttributeGroup group, String name)
    {
        return ((iIntegerValue) value(group, name)).getValue();
    }

    static int jobId(iOperationResponse response)
    {
        // Reads job-id from the first job group, which holds the job for single-job operations.
        return intValue(response.getJobGroup().getAttrGroup(0), "job-id");
    }

    static File textFile(String text) throws Exception
    {
        File file = File.createTempFile("ippops", ".txt");
        // Each temp file is deleted when the JVM exits, so the files do not outlive the test run.
        file.deleteOnExit();
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        return file;
    }

    /**
     * @return What the printer kept of the job's document.
     */
    static String spooled(int jobId) throws Exception
    {
        // Matches files named with the job id followed by a dash, so job 12 matches "12-..." but
        // not "120-...". Files ending in .prn are skipped, leaving the document as received.
        File[] files = SPOOL.listFiles((dir, name) -> name.startsWith(jobId + "-") && !name.endsWith(".prn"));
        return new String(Files.readAllBytes(files[0].toPath()), "UTF-8");
    }

    /**
     * The printer takes one job at a time and answers server-error-busy meanwhile: waits until
     * its printer-state is idle (3).
     */
    static void awaitIdle(IppObject ipp) throws Exception
    {
        OperationRequest request = request(attribute("requested-attributes", FACTORY.makeKeywordValue("printer-state")));
        // Up to 100 polls 200 ms apart give the printer about 20 seconds before the test fails.
        for (int i = 0; i < 100; i++)
        {
            if (intValue(ipp.getPrinterAttributes(request).getPrinterAttributeGroup(), "printer-state") == 3)
                return;
            Thread.sleep(200);
        }
        throw new AssertionError("the printer stays busy");
    }
}
