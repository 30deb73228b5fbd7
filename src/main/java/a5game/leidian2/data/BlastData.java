/*
 * Holds one blast record read from a binary stream: an id, an animation string, a comma-separated
 * image list split into trimmed names, and an animation id byte.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

public class BlastData 
{

	public int id;
	public String amStr;
	public String[] imageStrs;
	public byte animID;

	public void load(DataInputStream din, int version) throws Exception 
	{
		id = din.readInt();
		
		amStr = din.readUTF().trim();
		
		// "a, b" yields ["a","b"]; an empty string yields one empty entry.
		String[] strs = din.readUTF().trim().split(",");
		imageStrs = new String[strs.length];
		for (int i = 0; i < imageStrs.length; ++i)
		{
			imageStrs[i] = strs[i].trim();
		}
		
		animID = din.readByte();
	}	
	
}
