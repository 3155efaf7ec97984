// Stand-in for the library's generated ASN.1 type OtherRevVals_otherRevVals (the otherRevVals value of OtherRevVals, ANY DEFINED BY otherRevValType, RFC 5126), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1OpenType;

/**
 * The value of OtherRevVals.otherRevVals: its encoding is kept whole, as its type depends on
 * OtherRevVals.otherRevValType.
 */
public class OtherRevVals_otherRevVals extends Asn1OpenType {
    private static final long serialVersionUID = 55L;

    static {
        setKey(KeyHolder.KEY);
    }

    public OtherRevVals_otherRevVals() {
        super();
    }
}
