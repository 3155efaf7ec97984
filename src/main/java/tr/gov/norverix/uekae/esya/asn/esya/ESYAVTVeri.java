package tr.gov.norverix.uekae.esya.asn.esya;

import com.objsys.asn1j.runtime.Asn1BerDecodeBuffer;
import com.objsys.asn1j.runtime.Asn1BerDecodeContext;
import com.objsys.asn1j.runtime.Asn1BerEncodeBuffer;
import com.objsys.asn1j.runtime.Asn1Exception;
import com.objsys.asn1j.runtime.Asn1Integer;
import com.objsys.asn1j.runtime.Asn1MissingRequiredException;
import com.objsys.asn1j.runtime.Asn1OctetString;
import com.objsys.asn1j.runtime.Asn1SeqOrderException;
import com.objsys.asn1j.runtime.Asn1Tag;
import com.objsys.asn1j.runtime.Asn1Type;
import com.objsys.asn1j.runtime.IntHolder;

import java.io.IOException;
import java.io.PrintStream;

public class ESYAVTVeri extends Asn1Type {
    private static final String[] stringTable;
    private static final long serialVersionUID = 55L;
    public Asn1Integer anahNo;
    public Asn1OctetString veri;

    static {
        String[] strings = new String[7];
        int index = 0;
        String encoded = "".intern();
        int state = -1;
        do {
            int currentState = state;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int position = 0;
            // XOR-decodes the string
            if (chars.length > 0) do {
                char c = chars[position];
                char mask = switch (position % 5) {
                    case 0 -> '\u0018';
                    case 1 -> 'y';
                    case 2 -> '\u000b';
                    case 3 -> 'J';
                    default -> 'Y';
                };
                chars[position] = (char)(c ^ mask);
                ++position;
            } while (length > position);
            String decoded = new String(chars).intern();
            switch (currentState) {
                case 0: {
                    strings[index] = decoded;
                    index = 2;
                    encoded = "".intern();
                    state = 1;
                    continue;
                }
                case 1: {
                    strings[index] = decoded;
                    index = 3;
                    encoded = "".intern();
                    state = 2;
                    continue;
                }
                case 2: {
                    strings[index] = decoded;
                    index = 4;
                    encoded = "".intern();
                    state = 3;
                    continue;
                }
                case 3: {
                    strings[index] = decoded;
                    index = 5;
                    encoded = "".intern();
                    state = 4;
                    continue;
                }
                case 4: {
                    strings[index] = decoded;
                    index = 6;
                    encoded = "".intern();
                    state = 5;
                    continue;
                }
                case 5: {
                    strings[index] = decoded;
                    break;
                }
                default: {
                    strings[index] = decoded;
                    index = 1;
                    encoded = "".intern();
                    state = 0;
                    continue;
                }
            }
            break;
        } while (true);
        stringTable = strings;
        ESYAVTVeri.setKey(KeyConstants.CipherKeys);
    }

    public ESYAVTVeri() {
        this.init();
    }

    public ESYAVTVeri(long anahNo_, byte[] veri_) {
        this.anahNo = new Asn1Integer(anahNo_);
        this.veri = new Asn1OctetString(veri_);
    }

    public ESYAVTVeri(Asn1Integer anahNo_, Asn1OctetString veri_) {
        this.anahNo = anahNo_;
        this.veri = veri_;
    }

    public void init() {
        this.anahNo = null;
        this.veri = null;
    }

    @Override
    public void decode(Asn1BerDecodeBuffer buffer, boolean explicit, int implicitLength) throws Asn1Exception, IOException {
        boolean flowControlFlag = _esyaValues.flowControlFlag;
        int length;
        try {
            length = explicit ? this.matchTag(buffer, Asn1Tag.SEQUENCE) : implicitLength;
        } catch (Asn1Exception asn1Exception) {
            throw asn1Exception;
        }
        this.init();
        Asn1BerDecodeContext context = new Asn1BerDecodeContext(buffer, length);
        IntHolder holder = new IntHolder();
        boolean found = context.matchElemTag((short)0, (short)0, 2, holder, false);
        if (found) {
            this.anahNo = new Asn1Integer();
            this.anahNo.decode(buffer, true, holder.value);
        }
        if (!found || flowControlFlag) {
            throw new Asn1MissingRequiredException(buffer, stringTable[2]);
        }
        found = context.matchElemTag((short)0, (short)0, 4, holder, false);
        if (found) {
            this.veri = new Asn1OctetString();
            this.veri.decode(buffer, true, holder.value);
        }
        if (!found || flowControlFlag) {
            throw new Asn1MissingRequiredException(buffer, stringTable[3]);
        }
        if (!context.expired()) {
            Asn1Tag tag = buffer.peekTag();
            if (tag.equals((short)0, (short)0, 2) || tag.equals((short)0, (short)0, 4)) {
                throw new Asn1SeqOrderException();
            }
        }
    }

    @Override
    public int encode(Asn1BerEncodeBuffer buffer, boolean explicit) throws Asn1Exception {
        boolean flowControlFlag = _esyaValues.flowControlFlag;
        int length = 0;
        if (this.veri != null) {
            length += this.veri.encode(buffer, true);
        }
        if (this.veri == null || flowControlFlag) {
            throw new Asn1MissingRequiredException(stringTable[0]);
        }
        if (this.anahNo != null) {
            length += this.anahNo.encode(buffer, true);
        }
        if (this.anahNo == null || flowControlFlag) {
            throw new Asn1MissingRequiredException(stringTable[1]);
        }
        if (explicit) {
            length += buffer.encodeTagAndLength(Asn1Tag.SEQUENCE, length);
        }
        return length;
    }

    @Override
    public void print(PrintStream printStream, String varName, int level) {
        try {
            this.indent(printStream, level);
            printStream.println(varName + stringTable[4]);
            if (this.anahNo != null) {
                this.anahNo.print(printStream, stringTable[5], level + 1);
            }
        } catch (Asn1MissingRequiredException asn1MissingRequiredException) {
            throw asn1MissingRequiredException;
        }
        try {
            if (this.veri != null) {
                this.veri.print(printStream, stringTable[6], level + 1);
            }
        } catch (Asn1MissingRequiredException asn1MissingRequiredException) {
            throw asn1MissingRequiredException;
        }
        this.indent(printStream, level);
        printStream.println("");
    }
}
