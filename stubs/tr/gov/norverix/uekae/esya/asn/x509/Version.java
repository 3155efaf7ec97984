// Stand-in for the library's generated ASN.1 type Version (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * Version ::= INTEGER { v1(0), v2(1), v3(2) }
 */
public class Version extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    public static final int v1 = 0;
    public static final int v2 = 1;
    public static final int v3 = 2;

    static {
        setKey(RuntimeKey.key);
    }

    public Version() {
        super();
    }

    public Version(long value_) {
        super(value_);
    }
}
