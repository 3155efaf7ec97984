// Stand-in for the library's generated ASN.1 type OtherRevRefs_otherRevRefs (the otherRevRefs value of OtherRevRefs, ANY DEFINED BY otherRevRefType, RFC 5126), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1OpenType;

/**
 * The value of OtherRevRefs.otherRevRefs: its encoding is kept whole, as its type depends on
 * OtherRevRefs.otherRevRefType.
 */
public class OtherRevRefs_otherRevRefs extends Asn1OpenType {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.KEY);
    }

    public OtherRevRefs_otherRevRefs() {
        super();
    }
}
