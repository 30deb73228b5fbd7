/*
 * Common prefix of every record: six key=value; pairs in a fixed order.
 */
package a5game.lib.userrecord;

public class UserRecordHeader {
	public String userID;
	public String lineNum;
	public String gameID;
	public int version;
	public byte opType;
	public String dpi;

	/**
	 * opType stays 0 and dpi stays null here. A null string field is appended as the text "null",
	 * which also happens when no phone number is available.
	 */
	public UserRecordHeader() {
		// Init.
		userID = "";
		lineNum = "";
		gameID = "";
		version = 0;
	}

	public String getContent() {
		StringBuffer sbData = new StringBuffer();
		sbData.append("uid").append('=').append(userID).append(';');
		sbData.append("num").append('=').append(lineNum).append(';');
		sbData.append("gid").append('=').append(gameID).append(';');
		sbData.append("ver").append('=').append(version).append(';');
		sbData.append("op").append('=').append(opType).append(';');
		sbData.append("dpi").append('=').append(dpi).append(';');
		return sbData.toString();
	}
}
