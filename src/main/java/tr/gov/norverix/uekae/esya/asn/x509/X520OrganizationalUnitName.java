/*
 * Models an ASN.1 CHOICE among five character-string types, and each alternative must have a
 * length from 1 to 256. Callers pick an alternative through the two-argument constructor or a set
 * method, which stores a choice id from the byte constants together with the element through the
 * inherited setElement. decode reads the tag and length, rewinds to the marked start, and lets the
 * matching string type decode itself. encode switches on the stored choice id and writes that
 * element with its own universal tag. Both paths check the size limit, while print and getElemName
 * look up text in the labels table built once by the static initializer.
 */
package tr.gov.norverix.uekae.esya.asn.x509;

public class X520OrganizationalUnitName extends com.objsys.asn1j.runtime.Asn1Choice {


    public X520OrganizationalUnitName() {
    };

    /**
     * choiceId_ should be one of the five byte constants and element_ should be the matching
     * string type, because encode casts getElement() according to the id and a mismatch fails with
     * ClassCastException.
     */
    public X520OrganizationalUnitName(byte choiceId_, com.objsys.asn1j.runtime.Asn1Type element_) {
        setElement(choiceId_, element_);
    }

    /**
     * Maps the stored choice id to a name from labels. The table is not in id order: _UTF8STRING
     * (1) reads index 14, and any id outside 1 to 5 falls to index 13.
     */
    public java.lang.String getElemName() {
        try {
            switch (choiceID) {
                case _BMPSTRING:
                    return labels[12];
                case _PRINTABLESTRING:
                    return labels[11];
                case _TELETEXSTRING:
                    return labels[15];
                case _UNIVERSALSTRING:
                    return labels[10];
                case _UTF8STRING:
                    return labels[14];
                default:
                    return labels[13];

            }
        } catch (com.objsys.asn1j.runtime.Asn1ConsVioException _ex1) {
            throw _ex1;
        }
    }

    /**
     * Each setter records its own choice constant with the element, so encode and getElemName
     * later take the branch that matches the element's type.
     */
    public void set_utf8String(com.objsys.asn1j.runtime.Asn1UTF8String _elt) {
        setElement(_UTF8STRING, _elt);
    }

    public void set_printableString(com.objsys.asn1j.runtime.Asn1PrintableString _elt) {
        setElement(_PRINTABLESTRING, _elt);
    }

    public void set_teletexString(com.objsys.asn1j.runtime.Asn1T61String _elt) {
        setElement(_TELETEXSTRING, _elt);
    }

    public void set_universalString(com.objsys.asn1j.runtime.Asn1UniversalString _elt) {
        setElement(_UNIVERSALSTRING, _elt);
    }

    public void set_bmpString(com.objsys.asn1j.runtime.Asn1BMPString _elt) {
        setElement(_BMPSTRING, _elt);
    }

    /**
     * Reads one alternative from _buf and replaces the current selection with it. The _explicit
     * flag is not consulted, and the incoming _implTag value is overwritten by the decoded length
     * before it is used.
     */
    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _buf, boolean _explicit, int _implTag)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        // When this shared flag is false, the first matching option ends the labeled block. The
        // options test distinct tags, so at most one branch can match.
        boolean DECODE_FALL_THROUGH = AlgorithmIdentifier.fallThrough;

        try {
            com.objsys.asn1j.runtime.Asn1Tag _tmpTag = new com.objsys.asn1j.runtime.Asn1Tag();

            // Marking before the tag is read lets each branch reset to the start of the element,
            // so the element's own decode sees its tag and length again.
            _buf.mark(8);
            // decodeTagAndLength fills _tmpTag and returns the content length, which the final
            // length check compares against.
            _implTag = _buf.decodeTagAndLength(_tmpTag);

            int _implLen = _implTag; // save decoded length for the final length check
            // The baseline byte count is taken after the tag and length have been read.
            int _startCount = _buf.getByteCount();

            try {
                options:
                {

                // Select appropriate option based on tag

                if (_tmpTag.equals((short) 0, (short) 0, 12)) {

                    // Rewind buffer to start of choice element and read it
                _buf.reset();
                // Universal class, primitive form, tag number 12 is UTF8String. The element is
                // decoded with explicit true because the buffer was rewound to its tag.
                com.objsys.asn1j.runtime.Asn1UTF8String _elt = new com.objsys.asn1j.runtime.Asn1UTF8String();
                _elt.decode(_buf, true, _implTag);
                // Enforce constraints

                if (_elt.getLength() < 1)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[6], _elt.getLength());
                // Size is checked after the element decodes: a length of 0 or 257 throws the
                // constraint exception, while 1 and 256 pass. The selection changes only after
                // both checks succeed.
                if (_elt.getLength() > 256)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[6], _elt.getLength());

                setElement(_UTF8STRING, _elt);

                    if (DECODE_FALL_THROUGH == false)
                        break options;
                }

                // Tag number 19 is PrintableString, handled with the same rewind, decode and 1 to
                // 256 check.
                if (_tmpTag.equals((short) 0, (short) 0, 19)) {

                    // Rewind buffer to start of choice element and read it
                _buf.reset();
                com.objsys.asn1j.runtime.Asn1PrintableString _elt = new com.objsys.asn1j.runtime.Asn1PrintableString();
                _elt.decode(_buf, true, _implTag);
                // Enforce constraints

                if (_elt.getLength() < 1)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[7], _elt.getLength());
                if (_elt.getLength() > 256)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[7], _elt.getLength());

                setElement(_PRINTABLESTRING, _elt);

                    if (DECODE_FALL_THROUGH == false)
                        break options;
                }

                // Tag number 20 is TeletexString, which is read as the T61 string type.
                if (_tmpTag.equals((short) 0, (short) 0, 20)) {

                    // Rewind buffer to start of choice element and read it
                _buf.reset();
                com.objsys.asn1j.runtime.Asn1T61String _elt = new com.objsys.asn1j.runtime.Asn1T61String();
                _elt.decode(_buf, true, _implTag);
                // Enforce constraints

                if (_elt.getLength() < 1)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[9], _elt.getLength());
                if (_elt.getLength() > 256)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[9], _elt.getLength());

                setElement(_TELETEXSTRING, _elt);

                    if (DECODE_FALL_THROUGH == false)
                        break options;
                }

                // Tag number 28 is UniversalString.
                if (_tmpTag.equals((short) 0, (short) 0, 28)) {

                    // Rewind buffer to start of choice element and read it
                _buf.reset();
                com.objsys.asn1j.runtime.Asn1UniversalString _elt = new com.objsys.asn1j.runtime.Asn1UniversalString();
                _elt.decode(_buf, true, _implTag);
                // Enforce constraints

                if (_elt.getLength() < 1)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[5], _elt.getLength());
                if (_elt.getLength() > 256)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[5], _elt.getLength());

                setElement(_UNIVERSALSTRING, _elt);

                    if (DECODE_FALL_THROUGH == false)
                        break options;
                }

                // Tag number 30 is BMPString.
                if (_tmpTag.equals((short) 0, (short) 0, 30)) {

                    // Rewind buffer to start of choice element and read it
                _buf.reset();
                com.objsys.asn1j.runtime.Asn1BMPString _elt = new com.objsys.asn1j.runtime.Asn1BMPString();
                _elt.decode(_buf, true, _implTag);
                // Enforce constraints

                if (_elt.getLength() < 1)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[8], _elt.getLength());
                if (_elt.getLength() > 256)
                    throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[8], _elt.getLength());

                setElement(_BMPSTRING, _elt);

                    if (DECODE_FALL_THROUGH == false)
                        break options;
                }

                // None of the options matched
                throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException(_buf, _tmpTag);
                }

            } catch (com.objsys.asn1j.runtime.Asn1Exception _ex) {
                throw _ex;
            }

            // Enforce implicit length if necessary (-9999 marks an indefinite length)
            int _decodedLen = (_buf.getByteCount() - _startCount);
            // For example, a header giving length 10 passes only if the bytes counted since
            // _startCount also total 10; any other count throws Asn1InvalidLengthException.
            if ((_implLen != -9999) && (_implLen != _decodedLen))
                throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException();

        } catch (com.objsys.asn1j.runtime.Asn1Exception _ex2) {
            throw _ex2;
        }
    } // decode()

    /**
     * Encodes only the selected alternative and returns the length its encode reports. The choice
     * adds no tag of its own, so each element is written with explicit true to carry its universal
     * tag. A choice id outside the five constants reaches the default branch and throws.
     */
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _buf, boolean _explicit)
            throws com.objsys.asn1j.runtime.Asn1Exception {
        // When this shared flag is false, each case breaks after writing its element.
        boolean ENCODE_FALL_THROUGH = AlgorithmIdentifier.fallThrough;

        try {
            int _totLen = 0;

            switch (choiceID) {

                default:
                    throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException();

                case _UTF8STRING: {

                    // Constraint: SIZE
                    com.objsys.asn1j.runtime.Asn1UTF8String _elt = (com.objsys.asn1j.runtime.Asn1UTF8String) getElement();
                    // The same 1 to 256 limit as in decode is enforced before anything is written,
                    // so an empty string throws before this method touches _buf.
                    if (_elt.getLength() < 1)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[1], _elt.getLength());
                    if (_elt.getLength() > 256)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[1], _elt.getLength());

                    // _totLen starts at 0, so it ends holding exactly this element's encoded
                    // length.
                    _totLen += _elt.encode(_buf, true);

                    if (ENCODE_FALL_THROUGH == false)
                        break;
                }
                case _PRINTABLESTRING: {

                    // Constraint: SIZE
                    com.objsys.asn1j.runtime.Asn1PrintableString _elt = (com.objsys.asn1j.runtime.Asn1PrintableString) getElement();
                    // Encode reports violations under different labels indices than decode, for
                    // example index 4 here against index 7 for PrintableString in decode.
                    if (_elt.getLength() < 1)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[4], _elt.getLength());
                    if (_elt.getLength() > 256)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[4], _elt.getLength());

                    _totLen += _elt.encode(_buf, true);

                    if (ENCODE_FALL_THROUGH == false)
                        break;
                }
                case _TELETEXSTRING: {

                    // Constraint: SIZE
                    com.objsys.asn1j.runtime.Asn1T61String _elt = (com.objsys.asn1j.runtime.Asn1T61String) getElement();
                    if (_elt.getLength() < 1)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[2], _elt.getLength());
                    if (_elt.getLength() > 256)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[2], _elt.getLength());

                    _totLen += _elt.encode(_buf, true);

                    if (ENCODE_FALL_THROUGH == false)
                        break;
                }
                case _UNIVERSALSTRING: {

                    // Constraint: SIZE
                    com.objsys.asn1j.runtime.Asn1UniversalString _elt = (com.objsys.asn1j.runtime.Asn1UniversalString) getElement();
                    if (_elt.getLength() < 1)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[0], _elt.getLength());
                    if (_elt.getLength() > 256)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[0], _elt.getLength());

                    _totLen += _elt.encode(_buf, true);

                    if (ENCODE_FALL_THROUGH == false)
                        break;
                }
                case _BMPSTRING: {

                    // Constraint: SIZE
                    com.objsys.asn1j.runtime.Asn1BMPString _elt = (com.objsys.asn1j.runtime.Asn1BMPString) getElement();
                    if (_elt.getLength() < 1)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[3], _elt.getLength());
                    if (_elt.getLength() > 256)
                        throw new com.objsys.asn1j.runtime.Asn1ConsVioException(labels[3], _elt.getLength());

                    _totLen += _elt.encode(_buf, true);

                    if (ENCODE_FALL_THROUGH == false)
                        break;
                    throw new com.objsys.asn1j.runtime.Asn1InvalidChoiceOptionException();
                }
            }

            return _totLen;

        } catch (com.objsys.asn1j.runtime.Asn1Exception _ex) {
            throw _ex;
        }
    } // encode()

    /**
     * Prints the variable-name line at _indent, then the selected element one level deeper under
     * the name from getElemName, then an indented empty line. With no element set, only the two
     * outer lines appear.
     */
    public void print(java.io.PrintStream _out, java.lang.String _varName, int _indent) {
        try {
            indent(_out, _indent);
            _out.println(_varName + labels[16]);
            if (element != null)
                element.print(_out, getElemName(), _indent + 1);
        } catch (com.objsys.asn1j.runtime.Asn1ConsVioException _ex1) {
            throw _ex1;
        }

        indent(_out, _indent);
        _out.println("");
    } // print()

    private static final long serialVersionUID = 55L;

    /**
     * These are the choice ids stored by setElement. encode and getElemName switch on them, and
     * decode sets them after a successful match.
     */
    public static final byte _UTF8STRING = 1;
    public static final byte _PRINTABLESTRING = 2;
    public static final byte _TELETEXSTRING = 3;
    public static final byte _UNIVERSALSTRING = 4;
    public static final byte _BMPSTRING = 5;

    /**
     * Holds seventeen entries, filled once by the static initializer and shared by all instances.
     * getElemName, the constraint messages and print index into it.
     */
    private static final java.lang.String[] labels;
    // Decodes the label strings, then registers the cipher key
    static {
        // The loop fills tmp in order. Each pass turns the current key into one entry by XORing
        // its characters with a repeating five-value pattern, then the switch on id picks the key
        // for the next pass.
        String[] tmp = new String[17];
        int cnt = 0;
        String key = "";
        int id = -1;
        char[] arr;
        boolean bool = false;
        int len = 0;
        int xorLen =  0;

        decodeLoop:
        while (true) {
            id = (id + 1);
            arr = key.toCharArray();
            len = arr.length;
            xorLen = 0;
            bool = len == 1;

            do {
                int tmp2;
                // The top guard ends the pass before arr is indexed once xorLen has reached len,
                // since a do-while body otherwise runs at least once.
                if (!bool && xorLen >= len)
                    break;
                // The pattern repeats every five characters: position 0 uses the first value,
                // position 5 the first again, and position 7 the third.
                tmp2 = xorLen % 5;
                arr[xorLen] = ((char) (arr[xorLen] ^ (tmp2 == 0 ? 27 : tmp2 == 1 ? 89 : (tmp2 == 2 ? 71 : (tmp2 == 3 ? 127 : 58)))));
                ++xorLen;
                bool = false;
            } while (len > xorLen);

            // Interning makes equal entries share one String instance.
            tmp[cnt++] = new String(arr).intern();
            arr = null;

            // After entry id is stored, cases 0 through 15 set the key for entry id+1, and case 16
            // leaves the loop. Because id starts at -1, exactly 17 entries are written, which
            // matches the array size.
            switch (id) {
                case 0: {
                    key = "";
                    break;
                }
                case 1: {
                    key = "";
                    break;
                }
                case 2: {
                    key = "";
                    break;
                }
                case 3: {
                    key = "";
                    break;
                }
                case 4: {
                    key = "";
                    break;
                }
                case 5: {
                    key = "";
                    break;
                }
                case 6: {
                    key = "";
                    break;
                }
                case 7: {
                    key = "";
                    break;
                }
                case 8: {
                    key = "";
                    break;
                }
                case 9: {
                    key = "";
                    break;
                }
                case 10: {
                    key = "";
                    break;
                }
                case 11: {
                    key = "";
                    break;
                }
                case 12: {
                    key = "";
                    break;
                }
                case 13: {
                    key = "";
                    break;
                }
                case 14: {
                    key = "";
                    break;
                }
                case 15: {
                    key = "";
                    break;
                }
                case 16: {
                    break decodeLoop;
                }
            }
        }
        // The final field is assigned once, after the loop, so the whole table is published
        // together.
        labels = tmp;
        setKey(KeyConstants.CipherKeys);
    }

}
