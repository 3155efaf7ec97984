/*
 * Holds one of three alternatives of a CHOICE: an IssuerAndSerialNumber as a universal SEQUENCE, a
 * subjectKeyIdentifier octet string under context tag [0] primitive, or an OriginatorPublicKey
 * under context tag [1] constructed. The option id and element are kept by Asn1Choice through
 * setElement, which is used by the constructor, the three setters and decode. decode chooses the
 * option from the tag it reads; encode switches on choiceID and adds the context tag for the two
 * tagged options. getElemName turns choiceID into the label that print uses, with labels taken
 * from decodedStrings.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Choice;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException;
import com.objsys.asn1j.runtime.Asn1InvalidLengthException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class OriginatorIdentifierOrKey extends Asn1Choice {
    
   private static final long serialVersionUID = 55L;
    
    /**
     * Option ids are 1, 2 and 3; getElemName maps any other choiceID to its fallback label, and
     * encode throws for it.
     */
    public static final byte _ISSUERANDSERIALNUMBER = 1;
    public static final byte _SUBJECTKEYIDENTIFIER = 2;
    public static final byte _ORIGINATORKEY = 3;
    /**
     * Five labels: index 0 is the fallback name, 1 the subject key identifier, 2 the originator
     * key, 3 the issuer and serial number, and 4 the header suffix.
     */
    private static final String[] decodedStrings;
    
    
    static {
        String[] parts = new String[5];
        String[] partsRef = parts;
        int partIndex = 0;
        String text = "";
        // The first pass (stage -1) stores index 0 and stages 0 to 3 store indexes 1 to 4, so all
        // five labels are set once before setKey runs.
        int stage = -1;
        
        // each part is XOR-decoded with a five-value key that cycles by character position
        while (true) {
            int currentStage = stage;
            char[] buf = text.toCharArray();
            int length = buf.length;
            int pos = 0;
            while (pos < length) {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 51;
                        break;
                    case 1:
                        key = 16;
                        break;
                    case 2:
                        key = 44;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 49;
                        break;
                }
                buf[pos] = (char) (buf[pos] ^ key);
                pos++;
            }
            String end = new String(buf).intern();
            
            switch (currentStage) {
                case 0:
                    partsRef[partIndex] = end;
                    partsRef = parts;
                    partIndex = 2;
                    text = "";
                    stage = 1;
                    continue;
                case 1:
                    partsRef[partIndex] = end;
                    partsRef = parts;
                    partIndex = 3;
                    text = "";
                    stage = 2;
                    continue;
                case 2:
                    partsRef[partIndex] = end;
                    partsRef = parts;
                    partIndex = 4;
                    text = "";
                    stage = 3;
                    continue;
                case 3:
                    partsRef[partIndex] = end;
                    break;
                default:
                    partsRef[partIndex] = end;
                    partsRef = parts;
                    partIndex = 1;
                    text = "";
                    stage = 0;
                    continue;
            }
            
            break;
        }
        decodedStrings = parts;
        setKey(RuntimeKeyHolder.CipherKeys);
    }
    
    
    
    
    /**
     * Sets no option, so element stays null and print shows only the header and closing lines.
     */
    public OriginatorIdentifierOrKey () {
    }
    
    public OriginatorIdentifierOrKey (
        byte choiceId_, Asn1Type element_) {
        setElement(choiceId_, element_);
    }
    
    @Override
    public String getElemName () {
        switch(choiceID) {
            case _ISSUERANDSERIALNUMBER:
                return decodedStrings[3];
                
            case _SUBJECTKEYIDENTIFIER:
                return decodedStrings[1];
                
            case _ORIGINATORKEY:
                return decodedStrings[2];
                
            default:
                return decodedStrings[0];
        }
        
    }
    
    public void set_issuerAndSerialNumber(IssuerAndSerialNumber value) {
        setElement(_ISSUERANDSERIALNUMBER, value);
    }
    
    public void set_subjectKeyIdentifier(Asn1OctetString value) {
        setElement(_SUBJECTKEYIDENTIFIER, value);
    }
    
    public void set_originatorKey(OriginatorPublicKey value) {
        setElement(_ORIGINATORKEY, value);
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expectedLen)
        throws Asn1Exception, IOException {
        int controlFlag = CMSVersion.controlFlag;
        Asn1Type _choiceElement;
        int _len;
        int _totLen;
        Asn1Tag _tag;
        
        _tag = new Asn1Tag();
        // Marks the position so that reset can rewind to the tag; the SEQUENCE option needs this
        // because its decoder is called explicit and reads the tag again.
        _buf.mark(8);
        // Fills _tag and returns the content length, which is kept in _totLen; _len is then reused
        // to hold the byte count where the contents begin.
        _len = _buf.decodeTagAndLength(_tag);
        _totLen = _len;
        _len = _buf.getByteCount();
        
        // with the control flag set, a matched option falls through to the next check
        decoded: {
            if (_tag.equals((short) 0, (short) 32, 16)) {
                _buf.reset();
                _choiceElement = new IssuerAndSerialNumber();
                ((IssuerAndSerialNumber)_choiceElement).decode(
                    _buf, true, _totLen);
                setElement(_ISSUERANDSERIALNUMBER, _choiceElement);
                if (controlFlag == 0)
                    break decoded;
            }
            // Context class (128), primitive, tag 0; the tag is implicit, so the tag already read
            // is not re-read and the octet string decodes only its contents with length _totLen.
            if (_tag.equals((short) 128, (short) 0, 0)) {
                _choiceElement = new Asn1OctetString();
                ((Asn1OctetString)_choiceElement).decode(_buf, false, _totLen);
                setElement(_SUBJECTKEYIDENTIFIER, _choiceElement);
                if (controlFlag == 0)
                    break decoded;
            }
            // Context class, constructed (32), tag 1, also implicit; for an indefinite length the
            // end-of-contents marker has to be consumed after the contents.
            if (_tag.equals((short) 128, (short) 32, 1)) {
                _choiceElement = new OriginatorPublicKey();
                ((OriginatorPublicKey)_choiceElement).decode(_buf, false, _totLen);
                setElement(_ORIGINATORKEY, _choiceElement);
                // -9999 marks an indefinite length
                if (_totLen == -9999)
                    matchTag(_buf, Asn1Tag.EOC);
                if (controlFlag == 0)
                    break decoded;
            }
            throw new Asn1InvalidChoiceOptionException(_buf, _tag);
        }
        
        // For a definite length the bytes consumed must equal the declared length: a [0] header
        // claiming 20 bytes whose contents used only 18 raises Asn1InvalidLengthException.
        int _consumed = _buf.getByteCount() - _len;
        if (_totLen != -9999 && _totLen != _consumed)
            throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();
        
    } // decode
    
    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws Asn1Exception {
        int controlFlag = CMSVersion.controlFlag;
        int _encodeLen = 0;
        int _elemLen;
        
        // Each case writes the element's contents first; the SEQUENCE option is encoded explicit
        // and writes its own tag, while the other two get their context tag added below.
        switch(choiceID) {
            case _ISSUERANDSERIALNUMBER:
                _encodeLen += ((IssuerAndSerialNumber)getElement()).encode(_buf, true);
                if (controlFlag == 0)
                    return (_encodeLen);
                // falls through
                
            case _SUBJECTKEYIDENTIFIER:
                _elemLen = ((Asn1OctetString)getElement()).encode(_buf, false);
                // For example, a 20-byte key identifier returns 20, the [0] tag and length add 2
                // bytes (0x80, 0x14), and 22 is returned.
                _encodeLen += _elemLen + _buf.encodeTagAndLength((short) 128, (short) 0, 0, _elemLen);
                if (controlFlag == 0)
                    return (_encodeLen);
                // falls through
                
            case _ORIGINATORKEY:
                _elemLen = ((OriginatorPublicKey)getElement()).encode(_buf, false);
                // The same pattern with the constructed [1] tag, sized from the public key's
                // encoded length.
                _encodeLen += _elemLen + _buf.encodeTagAndLength((short) 128, (short) 32, 1, _elemLen);
                if (controlFlag == 0)
                    return (_encodeLen);
                // falls through
                
            default:
                // Reached for a choiceID outside 1 to 3, such as an object built by the
                // no-argument constructor and never set.
                throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException();
        }
    } // encode
    
    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        // Prints the header, then the chosen element one level deeper under the name getElemName
        // gives, then a blank line.
        indent(_out, _level);
        _out.println(_varName + decodedStrings[4]);
        if (element != null)
            element.print(_out, getElemName(), _level + 1);
        
        indent(_out, _level); _out.println("");
    } // print
    
} // OriginatorIdentifierOrKey
