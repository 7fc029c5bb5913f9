/*
 * Feeds BaseEffectFragment the caller's Context and a fixed thirty-entry label list; nothing else
 * is added.
 */
package com.fenvonix.soundeffect.fra;

import android.content.Context;

public class MicEffectFragment extends BaseEffectFragment {

	/**
	 * Static, so all instances hand the base one shared array.
	 */
	private static final String []effect = { "老铁开场", "DJ搓碟", "C哩C哩",
		"鼓掌欢呼", "激烈掌声", "快手领嗨", "华强开场", "刘海柱经典", "赌神开场",
		"保镖出来", "38度6", "沙漠骆驼", "脑瓜疼", "搞笑打人", "赵四打他",
		"高潮版一","高潮版二","高潮版三","高潮版四","高潮版五",
		"幽默风趣一","幽默风趣二","幽默风趣三","幽默风趣四","幽默风趣五",
		"割篮子一","割篮子二","他马勒戈壁","大力出奇迹","浑身难受"
	};
	public MicEffectFragment(Context ctx) {
		super(ctx ,effect);
	}

}
