/*
 * Wraps an ASN.1 sequence of ESYASimAnahtari elements, built from encoded bytes or from an array
 * of wrappers, and hands them back as a fresh array of wrappers.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtari;
import tr.gov.norverix.uekae.esya.asn.esya.ESYASimAnahtarlari;

public class EESYASimAnahtarlari extends BaseASNWrapper<ESYASimAnahtarlari> {

    public EESYASimAnahtarlari(byte[] aBytes) throws ESYAException {
        super(aBytes,new ESYASimAnahtarlari());
    }

    public EESYASimAnahtarlari(EESYASimAnahtari[] aAnahtarlari) {
        super(new ESYASimAnahtarlari());
        mObject.elements = (ESYASimAnahtari[]) unwrapArray(aAnahtarlari);
    }

    public EESYASimAnahtari[] getEsyaSimAnahtarlari(){
        // A new array sized to the element count is built on each call, so an empty sequence gives
        // an empty array. A null elements field throws NullPointerException here.
        EESYASimAnahtari[] anahtarlari = new EESYASimAnahtari[mObject.elements.length];
        for (int i=0;i<mObject.elements.length;i++){
            ESYASimAnahtari simAnahtari = mObject.elements[i];
            // Each wrapper is built around the underlying element at the same index.
            anahtarlari[i] = new EESYASimAnahtari(simAnahtari);
        }
        return anahtarlari;
    }
}
