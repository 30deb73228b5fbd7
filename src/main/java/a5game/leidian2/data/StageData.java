/*
 * Skips the stage name, then reads an enemy-action count and loads that many EnemyAction records
 * one after another from the same stream.
 */
package a5game.leidian2.data;

import java.io.DataInputStream;

public class StageData {
	public int mapID;
	public int stageType;
	public EnemyAction[] enemyActions;
	
	public void load(DataInputStream din, int version) throws Exception{
		din.readUTF();// 关卡名字 暂不应用

		int count = din.readInt();
		enemyActions = new EnemyAction[count];
		for(int j = 0;j < enemyActions.length;j ++){
			enemyActions[j] = new EnemyAction();
			enemyActions[j].load(din, version);
		}
	}
}
