/*
 * Reduces HRV scores to three ranks and compares two ranks to choose an up, down or hidden arrow.
 * Energy, stress and balance scores are first classified through their own enums, while qi uses
 * fixed cut-offs.
 */
package com.pelraro.hehahealth.ui.walkingnextui.hrv.enummodel;

import com.pelraro.hehahealth.ui.walkingnextview.hrv.HrvResultItemView;

public enum RANK {
	SAD(1), NORMAL(2), GOOD(3);

	private int _value;

	RANK(int value) {
		_value = value;
	}

	private int get_value() {
		return _value;
	}

	/**
	 * Positive when current ranks higher; for example, GOOD against SAD gives 3 - 1 = 2, which
	 * getArrowType turns into UP, and equal ranks give GONE.
	 */
	public static int compareRank(RANK current, RANK past) {
		int Diff = current.get_value() - past.get_value();
		return Diff;
	}

	public static HrvResultItemView.HrvResultItem.Lift getArrowType(RANK current, RANK past) {
		int Diff = compareRank(current, past);
		return (Diff > 0) ? HrvResultItemView.HrvResultItem.Lift.UP : Diff < 0 ? HrvResultItemView.HrvResultItem.Lift.DOWN : HrvResultItemView.HrvResultItem.Lift.GONE;
	}

	/**
	 * Below 51 is SAD, 51 to 70 is NORMAL, and 71 and above is GOOD.
	 */
	public static RANK getQiRank(int qiIndex) {
		return qiIndex < 51 ? SAD : qiIndex < 71 ? NORMAL : GOOD;
	}

	public static RANK getEnergyRank(int energy) {
		RANK myrank = null;
		ENERGY energy_type = ENERGY.getEnergy(energy);
		switch (energy_type) {
		case WORST:
		case WORSE:
			myrank = SAD;
			break;

		case MEDIUM:
			myrank = NORMAL;
			break;

		case STRONGER:
		case STRONGEST:
			myrank = GOOD;
			break;
		default:
			break;
		}
		return myrank;
	}

	/**
	 * STRESS.getStress returns null for values outside -1 to 4, and switching on that null throws
	 * NullPointerException.
	 */
	public static RANK getStressRank(int stress) {
		RANK myrank = null;
		STRESS stressType = STRESS.getStress(stress);
		switch (stressType) {
		case LOW:
			myrank = GOOD;
			break;
		case MEDIUM:
			myrank = NORMAL;
			break;
		case HIGH:
		case VERYHIGH:
			myrank = SAD;
			break;
		default:
			break;
		}
		return myrank;
	}

	/**
	 * Only the middle balance, score 3, ranks GOOD; both extremes rank SAD.
	 */
	public static RANK getBalanceRank(int balance) {
		RANK myrank = null;
		BALANCE balanceType = BALANCE.getBalance(balance);
		switch (balanceType) {
		case PARASYMPATHETIC:
			myrank = SAD;
			break;
		case MEDIUM:
			myrank = GOOD;
			break;
		case SYMPATHETIC:
			myrank = SAD;
			break;
		default:
			break;
		}
		return myrank;
	}
}
