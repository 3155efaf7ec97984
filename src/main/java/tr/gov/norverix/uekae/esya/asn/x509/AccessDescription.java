/*
 * Holds one ASN.1 SEQUENCE that pairs an object identifier with a GeneralName, and converts it to
 * and from BER. decode clears both fields with init, then reads the identifier and the name in
 * that fixed order. It rejects input that lacks either one or that repeats the identifier. encode
 * writes the same two components and can wrap them in a SEQUENCE header. equals and hashCode
 * compare both fields and treat null as a value, and print writes an indented tree using labels
 * from a table built once when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class AccessDescription extends Asn1Type {

    private static final long serialVersionUID = 55L;

    public Asn1ObjectIdentifier accessMethod;

    public GeneralName accessLocation;

    /**
     * Labels used by print and by the missing-field exceptions, looked up by fixed index; the
     * static block fills the table before any instance can use it.
     */
    private static final String[] fieldNames;

    /**
     * Leaves both fields null, ready for decode to fill them.
     */
    public AccessDescription( ) {
        init();
    }

    public AccessDescription(Asn1ObjectIdentifier accessMethod,
            GeneralName accessLocation) {
        this.accessMethod = accessMethod;
        this.accessLocation = accessLocation;
    }

    /**
     * Builds the identifier from its arc numbers instead of taking a ready-made object.
     */
    public AccessDescription(int[] accessMethodValue, GeneralName accessLocation) {
        this.accessMethod = new Asn1ObjectIdentifier(accessMethodValue);
        this.accessLocation = accessLocation;
    }

    /**
     * decode calls this first, so values from an earlier decode are cleared before new data is
     * read.
     */
    public void init() {
        accessMethod = null;
        accessLocation = null;
    }

    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (!(o instanceof AccessDescription))
            return false;
        final AccessDescription other = (AccessDescription)o;
        // Null fields count as equal only to null, so two empty instances are equal.
        if (accessMethod == null) {
            if (other.accessMethod != null)
                return false;
        }
        else if (!accessMethod.equals(other.accessMethod))
            return false;
        if (accessLocation == null) {
            if (other.accessLocation != null)
                return false;
        }
        else if (!accessLocation.equals(other.accessLocation))
            return false;
        return true;
    }

    public int hashCode( ) {
        // Null fields are skipped rather than hashed: with both null the result is 1, and an
        // identifier hash of 5 with a null location gives 31 * 1 + 5 = 36.
        int hash = 1;
        if (accessMethod != null)
            hash = 31 * hash + accessMethod.hashCode();
        if (accessLocation != null)
            hash = 31 * hash + accessLocation.hashCode();
        return hash;
    }

    public void decode(Asn1BerDecodeBuffer _buf, boolean explicit, int totalLength)
        throws Asn1Exception, IOException {
        Asn1Exception ex;
        // When explicit is false, the caller has already consumed the SEQUENCE header and
        // totalLength is the content length.
        int implicitLen = totalLength;
        if (explicit) {
            try {
                // Checks the outer SEQUENCE tag and returns the length of its contents, which
                // bounds the component reads below.
                implicitLen = super.matchTag(_buf,
                    com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
            }
            catch (Asn1Exception e1) {
                ex = e1;
                throw ex;
            }
        }
        try {
            final int _sequenceEndPos = implicitLen;
            init();
            // The context stops component matching at the end of this sequence's contents, so
            // expired() reports when no bytes remain for this value.
            com.objsys.asn1j.runtime.Asn1BerDecodeContext _context =
                new com.objsys.asn1j.runtime.Asn1BerDecodeContext(_buf, _sequenceEndPos);
            com.objsys.asn1j.runtime.IntHolder _implicitTag = new com.objsys.asn1j.runtime.IntHolder();

            try {
                // The identifier must come first, as universal primitive tag 6; any other leading
                // tag raises a missing-required error.
                if (_context.matchElemTag((short)(com.objsys.asn1j.runtime.Asn1Tag.UNIV), (short)(com.objsys.asn1j.runtime.Asn1Tag.PRIM), 6, _implicitTag, false)) {
                    accessMethod = new com.objsys.asn1j.runtime.Asn1ObjectIdentifier();
                    accessMethod.decode(_buf, true, _implicitTag.value);
                }
                else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_buf, fieldNames[1]);
            }
            catch (Asn1Exception e2) {
                ex = e2;
                throw ex;
            }
            try {
                if (!_context.expired()) {
                    com.objsys.asn1j.runtime.Asn1Tag nextTag = _buf.peekTag();
                    // Accepts the context-specific tags 0 through 8, each with the primitive or
                    // constructed form listed, as the start of the name; any other tag counts as a
                    // missing name.
                    if (nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.CONS), 0)
                     || nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.PRIM), 1)
                     || nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.PRIM), 2)
                     || nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.CONS), 3)
                     || nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.CONS), 4)
                     || nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.CONS), 5)
                     || nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.PRIM), 6)
                     || nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.PRIM), 7)
                     || nextTag.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.CNTX), (short)(com.objsys.asn1j.runtime.Asn1Tag.PRIM), 8)) {
                        accessLocation = new GeneralName();
                        accessLocation.decode(_buf, true, _implicitTag.value);
                    }
                    else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_buf, fieldNames[0]);

                    // A second identifier after the name is out of order for this two-component
                    // sequence and is rejected.
                    if (!_context.expired()) {
                        com.objsys.asn1j.runtime.Asn1Tag nextTag1 = _buf.peekTag();
                        if (nextTag1.equals((short)(com.objsys.asn1j.runtime.Asn1Tag.UNIV), (short)(com.objsys.asn1j.runtime.Asn1Tag.PRIM), 6))
                            throw new com.objsys.asn1j.runtime.Asn1SeqOrderException();
                    }
                }
                else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_buf, fieldNames[2]);
            }
            catch (Asn1Exception e3) {
                ex = e3;
                throw ex;
            }
        }
        catch (Asn1Exception e1) {
            throw e1;
        }
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit)
        throws Asn1Exception {
        try {
            int _bytesEncoded = 0;
            // The encode buffer is filled from the end backwards, so the last component is written
            // first and the name precedes the identifier here.
            if (accessLocation != null) {
                _bytesEncoded += accessLocation.encode(_buf, true);
            }
            else throw new Asn1MissingRequiredException(fieldNames[6]);
            if (accessMethod != null) {
                _bytesEncoded += accessMethod.encode(_buf, true);
            }
            else throw new Asn1MissingRequiredException(fieldNames[7]);
            if (explicit) {
                // Prefixes the total content length: a 10-byte name plus an 11-byte identifier
                // gives 21, and the one-byte SEQUENCE tag and one-byte length raise the result to
                // 23.
                _bytesEncoded += _buf.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _bytesEncoded);
            }
            return _bytesEncoded;
        }
        catch (Asn1Exception e1) {
            throw e1;
        }
    }

    public void print(PrintStream _ps, String varName, int indent) {
        try {
            indent(_ps, indent);
            // Prints the caller's name and a header label, then each present field one level
            // deeper; null fields are skipped without output.
            _ps.println(varName + fieldNames[4]);

            if (accessMethod != null) {
                accessMethod.print(_ps, fieldNames[3], indent + 1);
            }
            if (accessLocation != null) {
                accessLocation.print(_ps, fieldNames[5], indent + 1);
            }
            // Ends the block with an indented empty line.
            indent(_ps, indent);
            _ps.println("");
        }
        catch (Asn1MissingRequiredException e1) {
            throw e1;
        }
    }

    static {
        // Each label is rebuilt once at class load, character by character.
        final String[] encoded = { "", "", "", "", "", "", "", "" };
        final String[] f = new String[8];
        for (int n = 0; n < encoded.length; n++) {
            char[] cArray = encoded[n].toCharArray();
            int pos = 0;
            // the characters are transformed while any remain
            if (cArray.length > 0) do {
                int mask;
                // The mask repeats every five positions, chosen by position modulo 5.
                switch (pos % 5) {
                    case 0:
                        mask = 6;
                        break;
                    case 1:
                        mask = 84;
                        break;
                    case 2:
                        mask = 4;
                        break;
                    case 3:
                        mask = 33;
                        break;
                    default:
                        mask = 29;
                        break;
                }
                cArray[pos] = (char)(cArray[pos] ^ mask);
                pos++;
            } while (pos < cArray.length);
            // Interned so that equal labels share a single String instance.
            f[n] = new String(cArray).intern();
        }
        fieldNames = f;
        // Runs once, after the label table is assigned, and hands CryptoKeys.key to the inherited
        // setKey.
        setKey(CryptoKeys.key);
    }
}
