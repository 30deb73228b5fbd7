/*
 * Payment record of type 2. After the base pairs it appends fee ID, name, price, activate and
 * success as 1 or 0, pay type and pData.
 */
package a5game.lib.userrecord;

public class UserRecordFee extends UserRecord {
	public int feeID;
	public String feeName;
	public int price;
	public boolean bActivate;
	public boolean bSuccess;
	/**
	 * The constructor does not set this field, so it stays 0 unless createRecordFee or a caller
	 * fills it.
	 */
	public byte payType;
	public String pData;

	public UserRecordFee(UserRecordHeader header) {
		super(header);
		// Init.
		type = TYPE_FEE;
		feeID = 0;
		feeName = "";
		price = 0;
		bActivate = false;
		bSuccess = false;
		pData = "";
	}

	@Override
	public String getContent() {
		String content = super.getContent();
		StringBuffer sbData = new StringBuffer(content);
		sbData.append("feeid").append('=').append(feeID).append(';');
		sbData.append("feename").append('=').append(feeName).append(';');
		sbData.append("price").append('=').append(price).append(';');
		sbData.append("activate").append('=').append((bActivate) ? (1) : (0))
				.append(';');
		sbData.append("success").append('=').append((bSuccess) ? (1) : (0))
				.append(';');
		sbData.append("paytype").append('=').append(payType).append(';');
		sbData.append("pdata").append('=').append(pData).append(';');
		return sbData.toString();
	}
}
