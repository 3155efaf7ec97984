/*
 * Represents a PrintableString whose length must lie between 1 and 256, and checks this both after
 * decoding and before encoding, so out-of-range values are rejected in both directions; the
 * exception messages come from a two-entry table built in the static block.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1ConsVioException;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1PrintableString;

import java.io.IOException;

public class CommonName extends Asn1PrintableString {

    public CommonName()
    {
    }

    public CommonName(String str) {
        super(str);
    }


    public void decode(Asn1BerDecodeBuffer buf, boolean explicit, int tlen)
        throws Asn1Exception, IOException
    {
        super.decode(buf, explicit, tlen);
        // The check runs after super.decode has read the value; for example, an empty string
        // (length 0) or a 257-character one raises a constraint violation.
        if (getLength() < 1 || getLength() > 256)
            throw new Asn1ConsVioException(decodedStrings[0], getLength());
    }

    public int encode(Asn1BerEncodeBuffer buf, boolean explicit)
         throws Asn1Exception
    {
        // Checked before anything is written, so a rejected value leaves the encode buffer
        // unchanged.
        if (getLength() < 1 || getLength() > 256)
            throw new Asn1ConsVioException(decodedStrings[1], getLength());
        return super.encode(buf, explicit);
    }

    private static final long serialVersionUID = 55L;

    private static final String[] decodedStrings = new String[2];

    static {
// should be 2 elements
        final String[] a = decodedStrings;

        int index = 0;
        int primeIndex = -1;
        String read = "";
        decoding:
        do read:{

            // Each pass builds one entry: its characters are XORed with the key character at
            // startIndex mod 5, then it is interned and stored at index.
            primeIndex++;
            char[] chars = read.toCharArray();
            int length = chars.length;
            boolean b = length == 0;
            for (int startIndex = 0; ; b = (startIndex >= length)) {
                if (!b) {
                    chars[startIndex] ^= "w8ui ".charAt(startIndex % 5);
                    startIndex++;
                } else {
                    String string = new String(chars).intern();

                    switch (primeIndex) {
                        case 0:
                            a[index] = string;
                            index = 1;
                            read = "";
                            // Breaking out of the labeled block ends this pass, and the do-while
                            // starts the next one with primeIndex set to 1.
                            break read;
                        case 1:
                            a[index] = string;
                            // After the second slot is filled, setKey runs once and the labeled
                            // break ends the loop.
                            setKey(CommonNameKeys.CipherKeys);
                            break decoding;
                    }
                }
            }
        } while (true);
    }
}
