package com.cymelia.IppOps;

/**
 * What one operation sends: its attribute groups and, for Print-Job and Send-Document, the
 * document (a file, or a stream user) with an optional job ticket ahead of it. IppObject sets the
 * operation name and id.
 */
public class OperationRequest
{
    private String operationName = "";
    private short operationID = 0;
    private iAttributeGroup operationAttrGroup = null;
    private iAttributeGroup jobTemplateAttrGroup = null;
    private iAttrGroupSet subscriptionTemplateAttrGroup = null;
    private iAttrGroupSet eventNotificationAttrGroup = null;
    private String docContent = null;
    private String jobTicket = null;
    private iDocumentStreamUser documentStreamUser = null;
    private iProgressObserverSupport progressObserverSupport = null;

    public String getOperationName()
    {
        return operationName;
    }

    void setOperationName(String operationName)
    {
        this.operationName = operationName;
    }

    public short getOperationID()
    {
        return operationID;
    }

    void setOperationID(short operationID)
    {
        this.operationID = operationID;
    }

    /**
     * @return The operation attributes; attributes-charset and attributes-natural-language come
     *         first, then the target (printer-uri and job-id, or job-uri).
     */
    public iAttributeGroup getOperationAttrGroup()
    {
        return operationAttrGroup;
    }

    public void setOperationAttrGroup(iAttributeGroup operationAttrGroup)
    {
        this.operationAttrGroup = operationAttrGroup;
    }

    public iAttributeGroup getJobTemplateAttrGroup()
    {
        return jobTemplateAttrGroup;
    }

    public void setJobTemplateAttrGroup(iAttributeGroup jobTemplateAttrGroup)
    {
        this.jobTemplateAttrGroup = jobTemplateAttrGroup;
    }

    public iAttrGroupSet getSubscriptionTemplateAttrGroup()
    {
        return subscriptionTemplateAttrGroup;
    }

    public void setSubscriptionTemplateAttrGroup(iAttrGroupSet subscriptionTemplateAttrGroup)
    {
        this.subscriptionTemplateAttrGroup = subscriptionTemplateAttrGroup;
    }

    public iAttrGroupSet getEventNotificationAttrGroup()
    {
        return eventNotificationAttrGroup;
    }

    public void setEventNotificationAttrGroup(iAttrGroupSet eventNotificationAttrGroup)
    {
        this.eventNotificationAttrGroup = eventNotificationAttrGroup;
    }

    /**
     * @return The name of the document file.
     */
    public String getDocContent()
    {
        return docContent;
    }

    public void setDocContent(String fileName)
    {
        docContent = fileName;
    }

    /**
     * @return Text that is sent ahead of the document.
     */
    public String getJobTicket()
    {
        return jobTicket;
    }

    public void setJobTicket(String jobTicket)
    {
        this.jobTicket = jobTicket;
    }

    public iDocumentStreamUser getDocumentStreamUser()
    {
        return documentStreamUser;
    }

    public void setDocumentStreamUser(iDocumentStreamUser documentStreamUser)
    {
        this.documentStreamUser = documentStreamUser;
    }

    /**
     * Drop the stream user, so that the document file is sent.
     */
    void useDefaultDocumentStream()
    {
        documentStreamUser = null;
    }

    public iProgressObserverSupport getProgressObserverSupport()
    {
        return progressObserverSupport;
    }

    public void setProgressObserverSupport(iProgressObserverSupport progressObserverSupport)
    {
        this.progressObserverSupport = progressObserverSupport;
    }

    public String toString()
    {
        return "Operation Request " + operationName;
    }
}
