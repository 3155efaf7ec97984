// Stand-in for the library's time-stamp settings of a signature configuration, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.signature.config;

import tr.gov.norverix.uekae.esya.api.infra.tsclient.TSSettings;

/**
 * The time-stamp server used by signatures with time-stamps; none until one is set.
 */
public class TimestampConfig {

    private TSSettings mSettings;

    public TSSettings getSettings() {
        return mSettings;
    }

}
