// Stand-in for the library's ASN.1 wrapper EExtension, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import com.objsys.asn1j.runtime.Asn1Boolean;
import com.objsys.asn1j.runtime.Asn1DerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OctetString;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.x509.Extension;

/**
 * One extension of a certificate or CRL (RFC 5280 4.1): its id, criticality and DER-encoded value.
 */
public class EExtension extends BaseASNWrapper<Extension>
{
    public EExtension(Extension aObject)
    {
        super(aObject);
    }

    /**
     * Makes an extension whose value is the DER encoding of aValue.
     */
    public EExtension(Asn1ObjectIdentifier aExtnID, boolean aCritical, BaseASNWrapper<?> aValue) throws ESYAException
    {
        super(new Extension());
        try {
            mObject.extnID = aExtnID;
            mObject.critical = new Asn1Boolean(aCritical);
            mObject.extnValue = new Asn1OctetString(aValue.getEncoded());
        }
        catch (Asn1Exception e) {
            throw new ESYAException(e);
        }
    }

    public Asn1ObjectIdentifier getIdentifier()
    {
        return mObject.extnID;
    }

    public boolean isCritical()
    {
        return mObject.critical != null && mObject.critical.value;
    }

    /**
     * @return the DER encoding of the extension's value (the contents of extnValue)
     */
    public byte[] getValue()
    {
        return mObject.extnValue.value;
    }

    /**
     * @return a buffer to decode the extension's value from
     */
    public Asn1DerDecodeBuffer getValueAsDecodeBuffer()
    {
        return new Asn1DerDecodeBuffer(getValue());
    }
}
