// Stand-in for the PickerView library (com.bigkoo.pickerview), written from this app's calls:
// an option object that supplies its own text for the picker.
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
