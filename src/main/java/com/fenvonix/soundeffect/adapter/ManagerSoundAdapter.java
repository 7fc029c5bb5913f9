/*
 * Backs the delete grid with one cell per sound name, showing the name on a button and a delete
 * mark whose visibility follows a parallel boolean array. The activity flips entries through
 * setSelected and reads the whole array back with getSelected().
 */
package com.fenvonix.soundeffect.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;

import com.fenvonix.soundeffect.R;

import java.util.ArrayList;

public class ManagerSoundAdapter extends BaseAdapter {
    ArrayList<String> soundName;
    private LayoutInflater inflater;

    private boolean[]  selected = null;

    public ManagerSoundAdapter(Context context, ArrayList<String> soundName) {
        this.soundName = soundName;
        this.inflater = LayoutInflater.from(context);
        // The flag array and getCount both use one fewer than the list size, so with five names
        // only positions 0 to 3 get cells and the last name is never shown.
        this.selected = new boolean[this.soundName.size() -1];
    }

    @Override
    public int getCount() {
        return this.soundName.size() -1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        public final ImageView ivDeleteMark;
        public final Button btName;
        public final View root;

        public ViewHolder(View root) {
            ivDeleteMark = root.findViewById(R.id.img_delete);
            btName = root.findViewById(R.id.img_info);
            this.root = root;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //1. view 初始化
        ViewHolder holder;
        // Recycled cells carry their ViewHolder in the tag, which avoids repeating the
        // findViewById lookups.
        if (convertView == null){
            convertView = inflater.inflate(R.layout.item_del, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //2. 组件与数据结合
        if (soundName != null && position < soundName.size()){
            holder.btName.setText(soundName.get(position));
            // Visibility is set both ways because a recycled cell may still show the mark from its
            // previous position.
            holder.ivDeleteMark.setVisibility(selected[position] ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    public void setSelected(int i , boolean isSelected){
        this.selected[i] = isSelected;
    }

    public  boolean getSelected(int i){
        return  this.selected[i];
    }

    /**
     * Returns the live array, not a copy, so the caller sees later changes.
     */
    public boolean[] getSelected() {
        return selected;
    }
}
