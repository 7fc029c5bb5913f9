/*
 * Supplies BaseEffectFragment an eleven-label list and the caller's Context.
 */
package com.fenvonix.soundeffect.fra;

import android.content.Context;

public class MoreEffectFragment extends BaseEffectFragment{

	/**
	 * One shared static array for every instance.
	 */
	private static final String[] effect = { "PK音乐", "我的好大哥", "陪你到底",
			"黑龙-感谢", "谢谢你朋友", "感谢有你", "听我说谢谢你", "感谢有你(新版)",
			"如愿", "四海", "海德森尔主题歌"};
	public MoreEffectFragment(Context ctx) {
		super(ctx,effect);

	}

}
