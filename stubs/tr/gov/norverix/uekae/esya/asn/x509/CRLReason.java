// Stand-in for the library's generated ASN.1 type CRLReason (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;

/**
 * CRLReason ::= ENUMERATED {
 *     unspecified (0), keyCompromise (1), cACompromise (2), affiliationChanged (3),
 *     superseded (4), cessationOfOperation (5), certificateHold (6),
 *     removeFromCRL (8), privilegeWithdrawn (9), aACompromise (10) }
 */
public class CRLReason extends Asn1Enumerated {

    private static final long serialVersionUID = 55L;

    public static final int _UNSPECIFIED = 0;
    public static final int _KEYCOMPROMISE = 1;
    public static final int _CACOMPROMISE = 2;
    public static final int _AFFILIATIONCHANGED = 3;
    public static final int _SUPERSEDED = 4;
    public static final int _CESSATIONOFOPERATION = 5;
    public static final int _CERTIFICATEHOLD = 6;
    public static final int _REMOVEFROMCRL = 8;
    public static final int _PRIVILEGEWITHDRAWN = 9;
    public static final int _AACOMPROMISE = 10;

    static {
        setKey(RuntimeKey.key);
    }

    public CRLReason() {
        super();
    }

    protected CRLReason(int value_) {
        super(value_);
    }

    /**
     * Returns an instance that holds the given value.
     */
    public static CRLReason valueOf(int value_) throws Asn1InvalidEnumException {
        if (!isKnown(value_))
            throw new Asn1InvalidEnumException(value_);
        return new CRLReason(value_);
    }

    private static boolean isKnown(int value_) {
        switch (value_) {
            case _UNSPECIFIED:
            case _KEYCOMPROMISE:
            case _CACOMPROMISE:
            case _AFFILIATIONCHANGED:
            case _SUPERSEDED:
            case _CESSATIONOFOPERATION:
            case _CERTIFICATEHOLD:
            case _REMOVEFROMCRL:
            case _PRIVILEGEWITHDRAWN:
            case _AACOMPROMISE:
                return true;
            default:
                return false;
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        if (!isKnown(value))
            throw new Asn1InvalidEnumException(value);
        return super.encode(buffer, explicit);
    }

    public String toString() {
        switch (value) {
            case _UNSPECIFIED:
                return "unspecified";
            case _KEYCOMPROMISE:
                return "keyCompromise";
            case _CACOMPROMISE:
                return "cACompromise";
            case _AFFILIATIONCHANGED:
                return "affiliationChanged";
            case _SUPERSEDED:
                return "superseded";
            case _CESSATIONOFOPERATION:
                return "cessationOfOperation";
            case _CERTIFICATEHOLD:
                return "certificateHold";
            case _REMOVEFROMCRL:
                return "removeFromCRL";
            case _PRIVILEGEWITHDRAWN:
                return "privilegeWithdrawn";
            case _AACOMPROMISE:
                return "aACompromise";
            default:
                return "UNDEFINED";
        }
    }
}
