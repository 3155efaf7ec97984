// Stand-in for the library's ASN.1 wrapper EESYASimAnahtari, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;

/**
 * One symmetric key record.
 */
public class EESYASimAnahtari extends BaseASNWrapper<ESYASimAnahtari>
{
    public EESYASimAnahtari(ESYASimAnahtari aObject)
    {
        super(aObject);
    }
}
