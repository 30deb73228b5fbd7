/*
 * Base for item records read from binary data files, one file per sort; createItemData builds the
 * matching subclass, whose load then reads the record.
 */
package a5game.leidian2.item;

import java.io.DataInputStream;

public abstract class ItemData {

	public final static byte SORT_CRYSTAL = 0;
	public final static byte SORT_UPGRADE = 1;
	public final static byte SORT_NUM = 2;

	/**
	 * Indexed by sort ID, so the order must match the SORT constants.
	 */
	public final static String[] DATA_FILES = { "item_crystal.xd",
			"item_upgrade.xd" };

	public byte sortID;
	public int id;

	public short level;
	public String amStr;
	public String[] imageStrs;
	public short animationIndex;

	/**
	 * Subclasses call this first: the id as an int, then the level as a short.
	 */
	public void load(DataInputStream din, int version) throws Exception {
		id = din.readInt();
		level = din.readShort();
	}

	/**
	 * Returns null for any sort other than 0 or 1, including SORT_NUM.
	 */
	public static ItemData createItemData(int sort) {
		ItemData item = null;
		switch (sort) {
		case SORT_CRYSTAL:
			item = new CrystalData();
			break;
		case SORT_UPGRADE:
			item = new UpgradeData();
			break;
		default:
			break;
		}

		return item;
	}
}
