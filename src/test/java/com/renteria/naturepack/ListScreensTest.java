/*
 * Robolectric tests of the three list screens reached from the main menu: Q&A, star tips and
 * massage steps. Each test gets a freshly started app. It checks that a pressed entry opens a
 * dialog with its asset text, and that back returns to the menu.
 */
package com.renteria.naturepack;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.widget.ImageView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    @Before
    public void start() {
        AppRun.start();
    }

    @After
    public void finish() {
        AppRun.finish();
    }

    /** Opens a list screen from the main menu, presses its second entry and closes the dialog by back. */
    static Dialog openSecond(int menuButton, int mode, TextListPanel panel, String title) {
        // The menu index and the mode differ: button 4 opens mode 5, and button 5 opens mode 6.
        AppRun.click(MainMenu.menuButtons[menuButton]);
        assertEquals(mode, ModeController.currentMode);
        assertTrue(panel.layout.isShown());
        // Both asset pairs hold five entries.
        assertEquals(5, panel.buttons.length);
        // Index 1 is the second entry, whose title is checked below.
        AppRun.click(panel.buttons[1]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(title, AppRun.text(dialog, R.id.t_caution_title));
        return dialog;
    }

    @Test
    public void qnaShowsTheAnswerOfThePressedQuestion() {
        Dialog dialog = openSecond(4, 5, QnaPanel.panel, "팩은 몇 분 동안 해야 하나요?");
        assertEquals("15분 정도가 알맞습니다.\n20분이 넘으면 팩이 마르면서 오히려 피부의 수분을 빼앗습니다.", AppRun.text(dialog, R.id.t_caution));
        // Cancelled rather than quit, so message 300 is not posted before the back.
        dialog.cancel();
        assertTrue(AppRun.back());
        assertEquals(1, ModeController.currentMode);
        // hide makes the layout INVISIBLE, so isShown turns false.
        assertFalse(QnaPanel.panel.layout.isShown());
    }

    @Test
    public void starTipShowsItsText() {
        Dialog dialog = openSecond(5, 6, StarPanel.panel, "잠이 최고의 화장품");
        assertTrue(AppRun.text(dialog, R.id.t_caution).startsWith("밤 10시부터 새벽 2시 사이에"));
        // The quit button dismisses the dialog and posts message 300.
        AppRun.click(dialog.findViewById(R.id.b_caution_quit));
        assertFalse(dialog.isShowing());
        assertTrue(AppRun.back());
        assertEquals(1, ModeController.currentMode);
    }

    @Test
    public void massagePageShowsTitleImageAndText() {
        AppRun.click(MainMenu.menuButtons[1]);
        // Menu button 1 opens the massage list, mode 14, which has six steps.
        assertEquals(14, ModeController.currentMode);
        assertTrue(MassageList.massageLayout.isShown());
        assertEquals(6, MassageList.buttons.length);
        assertEquals("1. 준비하기", MassageList.buttons[0].getText().toString());

        AppRun.click(MassageList.buttons[1]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("2. 이마 펴기", AppRun.text(dialog, R.id.t_massage_name));
        // The literal backslash-n in the asset has become real line breaks.
        assertEquals("양손 손가락을 이마 가운데에 대고 바깥쪽으로 쓸어 줍니다.\n관자놀이에서 가볍게 세 번 눌러 줍니다.",
                AppRun.text(dialog, R.id.t_massage_text));
        assertNotNull(((ImageView) dialog.findViewById(R.id.i_massage)).getDrawable());
        AppRun.click(dialog.findViewById(R.id.b_massage_quit));
        assertFalse(dialog.isShowing());

        // The caution button on the massage screen opens its own dialog, checked by its first
        // words.
        AppRun.click(MassageList.massageLayout.findViewById(R.id.b_massage_caution));
        assertTrue(AppRun.text(ShadowDialog.getLatestDialog(), R.id.t_caution).startsWith("1. 손을 청결하게 한 후에"));
        assertTrue(AppRun.back());
        assertEquals(1, ModeController.currentMode);
    }
}
