package com.cymelia.IppOps;

import com.cymelia.ippstack.HTTPOutputStream;
import com.cymelia.ippstack.HttpException;
import com.cymelia.ippstack.IppRequestWriter;
import com.cymelia.ippstack.Session;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URL;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

/** Class to realize a connection to an IPP printer (Session).
 */

class  IppConnection {

    // Closing a connection if this connection is unused
    // for connectionTimeout milliseconds
    private int maxRetries = 50;  	// default of 50 retries
    private int retryDelay = 0;		// no retry delay
    private long connectionTimeout = 0;
    private CertificateInfo certInfo = null;

    /**
     * 4 * 1095 = 4380 bytes per chunk. Used for file payloads, and for stream users that report a
     * chunk size of 0.
     */
    private static final int DEFAULT_CHUNK_SIZE = 4 * 1095;
    private boolean eventLogging = false;
    private iEventLog eventLog = null;
    private OperationRequest currentRequest;
    /**
     * Counts callers waiting in submitWithLog for the previous request to finish. abortRequest
     * refuses to act while this is non-zero.
     */
    private int activeOperations;

    // result code of a successful putRequest()
    private static final short NO_ERROR = (short)0x000;


    private static final int DEFAULT_BUFFER_SIZE = 1536;
    private Session session = null;
    private ConnectionState connectionState = null;
    private String printerUri;

    // states of a connection
    static final int STATE_IDLE 		= 0;
    static final int STATE_OPEN 		= 1;
    static final int STATE_ABORTED 	    = 2;	// the request was aborted before is was sent
    static final int STATE_PREPARING	= 100; 	// request preparation or session opening
    static final int STATE_SENDING		= 101;	// writing to the connection
    static final int STATE_RECEIVING	= 102; 	// reading the response
    static final int STATE_FAILED	    = -1;
    static final int STATE_RECOVERING	= -2;
    static final int STATE_CANCELED	    = -3;	// the request was canceled after running
    static final int STATE_TIMED_OUT    = -4;
	static final int STATE_ERROR         = -5;

    // schedule the closing of the connection when idle
    private static Timer timer = new Timer(true);
    private CloseConnectionTask idleCloseTask;
    /**
     * Set once the idle-close task has been handed to the timer. Later activity then only sets
     * idleResetPending instead of scheduling again.
     */
    private boolean closeTaskScheduled = false;
    /**
     * When the task fires with this set, it re-arms for another full timeout instead of closing.
     * The idle clock therefore restarts on activity without cancelling the task.
     */
    private boolean idleResetPending = false;

    // when true, a request that failed on the current session is resubmitted
    private boolean recoveryEnabled = false;

    IppConnection() {
        connectionState = new ConnectionState();

        // the password of the JRE's certificate store: the setting certpw, by default the JRE's own
        if (System.getProperty("certpw") == null) System.setProperty("certpw", "changeit");
    }

    /**
     * Fractional minutes are allowed and truncated to whole ms, e.g. 1.5 gives 90000. Zero turns
     * the idle close off.
     */
    void setConnectionTimeoutMinutes(double connectionTimeoutMin) {
        connectionTimeout = (long) (connectionTimeoutMin * 60 * 1000);
    }

    void setMaxRetries(int maxRetries) {
        this.maxRetries = maxRetries;
    }

    void setRetryDelay(int retryDelay) {
        this.retryDelay = retryDelay;
    }

    void resetCertificateInfo() {
        certInfo = new CertificateInfo();
    }

    void setCertificateAcceptor(iCertificateAccept accept) {
        certInfo = new CertificateInfo(accept);
    }

    void setEventLogging(boolean logging) {
        this.eventLogging = logging;
    }

    iEventLog getEventLog() {
        return eventLog;
    }

    String getPackageVersion() {
        return Session.getPackageVersion();
    }

    private synchronized void setConnectionState(ConnectionState state) {
        connectionState = state;
    }

    synchronized ConnectionState getConnectionState() {
        return connectionState;
    }

    /** Close the current connection to the printer
     * @return true if the close connection was a success,false if it is called before a request response is received.
     */

    synchronized boolean closeSession() {

        boolean success;

        if (connectionState.isOpen()) {
            connectionState.reset();

            try {
                session.closeSession();
                success = true;
            } catch (Exception e) {
                // as far as the user is concerned this does close the session
                success = true;
            }
        } else if (connectionState.isClosed()) {
            success = true;
        } else {
            success = false;
        }

        return success;
    }

    /**
     * if any non-Ipp exception is caught then we need to create a new IppOpsException with E100
     * and inseert the old one as the cause of this.
     */

    static IppOpsException wrapException(Throwable t, OperationRequest request)
    {

        if (t instanceof IppOpsException) {
            return (IppOpsException)t;
        }
        else {
            return new IppOpsException("E100 - IppOps top level, refer to the cause exception in this chained exception " ,t ,request);
        }
    }

    /**
     * Builds a fresh event log per submission when logging is on.
     */
    iOperationResponse submitOperation(final OperationRequest request) throws IppOpsException {

        iOperationResponse operationResponse = null;

        EventLog eventLogImp = null;

        // Clearing the log first means getEventLog reflects only the latest submission, and
        // returns null when logging is off.
        this.eventLog = null;


        if (eventLogging == true) {
            eventLogImp = new EventLog();
            this.eventLog = eventLogImp;
            eventLogImp.add("Requested Operation - " + request.getOperationName());
            eventLogImp.add("Connection Timeout Interval = " + Double.toString((this.connectionTimeout / 60000.0)));
            if (certInfo != null) {
                certInfo.logSettings(eventLogImp);
            }
            EventRecord eventRecord = new EventRecord(4,request);
            if (request.getJobTicket() != null) {
                eventRecord.add("A Job Ticket Reference attached to this OpRequest");
            }
            eventLogImp.add(eventRecord);

        }



    operationResponse = submitWithLog(request,eventLogImp);

        return (operationResponse);
    }

    /**
     * Reuses an open session or opens a new one, encodes and sends the request, then reads the
     * response. If the send or read fails while recovery is enabled, the state becomes RECOVERING
     * and this method calls itself once with a new session.
     */
    iOperationResponse submitWithLog(final OperationRequest request, iEventLog eventLog) throws IppOpsException {

        iOperationResponse operationResponse = null;


        // wait until any previously submitted request's response has
        // been received
        if (eventLog != null) eventLog.add(new EventRecord(1,"submitIppOperation called ... " + connectionState.toString()));
        // Loops until the state reports not busy, so only one request uses the session at a time.
        activeOperations ++;
        boolean waiting = true;
         while (waiting == true) {
            if (connectionState.isNotBusy()) {
                waiting = false;
            }
        }
        activeOperations --;
        currentRequest = request;

        // either attain a gate way to the printer (assigning a Session object)
        //          or Recover from a previous exception and resubmit the request ....

        if ((connectionState.isOpen() == true)) {
            connectionState.set(STATE_PREPARING);
            recoveryEnabled = true;
        } else {
            // create and open a new connection
            // the connection has to be open or this method will rise an exception

            try {
                // The earlier connection is closed, then cleared so a failed open leaves no session from it.
                if (session != null) session.closeQuietly();
                session = null;
                if (eventLog != null) {
                    EventRecord eventRecord = new EventRecord(1,connectionState.toString());
                    eventRecord.add("Openning a new session to the Printer");
                    eventLog.add(eventRecord);
                }

                session = openSession(request);



            } catch (IppOpsException e) {
                // openSession may have set ERROR. Resetting lets the next submit try a fresh open.
                connectionState.reset();
                if (eventLog != null) {
                    eventLog.add(new EventRecord(3,"Exception caught when creating a session"));
                    eventLog.add(new EventRecord(4,e));
                }
                throw e;
            }

            // Arriving here from RECOVERING means this call is the resubmit. Recovery is turned
            // off so a second failure throws instead of recursing again. A request following an
            // ERROR also gets no retry.
            if ((connectionState.get() == STATE_RECOVERING) ||
                    (connectionState.get() == STATE_ERROR)) {
                recoveryEnabled = false;
                connectionState.set(STATE_PREPARING);
                if (eventLog != null) eventLog.add(new EventRecord(2,
                        "Disable Exception Recovery  " + connectionState.toString()));
            } else {
                recoveryEnabled = true;
                connectionState.set(STATE_PREPARING);
                if (eventLog != null) eventLog.add(new EventRecord(1,
                        "Enable Exception Recovery  " + connectionState.toString()));
            }
        }

        // build the request data - byte[]
        byte[] inBytes = null;

		// An encoding failure never reaches the session. The state is reset so later submits are
		// not blocked.
		try {
        	inBytes = buildRequestBytes(request,session);
		} catch (IppOpsException e) {
			connectionState.reset();
			throw e;
		}

        // send the request header and the document in the case of print operations
        // (or any other attached payload)

        try {
            if (eventLog != null) eventLog.add(new EventRecord(1,"Sending the request to the Printer"));

            // The state changes only if abortRequest has not already marked it ABORTED. If it has,
            // nothing is sent, the read step below is skipped, and null is returned.
            if (connectionState.get() == STATE_PREPARING) {
                connectionState.set(STATE_SENDING);
                sendRequest(request, inBytes);
            } else {
                if (eventLog != null) {
                    eventLog.add(new StringBuffer()
                            .append("Request not sent to printer, state = ")
                            .append(connectionState.getStringValue())
                            .toString());
                }
            }

        } catch (IOException e) {

            if (eventLog != null) {
                EventRecord eventRecord = new EventRecord(4,e);
                eventRecord.add("IOException caught from putRequest()");
                eventLog.add(eventRecord);
            }

            // if there is a FileNotFoundException from doc transfer then just thro an
            // exception without any recovery or retry (or any other IO exception if recovery disabled)
            if (e instanceof FileNotFoundException) {
                connectionState.set(STATE_ERROR);
                throw new IppStackException("E205 - Error when sending request to the printer ",e);
            } else {
                if (recoveryEnabled == false){
                    connectionState.set(STATE_ERROR);
                    if (eventLog != null) eventLog.add(new EventRecord(3, connectionState.toString()));
                    throw new IppStackException("E205 - Error when sending request to the printer ",e);
                } else {
                    connectionState.set(STATE_RECOVERING);
                    if (eventLog != null) eventLog.add(new EventRecord(2,"executing exception recovery"));
                }
            }

        } catch (HttpException e) {
            if (recoveryEnabled == false){
                connectionState.set(STATE_ERROR);
                throw new IppStackException("E205 - Error when sending request to the printer ",e); 
            }
            else {
                connectionState.set(STATE_RECOVERING);
                if (eventLog != null) eventLog.add(new EventRecord(4,e));
            }

        } catch (NoSuchAlgorithmException e) {
            connectionState.set(STATE_ERROR);
            throw new IppStackException("E205 - Error when sending request to the printer ",e);
        }

        // if something happened to the connection, then resubmit the request reference back
        // to this method. The connection will be recreated (since connectionState is no
        // longer OPEN this will force the creation of a new one)

        if (connectionState.get() == STATE_RECOVERING) {
            if (eventLog != null) eventLog.add("RESUBMITTING THE REQUEST - recovering from a putRequest exception");
            if (eventLog != null) eventLog.add(new EventRecord(2,"An open session may have been closed by the Printer"));
            return submitWithLog(request,eventLog);
        }

        // read the response from the printer

        try {

            // The response is read only if the send step left the state at SENDING. Any other
            // state, such as ABORTED or CANCELED, returns a null response.
            if (connectionState.get() == STATE_SENDING) {

                connectionState.set(STATE_RECEIVING);
                ResponseReader respReader = new ResponseReader();

                operationResponse = respReader.readResponse(session,eventLog);

                // schedule the timer to record the last activity on this connection
                // if connection close timeout is zero than no need to set the timer.
                if (this.connectionTimeout != 0) {
                    // A task is already pending, so it is flagged to restart rather than being
                    // scheduled a second time.
                    if (closeTaskScheduled) {
                        idleResetPending = true;
                    } else {
                        idleCloseTask = new CloseConnectionTask(this);
                        timer.schedule(idleCloseTask, this.connectionTimeout);
                        closeTaskScheduled = true;
                    }
                }

                // OPEN tells the next submit to reuse this session.
                connectionState.set(STATE_OPEN);

            }
	  } catch (Throwable t) {
	
		if ( recoveryEnabled == false ){
			connectionState.set(STATE_ERROR);
			IppOpsException ippOpsException = wrapException(t,request);
			if (eventLog != null) {
				EventRecord eventRecord = new EventRecord(3,"Exception caught when reading the response");
				eventRecord.add(ippOpsException);
				eventLog.add(eventRecord);
			}
			throw ippOpsException;
		} 
		else{ 
			connectionState.set(STATE_RECOVERING);
			if (eventLog != null) {
				EventRecord eventRecord = new EventRecord(2,connectionState.toString());
				eventRecord.add("Exception caught when reading the response");
				eventRecord.add("IppStack #9125 recovery");
				eventRecord.add(t);
				eventLog.add(eventRecord);
			}
		}	
	    }	

        // if reading the response failed with recovery enabled then the request is resubmitted

        if (connectionState.get() == STATE_RECOVERING) {
            if (eventLog != null) {
                EventRecord eventRecord = new EventRecord(2,"An open session may have been closed by the Printer");
                eventRecord.add("RESUBMITTING THE REQUEST, exception caught while reading the response");
                eventLog.add(eventRecord);
            }												                             
            return submitWithLog(request,eventLog);
        }

        return (operationResponse);
    }

    /**
     * Operation IDs 2 and 6 may carry a document after the IPP header. All other operations send
     * the header alone.
     */
    private void sendRequest(OperationRequest operationRequest, byte[] inBytes)
            throws IOException, HttpException, FileNotFoundException, NoSuchAlgorithmException, IppOpsException {

        // if it is Print-Job or Create-Job then we send the Ipp attributes in the Ipp request header and the
        // attached document and stream based payload in the http message body

        // all other operation send only Ipp attributes in the Ipp request header

        if ((operationRequest.getOperationID() == 2) || (operationRequest.getOperationID() == 6)) {

            iDocumentStreamUser docStreamUser = operationRequest.getDocumentStreamUser();

            if (docStreamUser == null) {

                // No DocumentStreamUser object is associated with this OpRequest.
                // Get the local file name from OpRequest
                String docFileName = operationRequest.getDocContent();

                // A null or empty file name sends the header only.
                if (docFileName == null || docFileName.equals("")) {

                    // no document file, send the request only
                    session.putRequest(inBytes);
                } else {

                    // no ProgressObserver is associated with this OpRequest.
                    if (operationRequest.getProgressObserverSupport() == null) {

                        if (operationRequest.getJobTicket() == null) {
                            session.putRequest(inBytes, docFileName, false, false, DEFAULT_CHUNK_SIZE);
                        } else {
                            session.putRequest(inBytes, operationRequest.getJobTicket(), docFileName, false, false, DEFAULT_CHUNK_SIZE);
                        }
                    } else {
                        sendDocumentWithProgress(inBytes, docFileName, operationRequest.getProgressObserverSupport());
                    }
                }
            } else {

                // a DocumentStreamUser object is associated with this OpRequest.
                int chunkSize = docStreamUser.getChunkSize();
                // Zero from the stream user means the default chunk size.
                if (chunkSize == 0) {
                    chunkSize = DEFAULT_CHUNK_SIZE;
                }
                // hand the output stream of the session to the DocumentStreamUser
                HTTPOutputStream httpOutputStream = session.putRequest(inBytes, chunkSize);
                DocumentStream documentStream = new DocumentStream(httpOutputStream);
                docStreamUser.sendDocumentStream(documentStream);
            }
        } else {
            session.putRequest(inBytes);
        }
    }

    // Method for sending the requested document to the printer with enabled progress observer
    private int sendDocumentWithProgress(
            byte[] requestBuffer,
            String fileName,
            iProgressObserverSupport progressObserverSupport)
            throws IOException, HttpException, FileNotFoundException, NoSuchAlgorithmException {

        // Invoked for document transfers that have a progress observer. done(true) is reported
        // only when putRequest returns NO_ERROR. done(false) is reported on any failure, including
        // thrown exceptions, which are rethrown.
        short errorCode = NO_ERROR;

        // turn off the automatic re-send mode should something happen
        this.recoveryEnabled = false;


        int dataBufferSize = DEFAULT_BUFFER_SIZE;
        long fileSize = 0;

        if (eventLog != null) {
            EventRecord eventRecord = new EventRecord(1,"Request with Client Observer started");
            eventLog.add(eventRecord);
        }

        try {
            File file = new File(fileName);
            // The total reported to the observer is header plus file, e.g. a 10000-byte file with
            // a 200-byte header gives 10200. File.length() is 0 for a missing file, leaving just
            // the header size.
            fileSize = file.length() + requestBuffer.length;
        } catch (NullPointerException e) {
            //Attached Raw Data
            fileSize = requestBuffer.length;
        }

        iProgressObserver progressObserver =
                progressObserverSupport.getProgressObserver(fileSize);
        session.setProgressObserver(progressObserver);

        // Put the request to send documents
        try {

            errorCode = session.putRequest(requestBuffer,fileName,false,false,DEFAULT_CHUNK_SIZE);

        } catch (IOException e) {
            progressObserverSupport.done(false);
            throw e;
        } catch (HttpException e) {
            progressObserverSupport.done(false);
            throw e;
        } catch (NoSuchAlgorithmException e) {
            progressObserverSupport.done(false);
            throw e;
        }

        if (errorCode == NO_ERROR) {
            progressObserverSupport.done(true);
        } else {
            progressObserverSupport.done(false);
        }

        return errorCode;
    }

    /**
     * The printer URI comes from printer-uri, or is derived from job-uri. Failures throw E209 when
     * neither is present, E104 for a malformed URL, and E200 when the Session cannot be created.
     * Only E200 sets the state to ERROR here.
     */
    private Session openSession(OperationRequest operationRequest) throws IppOpsException {


        String printerURIString = "";
        Session session;
        URL printerURL = null;
        iAttribute printerUri = null;
        iAttribute jobUri = null;

        UserLogon logonObject = new UserLogon();

        iAttributeGroup operationAttributes = operationRequest.getOperationAttrGroup();

        if (operationAttributes.containsAttribute("printer-uri") == true) {
            printerUri = operationAttributes.getAttribute("printer-uri");
            printerURIString = ((iStringValue)printerUri.getAttributeValue().getValueElement(0)).getValue();
        } else if (operationAttributes.containsAttribute("job-uri") == true) {
            jobUri = operationAttributes.getAttribute("job-uri");
            printerURIString = ((iStringValue)jobUri.getAttributeValue().getValueElement(0)).getValue();
            // Drops everything from the last '/' onward, so the job URI's final segment is removed
            // to address the printer.
            int index = printerURIString.lastIndexOf("/");
            printerURIString = printerURIString.substring(0,index);
        } else {
            throw new IppOpsException("E209 - Operation Request does not contain either a printer-URI or job-URI attribute ");
        }

        try {
            printerURL = new URL(printerURIString);
        } catch(Exception e) {
            throw new IppOpsException("E104 - Exception caught when creating the URL object ",e);

        }


        try {
            // Without certificate settings the Session is built without a CertificateInfo.
            if (certInfo == null) {
                session = new Session(printerURL,logonObject,maxRetries,retryDelay);
            } else {
                session = new Session(printerURL,logonObject,maxRetries,retryDelay,certInfo);
            }

            this.printerUri = printerURIString;
            return session;

        } catch (Exception e) {
            connectionState.set(STATE_ERROR);
            this.printerUri = "";
            throw new IppOpsException("E200 - Unable to open a Session with the printer " + printerURIString,e);
        }

    }

    /** Teardown the session and stop the request.
     *  @return True if the abort was applied to the connection, false if it was not
     *          The abort does not cause an IppOps instance to raise an IppOpsException
     */

    synchronized boolean abortRequest() {
        boolean succeeded = false;

        if (eventLog != null) {
            eventLog.add("abortRequest message received by IppConnection");
            eventLog.add("State when received is - " + connectionState.getStringValue());
        }

        // 1. only if this connection is neither open nor closed and no request is waiting
        if ((connectionState.isOpen() == false) && (connectionState.isClosed() == false) &&
                (activeOperations == 0) ) {

            // 2. the connection is sending the request so it must be
            // teared down to interrupt the request

            if (connectionState.get() == STATE_SENDING) {	//writing

                try {
                    // abort the request: CANCELED first, so that the sending thread, stopped by
                    // the teardown, finds it and reads no response
                    connectionState.set(STATE_CANCELED);

                    session.teardown();

                    if (eventLog != null) eventLog.add("Requested Operation - " + currentRequest.getOperationName() + " Canceled by user");
                    succeeded = true;

                } catch (Exception e) {
                    connectionState.reset();
                    if (eventLog != null) {
                        EventRecord eventRecord = new EventRecord(2,"Cancel request by user not successfull");
                        eventRecord.add(e);
                        eventLog.add(eventRecord);
                    }
                    succeeded = false;
                }

            }
            // 3. otherwise we mark the state as aborted so that the calling thread knows about it.
            else {
                // Before the send has started there is nothing to tear down. The ABORTED state
                // makes submitWithLog skip sending and return null.
                connectionState.set(STATE_ABORTED);
                succeeded = true;
            }

        }
        return succeeded;
    }

    boolean isAborted() {

        boolean isAborted = false;
        int myState = connectionState.get();

        if ((myState == STATE_ABORTED) || (myState == STATE_CANCELED)) {
            isAborted = true;
        }
        return isAborted;
    }

    /**
     * Writes the groups in a fixed order: operation, job template, each subscription template set,
     * then each notification set. Any exception, including E204 from the encoder, is rethrown as
     * E203.
     */
    byte[] buildRequestBytes(OperationRequest operationRequest, Session session) throws IppOpsException {

        byte [] requestBytes = null;
        IppAttributeEncoder encoder = null;
        IppRequestWriter requestWriter = null;

        iAttributeGroup operationAttributes = null;
        iAttributeGroup jobTemplateAttributes = null;
        iAttrGroupSet notifyAttributes = null;

        short operationId = operationRequest.getOperationID();

        try {

            requestWriter = new IppRequestWriter(operationId, session);
            encoder = new IppAttributeEncoder(requestWriter);


            // Operation Attributes

            operationAttributes = operationRequest.getOperationAttrGroup();
            // Operation attributes group tag. The tag byte is always written, even when the group
            // holds nothing beyond the fixed entries.
            encoder.writeGroupTag((byte) 1);

            // the first 2 attributes are written as they are
            iAttribute attribute = null;
            // Entries 0 and 1 are written first, in place. Per IPP they must be attributes-charset
            // and attributes-natural-language, in that order, so the group must hold them there.
            attribute = operationAttributes.getAttribute(0);
            encoder.writeAttribute(attribute);

            attribute = operationAttributes.getAttribute(1);
            encoder.writeAttribute(attribute);

            // then the target of the operation
            if (operationAttributes.containsAttribute("printer-uri") == true) {
                attribute = operationAttributes.getAttribute("printer-uri");
                encoder.writeAttribute(attribute);
                if (operationAttributes.containsAttribute("job-id") == true) {
                    attribute = operationAttributes.getAttribute("job-id");
                    encoder.writeAttribute(attribute);
                }
            } else {
                attribute = operationAttributes.getAttribute("job-uri");
                encoder.writeAttribute(attribute);
            }
            // Writing resumes after the last target attribute written, which is job-id,
            // printer-uri or job-uri. Targets must therefore follow entries 0 and 1 directly;
            // anything between is not written.
            int pos = operationAttributes.indexOf(attribute) + 1;
            for (int i = pos; i < operationAttributes.size(); i++) {
                encoder.writeAttribute(operationAttributes.getAttribute(i));
            }


            // Job Template Attributes
            jobTemplateAttributes = operationRequest.getJobTemplateAttrGroup();
            if (jobTemplateAttributes != null) {
                encoder.writeGroupTag((byte) 2);
                for (int c = 0; c < jobTemplateAttributes.size(); c++) {
                    encoder.writeAttribute( jobTemplateAttributes.getAttribute(c) );
                }
            }


            //Subscription Template Attributes
            iAttrGroupSet subscriptionTemplateAttr;
            subscriptionTemplateAttr = operationRequest.getSubscriptionTemplateAttrGroup();
            iAttributeGroup subscriptionTemplateAttributes = null;
            if (subscriptionTemplateAttr != null) {
                for (int c = 0; c < subscriptionTemplateAttr.size(); c++) {
                    subscriptionTemplateAttributes = subscriptionTemplateAttr.getAttrGroup(c);
                    // Each subscription set gets its own group tag. Notification sets below use
                    // the same tag.
                    encoder.writeGroupTag((byte) 6);
                    for (int d = 0; d < subscriptionTemplateAttributes.size(); d++) {
                        encoder.writeAttribute(subscriptionTemplateAttributes.getAttribute(d));
                    }
                }
            }


            // All the Notification Attributes(sets) owned by this request
            notifyAttributes = operationRequest.getEventNotificationAttrGroup();
            iAttributeGroup eventNotificationAttributes = null;
            if (notifyAttributes != null) {
                for (int x = 0; x < notifyAttributes.size(); x++) {
                    eventNotificationAttributes = notifyAttributes.getAttrGroup(x);
                    encoder.writeGroupTag((byte) 6);
                    for (int z = 0; z < eventNotificationAttributes.size(); z++) {
                        encoder.writeAttribute(eventNotificationAttributes.getAttribute(z));
                    }
                }
            }


            requestWriter.terminateRequest();
            requestBytes = requestWriter.getRequest();


        }   catch (Exception e) {
            throw new IppCommunicationException("E203 - Unable to create a byte array from the Operation Request ",e);

        }



        return requestBytes;
    }

    // inner class definition
    class CloseConnectionTask extends TimerTask {
        private IppConnection connection;

        CloseConnectionTask(IppConnection connection) {
            this.connection = connection;
        }

        /**
         * On a reset flag it re-arms a new task for a full timeout and clears the flag. Otherwise it
         * closes the session if still OPEN; closeSession is synchronized against submit and abort.
         */
        public void run() {
            if (idleResetPending) {
                idleCloseTask = new CloseConnectionTask(connection);
                timer.schedule(idleCloseTask, connectionTimeout);
                idleResetPending = false;
                closeTaskScheduled = true;
            } else {
                closeTaskScheduled = false;
                if (connection.getConnectionState().isOpen()) {
                    connection.closeSession();
                }
            }
        }
    }
}
