package com.mx.talbetia.lord.constant;

import com.google.gson.internal.LinkedHashTreeMap;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Data that the app loads once and shares between its screens.
 */
public class Database {
	/** The category tree: maps with "id", "name" and "children" (a list of such maps). */
	public static ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>> TYPE_LIST = new ArrayList<LinkedHashTreeMap<String, ArrayList<LinkedHashTreeMap<String, Object>>>>();
	/** The logged-in user, with "token". */
	public static HashMap<String, String> USER_MAP = new HashMap<String, String>();
}
