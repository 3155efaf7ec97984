/*
 * Models one entry of a CMP poll reply as a BER SEQUENCE of two required INTEGERs, certReqId then
 * checkAfter, followed by an optional PKIFreeText reason. decode reads the elements in that order
 * and encode writes them in reverse before adding the SEQUENCE header. Both methods copy
 * PKIStatusInfo.checkFlag into a local at the start, so one flag governs both classes and a change
 * during a call does not affect that call. An eight-entry texts table built by the static
 * initializer supplies print labels and the names used in missing-element errors.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class PollRepContent_element extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public Asn1Integer certReqId;
    public Asn1Integer checkAfter;
    public PKIFreeText reason;
    /**
     * Eight labels: 0 heads print, 1 to 3 label certReqId, reason and checkAfter in print, 4 and 5
     * name checkAfter and certReqId on encode, 6 and 7 name certReqId and checkAfter on decode.
     */
    private static final String texts[];

    public PollRepContent_element()
    {

        // With all fields null, encode throws on checkAfter before it ever examines certReqId.
        init();
    }

    public PollRepContent_element(Asn1Integer certReqId_, Asn1Integer checkAfter_, PKIFreeText reason_)
    {

        certReqId = certReqId_;
        checkAfter = checkAfter_;
        reason = reason_;
    }

    /**
     * reason stays null, so encode omits it and print skips it.
     */
    public PollRepContent_element(Asn1Integer certReqId_, Asn1Integer checkAfter_)
    {

        certReqId = certReqId_;
        checkAfter = checkAfter_;
    }

    /**
     * Each long is wrapped in a new Asn1Integer.
     */
    public PollRepContent_element(long certReqId_, long checkAfter_, PKIFreeText reason_)
    {

        certReqId = new Asn1Integer(certReqId_);
        checkAfter = new Asn1Integer(checkAfter_);
        reason = reason_;
    }

    public PollRepContent_element(long certReqId_, long checkAfter_)
    {

        certReqId = new Asn1Integer(certReqId_);
        checkAfter = new Asn1Integer(checkAfter_);
    }

    public void init()
    {

        certReqId = null;
        checkAfter = null;
        reason = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {

        // Reading the static once means every flag test below sees the same value even if it
        // changes during the call.
        int checkFlag = PKIStatusInfo.checkFlag;
        int length;
        if(explicit)
        {
            length = matchTag(buffer, Asn1Tag.SEQUENCE);
        } else
        {
            length = implicitLength;
        }
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();

        // Both required members carry the INTEGER tag, so only position tells them apart: the
        // first INTEGER is always taken as certReqId.
        if(context.matchElemTag((short)0, (short)0, 2, holder, false))
        {

            certReqId = new Asn1Integer();
            certReqId.decode(buffer, true, holder.value);
        } else throw new Asn1MissingRequiredException(buffer, texts[6]);
        // a non-zero checkFlag fails the decode here
        if(checkFlag != 0)
        {
            throw new Asn1MissingRequiredException(buffer, texts[6]);
        }

        // A SEQUENCE holding a single INTEGER fails here, naming checkAfter.
        if(context.matchElemTag((short)0, (short)0, 2, holder, false))
        {

            checkAfter = new Asn1Integer();
            checkAfter.decode(buffer, true, holder.value);
        } else throw new Asn1MissingRequiredException(buffer, texts[7]);
        if(checkFlag != 0)
        {
            throw new Asn1MissingRequiredException(buffer, texts[7]);
        }

        // reason is matched by the universal constructed SEQUENCE tag; any other next tag leaves
        // reason null.
        if(context.matchElemTag((short)0, (short)32, 16, holder, false))
        {

            reason = new PKIFreeText();
            reason.decode(buffer, true, holder.value);
            
        }
        // A third INTEGER or a second reason left inside the SEQUENCE is rejected as out of order.
        if(!context.expired())
        {

            Asn1Tag tag = buffer.peekTag();

            if(tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16))
            {

                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {

        // Same single read of the shared flag as in decode.
        int checkFlag = PKIStatusInfo.checkFlag;
        int i = 0;
        // Written back to front as reason, checkAfter, certReqId, so the buffer reads certReqId
        // first; a null checkAfter throws before certReqId is checked.
        if(reason != null)
        {

            i += reason.encode(buffer, true);
        }
        if(checkAfter != null)
        {

            i += checkAfter.encode(buffer, true);
        } else throw new Asn1MissingRequiredException(texts[4]);
        // a non-zero checkFlag fails the encode here
        if(checkFlag != 0)
        {
            throw new Asn1MissingRequiredException(texts[4]);
        }
        if(certReqId != null)
        {

            i += certReqId.encode(buffer, true);
            
        } else throw new Asn1MissingRequiredException(texts[5]);
        if(checkFlag != 0)
        {
            throw new Asn1MissingRequiredException(texts[5]);
        }
        if(explicit)
        {

            // For example certReqId 1 and checkAfter 60 each encode in 3 bytes, so i is 6, the
            // header adds 2, and 8 is returned.
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        
        // Children print in the order certReqId, checkAfter, reason, each one level deeper than
        // the header line.
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(texts[0]).toString());
        if(certReqId != null)
        {
            certReqId.print(_out, texts[1], _level + 1);
            
        }
        if(checkAfter != null)
        {
            checkAfter.print(_out, texts[3], _level + 1);
            
        }
        if(reason != null)
        {
            reason.print(_out, texts[2], _level + 1);
            
        }
        indent(_out, _level);
        _out.println("");
    }

    // decodes the obfuscated strings, then sets the key
    static 
    {
        // Same step machine as in PKIStatusInfo, extended to eight entries: the default case fills
        // index 0, cases 0 to 5 fill indices 1 to 6, and case 6 fills index 7, publishes texts and
        // calls setKey.
        String names[] = new String[8];
        int step = -1;
        String target[] = names;
        int index = 0;
        String text = "";
        do
        {
            int current = step;
            char chars[] = text.toCharArray();
            int pos = 0;
            while(pos < chars.length)
            {
                char key;
                // Five-position XOR cycle as in the other two classes, with its own key
                // characters.
                switch(pos % 5)
                {
                case 0:
                    key = '&';
                    break;

                case 1:
                    key = '-';
                    break;

                case 2:
                    key = 'C';
                    break;

                case 3:
                    key = '3';
                    break;

                default:
                    key = 'v';
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            }

            String decoded = (new String(chars)).intern();

            switch(current)
            {
            case 0:
                {

                    target[index] = decoded;
                    target = names;
                    index = 2;
                    text = "";
                    step = 1;
                    continue;
                }
            case 1:
                {

                    target[index] = decoded;
                    target = names;
                    index = 3;
                    text = "";
                    step = 2;
                    continue;
                }
            case 2:
                {

                    target[index] = decoded;
                    target = names;
                    index = 4;
                    text = "";
                    step = 3;
                    continue;
                }
            case 3:
                {

                    target[index] = decoded;
                    target = names;
                    index = 5;
                    text = "";
                    step = 4;
                    continue;
                }
            case 4:
                {

                    target[index] = decoded;
                    target = names;
                    index = 6;
                    text = "";
                    step = 5;
                    continue;
                }
            case 5:
                {

                    target[index] = decoded;
                    target = names;
                    index = 7;
                    text = "";
                    step = 6;
                    continue;
                }
            case 6:
                {

                    target[index] = decoded;
                    texts = names;
                    setKey(KeyConstants.CipherKeys);
                    break;
                }
            default:
                {

                    target[index] = decoded;
                    target = names;
                    index = 1;
                    text = "";
                    step = 0;
                    continue;
                }
            }
            break;
        } while(true);
    }

}
