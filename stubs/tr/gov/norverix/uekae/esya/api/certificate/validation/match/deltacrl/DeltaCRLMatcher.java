// Stand-in for the library's base of the delta CRL matchers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.match.deltacrl;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;

/**
 * Decides whether a delta CRL belongs to a base CRL (RFC 5280 5.2.4).
 */
public abstract class DeltaCRLMatcher {

    protected static final Logger LOGGER = LoggerFactory.getLogger(DeltaCRLMatcher.class);

    protected abstract boolean _macthDeltaCRL(ECRL aCRL, ECRL aDeltaCRL);
}
