/*
 * Passes the caller's Context and a fixed label list to BaseEffectFragment, adding nothing else.
 */
package com.fenvonix.soundeffect.fra;

import android.content.Context;

public class LifeEffectFragment extends BaseEffectFragment{

	/**
	 * Thirty labels; static, so every instance shares one array.
	 */
	private static final String[] effect = { "冲锋号", "汽车刹车", "打雷声", "下雨声",
			"台风天气", "打呼噜", "冲马桶", "敲键盘", "狙击枪声", "海浪声音", "枪声激战",
			"敲门音效", "爆胎漏气", "杀猪声", "打人拳声", "狂风暴雨", "雷电声音",
			"广播前奏", "发电报", "保时捷车声", "电话嘟声", "龙卷风警报", "投弹音效",
			"叮咚开门", "倒硬币", "放屁也疯狂", "驴子恩啊叫", "狼叫音效", "生日快乐",
			"哦不错呦"
	};
	public LifeEffectFragment(Context ctx) {
		super(ctx,effect);
	}

}
