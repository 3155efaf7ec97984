/*
 * Reads and writes a three-element ASN.1 BER SEQUENCE: an integer m, an object identifier basis,
 * and an open-type parameters value. The open type accepts whatever complete element comes next,
 * so parameters is not checked against basis. decode takes the elements in order and fails if any
 * one is absent. encode writes them in reverse order into the back-to-front buffer, and print
 * shows the set fields as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class Characteristic_two extends Asn1Type {

	private static final long serialVersionUID = 55L;

    public Asn1Integer m;
    public Asn1ObjectIdentifier basis;
    public Asn1OpenType parameters;

    // Texts used for element labels and exception messages
    private static final String[] errorMessages = {
        "", "", "", "", "", ""
    };

    static {
        // Runs once, when the class loads, passing RuntimeKeyHolder.key to the inherited setKey.
        setKey(RuntimeKeyHolder.key);
    }

    /**
     * Creates a new Characteristic_two.
     */
    public Characteristic_two() {

        init();
    }

    /**
     * Creates a new Characteristic_two from its component values.
     */
    public Characteristic_two(
        Asn1Integer m_, 
        Asn1ObjectIdentifier basis_, 
        Asn1OpenType parameters_
    ) {
        
        this.m = m_;
        this.basis = basis_;
        this.parameters = parameters_;
    }

    /**
     * Convenience constructor that wraps a long and an int array of arcs; parameters is stored as
     * given.
     */
    public Characteristic_two(
        long m_, 
        int [] basis_, 
        Asn1OpenType parameters_
    ) {
        
        this.m = new Asn1Integer(m_);
        this.basis = new Asn1ObjectIdentifier(basis_);
        this.parameters = parameters_;
    }

    /**
     * Initialize this Characteristic_two.
     */
    public void init() {
        // Resets every field at the start of decode, so an earlier decode cannot leave values
        // behind.
        this.m = null;
        this.basis = null;
        this.parameters = null;
    }

    public void decode(
        Asn1BerDecodeBuffer _buf, 
        boolean _explicit, 
        int implicitLen
    )
        throws Asn1Exception, 
    IOException
    {
        int					bytesDecoded;
        Asn1Tag				tag;

        bytesDecoded = 0;
        if (_explicit) {
            // The content length returned here bounds the decode context, and with an implicit tag
            // the caller-supplied length is used instead.
            bytesDecoded += matchTag(_buf, Asn1Tag.SEQUENCE);
        }
        else {
            bytesDecoded = implicitLen;
        }
        
        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, bytesDecoded);
        IntHolder lenHolder = new IntHolder();
        // Tag number 2 (INTEGER) in universal class and primitive form; m has no range limit,
        // unlike the bit count in CFBParameters.
        if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
            m = new Asn1Integer();
            m.decode(_buf, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_buf, "");
        }
        // Tag number 6 is OBJECT IDENTIFIER, and basis must come directly after m.
        if (context.matchElemTag((short)0, (short)0, 6, lenHolder, false)) {
            basis = new Asn1ObjectIdentifier();
            basis.decode(_buf, true, lenHolder.value);
        } else {
            throw new Asn1MissingRequiredException(_buf, errorMessages[2]);
        }
        // No tag is matched here: any element still inside the bounds is taken as parameters, and
        // only an exhausted sequence counts as missing.
        if (!context.expired()) {
            parameters = new Asn1OpenType();
            parameters.decode(_buf, true, 0);
        } else {
            throw new Asn1MissingRequiredException(_buf);
        }

        // After the open type, only a trailing INTEGER or OBJECT IDENTIFIER counts as out of
        // order, and any other leftover element is left unread.
        if (!context.expired()) {
            tag = _buf.peekTag();
            if (tag.equals((short)0, (short)0, 2)
                || tag.equals((short)0, (short)0, 6)
                ) {

                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(
        Asn1BerEncodeBuffer _buf, 
        boolean _explicit
    )
        throws Asn1Exception
    {
        int		bytesEncoded;

        bytesEncoded = 0;

        // Written first because the buffer grows toward the front, so parameters ends up last in
        // the output, after basis and m.
        if (parameters != null) {
            bytesEncoded += parameters.encode(_buf, true);
        } else {
            throw new Asn1MissingRequiredException(errorMessages[1]);
        }

        if (basis != null) {
            bytesEncoded += basis.encode(_buf, true);
        } else {
            throw new Asn1MissingRequiredException(errorMessages[0]);
        }

        // m is written last and so lands first; for m = 163 it takes 02 02 00 A3, four bytes.
        if (m != null) {
            bytesEncoded += m.encode(_buf, true);
        } else {
            throw new Asn1MissingRequiredException("");
        }

        if (_explicit) {
            // The SEQUENCE header covers the sum of all three element encodings and is added only
            // for explicit tagging.
            bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    public void print(
        PrintStream _out, 
        String _varName, 
        int _level
    )
    {

        // Prints the fields in sequence order, skipping nulls, and ends with an indented empty
        // line.
        indent(_out, _level);
        _out.println(_varName + errorMessages[3]);
        if (m != null) {
            m.print(_out, "", _level + 1);
        }
        if (basis != null) {
            basis.print(_out, errorMessages[4], _level + 1);
        }
        if (parameters != null) {
            parameters.print(_out, errorMessages[5], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
}
