/*
 * Holds a SEQUENCE OF QCStatement as an array and delegates the decoding, encoding and printing of
 * each element to QCStatement. Decoding reads statements until the enclosing SEQUENCE content is
 * used up and copies them into elements. Unlike NameRegistrationAuthorities, no minimum size is
 * enforced, so an empty SEQUENCE yields an empty array. Each method copies QCStatement.stopLoop at
 * entry and stops after one element when it is set.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.LinkedList;

public class QCStatements extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Null after the no-arg constructor; getLength and encode read its length directly, while
     * print returns early on null.
     */
    public QCStatement[] elements;

    public QCStatements() {
        elements = null;
    }

    public QCStatements(int size) {
        elements = new QCStatement[size];
    }

    public QCStatements(QCStatement[] values) {
        elements = values;
    }

    @Override
    public int getLength() {
        return elements.length;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _berbuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {
        boolean _stop0 = QCStatement.stopLoop;

        try {
            int _num2 = explicit ? matchTag(_berbuf, Asn1Tag.SEQUENCE) : implicitLen;
            int _greedyIndex = _num2;
            LinkedList _list = new LinkedList();
            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_berbuf, _greedyIndex);

            int _index = 0;
            while (!_context.expired()) {
                QCStatement _val = new QCStatement();
                // A failure in any statement propagates at once and leaves elements at its
                // previous value, since elements is only replaced after the loop.
                _val.decode(_berbuf, true, _index);
                _list.add(_val);
                if (_stop0)
                    break;
            }

            elements = new QCStatement[_list.size()];
            _list.toArray(elements);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit) throws Asn1Exception {
        boolean _stop0 = QCStatement.stopLoop;
        int _length0 = 0;

        // Reverse order because the buffer fills from the back; with stopLoop set, only the last
        // element is written.
        int _greedyIndex = elements.length - 1;
        while (_greedyIndex >= 0) {
            int _len1 = elements[_greedyIndex].encode(_berbuf, true);
            _length0 += _len1;
            --_greedyIndex;
            if (_stop0)
                break;
        }

        if (explicit) {
            // When explicit is true, the header length is added to the returned total.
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
            // Element names carry a bracketed index, for example statements[0], statements[1].
            String _newName = _varName + "[" + _index + "]";
            elements[_index].print(_out, _newName, _level);
            ++_index;
            if (_stop0)
                break;
        }
    }

    static {
        // Runs once when the class loads; unlike the other classes, there is no message table to
        // build first.
        setKey(KeyConstants.CipherKeys);
    }
}
