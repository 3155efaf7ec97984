// Stand-in for the library's interface ExtensionType of the ASN.1 wrappers, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * A wrapper whose value can be put in a certificate or CRL as an extension.
 */
public interface ExtensionType
{
    EExtension toExtension(boolean aCritic) throws ESYAException;
}
