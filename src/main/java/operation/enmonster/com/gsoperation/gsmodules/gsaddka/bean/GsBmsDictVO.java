/*
 * Adapts AddInitDataParser.BmsDictVO for the bigkoo options picker by implementing
 * IPickerViewData, which the picker asks for each row's label. The extra proportionList holds
 * GsRuleItem tiers and stays null when absent.
 */
package operation.enmonster.com.gsoperation.gsmodules.gsaddka.bean;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

import operation.enmonster.com.gsoperation.gsmodules.gskacontractadd.bean.AddInitDataParser;

/**
 * 字典项，选择器显示 dictValue；分成模板带 proportionList
 */
public class GsBmsDictVO extends AddInitDataParser.BmsDictVO implements IPickerViewData {
    private List<GsRuleItem> proportionList;

    public List<GsRuleItem> getProportionList() {
        return proportionList;
    }

    @Override
    public String getPickerViewText() {
        return getDictValue();
    }
}
