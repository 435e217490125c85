/*
 * Full-screen popup that offers two choices supplied by the caller plus a cancel row, and dims the
 * host activity while it is open. The constructor inflates the layout and gives the first listener
 * to the upper choice and the second to the lower one. It then makes the transparent-backed window
 * focusable and drops the host window to half alpha. Cancel, or a release above the cancel row,
 * restores full alpha and dismisses the popup; any other dismissal, such as the back key, restores
 * full alpha too. The caller's own listeners do neither of these things here.
 */
package com.dramerio.xview.xdialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import dramerio.tallanor.R;

public class CommonPopupWindow extends PopupWindow {
	private TextView language_chinese, language_english, language_cancel;
	private View language_menu;
	/**
	 * Static, so alphaBackground always changes the activity window of the most recently
	 * constructed popup, shared by every instance.
	 */
	private static Window mwindow;

	@SuppressWarnings("deprecation")
	public CommonPopupWindow(Activity context, final View.OnClickListener listenerfirth, View.OnClickListener listenersecond) {
		super(context);
		mwindow = context.getWindow();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		language_menu = inflater.inflate(R.layout.popupwindow_common, null);

		language_chinese = (TextView) language_menu.findViewById(R.id.language_chinese);
		language_english = (TextView) language_menu.findViewById(R.id.language_english);
		language_cancel = (TextView) language_menu.findViewById(R.id.language_cancel);

		language_chinese.setOnClickListener(listenerfirth);
		language_english.setOnClickListener(listenersecond);
		language_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				alphaBackground(1.0);
				dismiss();
			}
		});

		// 设置弹出窗体的View
		this.setContentView(language_menu);
		// 设置弹出窗体的宽
		this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 实例化一个ColorDrawable颜色为透明
		ColorDrawable dw = new ColorDrawable(0x00ffffff);
		// 设置弹出窗体的背景
		this.setBackgroundDrawable(dw);

		// language_menu添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		this.language_menu.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				// Compares the release point, in content-view coordinates, with the top edge of
				// the cancel row. Returning true consumes every touch that reaches this view.
				int height = language_menu.findViewById(R.id.language_cancel).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						alphaBackground(1.0);
						dismiss();
					}
				}
				return true;
			}
		});

		// Any dismissal, the back key's too, restores full alpha.
		this.setOnDismissListener(new OnDismissListener() {
			public void onDismiss() {
				alphaBackground(1.0);
			}
		});

		alphaBackground(0.5);
	}

	/**
	 * Needs at least one popup constructed first so that mwindow is set. For example, 0.5
	 * half-dims the window and 1.0 restores it.
	 */
	public static void alphaBackground(double alphabg) {
		WindowManager.LayoutParams lp = mwindow.getAttributes();
		lp.alpha = (float) alphabg;
		mwindow.setAttributes(lp);
	}
}
