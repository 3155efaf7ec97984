/*
 * Models an ASN.1 BER CHOICE with three alternatives, each under a context-specific constructed
 * tag: [0] targetName and [1] targetGroup hold a GeneralName, and [2] targetCert holds a
 * TargetCert. The alternative is chosen through setElement, either by the setters or the
 * two-argument constructor, which records choiceID and the element. decode reads the tag and
 * length itself, builds the matching element and checks that it used exactly the announced length.
 * encode writes the element and then its tag header, and print labels the element using
 * getElemName.
 */
package tr.gov.norverix.uekae.esya.asn.attrcert;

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

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class Target extends Asn1Choice {

    static final private long serialVersionUID = 0x37;

    
    /**
     * Choice identifiers kept in choiceID by setElement; getElemName and encode switch on them,
     * and decode assigns them from tag numbers 0, 1 and 2 in that order.
     */
    public static final byte _TARGETNAME = 1;
    public static final byte _TARGETGROUP = 2;
    public static final byte _TARGETCERT = 3;
    
    
    
    /**
     * Display labels: entry 0 heads the print output, and getElemName picks one of the others for
     * the chosen alternative.
     */
    private static final String[] elemNames;
    static {
        String temp[] = new String[5];
        temp[0] = decodeName("");
        temp[1] = decodeName("");
        temp[2] = decodeName("");
        temp[3] = decodeName("");
        temp[4] = decodeName("");
        elemNames = temp;
        setKey(KeyConstants.CipherKeys);
    }

    // The element names are stored XOR-encoded.
    private static String decodeName(String encoded) {
        // Each character is XORed with one of five keys picked by its index modulo 5, so the key
        // pattern repeats every five characters; the result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    
    public Target () {
    }

        
    /**
     * choiceID_ should be one of the three constants: any other ID makes encode throw and
     * getElemName fall back to its default entry.
     */
    public Target (byte choiceID_, Asn1Type element_) {
        setElement ((int)choiceID_, element_);
    }


    // Get the name of the chosen alternative.
    public String getElemName ()
    {
        switch (choiceID) {
            case _TARGETNAME:
                return elemNames[4];
            case _TARGETGROUP:
                return elemNames[3];
            case _TARGETCERT:
                return elemNames[1];
            default:
                return elemNames[2];
        }
    } // getElemName()

    // Set the alternative in the CHOICE.
    public void set_targetName (GeneralName value) {
        setElement (_TARGETNAME, value);
    }


    // Set the alternative in the CHOICE.
    public void set_targetGroup (GeneralName value) {
        setElement (_TARGETGROUP, value);
    }


    // Set the alternative in the CHOICE.
    public void set_targetCert (TargetCert value) {
        setElement (_TARGETCERT, value);
    }


    // Decode the CHOICE.
    public void decode
            (Asn1BerDecodeBuffer buffer, boolean explicit, int elemLen) 
            throws Asn1Exception, IOException 
    {
        // Neither the explicit flag nor the incoming elemLen is used, because the alternative's
        // own tag and length are read here; callers must leave that header in the buffer.
        Asn1Tag tag = new Asn1Tag();
        Asn1Type elem;
        buffer.mark(8);
        elemLen = buffer.decodeTagAndLength (tag);
        // startLen is taken after the header, so decodedLen below counts only content bytes.
        int startLen = buffer.getByteCount();

        decodeBlock: {
            // _targetName block.
            if (tag.equals ((short)0x80, (short)0x20, 0x00))
            {
                elem = new GeneralName ();
                ((Asn1Type)elem).decode (buffer, false, elemLen);
                setElement (_TARGETNAME, elem);
                if (IssuerSerial.checkFlag == 0)
                    break decodeBlock;
            }

            // _targetGroup block.
            if (tag.equals ((short)0x80, (short)0x20, 0x01))
            {
                elem = new GeneralName ();
                ((Asn1Type)elem).decode (buffer, false, elemLen);
                setElement (_TARGETGROUP, elem);
                if (IssuerSerial.checkFlag == 0)
                    break decodeBlock;
            }

            // _targetCert block.
            if (tag.equals ((short)0x80, (short)0x20, 0x02))
            {
                elem = new TargetCert ();
                ((Asn1Type)elem).decode (buffer, false, elemLen);
                setElement (_TARGETCERT, elem);
                if (IssuerSerial.checkFlag == 0)
                    break decodeBlock;
            }

            // Reached when the tag number is none of 0, 1 or 2.
            throw new Asn1InvalidChoiceOptionException (buffer, tag);
        }

        // Example: a [2] header announcing 10 bytes sets elemLen to 10; if TargetCert consumes
        // exactly 10 bytes, decodedLen is 10 and the check passes, otherwise
        // Asn1InvalidLengthException is thrown. An elemLen of -9999 skips the check.
        int decodedLen = buffer.getByteCount() - startLen;
        if ((elemLen != -9999) &&
            (elemLen != decodedLen))
            throw new Asn1InvalidLengthException ();

    } 


    // Encode the selected CHOICE.
    public int encode (Asn1BerEncodeBuffer buffer, boolean reverse) 
            throws Asn1Exception
    {
        int size = 0;
        int len;
        switch (choiceID) {
            // _targetName block.
            case _TARGETNAME:
                // The BER encode buffer is filled back to front, so the content goes in first and
                // its length len sizes the [0] header placed before it; size sums both, e.g. 12
                // content bytes plus a two-byte header give 14.
                len = ((GeneralName)getElement()).encode (buffer, false);
                size += len;
                size += buffer.encodeTagAndLength ((short)0x80, 
                    (short)0x20, 0x00, len);
                if (IssuerSerial.checkFlag == 0)
                    return size;
    
            // _targetGroup block.
            case _TARGETGROUP:
                len = ((GeneralName)getElement()).encode (buffer, false);
                size += len;
                size += buffer.encodeTagAndLength ((short)0x80, 
                    (short)0x20, 0x01, len);
                if (IssuerSerial.checkFlag == 0)
                    return size;
    
            // _targetCert block.
            case _TARGETCERT:
                // TargetCert is encoded with reverse false, so it writes no SEQUENCE header of its
                // own; the implicit [2] tag replaces it.
                len = ((TargetCert)getElement()).encode (buffer, false);
                size += len;
                size += buffer.encodeTagAndLength ((short)0x80, 
                    (short)0x20, 0x02, len);
                if (IssuerSerial.checkFlag == 0)
                    return size;
    
            // Reached for any choiceID other than the three constants.
            default:
                throw new Asn1InvalidChoiceOptionException ();
        } 
    }


    /**
     * Prints the heading line, then the chosen element one level deeper under its alternative
     * label, then an indented blank line; nothing is nested when no element is set.
     */
    public void print (PrintStream _out, String _varName, int _level) 
    {
        indent(_out, _level);
        _out.println (_varName + elemNames[0]);
        if (element != null)
            element.print(_out, getElemName(), _level+1);
        indent(_out, _level);
        _out.println ("");
    }


}
