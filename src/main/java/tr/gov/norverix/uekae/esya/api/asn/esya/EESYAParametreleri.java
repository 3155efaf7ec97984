/*
 * Wraps an ASN.1 sequence of ESYAParametre entries, built from encoded bytes, an existing object
 * or an array of wrappers. The entries can be read back as wrappers or as a name-to-value map.
 */
package tr.gov.norverix.uekae.esya.api.asn.esya;

import java.util.HashMap;
import java.util.Map;

import tr.gov.norverix.uekae.esya.api.asn.BaseASNWrapper;
import tr.gov.norverix.uekae.esya.api.common.ESYAException;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametre;
import tr.gov.norverix.uekae.esya.asn.esya.ESYAParametreleri;

public class EESYAParametreleri extends BaseASNWrapper<ESYAParametreleri> {

    public EESYAParametreleri(byte[] aBytes) throws ESYAException {
        super(aBytes, new ESYAParametreleri());
    }

    public EESYAParametreleri(ESYAParametreleri aObject) {
        super(aObject);
    }

    public EESYAParametreleri(EESYAParametre[] aParams) throws ESYAException{
        super(new ESYAParametreleri());
        // The result of unwrapArray is cast to the element array type that the sequence field
        // holds.
        mObject.elements = (ESYAParametre[]) unwrapArray(aParams);
    }

    public EESYAParametre[] getEsyaParametres(){
        return wrapArray(mObject.elements, EESYAParametre.class);
    }

    public Map<String, byte[]> getAsMap(){
        // Entries that share a name collapse into one, because put overwrites; the last one in
        // sequence order wins.
        Map<String, byte[]> params = new HashMap<String, byte[]>();
        for (EESYAParametre p : getEsyaParametres()) {

            params.put(p.getParamName(), p.getParamValue());
        }
        return params;
    }
}
