/*
 * Models a sequence of five optional, implicitly tagged fields followed by a required BIT STRING,
 * and converts it to and from BER. decode first clears every field with init, then tries context
 * tags [0] to [4] in order and decodes a field only when its tag comes next; it requires the
 * untagged BIT STRING last. encode writes the same fields in reverse so that they appear in field
 * order in the output. Both methods consult the static CertId.flowFlag. A successful decode sets
 * that flag to true when BaseASNWrapper.flowState is non-zero, which changes how later calls on
 * classes reading it, such as Controls, behave.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1BitString;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.asn.x509.AlgorithmIdentifier;

public class EncryptedValue extends Asn1Type {
    private static final long serialVersionUID = 55;
    /**
     * intendedAlg [0], symmAlg [1] and keyAlg [3] are constructed algorithm identifiers, while
     * encSymmKey [2] and valueHint [4] are primitive. Only encValue is required, and any other
     * field left null is omitted from the encoding.
     */
    public Asn1BitString encSymmKey;
    public Asn1BitString encValue;
    public AlgorithmIdentifier intendedAlg;
    public AlgorithmIdentifier keyAlg;
    public AlgorithmIdentifier symmAlg;
    public Asn1OctetString valueHint;
    /**
     * Index 0 is the missing-field text used by encode and index 1 the one used by decode; indexes
     * 2 to 8 label the printed output.
     */
    private static final String[] messages;

    /**
     * Wraps the raw hint bytes in a new Asn1OctetString and stores every other argument as given;
     * optional arguments may be null to leave that field out.
     */
    public EncryptedValue(AlgorithmIdentifier intendedAlg2, AlgorithmIdentifier symmAlg2, Asn1BitString encSymmKey2, AlgorithmIdentifier keyAlg2, byte[] valueHint2, Asn1BitString encValue2) {
        this.intendedAlg = intendedAlg2;
        this.symmAlg = symmAlg2;
        this.encSymmKey = encSymmKey2;
        this.keyAlg = keyAlg2;
        this.valueHint = new Asn1OctetString(valueHint2);
        this.encValue = encValue2;
    }

    public EncryptedValue(AlgorithmIdentifier intendedAlg2, AlgorithmIdentifier symmAlg2, Asn1BitString encSymmKey2, AlgorithmIdentifier keyAlg2, Asn1OctetString valueHint2, Asn1BitString encValue2) {
        this.intendedAlg = intendedAlg2;
        this.symmAlg = symmAlg2;
        this.encSymmKey = encSymmKey2;
        this.keyAlg = keyAlg2;
        this.valueHint = valueHint2;
        this.encValue = encValue2;
    }

    public EncryptedValue() {
        init();
    }

    /**
     * Sets only the required value and leaves the optional fields null, so encode emits just the
     * BIT STRING.
     */
    public EncryptedValue(Asn1BitString encValue2) {
        this.encValue = encValue2;
    }

    /**
     * decode calls this first so that fields absent from the input stay null instead of keeping
     * values from an earlier decode of the same object.
     */
    public void init() {
        this.intendedAlg = null;
        this.symmAlg = null;
        this.encSymmKey = null;
        this.keyAlg = null;
        this.valueHint = null;
        this.encValue = null;
    }

    /**
     * When explicit is true, the SEQUENCE tag is read here and bounds the fields; otherwise
     * implLen is the content length already taken from an outer tag.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implLen) throws Asn1Exception, IOException {
        int tlvLen;
        boolean flowFlag = CertId.flowFlag;
        if (explicit) {
            try {
                tlvLen = matchTag(buffer, Asn1Tag.SEQUENCE);
            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            tlvLen = implLen;
        }
        init();
        Asn1BerDecodeContext seqBerContext = new Asn1BerDecodeContext(buffer, tlvLen);
        IntHolder lenHolder = new IntHolder();
        try {
            // Arguments are class 128 (context-specific), form 32 (constructed) and tag number 0.
            // When they match, lenHolder receives the element length; when they don't, the
            // optional field simply stays null.
            if (seqBerContext.matchElemTag((short) 128, (short) 32, 0, lenHolder, true)) {
                int startCount = buffer.getByteCount();
                this.intendedAlg = new AlgorithmIdentifier();
                // The field is implicitly tagged, so its own tag is not read and the length from
                // the context tag bounds it.
                this.intendedAlg.decode(buffer, false, lenHolder.value);
                // Compares bytes actually consumed with the declared length. For example, a
                // declared length of 13 with only 11 bytes read raises Asn1InvalidLengthException,
                // unless the holder reports -9999.
                int currLen = buffer.getByteCount() - startCount;
                if (currLen != lenHolder.value && lenHolder.value != -9999) {
                    throw new Asn1InvalidLengthException();
                }
            }
            try {
                if (seqBerContext.matchElemTag((short) 128, (short) 32, 1, lenHolder, true)) {
                    int startCount2 = buffer.getByteCount();
                    this.symmAlg = new AlgorithmIdentifier();
                    this.symmAlg.decode(buffer, false, lenHolder.value);
                    int currLen2 = buffer.getByteCount() - startCount2;
                    if (currLen2 != lenHolder.value && lenHolder.value != -9999) {
                        throw new Asn1InvalidLengthException();
                    }
                }
                try {
                    // Form 0 marks encSymmKey [2] as primitive, unlike the constructed algorithm
                    // fields at [0], [1] and [3].
                    if (seqBerContext.matchElemTag((short) 128, (short) 0, 2, lenHolder, true)) {
                        int startCount3 = buffer.getByteCount();
                        this.encSymmKey = new Asn1BitString();
                        this.encSymmKey.decode(buffer, false, lenHolder.value);
                        int currLen3 = buffer.getByteCount() - startCount3;
                        if (currLen3 != lenHolder.value && lenHolder.value != -9999) {
                            throw new Asn1InvalidLengthException();
                        }
                    }
                    try {
                        if (seqBerContext.matchElemTag((short) 128, (short) 32, 3, lenHolder, true)) {
                            int startCount4 = buffer.getByteCount();
                            this.keyAlg = new AlgorithmIdentifier();
                            this.keyAlg.decode(buffer, false, lenHolder.value);
                            int currLen4 = buffer.getByteCount() - startCount4;
                            if (currLen4 != lenHolder.value && lenHolder.value != -9999) {
                                throw new Asn1InvalidLengthException();
                            }
                        }
                        try {
                            if (seqBerContext.matchElemTag((short) 128, (short) 0, 4, lenHolder, true)) {
                                int startCount5 = buffer.getByteCount();
                                this.valueHint = new Asn1OctetString();
                                this.valueHint.decode(buffer, false, lenHolder.value);
                                int currLen5 = buffer.getByteCount() - startCount5;
                                if (currLen5 != lenHolder.value && lenHolder.value != -9999) {
                                    throw new Asn1InvalidLengthException();
                                }
                            }
                            try {
                                if (seqBerContext.matchElemTag((short) 0, (short) 0, 3, lenHolder, false)) {
                                    // The required field carries the universal BIT STRING tag
                                    // (class 0, number 3) and is decoded with explicit true, so it
                                    // reads that tag itself.
                                    this.encValue = new Asn1BitString();
                                    this.encValue.decode(buffer, true, lenHolder.value);
                                    if (!flowFlag) {
                                        try {
                                            // If content remains and the next tag is any of the
                                            // six field tags, a field has appeared after encValue,
                                            // which the sequence order forbids. Any other tag is
                                            // left unread here.
                                            if (!seqBerContext.expired()) {
                                                Asn1Tag peekedTag = buffer.peekTag();
                                                try {
                                                    if (peekedTag.equals((short) 128, (short) 32, 0) || peekedTag.equals((short) 128, (short) 32, 1) || peekedTag.equals((short) 128, (short) 0, 2) || peekedTag.equals((short) 128, (short) 32, 3) || peekedTag.equals((short) 128, (short) 0, 4) || peekedTag.equals((short) 0, (short) 0, 3)) {
                                                        throw new Asn1SeqOrderException();
                                                    }
                                                } catch (Asn1Exception e) {
                                                    throw e;
                                                }
                                            }
                                            try {
                                                // When flowState is zero, decode returns with the
                                                // flag unchanged. Otherwise it sets CertId.flowFlag
                                                // to true, since this branch runs only while the
                                                // flag was false.
                                                if (BaseASNWrapper.flowState == 0) {
                                                    return;
                                                }
                                                CertId.flowFlag = !flowFlag;
                                                return;
                                            } catch (Asn1Exception e2) {
                                                throw e2;
                                            }
                                        } catch (Asn1Exception e3) {
                                            throw e3;
                                        }
                                    }
                                }
                            } catch (Asn1Exception e4) {
                                throw e4;
                            }
                        } catch (Asn1Exception e5) {
                            throw e5;
                        }
                    } catch (Asn1Exception e6) {
                        throw e6;
                    }
                } catch (Asn1Exception e7) {
                    throw e7;
                }
            } catch (Asn1Exception e8) {
                throw e8;
            }
        } catch (Asn1Exception e9) {
            throw e9;
        }
        try {
            // Reached when the BIT STRING tag did not follow the optional fields, so the required
            // field is reported missing.
            throw new Asn1MissingRequiredException(buffer, messages[1]);
        } catch (Asn1Exception e10) {
            throw e10;
        }
    }

    /**
     * Returns the total number of bytes written. encValue must be set; otherwise
     * Asn1MissingRequiredException is thrown before anything is written.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int seqOuterlen = 0;
        try {
            if (this.encValue != null) {
                // The buffer fills from its end, so fields go in last to first: encValue with its
                // own tag, then [4] down to [0]. This leaves them in sequence order in the output.
                int seqOuterlen2 = seqOuterlen + this.encValue.encode(buffer, true);
                try {
                    if (!CertId.flowFlag) {
                        if (this.valueHint != null) {
                            // Optional fields are encoded without their own tag and then prefixed
                            // with the context tag and content length. For example, a 5-byte hint
                            // gets tag [4] and length 5 in two more bytes, adding 7 to the total.
                            int lenHere = this.valueHint.encode(buffer, false);
                            seqOuterlen2 += lenHere + buffer.encodeTagAndLength((short) 128, (short) 0, 4, lenHere);
                        }
                        if (this.keyAlg != null) {
                            int lenHere2 = this.keyAlg.encode(buffer, false);
                            seqOuterlen2 += lenHere2 + buffer.encodeTagAndLength((short) 128, (short) 32, 3, lenHere2);
                        }
                        if (this.encSymmKey != null) {
                            int lenHere3 = this.encSymmKey.encode(buffer, false);
                            seqOuterlen2 += lenHere3 + buffer.encodeTagAndLength((short) 128, (short) 0, 2, lenHere3);
                        }
                        if (this.symmAlg != null) {
                            int lenHere4 = this.symmAlg.encode(buffer, false);
                            seqOuterlen2 += lenHere4 + buffer.encodeTagAndLength((short) 128, (short) 32, 1, lenHere4);
                        }
                        if (this.intendedAlg != null) {
                            int lenHere5 = this.intendedAlg.encode(buffer, false);
                            seqOuterlen2 += lenHere5 + buffer.encodeTagAndLength((short) 128, (short) 32, 0, lenHere5);
                        }
                        // With explicit set, the SEQUENCE header covers the summed length of every
                        // field written above.
                        return explicit ? seqOuterlen2 + buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, seqOuterlen2) : seqOuterlen2;
                    }
                    throw new Asn1MissingRequiredException(messages[0]);
                } catch (Asn1Exception e) {
                    throw e;
                }
            } else {
                throw new Asn1MissingRequiredException(messages[0]);
            }
        } catch (Asn1Exception e2) {
            throw e2;
        }
    }

    /**
     * Prints a header line, then each non-null field one level deeper under its label, then a
     * closing line at the original indent.
     */
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + messages[7]);
            if (this.intendedAlg != null) {
                this.intendedAlg.print(_out, messages[6], _level + 1);
            }
            if (this.symmAlg != null) {
                this.symmAlg.print(_out, messages[3], _level + 1);
            }
            if (this.encSymmKey != null) {
                this.encSymmKey.print(_out, messages[2], _level + 1);
            }
            if (this.keyAlg != null) {
                this.keyAlg.print(_out, messages[5], _level + 1);
            }
            if (this.valueHint != null) {
                this.valueHint.print(_out, messages[8], _level + 1);
            }
            if (this.encValue != null) {
                this.encValue.print(_out, messages[4], _level + 1);
            }
            indent(_out, _level);
            _out.println("");
        } catch (Asn1InvalidLengthException e) {
            throw e;
        }
    }

    static {
        // Builds the nine label and message texts once at class load, then registers the shared
        // KeyConstants.CipherKeys set.
        String[] decoded = new String[9];
        String[] encoded = {"", "", "", "", "", "", "", "", ""};
        // Each entry is XOR-decoded with a repeating five-value key
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            while (pos < chars.length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 81;
                        break;
                    case 1:
                        key = 118;
                        break;
                    case 2:
                        key = 50;
                        break;
                    case 3:
                        key = 12;
                        break;
                    default:
                        key = 42;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            }
            decoded[index] = new String(chars).intern();
        }
        messages = decoded;
        setKey(KeyConstants.CipherKeys);
    }
}
