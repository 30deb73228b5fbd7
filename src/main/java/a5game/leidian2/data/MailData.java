/*
 * Holds one mail entry and finds mails by their index field. setSort and setSortWithBitMove each
 * store the sort and then recompute the derived type, so getType is only meaningful after one of
 * them has run. Until then, sort and type are both 0. The static searchMailFromVector does a
 * recursive binary search and expects the vector to be ordered by ascending index.
 */
package a5game.leidian2.data;

import java.util.Vector;

public class MailData {	
	public final static byte DIRECTION_SELF = 0;
	public final static byte DIRECTION_OTHER = 1;

	public int index;
	public int level;		
	public String sender;
	public String content;
	public boolean bNew;
	public int portraitID;
	
	//sort的时候是1 2 4 8...
	public final static int SORT_NIL= -1;  //没有
	public final static int SORT_REQ_FRIEND = 1;  //请求好友
	public final static int SORT_RMV_FRIEND = 1<<1; 
	public final static int SORT_ACCEPT_FRIEND = 1<<2;
	public final static int SORT_REJECT_FRIEND = 1<<3;
	public final static int SORT_QUEST = 1<<4;

	public final static int SORT_ACHIEVEMENT = 1<<5;  //成就

	public final static int SORT_AID = 1<<6;          //公会援助

	
	//邮件类型
	public final static int TYPE_FRIEND  = 0;      // 友信
	public final static int TYPE_SYS = 0x0f;   // 系统信件
	public final static int TYPE_QUEST = SORT_QUEST;  // 任务系统
	public final static int TYPE_ACHIEVEMENT = SORT_ACHIEVEMENT;  //成就系统
	public final static int TYPE_INTERACT = SORT_AID; //玩家交互信件
	
	private int sort;
	private int type;
	//传进来0 1 2 3 4 5 对应 1 2 4 8 16 32 ...
	public void setSortWithBitMove(byte s){
		sort = (1<<s);	
		setupType();
	}
	
	public void setSort(int s){
		sort = s;		
		setupType();
	}
	
	private void setupType(){
		// 设置类型; no sort and the friend sorts are friend mail
		if(sort == SORT_NIL){
			type = TYPE_FRIEND;
		}else if((sort & SORT_AID) != 0){
			type = TYPE_INTERACT;
		}else if((sort & SORT_QUEST) != 0){
			type = TYPE_QUEST;
		}else if((sort & SORT_ACHIEVEMENT) != 0){
			type = TYPE_ACHIEVEMENT;
		}else{
			type = TYPE_FRIEND;
		}
	}
	
	public int getSort(){
		return sort;
	}
	public int getType(){
		return type;
	}
	
	
	public MailData(){
		bNew = false;
		portraitID = 0;
		level = 0;
	}
	/***
	 * 查找邮件,使用递归二分法,
	 * @param index
	 * @param mails
	 * @return
	 */
	public static MailData searchMailFromVector(int index,Vector<MailData> mails ){
		if(mails.size() == 0){
			return null;
		}
		
		// A target below the first index or above the last returns null without searching.
		if(mails.elementAt(0).index <= index && mails.lastElement().index >= index){
			return search(0,mails.size() -1,index,mails);
		}else{
			return null;
		}
	}
	
	private static MailData search(int begin, int end, int index, Vector<MailData> mails ){
		
		MailData target = null;
		MailData midMail;
		
		if(begin == end){
			midMail = mails.elementAt(begin);
			if(midMail.index == index){
				target = midMail;
			}
		}else if(begin < end){
			// Example with indexes 3, 7, 9 and target 5: position 1 holds 7, so the search
			// continues in search(0,0), which compares 3 and returns null. An empty range (begin >
			// end) also yields null.
			int mid = (begin+end) >> 1;
			midMail  = mails.elementAt(mid);
			if(midMail.index == index){
				target = midMail;			
			}else if(midMail.index > index){
				target = search(begin,mid-1,index,mails);
			}else if(midMail.index < index){
				target = search(mid+1,end,index,mails);
			}
			
		}
		
		return target;
	}
}
