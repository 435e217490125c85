/*
 * Plays one live channel of the current device on a surface and hosts a chat conversation under
 * it, switching between a portrait layout with header and content and a full-screen landscape
 * layout. onCreate builds the views, the loading animation and the presenter, registers for
 * EventBus events and starts playback; the key-frame event later ends the loading state.
 * Orientation changes come either from the sensor listener or from taps, and four flags shared by
 * changeScreen and the listener stop a tap from being undone at once by the sensor. In landscape a
 * handler-driven countdown hides the title bar after a few idle seconds.
 */
package com.dramerio.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tallanor.client.model.ClientModel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.ChatRoomBean;
import com.dramerio.entity.PauseInfoBean;
import com.dramerio.entity.PlayVideoCallbackBean;
import com.dramerio.entity.SquareDeviceRefreshStateBean;
import com.dramerio.entity.StatusBean;
import com.dramerio.entity.VideoBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.ChatRoomPresenter;
import com.dramerio.presenter.VideoPresenter;

import io.rong.imkit.RongIM;
import io.rong.imkit.fragment.ConversationFragment;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.RichContentMessage;

import java.io.File;

import dramerio.tallanor.R;

/**
 * 直播页面（可变横竖屏）
 *
 */
public class SquareVideoPlayerActivityNew extends AbstractBaseActivity
		implements View.OnClickListener {
	private ImageView img_back;
	private VideoPresenter videoPresenter;
	private TextView device_player_title;
	private String devicename;
	private ImageView play_screen;
	private SurfaceView surfacePlayVideo;
	private LinearLayout lay_content;
	/**
	 * Passed to play and to both quit calls; it is never changed here.
	 */
	private int channelIndex = 1;
	private DisplayImageOptions options;
	private RelativeLayout relHeaderLayout;
	private RelativeLayout relPlayDeviceControl;
	private RelativeLayout relLoadingbg;
	private ImageView imgLoading;
	private Animation loadingAnim;// Loding动画
	private ImageView imgLoadingbg;
	private RelativeLayout rel_land_title_layout;
	private ImageView img_land_back;
	private TextView tv_land_title;
	private TextView tv_person_num;
	ConversationFragment conversationFragment;
	private ChatRoomPresenter chatRoomPresenter;
	/**
	 * Becomes true only when a key frame arrives; onDestroy posts it as the refresh flag of a
	 * SquareDeviceRefreshStateBean.
	 */
	boolean isCanPlay = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Keeps the screen on for the whole playback.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		super.onCreate(savedInstanceState);
		// Must come before setContentView, which Android requires for window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_square_video_player_new);
		// Order matters: options are used inside initview, loadingAnim is used by startPlay, and
		// initData creates the presenter that startPlay calls and registers for the key-frame
		// event before playback begins.
		initImageLoader();
		initview();
		initAnim();
		initData();
		startPlay();
		initRongyun();
	}

	private void initImageLoader() {
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.mipmap.discover_msg_default) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.mipmap.discover_msg_default)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.mipmap.discover_msg_default) // 设置图片加载/解码过程中错误时候显示的图片
				.cacheInMemory(true)// 设置下载的图片缓存在内存中
				.cacheOnDisk(false) // 设置下载的图片不缓存在SD卡中
				.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
				.bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
				.build(); // 构建完成
	}

	private void initRongyun() {
		// Routes clicks on chat messages to cblistener, which opens image messages in the photo
		// screen.
		RongIM.setConversationBehaviorListener(cblistener);
		chatRoomPresenter = new ChatRoomPresenter();
		chatRoomPresenter.getChatRoomToken(this);
	}

	public void onEventMainThread(ChatRoomBean chatRoomBean) {
		// With the server's token the chat connects and asks for this device's room, then joins
		// the room the server answered.
		if (!chatRoomBean.isSuccess) {
			return;
		}
		if (chatRoomBean.isGetRoomToken) {
			RongIM.connect(chatRoomBean.token);
			chatRoomPresenter.createChatRoom(this, ClientModel.getClientModel().mCurDevice.getDeviceSN(), devicename);
		} else if (chatRoomBean.isCreateRoom) {
			RongIM.joinChatRoom(chatRoomBean.room_id);
		}
	}

	private void initview() {
		devicename = ClientModel.getClientModel().mCurDevice.getDeviceName();
		img_back = (ImageView) this.findViewById(R.id.img_back);
		img_back.setVisibility(View.VISIBLE);
		img_back.setOnClickListener(this);
		device_player_title = (TextView) this
				.findViewById(R.id.tv_main_title);
		device_player_title.setVisibility(View.VISIBLE);
		device_player_title.setText(devicename);
		play_screen = (ImageView) this.findViewById(R.id.cb_play_screen);
		play_screen.setOnClickListener(this);
		surfacePlayVideo = (SurfaceView) this.findViewById(R.id.surfacePlayVideo);
		surfacePlayVideo.setOnClickListener(this);
		lay_content = (LinearLayout) this.findViewById(R.id.lay_content);
		imgLoading = (ImageView) findViewById(R.id.imgLoading);
		relLoadingbg = (RelativeLayout) findViewById(R.id.relLoadingbg);
		imgLoadingbg = (ImageView) findViewById(R.id.imgLoadingbg);
		relHeaderLayout = (RelativeLayout) findViewById(R.id.rel_title_id);
		relPlayDeviceControl = (RelativeLayout) findViewById(R.id.relPlayDeviceControl);
		conversationFragment = (ConversationFragment) getSupportFragmentManager().findFragmentById(R.id.conversationfragment);
		rel_land_title_layout = (RelativeLayout) findViewById(R.id.rel_land_title_layout);
		rel_land_title_layout.setOnClickListener(this);
		// Touching the landscape title restarts the hide countdown; returning false lets the click
		// handler still run.
		rel_land_title_layout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				startTime();
				return false;
			}
		});
		img_land_back = (ImageView) findViewById(R.id.img_land_back);
		img_land_back.setOnClickListener(this);
		tv_land_title = (TextView) findViewById(R.id.tv_land_title);
		tv_land_title.setText(devicename);
		tv_person_num = (TextView) findViewById(R.id.tv_person_num);
		startListener();
		// Applies the layout for whatever orientation the activity starts in.
		if (isLandscape()) {
			setLandscapeOrPortraitLayout();
		} else {
			setLandscapeOrPortraitLayout();
		}
		// The loading background shows the last saved snapshot for this serial number, found at
		// getDeviceFileName, or a fixed drawable URI when that file does not exist.
		String curSn = ClientModel.getClientModel().mCurDevice.getDeviceSN();
		File file = new File(getDeviceFileName(curSn));
		if (!file.exists()) {
			ImageLoader
					.getInstance()
					.displayImage(
							"drawable://2131362268",
							imgLoadingbg, options);
		} else {
			ImageLoader.getInstance().displayImage(
					"file://" + getDeviceFileName(curSn), imgLoadingbg,
					options);
		}
	}

	/**
	 * mIsLand holds the orientation this class last requested; mClick stays true after a tap until
	 * the sensor reaches the tapped orientation; mClickLand and mClickPort are false right after a
	 * tap into landscape or portrait.
	 */
	private OrientationEventListener mOrientationListener;
	private boolean mIsLand = false;
	private boolean mClick = false;
	private boolean mClickLand = true;
	private boolean mClickPort = true;

	private final void startListener() {
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int rotation) {
				// Within 45 degrees of 0 or 180 counts as portrait, strictly between those bands
				// counts as landscape; -1, reported when the device lies flat, matches neither
				// branch and changes nothing.
				if (((rotation >= 0) && (rotation <= 45)) || (rotation >= 315)
						|| ((rotation >= 135) && (rotation <= 225))) {
					// Example: a tap from portrait sets mClick, mIsLand true and mClickLand false;
					// a reading of 10 then fails both checks and the screen stays landscape, until
					// a reading of 90 clears mClick and automatic following resumes.
					if (mClick) {
						if (!mIsLand || mClickLand) {
							mClickPort = true;
							mClick = false;
							mIsLand = false;
						}
					} else {
						if (mIsLand) {
							setPortait();
							mIsLand = false;
							mClick = false;
						}
					}
				} else if (((rotation > 45) && (rotation < 135))
						|| ((rotation > 225) && (rotation < 315))) {
					if (mClick) {
						if (mIsLand || mClickPort) {
							mClickLand = true;
							mClick = false;
							mIsLand = true;
						}
					} else {
						// Without a pending tap the sensor drives orientation, and mIsLand stops
						// the same request being repeated on every reading.
						if (!mIsLand) {
							setLanscape();
							mIsLand = true;
							mClick = false;
						}
					}
				}
			}
		};
		mOrientationListener.enable();
	}

	private void startPlay() {
		// The loading layout stays visible until the key-frame event hides it.
		videoLoadingAnim();
		videoPresenter.play(surfacePlayVideo, 0, channelIndex);
	}

	private void initData() {
		videoPresenter = new VideoPresenter();
		EventBus.getDefault().register(this);
	}

	private void initAnim() {
		loadingAnim = AnimationUtils.loadAnimation(getApplicationContext(),
				R.anim.loading);// 获取加载动画资源
		LinearInterpolator lin = new LinearInterpolator();// 设置插值器
		loadingAnim.setInterpolator(lin);
	}

	private void cleanLoadingAnim() {
		imgLoading.clearAnimation();// 清除动画
		hideLoadingLayout();
	}

	private void videoLoadingAnim() {
		showLoadingLayout();
		imgLoading.startAnimation(loadingAnim);
	}

	private void showLoadingLayout() {
		relLoadingbg.setVisibility(View.VISIBLE);
	}

	private void hideLoadingLayout() {
		relLoadingbg.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		// Stops the countdown and the sensor listener before the stream is quit, and posts the
		// refresh bean before unregistering from EventBus.
		cleanLoadingAnim();
		stopTime();
		mOrientationListener.disable();
		videoPresenter.quit(false, channelIndex);
		SquareDeviceRefreshStateBean square = new SquareDeviceRefreshStateBean();
		square.refresh = isCanPlay;
		EventBus.getDefault().post(square);
		EventBus.getDefault().unregister(this);
		RongIM.setConversationBehaviorListener(null);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so onActivityBack decides between leaving landscape and closing.
		if (event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onActivityBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			onActivityBack();
			break;
		case R.id.surfacePlayVideo:
			// The tap toggles the title only in landscape; the countdown restarts in either
			// orientation, but its first tick stops it when not landscape.
			if (isLandscape()) {
				if (rel_land_title_layout.getVisibility() == View.VISIBLE) {
					rel_land_title_layout.setVisibility(View.GONE);
				} else {
					rel_land_title_layout.setVisibility(View.VISIBLE);
				}
			}
			startTime();
			break;
		case R.id.cb_play_screen:
			changeScreen();
			break;
		case R.id.rel_land_title_layout:
			startTime();
			break;
		case R.id.img_land_back:
			changeScreen();
			break;
		}
	}

	private void startTime() {
		// stopTime resets waitTime to 5 and drops any pending tick, so each touch restarts the
		// full countdown.
		stopTime();
		hideTitleHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 1000);
	}

	private void stopTime() {
		waitTime = waitdefault;
		hideTitleHandler.removeMessages(MESSAGE_WHAT);
	}

	public void onEventMainThread(PlayVideoCallbackBean videoBean) {
		if (videoBean != null) {
			// Only a key frame ends loading; other callbacks leave the spinner running.
			if (videoBean.isReceKeyFrame) {
				Utils.printLog("lb", "关键帧已返回.....");
				isCanPlay = true;
				cleanLoadingAnim();
				hideLoadingLayout();
				// 当前人数
				tv_person_num
						.setText(""
								+ ClientModel.getClientModel().mCurDevice
										.getViewCount());
			}
		}
	}

	public void onEventMainThread(PauseInfoBean pauseInfoBean) {
		if (pauseInfoBean != null && pauseInfoBean.isPause) {
			Utils.printLog("lb", "恢复重新播放.....");
			videoPresenter.resumePlay();
		} else if (pauseInfoBean != null && !pauseInfoBean.isPause) {
			videoPresenter.pause();
		}
	}

	public void onEventMainThread(VideoBean videoBean) {
	}

	public void onEventMainThread(StatusBean statusBean) {
		login(statusBean);
	}

	/************************************ 横竖屏幕变化begin ************************************/
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Utils.printLog("lb", "onConfigurationChanged=====");
		if (isLandscape()) {
			Utils.printLog("lb", "onConfigurationChanged===水平==");
			// Landscape goes full screen, portrait leaves it, and the layout is switched after the
			// flag.
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else if (isPortrait()) {
			Utils.printLog("lb", "onConfigurationChanged===竖直==");
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		setLandscapeOrPortraitLayout();
	}

	private void onActivityBack() {
		// In landscape back first returns to portrait; only a portrait back quits the stream and
		// finishes.
		if (isLandscape()) {
			changeScreen();
		} else {
			UIHelper.closeKeybord(SquareVideoPlayerActivityNew.this);
			videoPresenter.quit(true, channelIndex);
			finish();
		}
	}

	private void setLandscapeOrPortraitLayout() {
		if (isLandscape()) {
			lay_content.setVisibility(View.GONE);
			relHeaderLayout.setVisibility(View.GONE);
			rel_land_title_layout.setVisibility(View.VISIBLE);
			startTime();
		} else {
			lay_content.setVisibility(View.VISIBLE);
			relHeaderLayout.setVisibility(View.VISIBLE);
			rel_land_title_layout.setVisibility(View.GONE);
			stopTime();
		}
	}

	public void changeScreen() {
		// Marks the change as tap-driven so the orientation listener does not revert it before the
		// device is turned to match.
		mClick = true;
		if (!mIsLand) {
			setLanscape();
			mIsLand = true;
			mClickLand = false;
		} else {
			setPortait();
			mIsLand = false;
			mClickPort = false;
		}
	}

	private void setLanscape() {
		UIHelper.closeKeybord(SquareVideoPlayerActivityNew.this);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
	}

	private void setPortait() {
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
	}

	private boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	private boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}

	private String getDeviceFileName(String deviceSN) {
		// Example: serial ABC gives the capture path, then the separator, then ABC.jpg.
		return new StringBuilder()
				.append(Utils.getCaptureVideoPath())
				.append(File.separator).append(deviceSN).append(".jpg")
				.toString();
	}

	/************************************ 横竖屏幕变化end ************************************/

	private final int MESSAGE_WHAT = 1;
	private int waitdefault = 5;
	private int waitTime = waitdefault;
	// 横屏时标题栏倒计时隐藏
	private Handler hideTitleHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Utils.printLog("lb", "handleMessage:" + waitTime + ",what:" + msg.what);
			// Dropping queued ticks first keeps at most one pending countdown message.
			hideTitleHandler.removeMessages(msg.what);
			switch (msg.what) {
			case MESSAGE_WHAT:
				if (isLandscape() && rel_land_title_layout.getVisibility() == View.VISIBLE) {
					waitTime--;
					// Starting from 5 the counts run 4, 3, 2, 1, 0, -1, so the title hides on the
					// sixth tick, about six seconds after the last touch.
					if (waitTime < 0) {
						rel_land_title_layout.setVisibility(View.GONE);
						stopTime();
					} else {
						hideTitleHandler.sendEmptyMessageDelayed(MESSAGE_WHAT, 1000);
					}
				} else {
					stopTime();
				}
				break;
			}
		}
	};


	private RongIM.ConversationBehaviorListener cblistener = new RongIM.ConversationBehaviorListener() {
		@Override
		public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
			return false;
		}

		@Override
		public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
			return false;
		}

		@Override
		public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
			// Rich content messages are only logged; an image message opens RyPhotoActivity with
			// its local URI, or the remote URI when there is no local one, plus the thumbnail when
			// present. Every callback here returns false.
			if (message.getContent() instanceof RichContentMessage) {
				RichContentMessage mRichContentMessage = (RichContentMessage) message
						.getContent();
				Utils.printLog("lb", "extra:" + mRichContentMessage.getExtra());
				Utils.printLog("lb", "----RichContentMessage-------");
			} else if (message.getContent() instanceof ImageMessage) {
				ImageMessage imageMessage = (ImageMessage) message.getContent();
				Intent intent = new Intent(context, RyPhotoActivity.class);
				intent.putExtra(
						"photo",
						imageMessage.getLocalUri() == null ? imageMessage
								.getRemoteUri() : imageMessage.getLocalUri());
				if (imageMessage.getThumUri() != null)
					intent.putExtra("thumbnail", imageMessage.getThumUri());
				context.startActivity(intent);
			}
			return false;
		}

		@Override
		public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
			return false;
		}

		@Override
		public boolean onMessageLinkClick(Context context, String s) {
			return false;
		}
	};

}
