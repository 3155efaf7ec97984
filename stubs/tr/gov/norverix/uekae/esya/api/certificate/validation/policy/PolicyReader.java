// Stand-in for the library's reader of validation policy files, written for this project from its callers; the JDK parses the XML.
package tr.gov.norverix.uekae.esya.api.certificate.validation.policy;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

import tr.gov.norverix.uekae.esya.api.common.ESYAException;

/**
 * Reads a validation policy from this project's plain XML form:
 * <pre>
 * &lt;policy&gt;
 *   &lt;param name="storepath" value="..."/&gt;                       system parameters
 *   &lt;find&gt;
 *     &lt;trustedcertificate class="..."&gt;
 *       &lt;param name="" value="config/trust/card-ca.xml"/&gt;       parameters of the class (a name may be empty)
 *     &lt;/trustedcertificate&gt;
 *   &lt;/find&gt;
 *   &lt;check&gt;
 *     &lt;certificate&gt;
 *       &lt;self class="..."/&gt;
 *       &lt;issuer class="..."/&gt;
 *     &lt;/certificate&gt;
 *   &lt;/check&gt;
 * &lt;/policy&gt;
 * </pre>
 * An element with a class attribute fills the role named by its path below the root element (see
 * ValidationPolicy.ROLES); other elements only group.
 */
public final class PolicyReader {

    private static final String ELEMENT_PARAM = "param";
    private static final String ATTRIBUTE_CLASS = "class";
    private static final String ATTRIBUTE_NAME = "name";
    private static final String ATTRIBUTE_VALUE = "value";

    private PolicyReader() {
    }

    public static ValidationPolicy readValidationPolicy(String aPolicyFile) throws ESYAException {
        try (InputStream in = new FileInputStream(aPolicyFile)) {
            return readValidationPolicy(in);
        }
        catch (IOException e) {
            throw new ESYAException("Validation policy cannot be read: " + aPolicyFile, e);
        }
    }

    public static ValidationPolicy readValidationPolicy(InputStream aPolicyStream) throws ESYAException {
        Document document;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setFeature(XMLConstants.FEATURE_SECURE_PROCESSING, true);
            factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            factory.setExpandEntityReferences(false);
            document = factory.newDocumentBuilder().parse(aPolicyStream);
        }
        catch (ParserConfigurationException | SAXException | IOException e) {
            throw new ESYAException("Validation policy cannot be parsed", e);
        }

        ValidationPolicy policy = new ValidationPolicy();
        readGroup(document.getDocumentElement(), "", policy, policy.getParameters());
        return policy;
    }

    private static void readGroup(Element aGroup, String aPath, ValidationPolicy aPolicy, Parameters aParameters) throws ESYAException {
        for (Node node = aGroup.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node.getNodeType() != Node.ELEMENT_NODE)
                continue;
            Element element = (Element) node;
            String name = element.getTagName();
            if (ELEMENT_PARAM.equals(name)) {
                readParameter(element, aParameters);
                continue;
            }
            String path = aPath.isEmpty() ? name : aPath + "/" + name;
            if (element.hasAttribute(ATTRIBUTE_CLASS)) {
                if (!ValidationPolicy.ROLES.contains(path))
                    throw new ESYAException("Unknown role in validation policy: " + path);
                Parameters parameters = new Parameters();
                for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
                    if (child.getNodeType() == Node.ELEMENT_NODE) {
                        if (!ELEMENT_PARAM.equals(((Element) child).getTagName()))
                            throw new ESYAException("Only parameters may be given in " + path + ": " + ((Element) child).getTagName());
                        readParameter((Element) child, parameters);
                    }
                }
                aPolicy.addClassInfo(path, new PolicyClassInfo(element.getAttribute(ATTRIBUTE_CLASS).trim(), parameters));
            }
            else {
                readGroup(element, path, aPolicy, aParameters);
            }
        }
    }

    private static void readParameter(Element aParam, Parameters aParameters) throws ESYAException {
        if (!aParam.hasAttribute(ATTRIBUTE_NAME))
            throw new ESYAException("Validation policy parameter without a name");
        aParameters.addParameter(aParam.getAttribute(ATTRIBUTE_NAME), aParam.getAttribute(ATTRIBUTE_VALUE));
    }
}
