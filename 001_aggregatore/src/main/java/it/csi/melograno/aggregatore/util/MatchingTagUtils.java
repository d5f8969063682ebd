package it.csi.melograno.aggregatore.util;

/**
 * Define methods to find an xml tag with the same name and the right
 * ocurrence number inside a xml body. <p> Example: <br>
 *
 * In <MAIN> tag there are 3 same-name tags: <CHILD> (first 2 and last)
 *
 * <pre>
 * {@code <MAIN>
 * 	<CHILD></CHILD>
 * 	<CHILD></CHILD>
 * 	<PARENTAL_CHILD>
 * 	  <CHILD></CHILD>
 * 	</PARENTAL_CHILD>
 * 	<CHILD></CHILD>
 * </MAIN>}
 * </pre>
 *
 * If you want the third occurence, in a for loop, you just have to do
 *
 * <pre>
 * matchingTagUtils.setTagOccurrenceNumber(i)
 * </pre>
 *
 * where i is loop variable. In this way it's not necessary to count
 * appearances of searched tag.
 */
public class MatchingTagUtils {

	public static final String TAG_STARTER = "<";
	public static final String TAG_FINISHER = ">";
	public static final String TAG_TERMINATOR = "/";

	private String xml;

	/**
	 * xml tag without markdown
	 */
	private String tag;

	/**
	 * Optional
	 */
	private String attributes;
	/**
	 * independent from specific tag
	 */
	private String composedTagFinisher; // </tag>

	/**
	 * occurence number of tag
	 */
	private int tagOccurrenceNumber;
	private int substringStartIndex;
	private int substringEndIndex;
	private String tagStarter; // <tag [attributes] >

	/**
	 * An occurrence number of 1 or less, including this -1, selects the first occurrence.
	 */
	public MatchingTagUtils() {
		this.xml = "";
		this.tag = "";
		this.tagOccurrenceNumber = -1;
	}

	/**
	 * @param xml
	 * @param tag
	 * @param tagOccurrenceNumber
	 *            Would be great if you start counting from 1
	 */
	public MatchingTagUtils(String xml, String tag, int tagOccurrenceNumber) {
		this.xml = xml;
		this.tag = tag;
		this.tagOccurrenceNumber = tagOccurrenceNumber;
	}

	/**
	 * @param xml
	 * @param tag
	 * @param attributes
	 *            String attributes in the form
	 *            p1="v1" p2="v2" (one blank space)
	 * @param tagOccurrenceNumber
	 *            Would be great if you start counting from 1
	 */
	public MatchingTagUtils(String xml, String tag, String attributes,
			int tagOccurrenceNumber) {
		this(xml, tag, tagOccurrenceNumber);
		this.attributes = attributes;
	}

	/**
	 * Starting index in xml String of tag
	 *
	 * @return
	 */
	private int findSubstringStartIndex() {
		// find <tag (with or without attributes)
		tagStarter = TAG_STARTER + this.tag
				+ (((null != attributes && attributes.length() > 0) ? (" " + attributes)
						: "") + TAG_FINISHER);
		// The searched text ends with ">", so a tag matches only with exactly these attributes in
		// this spelling; "<tag/>" is not found. This also sets tagStarter, which the other methods
		// read.
		int pos = xml.indexOf(tagStarter);
		int internalTagOccurrenceNumber = this.tagOccurrenceNumber;
		// Occurrences are counted in document order, nested ones included; for example, occurrence
		// 3 does two more searches, each starting just past the previous hit.
		while (--internalTagOccurrenceNumber > 0 && pos != -1) {
			pos = xml.indexOf(tagStarter, pos + 1);
		}

		if (pos < 0)
			throw new IllegalArgumentException(String.format(
					"Tag %s non trovato", this.tag));

		return pos;
	}

	/**
	 * @return index of the character just after the matching closing tag
	 *         </tag>
	 */
	public int findMatchingTagIndex() {
		this.substringStartIndex = findSubstringStartIndex()
				+ tagStarter.length();
		this.composedTagFinisher = TAG_STARTER + TAG_TERMINATOR + tag
				+ TAG_FINISHER;

		// Depth counter: 1 for the opening tag already consumed, plus 1 for each nested same-name
		// opening tag, minus 1 for each closing tag; the loop ends back at 0.
		int matcher = 1;
		int evictedChars = this.substringStartIndex;
		int internalStart = this.substringStartIndex;
		String subXML = xml.substring(this.substringStartIndex);
		int startIndex = 0;
		int finishIndex = 0;

		do {
			startIndex = subXML.indexOf(this.tagStarter);
			finishIndex = subXML.indexOf(this.composedTagFinisher);
			if (startIndex <= finishIndex && startIndex >= 0) {
				matcher++;
				internalStart = startIndex + this.tagStarter.length();
			} else {
				matcher--;
				internalStart = finishIndex + this.composedTagFinisher.length();
			}
			evictedChars += internalStart;
			subXML = subXML.substring(internalStart);
		} while (matcher > 0);

		// Absolute index just past the closing tag. Example: "<a><a></a></a>", occurrence 1, gives
		// start 3, then 6, 10 and 14, which equals the length.
		return evictedChars;
	}

	public int findStartingTagIndex() {
		// Zero means not yet computed; this search result is not cached.
		if (this.substringStartIndex <= 0)
			return findSubstringStartIndex();

		return this.substringStartIndex - this.tagStarter.length();
	}

	/**
	 * @return string of the first part of xml, from xml begin to the left
	 *         character of searched tag
	 */
	public String getXmlBeforeTag() {
		if (this.substringStartIndex < 0)
			findSubstringStartIndex();

		return xml.substring(0, this.substringStartIndex);
	}

	/**
	 * @return string of the last part of xml, from the closing tag to the end
	 *         of xml
	 */
	public String getXmlAfterClosingTag() {
		if (this.substringEndIndex <= 0)
			this.substringEndIndex = findMatchingTagIndex();

		// The subtraction steps back over "</tag>", so the returned text begins with the closing
		// tag.
		return xml.substring(this.substringEndIndex
				- this.composedTagFinisher.length());
	}

	/**
	 * @return string cot between opening and closing tag
	 */
	public String cutXmlBetweenTags() {
		// findMatchingTagIndex then overwrites substringStartIndex with the index just past the
		// opening tag, so the cut covers only the content; for example, "<a> x </a>" gives "x".
		if (this.substringStartIndex <= 0)
			this.substringStartIndex = findSubstringStartIndex();
		if (this.substringEndIndex <= 0)
			this.substringEndIndex = findMatchingTagIndex();

		return xml.substring(this.substringStartIndex, this.substringEndIndex
				- this.composedTagFinisher.length()).trim();
	}

	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public int getTagOccurrenceNumber() {
		return tagOccurrenceNumber;
	}

	public void setTagOccurrenceNumber(int tagOccurrenceNumber) {
		this.tagOccurrenceNumber = tagOccurrenceNumber;
		// Only this setter clears the cached indexes. After setXml, setTag or setAttributes, call
		// it so the next lookup searches again.
		this.substringStartIndex = 0;
		this.substringEndIndex = 0;
	}

	public String getComposedTagFinisher() {
		return composedTagFinisher;
	}

	public int getSubstringStartIndex() {
		return substringStartIndex;
	}

	public int getSubstringEndIndex() {
		return substringEndIndex;
	}

	public String getAttributes() {
		return attributes;
	}

	public void setAttributes(String attributes) {
		this.attributes = attributes;
	}

	public String getTagStarter() {
		return tagStarter;
	}

}
