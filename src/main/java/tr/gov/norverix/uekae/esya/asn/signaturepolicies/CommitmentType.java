/*
 * Holds an ASN.1 SEQUENCE made of a required object identifier and two optional DirectoryString
 * values, tagged [0] and [1], and converts it to and from BER. Decoding reads the fields in
 * declared order through a length-bounded context and rejects a missing identifier or a repeated
 * known tag. Encoding writes the fields last to first, so each content length is known before its
 * tag-and-length header is written. The public fields are shared by decode, encode and print;
 * decode overwrites them through init.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.DirectoryString;

public class CommitmentType extends Asn1Type {

    

    /**
     * All fields start null, so encode throws Asn1MissingRequiredException until identifier is
     * set.
     */
    public CommitmentType() {
        init();
    }

    /**
     * References are stored as given; a null optional value is simply left out when encoding.
     */
    public CommitmentType(Asn1ObjectIdentifier identifier_, DirectoryString fieldOfApplication_, DirectoryString semantics_) {
        identifier = identifier_;
        fieldOfApplication = fieldOfApplication_;
        semantics = semantics_;
    }

    public CommitmentType(Asn1ObjectIdentifier identifier_) {
        identifier = identifier_;
    }

    /**
     * The int array holds the OID arcs and is wrapped in a new Asn1ObjectIdentifier.
     */
    public CommitmentType(int[] identifier_, DirectoryString fieldOfApplication_, DirectoryString semantics_) {
        identifier = new Asn1ObjectIdentifier(identifier_);
        fieldOfApplication = fieldOfApplication_;
        semantics = semantics_;
    }

    public CommitmentType(int[] identifier_) {
        identifier = new Asn1ObjectIdentifier(identifier_);
    }

    /**
     * Decode calls this so optional values from an earlier decode do not survive when the new
     * input omits them.
     */
    public void init() {
        identifier = null;
        fieldOfApplication = null;
        semantics = null;
    }

    /*
     * Decodes a CommitmentType SEQUENCE from the given buffer.
     */
    @Override
    public void decode(Asn1BerDecodeBuffer asn1Buffer, boolean explicit, int expectedLen) throws Asn1Exception, IOException {

        // When explicit, the SEQUENCE tag is matched here and its length replaces expectedLen;
        // otherwise the caller has already consumed the tag and passes the length in.
        if (explicit) {
            // Check tag on data
            expectedLen = matchTag(asn1Buffer, Asn1Tag.SEQUENCE);
        }

        init();

        // The context limits tag matching to expectedLen bytes, so expired() reports the end of
        // the sequence content.
        Asn1BerDecodeContext ctxt = new Asn1BerDecodeContext(asn1Buffer, expectedLen);
        IntHolder lenHolder = new IntHolder();

        // Universal class, primitive form, tag number 6 is OBJECT IDENTIFIER, the required first
        // element.
        if (ctxt.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
            identifier = new Asn1ObjectIdentifier();
            identifier.decode(asn1Buffer, true, lenHolder.value);
            if (SignPolExtensions.enabled)
                throw new Asn1MissingRequiredException(asn1Buffer, fieldNames[1]);

            // Class 128 is context-specific and form 32 constructed; the [0] wrapper is explicit,
            // so the DirectoryString is decoded with explicit true and reads its own inner tag.
            if (ctxt.matchElemTag((short)128, (short)32, 0, lenHolder, true)) {
                fieldOfApplication = new DirectoryString();
                fieldOfApplication.decode(asn1Buffer, true, lenHolder.value);
            }

            if (ctxt.matchElemTag((short)128, (short)32, 1, lenHolder, true)) {
                // The bytes consumed by the inner decode must equal the [1] wrapper length; the
                // check is skipped when lenHolder.value is -9999.
                int bytesConsumed = asn1Buffer.getByteCount();
                semantics = new DirectoryString();
                semantics.decode(asn1Buffer, true, lenHolder.value);
                int l = (asn1Buffer.getByteCount() - bytesConsumed);
                if (l != lenHolder.value && lenHolder.value != -9999) throw new Asn1InvalidLengthException();
            }

            // If content remains, a tag that was already handled means a field is out of order or
            // repeated; any other tag is left unread.
            if (!ctxt.expired()) {
                Asn1Tag tag = asn1Buffer.peekTag();         // peek at the next tag
                if ((tag.equals((short)0, (short)0, 6)
                    || tag.equals((short)128, (short)32, 0)
                    || tag.equals((short)128, (short)32, 1)))
                    throw new Asn1SeqOrderException();
            }
        }
        else throw new Asn1MissingRequiredException(asn1Buffer, fieldNames[1]);
    }

    @Override
    public int encode(Asn1BerEncodeBuffer asn1Buffer, boolean explicit) throws Asn1Exception {
        // Encoding order is semantics, fieldOfApplication, identifier, then the SEQUENCE header,
        // the reverse of decode order.
        int encodeLen = 0;

        if (semantics != null) {
            int xlen = 0;
            xlen = semantics.encode(asn1Buffer, true);
            // xlen is the inner DirectoryString encoding; the [1] header is added to the running
            // total.
            encodeLen += xlen + asn1Buffer.encodeTagAndLength((short)128, (short)32, 1, xlen);
        }

        if (fieldOfApplication != null) {
            int xlen = 0;
            xlen = fieldOfApplication.encode(asn1Buffer, true);
            encodeLen += xlen + asn1Buffer.encodeTagAndLength((short)128, (short)32, 0, xlen);
        }

        if (identifier != null) {
            encodeLen += identifier.encode(asn1Buffer, true);
            if (SignPolExtensions.enabled)
                throw new Asn1MissingRequiredException(fieldNames[0]);
            // The SEQUENCE header covers every byte counted so far; for example 5 identifier bytes
            // plus a 14-byte [1] element give encodeLen 19 before the header.
            if (explicit) {
                encodeLen += asn1Buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, encodeLen);
            }
        }
        else throw new Asn1MissingRequiredException(fieldNames[0]);

        return encodeLen;
    }

    /*
     * Prints the field values of this type to the given stream.
     */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        // Prints a header line, then each present field one level deeper, then a blank indented
        // line.
        indent(_out, _level);

        _out.println(_varName + fieldNames[2]);

        if (identifier != null) {
            identifier.print(_out, fieldNames[5], _level + 1);
        }

        if (fieldOfApplication != null) {
            fieldOfApplication.print(_out, fieldNames[3], _level + 1);
        }

        if (semantics != null) {
            semantics.print(_out, fieldNames[4], _level + 1);
        }

        indent(_out, _level);
        _out.println("");
    }

    public Asn1ObjectIdentifier identifier;

    public tr.gov.norverix.uekae.esya.asn.x509.DirectoryString fieldOfApplication;

    public tr.gov.norverix.uekae.esya.asn.x509.DirectoryString semantics;

    private static final long serialVersionUID = 55L;
    private static final String[] fieldNames = {
        deCoder0(""), 
        deCoder0(""), 
        deCoder0(""), 
        deCoder0(""), 
        deCoder0(""), 
        deCoder0(""), 

    };

    static {
        // Runs once at class load, before any instance is used.
        setKey(KeyConstants.key);
    }

    // Decodes an XOR-obfuscated string with a repeating five-value key
    static private String deCoder0 (String enC) {
        char[] enCStrChar = enC.toCharArray();
        int enCStrCharLen = enCStrChar.length;
        StringBuffer deCodeStr = new StringBuffer();
        int parity=0;
        int keyLen=5;
        char x;
        for (int i = 0; i < enCStrCharLen; i++) {
            switch(parity++ % keyLen){
             case 0: x = (char)(103 ^ (int)enCStrChar[i]); break;
             case 1: x = (char)(63 ^ (int)enCStrChar[i]); break;
             case 2: x = (char)(80 ^ (int)enCStrChar[i]); break;
             case 3: x = (char)(21 ^ (int)enCStrChar[i]); break;
             default: x = (char)(3 ^ (int)enCStrChar[i]); break;
           }
           deCodeStr.append(x);
        }
        // intern returns the canonical pooled instance of the decoded text.
        return deCodeStr.toString().intern();
    }


}
