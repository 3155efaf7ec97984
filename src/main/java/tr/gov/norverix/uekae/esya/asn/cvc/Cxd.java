package tr.gov.norverix.uekae.esya.asn.cvc;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1ValueParseException;

import java.io.IOException;

public class Cxd extends Asn1OctetString {
    /** The Asn1Tag object representing the ASN.1 tag for this class. */
    public static final Asn1Tag TAG;
    /** This static initializer initializes the Asn1Tag object. */
    static {
        TAG = new Asn1Tag((short) 64, (short) 0, 36);
    }

    // Serial version UID:
    private static final long serialVersionUID = 55L;

    private static final String[] errorMessages;

    static {
        String[] mesgs = new String[2];
        mesgs[0] = decodeString("");
        mesgs[1] = decodeString("");
        errorMessages = mesgs;
        setKey(LicenseKey.KEY);
    }

    // Strings are stored XOR-masked with a repeating five-value key.
    private static String decodeString(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 64;
                    break;
                case 1:
                    mask = 92;
                    break;
                case 2:
                    mask = 85;
                    break;
                case 3:
                    mask = 28;
                    break;
                default:
                    mask = 15;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    // Decode this type of object. This method is used by other classes which
    // contain a data member of this type or use as base.
    public void decode (Asn1BerDecodeBuffer _b, boolean explicit, int _len) throws Asn1Exception, IOException {
        _len = this.matchTag (_b, (short) 64, (short) 0, 36);
        try {
            super.decode (_b, false, _len);
            if(getLength ()!=6)
                throw new Asn1ConsVioException (errorMessages[1], getLength ());
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
    } // decode

    // Encode this object. This method is used by other classes which contain
    // a data member of this type or use as base.
    public int encode (Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _totLen=0;
        try {
            if(getLength ()!=6)
                throw new Asn1ConsVioException (errorMessages[0], getLength ());
        }
        catch (Asn1Exception _ex) {
            throw _ex;
        }
        _totLen+= super.encode (_b, false);
        _totLen+= _b.encodeTagAndLength ((short) 64, (short) 0, 36, _totLen);
        return _totLen;
    } // encode

    public Cxd() {
        super();
    } // Cxd

    public Cxd(byte[] value_) {
        super (value_);
    } // Cxd

    public Cxd(byte[] value_, int offset, int len) {
        super (value_, offset, len);
    } // Cxd

    public Cxd(String value_) throws Asn1ValueParseException {
        super (value_);
    } // Cxd

}
