/*
 * Runs play until enough objects exist, then holds the loop and places bullets and the enemy by
 * hand to check hits, kills and shield use, one update pass at a time.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import a5game.common.Common;
import a5game.leidian2.object.EnemyBullet;
import a5game.leidian2.object.EnemyPlane;
import a5game.leidian2.object.Plane;
import a5game.leidian2.object.WeaponBullet;
import a5game.leidian2_MM.GameHost;
import a5game.leidian2_MM.Leidian2Data;

import java.lang.reflect.Method;
import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Collisions and damage in play, checked while the game loop is held. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class CombatTest {
	private GS_Game g;

	/**
	 * Calls a private no-argument GS_Game method by name through reflection, running one pass of
	 * that update outside the loop.
	 */
	private void step(String cycle) throws Exception {
		Method m = GS_Game.class.getDeclaredMethod(cycle);
		m.setAccessible(true);
		m.invoke(g);
	}

	@Test
	public void bulletsHurtKillScoreAndShieldSaves() throws Exception {
		GameHost host = InPlay.play(InPlay.save());
		g = InPlay.g(host);
		for (int i = 0; i < 300; i++) {
			// Pausing and then running the host leaves a held frame whose sets can be inspected;
			// dead entries are removed so firstElement and subList see only live objects.
			Common.getGame().pause();
			host.run(200);
			g.enemySet.removeIf(x -> x.isDead());
			g.weaponBulletSet.removeIf(x -> x.isDead());
			// Stops once there are at least two player bullets, an enemy, and a plane whose
			// isAlpha is false.
			if (g.weaponBulletSet.size() > 1 && !g.enemySet.isEmpty() && !g.getPlane().isAlpha()) break;
			Common.getGame().resume();
			host.run(100);
		}
		EnemyPlane e = g.enemySet.firstElement();
		// Two bullets are kept aside, but only the first stays in the set, so each update pass
		// handles one hit.
		Vector<WeaponBullet> shots = new Vector<WeaponBullet>(g.weaponBulletSet.subList(0, 2));
		g.weaponBulletSet.retainAll(shots.subList(0, 1));
		WeaponBullet b = shots.get(0);
		int score = g.gameScore, kills = g.hitEnemy;
		// The enemy is put at y 400 with 1000 hp and the bullet on top of it: one hit must take
		// exactly the bullet's attack, kill the bullet and leave the score unchanged.
		e.posY = 400;
		e.hp = 1000;
		b.posX = e.posX;
		b.posY = e.posY;
		step("cycleWeaponBulletSet");
		assertEquals(1000 - b.attack, e.hp);
		assertTrue(b.isDead());
		assertEquals(score, g.gameScore);
		b = shots.get(1);
		g.weaponBulletSet.add(b);
		b.posX = e.posX;
		b.posY = e.posY;
		// At 1 hp the second bullet kills the enemy, adding its score and one kill.
		e.hp = 1;
		step("cycleWeaponBulletSet");
		assertTrue(e.isDead());
		assertEquals(score + e.getScore(), g.gameScore);
		assertEquals(kills + 1, g.hitEnemy);

		Plane p = g.getPlane();
		int hp = p.getHp();
		Vector<EnemyBullet> ebs = new Vector<EnemyBullet>();
		for (int i = 0; i < 2; i++) {
			// Each enemy bullet is cycled once and then placed on the plane.
			EnemyBullet eb = new EnemyBullet(Leidian2Data.bulletDatas[0], 1, 0, 0, (byte) 0, 0);
			eb.cycle();
			eb.posX = p.posX;
			eb.posY = p.posY;
			ebs.add(eb);
		}
		g.enemyBulletSet.clear();
		g.enemyBulletSet.add(ebs.get(0));
		// With one shield the first bullet is absorbed: hp is unchanged, the shield is used up and
		// the bullet dies.
		g.transNum = 1;
		step("cycleEnemyBulletSet");
		assertEquals(hp, p.getHp());
		assertEquals(0, g.transNum);
		assertTrue(ebs.get(0).isDead());
		g.enemyBulletSet.add(ebs.get(1));
		step("cycleEnemyBulletSet");
		// Without a shield the plane loses the stage's enemyAttackRate, rounded to a whole number.
		assertEquals(hp - Math.round(g.stageInfo.enemyAttackRate), p.getHp());
		assertTrue(ebs.get(1).isDead());
	}
}
