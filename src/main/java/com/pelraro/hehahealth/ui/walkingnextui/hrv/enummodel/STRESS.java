/*
 * Maps stress scores from -1 to 4 onto four levels, with -1, 0 and 1 all counted as LOW; any other
 * score matches no case.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel;

public enum STRESS {
	LOW(1), MEDIUM(2), HIGH(3), VERYHIGH(4);

	private int _id;

	private STRESS(int id) {
		_id = id;
	}

	/**
	 * For a score outside -1 to 4, _type stays null, so reading its _id throws
	 * NullPointerException; getStress instead returns that null.
	 */
	public static int getStressId(int index) {
		STRESS _type = null;
		switch (index) {
		case -1:
		case 0:
		case 1:
			_type = LOW;
			break;
		case 2:
			_type = MEDIUM;
			break;
		case 3:
			_type = HIGH;
			break;
		case 4:
			_type = VERYHIGH;
			break;
		default:
			break;
		}
		return _type._id;
	}

	public static STRESS getStress(int index) {
		STRESS _type = null;
		switch (index) {
		case -1:
		case 0:
		case 1:
			_type = LOW;
			break;
		case 2:
			_type = MEDIUM;
			break;
		case 3:
			_type = HIGH;
			break;
		case 4:
			_type = VERYHIGH;
			break;
		default:
			break;
		}
		return _type;
	}
}
