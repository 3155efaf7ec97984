package tr.gov.norverix.uekae.esya.asn.attrcert;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

import tr.gov.norverix.uekae.esya.asn.x509.GeneralName;

public class SvceAuthInfo extends Asn1Type {
    private final static String[] strings;

    static {
        // Each entry is XOR-decoded with a five character repeating key
        String[] temp = new String[10];
        String[] encoded = {"", "", "", "", "", "", "", "", "", ""};

        for (int index = 0; index < temp.length; index++) {
            char[] charArray = encoded[index].toCharArray();
            for (int i2 = 0; i2 < charArray.length; i2++) {
                char c2;
                switch (i2 % 5) {
                    default:
                        c2 = 'I';
                        break;
                    case 0:
                        c2 = 'H';
                        break;
                    case 1:
                        c2 = 'l';
                        break;
                    case 2:
                        c2 = '\u000e';
                        break;
                    case 3:
                        c2 = 'i';
                        break;
                }
                charArray[i2] = (char) (charArray[i2] ^ c2);
            }
            temp[index] = new String(charArray).intern();
        }

        strings = temp;
        setKey(KeyConstants.CipherKeys);
    }

    public GeneralName service;

    public GeneralName ident;

    public Asn1OctetString authInfo;

    
    public SvceAuthInfo () {
        
        init();
    }

    
    public SvceAuthInfo (final GeneralName service_,final GeneralName ident_,final Asn1OctetString authInfo_) {
        
        service = service_;
        
        ident = ident_;
        
        authInfo = authInfo_;
    }

    
    public SvceAuthInfo (final GeneralName service_,final GeneralName ident_) {
        
        service = service_;
        
        ident = ident_;
    }

    
    public SvceAuthInfo (final GeneralName service_,final GeneralName ident_,final byte[] authInfo_) {
        
        service = service_;
        
        ident = ident_;
        
        authInfo = new Asn1OctetString(authInfo_);
    }

    
    public void init () {

        service = null;


        ident = null;


        authInfo = null;

    }


    @Override
    public void decode (final Asn1BerDecodeBuffer buffer, final boolean explicit, final int lenImplicit)
            throws Asn1Exception, IOException {
        boolean check = (IssuerSerial.checkFlag != 0);
        int lenContext = explicit ? matchTag(buffer, Asn1Tag.SEQUENCE) : lenImplicit;

        init();

        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, lenContext);
        IntHolder lenHolder = new IntHolder();

        if (context.expired())
            throw new Asn1MissingRequiredException(buffer, strings[3]);

        Asn1Tag tag = buffer.peekTag();

        if (!tag.equals((short) 128, (short) 32, 0)
                && !tag.equals((short) 128, (short) 0, 1)
                && !tag.equals((short) 128, (short) 0, 2)
                && !tag.equals((short) 128, (short) 32, 3)
                && !tag.equals((short) 128, (short) 32, 4)
                && !tag.equals((short) 128, (short) 32, 5)
                && !tag.equals((short) 128, (short) 0, 6)
                && !tag.equals((short) 128, (short) 0, 7)
                && !tag.equals((short) 128, (short) 0, 8))
            throw new Asn1MissingRequiredException(buffer, strings[1]);

        service = new GeneralName();
        service.decode(buffer, true, lenHolder.value);

        if (check)
            throw new Asn1MissingRequiredException(buffer, strings[1]);

        if (context.expired())
            throw new Asn1MissingRequiredException(buffer, strings[2]);

        tag = buffer.peekTag();

        if (!tag.equals((short) 128, (short) 32, 0)
                && !tag.equals((short) 128, (short) 0, 1)
                && !tag.equals((short) 128, (short) 0, 2)
                && !tag.equals((short) 128, (short) 32, 3)
                && !tag.equals((short) 128, (short) 32, 4)
                && !tag.equals((short) 128, (short) 32, 5)
                && !tag.equals((short) 128, (short) 0, 6)
                && !tag.equals((short) 128, (short) 0, 7)
                && !tag.equals((short) 128, (short) 0, 8))
            throw new Asn1MissingRequiredException(buffer, strings[0]);

        ident = new GeneralName();
        ident.decode(buffer, true, lenHolder.value);

        if (check)
            throw new Asn1MissingRequiredException(buffer, strings[0]);

        if (context.matchElemTag((short) 0, (short) 0, 4, lenHolder, false)) {

            authInfo = new Asn1OctetString();
            authInfo.decode(buffer, true, lenHolder.value);
        }

        if (!context.expired()) {
            tag = buffer.peekTag();
            if (tag.equals((short) 0, (short) 0, 4))
                throw new Asn1SeqOrderException();
        }
    }

    @Override
    public int encode (final Asn1BerEncodeBuffer buffer, final boolean explicit) throws Asn1Exception {
        boolean check = (IssuerSerial.checkFlag != 0);
        int lenContext = 0;

        if (authInfo != null) {

            lenContext += authInfo.encode(buffer, true);
        }

        if (ident != null) {

            lenContext += ident.encode(buffer, true);


            if (check)
                throw new Asn1MissingRequiredException(strings[5]);
        } else
            throw new Asn1MissingRequiredException(strings[5]);

        if (service != null) {

            lenContext += service.encode(buffer, true);


            if (check)
                throw new Asn1MissingRequiredException(strings[4]);
        } else
            throw new Asn1MissingRequiredException(strings[4]);


        if (explicit) {
            lenContext += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, lenContext);
        }

        return lenContext;
    }

    @Override
    public void print (PrintStream _out, String _varName, int _level) {
        indent(_out, _level);

        _out.println(_varName + strings[8]);

        if (service != null) {

            service.print(_out, strings[9], _level + 1);
        }

        if (ident != null) {

            ident.print(_out, strings[7], _level + 1);
        }

        if (authInfo != null) {

            authInfo.print(_out, strings[6], _level + 1);
        }

        indent(_out, _level);

        _out.println("");
    }

    private static final long serialVersionUID = 55L;


}
