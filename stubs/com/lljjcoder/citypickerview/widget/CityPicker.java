/*
 * Stand-in for the city picker library's CityPicker, which is not served: a dialog of three
 * wheels (province, city, district) over a small table of its own. It opens at the Builder's
 * province, city and district; confirming hands on province, city, district and the district's
 * code, cancelling calls onCancel. The styling setters keep their values unused.
 */
package com.lljjcoder.citypickerview.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    /** province, city, district, district code */
    private static final String[][] AREAS = {
            {"北京市", "北京市", "东城区", "110101"},
            {"北京市", "北京市", "西城区", "110102"},
            {"北京市", "北京市", "朝阳区", "110105"},
            {"北京市", "北京市", "海淀区", "110108"},
            {"上海市", "上海市", "黄浦区", "310101"},
            {"上海市", "上海市", "徐汇区", "310104"},
            {"上海市", "上海市", "浦东新区", "310115"},
            {"广东省", "广州市", "越秀区", "440104"},
            {"广东省", "广州市", "天河区", "440106"},
            {"广东省", "深圳市", "福田区", "440304"},
            {"广东省", "深圳市", "南山区", "440305"},
            {"浙江省", "杭州市", "上城区", "330102"},
            {"浙江省", "杭州市", "西湖区", "330106"},
            {"浙江省", "宁波市", "海曙区", "330203"},
    };

    private final NumberPicker provinceWheel;
    private final NumberPicker cityWheel;
    private final NumberPicker districtWheel;
    private final AlertDialog dialog;
    private OnCityItemClickListener listener;

    private CityPicker(Builder builder) {
        Context context = builder.context;
        provinceWheel = new NumberPicker(context);
        cityWheel = new NumberPicker(context);
        districtWheel = new NumberPicker(context);
        provinceWheel.setWrapSelectorWheel(builder.provinceCyclic);
        cityWheel.setWrapSelectorWheel(builder.cityCyclic);
        districtWheel.setWrapSelectorWheel(builder.districtCyclic);
        districtWheel.setVisibility(builder.onlyShowProvinceAndCity ? View.GONE : View.VISIBLE);

        LinearLayout wheels = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
        wheels.addView(provinceWheel, params);
        wheels.addView(cityWheel, params);
        wheels.addView(districtWheel, params);

        fill(provinceWheel, column(0, null, null), builder.province);
        fillCities(builder.city, builder.district);
        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillCities(null, null);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillDistricts(null);
            }
        });

        // This stub shows the wheels in an AlertDialog built from the platform's NumberPicker,
        // with its own confirm and cancel buttons, unlike the library, which shows its picker in a
        // PopupWindow built from its own wheel views.
        dialog = new AlertDialog.Builder(context)
                .setTitle(builder.title)
                .setView(wheels)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        if (listener != null) {
                            String province = selected(provinceWheel);
                            String city = selected(cityWheel);
                            String district = selected(districtWheel);
                            listener.onSelected(province, city, district, code(province, city, district));
                        }
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        d.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .create();
    }

    private void fillCities(String city, String district) {
        fill(cityWheel, column(1, selected(provinceWheel), null), city);
        fillDistricts(district);
    }

    private void fillDistricts(String district) {
        fill(districtWheel, column(2, selected(provinceWheel), selected(cityWheel)), district);
    }

    /** The distinct values of one column among the rows of the given province and city. */
    private static String[] column(int index, String province, String city) {
        List<String> values = new ArrayList<>();
        for (String[] area : AREAS) {
            if ((province == null || province.equals(area[0])) && (city == null || city.equals(area[1]))
                    && !values.contains(area[index])) {
                values.add(area[index]);
            }
        }
        return values.toArray(new String[0]);
    }

    private static String code(String province, String city, String district) {
        for (String[] area : AREAS) {
            if (area[0].equals(province) && area[1].equals(city) && area[2].equals(district)) {
                return area[3];
            }
        }
        return "";
    }

    private static void fill(NumberPicker wheel, String[] values, String current) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(values.length - 1);
        wheel.setDisplayedValues(values);
        int index = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(current)) {
                index = i;
            }
        }
        wheel.setValue(index);
    }

    private static String selected(NumberPicker wheel) {
        return wheel.getDisplayedValues()[wheel.getValue()];
    }

    public void show() {
        dialog.show();
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);

        void onCancel();
    }

    public static class Builder {
        private final Context context;
        private String title;
        private String province;
        private String city;
        private String district;
        private boolean provinceCyclic;
        private boolean cityCyclic;
        private boolean districtCyclic;
        private boolean onlyShowProvinceAndCity;
        private int textSize;
        private int textColor;
        private String titleBackgroundColor;
        private String confirmTextColor;
        private String cancelTextColor;
        private int visibleItemsCount;
        private int itemPadding;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean provinceCyclic) {
            this.provinceCyclic = provinceCyclic;
            return this;
        }

        public Builder cityCyclic(boolean cityCyclic) {
            this.cityCyclic = cityCyclic;
            return this;
        }

        public Builder districtCyclic(boolean districtCyclic) {
            this.districtCyclic = districtCyclic;
            return this;
        }

        public Builder onlyShowProvinceAndCity(boolean onlyShowProvinceAndCity) {
            this.onlyShowProvinceAndCity = onlyShowProvinceAndCity;
            return this;
        }

        public Builder textSize(int textSize) {
            this.textSize = textSize;
            return this;
        }

        public Builder textColor(int textColor) {
            this.textColor = textColor;
            return this;
        }

        public Builder titleBackgroundColor(String titleBackgroundColor) {
            this.titleBackgroundColor = titleBackgroundColor;
            return this;
        }

        public Builder confirTextColor(String confirmTextColor) {
            this.confirmTextColor = confirmTextColor;
            return this;
        }

        public Builder cancelTextColor(String cancelTextColor) {
            this.cancelTextColor = cancelTextColor;
            return this;
        }

        public Builder visibleItemsCount(int visibleItemsCount) {
            this.visibleItemsCount = visibleItemsCount;
            return this;
        }

        public Builder itemPadding(int itemPadding) {
            this.itemPadding = itemPadding;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
