/* Stand-in for the irbottomnavigation library (not served by any registry): only the members this app calls. */
package com.irfaan008.irbottomnavigation;

public interface SpaceOnClickListener {
    void onCentreButtonClick();

    void onItemClick(int itemIndex, String itemName);

    void onItemReselected(int itemIndex, String itemName);
}
