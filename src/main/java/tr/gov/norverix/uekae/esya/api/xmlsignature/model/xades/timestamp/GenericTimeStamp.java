/*
 * Models an abstract XAdES time-stamp element that keeps its includes, reference infos, optional
 * canonicalization method, encapsulated time stamps and XML time stamps both as Java fields and as
 * children of a DOM element. One constructor starts an empty element with a generated id. The
 * other parses an existing element's children into the lists. Every add or set method changes the
 * field and then calls rebuildChildren, which clears the DOM element and writes all parts again in
 * a fixed order. Element and attribute names come from a static table filled by the static
 * initializer, which runs before any instance is built.
 */
package tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.timestamp;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

import tr.gov.norverix.uekae.esya.api.xmlsignature.C14nMethod;
import tr.gov.norverix.uekae.esya.api.xmlsignature.Context;
import tr.gov.norverix.uekae.esya.api.xmlsignature.XMLSignatureException;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.Any;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.BaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.model.xades.XAdESBaseElement;
import tr.gov.norverix.uekae.esya.api.xmlsignature.util.XmlUtil;

public abstract class GenericTimeStamp extends XAdESBaseElement {
    /**
     * Shared by every instance and subclass. Each constructor and rebuildChildren copies it into a
     * local flag on entry. When that copy is true, each child loop stops after its first element.
     */
    public static boolean branchFlag;
    /**
     * Lists start empty with zero capacity, so a freshly built instance reports a count of 0. List
     * order is the order in which children are written to the DOM.
     */
    protected List<Include> mIncludes = new ArrayList<Include>(0);
    protected List<ReferenceInfo> mReferenceInfos = new ArrayList<ReferenceInfo>(0);
    /**
     * While this is null, rebuildChildren writes no canonicalization child.
     */
    protected C14nMethod mCanonicalizationMethod;
    protected List<EncapsulatedTimeStamp> mEncapsulatedTimeStamps = new ArrayList<EncapsulatedTimeStamp>(0);
    /**
     * Typed as Any so it can hold any element. The parsing constructor fills it with XMLTimeStamp
     * objects, and setXMLTimeStamps replaces the whole list.
     */
    protected List<Any> mXMLTimeStamps = new ArrayList<Any>(0);

    /**
     * Creates the GenericTimeStamp instance with the given context.
     *
     * @param aContext
     *            the context to hold global state related to processing
     */
    protected GenericTimeStamp(Context aContext) {

        // The id comes from the context's id generator method uret, keyed by this element's local
        // name.
        super(aContext);
        boolean flag = GenericTimeStamp.branchFlag;

        setId(aContext.getIdGenerator().uret(getLocalName()));
        // When BaseElement.stateFlag is set, branchFlag becomes the inverse of the value captured
        // at entry, which changes how later instances walk their children.
        if (BaseElement.stateFlag) {
            GenericTimeStamp.branchFlag = !flag;
        }
    }

    /**
     * Creates the GenericTimeStamp instance from this XML fragment.
     *
     * @param aElement
     *            the XML fragment
     * @param aContext
     *            the context to hold global state related to processing
     *
     * @throws XMLSignatureException
     *             thrown if we cannot handle the XML fragment
     */
    protected GenericTimeStamp(Element aElement, Context aContext) throws XMLSignatureException {
        super(aElement, aContext);
        boolean flag = GenericTimeStamp.branchFlag;

        // Matching children are selected by a namespace/name pair from the table. A null result
        // skips the loop, so a missing child leaves the list empty rather than failing.
        Element[] elements = selectChildren(stringTable[14], stringTable[10]);
        if (elements != null) {
            Element[] includeElements = elements;
            int includeCount = includeElements.length;
            int includeIndex = 0;
            while (includeIndex < includeCount) {
                Element includeElement = includeElements[includeIndex];
                // Each child is wrapped in an Include that shares this object's context.
                mIncludes.add(new Include(includeElement, mContext));
                ++includeIndex;
                // With the captured flag true, only the first Include is parsed, and
                // BaseElement.stateFlag is also toggled.
                if (flag) {
                    BaseElement.stateFlag = !BaseElement.stateFlag;
                    break;
                }
            }
        }

        elements = selectChildren(stringTable[8], stringTable[13]);
        if (elements != null) {
            Element[] referenceElements = elements;
            int referenceCount = referenceElements.length;
            int referenceIndex = 0;
            while (referenceIndex < referenceCount) {
                Element element = referenceElements[referenceIndex];
                // Reference infos are parsed in document order, so index 0 of getReferenceInfo is
                // the first such child.
                mReferenceInfos.add(new ReferenceInfo(element, mContext));
                ++referenceIndex;
                if (flag) break;
            }
        }

        // Only one canonicalization child is read. Its attribute is resolved through
        // C14nMethod.resolve. If the child is absent, the field stays null.
        Element element = selectChildElement(stringTable[4], stringTable[6]);
        if (element != null) {
            mCanonicalizationMethod = C14nMethod.resolve(getAttribute(element, stringTable[15]));
        }
        elements = selectChildren(stringTable[7], stringTable[12]);
        if (elements != null) {
            Element[]  stampElements = elements;
            int stampCount = stampElements.length;
            int stampIndex = 0;
            while (stampIndex < stampCount) {
                element = stampElements[stampIndex];
                // The encapsulated stamp receives this object as well as the context, so it can
                // reach its enclosing time-stamp element.
                mEncapsulatedTimeStamps.add(new EncapsulatedTimeStamp(element, this, mContext));
                ++stampIndex;
                if (flag) break;
            }
        }

        elements = selectChildren(stringTable[11], stringTable[5]);
        if (elements != null) {
            Element[]  xmlStampElements = elements;
            int xmlStampCount = xmlStampElements.length;
            int xmlStampIndex = 0;
            while (xmlStampIndex < xmlStampCount) {
                element = xmlStampElements[xmlStampIndex];
                // XMLTimeStamp objects go into the Any list. Callers of getXMLTimeStamps therefore
                // see them as Any.
                mXMLTimeStamps.add(new XMLTimeStamp(element, mContext));
                ++xmlStampIndex;
                if (flag) break;
            }
        }

        // The id attribute is only written when an id was read from the element.
        if (mId!=null)
            mElement.setAttributeNS(null, stringTable[9], mId);
    }

    /**
     * Rebuilds the DOM element from the fields in this order: includes, reference infos,
     * canonicalization method, encapsulated time stamps, XML time stamps, then the id. Each
     * appended part is followed by a line break. Appending a child's DOM node moves it under
     * mElement.
     */
    private void rebuildChildren() {
        boolean flag = GenericTimeStamp.branchFlag;
        //Remove all children
        XmlUtil.removeChildren(mElement);

        //Add linebreak
        addLineBreak();

        // These null checks matter because setXMLTimeStamps can store null. In that case nothing
        // from that list is written.
        if (mIncludes != null)
            for (Include include : mIncludes) {
                mElement.appendChild(include.getElement());
                addLineBreak();
                if (flag)
                    break;
            }
        if (mReferenceInfos != null)
            for (ReferenceInfo referenceInfo : mReferenceInfos) {
                mElement.appendChild(referenceInfo.getElement());
                addLineBreak();
                if (flag)
                    break;
            }

        if (mCanonicalizationMethod != null) {
            // The canonicalization element is created through insertElement, and the method's URL
            // is stored in an attribute on it.
            Element elCanonicalizationMethod = insertElement(stringTable[3], stringTable[1]);

            elCanonicalizationMethod.setAttributeNS(null, stringTable[0],
                mCanonicalizationMethod.getURL());
        }

        if (mEncapsulatedTimeStamps != null)
            for (EncapsulatedTimeStamp encapsulatedTimeStamp : mEncapsulatedTimeStamps) {
                mElement.appendChild(encapsulatedTimeStamp.getElement());
                addLineBreak();
                if (flag)
                    break;
            }
        if (mXMLTimeStamps != null)
            for (Any xMLTimeStamp : mXMLTimeStamps) {
                mElement.appendChild(xMLTimeStamp.getElement());
                addLineBreak();
                if (flag)
                    break;
            }

        // The id is set again after the rebuild, so the attribute stays present whenever mId is
        // non-null.
        if (mId!=null)
            mElement.setAttributeNS(null, stringTable[2], mId);
    }
    /**
     * Counts and getters read the Java lists, not the DOM. An out-of-range index makes
     * ArrayList.get throw IndexOutOfBoundsException.
     */
    public int getIncludeCount() {
        return this.mIncludes.size();
    }
    public Include getInclude(int aIndex) {
        return this.mIncludes.get(aIndex);
    }
    /**
     * For example, adding to an element with two includes gives three. All three are then
     * rewritten together with every other part.
     */
    public void addInclude(Include aInclude) {
        this.mIncludes.add(aInclude);
        this.rebuildChildren();
    }

    public int getReferenceInfoCount() {
        return this.mReferenceInfos.size();
    }
    public ReferenceInfo getReferenceInfo(int aIndex) {
        return this.mReferenceInfos.get(aIndex);
    }
    public void addReferenceInfo(ReferenceInfo aReferenceInfo) {
        this.mReferenceInfos.add(aReferenceInfo);
        this.rebuildChildren();
    }

    public C14nMethod getCanonicalizationMethod() {
        return this.mCanonicalizationMethod;
    }
    /**
     * Passing null removes the canonicalization child at once, because the rebuild no longer
     * writes it.
     */
    public void setCanonicalizationMethod(C14nMethod aCanonicalizationMethod) {
        this.mCanonicalizationMethod = aCanonicalizationMethod;
        this.rebuildChildren();
    }

    public int getEncapsulatedTimeStampCount() {
        return this.mEncapsulatedTimeStamps.size();
    }
    public EncapsulatedTimeStamp getEncapsulatedTimeStamp(int aIndex) {
        return this.mEncapsulatedTimeStamps.get(aIndex);
    }
    public void addEncapsulatedTimeStamp(EncapsulatedTimeStamp aETS) {
        this.mEncapsulatedTimeStamps.add(aETS);
        this.rebuildChildren();
    }

    /**
     * Returns the live list. Changes made through it reach the DOM only when a later mutator
     * triggers a rebuild.
     */
    public List<Any> getXMLTimeStamps() {
        return this.mXMLTimeStamps;
    }
    /**
     * The given list reference is stored as is, so later changes by the caller show up on the next
     * rebuild.
     */
    public void setXMLTimeStamps(List<Any> aXMLTimeStamps) {
        this.mXMLTimeStamps = aXMLTimeStamps;
        this.rebuildChildren();
    }

    /**
     * Holds 16 names used as indices by the parsing constructor and rebuildChildren. It is
     * assigned once, in the static initializer.
     */
    private static final String[] stringTable;

    // Decodes the XOR-obfuscated string table, one entry per state
    static {
        // The entries are filled by a state machine. The initial state -1 takes the default branch
        // and writes index 0. Each following state writes the next index, up to state 14, which
        // writes index 15 and stops.
        String[] strings = new String[16];
        int index = 0;
        String encoded = "";
        int state = -1;
        decode:
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int count = 0;

            while (count < length) {
                int intXorKey;
                // The key depends on the character's position modulo 5. For example, position 7
                // gives 7 % 5 = 2 and uses the third key. Position 10 wraps back to the first key.
                switch (count % 5) {
                    case 0:
                        intXorKey = 70;
                        break;
                    case 1:
                        intXorKey = 119;
                        break;
                    case 2:
                        intXorKey = 17;
                        break;
                    case 3:
                        intXorKey = 13;
                        break;
                    default:
                        intXorKey = 78;
                        break;
                }
                chars[count] = (char) (chars[count] ^ intXorKey);
                ++count;
            }

            // Interning makes each entry the same String instance as any equal literal.
            String tmpXorStr = new String(chars).intern();
            switch (state) {
                case 0: {
                    strings[index] = tmpXorStr;
                    index = 2;
                    encoded = "";
                    state = 1;
                    break;
                }
                case 1: {
                    strings[index] = tmpXorStr;
                    index = 3;
                    encoded = "";
                    state = 2;
                    break;
                }
                case 2: {
                    strings[index] = tmpXorStr;
                    index = 4;
                    encoded = "";
                    state = 3;
                    break;
                }
                case 3: {
                    strings[index] = tmpXorStr;
                    index = 5;
                    encoded = "";
                    state = 4;
                    break;
                }
                case 4: {
                    strings[index] = tmpXorStr;
                    index = 6;
                    encoded = "";
                    state = 5;
                    break;
                }
                case 5: {
                    strings[index] = tmpXorStr;
                    index = 7;
                    encoded = "";
                    state = 6;
                    break;
                }
                case 6: {
                    strings[index] = tmpXorStr;
                    index = 8;
                    encoded = "";
                    state = 7;
                    break;
                }
                case 7: {
                    strings[index] = tmpXorStr;
                    index = 9;
                    encoded = "";
                    state = 8;
                    break;
                }
                case 8: {
                    strings[index] = tmpXorStr;
                    index = 10;
                    encoded = "";
                    state = 9;
                    break;
                }
                case 9: {
                    strings[index] = tmpXorStr;
                    index = 11;
                    encoded = "";
                    state = 10;
                    break;
                }
                case 10: {
                    strings[index] = tmpXorStr;
                    index = 12;
                    encoded = "";
                    state = 11;
                    break;
                }
                case 11: {
                    strings[index] = tmpXorStr;
                    index = 13;
                    encoded = "";
                    state = 12;
                    break;
                }
                case 12: {
                    strings[index] = tmpXorStr;
                    index = 14;
                    encoded = "";
                    state = 13;
                    break;
                }
                case 13: {
                    strings[index] = tmpXorStr;
                    index = 15;
                    encoded = "";
                    state = 14;
                    break;
                }
                case 14: {
                    strings[index] = tmpXorStr;
                    // The labeled break leaves the outer loop only after the 16th entry is stored.
                    // Every other state sets up the next pass.
                    break decode;
                }
                default: {
                    strings[index] = tmpXorStr;
                    index = 1;
                    encoded = "";
                    state = 0;
                    break;
                }
            }
        }
        // Published only after every slot is filled, so instance code never sees a partly built
        // table.
        stringTable = strings;
    }
}
