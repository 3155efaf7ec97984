// Stand-in for the library's generated ASN.1 type Version (RFC 6960), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.ocsp;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * Version ::= INTEGER { v1(0) }
 */
public class Version extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    public static final int v1 = 0;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public Version() {
        super();
    }

    public Version(long value_) {
        super(value_);
    }
}
