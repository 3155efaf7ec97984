/*
 * Holds a SEQUENCE OF GeneralName that must contain at least one entry, and decodes, encodes and
 * prints it as an array. Decoding reads GeneralName values one after another until the bytes of
 * the enclosing SEQUENCE are used up, then copies them into elements and enforces the minimum
 * size. Encoding checks the same minimum first. All three methods read the shared static
 * QCStatement.stopLoop flag once at entry, and when it is set each loop ends after handling one
 * element.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class NameRegistrationAuthorities extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null until a constructor or decode sets it; getLength, encode and print all read it.
     */
    public GeneralName[] elements;

    public NameRegistrationAuthorities() {
        elements = null;
    }

    public NameRegistrationAuthorities(int size) {
        elements = new GeneralName[size];
    }

    public NameRegistrationAuthorities(GeneralName[] values) {
        elements = values;
    }

    @Override
    public int getLength() {
        // Requires elements to be non-null.
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _berbuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean _stop0 = QCStatement.stopLoop;

        try {
            // With an explicit tag the outer SEQUENCE header is matched and its content length is
            // used; otherwise the caller supplies that length in implicitLen.
            int _num2 = explicit ? matchTag(_berbuf, Asn1Tag.SEQUENCE) : implicitLen;
            int _greedyIndex = _num2;
            LinkedList _list = new LinkedList();
            // The context marks where the SEQUENCE contents end, so expired() turns true once that
            // many bytes have been read.
            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_berbuf, _greedyIndex);

            int _index = 0;
            while (!_context.expired()) {
                GeneralName _val = new GeneralName();
                // Each GeneralName is decoded with its own tag; _index stays 0 throughout.
                _val.decode(_berbuf, true, _index);
                _list.add(_val);
                if (_stop0)
                    break;
            }

            elements = new GeneralName[_list.size()];
            _list.toArray(elements);

            // An empty SEQUENCE decodes fully and is only rejected here, with errorMessages[1] and
            // a count of 0.
            if (elements.length < 1)
                throw new Asn1ConsVioException(errorMessages[1], elements.length);

        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit) throws Asn1Exception {
        boolean _stop0 = QCStatement.stopLoop;
        int _length0 = 0;

        try {
            if (elements.length < 1)
                throw new Asn1ConsVioException(errorMessages[0], elements.length);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }

        // Elements go in from last to first, and the SEQUENCE header after them, because the BER
        // encode buffer fills from the back; for three elements indices 2, 1 and 0 are written, so
        // they read 0, 1, 2 in the output.
        int _greedyIndex = elements.length - 1;
        while (_greedyIndex >= 0) {
            int _len1 = elements[_greedyIndex].encode(_berbuf, true);
            _length0 += _len1;
            --_greedyIndex;
            if (_stop0)
                break;
        }

        if (explicit) {
            // When explicit is true, the returned length also counts the header.
            int _tlen = _berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _length0);
            _length0 += _tlen;
        }

        return _length0;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        boolean _stop0 = QCStatement.stopLoop;
        if (elements == null)
            return;

        int _index = 0;
        while (_index < elements.length) {
            // The index is appended with no separator, so varName "names" and index 2 give
            // "names2".
            String _newName = _varName + "" + _index + "";
            elements[_index].print(_out, _newName, _level);
            ++_index;
            if (_stop0)
                break;
        }
    }

    private static final String[] errorMessages;

    static {
        errorMessages = new String[] { unscramble(""), unscramble("") };
        setKey(KeyConstants.CipherKeys);
    }

    // Stored strings are XOR-masked with a key that repeats every five characters
    private static String unscramble(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // Same cycling scheme with a different mask set: position 6 gives 6 % 5 = 1 and mask
            // 114.
            switch (index % 5) {
                case 0:
                    mask = 74;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 105;
                    break;
                case 3:
                    mask = 110;
                    break;
                default:
                    mask = 106;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

}
