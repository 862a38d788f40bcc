// Part of the toolkit replacement (stubs/): dates of planned removals.
package com.beldetia.common.annotations;

public enum RemovalDate {
    JUL_01_2025
}
