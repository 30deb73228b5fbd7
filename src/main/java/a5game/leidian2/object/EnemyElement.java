/*
 * Base for enemies that may drop loot, defaulting to no loot and type -1.
 */
package a5game.leidian2.object;

public abstract class EnemyElement extends MapElement{
	public abstract int getEnemyLootType();
	public abstract boolean isEnemyLoot();
	public boolean bEnemyLoot;
	public int enemyLootType;
	
	public EnemyElement()
	{
		bEnemyLoot = false;
		enemyLootType = -1;
	}
}
