/*
 * Holds a certificate made of two required parts, a PassportCVCertificateBody and a signature
 * octet string, as an application-tagged ASN.1 sequence, and converts it to and from BER. decode
 * matches the outer tag or takes a length from the caller, reads the body and then the signature
 * in that fixed order, and rejects an element that appears twice. encode fills a buffer that grows
 * toward its start, so it writes the signature before the body. print writes a header line and
 * then each part one level deeper.
 */
package tr.gov.norverix.uekae.esya.asn.passport;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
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

public class PassportCVCerticate extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Outer tag of the structure: class 0x40 is APPLICATION and 0x20 is the constructed form, with
     * tag number 0x21 (33), which BER writes as the two bytes 0x7F 0x21.
     */
    public static final Asn1Tag TAG = new Asn1Tag((short) 0x40, (short) 0x20, 0x21);

    /**
     * Required part: encode throws Asn1MissingRequiredException when it is null, and decode fills
     * it from the constructed APPLICATION 78 element.
     */
    public PassportCVCertificateBody certificateBody;
    /**
     * Required signature bytes, carried under a primitive APPLICATION 55 tag instead of the
     * universal OCTET STRING tag.
     */
    public Asn1OctetString signature;


    /**
     * Leaves both parts null through init, so both must be set before encode is called.
     */
    public PassportCVCerticate() {
        init();
    }

    public PassportCVCerticate(
            PassportCVCertificateBody certificateBody_,
            Asn1OctetString signature_)
    {
        certificateBody = certificateBody_;
        signature = signature_;
    }

    public PassportCVCerticate(
            PassportCVCertificateBody certificateBody_,
            byte[] signature_)
    {
        certificateBody = certificateBody_;
        // Wraps the raw signature bytes in a new Asn1OctetString.
        signature = new Asn1OctetString(signature_);
    }

    public void init() {
        certificateBody = null;
        signature = null;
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
        IntHolder _elemLen_ = new IntHolder();

        //explicit tagging
        if (explicit) {
            try {
                // With explicit tagging the outer TAG must come next, and its content length
                // bounds the sequence (-9999 means indefinite form).
                _length_ = super.matchTag(buffer, TAG);
            } catch (Asn1Exception e) {
                throw e;
            }
        }
        else {
            // Without explicit tagging the caller has already consumed the tag and passes its
            // length in.
            _length_ = implicitLength;
        }

        // Clears both fields before reading, so a decode that fails part way leaves only what was
        // read up to the failure.
        init();

        //Start sequence decoding
        _lengthStack1_ = new Asn1BerDecodeContext(buffer, _length_);
        try {
            // The loop body runs once and always ends at the break or a throw; it only frames the
            // ordered element checks.
            for (;;) {

                //tag: certificateBody
                boolean match;
                try {
                    // The body must come first; if its tag is absent the sequence is rejected as
                    // missing its first element.
                    match = _lengthStack1_.matchElemTag((short) 64, (short) 32, 78, _elemLen_, false);
                }
                catch (Asn1Exception e) {
                    throw e;
                }
                if (match) {
                    certificateBody = new PassportCVCertificateBody();
                    certificateBody.decode(buffer, true, _elemLen_.value);
                    if (_tagImplied) throw new Asn1MissingRequiredException(
                            buffer, elementNames[0]);
                }
                else throw new Asn1MissingRequiredException(
                        buffer, elementNames[0]);

                //tag: signature
                try {
                    // The signature must follow the body.
                    match = _lengthStack1_.matchElemTag((short) 64, (short) 0, 55, _elemLen_, true);
                }
                catch (Asn1Exception e) {
                    throw e;
                }
                if (match) {
                    //octetString
                    int strtlen = buffer.getByteCount();
                    signature = new Asn1OctetString();
                    // Decoded with explicit=false because its tag was already matched; the bytes
                    // consumed must equal the declared length, so an element declared 64 bytes
                    // long that consumes 60 throws Asn1InvalidLengthException, while -9999 skips
                    // the check.
                    signature.decode(buffer, false, _elemLen_.value); //octetString
                    if ((buffer.getByteCount() - strtlen) != _elemLen_.value) {
                        // -9999: indefinite length
                        if (_elemLen_.value != -9999)
                            throw new Asn1InvalidLengthException();
                    }
                    if (_tagImplied) throw new Asn1MissingRequiredException(
                            buffer, elementNames[1]);
                }
                else throw new Asn1MissingRequiredException(
                        buffer, elementNames[1]);

                //end of sequence
                if (!_lengthStack1_.expired()) {

                    Asn1Tag _ttt_ = buffer.peekTag();

                    // Leftover content is treated as an error here only when it begins with one of
                    // the two element tags, meaning a repeated body or signature.
                    if (_ttt_.equals((short) 64, (short) 32, 78) || _ttt_.equals((short) 64, (short) 0, 55))
                        throw new Asn1SeqOrderException();
                }
                break;
            }
        }
        catch (Asn1Exception e) {
            throw e;
        }

        //explicit tagging: end-of-contents marker
        if (explicit && _length_ == -9999)
            matchTag(buffer, Asn1Tag.EOC);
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

        //tag: signature
        if (signature != null) {
            int strtlen;
            // The tag and length are written after the content, which shows that the buffer is
            // filled from its end, so the last element is encoded first; encode(false) writes only
            // the content bytes and returns how many it wrote.
            strtlen = signature.encode(buffer, false);
            // Prefixes the primitive APPLICATION 55 tag and length; for example a 64-byte
            // signature adds 0x5F 0x37 and the length byte 0x40, giving 67.
            strtlen += buffer.encodeTagAndLength((short) 64, (short) 0, 55, strtlen);
            totallen += strtlen;
            if (_tagImplied)
                throw new Asn1MissingRequiredException(
                        elementNames[6]);
        } else
            throw new Asn1MissingRequiredException(
                    elementNames[6]);

        //tag: certificateBody
        if (certificateBody != null) {
            int strtlen;
            // explicit=true makes the body write its own tag and length, and it lands in front of
            // the signature already in the buffer.
            strtlen = certificateBody.encode(buffer, true);
            totallen += strtlen;
            if (_tagImplied)
                throw new Asn1MissingRequiredException(
                        elementNames[5]);
        } else
            throw new Asn1MissingRequiredException(
                    elementNames[5]);

        //explicit tagging
        if (explicit)
            totallen += buffer.encodeTagAndLength(TAG, totallen);

        // Returns all bytes written, counting the outer tag only when explicit is true; for
        // example 200 content bytes gain 0x7F 0x21 and the long-form length 0x81 0xC8, returning
        // 204.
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
        indent(_out, _level);
        // Prints the header at _level, then each non-null part at _level+1, then an indented blank
        // line to close.
        _out.println(_varName + elementNames[3]);

        if (certificateBody != null)
            certificateBody.print(
                    _out, elementNames[2], _level+1);

        if (signature != null)
            signature.print(
                    _out, elementNames[4], _level+1);

        indent(_out, _level); _out.println("");
    }

    /**
     * Names used for printing and missing-element errors, indexed by position and filled once by
     * the static initializer.
     */
    static final private String[] elementNames;

    static {
        // decode the XOR-masked element names
        String[] _elementNames$2 = new String[7];
        String[] masked = { "", "", "", "", "", "", "" };
        // Each character is XORed with a key chosen by its position modulo 5, so positions 0 and 5
        // both use 102 and position 7 uses 125.
        for (int index = 0; index < masked.length; index++) {
            char[] chars = masked[index].toCharArray();
            int pos = 0;
            if (chars.length > 0) do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 102;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 125;
                        break;
                    case 3:
                        key = 109;
                        break;
                    default:
                        key = 2;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            // Interning lets equal names share one String instance.
            _elementNames$2[index] = new String(chars).intern();
        }
        elementNames = _elementNames$2;
        setKey(CvcKeys.key);
    }
}
