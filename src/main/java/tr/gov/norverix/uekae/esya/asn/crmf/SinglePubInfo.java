/*
 * Holds one publication entry: a required integer publication method, followed by an optional
 * GeneralName location. It converts that entry to and from BER as a SEQUENCE. decode reads the
 * outer header or takes an implicit length, then the INTEGER, then reads a location only if the
 * next tag is one a GeneralName can begin with. encode writes the same two fields in reverse
 * order, because the encode buffer fills from its end. print writes each field one level below the
 * variable name, using labels from the static table.
 */
package tr.gov.norverix.uekae.esya.asn.crmf;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SinglePubInfo extends Asn1Type {
     
    private static final long serialVersionUID = 55L;

    /**
     * Required. encode throws if this is null, and decode throws if the content does not start
     * with an INTEGER.
     */
    public SinglePubInfo_pubMethod pubMethod;
    /**
     * Optional. null means nothing is encoded, and decode leaves it null when the content ends or
     * the next tag is not a GeneralName alternative.
     */
    public GeneralName pubLocation;

    public SinglePubInfo () {
        init();
    }

    public SinglePubInfo
        (SinglePubInfo_pubMethod pubMethod_, GeneralName pubLocation_) {

        pubMethod  = pubMethod_;
        pubLocation  = pubLocation_;
    }

    /**
     * Leaves pubLocation at its default null, so only the method is encoded.
     */
    public SinglePubInfo
        (SinglePubInfo_pubMethod pubMethod_) {

        pubMethod  = pubMethod_;
    }

    /**
     * Wraps the raw number in a SinglePubInfo_pubMethod; for example, 3 gives the value named
     * ldap.
     */
    public SinglePubInfo (long pubMethod_, GeneralName pubLocation_) {

        pubMethod  = new SinglePubInfo_pubMethod (pubMethod_);
        pubLocation  = pubLocation_;
    }

    public SinglePubInfo (long pubMethod_) {

        pubMethod  = new SinglePubInfo_pubMethod (pubMethod_);
    }

    public void init () {
        pubMethod  = null;
        pubLocation  = null;
    }

    public void decode (Asn1BerDecodeBuffer _buf, boolean _explicit,
        int _implicitLen) throws Asn1Exception, IOException {

        Asn1BerDecodeContext context;
        int                    len;
        IntHolder              lenHolder;
        Asn1Tag                 peekedTag;

    try {

        // With explicit tagging, the SEQUENCE tag and length are read here. Otherwise the caller
        // has already consumed the tag and passes the content length.
        if (_explicit)
            len = matchTag (_buf, Asn1Tag.SEQUENCE);
        else
            len = _implicitLen;
    }
    catch (Asn1Exception ex) { throw ex; }

        // Clears the fields after the header is read, so a reused instance keeps nothing from an
        // earlier decode.
        init ();

        // The context tracks len bytes of content, so expired() reports when the SEQUENCE body has
        // been used up.
        context = new Asn1BerDecodeContext (_buf, len);
        lenHolder = new IntHolder();

    try {

        // Class 0, primitive, number 2 is the universal INTEGER tag. The method must come first,
        // and its length lands in lenHolder.
        if (context.matchElemTag ((short) 0, (short) 0, 2, lenHolder, false)) {
            pubMethod  = new SinglePubInfo_pubMethod();
            pubMethod .decode (_buf, true, lenHolder.value);
        }
        else throw new Asn1MissingRequiredException (_buf, labels[0]);
        if (CertId.controlFlag) throw new Asn1MissingRequiredException (_buf, labels[0]);
    }
    catch (Asn1Exception ex) { throw ex; }

    try {

        if (context.expired()) {
        } else {

            peekedTag = _buf.peekTag();

            // These are context-specific tags [0] to [8]. They are constructed for 0, 3, 4 and 5
            // and primitive for the rest; any other tag leaves pubLocation null.
            if (peekedTag.equals ((short) 128, (short) 32, 0) || 
                peekedTag.equals ((short) 128, (short) 0, 1) || 
                peekedTag.equals ((short) 128, (short) 0, 2) || 
                peekedTag.equals ((short) 128, (short) 32, 3) || 
                peekedTag.equals ((short) 128, (short) 32, 4) || 
                peekedTag.equals ((short) 128, (short) 32, 5) || 
                peekedTag.equals ((short) 128, (short) 0, 6) || 
                peekedTag.equals ((short) 128, (short) 0, 7) || 
                peekedTag.equals ((short) 128, (short) 0, 8)) {
                pubLocation  = new GeneralName();
                pubLocation .decode (_buf, true, lenHolder.value);
            }
        }

        if (context.expired()) {
        } else {

            peekedTag = _buf.peekTag();

            // Another INTEGER after the optional location means the components are out of order,
            // so decoding fails instead of skipping it.
            if (peekedTag.equals ((short) 0, (short) 0, 2)) {
                throw new Asn1SeqOrderException();
            }
        }
    }
    catch (Asn1Exception ex) { throw ex; }
    }

    public int encode (Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws Asn1Exception {

        int size = 0;

        // The BER buffer is written backwards, so the last component goes in first and ends up
        // after pubMethod in the output.
        if (pubLocation   != null)
            size += pubLocation .encode (_buf, true);

        if (pubMethod  != null) {
            size += pubMethod .encode (_buf, true);
            if (CertId.controlFlag) throw new Asn1MissingRequiredException (labels[4]);
        }
        else throw new Asn1MissingRequiredException (labels[4]);

        if (_explicit) {
            // The header wraps the bytes counted so far. For pubMethod 1 alone, INTEGER 02 01 01
            // is 3 bytes and the 30 03 header adds 2, so 5 is returned.
            size += _buf.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
        }

        return size;
    }

    public void print (PrintStream _out, String _varName, int _level) {

        indent (_out, _level);
        // Label 3 follows the variable name as a heading, and labels 2 and 1 name the children
        // printed one level deeper.
        _out.println (_varName + labels[3]);

        if (pubMethod  != null)
            pubMethod .print (_out, labels[2], _level+1);

        if (pubLocation   != null)
            pubLocation .print (_out, labels[1], _level+1);

        // Closes the block with an indented empty line.
        indent (_out, _level); _out.println ("");
    }

    /** Error messages and print labels, stored masked */
    private static final String[] labels;

    static {
        // The indices are shared: 0 names the field in decode errors, 4 in encode errors, and 1 to
        // 3 serve print.
        labels = new String[] {
            unmask (""), unmask (""), unmask (""), unmask (""), unmask ("")
        };
        setKey (RuntimeKey.VALUE);
    }

    /** XORs each character with a repeating five-value key. */
    private static String unmask (String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int k;
            switch (i % 5) {
                case 0: k = 113; break;
                case 1: k = 20; break;
                case 2: k = 112; break;
                case 3: k = 118; break;
                default: k = 107; break;
            }
            chars[i] = (char) (chars[i] ^ k);
        }
        return new String(chars).intern();
    }
}
