/*
 * Gives the basic theme's resource names as fixed strings, one per override of ResourceNamesBase.
 * Each getter returns the same constant on every call. The more icon, the else item background and
 * the dot line use the ehoo_else_ prefix, while the rest use ehoo_basic_.
 */
package com.alderel;

/**
 * Both the class and each getter are final, so no subclass can change these names.
 */
public final class BasicResourceNames extends ResourceNamesBase {

    /** 列表项背景 */
    @Override
    public final String getItemBackground() {
        return "ehoo_basic_item_bg";
    }

    /** 垂直分隔线 */
    @Override
    public final String getVerticalDivider() {
        return "ehoo_basic_div_vertical";
    }

    /** 水平分隔线 */
    @Override
    public final String getHorizontalDivider() {
        return "ehoo_basic_div_horizontal";
    }

    /** 更多箭头图标的名称 */
    @Override
    public final String getMoreIcon() {
        return "ehoo_else_item_more";
    }

    /** 其他列表项背景名称 */
    @Override
    public final String getElseItemBackground() {
        return "ehoo_else_item_bg";
    }

    /** 确定按钮图片 */
    @Override
    public final String getOkSelector() {
        return "ehoo_basic_ok_selector";
    }

    /** 确定按钮背景名称 */
    @Override
    public final String getOkBackground() {
        return "ehoo_basic_ok_bg";
    }

    /** 虚线 */
    @Override
    public final String getDotLine() {
        return "ehoo_else_dot_line";
    }

    /** 返回Button图片 */
    @Override
    public final String getBackSelector() {
        return "ehoo_basic_back_selector";
    }
}
