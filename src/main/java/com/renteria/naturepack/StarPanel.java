package com.renteria.naturepack;

import android.view.View;

/**
 * Mode 6: one button per skin-care tip (STD.dat / STT.dat), each opening its text.
 */
public class StarPanel
{
	static final TextListPanel panel = new TextListPanel("STD.dat", "STT.dat", R.id.l_star, R.id.l_star_list);

	static void populateButtons(View view)
	{
		panel.populateButtons(view);
	}

	static void layoutButtons()
	{
		panel.layoutButtons();
	}

	static void hideStarLayout()
	{
		panel.hide();
	}
}
