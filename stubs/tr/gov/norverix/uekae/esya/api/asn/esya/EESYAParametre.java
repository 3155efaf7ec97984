// Stand-in for the library's ASN.1 wrapper EESYAParametre, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;

/**
 * One named parameter: a name and its value octets.
 */
public class EESYAParametre extends BaseASNWrapper<ESYAParametre>
{
    public EESYAParametre(ESYAParametre aObject)
    {
        super(aObject);
    }

    public String getParamName()
    {
        return mObject.paramName.value;
    }

    public byte[] getParamValue()
    {
        return mObject.paramValue.value;
    }
}
