/*
 * Represents a CHOICE between a Name under context tag [1] and an octet string under context tag
 * [2], with choiceID 1 or 2 selecting which element is held. decode chooses the alternative from
 * the outer tag and checks the consumed length. encode writes the held element followed by its
 * wrapper header. getElemName supplies the label that print uses for the held element.
 */
package tr.gov.norverix.uekae.esya.asn.ocsp;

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

import tr.gov.norverix.uekae.esya.asn.x509.Name;

public class ResponderID extends Asn1Choice {
    private static final long serialVersionUID = 55L;
    public static final byte _BYNAME = 1;
    public static final byte _BYKEY = 2;

    private static final String[] fieldNames;

    // The element names are stored masked and unmasked once at class load.
    static {
        String[] masked = { "", "", "", "" };
        String[] names = new String[masked.length];
        // Unmasks each name by XORing its characters with a key that repeats every five positions,
        // then interns the result.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int mask;
                switch (pos % 5) {
                    case 0:
                        mask = 23;
                        break;
                    case 1:
                        mask = 94;
                        break;
                    case 2:
                        mask = 24;
                        break;
                    case 3:
                        mask = 11;
                        break;
                    default:
                        mask = 11;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ mask);
            }
            names[index] = new String(chars).intern();
        }
        fieldNames = names;
        setKey(KeyConstants.CipherKeys);
    }

    public ResponderID() {
    }

    /**
     * encode casts the element according to choiceID, so choiceId_ 1 needs a Name and choiceId_ 2
     * needs an Asn1OctetString.
     */
    public ResponderID(byte choiceId_, Asn1Type element_) {
        this.setElement(choiceId_, element_);
    }

    @Override
    public String getElemName() {
        try {
            switch(this.choiceID) {
                case 1:
                    return fieldNames[1];
                case 2:
                    return fieldNames[2];
                default:
                    return fieldNames[0];
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }
    }

    public void set_byName(Name value) {
        this.setElement(1, value);
    }

    public void set_byKey(Asn1OctetString value) {
        this.setElement(2, value);
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _b, boolean explicit, int implicitLen) throws Asn1Exception, IOException {
        // The outer tag and length are read here whatever explicit and implicitLen say; that
        // length bounds the inner decode and is compared afterwards with the bytes consumed.
        int guard = _ocspValues.flowGuard;
        Asn1Tag tag = new Asn1Tag();
        _b.mark(8);
        int len = _b.decodeTagAndLength(tag);
        int byteCount = _b.getByteCount();
        boolean decoded = false;

        // Both alternatives use constructed context-specific tags, [1] for Name and [2] for the
        // key octets; the inner value keeps its own universal tag because it is decoded with
        // explicit true.
        if(tag.equals((short)128, (short)32, 1)) {
            Name name = new Name();
            name.decode(_b, true, len);
            this.setElement(1, name);
            decoded = guard == 0;
        }

        if(!decoded && tag.equals((short)128, (short)32, 2)) {
            Asn1OctetString octets = new Asn1OctetString();
            octets.decode(_b, true, len);
            this.setElement(2, octets);
            decoded = guard == 0;
        }

        // An unrecognised tag, or a non-zero guard read at entry, leaves decoded false and fails
        // as an invalid choice option.
        if(!decoded) {
            throw new Asn1InvalidChoiceOptionException(_b, tag);
        }

        // For example, a [2] wrapper of length 22 that holds a 2-byte OCTET STRING header and 20
        // key bytes consumes 22 and passes; a length of -9999 skips this check.
        int consumed = _b.getByteCount() - byteCount;
        if(len != -9999 && len != consumed) {
            throw new Asn1InvalidLengthException();
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int guard = _ocspValues.flowGuard;
        int len = 0;

        switch(this.choiceID) {
            case 1: {
                // The element is written before its [1] header because the buffer fills backwards,
                // and len counts both content and header.
                int encoded = ((Name)this.getElement()).encode(buffer, true);
                len += encoded + buffer.encodeTagAndLength((short)128, (short)32, 1, encoded);
                if(guard == 0) {
                    return len;
                }
            }
            // fall through
            case 2: {
                int encoded = ((Asn1OctetString)this.getElement()).encode(buffer, true);
                len += encoded + buffer.encodeTagAndLength((short)128, (short)32, 2, encoded);
                if(guard == 0) {
                    return len;
                }
                break;
            }
            default:
                break;
        }

        // Reached for an unset or unknown choiceID, or when the guard is non-zero.
        throw new Asn1InvalidChoiceOptionException();
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + fieldNames[3]);
            if(this.element != null) {
                this.element.print(_out, this.getElemName(), _level + 1);
            }
        } catch (Asn1InvalidChoiceOptionException e) {
            throw e;
        }

        indent(_out, _level);
        _out.println("");
    }
}
