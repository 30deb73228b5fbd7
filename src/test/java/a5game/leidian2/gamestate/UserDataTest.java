/*
 * Checks the save and load key rules for every public, non-final, non-Android field of UserData
 * except five kept only in memory. Fields are filled with distinct values and compared through
 * dump(). Loading from empty preferences must give the all-zero dump, and saving then loading
 * again must reproduce the filled dump exactly, which catches a field missing from a saver or
 * loader, or stored under a mismatched key.
 */
package a5game.leidian2.gamestate;

import static org.junit.Assert.assertEquals;

import a5game.leidian2_MM.Leidian2Activity;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The save/load key rules progress rests on. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {
	/** Every field the two savers write, except those kept in memory only. */
	private static List<Field> saved() {
		// Reflection picks the fields. Finals, Android-typed fields and the five memory-only names
		// are left out.
		List<Field> fs = new ArrayList<Field>();
		for (Field f : UserData.class.getFields())
			if (!Modifier.isFinal(f.getModifiers()) && !f.getType().getName().startsWith("android")
					&& !Arrays.asList("soundOn", "stageMode", "bossStageID", "bBuyRevive", "curUpdate").contains(f.getName())) fs.add(f);
		return fs;
	}

	/** Fills every saved field with a value of its own (0/false when zero), arrays element-wise. */
	private static void fill(boolean zero) throws Exception {
		int n = 1;
		for (Field f : saved()) {
			Object v = f.get(null);
			if (v.getClass().isArray()) {
				// Each array element takes its own number, so with fields a (int), b (int[2]) and
				// c (long) the fill is a=1, b=[2,3], c=4.
				for (int i = 0; i < Array.getLength(v); i++, n++) Array.set(v, i, value(v.getClass().getComponentType(), zero ? 0 : n));
			} else {
				f.set(null, value(f.getType(), zero ? 0 : n++));
			}
		}
	}

	private static Object value(Class<?> t, int n) {
		// Booleans become true for any nonzero n, so they only tell zero from nonzero. Longs are
		// boxed as Long so that Field.set matches the field type.
		return t == boolean.class ? n != 0 : t == long.class ? (Object) (long) n : (Object) n;
	}

	private static String dump() throws Exception {
		StringBuilder sb = new StringBuilder();
		for (Field f : saved()) {
			Object v = f.get(null);
			sb.append(f.getName()).append('=').append(v instanceof int[] ? Arrays.toString((int[]) v)
					: v instanceof boolean[] ? Arrays.toString((boolean[]) v) : v).append(' ');
		}
		return sb.toString();
	}

	@Test
	public void freshLoadIsEmptyAndEverySavedFieldLoadsBack() throws Exception {
		// Building the activity gives the loaders a context and preferences that are still empty.
		Robolectric.buildActivity(Leidian2Activity.class);
		fill(false);
		UserData.LoadGameData();
		UserData.LoadSmsData();
		String loaded = dump();
		fill(true);
		// Everything was loaded from empty preferences, so every field must read as zero/false.
		assertEquals(dump(), loaded);
		fill(false);
		String all = dump();
		UserData.saveGameData();
		UserData.saveSmsData();
		fill(true);
		UserData.LoadGameData();
		UserData.LoadSmsData();
		// After the save, the zero fill and a load, each field must hold its numbered value again.
		assertEquals(all, dump());
	}
}
