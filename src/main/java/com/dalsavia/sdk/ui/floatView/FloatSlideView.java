/*
 * Builds a side panel that slides over an activity's content and hosts a WebView with a JavaScript
 * bridge. setMenuView inflates the layout, adds the panel to android.R.id.content and starts a
 * background config fetch. Once laid out, the panel is scrolled off-screen. The fetch result goes
 * to the handler, which sets up the WebView. show and dismiss call startScroll, and computeScroll
 * steps each animation while keeping mIsMoving current. The SdkJs object, exposed as "GAMESDK",
 * reads and writes the shared session in CallbackResultService and passes logout and dial requests
 * to the handler, which shows confirmation dialogs.
 */
package com.dalsavia.sdk.ui.floatView;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;
import android.widget.Toast;

import com.dalsavia.base.communal.urlRequest.PolymerUrls;
import com.dalsavia.base.communal.utils.ResourceUtil;
import com.dalsavia.base.communal.utils.various.AppInfo;
import com.dalsavia.base.communal.utils.various.Logger;
import com.dalsavia.sdk.CallbackResultService;
import com.dalsavia.sdk.SdkCenterManger;
import com.dalsavia.sdk.apiAndCallback.ApiClient;
import com.dalsavia.sdk.db.UserDataBase;
import com.dalsavia.base.communal.utils.various.ThreadManager;
import com.dalsavia.sdk.entry.Session;
import com.dalsavia.sdk.ui.BaseHintDialog;
import com.dalsavia.sdk.ui.HelpDialog;
import com.dalsavia.sdk.util.HttpUtil;
import com.dalsavia.sdk.util.PhoneInfoUtil;
import com.dalsavia.sdk.util.ScreenInfoUtils;
import com.dalsavia.sdk.util.ScreenOrientationUtil;
import com.dalsavia.sdk.util.SpUtils;
import com.dalsavia.base.communal.utils.various.WebSettingsUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 侧滑菜单View
 */
public class FloatSlideView extends RelativeLayout {

	/**
	 * Message codes for the handler. The background fetch in initView sends HANDLER_INIT_VIEW, and
	 * SdkJs sends the logout and contact codes; dismiss removes all three from the queue.
	 */
	private static final int HANDLER_INIT_VIEW = 1;
	private static final int HANDLER_GO_LOGOUT = 2;
	private static final int HANDLER_GO_CONTACT = 3;
	/**
	 * Shared panel returned by getInstance. dismiss sets it back to null, so the next getInstance
	 * call builds a new panel.
	 */
	private static FloatSlideView instance;
	/**
	 * 侧滑菜单滚动类
	 */
	private Scroller mScroller = null;
	/**
	 * 侧滑菜单宽度
	 */
	private int mMenuWidth = 0;
	/**
	 * 屏幕宽度
	 */
	private int mScreenWidth = 0;
	/**
	 * 是否正在移动
	 */
	private boolean mIsMoving = false;
	/**
	 * 侧滑菜单是否已出现
	 */
	private boolean mShow = false;
	/**
	 * 动画时长
	 */
	private int mDuration = 600;

	/**
	 * 侧滑菜单和按钮View
	 */
	private View mMenuView;
	/**
	 * 点击区域
	 */
	private View mMaskView;

	/**
	 * 位置：LEFT/RIGHT
	 */
	private Positon mPositon = Positon.LEFT;
	/**
	 * 是否创建完成
	 */
	private boolean mIsCreate = false;


	/**
	 * Listener called with the value 1 when a tap outside the menu closes the panel, just before
	 * dismiss runs.
	 */
	private floatCloseClick mFloatCloseClick = null;

	/**
	 * View found by the id "mongolian" in the inflated menu layout. switchMaskView shows it on
	 * show and hides it on dismiss, and a tap on it closes the panel.
	 */
	Mongolian mMonggoView = null;

	/**
	 * Container found by the id "qj_slide_webview". It is sized to mMenuWidth and holds the
	 * WebView, so setMenuWidth and initWebView need setMenuView to have run first.
	 */
	LinearLayout mSlideView = null;
	private Context mContext;

	private WebView webView;
	private String account_personal_url;//个人中心浮窗
	private String account_strategy_url;//浮窗攻略地址
	private String account_gift_url;//浮窗礼包地址
	private String account_hot_url;//浮窗热门活动地址
	/**
	 * Only the handler reads this. While it is 0, webViewUrl is replaced by the personal-centre
	 * address before the WebView is set up.
	 */
	private int flag = 0;
	private Activity mActivity;
	/**
	 * Static address of the page opened in the panel. SdkJs.getUserInfo checks it before handing
	 * out user data.
	 */
	public static String webViewUrl;

	/**
	 * 位置：左/右
	 */
	public enum Positon {
		LEFT, RIGHT;
	}

	public FloatSlideView(final Context context) {
		this(context, null);
	}

	public FloatSlideView(final Context context, final AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FloatSlideView(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	/**
	 * Double-checked creation of the shared left-side panel. The context is cast to Activity, so a
	 * non-Activity context throws ClassCastException here.
	 */
	public static FloatSlideView getInstance(final Context context) {
		if (instance == null) {
			synchronized (FloatSlideView.class) {
				if (instance == null)
					instance = FloatSlideView.create((Activity) context, Positon.LEFT);
			}
		}
		return instance;
	}

	public static FloatSlideView create(final Activity activity) {
		return new FloatSlideView(activity);
	}

	/**
	 * The constructor runs init before mPositon is set, which works because init does not read the
	 * position.
	 */
	public static FloatSlideView create(final Activity activity, final Positon position) {
		final FloatSlideView slideView = new FloatSlideView(activity);
		slideView.mPositon = position;
		return slideView;
	}

	/**
	 * Works out the first menu width from the screen width: three fifths in landscape and eight
	 * ninths in portrait. The division runs first, so a 1000 px portrait screen gives 1000/9 =
	 * 111, times 8 = 888. The post in setMenuView later replaces this value with a measured width.
	 */
	private void init(Context context) {
		this.mContext = context;
		// 设置允许绘制
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		// 设置其子类是否可获得焦点
		setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
		setFocusable(true);
		mScroller = new Scroller(context);
		mScreenWidth = ScreenInfoUtils.getScreenWidthAndHeight(context)[0];
		if (!ScreenOrientationUtil.isVertialScreen(context)) {
			mMenuWidth = mScreenWidth / 5 * 3;
		} else {
			mMenuWidth = mScreenWidth / 9 * 8;
		}
		// Requires an Activity context; any other Context throws ClassCastException.
		mActivity = (Activity) context;

	}

	/**
	 * 设置View在ContentView中显示
	 *
	 * @param activity
	 */
	private void attachToContentView(final Activity activity) {
		this.mActivity = activity;

		final ViewGroup contentView = activity.findViewById(android.R.id.content);
		// Puts the mask into the first child of the content view, using that child's own layout
		// params, and keeps it GONE until needed.
		final ViewGroup viewGroup = (ViewGroup) contentView.getChildAt(0);
		Logger.d("attachToContentView contentView=" + viewGroup.getChildCount());
		mMaskView = new View(activity);
		mMaskView.setBackgroundColor(activity.getResources().getColor(ResourceUtil.getColorId(activity, "slideview_transparent")));
		viewGroup.addView(mMaskView, viewGroup.getLayoutParams());
		Logger.d("attachToContentView mMaskView contentView=" + viewGroup.getChildCount());
		mMaskView.setVisibility(View.GONE);
		mMaskView.setClickable(true);
		mMaskView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Logger.d("mMaskView onClick");
				if (isShow()) {
					Logger.d("mMaskView isShow onClick");
					AppInfo.getInstance().hideInput(mActivity);
					if (mFloatCloseClick != null) {
						mFloatCloseClick.OnClick(1);
					}
					dismiss();
				}
			}
		});
	}

	/**
	 * Returns this, so the call can be chained with the other setters.
	 */
	public FloatSlideView addFloatMenuCloseClick(final floatCloseClick floatCloseClick) {
		this.mFloatCloseClick = floatCloseClick;
		return this;
	}

	/**
	 * Reads mSlideView's params, so it must run after setMenuView. The runnable posted there sets
	 * mMenuWidth to the measured width, which becomes the scroll distance.
	 */
	public FloatSlideView setMenuWidth(int width) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSlideView.getLayoutParams();
		lp.width = width;
		mMenuWidth = width;
		mSlideView.setLayoutParams(lp);
		return this;
	}

	/**
	 * 设置侧滑菜单布局
	 *
	 * @param menuId
	 * @return
	 */
	public FloatSlideView setMenuView(final String menuId) {
		Logger.d("setMenuView:" + menuId);
		// Starts the background fetch before anything is inflated. Its message is handled later on
		// the handler's thread, after this method has found mSlideView.
		initView();
		// Inflates without a parent. The root then gets MATCH_PARENT params from the addView call
		// below.
		mMenuView = LayoutInflater.from(mActivity).inflate(ResourceUtil.getLayoutId(mActivity, menuId), null);
		mSlideView = mMenuView.findViewById(ResourceUtil.getId(mActivity, "qj_slide_webview"));

		// The cast assumes mSlideView sits inside a RelativeLayout in the menu layout.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mSlideView.getLayoutParams();
		lp.width = mMenuWidth;
		mSlideView.setLayoutParams(lp); 
		mMonggoView = mMenuView.findViewById(ResourceUtil.getId(mActivity, "mongolian"));
		mMonggoView.setMongoClickListener(new Mongolian.OnClickMongoListener() {
			@Override
			public void onMongoClick() {
				Logger.d("mMonggoView onClick");
				if (isShow()) {
					Logger.d("mMonggoView isShow onClick");
					AppInfo.getInstance().hideInput(mActivity);
					if (mFloatCloseClick != null) {
						mFloatCloseClick.OnClick(1);

					}
					dismiss();
				}
			}
		});
		LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		addView(mMenuView, params);
		// Runs after the first layout, once getWidth is valid. A left panel is scrolled by
		// +mScreenWidth so its content sits off the left edge; a right panel is scrolled by the
		// same amount the other way.
		mMenuView.post(new Runnable() {
			@Override
			public void run() {
				mMenuWidth = mMenuView.getWidth();
				switch (mPositon) {
				case LEFT:
					// 滚动到左侧隐藏位置
					scrollTo(mScreenWidth, 0);
					break;
				case RIGHT:
					// 滚动到右侧隐藏位置
					scrollTo(-mScreenWidth, 0);
					break;
				default:
					break;
				}
			}
		});
		ViewGroup contentView = mActivity.findViewById(android.R.id.content);
		// Added as the last child of the content frame, so the panel draws above the activity's
		// own views.
		contentView.addView(this);
		// The content view is a FrameLayout, so addView gave this view FrameLayout.LayoutParams,
		// which can be cast here.
		android.widget.FrameLayout.LayoutParams ly = (FrameLayout.LayoutParams) getLayoutParams();
		switch (mPositon) {
		case LEFT:
			ly.gravity = Gravity.LEFT;
			ly.leftMargin = 0;
			break;
		case RIGHT:
			ly.gravity = Gravity.RIGHT;
			ly.rightMargin = 0;
			break;
		default:
			break;
		}

		// When the window has a title bar or a translucent status bar, the top margin is set to
		// the status bar height so the panel starts below it.
		TextView titleTextView = mActivity.findViewById(android.R.id.title);
		if (titleTextView != null) {// 有标题栏
			ly.topMargin = ScreenInfoUtils.getStatusBarHeight(mActivity);
		}
		if ((mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) {
			ly.topMargin = ScreenInfoUtils.getStatusBarHeight(mActivity);
		}

		setLayoutParams(ly);
		mIsCreate = true;
		return this;
	}

	/**
	 * On a worker thread, downloads a JSON config whose "account" field is itself a JSON string,
	 * which is parsed a second time. The personal-centre address comes from PolymerUrls: key 2
	 * when init reports the red-packet flag as 1, otherwise key 1. Strategy, gift and hot
	 * addresses are read from the inner object. A parse error stops the remaining assignments, but
	 * the message below is still sent.
	 */
	public void initView() {
		ThreadManager.getInstance().execute(new Runnable() {
			@Override
			public void run() {
				String result = HttpUtil.executeHttpGet("https://account.vendor.example/sdk/sdk_conf.json");
				if (result != null) {
					try {
						JSONObject jsonResult = new JSONObject(result);
						final String account = jsonResult.getString("account");
						Logger.d("account=" + account);
						JSONObject json = new JSONObject(account);
						if (CallbackResultService.initResult != null && CallbackResultService.initResult.getHongbao() == 1) {
							// 红包中心
							account_personal_url = PolymerUrls.getInstance().getUrl(2, "");
						}
						else { 
							// 个人中心
							account_personal_url = PolymerUrls.getInstance().getUrl(1, "");
						}
						Logger.d("account_personal_url="+account_personal_url);
						account_strategy_url = json.getString("strategy");
						account_gift_url = json.getString("gift");
						account_hot_url = json.getString("hot");
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// Sent even when the download returned null or parsing failed. The handler then
				// sets up the WebView with whatever account_personal_url holds at that point.
				Message msg = Message.obtain();// 建立一消息对象
				msg.obj = result;

				msg.what = HANDLER_INIT_VIEW;
				// After dismiss the handler is null, so a fetch that finishes late only logs.
				if (handler != null) {
					handler.sendMessage(msg);
				} else {
					Logger.d("handler is null!");
				}

			}
		});

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While the panel is shown, touches that reach this view are consumed here. When it is
		// hidden, the default handling applies.
		if (ev.getAction() == MotionEvent.ACTION_DOWN && isShow()) {
			// 返回true后onClickListener不会再被调用
			return true;
		}

		return super.onTouchEvent(ev);
	}

	/**
	 * 显示侧滑菜单
	 */
	public void show() {
		// A call during an animation still goes ahead, so show can reverse a dismiss that is in
		// progress.
		if (isShow() && !mIsMoving) {
			// 菜单已出现且未在移动中，直接返回
			return;
		}
		Logger.d("显示侧滑菜单View " + mMenuWidth);
		// 侧滑菜单移动方式
		switch (mPositon) {
		case LEFT:
			// Scrolls from mMenuWidth back to 0. With a width of 960 the scroll position goes from
			// 960 to 0 over 600 ms. On the right side it goes from -960 to 0.
			startScroll(mMenuWidth, -mMenuWidth, mDuration);
			break;
		case RIGHT:
			startScroll(-mMenuWidth, mMenuWidth, mDuration);
			break;
		default:
			break;
		}
		switchMaskView(true);
		mShow = true;

	}

	/**
	 * 显示/隐藏监听控制View
	 *
	 * @param show
	 */
	private void switchMaskView(final boolean show) {
		if (show) {
			// 显示监听区域
			mMonggoView.setVisibility(View.VISIBLE);
		} else {
			mMonggoView.setVisibility(View.GONE);
		}
	}

	/**
	 * 隐藏侧滑菜单
	 */
	public void dismiss() {
		// Animates from the current scroll position outward by mMenuWidth. A left panel shown at 0
		// ends at 960.
		if (!isShow() && !mIsMoving) {
			// 已隐藏且未在移动中，直接返回
			return;
		}
		// 侧滑菜单移动方式
		switch (mPositon) {
		case LEFT:
			startScroll(getScrollX(), mMenuWidth, mDuration);
			break;
		case RIGHT:
			startScroll(getScrollX(), -mMenuWidth, mDuration);
			break;
		default:
			break;
		}
		switchMaskView(false);
		mShow = false;
		// Removes pending work and drops this panel's handler reference, so later sends from this
		// panel's own code, such as the fetch in initView, are not delivered.
		if (handler != null) {
			handler.removeMessages(HANDLER_INIT_VIEW);
			handler.removeMessages(HANDLER_GO_LOGOUT);
			handler.removeMessages(HANDLER_GO_CONTACT);
			handler = null;
		}
		// Clears the shared instance, so getInstance builds a new panel next time.
		mIsCreate = false;
		instance = null;
	}

	public boolean isCreate() {
		return mIsCreate;
	}

	/**
	 * 侧滑菜单是否显示
	 *
	 * @return true：显示，false：未显示
	 */
	public boolean isShow() {
		return mShow;
	}

	/**
	 * 滚动View
	 *
	 */
	@Override
	public void computeScroll() {
		// 判断Scroller是否执行完毕：
		if (mScroller.computeScrollOffset()) {
			// While the Scroller is running, each frame moves the view to its current position and
			// asks for a redraw. The redraw calls computeScroll again until computeScrollOffset
			// returns false, which then clears mIsMoving.
			scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
			// 通知View重绘-invalidate()->onDraw()->computeScroll()
			postInvalidate();
			mIsMoving = true;
		} else {
			mIsMoving = false;
		}
		super.computeScroll();
	}

	/**
	 * 滚动从startX到(startX + dx)
	 *
	 * @param startX
	 * @param dx
	 * @param duration
	 */
	public void startScroll(int startX, int dx, int duration) {
		// Set before the first frame so that show and dismiss see the move right away.
		// Scroller.startScroll animates the X position from startX to startX + dx, and invalidate
		// starts the computeScroll loop.
		mIsMoving = true;
		mScroller.startScroll(startX, 0, dx, 0, duration);
		invalidate();// 通知UI线程的更新
	}

	/**
	 * Puts the text on the system clipboard as plain text with the label "Label".
	 */
	private void copyContent(String data) {
		ClipboardManager clipboardManager = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clipData = ClipData.newPlainText("Label", data);
		clipboardManager.setPrimaryClip(clipData);
	}

	/**
	 * Checks whether the field uses the shared password transformation instance. Each branch
	 * switches the field's visibility and icon, and moves the cursor to the end of the text.
	 */
	protected void setPasswordTransformat(final EditText et, final ImageView iv, final String seeImage, final String noSeeImage) {
		// 切换密码显示与否
		if (et.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
			et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
			iv.setImageResource(ResourceUtil.getDrawableId(mActivity, seeImage));
			et.setSelection(et.getText().toString().length());
		} else {
			et.setTransformationMethod(PasswordTransformationMethod.getInstance());
			iv.setImageResource(ResourceUtil.getDrawableId(mActivity, noSeeImage));
			et.setSelection(et.getText().toString().length());
		}
	}

	/**
	 * Callback for panel-close events. The panel passes 1 when a tap outside the menu closes it.
	 */
	public interface floatCloseClick {
		public void OnClick(int i);
	}

	/**
	 * Only the first call finds and sets up the WebView; later calls leave it and its page as they
	 * are. The bridge is given the handler as it is at this moment.
	 */
	private void initWebView(String url) {
		if (webView == null) {
			webView = mSlideView.findViewById(ResourceUtil.getId(mActivity, "qj_account_webview"));
			WebSettingsUtils.webSettings(mActivity, webView, url);
			webView.setHorizontalScrollBarEnabled(false);
			webView.setVerticalScrollBarEnabled(false);
			webView.addJavascriptInterface(new SdkJs(mActivity, webView, handler), "GAMESDK");
		}
	}

	/**
	 * Truncates toward zero, so 10 dp at density 2.75 gives 27 px.
	 */
	private int dp2px(int dp) {
		float density = getContext().getResources().getDisplayMetrics().density;
		return (int) (dp * density);
	}

	public static class SdkJs {
		Activity activity;
		WebView webView;
		Handler handler;

		public SdkJs(Activity activity, WebView webView, Handler handler) {
			this.activity = activity;
			this.webView = webView;
			this.handler = handler;
		}

		@JavascriptInterface
		public String getUserInfo() {

			// Builds a JSON object with user_info, fuse_channel_info, ext_footer and init_info.
			// Without a session, user_info stays empty and the other two objects get only what
			// ApiClient adds. A JSONException leaves the empty string as the result.
			String userInfo = "";
			if (!WebSettingsUtils.isPageFrom(webView, webViewUrl)) { // 只交给所开页面的站点
				return userInfo;
			}
			try {
				ApiClient mApiClient = ApiClient.getInstance(activity);
				JSONObject properties = new JSONObject();
				JSONObject js_user = new JSONObject();
				JSONObject fuseChannelInfo = new JSONObject();
				JSONObject extFooter = new JSONObject();
				JSONObject initInfo = new JSONObject();

				if (CallbackResultService.mSession != null) {
					js_user.put("user_id", CallbackResultService.mSession.sessionId);
					js_user.put("name", CallbackResultService.mSession.userName);
					js_user.put("phone", CallbackResultService.mSession.mobile);
					js_user.put("email", CallbackResultService.mSession.email);
					js_user.put("charge_limit", CallbackResultService.mSession.chargeLimit);
					js_user.put("real_name_status", CallbackResultService.mSession.realNameStatus);
					js_user.put("real_name", CallbackResultService.mSession.realName);
					// 设置回显情况 1：开启，2：关闭
					js_user.put("login_real_name_cfg",CallbackResultService.mSession.loginRealNameCfg);
					// SDK实名入口配置 0：不显示，1：显示
					js_user.put("charge_limit_view_cfg",CallbackResultService.mSession.chargeLimitViewCfg);
					// 登陆后用户年龄
					js_user.put("age", CallbackResultService.mSession.age);
					extFooter.put("game_version", PhoneInfoUtil.getPhoneSystem());
					extFooter.put("platform_version", "2.8");
					fuseChannelInfo.put("game_id", CallbackResultService.mSession.gameId);
				}
				mApiClient.getWebviewCommonsdkParms(fuseChannelInfo);
				mApiClient.getCommonsdkParms(extFooter);
				if (CallbackResultService.initResult != null) {
					initInfo.put("n_hb", CallbackResultService.initResult.getHongbao());
				}
				properties.put("user_info", js_user);
				properties.put("fuse_channel_info", fuseChannelInfo);
				properties.put("ext_footer", extFooter);
				properties.put("init_info", initInfo);
				Logger.d("GetUserInfo");
				userInfo = properties.toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}

			Logger.d("android to js func userInfo");
			return userInfo;
		}

		@JavascriptInterface
		public String getRoleInfo() {
			try {
				// Returns the role data as JSON, or "{}" if building it throws JSONException.
				String role = SdkCenterManger.getInstance().roleData.buildJsonStr();
				Logger.d("android to js func role ===" + role);
				return role;
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return "{}";
		}
		@JavascriptInterface
		public void showloginView() {
			// Hands the switch-account dialog to the handler. No dialog appears if the handler
			// given at setup is null.
			if (handler != null) {
				handler.sendEmptyMessage(HANDLER_GO_LOGOUT);
			}

		}

		@JavascriptInterface
		public void UpdatePassword(String newPassword) {
			// The new Session carries only the password before it is passed to
			// UserDataBase.update. The shared session's password and newPassword both receive the
			// same value.
			Session session = new Session();
			session.password = newPassword;
			CallbackResultService.mSession.password = newPassword;
			CallbackResultService.mSession.newPassword = newPassword;
			UserDataBase.getInstance(activity).update(session);
		}

		@JavascriptInterface
		public void UpdateMobile(String mobile) {
			Session session = new Session();
			// The string "false" from the page means no phone number, and is stored as an empty
			// string in both places.
			session.mobile = "false".equals(mobile) ? "" : mobile;
			if ("false".equals(mobile)) {
				CallbackResultService.mSession.mobile = "";
			} else {
				CallbackResultService.mSession.mobile = mobile;
			}
			UserDataBase.getInstance(activity).update(session);
		}

		/**
		 * 修改用户实名状态
		 * 
		 * @param realNameStatus
		 */
		@JavascriptInterface
		public void updaterealNameStatus(final int realNameStatus) {
			Logger.d("updaterealNameStatus:===================realNameStatus==" + realNameStatus);
			if (CallbackResultService.mSession != null) {
				CallbackResultService.mSession.realNameStatus = realNameStatus;
			}
		}

		/**
		 * 防沉迷
		 * @param data
		 */
		@JavascriptInterface
		public void updaterealName(final String data) {
 			Logger.d("updaterealNameStatus:=================data===="+data);
			// Missing or empty data is ignored. A missing key makes getInt throw, which skips the
			// callback and only logs the error.
			if (TextUtils.isEmpty(data)) {
				return;
			}
			try {
				JSONObject getUserJson = new JSONObject(data);

				if (CallbackResultService.mSession != null) {
					CallbackResultService.mSession.realNameStatus = getUserJson
							.getInt("real_name_status");

					CallbackResultService.mSession.age = getUserJson.getInt("age");
						
				}
				if (CallbackResultService.commonCallBack != null) {
					CallbackResultService.commonCallBack.realNameOnFinish( data);
				}

			} catch (Exception e) {
				Log.e("lmgame_sdk", "updaterealName err" + e.getMessage());
			}
		}

		/**
		 * 修改用户提醒领取奖励状态
		 *
		 * @param attentionHavePrizeStatus
		 */
		@JavascriptInterface
		public void updateAttentionHavePrizeStatus(final int attentionHavePrizeStatus) {
			// Writes straight into the shared session.
			CallbackResultService.mSession.attentionHavePrizeStatus = attentionHavePrizeStatus;
		}

		/**
		 * 用户同意是否开启通知
		 * 
		 * @param isOn
		 */
		@JavascriptInterface
		public void updateNotice(final boolean isOn) {
			// Saves the page's yes or no choice through PhoneInfoUtil.
			if (isOn) {
				PhoneInfoUtil.setNoticeState(activity, true);
			} else {
				PhoneInfoUtil.setNoticeState(activity, false);
			}
		}

		/**
		 * 联系客服
		 */
		@JavascriptInterface
		public void Services() {
			Logger.d("lmgame_sdk", "Services：" + CallbackResultService.initResult);

			if (CallbackResultService.initResult == null) {
				Toast.makeText(activity, "获取客服信息失败！", Toast.LENGTH_SHORT).show();
				return;
			}
			// The help address is split on "_". The dialog opens only when there are at least two
			// parts, and the parts are used only for this count.
			String[] arr = CallbackResultService.initResult.getHelpUrl().split("_");
			try {
				if (arr.length > 1) {
					HelpDialog dialog = new HelpDialog(activity);
					dialog.show();
				}
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "异常", Toast.LENGTH_SHORT).show();
			}

		}

		/**
		 * 调用客服电话
		 */
		@JavascriptInterface
		public void PhoneCallTask(final String mobilePhone) {
			// The number travels in msg.obj to the handler, which asks for confirmation before
			// dialling.
			Message msg = Message.obtain();// 建立一消息对象
			msg.obj = mobilePhone;
			msg.what = HANDLER_GO_CONTACT;
			if (handler != null) {
				handler.sendMessage(msg);
			}

		}

		@JavascriptInterface
		public void openThird(String packagename, String appParams) {

			// Does nothing when the package has no launch intent, that is when the app is not
			// installed.
			PackageManager packageManager = activity.getPackageManager();

			Intent appIntent = packageManager.getLaunchIntentForPackage(packagename);
			if (appIntent == null) {
				// 未安装该应用
				return;
			}

			// appParams becomes the intent action, aimed at the target app's launcher component.
			// NEW_TASK is added because the activity is started from a background thread.
			Intent intent = new Intent(appParams);

			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			intent.setComponent(appIntent.getComponent());

			try {

				activity.startActivity(intent);

			} catch (Exception e) {

				e.printStackTrace();

			}

		}

		public void copy() {

		}
	}

	/**
	 * Built with the Looper of the thread that constructs the view, so messages sent from the
	 * worker and bridge threads are handled there.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(final Message msg) {
			if (msg.what == HANDLER_INIT_VIEW) {
				// flag is never changed in the shown code, so each init message points webViewUrl
				// at the personal-centre address.
				if (flag == 0) {
					webViewUrl = account_personal_url;
				}
				initWebView(webViewUrl);
			} else if (msg.what == HANDLER_GO_LOGOUT) {
				final BaseHintDialog baseHintDialog = new BaseHintDialog(mActivity);
				baseHintDialog.setTitle("切换账号提示");
				baseHintDialog.setContent("请确认是否退出当前角色\n使用其他账号登录游戏");
				baseHintDialog.showBottomAction();
				baseHintDialog.setBottomActionClick(new OnClickListener() {

					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();

					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// On confirm, it marks the user logged out, hides the floating ball and
						// copies the phone-login auth flag. It then broadcasts the account-change
						// action and closes the panel.
						CallbackResultService.isLogin = false;
						FlyingBall.getInstance().disappear();
						baseHintDialog.dismiss();
						if (webView != null) {
							webView.goBack();
						}
						if (SpUtils.getBooleanValue(mActivity, "isPhoneLoginAuth")) {
							SpUtils.setBooleanValue(mActivity, "phoneLoginAuth", true);
						}
						Intent intent = new Intent();
						intent.setAction("cn.lm.change.user");
						mActivity.sendBroadcast(intent);
						dismiss();
					}
				});
				baseHintDialog.show();
			} else if (msg.what == HANDLER_GO_CONTACT) {
				final Object mobile = msg.obj; // 消息处理后即被回收
				final BaseHintDialog baseHintDialog = new BaseHintDialog(mActivity);
				baseHintDialog.setTitle("确认拨打电话提示");
				baseHintDialog.setContent("请确认是否立即联系客服");
				baseHintDialog.showBottomAction();
				baseHintDialog.setBottomActionClick(new OnClickListener() {

					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();
					}
				}, new OnClickListener() {

					@Override
					public void onClick(View v) {
						baseHintDialog.dismiss();
						if (webView != null) {
							webView.goBack();
						}
						// ACTION_DIAL opens the dialer with the number filled in. The user still
						// has to place the call.
						Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mobile));
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						mActivity.startActivity(intent);
						dismiss();
					}
				});
				baseHintDialog.show();
			}
			// Returning true marks every message as handled, including unknown codes, which are
			// ignored.
			return true;
		}
	});

}
