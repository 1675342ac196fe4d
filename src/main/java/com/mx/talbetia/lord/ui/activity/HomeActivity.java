/*
 * Exposes only TITLE_COLOR, a writable static equal to TypeAdapter's marked-row text colour.
 */
package com.mx.talbetia.lord.ui.activity;

/**
 * The home screen, outside this code; the other screens take their title bar colour from it.
 */
public class HomeActivity extends BaseActivity {
	public static int TITLE_COLOR = 0xffe4393c;
}
