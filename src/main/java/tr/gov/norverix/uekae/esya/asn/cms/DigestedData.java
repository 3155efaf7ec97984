/*
 * Represents a CMS DigestedData value as four public fields and converts it to and from BER using
 * the asn1j runtime. encode writes the fields from last to first and the enclosing SEQUENCE header
 * after them, and throws a missing-field error if any field is null. decode reads the fields from
 * first to last, checks each tag in turn and rejects an element that is repeated or out of order.
 * print lists the fields that are set, with indentation. All three methods take their field names
 * and error texts from the shared labels table, which the static block builds once.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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
 * Holds the four DigestedData components in wire order: version, digest algorithm, encapsulated
 * content and the digest value.
 */
public class DigestedData extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public CMSVersion version;
    public AlgorithmIdentifier digestAlgorithm;
    public EncapsulatedContentInfo encapContentInfo;
    public Asn1OctetString digest;

    /**
     * The static block fills 13 entries. Indices 0 to 4 are print names, 5 to 8 are the decode
     * errors for the fields in wire order, and 9 to 12 are the encode errors.
     */
    private static final String[] labels;

    /**
     * Leaves every field null, so encode throws until all four fields are assigned.
     */
    public DigestedData() {
        init();
    }

    public DigestedData(CMSVersion aVersion, AlgorithmIdentifier aDigestAlgorithm, EncapsulatedContentInfo aEncapContentInfo, Asn1OctetString aDigest) {
        version = aVersion;
        digestAlgorithm = aDigestAlgorithm;
        encapContentInfo = aEncapContentInfo;
        digest = aDigest;
    }

    /**
     * Wraps a plain version number and a raw digest byte array in their ASN.1 types, then assigns
     * them like the other constructor.
     */
    public DigestedData(long aVersion, AlgorithmIdentifier aDigestAlgorithm, EncapsulatedContentInfo aEncapContentInfo, byte[] aDigest) {
        version = new CMSVersion(aVersion);
        digestAlgorithm = aDigestAlgorithm;
        encapContentInfo = aEncapContentInfo;
        digest = new Asn1OctetString(aDigest);
    }

    /**
     * decode calls this too, so values from an earlier decode never survive into a new one.
     */
    public void init() {
        version = null;
        digestAlgorithm = null;
        encapContentInfo = null;
        digest = null;
    }

    /**
     * Returns the number of bytes written. The fields go in reverse order, digest first, and the
     * SEQUENCE header comes last because it needs the summed content length l. A null field throws
     * at its own check, so a null encapContentInfo throws with labels[12] after the digest bytes
     * are already in the buffer.
     */
    @Override
    public int encode(Asn1BerEncodeBuffer aBuffer, boolean explicit) throws Asn1Exception {
        int l = 0;
        // Each later step runs only while this value is zero. Any other value makes the method
        // fall through to a missing-field error even when all fields are set.
        int size = CMSVersion.versionFlag;
        if (digest != null) {
            l = l + digest.encode(aBuffer, true);
            if (size == 0) {
                if (encapContentInfo != null) {
                    l = l + encapContentInfo.encode(aBuffer, true);
                    if (size == 0) {
                        if (digestAlgorithm != null) {
                            l = l + digestAlgorithm.encode(aBuffer, true);
                            if (size == 0) {
                                if (version != null) {
                                    l = l + version.encode(aBuffer, true);
                                    if (size == 0) {
                                        if (explicit) {
                                            l = l + aBuffer.encodeTagAndLength(Asn1Tag.SEQUENCE, l);
                                        }
                                        return l;
                                    }
                                }
                                throw new Asn1MissingRequiredException(labels[10]);
                            }
                        }
                        throw new Asn1MissingRequiredException(labels[11]);
                    }
                }
                throw new Asn1MissingRequiredException(labels[12]);
            }
        }
        throw new Asn1MissingRequiredException(labels[9]);
    }

    /**
     * Reads the fields in wire order, matching each one by universal tag: INTEGER (2) for version,
     * constructed SEQUENCE (16) for the algorithm and the content, and OCTET STRING (4) for the
     * digest. If a field's tag does not match, the method throws a missing-field error that names
     * that field.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer aBuffer, boolean explicit, int aLen) throws Asn1Exception, IOException {
        // Mirrors encode: each later field is read only while this value stays zero.
        int l = CMSVersion.versionFlag;
        int len;
        if (explicit) {
            try {
                len = matchTag(aBuffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            // In implicit mode the caller has already consumed the tag and passes in the content
            // length.
            len = aLen;
        }
        init();
        // Bounds element matching to len bytes, so expired() can report when the sequence content
        // is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(aBuffer, len);
        IntHolder intHolder = new IntHolder();
        try {
            if (context.matchElemTag((short) 0, (short) 0, 2, intHolder, false)) {
                version = new CMSVersion();
                version.decode(aBuffer, true, intHolder.value);
                if (l == 0) {
                    try {
                        if (context.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                            digestAlgorithm = new AlgorithmIdentifier();
                            digestAlgorithm.decode(aBuffer, true, intHolder.value);
                            if (l == 0) {
                                try {
                                    if (context.matchElemTag((short) 0, (short) 32, 16, intHolder, false)) {
                                        encapContentInfo = new EncapsulatedContentInfo();
                                        encapContentInfo.decode(aBuffer, true, intHolder.value);
                                        if (l == 0) {
                                            try {
                                                if (context.matchElemTag((short) 0, (short) 0, 4, intHolder, false)) {
                                                    digest = new Asn1OctetString();
                                                    digest.decode(aBuffer, true, intHolder.value);
                                                    if (l == 0) {
                                                        try {
                                                            // Extra content inside the sequence is allowed,
                                                            // unless its tag is one of the field tags. Such a
                                                            // tag means an element is repeated or out of order.
                                                            if (!context.expired()) {
                                                                Asn1Tag tag = aBuffer.peekTag();
                                                                try {
                                                                    if (tag.equals((short) 0, (short) 0, 2) || tag.equals((short) 0, (short) 32, 16) || tag.equals((short) 0, (short) 0, 4)) {
                                                                        throw new Asn1SeqOrderException();
                                                                    }
                                                                } catch (Asn1Exception ex) {
                                                                    throw ex;
                                                                }
                                                            }
                                                            if (explicit) {
                                                                try {
                                                                    // -9999 is the runtime's marker for indefinite
                                                                    // length, so the sequence must close with an
                                                                    // end-of-contents tag.
                                                                    if (len == -9999) {
                                                                        matchTag(aBuffer, Asn1Tag.EOC);
                                                                    }
                                                                } catch (Asn1Exception ex) {
                                                                    throw ex;
                                                                }
                                                            }
                                                            return;
                                                        } catch (Asn1Exception ex) {
                                                            throw ex;
                                                        }
                                                    }
                                                }
                                                throw new Asn1MissingRequiredException(aBuffer, labels[8]);
                                            } catch (Asn1Exception ex) {
                                                throw ex;
                                            }
                                        }
                                    }
                                    throw new Asn1MissingRequiredException(aBuffer, labels[7]);
                                } catch (Asn1Exception ex) {
                                    throw ex;
                                }
                            }
                        }
                        throw new Asn1MissingRequiredException(aBuffer, labels[6]);
                    } catch (Asn1Exception ex) {
                        throw ex;
                    }
                }
            }
            throw new Asn1MissingRequiredException(aBuffer, labels[5]);
        } catch (Asn1Exception ex) {
            throw ex;
        }
    }

    /**
     * Prints the name line, then each non-null field one level deeper. Null fields are skipped
     * rather than reported, and a blank line closes the block.
     */
    @Override
    public void print(PrintStream out, String varName, int level) {
        indent(out, level);
        out.println(varName + labels[0]);
        try {
            if (version != null) {
                version.print(out, labels[1], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (digestAlgorithm != null) {
                digestAlgorithm.print(out, labels[3], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (encapContentInfo != null) {
                encapContentInfo.print(out, labels[2], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        try {
            if (digest != null) {
                digest.print(out, labels[4], level + 1);
            }
        } catch (Asn1MissingRequiredException e) {
            throw e;
        }
        indent(out, level);
        out.println("");
    }

    static {
        // Decodes the 13 labels; each character is XOR-ed with a key repeating every five positions.
        String[] strings = new String[13];
        String string = "";
        // idx is the slot written in this pass, and dstIdx trails it by one. The passes store
        // slots 0, 1, 2 and so on; the loop stops after slot 12, when dstIdx reaches 11, so all 13
        // slots are filled.
        int dstIdx = -1;
        int idx = 0;
        while (true) {
            char[] c = string.toCharArray();
            int length = c.length;
            int l = 0;
            while (l < length) {
                int v4;
                // Chooses the key value by position; for example, position 7 uses the third value
                // because 7 % 5 is 2.
                switch (l % 5) {
                    case 0:
                        v4 = 127;
                        break;
                    case 1:
                        v4 = 29;
                        break;
                    case 2:
                        v4 = 65;
                        break;
                    case 3:
                        v4 = 126;
                        break;
                    default:
                        v4 = 70;
                        break;
                }
                c[l] = (char) (c[l] ^ v4);
                l++;
            }
            // Interning makes equal labels share one String instance.
            strings[idx] = (new String(c)).intern();
            if (dstIdx == 11) {
                break;
            }
            idx = dstIdx + 2;
            dstIdx++;
            string = "";
        }
        // labels is assigned only after all 13 slots are filled, and before setKey runs.
        labels = strings;
        setKey(KeyHolder.CipherKeys);
    }
}
