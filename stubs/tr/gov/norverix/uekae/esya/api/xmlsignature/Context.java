// Stand-in for the library's XML signature context Context, written for this project from its callers.
package tr.gov.norverix.uekae.esya.api.xmlsignature;

import java.io.File;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;

import tr.gov.norverix.uekae.esya.api.certificate.validation.check.certificate.CertificateStatusInfo;
import tr.gov.norverix.uekae.esya.api.cmssignature.validation.SignedDataValidationResult;
import tr.gov.norverix.uekae.esya.api.xmlsignature.config.Config;
import tr.gov.norverix.uekae.esya.api.xmlsignature.core.IdGenerator;

/**
 * What XML signatures are made and validated in: the base folder relative document names are read
 * from, the configuration, the Id generator, the DOM document of the elements, and the validation
 * results gathered per signature.
 */
public class Context {

    private final File mBaseDir;
    private final Config mConfig = new Config();
    private final IdGenerator mIdGenerator = new IdGenerator();
    private Document mDocument;
    private final Map<XMLSignature, CertificateStatusInfo> mValidationResults =
            new IdentityHashMap<XMLSignature, CertificateStatusInfo>();
    private final Map<XMLSignature, List<SignedDataValidationResult>> mTimestampValidationResults =
            new IdentityHashMap<XMLSignature, List<SignedDataValidationResult>>();
    private final Map<XMLSignature, CertValidationData> mValidationData =
            new IdentityHashMap<XMLSignature, CertValidationData>();

    /**
     * @param aBaseDir the folder relative document names are read from
     */
    public Context(File aBaseDir) {
        mBaseDir = aBaseDir;
    }

    /**
     * @return the file of a document name: an absolute path, or a path relative to the base folder
     */
    public File resolve(String aName) {
        File file = new File(aName);
        return file.isAbsolute() ? file : new File(mBaseDir, aName);
    }

    public Config getConfig() {
        return mConfig;
    }

    public IdGenerator getIdGenerator() {
        return mIdGenerator;
    }

    /**
     * @return the DOM document new elements are made in, made (namespace aware) on first use
     */
    public Document getDocument() {
        if (mDocument == null) {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            try {
                mDocument = factory.newDocumentBuilder().newDocument();
            } catch (ParserConfigurationException e) {
                throw new XMLSignatureRuntimeException("No DOM document builder", e);
            }
        }
        return mDocument;
    }

    /**
     * @return the result of validating the signing certificate of the signature, or null if it was not validated
     */
    public CertificateStatusInfo getValidationResult(XMLSignature aSignature) {
        return mValidationResults.get(aSignature);
    }

    public List<SignedDataValidationResult> getTimestampValidationResults(XMLSignature aSignature) {
        List<SignedDataValidationResult> results = mTimestampValidationResults.get(aSignature);
        return results == null ? new ArrayList<SignedDataValidationResult>() : new ArrayList<SignedDataValidationResult>(results);
    }

    public void addTimestampValidationResult(XMLSignature aSignature, SignedDataValidationResult aResult) {
        mTimestampValidationResults.computeIfAbsent(aSignature, s -> new ArrayList<SignedDataValidationResult>()).add(aResult);
    }

    /**
     * @return the validation data gathered for the signature, made empty on first use
     */
    public CertValidationData getValidationData(XMLSignature aSignature) {
        return mValidationData.computeIfAbsent(aSignature, s -> new CertValidationData());
    }
}
