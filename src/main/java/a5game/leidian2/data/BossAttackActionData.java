/*
 * Parses one boss attack action from a comma list whose first number is the attack id and whose
 * remaining numbers are attack point ids.
 */
package a5game.leidian2.data;

public class BossAttackActionData 
{

	public int attackID;
	public int[] attackPointIDs;
	
	public void initWithString(String str)
	{
		String[] strs = str.split(",");
		
		attackID = Integer.parseInt(strs[0]);
		
		// "3,0,5" gives attackID 3 and attackPointIDs [0,5].
		attackPointIDs = new int[strs.length - 1];
		
		for (int i = 0; i < attackPointIDs.length; ++i)
		{
			attackPointIDs[i] = Integer.parseInt(strs[i + 1]);
		}
	}	
	
}
