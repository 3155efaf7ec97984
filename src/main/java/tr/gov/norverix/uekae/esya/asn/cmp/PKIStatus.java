/*
 * Represents a CMP PKIStatus value as an ASN.1 INTEGER, inheriting all encoding and decoding from
 * Asn1Integer and adding named constants for the values 0 through 6. A static initializer builds
 * the separator string and calls setKey once, when the class is initialized. print then writes the
 * indented variable name, the separator and the integer's text on one line.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1Integer;

import java.io.PrintStream;

public class PKIStatus extends Asn1Integer
{
    private static final long serialVersionUID = 55L;
    public static final int accepted = 0;
    public static final int grantedWithMods = 1;
    public static final int rejection = 2;
    public static final int waiting = 3;
    public static final int revocationWarning = 4;
    public static final int revocationNotification = 5;
    public static final int keyUpdateWarning = 6;
    private static final String separator;

    // decodes the obfuscated string, then sets the key
    static 
    {
        char chars[] = "".toCharArray();
        int length = chars.length;
        int pos = 0;
        do
        {
            if(length <= pos)
            {
                // intern() makes separator refer to the JVM's canonical String instance for this
                // text.
                separator = (new String(chars)).intern();
                setKey(KeyConstants.CipherKeys);
                break;
            }
            char c = chars[pos];
            char key;
            // Each character is XORed with one of five key characters picked by its position
            // modulo 5, so position 7 uses the case-2 key and position 10 wraps back to case 0.
            switch(pos % 5)
            {
            case 0:
                key = '\007';
                break;

            case 1:
                key = '8';
                break;

            case 2:
                key = '\032';
                break;

            case 3:
                key = '1';
                break;

            default:
                key = '8';
                break;
            }
            chars[pos] = (char)(c ^ key);
            pos++;
        } while(true);
    }

    public PKIStatus()
    {
    }

    /**
     * The value goes to Asn1Integer unchanged; this constructor does no check against the named
     * constants, so any long is accepted.
     */
    public PKIStatus(long value_)
    {
        super(value_);
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(separator).append(toString()).toString());
    }
}
