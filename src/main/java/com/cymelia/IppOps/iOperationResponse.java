package com.cymelia.IppOps;

/**
 * The printer's answer to an operation.
 */
public interface iOperationResponse
{
    int getIppStatusCode();

    /**
     * @return The IPP version of the answer, e.g. "1.1".
     */
    String getIppVersionNumber();

    int getRequestID();

    iAttributeGroup getOperationAttributeGroup();

    iAttributeGroup getPrinterAttributeGroup();

    iAttributeGroup getUnsupportedAttributeGroup();

    /**
     * @return One group a job.
     */
    iAttrGroupSet getJobGroup();
}
