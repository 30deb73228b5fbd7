/*
 * Base of every record: its content is the header's key=value; pairs (or nothing without a header)
 * followed by type=N;, and subclasses append their own pairs after that.
 */
package a5game.lib.userrecord;

/**
 * User Statistical.
 * 
 */
public abstract class UserRecord implements // Consts.
		UserRecordConstant {
	// Members.
	public byte type;
	public UserRecordHeader header;

	public UserRecord(UserRecordHeader header) {
		// Init.
		this.header = header;
	}

	public String getContent() {
		StringBuffer sbData;
		if (header != null) {
			sbData = new StringBuffer(header.getContent());
		} else {
			sbData = new StringBuffer();
		}
		sbData.append("type").append('=').append(type).append(';');
		return sbData.toString();
	}
}
