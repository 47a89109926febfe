/*
 * Handles OK in a setting's choice dialog. When settings are enabled and the dialog belongs to
 * MenuItem.selectedSetting, it reloads categories and pack info, then recomputes the pack
 * carousel's scroll bounds.
 */
package com.ralrozo.an.engine;

import android.content.Context;
import android.content.DialogInterface;

final class ChoiceDialogOkListener implements DialogInterface.OnClickListener {
	private final int	itemIndex;
	private final Context	context;

	ChoiceDialogOkListener( final int itemIndex, final Context context ) {
		this.itemIndex = itemIndex;
		this.context = context;
	}

	@Override
	public final void onClick( final DialogInterface dialog, final int which ) {
		if ( MenuItem.enabled ) {
			if ( this.itemIndex == MenuItem.selectedSetting ) {
				GameData.loadCategories();
				GameData.loadPackInfo( this.context );
				ScrollMenu.computeScrollBounds();
			}
		}
	}
}
