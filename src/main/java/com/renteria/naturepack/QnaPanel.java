package com.renteria.naturepack;

import android.view.View;

/**
 * Mode 5: one button per skin-care question (QND.dat / QNT.dat), each opening its answer.
 */
public class QnaPanel
{
	static final TextListPanel panel = new TextListPanel("QND.dat", "QNT.dat", R.id.l_qna, R.id.l_qna_list);

	static void populateButtons(View view)
	{
		panel.populateButtons(view);
	}

	static void layoutButtons()
	{
		panel.layoutButtons();
	}

	static void hideQnaLayout()
	{
		panel.hide();
	}
}
