// Stand-in for the library's xades:CertificateValues property CertificateValues, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs;

import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.UnsignedSignaturePropertyElement;

/**
 * <code>xades:CertificateValues</code> (7.6.1): the certificates of the signing certificate's path.
 */
public class CertificateValues extends CertificateValuesType implements UnsignedSignaturePropertyElement {

    public CertificateValues(Context aContext, List<ECertificate> aCertificates) {
        super(aContext, aCertificates);
    }
}
