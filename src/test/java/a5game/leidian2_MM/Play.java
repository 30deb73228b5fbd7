package a5game.leidian2_MM;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: runs the game (README). Without -Dplay.script=FILE it plays -Dplay.seconds (10);
 * a script has one command a line: wait MS, tap X Y, drag X1 Y1 X2 Y2 MS, back, pause, resume,
 * shot FILE.png, type TEXT, del N, button TEXT (a dialog's button; "exit" when it ends the game).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	@Test
	public void play() throws Exception {
		GameHost host = GameHost.launch();
		String script = System.getProperty("play.script");
		List<String> lines = script == null ? Collections.singletonList("wait " + 1000 * Integer.parseInt(System.getProperty("play.seconds", "10")))
				: Files.readAllLines(Paths.get(script));
		for (String line : lines) {
			String[] a = line.trim().split("\\s+");
			switch (a[0]) {
			case "wait": host.run(Long.parseLong(a[1])); break;
			case "tap": host.tap(Float.parseFloat(a[1]), Float.parseFloat(a[2])); break;
			case "drag": host.drag(Float.parseFloat(a[1]), Float.parseFloat(a[2]), Float.parseFloat(a[3]), Float.parseFloat(a[4]), Long.parseLong(a[5])); break;
			case "back": host.back(); break;
			case "pause": host.controller.pause(); host.run(100); break;
			case "resume": host.controller.resume(); host.run(100); break;
			case "shot": host.shot(a[1]); break;
			case "type": host.type(line.trim().substring(5)); break;
			case "del": host.del(Integer.parseInt(a[1])); break;
			case "button": if (host.button(a[1])) { System.out.println("exit"); return; } break;
			default: if (!a[0].isEmpty() && !a[0].startsWith("#")) System.out.println("unknown command: " + line);
			}
		}
	}
}
