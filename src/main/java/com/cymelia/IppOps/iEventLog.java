package com.cymelia.IppOps;

import java.util.NoSuchElementException;

/**
 * The log is also its own iterator. All readers share one cursor, and firstEntry rewinds it to the
 * oldest event.
 */
public interface iEventLog {

  /** Add an event to the Event Log
   *
   */
  void add(String anEvent);

  void add(EventRecord anEvent);

  /** Get the number of error events which have been logged
   *
   */
  int errorEventCount();

  /** Get the number of warning events which have been logged
   *
   */

  int warningEventCount();

  /** Get the total number of events which have been logged
   *
   */

  int size();

  /**  iSimpleIterator interface methods */
  boolean hasNext();

  /**
   * Throws NoSuchElementException past the last event.
   */
  Object next() throws NoSuchElementException;

  /** When doing sequential review the caller may restart the review
   * from the beginning (oldest) logged event by resetting the
   * iterator
   *
   */

  Object firstEntry() throws NoSuchElementException;



}
