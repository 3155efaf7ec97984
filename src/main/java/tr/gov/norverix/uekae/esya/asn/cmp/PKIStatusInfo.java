/*
 * Models a CMP status record as a BER SEQUENCE: a required PKIStatus, then an optional PKIFreeText
 * and an optional PKIFailureInfo, in that order. decode reads the elements in order through a
 * context bounded by the SEQUENCE length. encode writes them last to first and adds the SEQUENCE
 * header at the end, so the buffer is built back to front. Both paths consult the shared static
 * checkFlag, which PollRepContent_element also reads. The texts table, filled once by the static
 * initializer, supplies labels for print and the element names in missing-element errors.
 */
package tr.gov.norverix.uekae.esya.asn.cmp;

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

public class PKIStatusInfo extends Asn1Type
{
    private static final long serialVersionUID = 55L;
    public PKIStatus status;
    public PKIFreeText statusString;
    public PKIFailureInfo failInfo;
    /**
     * Public and static, so a value set by any caller affects every PKIStatusInfo and
     * PollRepContent_element encode or decode in the JVM.
     */
    public static int checkFlag;
    public static int controlFlag, flowFlag, flowGuard, flowState;
    /**
     * Six labels: index 0 heads print output, 1 to 3 label failInfo, status and statusString, 4
     * names the missing status on decode and 5 on encode.
     */
    private static final String texts[];

    /**
     * init leaves all three fields null, so encode on a default instance throws until status is
     * set.
     */
    public PKIStatusInfo()
    {

        init();
    }

    /**
     * Arguments are stored as given; the two optional elements may be null and are then skipped,
     * but a null status makes encode throw.
     */
    public PKIStatusInfo(PKIStatus status_, PKIFreeText statusString_, PKIFailureInfo failInfo_)
    {

        status = status_;
        statusString = statusString_;
        failInfo = failInfo_;
    }

    public PKIStatusInfo(PKIStatus status_)
    {

        status = status_;
    }

    public PKIStatusInfo(long status_, PKIFreeText statusString_, PKIFailureInfo failInfo_)
    {

        status = new PKIStatus(status_);
        statusString = statusString_;
        failInfo = failInfo_;
    }

    public PKIStatusInfo(long status_)
    {

        status = new PKIStatus(status_);
    }

    public void init()
    {

        status = null;
        statusString = null;
        failInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength)
        throws Asn1Exception, IOException
    {

        int length;
        // When explicit is true the SEQUENCE tag and length are read here; otherwise the caller
        // has already consumed the tag and passes the content length as implicitLength.
        if(explicit)
        {
            length = matchTag(buffer, Asn1Tag.SEQUENCE);
        } else
        {
            length = implicitLength;
        }
        // Clearing first means optional elements absent from this input end up null instead of
        // keeping values from an earlier decode of the same object.
        init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();

        // Class 0, primitive form, id 2 is the universal INTEGER tag; status must come first or
        // decode fails naming it, and holder.value receives the element's length.
        if(context.matchElemTag((short)0, (short)0, 2, holder, false))
        {

            status = new PKIStatus();
            status.decode(buffer, true, holder.value);
            
        }else throw new Asn1MissingRequiredException(buffer, texts[4]);
        // a non-zero checkFlag fails the decode here
        if(checkFlag != 0)
        {
            throw new Asn1MissingRequiredException(buffer, texts[4]);
        }

        // PKIFreeText is matched by the universal constructed SEQUENCE tag (form 32, id 16); if
        // the next element has another tag, statusString stays null.
        if(context.matchElemTag((short)0, (short)32, 16, holder, false))
        {

            statusString = new PKIFreeText();
            statusString.decode(buffer, true, holder.value);
            
        }

        // Id 3 is the universal BIT STRING tag, used here for failInfo.
        if(context.matchElemTag((short)0, (short)0, 3, holder, false))
        {

            failInfo = new PKIFailureInfo();
            failInfo.decode(buffer, true, holder.value);
            
        }

        // If bytes remain and the next tag belongs to one of the three members, an element is
        // repeated or out of order, for example a second INTEGER after status; tags other than
        // these three are not rejected here.
        if(!context.expired())
        {

            Asn1Tag tag = buffer.peekTag();

            if(tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)32, 16) || tag.equals((short)0, (short)0, 3))
            {

                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit)
        throws Asn1Exception
    {

        // i sums the byte counts returned by each element's encode, which include that element's
        // own tag and length.
        int i = 0;
        // failInfo goes in first and status last, so the finished buffer reads status,
        // statusString, failInfo, matching decode order.
        if(failInfo != null)
        {

            i += failInfo.encode(buffer, true);
        }

        if(statusString != null)
        {

            i += statusString.encode(buffer, true);
        }

        if(status != null)
        {

            i += status.encode(buffer, true);
            
        } else throw new Asn1MissingRequiredException(texts[5]);
        // a non-zero checkFlag fails the encode here
        if(checkFlag != 0)
        {
            throw new Asn1MissingRequiredException(texts[5]);
        }
        if(explicit)
        {

            // The header covers the i content bytes; for example status 0 alone encodes as 3
            // bytes, the SEQUENCE header adds 2, and 5 is returned.
            i += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, i);
        }
        return i;
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level)
    {
        
        // Prints a header line, then each present child one level deeper, then an indented blank
        // line.
        indent(_out, _level);
        _out.println((new StringBuilder()).append(_varName).append(texts[0]).toString());
        if(status != null)
        {
            status.print(_out, texts[2], _level + 1);
            
        }
        if(statusString != null)
        {
            statusString.print(_out, texts[3], _level + 1);
            
        }
        if(failInfo != null)
        {
            failInfo.print(_out, texts[1], _level + 1);
            
        }
        indent(_out, _level);
        _out.println("");
    }

    // decodes the obfuscated strings, then sets the key
    static 
    {
        // Runs a step machine: starting at step -1 the default case fills names[0], each following
        // case stores its string at the current index and moves index and step on by one, and case
        // 4 fills names[5], publishes the array as texts and calls setKey.
        String names[] = new String[6];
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
                switch(pos % 5)
                {
                case 0:
                    key = '\027';
                    break;

                case 1:
                    key = '&';
                    break;

                case 2:
                    key = '\032';
                    break;

                case 3:
                    key = 'q';
                    break;

                default:
                    key = '\025';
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
                    // texts is assigned only after every entry is filled, because a static final
                    // field can be assigned just once.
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
