// Stand-in for the library's generated ASN.1 type ECPVer (RFC 3279), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1Integer;

/**
 * ECPVer ::= INTEGER { ecpVer1(1) }
 */
public class ECPVer extends Asn1Integer {

    private static final long serialVersionUID = 55L;

    public static final int ecpVer1 = 1;

    static {
        setKey(KeySource.KEY);
    }

    public ECPVer() {
        super();
    }

    public ECPVer(long value_) {
        super(value_);
    }
}
