/*
 * Plain holder of a mail item's index, sort ID, count and level.
 */
package a5game.leidian2.data;

public class MailItemData {
	public int index;
	public byte sortID;
	public int count;
	public short level;
}
