/*
 * Gives BaseEffectFragment the caller's Context and thirty fixed labels, adding no other members.
 */
package com.fenvonix.soundeffect.fra;

import android.content.Context;

public class PresenterEffectFragment extends BaseEffectFragment {

	/**
	 * Static, so every instance passes the base the same array reference.
	 */
	private static final String []effect = { "主持笑声", "爽朗笑声", "多人笑声",
		"群众笑声", "快手笑声", "小黄人笑2", "宋晓峰笑", "众人笑声", "么么哒",
		"可爱唔嘛", "乱斗进行曲","小黑粉滚犊子","欢呼掌声","欢呼声","尖叫声",
		"乌鸦飞过","非常6+7","抖音笑声","坏的很","打耳光","给大哥点关注",
		"改革春风","来了老弟","这年轻人","男嘉宾出场","坑礼物一",
		"坑礼物二","坑礼物三","坑礼物四","贼啦啦爱你"
	};

	public PresenterEffectFragment(Context ctx) {
		super(ctx ,effect);
	}

}
