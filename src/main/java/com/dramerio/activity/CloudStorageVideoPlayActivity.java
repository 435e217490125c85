/*
 * Plays back cloud-stored recordings for one device channel. It reads the device serial, channel,
 * name and version from the launching intent, asks a presenter for the recorded segments of a day,
 * lists them newest first and starts the first one in the video view. Query results and SDK
 * time-area results arrive as EventBus events and are passed through a main-thread Handler, so the
 * list, time bar and loading overlay are changed only on the UI thread. A segment picked from the
 * list or a time bar drag stores currentStartTime/currentEndTime and restarts playback with quit
 * followed by seek. A date picked in the popup calendar sends a new list query instead. The
 * presenter follows the activity lifecycle: it is paused in onStop, resumed in onRestart and quit
 * in onDestroy.
 */
package com.dramerio.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tallanor.client.model.machinecontrol.TimeModel;
import com.dramerio.adapter.CloudStorageTimeListAdapter;
import com.dramerio.common.UIHelper;
import com.dramerio.common.Utils;
import com.dramerio.entity.CloudPlayBackTimeBean;
import com.dramerio.entity.CloundInfoBean;
import com.dramerio.entity.PlayBackTime;
import com.dramerio.entity.QueryCloudStorageTimeResultBean;
import com.dramerio.eventbus.EventBus;
import com.dramerio.presenter.CloundInfoPresenter;
import com.dramerio.presenter.QueryCloudStorageTimeListPresenter;
import com.dramerio.xview.MyVideoView;
import com.dramerio.xview.calendar.CalendarView;
import com.dramerio.xview.timebar.TimeBarFragment;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import dramerio.tallanor.R;

/**
 * Listens to its own header and calendar buttons through onClick, and to drag callbacks from the
 * time bar fragment through the TimeBarListener methods near the end of the class.
 */
public class CloudStorageVideoPlayActivity extends AbstractBaseActivity implements View.OnClickListener, TimeBarFragment.TimeBarListener {

    // 播放时间长度
    private final int TIME_LEN = 86400 * 4; // 播放4天

    // 请求成功/失败
    private final int QUERY_CLOUD_STORAGE_TIME_SUCCESS = 1;
    private final int QUERY_CLOUD_STORAGE_TIME_FAIL = 2;

    // 画时间区域信息
    private final int DRAW_TIME_AREA = 3;

    // 视频加载成功
    private final int VIDEO_LOADING_SUCCESS = 4;

    private final int SCREENSHOT = 6;

    // 对应布局文件cloud_storage_play_layout中的Id信息
    private ImageView imgBack;
    private ImageView imgZoom;
    private ImageView imgDeviceSet;
    private TextView tvDeviceTitle;
    private TextView tvCalendar;

    // 视频区域图层
    private RelativeLayout relPlayTimeSelect;
    private RelativeLayout relHeaderLayout;
    private RelativeLayout relVideoPlayLayout;
    private RelativeLayout relRoot;
    private RelativeLayout relPlayFail;
    private RelativeLayout relPlayLoading;

    // 时间轴图层
    private LinearLayout layTimeBar;
    private LinearLayout layBackPlayTime;
    private LinearLayout layProgress;

    // 视频区域
    private MyVideoView surfacePlayVideo;
    private LinearLayout layVideo;

    // 横屏后，时间列表、图片缩放、设置按钮消失
    private ListView listViewTimeList;

    // 播放进度图标
    private ImageView imgLoading;
    private Animation loadingAnim;
    private Animation showAnim;

    /**
     * Height of the player area in portrait, in dp; initSurviewSize turns it into pixels with
     * UIHelper.dp2px and uses the full screen width.
     */
    private final int ONE_CHANNEL_SURFACE_HEIGHT_DP = 211;

    // 请求云存储相关的接口，可以跳转到设备详情界面中云存储设置界面
    private final int REQUEST_ID_FOR_QUERY_DETAIL_INFO = 5;

    // 查询当前设备云存储时间信息主接口
    private QueryCloudStorageTimeListPresenter queryCloudStorageTimeListPresenter;

    /**
     * Used as a list index, not a channel number: entry 0 of timeList after handleQuerySuccess
     * reversed it, which is the last entry the query returned.
     */
    private final int DEFAULT_PLAY_CHANNEL = 0;

    // 存放请求回来的云存储时间列表
    private List<PlayBackTime> timeList;
    /**
     * Created only in initAdapter after a non-empty query result and null before that, so code
     * that calls it first checks that timeList holds entries.
     */
    private CloudStorageTimeListAdapter cloudStorageTimeListAdapter;

    // 当前设备信息包括SN，通道号
    private String currentDeviceSN;
    private int currentChannel;
    private String currentDeviceName;
    private String currentVersion;
    /**
     * Second-based start and end of the range being played, passed to the presenter as strings and
     * reused by onActivityResult to resume the same range.
     */
    private int currentStartTime;
    private int currentEndTime;

    // 查询当前设备云存储购买时间信息请求
    private CloundInfoPresenter cloundInfoPresenter;

    /** 时间轴 */
    private TimeBarFragment timeBar;
    private TextView tvPlayBackTime;

    /** 选择日历 */
    private TextView tvYearMonth;
    private Button btnTimeLast;
    private Button btnTimeNext;
    private CalendarView calSelectTimeView;

    /**
     * Scratch calendar that overChangeTime reuses to build the dragged playback time.
     */
    private Calendar calPlayBackTime = Calendar.getInstance();
    /**
     * Day currently shown on the time bar: today at first, replaced by each date picked in the
     * calendar, and read by isCurrentDay and overChangeTime.
     */
    private Date playBackTimeDate = new Date();

    /**
     * Built while the activity object is created, so it is bound to the main looper, and every
     * case below runs on the UI thread whatever thread posted the message.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case QUERY_CLOUD_STORAGE_TIME_SUCCESS:
                cancelDialog();
                QueryCloudStorageTimeResultBean queryCloudStorageTimeResultBean = (QueryCloudStorageTimeResultBean) msg.obj;
                // A null result bean becomes a null list, which handleQuerySuccess treats the same
                // way as an empty result.
                handleQuerySuccess(queryCloudStorageTimeResultBean != null ? queryCloudStorageTimeResultBean.list : null);
                break;
            case QUERY_CLOUD_STORAGE_TIME_FAIL:
                cancelDialog();
                handleQueryFail();
                break;
            case DRAW_TIME_AREA:
                CloudPlayBackTimeBean cloudPlayBackTimeBean = (CloudPlayBackTimeBean) msg.obj;
                setPlayBackTimeArea(cloudPlayBackTimeBean);
                break;
            case VIDEO_LOADING_SUCCESS:
                cleanLoadingAnim();
                break;
            default:
                break;
            }
        }
    };

    private void hidePlayLoadingLayout() {

    }

    private void showPlayLoadingLayout() {

    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so the receiver stays active while the
     * activity exists, including while it is stopped.
     */
    private void registerReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dramerio.exception");
        registerReceiver(exceptionReceiver, intentFilter);
    }

    private void unRegisterReceiver() {
        if (exceptionReceiver != null)
            unregisterReceiver(exceptionReceiver);
    }

    /**
     * Any broadcast matching the filter hides the loading overlay through videoLoadingSuccess,
     * whatever extra data the intent carries.
     */
    private BroadcastReceiver exceptionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Utils.printLog("hb", "收到广播");
            videoLoadingSuccess();
            if (!TextUtils.isEmpty(action) && action.equals(126)) {
                hidePlayLoadingLayout();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initView must run before initData, which writes tvCalendar and passes
        // surfacePlayVideo to the presenter, and initTimeBar must run before initTimeData, which
        // calls timeBar.setDate. EventBus is registered before initData starts the first query, so
        // its result event is not missed. Handler messages are only dispatched after onCreate
        // returns, so loadingAnim exists before any of them reaches videoLoadingAnim.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_storage_play_layout);
        EventBus.getDefault().register(this);
        initView();
        initData();
        initTimeBar();
        initTimeData();
        initAnim();
        registerReceiver();
    }

    /**
     * 打印播放窗口大小
     * 
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only logs the player size, which is known once the window has focus and layout has run.
        Utils.printLog("hb", "播放窗口width=" + surfacePlayVideo.getWidth() + " height=" + surfacePlayVideo.getHeight());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Shows the loading overlay again and resumes the presenter that onStop paused.
        videoLoadingAnim();
        queryCloudStorageTimeListPresenter.resume();
        Utils.printLog("hb", "onRestart()");
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Pairs with resume in onRestart; the presenter is kept and is only quit in onDestroy or
        // before leaving the screen.
        queryCloudStorageTimeListPresenter.pause();
        Utils.printLog("hb", "onStop()");
    }

    /**
     * 初始化控件
     * 
     */
    private void initView() {

        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        imgZoom = (ImageView) findViewById(R.id.imgZoom);
        imgZoom.setOnClickListener(this);
        imgDeviceSet = (ImageView) findViewById(R.id.imgDeviceSet);
        imgDeviceSet.setOnClickListener(this);

        imgLoading = (ImageView) findViewById(R.id.imgLoading);

        tvPlayBackTime = (TextView) findViewById(R.id.tvPlayBackTime);

        tvDeviceTitle = (TextView) findViewById(R.id.tvDeviceTitle);

        tvCalendar = (TextView) findViewById(R.id.tvCalendar);
        tvCalendar.setOnClickListener(this);

        surfacePlayVideo = (MyVideoView) findViewById(R.id.surfacePlayVideo);

        relPlayTimeSelect = (RelativeLayout) findViewById(R.id.relPlayTimeSelect);
        relHeaderLayout = (RelativeLayout) findViewById(R.id.relHeaderLayout);
        relVideoPlayLayout = (RelativeLayout) findViewById(R.id.relVideoPlayLayout);
        relRoot = (RelativeLayout) findViewById(R.id.relRoot);
        relPlayFail = (RelativeLayout) findViewById(R.id.relPlayFail);
        relPlayLoading = (RelativeLayout) findViewById(R.id.relPlayLoading);

        layTimeBar = (LinearLayout) findViewById(R.id.layTimeBar);
        layBackPlayTime = (LinearLayout) findViewById(R.id.layBackPlayTime);

        layProgress = (LinearLayout) findViewById(R.id.layProgress);
        layVideo = (LinearLayout) findViewById(R.id.layVideo);

        listViewTimeList = (ListView) findViewById(R.id.timeList);

        // Needs listViewTimeList to be assigned first, because it attaches the item click listener
        // to that list.
        playBackByTime();

    }

    private void initAnim() {
        loadingAnim = AnimationUtils.loadAnimation(this, R.anim.loading);
        // A linear interpolator keeps the loading icon turning at a constant speed instead of
        // easing in and out.
        LinearInterpolator lin = new LinearInterpolator();
        loadingAnim.setInterpolator(lin);

        showAnim = AnimationUtils.loadAnimation(this, R.anim.video_play_alpha);
    }

    private void cleanLoadingAnim() {
        // Animations are cleared before hiding, so neither view keeps animating while it is gone.
        imgLoading.clearAnimation();
        imgLoading.setVisibility(View.GONE);
        relPlayLoading.clearAnimation();
        relPlayLoading.setVisibility(View.GONE);
    }

    private void screenshot() {
        handler.sendEmptyMessageDelayed(SCREENSHOT, 2000);
    }

    private void videoLoadingAnim() {
        // Spins the icon and fades in the overlay; both stay visible until a VIDEO_LOADING_SUCCESS
        // message reaches the handler and calls cleanLoadingAnim.
        relPlayLoading.setVisibility(View.VISIBLE);
        imgLoading.setVisibility(View.VISIBLE);
        imgLoading.startAnimation(loadingAnim);
        relPlayLoading.startAnimation(showAnim);
    }

    /**
     * 视频加载成功
     * 
     */
    private void videoLoadingSuccess() {
        Utils.printLog("hb", "已获取到关键帧....");
        // Hiding goes through the handler, so cleanLoadingAnim runs on the UI thread no matter
        // where this method is called from.
        Message msg = new Message();
        msg.what = VIDEO_LOADING_SUCCESS;
        handler.sendMessage(msg);
    }

    /**
     * 列表点击播放录像
     * 
     */
    private void playBackByTime() {
        listViewTimeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row already marked as playing does nothing; any other row restarts
                // playback with that row's range.
                if (getPlayState(position)) {

                } else {
                    showPlayLoadingLayout();
                    if (timeList != null && timeList.size() > 0) {
                        // The adapter is reset before the new row is marked, then notified so the
                        // icons redraw.
                        cloudStorageTimeListAdapter.reset();
                        play(currentDeviceSN, currentChannel, "" + timeList.get(position).startTime, "" + timeList.get(position).endTime);
                        currentStartTime = timeList.get(position).startTime;
                        currentEndTime = timeList.get(position).endTime;
                        cloudStorageTimeListAdapter.setPlayStatusIcon(position, true);
                        cloudStorageTimeListAdapter.notifyDataSetChanged();

                        // Moves the time bar to the hour and minute of the chosen segment, so the
                        // bar and the list show the same position.
                        timeBar.setTime(timeList.get(position).hour, timeList.get(position).minute);
                        Utils.printLog("hb", "hour=" + timeList.get(position).hour + " minute=" + timeList.get(position).minute);
                    }
                }
            }
        });
    }

    /**
     * Returns false when no list has arrived yet; otherwise position is taken to be valid because
     * the list view is backed by this same list.
     */
    private boolean getPlayState(int position) {
        boolean isPlay = false;
        if (timeList != null && timeList.size() > 0) {
            isPlay = timeList.get(position).isPlay;
        }
        return isPlay;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Called instead of recreating the activity only when the activity declares that it
        // handles orientation changes itself. Landscape goes fullscreen and moves the time
        // selector over the video, and portrait undoes both. The time bar and player size are then
        // recomputed for the new width.
        super.onConfigurationChanged(newConfig);
        Utils.printLog("hb", "onConfigurationChanged....");
        if (isLandScapeOrientation()) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            handleOrientationLandscape();
        } else if (isPortraitOrientation()) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            handleOrientationPortrait();
        }
        resetTimeBar();
        initSurviewSize();
    }

    /**
     * 初始化播放窗口大小
     * 
     */
    private void initSurviewSize() {
        // In portrait the player is the screen width wide and 211 dp high, for example 633 px high
        // on a screen with density 3. In landscape it fills the whole display.
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        display.getMetrics(metrics);
        ViewGroup.LayoutParams linearParams = relVideoPlayLayout.getLayoutParams();
        if (isPortraitOrientation()) {
            int screenWidth = metrics.widthPixels;
            linearParams.height = UIHelper.dp2px(this, ONE_CHANNEL_SURFACE_HEIGHT_DP);
            linearParams.width = screenWidth;
        } else if (isLandScapeOrientation()) {
            int screenHeight = metrics.heightPixels;
            int screenWidth = metrics.widthPixels;
            linearParams.height = screenHeight;
            linearParams.width = screenWidth;

            Utils.printLog("hb", "screenHeight=" + screenHeight + " screenWidth=" + screenWidth);
        }
        relVideoPlayLayout.setLayoutParams(linearParams);
    }

    /***
     * 重置时间轴
     */
    private void resetTimeBar() {
        // The current hour and minute are read before the width is recomputed, then written back
        // after 500 ms, so the bar shows the same time at its new scale.
        final int hour = timeBar.getHour();
        final int minute = timeBar.getMinute();
        if (timeBar != null) {
            timeBar.setTimeAxisScreenWidth();
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    timeBar.setTime(hour, minute);

                }
            }, 500);
        }
    }

    private void changeScreenOrientation() {
        // Toggles based on the current configuration, not on the requested orientation.
        if (isLandScapeOrientation()) {
            setPortrait();
        } else {
            setLandscape();
        }
    }

    /**
     * 设置横屏
     * 
     */
    private void setLandscape() {
        // Requests the orientation only when it differs from the one already requested, so
        // repeated taps do not request it again.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * 设置竖屏
     * 
     */
    public void setPortrait() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 横屏UI
     * 
     */
    private void handleOrientationLandscape() {
        // List, zoom and settings controls are hidden in landscape. A view can have only one
        // parent, and addView throws IllegalStateException if it already has one, so
        // relPlayTimeSelect is detached before it is added to relRoot as a 55 dp strip aligned to
        // the bottom.
        listViewTimeList.setVisibility(View.GONE);

        imgZoom.setVisibility(View.GONE);
        imgDeviceSet.setVisibility(View.GONE);
        ViewGroup parent = (ViewGroup) relPlayTimeSelect.getParent();
        if (parent != null) {
            parent.removeView(relPlayTimeSelect);
        }
        layTimeBar.removeView(relPlayTimeSelect);
        RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIHelper.dp2px(this, 55));
        bottomParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
        relRoot.addView(relPlayTimeSelect, bottomParams);

    }

    private void handleOrientationPortrait() {

        // Inverse of the landscape layout: the controls are shown again and the selector is
        // detached, then inserted at index 0 of layTimeBar so it sits first in that layout.
        listViewTimeList.setVisibility(View.VISIBLE);

        imgZoom.setVisibility(View.VISIBLE);
        imgDeviceSet.setVisibility(View.VISIBLE);
        ViewGroup parent = (ViewGroup) relPlayTimeSelect.getParent();
        if (parent != null) {
            parent.removeView(relPlayTimeSelect);
        }
        relRoot.removeView(relPlayTimeSelect);
        layTimeBar.addView(relPlayTimeSelect, 0);

    }

    /**
     * 判断当前屏幕是否是横屏
     */
    public boolean isLandScapeOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    private boolean isPortraitOrientation() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * 收到SDK底层返回当前时间轴信息
     * 
     * @param cloudPlayBackTimeBean
     */
    public void onEvent(CloudPlayBackTimeBean cloudPlayBackTimeBean) {
        // Unsuccessful or null results are ignored. Unlike onEventMainThread below, this method
        // does not touch views; it forwards the bean to the handler.
        if (cloudPlayBackTimeBean != null && cloudPlayBackTimeBean.isSuccess) {
            drawTimeArea(cloudPlayBackTimeBean);
        }
    }

    /**
     * 绘制时间轴信息
     * 
     * @param cloudPlayBackTimeBean
     */
    private void drawTimeArea(CloudPlayBackTimeBean cloudPlayBackTimeBean) {
        Message msg = new Message();
        msg.what = DRAW_TIME_AREA;
        msg.obj = cloudPlayBackTimeBean;
        handler.sendMessage(msg);
    }

    /**
     * 绘制回放时间列表
     * 
     * @param cloudPlayBackTimeBean
     */
    private void setPlayBackTimeArea(CloudPlayBackTimeBean cloudPlayBackTimeBean) {
        // Merges the start and end arrays into alternating pairs, then formats each value as
        // seconds into HH:mm in the device's default time zone. For example, starts {s0, s1} and
        // ends {e0, e1} become {s0, e0, s1, e1}, and a value of 3600 is 01:00 UTC shown with the
        // local offset. endTimeArr must have at least as many entries as startTimeArr, because
        // each loop step copies one value from each.
        if (cloudPlayBackTimeBean == null || cloudPlayBackTimeBean.startTimeArr == null || cloudPlayBackTimeBean.endTimeArr == null) {
            return;
        }
        // Clears earlier ranges from the bar before the new pairs are drawn.
        timeBar.reset();
        int startTimeArrLen = cloudPlayBackTimeBean.startTimeArr.length;
        int endTimeArrLen = cloudPlayBackTimeBean.endTimeArr.length;

        int[] timeArr = new int[startTimeArrLen + endTimeArrLen];
        String[] dateTimeArr = new String[startTimeArrLen + endTimeArrLen];
        Arrays.fill(timeArr, 0);
        int dateTimeLen = dateTimeArr.length;
        Utils.printLog("hb", "回放时间列表区间 startTimeArrLen=" + startTimeArrLen + " endTimeArrLen=" + endTimeArrLen);
        for (int i = 0; i < startTimeArrLen; i++) {
            System.arraycopy(cloudPlayBackTimeBean.startTimeArr, i, timeArr, i * 2, 1);
            System.arraycopy(cloudPlayBackTimeBean.endTimeArr, i, timeArr, i * 2 + 1, 1);
        }
        for (int i = 0; i < dateTimeLen; i++) {
            dateTimeArr[i] = "" + timeArr[i];
        }
        for (int i = 0; i < dateTimeLen; i++) {
            if (!TextUtils.isEmpty(dateTimeArr[i])) {
                dateTimeArr[i] = new SimpleDateFormat("HH:mm").format(new Date(Long.parseLong(dateTimeArr[i]) * 1000));
            }
        }
        // The time bar receives the formatted strings in start, end, start, end order.
        timeBar.setRecvNvrHistory(dateTimeArr);
    }

    /**
     * 初始化控件初始数据
     * 
     */
    private void initData() {
        // Default range is from midnight today to now. getTime sets hour, second, minute and
        // millisecond to 0 on today's date, and the milliseconds are divided by 1000 before
        // TimeModel.getUTC converts the value. The loading dialog shown here is closed by the
        // handler on either success or failure.
        setSelectDate(new Date());
        queryCloudStorageTimeListPresenter = new QueryCloudStorageTimeListPresenter();
        currentDeviceSN = getIntent().getStringExtra("currentDeviceSN");
        // When the caller passes no channel, channel 1 is used.
        currentChannel = getIntent().getIntExtra("currentChannel", 1);

        currentDeviceName = getIntent().getStringExtra("currentDeviceName");
        currentVersion = getIntent().getStringExtra("currentVersion");
        currentStartTime = TimeModel.getUTC(String.valueOf(getTime(Calendar.getInstance(), 0, 0, 0, 0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH)).getTimeInMillis() / 1000));
        currentEndTime = TimeModel.getUTC(String.valueOf(Calendar.getInstance().getTimeInMillis() / 1000));
        Utils.printLog("hb", "SN:" + currentDeviceSN + " 通道：" + currentChannel + " 初始化开始时间：" + currentStartTime + " 初始化结束时间：" + currentEndTime);
        showDialog(false, getResources().getString(R.string.query_cloud_storage_time));
        queryCloudStorageTimeListPresenter.queryCloudStorageTimeList(currentDeviceSN, currentChannel, String.valueOf(currentStartTime), String.valueOf(currentEndTime), this, surfacePlayVideo);

        tvDeviceTitle.setText(currentDeviceName);

    }

    private void initTimeBar() {
        timeBar = new TimeBarFragment();
        // The fragment is placed in the layBackPlayTime container, and this activity is registered
        // for its drag callbacks.
        FragmentTransaction ft = fm.beginTransaction();
        ft.add(R.id.layBackPlayTime, timeBar);
        ft.commit();
        timeBar.setTimeBarListener(this);
    }

    /**
     * 初始化时间轴界面 默认初始化当前日期
     * 
     */
    private void initTimeData() {
        // Uses the same dd/MM/yyyy pattern as the currentDate field, which sets the bar's day
        // after a calendar pick.
        SimpleDateFormat currentTime = new SimpleDateFormat("dd/MM/yyyy");// 日期
        String time = currentTime.format(new java.util.Date());// 格式化成年月日字符串
        timeBar.setDate(time);// 设置天
    }

    /**
     * 初始化选择日历
     * 
     * @param calendarView
     */
    private void initCalendarView(View calendarView) {
        // Assigns format, which showCalendar parses with right after this returns. The popup is
        // inflated again each time, so these fields always point at the latest popup's views.
        format = new SimpleDateFormat("yyyy-MM-dd");
        btnTimeLast = (Button) calendarView.findViewById(R.id.btnTimeLast);
        btnTimeLast.setOnClickListener(this);
        btnTimeNext = (Button) calendarView.findViewById(R.id.btnTimeNext);
        btnTimeNext.setOnClickListener(this);
        tvYearMonth = (TextView) calendarView.findViewById(R.id.tvYearMonth);
        calSelectTimeView = (CalendarView) calendarView.findViewById(R.id.calSelectTimeView);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Releases what onCreate set up, in the same set: presenter, broadcast receiver and
        // EventBus registration, before the superclass teardown.
        queryCloudStorageTimeListPresenter.quit();
        unRegisterReceiver();
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    /**
     * 选择上一个月份
     * 
     */
    private void setLastTime() {
        // Moves the calendar back one month and shows the label the calendar view returns for it.
        tvYearMonth.setText(calSelectTimeView.clickLeftMonth());
        calSelectTimeView.curPointMonth("");
    }

    /**
     * 选择下一个月份
     * 
     */
    private void setNextTime() {
        // Moves the calendar forward one month and shows the label the calendar view returns for
        // it.
        tvYearMonth.setText(calSelectTimeView.clickRightMonth());
        calSelectTimeView.curPointMonth("");

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imgBack:
            // In landscape the back icon only returns to portrait; a second press in portrait
            // quits the presenter and closes the screen.
            if (isLandScapeOrientation()) {
                setPortrait();
            } else {
                queryCloudStorageTimeListPresenter.quit();
                finish();
            }
            break;
        case R.id.tvCalendar:
            showCalendar();
            break;
        case R.id.imgZoom:
            changeScreenOrientation();
            break;
        case R.id.imgDeviceSet:
            // Old device versions get a tip instead. Otherwise playback is quit before leaving,
            // and onActivityResult starts it again with seek.
            if (!Utils.isSupportBuyCloudStorage(currentVersion)) {
                Toast.makeText(this, R.string.cloud_storage_tip, Toast.LENGTH_LONG).show();
            } else {
                queryCloudStorageTimeListPresenter.quit();
                DeviceClound();
            }
            break;
        case R.id.btnTimeLast:
            setLastTime();
            break;
        case R.id.btnTimeNext:
            setNextTime();
            break;
        default:
            break;
        }
    }

    /**
     * 设备云存储设置界面
     */
    public void DeviceClound() {
        // The support_pay flag picks the pay screen or the per-channel cloud settings screen; both
        // return with the same request code.
        if (UIHelper.getIsSupport(getApplicationContext(), "support_pay")) {
            startActivityForResult(new Intent(this, PayActivity.class), REQUEST_ID_FOR_QUERY_DETAIL_INFO);
        } else {
            Intent intent = new Intent(this, DeviceCloundActivity.class);
            intent.putExtra("channelNum", currentChannel);
            startActivityForResult(intent, REQUEST_ID_FOR_QUERY_DETAIL_INFO);
        }
    }

    /**
     * 跳转设备信息界面
     */
    private void showDeviceSetInfo() {
        // Forwards the caller's issharedevice flag, with false as the default, and always marks
        // the device as not an NVR.
        Intent intent = new Intent(this, DeviceSettingActivity.class);
        intent.putExtra("versionname", currentVersion);
        intent.putExtra("devicename", currentDeviceName);
        intent.putExtra("channelnum", currentChannel);
        intent.putExtra("issharedevice", getIntent().getBooleanExtra("issharedevice", false));
        intent.putExtra("isnvr", false);
        startActivityForResult(intent, REQUEST_ID_FOR_QUERY_DETAIL_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode and data are not read: any return with this request code restarts the loading
        // overlay and seeks the last stored range.
        switch (requestCode) {
        case REQUEST_ID_FOR_QUERY_DETAIL_INFO:
            Utils.printLog("hb", "onActivityResult...重新播放....");
            videoLoadingAnim();
            queryCloudStorageTimeListPresenter.seek(currentDeviceSN, currentChannel, String.valueOf(currentStartTime), String.valueOf(currentEndTime));
            break;

        default:
            break;
        }
    }

    /**
     * 拦截手机返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same rules as the back icon and is consumed here; other keys go to the
        // superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_BACK:
                if (isLandScapeOrientation()) {
                    setPortrait();
                } else {
                    queryCloudStorageTimeListPresenter.quit();
                    finish();
                }
                break;
            default:
                return super.onKeyDown(keyCode, event);
            }
        }
        return true;
    }

    /**
     * Null until initCalendarView first runs for a calendar popup.
     */
    private SimpleDateFormat format;

    /**
     * 选择回放时间日历
     */
    private void showCalendar() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.select_calendar, null);
        initCalendarView(contentView);
        // The popup is focusable and has a background drawable so that it receives outside touches
        // and can be dismissed.
        final PopupWindow popupwindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // 点击外部区域是否允许焦点消失
        popupwindow.setOutsideTouchable(true);
        popupwindow.setBackgroundDrawable(new BitmapDrawable());
        popupwindow.setFocusable(true); // 设置PopupWindow可获得焦点
        popupwindow.showAsDropDown(relHeaderLayout);

        // 区分点击外部还是按钮关闭
        popupwindow.setTouchInterceptor(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_OUTSIDE closes the popup; every other touch returns false, so the
                // calendar still receives it.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    popupwindow.dismiss(); // 点击外部消失
                    return true;
                }
                return false;
            }
        });

        Date date;
        try {
            // Seeds the calendar from a fixed yyyy-MM-dd string. On a ParseException the stack
            // trace is printed and the calendar data and month label are not set.
            date = format.parse("2015-01-01");
            // 设置数据源
            calSelectTimeView.setCalendarData(date);
            tvYearMonth.setText(calSelectTimeView.getYearAndmonth());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        calSelectTimeView.setOnItemClickListener(new CalendarView.OnItemClickListener() {

            @Override
            public void OnItemClick(Date selectedStartDate, Date selectedEndDate, Date downDate) {
                popupwindow.dismiss();
                // Dates in a later year, or in a later month of this year, only close the popup.
                // Months compare correctly because Date.getMonth and Calendar.MONTH are both
                // zero-based.
                if (isMoreThanCurrentYear(selectedStartDate) || (isCurrentYear(selectedStartDate) && isMoreThanCurrentMonth(selectedStartDate))) {

                } else if (isCurrentYear(selectedStartDate) && isCurrentMonth(selectedStartDate)) {
                    // A later day in the current month is also ignored.
                    if (selectedStartDate.getDate() > Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {

                    } else if (selectedStartDate.getDate() == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
                        playBackTimeDate = downDate;
                        String time = currentDate.format(downDate);// 格式化成年月日字符串
                        timeBar.setDate(time);// 设置天
                        setSelectDate(downDate);
                        Calendar calendar = getTime(Calendar.getInstance(), 0, 0, 0, 0, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
                        int startTime = TimeModel.getUTC(String.valueOf(calendar.getTimeInMillis()).substring(0, 10));
                        int endTime = TimeModel.getUTC(String.valueOf(Calendar.getInstance().getTimeInMillis()).substring(0, 10));
                        showDialog(false, getResources().getString(R.string.query_cloud_storage_time));
                        queryCloudStorageTimeListPresenter.queryCloudStorageTimeList(currentDeviceSN, currentChannel, String.valueOf(startTime), String.valueOf(endTime), getApplication(),
                                surfacePlayVideo);
                        Utils.printLog("hb", "开始时间：" + startTime + " 结束时间：" + endTime);

                    } else {
                        playBackTimeDate = downDate;
                        String time = currentDate.format(downDate);// 格式化成年月日字符串
                        timeBar.setDate(time);// 设置天
                        setSelectDate(downDate);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(downDate);
                        int startTime = TimeModel.getUTC(String.valueOf(getTime(calendar, 0, 0, 0, 0, calendar.get(Calendar.DAY_OF_MONTH)).getTimeInMillis()).substring(0, 10));
                        calendar = Calendar.getInstance();
                        calendar.setTime(downDate);
                        // With getTime's argument order of hour, second, minute, the values 23,
                        // 59, 59 give 23:59:59.
                        int endTime = TimeModel.getUTC(String.valueOf(getTime(calendar, 23, 59, 59, 0, calendar.get(Calendar.DAY_OF_MONTH)).getTimeInMillis()).substring(0, 10));
                        showDialog(false, getResources().getString(R.string.query_cloud_storage_time));
                        queryCloudStorageTimeListPresenter.queryCloudStorageTimeList(currentDeviceSN, currentChannel, String.valueOf(startTime), String.valueOf(endTime), getApplication(),
                                surfacePlayVideo);
                        Utils.printLog("hb", "开始时间：" + startTime + " 结束时间：" + endTime);
                    }
                } else {
                    // Any earlier month or year queries the whole chosen day the same way as an
                    // earlier day in this month.
                    playBackTimeDate = downDate;
                    String time = currentDate.format(downDate);// 格式化成年月日字符串
                    timeBar.setDate(time);// 设置天
                    setSelectDate(downDate);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(downDate);
                    int startTime = TimeModel.getUTC(String.valueOf(getTime(calendar, 0, 0, 0, 0, calendar.get(Calendar.DAY_OF_MONTH)).getTimeInMillis()).substring(0, 10));
                    calendar = Calendar.getInstance();
                    calendar.setTime(downDate);
                    int endTime = TimeModel.getUTC(String.valueOf(getTime(calendar, 23, 59, 59, 0, calendar.get(Calendar.DAY_OF_MONTH)).getTimeInMillis()).substring(0, 10));
                    showDialog(false, getResources().getString(R.string.query_cloud_storage_time));
                    queryCloudStorageTimeListPresenter.queryCloudStorageTimeList(currentDeviceSN, currentChannel, String.valueOf(startTime), String.valueOf(endTime), getApplication(), surfacePlayVideo);
                    Utils.printLog("hb", "开始时间：" + startTime + " 结束时间：" + endTime);
                }
            }
        });
    }

    /**
     * Changes and returns the calendar it is given. The arguments set HOUR_OF_DAY, SECOND, MINUTE,
     * MILLISECOND and then DAY_OF_MONTH, so the second argument is seconds and the third is
     * minutes.
     */
    private Calendar getTime(Calendar calendar, int hour, int second, int minute, int millisecond, int day) {
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.SECOND, second);
        calendar.set(Calendar.MINUTE, minute);
        calendar.set(Calendar.MILLISECOND, millisecond);
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return calendar;
    }

    private void setSelectDate(Date selectDate) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(selectDate);
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, so 1 is added; for example month 2 is shown as 3, and
        // neither month nor day is zero-padded.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        tvCalendar.setText(year + "-" + month + "-" + day);
    }

    /**
     * Formats the picked day for timeBar.setDate; it is used only from the calendar click listener
     * on the UI thread.
     */
    private final SimpleDateFormat currentDate = new SimpleDateFormat("dd/MM/yyyy");

    /**
     * Returns false for a null date; otherwise compares the four-digit year with the current year.
     */
    private boolean isMoreThanCurrentYear(Date date) {
        boolean isMoreThanCurrentYear = false;
        if (date != null) {
            DateFormat df = new SimpleDateFormat("yyyy");
            int year = Integer.parseInt(df.format(date));
            if (year > Calendar.getInstance().get(Calendar.YEAR)) {
                isMoreThanCurrentYear = true;
            }
        }
        return isMoreThanCurrentYear;
    }

    /**
     * Compares only the zero-based month, so the result is meaningful only together with a year
     * check, as the calendar listener uses it.
     */
    private boolean isMoreThanCurrentMonth(Date date) {
        boolean isMoreThanCurrentMonth = false;
        if (date != null) {
            if (date.getMonth() > Calendar.getInstance().get(Calendar.MONTH)) {
                isMoreThanCurrentMonth = true;
            }
        }
        return isMoreThanCurrentMonth;
    }

    /**
     * Returns true only when the date's year equals the current year, and false for a null date.
     */
    private boolean isCurrentYear(Date date) {
        boolean isCurrentYear = false;
        if (date != null) {
            DateFormat df = new SimpleDateFormat("yyyy");
            String year = df.format(date);
            if (!TextUtils.isEmpty(year)) {
                int dateYear = Integer.parseInt(year);
                if (dateYear == Calendar.getInstance().get(Calendar.YEAR)) {
                    isCurrentYear = true;
                }
            }
        }
        return isCurrentYear;
    }

    /**
     * Checks the month only, ignoring the year; callers pair it with isCurrentYear.
     */
    private boolean isCurrentMonth(Date date) {
        boolean isCurrentMonth = false;
        if (date != null) {
            if (date.getMonth() == Calendar.getInstance().get(Calendar.MONTH)) {
                isCurrentMonth = true;
            }
        }
        return isCurrentMonth;
    }

    /**
     * 给定设备一段时长获取该时间段的云存储回放文件列表
     *
     */
    public void onEvent(QueryCloudStorageTimeResultBean cloudStorageTimeBean) {
        // A null or unsuccessful result is sent to the handler as a failure, which closes the
        // dialog and shows the failure toast.
        if (cloudStorageTimeBean != null && cloudStorageTimeBean.isSuccess) {
            queryCloudStorageTime(cloudStorageTimeBean);
        } else {
            queryCloudStorageTimeFail();
        }
    }

    /**
     * 查询当前设备云存储购买记录返回
     *
     */
    public void onEventMainThread(CloundInfoBean cloundInfoBean) {
        Utils.printLog("hb", "查询当前设备云存储购买时间返回...");
        // Only logs the purchased storage period; nothing on screen changes.
        if (cloundInfoBean != null && cloundInfoBean.isSuccess) {
            Utils.printLog("hb", "该设备购买的云存储开始时间:" + cloundInfoBean.startBuyTime + " 结束时间：" + cloundInfoBean.endBuyTime);
        }
    }

    /**
     * 处理返回的时间列表数据
     * 
     * @param list
     */
    private void handleQuerySuccess(List<PlayBackTime> list) {
        // Reverses the list in place, so the list object from the presenter is changed. For
        // entries A, B, C the list becomes C, B, A, and C plays first and is marked in the list. A
        // null or empty list is handled as a failure.
        if (list != null && list.size() > 0) {
            Collections.reverse(list);
            timeList = list;
            initAdapter(timeList);
            videoLoadingAnim();
            currentStartTime = timeList.get(DEFAULT_PLAY_CHANNEL).startTime;
            currentEndTime = timeList.get(DEFAULT_PLAY_CHANNEL).endTime;
            play(currentDeviceSN, currentChannel, String.valueOf(currentStartTime), String.valueOf(currentEndTime));
            cloudStorageTimeListAdapter.setPlayStatusIcon(DEFAULT_PLAY_CHANNEL, true);
            cloudStorageTimeListAdapter.notifyDataSetChanged();
        } else {
            Utils.printLog("hb", "返回时间列表size=0");
            handleQueryFail();
        }
    }

    /**
     * 处理时间列表查询失败
     * 
     */
    private void handleQueryFail() {
        // Clears timeList itself. The adapter was given an unmodifiable view of this same list, so
        // the cleared state shows through that view when the adapter is notified.
        Toast.makeText(this, R.string.query_cloud_storage_fail_tip, Toast.LENGTH_LONG).show();
        if (timeList != null) {
            timeList.clear();
            cloudStorageTimeListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Goes through the handler so that the toast and list update run on the UI thread.
     */
    private void queryCloudStorageTimeFail() {
        Message msg = new Message();
        msg.what = QUERY_CLOUD_STORAGE_TIME_FAIL;
        handler.sendMessage(msg);
    }

    /**
     * 查询云存储回放时间列表返回
     * 
     * @param queryCloudStorageTimeResultBean
     */
    private void queryCloudStorageTime(QueryCloudStorageTimeResultBean queryCloudStorageTimeResultBean) {
        // Passes the whole result bean; the handler pulls its list out and closes the loading
        // dialog.
        Message msg = new Message();
        msg.obj = queryCloudStorageTimeResultBean;
        msg.what = QUERY_CLOUD_STORAGE_TIME_SUCCESS;
        handler.sendMessage(msg);
    }

    private void play(String deviceSNString, int channel, String startTime, String endTime) {
        // Shows the overlay, ends any running session with quit, then seeks the new range as a
        // pair of second-based strings.
        videoLoadingAnim();
        queryCloudStorageTimeListPresenter.quit();
        queryCloudStorageTimeListPresenter.seek(deviceSNString, channel, startTime, endTime);
    }

    private void initAdapter(List<PlayBackTime> list) {
        if (list != null) {
            Utils.printLog("hb", "回放时间记录：" + list.size() + " 条");
        }
        // list must not be null, because Collections.unmodifiableList throws on null; both callers
        // pass a non-empty list. A new adapter replaces the old one on each successful query.
        cloudStorageTimeListAdapter = new CloudStorageTimeListAdapter(this, Collections.unmodifiableList(list));
        listViewTimeList.setAdapter(cloudStorageTimeListAdapter);
        cloudStorageTimeListAdapter.notifyDataSetChanged();
    }

    /**
     * 显示滑动时间
     * 
     * @param isVisible
     * @param hour
     * @param minute
     */
    private void showPlayBackTime(final boolean isVisible, int hour, int minute) {
        // Formats the dragged time with zero padding and 00 seconds, for example hour 9 and minute
        // 5 become 09:05:00. The label appears at once while dragging and is hidden 500 ms after
        // the drag ends.
        tvPlayBackTime.setText(String.format("%02d", hour) + ":" + String.format("%02d", minute) + ":" + "00");
        if (isVisible) {
            tvPlayBackTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        } else {
            tvPlayBackTime.postDelayed(new Runnable() {

                @Override
                public void run() {
                    tvPlayBackTime.setVisibility(isVisible ? View.VISIBLE : View.GONE);
                }
            }, 500);
        }
    }

    /***
     * 判断当前是否是当天
     */
    private boolean isCurrentDay() {
        // Compares the day, the month and the year with today's.
        if (playBackTimeDate.getDate() == Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                && isCurrentMonth(playBackTimeDate) && isCurrentYear(playBackTimeDate)) {
            return true;
        }
        return false;
    }

    // ---------------------------------------------------------------------------------------------------------------------------
    // Interface - Start
    // ---------------------------------------------------------------------------------------------------------------------------
    @Override
    public void changingTime(int hour, int minute) {
        // Updates the floating time label on each drag step without changing playback.
        showPlayBackTime(true, hour, minute);
    }

    @Override
    public void startChangeTime(int hour, int minute) {

    }

    @Override
    public void overChangeTime(int hour, int minute) {
        // Ends the drag. Nothing is sought until a segment list exists.
        showPlayBackTime(false, hour, minute);
        if (timeList == null || timeList.size() == 0) {
            return;
        }
        // 当天不能拖动到当前时间之后
        if (isCurrentDay()) {
            if (hour == Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                if (minute >= Calendar.getInstance().get(Calendar.MINUTE)) {
                    return;
                }
            } else if (hour > Calendar.getInstance().get(Calendar.HOUR_OF_DAY)) {
                return;
            }
        }
        showPlayLoadingLayout();
        videoLoadingAnim();
        // The chosen day plus the dragged hour and minute; seconds and milliseconds are kept from
        // playBackTimeDate.
        calPlayBackTime.setTime(playBackTimeDate);
        calPlayBackTime.set(Calendar.MONTH, calPlayBackTime.get(Calendar.MONTH));
        calPlayBackTime.set(Calendar.HOUR_OF_DAY, hour);
        calPlayBackTime.set(Calendar.MINUTE, minute);
        if (timeBar != null) {
            timeBar.setTime(hour, minute);
        }
        // Start is the dragged time in seconds, and the end is taken from the first list entry,
        // the segment played by default.
        currentStartTime = TimeModel.getUTC(String.valueOf(calPlayBackTime.getTimeInMillis()).substring(0, 10));
        currentEndTime = timeList.get(DEFAULT_PLAY_CHANNEL).endTime;
        Utils.printLog("hb", "拖动时间轴 回放开始时间：" + currentStartTime + "  回放结束时间：" + currentEndTime);
        // The old session is quit before seeking, the same order play() uses.
        queryCloudStorageTimeListPresenter.quit();
        queryCloudStorageTimeListPresenter.seek(currentDeviceSN, currentChannel, String.valueOf(currentStartTime), String.valueOf(currentEndTime));

        // The adapter is reset, the call the list click handler makes before marking a row, and
        // here no row is marked afterwards.
        cloudStorageTimeListAdapter.reset();
        cloudStorageTimeListAdapter.notifyDataSetChanged();
    }

    @Override
    public void overTime() {

    }

    @Override
    public void playrealtime() {

    }
    // ---------------------------------------------------------------------------------------------------------------------------
    // Interface - End
    // ---------------------------------------------------------------------------------------------------------------------------

}
