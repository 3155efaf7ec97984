/*
 * Encodes and decodes a BER SEQUENCE OF CommitmentTypeQualifier that must hold at least one
 * element, both when read and when written. decode collects elements in a list until the enclosing
 * length is used up, then copies them into the elements array. encode walks that array from the
 * end, so the buffer, which is filled back to front, ends up in array order. print delegates to
 * each element and appends its index to the name.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.util.LinkedList;

public class CommitmentTypeIndication_commitmentTypeQualifier extends Asn1Type {

    /**
     * Null after the no-argument constructor; encode and getLength read its length, so it must be
     * set before either is called.
     */
    public CommitmentTypeQualifier[] elements;

    private static final long serialVersionUID = 55L;

    public CommitmentTypeIndication_commitmentTypeQualifier() {
        elements = null;
    }

    /**
     * Creates numRecords null slots, which the caller must fill before encode because encode calls
     * encode on each one.
     */
    public CommitmentTypeIndication_commitmentTypeQualifier(int numRecords) {
        elements = new CommitmentTypeQualifier[numRecords];
    }

    public CommitmentTypeIndication_commitmentTypeQualifier(CommitmentTypeQualifier[] elements_) {
        elements = elements_;
    }

    @Override
    public int getLength() {
        // Counts array slots, not encoded bytes.
        return elements.length;
    }
    @Override
    public void decode(Asn1BerDecodeBuffer _decodeBuffer, boolean explicit, int implicitLen)
            throws Asn1Exception, java.io.IOException {
        // Matches the SEQUENCE tag when explicit is set; otherwise it uses the content length
        // passed by the caller.
        int len = (explicit) ? matchTag(_decodeBuffer, Asn1Tag.SEQUENCE) : implicitLen;
        LinkedList lst = new LinkedList();
        Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_decodeBuffer, len);
        // Each pass decodes one tagged element, and the loop ends when the context's byte count is
        // used up, so an empty body yields zero elements.
        while (!_context.expired()) {
            CommitmentTypeQualifier elem = new CommitmentTypeQualifier();
            elem.decode(_decodeBuffer, true, 0);
            lst.add(elem);
        }
        try {
            elements = new CommitmentTypeQualifier[lst.size()];
            lst.toArray(elements);
            // Zero elements breaks the at-least-one constraint and raises Asn1ConsVioException
            // carrying the count.
            if (elements.length < 1)
                throw new Asn1ConsVioException(strings[0], elements.length);
        }
        catch (Asn1ConsVioException e) {
            throw e;
        }
        catch (Exception e) {
            throw e;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _bb, boolean explicit)
            throws Asn1Exception {
        int _totallen = 0;
        try {
            // Applies the same lower bound as decode, and checks it before anything is written to
            // the buffer.
            if (elements.length < 1)
                throw new Asn1ConsVioException(strings[1], elements.length);
        }
        catch (Asn1ConsVioException cve) {
            throw cve;
        }
        catch (Exception e) {
            throw e;
        }
        // Reverse order: with three elements, index 2 is written first and index 0 last, so
        // element 0 comes first in the output.
        for (int i = elements.length - 1; i >= 0; i--)
            _totallen += elements[i].encode(_bb, true);

        // The header is added after the content, since its length is the total gathered in the
        // loop.
        if (explicit)  _totallen += _bb.encodeTagAndLength(Asn1Tag.SEQUENCE, _totallen);
        return _totallen;
    }

    @Override
    public void print (java.io.PrintStream _out, String _varName, int _level) {
        if (elements != null) {
            for (int i = 0; i < elements.length; i++) {
                // Appends the element's index to the given name, so each element prints under its
                // own name at the same level.
                String _elementVarName = _varName + "" + i + "";
                elements[i].print(_out, _elementVarName, _level);
            }
        }
    }

    /**
     * Texts for the two constraint errors, built when the class loads in the same way as in the
     * sibling types.
     */
    private static final String[] strings;

    // Decodes the obfuscated message strings, then installs the cipher key
    static {
        String[] encoded = { "", "" };
        String[] strs = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int ix = 0; ix < chars.length; ix++) {
                chars[ix] = (char)(chars[ix] ^ (ix % 5 == 0 ? 0x49 : (ix % 5 == 1 ? 0x2 : (ix % 5 == 2 ? 0x7e : (ix % 5 == 3 ? 0x4a : 0x45)))));
            }
            strs[index] = new String(chars).intern();
        }
        strings = strs;
        setKey(CipherKeys.key);
    }
}
