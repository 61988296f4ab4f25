/*
 * Recolors the line on each change of the box it listens to. The three-argument constructor leaves
 * previous null, so only this box decides.
 */
package com.lormenia.qwb.listener;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * Colors the line drawn up to a step's check box: the checked color once the step is checked (and
 * the step before it, when given, too), else the unchecked color.
 */
public class CheckBoxLineListener implements CompoundButton.OnCheckedChangeListener {

	private final View		line;

	private final int		uncheckedColor;

	private final int		checkedColor;

	private final CheckBox	previous;

	public CheckBoxLineListener(View line, int uncheckedColor, int checkedColor)
	{
		this(line, uncheckedColor, checkedColor, null);
	}

	public CheckBoxLineListener(View line, int uncheckedColor, int checkedColor, CheckBox previous)
	{
		this.line = line;
		this.uncheckedColor = uncheckedColor;
		this.checkedColor = checkedColor;
		this.previous = previous;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		// Worked case: this box is checked but previous is not, so the line gets the unchecked
		// color. Unchecking previous later does not recolor the line, since only this box's
		// changes call here.
		boolean reached = isChecked && (previous == null || previous.isChecked());
		// Both colors are resource ids, looked up through the line's resources.
		line.setBackgroundColor(line.getResources().getColor(reached ? checkedColor : uncheckedColor));
	}

}
