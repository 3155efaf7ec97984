/*
 * Models a control request's operation kind as an ASN.1 ENUMERATED with eight allowed values, 0 to
 * 7. Each value has one shared instance, built when the class loads and returned by the named
 * factories and by valueOf, so callers compare by reference. encode checks the held value before
 * handing off to the runtime's BER encoder. The nested Decoder reads a BER enumerated value and
 * maps it back through valueOf. toString and print take their text from a label table filled in
 * the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecoder;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Enumerated;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1InvalidEnumException;
import com.objsys.asn1j.runtime.Asn1Type;

import java.io.IOException;
import java.io.PrintStream;

public class ESYACAControlReqMsg_islemtipi extends Asn1Enumerated
{
    private static final long serialVersionUID = 55L;

    public static final int _INITCA  = 0;
    public static final int _STARTCA  = 1;
    public static final int _STOPCA  = 2;
    public static final int _STARTCRLSERVICE  = 3;
    public static final int _STOPCRLSERVICE  = 4;
    public static final int _GETSTATUS  = 5;
    public static final int _ONAYLANDI  = 6;
    public static final int _REDDEDILDI  = 7;

    /**
     * Filled once in the static block. toString picks entries by a fixed permuted index rather
     * than by the enum value, and print places labels[9] between the variable name and the value.
     */
    private static final String[] labels;

    // Decodes the labels and sets the key before any instance is created
    static {
        String[] encoded = { "", "", "", "", "", "", "", "", "", "" };
        String[] symbols = new String[encoded.length];
        for (int segment = 0; segment < encoded.length; segment++) {
            char[] content = encoded[segment].toCharArray();
            int charIndex = 0;
            // each character of the segment is decoded
            if (content.length > 0) do {
                int cipher;
                // The XOR byte cycles with period five over the character position: positions 0,
                // 5, 10 use 61 and positions 1, 6, 11 use 33. Position 7 uses 81, since 7 % 5 is
                // 2.
                switch (charIndex % 5) {
                case 0:
                    cipher = 61;
                    break;
                case 1:
                    cipher = 33;
                    break;
                case 2:
                    cipher = 81;
                    break;
                case 3:
                    cipher = 22;
                    break;
                default:
                    cipher = 119;
                    break;
                }
                content[charIndex] = (char) (content[charIndex] ^ cipher);
                charIndex++;
            } while (charIndex < content.length);
            // Interning makes equal decoded labels share the JVM's canonical String instance.
            symbols[segment] = new String(content).intern();
        }
        // Assigned only after every segment is processed, so the field never holds a partly filled
        // array.
        labels = symbols;
        setKey(KeyConstants.CipherKeys);
    }

    /**
     * Static initializers run in textual order, so these instances are created after labels is
     * set. Because the factories and valueOf return these objects, the same value always yields
     * the same instance.
     */
    protected static final ESYACAControlReqMsg_islemtipi _initCA = 
            new ESYACAControlReqMsg_islemtipi(_INITCA);
    protected static final ESYACAControlReqMsg_islemtipi _startCA = 
            new ESYACAControlReqMsg_islemtipi(_STARTCA);
    protected static final ESYACAControlReqMsg_islemtipi _stopCA = 
            new ESYACAControlReqMsg_islemtipi(_STOPCA);
    protected static final ESYACAControlReqMsg_islemtipi _startCRLService = 
            new ESYACAControlReqMsg_islemtipi(_STARTCRLSERVICE);
    protected static final ESYACAControlReqMsg_islemtipi _stopCRLService = 
            new ESYACAControlReqMsg_islemtipi(_STOPCRLSERVICE);
    protected static final ESYACAControlReqMsg_islemtipi _getStatus = 
            new ESYACAControlReqMsg_islemtipi(_GETSTATUS);
    protected static final ESYACAControlReqMsg_islemtipi _onaylandi = 
            new ESYACAControlReqMsg_islemtipi(_ONAYLANDI);
    protected static final ESYACAControlReqMsg_islemtipi _reddedildi = 
            new ESYACAControlReqMsg_islemtipi(_REDDEDILDI);

    protected ESYACAControlReqMsg_islemtipi(int value_)
    {
        super(value_);
    }

    public static ESYACAControlReqMsg_islemtipi initCA()
    {
        return _initCA;
    }

    public static ESYACAControlReqMsg_islemtipi startCA()
    {
        return _startCA;
    }

    public static ESYACAControlReqMsg_islemtipi stopCA()
    {
        return _stopCA;
    }

    public static ESYACAControlReqMsg_islemtipi startCRLService()
    {
        return _startCRLService;
    }

    public static ESYACAControlReqMsg_islemtipi stopCRLService()
    {
        return _stopCRLService;
    }

    public static ESYACAControlReqMsg_islemtipi getStatus()
    {
        return _getStatus;
    }

    public static ESYACAControlReqMsg_islemtipi onaylandi()
    {
        return _onaylandi;
    }

    public static ESYACAControlReqMsg_islemtipi reddedildi()
    {
        return _reddedildi;
    }

    /**
     * Maps 0..7 to the shared instance. For example, valueOf(2) returns stopCA(). Any other
     * number, negatives included, throws Asn1InvalidEnumException, which the catch rethrows
     * unchanged.
     */
    public static ESYACAControlReqMsg_islemtipi valueOf(int _value) throws Asn1InvalidEnumException
    {
        try {
            switch (_value) {
                case _INITCA:  return initCA();
                case _STARTCA:  return startCA();
                case _STOPCA:  return stopCA();
                case _STARTCRLSERVICE:  return startCRLService();
                case _STOPCRLSERVICE:  return stopCRLService();
                case _GETSTATUS:  return getStatus();
                case _ONAYLANDI:  return onaylandi();
                case _REDDEDILDI:  return reddedildi();
                default:  throw new Asn1InvalidEnumException(_value);
            }
        } catch (Asn1InvalidEnumException _ex) {
            throw _ex;
        }
    }

    /**
     * An instance built through the protected constructor with, say, 9 fails here with
     * Asn1InvalidEnumException instead of being written. Valid values go to Asn1Enumerated's
     * encoder, and its returned length is passed back.
     */
    public int encode(Asn1BerEncodeBuffer _buf, boolean explicit) throws Asn1Exception
    {
        try {
           switch (value) {
            case ESYACAControlReqMsg_islemtipi._INITCA: break;
            case ESYACAControlReqMsg_islemtipi._STARTCA: break;
            case ESYACAControlReqMsg_islemtipi._STOPCA: break;
            case ESYACAControlReqMsg_islemtipi._STARTCRLSERVICE: break;
            case ESYACAControlReqMsg_islemtipi._STOPCRLSERVICE: break;
            case ESYACAControlReqMsg_islemtipi._GETSTATUS: break;
            case ESYACAControlReqMsg_islemtipi._ONAYLANDI: break;
            case ESYACAControlReqMsg_islemtipi._REDDEDILDI: break;
            default: throw new Asn1InvalidEnumException(value);
           }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
        return super.encode(_buf, explicit);
    }

    public static class Decoder implements Asn1BerDecoder
    {
        public Asn1Type decode(Asn1BerDecodeBuffer _buf,
                               boolean explicit, int tagNum)
                               throws Asn1Exception, java.io.IOException
        {
            // Reads the enumerated integer using the given explicit flag and tag number. valueOf
            // then turns it into the shared instance, so a decoded 6 is the same object as
            // onaylandi().
            int value = _buf.decodeEnumValue(explicit, tagNum);
            try {
                return valueOf(value);
            } catch (Asn1InvalidEnumException _ex) {
                throw _ex;
            }
        }
    }

    /**
     * The decoder holds no state, so one instance serves every caller.
     */
    public static final Decoder DECODER = new Decoder();

    /**
     * Label indices differ from the enum values: INITCA (0) takes labels[5] and STOPCRLSERVICE (4)
     * takes labels[0]. A value outside 0..7 falls to labels[7] instead of throwing.
     */
    public String toString()
    {
        switch (value) {
            case _INITCA:  return labels[5];
            case _STARTCA:  return labels[4];
            case _STOPCA:  return labels[1];
            case _STARTCRLSERVICE:  return labels[3];
            case _STOPCRLSERVICE:  return labels[0];
            case _GETSTATUS:  return labels[8];
            case _ONAYLANDI:  return labels[6];
            case _REDDEDILDI:  return labels[2];
            default:  return labels[7];
        }
    }

    /**
     * Indents by _level with the inherited helper, then writes the name, labels[9] and the
     * toString text as one line.
     */
    public void print(java.io.PrintStream _out, String varName, int _level)
    {
        indent(_out, _level);
        _out.println (varName + labels[9] + toString());
    }
}
