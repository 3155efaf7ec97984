// Stand-in for the library's ASN.1 wrapper ECRLDistributionPoints, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.CRLDistributionPoints;

/**
 * The CRL distribution points extension (RFC 5280 4.2.1.13).
 */
public class ECRLDistributionPoints extends BaseASNWrapper<CRLDistributionPoints>
{
    public ECRLDistributionPoints(CRLDistributionPoints aObject)
    {
        super(aObject);
    }

    public int getCRLDistributionPointCount()
    {
        return mObject.elements == null ? 0 : mObject.elements.length;
    }

    public ECRLDistributionPoint getCRLDistributionPoint(int aIndex)
    {
        return new ECRLDistributionPoint(mObject.elements[aIndex]);
    }

    /**
     * @return the http(s) URIs of all distribution points, in order
     */
    public List<String> getHttpAddresses()
    {
        List<String> addresses = new ArrayList<String>();
        for (int i = 0; i < getCRLDistributionPointCount(); i++)
            for (String uri : getCRLDistributionPoint(i).getURIs())
                if (isHttp(uri))
                    addresses.add(uri);
        return addresses;
    }

    /**
     * @return the cRLIssuer names of the distribution points that have an http(s) URI, in order
     */
    public List<EName> getHttpIssuers()
    {
        List<EName> issuers = new ArrayList<EName>();
        for (int i = 0; i < getCRLDistributionPointCount(); i++) {
            ECRLDistributionPoint point = getCRLDistributionPoint(i);
            EName issuer = point.getCRLIssuer();
            if (issuer == null)
                continue;
            for (String uri : point.getURIs())
                if (isHttp(uri)) {
                    issuers.add(issuer);
                    break;
                }
        }
        return issuers;
    }

    private static boolean isHttp(String aURI)
    {
        String lower = aURI.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
