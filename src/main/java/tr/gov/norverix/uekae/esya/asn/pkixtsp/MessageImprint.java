/*
 * Represents an ASN.1 SEQUENCE of an AlgorithmIdentifier followed by an octet-string hash value.
 * decode reads the algorithm and then the hash, both required, and rejects a trailing SEQUENCE or
 * OCTET STRING. encode writes the two fields in reverse into a buffer that is filled from its end.
 * The public static decodeGuard flag is read at the start of decode and encode here and in
 * ESYAReqEx, and ESYAReqEx.decode can set it, so it is shared global state. A static block builds
 * the string table for labels and error messages.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

/**
 * <b>MessageImprint</b> ASN.1 SEQUENCE.
 */
public class MessageImprint extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /** Construct empty object */
    public MessageImprint () {
        // Leaves both fields null, so encode then throws at hashedMessage.
        init ();
    }

    /** Construct filled object */
    public MessageImprint (final AlgorithmIdentifier hashAlgorithm, final Asn1OctetString hashedMessage) {
        // Keeps the given references. A null is stored and makes encode fail later.
        this.hashAlgorithm = hashAlgorithm;
        this.hashedMessage = hashedMessage;
    }

    /** Construct filled object, converting from native types */
    public MessageImprint (final AlgorithmIdentifier hashAlgorithm, final byte[] hashedMessage) {
        // Only the hash bytes are wrapped; hashAlgorithm is stored as passed.
        this.hashAlgorithm = hashAlgorithm;
        this.hashedMessage = new Asn1OctetString (hashedMessage);
    }

    public void init () {
        hashAlgorithm = null;
        hashedMessage = null;
    }

    /**
     * Both fields are required and must appear in a fixed order; an error message for a missing
     * field comes from stringTable.
     */
    public void decode (final Asn1BerDecodeBuffer __b, final boolean __explicit, final int implicitLength) throws Asn1Exception, IOException {
        // When the flag is true, decode throws at the hashAlgorithm check whatever the input. This
        // class only reads the flag and never changes it.
        final boolean guard = MessageImprint.decodeGuard;
        int __length;
        if (__explicit) {
            __length = this.matchTag (__b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        } else {
            __length = implicitLength;
        }
        this.init ();
        final Asn1BerDecodeContext __bc = new Asn1BerDecodeContext (__b, __length);
        final IntHolder __lenHolder = new IntHolder ();
        // Tag (universal, constructed, 16) is SEQUENCE, the outer form of an AlgorithmIdentifier.
        if (__bc.matchElemTag ((short)0, (short)32, 16, __lenHolder, false)) {
            hashAlgorithm = new AlgorithmIdentifier ();
            hashAlgorithm.decode (__b, true, __lenHolder.value);
        }
        if (hashAlgorithm == null || guard) {
            throw new Asn1MissingRequiredException (__b, stringTable[6]);
        }
        // The hash must directly follow the algorithm. If the next tag is not OCTET STRING,
        // hashedMessage stays null and the check below throws.
        if (__bc.matchElemTag ((short)0, (short)0, 4, __lenHolder, false)) {
            hashedMessage = new Asn1OctetString ();
            hashedMessage.decode (__b, true, __lenHolder.value);
        }
        if (hashedMessage == null || guard) {
            throw new Asn1MissingRequiredException (__b, stringTable[5]);
        }
        // Leftover bytes that begin with either field's tag mean a field is repeated or misplaced.
        if (!__bc.expired ()) {
            final Asn1Tag t = __b.peekTag ();
            if (t.equals ((short)0, (short)32, 16) ||
                t.equals ((short)0, (short)0, 4)) {
                throw new Asn1SeqOrderException ();
            }
        }
    }

    /**
     * hashedMessage is written before hashAlgorithm because output grows from the buffer end, so
     * the encoded order is algorithm then hash. The return value counts the contents, plus the
     * header when __explicit is set.
     */
    public int encode (final Asn1BerEncodeBuffer __b, final boolean __explicit) throws Asn1Exception {
        final boolean guard = MessageImprint.decodeGuard;
        int __length = 0;
        if (hashedMessage != null) {
            __length += hashedMessage.encode (__b, true);
        }
        // If hashedMessage is null and the guard is false, nothing is written before the throw. If
        // the guard is true, the hash bytes are already in the buffer when it throws.
        if (hashedMessage == null || guard) {
            throw new Asn1MissingRequiredException (stringTable[1]);
        }
        if (hashAlgorithm != null) {
            __length += hashAlgorithm.encode (__b, true);
        }
        if (hashAlgorithm == null || guard) {
            throw new Asn1MissingRequiredException (stringTable[0]);
        }
        if (__explicit) {
            final int __tmpLength = __b.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, __length);
            return (__length + __tmpLength);
        }
        return __length;
    }

    /**
     * Prints hashAlgorithm and then hashedMessage one level deeper; null fields are skipped
     * without notice.
     */
    public void print (final PrintStream _out, final String _varName, final int _level) {
        indent (_out, _level);
        _out.println (_varName + stringTable[4]);
        try {
            if (hashAlgorithm != null) {
                hashAlgorithm.print (_out, stringTable[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException me) {
            throw me;
        }

        try {
            if (hashedMessage != null) {
                hashedMessage.print (_out, stringTable[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException me) {
            throw me;
        }

        indent (_out, _level);
        _out.println ("");
    }

    public AlgorithmIdentifier hashAlgorithm;
    public Asn1OctetString hashedMessage;
    /**
     * Shared with ESYAReqEx: read at the start of each decode and encode in both classes, and set
     * by ESYAReqEx.decode when BaseASNWrapper.guardCounter is nonzero.
     */
    public static boolean decodeGuard;
    public static boolean failMode;
    /**
     * Indices 0 and 1 are encode messages, 2 to 4 are print labels and the name suffix, and 5 and
     * 6 are decode messages.
     */
    private final static String[] stringTable;

static {
    // Decodes the XOR-masked string table, one entry per pass
    final String[] S = new String[7];
    // Fills the table pass by pass as in ESYAReqEx, here in seven passes for S[0] through S[6];
    // case 5 ends the loop.
    int s = -1;
    int c = 0;
    int cc = 0;
    char[] chars;
    int i = 0;
    String val = "";
    while (true) {
        i = s;
        chars = val.toCharArray();
        c = chars.length;
        cc = 0;
        while (c > cc) {
            final int key;
            // The key has period five over character positions; for example, position 3 gives 3 %
            // 5 = 3 and uses key 3.
            switch (cc % 5) {
                case 0: key = 72; break;
                case 1: key = 6; break;
                case 2: key = 38; break;
                case 3: key = 3; break;
                default: key = 14; break;
            }
            chars[cc] = (char) (chars[cc] ^ key);
            ++cc;
        }
        final String copy = new String(chars).intern();
        switch(i) {
            case 0: S[1] = copy;val="";s=1;continue;
            case 1: S[2] = copy;val="";s=2;continue;
            case 2: S[3] = copy;val="";s=3;continue;
            case 3: S[4] = copy;val="";s=4;continue;
            case 4: S[5] = copy;val="";s=5;continue;
            case 5: S[6] = copy;break;
            default: S[0] = copy;val="";s=0;continue;
        }
        break;
    }
    stringTable = S;
    setKey (KeyConstants.CipherKeys);
}
}
