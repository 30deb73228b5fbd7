/*
 * Type codes that each record writes as its type= field.
 */
package a5game.lib.userrecord;

/**
 * User Record Consts.
 * 
 */
public interface UserRecordConstant {
	// Types.
	public static final byte TYPE_RUN = 1;
	public static final byte TYPE_FEE = 2;
	public static final byte TYPE_ACT = 3;
}
