/*
 * Drives IppObject with requests built by the Printer helpers and checks how it handles its
 * connection. Request IDs show whether a connection was reused or opened fresh. The tests cover
 * closing by call and by idle timeout, resubmission after a dropped session, abort from a second
 * thread, the event log text, and the error codes of requests that cannot be sent. Most tests
 * build their request with query(), and logText flattens an event log into newline-joined text for
 * substring checks.
 */
package com.cymelia.IppOps;

import static com.cymelia.IppOps.Printer.FACTORY;
import static com.cymelia.IppOps.Printer.attribute;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cymelia.ippstack.Session;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;

/**
 * The connection IppObject keeps to the printer: reuse, close, idle close, recovery, abort,
 * the event log and the errors of requests that cannot be sent.
 */
public class ConnectionTest
{
    /**
     * Builds a request whose requested-attributes holds only printer-state; the tests read the
     * response's request ID and status, not its attributes.
     */
    private static OperationRequest query()
    {
        return Printer.request(attribute("requested-attributes", FACTORY.makeKeywordValue("printer-state")));
    }

    /**
     * Joins the first entry and each following entry with newlines; String.valueOf turns a null
     * first entry into the text null instead of throwing.
     */
    static String logText(iEventLog log)
    {
        StringBuilder text = new StringBuilder(String.valueOf(log.firstEntry()));
        while (log.hasNext())
            text.append('\n').append(log.next());
        return text.toString();
    }

    @Test
    public void openConnectionIsReusedUntilClosed() throws Exception
    {
        IppObject ipp = new IppObject();
        // Request IDs count per connection: two requests on one open connection get 1 and 2, and
        // the 1 after closeConnection shows that a new connection was opened.
        assertEquals(1, ipp.getPrinterAttributes(query()).getRequestID());
        assertEquals(2, ipp.getPrinterAttributes(query()).getRequestID());
        assertTrue(ipp.getConnectionStatus().isOpen());
        assertTrue(ipp.closeConnection());
        assertTrue(ipp.getConnectionStatus().isClosed());
        assertEquals(1, ipp.getPrinterAttributes(query()).getRequestID());
    }

    @Test
    public void idleConnectionIsClosedAfterEveryTimeout() throws Exception
    {
        IppObject ipp = new IppObject(0.02);
        // The 2000 ms sleeps run past the idle timeout given to the constructor, and the loop
        // shows the connection goes idle again after being reopened, not just the first time.
        for (int i = 0; i < 2; i++)
        {
            ipp.getPrinterAttributes(query());
            assertTrue(ipp.getConnectionStatus().isOpen());
            Thread.sleep(2000);
            assertEquals(IppConnection.STATE_IDLE, ipp.getConnectionStatus().get());
        }
        // At the open check 1600 ms have passed since this query but only 1000 ms since the next
        // one, and the connection must still be open, so each request restarts the idle clock. The
        // further 1600 ms make 2600 ms of quiet, and the state is idle again.
        ipp.getPrinterAttributes(query());
        Thread.sleep(600);
        ipp.getPrinterAttributes(query());
        Thread.sleep(1000);
        assertTrue("activity restarts the idle clock", ipp.getConnectionStatus().isOpen());
        Thread.sleep(1600);
        assertEquals(IppConnection.STATE_IDLE, ipp.getConnectionStatus().get());
        // A request made while the connection is idle still succeeds with status 0.
        assertEquals(0, ipp.getPrinterAttributes(query()).getIppStatusCode());
    }

    @Test
    public void requestIsResubmittedWhenTheKeptConnectionWasDropped() throws Exception
    {
        IppObject ipp = new IppObject(true);
        ipp.getPrinterAttributes(query());
        // Reads IppConnection's private session field from ipp.engine and tears that session down,
        // so the drop happens underneath IppObject instead of through closeConnection.
        Field session = IppConnection.class.getDeclaredField("session");
        session.setAccessible(true);
        ((Session) session.get(ipp.engine)).teardown();

        iOperationResponse response = ipp.getPrinterAttributes(query());
        assertEquals(0, response.getIppStatusCode());
        // Request ID 1 shows the resubmission went over a new connection; the log must name the
        // resubmission and count at least one warning.
        assertEquals(1, response.getRequestID());
        assertTrue(logText(ipp.getEventLog()).contains("RESUBMITTING THE REQUEST"));
        assertTrue(ipp.getEventLog().warningEventCount() > 0);
    }

    @Test
    public void eventLogHoldsTheLastSubmissionWhenOn() throws Exception
    {
        IppObject ipp = new IppObject(1.5, false);
        // With logging off no log is kept at all; turning it on makes the next submission fill
        // one.
        ipp.getPrinterAttributes(query());
        assertNull(ipp.getEventLog());

        ipp.eventLoggingOn(true);
        ipp.getPrinterAttributes(query());
        iEventLog log = ipp.getEventLog();
        String text = logText(log);
        // The log opens with the operation name and then the timeout interval passed to the
        // constructor.
        assertTrue(text.startsWith("Requested Operation - Get-Printer-Attributes \nConnection Timeout Interval = 1.5\n"));
        // Entries may span lines whose continuation starts with a space, so splitting only at a
        // newline not followed by a space counts entries: "A\n B\nC" gives 2.
        assertEquals(log.size(), text.split("\n(?! )").length);
        assertEquals(0, log.errorEventCount() + log.warningEventCount());
        assertEquals("Requested Operation - Get-Printer-Attributes ", log.firstEntry());
    }

    /**
     * A print to run on the second thread; it must call pause once part of its data is on the way.
     */
    private interface Print
    {
        iOperationResponse run(IppObject ipp, Runnable pause) throws Exception;
    }

    /**
     * Runs the print on another thread; the print calls pause once it is sending, and pause waits
     * there until the print has been aborted.
     */
    private static void assertAbortedWhileSending(Print print) throws Exception
    {
        final IppObject ipp = new IppObject(true);
        Printer.awaitIdle(ipp);
        final CountDownLatch sending = new CountDownLatch(1);
        final CountDownLatch aborted = new CountDownLatch(1);
        // Starts as a non-null marker so assertNull can tell a print that returned null from one
        // that never stored a result; an exception thrown by the print lands here too and fails
        // the same check.
        final Object[] result = {"none"};
        Runnable pause = () -> {
            sending.countDown();
            try
            {
                aborted.await();
            }
            catch (InterruptedException e)
            {
                // Restores the interrupt flag so the print can still see it after pause returns.
                Thread.currentThread().interrupt();
            }
        };
        Thread printing = new Thread(() -> {
            try
            {
                result[0] = print.run(ipp, pause);
            }
            catch (Exception e)
            {
                result[0] = e;
            }
        });
        printing.start();
        // Blocks until the print is inside pause, so abortRequest runs mid-send; the print stays
        // blocked until the abort has returned true.
        sending.await();
        assertTrue(ipp.abortRequest());
        aborted.countDown();
        // Joining before any check makes the print thread's result final and visible here.
        printing.join();

        // An aborted print returns null rather than throwing. The connection must end CANCELED,
        // the log must record the cancellation with no resubmission, and the same IppObject must
        // still run a request afterwards.
        assertNull(result[0]);
        assertTrue(ipp.isAborted());
        assertEquals(IppConnection.STATE_CANCELED, ipp.getConnectionStatus().get());
        String log = logText(ipp.getEventLog());
        assertTrue(log.contains("Requested Operation - Print-Job  Canceled by user"));
        assertFalse(log.contains("RESUBMITTING"));
        assertEquals(0, ipp.getPrinterAttributes(query()).getIppStatusCode());
    }

    @Test
    public void abortTearsDownARunningPrintJob() throws Exception
    {
        // The first case streams the document itself: each 23-byte part is larger than the chunk
        // size of 16, one part goes out before the pause, and the remaining 100 writes run after
        // the abort.
        final byte[] part = "a part of the document\n".getBytes("UTF-8");
        assertAbortedWhileSending((ipp, pause) -> ipp.printJob(Printer.textJob(), new iDocumentStreamUser()
        {
            public int getChunkSize()
            {
                return 16;
            }

            public void sendDocumentStream(DocumentStream documentStream) throws java.io.IOException
            {
                documentStream.write(part);
                pause.run();
                for (int i = 0; i < 100; i++)
                    documentStream.write(part);
                documentStream.close();
            }
        }));

        // The second case sends a file. Its progress observer pauses on each update, though only
        // the first blocks because later ones find the latch already released. done must be
        // reported exactly once, with false.
        final List<Boolean> done = new ArrayList<Boolean>();
        assertAbortedWhileSending((ipp, pause) -> {
            OperationRequest request = Printer.textJob();
            request.setDocContent(Printer.textFile("a document file\n").getPath());
            request.setProgressObserverSupport(new iProgressObserverSupport()
            {
                public iProgressObserver getProgressObserver(long totalBytes)
                {
                    return count -> pause.run();
                }

                public void done(boolean success)
                {
                    done.add(success);
                }
            });
            return ipp.printJob(request);
        });
        assertEquals(Collections.singletonList(false), done);
    }

    private interface Call
    {
        void run() throws Exception;
    }

    /**
     * fail throws AssertionError, which this catch does not take, so a call that succeeds fails
     * the test; the message is shown when the code prefix differs.
     */
    private static void assertFailsWith(String code, Call call) throws Exception
    {
        try
        {
            call.run();
            fail(code + " expected");
        }
        catch (IppOpsException e)
        {
            assertTrue(e.getMessage(), e.getMessage().startsWith(code));
        }
    }

    @Test
    public void requestsThatCannotBeSentFailWithTheirCode() throws Exception
    {
        // Each request must fail with its own code: a null attribute name and value, an ipp URI on
        // port 8631, an http URI on port 9, and a document path that does not exist.
        assertFailsWith("E209", () -> new IppObject().getPrinterAttributes(Printer.request(null, (String) null)));
        assertFailsWith("E104", () -> new IppObject().getPrinterAttributes(
                Printer.request("printer-uri", "ipp://localhost:8631/ipp/print")));
        final IppObject nobody = new IppObject(true);
        nobody.setOpenTimeOut(2);
        assertFailsWith("E200", () -> nobody.getPrinterAttributes(Printer.request("printer-uri", "http://localhost:9/")));
        // The failed send must be logged as exactly one error event.
        assertEquals(1, nobody.getEventLog().errorEventCount());
        final OperationRequest missing = Printer.textJob();
        missing.setDocContent("/nonexistent/document.txt");
        assertFailsWith("E205", () -> new IppObject().printJob(missing));
    }
}
