package com.ge81.openclient.business.activity;

public final class ModeHolder {

    int first;
    int second;
    int third;
    int fourth;

    public static int modeOne = 1;
    public static int modeTwo = 2;
    public static int modeThree = 3;
    public static int modeFour = 4;

    private int getFirst() {
        return first;
    }

    private void setFirst(int first) {
        this.first = first;
    }

    private int getSecond() {
        return second;
    }

    private void setSecond(int second) {
        this.second = second;
    }

    private int getThird() {
        return third;
    }

    private void setThird(int third) {
        this.third = third;
    }

    private int getFourth() {
        return fourth;
    }

    private void setFourth(int fourth) {
        this.fourth = fourth;
    }
}
