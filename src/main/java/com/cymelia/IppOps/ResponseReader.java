/*
 * Builds an OperationResponse from the printer's answer. The header's version, status code and
 * request id are copied first. A ResponseParser over the same reader then hands out attribute
 * groups until none are left, and each group is filed by its group tag.
 */
package com.cymelia.IppOps;

import com.cymelia.IppData.AttributeGroupSet;
import com.cymelia.ippstack.HttpException;
import com.cymelia.ippstack.IppResponseReader;
import com.cymelia.ippstack.Session;

import java.io.IOException;

/**
 * Reads the printer's answer from the Session into an OperationResponse.
 */
class ResponseReader
{
    /**
     * Files each group by its tag: 1 operation, 2 job (one group a job), 4 printer,
     * 5 unsupported.
     */
    iOperationResponse readResponse(Session session, iEventLog eventLog)
            throws IOException, HttpException, IppStackException
    {
        IppResponseReader reader = session.getResponse();
        OperationResponse response = new OperationResponse();
        response.setIppVersionNumber(reader.getIppVersion());
        response.setIppStatusCode(reader.getStatusCode());
        response.setRequestID(reader.getRequestID());

        AttributeGroupSet jobGroups = new AttributeGroupSet();
        // The set is attached before parsing, so a response with no job groups still holds an
        // empty set.
        response.setJobGroup(jobGroups);

        ResponseParser parser = new ResponseParser(reader, eventLog);
        while (parser.hasMoreAttributes())
        {
            iAttributeGroup group = parser.readGroup();
            // For tags 1, 4 and 5, a repeated group is passed to its setter again.
            switch (group.getGroupTag())
            {
            case 1:
                response.setOperationAttributeGroup(group);
                break;
            case 2:
                jobGroups.addAttrGroup(group);
                break;
            case 4:
                response.setPrinterAttributeGroup(group);
                break;
            case 5:
                response.setUnsupportedAttributeGroup(group);
                break;
            // Groups with any other tag are read and dropped.
            default:
                break;
            }
        }
        return response;
    }
}
