package com.dorsarex.library.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 拉下刷新视图
 * 
 */
public interface ILoadingLayout 
{
	// 设定下拉时显示的字符
	public void setPullLabel(CharSequence pullLabel);

	// 设定刷新时图标
	public void setLoadingDrawable(Drawable drawable);

	// 设定刷新时显示的字符
	public void setRefreshingLabel(CharSequence refreshingLabel);

	// 设定释放时显示的字符
	public void setReleaseLabel(CharSequence releaseLabel);

	// 设定显示字符的字体
	public void setTextTypeface(Typeface tf);

	// 设定最后更新时间的字符
	public void setLastUpdatedLabel(CharSequence label);
}
