/*
 * Holds a record of four required parts and converts it to and from BER: a certificate's raw
 * bytes, a serial number, and issuer and subject names. decode reads the four parts in a fixed
 * order under implicit context tags [0] through [3] and rejects any part that is missing. encode
 * writes them back in reverse order and totals the byte count. Both methods share the public
 * fields, which decode clears through init before filling them. A static label table, built once
 * when the class loads, supplies field names for error messages and print output.
 */
package tr.gov.norverix.uekae.esya.asn.depo;

public class DepoASNSilinecekKokSertifika extends com.objsys.asn1j.runtime.Asn1Type {

    public com.objsys.asn1j.runtime.Asn1OctetString kokSertifikaValue;
    public com.objsys.asn1j.runtime.Asn1BigInteger kokSerialNumber;
    public tr.gov.norverix.uekae.esya.asn.x509.Name kokIssuerName;
    public tr.gov.norverix.uekae.esya.asn.x509.Name kokSubjectName;

    /**
     * Key that unmask cycles over character positions: character i is XORed with entry i mod 5.
     */
    private final static int[] LABEL_MASK = { 83, 44, 67, 125, 64 };
    private final static String[] labelTable;

    static {
        // Labels are stored masked and unmasked once at class load.
        String[] strings = new String[13];
        // decode, encode and print each pick labels by fixed index, so the order of these thirteen
        // entries must stay as it is.
        strings[0] = unmask("");
        strings[1] = unmask("");
        strings[2] = unmask("");
        strings[3] = unmask("");
        strings[4] = unmask("");
        strings[5] = unmask("");
        strings[6] = unmask("");
        strings[7] = unmask("");
        strings[8] = unmask("");
        strings[9] = unmask("");
        strings[10] = unmask("");
        strings[11] = unmask("");
        strings[12] = unmask("");
        labelTable = strings;
        setKey(RuntimeKey.KEY);
    }

    /**
     * XORs each char with the repeating key; XOR undoes itself, so masking again with the same key
     * gives back the input. The result is interned so equal labels share one instance.
     */
    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ LABEL_MASK[i % LABEL_MASK.length]);
        }
        return new String(chars).intern();
    }

    /**
     * Leaves every field null, so a value made this way must be filled or decoded before encode,
     * which rejects null fields.
     */
    public DepoASNSilinecekKokSertifika () {
        init();
    }
    public DepoASNSilinecekKokSertifika (
        com.objsys.asn1j.runtime.Asn1OctetString kokSertifikaValue_,
        com.objsys.asn1j.runtime.Asn1BigInteger kokSerialNumber_,
        tr.gov.norverix.uekae.esya.asn.x509.Name kokIssuerName_,
        tr.gov.norverix.uekae.esya.asn.x509.Name kokSubjectName_
    ) {
        kokSertifikaValue = kokSertifikaValue_;
        kokSerialNumber = kokSerialNumber_;
        kokIssuerName = kokIssuerName_;
        kokSubjectName = kokSubjectName_;
    }

    /**
     * Same as the field-wise constructor, but wraps raw certificate bytes in a new octet string.
     */
    public DepoASNSilinecekKokSertifika (
        byte[] _kokSertifikaValue_,
        com.objsys.asn1j.runtime.Asn1BigInteger kokSerialNumber_,
        tr.gov.norverix.uekae.esya.asn.x509.Name kokIssuerName_,
        tr.gov.norverix.uekae.esya.asn.x509.Name kokSubjectName_
    ) {
        kokSertifikaValue = new com.objsys.asn1j.runtime.Asn1OctetString (_kokSertifikaValue_);
        kokSerialNumber = kokSerialNumber_;
        kokIssuerName = kokIssuerName_;
        kokSubjectName = kokSubjectName_;
    }

    /**
     * decode calls this first so that no field from a previous decode survives into the new one.
     */
    public void init() {
        kokSertifikaValue = null;
        kokSerialNumber = null;
        kokIssuerName = null;
        kokSubjectName = null;
    }

    public void decode(com.objsys.asn1j.runtime.Asn1BerDecodeBuffer _bd, boolean explicit, int implLen)
            throws com.objsys.asn1j.runtime.Asn1Exception, java.io.IOException {
        com.objsys.asn1j.runtime.Asn1BerDecodeContext _xlctx;
        com.objsys.asn1j.runtime.IntHolder _lenh = new com.objsys.asn1j.runtime.IntHolder();
        // When explicit, the outer SEQUENCE tag is consumed here and its length replaces implLen;
        // otherwise the caller has already read the tag and passes the content length.
        if (explicit) {
            implLen = matchTag(_bd, com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE);
        }
        init();
        // The context limits reading to implLen bytes, which is what lets the expiry check after
        // the fourth field tell whether content remains.
        _xlctx = new com.objsys.asn1j.runtime.Asn1BerDecodeContext(_bd, implLen);
        // Tag [0], context class, primitive; because the tag is implicit, the octet string content
        // is decoded straight from the current position.
        if (_xlctx.matchElemTag((short)0x0080, (short)0x0000,
                (int)0x0000, _lenh, true)) {

              int _si6 = _bd.getByteCount();
              kokSertifikaValue = new com.objsys.asn1j.runtime.Asn1OctetString();
              kokSertifikaValue.decode(_bd, false, _lenh.value);
              int _li7 = _bd.getByteCount() - _si6;
              // Bytes consumed must equal the length from the tag header, or
              // Asn1InvalidLengthException is raised; when the holder carries -9999 no comparison
              // is made.
              try { if ((_li7 != _lenh.value) && (_lenh.value != -9999)){ throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException(); } }
              catch (com.objsys.asn1j.runtime.Asn1Exception e) { throw e; }
            } else {
              throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_bd, labelTable[2]);
            }
        // Tag [1], primitive, holds the serial number; unlike the other three fields, no
        // consumed-length check follows it.
        if (_xlctx.matchElemTag((short)0x0080, (short)0x0000,
                (int)0x0001, _lenh, true)) {
              kokSerialNumber = new com.objsys.asn1j.runtime.Asn1BigInteger();
              kokSerialNumber.decode(_bd, false, _lenh.value);
            } else {
              throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_bd, labelTable[1]);
            }
        // Tags [2] and [3] carry the constructed flag 0x20 because a Name is itself structured.
        if (_xlctx.matchElemTag((short)0x0080, (short)0x0020,
                (int)0x0002, _lenh, true)) {

              int _si10 = _bd.getByteCount();
              kokIssuerName = new tr.gov.norverix.uekae.esya.asn.x509.Name();
              kokIssuerName.decode(_bd, false, _lenh.value);
              int _li11 = _bd.getByteCount() - _si10;
              try { if ((_li11 != _lenh.value) && (_lenh.value != -9999)){ throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException(); } }
              catch (com.objsys.asn1j.runtime.Asn1Exception e) { throw e; }
            } else {
              throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_bd, labelTable[3]);
            }
        if (_xlctx.matchElemTag((short)0x0080, (short)0x0020,
                (int)0x0003, _lenh, true)) {

              int _si12 = _bd.getByteCount();
              kokSubjectName = new tr.gov.norverix.uekae.esya.asn.x509.Name();
              kokSubjectName.decode(_bd, false, _lenh.value);
              int _li13 = _bd.getByteCount() - _si12;
              try { if ((_li13 != _lenh.value) && (_lenh.value != -9999)){ throw new com.objsys.asn1j.runtime.Asn1InvalidLengthException(); } }
              catch (com.objsys.asn1j.runtime.Asn1Exception e) { throw e; }
            } else {
              throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(_bd, labelTable[0]);
            }
        { com.objsys.asn1j.runtime.Asn1Tag _tag; if (!_xlctx.expired()) {
              _tag = _bd.peekTag();
              try { if (_tag.equals((short)0x0080, (short)0x0000,
                  (int)0x0000) ||
              _tag.equals((short)0x0080, (short)0x0000,
                  (int)0x0001) ||
              _tag.equals((short)0x0080, (short)0x0020,
                  (int)0x0002) ||
              _tag.equals((short)0x0080, (short)0x0020,
                  (int)0x0003)) { throw new com.objsys.asn1j.runtime.Asn1SeqOrderException(); } }
              catch (com.objsys.asn1j.runtime.Asn1Exception e) { throw e; } } }
    }

    /**
     * Returns the total bytes written, including the SEQUENCE header when explicit is true.
     */
    public int encode(com.objsys.asn1j.runtime.Asn1BerEncodeBuffer _be, boolean explicit )
            throws com.objsys.asn1j.runtime.Asn1Exception {
        int _vlen = 0;
        int _llen14;
        // Fields go in reverse of decode order, subject first and certificate value last. Each tag
        // and length is written after its content so the header can use the measured length. For a
        // 3-byte certificate value, the [0] header is 0x80 0x03, so that field adds 3 + 2 = 5 to
        // _vlen.
        if (kokSubjectName != null) {
              _llen14 = kokSubjectName.encode ( _be , false);
              _vlen += _llen14 + _be.encodeTagAndLength((short)0x0080, (short)0x0020,
                  (int)0x0003,_llen14);
        } else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labelTable[12]);
        if (kokIssuerName != null) {
              int _ll16 = kokIssuerName.encode ( _be , false);
              _vlen += _ll16 + _be.encodeTagAndLength((short)0x0080, (short)0x0020,
                  (int)0x0002,_ll16);
        } else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labelTable[11]);
        if (kokSerialNumber != null) {
              int _ll18 = kokSerialNumber.encode ( _be , false);
              _vlen += _ll18 + _be.encodeTagAndLength((short)0x0080, (short)0x0000,
                  (int)0x0001,_ll18);
        } else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labelTable[9]);
        if (kokSertifikaValue != null) {
              int _ll20 = kokSertifikaValue.encode ( _be , false);
              _vlen += _ll20 + _be.encodeTagAndLength((short)0x0080, (short)0x0000,
                  (int)0x0000,_ll20);
        } else throw new com.objsys.asn1j.runtime.Asn1MissingRequiredException(labelTable[10]);

        // The SEQUENCE header covers everything counted so far, so it must come after all four
        // fields.
        if (explicit) {    _vlen += _be.encodeTagAndLength(com.objsys.asn1j.runtime.Asn1Tag.SEQUENCE, _vlen);}
        return _vlen;
    }

    /**
     * Prints a header line, then each non-null field one level deeper, then a closing line; unlike
     * encode, null fields are skipped rather than rejected.
     */
    public void print (
        java.io.PrintStream _ps,
        String _vn,
        int _level
    )
    {
        indent (_ps, _level);
        _ps.println (_vn + labelTable[7]);
        if (kokSertifikaValue != null) {
            kokSertifikaValue.print (_ps, labelTable[4], _level + 1);
        }
        if (kokSerialNumber != null) {
            kokSerialNumber.print (_ps, labelTable[6], _level + 1);
        }
        if (kokIssuerName != null) {
            kokIssuerName.print (_ps, labelTable[5], _level + 1);
        }
        if (kokSubjectName != null) {
            kokSubjectName.print (_ps, labelTable[8], _level + 1);
        }
        indent (_ps, _level);
        _ps.println ("") ;
    }

    private static final long serialVersionUID = 55L;
}
