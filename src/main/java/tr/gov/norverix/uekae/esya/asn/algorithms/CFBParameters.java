/*
 * Reads and writes a two-element ASN.1 BER SEQUENCE that holds a 16-byte AES IV and a bit count in
 * the range 1 to 128. decode takes the elements in order, IV first, and checks each limit as it
 * goes. encode checks the same limits but writes the elements in reverse, because the encode
 * buffer fills from the end. print writes whichever fields are set as an indented tree.
 */
package tr.gov.norverix.uekae.esya.asn.algorithms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class CFBParameters extends Asn1Type {

	private static final long serialVersionUID = 55L;

	/**
	 * Required field; both decode and encode reject any length other than 16 bytes.
	 */
	public Asn1OctetString aes_IV;
    /**
     * Required field; both decode and encode reject values below 1 or above 128.
     */
    public Asn1Integer numberOfBits;

    // Texts used for element labels and exception messages
    private static final String[] errorMessages = {
        "", "", "", "", "", "", "", "", "", "", ""
    };

    static {
        // Runs once, when the class loads, handing RuntimeKey.key to the inherited setKey before
        // any instance is coded.
        setKey(RuntimeKey.key);
    }

    /**
     * Creates a new CFBParameters.
     */
    public CFBParameters() {
        init();
    }

    /**
     * Creates a new CFBParameters from its component values.
     */
    public CFBParameters(Asn1OctetString aes_IV_, Asn1Integer numberOfBits_) {
        this.aes_IV = aes_IV_;
        this.numberOfBits = numberOfBits_;
    }

    /**
     * Wraps raw values without checking them, so a bad IV length or bit count only fails later, in
     * encode.
     */
    public CFBParameters(byte[] aes_IV_, long numberOfBits_) {
        this.aes_IV = new Asn1OctetString(aes_IV_);
        this.numberOfBits = new Asn1Integer(numberOfBits_);
    }

    /**
     * Initialize this CFBParameters.
     */
    public void init() {
        // Called by the default constructor and at the start of decode, so values from an earlier
        // decode are not carried into a new one.
        this.aes_IV = null;
        this.numberOfBits = null;
    }

	public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit,
            int implicitLen)
        throws Asn1Exception, IOException
    {
        int					bytesDecoded;
        Asn1Tag				tag;

        bytesDecoded = 0;
        if (_explicit) {
            // With an explicit tag, matchTag consumes the SEQUENCE tag and length, and the content
            // length is what bounds the decode context below.
            bytesDecoded += matchTag(_buf, Asn1Tag.SEQUENCE);
        }
        else {
            // With an implicit tag the caller has already read the header, so the supplied length
            // becomes the content bound.
            bytesDecoded = implicitLen;
        }

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(_buf, bytesDecoded);
        IntHolder lenHolder = new IntHolder();
	    // Matches universal class, primitive form, tag number 4 (OCTET STRING) and leaves its
	    // length in lenHolder for the decode call.
	    if (context.matchElemTag((short)0, (short)0, 4, lenHolder, false)) {
	    	aes_IV = new Asn1OctetString();
	        aes_IV.decode(_buf, true, lenHolder.value);
            // A 16-byte IV arrives as 04 10 followed by 16 bytes, while an 8-byte IV decodes fine
            // but is rejected here.
            if (aes_IV.getLength() != 16) {
                throw new Asn1ConsVioException(errorMessages[3], aes_IV.getLength());
            }
        } else {
            throw new Asn1MissingRequiredException(_buf, errorMessages[6]);
        }
	    if (context.matchElemTag((short)0, (short)0, 2, lenHolder, false)) {
	    	numberOfBits = new Asn1Integer();
	        numberOfBits.decode(_buf, true, lenHolder.value);
            if ((numberOfBits.value < 1) || (numberOfBits.value > 128)) {
                throw new Asn1ConsVioException(errorMessages[5], numberOfBits.value);
            }
        } else {
            throw new Asn1MissingRequiredException(_buf, errorMessages[4]);
        }

        // Content left after both elements is tolerated unless its next tag repeats one of the two
        // known element types.
        if (!context.expired()) {
            tag = _buf.peekTag();
            if (tag.equals((short)0, (short)0, 4)
                || tag.equals((short)0, (short)0, 2)
            ) {

                throw new Asn1SeqOrderException();
            }
        }
    }

    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws Asn1Exception
    {
        int		bytesEncoded;

        bytesEncoded = 0;

        // Checked before anything is written, so a bad count never leaves a partial encoding in
        // the buffer.
        if (numberOfBits != null) {
            if ((numberOfBits.value < 1) || (numberOfBits.value > 128)) {
                throw new Asn1ConsVioException(errorMessages[9], numberOfBits.value);
            }
        } else {
            throw new Asn1MissingRequiredException(errorMessages[7]);
        }

        // The last element is encoded first: 128 needs a leading zero byte and takes 02 02 00 80
        // (4 bytes), while 8 takes 02 01 08 (3 bytes).
        bytesEncoded += numberOfBits.encode(_buf, true);

        if (aes_IV != null) {
            if (aes_IV.getLength() != 16) {
                throw new Asn1ConsVioException(errorMessages[10], aes_IV.getLength());
            }
            bytesEncoded += aes_IV.encode(_buf, true);
        } else {
            throw new Asn1MissingRequiredException(errorMessages[8]);
        }

        if (_explicit) {
            // The header wraps the running total, e.g. 4 + 18 = 22 content bytes plus the two-byte
            // header 30 16 gives 24.
            bytesEncoded += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, bytesEncoded);
        }

        return bytesEncoded;
    }

    /**
     * Prints aes_IV before numberOfBits, skipping null fields, then closes with an indented empty
     * line.
     */
    public void print(PrintStream _out, String _varName, int _level) {

        indent(_out, _level);
        _out.println(_varName + errorMessages[0]);
        if (aes_IV != null) {
            aes_IV.print(_out, errorMessages[2], _level + 1);
        }
        if (numberOfBits != null) {
            numberOfBits.print(_out, errorMessages[1], _level + 1);
        }
        indent(_out, _level);
        _out.println("");
    }
}
