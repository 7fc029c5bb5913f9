/*
 * Hosts a bar of seven tab buttons above a content area and swaps a new effect fragment into that
 * area each time a tab is tapped. onClick clears the highlight of the tab stored in mSelectIndex,
 * highlights the tapped tab, stores its index and hands a newly built fragment to changeFragment,
 * which replaces whatever the container held. Separate pause and stop buttons drive the shared
 * SpeechPlayer instance, and the pause button's label is kept in step with the player's state.
 * Destroying the activity stops any playback still running.
 */
package com.fenvonix.soundeffect;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.fenvonix.soundeffect.Util.SpeechPlayer;
import com.fenvonix.soundeffect.fra.BaseEffectFragment;
import com.fenvonix.soundeffect.fra.CustomEffectFragment;
import com.fenvonix.soundeffect.fra.FunnyEffectFragment;
import com.fenvonix.soundeffect.fra.GameEffectFragment;
import com.fenvonix.soundeffect.fra.LifeEffectFragment;
import com.fenvonix.soundeffect.fra.MicEffectFragment;
import com.fenvonix.soundeffect.fra.MoreEffectFragment;
import com.fenvonix.soundeffect.fra.PresenterEffectFragment;

/**
 * 音效 控制界面
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener{
    /**
     * Fetched once, on the first changeFragment call, and reused for every later transaction.
     */
    private FragmentManager mFM=null;

    /**
     * Its children are read with getChildAt(mSelectIndex) and getChildAt(0..6), so the code relies
     * on child i being the view of tab i.
     */
    private LinearLayout mTab_item_container;
    private ImageView mBt1,mBt2,mBt3,mBt4,mBt5,mBt6,mBt7;
    /**
     * Index 0 to 6 of the highlighted tab; onClick reads it to clear that tab's background before
     * choosing the new one.
     */
    private int mSelectIndex=0;
    private Button pauseButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tab fragments take constructor arguments, so none can be rebuilt from saved state;
        // each start shows the More tab anew instead.
        super.onCreate(null);
        setContentView(R.layout.activity_main);
        init();
        // 5 is the More tab (tab_bt_6), matching the fragment shown first, so the first tap clears
        // mBt6's background.
        mSelectIndex=5;
        changeFragment(new MoreEffectFragment(MainActivity.this));
    }

    /**
     * Must run after setContentView, because every view here is looked up in that layout.
     */
    private void init(){
        mTab_item_container=findViewById(R.id.tab_item_container);
        mBt1=findViewById(R.id.tab_bt_1);
        mBt2=findViewById(R.id.tab_bt_2);
        mBt3=findViewById(R.id.tab_bt_3);
        mBt4=findViewById(R.id.tab_bt_4);
        mBt5=findViewById(R.id.tab_bt_5);
        mBt6=findViewById(R.id.tab_bt_6);
        mBt7=findViewById(R.id.tab_bt_7);
        mBt1.setOnClickListener(this);
        mBt2.setOnClickListener(this);
        mBt3.setOnClickListener(this);
        mBt4.setOnClickListener(this);
        mBt5.setOnClickListener(this);
        mBt6.setOnClickListener(this);
        mBt7.setOnClickListener(this);

        // audio file play: pause/resume and stop
        pauseButton = findViewById(R.id.pause);
        // Tapping while the player is neither playing nor paused changes nothing, including the
        // label.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechPlayer speechPlayer = SpeechPlayer.getSpeechPlayer();
                // Pausing sets the label to resume and resuming sets it back to pause, so the
                // label always names the next action.
                if (speechPlayer.isPlaying()) {
                    SpeechPlayer.getSpeechPlayer().pausePlay();
                    pauseButton.setText(R.string.resume);
                } else if (speechPlayer.isPaused()) {
                    SpeechPlayer.getSpeechPlayer().resumePlay();
                    pauseButton.setText(R.string.pause);
                }
            }
        });
        // Stopping resets the label to pause, so the next sound starts with the label that matches
        // a playing state.
        findViewById(R.id.stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechPlayer.getSpeechPlayer().stopPlay();
                pauseButton.setText(R.string.pause);
            }
        });
    }

    /**
     * Adds nothing beyond the superclass call.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onClick(View v) {
        // Clears the old highlight first; an index outside 0 to 6 matches no case and clears
        // nothing.
        switch (mSelectIndex){
            case 0:
                mBt1.setBackground(null);
                break;
            case 1:
                mBt2.setBackground(null);
                break;
            case 2:
                mBt3.setBackground(null);
                break;
            case 3:
                mBt4.setBackground(null);
                break;
            case 4:
                mBt5.setBackground(null);
                break;
            case 5:
                mBt6.setBackground(null);
                break;
            case 6:
                mBt7.setBackground(null);
                break;
        }
        // Example: with More selected (5), tapping tab_bt_2 clears mBt6, takes child 5 as last and
        // child 1 as now, sets mSelectIndex to 1, highlights mBt2 and shows a new
        // MicEffectFragment. Tapping the tab already selected also builds and shows a fresh
        // fragment.
        switch (v.getId()){
            case R.id.tab_bt_1:
                last=mTab_item_container.getChildAt(mSelectIndex);
                now=mTab_item_container.getChildAt(0);
                startAnimation(last,now);
                mSelectIndex=0;
                mBt1.setBackgroundResource(R.drawable.tab_select_bg);
                changeFragment(new PresenterEffectFragment(MainActivity.this));
                break;
            case R.id.tab_bt_2:
                last=mTab_item_container.getChildAt(mSelectIndex);
                now=mTab_item_container.getChildAt(1);
                startAnimation(last,now);
                mSelectIndex=1;
                mBt2.setBackgroundResource(R.drawable.tab_select_bg);
                changeFragment(new MicEffectFragment(MainActivity.this));
                break;
            case R.id.tab_bt_3:
                last=mTab_item_container.getChildAt(mSelectIndex);
                now=mTab_item_container.getChildAt(2);
                startAnimation(last,now);
                mSelectIndex=2;
                mBt3.setBackgroundResource(R.drawable.tab_select_bg);
                changeFragment(new FunnyEffectFragment(MainActivity.this));
                break;
            case R.id.tab_bt_4:
                last=mTab_item_container.getChildAt(mSelectIndex);
                now=mTab_item_container.getChildAt(3);
                startAnimation(last,now);
                mSelectIndex=3;
                mBt4.setBackgroundResource(R.drawable.tab_select_bg);
                changeFragment(new GameEffectFragment(MainActivity.this));
                break;
            case R.id.tab_bt_5:
                last=mTab_item_container.getChildAt(mSelectIndex);
                now=mTab_item_container.getChildAt(4);
                startAnimation(last,now);
                mSelectIndex=4;
                mBt5.setBackgroundResource(R.drawable.tab_select_bg);
                changeFragment(new LifeEffectFragment(MainActivity.this));
                break;
            case R.id.tab_bt_6:
                last=mTab_item_container.getChildAt(mSelectIndex);
                now=mTab_item_container.getChildAt(5);
                startAnimation(last,now);
                mSelectIndex=5;
                changeFragment(new MoreEffectFragment(MainActivity.this));
                mBt6.setBackgroundResource(R.drawable.tab_select_bg);
                break;
            case R.id.tab_bt_7:
                last=mTab_item_container.getChildAt(mSelectIndex);
                now=mTab_item_container.getChildAt(6);
                startAnimation(last,now);
                mSelectIndex=6;
                changeFragment(new CustomEffectFragment(MainActivity.this));
                mBt7.setBackgroundResource(R.drawable.tab_select_bg);
                break;
        }
    }
    /**
     * Only hold the previous and newly chosen tab views handed to startAnimation.
     */
    private View last;
    private View now;
    private void startAnimation(View start,View move){
    }

    /**
     * Playback is stopped here so sound does not go on after the screen is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SpeechPlayer.getSpeechPlayer().stopPlay();
    }

    /**
     * The transaction is not added to the back stack, so Back does not return to the previous tab,
     * and commit only schedules the replacement rather than running it at once.
     */
    public void changeFragment(BaseEffectFragment fragment){
        if (mFM==null){
            mFM=this.getSupportFragmentManager();
        }
        FragmentTransaction ft=mFM.beginTransaction();
        ft.replace(R.id.content_container,fragment);

        ft.commit();
    }
}
