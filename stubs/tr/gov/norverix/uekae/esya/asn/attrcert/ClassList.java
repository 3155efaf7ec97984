// Stand-in for the library's generated ASN.1 type ClassList (RFC 5755), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BitString;

/**
 * ClassList ::= BIT STRING { unmarked (0), unclassified (1), restricted (2),
 *                            confidential (3), secret (4), topSecret (5) }
 */
public class ClassList extends Asn1BitString {

    private static final long serialVersionUID = 55L;

    public static final int unmarked = 0;
    public static final int unclassified = 1;
    public static final int restricted = 2;
    public static final int confidential = 3;
    public static final int secret = 4;
    public static final int topSecret = 5;

    static {
        setKey(KeyConstants.CipherKeys);
    }

    public ClassList() {
    }
}
