/*
 * Shows a grid of sound names received under the "name" extra and lets the user toggle a delete
 * mark on each cell. The adapter holds the selection flags: taps flip them, and the delete button
 * reads them back and returns the marked positions under "result" with RESULT_OK.
 */
package com.fenvonix.soundeffect;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.fenvonix.soundeffect.adapter.ManagerSoundAdapter;

import java.util.ArrayList;

public class SoundDeleteActivity extends FragmentActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

    ManagerSoundAdapter mAdapter;
    private Button btnDelete;
    private GridView gridview;
    private ArrayList<String> text = new ArrayList<>();
    public static final int MANAGER_REQUEST_CODE = 25;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sound_delete);
        btnDelete = findViewById(R.id.mgr_delete);
        btnDelete.setOnClickListener(this);
        // The list goes straight to the adapter, which sizes its selection array from it, so it
        // must be set before init runs.
        text = getIntent().getStringArrayListExtra("name");
        init();
    }

    private void init() {
        gridview = findViewById(R.id.gv);

        mAdapter = new ManagerSoundAdapter(this,text);
        gridview.setAdapter(mAdapter);

        //添加点击事件
        gridview.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Log.d("yh","i="+i+" "+l);
        ImageView imageView = view.findViewById(R.id.img_delete);
        if(mAdapter.getSelected(i)){
            imageView.setVisibility(View.GONE);
            mAdapter.setSelected(i,false);
        }else {
            imageView.setVisibility(View.VISIBLE);
            mAdapter.setSelected(i,true);
        }

    }

    @Override
    public void onClick(View view) {
        ArrayList<Integer> index = new ArrayList<>();
        boolean[] mSelected = mAdapter.getSelected();
        // Each marked position is inserted at the front, so the result is in descending order:
        // marks at 1 and 3 give [3, 1].
        for (int j = 0; j <mSelected.length ; j++) {
            if (mSelected[j]){
                index.add(0,j);
            }
        }

        Intent intent = new Intent();
        intent.putIntegerArrayListExtra("result",index);
        setResult(Activity.RESULT_OK,intent);
        finish();
    }
}
