/*
 * Checks the first screen after launch: the logo is gone, the main menu and its six buttons are
 * shown, and the falling leaves move.
 */
package com.renteria.naturepack;

import static org.junit.Assert.*;

import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @After
    public void finish() {
        AppRun.finish();
    }

    @Test
    public void startsToMainMenuWithFallingLeaves() {
        MainActivity activity = AppRun.start();
        assertEquals(View.GONE, activity.findViewById(R.id.l_logo).getVisibility());
        assertEquals(View.VISIBLE, MainMenu.menuLayout.getVisibility());
        assertTrue(MainMenu.menuLayout.isShown());
        for (int i = 0; i < 6; i++)
            assertTrue("button " + i, MainMenu.menuButtons[i].isShown());
        float start = ModeController.leafY[1];
        // Leaf 1's start y is captured once, so the wait passes only after the leaf loop has
        // changed it in real time.
        AppRun.waitFor("leaves to move", () -> ModeController.leafY[1] != start);
    }
}
