/*
 * Plain holder pairing a version number with a list of climbing plans.
 */
package com.epson.gps.common.web.neorun.data;

import com.epson.gps.common.util.SafeList;

public final class ClimbingPlanSet {

	/** バージョン */
	public int version;

	/** 登山プラン配列 */
	public SafeList<ClimbingPlan> plans = new SafeList<ClimbingPlan>();

}
