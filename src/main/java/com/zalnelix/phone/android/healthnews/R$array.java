/*
 * Holds the IDs of two array resources, 0x7f0a0000 and 0x7f0a0001.
 */
package com.zalnelix.phone.android.healthnews;

public final class R$array {
    public static final int UMageList=0x7f0a0000;
    public static final int UMgenderList=0x7f0a0001;
}
