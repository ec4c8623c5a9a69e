/*
 * Folds a 1 to 5 scale into three balance states: 1 and 2 are PARASYMPATHETIC, 3 is MEDIUM, and 4
 * and 5 are SYMPATHETIC. Any other value falls back to PARASYMPATHETIC.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel;

public enum BALANCE {
	PARASYMPATHETIC(1), MEDIUM(2), SYMPATHETIC(3);

	private int _id;

	private BALANCE(int id) {
		_id = id;
	}

	/**
	 * Returns the state's number rather than the constant; for example, 4 gives SYMPATHETIC and so
	 * returns 3.
	 */
	public static int getBalanceId(int index) {
		BALANCE _plus = PARASYMPATHETIC;
		switch (index) {
		case 1:
		case 2:
			_plus = BALANCE.PARASYMPATHETIC;
			break;
		case 3:
			_plus = BALANCE.MEDIUM;
			break;
		case 4:
		case 5:
			_plus = BALANCE.SYMPATHETIC;
			break;
		default:
			_plus = BALANCE.PARASYMPATHETIC;
			break;
		}
		return _plus._id;
	}

	public static BALANCE getBalance(int index) {
		BALANCE _plus = PARASYMPATHETIC;
		switch (index) {
		case 1:
		case 2:
			_plus = BALANCE.PARASYMPATHETIC;
			break;
		case 3:
			_plus = BALANCE.MEDIUM;
			break;
		case 4:
		case 5:
			_plus = BALANCE.SYMPATHETIC;
			break;
		default:
			_plus = BALANCE.PARASYMPATHETIC;
			break;
		}
		return _plus;
	}
}
