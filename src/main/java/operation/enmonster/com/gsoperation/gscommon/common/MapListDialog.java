/*
 * Offers a bottom sheet of installed navigation apps and launches routing to a given coordinate in
 * the one the user picks. showMapListDialog asks PackageUtils for the installed map names and
 * either shows a toast when there are none or passes them to show. show makes one button per name,
 * stacked with one-pixel dividers, plus a separate cancel button. Each button's tag is its display
 * name. The click handler dismisses the dialog, matches the tag against four fixed names to build
 * an app-specific URI intent, and shows a toast if the launch throws.
 */
package operation.enmonster.com.gsoperation.gscommon.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.List;

import operation.enmonster.com.gsoperation.R;
import operation.enmonster.com.gsoperation.gscommon.app.MyApplication;
import operation.enmonster.com.gsoperation.gscommon.utils.DensityUtil;
import operation.enmonster.com.gsoperation.gscommon.utils.Log;
import operation.enmonster.com.gsoperation.gscommon.utils.PackageUtils;
import operation.enmonster.com.gsoperation.gscommon.utils.ToastUtils;

/**
 * 地图对话框
 */

public class MapListDialog {
    /**
     * lat and longitude are inserted as decimal text into each URI; shopName is used only by the
     * 腾讯地图 branch.
     */
    public static void showMapListDialog(final Context context, final double lat, final double longitude, final String shopName) {
        List<String> strings = PackageUtils.getMapList(context);
        if (strings.size() == 0) {
            ToastUtils.showMsg(context, "您的手机未安装导航地图");
        } else
            show(context, strings, lat, longitude, shopName);
    }

    private static void show(final Context context, List<String> mapList, final double latitude, final double longitude, final String shopName) {
        // A null list shows nothing; the public entry point already filters out an empty one.
        if (mapList == null)
            return;
        final Dialog dialog = new Dialog(context, R.style.ActionSheetDialogStyle);
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_maplist, null);
        LinearLayout mainlayout = new LinearLayout(context);
        // One-pixel-high params shared by every divider view.
        LinearLayout.LayoutParams viewparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        LinearLayout.LayoutParams cancel_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        for (int i = 0; i < mapList.size(); i++) {
            Button button = new Button(context);
            button.setText(mapList.get(i));
            button.setTag(mapList.get(i));
            button.setLayoutParams(params);
            button.setTextColor(context.getResources().getColor(R.color.confirm_bg_color));
            // Styling goes by position. A single button gets the all-round selector, while the
            // first of several gets the top selector, middle ones a plain white background, and
            // the last the bottom selector. A divider follows every button but the last, so three
            // apps give button, divider, button, divider, button.
            if (i == 0) {
                if (mapList.size() == 1) {
                    button.setBackgroundResource(R.drawable.dialog_item_selector);
                    mainlayout.addView(button);
                } else {
                    button.setBackgroundResource(R.drawable.dialog_item_top_selector);
                    mainlayout.addView(button);
                    View v = new View(context);
                    v.setLayoutParams(viewparams);
                    v.setBackgroundColor(context.getResources().getColor(R.color.color_f5f4f9));
                    mainlayout.addView(v);
                }
            } else {
                if (i == mapList.size() - 1) {
                    button.setBackgroundResource(R.drawable.dialog_item_bottom_selector);
                    mainlayout.addView(button);
                } else {
                    button.setBackgroundColor(context.getResources().getColor(R.color.white_color));
                    mainlayout.addView(button);
                    View v = new View(context);
                    v.setLayoutParams(viewparams);
                    v.setBackgroundColor(context.getResources().getColor(R.color.color_f5f4f9));
                    mainlayout.addView(v);
                }

            }
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.i("fxg", "view getTag:" + view.getTag());
                    dialog.dismiss();
                    //跳转百度地图
                    if (view.getTag().equals("百度地图")) {
                        // Intent.getIntent parses the intent: URI into a package-targeted intent;
                        // a parse error and a missing app both land in the catch and become a
                        // toast.
                        try {
                            Intent intent = Intent.getIntent("intent://map/direction?" +
                                    "destination=latlng:" + latitude + "," + longitude + "|name:我的目的地" +        //终点
                                    "&mode=driving&" +          //导航路线方式
                                    "region=上海" +
                                    "&src=示例应用" + "#Intent;" +
                                    "scheme=bdapp;package=com.baidu.BaiduMap;end");
                            context.startActivity(intent); //启动调用
                        } catch (Exception e) {
                            Log.e("intent", e.getMessage());
                            // 唤醒失败，提示用户
                            ToastUtils.showMsg(context, "您未安装百度地图或已关闭百度地图");
                        }
                    } else if (view.getTag().equals("高德地图")) {
                        try {
                            Intent intent = Intent.getIntent("androidamap://navi?sourceApplication=示例应用&poiname=我的目的地&lat=" + latitude + "&lon=" + longitude + "&dev=0");
                            context.startActivity(intent); //启动调用
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showMsg(context, "您未安装高德地图或已关闭高德地图");
                        }
                    } else if (view.getTag().equals("谷歌地图")) {
                        try {
                            Uri gmmIntentUri = Uri.parse("google.navigation:q="+latitude+","+longitude+", + Sydney +Australia");
                            Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                            // Restricting the package makes startActivity throw rather than offer
                            // another handler when that app is absent, and the catch turns that
                            // into a toast.
                            mapIntent.setPackage("com.google.android.apps.maps");
                            context.startActivity(mapIntent);
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtils.showMsg(context, "您未安装谷歌地图或已关闭谷歌地图");
                        }
                    } else if (view.getTag().equals("腾讯地图")) {
                        try {
                            // The shop name is percent-encoded because it is free text inside a
                            // query string; the referer is the app's own name resource.
                            String tencnetUri = "qqmap://map/routeplan?type=drive&to="+Uri.encode(shopName)+
                                    "&tocoord="+latitude+","+longitude+
                                    "&policy=0" +
                                    "&referer="+ MyApplication.getInstance().getResources().getString(R.string.app_name);
                            Intent intent = new Intent();
                            intent.setData(Uri.parse(tencnetUri));
                            intent.setPackage("com.tencent.map");
                            // The activity is started from the application object rather than the
                            // passed context, and Android requires FLAG_ACTIVITY_NEW_TASK when
                            // starting from a non-Activity context.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            MyApplication.getInstance().startActivity(intent);
                        } catch (Exception e) {
                            Log.e("wx", e.toString());
                            ToastUtils.showMsg(context, "您未安装腾讯地图或已关闭腾讯地图");
                        }
                    }
                }
            });
        }
        mainlayout.setOrientation(LinearLayout.VERTICAL);
        mainlayout.setGravity(Gravity.TOP);

        inflate.addView(mainlayout);
        Button cancle_button = new Button(context);
        // This margin and the window y offset are raw pixels, not converted through DensityUtil.
        cancel_params.setMargins(0, 20, 0, 0);
        cancle_button.setBackgroundResource(R.drawable.dialog_item_selector);
        cancle_button.setText("取消");
        cancle_button.setTextColor(context.getResources().getColor(R.color.confirm_bg_color));
        cancle_button.setLayoutParams(cancel_params);
        inflate.addView(cancle_button);
        cancle_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(inflate);

        Window dialogWindow = dialog.getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes(); //获取窗口属性
        // The window width is nine tenths of the screen, e.g. 1080 * 9 / 10 = 972 pixels;
        // multiplying before dividing keeps integer division from dropping the result to zero.
        lp.width = DensityUtil.getScreenWidth(context) * 9 / 10; //设置宽度
        // With bottom gravity, y lifts the sheet 20 pixels above the screen's bottom edge.
        lp.y = 20;
        // The changed attributes are applied before show, so the first layout already uses them.
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

}
