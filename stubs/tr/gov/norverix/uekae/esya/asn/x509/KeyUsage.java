// Stand-in for the library's generated ASN.1 type KeyUsage (RFC 5280), written for this project from its callers.
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BitString;

/**
 * KeyUsage ::= BIT STRING {
 *     digitalSignature (0), nonRepudiation (1), keyEncipherment (2), dataEncipherment (3),
 *     keyAgreement (4), keyCertSign (5), cRLSign (6), encipherOnly (7), decipherOnly (8) }
 */
public class KeyUsage extends Asn1BitString {

    private static final long serialVersionUID = 55L;

    public static final int digitalSignature = 0;
    public static final int nonRepudiation = 1;
    public static final int keyEncipherment = 2;
    public static final int dataEncipherment = 3;
    public static final int keyAgreement = 4;
    public static final int keyCertSign = 5;
    public static final int cRLSign = 6;
    public static final int encipherOnly = 7;
    public static final int decipherOnly = 8;

    static {
        setKey(RuntimeKey.key);
    }

    public KeyUsage() {
        super();
    }

    public KeyUsage(int numbits_, byte[] value_) {
        super(numbits_, value_);
    }

    /**
     * @return whether the named bit aBit (0 = digitalSignature) is set; bits past the end are not set
     */
    public boolean isSet(int aBit) {
        return aBit >= 0 && aBit < numbits && (value[aBit / 8] & (0x80 >> (aBit % 8))) != 0;
    }
}
