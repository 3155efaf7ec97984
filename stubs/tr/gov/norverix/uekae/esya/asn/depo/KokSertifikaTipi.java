// Stand-in for the library's generated ASN.1 type KokSertifikaTipi (ESYA certificate store module, no public standard), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.depo;

import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;

/**
 * The kind of a root certificate in the store:
 * KokSertifikaTipi ::= ENUMERATED { kokSertifika(1), caprazSertifika(2) }
 * (a self-signed root, or a cross certificate kept beside the roots).
 */
public class KokSertifikaTipi extends Asn1Enumerated {
    private static final long serialVersionUID = 55L;

    /** Plain switch the generated types of this package read; nothing sets it. */
    public static int controlFlag;

    public static final int _KOKSERTIFIKA = 1;
    public static final int _CAPRAZSERTIFIKA = 2;

    protected static final KokSertifikaTipi _kokSertifika = new KokSertifikaTipi(_KOKSERTIFIKA);
    protected static final KokSertifikaTipi _caprazSertifika = new KokSertifikaTipi(_CAPRAZSERTIFIKA);

    protected KokSertifikaTipi(int value_) {
        super(value_);
    }

    public static KokSertifikaTipi kokSertifika() {
        return _kokSertifika;
    }

    public static KokSertifikaTipi caprazSertifika() {
        return _caprazSertifika;
    }

    public static KokSertifikaTipi valueOf(int _value) throws Asn1InvalidEnumException {
        switch (_value) {
            case _KOKSERTIFIKA:
                return kokSertifika();
            case _CAPRAZSERTIFIKA:
                return caprazSertifika();
            default:
                throw new Asn1InvalidEnumException(_value);
        }
    }

    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        switch (value) {
            case _KOKSERTIFIKA:
            case _CAPRAZSERTIFIKA:
                break;
            default:
                throw new Asn1InvalidEnumException(value);
        }
        return super.encode(buffer, explicit);
    }

    public String toString() {
        switch (value) {
            case _KOKSERTIFIKA:
                return "kokSertifika";
            case _CAPRAZSERTIFIKA:
                return "caprazSertifika";
            default:
                return "UNDEFINED";
        }
    }

    static {
        setKey(KeyConstants.CipherKeys);
    }
}
