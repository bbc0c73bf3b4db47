package com.prinotra.android.YouFace.libapi;

/**
 * One entry of AppMain.filterList.
 */
public class FilterItem {
}
