/*
 * Plain record for a role in a list: portrait, name, level, index, relation and an aid flag.
 */
package a5game.leidian2.data;

public class ColaRole 
{

	public static final byte RELATION_FRIEND = 1;
	public static final byte RELATION_STRANGER = 2;
	public static final byte RELATION_PEND = 4;
	/**
	 * Bit mask 2 | 4 = 6, which matches either a stranger or a pending relation.
	 */
	public static final byte RELATION_STRANGER_OR_PEND = RELATION_STRANGER | RELATION_PEND;
	
	public byte portraitID;
	public String name;
	public short level;
	public int index;
	public byte relation;
	public boolean bHasAid = false;
	
}
