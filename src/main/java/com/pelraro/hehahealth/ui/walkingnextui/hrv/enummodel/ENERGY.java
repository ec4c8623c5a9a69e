/*
 * Buckets a score into five energy levels by thresholds: below 10 is WORST (negatives included),
 * 10 to 39 WORSE, 40 to 59 MEDIUM, 60 to 89 STRONGER, and 90 and up STRONGEST.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel;

public enum ENERGY {
	WORST(1), WORSE(2), MEDIUM(3), STRONGER(4), STRONGEST(5);

	private int _id;

	private ENERGY(int id) {
		_id = id;
	}

	/**
	 * Gives the level's number from 1 to 5; for example, 55 falls in MEDIUM and returns 3.
	 */
	public static int getEnergyId(int index) {
		ENERGY _type;
		if (index < 10) {
			_type = WORST;
		} else if (index < 40) {
			_type = WORSE;
		} else if (index < 60) {
			_type = MEDIUM;
		} else if (index < 90) {
			_type = STRONGER;
		} else {
			_type = STRONGEST;
		}
		return _type._id;
	}

	public static ENERGY getEnergy(int index) {
		ENERGY _type;
		if (index < 10) {
			_type = WORST;
		} else if (index < 40) {
			_type = WORSE;
		} else if (index < 60) {
			_type = MEDIUM;
		} else if (index < 90) {
			_type = STRONGER;
		} else {
			_type = STRONGEST;
		}
		return _type;
	}
}
