/*
 * Shows the user's own sounds as a grid in which each cell plays a stored path, and the final cell
 * opens a sheet that starts a picker, a recorder or a delete screen for a result. Each result
 * comes back through onActivityResult, which changes the two lists, rewrites sound.xml from them
 * and rebuilds the adapter. The lists are filled from sound.xml whenever the view is built, so the
 * lists, the file and the grid all hold the same order.
 */
package com.fenvonix.soundeffect.fra;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.Xml;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.SimpleAdapter;

import com.fenvonix.soundeffect.R;
import com.fenvonix.soundeffect.RecordActivity;
import com.fenvonix.soundeffect.SoundDeleteActivity;
import com.fenvonix.soundeffect.Util.SpeechPlayer;
import com.fenvonix.soundeffect.Util.UriUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

/**
 * Tab for user-added sounds. Names and paths are kept in two parallel lists and stored in
 * sound.xml. A final "+/-" cell opens the add, record and delete menu.
 */
public class CustomEffectFragment extends BaseEffectFragment {

	/**
	 * Set again on every view build, and the click handler compares positions against its item
	 * count.
	 */
	GridView gridview;

	/**
	 * Index i here matches soundPath index i, plus one extra last "+/-" label that has no path.
	 */
	private ArrayList<String> text = new ArrayList<>();

	/**
	 * Holds exactly one path per saved sound, so it is always one entry shorter than text.
	 */
	private ArrayList<String> soundPath =new ArrayList<>();

	private Context mContext ;
	public CustomEffectFragment(Context ctx){
		// Passes no fixed names, because this tab builds its grid from sound.xml instead.
		super( ctx ,null);
		mContext = ctx;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflating with no parent means no container's layout parameters are applied to the root.
		View view = inflater.inflate(R.layout.index_1,null);
		init(view);
		return view ;
	}
	private void init(View v){
		gridview = v.findViewById(R.id.gv);
		// Must run before "+/-" is appended so that entry stays last. A missing or unreadable file
		// is caught, which leaves only "+/-". A view built again reads into emptied lists.
		text.clear();
		soundPath.clear();
		readSoundEffect(getSoundFilePath());
		text.add("+/-");
		init();
	}

	/**
	 * Rebuilds the whole adapter from text instead of updating it, so every list edit must be
	 * followed by this call before it shows in the grid.
	 */
	private void init(){
		ArrayList<HashMap<String,String>> list = new ArrayList<HashMap<String,String>>();
		for(int i = 0;i<text.size();i++){
			HashMap<String,String> map = new HashMap<>();
			map.put("text",text.get(i));
			list.add(map);
		}
		// The single "text" key of each cell is bound to the img_info view of the item layout.
		SimpleAdapter adapter=new SimpleAdapter(mContext, list, R.layout.item,
				new String[]{"text"}, new int[]{R.id.img_info});
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Log.d("yh", "onclick " + position+" "+ id);
		// The last cell is always "+/-", since new sounds go in at index 0. Any other position
		// maps straight into soundPath.
		if (position == gridview.getCount() - 1) {
			showBottomMenu();
		} else {
			// Because the lists are aligned, a cell's position is also its index in soundPath, and
			// that path goes to the shared player.
			SpeechPlayer.getSpeechPlayer().playNormalSound(soundPath.get(position) ,null);
		}
	}

	/**
	 * Each of the three buttons gets its own listener, and every listener closes the same dialog
	 * after acting.
	 */
	public void showBottomMenu(){
		View view = getLayoutInflater().inflate(R.layout.bottom_layout,null);
		BottomSheetDialog dialog = new BottomSheetDialog(getContext());
		dialog.setContentView(view);
		dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		dialog.show();
		Button button1 = view.findViewById(R.id.button1);
		Button button2 = view.findViewById(R.id.button2);
		Button button3 = view.findViewById(R.id.button3);
		button1.setOnClickListener(new BottomMenuOnClick(dialog));
		button2.setOnClickListener(new BottomMenuOnClick(dialog));
		button3.setOnClickListener(new BottomMenuOnClick(dialog));
	}

	class BottomMenuOnClick implements View.OnClickListener {
		private BottomSheetDialog dialog;
		public BottomMenuOnClick(BottomSheetDialog dialog){
			this.dialog = dialog;
		}
		@Override
		public void onClick(View v) {
			Intent intent;
			// An id other than the three buttons starts nothing, but the sheet still closes below.
			switch (v.getId()) {
				case R.id.button1:
					intent = new Intent(Intent.ACTION_GET_CONTENT, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					Uri uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
					intent.setDataAndType(uri, "audio/*");
					try {
						// Each request code must match its case in onActivityResult.
						CustomEffectFragment.this.startActivityForResult(intent, 23);
					} catch (Exception e) {
					}
					break;
				case R.id.button2:
					intent = new Intent(mContext , RecordActivity.class);
					// A start that throws, such as when no activity handles the intent, is
					// swallowed here as in the other cases, and the sheet still closes.
					try{
						CustomEffectFragment.this.startActivityForResult(intent , RecordActivity.RECORD_REQUEST_CODE);
					}catch (Exception e){
					}
					break;
				case R.id.button3:
					intent = new Intent(mContext, SoundDeleteActivity.class);
					// The list handed over still ends with the "+/-" entry.
					intent.putStringArrayListExtra("name", text);
					try{
						CustomEffectFragment.this.startActivityForResult(intent , SoundDeleteActivity.MANAGER_REQUEST_CODE);
					}catch (Exception e){
					}
					break;
				default:
					break;
			}
			dialog.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("yh", "resultCode=" + resultCode+" "+requestCode);
		// A cancelled or failed pick changes nothing.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		String name = null ;
		String path = null;
		// Only the pick and record cases set path. The delete case saves and rebuilds by itself
		// and leaves path null, so the insertion below is skipped.
		switch (requestCode) {
			case 23:{
				// 选择本地音乐
				Uri uri = data.getData();
				if(uri!=null) {
					// A Uri that cannot be resolved gives a null path, so nothing is added.
					path = UriUtil.Uri2Path(mContext ,uri );
				}
				break;
			}
			case RecordActivity.RECORD_REQUEST_CODE:
				// The recorder returns the saved file's path under the "result" extra.
				path = data.getStringExtra("result");
				break;
			case SoundDeleteActivity.MANAGER_REQUEST_CODE:{
				ArrayList<Integer> ints = data.getIntegerArrayListExtra("result");
				// 选择需要删除的音效名称列表
				deleteSound(ints);
				break;
			}
			default:
		}
		if(path!=null){
			// 删除后缀; a name without one is kept whole
			int start = path.lastIndexOf('/') + 1;
			// For "/sdcard/Music/bell.mp3", start is 14 and end is 18, giving "bell". For
			// "/sdcard/v1.2/gong", the last dot (10) lies before start (13), so "gong" is kept
			// whole.
			int end = path.lastIndexOf('.');
			name = path.substring(start, end < start ? path.length() : end);
			Log.d("yh","path :" + path +" name:"+name);
			// Inserting both at index 0 keeps the lists aligned and "+/-" last.
			text.add(0, name );
			soundPath.add(0, path );
			// 保存到 sound.xml
			saveSoundEffect(getSoundFilePath());
			// The grid is rebuilt only after the file is written, and both come from the same
			// lists.
			init();
		}
	}
	// 删除音效
	private void deleteSound(ArrayList<Integer> ints){
		// A null result leaves both lists and sound.xml untouched.
		if(ints!=null) {
			String prefix = mContext.getExternalFilesDir("wav").getAbsolutePath();
			// Each removal shifts later entries left. Positions must therefore arrive highest
			// first, as in [1, 0], for each index to still name the intended sound.
			for (int position : ints) {
				text.remove(position);
				String path = soundPath.remove(position);
				// Only files under the app's external "wav" folder are deleted from disk. Picked
				// music is only dropped from the list.
				if (path.startsWith(prefix)) {
					File f = new File(path);
					f.delete();
				}
			}
			// One save and one rebuild happen after all removals, so the file only ever sees the
			// final lists.
			saveSoundEffect(getSoundFilePath());
			init();
		}
	}
	// 将音效保存到 xml 文件
	private void saveSoundEffect(String path){
		try{
			// Overwrites sound.xml with the whole current list each time.
			FileOutputStream fos = new FileOutputStream(path);
			BufferedOutputStream bos = new BufferedOutputStream(fos);
			XmlPullParserFactory pullParserFactory = XmlPullParserFactory.newInstance();
			XmlSerializer soundXmlSerializer = pullParserFactory.newSerializer();
			soundXmlSerializer.setOutput(bos, "utf-8");
			// Declares utf-8 to match the output encoding set just above, and marks the document
			// standalone.
			soundXmlSerializer.startDocument(null, true);
			soundXmlSerializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
			// The loop is bounded by soundPath, so the "+/-" label is never written.
			for(int i = 0 ;i<soundPath.size();i++){
				soundXmlSerializer.startTag(null, "sound");
				soundXmlSerializer.attribute(null, "name", text.get(i));
				soundXmlSerializer.attribute(null, "path", soundPath.get(i));
				soundXmlSerializer.endTag(null, "sound");
			}
			soundXmlSerializer.endDocument();
			// Closing the buffered stream flushes the serialized XML and also closes the file
			// stream under it.
			bos.close();
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	// 从xml 读出音效名与音效地址
	private void readSoundEffect(String path){
		try{
			FileInputStream fis = new FileInputStream(path);
			XmlPullParser parser = Xml.newPullParser();
			// A null encoding lets the parser take the encoding from the XML declaration.
			parser.setInput(fis ,null );
			int eventType;
			String name;
			String p;
			// Every event up to the end of the document is visited, so sound elements are read in
			// file order, and that order becomes the grid order.
			while ((eventType = parser.next()) != XmlPullParser.END_DOCUMENT) {
				if (eventType == XmlPullParser.START_TAG) {
					// Only sound elements count. Each one adds one name and one path, so both
					// lists keep the same length.
					if ("sound".equals(parser.getName())) {
						// A missing attribute comes back as null and is stored as it is.
						name = parser.getAttributeValue(null, "name");
						p = parser.getAttributeValue(null, "path");
						text.add(name );
						soundPath.add(p);
					}
				}
			}
			fis.close();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	private String getSoundFilePath(){
		// Kept in the app's internal files folder.
		return mContext.getFilesDir().getAbsolutePath() + "/sound.xml";
	}
}
