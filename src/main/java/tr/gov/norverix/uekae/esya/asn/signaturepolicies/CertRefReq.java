/*
 * Models a BER enumerated type whose only accepted values are 1 and 2, each backed by a shared
 * instance created at class load. valueOf maps an integer to one of those instances. The nested
 * Decoder passes the value read from the buffer through valueOf, so decoding never builds a new
 * object. encode rejects any other value before handing off to the base-class encoding. toString
 * and print render the value through a static text table.
 */
package tr.gov.norverix.uekae.esya.asn.signaturepolicies;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class CertRefReq extends Asn1Enumerated
{
    private static final long serialVersionUID = 55L;
        
    public static final int _SIGNERONLY = 1;
    public static final int _FULLPATH = 2;
    
    /**
     * Built once at class load, so every value obtained from valueOf or the Decoder is one of
     * these two objects.
     */
    protected static final CertRefReq
        _signerOnly = new CertRefReq (_SIGNERONLY),
        _fullPath = new CertRefReq (_FULLPATH);
    
    public static CertRefReq signerOnly ()
    {
        return _signerOnly;
    }
    
    public static CertRefReq fullPath ()
    {
        return _fullPath;
    }
    
    /**
     * For example, 2 yields the fullPath instance, while 0 or 3 throws Asn1InvalidEnumException.
     */
    public static CertRefReq valueOf (int _value)
        throws Asn1InvalidEnumException
    {
        try {
            switch (_value) {
            case _SIGNERONLY: return signerOnly();
            case _FULLPATH: return fullPath();
            default: throw new Asn1InvalidEnumException (_value);
            }
        }
        catch (Asn1InvalidEnumException _e) {
            throw _e;
        }
    }
    
    /**
     * The constructor does not check its argument, so package or subclass code can create
     * out-of-range values; encode guards against those.
     */
    protected CertRefReq (int value_)
    {
        super (value_);
    }
    
    public int encode (Asn1BerEncodeBuffer _b, boolean _explicit)
        throws Asn1Exception
    {
        try {
            // Stops an out-of-range value from being written, since nothing earlier rejected it.
            if (value != _SIGNERONLY && value != _FULLPATH)
                throw new Asn1InvalidEnumException (value);
        }
        catch (Asn1Exception _e) {
            throw _e;
        }
        
        return (super.encode (_b, _explicit));
    }
    
    public static class Decoder implements Asn1BerDecoder
    {
        public Asn1Type decode (Asn1BerDecodeBuffer _b, boolean _explicit,
                                int _len)
            throws Asn1Exception, IOException
                                
        {
            // decodeEnumValue reads the raw integer, and valueOf turns unknown numbers into
            // Asn1InvalidEnumException.
            return (valueOf (_b.decodeEnumValue (_explicit, _len)));
        }
    }
    
    public static final Decoder DECODER = new Decoder();
    
    public String toString ()
    {
        try {
            // Index 2 is the fallback for any value other than 1 or 2.
            switch (value) {
            case _SIGNERONLY: return texts[0];
            case _FULLPATH: return texts[1];
            default: return texts[2];
            }
        }
        catch (Asn1InvalidEnumException _e) {
            throw _e;
        }
    }
    
    public void print (PrintStream _out, String _varName, int _level)
    {
    	indent (_out, _level);
        // texts[3] sits between the variable name and the value text.
        _out.println (_varName + texts[3] + toString());
    }
    
 private static final String[] texts;
static
{
String[] textTable = new String[4];

textTable[0] = "";
textTable[1] = "";
textTable[2] = "";
textTable[3] = "";
texts = textTable;

CertRefReq.setKey (KeyConstants.CipherKeys);

}

}
