/*
 * Draggable in-app panel that streams logcat output for a fixed set of tags into a TextView. It
 * filters lines by tag and search text, colors errors and warnings, and can save the shown text to
 * a file. One shared instance is kept per activity, and constructing it adds the panel to the
 * window at once. show() starts one background thread that runs logcat and posts each line to a
 * Handler, which filters and appends it; closeTask() stops that thread by clearing isRuning and
 * killing the process.
 */
package com.dalsavia.sdk.ui.floatView;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.util.FileIOUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * float win
 */

public class FloatLogView implements View.OnTouchListener, View.OnClickListener {

    private static FloatLogView instance;
    private Activity mContext;
    private View floatView;
    private WindowManager wm;
    private int screenWidth;
    private int screenHeight;
    private WindowManager.LayoutParams wlp;
    private float xInView;
    private float yInView;
    private float rawX;
    private float rawY;
    private boolean isMoved = false;
    private float xDownRaw;
    private float yDownRaw;
    private int mTouchSlop;
    private TextView mLogTv;
    private ImageView mCloseIv;
    private TextView mSaveTv;
    private ImageView mEnterIv;
    private EditText mSearchEt;

    private final int WHAT_SHOW_LOG = 100;
    private final int WHAT_NEXT_LOG = 101;
    private List<String> mContentList;
    private long currClickTime = 0L;
    public String mSearchTag = "";
    private String searchContent = "";


    /**
     * Returns the shared panel for this activity; if the panel belongs to another activity, the
     * old one is hidden and its reader stopped before a new one is built.
     */
    public static FloatLogView getInstance(Activity activity) {

        if (instance == null) {
            instance = new FloatLogView(activity);
        }
        if (instance.mContext != activity) {
            instance.hide();
            instance.closeTask();
            instance = new FloatLogView(activity);
        }
        return instance;
    }

    public FloatLogView(Activity activity) {
        mContext = activity;
        createWM();
    }

    /**
     * Reads the screen size and touch slop, then sets up an application window anchored top-left,
     * starting at the left edge halfway down the screen. FLAG_NOT_TOUCH_MODAL lets touches outside
     * the panel reach the windows behind it.
     */
    private void createWM() {
        wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        mTouchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        wlp = new WindowManager.LayoutParams();
        wlp.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        wlp.format = PixelFormat.RGBA_8888;
        wlp.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;

        wlp.gravity = Gravity.LEFT | Gravity.TOP;
        wlp.x = 0;
        wlp.y = screenHeight / 2;
        wlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wlp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        // The views are built only for a live activity; otherwise floatView stays null and show()
        // and hide() do nothing.
        if (!(mContext == null || mContext.isFinishing())) {
            initView();
        }
    }

    /**
     * Finds the views by resource name, wires the buttons and dragging, and adds the panel to the
     * window right away; a failed add is printed and swallowed, so the panel stays detached until
     * show() adds it.
     */
    void initView() {
        // 获取浮动窗口视图所在布局
        floatView = LayoutInflater.from(mContext).inflate(ResourceUtil.getLayoutId(mContext, "qijisdk_float_view"), null);
        mLogTv = floatView.findViewById(ResourceUtil.getId(mContext, "pb_float_log_tv"));
        mCloseIv = floatView.findViewById(ResourceUtil.getId(mContext, "pb_flaot_log_close_iv"));
        mSaveTv = floatView.findViewById(ResourceUtil.getId(mContext, "pb_float_log_save_tv"));
        mEnterIv = floatView.findViewById(ResourceUtil.getId(mContext, "pb_search_enter_iv"));
        mSearchEt = floatView.findViewById(ResourceUtil.getId(mContext, "pb_search_content_et"));

        mCloseIv.setOnClickListener(this);
        mSaveTv.setOnClickListener(this);
        mEnterIv.setOnClickListener(this);
        mLogTv.setMovementMethod(ScrollingMovementMethod.getInstance());

        // 设置监听浮动窗口的触摸移动
        floatView.setOnTouchListener(this);
        mContentList = new ArrayList<>();
        try {
            wm.addView(floatView, wlp);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Adds the panel, or refreshes its layout if it is already attached, and starts reading only
     * once; a second show() while reading does not start another thread.
     */
    public void show() {
        try {
            if (floatView != null) {
                if (floatView.getParent() != null) {
                    wm.updateViewLayout(floatView, wlp);
                } else {
                    wm.addView(floatView, wlp);
                }
                if (!isRuning) { // 每个面板只有一个读取线程
                    isRuning = true;
                    mTimerHandler.sendEmptyMessage(WHAT_SHOW_LOG);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Removes only the panel; the logcat reader keeps running until closeTask().
     */
    public void hide() {
        if (floatView != null && floatView.getParent() != null && wm != null) {
            wm.removeViewImmediate(floatView);
        }
    }

    public void destroy() {
        closeTask();
        if (mTimerHandler != null) {
            mTimerHandler = null;
        }
    }

    /**
     * Moves the window so the touch point stays under the finger, and on release snaps it to the
     * nearer screen edge. It returns false, so the touch is not consumed here.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Stores the touch offset inside the view and the raw screen position, taking the
                // status bar height off raw y so that it matches window coordinates.
                xInView = event.getX();
                yInView = event.getY();
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                xDownRaw = event.getRawX();
                yDownRaw = event.getRawY() - getStatusBarHeight();
                isMoved = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isMoved) {
                    if (!isClick(xDownRaw - event.getRawX(), yDownRaw - (event.getRawY() - getStatusBarHeight())))
                        isMoved = true;
                }
                rawX = event.getRawX();
                rawY = event.getRawY() - getStatusBarHeight();
                // Example: a finger at raw (300, 560) with a 60 px status bar and a down offset of
                // (20, 30) gives a window position of (280, 470).
                wlp.x = ((int) (rawX - xInView));
                wlp.y = ((int) (rawY - yInView));
                wm.updateViewLayout(floatView, wlp);
                break;
            case MotionEvent.ACTION_UP:
                // Example with a 1080 px wide screen: an x of 600 snaps to 1080, and an x of 400
                // snaps to 0.
                if (wlp.x >= screenWidth / 2) {
                    wlp.x = screenWidth;
                } else if (wlp.x < screenWidth / 2) {
                    wlp.x = 0;
                }
                wm.updateViewLayout(floatView, wlp);
                break;
        }
        return false;
    }

    /**
     * click
     */
    private boolean isClick(float x, float y) {
        if (Math.abs(x) > mTouchSlop || Math.abs(y) > mTouchSlop) {
            return false;
        }
        return true;
    }

    /**
     * Uses the top of the visible display frame of the panel's root view as the status bar height.
     */
    private int getStatusBarHeight() {
        Rect rect = new Rect();
        View view = floatView.getRootView();
        view.getWindowVisibleDisplayFrame(rect);
        return rect.top;
    }

    /**
     * Rounds by adding 0.5 before truncating: 10 dp at density 2.75 gives 27.5 + 0.5, which is 28
     * px.
     */
    private int dip2Px(Context context, float dipValue) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float scaledDensity = metrics.density;
        return (int) (dipValue * scaledDensity + 0.5F);
    }


    /**
     * Created with the no-argument Handler constructor, so messages run on the looper of the
     * thread that constructs the panel. WHAT_SHOW_LOG starts the reader thread, and WHAT_NEXT_LOG
     * filters and shows one line.
     */
    private Handler mTimerHandler = new Handler() {

        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_SHOW_LOG:
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The outer loop restarts logcat whenever its output ends while
                                // isRuning is still true. After closeTask() destroys the process,
                                // reading ends, either with null or with an exception caught
                                // below, and the loop exits.
                                while (isRuning) {
                                    logcatProcess = Runtime.getRuntime().exec(mCommand);
                                    BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
                                    String line;
                                    while ((line = reader.readLine()) != null) {
                                        Message newMsg = mTimerHandler.obtainMessage();
                                        newMsg.what = WHAT_NEXT_LOG;
                                        newMsg.obj = line;
                                        mTimerHandler.sendMessage(newMsg);
                                    }
                                    reader.close();

                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }).start();
                    break;
                case WHAT_NEXT_LOG:
                    String line = (String) msg.obj;
                    // A line is kept only if it contains mSearchTag and searchContent, and each
                    // check is skipped when its filter is empty. For example, the tag pb_sdk with
                    // empty search text keeps every line containing pb_sdk. Kept lines are stored
                    // for later searches and appended to the view.
                    if (!TextUtils.isEmpty(mSearchTag)) {
                        if (line.contains(mSearchTag)) {
                            if (!TextUtils.isEmpty(searchContent)) {
                                if (line.contains(searchContent)) {
                                    mContentList.add(line);
                                    append(line);
                                }
                            } else {
                                mContentList.add(line);
                                append(line);
                            }
                        }
                    } else {
                        if (!TextUtils.isEmpty(searchContent)) {
                            if (line.contains(searchContent)) {
                                mContentList.add(line);
                                append(line);
                            }
                        } else {
                            mContentList.add(line);
                            append(line);
                        }
                    }

                    break;
            }
        }
    };

    /**
     * Lines containing " E " are shown in red and lines containing " W " in the warning color,
     * each after a blank line; all other lines are appended as plain text.
     */
    private void append(String line) {
        if (line.contains(" E ")) {
            mLogTv.append("\n\n");
            showError(line);
        } else if (line.contains(" W ")) {
            mLogTv.append("\n\n");
            showWarning(line);
        } else {
            mLogTv.append("\n\n" + line);
        }
    }

    private volatile boolean isRuning = false;
    private volatile Process logcatProcess;
    /**
     * The listed tags are read, and *:S silences every other tag.
     */
    private String mCommand = "logcat qinaxi_sdk naf_sdk TeaLog DAQIAN_plugin naf_http bqi_sdk pb_sdk fusion_sdk motitor_sdk *:S";


    private void showWarning(String line) {
        showLine(line, "#ba8a27");
    }

    private void showError(String line) {
        showLine(line, "red");
    }

    /**
     * If the line contains a link, the text before the first "http" is colored and everything from
     * there on is appended as an HTML link; otherwise the whole line is colored.
     */
    private void showLine(String line, String color) {
        if (line.contains("http://") || line.contains("https://")) {
            String url = line.substring(line.indexOf("http"));
            mLogTv.append(Html.fromHtml("<font color='" + color + "'>" + line.substring(0, line.indexOf("http")) + "</font>"));
            mLogTv.append(Html.fromHtml("<a href='" + url + "'>" + url + "</a>"));
        } else {
            mLogTv.append(Html.fromHtml("<font color='" + color + "'>" + line + "</font>"));
        }
    }

    /**
     * Sets the live search filter, clears the view and replays the stored lines that contain the
     * text; an empty search matches every line. Only lines that passed the filters when they
     * arrived are stored, so widening the search cannot bring back lines dropped earlier.
     */
    private void searchContent(String content) {
        searchContent = content;
        mLogTv.setText("--------------search info------------\n");
        for (String msg : mContentList) {
            if (msg.contains(content)) {
                append(msg);
            }

        }
    }


    public void closeTask() {
        isRuning = false;
        if (logcatProcess != null) {
            logcatProcess.destroy(); // 结束 logcat, 读取线程随之结束
        }
    }

    /**
     * Scrolls so the last line sits at the bottom: 50 lines of 40 px make 2000 px, and with a 600
     * px tall view it scrolls to 1400.
     */
    void refreshLogView() {
        final int scrollAmount = mLogTv.getLineCount() * mLogTv.getLineHeight();
        if (scrollAmount > mLogTv.getHeight()) {
            mLogTv.scrollTo(0, scrollAmount - mLogTv.getHeight());
        }
    }

    @Override
    public void onClick(View view) {
        if (mCloseIv == view) {
            closeTask();
            hide();
        } else if (mSaveTv == view) {
            long currentTimeMillis = System.currentTimeMillis();
            // Clicks within 10 seconds of the previous click are ignored, and each ignored click
            // starts that 10-second wait again.
            if (currentTimeMillis - currClickTime < 10000) {
                currClickTime = currentTimeMillis;
                return;
            }
            currClickTime = currentTimeMillis;
            try {
                // The file goes to Android/data/<package>/files/log/ on external storage and is
                // named by the current time in milliseconds plus _log.txt. The toast appears only
                // when the write reports success, and any exception is only logged.
                String parentPath = Environment.getExternalStorageDirectory() + File.separator + "Android" + File.separator + "data" + File.separator
                        + mContext.getPackageName() + File.separator + "files" + File.separator + "log/";
                boolean saved = FileIOUtils.writeFileFromString(parentPath + System.currentTimeMillis() + "_log.txt",
                        mLogTv.getText().toString());
                if (saved) {
                    Toast.makeText(mContext, "保存日志成功", Toast.LENGTH_LONG).show();
                }
                Logger.d("save log is:" + saved);
            } catch (Exception e) {
                Logger.d("save log err:" + e.getMessage());
            }
        } else if (mEnterIv == view) {
            searchContent(mSearchEt.getText().toString().trim());
        }
    }
}
