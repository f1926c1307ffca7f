/*
 * Integer IM error status codes, held as interface constants that implementers can use
 * unqualified.
 */
package com.talvetra.framework.im.imp;

public interface IMJMoErrorCode {
	public static final int DataError = 400;
	public static final int AuthError = 403;
	public static final int ReloginErroe = 405;
	public static final int Conflict = 409;
	public static final int Redirect = 410;
}
