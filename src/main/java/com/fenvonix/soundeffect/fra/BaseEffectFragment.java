/*
 * Shows a fixed list of sound names as a grid of labeled cells and plays the matching asset when
 * one is tapped. Subclasses supply the names, and each name is both the cell label and the base
 * name of a .wav file in assets. Playback goes through the shared SpeechPlayer, so a new tap stops
 * the sound already playing.
 */
package com.fenvonix.soundeffect.fra;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.Fragment;

import com.fenvonix.soundeffect.R;
import com.fenvonix.soundeffect.Util.SpeechPlayer;

import java.util.ArrayList;
import java.util.HashMap;

public class BaseEffectFragment extends Fragment implements AdapterView.OnItemClickListener {

    private String[] text;
    private Context mContext;
    GridView gridview;

    public BaseEffectFragment(Context context ,String[] text){
        this.mContext = context;
        this.text = text;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.index_1,null);
        init(convertView);
        return  convertView;
    }

    private void init(View convertView) {
        gridview = convertView.findViewById(R.id.gv);

        ArrayList<HashMap<String, Object>> textItems = new ArrayList<HashMap<String, Object>>();
        // Each entry becomes a one-key map so SimpleAdapter can bind the "text" value to the
        // img_info view.
        for (int i = 0; i < text.length; i++) {
            HashMap<String, Object> map = new HashMap<String, Object>();
            map.put("text", text[i]);
            textItems.add(map);
        }

        SimpleAdapter adapter =new SimpleAdapter(
                mContext,
                textItems,//数据源
                R.layout.item,//xml实现
                new String[] {"text"},
                new int[]{R.id.img_info}
        );
        //配置适配器
        gridview.setAdapter(adapter);

        //添加点击事件
        gridview.setOnItemClickListener(this);


    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Log.d("yh","onclick " + position+" "+id);
        //点击之后播放音效
        SpeechPlayer.getSpeechPlayer().playAssetSound(text[position]+".wav");

    }
}
