/*
 * Saves a choice-dialog tap at once: which is the tapped option's position, stored on the entry
 * and under the key MenuScreen.loadData reads back.
 */
package com.ralrozo.an.engine;

import android.content.DialogInterface;

final class ChoiceSelectListener implements DialogInterface.OnClickListener {
	private final int	itemIndex;

	ChoiceSelectListener( final int itemIndex ) {
		this.itemIndex = itemIndex;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		MenuScreen.items[ this.itemIndex ].choiceIndex = which;
		GameData.scoreEditor.putInt( "SETTING_CHECK_BTN_VALUE" + this.itemIndex, which );
		GameData.scoreEditor.commit();
	}
}
