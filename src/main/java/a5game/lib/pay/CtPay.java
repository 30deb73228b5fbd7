/*
 * Payment backend A5Pay picks for operator code 1 when "ct" is declared... The pay method hands
 * its work to the A5Lib handler, where it looks up the fee code for the index and parses the
 * channel id taken from the manifest. The fee arrays each hold twelve entries, so a valid fee
 * index runs from 0 to 11.
 */
package a5game.lib.pay;

import a5game.lib.A5Lib;

import android.app.Activity;
import android.util.Log;

public class CtPay implements A5PayInterface {

	private Activity activity;
	
	/**
	 * Every fee array in this class has twelve entries.
	 */
	static private boolean[] IsRepeateds = {false,true,true,true,true,false,false,false,false,false,false,false};
	static private String[] FeeNames= {"106476","106477","106486","106487","106479", "106478","106480","106481","106482","106483", "106484","106485"};
	static private String[] FeeTips= {"开启全部关卡，赠必杀＊1，护盾＊1，水晶＊1000！\n信息费4元（不含通信费） ，通过短信代收，是否确认购买？",
				"立即复活，赠生命*2\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"必杀补给，必杀*5\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"护盾补给，护盾*5\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"水晶补充，补充10000水晶\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"提前开启机甲战神的使用权\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"至尊升级，高效回收升至满级\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"至尊升级，僚机支援升至满级\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"至尊升级，火神炮升至满级\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"至尊升级，光之翼升至满级\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"至尊升级，能量护盾升至满级\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？",
				"至尊升级，神鬼咆哮升至满级\n信息费2元（不含通信费） ，通过短信代收，是否确认购买？"};
	static private String[] FeeOkInfos = {"激活成功","购买成功","购买成功","购买成功","购买成功","购买成功","升级成功","升级成功","升级成功","升级成功","升级成功","升级成功"};
	
	private static final String DEFAULT_CHANNEL_ID = "MC099424";
	/**
	 * Written by A5Pay.loadConfig from the ct_channel_id meta-data, after its first colon; it
	 * stays null if that read fails first.
	 */
	public static String channelID;
	
	private static String[] FeeCodes = {
			"0411C1105511022208769911022208700901MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701001MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701901MC099424000000000000000000000000"
			,"0211C1105511022208769911022208702001MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701201MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701101MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701301MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701401MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701501MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701601MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701701MC099424000000000000000000000000"
			,"0211C1105511022208769911022208701801MC099424000000000000000000000000"
			};
	/**
	 * Holds the channel id parsed by the last pay call; it is written on the handler's thread.
	 */
	public static int ID;
	
	public CtPay(Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public void pay(final int feeIndex,final A5PayCallback a5PayCallback) {
		// Posting makes pay return at once; the lookup and parsing run later on the handler's
		// thread, so their exceptions surface there and not in the caller.
		A5Lib.getHandler().post(new Runnable() {
			public void run() {
				// A feeIndex outside 0 to 11 throws ArrayIndexOutOfBoundsException here.
				String code = FeeCodes[feeIndex];
				// channelID must be a decimal integer string, or parseInt throws
				// NumberFormatException.
				ID = Integer.parseInt(channelID);
				Log.e("ID为",ID+"");
			}
		});
	}

	@Override
	public void exit(Activity activity) {
	}
}
