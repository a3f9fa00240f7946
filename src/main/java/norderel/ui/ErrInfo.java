/*
 * Plain holder of one error's tag id, name and value. Each is a string that starts null and is set
 * through its setter.
 */
package norderel.ui;

/**
 * The last error reported for a session (report mode 4).
 */
public class ErrInfo {
	private String tagId;
	private String tagName;
	private String tagValue;

	public String getTagId() {
		return tagId;
	}

	public void setTagId(String tagId) {
		this.tagId = tagId;
	}

	public String getTagName() {
		return tagName;
	}

	public void setTagName(String tagName) {
		this.tagName = tagName;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		this.tagValue = tagValue;
	}
}
