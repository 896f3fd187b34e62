/*
 * Tests the skin-type screen and the pack menu, which share category-based pack lists. A type's
 * dialog shows its text and can jump to that type's pack list; the pack menu shows every pack and
 * a pack's dialog; and the category table is checked so that all-skin-type packs join only the
 * four basic types.
 */
package com.renteria.naturepack;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TypesAndPacksTest {
    @Before
    public void start() {
        AppRun.start();
    }

    @After
    public void finish() {
        AppRun.finish();
    }

    static int[] shownPacks() {
        // Only as many buttons as the category has packs are checked; each label is mapped back to
        // its index in packNames, giving -1 for a label not found there.
        int[] packs = new int[PackMenu.packIndexesByCategory[PackMenu.category].length];
        for (int i = 0; i < packs.length; i++) {
            assertEquals(View.VISIBLE, PackMenu.packButtons[i].getVisibility());
            packs[i] = Arrays.asList(PackMenu.packNames).indexOf(PackMenu.packLabels[i].getText().toString());
        }
        return packs;
    }

    @Test
    public void typeDialogRecommendsItsPacks() {
        AppRun.click(MainMenu.menuButtons[2]);
        assertEquals(4, ModeController.currentMode);
        assertTrue(TypeScreen.typeLayout.isShown());

        AppRun.click(TypeScreen.typeButtons[2]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("지성 피부", AppRun.text(dialog, R.id.t_type_name));
        assertTrue(AppRun.text(dialog, R.id.t_type_method).startsWith("얼굴 전체에 피지가 많아 번들거립니다."));
        assertTrue(AppRun.text(dialog, R.id.t_type_effect).contains("녹차, 달걀흰자"));

        // Recommend closes the dialog and opens the pack list in mode 10, filtered to this type.
        AppRun.click(dialog.findViewById(R.id.b_recommend));
        assertEquals(10, ModeController.currentMode);
        assertFalse(dialog.isShowing());
        // 지성 packs (type byte 4, first or second) and the all-skin-types packs
        assertArrayEquals(new int[] {2, 3, 4, 5, 8, 11}, shownPacks());

        AppRun.back();
        AppRun.click(MainMenu.menuButtons[2]);
        AppRun.click(TypeScreen.typeButtons[4]);
        // The fifth type's dialog hides its recommend button, so not every type leads to a pack
        // list.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.b_recommend).getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void typeDialogMarginScalesOnceWithDensity() {
        AppRun.click(MainMenu.menuButtons[2]);
        AppRun.click(TypeScreen.typeButtons[0]);
        // 6 dp at density 2
        assertEquals(ModeController.screenWidth - 12, ShadowDialog.getLatestDialog().getWindow().getAttributes().width);
    }

    @Test
    public void packDialogShowsThePack() {
        AppRun.click(MainMenu.menuButtons[3]);
        assertEquals(7, ModeController.currentMode);
        assertTrue(PackMenu.packLayout.isShown());
        // The pack menu opens on the category holding every pack, listed in index order 0 to
        // packCount - 1.
        int[] all = new int[PackMenu.packCount];
        for (int i = 0; i < all.length; i++)
            all[i] = i;
        assertArrayEquals(all, shownPacks());

        // The fifth pack button opens pack 4's dialog; its type line joins two types with a
        // newline.
        AppRun.click(PackMenu.packButtons[4]);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("녹차 팩", AppRun.text(dialog, R.id.t_pack_title));
        assertEquals("지성피부\n여드름피부", AppRun.text(dialog, R.id.t_pack_type));
        assertEquals("피지 조절, 진정", AppRun.text(dialog, R.id.t_pack_effect1));
        assertTrue(AppRun.text(dialog, R.id.t_pack_effect).contains("\n번들거리는 피부를"));
        assertEquals("녹차 가루 1큰술, 밀가루 1큰술, 물 약간", AppRun.text(dialog, R.id.t_pack_material));
        assertTrue(AppRun.text(dialog, R.id.t_pack_method).startsWith("1. 녹차 가루와 밀가루를 섞습니다.\n2."));
        assertNotNull(((android.widget.ImageView) dialog.findViewById(R.id.i_pack_image)).getDrawable());
        AppRun.click(dialog.findViewById(R.id.b_pack_quit));
        assertFalse(dialog.isShowing());

        AppRun.click(PackMenu.packLayout.findViewById(R.id.b_caution));
        assertTrue(AppRun.text(ShadowDialog.getLatestDialog(), R.id.t_caution).startsWith("1. 천연팩은 재료에 따라"));

        // Back from the pack menu returns true and lands on the main menu, mode 1.
        assertTrue(AppRun.back());
        assertEquals(1, ModeController.currentMode);
        assertTrue(MainMenu.menuLayout.isShown());
    }

    @Test
    public void allSkinTypePacksJoinTheFourBasicTypesOnly() {
        // packs 2 and 3 are typed "all skin types" first, pack 8 second
        for (int category = 1; category <= 4; category++) {
            int[] packs = PackMenu.packIndexesByCategory[category];
            for (int pack : new int[] {2, 3, 8})
                assertTrue(category + " lacks " + pack, Arrays.stream(packs).anyMatch(p -> p == pack));
        }
        // Categories 5 and 6 are given exactly, so all-type packs 2, 3 and 8 appear in them only
        // where listed: 8 in 5 and 3 in 6.
        assertArrayEquals(new int[] {4, 8, 11}, PackMenu.packIndexesByCategory[5]);
        assertArrayEquals(new int[] {3, 6, 9, 10}, PackMenu.packIndexesByCategory[6]);
        // Category 0 has as many entries as there are packs.
        assertEquals(PackMenu.packCount, PackMenu.packIndexesByCategory[0].length);
    }
}
