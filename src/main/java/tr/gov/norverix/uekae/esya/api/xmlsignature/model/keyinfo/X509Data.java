/*
 * Models the XML-Signature X509Data key-info element as an ordered list of X509DataElement
 * children that follows the children of the DOM element. One constructor starts an empty element
 * for building, and add then records each child and appends its DOM node. The other constructor
 * reads an existing element: it sends each child element to parseChild, which picks the matching
 * subclass by local name and, after logging a warning, wraps any child it does not recognize.
 * Names are compared against a string table that is unmasked once when the class loads.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509CRL;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509Certificate;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509DataElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509IssuerSerial;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509SKI;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.keyinfo.x509.X509SubjectName;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

/**
 * <code>X509Data</code> element.
 * <p>
 * <pre>
 * &lt;element name=&quot;X509Data&quot; type=&quot;ds:X509DataType&quot;/&gt;
 * &lt;complexType name=&quot;X509DataType&quot;&gt;
 * &lt;sequence maxOccurs=&quot;unbounded&quot;&gt;
 * &lt;choice&gt;
 * &lt;element name=&quot;X509IssuerSerial&quot; type=&quot;ds:X509IssuerSerialType&quot;/&gt;
 * &lt;element name=&quot;X509SKI&quot; type=&quot;base64Binary&quot;/&gt;
 * &lt;element name=&quot;X509SubjectName&quot; type=&quot;string&quot;/&gt;
 * &lt;element name=&quot;X509Certificate&quot; type=&quot;base64Binary&quot;/&gt;
 * &lt;element name=&quot;X509CRL&quot; type=&quot;base64Binary&quot;/&gt;
 * &lt;any namespace=&quot;##other&quot; processContents=&quot;lax&quot;/&gt;
 * &lt;/choice&gt;
 * &lt;/sequence&gt;
 * &lt;/complexType&gt;
 * &lt;element name=&quot;X509IssuerSerial&quot; type=&quot;ds:X509IssuerSerialType&quot;/&gt;
 * &lt;complexType name=&quot;X509IssuerSerialType&quot;&gt;
 * &lt;sequence&gt;
 * &lt;element name=&quot;X509IssuerName&quot; type=&quot;string&quot;/&gt;
 * &lt;element name=&quot;X509SerialNumber&quot; type=&quot;integer&quot;/&gt;
 * &lt;/sequence&gt;
 * &lt;/complexType&gt;
 * </pre>
 */
public class X509Data extends BaseElement implements KeyInfoElement {
    /**
     * Data elements are kept inside <code>List</code>.
     */
    private List<X509DataElement> elements;

    /**
     * Static, so every instance shares it. Each method copies it into a local first, so one call
     * sees a single value. When it is true, the parsing constructor stops after the first child
     * and toString stops after the first element.
     */
    public static boolean breakEarly;

    private static Logger logger = LoggerFactory.getLogger(X509Data.class);
    private static final String[] strings;

    // string table is stored masked; each entry is unmasked once here
    static {
	// Each entry is XORed character by character with a mask picked by position mod 5. For
	// example, position 7 gives 7 % 5 = 2, so the mask is 101. XOR with the same mask restores the
	// original, so masking and unmasking use one routine.
	String[] encoded = { "", "", "", "", "", "", "", "" };
	strings = new String[encoded.length];
	for (int n = 0; n < encoded.length; n++) {
	    char[] chars = encoded[n].toCharArray();
	    for (int i = 0; i < chars.length; i++) {
		int mask;
		switch (i % 5) {
		case 0:
		    mask = 50;
		    break;
		case 1:
		    mask = 40;
		    break;
		case 2:
		    mask = 101;
		    break;
		case 3:
		    mask = 105;
		    break;
		default:
		    mask = 1;
		    break;
		}
		chars[i] = (char) (chars[i] ^ mask);
	    }
	    strings[n] = new String(chars).intern();
	}
    }

    public X509Data(Context aContext) {
	super(aContext);
	// Starts with room for one entry and grows as elements are added, so get and getElementCount
	// work on an empty element too.
	elements = new ArrayList<X509DataElement>(1);

	addLineBreak();
    }

    public X509Data(Element aElement, Context aContext)
	    throws XMLSignatureException {
	super(aElement, aContext);
	elements = new ArrayList<X509DataElement>(1);

	boolean breakSmart = breakEarly;
	// Children are parsed in the order returned here. An element with no child elements leaves the
	// list empty.
	List<Element> children = XmlUtil.selectChildElements(aElement);
	for (int i = 0; i < children.size(); i++) {
	    parseChild(children.get(i), aContext);
	    if (breakSmart) {
		break;
	    }

	}
    }

    /**
     * Parses the single element under <code>X509Data</code>.
     */
    private void parseChild(Element aElement, Context aContext)
	    throws XMLSignatureException {
	boolean breakSmart = breakEarly;
	String ln = aElement.getLocalName();

	// Each recognized name adds its matching subclass, whose own constructor parses the child
	// element. While breakEarly is false the method returns right after that add, so a child is
	// stored once.
	if (ln.equals((strings[5]))) {
	    elements.add(new X509IssuerSerial(aElement, aContext));
	    if (!breakSmart) {
		return;

	    }
	}
	if (ln.equals(strings[1])) {
	    elements.add(new X509SKI(aElement, aContext));
	    if (!breakSmart) {
		return;

	    }
	}
	if (ln.equals((strings[4]))) {
	    elements.add(new X509SubjectName(aElement, aContext));
	    if (!breakSmart) {
		return;

	    }
	}
	if (ln.equals((strings[6]))) {
	    elements.add(new X509Certificate(aElement, aContext));
	    if (!breakSmart) {
		return;

	    }
	}
	if (ln.equals(strings[2])) {
	    elements.add(new X509CRL(aElement, aContext));
	    if (!breakSmart) {
		return;

	    }
	}
	// Reached when the name matches none of the table entries checked above. The warning is table
	// entry 3 followed by the element's string form. The child is still kept, so it stays
	// reachable through get by its position among the children.
	logger.warn(strings[3] + aElement);
	// unrecognized child is kept as a generic data element
	elements.add(new UnknownDataElement(this, aElement, aContext, aElement));

    }

    /**
     * Counts both parsed and added children, in the order they were inserted.
     */
    public int getElementCount() {
	return elements.size();
    }

    /**
     * @param aIndex
     *            index of the data element.
     * @return referenced data element.
     */
    public X509DataElement get(int aIndex) {
	// Follows List.get, which throws IndexOutOfBoundsException for any index outside 0 to
	// getElementCount() - 1.
	return elements.get(aIndex);
    }

    /**
     * Updates both the list and the DOM, so the count and the serialized children agree. Under
     * standard DOM rules, appendChild throws if the child's element belongs to a different
     * document.
     */
    public void add(X509DataElement aElement) {
	elements.add(aElement);
	mElement.appendChild(aElement.getElement());
	addLineBreak();
    }

    @Override
    public String toString() {
	boolean breakSmart = breakEarly;
	StringBuilder sb = new StringBuilder();
	Iterator ie = elements.iterator();

	while (ie.hasNext()) {
	    // Each element's string form is preceded by table entry 7. An empty list yields an empty
	    // string.
	    sb.append(strings[7]).append(ie.next());
	    if (breakSmart) {
		break;
	    }
	}
	return sb.toString();
    }

    @Override
    public String getLocalName() {
	return strings[0];
    }

}
