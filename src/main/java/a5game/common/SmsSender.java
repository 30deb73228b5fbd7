/*
 * Lazily created single instance that holds fixed billing message texts and a delegate.
 */
package a5game.common;

public class SmsSender {
	public static SmsSender instance = null;
	public static SmsSenderDelegate delegate;
	
	public static String[] smsContents = {
		"获取计费信息失败！",			//0
		"仅需4元，发送1条短信，4元/条;",	//1
		"仅需2元，发送1条短信，2元/条",	//2
	};

	public static SmsSender sharedInstance() {
		if(instance == null) {
			instance = new SmsSender();
		}
		return instance;
	}
	
	/**
	 * Writes the static field, so every instance shares one delegate.
	 */
	public void setDelegate(SmsSenderDelegate _dele){
		delegate = _dele;
	}
}
