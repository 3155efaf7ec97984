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

import tr.gov.norverix.uekae.esya.asn.x509.SubjectPublicKeyInfo;

/**
 * ASN.1 SEQUENCE type POPOSigningKeyInput.
 */
public class POPOSigningKeyInput extends Asn1Type {
    private static final long serialVersionUID = 55L;
    public POPOSigningKeyInput_authInfo authInfo;
    public SubjectPublicKeyInfo publicKey;

    /**
     * Constructor. Sets this element to nil
     */
    public POPOSigningKeyInput() {
        init();
    }

    /**
     * Constructor. Sets this element to the specified value.
     * @param authInfo_ authInfo
     * @param publicKey_ publicKey
     */
    public POPOSigningKeyInput(POPOSigningKeyInput_authInfo authInfo_,
                               SubjectPublicKeyInfo publicKey_) {
        authInfo = authInfo_;
        publicKey = publicKey_;
    }

    /**
     * Sets this element to nil
     */
    public void init() {
        authInfo = null;
        publicKey = null;
    }

    /**
     * Method used for decoding BER encoded elements. The element should be used only if
     * decoded successfully.
     * @param buffer Buffer with BER encoded element
     * @param explicit If the SEQUENCE tag is to be matched (explicit tagging)
     * @param implicitLength Length of the element contents if implicitly tagged
     * @throws IOException
     * @throws Asn1Exception
     */
    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        Asn1Tag matchedTag;
        try {
            if (explicit == true) {
                implicitLength = matchTag(buffer, Asn1Tag.SEQUENCE);
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        init();
        Asn1BerDecodeContext _dc = new Asn1BerDecodeContext(buffer, implicitLength);
        IntHolder _len = new IntHolder();
        if (!_dc.expired()) {
            matchedTag = buffer.peekTag();
            if (matchedTag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16) ||
                    matchedTag.equals(Asn1Tag.CTXT, Asn1Tag.CONS, 0)) {
                try {
                    authInfo = new POPOSigningKeyInput_authInfo();
                    authInfo.decode(buffer, true, _len.value);
                } catch (Asn1Exception _ex) {
                    throw _ex;
                }
                // while the flag is set, the element is reported as missing
                if (CertId.controlFlag) throw new Asn1MissingRequiredException(buffer, strings[5]);
            } else {
                throw new Asn1MissingRequiredException(buffer, strings[5]);
            }
            if (_dc.matchElemTag(Asn1Tag.UNIV, Asn1Tag.CONS, 16, _len, false)) {
                publicKey = new SubjectPublicKeyInfo();
                publicKey.decode(buffer, true, _len.value);
            } else {
                throw new Asn1MissingRequiredException(buffer, strings[7]);
            }
            if (CertId.controlFlag) throw new Asn1MissingRequiredException(buffer, strings[7]);
        } else {
            throw new Asn1MissingRequiredException(buffer, strings[6]);
        }
        if (!_dc.expired()) {
            matchedTag = buffer.peekTag();
            if (matchedTag.equals(Asn1Tag.UNIV, Asn1Tag.CONS, 16)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    /**
     * Method used for encoding elements in BER. The required elements should be set
     * by a constructor or by decode.
     * @param buffer Buffer to hold the encoded element
     * @param explicit If the SEQUENCE tag and length are to be written
     * @return Total length of element in buffer
     */
    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        int _encodeLength = 0;
        int _bytesWritten = 0;
        if (publicKey != null) {
            _bytesWritten += publicKey.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[4]);
        }
        // while the flag is set, the element is reported as missing
        if (CertId.controlFlag) throw new Asn1MissingRequiredException(strings[4]);
        if (authInfo != null) {
            _bytesWritten += authInfo.encode(buffer, true);
        } else {
            throw new Asn1MissingRequiredException(strings[3]);
        }
        if (CertId.controlFlag) throw new Asn1MissingRequiredException(strings[3]);
        _encodeLength += _bytesWritten;
        if (explicit) {
            _encodeLength += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, _encodeLength);
        }
        return _encodeLength;
    }

    /**
    * Prints this element and its components.
    * @param _out Print stream
    * @param _varName Variable name to be printed
    * @param _level Indentation level
    */
    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            _out.println(_varName + strings[1]);
            if (authInfo != null) {
                authInfo.print(_out, strings[0], _level + 1);
            }
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        try {
            if (publicKey != null) {
                publicKey.print(_out, strings[2], _level + 1);
            }
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }
        indent(_out, _level);
        _out.println("");
    }

    private static final String[] strings;

    // decodes the XOR-masked strings used above
    static {
        String tmp[] = new String[8];
        int concatCount = 0, charPointer = 0, strLength = 0;
        char decodedChars[];
        String currentString = "";
        int cryptLevel = -2;
        do {
            cryptLevel++;
            decodedChars = currentString.toCharArray();
            strLength = decodedChars.length;
            charPointer = 0;
            char cryptMask;
            for (boolean doNext = (strLength > 0) ? true : false; doNext; doNext = (charPointer < strLength) ? true : false) {
                switch (charPointer % 5) {

                    case 0:
                        cryptMask = 0x3b;
                        break;

                    case 1:
                        cryptMask = 0x3d;
                        break;

                    case 2:
                        cryptMask = 0x9;
                        break;

                    case 3:
                        cryptMask = 0x5f;
                        break;

                    default:
                        cryptMask = 0x42;
                        break;
                }
                decodedChars[charPointer] = (char) (decodedChars[charPointer++] ^ cryptMask);
            }
            String concatWorkString = new String(decodedChars).intern();
            switch (cryptLevel) {

                case 0:
                    tmp[concatCount++] = concatWorkString;
                    concatCount = 2;
                    currentString = "";
                    continue;

                case 1:
                    tmp[concatCount++] = concatWorkString;
                    concatCount = 3;
                    currentString = "";
                    continue;

                case 2:
                    tmp[concatCount++] = concatWorkString;
                    concatCount = 4;
                    currentString = "";
                    continue;

                case 3:
                    tmp[concatCount++] = concatWorkString;
                    concatCount = 5;
                    currentString = "";
                    continue;

                case 4:
                    tmp[concatCount++] = concatWorkString;
                    concatCount = 6;
                    currentString = "";
                    continue;

                case 5:
                    tmp[concatCount++] = concatWorkString;
                    concatCount = 7;
                    currentString = "";
                    continue;

                case 6:
                    tmp[concatCount++] = concatWorkString;
                    strings = tmp;
                    break;

                default:
                    tmp[concatCount++] = concatWorkString;
                    concatCount = 1;
                    currentString = "";
                    continue;
            }
            break;
        } while (true);
        setKey(KeyConstants.CipherKeys);
    }
}
