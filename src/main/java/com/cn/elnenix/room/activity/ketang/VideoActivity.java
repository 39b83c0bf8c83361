/*
 * Plays one course video full screen in a Vitamio VideoView and lets the user step through a
 * playlist passed in the launching Intent. onCreate reads the url, the id and two parallel lists:
 * mKeyList holds ids and mUrlList holds play addresses. It maps each id to its position, and init
 * then wires the player and its buttons. A loading view stays up until the player is prepared. On
 * completion the replay, previous and next buttons appear, and currentindex is the state that the
 * previous and next handlers move through mUrlList.
 */
package com.cn.elnenix.room.activity.ketang;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cn.elnenix.room.R;
import com.cn.elnenix.room.activity.base.BaseActivity;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.widget.MediaController;
import io.vov.vitamio.widget.VideoView;

import java.util.HashMap;
import java.util.List;

public class VideoActivity extends BaseActivity {

	//播放器View
	private VideoView mVideoView;
	private FrameLayout frameLayout;
	private ImageView imageRePlay;
	private ImageView previous;
	private ImageView next;
	private int currentindex;	//当前正在播放的课程的index
	/**
	 * Filled in onCreate from mKeyList. A duplicate id keeps its later position because put
	 * overwrites, and keys [a, b, c] with id "b" give currentindex 1.
	 */
	private HashMap<String,Integer> indexById = new HashMap<String,Integer>();//存放当前课程的ID和Index的对应关系
	private String path    = "";		//当前课程播放地址
	private String id;				//当前课程的id
	private List<String> mUrlList;
	private List<String> mKeyList;
	@Override
	public void onCreate(Bundle icicle) {

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(icicle);
		Vitamio.isInitialized(this);
		final Intent intent = getIntent();
		path = intent.getStringExtra("url");
		id = intent.getStringExtra("id");	//传递过来的id
		mUrlList = intent.getStringArrayListExtra("mUrlList");
		mKeyList = intent.getStringArrayListExtra("mKeyList");
		for(int i = 0;i<mKeyList.size();i++){
			if(mKeyList.size()!=0){
				indexById.put(mKeyList.get(i),i);
			}
		}
		// The lookup runs only when the map has entries, so an empty key list leaves currentindex
		// at its default of 0.
		if(indexById.size()!=0){
			currentindex = indexById.get(id);
		}
		init();
	}

	@Override
	protected int getContentViewId() {

		return R.layout.activity_video;
	}

	private void init(){
		showLoadingView();
		frameLayout = (FrameLayout) findViewById(R.id.frame_video);
		mVideoView = (VideoView) findViewById(R.id.lol_video);
		previous = (ImageView) findViewById(R.id.image_previous);
		next = (ImageView) findViewById(R.id.image_next);

		setVideoViewLayoutParams(2);

		imageRePlay = (ImageView) super.findViewById(R.id.image_play);
		// 设置视频路径
		if (!TextUtils.isEmpty(path)) {
			// 初始化播放器
			mVideoView.setVideoPath(path);

			new MediaController(this);
			MediaController mc = new MediaController(this);

			//要注意，在让进度条显示的之前，先让播放器对象存在
			mVideoView.setMediaController(mc);

			mVideoView.requestFocus();
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {

					// Runs for each newly prepared source, removing the loading view shown by init
					// or by the replay button.
					mediaPlayer.setPlaybackSpeed(1.0f);
					//隐藏播放的加载进度条
					hideLoadingView();

				}
			});
			mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					Log.e("TAG------com","执行");
				      	mVideoView.pause();
						imageRePlay.setVisibility(View.VISIBLE);
						previous.setVisibility(View.VISIBLE);
						next.setVisibility(View.VISIBLE);
				}
			});
			imageRePlay.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {

					// 显示LoadingView
					showLoadingView();
					// Suspend followed by resume reopens the current path, and seekTo(0) starts it
					// again from the beginning. The loading view stays up until onPrepared fires.
					mVideoView.suspend();
					mVideoView.resume();
					mVideoView.seekTo(0);
					imageRePlay.setVisibility(View.INVISIBLE);
					previous.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
				}
			});
			previous.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageRePlay.setVisibility(View.INVISIBLE);
					previous.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					// The index moves first, and a new path is loaded only when the index is still
					// inside mUrlList. From index 0 it becomes -1 and no source is set.
					currentindex--;
					if(currentindex>=0){
						path = mUrlList.get(currentindex);
						mVideoView.suspend();
						mVideoView.setVideoPath(path);
						mVideoView.requestFocus();
						mVideoView.start();
					}
				}
			});
			next.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					imageRePlay.setVisibility(View.INVISIBLE);
					previous.setVisibility(View.INVISIBLE);
					next.setVisibility(View.INVISIBLE);
					// With three urls and index 2, the value becomes 3, fails the size check and
					// the current source is kept.
					currentindex++;
					if(currentindex<mUrlList.size()){
						path = mUrlList.get(currentindex);
					    mVideoView.suspend();
						mVideoView.setVideoPath(path);
						mVideoView.requestFocus();
						mVideoView.start();
					}
				}
			});

		}
	}

	/**
	 * The empty body ignores every request to change this activity's orientation.
	 */
	@Override
	public void setRequestedOrientation(int requestedOrientation) {}

	/**
	 * A paramsType of 1 stretches the view to all four edges of its RelativeLayout parent. Any
	 * other value sizes it to the screen minus 50 pixels per side and centres it.
	 */
	public void setVideoViewLayoutParams(int paramsType) {

		if (1 == paramsType) {
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			mVideoView.setLayoutParams(layoutParams);
		} else {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			// For example, a 1080 x 1920 display gives a 1030 x 1870 view.
			int height = dm.heightPixels - 50;
			int width = dm.widthPixels - 50;
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			mVideoView.setLayoutParams(layoutParams);
		}
	}
}
