/*
 * Display precision for prices and amounts, both defaulting to four.
 */
package com.ixvario.market.model;

public class PrecisionInfo {
    public int precision = 4; // 价格显示精度
    public int amount = 4; // 量显示精度
}
