// Stand-in for the library's ASN.1 wrapper EGeneralNames, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.GeneralNames;

public class EGeneralNames extends BaseASNWrapper<GeneralNames>
{
    public EGeneralNames(GeneralNames aObject)
    {
        super(aObject);
    }
}
