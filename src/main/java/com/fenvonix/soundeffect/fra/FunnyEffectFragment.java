/*
 * Sound grid for the funny category, which passes its thirty fixed names to BaseEffectFragment;
 * each name needs a .wav asset of the same name, and the array order sets the grid order.
 */
package com.fenvonix.soundeffect.fra;

import android.content.Context;

public class FunnyEffectFragment  extends BaseEffectFragment {
    private static final String[] effect = {
            "前奏音效", "神经热线", "小哪吒", "脱掉脱掉", "大悲咒",
            "哆啦A梦","兹兹声音","恐怖音效","狗屁声","我晕儿",
            "搞笑劫色","新东方","搞笑小孩","江南皮革厂","八戒音乐",
            "小沈阳搞笑","宝宝打喷嚏","连环拳","尴尬声","星爷笑声",
            "望春风","噢噢可爱音","母鸡下蛋","胜利后狂笑","小丸子笑",
            "一夜暴富","家有暴妻","信了你的邪","幼儿园挑衅","小孩对骂"
    };
    public FunnyEffectFragment(Context context) {
        super(context,effect);
    }
}
