package com.BrariTo.other.UsaLiveDriver;

/**
 * Texts, colours and confirm distance of a SwipeButton, plus the action it runs. Each setter
 * returns this, so a whole set is built in one chain.
 */
public abstract class SwipeButtonCustomItems {

    private String buttonPressText = "";
    private String actionConfirmText = "";
    private int gradientColor1;
    private int gradientColor2;
    private int gradientColor2Width;
    private int gradientColor3;
    private int postConfirmationColor;
    private double actionConfirmDistanceFraction = 0.7;

    /**
     * Runs once the thumb is dragged past the confirm distance and released.
     */
    public abstract void onSwipeConfirm();

    public SwipeButtonCustomItems setButtonPressText(String buttonPressText) {
        this.buttonPressText = buttonPressText;
        return this;
    }

    public SwipeButtonCustomItems setGradientColor1(int gradientColor1) {
        this.gradientColor1 = gradientColor1;
        return this;
    }

    public SwipeButtonCustomItems setGradientColor2(int gradientColor2) {
        this.gradientColor2 = gradientColor2;
        return this;
    }

    /**
     * Width in dp of the band, just ahead of the thumb, where colour 1 turns into colour 3.
     */
    public SwipeButtonCustomItems setGradientColor2Width(int gradientColor2Width) {
        this.gradientColor2Width = gradientColor2Width;
        return this;
    }

    public SwipeButtonCustomItems setGradientColor3(int gradientColor3) {
        this.gradientColor3 = gradientColor3;
        return this;
    }

    public SwipeButtonCustomItems setPostConfirmationColor(int postConfirmationColor) {
        this.postConfirmationColor = postConfirmationColor;
        return this;
    }

    /**
     * Fraction of the button's width that the drag must cover, for example 0.7.
     */
    public SwipeButtonCustomItems setActionConfirmDistanceFraction(double actionConfirmDistanceFraction) {
        this.actionConfirmDistanceFraction = actionConfirmDistanceFraction;
        return this;
    }

    public SwipeButtonCustomItems setActionConfirmText(String actionConfirmText) {
        this.actionConfirmText = actionConfirmText;
        return this;
    }

    public String getButtonPressText() {
        return buttonPressText;
    }

    public String getActionConfirmText() {
        return actionConfirmText;
    }

    public int getGradientColor1() {
        return gradientColor1;
    }

    public int getGradientColor2() {
        return gradientColor2;
    }

    public int getGradientColor2Width() {
        return gradientColor2Width;
    }

    public int getGradientColor3() {
        return gradientColor3;
    }

    public int getPostConfirmationColor() {
        return postConfirmationColor;
    }

    public double getActionConfirmDistanceFraction() {
        return actionConfirmDistanceFraction;
    }
}
