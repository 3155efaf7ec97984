// Stand-in for the library's xades:UnsignedSignatureProperties element UnsignedSignatureProperties, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades;

import java.util.ArrayList;
import java.util.List;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp.SignatureTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.ArchiveTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CertificateValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteCertificateRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.CompleteRevocationRefs;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RefsOnlyTimeStamp;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.RevocationValues;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.vrefs.SigAndRefsTimeStamp;

/**
 * <code>xades:UnsignedSignatureProperties</code> (6.2.2): the properties added after signing, kept in
 * the order they were added (later time-stamps cover the earlier properties).
 */
public class UnsignedSignatureProperties extends XAdESBaseElement {

    private final List<UnsignedSignaturePropertyElement> mProperties = new ArrayList<UnsignedSignaturePropertyElement>();

    public UnsignedSignatureProperties(Context aContext) {
        super(aContext);
        addLineBreak();
    }

    /**
     * @param aProperty a property, which is also a {@link BaseElement}
     */
    public void addProperty(UnsignedSignaturePropertyElement aProperty) {
        mProperties.add(aProperty);
        mElement.appendChild(((BaseElement) aProperty).getElement());
        addLineBreak();
    }

    public void addSigAndRefsTimeStamp(SigAndRefsTimeStamp aTimeStamp) {
        addProperty(aTimeStamp);
    }

    public void addRefsOnlyTimeStamp(RefsOnlyTimeStamp aTimeStamp) {
        addProperty(aTimeStamp);
    }

    public List<UnsignedSignaturePropertyElement> getProperties() {
        return new ArrayList<UnsignedSignaturePropertyElement>(mProperties);
    }

    public int getSignatureTimeStampCount() {
        return select(SignatureTimeStamp.class).size();
    }

    public SignatureTimeStamp getSignatureTimeStamp(int aIndex) {
        return select(SignatureTimeStamp.class).get(aIndex);
    }

    public CompleteCertificateRefs getCompleteCertificateRefs() {
        return first(CompleteCertificateRefs.class);
    }

    public CompleteRevocationRefs getCompleteRevocationRefs() {
        return first(CompleteRevocationRefs.class);
    }

    public int getSigAndRefsTimeStampCount() {
        return select(SigAndRefsTimeStamp.class).size();
    }

    public SigAndRefsTimeStamp getSigAndRefsTimeStamp(int aIndex) {
        return select(SigAndRefsTimeStamp.class).get(aIndex);
    }

    public int getRefsOnlyTimeStampCount() {
        return select(RefsOnlyTimeStamp.class).size();
    }

    public RefsOnlyTimeStamp getRefsOnlyTimeStamp(int aIndex) {
        return select(RefsOnlyTimeStamp.class).get(aIndex);
    }

    public CertificateValues getCertificateValues() {
        return first(CertificateValues.class);
    }

    public RevocationValues getRevocationValues() {
        return first(RevocationValues.class);
    }

    public int getArchiveTimeStampCount() {
        return select(ArchiveTimeStamp.class).size();
    }

    public ArchiveTimeStamp getArchiveTimeStamp(int aIndex) {
        return select(ArchiveTimeStamp.class).get(aIndex);
    }

    /**
     * @return the properties of that class or a subclass of it, in order
     */
    private <T> List<T> select(Class<T> aClass) {
        List<T> selected = new ArrayList<T>();
        for (UnsignedSignaturePropertyElement property : mProperties) {
            if (aClass.isInstance(property))
                selected.add(aClass.cast(property));
        }
        return selected;
    }

    /**
     * @return the first property of exactly that class (the attribute variants subclass the
     *         reference and value classes), or null
     */
    private <T> T first(Class<T> aClass) {
        for (UnsignedSignaturePropertyElement property : mProperties) {
            if (property.getClass() == aClass)
                return aClass.cast(property);
        }
        return null;
    }

    @Override
    public String getLocalName() {
        return "UnsignedSignatureProperties";
    }
}
