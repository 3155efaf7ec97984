// Stand-in for the element event dispatcher of the ASN.1 runtime's buffers, written for this project from its callers.
package com.objsys.asn1j.runtime;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.Iterator;

/**
 * Receives the start and end of the named elements that a type encodes or decodes and keeps the path of
 * the element in work; decoding errors name it.
 */
public class Asn1EventDispatcher
{
    private final Deque<String> mPath = new ArrayDeque<>();

    public void startElement(String name, int index)
    {
        mPath.push(index < 0 ? name : name + "[" + index + "]");
    }

    public void endElement(String name, int index)
    {
        if (!mPath.isEmpty())
            mPath.pop();
    }

    /** @return the path of the element in work, outermost first */
    String path()
    {
        StringBuilder path = new StringBuilder();
        for (Iterator<String> it = mPath.descendingIterator(); it.hasNext(); ) {
            if (path.length() > 0)
                path.append('.');
            path.append(it.next());
        }
        return path.toString();
    }
}
