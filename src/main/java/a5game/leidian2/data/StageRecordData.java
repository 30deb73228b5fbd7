/*
 * Plain holder of one stage's progress. Nothing here allocates the per-sub-stage arrays.
 */
package a5game.leidian2.data;

/**
 * 关卡记录数据。
 *
 */
public class StageRecordData {	
	public byte ID;
	
	public byte passedSubStageNum;	// 每个大关下通关的子关卡数
	public int[] subStageHighScore;	// 每个子关卡的最高分数
	public byte[] subStageHighStar;	// 每个子关卡的评分等级
}
