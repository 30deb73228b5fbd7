/*
 * Launch record of type 1. It appends first=1 on the first run ever recorded and first=0
 * otherwise.
 */
package a5game.lib.userrecord;

public class UserRecordRun extends UserRecord {
	public boolean bFirstRun;

	public UserRecordRun(UserRecordHeader header) {
		super(header);
		// Init.
		type = TYPE_RUN;
		bFirstRun = false;
	}

	@Override
	public String getContent() {
		String content = super.getContent();
		StringBuffer sbData = new StringBuffer(content);
		sbData.append("first").append('=')
				.append((bFirstRun) ? (1) : (0)).append(';');
		return sbData.toString();
	}
}
