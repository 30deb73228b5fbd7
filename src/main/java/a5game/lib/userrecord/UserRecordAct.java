/*
 * Activity record of type 3. After the base pairs it appends both IDs, the name and pData, so
 * fresh values give act1id=0;act2id=0;actname=;pdata=;.
 */
package a5game.lib.userrecord;

public class UserRecordAct extends UserRecord {
	public int act1ID;
	public int act2ID;
	public String actName;
	/**
	 * reportRecordAct never sets this field, so it is sent empty.
	 */
	public String pData;

	public UserRecordAct(UserRecordHeader header) {
		super(header);
		// Init.
		type = TYPE_ACT;
		act1ID = 0;
		act2ID = 0;
		actName = "";
		pData = "";
	}

	@Override
	public String getContent() {
		String content = super.getContent();
		StringBuffer sbData = new StringBuffer(content);
		sbData.append("act1id").append('=').append(act1ID).append(';');
		sbData.append("act2id").append('=').append(act2ID).append(';');
		sbData.append("actname").append('=').append(actName).append(';');
		sbData.append("pdata").append('=').append(pData).append(';');
		return sbData.toString();
	}
}
