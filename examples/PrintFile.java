/*
 * Sends a file to the printer whose URI is given, prints the status code, and on success reads the
 * job-id from the response and asks for that job's job-state. Both requests start from
 * operationAttributes, so each one carries charset, natural language and printer-uri before any
 * attribute added for that operation. The attribute helper wraps one value element in a
 * single-valued Attribute, and intValue reads the first value of a named attribute as an int. A
 * status above 0xFF, or any IppOpsException, ends the program with exit code 1.
 */
import com.cymelia.IppData.Attribute;
import com.cymelia.IppData.AttributeGroup;
import com.cymelia.IppData.AttributeValue;
import com.cymelia.IppData.ValueElementFactory;
import com.cymelia.IppOps.IppObject;
import com.cymelia.IppOps.IppOpsException;
import com.cymelia.IppOps.OperationRequest;
import com.cymelia.IppOps.iAttributeGroup;
import com.cymelia.IppOps.iIntegerValue;
import com.cymelia.IppOps.iOperationResponse;
import com.cymelia.IppOps.iValueElement;
import com.cymelia.IppOps.iWithoutLangValue;

/**
 * Prints a file on an IPP printer, then asks the printer for the job's state.
 * Usage: java -cp target/ippops-1.15.jar examples/PrintFile.java PRINTER-URI FILE
 */
public class PrintFile
{
    private static final ValueElementFactory factory = new ValueElementFactory();

    public static void main(String[] args)
    {
        // args[0] is the printer URI and args[1] the file name.
        String printerUri = args[0];
        try
        {
            IppObject printer = new IppObject();

            OperationRequest print = new OperationRequest();
            AttributeGroup attributes = operationAttributes(printerUri);
            attributes.addAttribute(attribute("requesting-user-name", factory.makeNameWithoutLangValue("example")));
            attributes.addAttribute(attribute("document-format", factory.makeMimeMediaTypeValue("text/plain")));
            print.setOperationAttrGroup(attributes);
            // The file name is set here, not the file's contents.
            print.setDocContent(args[1]);
            iOperationResponse printed = printer.printJob(print);
            // The status is printed in hex, e.g. 0 prints "status: 0x0" and 0x400 prints "status:
            // 0x400".
            System.out.println("status: 0x" + Integer.toHexString(printed.getIppStatusCode()));
            // Codes 0x0000 to 0x00FF are treated as success and the program goes on; any higher
            // code, e.g. 0x0400, prints the status-message if there is one and stops.
            if (printed.getIppStatusCode() > 0xFF)
            {
                iAttributeGroup operation = printed.getOperationAttributeGroup();
                // This check comes first because getAttribute returns null for an absent name.
                if (operation.containsAttribute("status-message"))
                    System.out.println(((iWithoutLangValue) operation.getAttribute("status-message")
                            .getAttributeValue().getValueElement(0)).getValue());
                System.exit(1);
            }
            // The job-id is taken from the first group in the response's job group set.
            int jobId = intValue(printed.getJobGroup().getAttrGroup(0), "job-id");
            System.out.println("job-id: " + jobId);

            OperationRequest query = new OperationRequest();
            attributes = operationAttributes(printerUri);
            // makeIntegerValue parses text, so the int goes back through a String, e.g. 42 becomes
            // "42" and then the integer 42 again.
            attributes.addAttribute(attribute("job-id", factory.makeIntegerValue(Integer.toString(jobId))));
            query.setOperationAttrGroup(attributes);
            iOperationResponse job = printer.getJobAttributes(query);
            System.out.println("job-state: " + intValue(job.getJobGroup().getAttrGroup(0), "job-state"));
        }
        catch (IppOpsException e)
        {
            // The message starts with the error code, e.g. E205.
            System.err.println(e.getMessage());
            System.exit(1);
        }
    }

    /**
     * attributes-charset and attributes-natural-language come first, then the printer-uri.
     */
    private static AttributeGroup operationAttributes(String printerUri)
    {
        // Group tag 1 marks the operation group.
        AttributeGroup attributes = new AttributeGroup((byte) 1);
        // The group keeps insertion order, so these three calls set the order in which the
        // attributes appear.
        attributes.addAttribute(attribute("attributes-charset", factory.makeCharsetValue("utf-8")));
        attributes.addAttribute(attribute("attributes-natural-language", factory.makeNaturalLangValue("en")));
        attributes.addAttribute(attribute("printer-uri", factory.makeURIValue(printerUri)));
        return attributes;
    }

    private static Attribute attribute(String name, iValueElement value)
    {
        AttributeValue values = new AttributeValue();
        values.addValueElement(value);
        return new Attribute(name, values);
    }

    private static int intValue(iAttributeGroup group, String name)
    {
        // Only the first value is read; an absent attribute gives a NullPointerException, and a
        // non-integer first value a ClassCastException.
        return ((iIntegerValue) group.getAttribute(name).getAttributeValue().getValueElement(0)).getValue();
    }
}
