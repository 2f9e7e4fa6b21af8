package com.cymelia.IppOps;

import java.util.ArrayList;

/**
 * One event of the iEventLog: its type and its lines.
 * Types: 0 settings, 1 information, 2 warning, 3 error, 4 detail.
 */
public class EventRecord
{
    private static final String[] TYPE_NAMES = {"SETTINGS", "INFORMATION", "WARNING", "ERROR", "DETAIL"};

    private int type;
    private ArrayList lines = new ArrayList();

    public EventRecord(int type)
    {
        this.type = type;
    }

    public EventRecord(int type, Object firstLine)
    {
        this(type);
        add(firstLine);
    }

    /**
     * Add a line: a String, an OperationRequest or a Throwable, which adds itself and its causes.
     */
    public void add(Object line)
    {
        lines.add(String.valueOf(line));
        if (line instanceof Throwable)
        {
            for (Throwable cause = ((Throwable) line).getCause(); cause != null; cause = cause.getCause())
                lines.add("Caused by: " + cause);
        }
    }

    public int getType()
    {
        return type;
    }

    public String toString()
    {
        StringBuffer text = new StringBuffer(TYPE_NAMES[type]);
        for (int i = 0; i < lines.size(); i++)
            text.append("\n  ").append(lines.get(i));
        return text.toString();
    }
}
