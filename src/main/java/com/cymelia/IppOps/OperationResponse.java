/*
 * Holds the parts of one IPP response: status code, version string, request id, three single
 * attribute groups and a set of job groups. The iOperationResponseBuild setters fill it in and the
 * iOperationResponse getters read it back. Each field keeps its initial value (0, an empty string
 * or null) until its setter is called, so a getter for a part that was never set returns that
 * value. Groups are kept as the references passed in.
 */
package com.cymelia.IppOps;

/**
 * Wrapper for the response message received from the server (printer) after
 * submission of a Print Operation.
 */
public class OperationResponse implements iOperationResponse,
        iOperationResponseBuild
{
    private int              ippStatusCode         = 0;
    private String           ippVersionNumber      = "";
    private int              requestId             = 0;
    private iAttributeGroup operationAttributeGroup    = null;
    private iAttributeGroup printerAttributeGroup      = null;
    private iAttributeGroup unsupportedAttributeGroup  = null;
    /**
     * Unlike the operation, printer and unsupported groups, job attributes are held as an
     * iAttrGroupSet rather than as a single iAttributeGroup.
     */
    private iAttrGroupSet   jobGroup               = null;

    @Override
    public int getIppStatusCode()
    {
        return ippStatusCode;
    }

    @Override
    public void setIppStatusCode(int ippStatusCode)
    {
        this.ippStatusCode = ippStatusCode;
    }

    @Override
    public String getIppVersionNumber()
    {
        return ippVersionNumber;
    }

    /**
     * A null argument is stored as an empty string, so getIppVersionNumber never returns null; the
     * other setters store null as given.
     */
    @Override
    public void setIppVersionNumber(String ippVersionNumber)
    {
        if (ippVersionNumber != null)
            this.ippVersionNumber = ippVersionNumber;
        else
            this.ippVersionNumber = "";
    }

    @Override
    public int getRequestID()
    {
        return requestId;
    }

    @Override
    public void setRequestID(int requestnum)
    {
        requestId = requestnum;
    }

    @Override
    public iAttributeGroup getOperationAttributeGroup()
    {
        return operationAttributeGroup;
    }

    @Override
    public void setOperationAttributeGroup(iAttributeGroup op)
    {
        operationAttributeGroup = op;
    }

    @Override
    public iAttributeGroup getPrinterAttributeGroup()
    {
        return printerAttributeGroup;
    }

    @Override
    public void setPrinterAttributeGroup(iAttributeGroup printerAttributeGroup)
    {
        this.printerAttributeGroup = printerAttributeGroup;
    }

    @Override
    public iAttributeGroup getUnsupportedAttributeGroup()
    {
        return unsupportedAttributeGroup;
    }

    @Override
    public void setUnsupportedAttributeGroup(iAttributeGroup unsupportedAttributeGroup)
    {
        this.unsupportedAttributeGroup = unsupportedAttributeGroup;
    }

    @Override
    public iAttrGroupSet getJobGroup()
    {
        return jobGroup;
    }

    @Override
    public void setJobGroup(iAttrGroupSet jobGroup)
    {
        this.jobGroup = jobGroup;
    }

    /**
     * Only the request id is included, so a response with id 7 prints as "Operation Response
     * object, request id = 7", whatever its status or groups.
     */
    @Override
    public String toString()
    {
        return "Operation Response object, request id = " + requestId;
    }

}
