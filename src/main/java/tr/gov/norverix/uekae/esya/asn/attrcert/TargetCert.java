/*
 * Models a BER SEQUENCE of one required IssuerSerial (targetCertificate) followed by an optional
 * GeneralName (targetName) and an optional ObjectDigestInfo (certDigestInfo). decode clears the
 * fields, reads them in that order within a context bounded by elemLen, and rejects a missing
 * first field or a SEQUENCE left over after the last. encode writes the fields in reverse into the
 * back-to-front buffer and adds the SEQUENCE header only when reverse is true. Target relies on
 * both paths running without the SEQUENCE header, because the [2] tag takes its place.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

public class TargetCert extends Asn1Type {

    static final private long serialVersionUID = 0x37;

    /**
     * targetCertificate is required by both decode and encode; targetName and certDigestInfo are
     * optional and stay null when absent.
     */
    public IssuerSerial targetCertificate;
    public GeneralName targetName;
    public ObjectDigestInfo certDigestInfo;

    /**
     * Labels used by print and by the missing-field exceptions; each index is fixed by where it is
     * used below.
     */
    private static final String[] fieldNames;
    static {
        String temp[] = new String[6];
        temp[0] = decodeName("");
        temp[1] = decodeName("");
        temp[2] = decodeName("");
        temp[3] = decodeName("");
        temp[4] = decodeName("");
        temp[5] = decodeName("");
        fieldNames = temp;
        setKey(KeyConstants.CipherKeys);
    }

    // The field names are stored XOR-encoded.
    private static String decodeName(String encoded) {
        // Same scheme as the other name decoder: XOR with five position-based keys that repeat
        // every five characters, then interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 44;
                    break;
                case 1:
                    key = 118;
                    break;
                case 2:
                    key = 15;
                    break;
                case 3:
                    key = 51;
                    break;
                default:
                    key = 121;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    /**
     * init clears all three fields, so a new instance starts with every element absent.
     */
    public TargetCert () {
        init ();
    }


    public TargetCert (
        IssuerSerial targetCertificate_,
        GeneralName targetName_,
        ObjectDigestInfo certDigestInfo_) {

        targetCertificate = targetCertificate_;
        targetName = targetName_;
        certDigestInfo = certDigestInfo_;
    }


    /**
     * Sets only the required field; the optional ones keep Java's default of null.
     */
    public TargetCert (
        IssuerSerial targetCertificate_) {

        targetCertificate = targetCertificate_;
    }



    public void init() {
        targetCertificate = null;
        targetName = null;
        certDigestInfo = null;
    }


    public void decode
            (Asn1BerDecodeBuffer buffer, boolean explicit, int elemLen) 
            throws Asn1Exception, IOException 
    {
        // Only an explicit call consumes the SEQUENCE header; Target passes false because its [2]
        // header already supplied elemLen.
        if (explicit)
            elemLen = matchTag (buffer, Asn1Tag.SEQUENCE);

        // Clearing first keeps optional fields from an earlier decode out of this result.
        init ();

        // The context limits element reads to elemLen bytes, so expired() reports when the
        // SEQUENCE content is used up.
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, elemLen);
        IntHolder holder = new IntHolder();

        // The first element must be a universal constructed SEQUENCE (tag 16); anything else fails
        // as a missing required field.
        if (context.matchElemTag((short) 0, (short) 0x20, (short) 0x10, holder, false)) {
            targetCertificate = new IssuerSerial();
            targetCertificate.decode(buffer, true, holder.value);
            if (IssuerSerial.checkFlag != 0)
                throw new Asn1MissingRequiredException(buffer, fieldNames[0]);
        }
        else
            throw new Asn1MissingRequiredException(buffer, fieldNames[0]);

        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            // These nine tags are context-specific numbers 0 to 8, each in the constructed or
            // primitive form listed, covering the GeneralName alternatives; a match means the
            // optional targetName is present. peekTag does not advance, so the tag is still there
            // for GeneralName.decode.
            if (tag.equals((short) 0x80, (short) 0x20, 0)
                    || tag.equals((short) 0x80, (short) 0, 1)
                    || tag.equals((short) 0x80, (short) 0, 2)
                    || tag.equals((short) 0x80, (short) 0x20, 3)
                    || tag.equals((short) 0x80, (short) 0x20, 4)
                    || tag.equals((short) 0x80, (short) 0x20, 5)
                    || tag.equals((short) 0x80, (short) 0, 6)
                    || tag.equals((short) 0x80, (short) 0, 7)
                    || tag.equals((short) 0x80, (short) 0, 8)) {
                targetName = new GeneralName();
                targetName.decode (buffer, true, holder.value);
            }
        }

        // certDigestInfo is also a SEQUENCE, so only its position after targetCertificate and
        // targetName tells the two apart.
        if (context.matchElemTag((short) 0, (short) 0x20, (short) 0x10, holder, false)) {
            certDigestInfo = new ObjectDigestInfo();
            certDigestInfo.decode(buffer, true, holder.value);
        }

        // A SEQUENCE still left at this point fits no field, so it is reported as an ordering
        // error.
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0x20, (short) 0x10)) {
                throw new Asn1SeqOrderException();
            }
        }
    } 


    public int encode (Asn1BerEncodeBuffer buffer, boolean reverse) 
            throws Asn1Exception
    {
        // Fields are encoded last to first because the buffer fills from the end, so the output
        // reads targetCertificate, targetName, certDigestInfo; each field writes its own tag
        // (true).
        int size = 0;

        if (certDigestInfo != null) {
            size += certDigestInfo.encode (buffer, true);
        }

        if (targetName != null) {
            size += targetName.encode (buffer, true);
        }

        // A null targetCertificate raises the missing-field exception, so encode enforces the
        // required field just as decode does.
        if (targetCertificate != null) {
            size += targetCertificate.encode (buffer, true);
            if (IssuerSerial.checkFlag != 0)
                throw new Asn1MissingRequiredException (
                    fieldNames[1]);

        } else
            throw new Asn1MissingRequiredException (
                fieldNames[1]);

        // Only encode if we're not using implicit tagging.
        if (reverse) {
            // size is the content length summed above; for example, 40 content bytes get the
            // two-byte header 30 28, giving 42 in all.
            size += buffer.encodeTagAndLength (Asn1Tag.SEQUENCE, size);
        }

        return size;
    } 


    /**
     * Prints a heading, then each non-null field one level deeper under its label in SEQUENCE
     * order, then an indented blank line.
     */
    public void print (PrintStream _out, String _varName, int _level) 
    {
        indent(_out, _level);
        _out.println (_varName + fieldNames[3]);

        if (targetCertificate != null) {
            targetCertificate.print(_out, fieldNames[5], _level+1);
        }
        if (targetName != null) {
            targetName.print(_out, fieldNames[4], _level+1);
        }
        if (certDigestInfo != null) {
            certDigestInfo.print(_out, fieldNames[2], _level+1);
        }

        indent(_out, _level);
        _out.println ("");
    }


}
