/*
 * Keeps log entries in the order they are added, either plain strings or EventRecords, and counts
 * records of type 2 as warnings and type 3 as errors as they arrive. Reading goes through one
 * shared iterator that hasNext or next create on first use and that firstEntry restarts from the
 * beginning.
 */
package com.cymelia.IppOps;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

public class EventLog implements iEventLog
{
    private ArrayList entries;
    private int warningCount;
    private int errorCount;
    private Iterator iterator;

    public EventLog()
    {
        entries = new ArrayList();
        warningCount = 0;
        errorCount = 0;
    }

    /**
     * Plain strings are stored but never counted as warnings or errors.
     */
    public void add(String entry)
    {
        entries.add(entry);
    }

    public void add(EventRecord record)
    {
        entries.add(record);
        int recordType = record.getType();

        // type 2 is a warning, type 3 an error
        if (recordType == 2)
            warningCount++;
        else if (recordType == 3)
        {
            errorCount++;
        }
    }

    public int errorEventCount()
    {
        return errorCount;
    }

    public int warningEventCount()
    {
        return warningCount;
    }

    public int size()
    {
        return entries.size();
    }

    /**
     * The iterator is built lazily here, so a plain hasNext/next loop starts at the first entry;
     * after the end is reached it stays exhausted until firstEntry is called.
     */
    public boolean hasNext()
    {
        if (iterator == null)
            iterator = entries.iterator();

        return iterator.hasNext();
    }

    public Object next() throws NoSuchElementException
    {
        if (iterator == null)
            iterator = entries.iterator();

        return iterator.next();
    }

    /**
     * Replaces the shared iterator and returns entry 0, so a following next returns entry 1; on an
     * empty log this throws NoSuchElementException.
     */
    public Object firstEntry() throws NoSuchElementException
    {
        iterator = entries.iterator();
        return iterator.next();
    }
}
