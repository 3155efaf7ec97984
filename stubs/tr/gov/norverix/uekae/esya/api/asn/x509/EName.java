// Stand-in for the library's ASN.1 wrapper EName, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.asn.x509;

import javax.security.auth.x500.X500Principal;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.util.UtilName;
import tr.gov.norverix.uekae.esya.asn.x509.Name;

/**
 * A distinguished name (RFC 5280 4.1.2.4).
 */
public class EName extends BaseASNWrapper<Name>
{
    public EName(Name aObject)
    {
        super(aObject);
    }

    /**
     * @return the name as a string
     */
    public String stringValue()
    {
        return UtilName.name2String(mObject);
    }

    /**
     * Names match as RFC 5280 7.1 compares them: the JDK's X500Principal compares their canonical forms.
     */
    @Override
    public boolean equals(Object aObj)
    {
        if (this == aObj)
            return true;
        if (!(aObj instanceof EName))
            return false;
        return asPrincipal().equals(((EName) aObj).asPrincipal());
    }

    @Override
    public int hashCode()
    {
        return asPrincipal().hashCode();
    }

    @Override
    public String toString()
    {
        return stringValue();
    }

    private X500Principal asPrincipal()
    {
        return new X500Principal(getEncoded());
    }
}
