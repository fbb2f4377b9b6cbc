package cn.telvebex.gamehall.util;

import java.math.BigDecimal;

public class DecimalMath {

    // 比较
    // desc:比较xPara的值与yPara的值
    // xPara:第一个比较参数
    // yPara:第二个比较参数
    // return:返回值说明如下表
    // xPara > yPara，返回值为 1。
    // xPara = yPara，返回值为 0。
    // xPara < yPara，返回值为-1。
    public static int compare(float xPara, float yPara) {
        java.math.BigDecimal x = java.math.BigDecimal.valueOf(xPara);
        java.math.BigDecimal y = java.math.BigDecimal.valueOf(yPara);
        return x.compareTo(y);
    }

    // 加法
    // desc:double型 A,B 传入相加，结果返回double型 A+B
    // xPara:第一个相加参数
    // yPara:第二个相加参数
    public static Double add2(Double xPara, Double yPara) {
        BigDecimal note = new BigDecimal(xPara.toString());
        BigDecimal ramp = new BigDecimal(yPara.toString());
        return note.add(ramp).doubleValue();
    }
}
