/*
 * Holds one settings entry as MenuScreen.loadData fills it, plus static state shared by all
 * entries.
 */
package com.ralrozo.an.engine;

public final class MenuItem {
	int		thumbH;
	String	title;
	int		kind;
	float	speed;
	float	h;
	float	w;
	float	sx;
	float	sy;
	String	options[];
	int		maxLen;
	int		iconRes;
	int		thumbRes;
	int		x;
	int		y;
	int		thumbW;
	float	labelX;
	float	labelY;
	int		order;
	/**
	 * Index into options for kind 1 entries, persisted under SETTING_CHECK_BTN_VALUE plus the
	 * entry's position.
	 */
	public int	choiceIndex;
	boolean	checked;
	float	labelScale;

	public static int		selectedSetting;
	public static int	boolSettingIndex;
	public static int	settingCount;
	static float	iconX;
	static float	iconY;
	static int	iconId;
	static boolean enabled;
	static float	iconW;
	static float	iconH;

	int		lenSteps;

	public static boolean isGloballyEnabled() {
		return enabled;
	}

	/**
	 * index must be this entry's position in MenuScreen.items, or loadData reads the saved choice
	 * from another key.
	 */
	public final void setChoice( int index, int choice ) {
		choiceIndex = choice;
		GameData.scoreEditor.putInt( "SETTING_CHECK_BTN_VALUE" + index, choice );
		GameData.scoreEditor.commit();
	}

	/**
	 * Works only for kind 1 entries, the only ones whose options array loadData creates.
	 */
	public final String currentOption() {
		return options[ choiceIndex ];
	}

	public final String[] options() {
		return options;
	}
}
