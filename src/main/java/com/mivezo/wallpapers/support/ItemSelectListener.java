/*
 * Callback that receives the position of the item a user picked.
 */
package com.mivezo.wallpapers.support;

public interface ItemSelectListener {
    void onItemSelected(int position);
}
