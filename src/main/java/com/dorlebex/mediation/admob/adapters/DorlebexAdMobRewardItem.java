/*
 * Supplies a fixed reward: getAmount always returns 1 and getType always returns the same
 * constant, with no state or per-ad input.
 */
package com.dorlebex.mediation.admob.adapters;

import com.google.android.gms.ads.reward.RewardItem;

public class DorlebexAdMobRewardItem implements RewardItem {
	
	private static final String DORLEBEX_REWARD_ITEM_TYPE = "";
	private static final int DORLEBEX_REWARD_ITEM_AMOUNT = 1;

	@Override
	public String getType() {
		return DORLEBEX_REWARD_ITEM_TYPE;
	}	

	@Override
	public int getAmount() {
		return DORLEBEX_REWARD_ITEM_AMOUNT;
	}	
}
