/*
 * Plain holder of captcha id, risk type, theme and language that GeetestUtils.verify reads.
 */
package com.ixvario.util;

public class GeetestRequestData {
    public String captchaId;
    public String riskType;
    public String theme;
    // geetest 语言配置
    public String lang;
}
