/*
 * Button handler for settings rows. The tapped tile's index picks an entry in MenuScreen.items. A
 * switch entry flips its checked flag and saves it, and a choice entry opens a dialog with the
 * tile's context.
 */
package com.ralrozo.an.engine;

import android.content.Context;

import com.ralrozo.an.sprite.ButtonListener;
import com.ralrozo.an.sprite.Tile;

final class SettingToggleListener implements ButtonListener {

    SettingToggleListener(MenuScreen owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(Tile tile) {
        int index = tile.index;
        Context context = tile.context;
        // Kind 0 is an on/off switch and 1 opens a choice dialog. Any other value ignores
        // the tap.
        switch (MenuScreen.items[index].kind) {
            default:
                break;

            case 0:
                // The preference key is the fixed prefix plus the index, so index 2 writes
                // SETTING_BOOLEAN_BTN_VALUE2. The new value is committed first and then copied
                // into checked.
                if (MenuScreen.items[index].checked) {
                    GameData.scoreEditor.putBoolean((new StringBuilder()).append("SETTING_BOOLEAN_BTN_VALUE").append(index).toString(), false);
                    GameData.scoreEditor.commit();
                    MenuScreen.items[index].checked = false;
                } else {
                    GameData.scoreEditor.putBoolean((new StringBuilder()).append("SETTING_BOOLEAN_BTN_VALUE").append(index).toString(), true);
                    GameData.scoreEditor.commit();
                    MenuScreen.items[index].checked = true;
                }
                break;

            case 1:
                MenuScreen.showChoiceDialog(index, context);
                break;
        }
    }

    final MenuScreen owner;
}
