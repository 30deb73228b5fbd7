/*
 * Reads one crystal item record from a data stream, adding a score and display fields after the
 * base fields.
 */
package a5game.leidian2.item;

import java.io.DataInputStream;

public class CrystalData extends ItemData {

	public int score;

	public CrystalData() {
		sortID = SORT_CRYSTAL;
	}

	@Override
	public void load(DataInputStream din, int version) throws Exception {
		super.load(din, version);
		score = din.readInt();
		amStr = din.readUTF().trim();
		// A list such as "a, b" becomes {"a","b"}; an empty string yields one empty name.
		String[] strs = din.readUTF().trim().split(",");
		imageStrs = new String[strs.length];
		for (int i = 0; i < imageStrs.length; i++) {
			imageStrs[i] = strs[i].trim();
		}
		animationIndex = din.readShort();

	}
}
