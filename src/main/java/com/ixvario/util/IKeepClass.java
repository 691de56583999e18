/*
 * Empty marker interface with no methods; DeviceUtil.CountryCodeInfo implements it.
 */
package com.ixvario.util;

public interface IKeepClass {
}
