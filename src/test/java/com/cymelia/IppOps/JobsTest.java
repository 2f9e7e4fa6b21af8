/*
 * Runs each IPP operation of IppObject against the test printer and checks both the status codes
 * and what the printer spooled. Requests are built with the Printer helpers, and documents are
 * written to temp files or streamed. Spooled job contents are then read back from the printer's
 * spool directory by job id. Because the printer takes one job at a time, every test first waits
 * for it to be idle, and tests that create a second job wait again in between. Created jobs are
 * always completed by a document or cancelled so they do not keep the printer busy.
 */
package com.cymelia.IppOps;

import static com.cymelia.IppOps.Printer.FACTORY;
import static com.cymelia.IppOps.Printer.attribute;
import static com.cymelia.IppOps.Printer.intValue;
import static com.cymelia.IppOps.Printer.jobIdAttribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;

/**
 * Each IPP operation of IppObject against the printer.
 */
public class JobsTest
{
    private static final String TEXT = "IppOps test page\n";

    /**
     * JUnit makes a new test-class instance for each test method, so each test gets its own
     * IppObject.
     */
    private IppObject ipp = new IppObject();

    @Before
    public void printerIdle() throws Exception
    {
        Printer.awaitIdle(ipp);
    }

    /**
     * Writes text to a temp file, points the request at that file's path, and fails the test
     * unless Print-Job returns status 0.
     */
    private iOperationResponse print(OperationRequest request, String text) throws Exception
    {
        request.setDocContent(Printer.textFile(text).getPath());
        iOperationResponse response = ipp.printJob(request);
        assertEquals(0, response.getIppStatusCode());
        return response;
    }

    @Test
    public void getPrinterAttributesParsesSetsAndCollections() throws Exception
    {
        // Asks for five attributes, three of them collection-valued; the check below that the
        // group holds exactly 5 attributes shows the printer returned only what was asked.
        iOperationResponse response = ipp.getPrinterAttributes(Printer.request(attribute("requested-attributes",
                FACTORY.makeKeywordValue("printer-name"), FACTORY.makeKeywordValue("operations-supported"),
                FACTORY.makeKeywordValue("finishings-col-database"), FACTORY.makeKeywordValue("media-col-database"),
                FACTORY.makeKeywordValue("media-col-ready"))));
        assertEquals(0, response.getIppStatusCode());
        assertEquals("1.1", response.getIppVersionNumber());
        iAttributeGroup printer = response.getPrinterAttributeGroup();
        assertEquals("IppOpsTest", ((iWithoutLangValue) Printer.value(printer, "printer-name")).getValue());
        assertTrue(printer.getAttribute("operations-supported").getAttributeValue().size() > 10);
        iAttribute media = printer.getAttribute("media-col-database");
        assertEquals(AttributeType.ONE_SET_OF_COLLECTION, media.getType());
        // Reads the first media collection, then its nested media-size collection, to check that
        // parsing reaches two levels of collection.
        iAttributeGroup first = ((iCollectionValue) media.getAttributeValue().getValueElement(0)).getAttributeGroup();
        iAttributeGroup size = ((iCollectionValue) Printer.value(first, "media-size")).getAttributeGroup();
        assertTrue(intValue(size, "x-dimension") > 0);
        // These counts (5, 1 and 2) are what the test printer reports.
        assertEquals(5, media.getAttributeValue().size());
        assertEquals(1, printer.getAttribute("finishings-col-database").getAttributeValue().size());
        assertEquals(2, printer.getAttribute("media-col-ready").getAttributeValue().size());
        assertEquals(5, printer.size());
    }

    @Test
    public void printJobSendsTheFile() throws Exception
    {
        assertEquals(TEXT, Printer.spooled(Printer.jobId(print(Printer.textJob(), TEXT))));
    }

    @Test
    public void printJobSendsTheTicketAheadOfTheFile() throws Exception
    {
        OperationRequest request = Printer.textJob();
        // The spooled file must hold the ticket bytes first and then the document bytes, in that
        // order.
        request.setJobTicket("TICKET\n");
        assertEquals("TICKET\n" + TEXT, Printer.spooled(Printer.jobId(print(request, TEXT))));
    }

    @Test
    public void printJobTakesTheDocumentFromAStreamUser() throws Exception
    {
        final StringBuilder text = new StringBuilder();
        // Builds 500 numbered lines, for example "0 IppOps test page\n", so the streamed document
        // is several kilobytes long.
        for (int i = 0; i < 500; i++)
            text.append(i).append(' ').append(TEXT);
        iOperationResponse response = ipp.printJob(Printer.textJob(), new iDocumentStreamUser()
        {
            public int getChunkSize()
            {
                return 0;
            }

            public void sendDocumentStream(DocumentStream documentStream) throws java.io.IOException
            {
                // The whole document is written in one call and the stream is closed; the response
                // is then checked against the full text.
                documentStream.write(text.toString().getBytes("UTF-8"));
                documentStream.close();
            }
        });
        assertEquals(0, response.getIppStatusCode());
        assertEquals(text.toString(), Printer.spooled(Printer.jobId(response)));
    }

    @Test
    public void printJobReportsProgress() throws Exception
    {
        // Records, in order: the total byte count, then each progress count, then -1 for success
        // or -2 for failure.
        final List<Long> seen = new ArrayList<Long>();
        OperationRequest request = Printer.textJob();
        request.setProgressObserverSupport(new iProgressObserverSupport()
        {
            public iProgressObserver getProgressObserver(long totalBytes)
            {
                seen.add(totalBytes);
                return count -> seen.add(count);
            }

            public void done(boolean success)
            {
                seen.add(success ? -1L : -2L);
            }
        });
        StringBuilder text = new StringBuilder();
        // 1000 copies of the 17-character line make 17000 document bytes.
        for (int i = 0; i < 1000; i++)
            text.append(TEXT);
        print(request, text.toString());
        long total = seen.get(0);
        // The reported total exceeds the 17000 document bytes, so it counts more than the document
        // alone.
        assertTrue(total > text.length());
        assertTrue(seen.size() > 4);
        // The last progress count must equal the total, followed by done(true).
        assertEquals(total, (long) seen.get(seen.size() - 2));
        assertEquals(-1L, (long) seen.get(seen.size() - 1));
    }

    @Test
    public void validateJobAnswersWithTheCheck() throws Exception
    {
        assertEquals(0, ipp.validateJob(Printer.textJob()).getIppStatusCode());
        OperationRequest wrong = Printer.request(attribute("document-format", FACTORY.makeMimeMediaTypeValue("image/x-none")));
        // 0x040B is the IPP status client-error-document-format-not-supported, returned here for
        // the unknown format image/x-none.
        assertEquals(0x040B, ipp.validateJob(wrong).getIppStatusCode());
    }

    @Test
    public void sendDocumentCompletesACreatedJob() throws Exception
    {
        // Create-Job returns a job with no document; Send-Document with last-document true
        // supplies the document and closes the job.
        int jobId = Printer.jobId(ipp.createJob(Printer.request()));
        OperationRequest send = Printer.textJob(jobIdAttribute(jobId),
                attribute("last-document", FACTORY.makeBooleanValue("true")));
        send.setDocContent(Printer.textFile(TEXT).getPath());
        assertEquals(0, ipp.sendDocument(send).getIppStatusCode());
        assertEquals(TEXT, Printer.spooled(jobId));
    }

    @Test
    public void printURIAndSendURILetThePrinterFetchTheFile() throws Exception
    {
        File file = Printer.textFile(TEXT);
        // A file: URI, so the printer reads the temp file itself instead of receiving its bytes.
        iAttribute uri = attribute("document-uri", FACTORY.makeURIValue(file.toURI().toString()));
        iOperationResponse printed = ipp.printURI(Printer.textJob(uri));
        assertEquals(0, printed.getIppStatusCode());
        assertEquals(TEXT, Printer.spooled(Printer.jobId(printed)));

        // The first job must finish before Create-Job, because the printer takes one job at a
        // time.
        Printer.awaitIdle(ipp);
        int jobId = Printer.jobId(ipp.createJob(Printer.request()));
        iOperationResponse sent = ipp.sendURI(Printer.textJob(jobIdAttribute(jobId), uri,
                attribute("last-document", FACTORY.makeBooleanValue("true"))));
        assertEquals(0, sent.getIppStatusCode());
        assertEquals(TEXT, Printer.spooled(jobId));
    }

    /**
     * A created job holds the printer until it is completed or canceled.
     */
    private int createCanceledJob() throws Exception
    {
        int jobId = Printer.jobId(ipp.createJob(Printer.request()));
        assertEquals(0, ipp.cancelJob(Printer.request(jobIdAttribute(jobId))).getIppStatusCode());
        return jobId;
    }

    @Test
    public void cancelJobCancelsTheJob() throws Exception
    {
        int jobId = createCanceledJob();
        iOperationResponse job = ipp.getJobAttributes(Printer.request(jobIdAttribute(jobId)));
        // job-state 7 is the IPP value for canceled.
        assertEquals(7, intValue(job.getJobGroup().getAttrGroup(0), "job-state"));
    }

    @Test
    public void getJobsAndGetJobAttributesFindTheJobs() throws Exception
    {
        int first = createCanceledJob();
        int second = createCanceledJob();
        // In IPP, which-jobs completed also covers canceled jobs, so both cancelled jobs are
        // listed.
        iAttrGroupSet jobs = ipp.getJobs(Printer.request(attribute("which-jobs", FACTORY.makeKeywordValue("completed"))))
                .getJobGroup();
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < jobs.size(); i++)
            ids.add(intValue(jobs.getAttrGroup(i), "job-id"));
        assertTrue(ids.contains(first) && ids.contains(second));

        iOperationResponse byId = ipp.getJobAttributes(Printer.request(jobIdAttribute(first)));
        assertEquals(first, Printer.jobId(byId));
        // The job URI is built as the printer URI plus "/" plus the job id, so the job is found
        // through job-uri rather than job-id.
        iOperationResponse byUri = ipp.getJobAttributes(Printer.request("job-uri", Printer.URI + "/" + second));
        assertEquals(second, Printer.jobId(byUri));
    }

    @Test
    public void purgeJobsReturnsThePrintersRefusal() throws Exception
    {
        iOperationResponse response = ipp.purgeJobs(Printer.request());
        // 0x0501 is server-error-operation-not-supported; the printer explains the refusal in
        // status-message.
        assertEquals(0x0501, response.getIppStatusCode());
        assertTrue(response.getOperationAttributeGroup().containsAttribute("status-message"));
    }

    @Test
    public void versionsAreReported()
    {
        // Both version strings are fixed constants of the library.
        assertEquals("1.15 - 10/21/03", IppObject.getVersion());
        assertEquals("1.15", ipp.getStackVersion());
    }
}
