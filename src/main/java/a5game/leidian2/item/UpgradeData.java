/*
 * Reads one upgrade item record: after the base id and level come a byte type, an int value, an
 * animation name, a comma-separated image list and a short animation index.
 */
package a5game.leidian2.item;

import java.io.DataInputStream;

public class UpgradeData extends ItemData {

	public final static byte TYPE_PLANE = 0;
	public final static byte TYPE_WINGMAN = 1;
	public final static byte TYPE_HP = 2;
	public final static byte TYPE_BOMB = 3;
	public final static byte TYPE_TRANS = 4;

	public byte type;
	public int value;

	public UpgradeData() {
		sortID = SORT_UPGRADE;
	}

	@Override
	public void load(DataInputStream din, int version) throws Exception {
		super.load(din, version);
		// The read order must match the data file exactly; reading out of order misaligns every
		// later field.
		type = din.readByte();
		value = din.readInt();
		amStr = din.readUTF().trim();
		String[] strs = din.readUTF().trim().split(",");
		imageStrs = new String[strs.length];
		for (int i = 0; i < imageStrs.length; i++) {
			imageStrs[i] = strs[i].trim();
		}
		animationIndex = din.readShort();

	}
}
