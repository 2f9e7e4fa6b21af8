package com.cymelia.IppOps;

import java.io.IOException;

/**
 * Writes a document into the DocumentStream of a Print-Job.
 */
public interface iDocumentStreamUser
{
    /**
     * @return The size of the chunks the document is sent in; 0 for the default.
     */
    int getChunkSize();

    void sendDocumentStream(DocumentStream documentStream) throws IOException;
}
