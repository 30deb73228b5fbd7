// Stands in for the data editor, the artwork and the sound files the game's assets came from:
// writes the .xd tables, .am animations, placeholder images and silent sounds under src/main/assets.
// Run from the project root: java stubs/assets/MakeAssets.java src/main/assets
import java.awt.*;
import java.awt.image.BufferedImage;
import java.io.*;
import java.util.*;
import java.util.List;
import javax.imageio.ImageIO;

/**
 * Builds every asset from tables held in code. sizes() and words() must fill SIZE and WORD first,
 * because data(), anims() and image() read them. Each save() raises the file count printed at the
 * end. Nothing is read from disk, so every image is a flat shape, some with a caption, and every
 * sound is the same silent clip.
 */
public class MakeAssets {
	static File root;
	static final Map<String, int[]> SIZE = new LinkedHashMap<>();
	static final Map<String, String> WORD = new HashMap<>();
	static int files;

	public static void main(String[] a) throws Exception {
		root = new File(a.length > 0 ? a[0] : "src/main/assets");
		sizes();
		words();
		data();
		anims();
		for (Map.Entry<String, int[]> e : SIZE.entrySet()) image(e.getKey(), e.getValue()[0], e.getValue()[1]);
		for (String s : ex("main beijing1 bossbeijing menuselect baozha lvl2 chuchang baozou{1-2} bisha{1-2} shuijing upgrade bosswarning hudun guanmen kaimen logoTrans logoReTrans"))
			save("media/" + s + ".ogg", ogg());
		System.out.println(files + " files written to " + root);
	}

	// ---- names: "a{0-3}b" and "a{x,y}b" expand; words separated by spaces
	static List<String> ex(String s) {
		List<String> out = new ArrayList<>();
		for (String w : s.trim().split("\\s+")) exp(w, out);
		return out;
	}
	/**
	 * Expands the first brace group and recurses on each result, so later and nested groups expand
	 * too. A lone a-b group counts from a to b, so bgs{0-3}_peek gives four names, while {,w}
	 * gives the bare name and the w name. A '{' with no closing '}' runs past the end of the
	 * string and throws.
	 */
	static void exp(String w, List<String> out) {
		int i = w.indexOf('{'), j = i, d = 0;
		if (i < 0) { out.add(w); return; }
		List<String> parts = new ArrayList<>();
		for (int k = i + 1; ; j++) {
			char c = w.charAt(j + 1);
			if (c == '{') d++;
			else if (c == '}' && d-- == 0 || c == ',' && d == 0) { parts.add(w.substring(k, j + 1)); k = j + 2; if (c == '}') break; }
		}
		String pre = w.substring(0, i), post = w.substring(j + 2);
		if (parts.size() == 1 && parts.get(0).matches("\\d+-\\d+")) {
			String[] r = parts.get(0).split("-");
			for (int k = Integer.parseInt(r[0]); k <= Integer.parseInt(r[1]); k++) exp(pre + k + post, out);
		} else for (String p : parts) exp(pre + p + post, out);
	}
	static void S(int w, int h, String names) {
		// A name without an extension gets .png here, and sz() applies the same rule on lookup, so
		// am() can pass bare names.
		for (String n : ex(names)) SIZE.put(n.contains(".") ? n : n + ".png", new int[]{w, h});
	}

	static void sizes() {
		S(480, 854, "ui/{bg_menu,bgmuohu_menu,stageBg,robot480_Compose,bg1_startcg,bg2_startcg}.jpg");
		S(720, 854, "ui/cg3.jpg");
		S(386, 278, "ui/bgs{0-3}_peek.jpg ui/show_choice");
		S(300, 120, "logo ui/translate_cover");
		S(400, 240, "ui/messageBg ui/libaoma ui/smsBuyMust");
		S(120, 200, "ui/messageGirl");
		S(30, 30, "ui/messageSkip");
		S(120, 50, "ui/{messageOK,messageCancel}");
		// GS_Update: six 80-high rows with their buttons within the screen, the header clear of back
		S(360, 80, "ui/bg{11,22}_update");
		S(100, 50, "ui/update{1-3}_update");
		S(160, 60, "ui/get{1,2}_update");
		S(460, 120, "ui/bg3_update");
		S(32, 32, "ui/crystal_update");
		S(16, 12, "ui/rect{1,2}_update");
		S(112, 24, "ui/{gaonenghuishou,guangzhiyi,huoshenpao,liaojizhiyuan,nenglianghudun,shenguipaoxiao}_update");
		S(140, 32, "ui/letter_update");
		S(440, 2, "ui/xian_update");
		S(360, 80, "ui/achBg");
		S(300, 60, "ui/fadeOutTipBg ui/warning00 ui/cg3Word");
		S(40, 40, "ui/{stageClass{0-2},smallplane_cover,dialogIng,achPoint,achFlag,star{1,2}_choice}");
		S(360, 300, "ui/board{1,2}_menu");
		S(120, 140, "ui/plane_menu");
		S(60, 300, "ui/track_cover");
		S(300, 40, "ui/{letter_cover,loginWord,letter_peek,stageUnlock,letter1_update,letter_updateall,letter1_updateall{0-5},letter1_startcg,letter2_startcg,letter_startcg3,letter_choice,rstLotteryTitle0,stageTitle}");
		S(480, 80, "ui/{bottom_cover,upbg_cover}");
		S(480, 300, "ui/bottombg_cover");
		S(480, 40, "ui/bottombglight_cover");
		S(72, 72, "ui/{achievement,exit,set}{1,2}_cover");
		S(100, 100, "ui/{anim1_cover,loginRect0,loginRect1,plane11_peek,plane22_peek,plane33_peek,robot_peek}");
		S(240, 70, "ui/{blue,yellow}{1,2}_menu");
		S(140, 36, "ui/{boss,start,update,moregame}_menu");
		S(30, 36, "ui/lock_menu");
		S(140, 56, "ui/{bangzhu,shezhi,team}{1,2}_cover ui/libaoma1 ui/resultBtn{0-2}_{0,1} ui/smsOK ui/rstLotteryBtn ui/store_choice");
		S(56, 56, "ui/close_cover ui/x_updateall ui/smsX");
		S(200, 50, "ui/soundcontrl_cover ui/{stageName{0-11},bossName{0-12}}");
		S(80, 50, "ui/soundon{1,2}_cover");
		S(400, 500, "ui/choice_chice");
		S(360, 400, "ui/team_cover");
		S(160, 60, "ui/smsBtn{0,1} ui/updateall{1,2}_update");
		S(100, 40, "ui/shopOk ui/pauseSoundOn ui/pauseSoundOff ui/stageBtnWord ui/stageClassWord{0-2}");
		S(200, 200, "ui/jihuo_Compose ui/compose_logoanim");
		S(420, 500, "ui/loginBg");
		S(160, 70, "ui/go{1,2}_peek ui/start_peek ui/start1_peek");
		S(440, 600, "ui/bg_peek");
		S(40, 400, "ui/frame{1-3}_peek");
		S(60, 60, "ui/peeked_peek ui/stageBossClass{0-2} ui/ui3027 ui/rstStar{0,1}_{0,1}");
		S(400, 300, "ui/show_peek");
		S(100, 60, "ui/back_peek{0,1}");
		S(120, 120, "ui/stageLight ui/{hand,head,leg,mark}_Compose ui/{peek1,plane1,plane2}_peek ui/plane3_Compose");
		S(160, 160, "ui/plane{1,2,3}b_Compose");
		S(120, 60, "ui/stageBtn{0,1}");
		S(440, 300, "ui/stageSelectBg");
		S(460, 700, "ui/rstBg");
		S(64, 64, "ui/icon{0-5}_update ui/uiPause");
		S(440, 90, "ui/achList{0,1}");
		S(80, 80, "ui/update_update ui/icon_updateall ui/rstLotteryItem{0-3} ui/bombSupply ui/shop{Revive,Bomb,Trans}Icon");
		S(140, 36, "ui/openlet_peek ui/letter2_peek");
		S(200, 60, "ui/show_crystal");
		S(480, 65, "ui/achTop");
		S(480, 100, "ui/achBottom");
		S(160, 24, "ui/rstNum0 ui/uiNum0");
		S(200, 30, "ui/rstNum1 ui/uiNum1 ui/numall_update");
		S(120, 20, "ui/num_update");
		S(480, 427, "ui/loading{0,1}");
		S(300, 60, "ui/loading{2-7} ui/loading8");
		S(360, 365, "ui/loadingBg{0-3}");
		S(350, 80, "ui/rstLotteryRect");
		S(20, 80, "ui/rstLotteryUg");
		S(100, 30, "ui/uiScore ui/uiCrystal");
		S(240, 40, "ui/uiEnergyBg");
		S(200, 14, "ui/uiEnergy{0,1}");
		S(130, 80, "ui/uiBomb ui/uiTrans");
		S(28, 28, "ui/uiPlane{0-3}");
		S(480, 24, "ui/bosshp0");
		S(460, 16, "ui/bosshp{1-4}");
		S(50, 120, "ui/warning02");
		S(80, 30, "ui/warning01");
		S(400, 160, "ui/dialogBg");
		S(280, 100, "ui/pauseBg{0,1}_{0,1}");
		S(160, 40, "ui/pause{Resume,BackRoom,Bomb} ui/shop{Revive,Bomb,Trans}Word ui/name{1{1-9},1{10-12},2{1-9},2{10,11}}_choice");
		S(420, 400, "ui/shopBg");
		S(120, 80, "ui/boat{1,2}_startcg");
		S(100, 50, "ui/tiaoguo_startcg");
		S(480, 200, "effect/cutin00{1-4}");
		S(200, 60, "effect/cutin0{10,11,20,21,30,31}");
		S(40, 40, "effect/cutin0{12,13,22}");
		S(60, 60, "effect/guide");
		S(100, 100, "effect/levelup");
		S(16, 16, "effect/hero");
		S(120, 120, "effect/{shield,shield02,trans}");
		S(480, 854, "effect/bisha-lan");
		S(480, 480, "effect/bisha{0-3}");
		S(80, 80, "effect/{0-3}-{0-3}");
		S(24, 24, "effect/shoot effect/hit");
		S(64, 64, "effect/blast");
		S(60, 540, "map/bg1_1");
		S(200, 100, "map/jidi-qiao");
		S(200, 200, "map/bg3_{1,2}");
		S(100, 100, "map/bg2_{2,3,4}");
		S(12, 12, "map/daxingxing{1-3}");
		S(6, 6, "map/xingxing1-2");
		S(480, 854, "map/tile{0-3}");
		S(64, 72, "plane/plane{0-3}");
		S(28, 28, "wing/wing{0-3}");
		S(10, 24, "bullet/pb{0,1}");
		S(16, 16, "bullet/eb{0-2}");
		S(32, 32, "item/crystal item/up{0-3}");
		// i % 3 gives sides 48, 64, 80 and then 48 again for enemy3; each enemy gets a plain copy
		// and a w copy, and image() paints the w copy white.
		for (int i = 0; i < 4; i++) S(48 + 16 * (i % 3), 48 + 16 * (i % 3), "enemy/enemy" + i + "{,w}");
		S(180, 140, "enemy/boss{,w,b}");
	}

	// A word only on a button face that gets no letter image, and on images that stand for a word
	// (the letters, titles and names the game puts on buttons and headers); the rest are plain.
	static void W(String word, String names) {
		for (String n : ex(names)) WORD.put(n, word);
	}

	static void words() {
		W("OK", "messageOK shopOk smsOK");
		W("Cancel", "messageCancel");
		W("Back", "back_peek{0,1}");
		W("Upgrade", "update{1,2}_update letter_update update_menu resultBtn1_{0,1}");
		W("MAX", "update3_update");
		W("Get", "get{1,2}_update");
		W("Max all", "updateall{1,2}_update letter_updateall");
		W("Lottery", "resultBtn0_{0,1} rstLotteryTitle0");
		W("Draw", "rstLotteryBtn");
		W("Next", "resultBtn2_{0,1}");
		W("Awards", "achievement{1,2}_cover");
		W("Exit", "exit{1,2}_cover");
		W("Help", "bangzhu{1,2}_cover");
		W("Settings", "shezhi{1,2}_cover");
		W("About", "team{1,2}_cover");
		W("Set", "set{1,2}_cover");
		W("X", "close_cover x_updateall smsX");
		W("Skip", "tiaoguo_startcg");
		W("<", "stageBtn{0,1}");
		W("Bomb", "uiBomb shopBombWord");
		W("Shield", "uiTrans shopTransWord");
		W("Pause", "uiPause");
		W("Score", "uiScore");
		W("Start", "start_menu");
		W("Boss", "boss_menu");
		W("Gift code", "moregame_menu");
		W("Go", "stageBtnWord letter_choice letter2_peek");
		W("Unlock", "openlet_peek");
		W("Hangar", "letter_peek");
		W("Tap to start", "letter_cover");
		W("Resume", "pauseResume");
		W("Menu", "pauseBackRoom");
		W("Sound on", "pauseSoundOn");
		W("Sound off", "pauseSoundOff");
		W("Buy bomb", "pauseBomb");
		W("Revive", "shopReviveWord");
		W("Sound", "soundcontrl_cover");
		W("On", "soundon1_cover");
		W("Off", "soundon2_cover");
		W("Boss mode", "stageTitle");
		W("Locked", "stageUnlock");
		W("Daily gift", "loginWord");
		W("Buy", "smsBuyMust");
		W("WARNING", "warning00");
		W("DANGER", "warning01");
		W("The end", "cg3Word");
		W("Loading", "loading4");
		W("Ready", "loading5");
		W("Logo", "logo");
		String[] k = {"Easy", "Normal", "Hard"}, u = {"Crystal+", "Wingman", "Plane", "Bullets", "Shield", "Bomb"},
				row = {"gaonenghuishou", "liaojizhiyuan", "huoshenpao", "guangzhiyi", "nenglianghudun", "shenguipaoxiao"};
		for (int i = 0; i < 3; i++) W(k[i], "stageClassWord" + i);
		for (int i = 0; i < 6; i++) W(u[i], "letter1_updateall" + i + " " + row[i] + "_update");
		W("Plane 1", "plane11_peek");
		W("Plane 2", "plane22_peek");
		W("Plane 3", "plane33_peek");
		W("Robot", "robot_peek");
		W("Story 1", "letter1_startcg");
		W("Story 2", "letter2_startcg");
		W("Story 3", "letter_startcg3");
		for (int i = 0; i < 12; i++) W("Stage " + (i + 1), "stageName" + i + " name1" + (i + 1) + "_choice");
		for (int i = 0; i < 12; i++) W("Boss " + (i + 1), "bossName" + i + (i < 11 ? " name2" + (i + 1) + "_choice" : ""));
		W("???", "bossName12");
		for (int i = 0; i < 4; i++) W("BOOM".substring(i, i + 1), "{0-3}-" + i);
	}

	static int[] sz(String n) {
		return SIZE.get(n.contains(".") ? n : n + ".png");
	}

	// ---- writers
	static class W extends DataOutputStream {
		W() { super(new ByteArrayOutputStream()); }
		byte[] bytes() { return ((ByteArrayOutputStream) out).toByteArray(); }
		W i(int... v) throws IOException { for (int x : v) writeInt(x); return this; }
		W b(int... v) throws IOException { for (int x : v) writeByte(x); return this; }
		W s(int... v) throws IOException { for (int x : v) writeShort(x); return this; }
		W f(double... v) throws IOException { for (double x : v) writeFloat((float) x); return this; }
		W u(String... v) throws IOException { for (String x : v) writeUTF(x); return this; }
	}
	/**
	 * Each table starts with the int 1, a UTF string and the row count n; nothing checks n, so it
	 * must equal the number of rows the caller writes after it.
	 */
	static W list(int n) throws IOException { return new W().i(1).u("").i(n); }

	static void save(String path, byte[] b) throws IOException {
		File f = new File(root, path);
		f.getParentFile().mkdirs();
		try (FileOutputStream o = new FileOutputStream(f)) { o.write(b); }
		files++;
	}

	// ---- data tables
	static void data() throws IOException {
		String[] tracks = {"240,-60;240,200;240,500;240,900", "60,-60;60,300;420,400;420,900",
				"420,-60;420,300;60,400;60,900", "240,-60;240,40;240,120;240,200",
				"240,200;240,350;240,600;240,900", "-60,150;160,250;320,250;540,150"};
		W w = list(tracks.length);
		for (int i = 0; i < tracks.length; i++) w.i(i).b(0).u(tracks[i]);
		save("data/track_data.xd", w.bytes());

		// 60 rows. Mode 0 has 24 stages, where stage s uses level s % 12, with rate 1 for the
		// first 12 and 1.5 after. Mode 1 has 36 stages, where s / 3 picks the level and s % 3 the
		// rate: for s = 8, that gives level 2 and rate 2. Only mode 0 stage 0 names the tutorial
		// file.
		W si = list(60);
		for (int m = 0; m < 2; m++)
			for (int s = 0; s < (m == 0 ? 24 : 36); s++) {
				int k = m == 0 ? s % 12 : s / 3;
				String file = m == 0 && s == 0 ? "stage-0-0_data" : "stage-1-" + 3 * k + "_data";
				float r = m == 0 ? (s < 12 ? 1f : 1.5f) : 1f + 0.5f * (s % 3);
				si.b(m, s).u("S" + s, file).s(k % 4, 0).i(0).b(1).f(r, r, r, r).i(10, 20, 30, 0, 0)
						.u((m == 0 ? "第" + (k + 1) + "关：" : "BOSS " + (k + 1) + "：") + "击落来袭敌机，消灭关底首领。");
			}
		save("cfg/stage-info_data.xd", si.bytes());

		for (int k = 0; k < 12; k++) stage("stage-1-" + 3 * k + "_data", 3 * k, false);
		stage("stage-0-0_data", 0, true);

		W ac = list(30);
		for (int i = 0; i < 30; i++) ac.i(i).u("成就" + (i + 1), "达成第" + (i + 1) + "项目标").b(i % 3);
		save("data/achievement_data.xd", ac.bytes());

		// weapon bullets: 0 single, 1 twin, 2 fan 3, 3 fan 5, 4 wingman
		String[][] wb = {{"0", "1", "0", "0", "0,0", ""}, {"0", "2", "0", "0.15", "-12,0;12,0", ""},
				{"0", "1", "2", "0", "0,0", "3,-105,-75"}, {"0", "1", "2", "0", "0,0", "5,-120,-60"},
				{"1", "1", "0", "0", "0,0", ""}};
		w = list(wb.length);
		for (int i = 0; i < wb.length; i++) {
			String[] r = wb[i];
			w.i(i).u("pb", "pb" + r[0]).s(0).b(0, 1).f(i == 1 ? 0 : i == 4 ? 0.3 : 0.15).s(Integer.parseInt(r[1]))
					.f(Double.parseDouble(r[3])).s(Integer.parseInt(r[2])).f(20, -1, 0).i(-1).b(0).u(r[4], r[5])
					.i(i == 4 ? 3 : 5).b(2);
		}
		save("data/weapon-bullet_data.xd", w.bytes());

		// loot: 0-3 weapon up, 4 bomb, 5 shield, 6 hp, 7-12 crystals x(i-5), 13 crystals x5
		w = list(14);
		for (int i = 0; i < 14; i++) {
			int[] r = i < 4 ? new int[]{1, 0, 1} : i == 4 ? new int[]{1, 2, 1} : i == 5 ? new int[]{1, 3, 1}
					: i == 6 ? new int[]{1, 1, 1} : new int[]{0, 0, i == 13 ? 5 : i - 5};
			w.i(i).b(r[0]).s(r[1], 0).i(r[2]);
		}
		save("data/loot_data.xd", w.bytes());

		w = list(1).i(0).s(0).i(10).u("item", "crystal").s(0);
		save("cfg/item_crystal.xd", w.bytes());
		w = list(4);
		for (int i = 0; i < 4; i++) w.i(i).s(0).b(new int[]{0, 2, 3, 4}[i]).i(1).u("item", "up" + i).s(0);
		save("cfg/item_upgrade.xd", w.bytes());

		// enemy bullets: 0 down, 1 aimed, 2 fan of 5
		String[][] eb = {{"0", "5", ""}, {"1", "5", ""}, {"2", "4", "5,60,120"}};
		w = list(3);
		for (int i = 0; i < 3; i++)
			w.i(i).u("eb", "eb" + i).s(Integer.parseInt(eb[i][0])).f(Double.parseDouble(eb[i][1]), 0, -1, 0).i(-1).b(0)
					.u("", eb[i][2]).b(-1);
		save("data/bullet_data.xd", w.bytes());

		// enemies: 0 small (crystals), 1 medium (weapon up), 2 large (crystals), 3 medium (shield)
		int[][] en = {{7, 10, 100}, {0, 60, 300}, {13, 150, 800}, {5, 60, 300}};
		String[] ap = {"0,20;0,1,0", "0,30;1,1,0", "-30,40;2,1,0;30,40;1,2,0.3", "0,30;1,1,0"};
		w = list(4);
		for (int i = 0; i < 4; i++)
			w.i(i).u("enemy" + i, "enemy" + i, "enemy" + i + "w", "" + en[i][0]).i(en[i][1], en[i][2], 1).b(1, 1)
					.f(i == 0 ? 2.5 : 1.5).u(ap[i]).b(0);
		save("data/enemy_data.xd", w.bytes());

		w = list(2).i(0).s(0).f(0.4).u("0,0").i(5).i(1).s(0).f(0).u("80,0").i(3);
		save("data/enemy_group_data.xd", w.bytes());

		w = list(36);
		for (int i = 0; i < 36; i++) {
			// The first int after the flag rises by 10 per row, from 400 to 750; all else is the
			// same for all 36 bosses, and the 30 empty strings that follow pad out each row.
			w.i(i).u("boss", "boss", "bossw", "bossb", "13").b(1).i(400 + 10 * i, 20000, 1)
					.u("240,200;120,180;360,180;240,260", "2,3", "2", "1.5", "0,0,1")
					.u("0,60;0.6,2,1,0", "-60,40;0.4,1,3,0.2");
			for (int j = 2; j < 32; j++) w.u("");
		}
		save("data/boss_data.xd", w.bytes());

		w = list(4);
		for (int i = 0; i < 4; i++) w.b(i).u("tile" + i + ".png").f(2).u("").f(0).u("0");
		save("data/map_data.xd", w.bytes());

		String[] bull = {"0", "1", "2", "1,2", "1,3"};
		w = list(20);
		for (int p = 0; p < 4; p++)
			for (int g = 0; g < 5; g++) w.i(p).b(g).u("plane", "plane" + p).i(3).u(bull[g], "shoot", "shoot").s(0, -40).b(1);
		save("data/plane_data.xd", w.bytes());

		w = list(24);
		for (int p = 0; p < 4; p++)
			for (int g = 0; g < 6; g++) {
				String off = g == 1 ? "-50,30;50,30" : g == 3 ? "-90,50;90,50" : "";
				w.i(p).b(g).u("wing", "wing" + p, off, off.isEmpty() ? "10" : "10,10", "4");
			}
		save("data/wingman_data.xd", w.bytes());

		w = list(2).i(0).u("blast", "blast").b(0).i(1).u("hit", "hit").b(0);
		save("data/blast_data.xd", w.bytes());
		w = list(4).i(0).s(0).f(0).u("0,0").i(1).i(1).s(0).f(0.1).u("20,-15").i(4).i(2).s(1).f(0).u("0,0").i(1)
				.i(15).s(1).f(0).u("0,0").i(1);
		save("data/blast_group_data.xd", w.bytes());

		w = list(3).i(0).f(0.5).u("拾取升级道具可强化武器").i(1).f(0.5).u("点击左下角按钮释放炸弹，清除全屏敌弹")
				.i(2).f(0.5).u("点击右下角按钮开启护盾，抵挡敌人攻击");
		save("data/guide_data.xd", w.bytes());
	}

	/** One stage: waves on tracks, then the boss. The tutorial copy adds the bomb and shield guides. */
	static void stage(String name, int boss, boolean guides) throws IOException {
		List<Object[]> acts = new ArrayList<>();
		String hover = "3,0.02,2;4,0.01,0";
		Object[][] waves = {{1.5, 1, 0, "-180,-60", "1,0.008,0"}, {3, 1, 0, "180,-60", "2,0.008,0"},
				{3, 0, 1, "", hover}, {3, 1, 1, "-80,-60", "0,0.007,0"}, {3, 0, 3, "", hover},
				{3, 1, 0, "-300,150", "5,0.008,0"}, {3, 0, 2, "", "3,0.015,3;4,0.008,0"},
				{3, 1, 0, "-180,-60", "1,0.008,0"}, {2, 0, 1, "", hover}, {3, 2, boss, "", ""}};
		for (int i = 0; i < waves.length; i++) {
			acts.add(waves[i]);
			// In the tutorial copy, an extra act follows waves 2 and 4 and carries guide 1 or 2 in
			// its sixth slot; every other act writes -1 there.
			if (guides && (i == 2 || i == 4)) acts.add(new Object[]{4.0, -1, 0, "", "", i == 2 ? 1 : 2});
		}
		W w = new W().i(1).u(name).i(acts.size());
		for (int i = 0; i < acts.size(); i++) {
			Object[] a = acts.get(i);
			w.i(i).b(a.length > 5 ? (Integer) a[5] : -1).b(0).f(((Number) a[0]).doubleValue()).b((Integer) a[1]).s((Integer) a[2])
					.u((String) a[3], (String) a[4]);
		}
		save("stage/" + name + ".xd", w.bytes());
	}

	// ---- animations
	/**
	 * imgs: image names (sizes from SIZE) in the order the caller passes them; spec: one token per
	 * animation, entries "frame.ticks" or "-ticks" (empty frame) joined by commas; frame i draws image
	 * i % imgs; rects default to the image bounds, centred unless tl.
	 */
	static void am(String path, String imgs, int[] body, int[] atk, boolean tl, String spec) throws IOException {
		List<String> im = ex(imgs);
		String[] an = spec.trim().split("\\s+");
		int n = im.size(), fc = n;
		// fc ends as the image count or one past the highest frame any entry names, whichever is
		// larger; that last frame gets no image part and serves the -ticks entries. Loading names
		// frame 54 with 8 images, so 56 frames are written and frame 54 draws image 54 % 8 = 6.
		for (String t : an) for (String e : t.split(",")) if (!e.startsWith("-")) fc = Math.max(fc, Integer.parseInt(e.split("\\.")[0]) + 1);
		W w = new W().s(fc + 1);
		for (int f = 0; f <= fc; f++) {
			int[] s = sz(im.get(f % n));
			int x = tl ? 0 : -s[0] / 2, y = tl ? 0 : -s[1] / 2;
			if (path.equals("ui/loading.am") && f < 2) y = f == 0 ? -s[1] : 0; // the curtain's upper and lower boards
			int[] r = {x, y, s[0], s[1]};
			w.s(body != null ? body : r).s(atk != null ? atk : r);
			if (f == fc) w.s(0);
			else w.s(1).b(f % n).s(0, 0, s[0], s[1], x, y);
		}
		w.s(an.length);
		for (String t : an) {
			String[] es = t.split(",");
			w.s(es.length);
			for (String e : es) {
				boolean empty = e.startsWith("-");
				w.s(empty ? fc : Integer.parseInt(e.split("\\.")[0]), Integer.parseInt(empty ? e.substring(1) : e.split("\\.")[1]))
						.b(0).f(0, 0, 0, 0);
			}
		}
		save(path, w.bytes());
	}
	static String rep(String t, int n) {
		return String.join(" ", Collections.nCopies(n, t));
	}

	static void anims() throws IOException {
		am("ui/plane_menu.am", "ui/track_cover ui/plane_menu ui/smallplane_cover", null, null, false, "0.5,1.5,2.5 1.5,2.5,0.5");
		am("ui/translate_cover.am", "ui/translate_cover", null, null, false, "0.15 0.15 0.15");
		am("ui/anim1_cover.am", "ui/anim1_cover", null, null, false, rep("0.15", 4));
		am("ui/peeked_peek.am", "ui/peeked_peek", null, null, false, rep("0.15", 5));
		am("ui/loading.am", "ui/loading{0-7}", null, null, false, "0.15 1.15 2.15 3.15 4.15 5.15 6.15 7.15 0.15 1.15 54.15");
		for (String s : ex("update_update dialogIng jihuo_Compose"))
			am("ui/" + s + ".am", "ui/" + s, null, null, false, "0.15");
		for (String s : ex("letter_startcg3 cg3Word")) // the cut scenes' words start at their layer's x
			am("ui/" + s + ".am", "ui/" + s, null, null, true, "0.15");
		am("ui/compose_logoanim.am", "ui/compose_logoanim", null, null, false, rep("0.15", 3));
		am("ui/letter1_startcg.am", "ui/letter{1,2}_startcg", null, null, true, "0.20 1.20");
		am("effect/cutin1.am", "effect/cutin0{13,12}", null, null, false, "0.10 1.10");
		for (int p = 0; p < 4; p++) am("effect/bisha" + p + ".am", "effect/bisha" + p, null, null, false, rep("0.15", 3));
		for (int p = 3; p < 5; p++) am("effect/bishazi-" + p + ".am", "effect/0-{0-3}", null, null, false, "0.8,1.8,2.8,3.8");
		for (String s : ex("bisha-lan trans")) am("effect/" + s + ".am", "effect/" + s, null, null, false, "0.20");
		for (String s : ex("guide hero shoot")) am("effect/" + s + ".am", "effect/" + s, null, null, false, "0.6,0.6");
		am("effect/levelup.am", "effect/levelup", null, null, false, rep("0.15", 8));
		am("effect/shield.am", "effect/shield effect/shield02", null, null, false, "0.10 1.10");
		am("effect/blast.am", "effect/blast", null, null, false, "0.15");
		am("effect/hit.am", "effect/hit", null, null, false, "0.6");
		am("map/bg3.am", "map/bg3_{1,2}", null, null, true, "0.10 1.10 2.10 3.10");
		am("map/jidi-qiao.am", "map/jidi-qiao", null, null, true, "0.10");
		// plane: 0/1 overlays, 2 level, 3-6 turning; small body, muzzle at the nose
		am("plane/plane.am", "plane/plane0", new int[]{-8, -8, 16, 16}, new int[]{-4, -40, 8, 8}, false, "-10 -10 0.10 0.10 0.10 0.10 0.10");
		am("wing/wing.am", "wing/wing0", null, new int[]{-4, -18, 8, 8}, false, "0.10 0.10 -10 -10 -10");
		am("bullet/pb.am", "bullet/pb0", null, null, false, "0.10");
		am("bullet/eb.am", "bullet/eb0", null, null, false, "0.10");
		am("item/item.am", "item/crystal", null, null, false, "0.10");
		for (int i = 0; i < 4; i++) am("enemy/enemy" + i + ".am", "enemy/enemy" + i, null, null, false, "0.10 0.10 0.10 0.10 0.10 -10 -10 0.10");
		am("enemy/boss.am", "enemy/boss", null, null, false, "0.10 -10 -10 0.20 0.10 0.10 0.10 0.10");
	}

	// ---- images
	static void image(String n, int w, int h) throws IOException {
		String base = n.substring(n.lastIndexOf('/') + 1, n.lastIndexOf('.'));
		boolean jpg = n.endsWith(".jpg"), digits = base.matches("rstNum\\d|uiNum\\d|numall_update|num_update");
		// The last digit becomes #, and a name counts as pressed when a lower digit in that place
		// also names an image: update2_update is pressed because update1_update exists, while
		// update1_update is not.
		String key = base.replaceAll("\\d(?=\\D*$)", "#");
		boolean pressed = !digits && !key.equals(base) && ex(key.replace("#", "{0-9}")).stream()
				.anyMatch(o -> o.compareTo(base) < 0 && SIZE.containsKey(n.replace(base, o)));
		String word = WORD.get(base);
		// words and digits on bright faces; the screens' panels and backgrounds dark, so the game's text reads
		float hue = (key.hashCode() & 0xffff) / 65536f, sat = 0.55f, bri = word != null || digits ? (pressed ? 0.6f : 0.9f)
				: !n.startsWith("ui/") ? 0.85f : jpg ? 0.3f : pressed ? 0.3f : 0.45f, alpha = 1;
		boolean round = false;
		String dir = n.contains("/") ? n.substring(0, n.indexOf('/')) : "";
		switch (dir) {
			case "plane": hue = 0.6f; break;
			case "wing": hue = 0.55f; sat = 0.4f; break;
			case "enemy": hue = base.startsWith("boss") ? 0.92f : 0.0f; round = !base.startsWith("boss"); break;
			case "bullet": hue = base.startsWith("pb") ? 0.15f : 0.83f; sat = 0.9f; round = true; break;
			case "item": hue = base.equals("crystal") ? 0.5f : 0.33f; sat = 0.8f; round = true; break;
			case "effect": hue = 0.08f; alpha = 0.6f; round = true; break;
			case "map": bri = base.startsWith("tile") ? 0.25f : 0.45f; sat = 0.3f; round = !base.startsWith("tile"); break;
		}
		Color c = Color.getHSBColor(hue, sat, bri);
		if (base.endsWith("w") && dir.equals("enemy")) c = Color.WHITE;
		if (base.equals("bossb")) c = Color.BLACK;
		BufferedImage img = new BufferedImage(w, h, jpg ? BufferedImage.TYPE_INT_RGB : BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = img.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		g.setColor(c);
		if (digits) {
			g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, h));
			FontMetrics fm = g.getFontMetrics();
			for (int i = 0; i < 10; i++)
				g.drawString("" + i, i * w / 10 + (w / 10 - fm.stringWidth("" + i)) / 2, (h + fm.getAscent() - fm.getDescent()) / 2);
		} else {
			if (jpg || base.startsWith("tile")) g.fillRect(0, 0, w, h);
			else if (round) g.fillOval(0, 0, w, h);
			else if (base.equals("rstLotteryRect")) { g.setStroke(new BasicStroke(6)); g.drawRect(3, 3, w - 6, h - 6); } // a frame round the lottery strip
			else g.fillRoundRect(0, 0, w, h, Math.min(w, h) / 3, Math.min(w, h) / 3);
			if (base.startsWith("tile")) {
				g.setColor(c.brighter());
				for (int i = 0; i < 6; i++) g.fillOval(40 + i * 67 % 400, i * 140 + 30, 24, 24);
			}
			if (word != null) {
				// the bomb and shield counts are drawn on the lower half of their buttons
				int y = base.matches("uiBomb|uiTrans") ? h / 2 : h, fs = y * 3 / 5;
				// Steps the font down from three fifths of the band height until the word fits in
				// w - 4, stopping at 8 even if it still overflows.
				for (; fs > 8; fs--) if (g.getFontMetrics(new Font(Font.SANS_SERIF, Font.BOLD, fs)).stringWidth(word) < w - 4) break;
				g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, fs));
				FontMetrics fm = g.getFontMetrics();
				g.setColor(Color.BLACK);
				g.drawString(word, (w - fm.stringWidth(word)) / 2, (y + fm.getAscent() - fm.getDescent()) / 2);
			}
		}
		g.dispose();
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		ImageIO.write(img, jpg ? "jpg" : "png", o);
		save(n, o.toByteArray());
	}

	// ---- sound: Ogg Opus, mono 48 kHz, 25 silent 20 ms packets (0.5 s)
	static byte[] ogg() throws IOException {
		ByteArrayOutputStream o = new ByteArrayOutputStream();
		W head = new W();
		head.write("OpusHead".getBytes());
		head.write(new byte[]{1, 1, 0x38, 1, (byte) 0x80, (byte) 0xbb, 0, 0, 0, 0, 0});
		W tags = new W();
		tags.write("OpusTags".getBytes());
		tags.write(new byte[]{4, 0, 0, 0, 'n', 'o', 'n', 'e', 0, 0, 0, 0});
		page(o, 2, 0, 0, head.bytes());
		page(o, 0, 0, 1, tags.bytes());
		byte[][] pk = new byte[25][];
		Arrays.fill(pk, new byte[]{(byte) 0xf8, (byte) 0xff, (byte) 0xfe});
		// All 25 packets share one page, whose granule is 25 * 960 = 24000 samples.
		page(o, 4, 25 * 960, 2, pk);
		return o.toByteArray();
	}
	/**
	 * Writes one Ogg page with one lacing byte per packet, so each packet must stay under 255
	 * bytes. The CRC is taken while the checksum field is still zero, then stored little-endian at
	 * byte 22.
	 */
	static void page(ByteArrayOutputStream o, int flags, long granule, int seq, byte[]... packets) throws IOException {
		ByteArrayOutputStream p = new ByteArrayOutputStream();
		p.write("OggS".getBytes());
		p.write(0);
		p.write(flags);
		for (int i = 0; i < 8; i++) p.write((int) (granule >> (8 * i)));
		for (int v : new int[]{0x4d41, seq, 0}) for (int i = 0; i < 4; i++) p.write(v >> (8 * i));
		p.write(packets.length);
		for (byte[] k : packets) p.write(k.length);
		for (byte[] k : packets) p.write(k);
		byte[] b = p.toByteArray();
		int crc = 0;
		for (byte x : b) {
			crc ^= (x & 0xff) << 24;
			for (int i = 0; i < 8; i++) crc = crc < 0 ? (crc << 1) ^ 0x04c11db7 : crc << 1;
		}
		for (int i = 0; i < 4; i++) b[22 + i] = (byte) (crc >> (8 * i));
		o.write(b);
	}
}
