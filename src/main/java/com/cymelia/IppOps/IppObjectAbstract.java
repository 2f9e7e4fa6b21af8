/*
 * Declares the IPP operations an IppObject carries out. Each one takes an OperationRequest whose
 * attribute groups the caller has filled, and either returns an iOperationResponse or throws
 * IppOpsException. The operation name and id in the request are set by IppObject, not by the
 * caller.
 */
package com.cymelia.IppOps;

/**
 * The IPP operations that an IppObject carries out.
 */
public abstract class IppObjectAbstract
{
    public abstract iOperationResponse createJob(OperationRequest operation) throws IppOpsException;

    public abstract iOperationResponse getJobs(OperationRequest operation) throws IppOpsException;

    public abstract iOperationResponse getPrinterAttributes(OperationRequest operation) throws IppOpsException;

    public abstract iOperationResponse printJob(OperationRequest operation) throws IppOpsException;

    /**
     * In this overload an iDocumentStreamUser writes the document into a DocumentStream, instead
     * of the document being read from the file named in the request.
     */
    public abstract iOperationResponse printJob(OperationRequest operation, iDocumentStreamUser documentUser)
            throws IppOpsException;

    public abstract iOperationResponse printURI(OperationRequest operation) throws IppOpsException;

    public abstract iOperationResponse purgeJobs(OperationRequest operation) throws IppOpsException;

    public abstract iOperationResponse validateJob(OperationRequest operation) throws IppOpsException;

    public abstract iOperationResponse cancelJob(OperationRequest operation) throws IppOpsException;

    /**
     * The request names the job through its operation attributes, e.g. printer-uri together with
     * job-id.
     */
    public abstract iOperationResponse getJobAttributes(OperationRequest operation) throws IppOpsException;

    public abstract iOperationResponse sendDocument(OperationRequest operation) throws IppOpsException;

    public abstract iOperationResponse sendURI(OperationRequest operation) throws IppOpsException;
}
