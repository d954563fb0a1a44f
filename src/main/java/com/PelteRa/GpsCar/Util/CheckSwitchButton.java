/*
 * A CheckBox whose check mark is replaced by the switch selector drawable. The two shorter
 * constructors chain down to the three-argument one, so the drawable is set whichever constructor
 * is used.
 */
package com.PelteRa.GpsCar.Util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.PelteRa.GpsCar_Standard.R;

/**
 * 开关按钮
 */
public class CheckSwitchButton extends CheckBox
{
	public CheckSwitchButton(Context context)
	{
		this(context, null);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs)
	{
		this(context, attrs, android.R.attr.checkboxStyle);
	}

	public CheckSwitchButton(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setButtonDrawable(R.drawable.checkswitch_selector);
	}
}
