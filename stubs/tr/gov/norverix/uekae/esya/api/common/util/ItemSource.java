// Stand-in for the library's item iterator ItemSource, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.common.util;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Items read one at a time from a store (e.g. a database query); closed when done.
 */
public interface ItemSource<T> {

    /**
     * @return the next item, or null when there are no more
     */
    T nextItem() throws ESYAException;

    /**
     * Releases what the source holds.
     */
    void close();
}
