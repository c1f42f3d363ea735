/*
 * Callback for a tap on a list item, given the tapped item's position.
 */
package com.mivorio.dev678369.app869680;

public interface ItemClickListener {
    void onItemClick(int position);
}
