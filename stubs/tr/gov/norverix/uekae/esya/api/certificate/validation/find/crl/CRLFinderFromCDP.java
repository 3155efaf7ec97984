// Stand-in for the library's base of the CRL finders that follow CRL distribution points, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.certificate.validation.find.crl;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.asn.x509.ECRL;
import tr.gov.norverix.uekae.esya.api.asn.x509.ECertificate;
import tr.gov.norverix.uekae.esya.api.asn.x509.EName;

/**
 * Downloads the CRLs from the addresses of the certificate's CRL distribution points (RFC 5280 4.2.1.13)
 * and keeps those issued by the point's cRLIssuer or, when it names none, by the certificate's issuer.
 */
public abstract class CRLFinderFromCDP extends CRLFinder {

    @Override
    protected List<ECRL> _findCRL(ECertificate aCertificate) {
        List<ECRL> crls = new ArrayList<ECRL>();
        List<String> addresses = _getAddresses(aCertificate);
        if (addresses.isEmpty())
            return crls;

        EName crlIssuer = _getCRLIssuer(aCertificate);
        if (crlIssuer == null)
            crlIssuer = aCertificate.getIssuer();
        for (String address : addresses) {
            ECRL crl = downloadCRL(address);
            if (crl != null && crl.getIssuer().equals(crlIssuer))
                crls.add(crl);
        }
        return crls;
    }

    /**
     * @return the CRL at the address, null if it cannot be had
     */
    abstract ECRL downloadCRL(String aAddress);

    /**
     * @return the addresses of the certificate's distribution points this finder can reach
     */
    protected abstract List<String> _getAddresses(ECertificate aCertificate);

    /**
     * @return the cRLIssuer of the certificate's distribution points, null if it names none
     */
    protected abstract EName _getCRLIssuer(ECertificate aCertificate);
}
