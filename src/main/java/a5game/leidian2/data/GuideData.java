/*
 * Holds one guide entry: an id, a time and its text, read from a stream in that order.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

public class GuideData 
{

	public int id;
	public float time;
	public String str;
	
	public void load(DataInputStream din, int version) throws Exception 
	{
		id = din.readInt();
		time = din.readFloat();
		str = din.readUTF();
	}	
	
}
