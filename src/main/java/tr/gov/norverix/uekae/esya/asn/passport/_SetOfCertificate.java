/*
 * Holds a set of X.509 Certificate values and converts it to and from a BER SET OF, ordering the
 * elements on output as DER requires. decode reads certificates one after another until the set's
 * content length is used up, reports each one to the context's event dispatcher, and keeps them in
 * the order they were read. encode gives each certificate its own DER buffer, sorts the resulting
 * byte strings, and copies them into the caller's buffer before the optional SET tag. print lists
 * the certificates, appending each one's index to the given name.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1DerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.LinkedList;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class _SetOfCertificate extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * decode replaces this array; encode needs it to be non-null because it reads elements.length,
     * and print skips a null array.
     */
    public Certificate[] elements;


    public _SetOfCertificate() {
        elements = null;
    }

    /**
     * Allocates numRecords slots that stay null until filled; encode needs every slot set.
     */
    public _SetOfCertificate(int numRecords) {
        this.elements = new Certificate[numRecords];
    }

    public _SetOfCertificate(Certificate[] elements_) {
        elements = elements_;
    }

    /**
     * Method Decoding <tt>Asn1Type</tt>.
     * @param buffer the encoded data holder.
     * @param explicit explicit flag if true
     * @param implicitLength the length to use when the tag is implicit
     * @exception Asn1Exception if the data cannot be decoded.
     */
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
            throws Asn1Exception, IOException
    {
        boolean _tagImplied = PassportCVCertificateBody.bypassDecoding;
        Asn1BerDecodeContext _lengthStack1_;
        int _length_;

        // Certificates are collected in a list because their count is known only once the content
        // length runs out.
        LinkedList _seqOf_ = new LinkedList();

        //explicit tagging
        if (explicit) {
            try {
                // Explicit tagging expects the universal SET tag.
                _length_ = super.matchTag(buffer, Asn1Tag.SET);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        else {
            _length_ = implicitLength;
        }


        //set of certificates: startblock
        {
            _lengthStack1_ = new Asn1BerDecodeContext(buffer, _length_);
            int item = 0;
            // Stops when the content length is used up; an empty set stops at once and yields a
            // zero-length array.
            while (! _lengthStack1_.expired()) {
                buffer.getContext().
                        eventDispatcher.startElement(elementNames[3], item++);
                Certificate comp = new Certificate();
                // explicit=true makes each certificate read its own tag and length.
                comp.decode(buffer, true, 0);
                buffer.getContext().
                        eventDispatcher.endElement(elementNames[2], item);
                _seqOf_.add(comp);
                if (_tagImplied) {
                    break;
                }
            }
            elements = new Certificate[_seqOf_.size()];
            _seqOf_.toArray(elements);
        } //set of certificates: endblock

    }

    /**
     * Method encodes <tt>Asn1Type</tt>.
     * @param buffer the encoded data holder.
     * @param explicit explicit flag if true
     * @exception Asn1Exception if the data cannot be encoded.
     */
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
            throws Asn1Exception
    {
        boolean _tagImplied = PassportCVCertificateBody.bypassDecoding;
        int totallen = 0;

        Asn1BerEncodeBuffer _berBuf_ = buffer;
        // Swaps in a fresh DER buffer for the element encodings, keeping the caller's buffer in
        // _berBuf_ so it can be restored after sorting.
        buffer = new Asn1DerEncodeBuffer();


        //tag: elements
        { // of encode block
            Asn1OctetString _tempArray_[] = new Asn1OctetString[elements.length];
            for (int i = elements.length -1; i>=0; i--) {
                buffer.getContext().
                        eventDispatcher.startElement(
                        elementNames[0]+i+"", -1);
                // totallen adds each certificate's encoded size, which equals the bytes later
                // copied into the caller's buffer.
                totallen += elements[i].encode(buffer, true);
                buffer.getContext().
                        eventDispatcher.endElement(
                        elementNames[1]+i+"", -1);
                // Copying the bytes out and then resetting the buffer means each slot holds
                // exactly one complete certificate encoding.
                _tempArray_[i] = new Asn1OctetString(buffer.getMsgCopy());
                buffer.reset();
                if (_tagImplied) {
                    break;
                }
            }
            //start DER encoding for a set type

            buffer = _berBuf_;
            // DER orders SET OF elements by their encoded bytes; this sort relies on
            // Asn1OctetString being Comparable.
            Arrays.sort(_tempArray_);

            // Walks the slots from last to first because the buffer grows toward its start; sorted
            // A, B, C are written as C, then B, then A, so the output reads A B C.
            for (int i = elements.length -1; i>=0; i--) {
                // explicit=false copies only the raw bytes, without an OCTET STRING tag, because
                // each one already carries its certificate tag.
                _tempArray_[i].encode(buffer,false);
                if (_tagImplied) {
                    break;
                }
            }
        } //end set of encode

        //explicit tagging
        if (explicit)
            totallen += buffer.encodeTagAndLength(Asn1Tag.SET, totallen);
        // Returns content plus the SET header when explicit; for example certificates of 300 and
        // 310 bytes give 610, and the header 0x31 0x82 0x02 0x62 makes 614.
        return totallen;
    }

    /**
     * Method prints <tt>Asn1Type</tt>.
     * @param _out output stream
     * @param _varName the specified name.
     * @param _level the indentation level
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        boolean _tagImplied = PassportCVCertificateBody.bypassDecoding;

        // Each certificate is printed at the same level, named by _varName followed by its index,
        // for example certs0 and certs1.
        if (elements != null) {
            for (int i=0; i<elements.length; i++) {
                String comp = _varName + "" +
                        i + "";
                elements[i].print(_out, comp, _level);
                if (_tagImplied) {
                    break;
                }
            }
        }

    }

    /**
     * Names passed to the event dispatcher during decode and encode, filled once below.
     */
    static final private String[] elementNames;

    static {
        // decode the XOR-masked element names
        String[] _elementNames$2 = new String[4];
        String[] masked = { "", "", "", "" };
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int key;
                // The key cycles every five characters: positions 0 and 5 use 68, and position 4
                // uses 49.
                switch (pos % 5) {
                    case 0:
                        key = 68;
                        break;
                    case 1:
                        key = 40;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 51;
                        break;
                    default:
                        key = 49;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            _elementNames$2[index] = new String(chars).intern();
        }
        elementNames = _elementNames$2;
        setKey(SetKeys.key);
    }
}
