package com.dorsarex.library.widget.pulltorefresh;

import android.view.View;

/**
 * Indicates methods that can be used to set Empty Views on a Widget.
 * 
 */

interface EmptyViewMethodAccessor 
{
	public void setEmptyView(View emptyView);

	/**
	 * Two entry points for the same empty view; implementers decide how they differ.
	 */
	public void setEmptyViewInternal(View emptyView);
}
