/*
 * Drives the skin-type questionnaire end to end. Each test opens it from the main menu through the
 * type screen, clicks yes or no for every question, and reads the winning type's name from the
 * latest dialog. The cases pin the winner for given yes answers, the rule for ties, and where the
 * dialog's recommend button and the back key lead.
 */
package com.renteria.naturepack;

import static org.junit.Assert.*;

import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class SkinTestTest {
    @Before
    public void openTest() {
        AppRun.start();
        AppRun.click(MainMenu.menuButtons[2]);
        AppRun.click(TypeScreen.typeLayout.findViewById(R.id.b_test));
        assertEquals(3, ModeController.currentMode);
        assertTrue(TestPanel.testLayout.isShown());
    }

    @After
    public void finish() {
        AppRun.finish();
    }

    /** Answers every question, "yes" to the given ones, and returns the name in the dialog shown. */
    static String answer(int... yes) {
        // The counter must read "n / total" before each click, so a click that fails to move on is
        // caught at the next question.
        for (int q = 0; q < TestPanel.questionCount; q++) {
            assertEquals((q + 1) + " / " + TestPanel.questionCount, TestPanel.numberText.getText().toString());
            boolean isYes = false;
            for (int y : yes)
                isYes |= y == q;
            AppRun.click(TestPanel.testLayout.findViewById(isYes ? R.id.b_test_yes : R.id.b_test_no));
        }
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.t_type_name)).getText().toString();
    }

    @Test
    public void answersLeadToTheWinningTypesDialog() {
        assertEquals("세안 후 얼굴이 당기고 각질이 일어나나요?", TestPanel.questionText.getText().toString());
        // questions 3 and 7 score oily skin
        assertEquals("지성 피부", answer(3, 7));
        AppRun.click(ShadowDialog.getLatestDialog().findViewById(R.id.b_recommend));
        assertEquals(10, ModeController.currentMode);
    }

    @Test
    public void tieGoesToTheFirstTypeAndTheLastAnswerCanBreakIt() {
        // dry (question 0) and oily (question 3) tie
        assertEquals("건성 피부", answer(0, 3));
        // the last question, oily, breaks the tie
        assertEquals("지성 피부", answer(0, 3, 7));
        assertTrue(AppRun.back());
        assertEquals(4, ModeController.currentMode);
    }
}
