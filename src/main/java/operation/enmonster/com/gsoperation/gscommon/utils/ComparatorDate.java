/*
 * Orders GSOrderInfoEntity items by their orderDate text in yyyy/MM/dd form, with the latest date
 * first. Both arguments must be GSOrderInfoEntity or the cast throws.
 */
package operation.enmonster.com.gsoperation.gscommon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

import operation.enmonster.com.gsoperation.gsmodules.gsshopdetail.bean.GSOrderInfoEntity;

/**
 * 时间比较，日期较晚的排在前面
 */
public class ComparatorDate implements Comparator {
    SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");

    @Override
    public int compare(Object lhs, Object rhs) {
        GSOrderInfoEntity one = (GSOrderInfoEntity) lhs;
        GSOrderInfoEntity two = (GSOrderInfoEntity) rhs;
        int i = 0;
        try {
            Date dt1=format.parse(one.getOrderDate());
            Date dt2=format.parse(two.getOrderDate());
            // Returns 1 when lhs is earlier, so lhs sorts after rhs; equal dates give 0.
            if(dt1.before(dt2)){
                i=1;
            }else if(dt2.before(dt1)){
                i=-1;
            }
        } catch(ParseException e){
            // 日期无法解析时视为相等
        }
        return i;
    }
}
