// Stand-in for the library's ASN.1 wrapper EAlgorithmIdentifier, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EAlgorithmIdentifier extends BaseASNWrapper<AlgorithmIdentifier>
{
    public EAlgorithmIdentifier(AlgorithmIdentifier aObject)
    {
        super(aObject);
    }

    public Asn1ObjectIdentifier getAlgorithm()
    {
        return mObject.algorithm;
    }
}
