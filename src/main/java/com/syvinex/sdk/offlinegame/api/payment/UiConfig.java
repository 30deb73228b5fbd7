/*
 * Holds one fee point's custom payment dialog layout, filled field by field when
 * EhoopayPayment.init parses uiConfigJson and read by applyUiConfig when a PayOption is built.
 * Image fields are asset paths, and every size and margin is in dp, converted to pixels with the
 * device density at payment time. Unset ints stay 0, and applyUiConfig skips zero or negative
 * margins, except OK bottom, which it applies for any non-zero value.
 */
package com.syvinex.sdk.offlinegame.api.payment;

class UiConfig {

    /**
     * Path relative to the assets folder; applyUiConfig prefixes it with "assets:/" before passing
     * it to the SDK.
     */
    private String dialogImg;
    /**
     * Dialog width and height come from the "dialogImgWH" value, for example "320-240" gives 320
     * and 240.
     */
    private int dialogWidth;
    private int dialogHeight;
    /**
     * The OK and cancel image paths are opened directly with AssetManager, so a wrong path makes
     * applyUiConfig give up on the whole layout.
     */
    private String okBtnImg;
    private String cancelBtnImg;
    /**
     * OK button size in dp, from "okImgWH"; the button is aligned to the bottom of its parent.
     */
    private int okWidth;
    private int okHeight;
    /**
     * OK margins come from "okMargin" in top:right:bottom:left order, so "10:0:5:0" sets top 10
     * and bottom 5.
     */
    private int okMarginTop;
    private int okMarginRight;
    private int okMarginBottom;
    private int okMarginLeft;
    /**
     * Cancel button size in dp, from "cancelImgWH".
     */
    private int cancelWidth;
    private int cancelHeight;
    /**
     * Cancel margins come from "cancelMargin" in the same top:right:bottom:left order, and each is
     * applied only when positive.
     */
    private int cancelMarginTop;
    private int cancelMarginRight;
    private int cancelMarginBottom;
    private int cancelMarginLeft;

    public String getDialogImg() {
        return dialogImg;
    }

    public void setDialogImg(String dialogImg) {
        this.dialogImg = dialogImg;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public String getOkBtnImg() {
        return okBtnImg;
    }

    public void setOkBtnImg(String okBtnImg) {
        this.okBtnImg = okBtnImg;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public String getCancelBtnImg() {
        return cancelBtnImg;
    }

    public void setCancelBtnImg(String cancelBtnImg) {
        this.cancelBtnImg = cancelBtnImg;
    }

    public void setOkWidth(int okWidth) {
        this.okWidth = okWidth;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public void setOkHeight(int okHeight) {
        this.okHeight = okHeight;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public void setCancelWidth(int cancelWidth) {
        this.cancelWidth = cancelWidth;
    }

    public int getOkWidth() {
        return okWidth;
    }

    public void setCancelHeight(int cancelHeight) {
        this.cancelHeight = cancelHeight;
    }

    public int getOkHeight() {
        return okHeight;
    }

    public void setOkMarginTop(int okMarginTop) {
        this.okMarginTop = okMarginTop;
    }

    public int getCancelWidth() {
        return cancelWidth;
    }

    public void setOkMarginRight(int okMarginRight) {
        this.okMarginRight = okMarginRight;
    }

    public int getCancelHeight() {
        return cancelHeight;
    }

    public void setOkMarginBottom(int okMarginBottom) {
        this.okMarginBottom = okMarginBottom;
    }

    public int getOkMarginTop() {
        return okMarginTop;
    }

    public void setOkMarginLeft(int okMarginLeft) {
        this.okMarginLeft = okMarginLeft;
    }

    public int getOkMarginRight() {
        return okMarginRight;
    }

    public void setCancelMarginTop(int cancelMarginTop) {
        this.cancelMarginTop = cancelMarginTop;
    }

    public int getOkMarginBottom() {
        return okMarginBottom;
    }

    public void setCancelMarginRight(int cancelMarginRight) {
        this.cancelMarginRight = cancelMarginRight;
    }

    public int getOkMarginLeft() {
        return okMarginLeft;
    }

    public void setCancelMarginBottom(int cancelMarginBottom) {
        this.cancelMarginBottom = cancelMarginBottom;
    }

    public int getCancelMarginTop() {
        return cancelMarginTop;
    }

    public void setCancelMarginLeft(int cancelMarginLeft) {
        this.cancelMarginLeft = cancelMarginLeft;
    }

    public int getCancelMarginRight() {
        return cancelMarginRight;
    }

    public int getCancelMarginBottom() {
        return cancelMarginBottom;
    }

    public int getCancelMarginLeft() {
        return cancelMarginLeft;
    }

}
