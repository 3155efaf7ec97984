/*
 * Models a SEQUENCE made of a required OBJECT IDENTIFIER, statementId, followed by an optional
 * open-type value, statementInfo, which is kept as raw undecoded content. Decoding matches the
 * identifier's universal tag, decodes it, and then takes whatever single element remains as
 * statementInfo. Encoding writes the two parts in reverse order and adds the SEQUENCE header when
 * explicit is true. The public static stopLoop flag, also read by the list classes in the package,
 * makes decode and encode throw the missing-required exception even when an identifier is present.
 */
package tr.gov.norverix.uekae.esya.asn.PKIXqualified;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1ObjectIdentifier;
import com.objsys.asn1j.runtime.Asn1OpenType;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class QCStatement extends Asn1Type {

    private static final long serialVersionUID = 55L;

    /**
     * Required: encode throws when it is null, and decode throws when the first element is not an
     * OBJECT IDENTIFIER.
     */
    public Asn1ObjectIdentifier statementId;

    /**
     * Optional; when it is null nothing is written for it.
     */
    public Asn1OpenType statementInfo;

    public QCStatement() {
        init();
    }

    public QCStatement(Asn1ObjectIdentifier _statementId, Asn1OpenType _statementInfo) {
        statementId = _statementId;
        statementInfo = _statementInfo;
    }

    public QCStatement(Asn1ObjectIdentifier _statementId) {
        statementId = _statementId;
    }

    public QCStatement(int[] _statementId, Asn1OpenType _statementInfo) {
        statementId = new Asn1ObjectIdentifier(_statementId);
        statementInfo = _statementInfo;
    }

    public QCStatement(int[] _statementId) {
        statementId = new Asn1ObjectIdentifier(_statementId);
    }

    /**
     * Resets both fields; decode calls it first so values from an earlier decode do not survive.
     */
    public void init() {
        statementId = null;
        statementInfo = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer _berbuf, boolean explicit, int implicitLen)
            throws Asn1Exception, IOException {

        try {
            // The matched header length is used when explicit is true, and implicitLen otherwise.
            int _greedyIndex = explicit ? matchTag(_berbuf, Asn1Tag.SEQUENCE) : implicitLen;
            init();
            Asn1BerDecodeContext _context = new Asn1BerDecodeContext(_berbuf, _greedyIndex);
            IntHolder _nctags = new IntHolder();

            // Tag class 0, form 0, number 6 is the universal primitive OBJECT IDENTIFIER tag; the
            // value filled into the holder is passed on to the identifier's decode.
            if (_context.matchElemTag((short) 0, (short) 0, 6, _nctags, false)) {
                statementId = new Asn1ObjectIdentifier();
                statementId.decode(_berbuf, true, _nctags.value);

                if (stopLoop)
                    throw new Asn1MissingRequiredException(_berbuf, errorMessages[1]);
            } else
                throw new Asn1MissingRequiredException(_berbuf, errorMessages[1]);

            // Any bytes left in the SEQUENCE after the identifier are taken as one open-type
            // element, so statementInfo stays null only when the identifier was the last item.
            if (!_context.expired()) {
                try {
                    statementInfo = new Asn1OpenType();
                    statementInfo.decode(_berbuf, true, 0);
                } catch (Asn1Exception catchVar) {
                    throw catchVar;
                }
            }

            if (!_context.expired()) {
                // If content still remains and the next tag is another OBJECT IDENTIFIER, a
                // sequence-order exception is thrown; the loop body throws on its first pass, so
                // it never repeats.
                for (Asn1Tag _tag = _berbuf.peekTag(); _tag.equals((short) 0, (short) 0, 6); ) {
                    throw new Asn1SeqOrderException();
                }
            }
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer _berbuf, boolean explicit) throws Asn1Exception {
        int _length0 = 0;

        try {
            // statementInfo is written first because the buffer fills from the back, which places
            // it after statementId in the output.
            if (statementInfo != null) {
                int _clen0 = statementInfo.encode(_berbuf, true);
                _length0 += _clen0;
            }
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {
            // When statementId is null, the exception is thrown after statementInfo has already
            // gone into the buffer.
            if (statementId != null) {
                int _clen1 = statementId.encode(_berbuf, true);
                _length0 += _clen1;

                if (stopLoop)
                    throw new Asn1MissingRequiredException(errorMessages[0]);

                if (explicit) {
                    // For an identifier of 5 bytes and info of 10 bytes, _length0 is 15 before the
                    // header, and 15 plus the header size after it.
                    int _tlen = _berbuf.encodeTagAndLength(Asn1Tag.SEQUENCE, _length0);
                    _length0 += _tlen;
                }

                return _length0;
            } else
                throw new Asn1MissingRequiredException(errorMessages[0]);
        } catch (Asn1Exception _ex) {
            throw _ex;
        }
    }

    @Override
    public void print(PrintStream _out, String _varName, int _level) {
        try {
            indent(_out, _level);
            // Prints a header line, then each present field one level deeper with its label from
            // the table, then an indented empty line to close the block.
            _out.println(_varName + errorMessages[3]);
            if (statementId != null)
                statementId.print(_out, errorMessages[2], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        try {
            if (statementInfo != null)
                statementInfo.print(_out, errorMessages[4], _level + 1);
        } catch (Asn1MissingRequiredException _ex) {
            throw _ex;
        }

        indent(_out, _level);
        _out.println("");
    }

    /**
     * Shared by every instance and by QCStatements and NameRegistrationAuthorities; those copy it
     * at method entry, while this class reads it at each use.
     */
    public static boolean stopLoop = false;

    private static final String[] errorMessages;

    static {
        // Index 0 is the encode failure message, 1 the decode failure message, 2 and 4 the field
        // labels, and 3 the header text for print.
        errorMessages = new String[] {
                unscramble(""), unscramble(""), unscramble(""), unscramble(""), unscramble("")
        };
        setKey(KeyConstants.CipherKeys);
    }

    // Stored strings are XOR-masked with a key that repeats every five characters
    private static String unscramble(String masked) {
        char[] chars = masked.toCharArray();
        int index = 0;
        while (index < chars.length) {
            int mask;
            // Mask set for this class: position 3 gives mask 68.
            switch (index % 5) {
                case 0:
                    mask = 50;
                    break;
                case 1:
                    mask = 103;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 68;
                    break;
                default:
                    mask = 36;
                    break;
            }
            chars[index] = (char) (chars[index] ^ mask);
            index++;
        }
        return new String(chars).intern();
    }

}
