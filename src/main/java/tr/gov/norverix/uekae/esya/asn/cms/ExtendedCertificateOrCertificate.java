/*
 * Reads and writes a BER CHOICE that holds either a Certificate, sent as a universal SEQUENCE, or
 * an ExtendedCertificate, sent under context tag [0] in place of its own tag. decode reads one
 * tag, picks the alternative from it and stores the result through setElement. encode switches on
 * choiceID to pick the writer. Both read CMSVersion.flag, and an alternative returns or leaves the
 * choice block only when that flag is zero. getElemName and print share the elementNames table
 * that the static initializer builds once.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.Certificate;

public class ExtendedCertificateOrCertificate extends Asn1Choice
{
    private static final long serialVersionUID = 55L;
    /**
     * Choice identifiers kept in choiceID; getElemName and encode switch on these two values and
     * send any other value to their default branches.
     */
    public static final byte _CERTIFICATE = 1;
    public static final byte _EXTENDEDCERTIFICATE = 2;

    /**
     * encode casts getElement() to the class named by choice_, so val_ must be of that class.
     */
    public ExtendedCertificateOrCertificate(byte choice_, Asn1Type val_)
    {
        setElement(choice_, val_);
    }

    public ExtendedCertificateOrCertificate()
    {
        super();
    }

    /**
     * Maps choiceID to a slot in elementNames: id 1 gives slot 0, id 2 gives slot 1, and any other
     * id gives slot 2.
     */
    public String getElemName()
    {
        switch (choiceID)
        {
            case _CERTIFICATE:
                return elementNames[0];
            case _EXTENDEDCERTIFICATE:
                return elementNames[1];
            default:
                return elementNames[2];
        }
    }

    public void set_certificate(Certificate val)
    {
        setElement(_CERTIFICATE, val);
    }

    public void set_extendedCertificate(ExtendedCertificate val)
    {
        setElement(_EXTENDEDCERTIFICATE, val);
    }

    /**
     * The incoming tLen is overwritten by the length read from the alternative's own tag, since
     * the choice has no tag of its own; expl is not consulted.
     */
    public void decode(Asn1BerDecodeBuffer _b, boolean expl, int tLen)
            throws Asn1Exception, IOException
    {
        int aFlag = CMSVersion.flag;
        int afterLen = 0;
        Asn1Tag _t = new Asn1Tag();
        // The mark lets the SEQUENCE branch rewind to the tag, because Certificate.decode is
        // called with its explicit flag set and reads that tag itself.
        _b.mark(8);
        tLen = _b.decodeTagAndLength(_t);
        // afterLen is the byte count just past the tag and length, the base for the length check
        // after the choice block.
        afterLen = _b.getByteCount();
        choice:
        {
            // universal, constructed, SEQUENCE
            if (_t.equals((short) 0, (short) 32, 16))
            {
                _b.reset();
                Certificate certificate = new Certificate();
                try
                {
                    certificate.decode(_b, true, tLen);
                }
                catch (Asn1Exception _ex)
                {
                    throw _ex;
                }
                setElement((byte) _CERTIFICATE, certificate);
                // The labelled block is left only when CMSVersion.flag is zero; otherwise control
                // goes on to the [0] test below.
                if (aFlag == 0)
                {
                    break choice;
                }
            }
            // context-specific, constructed, [0]
            if (_t.equals((short) 128, (short) 32, 0))
            {
                ExtendedCertificate extendedCertificate = new ExtendedCertificate();
                try
                {
                    // false because the [0] tag already read stands in for the
                    // ExtendedCertificate's own tag; tLen from that tag bounds its content.
                    extendedCertificate.decode(_b, false, tLen);
                }
                catch (Asn1Exception _ex)
                {
                    throw _ex;
                }
                setElement((byte) _EXTENDEDCERTIFICATE, extendedCertificate);
                // Under a length of -9999 the contents are closed by an end-of-contents marker,
                // which must be consumed here.
                if (tLen == -9999)
                {
                    matchTag(_b, Asn1Tag.EOC);
                }
                if (aFlag == 0)
                {
                    break choice;
                }
            }
            // Reached when the tag matches neither alternative, for example a universal INTEGER
            // tag, or when a branch did not leave the block.
            throw new Asn1InvalidChoiceOptionException(_b, _t);
        }
        // With a header length of 40, the alternative must have consumed exactly 40 bytes after
        // the header or Asn1InvalidLengthException is thrown; -9999 is exempt because its end is
        // found by the marker.
        int bytesDecoded = _b.getByteCount() - afterLen;
        try
        {
            if ((tLen != -9999)
                && (tLen != bytesDecoded))
            {
                throw new Asn1InvalidLengthException();
            }
        }
        catch (Asn1Exception _ex)
        {
            throw _ex;
        }
    }

    /**
     * Returns the number of bytes written; _explicit is ignored because the choice adds no tag of
     * its own.
     */
    public int encode(Asn1BerEncodeBuffer _b, boolean _explicit)
            throws Asn1Exception
    {
        int reallyEncoded = 0;
        int aFlag = CMSVersion.flag;
        try
        {
            switch (choiceID)
            {
                case _CERTIFICATE:
                    reallyEncoded += ((Certificate) getElement()).encode(_b,
                            true);
                    if (aFlag != 0)
                    {
                    }
                    else
                    {
                        return reallyEncoded;
                    }
                case _EXTENDEDCERTIFICATE:
                    // The content is written first because its length _eLen must be known for the
                    // [0] header; 50 content bytes plus a one-byte tag and a one-byte length
                    // return 52.
                    int _eLen = ((ExtendedCertificate) getElement()).encode(
                            _b, false);
                    reallyEncoded += _eLen;
                    reallyEncoded += _b.encodeTagAndLength(
                            (short) 128, (short) 32,
                            0, _eLen);
                    if (aFlag != 0)
                    {
                    }
                    else
                    {
                        return reallyEncoded;
                    }
                // Reached for an unknown choiceID, and by fall-through from the [0] branch when
                // CMSVersion.flag is nonzero.
                default:
                    throw new Asn1InvalidChoiceOptionException();
            }
        }
        catch (Asn1Exception _ex)
        {
            throw _ex;
        }
    }

    static
    {
        // Slots 0 to 2 are the names getElemName returns; slot 3 is the suffix print appends to
        // the variable name.
        String[] tempArray = new String[4];
        int i = 0;
        tempArray[i++] = unmask("");
        tempArray[i++] = unmask("");
        tempArray[i++] = unmask("");
        tempArray[i++] = unmask("");
        elementNames = tempArray;
        setKey(KeyHolder.CipherKeys);
    }

    // The element names are stored masked; each char is XORed with a five-value cyclic key.
    private static String unmask(String masked)
    {
        // Index i takes key i % 5, so characters 0 and 5 share a key; interning makes equal
        // results share one String instance.
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 11;
                    break;
                case 2:
                    key = 93;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Prints the header, then the chosen element one level deeper under its getElemName label,
     * then an empty line; nothing nested is printed when no element is set.
     */
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println(_varName + elementNames[3]);
        if (element != null)
        {
            element.print(_out, getElemName(), _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }

    /**
     * Filled once by the static initializer and only read afterwards.
     */
    private static final String[] elementNames;
}
