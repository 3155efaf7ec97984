/*
 * Reads, writes and prints a SEQUENCE with one required element, ocspResponses, using the asn1j
 * runtime's BER buffers. decode optionally consumes the outer SEQUENCE tag, clears the field with
 * init, then requires a constructed universal tag 16 element and hands it to the child's own
 * decoder. encode writes the child before the outer tag and length, because the BER encode buffer
 * is filled from the end backwards. Labels for error messages and printing come from
 * decodedStrings, which the static initializer fills once before it calls setKey.
 */
package tr.gov.norverix.uekae.esya.asn.cms;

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

public class OcspListID extends Asn1Type {
   
   private static final long serialVersionUID = 55L;
    
    public _SeqOfOcspResponsesID ocspResponses;
    /**
     * Four labels: index 0 is the child's print name, 1 the header suffix, 2 the decode "missing"
     * message and 3 the encode "missing" message.
     */
    private static final String[] decodedStrings;
    
    
    static {
        String[] parts = new String[4];
        String[] partsRef = parts;
        int partIndex = 0;
        String text = "";
        // stage drives a small state machine: the first pass (stage -1, default branch) stores
        // index 0, then stages 0, 1 and 2 store indexes 1, 2 and 3, so each slot is written once,
        // in order.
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
                        key = 45;
                        break;
                    case 1:
                        key = 83;
                        break;
                    case 2:
                        key = 68;
                        break;
                    case 3:
                        key = 78;
                        break;
                    default:
                        key = 94;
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
                    break;
                default:
                    partsRef[partIndex] = end;
                    partsRef = parts;
                    partIndex = 1;
                    text = "";
                    stage = 0;
                    continue;
            }
            
            // The break inside the switch only leaves the switch; this statement ends the while
            // loop, and it is reached only after the stage 2 branch.
            break;
        }
        decodedStrings = parts;
        setKey(KeyHolder.CipherKeys);
    }
    
    
    
    
    /**
     * init leaves ocspResponses null, so encode throws until a value is set; the other constructor
     * stores its argument without a null check.
     */
    public OcspListID () {
        init();
    }
    
    public OcspListID (
        _SeqOfOcspResponsesID ocspResponses_) {
        ocspResponses = ocspResponses_;
    }
    
    public void init () {
        ocspResponses = null;
        
    }
    
    @Override
    public void decode(Asn1BerDecodeBuffer _buf, boolean _explicit, int _expectedLen)
        throws Asn1Exception, IOException {
        int _seqLen;
        Asn1BerDecodeContext _ctxt;
        IntHolder elemLen = new IntHolder();
        
        // When explicit, matchTag consumes the outer SEQUENCE tag and length, and its length
        // replaces _expectedLen so the context below is bounded by the sequence contents.
        if (_explicit)
            _expectedLen = _seqLen = matchTag(_buf, Asn1Tag.SEQUENCE);
        
        // Clearing first keeps a reused object from holding a value left by an earlier decode.
        init();
        _ctxt = new Asn1BerDecodeContext(_buf, _expectedLen);
        
        // Matches a universal (0), constructed (32) tag 16, which is a SEQUENCE, and stores its
        // length in elemLen; the child is decoded with explicit set, so it handles that tag
        // itself.
        if (_ctxt.matchElemTag((short) 0, (short) 32, 16, elemLen, false)) {
            ocspResponses = new _SeqOfOcspResponsesID();
            ocspResponses.decode(_buf, true, elemLen.value);
            // a set control flag makes the element count as missing
            if (CMSVersion.controlFlag != 0)
                throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
                    _buf, decodedStrings[2]);
        }
        else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
            _buf, decodedStrings[2]);
        
        // Once the single element is read, a further SEQUENCE tag inside the bounds counts as out
        // of order; other trailing tags are not checked here.
        if (!_ctxt.expired()) {
            Asn1Tag _hldTag = _buf.peekTag();
            if (_hldTag.equals((short) 0, (short) 32, 16))
                throw new Asn1SeqOrderException();
        }
        
    } // decode
    
    @Override
    public int encode(Asn1BerEncodeBuffer _buf, boolean _explicit)
        throws Asn1Exception {
        int _encodeLen = 0;
        int _seqLen;
        
        if (ocspResponses != null)
            _encodeLen += ocspResponses.encode(_buf, true);
        else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
            decodedStrings[3]);
        
        if (CMSVersion.controlFlag != 0)
            throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(
                decodedStrings[3]);
        
        // For example, a child that encodes to 20 bytes gets a 2-byte prefix (tag 0x30, length
        // 0x14), so 22 is returned.
        if (_explicit) {
            _seqLen = _encodeLen;
            _encodeLen += _buf.encodeTagAndLength(Asn1Tag.SEQUENCE, _seqLen);
        }
        
        return (_encodeLen);
    } // encode
    
    @Override
    public void print(java.io.PrintStream _out, String _varName, int _level) {
        // Prints a header line, then the child one level deeper, then a blank line at the original
        // indent.
        indent(_out, _level);
        _out.println(_varName + decodedStrings[1]);
        if (ocspResponses != null)
            ocspResponses.print(_out, decodedStrings[0], _level + 1);
        
        indent(_out, _level); _out.println("");
    } // print
    
} // OcspListID
