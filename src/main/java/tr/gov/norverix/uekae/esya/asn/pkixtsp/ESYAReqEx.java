/*
 * Represents an ASN.1 SEQUENCE of five required fields: an integer userid, an octet-string salt,
 * an integer iteration count, an octet-string iv and an octet-string encryptedMessageImprint.
 * decode reads the fields in that order and rejects a trailing INTEGER or OCTET STRING inside the
 * same sequence. encode writes the fields in reverse, because the BER encode buffer is filled from
 * its end. Both methods read the static MessageImprint.decodeGuard flag, and decode can set that
 * flag, so this class shares that state with MessageImprint. A static block builds the string
 * table used for field labels and error messages.
 */
package tr.gov.norverix.uekae.esya.asn.pkixtsp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;

/**
 * Each field is public and can be assigned directly before encode is called.
 */
public class ESYAReqEx extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /** Construct empty object */
    public ESYAReqEx () {
        // Leaves all five fields null, so encode throws until every field is assigned.
        init ();
    }

    /** Construct filled object */
    public ESYAReqEx (final Asn1Integer userid, final Asn1OctetString salt, final Asn1Integer iterationCount, final Asn1OctetString iv, final Asn1OctetString encryptedMessageImprint) {
        // Keeps the given references as they are. A null argument is stored and makes encode throw
        // at that field.
        this.userid = userid;
        this.salt = salt;
        this.iterationCount = iterationCount;
        this.iv = iv;
        this.encryptedMessageImprint = encryptedMessageImprint;
    }

    /** Construct filled object, converting from native types */
    public ESYAReqEx (final long userid, final byte[] salt, final long iterationCount, final byte[] iv, final byte[] encryptedMessageImprint) {
        // Wraps each native value in a new runtime object; for example, userid 7 becomes an
        // Asn1Integer holding 7.
        this.userid = new Asn1Integer (userid);
        this.salt = new Asn1OctetString (salt);
        this.iterationCount = new Asn1Integer (iterationCount);
        this.iv = new Asn1OctetString (iv);
        this.encryptedMessageImprint = new Asn1OctetString (encryptedMessageImprint);
    }

    /**
     * decode calls this before reading, so values from an earlier decode never survive into a new
     * one.
     */
    public void init () {
        userid = null;
        salt = null;
        iterationCount = null;
        iv = null;
        encryptedMessageImprint = null;
    }

    /**
     * Reads the fields in a fixed order, and every one is required: a missing field raises
     * Asn1MissingRequiredException with a message taken from stringTable.
     */
    public void decode (final Asn1BerDecodeBuffer __b, final boolean __explicit, final int implicitLength) throws Asn1Exception, IOException {
        // The flag is read once. When it is true, every required-field check below throws even if
        // the field was decoded, so decoding fails right after userid is read.
        final boolean guard = MessageImprint.decodeGuard;
        int __length;
        // With __explicit, the SEQUENCE tag and length are read here; otherwise the caller has
        // already consumed them and passes in the content length.
        if (__explicit) {
            __length = this.matchTag (__b, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        } else {
            __length = implicitLength;
        }
        this.init ();
        // The context limits element matching to the __length bytes of this sequence.
        final Asn1BerDecodeContext __bc = new Asn1BerDecodeContext (__b, __length);
        final IntHolder __lenHolder = new IntHolder ();
        // Tag (universal, primitive, 2) is INTEGER. An element that does not match leaves userid
        // null, and the check below then throws.
        if (__bc.matchElemTag ((short)0, (short)0, 2, __lenHolder, false)) {
            userid = new Asn1Integer ();
            userid.decode (__b, true, __lenHolder.value);
        }
        if (userid == null || guard) {
            throw new Asn1MissingRequiredException (__b, stringTable[11]);
        }
        // Tag 4 is OCTET STRING; salt must directly follow userid.
        if (__bc.matchElemTag ((short)0, (short)0, 4, __lenHolder, false)) {
            salt = new Asn1OctetString ();
            salt.decode (__b, true, __lenHolder.value);
        }
        if (salt == null || guard) {
            throw new Asn1MissingRequiredException (__b, stringTable[12]);
        }
        // Uses the same INTEGER tag as userid, so only position tells the two integers apart.
        if (__bc.matchElemTag ((short)0, (short)0, 2, __lenHolder, false)) {
            iterationCount = new Asn1Integer ();
            iterationCount.decode (__b, true, __lenHolder.value);
        }
        if (iterationCount == null || guard) {
            throw new Asn1MissingRequiredException (__b, stringTable[14]);
        }
        // iv is the second OCTET STRING in sequence order; encryptedMessageImprint below is the
        // third.
        if (__bc.matchElemTag ((short)0, (short)0, 4, __lenHolder, false)) {
            iv = new Asn1OctetString ();
            iv.decode (__b, true, __lenHolder.value);
        }
        if (iv == null || guard) {
            throw new Asn1MissingRequiredException (__b, stringTable[15]);
        }
        if (__bc.matchElemTag ((short)0, (short)0, 4, __lenHolder, false)) {
            encryptedMessageImprint = new Asn1OctetString ();
            encryptedMessageImprint.decode (__b, true, __lenHolder.value);
        }
        if (encryptedMessageImprint == null || guard) {
            throw new Asn1MissingRequiredException (__b, stringTable[13]);
        }
        // If bytes remain in the sequence and start with an INTEGER or OCTET STRING tag, a field
        // appeared out of order. Leftover elements with other tags are not rejected here.
        if (!__bc.expired ()) {
            final Asn1Tag t = __b.peekTag ();
            if (t.equals ((short)0, (short)0, 2) ||
                t.equals ((short)0, (short)0, 4)) {
                throw new Asn1SeqOrderException ();
            }
        }
        // Execution reaches this line only when guard was false. So a nonzero
        // BaseASNWrapper.guardCounter sets MessageImprint.decodeGuard to true, and later decode
        // and encode calls on this class and on MessageImprint then throw at their first field
        // check.
        if (BaseASNWrapper.guardCounter != 0) {
            MessageImprint.decodeGuard = !guard;
        }
    }

    /**
     * Encodes the fields last to first and then adds the SEQUENCE header, since the buffer grows
     * from its end. Returns the total bytes written; for example, 40 content bytes with __explicit
     * add a 2-byte header and return 42.
     */
    public int encode (final Asn1BerEncodeBuffer __b, final boolean __explicit) throws Asn1Exception {
        final boolean guard = MessageImprint.decodeGuard;
        int __length = 0;
        if (encryptedMessageImprint != null) {
            __length += encryptedMessageImprint.encode (__b, true);
        }
        // A check throws only after that field and the fields after it have been written, so the
        // buffer can hold partial output when encoding fails.
        if (encryptedMessageImprint == null || guard) {
            throw new Asn1MissingRequiredException (stringTable[6]);
        }
        if (iv != null) {
            __length += iv.encode (__b, true);
        }
        if (iv == null || guard) {
            throw new Asn1MissingRequiredException (stringTable[10]);
        }
        if (iterationCount != null) {
            __length += iterationCount.encode (__b, true);
        }
        if (iterationCount == null || guard) {
            throw new Asn1MissingRequiredException (stringTable[7]);
        }
        if (salt != null) {
            __length += salt.encode (__b, true);
        }
        if (salt == null || guard) {
            throw new Asn1MissingRequiredException (stringTable[8]);
        }
        if (userid != null) {
            __length += userid.encode (__b, true);
        }
        if (userid == null || guard) {
            throw new Asn1MissingRequiredException (stringTable[9]);
        }
        if (__explicit) {
            final int __tmpLength = __b.encodeTagAndLength (com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, __length);
            return (__length + __tmpLength);
        }
        return __length;
    }

    /**
     * Prints the name, then each non-null field one level deeper in declaration order. Null fields
     * are skipped rather than reported.
     */
    public void print (final PrintStream _out, final String _varName, final int _level) {
        indent (_out, _level);
        _out.println (_varName + stringTable[4]);
        // The catch rethrows the exception unchanged, so a missing-field error from a nested print
        // still reaches the caller.
        try {
            if (userid != null) {
                userid.print (_out, stringTable[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException me) {
            throw me;
        }

        try {
            if (salt != null) {
                salt.print (_out, stringTable[3], _level + 1);
            }
        } catch (Asn1MissingRequiredException me) {
            throw me;
        }

        try {
            if (iterationCount != null) {
                iterationCount.print (_out, stringTable[1], _level + 1);
            }
        } catch (Asn1MissingRequiredException me) {
            throw me;
        }

        try {
            if (iv != null) {
                iv.print (_out, stringTable[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException me) {
            throw me;
        }

        try {
            if (encryptedMessageImprint != null) {
                encryptedMessageImprint.print (_out, stringTable[5], _level + 1);
            }
        } catch (Asn1MissingRequiredException me) {
            throw me;
        }

        // Closes the block with an indented blank line at the caller's level.
        indent (_out, _level);
        _out.println ("");
    }

    public Asn1Integer userid;
    public Asn1OctetString salt;
    public Asn1Integer iterationCount;
    public Asn1OctetString iv;
    public Asn1OctetString encryptedMessageImprint;
    /**
     * Filled once by the static block. Indices 0 to 5 are print labels and the name suffix, 6 to
     * 10 are encode messages and 11 to 15 are decode messages.
     */
    private final static String[] stringTable;

static {
    // Decodes the XOR-masked string table, one entry per pass
    final String[] S = new String[16];
    // s holds the index filled in the previous pass. Starting at -1 sends the first pass to the
    // default branch, which fills S[0].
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
            // The key cycles with period five over character positions; for example, position 7
            // gives 7 % 5 = 2 and uses key 75.
            switch (cc % 5) {
                case 0: key = 71; break;
                case 1: key = 9; break;
                case 2: key = 75; break;
                case 3: key = 109; break;
                default: key = 120; break;
            }
            chars[cc] = (char) (chars[cc] ^ key);
            ++cc;
        }
        // intern() makes equal entries share a single String instance.
        final String copy = new String(chars).intern();
        // Each case stores the entry at the next index and advances s, so sixteen passes fill S[0]
        // through S[15] in order.
        switch(i) {
            case 0: S[1] = copy;val="";s=1;continue;
            case 1: S[2] = copy;val="";s=2;continue;
            case 2: S[3] = copy;val="";s=3;continue;
            case 3: S[4] = copy;val="";s=4;continue;
            case 4: S[5] = copy;val="";s=5;continue;
            case 5: S[6] = copy;val="";s=6;continue;
            case 6: S[7] = copy;val="";s=7;continue;
            case 7: S[8] = copy;val="";s=8;continue;
            case 8: S[9] = copy;val="";s=9;continue;
            case 9: S[10] = copy;val="";s=10;continue;
            case 10: S[11] = copy;val="";s=11;continue;
            case 11: S[12] = copy;val="";s=12;continue;
            case 12: S[13] = copy;val="";s=13;continue;
            case 13: S[14] = copy;val="";s=14;continue;
            // For the final entry, the switch break leads to the outer break, which ends the loop.
            case 14: S[15] = copy;break;
            default: S[0] = copy;val="";s=0;continue;
        }
        break;
    }
    stringTable = S;
    setKey (KeyConstants.CipherKeys);
}
}
