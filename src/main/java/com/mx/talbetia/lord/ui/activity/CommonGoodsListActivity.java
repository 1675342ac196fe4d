package com.mx.talbetia.lord.ui.activity;

/**
 * The goods list, opened with the extras "name", "from" and "cid".
 */
public class CommonGoodsListActivity extends BaseActivity {
}
