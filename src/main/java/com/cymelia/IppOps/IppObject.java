package com.cymelia.IppOps;

public class IppObject extends IppObjectAbstract
{
    IppConnection            engine    = null;

    private static final String VERSION_STRING = "1.15 - 10/21/03";

    /**
     * Create an IppObject.
     */
    public IppObject()
    {
        this(0.0);
    }

    /**
     * Create an IppObject with a connection time out value.
     * 
     * @param connectionTimeoutMinutes - The time out value in minutes.
     */
    public IppObject(double connectionTimeoutMinutes)
    {
        engine = new IppConnection();
        engine.setConnectionTimeoutMinutes(connectionTimeoutMinutes);
    }

    /**
     * Create an IppObject with a preference as to if event logging is
     * enabled. The timeout value is set to 0.0 minutes.
     * 
     * @param eventLogging - Enable or disable event logging based on
     *            <CODE>true</CODE> or <CODE>false</CODE>.
     */
    public IppObject(boolean eventLogging)
    {
        engine = new IppConnection();
        engine.setConnectionTimeoutMinutes(0.0);
        engine.setEventLogging(eventLogging);
    }

    /**
     * Create an IppObject with a timeout value, and a preference as to if
     * event logging is enabled.
     * 
     * @param connectionTimeoutMinutes
     * @param eventLogging
     */
    public IppObject(double connectionTimeoutMinutes, boolean eventLogging)
    {
        engine = new IppConnection();
        engine.setConnectionTimeoutMinutes(connectionTimeoutMinutes);
        engine.setEventLogging(eventLogging);
    }

    public IppObject(IppObjectConfig config)
    {
        engine = new IppConnection();
        engine.setConnectionTimeoutMinutes(config.connectionTimeoutMinutes);
        engine.setMaxRetries(config.openTimeOut);
        engine.setEventLogging(config.eventLogging);
        if (config.resetCertificateInfo)
            engine.resetCertificateInfo();
    }

    /**
     * Set the Ippstack open wait - the amount of time the ippstack object will
     * wait to establish an open connection with the printer.
     * 
     * @param timeout - Value to set (larger = longer wait.)
     */
    public void setOpenTimeOut(int timeout)
    {
        engine.setMaxRetries(timeout);
    }

    /**
     * Set the Ippstack I/O wait - for input and output operations.
     * 
     * @param timeout - The value to set (larger = longer wait.)
     */
    public void setInputOutputTimeOut(int timeout)
    {
        engine.setRetryDelay(timeout);
    }

    /**
     * This method returns the currently loaded version of the ippstack.
     * 
     * @return String indicating the version of the ippstack library
     */
    public String getStackVersion()
    {
        return engine.getPackageVersion();
    }

    /**
     * @return String indicating the version of the IppOps library.
     */
    public static final String getVersion()
    {
        return VERSION_STRING;
    }

    /**
     * Gets a copy of the state of the last connection.
     * 
     * @return state of the last connection.
     */
    public ConnectionState getConnectionStatus()
    {
        return engine.getConnectionState().copy();
    }

    /**
     * Close the connection.
     * 
     * @return <CODE>true</CODE> if connection was closed or <CODE>false </CODE>
     *         on error.
     */
    public boolean closeConnection()
    {
        return engine.closeSession();
    }

    /**
     * Abort the running request: a request being sent is torn down, one not yet sent is not
     * sent.
     * 
     * @return <CODE>true</CODE> if the abort was applied or <CODE>false</CODE>
     *         if there was no running request to abort.
     */
    public boolean abortRequest()
    {
        return engine.abortRequest();
    }

    /**
     * @return <CODE>true</CODE> if the last request was aborted.
     */
    public boolean isAborted()
    {
        return engine.isAborted();
    }

    /**
     * Set the callback that decides if a printer's certificate, not yet
     * trusted, is accepted.
     * 
     * @param accept - The callback asked about the certificate.
     */
    public void setCertificateAcceptor(iCertificateAccept accept)
    {
        engine.setCertificateAcceptor(accept);
    }

    void setDefaultTimeout(int timeout)
    {
        engine.setConnectionTimeoutMinutes(timeout);
    }

    /**
     * Enable or disable event logging in this engine.
     */
    public void eventLoggingOn(boolean value)
    {
        engine.setEventLogging(value);
    }

    /**
     * Get the iEventLog.
     * 
     * @return The iEventLog of the engine.
     */
    public iEventLog getEventLog()
    {
        return engine.getEventLog();
    }

    public iOperationResponse createJob(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Create-Job ");
        operation.setOperationID((short) 5);
        return engine.submitOperation(operation);
    }

    public iOperationResponse getJobs(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Get-Jobs ");
        operation.setOperationID((short) 10);
        return engine.submitOperation(operation);
    }

    public iOperationResponse getPrinterAttributes(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Get-Printer-Attributes ");
        operation.setOperationID((short) 11);
        return engine.submitOperation(operation);
    }

    public iOperationResponse printJob(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Print-Job ");
        operation.setOperationID((short) 2);
        operation.useDefaultDocumentStream();
        return engine.submitOperation(operation);
    }

    public iOperationResponse printJob(OperationRequest operation,
                                       iDocumentStreamUser documentUser)
            throws IppOpsException
    {
        operation.setOperationName("Print-Job ");
        operation.setOperationID((short) 2);
        operation.setDocumentStreamUser(documentUser);
        
        try {
            return engine.submitOperation(operation);
        }
        catch (IppOpsException ioe) {
            throw ioe;
        }
    }

    public iOperationResponse printURI(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Print-URI ");
        operation.setOperationID((short) 3);
        return engine.submitOperation(operation);
    }

    public iOperationResponse purgeJobs(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Purge-Jobs ");
        operation.setOperationID((short) 18);
        return engine.submitOperation(operation);
    }

    public iOperationResponse validateJob(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Validate-Job ");
        operation.setOperationID((short) 4);
        return engine.submitOperation(operation);
    }

    public iOperationResponse cancelJob(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Cancel-Job ");
        operation.setOperationID((short) 8);
        return engine.submitOperation(operation);
    }

    public iOperationResponse getJobAttributes(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Get-Job-Attributes ");
        operation.setOperationID((short) 9);
        try {
            return engine.submitOperation(operation);
        }
        catch (IppOpsException ioe) {
            throw ioe;
        }
    }

    public iOperationResponse sendDocument(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Send-Document ");
        operation.setOperationID((short) 6);
        operation.useDefaultDocumentStream();
        return engine.submitOperation(operation);
    }

    public iOperationResponse sendURI(OperationRequest operation)
            throws IppOpsException
    {
        operation.setOperationName("Send-URI ");
        operation.setOperationID((short) 7);
        return engine.submitOperation(operation);
    }

    private void reset()
    {
    }
}
