/*
 * Lets other code ask an object for a target point and a rate.
 */
package a5game.leidian2.object;

public interface AttackAble {

	public int getAttackX();

	public int getAttackY();

	public float getAttackRate();
}
