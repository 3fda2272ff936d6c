// Stand-in for the PickerView library (com.bigkoo.pickerview), written from this app's calls:
// told the index the user picked in a picker column.
package com.bigkoo.pickerview.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
