/*
 * The write side of an iOperationResponse, which ResponseReader uses to copy header fields and
 * file groups.
 */
package com.cymelia.IppOps;

/**
 * Fills an iOperationResponse while the answer is read.
 */
interface iOperationResponseBuild
{
    void setIppStatusCode(int ippStatusCode);

    void setIppVersionNumber(String ippVersionNumber);

    void setRequestID(int requestnum);

    void setOperationAttributeGroup(iAttributeGroup op);

    void setPrinterAttributeGroup(iAttributeGroup printerAttributeGroup);

    void setUnsupportedAttributeGroup(iAttributeGroup unsupportedAttributeGroup);

    /**
     * ResponseReader sets an empty set before parsing, then adds job groups to it.
     */
    void setJobGroup(iAttrGroupSet jobGroup);
}
