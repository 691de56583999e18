/* Stand-in for the chart library's Description, written for this project from its callers (no description is drawn). */
package com.ixvario.charting.components;

public class Description {
}
