/*
 * Sound grid for the game category, which passes its thirty fixed names to BaseEffectFragment;
 * each name needs a .wav asset of the same name, and the array order sets the grid order.
 */
package com.fenvonix.soundeffect.fra;

import android.content.Context;

public class GameEffectFragment  extends BaseEffectFragment {
    private static final String[] effect = {
            "想射点什么","LOL我的贱","德玛西亚","斗地主背景","LA德玛西亚",
            "热血传奇", "生化感染","程咬金","刀子捅人","无敌多寂寞",
            "CF笑声","CF开场","战场结束","女神降临","CS杀人",
            "扔雷一男","扔雷二男","扔雷三女","扔雷四女","游戏搞笑一",
            "游戏搞笑二","后羿语音","孙尚香语音","荆轲语音","安其拉",
            "王者RPP","王者孙悟空","王者五杀","王者死亡声","王者妲己"
    };
    public GameEffectFragment(Context context) {
        super(context,effect);
    }

}
