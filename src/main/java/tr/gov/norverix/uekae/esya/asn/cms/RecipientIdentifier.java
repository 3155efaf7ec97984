/*
 * Represents a BER CHOICE that identifies a recipient in one of two ways: by an
 * IssuerAndSerialNumber SEQUENCE, or by a subject key identifier carried as an OCTET STRING under
 * a context-specific primitive [0] tag. The Asn1Choice base holds the selected alternative as a
 * choice ID plus an element. setElement chooses it directly, and decode picks it from the tag it
 * reads. encode and getElemName dispatch on the same ID, and their labels come from
 * recipientIdentifierStrings, built when the class loads.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class RecipientIdentifier extends Asn1Choice {

    private static final long serialVersionUID = 55L;

    /**
     * Values stored in choiceID: encode throws for any other value, and getElemName falls back to
     * index 0.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;

    public RecipientIdentifier() {
        super();
    }

    /**
     * choiceId_ must match the element's type, because encode casts the element according to the
     * ID.
     */
    public RecipientIdentifier(byte choiceId_, Asn1Type element_) {
        super();
        this.setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        try {
            // Maps ID 1 to label index 1 and ID 2 to index 2; any other ID gets index 0.
            switch (this.choiceID) {
                case _ISSUERANDSERIALNUMBER:
                    return recipientIdentifierStrings[1];

                case _SUBJECTKEYIDENTIFIER:
                    return recipientIdentifierStrings[2];

                default:
                    return recipientIdentifierStrings[0];
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }
    }

    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }

    public void set_subjectKeyIdentifier(Asn1OctetString value) {
        setElement(_SUBJECTKEYIDENTIFIER, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implictTagLen) throws Asn1Exception, IOException {
        int _len, _seqLen;
        Asn1Tag _t = new Asn1Tag();
        int _tlvByteCount;
        _seqLen = implictTagLen;

        // Marks the position before the tag, so the SEQUENCE alternative can rewind and decode its
        // own tag and length.
        _b.mark(8);
        _seqLen = _b.decodeTagAndLength(_t);
        // Byte count right after the header, later subtracted to find how many content bytes the
        // chosen alternative consumed.
        _tlvByteCount = _b.getByteCount();
        // check tag here
        if ((_t.equals((short) 0, (short) 32, 16) == true)) {
            // The SEQUENCE alternative is decoded with explicit set, so the buffer is rewound for
            // IssuerAndSerialNumber to reread the header itself.
            _b.reset();
            IssuerAndSerialNumber element = new IssuerAndSerialNumber();
            try {
                element.decode(_b, true, _seqLen);

                setElement(_ISSUERANDSERIALNUMBER, element);

            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else if ((_t.equals((short) 128, (short) 0, 0) == true)) {
            // For [0] the tag is implicit: the header is already consumed, and the OCTET STRING
            // reads only _seqLen content bytes.
            Asn1OctetString element = new Asn1OctetString();
            try {
                element.decode(_b, false, _seqLen);

                setElement(_SUBJECTKEYIDENTIFIER, element);

            } catch (Asn1Exception ex) {
                throw ex;
            }
        } else {
            // Any tag other than these two matches neither alternative.
            throw new Asn1InvalidChoiceOptionException(_b, _t);
        }

        // Compares the bytes consumed since the header with the length it declared; for example, a
        // [0] header of length 20 must be followed by exactly 20 bytes. An indefinite length
        // (-9999) skips the check.
        _len = _b.getByteCount() - _tlvByteCount;

        if (_seqLen != -9999 && _seqLen != _len) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _b, boolean explicit) throws Asn1Exception {
        int _encodeLen, _totalLen = 0, _seqLen;
        // An unset or unknown choice ID reaches default and throws, so an element must be chosen
        // before encoding.
        switch (this.choiceID) {
            default:
                throw new Asn1InvalidChoiceOptionException();

            case _ISSUERANDSERIALNUMBER:
                // IssuerAndSerialNumber writes its own SEQUENCE tag and length, so nothing is
                // added around it.
                _seqLen = ((IssuerAndSerialNumber) this.getElement()).encode(_b, true);
                _totalLen += _seqLen;
                break;

            case _SUBJECTKEYIDENTIFIER:
                // The OCTET STRING is written without its own tag, then the [0] header is placed
                // in front with the content length; a 20-byte identifier yields 20 + 2 = 22 bytes.
                _encodeLen = ((Asn1OctetString) this.getElement()).encode(_b, false);
                _totalLen += _encodeLen;
                _seqLen = _b.encodeTagAndLength((short) 128, (short) 0, 0, _encodeLen);
                _totalLen += _seqLen;
                break;
        }

        return _totalLen;
    }

    @Override
    public void print(PrintStream _ps, String _fieldName, int nestingLevel) {
        indent(_ps, nestingLevel);
        // Prints a header line, then the element under the label of its chosen alternative, or
        // nothing when no element is set.
        _ps.println(_fieldName + recipientIdentifierStrings[3]);

        try {
            if (element != null) {
                element.print(_ps, this.getElemName(), nestingLevel + 1);
            }
        } catch (Asn1InvalidChoiceOptionException ex) {
            throw ex;
        }

        indent(_ps, nestingLevel);
        _ps.println("");
    }

    private static final String[] recipientIdentifierStrings;

    static {
        // Index use: 0 is the fallback name, 1 and 2 are the alternative labels and 3 is the print
        // header suffix.
        String[] temp = new String[4];
        String[] encoded = {"", "", "", ""};
        for (int i = 0; i < encoded.length; i++) {
            char[] chars = encoded[i].toCharArray();
            int pos = 0;
            // each character is XOR-ed with a repeating five-value key
            while (pos < chars.length) {
                int mask;
                // The mask cycles every five positions; for example the character at position 3
                // uses mask 43, and the one at position 8 does too.
                switch (pos % 5) {
                    case 0:
                        mask = 1;
                        break;
                    case 1:
                        mask = 12;
                        break;
                    case 2:
                        mask = 59;
                        break;
                    case 3:
                        mask = 43;
                        break;
                    default:
                        mask = 58;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
                pos++;
            }
            // Interning makes equal labels share a single String instance.
            temp[i] = new String(chars).intern();
        }
        recipientIdentifierStrings = temp;
        setKey(KeyHolder.key);
    }
}
